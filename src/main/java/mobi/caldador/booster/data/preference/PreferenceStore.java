package mobi.caldador.booster.data.preference;

/**
 * The same settings store as data.prefs.PreferenceStore, under the name the settings screens use.
 */
public class PreferenceStore extends mobi.caldador.booster.data.prefs.PreferenceStore {
}
