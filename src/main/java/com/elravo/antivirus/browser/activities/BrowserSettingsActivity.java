/*
 * Hosts the browser settings: a menu of three entries, each of which swaps its settings fragment
 * into the container and pushes that swap on the back stack. The menu is hidden while a page is
 * open. The back-stack listener shows the menu again and restores the "Settings" title once the
 * stack is empty. Permission results are passed on to PermissionsManager, so requests made through
 * it get their answer.
 */
package com.elravo.antivirus.browser.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.anthonycr.grant.PermissionsManager;
import com.elravo.antivirus.browser.fragments.BookmarkSettingsFragment;
import com.elravo.antivirus.browser.fragments.GeneralSettingsFragment;
import com.elravo.antivirus.browser.fragments.PrivacySettingsFragment;
import com.elravo.security.R;

/**
 * Lists General, Privacy and Bookmark settings; each opens over the list, on the back stack, and
 * sets the title.
 */
public class BrowserSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The entry list, hidden while a settings page covers the container.
     */
    private View ll_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_settings);
        ll_menu = findViewById(R.id.ll_menu);
        findViewById(R.id.tv_general).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_bookmark).setOnClickListener(this);
        // Back from a settings page shows the list again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Checked against zero so that a change which still leaves a page on the stack
                // keeps the list hidden.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ll_menu.setVisibility(View.VISIBLE);
                    setTitle(getString(R.string.settings));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Fragment fragment;
        // Only the three entries get this listener, so any id that is neither general nor privacy
        // is the bookmark entry.
        switch (view.getId()) {
            case R.id.tv_general:
                fragment = new GeneralSettingsFragment();
                break;
            case R.id.tv_privacy:
                fragment = new PrivacySettingsFragment();
                break;
            default:
                fragment = new BookmarkSettingsFragment();
                break;
        }
        // Hidden before the page appears. Because the page is added with replace and
        // addToBackStack, Back pops it and fires the listener set in onCreate.
        ll_menu.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_settings, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, permission requests made through PermissionsManager would never
        // receive their result.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
