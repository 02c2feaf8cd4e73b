package com.fenlario.android.model.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenlario.android.ChemicalDatabaseApp;

/**
 * Where the app's HTTP API lives and who the app is to it. Both come from the manifest's
 * meta-data (API_HOST, API_CLIENT_ID), read the way ChemicalDatabaseApp reads its channel.
 */
public class ApiModel {

	/**
	 * The API's base address, ending in "/", e.g. "http://127.0.0.1:18080/".
	 */
	public static String getApiHost() {
		return getMetaData("API_HOST");
	}

	public static String getClientId() {
		return getMetaData("API_CLIENT_ID");
	}

	private static String getMetaData(String key) {
		ChemicalDatabaseApp app = ChemicalDatabaseApp.getInstance();
		try {
			ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(
					app.getPackageName(), PackageManager.GET_META_DATA);
			return String.valueOf(appInfo.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
