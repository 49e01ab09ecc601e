/*
 * Holds the shared list of self-starting apps: reset empties it before a new fill, and prepare
 * sorts it in place by label, ignoring case, before display.
 */
package mobi.caldador.booster.modules.autostart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.caldador.booster.model.AppInfo;

/**
 * The apps that start themselves (found by scanner.DeviceScanner.scan), shown by AutoStartAdapter.
 */
public class AutoStartState {
    public final List<AppInfo> apps = new ArrayList<>();

    public void reset() {
        apps.clear();
    }

    /**
     * Sorts the apps by label for showing.
     */
    public void prepare() {
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // String.valueOf turns a null label into the text "null", so a null label never
                // throws here.
                return String.valueOf(a.label).compareToIgnoreCase(String.valueOf(b.label));
            }
        });
    }
}
