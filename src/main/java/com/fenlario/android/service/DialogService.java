/*
 * Each start hands checkUpdate to a new thread, since it makes a network call, and stops the
 * service when that thread ends; the service is never bound.
 */
package com.fenlario.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.ChemicalDatabaseApp;
import com.fenlario.android.activity.UpdateDialogActivity;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.api.ChemicalApi;

/**
 * Checks for a newer version of the app on each start. When the server names a version other than
 * the running one, UpdateDialogActivity offers it.
 */
public class DialogService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			public void run() {
				checkUpdate();
				stopSelf();
			}
		}.start();
		// Not restarted if the system kills it; the next start checks again.
		return START_NOT_STICKY;
	}

	private void checkUpdate() {
		String result = ChemicalApi.updateApp();
		// A failed request ends the check without a dialog.
		if (result == null) {
			return;
		}
		JSONObject data = JSON.parseObject(result).getJSONObject("data");
		String version = data.getString("version");
		String url = data.getString("url");
		if (version != null && !version.equals(ChemicalDatabaseApp.appVersionName)) {
			Intent intent = new Intent(this, UpdateDialogActivity.class);
			// Required when starting an activity from a service, which has no task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(StaticValues.UPDATE_VERSION, version);
			intent.putExtra(StaticValues.UPDATE_URL, url);
			startActivity(intent);
		}
	}
}
