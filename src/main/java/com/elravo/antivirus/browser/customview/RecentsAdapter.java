package com.elravo.antivirus.browser.customview;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What RecentsList asks of its tabs: one card per position, with a header and a body view.
 */
public interface RecentsAdapter {
    int getCount();

    int getHeaderColor(int position);

    Drawable getIcon(int position);

    String getTitle(int position);

    /**
     * The view is put into a card, so it must have no parent at that time.
     */
    View getView(int position);

    void remove(int position);
}
