/* Stand-in for the APX ad SDK's app wall screen (appwall.ui.fragment.AppWallFragment). */
package appwall.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nativesdk.ad.common.modules.activityad.BaseFragment;

/**
 * The app wall. The stand-in has no offers to list, so it says so.
 */
public class AppWallFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText(mobi.zennora.adlibrary.R.string.ads_app_wall_empty);
        return empty;
    }
}
