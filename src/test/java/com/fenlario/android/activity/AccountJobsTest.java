package com.fenlario.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.TestSupport;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Login, logout, forgotten password, register, change password. */
public class AccountJobsTest extends TestSupport {

	/**
	 * Each call builds a new More screen and follows the intent that its login entry starts, so a
	 * second call gives a fresh LoginActivity that has to rebuild its state from what was saved.
	 */
	private LoginActivity openLogin() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.activity_more_login).performClick();
		return next(more, LoginActivity.class);
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Presses the positive button of the most recently shown alert dialog and idles, so the
	 * click's request and its toast are done before the caller asserts.
	 */
	private static void confirmLatestDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Registering from the login screen logs the user straight in, so the account view shows the
	 * number without a separate login. Logging out then clears the saved token to an empty string
	 * and brings back the form with the number still filled in.
	 */
	@Test
	public void registerLogoutAndLogInAgainShowTheAccount() {
		LoginActivity login = openLogin();
		type(login, R.id.activity_edit_username, "13800000001");
		type(login, R.id.activity_edit_pwd, "123456");
		login.findViewById(R.id.activity_login_regist_btn).performClick();
		idle();
		assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_logout_view).getVisibility());
		assertEquals("13800000001", text(login, R.id.activity_logout_text));

		login.findViewById(R.id.activity_login_logout_btn).performClick();
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出帐号：13800000001", shadowOf(logout).getMessage().toString());
		confirmLatestDialog();
		assertEquals("", SharedPreferencesUtil.getString("user_token"));
		assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_rl).getVisibility());
		assertEquals("13800000001", text(login, R.id.activity_edit_username));

		type(login, R.id.activity_edit_pwd, "654321");
		login.findViewById(R.id.activity_login_btn).performClick();
		idle();
		assertEquals("用户名或密码错误", lastToast());
		assertEquals(View.GONE, login.findViewById(R.id.activity_login_logout_view).getVisibility());

		type(login, R.id.activity_edit_pwd, "123456");
		login.findViewById(R.id.activity_login_btn).performClick();
		idle();
		assertEquals("我的帐户", text(login, R.id.activity_login_title_tv));
		assertEquals("10 条", text(login, R.id.activity_logout_favorite_text));

		// leaving and coming back keeps the account view
		LoginActivity again = openLogin();
		assertEquals(View.VISIBLE, again.findViewById(R.id.activity_login_logout_view).getVisibility());
		assertEquals("13800000001", text(again, R.id.activity_logout_text));
	}

	@Test
	public void loginChecksItsFieldsBeforeSendingAnything() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.activity_login_btn).performClick();
		assertEquals("用户名不能为空！", lastToast());
		type(login, R.id.activity_edit_username, "13800000002");
		login.findViewById(R.id.activity_login_btn).performClick();
		assertEquals("用户密码不能为空！", lastToast());
		type(login, R.id.activity_edit_pwd, "123456");
		// Ten digits, a 148 prefix and a number not starting with 1 all fail the format check.
		for (String malformed : new String[] { "1380000000", "14812345678", "23800000002" }) {
			type(login, R.id.activity_edit_username, malformed);
			login.findViewById(R.id.activity_login_btn).performClick();
			assertEquals("手机号格式不正确！请重新输入", lastToast());
		}
		type(login, R.id.activity_edit_username, "14700000002");
		// A five-digit password passes the format checks but is turned away with the same message
		// a wrong password gets, and the password field is cleared.
		type(login, R.id.activity_edit_pwd, "12345");
		login.findViewById(R.id.activity_login_btn).performClick();
		assertEquals("用户名或密码错误", lastToast());
		assertEquals("", text(login, R.id.activity_edit_pwd));
		assertNull(ShadowAlertDialog.getLatestDialog()); // no progress dialog: nothing was sent
	}

	@Test
	public void forgottenPasswordDialogSendsTheNumber() {
		ChemicalApi.register("15800000003", "123456");
		LoginActivity login = openLogin();
		login.findViewById(R.id.activity_login_forget_pwd).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.activity_login_repwd)).setText("15800000003");
		java.util.List<Runnable> background = new java.util.ArrayList<>();
		// Queues the dialog's AsyncTask instead of running it, so the toast can be checked as
		// absent until the queue is run and the looper idled.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		confirmLatestDialog();
		assertNull(lastToast()); // the request waits for a background thread
		background.forEach(Runnable::run);
		idle();
		assertEquals("请及时查看您的短信息", lastToast());
		// Puts back the in-place executor that setUpApp installs, for the rest of the test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		assertEquals("Username or password is wrong.", ChemicalApi.login("15800000003", "123456")); // the old password is gone

		login.findViewById(R.id.activity_login_forget_pwd).performClick();
		((EditText) dialog.findViewById(R.id.activity_login_repwd)).setText("15800000099");
		confirmLatestDialog();
		assertEquals("用户名不存在", lastToast());
		((EditText) dialog.findViewById(R.id.activity_login_repwd)).setText("158");
		// Shown again so that it is the latest alert dialog when confirmLatestDialog presses its
		// button; the three-digit number then gets the format message.
		dialog.show();
		confirmLatestDialog();
		assertEquals("请输入正确格式的手机号", lastToast());
	}

	/**
	 * The register screen accepts only a six-character password. A successful registration
	 * finishes the screen and saves the user name. The same number registered again, from a fresh
	 * register screen or from the login screen's register button, gets the already-exists toast
	 * and leaves the screen open.
	 */
	@Test
	public void registerScreenRegistersAndATakenNumberSaysSo() {
		LoginActivity login = openLogin();
		type(login, R.id.activity_edit_username, "18600000004");
		login.findViewById(R.id.activity_login_regist_btn).performClick();
		RegistActivity regist = next(login, RegistActivity.class);
		type(regist, R.id.activity_regist_edit_username, "18600000004");
		type(regist, R.id.activity_regist_edit_pwd, "1234567");
		regist.findViewById(R.id.activity_regist_regist_btn).performClick();
		assertEquals("请输入六位长度密码", lastToast());
		type(regist, R.id.activity_regist_edit_pwd, "123456");
		regist.findViewById(R.id.activity_regist_regist_btn).performClick();
		idle();
		assertTrue(regist.isFinishing());
		assertEquals("18600000004", SharedPreferencesUtil.getString("user_name"));

		RegistActivity twice = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(twice, R.id.activity_regist_edit_username, "18600000004");
		type(twice, R.id.activity_regist_edit_pwd, "123456");
		twice.findViewById(R.id.activity_regist_regist_btn).performClick();
		idle();
		assertEquals("该用户已存在", lastToast());
		assertEquals(false, twice.isFinishing());

		type(login, R.id.activity_edit_pwd, "123456");
		login.findViewById(R.id.activity_login_regist_btn).performClick();
		idle();
		assertEquals("该用户已存在", lastToast());
	}

	@Test
	public void changePasswordNeedsBothFieldsAndTheRightOldOne() {
		ChemicalApi.register("13900000005", "123456");
		SharedPreferencesUtil.saveString("logout_state", "logout_state");
		LoginActivity login = openLogin();
		login.findViewById(R.id.activity_login_modify_btn).performClick();
		ModifyPasswordActivity modify = next(login, ModifyPasswordActivity.class);
		modify.findViewById(R.id.activity_modify_password_ok).performClick();
		assertEquals("旧密码不能为空", lastToast());
		type(modify, R.id.activity_modify_old_password_edit, "111111");
		modify.findViewById(R.id.activity_modify_password_ok).performClick();
		assertEquals("新密码不能为空", lastToast());
		type(modify, R.id.activity_modify_new_password_edit, "654321");
		modify.findViewById(R.id.activity_modify_password_ok).performClick();
		idle();
		assertEquals("Old password is wrong.", lastToast());
		type(modify, R.id.activity_modify_old_password_edit, "123456");
		modify.findViewById(R.id.activity_modify_password_ok).performClick();
		idle();
		assertEquals("密码修改成功！", lastToast());
		// After the success toast the screen closes only once 600 ms of looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(modify.isFinishing());
		// Checked through the API: the old password is refused and the new one is accepted.
		assertEquals("Username or password is wrong.", ChemicalApi.login("13900000005", "123456"));
		assertEquals("status_ok", ChemicalApi.login("13900000005", "654321"));
	}
}
