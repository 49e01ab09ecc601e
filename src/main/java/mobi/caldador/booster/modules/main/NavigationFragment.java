/*
 * Builds the sidebar menu. Each row gets this fragment as its click listener, and rows are hidden
 * by API level, restricted location and remote config. A click does not navigate straight away.
 * onClick wraps the work in a DrawerCloseAction and hands it to the host's SidebarCallback, and
 * the action's onClose picks a target from the clicked view's id, logs an analytics event and
 * opens an activity, a dialog or the Facebook page. Autostart first runs a root check off the main
 * thread.
 */
package mobi.caldador.booster.modules.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.R;
import mobi.caldador.booster.core.DeviceScanner;
import mobi.caldador.booster.modules.facebook.FacebookLikeHelper;
import mobi.caldador.booster.modules.autoclean.AutoCleanActivity;
import mobi.caldador.booster.modules.autostart.AutoStartActivity;
import mobi.caldador.booster.modules.feedback.FeedbackDialog;
import mobi.caldador.booster.modules.deviceinfo.DeviceInfoActivity;
import mobi.caldador.booster.modules.help.HelpActivity;
import mobi.caldador.booster.modules.setting.FastChargeSettingActivity;
import mobi.caldador.booster.modules.setting.SettingActivity;
import mobi.caldador.booster.modules.whitelist.WhiteListActivity;
import mobi.caldador.booster.uibase.BaseFragment;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.zennora.toolboxlibrary.config.ConfigManager;

import com.mobi.swift.common.library.LocationChecker;

import oplayer.nmbb.com.myapplication.GuidActivity;
import oplayer.nmbb.com.myapplication.NotificationActivity;

