/*
 * Plain public-field holder filled once per app for the mute list; isShield is that row's muted
 * flag.
 */
package oplayer.nmbb.com.myapplication;

import android.graphics.drawable.Drawable;

/**
 * One row of the mute list: an app's label, icon and package, and whether its notifications are
 * muted (shielded).
 */
public class AppInfoBean {
    public String name;
    public Drawable icon;
    public String packageName;
    public boolean isShield;
}
