/*
 * Turns SDK occurrences into analytics events and hands them to a single registered provider. Each
 * public event method fixes an action name and places its arguments into the label, value and
 * extra slots, encoding booleans as "1" or "0" and numbers in decimal; most of them also reduce a
 * ConfigInfo through ConfigUtil.c into the last slot. Every public method other than
 * r(AnalyticsProvider) ends in one of two private senders: the five-field path or the two-field
 * countable path, both under the category "coversdk". The provider sits in a static field set by
 * r(AnalyticsProvider); until it is set, events only reach the logger and are not kept for later
 * delivery.
 */
package com.google.android.gms.cover.analytics;

import com.google.android.gms.common.util.log.Logger;
import com.google.android.gms.cover.ConfigUtil;
import com.google.android.gms.cover.CoverSdk;
import com.google.android.gms.cover.model.Config;
import com.google.android.gms.cover.model.ConfigInfo;
import com.google.android.gms.cover.util.log.LoggerFactory;

/**
 * Holds only static members, so the provider and logger are shared by every caller in the process
 * and each event method can be called without an instance.
 */
public class Analytics {

    /**
     * Logger used by both senders, for the event text when no provider is set and, guarded by its
     * r() check, when a provider is set.
     */
    static final Logger r = LoggerFactory.r("Analytics");

    /**
     * Destination for every event; null until r(AnalyticsProvider) runs, and both senders test it
     * on each call rather than caching it.
     */
    static CoverSdk.AnalyticsProvider c;

    /**
     * Replaces any earlier provider; passing null puts the senders back into log-only mode, so
     * events sent afterwards are dropped after being logged.
     */
    public static void r(CoverSdk.AnalyticsProvider provider) {
        Analytics.c = provider;
    }

    /**
     * Five-field sender that every ConfigInfo-based method reaches through the overload below; eid
     * is the last slot and is usually the ConfigUtil.c result.
     */
    private static void r(String action, String label, String value, String extra, String eid) {
        // Without a provider the event text goes only to the logger and the method returns, so
        // nothing is buffered or retried.
        if (c == null) {
            r.g("sendEvent without provider category:coversdk action:" + action + " label:" + label + " value:" + value + " extra:" + extra + " eid:" + eid);
        } else {
            // The concatenation is built only when r.r() returns true, so a disabled check costs
            // no string building for each event.
            if (r.r()) {
                r.c("sendEvent category:coversdk action:" + action + " label:" + label + " value:" + value + " extra:" + extra + " eid:" + eid);
            }
            // Argument order seen by the provider is category, action, label, value, extra, eid;
            // slots a caller leaves empty arrive as null rather than as empty strings.
            c.r("coversdk", action, label, value, extra, eid);
        }
    }

    /**
     * Adapter that turns the ConfigInfo into the eid string via ConfigUtil.c before handing off to
     * the five-string sender, so what a null configInfo yields depends on ConfigUtil.c.
     */
    private static void r(String action, String label, String value, String extra, ConfigInfo configInfo) {
        r(action, label, value, extra, ConfigUtil.c(configInfo));
    }

    /**
     * Countable sender: the provider's three-argument r receives only category, action and label,
     * so no value, extra or eid is attached.
     */
    private static void r(String action, String label) {
        if (c == null) {
            r.g("sendCountableEvent without provider category:coversdk action:" + action + " label:" + label);
        } else {
            if (r.r()) {
                r.c("sendCountableEvent category:coversdk action:" + action + " label:" + label);
            }
            c.r("coversdk", action, label);
        }
    }

    public static void r(Config config) {
        // Label is "default" when config is null or config.f() is false; otherwise it is
        // Boolean.toString(config.y()), for example "true" when both calls return true.
        r("coversdk_init", config != null && config.f() ? Boolean.toString(config.y()) : "default");
    }

    public static void r(ConfigInfo configInfo) {
        // Unlike most events, the ConfigUtil.c result travels as the label of a countable event
        // rather than as eid.
        r("coversdk_config_info_sync_success", ConfigUtil.c(configInfo));
    }

    public static void r(int error) {
        // The error code becomes the label in decimal, so an error of -1 is sent as "-1".
        r("coversdk_config_info_sync_failed", Integer.toString(error));
    }

