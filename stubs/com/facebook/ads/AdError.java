/* Stand-in for Facebook Audience Network 4.x (com.facebook.ads.AdError), an ad SDK. */
package com.facebook.ads;

/**
 * Why a load failed. The stand-in only ever reports "No Fill".
 */
public class AdError {
    /**
     * No error code here, unlike Audience Network's getErrorCode.
     */
    static final AdError NO_FILL = new AdError("No Fill");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
