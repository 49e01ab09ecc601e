/*
 * Adds no fields or behavior; its one constructor passes both values to the db model record.
 */
package mobi.caldador.booster.data.apps.entity;

/**
 * The stored app record under the name the app selector uses.
 */
public class AppRecord extends mobi.caldador.booster.data.db.model.AppRecord {

    public AppRecord(String packageName, String className) {
        super(packageName, className);
    }
}
