/*
 * An immutable pair of package name and class name. It defines no equals or hashCode, so two
 * records with the same values are different objects in collections.
 */
package mobi.caldador.booster.data.db.model;

/**
 * One app the user added to the booster tab: its package and launcher activity.
 */
public class AppRecord {
    private final String packageName;
    private final String className;

    public AppRecord(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }
}
