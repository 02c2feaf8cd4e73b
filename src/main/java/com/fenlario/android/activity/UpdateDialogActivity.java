/*
 * Update prompt that shows the version from the intent extras. On confirmation it downloads the
 * URL from the extras to a fixed file on external storage while a horizontal progress dialog shows
 * the percentage. It then checks that the downloaded archive has this app's package name and the
 * same signatures as the installed app before opening it with the package installer. If the check
 * fails, the file is deleted and the screen closes. The background task reports progress through
 * publishProgress and sends dialog and screen changes back to the main thread through a Handler.
 */
package com.fenlario.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.override.Activity;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateDialogActivity extends Activity {

	/**
	 * The file sits in the root of external storage, and each download overwrites it.
	 */
	private final String UPDATE_SAVENAME = "ChemicalDatabase.apk"; // 保存的文件名
	private TextView mTitle;
	private Button mUpdateBtn;
	private Button mCancelBtn;
	private String downLoadUrl;
	private ProgressDialog pBar;
	/**
	 * This Handler is created while the activity is constructed on the main thread, so the
	 * runnables the download task posts to it run there.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_activity);

		Intent intent = getIntent();
		String vertion = intent.getStringExtra(StaticValues.UPDATE_VERSION);
		downLoadUrl = intent.getStringExtra(StaticValues.UPDATE_URL);

		initTitle(vertion);
		initButton();
		// A missing or empty URL closes the screen right away. The views above are still set up
		// before the screen closes.
		if(downLoadUrl == null || downLoadUrl.equals("")){
			finish();
		}
	}

	private void initTitle(String vertion) {
		mTitle = (TextView) findViewById(R.id.update_dialog_tv_message);

		// A null or empty version leaves the message that comes from the layout.
		if(vertion == null || vertion.equals("")){
		}else{
			mTitle.setText("当前最新版本为"+vertion+"是否立即更新");
		}

	}

	private void initButton() {
		mUpdateBtn = (Button) findViewById(R.id.update_dialog_update);
		mCancelBtn = (Button) findViewById(R.id.update_dialog_cancel);
		mUpdateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is created for each tap; downFile shows it before the download
				// starts.
				pBar = new ProgressDialog(UpdateDialogActivity.this);
				pBar.setTitle("正在下载");
				pBar.setMessage("请稍候...");
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				downFile(downLoadUrl);
			}
		});
		mCancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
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

	private void downFile(final String url) {
		pBar.show();

		new AsyncTask<Void, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// Both streams are closed however the copy ends, the output before the check
						// below so that the package parser reads the complete file.
						try {
							File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);

							fileOutputStream = new FileOutputStream(file);

							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
								// Percent written so far, in long arithmetic so that large files do
								// not overflow. Example: 512,000 of 2,048,000 bytes gives 25.
								Integer process = Integer.parseInt(count * 100L / length + "");
								publishProgress(process);
							}
						} finally {
							is.close();
							if (fileOutputStream != null) {
								fileOutputStream.flush();
								fileOutputStream.close();
							}
						}
					}

					// Points to the same path that the copy above wrote to.
					File apk = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
					// When the archive matches, down() moves the dialog close and the install step
					// onto the main thread.
					if (isSignedLikeThisApp(apk)) {
						down();
					} else {
						apk.delete();
						handler.post(new Runnable() {
							@Override
							public void run() {
								pBar.cancel();
								finish();
							}
						});
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed download or write closes the progress dialog and the screen.
					handler.post(new Runnable() {
						@Override
						public void run() {
							pBar.cancel();
							finish();
						}
					});
				}
				return null;
			};

			// Runs on the main thread, so the dialog can be updated directly.
			protected void onProgressUpdate(Integer... values) {
				int process = values[0];
				pBar.setProgress(process);

			};
		}.execute();
	}


	/**
	 * Returns false if the archive cannot be parsed, has no signatures, or has a different package
	 * name. Otherwise Arrays.equals compares both signature arrays element by element and in
	 * order. Example: an archive with the same package name but signed with another key fails and
	 * is deleted by the caller.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Called from the background thread, so the work is posted to the main thread through the
	 * Handler.
	 */
	private void down() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	/**
	 * ACTION_VIEW with the package-archive MIME type and a file URI opens the system installer.
	 * This screen closes once the installer has been started.
	 */
	private void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();

	}
}
