/*
 * One shared instance turns each report call into a single debug line through LogUtil. The four
 * arguments are joined with spaces, and a null value or extra prints as null.
 */
package com.rendalia.batterybooster.analytics;

import com.rendalia.batterybooster.LogUtil;

/**
 * Event reporter of the charging overlay; events go to the debug log.
 */
public class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void report(String event, String label, Long value, String extra) {
        LogUtil.log("StatsReporter", event + " " + label + " " + value + " " + extra);
    }
}
