/* Stand-in for the APX native ad SDK's listener (nativesdk.ad.adsdk.app, obfuscated name e). */
package nativesdk.ad.adsdk.app;

import java.util.List;

import nativesdk.ad.adsdk.b.a.a.b;

/**
 * Told how the SDK start and a raw-ad request went. Callers implement the start half (onError,
 * onAlreadyReady) or the raw-data half, so every method has an empty default.
 */
public interface e {
    default void onError(int errorCode) {
    }

    default void onAlreadyReady() {
    }

    default void onLoadRawDataStart() {
    }

    default void onLoadRawDataSuccess(List<b> ads) {
    }

    default void onLoadRawDataFail(Error error) {
    }
}
