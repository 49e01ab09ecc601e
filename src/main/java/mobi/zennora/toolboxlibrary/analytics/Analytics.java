/*
 * Forwards to EventLogger.logEvent unchanged, so both names write to the same event log.
 */
package mobi.zennora.toolboxlibrary.analytics;

/**
 * The name the booster service logs under; the same log as EventLogger.
 */
public class Analytics {

    public static void logEvent(String event, String property, Long value) {
        EventLogger.logEvent(event, property, value);
    }
}
