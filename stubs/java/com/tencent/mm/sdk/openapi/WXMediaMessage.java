package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

/**
 * Stand-in for the WeChat SDK (which can't be had here): a shared web page with its title, text
 * and thumbnail.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public String webpageUrl;
	public Bitmap thumb;
}
