/*
 * Encrypts a request string with AES in ECB mode under a fixed built-in key and returns Base64.
 * With no IV the same input always gives the same output, and Base64.DEFAULT wraps long lines and
 * adds a trailing newline.
 */
package com.sybelio.iptv.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * License 请求参数加密：AES/ECB/PKCS5Padding，Base64 输出
 */
public class AesUtils {

	private static final String KEY = "sybeliosoftiptv1";

	public static String encrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
	}
}
