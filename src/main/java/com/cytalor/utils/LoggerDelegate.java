/*
 * A callback contract for analytics. It covers begin and end events tagged with an event id, label
 * and page, single events with a string value, and reports with a Long value that take no Context.
 */
package com.cytalor.utils;

import android.content.Context;

public interface LoggerDelegate {
    void onMTABeginEvent(Context context,
                                String eventId,
                                String label,
                                String page);
    void onMTAEndEvent(Context context,
                              String eventId,
                              String label,
                              String page);
    void onMTAEvent(Context context,
                           String eventId,
                           String label,
                           String value);
    void onReportEvent(String eventId,
                              String label,
                              Long value);
}
