package com.elravo.antivirus.browser.bookmark;

import android.content.Context;

import com.elravo.antivirus.browser.util.BitmapUtils;
import com.elravo.security.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store of shortcut
 *
 */
public class ShortcutStore {
    /**
     * Set only by the loader on the executor thread, so writers queued after it see it.
     */
    private File directory;
    private ExecutorService executor;
    private Map<String, PageInfo> shortcuts = new HashMap<>();

    public ShortcutStore(Context context) {
        // A single thread keeps the load and every later write in submission order, so a save
        // never runs before the first load.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new ShortcutLoader(context));
    }

    public synchronized boolean add(PageInfo pi) {
        String url = pi.getUrl();
        boolean result = false;
        // add the shortcut only if it is not already in the store
        if (!shortcuts.containsKey(url)) {
            shortcuts.put(url, pi);
            executor.execute(new ShortcutWriter());
            result = true;
        }
        return result;
    }

    /**
     * Removing an absent URL still rewrites the file and still returns true.
     */
    public synchronized boolean delete(String url) {
        shortcuts.remove(url);
        executor.execute(new ShortcutWriter());
        return true;
    }

    /**
     * Returns a copy; until the loader finishes this holds only shortcuts added since.
     */
    public synchronized List<PageInfo> getAll() {
        return new ArrayList<>(shortcuts.values());
    }

    /**
     * Runs the task on the store's thread, after the load and every write queued before it.
     */
    public void afterLoad(Runnable task) {
        executor.execute(task);
    }

    public synchronized boolean isShortcut(String url) {
        return shortcuts.containsKey(url);
    }

    private class ShortcutWriter implements Runnable {
        @Override
        public void run() {
            // Snapshot the values on the store's thread, after the load, so the file keeps the
            // loaded shortcuts as well as those added before the load ended.
            List<PageInfo> items = getAll();
            // write to a temporary file first, then replace the saved file on success
            File temp = new File(directory, String.format(Locale.US, "bm_%d.dat", System.currentTimeMillis()));
            File dst = new File(directory, "shortcut.dat");
            boolean success = false;
            try (BufferedWriter out = new BufferedWriter(new FileWriter(temp, false))) {
                JSONObject shortcut = new JSONObject();
                // One JSON object is reused, so each key is overwritten per item; every item sets
                // all three keys, so nothing carries over.
                for(PageInfo it : items) {
                    shortcut.put("url", it.getUrl());
                    if(it.getTitle() != null) shortcut.put("title", it.getTitle());
                    else shortcut.put("title", "");
                    if(it.getIcon() != null) shortcut.put("icon", BitmapUtils.BitMapToString(it.getIcon()));
                    else shortcut.put("icon", "");
                    out.write(shortcut.toString());
                    out.newLine();
                }
                out.close();
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On failure the old file stays and the temp file is left behind.
            if (success) {
                temp.renameTo(dst);
            }

        }
    }

    private class ShortcutLoader implements Runnable {

        private final Context context;

        private ShortcutLoader(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Holds the store lock for the whole load so no caller runs against the map midway.
            synchronized (ShortcutStore.this) {
                directory = context.getFilesDir();
                Map<String, PageInfo> map = new HashMap<>();
                File shortcutFile = new File(directory, "shortcut.dat");
                InputStream fis;
                // load shortcuts from the saved file, or from the bundled defaults
                try {
                    if (shortcutFile.exists() && shortcutFile.isFile()) {
                        fis = new FileInputStream(shortcutFile);
                    } else {
                        // With no saved file yet, the defaults bundled with the app are read in
                        // the same line-per-entry format.
                        fis = context.getResources().openRawResource(R.raw.shortcut);
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                    String line;
                    // Each line is one JSON object; a bad line stops the load, keeping only the
                    // entries read before it.
                    while ((line = reader.readLine()) != null) {
                        JSONObject entry = new JSONObject(line);
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.setTitle(entry.getString("title"));
                        String url = entry.getString("url");
                        pageInfo.setUrl(url);
                        pageInfo.setIcon(BitmapUtils.StringToBitMap(entry.getString("icon")));
                        map.put(url, pageInfo);
                    }
                    reader.close();
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The map is replaced even after an error; shortcuts added before the load ended
                // are kept.
                map.putAll(shortcuts);
                shortcuts = map;
            }
        }
    }

}
