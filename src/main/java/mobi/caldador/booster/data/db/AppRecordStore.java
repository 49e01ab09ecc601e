/*
 * A SQLiteOpenHelper singleton over app_records.db at version 1, with one table whose key is the
 * package and class pair. The table is created the first time the database opens. Callers reach
 * the rows through the inner Records, which uses this helper's database handles, so all reads and
 * writes go through the singleton's connection. getInstance replaces the singleton when the
 * application context changes.
 */
package mobi.caldador.booster.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.data.db.model.AppRecord;

/**
 * The apps the user added to the booster tab, kept in the SQLite table app_record.
 */
public class AppRecordStore extends SQLiteOpenHelper {
    private static AppRecordStore instance;
    /**
     * A non-static inner class, so its methods call this helper's getReadableDatabase and
     * getWritableDatabase.
     */
    private final Records records = new Records();
    private final Context context;

    protected AppRecordStore(Context context) {
        super(context.getApplicationContext(), "app_records.db", null, 1);
        // Both the helper and this field keep the application context, and getInstance compares
        // against this field.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppRecordStore getInstance(Context context) {
        // A new application (a new process, or a new test) gets a new store.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppRecordStore(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE app_record (package_name TEXT NOT NULL, class_name TEXT NOT NULL, "
                + "PRIMARY KEY (package_name, class_name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Records getRecords() {
        return records;
    }

    /**
     * Reads and writes the records.
     */
    public class Records {

        /**
         * A copy, in the order the apps were added, so callers may remove while iterating.
         */
        public List<AppRecord> getAll() {
            List<AppRecord> list = new ArrayList<>();
            Cursor cursor = getReadableDatabase().query("app_record", new String[]{"package_name", "class_name"},
                    null, null, null, null, "rowid");
            try {
                while (cursor.moveToNext()) {
                    list.add(new AppRecord(cursor.getString(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
            return list;
        }

        public void add(AppRecord record) {
            ContentValues values = new ContentValues();
            values.put("package_name", record.getPackageName());
            values.put("class_name", record.getClassName());
            // With CONFLICT_IGNORE, adding an existing package and class pair does nothing instead
            // of failing, so the first row and its place in the order are kept.
            getWritableDatabase().insertWithOnConflict("app_record", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        public void remove(AppRecord record) {
            // Deletes only the row matching both values; a record that was never stored deletes
            // nothing.
            getWritableDatabase().delete("app_record", "package_name = ? AND class_name = ?",
                    new String[]{record.getPackageName(), record.getClassName()});
        }
    }
}