public class NavigationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from the host activity in onCreateView. onClick does nothing while it is null.
     */
    private SidebarCallback sidebarCallback;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container,
                false);
        view.findViewById(R.id.layout_whitelist).setOnClickListener(this);
        view.findViewById(R.id.layout_device_info).setOnClickListener(this);
        view.findViewById(R.id.layout_feedback).setOnClickListener(this);
        view.findViewById(R.id.layout_help).setOnClickListener(this);
        view.findViewById(R.id.layout_setting).setOnClickListener(this);
        view.findViewById(R.id.layout_muting_notification).setOnClickListener(this);
        view.findViewById(R.id.layout_fast_charge).setOnClickListener(this);
        view.findViewById(R.id.layout_auto_clean).setOnClickListener(this);
        view.findViewById(R.id.layout_autostart).setOnClickListener(this);
        view.findViewById(R.id.layout_like).setOnClickListener(this);
        view.findViewById(R.id.layout_notice).setOnClickListener(this);
        // The cast throws ClassCastException when the host activity does not implement
        // SidebarCallback, so any activity embedding this fragment must implement it.
        sidebarCallback = (SidebarCallback) getActivity();
        // The notice row starts visible only on API 19 (KITKAT) and later. Every later check only
        // sets GONE and none sets VISIBLE again, so a row hidden here or below stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.findViewById(R.id.layout_notice).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.layout_notice).setVisibility(View.GONE);
        }
        // In a restricted location the fast charge, auto clean and notice rows are all hidden,
        // whatever the remote config says.
        if (LocationChecker.isRestricted(getActivity())) {
            view.findViewById(R.id.layout_fast_charge).setVisibility(View.GONE);
            view.findViewById(R.id.layout_auto_clean).setVisibility(View.GONE);
            view.findViewById(R.id.layout_notice).setVisibility(View.GONE);
        }
        // Each remote config flag hides its own row independently of the other.
        // ConfigManager.getConfig is fetched again for each flag.
        if (!ConfigManager.getConfig(getActivity()).getConsts().isShowFastCharge()) {
            view.findViewById(R.id.layout_fast_charge).setVisibility(View.GONE);
        }
        if (!ConfigManager.getConfig(getActivity()).getConsts().isShowClean()) {
            view.findViewById(R.id.layout_auto_clean).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(final View v) {
        // Nothing opens at click time. The switch runs inside the action given to the host, and
        // the host decides when onClose is called. With a null callback the click is ignored.
        if (sidebarCallback != null) {
            sidebarCallback.setCloseAction(new DrawerCloseAction() {
                @Override
                public void onClose() {
                    // v is final so that onClose can still read its id after onClick has returned.
                    // Most cases log an event with null extras, some before opening and some
                    // after. The muting-notification case logs none.
                    switch (v.getId()) {
                        case R.id.layout_device_info:
                            EventLogger.logEvent("Click_EquipmentInformation", null, null);
                            openDeviceInfo(v);
                            break;
                        case R.id.layout_feedback:
                            EventLogger.logEvent("Click_Feedback", null, null);
                            // Only the feedback case checks that the activity is present and not
                            // finishing, because a dialog needs a live window to attach to. The
                            // other cases start activities directly.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                showFeedbackDialog(v);
                            }
                            break;
                        case R.id.layout_help:
                            EventLogger.logEvent("Click_Help", null, null);
                            openHelp(v);
                            break;
                        case R.id.layout_setting:
                            EventLogger.logEvent("Click_Settings", null, null);
                            openSettings(v);
                            break;
                        case R.id.layout_whitelist:
                            openWhiteList(v);
                            EventLogger.logEvent("Click_WhitePage", null, null);
                            break;
                        case R.id.layout_autostart:
                            checkRootAndAutoStart();
                            EventLogger.logEvent("Click_Autostarts", null, null);
                            break;
                        case R.id.layout_like:
                            likeOnFacebook();
                            EventLogger.logEvent("Click_FaceBook_Like", null, null);
                            break;
                        // The notice row goes through openMutingNotification, which opens the
                        // guide screen. The muting-notification row below opens
                        // NotificationActivity directly.
                        case R.id.layout_notice:
                            openMutingNotification();
                            EventLogger.logEvent("Click_Muting_Notification", null, null);
                            break;
                        case R.id.layout_muting_notification:
                            startActivity(new Intent().setClass(getActivity(), NotificationActivity.class));
                            break;
                        case R.id.layout_fast_charge:
                            openFastChargeSetting(v);
                            EventLogger.logEvent("Click_FastChanger", null, null);
                            break;
                        case R.id.layout_auto_clean:
                            openAutoClean();
                            EventLogger.logEvent("Click_AutoClean", null, null);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * The root check runs off the main thread. The result is handled back on the main thread, and
     * the autostart screen opens only on a rooted device, and only if the fragment still has its
     * activity by then.
     */
    final void checkRootAndAutoStart() {
        // The result type is Boolean, so doInBackground can hand the isRooted answer to
        // onPostExecute.
        AsyncTask<Void, Void, Boolean> checkRootTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return DeviceScanner.isRooted();
            }

            @Override
            protected void onPostExecute(Boolean isRoot) {
                // The toast uses the application context so it can still appear if the fragment
                // has left its activity while the check was running.
                if (!isRoot) {
                    Toast.makeText(AppContext.getContext(), R.string.need_root, Toast.LENGTH_SHORT).show();
                } else if (getActivity() != null) {
                    startActivity(new Intent().setClass(getActivity(), AutoStartActivity.class));
                }
            }
        };
        // THREAD_POOL_EXECUTOR runs the check in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        checkRootTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * This opener, like the ones below, builds an explicit Intent against getActivity() and starts
     * it through the fragment. The View argument is part of its signature only.
     */
    final void openFastChargeSetting(View v) {
        startActivity(new Intent().setClass(getActivity(), FastChargeSettingActivity.class));
    }

    public void openWhiteList(View v) {
        startActivity(new Intent().setClass(getActivity(), WhiteListActivity.class));
    }

    public void openDeviceInfo(View v) {
        startActivity(new Intent().setClass(getActivity(), DeviceInfoActivity.class));
    }

    public void showFeedbackDialog(View v) {
        new FeedbackDialog(getActivity()).show();
    }

    public void openHelp(View v) {
        startActivity(new Intent().setClass(getActivity(), HelpActivity.class));
    }

    public void openSettings(View v) {
        startActivity(new Intent().setClass(getActivity(), SettingActivity.class));
    }

    public void openAutoClean() {
        startActivity(new Intent().setClass(getActivity(), AutoCleanActivity.class));
    }

    /**
     * Opening the like page is left to FacebookLikeHelper, given the host activity.
     */
    public void likeOnFacebook() {
        FacebookLikeHelper.openLikePage(getActivity());
    }

    /**
     * The notice entry opens GuidActivity, the notification box's guide.
     */
    public void openMutingNotification() {
        startActivity(new Intent().setClass(getActivity(), GuidActivity.class));
    }

}
