package com.sina.weibo.sdk.api.share;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK (which can't be had here): a share of a text, a web page and an
 * optional picture.
 */
public class WeiboMessage {
	public String text;
	public String title;
	public String description;
	public String actionUrl;
	public Bitmap image;
}
