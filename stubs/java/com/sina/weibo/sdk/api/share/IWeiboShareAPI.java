package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK (which can't be had here). It can't reach a Weibo client: it keeps
 * the last message it was handed (getLastMessage), and reads the client's answer from an intent with the
 * extras EXTRA_ERR_CODE and EXTRA_ERR_MSG, calling the handler as the real SDK does.
 */
public class IWeiboShareAPI {

	public static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
	public static final String EXTRA_ERR_MSG = "weibo_resp_errmsg";

	private final String appKey;
	private boolean registered;
	private static WeiboMessage lastMessage;

	IWeiboShareAPI(Context context, String appKey) {
		this.appKey = appKey;
	}

	public boolean registerApp() {
		registered = appKey != null;
		return registered;
	}

	public boolean sendMessage(WeiboMessage message) {
		if (!registered) {
			return false;
		}
		lastMessage = message;
		return true;
	}

	public static WeiboMessage getLastMessage() {
		return lastMessage;
	}

	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResponse response = new BaseResponse();
		response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
		response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
		handler.onResponse(response);
		return true;
	}
}