    public static void c(int responseCode) {
        r("coversdk_config_info_sync_not_changed", Integer.toString(responseCode));
    }

    public static void r(boolean on, ConfigInfo configInfo) {
        // The flag is the value slot: on true sends "1", false sends "0", and label and extra stay
        // null.
        r("coversdk_user_change_cover", null, on ? "1" : "0", null, configInfo);
    }

    public static void r() {
        // The (String) cast selects the two-String countable overload; a bare null would also fit
        // r(String, ConfigInfo) and the call would not compile.
        r("coversdk_get_top_running_package_name_success", (String) null);
    }

    public static void c(ConfigInfo configInfo) {
        // Screen and user-present events carry no label, value or extra; only the
        // ConfigInfo-derived eid goes with the action.
        r("coversdk_on_screen_off", null, null, null, configInfo);
    }

    public static void u(ConfigInfo configInfo) {
        r("coversdk_on_screen_on", null, null, null, configInfo);
    }

    public static void g(ConfigInfo configInfo) {
        r("coversdk_on_user_present", null, null, null, configInfo);
    }

    public static void r(String pkgName, String adType, ConfigInfo configInfo) {
        // Preload events put the package name in the label and the ad type in the value, while the
        // load events below leave the label null and use the value for the ad type.
        r("coversdk_ad_preload_start", pkgName, adType, null, configInfo);
    }

    public static void c(String pkgName, String adType, ConfigInfo configInfo) {
        r("coversdk_ad_preload_loaded", pkgName, adType, null, configInfo);
    }

    public static void u(String pkgName, String adType, ConfigInfo configInfo) {
        r("coversdk_ad_preload_failed", pkgName, adType, null, configInfo);
    }

    public static void g(String pkgName, String adType, ConfigInfo configInfo) {
        r("coversdk_ad_preload_interstitial_loaded", pkgName, adType, null, configInfo);
    }

    public static void r(String adType, ConfigInfo configInfo) {
        // Same action family as the preload events but without a package name, so the label slot
        // is null.
        r("coversdk_ad_load_start", null, adType, null, configInfo);
    }

    public static void c(String adType, ConfigInfo configInfo) {
        r("coversdk_ad_load_loaded", null, adType, null, configInfo);
    }

    public static void u(String adType, ConfigInfo configInfo) {
        r("coversdk_ad_load_failed", null, adType, null, configInfo);
    }

    public static void g(String adType, ConfigInfo configInfo) {
        r("coversdk_ad_load_interstitial_loaded", null, adType, null, configInfo);
    }

    public static void p(String adType, ConfigInfo configInfo) {
        r("coversdk_ad_added", null, adType, null, configInfo);
    }

    public static void j(String adType, ConfigInfo configInfo) {
        r("coversdk_ad_clicked", null, adType, null, configInfo);
    }

    public static void i(String adType, ConfigInfo configInfo) {
        r("coversdk_ad_cancel", null, adType, null, configInfo);
    }

    public static void a(String adType, ConfigInfo configInfo) {
        r("coversdk_ad_privacy_icon_clicked", null, adType, null, configInfo);
    }

    public static void r(String isAutoEnforce, boolean on, ConfigInfo configInfo) {
        // The string argument goes to the label and the boolean to the value, for example ("1",
        // false) sends label "1" and value "0".
        r("coversdk_exit_preload_check_fail_exit_closed", isAutoEnforce, on ? "1" : "0", null, configInfo);
    }

    public static void p(String ex, String exception, ConfigInfo configInfo) {
        // The first text argument fills the value slot and the second fills extra.
        r("coversdk_exit_show_failed_exception", null, ex, exception, configInfo);
    }

    public static void r(int period, ConfigInfo configInfo) {
        // Period is sent in decimal as the value, for example 30 becomes "30"; the auto-enforce
        // variant below differs only in its action name.
        r("coversdk_enforce_exit", null, Integer.toString(period), null, configInfo);
    }

    public static void c(int period, ConfigInfo configInfo) {
        r("coversdk_auto_enforce_exit", null, Integer.toString(period), null, configInfo);
    }

