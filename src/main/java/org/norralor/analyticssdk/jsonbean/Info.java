/*
 * Gathers app, device, locale, telephony and install details into the public fields of one object.
 * Callers create an empty instance and then call loadDefault with a Context, which reads Build,
 * Locale, a private SharedPreferences file, PackageManager, TelephonyManager and DeviceUtils
 * helpers. Private helpers turn display density and network type codes into short labels and scan
 * the installed packages for two known apps. loadDefault never assigns g_reg_id, the country,
 * province and city fields, g_lati or g_longi, and lookups whose exceptions are swallowed leave
 * their fields at Java defaults.
 */
package org.norralor.analyticssdk.jsonbean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

import org.norralor.analyticssdk.util.DeviceUtils;

public final class Info {
	// 设备唯一性
	public String g_dvc_id;
	/**
	 * 
	 * 设备注册id
	 * 
	 */
	public String g_reg_id;
	// 设备系统

	public String g_os_ver;
	// 设备所有者
	public String g_l_name;
	/**
	 * 
	 * 是否有facebook
	 * 
	 */
	public int g_fb;
	/**
	 * 
	 * 是否有googleplay
	 * 
	 */
	public int g_gp;

	// 设备国家码
	public String g_country_code;
	// 设备省
	public String g_province;
	// 设备国家
	public String g_country;
	// 设备城市
	public String g_city;

	// 设备分辨率 density

	public String g_dpi;
	// 设备屏幕宽高
	public int g_scrn_w;

	public int g_scrn_h;

	public double g_lati;

	public double g_longi;
	// 设备系统语言 language

	public String g_lang;
	// sim运营商 operatorName
	public String g_ns_p;
	// imsi
	public String g_imsi;

	public String g_imei;
	// mac
	public String g_mac;
	// adid
	public String g_adid;

	// 网络类型 networkType
	public String g_net_t;

	// app包名
	public String g_app_pkg_name;
	// app版本code
	public String g_app_ver_code;

	// app版本名
	public String g_app_ver_name;
	/**
	 * Both install times come from PackageInfo at the end of loadDefault and stay 0 if that lookup
	 * throws.
	 */
	public long g_first_install;
	public long g_last_update;
	// 设备品牌
	public String g_dvc_brnd;

	// 设备型号

	public String g_dvc_mdl;
	// 内部平台id
	public int g_tid;
	// 分发渠道

	public String g_channel;
	public String g_app_inst_ts;
	/**
	 * 
	 * 推广商标识
	 * 
	 */
	public String g_atrack_id;
	/**
	 * 
	 * 是否是root设备 1:true;0:false;
	 * 
	 */
	public int g_root;
	/**
	 * 
	 * 安装途径
	 * 
	 */
	public int g_source;
	/**
	 * 
	 * 安装渠道
	 * 
	 */
	public String g_installchannel;

	public String g_referrer;

	public String g_installer;

	/**
	 * All fields hold Java defaults (null, 0, 0.0) until loadDefault runs.
	 */
	public Info() {
	}

