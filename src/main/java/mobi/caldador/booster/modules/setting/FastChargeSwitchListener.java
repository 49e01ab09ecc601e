/*
 * Passes each checked change straight to FastCharge.setUserSwitchEnable with the activity as
 * context. Changes made by setChecked in code reach it too, and nothing is stored here.
 */
package mobi.caldador.booster.modules.setting;

import android.app.Activity;
import android.widget.CompoundButton;

import com.google.android.gms.fc.sdk.FastCharge;

/**
 * Writes the fast-charge checkbox to FastCharge.
 */
public class FastChargeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final Activity activity;

    public FastChargeSwitchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FastCharge.setUserSwitchEnable(activity, isChecked);
    }
}
