package mobi.rendalia.defender.lib.analytics;

import android.content.Context;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;

/**
 * Sends the standby guard's events to the app's event log; a number value goes as the event value.
 */
public class StatsReporter {

    public static void report(String event, String key, Object value) {
        EventLogger.logEvent(event, key, value instanceof Number ? ((Number) value).longValue() : null);
    }

    public static void report(Context context, String event, String key, Object value) {
        report(event, key, value);
    }
}
