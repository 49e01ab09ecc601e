package mobi.caldador.booster.view;

import android.view.View;

/**
 * Tap on a BoosterFAB.
 */
public interface OnWrapClickListener {
    void onWrapClick(View view);
}
