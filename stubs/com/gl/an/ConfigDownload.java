/* Stand-in for com.gl.an.ConfigDownload (leritas config download). */
package com.gl.an;

/** A config download's result. */
public class ConfigDownload {
    /** Told the time (ms) when a config was downloaded and taken in use. */
    public interface Callback {
        void onSuccess(Long time);
    }
}
