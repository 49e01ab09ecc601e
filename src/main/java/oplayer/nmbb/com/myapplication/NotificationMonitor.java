/*
 * Notification listener service that holds back notifications from the apps the user picked and
 * shows one ongoing summary in their place. Each posted, non-ongoing notification passes through
 * filter and then getData. getData records its title, text, icon and content intent in the static
 * list, cancels the original and redraws the summary with updateNotification. State shared with
 * NotificationActivity is static: list holds the entries, and filterValue becomes -1 whenever an
 * installed package is in LogEvent.appList. While filterValue is -1, holding, delete handling and
 * summary posting stop. Other screens edit list by sending "notification.delete" broadcasts.
 */
package oplayer.nmbb.com.myapplication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NotificationMonitor extends NotificationListenerService {

	private NotificationManager notificationManager;
	private SharedPreferences sp;
	/**
	 * 0 normally, -1 while some installed package appears in LogEvent.appList. It is reset on
	 * create and destroy and recomputed on every posted notification.
	 */
	public static int filterValue= 0;
	@Override
	public void onCreate() {
		super.onCreate();
		// Static fields outlive a service instance within the process, so each new instance starts
		// from 0.
		filterValue = 0;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		sp = getSharedPreferences("notificationapp", Context.MODE_PRIVATE);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("notification.delete");
		// only this app's own senders hold the permission
		registerReceiver(deleteReceiver, filter, getPackageName() + ".permission.NOTIFICATION_DELETE", null);
		
		// ThreadManager prepares the preferences here only while "isFirstStartApp" is unset or
		// true.
		if(sp.getBoolean("isFirstStartApp", true)){
			ThreadManager.getInstance().initSp(NotificationMonitor.this);
		}
		startFilter();
	}
	
	/**
	 * If any installed package is in LogEvent.appList, sets filterValue to -1 and posts nothing.
	 * Otherwise it posts the empty-state summary through start, which itself respects the master
	 * switch.
	 */
	private void startFilter() {
		ArrayList<String> arrayList = LogEvent.getInstance().appList;
		List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo info = packageInfos.get(i);
			if(arrayList.contains(info.packageName)){
				filterValue = -1;
				return;
			}
		}
		filterValue = 0;
		start();
	}
	
	public static ArrayList<HistoryBean>list = new ArrayList<HistoryBean>();
	/**
	 * Position -1 clears the list. Position -2 removes every entry whose packname matches the
	 * extra ignoring case; a missing packname matches nothing, because equalsIgnoreCase(null) is
	 * false. Position 0 or more removes that index, or clears the whole list when the index is
	 * past the end. Other negative values are ignored, and every handled case redraws the summary.
	 */
	BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(filterValue==-1)return;
			int position  = intent.getIntExtra("position", 0);
			if(position==-1){
				list.clear();
				updateNotification();
			}else if (position==-2) {
				String packname = intent.getStringExtra("packname");
				Iterator<HistoryBean> iterator = list.iterator();
				while(iterator.hasNext()){
					HistoryBean bean = iterator.next();
					if(bean.packname.equalsIgnoreCase(packname)){
						iterator.remove();
					}
				}
				updateNotification();
			}else if (position >= 0) {
				if(position >= list.size()){
					list.clear();
				}else {
					list.remove(position);
				}
				updateNotification();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(deleteReceiver);
		notificationManager.cancel(1111);
		list.clear();
		filterValue = 0;
	}
	
	/**
	 * Repeats the package scan on every post, so installing or removing a listed package takes
	 * effect at the next notification. getData runs only when filterValue stays 0 and the master
	 * switch is on, which is the default.
	 */
	private void filter(StatusBarNotification sbn){
		ArrayList<String> arrayList = LogEvent.getInstance().appList;
		List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo info = packageInfos.get(i);
			if(arrayList.contains(info.packageName)){
				filterValue = -1;
				return;
			}
		}
		filterValue = 0;
		SharedPreferences sp = getSharedPreferences("notificationapp", Context.MODE_PRIVATE);
		if(sp.getBoolean("notification_toggle", true))
		getData(sbn);
	}
	
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Ongoing notifications are skipped, including this service's own summary, which carries
		// FLAG_ONGOING_EVENT.
		if(sbn.isOngoing()) return;
		filter(sbn);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
		onNotificationPosted(sbn);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
		
	}

	/**
	 * Splits the "appname" string written by doSp into labels, defaulting to "aa,aa". Empty pieces
	 * left by a leading comma stay in the result, and later matching is exact and case-sensitive.
	 */
	public ArrayList<String> getSp() {
		ArrayList<String> names = new ArrayList<String>();
		String sp_app_name = sp.getString("appname", "aa,aa");
		String[] strings= sp_app_name.split(",");
		for (int i = 0; i < strings.length; i++) {
			String string = strings[i];
			names.add(string);
		}
		return names;
	}
	
	public void getData(StatusBarNotification sbn ){
		ArrayList<String> sp_list = getSp();

		String package_name = sbn.getPackageName();
		Notification notification = sbn.getNotification();
		Bundle extras = notification.extras;
		int id = sbn.getId();
		
		String title = text(extras.getCharSequence(Notification.EXTRA_TITLE));
		String content = text(extras.getCharSequence(Notification.EXTRA_TEXT));
		
		// Notifications with neither title nor text are left alone.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content))return;
		
		boolean isExist = false;
		
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = null;
		String appName = null;
		
		// If the package has no ApplicationInfo, or its label is not in the stored list, the
		// method returns and the original notification stays.
		try {
			packageManager = getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(package_name, 0);
			appName = applicationInfo.loadLabel(packageManager).toString();
			boolean contains = sp_list.contains(appName);
			if(!contains)return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// An entry with the same id and package is updated in place, with every match refreshed;
		// only when none matches is a new entry inserted at the front.
		for (int j = 0; j < list.size(); j++) {
			HistoryBean historyBean = list.get(j);
			if(id==historyBean.id && package_name.equals(historyBean.packname)){
				isExist=true;
				historyBean.data = sbn.getPostTime();
				historyBean.pendingIntent = notification.contentIntent;
				historyBean.title = title;
				historyBean.content = content;
			}
		}
		if(!isExist){
			HistoryBean historyBean = new HistoryBean();
			historyBean.name = appName;
			historyBean.drawable = applicationInfo.loadIcon(packageManager);
			historyBean.data = sbn.getPostTime();
			historyBean.id = id;
			historyBean.pendingIntent = notification.contentIntent;
			historyBean.title = title;
			historyBean.content = content;
			historyBean.packname = applicationInfo.packageName;
			
			list.add(0, historyBean);
		}
		
		Collections.sort(list, new ListSort());
		updateNotification();//修改对象
		
		// Sent after the list and summary are updated, so receivers see the new entry.
		sendBroadcast(new Intent("notificition.come"));
		
		// The original is withdrawn by key on API 21 and above, and by package, tag and id below
		// that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cancelNotification(sbn.getKey());
		} else {
			cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
		}
	}
	
	/**
	 * Posts the hint-only summary under id 1111, but only when the master switch is on.
	 */
	public void start(){
		SharedPreferences sp = getSharedPreferences("notificationapp", Context.MODE_PRIVATE);
		if(!sp.getBoolean("notification_toggle", true)){
			return;
		}
			Notification notification =new Notification(R.drawable.mnmn_bell, null, 500);
			RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.mnmn_remote_view);
			remoteViews.setViewVisibility(R.id.notificition_hint, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.notificition_have_content, View.GONE);
			
			Intent mIntent = new Intent(NotificationMonitor.this,HistoryActivity.class);
			PendingIntent pi = PendingIntent.getActivity(NotificationMonitor.this, 200, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent =pi;
			notification.contentView = remoteViews;
			notification.flags|=Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(1111, notification);
	}
	
	
	 /**
	  * Rebuilds the summary from scratch under id 1111. An empty list falls back to start, which
	  * posts nothing while the switch is off. Otherwise it shows the count and the icons of up to
	  * the first three entries, plus a fourth "more" image once there are more than three.
	  * Example: 5 entries give text formatted with 5, icons of entries 0 to 2, and
	  * mnmn_remoteview_more in the fourth slot.
	  */
	 final void  updateNotification() {
		notificationManager.cancel(1111);
		Notification notification =new Notification(R.drawable.mnmn_bell, null, 100);
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.mnmn_remote_view);
		if(list.size()==0){
			start();
		}else {
			String string = getResources().getString(R.string.mnmn_notification_remote_text);
			remoteViews.setViewVisibility(R.id.title_tv_tv, View.VISIBLE);
			if(list.size()==1){
				String format = String.format(string, 1);
				remoteViews.setTextViewText(R.id.title_tv_tv, format);
				Bitmap icon = bitmap(list.get(0).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima1, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima1, icon);
				remoteViews.setViewVisibility(R.id.remoteview_ima2, View.GONE);
				remoteViews.setViewVisibility(R.id.remoteview_ima3, View.GONE);
				remoteViews.setViewVisibility(R.id.remoteview_ima4, View.GONE);
			}else if (list.size()==2) {
				String format = String.format(string, 2);
				remoteViews.setTextViewText(R.id.title_tv_tv, format);
				Bitmap icon = bitmap(list.get(0).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima1, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima1, icon);
				Bitmap icon1 = bitmap(list.get(1).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima2, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima2, icon1);
				remoteViews.setViewVisibility(R.id.remoteview_ima3, View.GONE);
				remoteViews.setViewVisibility(R.id.remoteview_ima4, View.GONE);
			}else if (list.size()==3) {
				
				String format = String.format(string, 3);
				remoteViews.setTextViewText(R.id.title_tv_tv, format);
				Bitmap icon = bitmap(list.get(0).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima1, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima1, icon);
				Bitmap icon1 = bitmap(list.get(1).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima2, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima2, icon1);
				Bitmap icon2 = bitmap(list.get(2).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima3, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima3, icon2);
				remoteViews.setViewVisibility(R.id.remoteview_ima4, View.GONE);
			}else if(list.size()>3){
				
				String format = String.format(string, list.size());
				remoteViews.setTextViewText(R.id.title_tv_tv, format);
				Bitmap icon = bitmap(list.get(0).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima1, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima1, icon);
				Bitmap icon1 = bitmap(list.get(1).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima2, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima2, icon1);
				Bitmap icon2 = bitmap(list.get(2).drawable);
				remoteViews.setViewVisibility(R.id.remoteview_ima3, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.remoteview_ima3, icon2);
				remoteViews.setViewVisibility(R.id.remoteview_ima4, View.VISIBLE);
				remoteViews.setImageViewResource(R.id.remoteview_ima4, R.drawable.mnmn_remoteview_more);
			}
			
			Intent mIntent = new Intent(NotificationMonitor.this,HistoryActivity.class);
			PendingIntent pi = PendingIntent.getActivity(NotificationMonitor.this, 200, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent =pi;
			notification.contentView = remoteViews;
			notification.flags|=Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(1111, notification);
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}

	/**
	 * Null-tolerant conversion: a missing extra gives null, which TextUtils.isEmpty treats as
	 * empty.
	 */
	private static String text(CharSequence value) {
		return value == null ? null : value.toString();
	}

	/**
	 * An app icon as a bitmap for the RemoteViews; adaptive and vector icons are drawn into one.
	 */
	private static Bitmap bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1; the outer max with 1 keeps createBitmap's
		// width and height positive.
		int size = Math.max(1, Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
	
}
