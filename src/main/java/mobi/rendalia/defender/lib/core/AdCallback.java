package mobi.rendalia.defender.lib.core;

/**
 * What the monitors ask of the service.
 */
public interface AdCallback {
    void requestAd();

    void onAdClicked();

    void onAdClosed();
}
