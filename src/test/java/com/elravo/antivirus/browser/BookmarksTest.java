/*
 * Robolectric tests of the bookmark features through their screens: the list opened from a tab,
 * its row menu with edit and delete, and the export, import and delete-all entries of the bookmark
 * settings page. Each test starts from a bookmarks.dat holding A then B. Results are checked on
 * the views and, through saved(), on the file. saved() has a fresh BookmarkManager read the file
 * back, so in-memory state alone cannot pass a check.
 */
package com.elravo.antivirus.browser;

import static com.elravo.antivirus.browser.Ui.click;
import static com.elravo.antivirus.browser.Ui.clickPreference;
import static com.elravo.antivirus.browser.Ui.idle;
import static com.elravo.antivirus.browser.Ui.launch;
import static com.elravo.antivirus.browser.Ui.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.antivirus.browser.activities.BrowserSettingsActivity;
import com.elravo.antivirus.browser.bookmark.BookmarkManager;
import com.elravo.antivirus.browser.bookmark.PageInfo;
import com.elravo.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Lines in the stored format: url, title and an empty icon, which reads back as no icon.
     */
    private static final String A = "{\"url\":\"https://a.example/\",\"title\":\"A\",\"icon\":\"\"}";
    private static final String B = "{\"url\":\"https://b.example/\",\"title\":\"B\",\"icon\":\"\"}";
    private static final String C = "{\"url\":\"https://c.example/\",\"title\":\"C\",\"icon\":\"\"}";
    /**
     * Both storage permissions. They are granted together for export and import, and answered
     * together as denied in deniedStorageExportsNothing.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void twoBookmarks() throws IOException {
        // Runs before each test, so every test sees exactly A then B.
        write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bookmarks.dat"), A, B);
    }

    private static List<PageInfo> saved() {
        // A new manager rereads the file, so this shows what was saved rather than what is in
        // memory.
        return new BookmarkManager(RuntimeEnvironment.getApplication()).getAllBookmarks();
    }

    private static RecyclerView openList(MainBrowserActivity activity) {
        click(activity, R.id.btn_bookmarks);
        // One back-stack entry shows the list was pushed as a fragment on top of the tab.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        return (RecyclerView) activity.findViewById(R.id.rv_bookmarks);
    }

    /**
     * Grants storage before the activity is built when asked, then opens the bookmark settings
     * page the way a tap on its entry does.
     */
    private static Activity bookmarkSettings(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        Activity activity = Robolectric.buildActivity(BrowserSettingsActivity.class).setup().get();
        click(activity, R.id.tv_bookmark);
        return activity;
    }

    @Test
    public void listShowsEveryBookmarkClosesAndOpensThePickedOne() {
        MainBrowserActivity activity = launch();
        RecyclerView list = openList(activity);
        // Two rows in file order, so row 1 is B.
        assertEquals(2, list.getChildCount());
        assertEquals("B", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // A row shows a drawable even though B was stored without an icon.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.img_icon)).getDrawable());
        click(activity, R.id.img_close);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        openList(activity);
        // Back pops the list instead of closing the browser.
        activity.onBackPressed();
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        // Picking a row closes the list and loads its URL in the first tab.
        openList(activity).getChildAt(1).performClick();
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("https://b.example/", activity.getFragments().get(0).getWebView().getUrl());
    }

    @Test
    public void rowOptionsEditAndDelete() {
        MainBrowserActivity activity = launch();
        RecyclerView list = openList(activity);
        click(list.getChildAt(0), R.id.img_option);
        // Edit opens a BookmarkEditDialog filled from row 0, which is A.
        Ui.pickMenuItem("Edit");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = (EditText) dialog.findViewById(R.id.et_title);
        assertEquals("A", title.getText().toString());
        title.setText("Apple");
        ((EditText) dialog.findViewById(R.id.et_url)).setText("https://apple.example/");
        // Accept saves the whole list and has the list refresh the edited row.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Apple", saved().get(0).getTitle());
        assertEquals("https://apple.example/", saved().get(0).getUrl());
        assertEquals("Apple", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        click(list.getChildAt(0), R.id.img_option);
        // Deleting the edited first row leaves only B, both on file and on screen.
        Ui.pickMenuItem("Delete");
        assertEquals(1, saved().size());
        assertEquals("B", saved().get(0).getTitle());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void exportWritesEveryBookmarkOnceStorageIsGranted() throws IOException {
        Activity activity = bookmarkSettings(true);
        clickPreference(activity, "Export bookmarks");
        File export = new File(Environment.getExternalStorageDirectory(), "bookmarks.txt");
        // One line per bookmark, so two.
        assertEquals(2, Files.readAllLines(export.toPath()).size());
        // The toast names the path that was written.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(export.getPath()));
    }

    @Test
    public void deniedStorageExportsNothing() {
        Activity activity = bookmarkSettings(false);
        clickPreference(activity, "Export bookmarks");
        // Answers the pending request with both permissions denied; the answer passes through the
        // activity to PermissionsManager.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With storage denied, no export file is made.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "bookmarks.txt").exists());
    }

    @Test
    public void importAddsThePickedFilesNewBookmarks() throws IOException {
        // The picked file repeats B and adds C.
        File picked = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.txt"), B, C);
        Activity activity = bookmarkSettings(true);
        clickPreference(activity, "Import bookmarks");
        // The page starts a picker for plain text, and the test hands back the chosen file as a
        // file URI.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(ClipDescription.compareMimeTypes("text/plain", picker.getType()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        List<PageInfo> bookmarks = saved();
        // B's URL is already known, so only C is added, at the end: 2 + 1 = 3, and the toast
        // counts 1.
        assertEquals(3, bookmarks.size());
        assertEquals("https://c.example/", bookmarks.get(2).getUrl());
        assertEquals("1 bookmarks imported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAllAsksFirst() {
        Activity activity = bookmarkSettings(false);
        clickPreference(activity, "Delete all bookmarks");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel keeps both bookmarks.
        assertEquals(2, saved().size());
        clickPreference(activity, "Delete all bookmarks");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accept clears them, and the empty list is saved.
        assertEquals(0, saved().size());
    }
}
