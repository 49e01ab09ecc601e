/*
 * Reuses the lock-screen ad handling of LockScreenAdListener for the message-box ad and adds no
 * behaviour of its own.
 */
package com.mobile.applocker.view.activity;

import mobi.zennora.adlibrary.AdCallback;

/**
 * The lock screen's message-box ad: handled as the lock-screen ad, a loaded ad view goes into the
 * ad container; with no ad it stays empty.
 */
class MessageBoxAdListener extends LockScreenAdListener implements AdCallback {

    MessageBoxAdListener(Lock activity) {
        super(activity);
    }
}
