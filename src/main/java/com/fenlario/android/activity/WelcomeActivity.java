/*
 * Splash screen that shows the welcome layout full screen and blocks onCreate for about SLEEP_TIME
 * milliseconds. After a further 1000 ms it opens FunctionGuideActivity on first run, as reported
 * by SharedPreferencesUtil for the "guidence" key, or TabActivity otherwise. Either way it then
 * finishes itself.
 */
package com.fenlario.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.fenlario.android.R;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.SharedPreferencesUtil;
import com.mobclick.android.MobclickAgent;

public class WelcomeActivity extends Activity {
	private static final long SLEEP_TIME = 1000;
	private long timeStart;
	private long timeEnd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or the window rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		timeStart = System.currentTimeMillis();
		boolean temp = true;
		// The remaining time is worked out again on each pass, so an interrupted sleep still adds
		// up to SLEEP_TIME in total. Example: interrupted after 400 ms, the next pass sleeps 600
		// ms and the pass after that ends the loop.
		while(temp){ 
			timeEnd = System.currentTimeMillis();
			try {
				if(timeEnd-timeStart<SLEEP_TIME){
					Thread.sleep(SLEEP_TIME-(timeEnd-timeStart)); 
				}else{
					temp = false;
				}
			} catch (InterruptedException e) { 
				e.printStackTrace(); 
			} 
		}  

		// The Handler is created on the main thread, so the runnable runs there 1000 ms after
		// being posted.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				boolean isFirstRun = SharedPreferencesUtil.isFirstTime("guidence");
				if(isFirstRun){
					Intent intent = new Intent(WelcomeActivity.this,FunctionGuideActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(WelcomeActivity.this, TabActivity.class);
					startActivity(intent);
				}
				// Finishing removes the splash screen from the back stack, so pressing back on the
				// next screen does not return here.
				finish();
			}
		},1000);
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
