package com.google.android.gms.fc.core.annotation;

/**
 * Marks a class of the charge-screen SDK's public API, kept under its name.
 */
public interface NotProguard {
}
