package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK (which can't be had here): receives the WeChat client's requests and
 * answers.
 */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
