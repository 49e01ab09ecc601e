/* Stand-in for mobi.zennora.adlibrary.LitePlacements (ad mediation SDK): placements. */
package mobi.zennora.adlibrary;

/**
 * The Wifi Lite app's placements.
 */
public enum LitePlacements implements AdPlacement {
    wifi_lite_float_banner,
    wifi_lite_exit_banner,
    lite_wifi_actionbar_gift,
    lite_wifi_list_top,
    lite_wifi_list_bottom,
    lite_wifi_connect_full_screen,
    lite_result_top_large,
    lite_find_free_wifi_full_screen,
    lite_news_list_banner1,
    lite_news_list_banner2,
    lite_news_list_banner3,
    lite_news_list_banner4,
    lite_news_detail_top_banner,
    lite_news_detail_bottom_large,
    lite_news_levitate_ball,
    lite_news_into_full_screen,
    lite_battery_when_lockscreen,
    lite_battery_gift_box,
    lite_unclock_and_clean_memory,
    lite_notification_together,
    lite_stand_by_guard,
    lite_wifi_levitate_ball
}