    public static void r(boolean isAutoEnforce, int period, String pkgName, ConfigInfo configInfo) {
        // Example: (true, 30, pkg) sends label "1", value "30" and the package name as extra.
        r("coversdk_exit_show_success", isAutoEnforce ? "1" : "0", Integer.toString(period), pkgName, configInfo);
    }

    public static void p(ConfigInfo configInfo) {
        r("coversdk_exit_check_start", null, null, null, configInfo);
    }

    public static void j(ConfigInfo configInfo) {
        r("coversdk_exit_check_fail_func_closed", null, null, null, configInfo);
    }

    public static void c(boolean isAutoEnforce, ConfigInfo configInfo) {
        r("coversdk_exit_check_fail_exit_closed", null, isAutoEnforce ? "1" : "0", null, configInfo);
    }

    public static void i(ConfigInfo configInfo) {
        r("coversdk_exit_check_fail_no_config", null, null, null, configInfo);
    }

    public static void r(int exitCount, int countLimit, ConfigInfo configInfo) {
        // Both counts go out as decimal text, current count in value and limit in extra, for
        // example 5 and 5 give "5" and "5".
        r("coversdk_exit_check_fail_count_limit", null, Integer.toString(exitCount), Integer.toString(countLimit), configInfo);
    }

    public static void a(ConfigInfo configInfo) {
        r("coversdk_exit_check_fail_no_network", null, null, null, configInfo);
    }

    public static void r(long now, long intervalTime, ConfigInfo configInfo) {
        // Two long arguments select this overload; passing two ints instead picks r(int, int,
        // ConfigInfo) and reports the count-limit event.
        r("coversdk_exit_check_fail_interval_limit", null, Long.toString(now), Long.toString(intervalTime), configInfo);
    }

    public static void m(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_check_fail_prior_pkg", null, pkgName, null, configInfo);
    }

    public static void e(String adType, ConfigInfo configInfo) {
        r("coversdk_exit_check_fail_no_ad_cached", null, adType, null, configInfo);
    }

    public static void b(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_preload_check_start", pkgName, null, null, configInfo);
    }

    public static void h(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_preload_check_fail_func_closed", pkgName, null, null, configInfo);
    }

    public static void d(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_preload_check_fail_no_config", pkgName, null, null, configInfo);
    }

    public static void r(String pkgName, int exitCount, int countLimit, ConfigInfo configInfo) {
        // The package name leads, then the two counts, which keeps this overload apart from r(int,
        // int, ConfigInfo) by parameter count.
        r("coversdk_exit_preload_check_fail_count_limit", pkgName, Integer.toString(exitCount), Integer.toString(countLimit), configInfo);
    }

    public static void w(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_preload_check_fail_no_network", pkgName, null, null, configInfo);
    }

    public static void n(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_preload_check_slotId_empty", pkgName, null, null, configInfo);
    }

    public static void l(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_preload_check_ad_cached", pkgName, null, null, configInfo);
    }

    public static void x(String reason, ConfigInfo configInfo) {
        // The reason text is sent as the value, with label and extra null.
        r("coversdk_exit_check_fail_closed_by_app", null, reason, null, configInfo);
    }

    public static void m(ConfigInfo configInfo) {
        r("coversdk_exit_show_failed_showing", null, null, null, configInfo);
    }

    public static void e(ConfigInfo configInfo) {
        r("coversdk_exit_load_ad_without_slotId", null, null, null, configInfo);
    }

    public static void b(ConfigInfo configInfo) {
        r("coversdk_exit_detach_window", null, null, null, configInfo);
    }

    public static void h(ConfigInfo configInfo) {
        r("coversdk_exit_attach_window", null, null, null, configInfo);
    }

    public static void j(String isAutoEnforce, String configModeName, ConfigInfo configInfo) {
        // Both text arguments pass through unchanged, the first as label and the second as value.
        r("coversdk_exit_show_Failed_with_mode", isAutoEnforce, configModeName, null, configInfo);
    }

    public static void d(ConfigInfo configInfo) {
        r("coversdk_exit_pop_user_click_cancel", null, null, null, configInfo);
    }

    public static void y(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_jump_to_application", pkgName, null, null, configInfo);
    }

