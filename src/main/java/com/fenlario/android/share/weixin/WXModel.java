package com.fenlario.android.share.weixin;

import android.app.Activity;
import android.content.Intent;

import com.fenlario.android.util.PicUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * Shares web pages to WeChat, to a chat or to the friends' timeline. WeChat's answer comes back
 * to the app's wxapi.WXEntryActivity.
 */
public class WXModel {

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private final IWXAPI mApi;

	public WXModel(Activity activity, int type) {
		mApi = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		mApi.registerApp(APP_ID);
	}

	/**
	 * Sends a web page message; the thumbnail is the picture when it is already in the image cache.
	 */
	public void sharedTextImageAndUrl(String title, String text, String imageUrl, String url, boolean isTimeline) {
		WXMediaMessage message = new WXMediaMessage();
		message.title = title;
		message.description = text;
		message.webpageUrl = url;
		if (PicUtil.isBitmapInSDCard(imageUrl)) {
			message.thumb = PicUtil.loadBitmapUseSDCard(imageUrl);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		mApi.sendReq(req);
	}

	/**
	 * Hands WeChat's answer to the handler's onResp.
	 */
	public void onNewIntent(Intent intent, IWXAPIEventHandler handler, int type) {
		mApi.handleIntent(intent, handler);
	}
}
