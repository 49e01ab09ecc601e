package mobi.rendalia.defender.lib.callback;

import mobi.rendalia.defender.lib.config.ConfigData;

/**
 * Result of a config fetch.
 */
public interface ConfigCallback {
    void onSuccess(ConfigData data);

    void onFailure();
}
