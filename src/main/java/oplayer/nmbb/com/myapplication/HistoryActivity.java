/*
 * Shows the captured notifications held in NotificationMonitor.list and lets the user open, swipe
 * away or clear them. onResume and every "notificition.come" broadcast copy that shared list into
 * mlist, which the inner adapter renders through ViewHolder rows. Each removal updates mlist and
 * the empty-state panel, then sends a package-restricted "notification.delete" broadcast carrying
 * the removed position, or -1 when all entries are dropped. A banner ad is loaded only once the
 * screen has been opened a number of times kept in the notificationapp preferences.
 */
package oplayer.nmbb.com.myapplication;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.melvono.adlibrary.internal.utils.MyLog;

public class HistoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Rows shown by the adapter. It holds the same HistoryBean objects as NotificationMonitor.list
     * but is a separate list, so removing from it leaves that list untouched; the delete broadcast
     * reports each removal instead.
     */
    ArrayList<HistoryBean> mlist = new ArrayList<HistoryBean>();
    LinearLayout adLinearLayout;
    HistoryActivity.MyAdapter myAdapter;
    ImageView clear_all_button;
    LinearLayout great_state;
    TextView tv_authority;
    private SharedPreferences sp;

    /**
     * Refills mlist from NotificationMonitor.list on each new-notification broadcast. It hides the
     * empty-state panel and shows clear-all without checking whether the copied list has entries.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<HistoryBean> temp = NotificationMonitor.list;
            mlist.clear();
            for (int i = 0; i < temp.size(); i++) {
                mlist.add(temp.get(i));
            }
            great_state.setVisibility(View.GONE);
            clear_all_button.setVisibility(View.VISIBLE);
            myAdapter.notifyDataSetChanged();
        }
    };
    private ListView listView;
    private Ad bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnmn_activity_history);
        LogEvent.getInstance().Click_Notification_Open(null, null, null);
        initView();
        // Ad gating: mnmn_aleady_appear counts opens and mnmn_ad_appear is the threshold. With the
        // defaults 1 and 3, the first open stores 2 and the second stores 3. The third open finds
        // 3 < 3 false and loads the ad; the counter then stays at 3, so every later open shows it
        // too.
        sp = getSharedPreferences("notificationapp", Context.MODE_PRIVATE);
        int ad_appear = sp.getInt("mnmn_ad_appear", 3);
        int aleady_appear = sp.getInt("mnmn_aleady_appear", 1);

        if (aleady_appear < ad_appear) {
            // commit writes synchronously, so the incremented count is stored before the activity
            // continues.
            sp.edit().putInt("mnmn_aleady_appear", aleady_appear + 1).commit();
        } else {
            initAd();
        }
    }

    public void initAd(){
        //sharePreference
        int ad_id = sp.getInt("AdId", -1);
        // The id falls back to -1, passed as the string "-1", when none was stored through
        // LogEvent.setAdId or initConfig. The parent view group lets the ad library place its view
        // into adLinearLayout, which is already assigned because onCreate calls initView before
        // initAd.
        bannerAd = new Ad.Builder(this.getApplicationContext(), ad_id+"")
                .setParentViewGroup(adLinearLayout)
                .isPreLoad(false)
                .build();
        // loadBannerAd reads bannerAd, so it must run after the builder above.
        loadBannerAd();
    }

    private void initView() {
        listView = ((ListView) findViewById(R.id.history_listview));
        ImageView notification_setting = ((ImageView) findViewById(R.id.notification_setting));
        clear_all_button = ((ImageView) findViewById(R.id.clear_all_button));
        ImageView notification_back = ((ImageView) findViewById(R.id.notification_back));
        myAdapter = new HistoryActivity.MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(this);
        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of the activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notificition.come");
        registerReceiver(receiver, intentFilter);

        great_state = (LinearLayout) findViewById(R.id.great_state);
        tv_authority = ((TextView) findViewById(R.id.should_start_authority));

        notification_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogEvent.getInstance().Click_Notification_Setting(null, null, null);
                Intent intent = new Intent(HistoryActivity.this, NotificationActivity.class);
                startActivity(intent);
                // Finishing means leaving the settings screen does not come back to this list.
                finish();
            }
        });

        clear_all_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogEvent.getInstance().Click_Notification_Clean(null, null, null);
                // Clears only the local copy; the -1 position in the broadcast below signals that
                // every entry was removed.
                clear_all_button.setVisibility(View.GONE);
                mlist.clear();
                great_state.setVisibility(View.VISIBLE);
                myAdapter.notifyDataSetChanged();
                tv_authority.setText(getResources().getText(R.string.mnmn_notification_great_state));
                Intent intent =new Intent();
                intent.setAction("notification.delete");
                // setPackage limits delivery to receivers in this app.
                intent.setPackage(getPackageName());
                intent.putExtra("position",-1);
                sendBroadcast(intent);
            }
        });

        notification_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adLinearLayout = (LinearLayout) findViewById(R.id.adLinearLayout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from scratch on every resume, so entries are not duplicated and removals made
        // elsewhere while paused show up.
        mlist.clear();
        myAdapter.notifyDataSetChanged();
        // Without notification-listener access the list stays empty, and the panel shows the
        // permission prompt text instead.
        if (!isEnabled(this)) {
            great_state.setVisibility(View.VISIBLE);
            tv_authority.setText(getResources().getText(R.string.mnmn_notification_tv_authority_text));
            clear_all_button.setVisibility(View.GONE);
        } else {
            ArrayList<HistoryBean> temp = NotificationMonitor.list;
            for (int i = 0; i < temp.size(); i++) {
                // Inserting at index i into the just-cleared list keeps the source order, the same
                // as appending.
                mlist.add(i, temp.get(i));
            }
            // No notify is needed in this branch, because the list was already reported empty
            // above.
            if (mlist.size() == 0) {
                great_state.setVisibility(View.VISIBLE);
                clear_all_button.setVisibility(View.GONE);
                tv_authority.setText(getResources().getText(R.string.mnmn_notification_great_state));

            } else {
                myAdapter.notifyDataSetChanged();
                great_state.setVisibility(View.GONE);
                clear_all_button.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Reads the secure setting enabled_notification_listeners, a colon-separated list of flattened
     * component names, and returns true if any entry belongs to this package. For "p.a/.X:p.b/.Y"
     * with package p.b, the second entry matches. An empty or missing setting returns false, and
     * entries that fail to parse are skipped.
     */
    static boolean isEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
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
     * Renders mlist directly, and getCount follows its size, so every change to mlist must be
     * followed by notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HistoryActivity.ViewHolder holder;
            HistoryBean item = mlist.get(position);
            // Child views are looked up and cached only for newly inflated rows; recycled rows
            // reuse the ViewHolder stored as their tag.
            if (convertView == null) {
                convertView = View.inflate(HistoryActivity.this, R.layout.mnmn_history_listview_item, null);
                DeleteItemView deleteItemView = (DeleteItemView) convertView.findViewById(R.id.deleteItemView);
                TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.ima);
                holder = new HistoryActivity.ViewHolder();
                holder.tv_data = tv_data;
                holder.tv_title = tv_title;
                holder.tv_content = tv_content;
                holder.imageView = imageView;
                holder.deleteItemView = deleteItemView;
                convertView.setTag(holder);
            } else {
                holder = (HistoryActivity.ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(item.title);
            // item.data is epoch milliseconds. Only the 24-hour time is shown, for example 14:05,
            // with no date.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String dateStr = sdf.format(new Date(item.data));
            holder.tv_data.setText(dateStr);
            holder.tv_content.setText(item.content);
            holder.imageView.setBackgroundDrawable(item.drawable);

            // The listener is rebound on every call, so its captured position matches the row
            // after recycling.
            holder.deleteItemView.setOnItemViewTouchListener(new DeleteItemView.OnItemViewTouchListener() {

                @Override
                public void onClick() {
                    //移除事件
                    startClick(position);
                }

                @Override
                public void onMove() {
                    startMoveDelete(position);
                }
            });

            return convertView;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public long getItemId(int position) {
            // Row identity is never used; clicks and deletes work from the position alone.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        startClick(i);
    }

    /**
     * Swipe delete. If position is past the end of mlist, it empties the list, shows the empty
     * panel and broadcasts -1 as a full clear. Otherwise it removes the row and broadcasts its
     * index. For example, removing position 1 from three rows leaves two, keeps clear-all visible,
     * and sends position 1.
     */
    final void startMoveDelete(int position) {
        if (mlist.size() <= position) {
            mlist.clear();
            great_state.setVisibility(View.VISIBLE);
            myAdapter.notifyDataSetChanged();
            tv_authority.setText(getResources().getText(R.string.mnmn_notification_great_state));
            Intent intent =new Intent();
            intent.setAction("notification.delete");
            intent.setPackage(getPackageName());
            intent.putExtra("position",-1);
            sendBroadcast(intent);

        } else {
            mlist.remove(position);
            if (mlist.size() == 0) {
                great_state.setVisibility(View.VISIBLE);
                clear_all_button.setVisibility(View.GONE);
                tv_authority.setText(getResources().getText(R.string.mnmn_notification_great_state));
            } else {
                great_state.setVisibility(View.GONE);
                clear_all_button.setVisibility(View.VISIBLE);
            }
            myAdapter.notifyDataSetChanged();
            Intent intent =new Intent();
            intent.setAction("notification.delete");
            intent.setPackage(getPackageName());
            intent.putExtra("position",position);
            sendBroadcast(intent);
        }
    }

    /**
     * Opens a notification. An out-of-range index is handled as a full clear, as in
     * startMoveDelete. Otherwise the entry's PendingIntent is sent when present, and the row is
     * removed whether sending succeeds or throws CanceledException.
     */
    final void startClick(int i) {
        if (mlist.size() <= i) {
            mlist.clear();
            great_state.setVisibility(View.VISIBLE);
            myAdapter.notifyDataSetChanged();
            tv_authority.setText(getResources().getText(R.string.mnmn_notification_great_state));
            Intent intent =new Intent();
            intent.setAction("notification.delete");
            intent.setPackage(getPackageName());
            intent.putExtra("position",-1);
            sendBroadcast(intent);
        } else {
            HistoryBean item = mlist.get(i);
            try {
                if (item.pendingIntent != null) {
                    item.pendingIntent.send();
                }
                startSend(i);
            } catch (PendingIntent.CanceledException e) {
                startSend(i);
            }

        }
    }

    private void startSend(final int i) {
        // Posts the removal to the UI thread. The broadcast carries the same index i, which is the
        // position the row had before removal.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pauses 100 ms before removing the row. The index i was captured earlier, so this
                // relies on mlist not having changed since.
                SystemClock.sleep(100);
                mlist.remove(i);
                if (mlist.size() == 0) {
                    great_state.setVisibility(View.VISIBLE);
                    clear_all_button.setVisibility(View.GONE);
                    tv_authority.setText(getResources().getText(R.string.mnmn_notification_great_state));
                } else {
                    great_state.setVisibility(View.GONE);
                    clear_all_button.setVisibility(View.VISIBLE);
                }
                myAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setAction("notification.delete");
                intent.setPackage(getPackageName());
                intent.putExtra("position", i);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * Caches a row's child views, so getView can skip findViewById on recycled rows.
     */
    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_data;
        public TextView tv_content;
        public ImageView imageView;
        public DeleteItemView deleteItemView;
    }

    /**
     * Asks AdManager to load bannerAd. On success the ad container becomes visible and click,
     * cancel and privacy listeners are attached, and cancelling hides the container again. The
     * interstitial and failure callbacks do nothing, so the container keeps whatever visibility
     * the layout gave it.
     */
    public void loadBannerAd() {
        AdManager.getInstance().loadAd(getApplicationContext(), bannerAd, new OnAdLoadListener() {
            @Override
            public void onLoad(IAd ad) {
                adLinearLayout.setVisibility(View.VISIBLE);

                if (ad.getNativeAd() != null) {//说明是自定义样式和定义样式的View没有填充父容器，直接使用数据
                    MyLog.i(MyLog.TAG, "addAd--应用自定义样式和定义样式的View没有填充父容器，直接使用数据");
                    ad.getNativeAd().getCoverImageUrl();
                    new View(HistoryActivity.this);
                } else {//说明是自己填充的view
                    View adView = ad.getAdView();
                    if (adView != null) {//有可能banner的view和自定义样式直接填充到父类容器(广告样式+父布局特殊的情况)
                        MyLog.i(MyLog.TAG, "addAd--传统的和banner，返回View");
                    } else {
                        MyLog.i(MyLog.TAG, "addAd--有父类容器，banner和自定义样式View直接添加到父类容器");
                    }
                }

                ad.setOnAdClickListener(new OnAdClickListener() {

                    @Override
                    public void onAdClicked() {
                        MyLog.i(MyLog.TAG, "addAd--OnAdClickListener");
                    }
                });

                ad.setOnCancelAdListener(new OnCancelAdListener() {
                    @Override
                    public void cancelAd() {
                        MyLog.i(MyLog.TAG, "addAd--setOnCancelAdListener");
                        adLinearLayout.setVisibility(View.GONE);
                    }
                });

                ad.setOnPrivacyIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.i(MyLog.TAG, "addAd--setOnPrivacyIconClickListener");
                    }
                });
            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd wrapInterstitialAd) {
            }

            @Override
            public void onLoadFailed(AdError adError) {
            }

        });
    }


}
