/*
 * Shares a chemical or an ad through the Weibo and WeChat SDK entry points, then feeds their
 * answers back into the detail screen. share opens the panel and taps one of its rows, and the
 * tests read the last message or request the SDK classes recorded. onNewIntent delivers the share
 * result with an error code, the way a returning app's intent does. The chemical_size preference
 * is the favourites cap; in the tests that register a user first, a reported success stores it as
 * "15".
 */
package com.fenlario.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.fenlario.android.R;
import com.fenlario.android.TestSupport;
import com.fenlario.android.activity.AdvertisementActivity;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.share.sina.AccessTokenKeeper;
import com.fenlario.android.util.SharedPreferencesUtil;
import com.fenlario.android.wxapi.DetailJobsTest;
import com.fenlario.android.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Sharing from the detail and ad screens, and the favourites cap a share raises. */
public class ShareJobsTest extends TestSupport {

	/** Opens the share panel over the dimmed screen and taps one of its rows. */
	private static void share(Activity activity, int shareButton, int row) {
		// The panel is found as the application's latest popup, and the dark overlay behind it
		// must be visible before a row is tapped; idle then runs the work the tap queued.
		activity.findViewById(shareButton).performClick();
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.black_screen).getVisibility());
		panel.getContentView().findViewById(row).performClick();
		idle();
	}

	private static void storeWeiboToken() {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken("weibo-token");
		// The token expires an hour from now, so the share goes ahead without authorising.
		token.setExpiresTime(System.currentTimeMillis() + 3600000);
		AccessTokenKeeper.writeAccessToken(RuntimeEnvironment.getApplication(), token);
	}

	@Test
	public void weiboShareWithAStoredTokenAndItsReportedSuccessRaisesTheCap() {
		ChemicalApi.register("13600000021", "123456");
		storeWeiboToken();
		WXEntryActivity detail = DetailJobsTest.open("64-19-7");
		share(detail, R.id.activity_detail_share_btn, R.id.share_sina_rl);
		// The Weibo message takes the chemical's name as its title and a mobile chemical page as
		// its link; the overlay is hidden once a row is chosen.
		WeiboMessage message = IWeiboShareAPI.getLastMessage();
		assertEquals("乙酸", message.title);
		assertTrue(message.actionUrl.endsWith("/chemical/1?type=mobile"));
		assertEquals(View.GONE, detail.findViewById(R.id.black_screen).getVisibility());

		// An error code of 0 reports success: a toast is shown and the chemical_size cap is stored
		// as "15".
		detail.onNewIntent(new Intent().putExtra(IWeiboShareAPI.EXTRA_ERR_CODE, 0));
		idle();
		assertEquals("分享成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("15", SharedPreferencesUtil.getString("chemical_size"));
	}

	@Test
	public void weiboWithoutATokenAuthorisesFirst() {
		WXEntryActivity detail = DetailJobsTest.open("64-19-7");
		// Without a stored token the tap authorises instead of sending. Here that ends in the
		// cancelled toast, and the last message stays the one from before.
		WeiboMessage before = IWeiboShareAPI.getLastMessage();
		share(detail, R.id.activity_detail_share_btn, R.id.share_sina_rl);
		assertEquals("授权已取消", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(before, IWeiboShareAPI.getLastMessage());

		Bundle answer = new Bundle();
		answer.putString("uid", "42");
		answer.putString("access_token", "granted");
		answer.putString("expires_in", "3600");
		// The authorisation answer arrives as an activity result carrying uid, token and expiry.
		// It shows the success toast and leaves a valid stored token.
		shadowOf(detail).callOnActivityResult(32973, Activity.RESULT_OK, new Intent().putExtras(answer));
		assertEquals("授权成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(AccessTokenKeeper.readAccessToken(detail).isSessionValid());
	}

	@Test
	public void weixinSessionShareAndItsAnswerRaiseTheCap() {
		ChemicalApi.register("13600000022", "123456");
		WXEntryActivity detail = DetailJobsTest.open("64-17-5");
		share(detail, R.id.activity_detail_share_btn, R.id.share_weixin_self_rl);
		SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.getLastReq();
		// The self row sends to a WeChat session, with the chemical's name as the title.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("乙醇", req.message.title);

		detail.onNewIntent(new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK));
		idle();
		assertEquals("分享成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("15", SharedPreferencesUtil.getString("chemical_size"));

		// A user-cancelled answer shows the cancelled toast and leaves the cap at 15.
		detail.onNewIntent(new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("分享已取消", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("15", SharedPreferencesUtil.getString("chemical_size"));
	}

	@Test
	public void weixinTimelineShareFromTheDetailAndTheAdScreen() {
		WXEntryActivity detail = DetailJobsTest.open("64-17-5");
		share(detail, R.id.activity_detail_share_btn, R.id.share_weixin_friend_rl);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) IWXAPI.getLastReq()).scene);

		// The ad screen takes its title from the adv_data_str JSON and the shared page from the
		// url extra; sharing it starts no screen.
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1:18080/ad/2.html")
				.putExtra("adv_data_str", "{\"title\":\"新版化学品目录上线\",\"url\":\"http://127.0.0.1:18080/ad/2.html\"}");
		AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
		share(ad, R.id.adv_share_btn, R.id.share_weixin_friend_rl);
		SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.getLastReq();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("新版化学品目录上线", req.message.title);
		assertEquals("http://127.0.0.1:18080/ad/2.html", req.message.webpageUrl);
		assertNull(shadowOf(ad).getNextStartedActivity());
	}
}
