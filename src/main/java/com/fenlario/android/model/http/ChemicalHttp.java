/*
 * Turns a parameter map into a signed GET query or POST form and sends it. Both public calls pass
 * through buildParams, which filters and sorts the parameters and adds the client id and
 * signature, then through execute, which runs the request on HttpUtil's shared client.
 * isNetworkAvailable stands apart and only reads the device's connection state.
 */
package com.fenlario.android.model.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlario.android.util.HttpUtil;
import com.fenlario.android.util.MD5;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the API requests. Every request carries client_id and a sign: the MD5 of the parameters
 * sorted by name as "k=v&..." followed by the client id. Parameters whose value is null are not
 * sent. Each call returns the response body, or null when the request fails.
 */
public class ChemicalHttp {

	public String getMethodUseSign(String url, Map<String, String> params, boolean isHttps, boolean isSign) {
		// client_id is always added, so the query is never empty and always gets its "?".
		String query = URLEncodedUtils.format(buildParams(params, isSign), "UTF-8");
		return execute(new HttpGet(toScheme(url, isHttps) + (query.length() > 0 ? "?" + query : "")));
	}

	public String postMethodUseSign(String url, Map<String, String> params, boolean isHttps, boolean isSign) {
		HttpPost post = new HttpPost(toScheme(url, isHttps));
		post.setEntity(new UrlEncodedFormEntity(buildParams(params, isSign), java.nio.charset.StandardCharsets.UTF_8));
		return execute(post);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The signature the server checks, over the parameters as sent (already sorted by name).
	 */
	private static String sign(TreeMap<String, String> params, String clientId) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Values are signed raw, before URL encoding: with a=1, b=x y and client id abc the
			// signed text is "a=1&b=x y&client_id=abc&abc", while the request carries b=x+y.
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		return MD5.Md5(text.append(clientId).toString());
	}

	private List<NameValuePair> buildParams(Map<String, String> params, boolean isSign) {
		TreeMap<String, String> sent = new TreeMap<>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				sent.put(entry.getKey(), entry.getValue());
			}
		}
		String clientId = ApiModel.getClientId();
		// Put in before signing, so the client id is signed as a parameter and also appended at
		// the end; a caller's own client_id or sign entry is replaced.
		sent.put("client_id", clientId);
		if (isSign) {
			sent.put("sign", sign(sent, clientId));
		}
		List<NameValuePair> pairs = new ArrayList<>();
		for (Map.Entry<String, String> entry : sent.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}

	private static String toScheme(String url, boolean isHttps) {
		return isHttps ? url.replaceFirst("^http://", "https://") : url;
	}

	private static String execute(HttpUriRequest request) {
		try {
			HttpResponse response = HttpUtil.getHttpClient().execute(request);
			// The status code is not checked, so an error response's body comes back like a
			// success.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
