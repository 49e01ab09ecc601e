/*
 * Immutable message read through its public final fields; the action code decides how packageName
 * is to be read.
 */
package mobi.caldador.booster.event;

/**
 * A change to the booster tab's apps: action 1 a selected game was installed, 2 a package was
 * removed (packageName), 3 the selection changed.
 */
public class PackageChangeEvent {
    public final String packageName;
    public final int action;

    public PackageChangeEvent(String packageName, int action) {
        this.packageName = packageName;
        this.action = action;
    }
}
