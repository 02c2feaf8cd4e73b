/*
 * Shows the about screen with the URL-encoded version name from the application object. It also
 * has a button that opens the phone dialer with a fixed number, and a tap on the title bar that
 * toasts the version code, the channel and a slice of the analytics app key. Pause and resume are
 * forwarded to MobclickAgent so the session is timed.
 */
package com.fenlario.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlario.android.ChemicalDatabaseApp;
import com.fenlario.android.R;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.LogUtil;
import com.mobclick.android.MobclickAgent;

public class AboutUsActivity extends Activity {

	private TextView mVertv;
	private Button mCallBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// requestWindowFeature must come before setContentView; the platform throws if it is
		// called afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);

		initTextView();
		initButton();
	}

	private void initTextView() {
		mVertv = (TextView) findViewById(R.id.activity_about_us_ver);
		// The stored name is URL-encoded, so a version name with a space shows a plus sign in its
		// place.
		mVertv.setText(ChemicalDatabaseApp.appVersionName);
	}

	private void initButton() {
		mCallBtn = (Button) findViewById(R.id.activity_about_us_call);
		mCallBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.clickCallAboutUs(AboutUsActivity.this);
				// ACTION_DIAL only fills in the dialer and the user still has to confirm the call,
				// so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
		findViewById(R.id.activity_login_title).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Takes characters 18 through 23 of the stored key. A key shorter than 24
						// characters, or the text "null" stored when the key is absent, makes
						// substring throw.
						String uMeng = ChemicalDatabaseApp.uMeng
								.substring(18, 24);
						String showStr = "内部版本号："
								+ ChemicalDatabaseApp.getInstance().appVersionCode
								+ "\r\n渠道号："
								+ ChemicalDatabaseApp.getInstance().channel
								+ "\r\n友盟："+uMeng;
						Toast.makeText(AboutUsActivity.this, showStr,
								Toast.LENGTH_SHORT).show();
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
