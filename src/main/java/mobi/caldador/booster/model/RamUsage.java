/*
 * Holds a pair of byte counts and turns them into a whole percent; getPercent is another name for
 * the same figure.
 */
package mobi.caldador.booster.model;

/**
 * Memory in bytes: total and used.
 */
public class RamUsage {
    public final long total;
    public final long used;

    public RamUsage(long total, long used) {
        this.total = total;
        this.used = used;
    }

    /**
     * Used share of the total in whole percent; 0 when the total is unknown.
     */
    public int getUsagePercent() {
        // Integer division rounds down; for example, used 1999 and total 2000 give 99, and a total
        // of 0 or less gives 0.
        return total > 0 ? (int) (used * 100 / total) : 0;
    }

    public int getPercent() {
        return getUsagePercent();
    }
}
