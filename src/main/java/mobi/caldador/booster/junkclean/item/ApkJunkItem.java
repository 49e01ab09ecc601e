/*
 * Wraps one APK file in a single-element list, so the item's size is that file's length and clean
 * deletes just that file.
 */
package mobi.caldador.booster.junkclean.item;

import java.io.File;
import java.util.Collections;

/**
 * An APK file left on storage, with the package it would install (null when it can't be parsed).
 */
public class ApkJunkItem extends JunkItem {
    private final String packageName;

    public ApkJunkItem(String title, String summary, File apk, String packageName) {
        super(title, summary, Collections.singletonList(apk));
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
