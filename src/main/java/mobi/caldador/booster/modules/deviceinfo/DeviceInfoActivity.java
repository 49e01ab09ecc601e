/*
 * Shows the device's hardware and battery details on one screen. onCreate first reads the fixed
 * facts into fields through loadDeviceInfo: build strings, storage, RAM, screen size, cached or
 * looked-up camera resolutions and CPU info. It then runs bindViews, which finds the TextViews and
 * fills them from those fields, so the two must stay in that order. Battery details come from a
 * receiver registered in onResume, which turns the broadcast extras into a string array and posts
 * it to the handler. The handler writes the battery views, and for a second message kind it fills
 * the GPU views from the gpuVersion and gpuOem fields.
 */
package mobi.caldador.booster.modules.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.widget.TextView;

import java.text.DecimalFormat;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.device.DeviceHardware;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.util.MemoryUtil;
import mobi.caldador.booster.util.SizeFormatter;
import mobi.caldador.booster.util.TemperatureConverter;

public class DeviceInfoActivity extends BaseActivity {

    /**
     * Fixed device facts, set once by loadDeviceInfo and read only by bindViews.
     */
    private String model, brand, manufacturer;
    private long totalStorage, totalRam;
    private String osVersion;
    /**
     * Camera resolutions in hundredths of a megapixel: bindViews divides by 100.0, so 1300 is
     * shown as 13.0. They stay 0 when there is no cached value and the camera is absent.
     */
    private int backCameraPx, frontCameraPx;
    /**
     * Design capacity in mAh, cut to an int; updateBatteryViews scales it by the charge level to
     * estimate the current charge.
     */
    private int batteryDesignCapacity;
    private int screenHeight, screenWidth;
    /**
     * Index 0 is shown as the core count and index 1 as the CPU version.
     */
    private String[] cpuInfo;

    private Toolbar toolbar;

    private TextView brandView, versionView, ramView, storageView,
            dpiView, cameraView, androidVersionView, cpuVersionView, cpuCoresView,
            cpuSpeedView, batteryHealthView, gpuCoreSpeedView,
            batteryCurrentView, batteryTotalView, batteryVoltageView,
            temperatureView, batteryStateView, chargingStateView, batteryTechView;
    /**
     * Filled only when the handler receives a message with what == 2.
     */
    TextView gpuVersionView, gpuOemView;
    private GLSurfaceView gpuView;

