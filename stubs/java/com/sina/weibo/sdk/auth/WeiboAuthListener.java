package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK (which can't be had here): the result of an authorisation.
 */
public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();
}
