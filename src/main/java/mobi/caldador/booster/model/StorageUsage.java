/*
 * Reuses RamUsage's fields and percent calculation for storage figures.
 */
package mobi.caldador.booster.model;

/**
 * Storage in bytes: total and used.
 */
public class StorageUsage extends RamUsage {

    public StorageUsage(long total, long used) {
        super(total, used);
    }
}
