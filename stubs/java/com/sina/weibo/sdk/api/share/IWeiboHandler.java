package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK (which can't be had here): the callback that receives the Weibo
 * client's answer.
 */
public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
