/*
 * Lets the user change the password. The OK button reads both fields and rejects empty input, then
 * starts a ModifyPassword task that sends the old and new passwords to the server. On an OK reply
 * it shows a toast and closes the screen half a second later; any other reply string is shown to
 * the user as it is. The entered values pass from the click handler to the background task through
 * two fields.
 */
package com.fenlario.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlario.android.R;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.DialogUtil;
import com.mobclick.android.MobclickAgent;

public class ModifyPasswordActivity extends Activity{

	private EditText mOldPasswordE;
	private EditText mNewPasswordE;
	private Button mOKBtn;
	private Button mCancelBtn;
	
	/**
	 * Set on the main thread by the OK click and read later in doInBackground, which is how the
	 * task receives the entered values.
	 */
	private String mOldPassword;
	private String mNewPassword;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_password);

		initEditText();
		initButton();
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

	/**
	 * 初始化按钮
	 */
	private void initButton(){
		mOKBtn = (Button)findViewById(R.id.activity_modify_password_ok);
		mCancelBtn = (Button)findViewById(R.id.activity_modify_password_cancel);
		
		mOKBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mOldPassword = mOldPasswordE.getText().toString();
				mNewPassword = mNewPasswordE.getText().toString();
				
				if(mOldPassword == null || mOldPassword.equals("")){
					DialogUtil.showToastDialog("旧密码不能为空", Toast.LENGTH_SHORT);
				}else if(mNewPassword == null || mNewPassword.equals("")){
					DialogUtil.showToastDialog("新密码不能为空", Toast.LENGTH_SHORT);
				}else{
					// Only non-empty values reach the task; no length check is made on this
					// screen.
					new ModifyPassword().execute();
				}
			}
		});
		
		mCancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initEditText(){
		mOldPasswordE = (EditText)findViewById(R.id.activity_modify_old_password_edit);
		mNewPasswordE = (EditText)findViewById(R.id.activity_modify_new_password_edit);
	}
	
	private class ModifyPassword extends AsyncTask<Void, Object, String>{

		@Override
		protected String doInBackground(Void... arg0) {
			// Stays empty when either field is null, and onPostExecute then shows that empty
			// string through its last branch.
			String result = "";
			if(mOldPassword != null && mNewPassword != null){
				result = ChemicalApi.modifyPassword(mOldPassword, mNewPassword);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null is reported as an access error, the OK string closes the screen, and any other
			// text, such as a server message, is shown directly.
			if(result == null){
				DialogUtil.showToastDialog("访问异常", Toast.LENGTH_SHORT);
			}else if(StaticValues.RETURN_STATUE_OK.equals(result)){
				DialogUtil.showToastDialog("密码修改成功！", Toast.LENGTH_SHORT);
				//修改密码成功后0.5秒钟返回我的帐户页面
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 500);
			}else{
				DialogUtil.showToastDialog(result, Toast.LENGTH_SHORT);
			}
		}
		
	}
	
}
