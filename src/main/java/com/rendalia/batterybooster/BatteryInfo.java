package com.rendalia.batterybooster;

/**
 * Battery state shown by the overlay: plug type, level and scale, and the estimated seconds left
 * until full.
 */
public class BatteryInfo {
    public int type;
    public int current;
    public int total = 100;
    public double estimate;
}
