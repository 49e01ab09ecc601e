/*
 * clearChanges posts a BoostSettingChangedEvent carrying false on the default EventBus, so
 * subscribers elsewhere learn the settings hold no pending changes.
 */
package com.leritas.app.modules.scheduled;

import com.gl.an.BoostSettingChangedEvent;

import org.greenrobot.eventbus.EventBus;

import mobi.caldador.booster.uibase.BaseFragment;

/**
 * The scheduled-boost settings tab; clearChanges drops unsaved changes and says so.
 */
public class BoostSettingFragment extends BaseFragment {

    public static BoostSettingFragment newInstance() {
        return new BoostSettingFragment();
    }

    public void clearChanges() {
        EventBus.getDefault().post(new BoostSettingChangedEvent(false));
    }
}
