/*
 * Receives either the result of a version check or an error code and message.
 */
package mobi.caldador.booster.upgrade;

/**
 * The answer of a version check (VersionChecker.checkVersion).
 */
public interface CheckCallback {

    void onResult(boolean hasNewVersion, VersionInfo info);

    void onError(int code, String msg);
}
