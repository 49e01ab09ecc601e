/*
 * Immutable holder of the channel name passed to EventReporter.start.
 */
package com.google.android.gms.fc.core.report;

/**
 * Parameters for the charge screen's event reporting: the channel the events are tagged with.
 */
public class InitConfig {
    public final String channel;

    public InitConfig(String channel) {
        this.channel = channel;
    }
}