    /**
     * Turns each battery broadcast into eight display strings and hands them to the handler
     * instead of touching views here.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // There is no default branch, so a status value outside the five listed leaves the
                // label empty.
                String statusString = "";
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        statusString = getString(R.string.battery_status_unknown);
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        statusString = getString(R.string.charging);
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        statusString = getString(R.string.battery_status_discharging);
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        statusString = getString(R.string.battery_status_not_charging);
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        statusString = getString(R.string.battery_status_full);
                        break;
                }


                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                // The default branch also leaves the label empty for health values not listed.
                String healthString = "";

                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthString = getString(R.string.battery_health_unknown);
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthString = getString(R.string.dead);
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthString = getString(R.string.health_good);
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthString = getString(R.string.overheat);
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthString = getString(R.string.over_voltage);
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        healthString = getString(R.string.unspecified_failure);
                        break;
                    default:
                        break;
                }

                boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

                int icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);

                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // Only AC and USB get their own labels; every other value, including 0 for not
                // plugged, falls through to the uncharging label.
                String pluggedType = "";
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        pluggedType = getString(R.string.plugged_ac);
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        pluggedType = getString(R.string.plugged_usb);
                        break;
                    default:
                        pluggedType = getString(R.string.uncharging);
                        break;
                }

                // Voltage is reported in millivolts and temperature in tenths of a degree Celsius,
                // which explains the divisors below.
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

                DecimalFormat df = new DecimalFormat("0.0");
                // Example: 4123 mV gives 4.123 and shows as "4.1V"; a temperature of 285 gives
                // 28.5 and shows as "28.5℃".
                String voltageStr = df.format(((float) (voltage / 1000.0))) + "V";
                String tempStr = df.format(((float) temperature / 10.0)) + "℃";

                // With unit preference 1, the converter's result is cut to an int and then divided
                // by 10 like the Celsius path, so the code treats that result as tenths of a
                // degree.
                if (PreferenceStore.getInt("temperature_unit", 0) == 1) {
                    tempStr = (int) TemperatureConverter.convert(temperature, 1) + "";
                    tempStr = df.format(((float) Integer.valueOf(tempStr) / 10.0)) + "℉";
                }

                // Positions are fixed: 0 health, 1 level, 2 scale, 3 voltage, 4 temperature, 5
                // status, 6 plugged type, 7 technology. updateBatteryViews reads by these indexes,
                // so the order must match; index 2 is not read there.
                String[] batteryInfo = {healthString, level + "", scale + "", voltageStr, tempStr, statusString, pluggedType, technology};

                // what = 1 sends the array down the battery branch of the handler, so the views
                // are written in a later main-thread message.
                Message message = new Message();
                message.what = 1;
                message.obj = batteryInfo;
                handler.sendMessage(message);

            }
        }
    };

    String gpuVersion, gpuOem;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity. Returning false lets Handler's own handleMessage run after this callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                updateBatteryViews((String[]) msg.obj);
            }
            if (msg.what == 2) {
                gpuVersionView.setText(gpuVersion + "\n" + DeviceHardware.getGpuFrequency() + "MHz");
                gpuOemView.setText(gpuOem);
            }
            return false;
        }
    });

    /**
     * Example: with a 3000 mAh design capacity and level 45, integer math gives 3000 * 45 / 100 =
     * 1350, shown as "1350mAh / 45%". The level is used directly as a percentage and the scale is
     * ignored.
     */
    final void updateBatteryViews(String[] infoArray) {
        batteryHealthView.setText(infoArray[0]);
        batteryCurrentView.setText(batteryDesignCapacity * Integer.valueOf(infoArray[1]) / 100 + "mAh"
                + " / " + infoArray[1] + "%");
        batteryTotalView.setText(batteryDesignCapacity + "mAh");
        batteryVoltageView.setText(infoArray[3]);
        temperatureView.setText(infoArray[4]);
        batteryStateView.setText(infoArray[5]);
        chargingStateView.setText(infoArray[6]);
        batteryTechView.setText(infoArray[7]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        // Fields must be loaded before bindViews, which formats them into text right away.
        setupToolbar();
        loadDeviceInfo();
        bindViews();

        DeviceHardware.init();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getString(R.string.DeviceInfo));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadDeviceInfo() {

        // Whatever fraction the capacity lookup returns is dropped by the int cast.
        batteryDesignCapacity = (int) DeviceHardware.getBatteryCapacity(this);
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        manufacturer = Build.MANUFACTURER;
        // Total size of the volume behind the external storage directory path.
        totalStorage = MemoryUtil.getTotalStorage(Environment.getExternalStorageDirectory().getAbsolutePath());
        totalRam = MemoryUtil.getTotalRam();

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // On API 17 and up, getRealSize includes the area used by system decorations; older
        // versions only offer getSize, which leaves that area out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        screenWidth = point.x;
        screenHeight = point.y;

        // camera resolutions are cached in preferences after the first lookup
        if (PreferenceStore.getInt(AppContext.getContext(), "back_camera_px", 0) != 0) {
            // A cached 0 counts the same as no cache, so a lookup that yields 0 runs again on each
            // visit.
            backCameraPx = PreferenceStore.getInt(AppContext.getContext(), "back_camera_px", 0);
        } else if (DeviceHardware.hasBackCamera()) {
            // Camera index 0 is used for the back camera and 1 for the front one.
            backCameraPx = SizeFormatter.toMegapixelHundredths(DeviceHardware.getCameraResolution(0));
            PreferenceStore.putInt(AppContext.getContext(), "back_camera_px", backCameraPx);
        }
        if (PreferenceStore.getInt(AppContext.getContext(), "front_camera_px", 0) != 0) {
            frontCameraPx = PreferenceStore.getInt(AppContext.getContext(), "front_camera_px", 0);
        } else if (DeviceHardware.hasFrontCamera()) {
            frontCameraPx = SizeFormatter.toMegapixelHundredths(DeviceHardware.getCameraResolution(1));
            PreferenceStore.putInt(AppContext.getContext(), "front_camera_px", frontCameraPx);
        }

        cpuInfo = DeviceHardware.getCpuInfo();

    }

    /**
     * Besides filling the fixed-value views, this looks up the battery views without setting them.
     * They must be assigned before the receiver registered in onResume delivers its first update.
     */
    private void bindViews() {
        brandView = (TextView) findViewById(R.id.tv_device_brand);
        brandView.setText(brand);

        versionView = (TextView) findViewById(R.id.tv_device_version);
        versionView.setText(manufacturer + " " + model);

        ramView = (TextView) findViewById(R.id.tv_ram_size);
        ramView.setText(SizeFormatter.formatSize(totalRam, true, 2));

        storageView = (TextView) findViewById(R.id.tv_storage_size);
        storageView.setText(SizeFormatter.formatSize(totalStorage, true, 1));

        dpiView = (TextView) findViewById(R.id.tv_dpi_size);
        // Height comes first, so a 1080x1920 portrait screen reads "1920x1080".
        dpiView.setText(screenHeight + "x" + screenWidth);

        cameraView = (TextView) findViewById(R.id.tv_camera_info);
        boolean isBackCamera = DeviceHardware.hasBackCamera();
        boolean isFrontCamera = DeviceHardware.hasFrontCamera();

        // The back line comes first, and a newline is added before the front line only when both
        // cameras exist; with neither, the text is empty.
        cameraView.setText((isBackCamera ? getString(R.string.back_camera) + backCameraPx / 100.0 + getString(R.string.million_pix) : "")
                + (isFrontCamera ? (isBackCamera ? "\n" : "") + getString(R.string.front_camera) + frontCameraPx / 100.0 + getString(R.string.million_pix) : ""));

        androidVersionView = (TextView) findViewById(R.id.tv_android_version);
        androidVersionView.setText(osVersion);

        cpuVersionView = (TextView) findViewById(R.id.tv_cpu_version);
        cpuVersionView.setText(cpuInfo[1]);

        cpuCoresView = (TextView) findViewById(R.id.tv_cpu_cores);
        cpuCoresView.setText(cpuInfo[0]);

        cpuSpeedView = (TextView) findViewById(R.id.tv_cpu_speed_range);
        cpuSpeedView.setText(DeviceHardware.getMinCpuFreq() + "MHz-" + DeviceHardware.getMaxCpuFreq() + "MHz");

        // gl view for gpu info
        gpuView = (GLSurfaceView) findViewById(R.id.gls_gpu_info);
        // The surface sits above the window and uses an 8-bit RGBA config with a 16-bit depth
        // buffer and a translucent format, so its drawing blends over the layout. The renderer
        // gets this activity.
        gpuView.setZOrderOnTop(true);
        gpuView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        gpuView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        gpuView.setRenderer(new GpuRenderer(DeviceInfoActivity.this));

        gpuOemView = (TextView) findViewById(R.id.tv_gpu_oem);
        gpuVersionView = (TextView) findViewById(R.id.tv_gpu_version);

        gpuCoreSpeedView = (TextView) findViewById(R.id.tv_gpu_core_speed);
        gpuCoreSpeedView.setText(DeviceHardware.getGpuCoreSpeed() + "MHz");

        batteryHealthView = (TextView) findViewById(R.id.tv_battery_heath_state);

        batteryCurrentView = (TextView) findViewById(R.id.tv_battery_current_capacity);

        batteryTotalView = (TextView) findViewById(R.id.tv_battery_total_capacity);

        batteryVoltageView = (TextView) findViewById(R.id.tv_battery_voltage);

        temperatureView = (TextView) findViewById(R.id.tv_temperature_sensor);

        batteryStateView = (TextView) findViewById(R.id.tv_battery_state);

        chargingStateView = (TextView) findViewById(R.id.tv_charging_state);

        batteryTechView = (TextView) findViewById(R.id.tv_battery_technology);

    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once instead of waiting for the next change.
        registerReceiver(batteryReceiver, filter);


        // GLSurfaceView must follow the activity lifecycle; this pairs with gpuView.onPause in
        // onPause.
        gpuView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onResume registered.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();

        gpuView.onPause();
    }

}
