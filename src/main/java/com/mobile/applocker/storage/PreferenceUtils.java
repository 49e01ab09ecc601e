package com.mobile.applocker.storage;

/**
 * The preferences reader under its other name; see {@link com.mobile.applocker.common.PreferenceUtils}.
 */
public class PreferenceUtils extends com.mobile.applocker.common.PreferenceUtils {
}
