/* Stand-in for the maker's analytics component (com.mobi.swift.common.library.component), not published anywhere. */
package com.mobi.swift.common.library.component;

import android.content.Context;

/**
 * The analytics reporter under the name the older boost-ball service uses; EventReporter records.
 */
public class StatsReporter {
    private static StatsReporter instance;
    private final EventReporter reporter;

    private StatsReporter(Context context) {
        reporter = EventReporter.getInstance(context);
    }

    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context);
        }
        return instance;
    }

    public void logEvent(String event, String key, Long value) {
        reporter.reportEvent(event, key, value);
    }

    public void logStateEvent(String event, String key, Long value) {
        reporter.reportValueEvent(event, key, value);
    }
}
