/*
 * Receives broadcasts that open or close a "door" for two config types: the app-config pair goes
 * to ConfigManager and the upgrade-config pair to ConfigLoader. A null intent or any other action
 * does nothing.
 */
package mobi.zennora.toolboxlibrary.config.door;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.ConfigManager;

/**
 * Door配置接收器
 */

public class DoorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Putting the constant on the left keeps a null action from throwing; a null action
            // simply matches nothing.
            if ("mobi.caldador.booster.toolboxlibrary.ACTION_OPEN_DOOR_APP_CONFIG".equals(action)) {
                ConfigManager.openDoor(context);
            } else if ("mobi.caldador.booster.toolboxlibrary.ACTION_CLOSE_DOOR_APP_CONFIG".equals(action)) {
                ConfigManager.closeDoor(context);
            }else if ("mobi.caldador.booster.toolboxlibrary.ACTION_OPEN_DOOR_UPGRADE_CONFIG".equals(action)) {
                ConfigLoader.openDoor(context);
            }else if ("mobi.caldador.booster.toolboxlibrary.ACTION_CLOSE_DOOR_UPGRADE_CONFIG".equals(action)) {
                ConfigLoader.closeDoor(context);
            }

        }
    }
}
