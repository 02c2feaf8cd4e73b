/*
 * Registration screen that checks a username against a mobile-number pattern and a six-character
 * password, then sends both to ChemicalApi.register on a background task while a progress dialog
 * blocks the screen. A non-null reply other than the exact text "Username is exist." counts as
 * success: the username and a logout-state marker are saved to shared preferences and the screen
 * closes. That exact text clears the password field and reports an existing user, and a null reply
 * reports failure.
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
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.model.http.ChemicalHttp;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.DialogUtil;
import com.fenlario.android.util.LogUtil;
import com.fenlario.android.util.SharedPreferencesUtil;
import com.mobclick.android.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends Activity {

	private EditText mEditUsername;
	private EditText mEditPassword;
	private Button mBtnRegist;
	private ProgressDialog progressDialog;
	/**
	 * Filled from the input fields just before the request starts; the background task and the
	 * success branch both read these copies.
	 */
	private String userName;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.onError(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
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



	private void initButton() {
		mBtnRegist = (Button) findViewById(R.id.activity_regist_regist_btn);
		mBtnRegist.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				LogUtil.regist(RegistActivity.this);
				regist();//注册
			}
		});
	}

	private void initEditText() {
		mEditUsername = (EditText)findViewById(R.id.activity_regist_edit_username);
		mEditPassword = (EditText)findViewById(R.id.activity_regist_edit_pwd);
	}

	/**
	 * Only the first failing check is reported, in this order: empty username, empty password,
	 * phone format, password length. The request is sent only when all pass and ChemicalHttp
	 * reports a network.
	 */
	private void regist() {


		userName = mEditUsername.getText().toString();
		password = mEditPassword.getText().toString();

		if(userName == null || "".equals(userName)){
			DialogUtil.showToastDialog("用户名不能为空！",Toast.LENGTH_SHORT);
		}else if(password == null || "".equals(password)){
			DialogUtil.showToastDialog("用户密码不能为空！",Toast.LENGTH_SHORT);
		}else if(!isTelephone(userName)){
			DialogUtil.showToastDialog("手机号格式不正确！请重新输入",Toast.LENGTH_SHORT);
		}else if(password.length() != 6){
			DialogUtil.showToastDialog("请输入六位长度密码",Toast.LENGTH_SHORT);
		}
		else{
			if(!ChemicalHttp.isNetworkAvailable(RegistActivity.this)){
				DialogUtil.showToastDialog("无网络连接...请稍后再试...");
			}else{
				// The dialog is indeterminate and cannot be cancelled by the user; onPostExecute
				// dismisses it whatever the result.
				progressDialog = ProgressDialog.show(RegistActivity.this,"温馨提示","正在提交注册请求,请耐心等待...", true,false);
				new AsyncTask<Void,Object,String>(){

					@Override
					protected String doInBackground(Void... params) {

						return ChemicalApi.register(userName, password);
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						progressDialog.dismiss();
						if(result == null){
							DialogUtil.showToastDialog("用户注册失败",Toast.LENGTH_SHORT);
						}else if(result != null && !result.equals("Username is exist.")){
							SharedPreferencesUtil.saveString(StaticValues.USER_NAME, userName);
							// LOGOUT_STATE is stored under its own name as both key and value.
							SharedPreferencesUtil.saveString(StaticValues.LOGOUT_STATE, StaticValues.LOGOUT_STATE);
							RegistActivity.this.finish();
						}else{
							mEditPassword.setText("");
							DialogUtil.showToastDialog("该用户已存在",Toast.LENGTH_SHORT);
						}
					}
				}.execute();
			}
		}
	}

	/**
	 * Accepts eleven digits: a 1, then 3 or 5 with any digit, or 47, or 8 with one of 0, 1, 2, 6,
	 * 7, 8, 9, then eight more digits. Example: "13812345678" matches, "18312345678" fails because
	 * 83 is not in the 8x set, and "1381234567" fails with only ten digits.
	 */
	private boolean isTelephone(String telephone){
		Pattern patter = Pattern.compile("^(1(([35][0-9])|(47)|[8][0126789]))\\d{8}$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = patter.matcher(telephone);
		return matcher.matches();
	}
}
