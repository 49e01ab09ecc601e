/*
 * Activity whose whole content is one H5LazyFragment, added in onCreate.
 */
package com.cytalor.teebikgames;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cytalor.fragment.H5LazyFragment;

/**
 * Stand-alone host of the games list (H5LazyFragment), opened by Launch.lauchH5().
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the fragment manager restores the fragment on its own, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new H5LazyFragment()).commit();
        }
    }
}
