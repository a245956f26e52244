package com.elravo.antivirus.browser.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

    public static String getHost(String url) throws MalformedURLException {
        URL Url = new URL(url);
        return Url.getHost();
    }
}
