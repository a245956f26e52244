/*
 * Drives the browser activity under Robolectric as a user would, through the Ui helpers, and
 * checks how its tabs behave. It covers the starting state, loading an address and walking back,
 * and the switcher that adds, shows, switches and removes tabs. It also covers opening a link from
 * a long press, closing all tabs, and the switcher's menu. Each test launches its own activity. It
 * reads state back through the activity's tab list and current index, the fragment in
 * container_webview, and the switcher views ll_recents, tv_count and the card list. Every action
 * goes through Ui, which runs queued main-looper work before returning.
 */
package com.elravo.antivirus.browser;

import static com.elravo.antivirus.browser.Ui.click;
import static com.elravo.antivirus.browser.Ui.idle;
import static com.elravo.antivirus.browser.Ui.launch;
import static com.elravo.antivirus.browser.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.antivirus.browser.adapter.TabAdapter;
import com.elravo.antivirus.browser.fragments.TabWebFragment;
import com.elravo.antivirus.browser.util.AdsBlocker;
import com.elravo.antivirus.browser.webview.AdvancedWebView;
import com.elravo.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The tab on screen is whichever fragment occupies container_webview, so assertSame against
     * getFragments() ties the index the activity reports to what is actually shown.
     */
    private static Fragment shown(MainBrowserActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_webview);
    }

    /**
     * Taps the shown tab's tabs control.
     */
    private static void showAllTabs(MainBrowserActivity activity) {
        // Looks btn_tabs up inside the shown fragment's view, so the control pressed is the
        // current tab's own.
        click(shown(activity).getView(), R.id.btn_tabs);
    }

    private static ViewGroup cards(MainBrowserActivity activity) {
        // The switcher cards are the children of recents' first child, in the same order as the
        // activity's fragment list: card 0 holds tab 0's web view, card 1 is tab 1.
        return (ViewGroup) activity.recents.getChildAt(0);
    }

    /**
     * tv_count shows the tab total as text, so tests compare strings such as "2".
     */
    private static String count(MainBrowserActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void opensWithOneTabLightThemeAndAdList() {
        MainBrowserActivity activity = launch();
        // ReflectionHelpers calls the method by name whatever its access; the browser must start
        // on Theme_Light.
        assertEquals(R.style.Theme_Light, (int) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"));
        // Checked right after launch, so the ad list must already be usable by then.
        assertTrue(AdsBlocker.isAd("http://doubleclick.net/ad.js"));
        assertEquals(1, activity.getNumberOfTabs());
        assertSame(activity.getFragments().get(0), shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recents).getVisibility());
    }

    @Test
    public void typedAddressLoadsAndBackWalksHistoryThenLeaves() {
        MainBrowserActivity activity = launch();
        // type finds et_url anywhere under the decor view, sends the Go action and idles.
        type(activity.getWindow().getDecorView(), "https://example.com/");
        AdvancedWebView webView = activity.getFragments().get(0).getWebView();
        assertEquals("https://example.com/", webView.getUrl());
        // The host's web view keeps no history of its own: record each page as loaded.
        shadowOf(webView).pushEntryToHistory("https://example.com/");
        type(activity.getWindow().getDecorView(), "https://example.org/");
        shadowOf(webView).pushEntryToHistory("https://example.org/");
        // The first back steps to example.com in the web view's history and keeps the activity
        // open; the second finds no earlier entry and finishes it.
        activity.onBackPressed();
        assertEquals("https://example.com/", webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switcherAddsShowsSwitchesAndRemovesTabs() {
        MainBrowserActivity activity = launch();
        type(activity.getWindow().getDecorView(), "https://example.com/");
        // Opening the switcher makes ll_recents visible and shows a count of one tab.
        click(activity.getWindow().getDecorView(), R.id.btn_tabs);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recents).getVisibility());
        assertEquals("1", count(activity));

        // img_add creates a tab, makes it current as index 1 of 2, shows its fragment and hides
        // the switcher.
        click(activity, R.id.img_add);
        assertEquals(2, activity.getNumberOfTabs());
        assertEquals(1, activity.getCurrentTab());
        assertSame(activity.getFragments().get(1), shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recents).getVisibility());

        showAllTabs(activity);
        assertEquals("2", count(activity));
        assertEquals(2, cards(activity).getChildCount());
        View first = cards(activity).getChildAt(0);
        // While the switcher is open, the first card's fl_content holds tab 0's own WebView, the
        // same instance, and the new tab with no page is titled New Tab.
        assertSame(activity.getFragments().get(0).getWebView(), ((ViewGroup) first.findViewById(R.id.fl_content)).getChildAt(0));
        assertNotNull(((ImageView) first.findViewById(R.id.img_icon)).getDrawable());
        assertEquals("New Tab", ((TextView) cards(activity).getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // Clicking a card switches to that tab; idle lets the queued main-looper tasks run before
        // the checks.
        first.performClick();
        idle();
        assertEquals(0, activity.getCurrentTab());
        assertSame(activity.getFragments().get(0), shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recents).getVisibility());
        // The tab has its web view back, with its page.
        WebView webView = activity.getFragments().get(0).getWebView();
        // After switching back, the web view's parent is again fl_web inside the shown fragment,
        // and it still has its URL.
        assertSame(shown(activity).getView().findViewById(R.id.fl_web), webView.getParent());
        assertEquals("https://example.com/", webView.getUrl());

        showAllTabs(activity);
        // Tab 0 is current here, so removing card 0 leaves one tab, still at index 0, and one
        // card.
        cards(activity).getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertEquals(1, activity.getNumberOfTabs());
        assertEquals("1", count(activity));
        assertEquals(0, activity.getCurrentTab());
        assertEquals(1, cards(activity).getChildCount());
    }

    @Test
    public void removingTheCurrentTabMakesTheLastOneCurrent() {
        MainBrowserActivity activity = launch();
        showAllTabs(activity);
        click(activity, R.id.img_add);
        showAllTabs(activity);
        click(activity, R.id.img_add);
        showAllTabs(activity);
        cards(activity).getChildAt(0).performClick();
        idle();
        showAllTabs(activity);
        // Tabs 0, 1 and 2 exist with 0 current; removing card 0 leaves two tabs and makes index 1,
        // the last one, current rather than index 0.
        cards(activity).getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertEquals(1, activity.getCurrentTab());
        // Back then closes the switcher and shows fragment 1.
        activity.onBackPressed();
        idle();
        assertSame(activity.getFragments().get(1), shown(activity));
    }

    @Test
    public void backInTheSwitcherShowsTheCurrentTab() {
        MainBrowserActivity activity = launch();
        TabWebFragment tab = activity.getFragments().get(0);
        click(tab.getView(), R.id.btn_tabs);
        // With the switcher open, back hides it and returns to the same tab fragment instead of
        // finishing.
        activity.onBackPressed();
        idle();
        assertSame(tab, shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recents).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void longPressOnLinkOpensItInANewCurrentTab() {
        MainBrowserActivity activity = launch();
        AdvancedWebView webView = activity.getFragments().get(0).getWebView();
        // The shadow reports the press as landing on an anchor with this URL. The long-click
        // listener must consume it by returning true and open the link as a new tab that becomes
        // current at index 1.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.net/"));
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        idle();
        assertEquals(2, activity.getNumberOfTabs());
        assertEquals(1, activity.getCurrentTab());
        assertSame(activity.getFragments().get(1), shown(activity));
        assertEquals("https://example.net/", activity.getFragments().get(1).getWebView().getUrl());
    }

    @Test
    public void closeAllTabsThenBackMakesOneNewTab() {
        MainBrowserActivity activity = launch();
        showAllTabs(activity);
        click(activity, R.id.img_add);
        showAllTabs(activity);
        // img_header opens the switcher's popup menu, and pickMenuItem clicks an item by its
        // title.
        click(activity, R.id.img_header);
        Ui.pickMenuItem("Close all tabs");
        // Closing all tabs leaves zero tabs and zero cards; back then creates one fresh tab and
        // shows it.
        assertEquals(0, activity.getNumberOfTabs());
        assertEquals("0", count(activity));
        assertEquals(0, cards(activity).getChildCount());
        activity.onBackPressed();
        idle();
        assertEquals(1, activity.getNumberOfTabs());
        assertSame(activity.getFragments().get(0), shown(activity));
    }

    @Test
    public void menuOpensSettingsAndExits() {
        MainBrowserActivity activity = launch();
        showAllTabs(activity);
        click(activity, R.id.img_header);
        Ui.pickMenuItem("Settings");
        // Settings must start BrowserSettingsActivity, checked by class name on the next started
        // intent; Exit finishes the activity.
        assertEquals("com.elravo.antivirus.browser.activities.BrowserSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.img_header);
        Ui.pickMenuItem("Exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabWithNoWebViewYetShowsAPlaceholder() {
        MainBrowserActivity activity = launch();
        // The fragment is never attached, so it has no web view; title, icon and view must still
        // give New Tab and a drawable.
        TabAdapter adapter = new TabAdapter(activity, Collections.singletonList(TabWebFragment.newInstance()));
        assertEquals("New Tab", adapter.getTitle(0));
        assertNotNull(adapter.getIcon(0));
        assertNotNull(((ImageView) adapter.getView(0)).getDrawable());
    }
}
