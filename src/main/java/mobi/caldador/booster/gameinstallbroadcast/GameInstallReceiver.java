/*
 * Reacts to package install and removal broadcasts by posting a PackageChangeEvent on the default
 * EventBus. An install is reported with a null name and code 1, and only when InstalledGameChecker
 * has games, counts the package as one, and the package is not this app itself. A removal that is
 * not an in-place update is reported with the package name and code 2. forgetRemovedPackage then
 * drops that package from the stored white list and from PreferenceStore.
 */
package mobi.caldador.booster.gameinstallbroadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.event.PackageChangeEvent;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.game.data.InstalledGameChecker;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收安装和卸载app 的 broadcast
 */
public class GameInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string carries the package name, so without it neither branch can act.
        if (intent == null|| intent.getAction() == null||intent.getDataString()==null) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // A data string such as package:com.example.game splits into package and
            // com.example.game, so index 1 holds the name.
            String[] pkgString = intent.getDataString().split(":");
            if (pkgString.length <= 1) return;
            String pkgName = pkgString[1];
            // The cheap count check runs first, so isGame is skipped while no games are known.
            if(InstalledGameChecker.INSTANCE.getGameCount()>0&&InstalledGameChecker.INSTANCE.isGame(pkgName)&& !pkgName.equals(context.getApplicationInfo().packageName)){
                AppLog.log("GameInstallReceiver", "//发送消息通知主页刷新ui");
                //发送游戏变更通知
                EventBus.getDefault().post(new PackageChangeEvent(null,1));

            }

        }
        // Every removal is reported, game or not, and the package name is passed so listeners know
        // which one left. An update in place (a removal flagged as replacing) is no removal.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            String[] pkgString = intent.getDataString().split(":");
            if (pkgString.length > 1) {
                String pkgName = pkgString[1];
                //发送游戏变更通知
                EventBus.getDefault().post(new PackageChangeEvent(pkgName,2));
                forgetRemovedPackage(pkgName, context);

            }
        }

    }


    private void forgetRemovedPackage(String pkgName, Context context) {
        // The set returned by getStringSet must not be changed in place, so its entries are copied
        // into a new HashSet first.
        Set<String> componentNames = new HashSet<String>(context.getSharedPreferences("white_list", Context.MODE_PRIVATE)
                .getStringSet("selected_app_componentName_set", new HashSet<String>()));
        Iterator<String> it = componentNames.iterator();
        while (it.hasNext()) {
            String componentName = it.next();
            // Entries are flattened component names such as com.example.game/.MainActivity, and
            // their package part is compared with the removed one.
            if (ComponentName.unflattenFromString(componentName).getPackageName().equals(pkgName)) {
                it.remove();
            }
        }
        context.getSharedPreferences("white_list", Context.MODE_PRIVATE).edit().
                putStringSet("selected_app_componentName_set", componentNames)
                .apply();
        // PreferenceStore keeps a value keyed by the package name itself, so that entry is removed
        // as well.
        PreferenceStore.getPreferences(context).edit().remove(pkgName).apply();

    }
}
