/*
 * Two overlay size ids copied from R.dimen, so code in this package reads them through one class.
 */
package com.rendalia.batterybooster;

import mobi.caldador.booster.R;

/**
 * Dimension resources of the charging overlay, pointing at the app's R.
 */
public final class ResDimens {
    public static final int charge_popwindows_witdh = R.dimen.charge_popwindows_witdh;
    public static final int charge_popwindows_height = R.dimen.charge_popwindows_height;
}
