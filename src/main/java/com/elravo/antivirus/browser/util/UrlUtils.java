/*
 * Returns a URL string's host through java.net.URL, which throws MalformedURLException when the
 * string lacks a known protocol.
 */
package com.elravo.antivirus.browser.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

    public static String getHost(String url) throws MalformedURLException {
        return new URL(url).getHost();
    }
}
