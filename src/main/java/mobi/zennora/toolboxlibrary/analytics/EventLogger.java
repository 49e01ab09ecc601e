/*
 * Turns app events into analytics-service records under the fixed CATEGORY, with a Long value sent
 * as its decimal string. Every overload ends in the four-argument logEventWithValue, and
 * reportEvent adds a forced upload request. onPageStart and onPageEnd share pageStarts and must be
 * called in pairs for each page name.
 */
package mobi.zennora.toolboxlibrary.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.caldador.booster.AppContext;
import org.norralor.analyticssdk.AnalyticsIntentService;

/**
 * The app's event log: each event goes to the analytics service, which stores it and uploads it
 * with the other pending events. The event name is the action, the property the label.
 */
public class EventLogger {

    static final String CATEGORY = "category_event";

    /**
     * Start times on the elapsed-realtime clock, keyed by page name; a second start for the same
     * page overwrites the first.
     */
    private static final Map<String, Long> pageStarts = new ConcurrentHashMap<>();

    public static void logEvent(String event, String property) {
        logEventWithValue(event, property, null, null);
    }

    public static void logEvent(String event, String property, Long value) {
        logEventWithValue(event, property, value, null);
    }

    public static void logEventWithValue(String event, String property, Long value) {
        logEventWithValue(event, property, value, null);
    }

    public static void logEventWithValue(String event, String property, Long value, String userId) {
        Context context = AppContext.get();
        // Without an application context the event is dropped silently.
        if (context == null) {
            return;
        }
        AnalyticsIntentService.trackEvent(context, CATEGORY, event, property,
                value == null ? null : String.valueOf(value), userId);
    }

    /**
     * Logs the event and asks for the pending events to be uploaded now.
     */
    public static void reportEvent(String event, String property, Long value, String userId) {
        logEventWithValue(event, property, value, userId);
        Context context = AppContext.get();
        if (context != null) {
            AnalyticsIntentService.requestUploadEvents(context, true);
        }
    }

    public static void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    /**
     * Logs "PageView" with the page as property and the time shown in ms as value.
     */
    public static void onPageEnd(String page) {
        // remove makes each start count once, so an end without a start, or a second end, logs
        // nothing. For example, a start at 10000 ms and an end at 12500 ms log a value of 2500.
        Long start = pageStarts.remove(page);
        if (start != null) {
            logEventWithValue("PageView", page, SystemClock.elapsedRealtime() - start, null);
        }
    }
}