    public static void f(String pkgName, ConfigInfo configInfo) {
        r("coversdk_exit_jump_to_application_failed", pkgName, null, null, configInfo);
    }

    public static void u(boolean isAutoEnforce, ConfigInfo configInfo) {
        // For the result events the flag occupies the label slot, not the value slot used by the
        // exit-closed check above.
        r("coversdk_exit_result_detach_window", isAutoEnforce ? "1" : "0", null, null, configInfo);
    }

    public static void g(boolean isAutoEnforce, ConfigInfo configInfo) {
        r("coversdk_exit_result_attach_window", isAutoEnforce ? "1" : "0", null, null, configInfo);
    }

    public static void w(ConfigInfo configInfo) {
        // The chargersdk-prefixed actions still go out under the category "coversdk", since the
        // sender fixes the category for every event.
        r("chargersdk_WebHLG_check_start", null, null, null, configInfo);
    }

    public static void n(ConfigInfo configInfo) {
        r("chargersdk_WebHLG_check_fail_no_config", null, null, null, configInfo);
    }

    public static void c(int WebHLGCount, int countLimit, ConfigInfo configInfo) {
        // Two int arguments select this overload; two longs select c(long, long, ConfigInfo) and
        // report the monitor interval-limit event instead.
        r("chargersdk_WebHLG_check_fail_count_limit", null, Integer.toString(WebHLGCount), Integer.toString(countLimit), configInfo);
    }

    public static void l(ConfigInfo configInfo) {
        r("chargersdk_WebHLG_check_fail_no_network", null, null, null, configInfo);
    }

    public static void q(String pkgName, ConfigInfo configInfo) {
        r("chargersdk_WebHLG_check_fail_prior_pkg", null, pkgName, null, configInfo);
    }

    public static void x(ConfigInfo configInfo) {
        r("chargersdk_WebHLG_check_fail_locked", null, null, null, configInfo);
    }

    public static void y(ConfigInfo configInfo) {
        r("chargersdk_WebHLG_check_fail_inApp", null, null, null, configInfo);
    }

    public static void u(int hlgNum, ConfigInfo configInfo) {
        // A single int plus ConfigInfo selects this overload; adding a second int switches to the
        // monitor count-limit overload u(int, int, ConfigInfo).
        r("chargersdk_WebHLG_check_fail_rate_invaild",null, Integer.toString(hlgNum), null, configInfo);
    }

    public static void f(ConfigInfo configInfo) {
        r("chargersdk_WebHLG_check_fail_parse_url", null, null, null, configInfo);
    }

    public static void q(ConfigInfo configInfo) {
        r("chargersdk_auto_enforce_lottery", null, null, null, configInfo);
    }

    public static void t(String scene, ConfigInfo configInfo) {
        // Lottery events carry the scene text in the label slot.
        r("chargersdk_lottery_check_start", scene, null, null, configInfo);
    }

    public static void s(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_check_fail_function_closed", scene, null, null, configInfo);
    }

    public static void v(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_check_fail_user_closed", scene, null, null, configInfo);
    }

    public static void o(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_check_fail_no_config", scene, null, null, configInfo);
    }

    public static void k(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_check_fail_location_disabled", scene, null, null, configInfo);
    }

    public static void z(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_check_fail_no_network", scene, null, null, configInfo);
    }

    public static void r(String scene, long lotteryCount, ConfigInfo configInfo) {
        // The long count is turned into text with String.valueOf; an int argument here would
        // instead match r(String, int, ConfigInfo) and report an activity launch.
        r("chargersdk_lottery_check_fail_count_limit", scene, String.valueOf(lotteryCount), null, configInfo);
    }

    public static void c(String scene, int selectedRate, int realRate, ConfigInfo configInfo) {
        // Selected rate goes to value and real rate to extra, for example 30 and 12 give "30" and
        // "12".
        r("chargersdk_lottery_check_fail_rate_limit", scene, String.valueOf(selectedRate), String.valueOf(realRate), configInfo);
    }

    public static void A(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_check_fail_no_target_url", scene, null, null, configInfo);
    }

    public static void B(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_start_show", scene, null, null, configInfo);
    }

