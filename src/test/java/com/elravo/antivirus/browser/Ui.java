/*
 * Helpers that act on the browser as a user would, then run the main looper's queued tasks with
 * idle, so each call returns with its effects applied. find walks a view tree depth first;
 * pickMenuItem and clickPreference use it to reach lists inside a popup or a settings container.
 */
package com.elravo.antivirus.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.security.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests do as a user: start the browser, type an address, pick from a popup menu.
 */
public class Ui {
    public static void idle() {
        // Robolectric queues main-looper work instead of running it at once; this runs everything
        // pending so state can be asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainBrowserActivity launch() {
        // setup takes the activity through create, start, resume and visible, as a real launch
        // would.
        MainBrowserActivity activity = Robolectric.buildActivity(MainBrowserActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void type(View root, String address) {
        EditText field = root.findViewById(R.id.et_url);
        field.setText(address);
        // Sends the Go action a keyboard would send, so the field's editor-action handling runs.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    public static void click(View root, int id) {
        // Throws NullPointerException when no view under root has this id.
        root.findViewById(id).performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /**
     * Picks the item with this title from the popup menu shown last.
     */
    public static void pickMenuItem(String title) {
        // Takes the first ListView in the latest popup window; an item matches when its toString
        // equals the title.
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(title)) {
                // performItemClick reaches the list's item-click listener with a freshly made row
                // view.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // A missing title fails the test rather than passing silently.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Clicks the row of the settings list that shows this title.
     */
    public static void clickPreference(Activity activity, String title) {
        // Only rows currently attached as children of the RecyclerView are searched, so a row
        // scrolled off screen is not found.
        ViewGroup list = find(activity.findViewById(R.id.container_settings), android.support.v7.widget.RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(android.R.id.title);
            if (titleView != null && titleView.getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + title);
    }

    /**
     * Writes lines of text to a file, as another app or a user would have left them.
     */
    public static File write(File file, String... lines) throws IOException {
        // FileWriter uses the platform default charset; every line, including the last, ends with
        // a newline.
        FileWriter out = new FileWriter(file);
        for (String line : lines) {
            out.write(line + "\n");
        }
        out.close();
        return file;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // Depth first and parent before children: the view itself wins, then the first match in
        // child order; null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
