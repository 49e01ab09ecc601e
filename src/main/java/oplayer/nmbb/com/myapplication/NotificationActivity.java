/*
 * Screen that lists installed apps so the user can choose whose notifications get held, and that
 * turns the whole feature on or off. On every resume it reloads the app list through
 * ThreadManager. ThreadManager calls back onOver, possibly off the UI thread, with the beans that
 * MyAdapter shows. The master switch and the chosen app labels live in the "notificationapp"
 * preferences, which NotificationMonitor reads back. The screen also touches NotificationMonitor's
 * static list and filterValue directly. If this app is not an enabled notification listener, the
 * screen hands off to GuidActivity.
 */
package oplayer.nmbb.com.myapplication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity implements ThreadManager.InitDataOverListener{
	View cover_view;
	ListView listView;
	ProgressBar progressBar;
	ImageView toggle;
	NotificationManager notificationManager;
	MyAdapter myAdapter;
	/**
	 * Backing data for MyAdapter, which reads this field directly; onOver only clears and refills
	 * it, so the field itself is never reassigned.
	 */
	ArrayList<AppInfoBean>list = new ArrayList<AppInfoBean>();
	/**
	 * Opened in initView, so onResume and the click handlers depend on onCreate having run
	 * initView first.
	 */
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnmn_activity_notification);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initView();
	}
	@Override
	protected void onResume() {//在onResume修改view的状态
		super.onResume();
		// The load starts before the listener check, so it also runs when the screen is about to
		// finish and go to GuidActivity.
		initData();
		if(!isEnabled()){
			startActivity(new Intent(NotificationActivity.this, GuidActivity.class));
			finish();
		}
		// The switch look is rebuilt from the stored flag on every resume; a missing key counts as
		// on, because the default is true.
		if(sp.getBoolean("notification_toggle", true)){
			cover_view.setVisibility(View.GONE);
			toggle.setBackgroundResource(R.drawable.mnmn_notification_open);
		}else {
			cover_view.setVisibility(View.VISIBLE);
			toggle.setBackgroundResource(R.drawable.mnmn_notification_stop);
		}
	}
	private void initData() {
		// Stays visible until onOver hides it.
		progressBar.setVisibility(View.VISIBLE);
		// The listener must be set before initList, so the finished load reports back to this
		// instance.
		ThreadManager.getInstance().setInitDataOverListener(this);
		ThreadManager.getInstance().initSp(NotificationActivity.this);
		ThreadManager.getInstance().initList(NotificationActivity.this);
	}
	
	private void initView() {
		sp = getSharedPreferences("notificationapp", Context.MODE_PRIVATE);
		listView = (ListView) findViewById(R.id.notification_listview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		toggle = (ImageView) findViewById(R.id.notification_toggle);
		RelativeLayout toggle_bar = (RelativeLayout) findViewById(R.id.toggle);
		cover_view = findViewById(R.id.cover_view);
		
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		toggle_bar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When NotificationMonitor.filterValue is -1, a tap only flips the stored flag and
				// the screen; the summary notification and the held list stay untouched, and no
				// event is logged.
				boolean state = sp.getBoolean("notification_toggle", true);
				if(NotificationMonitor.filterValue==-1){
					if(state){
						sp.edit().putBoolean("notification_toggle", false).commit();
						cover_view.setVisibility(View.VISIBLE);
						toggle.setBackgroundResource(R.drawable.mnmn_notification_stop);
					}else {
						sp.edit().putBoolean("notification_toggle", true).commit();
						cover_view.setVisibility(View.INVISIBLE);
						toggle.setBackgroundResource(R.drawable.mnmn_notification_open);
					}
					return;
				}
				// Otherwise, switching off cancels id 1111, the same summary id that
				// NotificationMonitor posts, and empties its static held list. Switching on
				// reposts the empty-state summary through start.
				if(state){
					LogEvent.getInstance().Muting_Notificationn_Close("The  notificatin is close!!!", null, null);
					sp.edit().putBoolean("notification_toggle", false).commit();
					cover_view.setVisibility(View.VISIBLE);
					toggle.setBackgroundResource(R.drawable.mnmn_notification_stop);
					notificationManager.cancel(1111);
					NotificationMonitor.list.clear();
				}else {
					LogEvent.getInstance().Muting_Notificationn_Open("The  notificatin is open!!!", null, null);
					sp.edit().putBoolean("notification_toggle", true).commit();
					cover_view.setVisibility(View.INVISIBLE);
					toggle.setBackgroundResource(R.drawable.mnmn_notification_open);
					start();
				}
			}
		});
		
		// Giving cover_view a click listener makes it clickable, so it takes the taps it receives
		// itself.
		cover_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("===","=====");
			}
		});
		
	}
	
	/**
	 * Posts the ongoing hint-only summary under id 1111, the same id and layout that
	 * NotificationMonitor.start uses, so each replaces the other. Tapping it opens
	 * HistoryActivity, and FLAG_ONGOING_EVENT keeps it from being swiped away.
	 */
	public void start(){
		String text = getResources().getString(R.string.mnmn_notification_remote_hint);
		Notification notification =new Notification(R.drawable.mnmn_bell, text, 2000);
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.mnmn_remote_view);
		remoteViews.setViewVisibility(R.id.notificition_hint, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.notificition_have_content, View.GONE);
		
		Intent mIntent = new Intent(NotificationActivity.this,HistoryActivity.class);
		PendingIntent pi = PendingIntent.getActivity(NotificationActivity.this, 200, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent =pi;
		notification.contentView = remoteViews;
		notification.flags|=Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(1111, notification);
	}
	
	/**
	 * Reads the colon-separated list of enabled listener components from secure settings and
	 * returns true if any entry belongs to this package. An empty or null setting, or entries that
	 * fail to parse, give false. Example: "x/x.S:y/y.T" is true only when the package name is x or
	 * y.
	 */
	private boolean isEnabled() {
		String pkgName = getPackageName();
		final String flat = Settings.Secure.getString(getContentResolver(),"enabled_notification_listeners");
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) {
					if (TextUtils.equals(pkgName, cn.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Keeps the held app labels as one comma-joined string under "appname", which starts as
	 * "aa,aa" when unset. Adding appends ",name", even if that name is already there. Removing
	 * splits on commas and rebuilds the string, dropping every entry equal to name ignoring case.
	 * Example: removing Mail from "aa,aa,Mail" gives ",aa,aa", whose leading empty piece survives
	 * a later split.
	 */
	void doSp(boolean add,String appname){
		if(add){
			String sp_app_name = sp.getString("appname","aa,aa");
			sp_app_name += ","+appname;
			sp.edit().putString("appname", sp_app_name).commit();
		}else {
			String sp_app_name = sp.getString("appname","aa,aa");
			String[]app1= sp_app_name.split(",");
			sp_app_name = "";
			for (String string : app1) {
				if(!string.equalsIgnoreCase(appname)){
					sp_app_name+=","+string;
				}
			}
			sp.edit().putString("appname", sp_app_name).commit();
		}
	}
	
	/**
	 * Binds each AppInfoBean to a row. getItem and getItemId return null and 0, so row data is
	 * reached only by position in list.
	 */
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AppInfoBean bean = list.get(position);
			
			final ViewHolder tag;
			
			// New rows get a ViewHolder in their tag; recycled rows reuse it, which skips repeated
			// findViewById calls.
			if(convertView==null){
				convertView = View.inflate(NotificationActivity.this, R.layout.mnmn_listview_item, null);
				ImageView app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
				ImageView app_isShield = (ImageView) convertView.findViewById(R.id.app_isShield);
				TextView app_name = (TextView) convertView.findViewById(R.id.app_name);
				RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.app_stop);
				
				ViewHolder holder = new ViewHolder();
				holder.app_icon = app_icon;
				holder.app_isShield = app_isShield;
				holder.app_name = app_name;
				holder.relativeLayout = relativeLayout;
				
				convertView.setTag(holder);
			}
			tag = (ViewHolder) convertView.getTag();
			
			tag.app_name.setText(bean.name);
			tag.app_icon.setBackgroundDrawable(bean.icon);
			if(bean.isShield){
				tag.app_isShield.setBackgroundResource(R.drawable.mnmn_stop_app);
			}else {
				tag.app_isShield.setBackgroundResource(R.drawable.mnmn_no_stop_app);
			}
			
			// The listener is replaced on every bind and captures this position's bean and holder,
			// so a recycled row always acts on the bean it currently shows.
			tag.relativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unshielding broadcasts "notification.delete" with position -2 and the
					// package name. NotificationMonitor then drops every held entry from that
					// package, and the label leaves the stored list.
					if(bean.isShield){
						tag.app_isShield.setBackgroundResource(R.drawable.mnmn_no_stop_app);
						
						Intent intent = new Intent();
						intent.setAction("notification.delete");
						intent.putExtra("position", -2);
						intent.putExtra("packname", bean.packageName);
						sendBroadcast(intent);
						
						bean.isShield=false;
						doSp(false, bean.name);
					}else {
						// Shielding only adds the label; NotificationMonitor.getData checks the
						// list on each new post, so only later notifications are held.
						tag.app_isShield.setBackgroundResource(R.drawable.mnmn_stop_app);
						bean.isShield=true;
						doSp(true, bean.name);
					}
				}
			});
			return convertView;
		}
	}
	
	class ViewHolder{
		public ImageView app_icon;
		public ImageView app_isShield;
		public TextView app_name;
		public RelativeLayout relativeLayout;
	}

	@Override
	public void onOver(final ArrayList<AppInfoBean> list) {
		runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.GONE);
				NotificationActivity.this.list.clear();
				NotificationActivity.this.list.addAll(list);
				myAdapter = new MyAdapter();
				listView.setAdapter(myAdapter);
			}
		});
	}
	
}
