/*
 * Static forwarder for analytics events. The host installs one LoggerDelegate with
 * setLoggerDelegate, and each of the four on... methods passes its arguments unchanged to the
 * matching delegate method. Until a delegate is set, or after it is set to null, every call does
 * nothing.
 */
package com.cytalor.utils;

import android.content.Context;

/**
 * Hands the games module's events to the LoggerDelegate the host app sets; without a delegate
 * every event is dropped.
 */
public class EventReport {

    private static LoggerDelegate sDelegate;

    /**
     * A null delegate stops the reporting.
     */
    public static void setLoggerDelegate(LoggerDelegate delegate) {
        sDelegate = delegate;
    }

    public static void onMtaEvent(Context context, String eventId, String label, String value) {
        // Read once into a local, so a setLoggerDelegate(null) between the check and the call
        // cannot lead to a NullPointerException.
        LoggerDelegate delegate = sDelegate;
        if (delegate != null) {
            delegate.onMTAEvent(context, eventId, label, value);
        }
    }

    /**
     * Unlike the other methods this one takes no Context and a Long value, which reaches the
     * delegate as given, null included.
     */
    public static void onReportEvent(String eventId, String label, Long value) {
        LoggerDelegate delegate = sDelegate;
        if (delegate != null) {
            delegate.onReportEvent(eventId, label, value);
        }
    }

    public static void onMtaBeginEvent(Context context, String eventId, String label, String page) {
        LoggerDelegate delegate = sDelegate;
        if (delegate != null) {
            delegate.onMTABeginEvent(context, eventId, label, page);
        }
    }

    public static void onMTAEndEvent(Context context, String eventId, String label, String page) {
        LoggerDelegate delegate = sDelegate;
        if (delegate != null) {
            delegate.onMTAEndEvent(context, eventId, label, page);
        }
    }
}
