/* Stand-in for mobi.zennora.adlibrary.WifiPlacements (ad mediation SDK): placements. */
package mobi.zennora.adlibrary;

/**
 * The Wifi (standard) app's placements.
 */
public enum WifiPlacements implements AdPlacement {
    messageBoxAd,
    battery_gift_box,
    battery_when_lockscreen,
    giftbutton,
    locker_when_lockscreen,
    locker_when_messagebox,
    main_wiwi,
    mainbottom,
    resultpagetop,
    wificlosed,
    wifilisttop,
    float_window,
    wifi_clean,
    standby_guard,
    wifi_notification,
    new_app_lock_bottom
}
