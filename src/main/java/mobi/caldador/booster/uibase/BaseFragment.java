/*
 * Gives every fragment a tag equal to its runtime class's simple name.
 */
package mobi.caldador.booster.uibase;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: a log tag.
 */
public class BaseFragment extends Fragment {
    protected String tag = getClass().getSimpleName();
}
