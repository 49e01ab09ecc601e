/*
 * Each IEvent callback logs one event under its own name, with only the first argument as the
 * value; the second and third are dropped. The clean, open and setting clicks and the two mute
 * switches all go the same way through EventLogger.logEvent.
 */
package mobi.caldador.booster;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import oplayer.nmbb.com.myapplication.IEvent;

/**
 * The notification box's event hook: the box's clicks and mute switches go to the booster's event log.
 */
public class NoticeEventLogger implements IEvent {

    @Override
    public void Click_Notification_Clean(String first, String second, String third) {
        EventLogger.logEvent("Click_Notification_Clean", first);
    }

    @Override
    public void Click_Notification_Open(String first, String second, String third) {
        EventLogger.logEvent("Click_Notification_Open", first);
    }

    @Override
    public void Click_Notification_Setting(String first, String second, String third) {
        EventLogger.logEvent("Click_Notification_Setting", first);
    }

    @Override
    public void Muting_Notificationn_Close(String first, String second, String third) {
        // The two Muting_Notificationn methods log under Muting_Notification_Close and
        // Muting_Notification_Open, so the logged names differ from the method names.
        EventLogger.logEvent("Muting_Notification_Close", first);
    }

    @Override
    public void Muting_Notificationn_Open(String first, String second, String third) {
        EventLogger.logEvent("Muting_Notification_Open", first);
    }
}
