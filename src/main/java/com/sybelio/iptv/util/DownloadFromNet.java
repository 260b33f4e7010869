/*
 * Downloads the constructor's URL with HttpURLConnection and streams the response body into the
 * file named by name under dir, creating dir when it is absent. downFile never throws: any failure
 * is logged with the URL and turned into false, and the connection is disconnected on every path.
 */
package com.sybelio.iptv.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 dir/name
 */
public class DownloadFromNet {

	private static final String TAG = "DownloadFromNet";

	private String mUrl;
	private String mDir;
	private String mName;

	public DownloadFromNet(String url, String dir, String name) {
		mUrl = url;
		mDir = dir;
		mName = name;
	}

	/**
	 * @return 文件保存成功返回 true
	 */
	public boolean downFile() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// The stream is taken before the directory or file is touched, so an unreachable host
			// or an HTTP error status throws here and creates no file.
			InputStream in = conn.getInputStream();
			File dir = new File(mDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Both streams close whether the copy finishes or fails partway, and a failure partway
			// still reaches the catch and returns false.
			try (InputStream input = in; FileOutputStream out = new FileOutputStream(new File(dir, mName))) {
				byte[] buf = new byte[8192];
				int len;
				while ((len = input.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			}
			return true;
		} catch (Exception e) {
			AppUtils.debugLog(TAG, mUrl + ":" + e.toString());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
