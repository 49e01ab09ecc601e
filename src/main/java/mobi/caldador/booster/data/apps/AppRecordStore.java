/*
 * An adapter over the SQLite store. getInstance makes a new wrapper on every call around the
 * shared db store, getDao returns the wrapper itself, and getAll copies each row into the entity
 * type.
 */
package mobi.caldador.booster.data.apps;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.data.apps.entity.AppRecord;

/**
 * The booster tab's stored apps (data.db.AppRecordStore) under the names the app selector uses.
 */
public class AppRecordStore {
    private final mobi.caldador.booster.data.db.AppRecordStore store;

    private AppRecordStore(mobi.caldador.booster.data.db.AppRecordStore store) {
        this.store = store;
    }

    public static AppRecordStore getInstance(Context context) {
        return new AppRecordStore(mobi.caldador.booster.data.db.AppRecordStore.getInstance(context));
    }

    public AppRecordStore getDao() {
        return this;
    }

    public List<AppRecord> getAll() {
        List<AppRecord> list = new ArrayList<>();
        for (mobi.caldador.booster.data.db.model.AppRecord record : store.getRecords().getAll()) {
            // One new entity per row, so the list holds entity copies, not the db model objects.
            list.add(new AppRecord(record.getPackageName(), record.getClassName()));
        }
        return list;
    }
}
