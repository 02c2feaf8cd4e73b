/*
 * Shows either a login/register form or, once signed in, an account panel with the user name and
 * favorite count. It picks between the two by reading the LOGOUT_STATE preference. Login and
 * register check the phone-number user name and the six-character password, then run the network
 * call in an AsyncTask behind a progress dialog the user cannot cancel. On success they save the
 * signed-in flag and swap the visible views in place. Logout asks for confirmation, then clears
 * the token and the flag but keeps the stored user name. A managed dialog takes a phone number to
 * request a password reset.
 */
package com.fenlario.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class LoginActivity extends Activity{
	
	private Button	mRegistBtn;
	private Button 	mLoginBtn;
	private Button	mBack;
	private Button mLogoutBtn;
	private Button mModifyBtn;
	private EditText mEditPassword;
	private EditText mEditUsername;
	
	private EditText mEditTelephoneNumber;
	private RelativeLayout mLogoutViewRl;

	private TextView mLogoutText;
	private TextView mLogoutTextNotice;
	private TextView mForgotTV;
	private TextView favoriteNumberTV;

	private RelativeLayout mRelativeUsernamePwd;
	/**
	 * Holds the phone number used as the user name. It is reloaded from preferences on resume and
	 * when the logout dialog is built, and overwritten from the input field when login or register
	 * is tapped, so the async callbacks show the last value assigned.
	 */
	private String userName;
	private String password;
	/**
	 * Favorite count, read from the CHEMICAL_SIZE preference as a string and shown with a suffix
	 * on the account panel.
	 */
	private String favoriteNumber;
	private TextView mTitle;
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog; the logout button builds its dialog
	 * directly rather than going through DIALOG_LOGOUT.
	 */
	private static final int DIALOG_LOGOUT = 1;
	private static final int DIALOG_FORGET_PWD = 2;
	/**
	 * Assigned by each login or register click and dismissed in that task's onPostExecute.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// These lookups must run before initButton in onResume, which reads the layouts and the
		// notice, title and count views found here.
		initRelativeLayout();
		initTextView();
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
		// Preferences are read before initButton and initEditText because both use these values,
		// one for the account panel and one for the user-name field.
		userName = SharedPreferencesUtil.getString(StaticValues.USER_NAME);
		favoriteNumber = SharedPreferencesUtil.getString(StaticValues.CHEMICAL_SIZE);
		initButton();
		initEditText();
	}
	
	
	private void initTextView(){
		mTitle = (TextView)findViewById(R.id.activity_login_title_tv);
		mLogoutTextNotice = (TextView)findViewById(R.id.activity_logout_text_notice);
		favoriteNumberTV = (TextView)findViewById(R.id.activity_logout_favorite_text);
		mForgotTV = (TextView)findViewById(R.id.activity_login_forget_pwd);
		mForgotTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first call builds the dialog through onCreateDialog; Android then reuses
				// that managed dialog on later calls, so the phone field keeps its earlier text.
				showDialog(DIALOG_FORGET_PWD);// 显示对话框
			}
		});
	}
	
	private void initRelativeLayout(){
		mRelativeUsernamePwd = (RelativeLayout)findViewById(R.id.activity_login_rl);
		mLogoutViewRl = (RelativeLayout)findViewById(R.id.activity_login_logout_view);
	}
	
	/**
	 * 初始化输入框
	 */
	private void initEditText(){
		mEditUsername = (EditText)findViewById(R.id.activity_edit_username);
		mEditPassword = (EditText)findViewById(R.id.activity_edit_pwd);
		// An empty stored name leaves the field as it is; otherwise the cursor is placed after the
		// last character, e.g. at 11 for "13812345678".
		if(!"".equals(userName)){
			mEditUsername.setText(userName);
			mEditUsername.setSelection(userName.length());
		}
		
	}
	
	/**
	 * 初始化按钮
	 */
	private void initButton(){
		// Runs on every resume, so the views are found again and every listener is attached again.
		// The panel shown depends on LOGOUT_STATE holding its own key name as its value; login and
		// register save that value and logout removes it.
		mLoginBtn = (Button)findViewById(R.id.activity_login_btn);
		mRegistBtn = (Button)findViewById(R.id.activity_login_regist_btn);
		mLogoutText = (TextView)findViewById(R.id.activity_logout_text);
		mLogoutBtn = (Button)findViewById(R.id.activity_login_logout_btn);
		mModifyBtn = (Button)findViewById(R.id.activity_login_modify_btn);
		mBack = (Button)findViewById(R.id.activity_login_back);
		//判断当前的显示状态
		String buttonState = SharedPreferencesUtil.getString(StaticValues.LOGOUT_STATE);
		//已登录状态时显示相应的登录用户名和退出按钮
		if(StaticValues.LOGOUT_STATE.equals(buttonState))
		{
			mRegistBtn.setVisibility(View.GONE);
			mLoginBtn.setVisibility(View.GONE);
			mRelativeUsernamePwd.setVisibility(View.GONE);
			mLogoutViewRl.setVisibility(View.VISIBLE);
			mLogoutTextNotice.setText("我的帐号: ");
			mLogoutText.setText(userName);
			mTitle.setText("我的帐户");
			// Shows e.g. "12 条" when CHEMICAL_SIZE holds "12".
			favoriteNumberTV.setText(favoriteNumber + " 条");
		}else//未登录状态
		{
			
			mRegistBtn.setVisibility(View.VISIBLE);
			mLoginBtn.setVisibility(View.VISIBLE);
			mRelativeUsernamePwd.setVisibility(View.VISIBLE);
			mLogoutViewRl.setVisibility(View.GONE);
			mLogoutText.setText("(" + userName + ")");
			mTitle.setText("登录注册");
		}
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//登录
		mLoginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LogUtil.login(LoginActivity.this);
				// Checks run in order and stop at the first failure: empty name, empty password,
				// name rejected by isTelephone, password length other than six, then no network.
				// For example "1381234567" (ten digits) stops at the phone-format toast.
				userName = mEditUsername.getText().toString();
				password = mEditPassword.getText().toString();
				if(userName == null || "".equals(userName)){
					DialogUtil.showToastDialog("用户名不能为空！", Toast.LENGTH_SHORT);
					return;
				}else if(password == null || "".equals(password)){
					DialogUtil.showToastDialog("用户密码不能为空！", Toast.LENGTH_SHORT);
					return;
				}else if(!isTelephone(userName)){
					DialogUtil.showToastDialog("手机号格式不正确！请重新输入", Toast.LENGTH_SHORT);
					return;
				}else if(password.length() != 6){
					// A password of the wrong length gets the same message as a rejected login,
					// and the password field is cleared.
					DialogUtil.showToastDialog("用户名或密码错误", Toast.LENGTH_SHORT);
					mEditPassword.setText("");
					return;
				}else if(!ChemicalHttp.isNetworkAvailable(LoginActivity.this)){
					// Without a network only a toast is shown and no request is sent.
					DialogUtil.showToastDialog("无网络连接...请稍后再试...");
				}else{
					// The dialog is indeterminate and not cancelable, so the screen stays blocked
					// until onPostExecute dismisses it.
					progressDialog = ProgressDialog.show(LoginActivity.this, "温馨提示", "正在登陆中,请耐心等待...", true, false);
					new AsyncTask<Void, Object, String>(){
						@Override
						protected String doInBackground(Void... params) {
							// Runs off the main thread; only the exact RETURN_STATUE_OK string
							// counts as success, and null or any other reply is handled as a
							// failed login.
							return ChemicalApi.login(userName, password);
						}
						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							progressDialog.dismiss();
							if(result != null && result.equals(StaticValues.RETURN_STATUE_OK)){
								//登录成功
								LogUtil.loginSuccess(LoginActivity.this);
								// Saving the name and the flag lets the next onResume open
								// straight onto the account panel; the views are switched here by
								// hand because onResume is not called again.
								SharedPreferencesUtil.saveString(StaticValues.USER_NAME, userName);
								SharedPreferencesUtil.saveString(StaticValues.LOGOUT_STATE, StaticValues.LOGOUT_STATE);
								mEditPassword.setText("");
			
								mRegistBtn.setVisibility(View.GONE);
								mLoginBtn.setVisibility(View.GONE);
								mRelativeUsernamePwd.setVisibility(View.GONE);
								mLogoutViewRl.setVisibility(View.VISIBLE);
								mLogoutTextNotice.setText("我的帐号: ");
								mLogoutText.setText(userName);
								mTitle.setText("我的帐户");
								// The favorite count is read from preferences again after sign-in
								// rather than reusing the value loaded on resume, and
								// FAVORITE_OVER_SIZE is then removed.
								favoriteNumber = SharedPreferencesUtil.getString(StaticValues.CHEMICAL_SIZE);
								favoriteNumberTV.setText(favoriteNumber + " 条");
								SharedPreferencesUtil.removeByKey(StaticValues.FAVORITE_OVER_SIZE);
							}else{
								//登录失败
								LogUtil.loginFail(LoginActivity.this);
								DialogUtil.showToastDialog("用户名或密码错误", Toast.LENGTH_SHORT);
								mEditPassword.setText("");
							}
						}
					}.execute();
				}
			}
		});
		//注册 或 重新设置密码
		mRegistBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LogUtil.regist(LoginActivity.this);
				userName = mEditUsername.getText().toString();
				password = mEditPassword.getText().toString();
				// A filled password registers straight from this screen with the same checks as
				// login; an empty password opens RegistActivity instead.
				if(password != null && !password.equals("")){
					if(userName == null || "".equals(userName)){
						DialogUtil.showToastDialog("用户名不能为空！", Toast.LENGTH_SHORT);
						return;
					}else if(password == null || "".equals(password)){
						DialogUtil.showToastDialog("用户密码不能为空！", Toast.LENGTH_SHORT);
					}else if(!isTelephone(userName)){
						DialogUtil.showToastDialog("手机号格式不正确！请重新输入", Toast.LENGTH_SHORT);
					}else if(password.length() != 6){
						DialogUtil.showToastDialog("请输入六位长度密码", Toast.LENGTH_SHORT);
					}else if(!ChemicalHttp.isNetworkAvailable(LoginActivity.this)){
						DialogUtil.showToastDialog("无网络连接...请稍后再试...");
					}else{
						progressDialog = ProgressDialog.show(LoginActivity.this, "温馨提示", "正在提交注册请求,请耐心等待...", true, false);
						new AsyncTask<Void, Object, String>(){
							@Override
							protected String doInBackground(Void... params) {
								return ChemicalApi.register(userName, password);
							}
							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								progressDialog.dismiss();
								// Null means the request failed and the exact text "Username is
								// exist." means the name is taken. Any other reply is handled as a
								// successful registration that sets the signed-in flag and shows
								// the account panel.
								if(result == null){
									DialogUtil.showToastDialog("用户注册失败,请重试!", Toast.LENGTH_SHORT);
								}else if(!result.equals("Username is exist.")){
									SharedPreferencesUtil.saveString(StaticValues.LOGOUT_STATE, StaticValues.LOGOUT_STATE);
									
									mRegistBtn.setVisibility(View.GONE);
									mLoginBtn.setVisibility(View.GONE);
									mRelativeUsernamePwd.setVisibility(View.GONE);
									mLogoutViewRl.setVisibility(View.VISIBLE);
									mLogoutTextNotice.setText("我的帐号: ");
									mLogoutText.setText(userName);
								}else{
									DialogUtil.showToastDialog("该用户已存在", Toast.LENGTH_SHORT);
								}
							}
						}.execute();
					}
				}else{
					Intent intent = new Intent(LoginActivity.this,
							RegistActivity.class);
					startActivity(intent);
				}
			}
		});
		//注销
		mLogoutBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.logout(LoginActivity.this);
				// A new dialog is built on each tap, so its message shows the user name stored at
				// that moment.
				Dialog dialog = builderExit(LoginActivity.this);
				dialog.show();
			}
		});
		//修改密码
		mModifyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LogUtil.modify(LoginActivity.this);
				Intent intent = new Intent(LoginActivity.this, ModifyPasswordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOGOUT:
			dialog = builderExit(this);
			break;
		case DIALOG_FORGET_PWD:
			dialog = builderForgot(this);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	

	private Dialog builderForgot(Context context){
		// The phone field is kept in mEditTelephoneNumber so the positive button can read it when
		// pressed.
		View view=LayoutInflater.from(this).inflate(R.layout.view_forget_password, null);
		mEditTelephoneNumber = (EditText)view.findViewById(R.id.activity_login_repwd);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.setTitle("提示信息");
		builder.setMessage("我们会将密码发送到您的手机上");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String telephoneNumber = mEditTelephoneNumber.getText().toString();
				// Empty input and input that fails isTelephone get the same prompt; only a
				// matching number is sent.
				if(telephoneNumber == null || telephoneNumber.equals("")){
					DialogUtil.showToastDialog("请输入正确格式的手机号", Toast.LENGTH_SHORT);
				}else{
					if(isTelephone(telephoneNumber)){
						// The request runs off the main thread; its answer is shown when it returns.
						new AsyncTask<String, Object, String>(){
							@Override
							protected String doInBackground(String... params) {
								// The number arrives as the task argument params[0] rather than
								// being read from the field in the background.
								return ChemicalApi.resetPassword(params[0]);
							}
							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								// Success, the exact "Your username is not exist." reply, and
								// anything else including null each get their own toast.
								if(result != null && result.equals(StaticValues.RETURN_STATUE_OK)){
									DialogUtil.showToastDialog("请及时查看您的短信息", Toast.LENGTH_SHORT);
								}else if(result != null && result.equals("Your username is not exist.")){
									DialogUtil.showToastDialog("用户名不存在", Toast.LENGTH_SHORT);
								}else{
									DialogUtil.showToastDialog("密码重置失败,请重试!", Toast.LENGTH_SHORT);
								}
							}
						}.execute(telephoneNumber);
					}else{
						DialogUtil.showToastDialog("请输入正确格式的手机号", Toast.LENGTH_SHORT);
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		return builder.create();
	}
	/**
	 * 注销提示框
	 * @param context
	 * @return
	 */
	private Dialog builderExit(Context context){
		userName = SharedPreferencesUtil.getString(StaticValues.USER_NAME);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		builder.setMessage("退出帐号：" + userName);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Removes the token and, further down, the signed-in flag, but keeps USER_NAME so
				// the login field can be refilled with the last account.
				SharedPreferencesUtil.removeByKey(StaticValues.TOKEN);
				mRegistBtn.setVisibility(View.VISIBLE);
				mLoginBtn.setVisibility(View.VISIBLE);
				mRelativeUsernamePwd.setVisibility(View.VISIBLE);
				mLogoutViewRl.setVisibility(View.GONE);
				//显示用户名
				userName = SharedPreferencesUtil.getString(StaticValues.USER_NAME);
				if(!"".equals(userName)){
					mEditUsername.setText(userName);
					mEditUsername.setSelection(userName.length());
				}
				//修改显示状态（注销状态 --- 登录状态）
				SharedPreferencesUtil.removeByKey(StaticValues.LOGOUT_STATE);
				//切换界面标题名 退出登录 --- 登录注册
				mTitle.setText("登录注册");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		return builder.create();
	}
	
	/**
	 * 判断输入框中用户名是否为手机号
	 * @param inputString
	 * @return
	 */
	private boolean isTelephone(String inputString){
		// Accepts exactly eleven digits starting with 13, 15, 147, or 18 followed by 0, 1, 2, 6,
		// 7, 8 or 9. For example "13812345678" and "14712345678" match, while "14612345678" and
		// "18312345678" do not.
		String regExp = "^(1(([35][0-9])|(47)|[8][0126789]))\\d{8}$";
		Pattern pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputString);
		return matcher.matches();
	}
	
}
