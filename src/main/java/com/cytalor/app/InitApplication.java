/*
 * Starts Bugly crash reporting with the application context each time the app process starts,
 * debug mode off.
 */
package com.cytalor.app;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class InitApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

	}
}
