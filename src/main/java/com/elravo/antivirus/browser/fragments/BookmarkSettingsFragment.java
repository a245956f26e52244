/*
 * Backs the bookmark preferences screen with three actions, export, import and delete all, each
 * tied to a preference key in preference_bookmark. Storage read and write permissions are
 * requested when the screen is built, and again before export or import, whose work runs only in
 * the grant callback. Import takes two steps: the grant launches a content picker with request
 * code 2, and onActivityResult passes the picked file to the BookmarkManager created in
 * onCreatePreferences.
 */
package com.elravo.antivirus.browser.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.elravo.antivirus.browser.activities.BrowserSettingsActivity;
import com.elravo.antivirus.browser.bookmark.BookmarkManager;
import com.elravo.security.R;

import java.io.File;

public class BookmarkSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    private BrowserSettingsActivity activity;
    private BookmarkManager bookmarkManager;
    /**
     * Both permissions are always requested together, for export and for import alike.
     */
    private final static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the file picker started for "import_bookmark"
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The path component of the returned Uri is wrapped in a File and passed, with the
            // activity, to the manager for import.
            Uri uri = data.getData();
            bookmarkManager.importBookmarksFromFile(new File(uri.getPath()), activity);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preference_bookmark);
        activity = (BrowserSettingsActivity) getActivity();
        activity.setTitle("Bookmark Settings");
        // Each fragment instance gets its own manager, and export, import and delete all go
        // through it.
        bookmarkManager = new BookmarkManager(getActivity());
        findPreference("export_bookmark").setOnPreferenceClickListener(this);
        findPreference("import_bookmark").setOnPreferenceClickListener(this);
        findPreference("delete_all_bookmark").setOnPreferenceClickListener(this);
        PermissionsManager permissionManager = PermissionsManager.getInstance();
        // On JELLY_BEAN and later the request is made with no callback, so its outcome is ignored
        // here. The click handlers ask again before acting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionManager.requestPermissionsIfNecessaryForResult(this.getActivity(), permissions, null);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The keys match those registered in onCreatePreferences; any other key falls through and
        // does nothing.
        switch (preference.getKey()) {
            case "export_bookmark":
                PermissionsManager permissionManager = PermissionsManager.getInstance();
                // Export happens only in onGranted, and a denial is silently ignored.
                permissionManager.requestPermissionsIfNecessaryForResult(getActivity(), permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        bookmarkManager.exportBookmarks(getActivity());
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
                break;
            case "import_bookmark":
                permissionManager = PermissionsManager.getInstance();
                permissionManager.requestPermissionsIfNecessaryForResult(getActivity(), permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
                break;
            case "delete_all_bookmark":
                // Deletion waits for the positive button; the negative button only dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.warning))
                        .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                bookmarkManager.deleteAll();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                builder.setMessage("Do you want to delete all bookmark?");
                builder.show();
                break;
        }
        // Returning false leaves the click unconsumed, so the preference's default handling still
        // runs.
        return false;
    }
}
