/*
 * Both fields are final, so an entry is fixed once built; adapters read appInfo for display and
 * selection.
 */
package mobi.caldador.booster.model;

import mobi.caldador.booster.data.db.model.AppRecord;

/**
 * One app cell: the app and, for an app the user added, its stored record (null otherwise).
 */
public class AppEntry {
    public final AppInfo appInfo;
    public final AppRecord record;

    public AppEntry(AppInfo appInfo, AppRecord record) {
        this.appInfo = appInfo;
        this.record = record;
    }
}
