/* Stand-in for mobi.zennora.adlibrary.KeyboardPlacements (ad mediation SDK): placements. */
package mobi.zennora.adlibrary;

/**
 * The keyboard app's placements.
 */
public enum KeyboardPlacements implements AdPlacement {
    battery_gift_box,
    battery_when_lockscreen,
    locker_when_lockscreen,
    locker_when_messageBox,
    keyboard_emotion,
    keyboard_link,
    keyboard_clean,
    keyboard_standbyguard,
    keyboard_skin_mid,
    keyboard_skin_bottom,
    keyboard_sticker_bottom,
    keyboard_gift,
    keyboard_notification,
    keyboard_clean_inapp,
    keyboard_newapplockbuttom
}
