/*
 * Lists the view ids that the locker's layouts use, each copied from the host app's R.id under the
 * same name. Locker classes such as AppGridAdapter find child views through this class. The names
 * follow the layout XML exactly, spellings included. Renaming or deleting an id in a layout
 * therefore breaks the build here, so both must change together.
 */
package com.mobile.applocker;

import mobi.caldador.booster.R;

/**
 * View ids of the app locker's layouts, pointing at the app's R.
 */
public final class ViewIds {
    /**
     * Container ids in the ad layouts, where ad views are placed.
     */
    public static final int ad_applocker_box = R.id.ad_applocker_box;
    public static final int adview = R.id.adview;
    /**
     * The three ids that AppGridAdapter.AppHolder looks up in each app cell: icon, lock mark and
     * label.
     */
    public static final int app_icon = R.id.app_icon;
    public static final int app_list = R.id.app_list;
    public static final int app_lock = R.id.app_lock;
    public static final int app_name = R.id.app_name;
    public static final int applock_forget_password_container_layout = R.id.applock_forget_password_container_layout;
    public static final int applocker_ad_box = R.id.applocker_ad_box;
    public static final int btCallToAction = R.id.btCallToAction;
    /**
     * Button ids from dialogs and password screens; btn_continu and btn_continu2 keep the spelling
     * used in the layouts.
     */
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int btn_continu = R.id.btn_continu;
    public static final int btn_continu2 = R.id.btn_continu2;
    public static final int btn_forget = R.id.btn_forget;
    public static final int btn_use_password = R.id.btn_use_password;
    public static final int btn_use_pattern = R.id.btn_use_pattern;
    public static final int cancel_set = R.id.cancel_set;
    public static final int cardLayout = R.id.cardLayout;
    public static final int continue_set = R.id.continue_set;
    /**
     * One of three ids sharing the _pv suffix, together with month_pv and year_pv further down.
     */
    public static final int day_pv = R.id.day_pv;
    public static final int delete = R.id.delete;
    public static final int dialog_negative = R.id.dialog_negative;
    public static final int dialog_positive = R.id.dialog_positive;
    public static final int fbIcon = R.id.fbIcon;
    public static final int head_text = R.id.head_text;
    public static final int hint_divider = R.id.hint_divider;
    public static final int ic_launcher = R.id.ic_launcher;
    public static final int icon = R.id.icon;
    public static final int iconLayout = R.id.iconLayout;
    public static final int image = R.id.image;
    public static final int imageLayout = R.id.imageLayout;
    public static final int item_arrow = R.id.item_arrow;
    /**
     * Each setting row id under item_ has a paired check id: every, once, vibrate and visible.
     */
    public static final int item_every_check = R.id.item_every_check;
    public static final int item_every_check_box = R.id.item_every_check_box;
    public static final int item_once_check = R.id.item_once_check;
    public static final int item_once_check_box = R.id.item_once_check_box;
    public static final int item_vibrate = R.id.item_vibrate;
    public static final int item_vibrate_check = R.id.item_vibrate_check;
    public static final int item_visible = R.id.item_visible;
    public static final int item_visible_check = R.id.item_visible_check;
    public static final int ivCross = R.id.ivCross;
    public static final int iv_loading = R.id.iv_loading;
    /**
     * Lock-screen parts: key number cell, lock icon, indicator, keyboard, pager and, below, the
     * pattern view.
     */
    public static final int key_number = R.id.key_number;
    public static final int ll_buttons = R.id.ll_buttons;
    public static final int ll_root = R.id.ll_root;
    public static final int lock_icon = R.id.lock_icon;
    public static final int lock_indicator = R.id.lock_indicator;
    public static final int lock_keyboard = R.id.lock_keyboard;
    public static final int lock_pager = R.id.lock_pager;
    public static final int month_pv = R.id.month_pv;
    public static final int nativeAdContainer = R.id.nativeAdContainer;
    public static final int password_tip = R.id.password_tip;
    public static final int pattern_lock = R.id.pattern_lock;
    public static final int ratingBar = R.id.ratingBar;
    public static final int rl_ministore = R.id.rl_ministore;
    public static final int rl_toolbar = R.id.rl_toolbar;
    /**
     * An id that can be passed to SectionAdapter as titleId, to find the title TextView in a
     * section row.
     */
    public static final int section_title = R.id.section_title;
    public static final int set_content = R.id.set_content;
    public static final int set_password_activity_layout = R.id.set_password_activity_layout;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_setting = R.id.toolbar_setting;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int top_ad_box = R.id.top_ad_box;
    public static final int top_app_icon = R.id.top_app_icon;
    public static final int top_pad = R.id.top_pad;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_loading = R.id.tv_loading;
    public static final int tv_notice = R.id.tv_notice;
    public static final int tv_title = R.id.tv_title;
    public static final int vf_act_main = R.id.vf_act_main;
    public static final int year_pv = R.id.year_pv;

    /**
     * No instances; the class exists only for its constants.
     */
    private ViewIds() {
    }
}
