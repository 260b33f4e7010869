/*
 * Blocking GET that reads the whole response as UTF-8 text, with 5-second connect and read
 * timeouts.
 */
package com.sybelio.iptv.util;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * GET 请求，返回内容文本，失败返回 null
	 */
	public static String httpGetStrData(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuilder data = new StringBuilder();
			char[] buf = new char[4096];
			int len;
			while ((len = reader.read(buf)) != -1) {
				data.append(buf, 0, len);
			}
			reader.close();
			return data.toString();
		} catch (Exception e) {
			AppUtils.debugLog(TAG, url + ":" + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
