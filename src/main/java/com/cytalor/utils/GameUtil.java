/*
 * Static helpers over a GameDBHelper SQLite database and SharedPreferences. Play history rows are
 * written with replace and read back as maps carrying fixed drawable ids for display. One JSON
 * string is cached in game_list under _id 1. String counters and a last-saved timestamp live in
 * preferences. Each database helper opens a writable database on every call.
 */
package com.cytalor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cytalor.database.GameDBHelper;
import com.cytalor.teebikgames.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameUtil {

    Context context;

    public GameUtil(Context context){
        this.context = context;
    }

    /**
     * Placeholders are swapped textually by getMsgQuerySentence, so ("msg", "10", "20") yields
     * "select * from msg order by time desc limit 10 offset 20": the newest rows first, ten per
     * page, skipping the first twenty.
     */
    public static final String GET_MESSAGE = "select * from TABLENAME order by time desc limit COUNT offset BEGIN";
    public static final String GET_LOCAL_GAME_DATA = "select * from game_list";

    /**
     * The arguments go into the SQL unescaped, so count and begin must be numeric text.
     */
    public static String getMsgQuerySentence(String tableName, String count, String begin) {
        return GET_MESSAGE.replace("TABLENAME", tableName).replace("COUNT", count)
                .replace("BEGIN", begin);
    }

    /**
     * Returns every history row in the order the query yields them, since the query has no order
     * by. Each map adds two fixed drawable ids beside the stored columns, and an empty table gives
     * an empty list.
     */
    public static List<Map<String, Object>> rawHistoryQuery(GameDBHelper dbHelper){
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor itemCursor = db.rawQuery("select * from history", null);
        Map<String, Object> item = null;
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        itemCursor.moveToFirst();
        //循环取出记录
        while (!itemCursor.isAfterLast()) {
            String name = itemCursor.getString(itemCursor.getColumnIndex("name"));
            String time = itemCursor.getString(itemCursor.getColumnIndex("time"));
            String picurl = itemCursor.getString(itemCursor.getColumnIndex("picurl"));
            String url = itemCursor.getString(itemCursor.getColumnIndex("url"));
            item = new HashMap<String, Object>();
            // The icon is always the default drawable here; picurl is passed along separately for
            // later loading.
            item.put("gameIcon", R.drawable.defaut_pic);
            item.put("name", name);
            item.put("time", time);
            item.put("play", R.drawable.play_normal);
            item.put("picurl", picurl);
            item.put("url", url);
            data.add(item);
            itemCursor.moveToNext();
        }
        itemCursor.close();
        db.close();
        return data;
    }

    /**
     *  插入一条历史记录，通过api
     * @param dbHelper
     * @param gameName
     * @param time
     * @param url
     * @param picurl
     */
    public static void insertHistoryRecordByAPI(GameDBHelper dbHelper, String gameName,
                                                String time, String url, String picurl){
        Log.i("AndroidTest", "insert url is " + url);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", gameName);
        values.put("time", time);
        values.put("url", url);
        values.put("picurl", picurl);
        // replace is insert-or-replace, so a row clashing on a unique or primary key is deleted
        // first; without such a key every call adds a new row.
        db.replace("history", null, values);
        db.close();
    }

    /**
     * 获取表中的数据条目数
     * @param dbHelper
     * @param tableName
     * @return
     */
    public static int getCount(GameDBHelper dbHelper, String tableName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Counts by loading all rows; tableName is concatenated straight into the SQL.
        Cursor itemCursor = db.rawQuery("select * from " + tableName, null);
        int result = itemCursor.getCount();
        itemCursor.close();
        return result;
    }

    /**
     * 获取存储在本地数据库中的json
     *
     * @param dbHelper
     * @return
     */
    public static String getLocalGameData(GameDBHelper dbHelper){
        String datas = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor itemCursor = db.rawQuery(GET_LOCAL_GAME_DATA, null);

        // Returns null when the table is empty, otherwise only the first row's json column.
        if(itemCursor != null && itemCursor.getCount() != 0){
            itemCursor.moveToFirst();
            Log.d("AndroidTest", "get json index is " + itemCursor.getColumnIndex("json"));
            datas = itemCursor.getString(itemCursor.getColumnIndex("json"));
        }
        db.close();
        return datas;
    }

    /**
     * 将json插入到本地数据库中,一个表中只存储一条数据
     * @param dbHelper
     * @param json
     */
    public static void insertLocalGameData(GameDBHelper dbHelper, String json){

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //编辑新纪录
        ContentValues values = new ContentValues();
        // A fixed _id of 1 with replace overwrites the previous row when _id is the table's key,
        // so the table keeps one JSON string.
        values.put("_id", 1);
        values.put("json", json);
        db.replace("game_list", null, values);
        db.close();
    }

    /**
     * 获取计数值
     * @param context
     * @param key
     * @param defaultCount
     * @param sPrefrenceName
     * @return
     */
    public static String getLocalCount(Context context, String key, String defaultCount, String sPrefrenceName) {
        SharedPreferences pre = context.getSharedPreferences(sPrefrenceName, Context.MODE_PRIVATE);
        String value = pre.getString(key, "");
        String result = null;
        // A missing key and a stored empty string are handled alike: the default is saved and
        // returned. For example, an unset key with default "5" stores "5" and returns "5".
        if (value.isEmpty()) {
            SharedPreferences.Editor edit = pre.edit();
            edit.putString(key, defaultCount);
            // commit writes synchronously, so the default is persisted before this method returns.
            edit.commit();
            result = defaultCount;
        } else {
            result = value;
        }
        return result;
    }

    /**
     * 设置计数值
     * @param context
     * @param key
     * @param value
     * @param sPrefrenceName
     */
    public static void setLocalCount(Context context, String key, String value, String sPrefrenceName) {
        SharedPreferences pre = context.getSharedPreferences(sPrefrenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 获取上次保存的时间
     */

    public static Long getLastTime(Context context) {
        SharedPreferences pre = context.getSharedPreferences("H5Time",
                Context.MODE_PRIVATE);
        // Yields 0 when no time has ever been saved.
        Long value = pre.getLong("time",0L);
        return value;
    }

    /**
     * 保存时间
     * @param context
     * @param time
     */
    public static void setLastTime(Context context, Long time) {
        SharedPreferences pre = context.getSharedPreferences("H5Time",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putLong("time", time);
        edit.commit();
    }

}
