/*
 * Re-exports one drawable id from the host app's R, for the locker's back icon.
 */
package com.mobile.applocker;

import mobi.caldador.booster.R;

/**
 * Icon resources of the app locker (the toolbar's back arrow), pointing at the app's R.
 */
public final class IconIds {
    public static final int applock_back = R.drawable.applock_back;

    private IconIds() {
    }
}
