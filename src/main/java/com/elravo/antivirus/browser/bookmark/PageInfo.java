/*
 * Mutable holder for one page's URL, title and icon bitmap, with a getter and setter for each
 * field.
 */
package com.elravo.antivirus.browser.bookmark;

import android.graphics.Bitmap;

public class PageInfo {
    private String url;
    private String title;
    private Bitmap icon;

    /**
     * Leaves every field null until the setters fill them.
     */
    public PageInfo() {

    }

    /**
     * Stores the given references as they are, with no checks, so any may be null.
     */
    public PageInfo(String url, String title, Bitmap icon) {
        this.url = url;
        this.title = title;
        this.icon = icon;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
