/*
 * Hashes a file's bytes with MD5, reading 8 KiB at a time, and returns the digest as lowercase
 * hex.
 */
package com.sybelio.iptv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * 文件的 MD5，十六进制小写
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// The checked exception is rewrapped so callers only have to handle IOException.
			throw new IOException(e);
		}
		FileInputStream in = new FileInputStream(file);
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			md5.update(buf, 0, len);
		}
		in.close();
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest()) {
			// %02x keeps the leading zero, so the byte 0x0a becomes "0a" and the 16-byte digest
			// always gives 32 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
