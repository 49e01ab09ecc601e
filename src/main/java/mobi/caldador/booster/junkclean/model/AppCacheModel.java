package mobi.caldador.booster.junkclean.model;

/**
 * An app's cache entry in a CleanModel scan result.
 */
public class AppCacheModel {
}
