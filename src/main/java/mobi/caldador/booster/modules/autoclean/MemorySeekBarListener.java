/*
 * Saves the threshold on every progress change and rebuilds the label from a string resource
 * followed by the number; for example, progress 80 shows the resource text followed by "80%".
 * Touch start and stop need nothing.
 */
package mobi.caldador.booster.modules.autoclean;

import android.widget.SeekBar;

import mobi.caldador.booster.R;
import mobi.melvono.boostball.BoostBallConfig;

/**
 * Writes the memory threshold (%) to BoostBallConfig and shows it.
 */
public class MemorySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final AutoCleanActivity activity;

    public MemorySeekBarListener(AutoCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BoostBallConfig.setMemoryThreshold(activity, progress);
        activity.memoryValueText.setText(activity.getString(R.string.when_memory_more_than) + progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
