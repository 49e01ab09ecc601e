/*
 * Reacts to package broadcasts by refreshing UI state through EventBus and forwarding the
 * broadcast's action to SwiftBoosterService. For an added package that is among the selected apps
 * and is not this app, it posts a refresh event. For a removal that is not part of an update, it
 * posts a removal event and deletes the package's stored selection entries. Broadcasts that pass
 * the null and format checks end in a startService call, with the package name attached only for
 * additions and full removals.
 */
package mobi.caldador.booster.gameinstallbroadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.engine.apps.SelectedAppManager;
import mobi.caldador.booster.event.PackageChangeEvent;
import mobi.caldador.booster.service.SwiftBoosterService;

import org.greenrobot.eventbus.EventBus;

public class PackageInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}

		if (intent.getDataString() == null) {
			return;
		}

		String pnName = null;

		// The service intent copies the incoming action, so the service sees the same action; any
		// other action is forwarded with no packageName extra.
		Intent serviceIntent = new Intent(context, SwiftBoosterService.class);
		serviceIntent.setAction(intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

			// Package broadcasts carry data like "package:com.example.app", so element 1 after
			// splitting on ':' is the package name. Data with no ':' ends the broadcast with no
			// service start.
			if (intent.getDataString().split(":").length > 1) {
				pnName = intent.getDataString().split(":")[1];
				// The refresh event (null name, code 1) needs at least one selected app, this
				// package among them, and a package other than this app.
				if(SelectedAppManager.instance.getSelectedCount()>0 && SelectedAppManager.instance.isSelected(pnName) &&
						!pnName.equals(context.getApplicationInfo().packageName)) {
					AppLog.log("PackageInstallReceiver", "//发送消息通知主页刷新ui");
					EventBus.getDefault().post(new PackageChangeEvent(null, 1));
				}	
			} else {
				return;
			}

			serviceIntent.putExtra("packageName", pnName);
		}

		// For a removal, stored records for the package are cleared before the service is started.
		// An update in place (a removal flagged as replacing) keeps them.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			if (intent.getDataString().split(":").length > 1) {
				pnName = intent.getDataString().split(":")[1];
			} else {
				return;
			}
			// The removal event carries the package name with code 2 and is posted before the
			// stored records are cleared.
			EventBus.getDefault().post(new PackageChangeEvent(pnName, 2));
			clearPackageRecords(pnName, context);
			serviceIntent.putExtra("packageName", pnName);
		}

		AppLog.log("jdoe", "package install receive", intent.getAction());
		context.startService(serviceIntent);

	}

	/**
	 * Clears the package from two stores. In the "white_list" set of flattened ComponentName
	 * strings, every entry of that package is dropped. In PreferenceStore's preferences, the key
	 * named after the package is removed. Both edits use apply(), so they are written
	 * asynchronously.
	 */
	private void clearPackageRecords(String pnName, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("white_list", Context.MODE_PRIVATE);
		// Work on a copy: the set returned by getStringSet must not be modified in place
		Set<String> mComponentNameStringSet = new HashSet<String>(sharedPreferences.getStringSet("selected_app_componentName_set", new HashSet<String>()));
		Iterator<String> iterator = mComponentNameStringSet.iterator();

		while (iterator.hasNext()) {
			String next = iterator.next();
			ComponentName mComponentName = ComponentName.unflattenFromString(next);
			// Only the package part is compared, so all components of the app go: "com.a/.Main"
			// and "com.a/.Game" are both removed for "com.a".
			if (mComponentName.getPackageName().equals(pnName)) {
				iterator.remove();
			}
		}
		context.getSharedPreferences("white_list", Context.MODE_PRIVATE).edit().putStringSet("selected_app_componentName_set", mComponentNameStringSet).apply();
		PreferenceStore.getPreferences(context).edit().remove(pnName).apply();
	}
}
