/* Stand-in for mobi.zennora.adlibrary.YellowPlacements (ad mediation SDK): placements. */
package mobi.zennora.adlibrary;

/**
 * The Yellow app's placements.
 */
public enum YellowPlacements implements AdPlacement {
    yellow_clean_ball,
    yellow_battery_when_lock_screen,
    yellow_battery_gift_box,
    yellow_gift_box,
    yellow_icon_one,
    yellow_icon_two,
    yellow_result_bottom,
    yellow_locker_when_lockscreen,
    yellow_locker_when_messagebox,
    yellow_standby_guard,
    yellow_new_app_lock_bottom
}
