/*
 * Sets up app-wide state once per process start, in this order: it records device details,
 * initializes the base database, reads the package version and the channel and app-key meta-data,
 * then sets up the shared-preference and dialog helpers. Results land in public fields, some
 * static and some on the instance returned by getInstance(), and screens such as the about page
 * read them later. getInstance() returns null until onCreate has run, so nothing may call it
 * earlier.
 */
package com.fenlario.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenlario.android.model.database.BaseDatabase;
import com.fenlario.android.util.DialogUtil;
import com.fenlario.android.util.SharedPreferencesUtil;

import java.net.URLEncoder;

public class ChemicalDatabaseApp extends Application {
	public int appVersionCode;
	public static String appName;
	public static String appVersionName;
	public static String uMeng;
	public String channel;

	private static ChemicalDatabaseApp sInstance;

	// mobile
	public String mobileOsVersion, mobileNumber, mobileName, mobileIMSI,
			networkName;

	public static ChemicalDatabaseApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else because SharedPreferencesUtil.getInstance below is handed
		// getInstance(), which would still be null otherwise.
		sInstance = this;
		initMobileInfo();
		BaseDatabase.initBaseDataBase();
		
		initAppInfo();
		getChannel();
		SharedPreferencesUtil.getInstance(getInstance());
		DialogUtil.initialize();
	}

	private void initAppInfo() {
		initVersionCode();
		appName = "a-basechem";
	}

	private void initVersionCode() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			// The version name is URL-encoded, so "1.0 beta" is stored as "1.0+beta"; if the
			// lookup fails, appVersionName stays null and appVersionCode stays 0.
			appVersionName = URLEncoder.encode(info.versionName);
			appVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取渠道
	 */
	public void getChannel() {
		try {
			ApplicationInfo appInfo = ChemicalDatabaseApp.this
					.getPackageManager().getApplicationInfo(
							ChemicalDatabaseApp.this.getPackageName(),
							PackageManager.GET_META_DATA);
			// String.valueOf turns a missing meta-data key into the text "null" rather than a null
			// reference.
			channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
			uMeng = String.valueOf(appInfo.metaData.get("UMENG_APPKEY"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initMobileInfo() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mobileOsVersion = URLEncoder.encode(android.os.Build.VERSION.RELEASE);
		// 手机号码
		mobileNumber = tm.getLine1Number();
		// 手机型号
		mobileName = URLEncoder.encode(android.os.Build.MODEL);
		// 设备ID
		mobileIMSI = tm.getDeviceId();
		// 网络类型
		int networktype = tm.getNetworkType();
		networkName = "";
		// Only GPRS, EDGE and UMTS get their own label; every other network type, LTE included, is
		// reported as UNKNOWN NETWORK.
		switch (networktype) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkName = "GPRS 2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkName = "EDGE 2.5G";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkName = "UMTS 3G";
			break;
		default:
			networkName = "UNKNOWN NETWORK";
			break;
		}
	}
}
