/*
 * Runs analytics work as alarm-driven actions on the IntentService worker thread. scheduleAlarms
 * sets repeating alarms for the heartbeat, info upload, event upload and database-space check, and
 * onHandleIntent routes each delivered intent to one handler by its action. The handlers share the
 * "myanalytics" preferences, which hold the last heartbeat date, last info-upload day, last
 * event-upload time and last space-check time, and they use these values to skip work that ran
 * recently. trackEvent and requestUploadEvents hand tasks to TaskExecutor and do not start the
 * service themselves.
 */
package org.norralor.analyticssdk;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.norralor.analyticssdk.db.EventStore;
import org.norralor.analyticssdk.log.Logger;
import org.norralor.analyticssdk.upload.Uploader;

public class AnalyticsIntentService extends IntentService {

    public static void trackEvent(Context context,String category, String action, String label, String value, String userId){
        TaskExecutor.execute(new SendEventTask(context, category,action,label,value,userId));
    }

    public static void requestUploadEvents(Context context,boolean force){
        TaskExecutor.execute(new UploadEventTask(context,force));
    }


    public static void scheduleAlarms(Context context) {

        scheduleAlarm(context, ACTION_HEARTBEAT, -1, 1800_000); //半小时发送一次心跳包 30 * 60 * 1000

        scheduleAlarm(context, ACTION_UPLOAD_INFO,-1,86_400_000) ; //一天上传一次 24 * 60 * 60 * 1000

        scheduleAlarm(context, ACTION_UPLOAD_EVENT,-1,14_400_000); //四小时请求上传一次 4 * 60 * 60 * 1000

        scheduleAlarm(context, ACTION_CHECK_DB_SPACE,-1,86_400_000); // the check itself runs every three days
    }

