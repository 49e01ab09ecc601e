/*
 * Settings screen for the standby guard. It reads the saved standby switch, battery-threshold
 * switch and threshold from DefenderHelper, shows them, and writes each user change straight back
 * through DefenderHelper. The two switches exclude each other in the UI: turning standby on forces
 * the battery switch off and makes it unclickable, and turning standby off re-enables it. The seek
 * bar holds the threshold as progress plus one and updates the tips text. StatsReporter receives
 * the standby state when the screen opens and the battery switch state from applyStandbyState.
 */
package mobi.rendalia.defender.lib.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.rendalia.defender.lib.DefenderHelper;
import mobi.rendalia.defender.lib.R;
import mobi.rendalia.defender.lib.analytics.StatsReporter;
import mobi.rendalia.defender.lib.util.Log2;

public class DefenderSettingActivity extends AppCompatActivity {

    private CheckBox standbyCheckBox;
    private CheckBox batteryLessThanCheckBox;
    Context appContext;
    SeekBar seekBar;
    TextView tipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defender_setting);
        appContext=getApplicationContext();

        // With no action bar from the theme, the layout's toolbar becomes the action bar.
        // Otherwise that toolbar is hidden so two bars are not shown. Either way the following
        // call has an action bar to show the up arrow on.
        if (getSupportActionBar() == null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.floating_set);
            setSupportActionBar(toolbar);
        }else{
            findViewById(R.id.floating_set).setVisibility(View.GONE);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews(){
        seekBar= (SeekBar) findViewById(R.id.defender_seekBar);
        standbyCheckBox= (CheckBox) findViewById(R.id.cb_mddl_defender);
        batteryLessThanCheckBox=(CheckBox) findViewById(R.id.cb_mddl_less_than);
        tipsText= (TextView) findViewById(R.id.tv_tips);

        boolean standbyEnabled= DefenderHelper.isStandbyEnabled(this);
        if(standbyEnabled){
            StatsReporter.report(this, "Standby_Status_Open", null,null);
        }else{
            StatsReporter.report(this, "Standby_Status_Close", null,null);

        }
        // This runs before any listener is attached. Its setChecked calls on the battery switch
        // therefore only set the view, without firing the battery listener or saving anything.
        applyStandbyState(standbyEnabled, true);

        final int batteryValue = DefenderHelper.getBatteryThreshold(this);
        Log2.log("待机卫士是否关闭 "+standbyEnabled);
        standbyCheckBox.setChecked(standbyEnabled);
        // The seek bar counts from 0 while the threshold starts at 1, so a saved threshold of 20
        // shows as progress 19. Because this runs before the listener exists, onProgressChanged is
        // not triggered.
        seekBar.setProgress(batteryValue - 1);
        Log2.log("待机卫士电量 "+batteryValue);
        tipsText.setText(getString(R.string.mddl_open_less_than, batteryValue + "%"));

        // The initial setProgress fires no listener, so the threshold just read is written back
        // here explicitly.
        DefenderHelper.setBatteryThreshold(appContext, batteryValue);
        standbyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log2.log("待机卫士状态 "+isChecked);
                // After the user toggles standby, applyStandbyState with initial false may change
                // the battery switch, which in turn fires the battery listener below.
                DefenderHelper.setStandbyEnabled(appContext,isChecked);
                applyStandbyState(isChecked,false);
            }
        });

        batteryLessThanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This also runs whenever applyStandbyState changes the box. Standby changes
                // therefore reach the seek bar, the saved flag and
                // DefenderHelper.applyBatteryLessThan as well.
                updateSeekBarState(seekBar,isChecked);
                DefenderHelper.setBatteryLessThanEnabled(appContext, isChecked);//选中状态的保存
                DefenderHelper.applyBatteryLessThan(appContext,isChecked);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to the threshold, for example progress 0 gives 1%. It saves
                // on every move, not only on release, and refreshes the tip.
                int battery_value = progress + 1;
                DefenderHelper.setBatteryThreshold(appContext, battery_value);
                tipsText.setText(getString(R.string.mddl_open_less_than, battery_value + "%"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    /**
     * Enables or disables the seek bar and swaps the thumb drawable to match, so a disabled bar
     * also looks disabled.
     */
    public void updateSeekBarState(SeekBar seekBar, boolean enabled) {
        seekBar.setEnabled(enabled);
        if (enabled) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.mddl_icon_seek_avilable));
        } else {
            seekBar.setThumb(getResources().getDrawable(R.drawable.mddl_icon_seek_disabled));
        }
    }
    //统计部分 在 StatsReporter
    //Standby_Status_Open                 开启待机卫士
    //Standby_Status_Close                关闭待机卫士
    //Standby_Status_BatteryOpen_N        电量小于待机卫士是否开启 值为待机卫士的电量
    //Standby_Status_BatteryClose         电量小于待机卫士是否关闭
    //修改待机卫士开关状态 包括第一次进来 并且是待机卫士处于开启状态的情况
    public void applyStandbyState(boolean standbyEnabled, boolean initial){
        // When standby is on, the battery switch is forced off, reported as closed and made
        // unclickable, and the seek bar is disabled. Only one of the two modes is active at a
        // time.
        if(standbyEnabled){
            batteryLessThanCheckBox.setChecked(false);
            StatsReporter.report(this, "Standby_Status_BatteryClose", null,null);
            batteryLessThanCheckBox.setClickable(false);
            updateSeekBarState(seekBar, false);
        }else{
            batteryLessThanCheckBox.setClickable(true);
            // On first display, the battery switch and seek bar show the saved setting, and the
            // current threshold is sent as the event value.
            if(initial){
                StatsReporter.report(this, "Standby_Status_BatteryOpen_N", DefenderHelper.getBatteryThreshold(this)+"",null);
                final boolean isBatterLessenOpen= DefenderHelper.isBatteryLessThanEnabled(this);
                batteryLessThanCheckBox.setChecked(isBatterLessenOpen);
                updateSeekBarState(seekBar, isBatterLessenOpen);

            }else{
                // When the user turns standby off, battery-threshold mode is switched on and saved
                // as enabled rather than restored from storage.
                batteryLessThanCheckBox.setChecked(true);
                updateSeekBarState(seekBar, true);
                DefenderHelper.setBatteryLessThanEnabled(this,true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the call still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
