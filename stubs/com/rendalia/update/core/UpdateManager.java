/* Stand-in for the maker's update module (com.rendalia.update), a sibling module not in the tree. */
package com.rendalia.update.core;

/**
 * The update module's manager; its Wi-Fi hook has no work of its own in this app.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void onWifiConnected() {
    }
}
