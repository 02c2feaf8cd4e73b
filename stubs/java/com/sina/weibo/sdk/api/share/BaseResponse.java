package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK (which can't be had here): the Weibo client's answer to a share.
 * errCode 0 is success, 1 cancel, 2 failure.
 */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