    public static void r(String isAutoEnforce, int activityCount, ConfigInfo configInfo) {
        // The activity count is sent in the extra slot while the value stays null, unlike the
        // count events that use the value slot.
        r("chargersdk_lottery_activity_launch", isAutoEnforce, null, Integer.toString(activityCount), configInfo);
    }

    public static void C(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_dialog_closed", scene, null, null, configInfo);
    }

    public static void D(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_action_clicked", scene, null, null, configInfo);
    }

    public static void E(String scene, ConfigInfo configInfo) {
        r("chargersdk_lottery_activity_target_url_empty", scene, null, null, configInfo);
    }

    public static void i(String scene, String exMessage,ConfigInfo configInfo) {
        r("chargersdk_webview_activity_exception", scene,exMessage,null, configInfo);
    }

    public static void p(boolean isInApp,ConfigInfo configInfo){
        // The boolean is the value: "1" when isInApp is true, else "0".
        r("chargersdk_monitor_init_no_usage_permission", null,isInApp ? "1" : "0",null, configInfo);
    }

    public static void j(boolean on,ConfigInfo configInfo){
        r("chargersdk_user_change_monitor", null,on ? "1" : "0",null, configInfo);
    }

    public static void g(int period,ConfigInfo configInfo){
        r("chargersdk_enforce_monitor", null,Integer.toString(period),null, configInfo);
    }

    public static void p(int period,ConfigInfo configInfo){
        r("chargersdk_auto_enforce_monitor", null,Integer.toString(period),null, configInfo);
    }

    public static void t(ConfigInfo configInfo){
        r("chargersdk_monitor_check_fail_func_closed", null,null,null, configInfo);
    }

    public static void i(boolean isAutoEnforce,ConfigInfo configInfo){
        r("chargersdk_monitor_check_fail_monitor_closed", null,isAutoEnforce ? "1" : "0",null, configInfo);
    }

    public static void s(ConfigInfo configInfo){
        r("chargersdk_monitor_check_fail_no_config", null,null,null, configInfo);
    }

    public static void c(long now,long intervalTime,ConfigInfo configInfo){
        // Current time and interval are sent as decimal long text in value and extra respectively.
        r("chargersdk_monitor_check_fail_interval_limit",null,Long.toString(now),Long.toString(intervalTime), configInfo);
    }

    public static void u(int monitorCount,int countLimit,ConfigInfo configInfo){
        r("chargersdk_monitor_check_fail_count_limit",null,Integer.toString(monitorCount),Integer.toString(countLimit), configInfo);
    }

    public static void v(ConfigInfo configInfo){
        r("chargersdk_monitor_check_fail_no_network", null,null,null, configInfo);
    }

    public static void F(String pkgName,ConfigInfo configInfo){
        r("chargersdk_monitor_check_fail_prior_pkg", null,pkgName,null, configInfo);
    }

    public static void o(ConfigInfo configInfo){
        r("chargersdk_monitor_check_fail_close_by_app", null,null,null, configInfo);
    }

    public static void k(ConfigInfo configInfo){
        r("chargersdk_monitor_show_success", null,null,null, configInfo);
    }

    public static void z(ConfigInfo configInfo){
        r("chargersdk_monitor_show_failed_showing", null,null,null, configInfo);
    }

    public static void a(String exceptionMessage,String exception,ConfigInfo configInfo){
        // Message text goes to value and the second text to extra, matching the layout of the exit
        // exception event.
        r("chargersdk_monitor_show_failed_exception",null,exceptionMessage, exception, configInfo);
    }

    public static void A(ConfigInfo configInfo){
        r("chargersdk_monitor_view_user_clicked",null,null, null, configInfo);
    }

    public static void B(ConfigInfo configInfo){
        r("chargersdk_monitor_view_attach_to_window",null,null, null, configInfo);
    }

    public static void C(ConfigInfo configInfo){
        r("chargersdk_monitor_view_detach_to_window",null,null, null, configInfo);
    }

    public static void r(ConfigInfo configInfo,String pkgName){
        // Only the argument order, ConfigInfo first, separates this from r(String, ConfigInfo),
        // which reports an ad load start.
        r("coversdk_popwifi_preload_check_start",pkgName,null, null, configInfo);
    }

