/*
 * Each switch change is saved first and then mirrored on the activity's seekBar, so after a change
 * the bar's enabled state matches the stored setting.
 */
package mobi.caldador.booster.modules.autoclean;

import android.widget.CompoundButton;

import mobi.melvono.boostball.BoostBallConfig;

/**
 * Writes the auto-clean switch to BoostBallConfig; the threshold bar is usable only while it is on.
 */
public class AutoCleanSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final AutoCleanActivity activity;

    public AutoCleanSwitchListener(AutoCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BoostBallConfig.setEnabled(activity, isChecked);
        activity.seekBar.setEnabled(isChecked);
    }
}
