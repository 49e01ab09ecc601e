/* Stand-in for mobi.melvono.adlibrary.internal.dot.DotAdEventsListener (in-house ad SDK), the
 * listener the tree's DotAdEventsManager forwards ad events to. */
package mobi.melvono.adlibrary.internal.dot;

import java.util.Map;

/**
 * Receives ad events for the app's analytics.
 */
public interface DotAdEventsListener {
    void sendUAEvent(String action, String category, Long value, Map<String, String> data);
}
