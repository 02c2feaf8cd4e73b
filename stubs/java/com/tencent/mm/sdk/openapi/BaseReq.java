package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK (which can't be had here): a request to the WeChat client.
 */
public abstract class BaseReq {
	public String transaction;
}
