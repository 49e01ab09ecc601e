/*
 * A reload callback that handles a loaded or failed ad exactly as H5AdLoadListener does, replacing
 * the slot's entry by type.
 */
package com.cytalor.fragment;

import android.widget.LinearLayout;

/**
 * Callback of a slot reloaded after a click; it handles the ad as a first load does.
 */
class H5AdUpdateListener extends H5AdLoadListener {

    H5AdUpdateListener(H5LazyFragment fragment, String adId, LinearLayout adLayout) {
        super(fragment, adId, adLayout);
    }
}
