/*
 * Settings screen with one checkbox for fast charge. Its state is read from
 * FastCharge.isUserSwitchEnable, and changes go to FastChargeSwitchListener. initViews must run
 * first because initToolbar and syncSwitchState use the fields it assigns.
 */
package mobi.caldador.booster.modules.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;

import com.google.android.gms.fc.sdk.FastCharge;

import mobi.caldador.booster.R;
import mobi.caldador.booster.uibase.BaseActivity;

public class FastChargeSettingActivity extends BaseActivity {
    private Toolbar toolbar;
    private CheckBox fastChargeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastcharge);
        initViews();
        initToolbar();
        // The listener is attached before this sync. If the stored state differs from the layout's
        // initial check state, setChecked also fires the listener once.
        syncSwitchState();
    }


    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.v7_toolbar);
        fastChargeSwitch = (CheckBox) findViewById(R.id.auto_clean_switch);
        fastChargeSwitch.setOnCheckedChangeListener(new FastChargeSwitchListener(this));
    }

    private void initToolbar() {
        toolbar.setTitle(getString(R.string.menu_fast_charge));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void syncSwitchState() {
        fastChargeSwitch.setChecked(FastCharge.isUserSwitchEnable(this));
    }

}
