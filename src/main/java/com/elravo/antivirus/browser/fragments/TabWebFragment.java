/*
 * Shows one browser tab. setUrl loads a page, or before the view exists it holds the address for
 * onCreateView. onCreateView reattaches the lasting web view and decides between showing the
 * page's address and the shortcut grid. The grid comes from ShortcutStore through ShortcutAdapter:
 * a shortcut cell opens its URL, and a cell past the stored ones adds the typed address as a
 * shortcut. The tabs button asks the hosting MainBrowserActivity for its tab overview, and the
 * bookmarks button lays a BookmarkFragment over the whole window.
 */
package com.elravo.antivirus.browser.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.antivirus.browser.MainBrowserActivity;
import com.elravo.antivirus.browser.adapter.ShortcutAdapter;
import com.elravo.antivirus.browser.bookmark.PageInfo;
import com.elravo.antivirus.browser.bookmark.ShortcutStore;
import com.elravo.antivirus.browser.webview.AdvancedWebView;
import com.elravo.security.R;

/**
 * One tab: an address field, the tab's web view and, while the tab has no page yet, the shortcuts.
 * The web view is made once and kept for the tab's life, so recents can borrow it and the tab gets
 * it back with its page and history.
 */
public class TabWebFragment extends Fragment implements View.OnClickListener {
    private AdvancedWebView webView;
    /**
     * An address set before the web view exists, loaded as soon as it is made.
     */
    private String pendingUrl;
    /**
     * Made on first use and kept, so every later view of this tab reuses one store.
     */
    private ShortcutStore shortcutStore;
    private ShortcutAdapter shortcutAdapter;
    private EditText et_url;
    private RecyclerView rv_shortcuts;

    public static TabWebFragment newInstance() {
        return new TabWebFragment();
    }

    public AdvancedWebView getWebView() {
        return webView;
    }

    public void setUrl(String url) {
        // Before onCreateView the view fields are null, so the address waits in pendingUrl; only
        // the last one set is kept.
        if (webView == null) {
            pendingUrl = url;
        } else {
            webView.loadUrl(url);
            // Uses rv_shortcuts, so this branch needs onCreateView to have found it.
            rv_shortcuts.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_web, container, false);
        et_url = v.findViewById(R.id.et_url);
        rv_shortcuts = v.findViewById(R.id.rv_shortcuts);
        v.findViewById(R.id.btn_tabs).setOnClickListener(this);
        v.findViewById(R.id.btn_bookmarks).setOnClickListener(this);
        et_url.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any editor action loads the field's text exactly as typed.
                setUrl(view.getText().toString());
                return true;
            }
        });

        // Made on the first view only. Later views reuse it, so its page and history stay.
        if (webView == null) {
            webView = new AdvancedWebView(getActivity());
        }
        // A view can have only one parent, and the web view may still sit in an old layout or a
        // recents card, so it is taken out first. It is then added at index 0, drawn beneath the
        // other children of fl_web.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        ((ViewGroup) v.findViewById(R.id.fl_web)).addView(webView, 0);
        // Loaded only after the web view is attached and rv_shortcuts is found, both of which
        // setUrl needs.
        if (pendingUrl != null) {
            setUrl(pendingUrl);
            pendingUrl = null;
        }
        // No URL yet means a fresh tab, so it offers shortcuts; otherwise the field shows the
        // current page.
        if (webView.getUrl() == null) {
            setupShortcuts();
        } else {
            rv_shortcuts.setVisibility(View.GONE);
            et_url.setText(webView.getUrl());
        }
        return v;
    }

    private void setupShortcuts() {
        if (shortcutStore == null) {
            shortcutStore = new ShortcutStore(getActivity());
        }
        // A new adapter for each view, bound to the kept store.
        shortcutAdapter = new ShortcutAdapter(getActivity(), shortcutStore);
        shortcutAdapter.setOnItemClickListener(new ShortcutAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Positions below the store's size are shortcuts. The cell after them adds the
                // typed address, with no title or icon, and does nothing while the field is empty.
                if (pos < shortcutStore.getAll().size()) {
                    setUrl(shortcutStore.getAll().get(pos).getUrl());
                } else if (!et_url.getText().toString().isEmpty()) {
                    shortcutStore.add(new PageInfo(et_url.getText().toString(), null, null));
                    shortcutAdapter.notifyDataSetChanged();
                }
            }
        });
        rv_shortcuts.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_shortcuts.setAdapter(shortcutAdapter);
        // The store loads on its own thread: show what it loaded once that is done.
        final Handler handler = new Handler(Looper.getMainLooper());
        shortcutStore.afterLoad(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shortcutAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Works only when hosted by MainBrowserActivity, since the cast fails otherwise.
            case R.id.btn_tabs:
                ((MainBrowserActivity) getActivity()).showAllTab();
                break;
            case R.id.btn_bookmarks:
                // Added over android.R.id.content and pushed on the back stack, so it covers the
                // whole window and Back removes it. Using add rather than replace keeps this tab
                // underneath.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, BookmarkFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }
}
