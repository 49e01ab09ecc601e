/* Stand-in for mobi.andrutil.autolog.AutologManager (home-screen shortcut helper). */
package mobi.andrutil.autolog;

import android.content.Context;

import mobi.caldador.booster.util.shortcut.ShortcutHelper;

/** Adds and finds the app's launch shortcut through ShortcutHelper. */
public class AutologManager {
    public static boolean hasShortcut(Context context, String name) {
        return ShortcutHelper.hasShortcut(context, name);
    }

    public static void addShortcut(Context context, String name) {
        ShortcutHelper.addShortcut(context, name, null, null, null, 1);
    }
}
