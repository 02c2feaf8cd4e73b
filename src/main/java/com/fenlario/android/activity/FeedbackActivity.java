/*
 * Collects a feedback message with an optional email and phone number and submits them to the
 * server. The OK button checks for a network connection and copies the three fields into member
 * strings. It then starts FeedBackTask only when the message is non-empty. The task shows a
 * progress dialog, calls ChemicalApi.feedback off the main thread, and reports the result in a
 * toast. The reset button clears all three fields.
 */
package com.fenlario.android.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlario.android.R;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.model.http.ChemicalHttp;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.DialogUtil;
import com.mobclick.android.MobclickAgent;

/**
 * @FileName FeedbackActivity.java
 */
public class FeedbackActivity extends Activity {

	private Button okBtn;
	private Button resetBtn;
	private EditText emialContentET;
	private String messageContent;
	private String telephoneNumber;
	private String emailAddress;
	private EditText messageContentET;
	private EditText telephoneContentET;
	private Button mBackBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_feedback);
		initCurrentVersion();
		// initButton runs before initWidget, but its listeners read the EditTexts only when
		// clicked, by which time initWidget has assigned them.
		initButton();
		initWidget();
		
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
	
	
	private void initCurrentVersion() {
		
	}


	private void initButton() {
		okBtn = (Button) findViewById(R.id.activity_feedback_complete);
		resetBtn=(Button) findViewById(R.id.activity_feedback_reset_btn);
		mBackBtn=(Button) findViewById(R.id.activity_regist_back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
				
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ChemicalHttp.isNetworkAvailable(FeedbackActivity.this)) {
					DialogUtil.showToastDialog("无网络连接...请稍后再试...");

				} else {
					// The texts are copied into fields here because doInBackground reads these
					// strings rather than the views.
					messageContent = messageContentET.getText().toString();
					telephoneNumber=telephoneContentET.getText().toString();
					emailAddress = emialContentET.getText().toString();
						
					// Only the message is required; the email and phone may be empty, e.g. a
					// message with no contact details is still sent.
					if (messageContent == null
							|| messageContent.length() == 0) {
						// An empty message is not submitted
					} else {
						new FeedBackTask().execute();
					}

				}
			}

		});
		
		resetBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emialContentET.setText("");
				messageContentET.setText("");
				telephoneContentET.setText("");
				
			}
		});
		

	}

	private void initWidget() {
		emialContentET = (EditText) findViewById(R.id.activity_feedback_mail_body);
		messageContentET=(EditText) findViewById(R.id.activity_feedback_message_body);
		telephoneContentET=(EditText) findViewById(R.id.activity_feedback_telephone_body);
	}

	private class FeedBackTask extends AsyncTask<Void, Object, Boolean> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user stays on this screen until the request
			// returns and onPostExecute dismisses the dialog.
			progressDialog = ProgressDialog.show(FeedbackActivity.this, "温馨提示",
					"正在提交数据,请耐心等待...", true, false);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on a background thread, so the network call does not block the UI; the returned
			// Boolean selects the toast shown.
			return ChemicalApi
					.feedback(messageContent, emailAddress, telephoneNumber);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result) {

				DialogUtil.showToastDialog("提交成功", Toast.LENGTH_SHORT);
				// On success only the message box is cleared; the email and phone stay filled for
				// the next submission.
				messageContentET.setText("");

			} 
		
			else {

				DialogUtil.showToastDialog("提交失败，请检查网络环境", Toast.LENGTH_SHORT);
			}
		}
	}

}
