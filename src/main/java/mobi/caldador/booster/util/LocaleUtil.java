/*
 * Maps the language name stored in the settings to a Locale and pushes it into the process default
 * and the app's resources; refreshLocale then brings MainActivity to the front of a task with a
 * flag telling it the language changed.
 */
package mobi.caldador.booster.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import mobi.caldador.booster.data.prefs.PreferenceStore;

/**
 * The language chosen in the settings (prefs "language", a language's own name, e.g. "Español").
 */
public class LocaleUtil {

    /**
     * The locale whose language calls itself name; null when none does.
     */
    private static Locale findLocale(String name) {
        // Compares each ISO language's name as written in that language, ignoring case, so
        // "español" matches the "es" locale; the first match wins.
        for (String code : Locale.getISOLanguages()) {
            Locale locale = new Locale(code);
            if (locale.getDisplayLanguage(locale).equalsIgnoreCase(name)) {
                return locale;
            }
        }
        return null;
    }

    /**
     * Applies the stored language to the app's resources; nothing when none is stored.
     */
    public static void updateLocale(Context context) {
        String name = PreferenceStore.getPreferences(context).getString("language", null);
        Locale locale = TextUtils.isEmpty(name) ? null : findLocale(name);
        if (locale == null) {
            return;
        }
        // Changing the default affects any formatting that uses Locale.getDefault(); the size
        // formatters in this package pass Locale.US explicitly and are unaffected.
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        // Edits a copy, so the resources' live configuration object isn't changed before
        // updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Brings the main screen back with language=true, which relaunches it in the new language.
     */
    public static void refreshLocale(Context context) {
        Intent intent = new Intent().setClassName(context, "mobi.caldador.booster.modules.main.MainActivity");
        intent.putExtra("language", true);
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP finishes any activities
        // above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
