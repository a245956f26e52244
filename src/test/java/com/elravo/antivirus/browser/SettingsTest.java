/*
 * Robolectric tests of the browser settings and their effects: reaching each settings page with
 * its title, night mode, no images, ad blocking, and the shortcut grid of a new tab with its
 * store. Settings are turned on through the real preference screens, then a new launch of the
 * browser shows whether they took effect. The shortcut tests wait out the store's own thread by
 * polling, idling the main looper so that posted grid updates run.
 */
package com.elravo.antivirus.browser;

import static com.elravo.antivirus.browser.Ui.click;
import static com.elravo.antivirus.browser.Ui.clickPreference;
import static com.elravo.antivirus.browser.Ui.idle;
import static com.elravo.antivirus.browser.Ui.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.antivirus.browser.activities.BrowserSettingsActivity;
import com.elravo.antivirus.browser.bookmark.PageInfo;
import com.elravo.antivirus.browser.bookmark.ShortcutStore;
import com.elravo.antivirus.browser.util.BrowserSettings;
import com.elravo.antivirus.browser.webview.AdvancedWebView;
import com.elravo.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application context, through which BrowserSettings values are read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens Settings from the browser's main menu, then one entry of its list.
     */
    private static Activity settingsPage(int entry) {
        MainBrowserActivity browser = launch();
        // The menu holding Settings is reached from the header of the tabs view.
        click(browser.getFragments().get(0).getView(), R.id.btn_tabs);
        click(browser, R.id.img_header);
        Ui.pickMenuItem("Settings");
        // Robolectric only records started activities, so the captured intent is used to build the
        // settings activity directly.
        Intent intent = shadowOf(browser).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(BrowserSettingsActivity.class, intent).setup().get();
        click(activity, entry);
        return activity;
    }

    /**
     * Waits for the shortcut store's own thread to load, then for the grid to show the cells.
     */
    private static RecyclerView shortcutGrid(MainBrowserActivity activity, int cells) throws InterruptedException {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_shortcuts);
        // Up to 300 tries of 10 ms, about 3 seconds. Each idle runs the grid update that the
        // store's callback posted to the main looper.
        for (int i = 0; i < 300 && grid.getChildCount() != cells; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(cells, grid.getChildCount());
        return grid;
    }

    private static View cellTitled(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                return grid.getChildAt(i);
            }
        }
        // A missing title fails the test here.
        throw new AssertionError("no shortcut " + title);
    }

    @Test
    public void settingsListReachesEachPageWithItsTitle() {
        Activity activity = settingsPage(R.id.tv_general);
        assertEquals("General Settings", activity.getTitle().toString());
        // While a page is open, the entry list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_menu).getVisibility());
        activity.onBackPressed();
        // Idling lets the pop finish, so the back-stack listener restores the list and the title.
        idle();
        assertEquals("Settings", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());
        click(activity, R.id.tv_privacy);
        assertEquals("Privacy Settings", activity.getTitle().toString());
        activity.onBackPressed();
        click(activity, R.id.tv_bookmark);
        assertEquals("Bookmark Settings", activity.getTitle().toString());
    }

    @Test
    public void nightModeThemesTheNextStart() {
        clickPreference(settingsPage(R.id.tv_general), "Night mode");
        assertTrue(BrowserSettings.getNightMode(context));
        // getThemeResId is called by reflection; the newly launched browser picks the dark theme.
        assertEquals(R.style.Theme_Dark, (int) ReflectionHelpers.callInstanceMethod(launch(), "getThemeResId"));
    }

    @Test
    public void noImagesStopsANewTabLoadingImages() {
        // Before the setting is on, a new tab loads images.
        assertTrue(launch().getFragments().get(0).getWebView().getSettings().getLoadsImagesAutomatically());
        clickPreference(settingsPage(R.id.tv_general), "No images");
        assertTrue(BrowserSettings.getNoImage(context));
        // The setting is read when a web view is made, so only the newly launched tab is affected.
        assertFalse(launch().getFragments().get(0).getWebView().getSettings().getLoadsImagesAutomatically());
    }

    @Test
    public void adBlockAnswersListedHostsEmptyAndCountsThem() throws Exception {
        clickPreference(settingsPage(R.id.tv_privacy), "Block ads");
        assertTrue(BrowserSettings.getAdBlock(context));
        AdvancedWebView webView = launch().getFragments().get(0).getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Relies on doubleclick.net being on the bundled list. The answer has an empty body, so
        // read returns -1 at once, and the counter goes up.
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, "https://doubleclick.net/ad.js");
        assertEquals(-1, blocked.getData().read());
        assertEquals(1, BrowserSettings.getAdsBlockCount(context));
        // A subdomain also matches because AdsBlocker drops leading labels:
        // stats.g.doubleclick.net, then g.doubleclick.net, then doubleclick.net, which is listed.
        assertTrue(client.shouldInterceptRequest(webView, "https://stats.g.doubleclick.net/x") != null);
        assertEquals(2, BrowserSettings.getAdsBlockCount(context));
        // Only the host counts, so a listed name in the path is not blocked. Null is the default
        // answer, which lets the request through.
        assertNull(client.shouldInterceptRequest(webView, "https://example.com/doubleclick.net"));
        // Text with no parsable host is not treated as an ad.
        assertNull(client.shouldInterceptRequest(webView, "no url at all"));

        BrowserSettings.setAdBlock(context, false);
        // With the setting off, nothing is blocked and the counter stays at 2.
        assertNull(client.shouldInterceptRequest(webView, "https://doubleclick.net/ad.js"));
        assertEquals(2, BrowserSettings.getAdsBlockCount(context));
    }

    @Test
    public void newTabShowsShortcutsPicksAndAddsThem() throws Exception {
        MainBrowserActivity activity = launch();
        // Four cells: the three stored shortcuts and, at index 3, the cell that adds one, as the
        // counts below bear out.
        RecyclerView grid = shortcutGrid(activity, 4);
        cellTitled(grid, "Wikipedia").performClick();
        idle();
        assertEquals("https://www.wikipedia.org/", activity.getFragments().get(0).getWebView().getUrl());
        // Opening a shortcut hides the grid.
        assertEquals(View.GONE, grid.getVisibility());

        activity = launch();
        grid = shortcutGrid(activity, 4);
        ((EditText) activity.findViewById(R.id.et_url)).setText("https://example.com/");
        // Cell 3 is past the stored shortcuts, so it adds the typed address.
        grid.getChildAt(3).performClick();
        idle();
        shortcutGrid(activity, 5);
        File saved = new File(context.getFilesDir(), "shortcut.dat");
        // The file may be written after the click returns, so it is polled for up to about 3
        // seconds until it holds 4 lines.
        for (int i = 0; i < 300 && !(saved.exists() && Files.readAllLines(saved.toPath()).size() == 4); i++) {
            Thread.sleep(10);
        }
        // A fresh launch reads the file and shows the new shortcut titled with its URL, since it
        // has no title.
        cellTitled(shortcutGrid(launch(), 5), "https://example.com/");
    }

    @Test
    public void shortcutAddedWhileTheStoreLoadsKeepsTheSavedOnes() throws Exception {
        ShortcutStore store = new ShortcutStore(context);
        // Added right after construction, before the store has finished loading.
        store.add(new PageInfo("https://example.com/", null, null));
        CountDownLatch written = new CountDownLatch(1);
        store.afterLoad(written::countDown);
        // Blocks until the store reports that its load is done.
        written.await();
        // The 3 loaded shortcuts plus the added one, so the early add did not wipe the loaded
        // ones.
        assertEquals(4, store.getAll().size());
        // All four were also written to the file.
        assertEquals(4, Files.readAllLines(new File(context.getFilesDir(), "shortcut.dat").toPath()).size());
    }
}
