/*
 * Shows the general browser preferences from preference_general and sets the host
 * BrowserSettingsActivity's title to match.
 */
package com.elravo.antivirus.browser.fragments;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.elravo.antivirus.browser.activities.BrowserSettingsActivity;
import com.elravo.security.R;

public class GeneralSettingsFragment extends PreferenceFragmentCompat {
    private BrowserSettingsActivity activity;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // This must precede addPreferencesFromResource so the preferences read and write the
        // "browser_settings" file that BrowserSettings also uses.
        getPreferenceManager().setSharedPreferencesName("browser_settings");
        addPreferencesFromResource(R.xml.preference_general);
        activity = (BrowserSettingsActivity) getActivity();
        activity.setTitle("General Settings");
    }
}
