package com.fenlario.android.model.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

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

	/**
	 * Read from the package manager once: every request needs both values.
	 */
	private static Bundle sMetaData;

	private static synchronized String getMetaData(String key) {
		if (sMetaData == null) {
			ChemicalDatabaseApp app = ChemicalDatabaseApp.getInstance();
			try {
				ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(
						app.getPackageName(), PackageManager.GET_META_DATA);
				sMetaData = appInfo.metaData;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
		return String.valueOf(sMetaData.get(key));
	}
}
