/*
 * Public entry point of the SDK. init stores channel, placements, user tag and app key in the
 * ChargeRecord singleton, starts event reporting and hands ChargeController a callback that
 * launches PbChargingActivity, serves and refreshes config, and decides whether ads may load. It
 * then queues the config and gif downloads. The remaining static methods read or write switches
 * kept in ChargeRecord, plus two swipe thresholds held only in memory.
 */
package com.google.android.gms.fc.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.fc.core.ChargeCallback;
import com.google.android.gms.fc.core.ChargeController;
import com.google.android.gms.fc.core.annotation.NotProguard;
import com.google.android.gms.fc.core.config.jsonbean.BaseChargeConfigBean;
import com.google.android.gms.fc.core.log.ChargeLogger;
import com.google.android.gms.fc.core.record.ChargeRecord;
import com.google.android.gms.fc.core.report.EventReporter;
import com.google.android.gms.fc.core.report.InitConfig;
import com.google.android.gms.fc.core.service.TaskIntentService;
import com.google.android.gms.fc.sdk.config.ConfigManager;
import com.google.android.gms.fc.sdk.promote.PromoteController;
import com.google.android.gms.fc.sdk.ui.PbChargingActivity;

import java.util.ArrayList;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;

public class FastCharge implements NotProguard {

    /**
     * Both are plain statics: they read 0 until set and are lost when the process dies.
     */
    private static int swipeMinDistance;
    private static int swipeThresholdVelocity;

    /**
     * 初始化
     *
     * @param context       上下文对象
     * @param channel       渠道号
     * @param placements    充电界面广告
     * @param userTag       用户标签
     * @param spaceId       三方sdk申请id
     * @param initConfig    用于初始化基础打点服务的参数
     */
    public static void init(@NonNull Context context,@NonNull String channel, @NonNull ArrayList<String> placements, @NonNull final String userTag, final String spaceId, InitConfig initConfig) {
        // The application context is what gets stored and passed on, so nothing keeps a reference
        // to a caller's activity.
        final Context appContext = context.getApplicationContext();
        EventReporter.start(initConfig);
        final ChargeRecord recorder = ChargeRecord.getInstance(appContext);
        recorder.setChannel(channel);
        // These placements are what shouldLoadAd later reads back from ChargeRecord.
        recorder.setPlacements(placements);
        recorder.setUserTag(userTag);
        recorder.setAppKey(spaceId);
        ChargeController.init(appContext, new ChargeCallback() {
            @Override
            public void showChargeScreen(Context c) {

                // Promote state is reset before every launch so the new screen does not start with
                // a view or bean left from an earlier promotion.
                PromoteController.setPromoting(false);
                PromoteController.setView(null, null);
                PromoteController.setPromoteBean(null);

                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed because c may not be an activity context; a
                    // failed start is only printed.
                    Intent activityIntent = new Intent(c, PbChargingActivity.class);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    c.startActivity(activityIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public BaseChargeConfigBean getConfig(Context c) {
                return ConfigManager.getConfig(c);
            }

            @Override
            public void refreshConfig(Context c) {
                ConfigManager.refresh(c);
                // The fully qualified name is the sdk service that downloads the gif, not the
                // imported core TaskIntentService.
                com.google.android.gms.fc.sdk.service.TaskIntentService.startDownload(c);
            }

            @Override
            public boolean shouldLoadAd(Context c) {
                // The first placement whose node has open_status true ends the loop; placements
                // without a node are skipped. Example: placements [a, b], a has no node, b is
                // open, so the result is true. If a lookup throws, the catch returns false.
                boolean shouldLoadAd = false;
                try {
                    final ArrayList<String> placements = ChargeRecord.getInstance(c).getPlacements();
                    for (String placement : placements) {
                        final AdNode adNode = AdManager.getInstance().getAdNode(c, placement);
                        if (adNode != null) {
                            shouldLoadAd = adNode.open_status;
                            if(shouldLoadAd){
                                break;
                            }
                        }
                    }
                    final boolean isPromoteEnable = ConfigManager.getConfig(c).getPromote().isEnable();
                    ChargeLogger.infof("广告位开关:%b  升级倒量:%b",shouldLoadAd,isPromoteEnable);
                    /*
                     * 是否需要加载广告
                     * true : 广告开关 或 升级倒量功能 其中之一开启即可加载广告
                     * false : 广告开关和升级倒量功能都没有开启
                     */
                    return shouldLoadAd || isPromoteEnable;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });
        // The imported core service downloads config, while the sdk service queues the gif; both
        // receive the caller's context, not appContext.
        TaskIntentService.startDownloadConfig(context);
        com.google.android.gms.fc.sdk.service.TaskIntentService.startDownload(context);
    }

    /**
     * 充电锁屏Activity的总开关
     *
     * @return true: 开启
     * false: 关闭
     */
    public static boolean isMainSwitchEnable(Context c) {
        return ChargeController.isEnabled(c);
    }

    /**
     * 充电锁屏界面的用户开关
     *
     * @return true: 开启
     * false: 关闭
     */
    public static boolean isUserSwitchEnable(Context c) {
        return ChargeRecord.getInstance(c).isEnabled();
    }

    /**
     * 设置充电锁屏界面的默认开关
     *
     * @param enable true: 开启
     *               false: 关闭
     */
    public static void setDefaultUserSwitchEnable(Context c, boolean enable) {
        ChargeRecord.getInstance(c).setEnabled(enable);
    }

    /**
     * 设置充电锁屏界面的开关，关闭时清除记录
     *
     * @param enable true: 开启
     *               false: 关闭
     */
    public static void setUserSwitchEnable(Context c, boolean enable) {
        // Disabling goes through the two-argument setter and then wipes the stored records, unlike
        // setDefaultUserSwitchEnable, which uses the one-argument form and clears nothing.
        ChargeRecord.getInstance(c).setEnabled(enable, false);
        if (!enable) {
            ChargeRecord.getInstance(c).clearRecords();
        }
    }

    /**
     * 充电锁屏界面的时间限制是否已禁用
     */
    public static boolean isDisableTimeLimit(Context c) {
        return ChargeRecord.getInstance(c).isTimeLimitDisabled();
    }

    /**
     * 设置充电锁屏界面时间限制是否禁用
     */
    public static void setDisableTimeLimit(Context c, boolean disable) {
        ChargeRecord.getInstance(c).setTimeLimitDisabled(disable);
    }

    /**
     * 日志开关
     *
     * @return true: 开启
     * false: 关闭
     */
    public static boolean isLogAble(Context c) {
        return ChargeRecord.getInstance(c).isLogEnabled();
    }

    /**
     * 设置日志开关
     *
     * @param logEnable true: 开启
     *                  false: 关闭
     */
    public static void setLogAble(Context c, boolean logEnable) {
        ChargeRecord.getInstance(c).setLogEnabled(logEnable);
    }

    /**
     * 获取屏幕Y轴方向滑动的最短距离
     */
    public static int getSwipeMinDistance() {

        return swipeMinDistance;

    }

    /**
     * 设置屏幕Y轴方向滑动的最短距离
     */
    public static void setSwipeMinDistance(int val) {
        swipeMinDistance = val;
    }

    /**
     * 获取Y轴方向滑动的最小速度的阈值
     */
    public static int getSwipeThresholdVelocity() {
        return swipeThresholdVelocity;
    }

    /**
     * 设置Y轴方向滑动的最小速度的阈值
     */
    public static void setSwipeThresholdVelocity(int val) {
        // No range check: zero or negative values are stored as given.
        swipeThresholdVelocity = val;
    }
}
