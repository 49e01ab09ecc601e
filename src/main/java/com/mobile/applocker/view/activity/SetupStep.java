/*
 * Two values held in SetPassword.step and set by PatternSetCallback.showStep.
 */
package com.mobile.applocker.view.activity;

/**
 * Where the password set-up is: first entry or confirmation.
 */
enum SetupStep {
    INPUT, CONFIRM
}
