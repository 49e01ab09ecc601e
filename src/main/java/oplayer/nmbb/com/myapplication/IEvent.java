/*
 * Receiver for the five user-action events that LogEvent forwards. Each takes three string
 * arguments, which the shown callers pass as null.
 */
package oplayer.nmbb.com.myapplication;

public interface IEvent {
    //清除所有
    void Click_Notification_Clean(String first, String second, String third);

    //点开通知栏
    void Click_Notification_Open(String first, String second, String third);

    //点击设置按钮
    void Click_Notification_Setting(String first, String second, String third);

    void Muting_Notificationn_Close(String first, String second, String third);

    void Muting_Notificationn_Open(String first, String second, String third);

}
