package com.elravo.antivirus.browser.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elravo.antivirus.browser.MainBrowserActivity;
import com.elravo.antivirus.browser.util.AdsBlocker;
import com.elravo.antivirus.browser.util.BrowserSettings;

import java.io.ByteArrayInputStream;

/**
 * The web view of one tab. Pages and links load inside it; with the ad-block setting on, requests
 * to listed ad hosts get an empty answer; with the no-images setting on when it is made, it loads no
 * images; a long-press on a link opens that link in a new tab.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(final Context context) {
        super(context);
        // Read once, here: changing the setting affects only web views made later.
        getSettings().setLoadsImagesAutomatically(!BrowserSettings.getNoImage(context));
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The ad-block setting is read for each request, so turning it off acts at once.
                // This runs off the main thread.
                if (BrowserSettings.getAdBlock(context) && AdsBlocker.isAd(url)) {
                    // Each blocked request adds one to the count.
                    BrowserSettings.setAdsBlockCount(context);
                    // An answer with no bytes stands in for the ad.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
                // Loads the request as usual.
                return super.shouldInterceptRequest(view, url);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                HitTestResult result = getHitTestResult();
                // Only links count, plain or around an image, and the context must be a
                // MainBrowserActivity. true consumes the press; any other press falls through.
                if (result != null && (result.getType() == HitTestResult.SRC_ANCHOR_TYPE
                        || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    ((MainBrowserActivity) context).openLinkNewTab(result.getExtra());
                    return true;
                }
                return false;
            }
        });
    }
}
