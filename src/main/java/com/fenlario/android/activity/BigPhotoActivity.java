/*
 * Shows one image full screen. The url and an optional chemical name come from the intent, and the
 * url is wrapped in a one-item list for MyPhotoView, which becomes the whole content view. Back
 * first restores the normal zoom and closes the screen only when the image is already at it. If
 * the view cannot be created, the screen closes at once.
 */
package com.fenlario.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;

import com.fenlario.android.model.StaticValues;
import com.fenlario.android.override.Activity;
import com.fenlario.android.view.MyPhotoView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class BigPhotoActivity extends Activity {

	private MyPhotoView myPhotoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics displaymatrix = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymatrix);
		float density = displaymatrix.density;
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String chemicalName = intent.getStringExtra(StaticValues.CHEMICAL_NAME);
		ArrayList<String> urlList = new ArrayList<String>();
		urlList.add(url);
		try {
			// Screen pixels are multiplied by density again before being passed in, so a 720 by
			// 1280 screen at density 2.0 gives 1440 by 2560. Index 0 selects the only url in the
			// list.
			myPhotoView = new MyPhotoView(this, displaymatrix.widthPixels
					* density, displaymatrix.heightPixels * density, density,
					urlList, 0);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			// The return is needed because myPhotoView is still null, and setContentView below
			// would otherwise run after finish.
			return;
		}
		// The title is set only for a non-empty name; a null or empty extra leaves the view's own
		// title.
		if (chemicalName != null && !chemicalName.equals("")) {
			myPhotoView.setTitle(chemicalName);
		}
		setContentView(myPhotoView);
	}

	// 为了统计使用时间，只要开启此Activity就计时
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			float rate = myPhotoView.getRate();
			float nomalRate = myPhotoView.getNomalScaleRate();
			// The rates are compared exactly, so any zoom at all away from the normal rate makes
			// back reset the zoom instead of closing.
			if (rate != nomalRate) {
				myPhotoView.setRate(nomalRate);
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		// Back is reported as handled; every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
