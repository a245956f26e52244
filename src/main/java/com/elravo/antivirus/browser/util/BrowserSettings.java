/*
 * Static getters and setters for browser options kept in the private "browser_settings" shared
 * preferences, the same file the settings fragments bind to. Every call opens the preferences from
 * the given Context. Setters write with apply, and getters fall back to false, 0 or 2 when a key
 * was never stored.
 */
package com.elravo.antivirus.browser.util;

import android.content.Context;

public class BrowserSettings {
    public static void setAdBlock(Context c, boolean isEnable) {
        // apply returns at once and writes to disk in the background, but the in-memory value
        // changes first, so a getter called right after already sees it.
        c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).edit().putBoolean("adblock", isEnable).apply();
    }

    public static void setNoImage(Context c, boolean isEnable) {
        c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).edit().putBoolean("noimage", isEnable).apply();
    }

    public static void setNightMode(Context c, boolean isEnable) {
        c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).edit().putBoolean("nightmode", isEnable).apply();
    }

    public static boolean getAdBlock(Context c) {
        return c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).getBoolean("adblock", false);
    }

    public static boolean getNightMode(Context c) {
        return c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).getBoolean("nightmode", false);
    }

    public static boolean getNoImage(Context c) {
        return c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).getBoolean("noimage", false);
    }

    /**
     * This increments rather than sets: it reads the stored count and writes back one more, so 4
     * becomes 5. At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
     */
    public static void setAdsBlockCount(Context c) {
        int count = getAdsBlockCount(c);
        // The read above and this write are separate operations, not a single atomic update.
        c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).edit().putInt("ads_block_count", count+1).apply();
    }

    public static int getAdsBlockCount(Context c) {
        return c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).getInt("ads_block_count", 0);
    }

    public static void setReadingNightMode(Context c, boolean isEnable) {
        c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).edit().putBoolean("reading_nightmode", isEnable).apply();
    }

    public static boolean getReadingNightMode(Context c) {
        return c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).getBoolean("reading_nightmode", false);
    }

    public static void setReadingTextSize(Context c, int size) {
        c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).edit().putInt("reader_mode_text_size", size).apply();
    }

    public static int getReadingTextSize(Context c) {
        // Unlike the other getters, this one defaults to 2 rather than 0 or false when no size has
        // been saved.
        return c.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).getInt("reader_mode_text_size", 2);
    }
}
