/* Stand-in for mobi.zennora.adlibrary.ViewAd (ad mediation SDK): a loaded ad shown as a view. */
package mobi.zennora.adlibrary;

import android.view.View;

/**
 * A loaded ad's view; the stand-in never loads one, so this is never made.
 */
public abstract class ViewAd {
    public abstract View getView();
}
