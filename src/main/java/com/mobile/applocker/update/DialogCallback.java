package com.mobile.applocker.update;

/**
 * The two buttons of {@link AsdDialog}.
 */
public interface DialogCallback {
    void onPositiveClick();

    void onNegativeClick();
}
