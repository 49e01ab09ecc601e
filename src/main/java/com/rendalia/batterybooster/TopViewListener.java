/*
 * TopView reads battery figures through getBatteryInfo and calls removeTopView(true) from its
 * close button.
 */
package com.rendalia.batterybooster;

/**
 * What the charging overlay asks of its owner: the current battery state, and to be taken down.
 */
public interface TopViewListener {
    BatteryInfo getBatteryInfo();

    void removeTopView(boolean never);
}
