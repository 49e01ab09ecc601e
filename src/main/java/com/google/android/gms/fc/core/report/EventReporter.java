/*
 * Starts event reporting, which here only logs the channel from the given InitConfig; a null
 * config logs null.
 */
package com.google.android.gms.fc.core.report;

import com.google.android.gms.fc.core.log.ChargeLogger;

/**
 * Event reporting of the charge screen; events go to the log.
 */
public class EventReporter {
    public static void start(InitConfig initConfig) {
        ChargeLogger.info("EventReporter started, channel " + (initConfig == null ? null : initConfig.channel));
    }
}
