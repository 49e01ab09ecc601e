/*
 * Adds older names for DeviceUtil's memory size and today's date, and inherits every other
 * DeviceUtil static.
 */
package swift.mobi.dotc.boostball.utils;

import android.content.Context;

import mobi.melvono.boostball.utils.DeviceUtil;

/**
 * The older names of DeviceUtil's memory and date facts.
 */
public class DeviceUtils extends DeviceUtil {

    public static long getMemoryBytes(Context context) {
        return getMemorySize(context);
    }

    public static String getCurrentDate() {
        return getTodayDate();
    }
}
