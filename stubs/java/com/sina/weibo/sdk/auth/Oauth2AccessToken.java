package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK (which can't be had here): a Weibo access token with its user and
 * the time (ms) it expires. An expiry of 0 means no token.
 */
public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/**
	 * Reads an authorisation result: uid, access_token and expires_in (seconds from now).
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(values.getString("uid", ""));
		accessToken.setToken(values.getString("access_token", ""));
		String expiresIn = values.getString("expires_in");
		if (expiresIn != null && !expiresIn.equals("")) {
			accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return token != null && !token.equals("") && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
