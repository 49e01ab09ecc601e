package mobi.caldador.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The booster tab's header: holds the score, the state texts and the top boost button.
 */
public class BoosterPullLayout extends LinearLayout {

    public BoosterPullLayout(Context context) {
        super(context);
    }

    public BoosterPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
