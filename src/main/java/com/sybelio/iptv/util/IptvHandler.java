/*
 * Handler bound to the main looper that forwards every message to MainActivity, so messages posted
 * from bridge calls or background threads are handled on the UI thread.
 */
package com.sybelio.iptv.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sybelio.iptv.activity.MainActivity;

/**
 * 主界面消息处理，消息交给 MainActivity.handleMessage
 */
public class IptvHandler extends Handler {

	private MainActivity mActivity;

	public IptvHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		mActivity.handleMessage(msg);
	}
}
