package com.fenlario.android.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenlario.android.R;
import com.fenlario.android.util.PicUtil;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Shares to Weibo for an activity that implements IWeiboHandler.Response, and stores the token of
 * a completed authorisation.
 */
public class SinaShareModel {

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private final Activity mActivity;
	private final IWeiboShareAPI mWeiboShareAPI;

	public SinaShareModel(Activity activity, Bundle savedInstanceState, int type) {
		mActivity = activity;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
		initialize();
		// Recreated while the Weibo client was open: its answer is in the launch intent.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(activity.getIntent(), (IWeiboHandler.Response) activity);
		}
	}

	public void initialize() {
		mWeiboShareAPI.registerApp();
	}

	/**
	 * Sends the title, text and link, with the picture when it is already in the image cache.
	 */
	public void sendMessage(String title, String text, String url, String imageUrl) {
		WeiboMessage message = new WeiboMessage();
		message.title = title;
		message.description = text;
		message.text = text + " " + url;
		message.actionUrl = url;
		if (PicUtil.isBitmapInSDCard(imageUrl)) {
			message.image = PicUtil.loadBitmapUseSDCard(imageUrl);
		}
		mWeiboShareAPI.sendMessage(message);
	}

	/**
	 * Hands the Weibo client's answer to the activity's onResponse.
	 */
	public void onNewIntent(Intent intent, IWeiboHandler.Response response, int type) {
		mWeiboShareAPI.handleWeiboResponse(intent, response);
	}

	public WeiboAuthListener getAuthListener() {
		return new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				if (accessToken.isSessionValid()) {
					AccessTokenKeeper.writeAccessToken(mActivity, accessToken);
					Toast.makeText(mActivity, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity, R.string.weibosdk_demo_toast_auth_failed, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel() {
				Toast.makeText(mActivity, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
			}
		};
	}
}
