package mobi.melvono.boostball.config;

/**
 * Result of a config fetch.
 */
public interface ConfigCallback {
    void onSuccess(ConfigResult configResult);

    void onFailed();

    void onNoUpdate();
}
