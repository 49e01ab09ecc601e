/*
 * Gives subclasses a two-step setup: onCreateView inflates the layout named by getLayoutId and
 * keeps it, then onActivityCreated calls initViews, so subclasses can look up child views through
 * getRootView once the activity exists.
 */
package com.mobile.applocker.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses an inflater from the host activity rather than the one passed in; attachToRoot is
        // false because the framework attaches the returned view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        rootView = layoutInflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    protected View getRootView() {
        return rootView;
    }

    protected abstract void initViews();

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();
}
