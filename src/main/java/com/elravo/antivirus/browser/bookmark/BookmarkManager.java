/*
 * Keeps the bookmark list in memory, loaded from bookmarks.dat in the files dir when the manager
 * is built, and rewrites the whole file on every change. read and write hold all the file code:
 * each line is a JSON object with url, title and icon, the icon being a Base64 PNG from
 * BitmapUtils. Export writes the same lines to external storage, and import merges another such
 * file in by URL. A caller that changes a PageInfo from getAllBookmarks in place must call
 * saveBookmarks to store the change.
 */
package com.elravo.antivirus.browser.bookmark;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.elravo.antivirus.browser.util.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks, kept in the app's files dir as one JSON object a line (url, title, icon), the form
 * ShortcutStore uses; the same form is exported and imported.
 */
public class BookmarkManager {
    private final File file;
    /**
     * The live list handed to callers; edits to it reach the file only through a save.
     */
    private final List<PageInfo> bookmarks;

    public BookmarkManager(Context context) {
        file = new File(context.getFilesDir(), "bookmarks.dat");
        bookmarks = read(file);
    }

    /**
     * In the order they were added.
     */
    public List<PageInfo> getAllBookmarks() {
        // Returns the list itself, not a copy, so a caller's changes to it or its entries show
        // here and are stored on the next save.
        return bookmarks;
    }

    public void deleteBookmark(PageInfo bookmark) {
        // List.remove drops the first entry equal to the argument. When none matches nothing is
        // removed, yet the file is still rewritten.
        bookmarks.remove(bookmark);
        saveBookmarks();
    }

    public void deleteAll() {
        bookmarks.clear();
        saveBookmarks();
    }

    public void saveBookmarks() {
        write(bookmarks, file);
    }

    public void exportBookmarks(Activity activity) {
        File export = new File(Environment.getExternalStorageDirectory(), "bookmarks.txt");
        // The toast shows only when the write succeeded; a failed write is only logged.
        if (write(bookmarks, export)) {
            Toast.makeText(activity, "Bookmarks exported to " + export.getPath(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the file's bookmarks whose URL is not yet bookmarked, then saves.
     */
    public void importBookmarksFromFile(File source, Activity activity) {
        int count = 0;
        for (PageInfo imported : read(source)) {
            boolean known = false;
            for (PageInfo bookmark : bookmarks) {
                // Compared against the list as it grows, so a URL repeated inside the imported
                // file is added once. Example: with A,B saved and a file holding B,C, only C is
                // added and the toast says 1.
                known |= bookmark.getUrl().equals(imported.getUrl());
            }
            if (!known) {
                bookmarks.add(imported);
                count++;
            }
        }
        // Saved even when nothing was added.
        saveBookmarks();
        Toast.makeText(activity, count + " bookmarks imported", Toast.LENGTH_LONG).show();
    }

    private static List<PageInfo> read(File source) {
        List<PageInfo> list = new ArrayList<>();
        // A missing file, as on a first run, gives an empty list.
        if (!source.isFile()) {
            return list;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(source));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line that is not a JSON object, or that lacks url, throws and ends the read;
                // entries already read are kept.
                JSONObject entry = new JSONObject(line);
                // A missing title reads as "" and an empty icon as null, matching what write
                // stores for null values.
                list.add(new PageInfo(entry.getString("url"), entry.optString("title"),
                        BitmapUtils.StringToBitMap(entry.optString("icon"))));
            }
            reader.close();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static boolean write(List<PageInfo> list, File destination) {
        // Passing false truncates the file, so it holds only the list written now.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(destination, false))) {
            for (PageInfo it : list) {
                JSONObject entry = new JSONObject();
                entry.put("url", it.getUrl());
                // Null title and icon are stored as "", so every line carries all three keys.
                entry.put("title", it.getTitle() == null ? "" : it.getTitle());
                entry.put("icon", it.getIcon() == null ? "" : BitmapUtils.BitMapToString(it.getIcon()));
                out.write(entry.toString());
                out.newLine();
            }
            out.close();
            return true;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
