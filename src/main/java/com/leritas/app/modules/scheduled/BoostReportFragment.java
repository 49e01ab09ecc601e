/*
 * A fragment with no behaviour beyond its base fragment, made through the static factory
 * newInstance.
 */
package com.leritas.app.modules.scheduled;

import mobi.caldador.booster.uibase.BaseFragment;

/**
 * The scheduled-boost report tab.
 */
public class BoostReportFragment extends BaseFragment {

    public static BoostReportFragment newInstance() {
        return new BoostReportFragment();
    }
}