    public static void G(String pkgName,ConfigInfo configInfo){
        r("coversdk_popwifi_preload_check_fail_func_closed",pkgName,null, null, configInfo);
    }

    public static void H(String pkgName,ConfigInfo configInfo){
        r("coversdk_popwifi_preload_check_fail_no_config",pkgName,null, null, configInfo);
    }

    public static void u(String pkgName,int popwifiCount,int countLimit,ConfigInfo configInfo){
        // The package name is the label, and the current count and limit fill value and extra.
        r("coversdk_popwifi_preload_check_fail_count_limit",pkgName,Integer.toString(popwifiCount), Integer.toString(countLimit), configInfo);
    }

    public static void I(String pkgName,ConfigInfo configInfo){
        r("coversdk_popwifi_preload_check_no_network",pkgName,null, null, configInfo);
    }

    public static void J(String pkgName,ConfigInfo configInfo){
        r("coversdk_popwifi_preload_check_slot_id_empty",pkgName,null, null, configInfo);
    }

    public static void K(String pkgName,ConfigInfo configInfo){
        r("coversdk_popwifi_preload_check_ad_cached",pkgName,null, null, configInfo);
    }

    public static void L(String ssid,ConfigInfo configInfo){
        // The network name passed in is the label of this event.
        r("coversdk_popwifi_check_start",ssid,null, null, configInfo);
    }

    public static void D(ConfigInfo configInfo){
        r("coversdk_popwifi_check_fail_function_closed",null,null, null, configInfo);
    }

    public static void E(ConfigInfo configInfo){
        r("coversdk_popwifi_check_fail_no_config",null,null, null, configInfo);
    }

    public static void g(int monitorCount,int countLimit,ConfigInfo configInfo){
        // Two ints select this popwifi count-limit event, while g(int, ConfigInfo) with one int
        // reports the enforce-monitor event.
        r("coversdk_popwifi_check_fail_count_limit",null,Integer.toString(monitorCount), Integer.toString(countLimit), configInfo);
    }

    public static void F(ConfigInfo configInfo){
        r("coversdk_popwifi_check_fail_no_network",null,null, null, configInfo);
    }

    public static void u(long monitorCount,long countLimit,ConfigInfo configInfo){
        // Reached only with long arguments; two int arguments resolve to u(int, int, ConfigInfo)
        // and send the monitor count-limit event instead.
        r("coversdk_popwifi_check_fail_interval_limit",null,Long.toString(monitorCount), Long.toString(countLimit), configInfo);
    }

    public static void M(String priorPkg,ConfigInfo configInfo){
        r("coversdk_popwifi_check_fail_prior_pkg",null,priorPkg, null, configInfo);
    }

    public static void N(String adType,ConfigInfo configInfo){
        r("coversdk_popwifi_check_fail_no_ad_cached",null,adType, null, configInfo);
    }

    public static void G(ConfigInfo configInfo){
        r("coversdk_popwifi_check_failed_showing",null,null, null, configInfo);
    }

    public static void c(boolean isAutoEnforce,int period,String ssid,ConfigInfo configInfo){
        // Example: (false, 60, name) sends label "0", value "60" and the network name as extra.
        r("coversdk_popwifi_show_success",isAutoEnforce ? "1" : "0",Integer.toString(period), ssid, configInfo);
    }

    public static void m(String exceptionMessage,String exception,ConfigInfo configInfo){
        r("coversdk_popwifi_show_failed_exception",null,exceptionMessage, exception, configInfo);
    }

    public static void H(ConfigInfo configInfo){
        r("coversdk_popwifi_load_ad_without_slotId",null,null, null, configInfo);
    }

    public static void a(boolean isAutoEnforce,ConfigInfo configInfo){
        // The flag is the label, "1" for true and "0" for false; the attach variant below uses the
        // same layout.
        r("coversdk_popwifi_view_detach_window",isAutoEnforce ? "1" : "0",null, null, configInfo);
    }

    public static void m(boolean isAutoEnforce,ConfigInfo configInfo){
        r("coversdk_popwifi_view_attach_window",isAutoEnforce ? "1" : "0",null, null, configInfo);
    }
}
