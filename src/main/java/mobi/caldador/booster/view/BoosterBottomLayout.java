/*
 * Shows CPU temperature, RAM and storage figures, each as an animated percentage, with an animated
 * used-of-total pair for RAM and storage. onFinishInflate looks up the child views, so the update
 * methods need inflation to have finished. Each update converts the raw numbers and hands them to
 * the child views' animateTo with the caller's duration.
 */
package mobi.caldador.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.caldador.booster.R;
import mobi.caldador.booster.data.preference.PreferenceStore;
import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;
import mobi.caldador.booster.util.FormatUtil;
import mobi.caldador.booster.util.TemperatureConverter;

public class BoosterBottomLayout extends LinearLayout {

  private PercentTextView cpuView;

  private PercentTextView ramView;

  private PercentTextView storageView;

  private ProportionTextView ramProportionView;

  private ProportionTextView storageProportionView;

  private TextView tempUnitView;

  public BoosterBottomLayout(Context context) {
    super(context);
  }

  public BoosterBottomLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BoosterBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    cpuView=(PercentTextView)findViewById(R.id.percenttextview_cpu);
    ramView = (PercentTextView) findViewById(R.id.percenttextview_ram);
    storageView = (PercentTextView) findViewById(R.id.percenttextview_storage);
    ramProportionView=(ProportionTextView)findViewById(R.id.textview_ram);
    storageProportionView=(ProportionTextView)findViewById(R.id.textview_storage);
    tempUnitView=(TextView)findViewById(R.id.tv_temp_unit);
  }

  public void updateRam(RamUsage ram, long animaDuration) {
    // The unit is chosen from the total and applied to both numbers, so used and total are shown
    // in the same unit; the variable named available holds the converted total.
    String unit = FormatUtil.getUnit(ram.total);
    float used = FormatUtil.convertToUnit(ram.used, unit);
    float available = FormatUtil.convertToUnit(ram.total, unit);
    ramProportionView.setUnits(unit, unit);
    ramProportionView.animateTo(used, available, animaDuration);

    ramView.animateTo(ram.getUsagePercent(), animaDuration);
  }

  public void updateTemperature(TemperatureInfo temp, long animaDuration) {
    // 1 selects Fahrenheit, anything else shows Celsius
    if (PreferenceStore.getInt("temperature_unit", 0) == 1) {
      tempUnitView.setText("℉");
      // The converted value is truncated to an int before animating, while the Celsius branch
      // passes the reading unchanged.
      cpuView.animateTo((int) TemperatureConverter.toFahrenheit(temp.temperature, 0), animaDuration);
    } else {
      tempUnitView.setText("℃");
      cpuView.animateTo(temp.temperature, animaDuration);
    }
  }

  public void updateStorage(StorageUsage usage, long animaDuration) {
    // This is the same conversion as in updateRam: one unit, taken from the total storage size, is
    // used for both the used amount and the total.
    String unit = FormatUtil.getUnit(usage.total);
    float used = FormatUtil.convertToUnit(usage.used, unit);
    float available = FormatUtil.convertToUnit(usage.total, unit);
    storageProportionView.setUnits(unit, unit);
    storageProportionView.animateTo(used, available, animaDuration);

    storageView.animateTo(usage.getUsagePercent(), animaDuration);
  }
}
