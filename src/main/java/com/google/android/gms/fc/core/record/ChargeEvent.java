/*
 * Event kinds. Each name forms part of ChargeRecord's count_ and time_ preference keys.
 */
package com.google.android.gms.fc.core.record;

/**
 * Events whose count and last time ChargeRecord keeps.
 */
public enum ChargeEvent {
    SHOW_ACTIVITY
}
