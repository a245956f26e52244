package com.elravo.antivirus.browser.util;

import android.content.Context;

import com.elravo.security.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Set;

/**
 * The bundled list of ad hosts (res/raw/adblock, one host a line) and the test of a URL against it.
 */
public class AdsBlocker {
    private static final Set<String> hosts = new HashSet<>();

    public static synchronized void init(Context context) {
        // Loads once. An empty or unreadable list is read again on the next call.
        if (!hosts.isEmpty()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.adblock)));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped. Entries are trimmed and must match a host exactly.
                if (!line.trim().isEmpty()) {
                    hosts.add(line.trim());
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the URL's host, or a domain above it, is on the list; a malformed URL is no ad.
     */
    public static synchronized boolean isAd(String url) {
        String host;
        try {
            host = UrlUtils.getHost(url);
        } catch (MalformedURLException e) {
            return false;
        }
        // Drops one label at a time: stats.g.doubleclick.net, then g.doubleclick.net, then
        // doubleclick.net. A single label such as "net" is never tested.
        while (host.contains(".")) {
            if (hosts.contains(host)) {
                return true;
            }
            host = host.substring(host.indexOf('.') + 1);
        }
        return false;
    }
}
