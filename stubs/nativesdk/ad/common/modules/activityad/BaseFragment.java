/* Stand-in for the APX ad SDK's nativesdk.ad.common.modules.activityad.BaseFragment. */
package nativesdk.ad.common.modules.activityad;

import android.support.v4.app.Fragment;

/**
 * A fragment of the SDK's ad screens. canGoBack says whether Back may leave the screen.
 */
public class BaseFragment extends Fragment {
    public boolean canGoBack() {
        return true;
    }
}
