/*
 * Hosts a tabbed browser: a list of TabWebFragment tabs, one shown at a time in container_webview,
 * and a recents overlay (ll_recents) that lists all tabs through TabAdapter. currentTab indexes
 * fragments and is set by each path that adds, picks or removes a tab before it calls showTab.
 * showTab hides the overlay, while showAllTab takes the shown fragment out of the container and
 * reveals the overlay. onCreate must bind views before setupViews, which creates the first tab
 * that onCreate then puts in the container. The back key either leaves the overlay, pops the
 * fragment back stack, goes back in the web view, or leaves the activity.
 */
package com.elravo.antivirus.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elravo.antivirus.browser.adapter.TabAdapter;
import com.elravo.antivirus.browser.activities.BrowserSettingsActivity;
import com.elravo.antivirus.browser.bookmark.BookmarkManager;
import com.elravo.antivirus.browser.customview.RecentsList;
import com.elravo.antivirus.browser.fragments.TabWebFragment;
import com.elravo.antivirus.browser.util.AdsBlocker;
import com.elravo.antivirus.browser.util.BrowserSettings;
import com.elravo.antivirus.browser.webview.AdvancedWebView;
import com.elravo.security.R;

import java.util.ArrayList;
import java.util.List;

public class MainBrowserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The same list object is handed to TabAdapter, so removals made from the recents list and
     * additions made here change one shared list.
     */
    private List<TabWebFragment> fragments;
    private TabAdapter tabAdapter;
    /**
     * Created anew on every onResume, so it is null until the first onResume has run.
     */
    private BookmarkManager bookmarkManager;
    /**
     * Index into fragments of the tab to show; it starts at 0, which after setupViews points at
     * the first tab.
     */
    private int currentTab;

    @BindView(R.id.recents)
    RecentsList recents;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.ll_recents)
    View ll_recents;
    @BindView(R.id.img_header)
    View img_header;
    @BindView(R.id.tv_count)
    TextView tv_count;

    private void setupViews() {
        fragments = new ArrayList<>();
        fragments.add(TabWebFragment.newInstance());
        tabAdapter = new TabAdapter(this, fragments);
        recents.setAdapter(tabAdapter);
        recents.setOnItemClickListener(new RecentsList.RecentsItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is an index into the same fragments list the adapter shows, so it can
                // be used directly.
                currentTab = position;
                showTab(fragments.get(currentTab));
            }
        });
        tv_count.setText(String.valueOf(getNumberOfTabs()));
        tabAdapter.setOnTabRemoveListener(new TabAdapter.OnTabRemoveListener() {
            @Override
            public void onRemove(int position) {
                // TabAdapter removes the tab before calling this, so the count shown is already
                // the new size.
                tv_count.setText(String.valueOf(getNumberOfTabs()));
                // Selects the last remaining tab rather than a neighbour of the removed one; with
                // none left it falls back to 0, which onBackPressed relies on after re-adding a
                // tab.
                if (fragments.isEmpty()) {
                    currentTab = 0;
                } else {
                    currentTab = fragments.size() - 1;
                }
            }
        });
        img_add.setOnClickListener(this);
        img_header.setOnClickListener(this);
    }

    private void showMainMenu(View view) {
        final PopupMenu popup = new PopupMenu(this, view);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_browser, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_settings:
                        popup.dismiss();
                        startActivity(new Intent(MainBrowserActivity.this, BrowserSettingsActivity.class));
                        return true;
                    case R.id.menu_close_all_tabs:
                        closeAllTabs();
                        return true;

                    case R.id.menu_exit:
                        // falls through: the exit item is reported as not handled
                        finish();

                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Resets currentTab to 0; onBackPressed re-adds a tab when the list is empty, so index 0 is
     * then valid.
     */
    private void closeAllTabs() {
        tv_count.setText(String.valueOf(0));
        fragments.clear();
        currentTab = 0;
        recents.updateLayout();
    }

    public BookmarkManager getBookmarkManager() {
        return bookmarkManager;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public List<TabWebFragment> getFragments() {
        return fragments;
    }

    public int getNumberOfTabs() {
        return fragments.size();
    }

    @Override
    public void onBackPressed() {
        // While the overlay is up, back returns to the current tab, creating a fresh one if all
        // were closed; e.g. after closeAllTabs, fragments gains one tab and currentTab 0 selects
        // it.
        if (ll_recents.getVisibility() == View.VISIBLE) {
            if (fragments.isEmpty()) {
                fragments.add(TabWebFragment.newInstance());
            }
            showTab(fragments.get(currentTab));
        } else {
            // Fragments pushed on the back stack are popped before the web view history is used.
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                super.onBackPressed();
            } else {
                // Back steps through the current tab's web history and only leaves the activity
                // once the page has none; with no fragment in the container, nothing happens.
                TabWebFragment fragment = (TabWebFragment) getSupportFragmentManager().findFragmentById(R.id.container_webview);
                if (fragment != null) {
                    final AdvancedWebView webView = fragment.getWebView();
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                fragments.add(TabWebFragment.newInstance());
                // The new tab is appended, so its index is size - 1; with two tabs open, the new
                // one gets index 2.
                currentTab = fragments.size() - 1;
                showTab(fragments.get(currentTab));
                break;
            case R.id.img_header:
                showMainMenu(view);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so the inflated layout takes its styles.
        if (BrowserSettings.getNightMode(this)) {
            setTheme(R.style.Theme_Dark);
        } else {
            setTheme(R.style.Theme_Light);
        }

        AdsBlocker.init(this);


        setContentView(R.layout.activity_main_browser);
        // Binding must precede setupViews, which reads every bound view.
        ButterKnife.bind(this);
        setupViews();
        // Puts the first tab, made in setupViews, into the container directly and without the fade
        // that showTab uses.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_webview, fragments.get(currentTab))
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bookmarkManager = new BookmarkManager(this);
    }

    /**
     * Adds the tab, makes it current and shows it.
     */
    public void openLinkNewTab(String url) {
        TabWebFragment tabWebFragment = TabWebFragment.newInstance();
        tabWebFragment.setUrl(url);
        fragments.add(tabWebFragment);
        currentTab = fragments.size() - 1;
        showTab(tabWebFragment);
    }

    public void showAllTab() {
        // The count and the recents list are refreshed first so the overlay reflects tabs added or
        // removed since it was last shown.
        tv_count.setText(String.valueOf(getNumberOfTabs()));
        recents.updateLayout();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.remove(fm.findFragmentById(R.id.container_webview));
        transaction.commit();
        ll_recents.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the given tab into the container with a fade and hides the overlay; it does not touch
     * currentTab, so callers set that themselves.
     */
    public void showTab(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.container_webview, fragment);
        transaction.commit();
        ll_recents.setVisibility(View.GONE);
    }

}