	/**
	 * Order matters here. g_app_pkg_name is set first because the meta-data, install-source and
	 * PackageInfo lookups use it, and g_installchannel must be read before DeviceUtils.getChannel
	 * receives it.
	 */
	public void loadDefault(Context context) {

		g_app_pkg_name = context.getPackageName();
		g_app_ver_code = DeviceUtils.getAppVersionCode(context);
		g_app_ver_name = DeviceUtils.getAppVersionName(context);
		g_app_inst_ts = String.valueOf(DeviceUtils.getInstallTime(context));
		g_dvc_id = DeviceUtils.getDeviceId(context);
		g_atrack_id = DeviceUtils.getAtrackId(context);
		g_dvc_brnd = Build.BRAND;
		g_dvc_mdl = Build.MODEL;
		g_os_ver = "android" + Build.VERSION.SDK_INT;
		g_lang = Locale.getDefault().getLanguage();

		SharedPreferences spf = context.getSharedPreferences("myanalytics", Context.MODE_PRIVATE);
		// Reads the "referrer" key from the private "myanalytics" preferences and falls back to an
		// empty string when no value is stored.
		this.g_referrer = spf.getString("referrer","");
		
		// Needs g_app_pkg_name from above. If the lookup throws NameNotFoundException, or the app
		// declares no meta-data, g_installchannel stays null and g_tid stays 0. getInt also gives 0
		// when "MyInnerTid" is absent.
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(g_app_pkg_name, PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				g_installchannel = appInfo.metaData.getString("channel");
				g_tid = appInfo.metaData.getInt("MyInnerTid");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		g_dpi = getDpi(context);
		Point p = new Point();
		DeviceUtils.getScreenSize(context, p);
		
		g_scrn_w = p.x;
		g_scrn_h = p.y;

		g_net_t = getNetworkType(context);
		g_ns_p = getOperator(context);
		String imsi=DeviceUtils.getImsi(context);
		// IMSI, IMEI, MAC, installer and advertising id are turned from null into an empty string,
		// but g_l_name is stored exactly as returned.
		g_imsi = (imsi == null ? "" : imsi);
		String imei=DeviceUtils.getImei(context);
		g_imei = (imei == null ? "" : imei);
		String mac=DeviceUtils.getMacAddress(context);
		g_mac = (mac == null ? "" : mac);
		g_l_name = DeviceUtils.getOwnerName(context);
		
		String installer = DeviceUtils.getInstaller(context);
		g_installer = (installer == null ? "" : installer);
		g_channel = DeviceUtils.getChannel(context,g_installchannel);
		// Sets g_fb and g_gp but never resets them to 0, so a second call cannot clear a flag set
		// by an earlier one.
		installedGpOrFb(context);
		g_root = (DeviceUtils.isRooted() ? 1 : 0);
		String adid=DeviceUtils.getAdvertisingId(context);
		g_adid = (adid == null ? "" : adid);
		g_source = DeviceUtils.getInstallSource(context,g_app_pkg_name);
		
		try {
			PackageManager pm = context.getPackageManager();
		      PackageInfo pinfo = pm.getPackageInfo(g_app_pkg_name, 0);

		      this.g_first_install = pinfo.firstInstallTime;
		      this.g_last_update = pinfo.lastUpdateTime; 
		} catch (Exception e) {
		}
	}

	/**
	 * Sets g_fb when com.facebook.katana is installed and g_gp when com.android.vending is
	 * installed; the counter i tracks matches so the scan can end early.
	 */
	private void installedGpOrFb(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfolist = pm.getInstalledPackages(0);
		int i = 0;
		if (pinfolist != null) {
			for (PackageInfo pinfo : pinfolist) {
				// Checked before each package, so once both targets are found (for example
				// Facebook first and the Play Store later), the next iteration breaks instead of
				// walking the rest of the list.
				if (i == 2) {
					break;
				}
				if ("com.facebook.katana".equals(pinfo.packageName)) {
					i++;
					this.g_fb = 1;
				} else {
					// Packages that match neither name are skipped without touching the counter.
					if (!("com.android.vending".equals(pinfo.packageName)))
						continue;
					i++;
					this.g_gp = 1;
				}
			}
		}
	}

	/**
	 * Maps density by exact float equality: 1.5F gives "hdpi", while 2.625F matches no case and
	 * gives "density:2.625". If reading the metrics throws, dpi stays 0 and the result is
	 * "density:0.0".
	 */
	private static String getDpi(Context context) {
		float dpi = 0;
		try {
			dpi = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
		}
		return (dpi == 0.75F ? "ldpi"
				: (dpi == 1.0F) ? "mdpi" : (dpi == 1.5F) ? "hdpi"
						: (dpi == 2.0F) ? "xhdpi" : (dpi == 3.0F) ? "xxhdpi"
								: "density:" + dpi);
	}

	/**
	 * Returns the name TelephonyManager reports for the current network operator, unchanged.
	 */
	private static String getOperator(Context context) {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkOperatorName();
	}

	/**
	 * Only the thirteen listed codes get a label; any other value, such as NETWORK_TYPE_LTE or
	 * NETWORK_TYPE_UNKNOWN, falls through and returns "unkown".
	 */
	private static String getNetworkType(Context context) {
		String netwokrType = "unkown";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = telephonyManager.getNetworkType();
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			netwokrType = "gprs";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			netwokrType = "edge";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netwokrType = "umts";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			netwokrType = "hsdpa";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			netwokrType = "hsupa";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			netwokrType = "hspa";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			netwokrType = "cdma";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			netwokrType = "evdo_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			netwokrType = "evdo_a";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			netwokrType = "evdo_b";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			netwokrType = "1xrtt";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			netwokrType = "iden";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			netwokrType = "ehrpd";
			break;
		}
		return netwokrType;
	}

}
