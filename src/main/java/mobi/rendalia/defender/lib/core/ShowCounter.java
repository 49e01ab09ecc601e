package mobi.rendalia.defender.lib.core;

import android.content.Context;
import android.text.format.DateFormat;

import mobi.rendalia.defender.lib.util.Prefs;

/**
 * Counts the standby ad's shows: the server's interval (ms) and daily limit gate the next one.
 */
public class ShowCounter {

    private static String today() {
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    public static int getTodayCount(Context context) {
        return today().equals(Prefs.get(context, "defender_show_day", "")) ? Prefs.get(context, "defender_show_count", 0) : 0;
    }

    public static boolean canShowAd(Context context) {
        long last = Prefs.get(context, "defender_last_show_time", 0L);
        return System.currentTimeMillis() - last >= Prefs.get(context, "AdShow_Interval", 0L)
                && getTodayCount(context) < Prefs.get(context, "Defender_MaxTimesPerDay", 10);
    }

    public static void recordShow(Context context) {
        int count = getTodayCount(context) + 1;
        Prefs.put(context, "defender_show_day", today());
        Prefs.put(context, "defender_show_count", count);
        Prefs.put(context, "defender_last_show_time", System.currentTimeMillis());
    }
}
