/*
 * Immutable value that pairs a package name with a CPU share.
 */
package mobi.caldador.booster.engine.process;

/**
 * A running app and its share of CPU time in percent. Two records of the same package are equal.
 */
public class AppInfo {
    private final String packageName;
    private final float usage;

    public AppInfo(String packageName, float usage) {
        this.packageName = packageName;
        this.usage = usage;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getUsage() {
        return usage;
    }

    @Override
    public boolean equals(Object o) {
        // Usage is left out of equality and hashing, so a HashSet or contains() treats two samples
        // of one package as the same app.
        return o instanceof AppInfo && packageName.equals(((AppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
