/*
 * Settings screen for auto clean, with an on/off switch and a memory threshold seek bar whose
 * values come from BoostBallConfig. The listeners are attached in initViews before
 * refreshSwitchState loads the saved values. The seek bar is enabled only while the switch is on.
 */
package mobi.caldador.booster.modules.autoclean;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.melvono.boostball.BoostBallConfig;
import mobi.caldador.booster.R;
import mobi.caldador.booster.uibase.BaseActivity;

public class AutoCleanActivity extends BaseActivity {

    private Toolbar toolbar;
    CheckBox autoCleanSwitch;
    SeekBar seekBar;
    TextView memoryValueText;
    private LinearLayout selectLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_clean);
        initViews();
        setupToolbar();
        refreshSwitchState();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.v7_toolbar);
        autoCleanSwitch = (CheckBox) findViewById(R.id.auto_clean_switch);
        seekBar = (SeekBar) findViewById(R.id.auto_clean_seekbar);
        memoryValueText = (TextView) findViewById(R.id.auto_clean_memory_value);
        selectLayout = (LinearLayout) findViewById(R.id.ll_auto_select);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row toggles the checkbox, which fires the same checked-change
                // listener as tapping the box itself.
                autoCleanSwitch.toggle();
            }
        });
        // These listeners are attached before refreshSwitchState, so they also receive the
        // setChecked and setProgress calls it makes.
        seekBar.setOnSeekBarChangeListener(new MemorySeekBarListener(this));
        autoCleanSwitch.setOnCheckedChangeListener(new AutoCleanSwitchListener(this));
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.activity_auto_clean));
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar has been called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void refreshSwitchState() {
        if (!BoostBallConfig.isAutoCleanEnabled(this)) {
            autoCleanSwitch.setChecked(false);
            seekBar.setEnabled(false);
        }else {
            autoCleanSwitch.setChecked(true);
            seekBar.setEnabled(true);
        }

        int memoryThreshold = BoostBallConfig.getMemoryThreshold(this);
        seekBar.setProgress(memoryThreshold);
        // A threshold of 80, for example, shows as the when_memory_more_than string followed by
        // "80%".
        memoryValueText.setText(getString(R.string.when_memory_more_than) + memoryThreshold + "%");
    }
}
