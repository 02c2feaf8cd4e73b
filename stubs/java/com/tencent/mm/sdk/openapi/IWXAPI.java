package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK (which can't be had here). It can't reach a WeChat client: it keeps
 * the last request it was handed (getLastReq), and reads the client's answer from an intent with the
 * extras EXTRA_ERR_CODE, EXTRA_ERR_STR and EXTRA_TRANSACTION, calling the handler as the real SDK
 * does.
 */
public class IWXAPI {

	public static final String EXTRA_ERR_CODE = "wx_resp_errcode";
	public static final String EXTRA_ERR_STR = "wx_resp_errstr";
	public static final String EXTRA_TRANSACTION = "wx_resp_transaction";

	private final String appId;
	private boolean registered;
	private static BaseReq lastReq;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		registered = appId != null && appId.equals(this.appId);
		return registered;
	}

	public boolean sendReq(BaseReq req) {
		if (!registered) {
			return false;
		}
		lastReq = req;
		return true;
	}

	public static BaseReq getLastReq() {
		return lastReq;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
