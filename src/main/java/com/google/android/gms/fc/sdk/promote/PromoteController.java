/*
 * Static holder of the promote card's state: a promoting flag, the card and action views, and the
 * promote section of the config. Each value is set by its own setter, and each setter overwrites
 * the value, so the last caller wins across all screens.
 */
package com.google.android.gms.fc.sdk.promote;

import android.view.View;

import com.google.android.gms.fc.sdk.config.jsonbean.ChargeConfigBean;

/**
 * State of the charge screen's promote (upgrade) card: whether it is promoting, its views and its
 * config.
 */
public class PromoteController {
    private static boolean promoting;
    private static View promoteView;
    private static View actionView;
    private static ChargeConfigBean.Promote promoteBean;

    public static void setPromoting(boolean isPromoting) {
        promoting = isPromoting;
    }

    public static void setView(View view, View action) {
        promoteView = view;
        actionView = action;
    }

    public static void setPromoteBean(ChargeConfigBean.Promote bean) {
        promoteBean = bean;
    }
}
