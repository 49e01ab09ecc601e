/* Stand-in for an obfuscated item animator (jp.wasabeef.recyclerview.animators.d) of recyclerview-animators 2.x, which Maven Central does not serve. */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The list's item animator: the support library's default add/remove/move fades, with additions
 * drawn out a little longer so items arriving one by one are seen coming in.
 */
public class d extends DefaultItemAnimator {

    public d() {
        setAddDuration(300);
    }
}
