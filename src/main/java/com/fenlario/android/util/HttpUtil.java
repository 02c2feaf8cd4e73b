package com.fenlario.android.util;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The one HTTP client that the API calls and the picture downloads share. It speaks plain HTTP,
 * which is all the API host and its pictures use.
 */
public class HttpUtil {

	private static final int TIMEOUT = 15000;

	private static HttpClient sHttpClient;

	public static synchronized HttpClient getHttpClient() {
		if (sHttpClient == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			manager.setDefaultMaxPerRoute(10);
			sHttpClient = HttpClients.custom().setConnectionManager(manager)
					.setDefaultRequestConfig(RequestConfig.custom()
							.setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build())
					.build();
		}
		return sHttpClient;
	}
}
