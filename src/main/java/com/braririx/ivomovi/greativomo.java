/*
 * Sets the home layout and, on first creation only, places HomeFragment for section 1 in the
 * container. The two static flags last for the whole process and are read by other screens.
 */
package com.braririx.ivomovi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.HomeFragment;

/**
 * The launcher: shows the home grid of section 1.
 */
public class greativomo extends AppCompatActivity {
    // HomeFragment hands this flag to its adapters
    public static Boolean featureEnabled = false;
    // ivomorea hands this flag to its adapter
    public static Boolean viewMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A re-created activity gets its fragment back from the saved state, so replacing it would
        // discard that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomeFragment.newInstance(1))
                    .commit();
        }
    }
}