    /**
     * Builds a PendingIntent for the action and sets an RTC_WAKEUP alarm. Each call uses request
     * code 0 with FLAG_UPDATE_CURRENT, and intents that differ only in action are distinct, so
     * each action keeps its own alarm and scheduling it again replaces that alarm.
     */
    private static void scheduleAlarm(Context context, String action, int hourOfDay, long interval) {
        AlarmManager alarmManager;

        Intent intent = new Intent(context, AnalyticsIntentService.class);
        intent.setAction(action);
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager = (AlarmManager)context.getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        //当前系统的小时和分钟
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        // A negative hourOfDay, as in every call from scheduleAlarms, leaves the calendar at the
        // current time.
        if(hourOfDay >= 0) {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, 0);
        }
        //如果预定时间早于当前时间，则推后一个周期，否则半分钟后执行
        if(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)  < curHour*60 + curMinute) {
            calendar.add(Calendar.HOUR, (int) (interval/(60 * 60 * 1000)));
        } else { //半分钟后执行
            calendar.add(Calendar.SECOND,30);
        }

        // A non-positive interval sets a one-shot alarm; all four alarms set in scheduleAlarms
        // repeat.
        if(interval<=0){
            alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pi);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    interval, pi);
        }

    }

    private static final String ACTION_HEARTBEAT = "org.norralor.analyticssdk.action.HEARTBEAT";
    private static final String ACTION_UPLOAD_INFO = "org.norralor.analyticssdk.action.UPLOAD_INFO";
    static final String ACTION_UPLOAD_EVENT = "org.norralor.analyticssdk.action.UPLOAD_EVENT";
    private static final String ACTION_CHECK_DB_SPACE = "org.norralor.analyticssdk.action.CHECK_DB_SPACE";
    static final String ACTION_SEND_EVENT = "org.norralor.analyticssdk.action.SEND_EVENT";

    static final String EXTRA_CAT = "org.norralor.analyticssdk.extra.CAT";
    static final String EXTRA_ACT = "org.norralor.analyticssdk.extra.ACT";
    static final String EXTRA_LAB = "org.norralor.analyticssdk.extra.LAB";
    static final String EXTRA_VAL = "org.norralor.analyticssdk.extra.VAL";


    public AnalyticsIntentService() {
        super("AnalyticsIntentService");
    }

    /**
     * Handles one intent at a time on the worker thread; a null intent or an unknown action does
     * nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEND_EVENT.equals(action)) {
                final String category = intent.getStringExtra(EXTRA_CAT);
                final String act = intent.getStringExtra(EXTRA_ACT);
                final String label = intent.getStringExtra(EXTRA_LAB);
                final String value = intent.getStringExtra(EXTRA_VAL);
                sendEvent(category,act,label,value);
            } else if (ACTION_UPLOAD_INFO.equals(action)) {
                uploadInfo();
            } else if (ACTION_UPLOAD_EVENT.equals(action)) {
                // Without the "force" extra, the three-hour gate applies.
                boolean force = intent.getBooleanExtra("force",false);
                handleUploadEvent(force);
            } else if (ACTION_HEARTBEAT.equals(action)) {
                sendHeartbeat();
                // Every heartbeat, every 30 minutes, also requests an info upload and an event
                // upload. The info upload runs once a UTC day, the event upload applies its
                // three-hour check.
                startUploads();
            } else if(ACTION_CHECK_DB_SPACE.equals(action)){
                checkDbSpace();
            }
        }

    }

    /**
     * Records at most one heartbeat event per UTC calendar day by comparing yyyy-MM-dd strings.
     * The first heartbeat of each day also sets a one-shot event-upload alarm 0 to 59 minutes
     * later, because Math.random()*60 is truncated to an int.
     */
    private void sendHeartbeat() {
        SharedPreferences settings = getSharedPreferences("myanalytics",
                MODE_PRIVATE);

        String last_heartbeat = settings.getString("heart_beat_time", null);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String current_heartbeat = format.format(new Date());

        if(!current_heartbeat.equals(last_heartbeat)){
            EventStore.getInstance(getApplicationContext()).saveEvent("category_lifecycle", "action_heartbeat", "alive!", current_heartbeat, null);

            //save and update heart beat time
            settings.edit().putString("heart_beat_time", current_heartbeat).apply();

            Intent intent = new Intent(getApplicationContext(), AnalyticsIntentService.class);
            intent.setAction(ACTION_UPLOAD_EVENT);

            //请求上传一次
            PendingIntent sender = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Calendar uploadTime = Calendar.getInstance();
            uploadTime.add(Calendar.MINUTE, (int) (Math.random()*60)); //随机等待一个小时内的时间再上传

            am.set(AlarmManager.RTC_WAKEUP, uploadTime.getTimeInMillis(), sender);
        }

    }

    /**
     * Each startService queues a new intent on this same service, so both uploads run after the
     * current heartbeat intent finishes, and each still checks its own date or time gate.
     */
    private void startUploads() {
        Intent intent = new Intent(getApplicationContext(), AnalyticsIntentService.class);
        intent.setAction(ACTION_UPLOAD_INFO);
        startService(intent);

        Intent event_intent = new Intent(getApplicationContext(), AnalyticsIntentService.class);
        event_intent.setAction(ACTION_UPLOAD_EVENT);
        startService(event_intent);
    }

    private void sendEvent(String category,String action,String label,String value) {
        EventStore.getInstance(getApplicationContext()).saveEvent(category, action, label, value, null);
    }


    /**
     * Stores the UTC day of year; the locale changes only week rules, not DAY_OF_YEAR.
     */
    private void saveUploadInfoDay() {
        SharedPreferences settings = getSharedPreferences("myanalytics",
                MODE_PRIVATE);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.CHINA);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        settings.edit().putInt("last_upload_info_day", day).apply();
    }

    private void uploadInfo() {
        Logger.log("handleActionUploadInfo");
        int today = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.CHINA).get(Calendar.DAY_OF_YEAR);
        // The default -1 never equals a day of year, so the first call always attempts an upload.
        if(getSharedPreferences("myanalytics", MODE_PRIVATE).getInt("last_upload_info_day", -1) == today) return;
        // The day is saved only when the upload reports success, so a failed upload is tried again
        // on the next heartbeat.
        if(Uploader.uploadInfo(getApplicationContext(),null)){
            saveUploadInfoDay();
        }
    }

    /**
     * With no stored time, the default 0 makes any current time due.
     */
    private boolean isUploadEventDue(){
        SharedPreferences settings = getSharedPreferences("myanalytics",
                MODE_PRIVATE);
        long last_upload_time = settings.getLong("last_upload_event_time", 0);
        long cur_time = System.currentTimeMillis();
        // 距离上次上传需要超过三小时 3 * 60 * 60 * 1000
        return cur_time - last_upload_time >= 10_800_000;
    }
    private void saveLastUploadEventTime(long time) {
        SharedPreferences settings = getSharedPreferences("myanalytics",
                MODE_PRIVATE);
        settings.edit().putLong("last_upload_event_time", time).apply();
    }

    /**
     * force bypasses only the three-hour gate, and canUpload still decides; prepareEvents runs
     * before every uploadEvents attempt.
     */
    private void handleUploadEvent(boolean force) {
        Logger.log("handleActionUploadEvent");

        if(!force && !isUploadEventDue()) return;
        if(Uploader.canUpload(getApplicationContext())) {
            Uploader.prepareEvents(getApplicationContext());
            if (Uploader.uploadEvents(getApplicationContext())) {
                //只有上传成功后才保存上传时间
                saveLastUploadEventTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * The first call with no stored time only stores the current time and returns false, so the
     * first real check comes three days later. For example, with a stored time T, the check is due
     * at T+259_200_000 or later.
     */
    private boolean isDbSpaceCheckDue() {
        boolean due = false;
        SharedPreferences settings = getSharedPreferences("myanalytics", MODE_PRIVATE);
        long cur_time = System.currentTimeMillis();
        long last_check_db_space_time = settings.getLong("last_check_db_space_time", 0);
        if(cur_time - last_check_db_space_time >= 259_200_000){//3 * 24 * 60 * 60 * 1000
            if(last_check_db_space_time == 0){
                //只存储上次检测时间，暂不进行检测
                saveLastCheckDbSpaceTime(System.currentTimeMillis());
            } else {
                due = true;
            }
        }

        return due;
    }

    private void saveLastCheckDbSpaceTime(long time) {
        SharedPreferences settings = getSharedPreferences("myanalytics",MODE_PRIVATE);
        settings.edit().putLong("last_check_db_space_time",time).apply();
    }


    private void checkDbSpace() {
        Logger.log("handlerActionCheckDBSpace");
        // The time is saved after checkSpace returns, so the next check is three days from now
        // regardless of what checkSpace did.
        if(isDbSpaceCheckDue()){
            EventStore.getInstance(getApplicationContext()).checkSpace();
            saveLastCheckDbSpaceTime(System.currentTimeMillis());
        }
    }
}
