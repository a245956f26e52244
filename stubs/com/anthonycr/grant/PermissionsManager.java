/*
 * Stand-in for com.anthonycr.grant's PermissionsManager, which no registry here serves: only the
 * members this app calls, written from its callers.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Asks the system for permissions not yet held and tells each waiting action the outcome; the
 * activity hands the system's answer on through notifyPermissionsChange.
 */
public class PermissionsManager {
    private static PermissionsManager instance;
    /**
     * Each waiting action with the permissions it still waits for.
     */
    private final Map<PermissionsResultAction, List<String>> waiting = new HashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Calls onGranted at once when every permission is held; otherwise asks for the missing ones.
     * A null action only asks.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            waiting.put(action, missing);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        Iterator<Map.Entry<PermissionsResultAction, List<String>>> it = waiting.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PermissionsResultAction, List<String>> entry = it.next();
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (!entry.getValue().contains(permissions[i])) {
                    continue;
                }
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    it.remove();
                    entry.getKey().onDenied(permissions[i]);
                    break;
                }
                entry.getValue().remove(permissions[i]);
            }
            if (entry.getValue().isEmpty()) {
                it.remove();
                entry.getKey().onGranted();
            }
        }
    }
}
