package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK (which can't be had here): a share to a chat (session) or to the
 * friends' timeline.
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
