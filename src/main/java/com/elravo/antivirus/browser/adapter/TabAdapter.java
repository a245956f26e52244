/*
 * Adapts the activity's list of TabWebFragment tabs to the RecentsAdapter interface used by the
 * recents list, giving each tab a title, icon, header colour and view. It holds the same list
 * object as the activity, so remove changes the activity's tabs directly and then notifies the
 * single OnTabRemoveListener. A tab whose web view does not exist yet gets the default title and
 * icon and a placeholder image view.
 */
package com.elravo.antivirus.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elravo.antivirus.browser.customview.RecentsAdapter;
import com.elravo.antivirus.browser.fragments.TabWebFragment;
import com.elravo.antivirus.browser.webview.AdvancedWebView;
import com.elravo.security.R;

import java.util.List;

public class TabAdapter implements RecentsAdapter {

    private List<TabWebFragment> tabs;
    private Context context;
    private OnTabRemoveListener tabRemoveListener;

    public TabAdapter(Context context, List<TabWebFragment> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getHeaderColor(int position) {
        // Every tab gets the same header colour; position is not used.
        return 0xeeeeeeee;
    }

    @Override
    public Drawable getIcon(int position) {
        Drawable icon;
        // getWebView can be null for a tab whose fragment has not made its web view yet; that case
        // and a page without a favicon both use the default browser icon.
        if (tabs.get(position).getWebView() != null) {
            Bitmap bitmap = tabs.get(position).getWebView().getFavicon();
            if (bitmap == null) {
                icon = context.getResources().getDrawable(R.drawable.ic_browser);
            } else {
                icon = new BitmapDrawable(context.getResources(), bitmap);
            }
        } else {
            icon = context.getResources().getDrawable(R.drawable.ic_browser);
        }
        return icon;
    }

    @Override
    public String getTitle(int position) {
        // Default used when there is no web view or the page title is null or empty.
        String title = "New Tab";
        if (tabs.get(position).getWebView() != null) {
            title = tabs.get(position).getWebView().getTitle();
            if (title == null || title.isEmpty()) {
                title = "New Tab";
            }
        }
        return title;
    }

    // detaches the tab's web view from its current parent so it can be shown in the recents list
    @Override
    public View getView(int position) {
        View view;
        if (tabs.get(position).getWebView() != null) {
            final AdvancedWebView webView = tabs.get(position).getWebView();
            // Android allows a view only one parent, and adding a view that is still attached
            // throws, so the web view is detached before the recents list takes it.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            view = tabs.get(position).getWebView();
        } else {
            view = new ImageView(context);
            ((ImageView) view).setImageResource(com.facebook.R.drawable.com_facebook_button_like_background);
        }
        return view;
    }

    @Override
    public void remove(int position) {
        // The tab is removed before the callback runs, so the listener already sees the reduced
        // size.
        tabs.remove(position);
        if (tabRemoveListener != null) {
            tabRemoveListener.onRemove(position);
        }
    }

    public interface OnTabRemoveListener {
        void onRemove(int position);
    }

    public void setOnTabRemoveListener(OnTabRemoveListener listener) {
        tabRemoveListener = listener;
    }

}
