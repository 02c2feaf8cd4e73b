/*
 * Lays out the "more" tab and wires its buttons. Three of them record a click event through
 * LogUtil before opening their screen with the base Activity's two-argument startActivity. The
 * update button starts DialogService instead. The analytics calls in onPause and onResume bracket
 * each period when the screen is visible.
 */
package com.fenlario.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenlario.android.R;
import com.fenlario.android.override.Activity;
import com.fenlario.android.service.DialogService;
import com.fenlario.android.util.LogUtil;
import com.mobclick.android.MobclickAgent;

/**
 * The "more" tab: login and register, feedback, about us and the update check.
 */
public class MoreActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		findViewById(R.id.activity_more_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.clickLoginRegist(MoreActivity.this);
				startActivity(MoreActivity.this, LoginActivity.class);
			}
		});
		findViewById(R.id.activity_more_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.feedback(MoreActivity.this);
				startActivity(MoreActivity.this, FeedbackActivity.class);
			}
		});
		findViewById(R.id.activity_more_about_us).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.aboutUs(MoreActivity.this);
				startActivity(MoreActivity.this, AboutUsActivity.class);
			}
		});
		// The same check DialogService runs when the list tab starts.
		findViewById(R.id.activity_more_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other three buttons, this one records no LogUtil event, and each tap
				// sends another start request to DialogService.
				startService(new Intent(MoreActivity.this, DialogService.class));
			}
		});
	}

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
}
