/*
 * Keeps analytics events in one SQLite table, moved through a two-state batch column. saveEvent
 * inserts rows at 0, prepareBatch turns every 0 into 1, getBatch reads the rows at 1, and
 * deleteBatch removes them after an accepted upload. After a failed upload the rows stay at 1, so
 * the next prepareBatch adds new events to them. All methods are synchronized on the single
 * instance.
 */
package org.norralor.analyticssdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The events waiting for upload, in the database "analytics.db". prepareBatch marks the pending
 * events as the next upload; events saved after that wait for the following one.
 */
public class EventStore extends SQLiteOpenHelper {

    /** checkSpace keeps at most this many events, the newest. */
    static final int MAX_EVENTS = 5000;

    /**
     * One instance per application context; a different application context object replaces it.
     */
    private static EventStore instance;

    private final Context context;

    private EventStore(Context context) {
        super(context, "analytics.db", null, 1);
        this.context = context;
    }

    public static synchronized EventStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new EventStore(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // batch defaults to 0, so every new row is pending without saveEvent setting it.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, action TEXT,"
                + " label TEXT, value TEXT, user_id TEXT, ts INTEGER, batch INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveEvent(String category, String action, String label, String value, String userId) {
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("action", action);
        values.put("label", label);
        values.put("value", value);
        values.put("user_id", userId);
        // Wall-clock time in ms, so it follows changes to the device clock.
        values.put("ts", System.currentTimeMillis());
        getWritableDatabase().insert("events", null, values);
    }

    /**
     * Adds the pending events to the next upload.
     */
    public synchronized void prepareBatch() {
        ContentValues values = new ContentValues();
        values.put("batch", 1);
        // Only rows at 0 change; rows already at 1 stay, so repeated calls without a delete keep
        // growing the same batch.
        getWritableDatabase().update("events", values, "batch = ?", new String[]{"0"});
    }

    /**
     * The events of the next upload, oldest first, each with the g_* keys of the upload.
     */
    public synchronized List<Map<String, Object>> getBatch() {
        List<Map<String, Object>> events = new ArrayList<>();
        // Ordered by _id, which is insertion order.
        Cursor cursor = getReadableDatabase().query("events",
                new String[]{"category", "action", "label", "value", "user_id", "ts"},
                "batch = ?", new String[]{"1"}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("g_cat", cursor.getString(0));
                event.put("g_act", cursor.getString(1));
                event.put("g_lab", cursor.getString(2));
                event.put("g_val", cursor.getString(3));
                event.put("g_uid", cursor.getString(4));
                // Every value is a string except g_ts, a long.
                event.put("g_ts", cursor.getLong(5));
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Drops the events of an upload the server took.
     */
    public synchronized void deleteBatch() {
        // Deletes only batch 1, so events saved since prepareBatch wait for the next upload.
        getWritableDatabase().delete("events", "batch = ?", new String[]{"1"});
    }

    /**
     * Keeps the newest MAX_EVENTS events and drops the older ones.
     */
    public synchronized void checkSpace() {
        // For example, with 5200 rows the subquery keeps the 5000 highest _id values and deletes
        // the 200 oldest, batch 1 rows included.
        getWritableDatabase().delete("events",
                "_id NOT IN (SELECT _id FROM events ORDER BY _id DESC LIMIT ?)",
                new String[]{String.valueOf(MAX_EVENTS)});
    }
}
