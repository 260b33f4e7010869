/*
 * Wraps a decoded image file in a BitmapDrawable scaled for the given resources; decodeFile yields
 * null when the file is missing or cannot be decoded.
 */
package com.sybelio.iptv.util;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

	/**
	 * 从图片文件生成 Drawable
	 */
	public static Drawable getDrawableFromFile(Resources res, String path) {
		return new BitmapDrawable(res, BitmapFactory.decodeFile(path));
	}
}
