/*
 * Asks the launcher to pin a home-screen shortcut through ShortcutManagerCompat, and records each
 * name whose request was accepted in the preference set shortcut_names. Below API 26, hasShortcut
 * checks that record; from 26 it asks ShortcutManager for this app's pinned shortcuts. The name
 * serves as both the shortcut id and its label, so lookups match by name.
 */
package mobi.caldador.booster.util.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import java.util.HashSet;
import java.util.Set;

import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.modules.shortcut.ShortCutActivity;

/**
 * Home-screen shortcuts. Type 1 opens the quick-start folder (ShortCutActivity); type 2 opens the
 * activity named by the extras' packageName and className, or else the given class.
 */
public class ShortcutHelper {

    public static boolean addShortcut(Context context, String name, Bitmap icon, Class<?> target, Bundle extras, int type) {
        Intent intent;
        // Any type other than 1 takes the extras-or-target path, and complete extras win over
        // target.
        if (type == 1) {
            intent = new Intent(context, ShortCutActivity.class);
        } else if (extras != null && extras.getString("packageName") != null && extras.getString("className") != null) {
            intent = new Intent().setComponent(new ComponentName(extras.getString("packageName"), extras.getString("className")));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(context, target);
        }
        // Set on every path, since a shortcut intent must carry an action.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, name).setShortLabel(name).setIntent(intent);
        if (icon != null) {
            builder.setIcon(IconCompat.createWithBitmap(icon));
        }
        // True means the launcher accepted the request, not that the user placed the shortcut.
        boolean requested = ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
        if (requested) {
            // Copied into a new set, because the set getStringSet returns must not be modified.
            Set<String> names = new HashSet<>(PreferenceStore.getPreferences(context).getStringSet("shortcut_names", new HashSet<String>()));
            names.add(name);
            PreferenceStore.getPreferences(context).edit().putStringSet("shortcut_names", names).apply();
        }
        return requested;
    }

    public static boolean createShortcut(Context context, String name, Bitmap icon, Class<?> target, Bundle extras, int type) {
        return addShortcut(context, name, icon, target, extras, type);
    }

    /**
     * Whether a shortcut of that name is on the home screen: the launcher's pinned shortcuts where
     * the platform lists them (API 26+), else the names this app asked for.
     */
    public static boolean hasShortcut(Context context, String name) {
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            for (ShortcutInfo info : manager.getPinnedShortcuts()) {
                // Matched by the short label, which addShortcut sets to the name.
                if (name.equals(String.valueOf(info.getShortLabel()))) {
                    return true;
                }
            }
            return false;
        }
        // This holds only the names recorded at request time, so a shortcut the user has removed
        // still counts here.
        return PreferenceStore.getPreferences(context).getStringSet("shortcut_names", new HashSet<String>()).contains(name);
    }
}
