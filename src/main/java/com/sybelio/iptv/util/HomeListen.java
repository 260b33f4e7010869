/*
 * Detects the Home key by listening for the close-system-dialogs broadcast and reading its reason
 * extra. start registers the receiver and stop unregisters it, so each start needs exactly one
 * matching stop; the listener is read at each broadcast, so it can be set before or after start.
 */
package com.sybelio.iptv.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键：系统按下 Home 键时会发出关闭系统对话框的广播
 */
public class HomeListen {

	private static final String TAG = "HomeListen";

	private Context mContext;
	private IntentFilter mHomeBtnIntentFilter;
	private HomeBtnReceiver mHomeBtnReceiver;
	private OnHomeBtnPressLitener mOnHomeBtnPressListener;

	public HomeListen(Context context) {
		mContext = context;
		mHomeBtnIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mHomeBtnReceiver = new HomeBtnReceiver();
	}

	public void setOnHomeBtnPressListener(OnHomeBtnPressLitener listener) {
		mOnHomeBtnPressListener = listener;
	}

	public void start() {
		mContext.registerReceiver(mHomeBtnReceiver, mHomeBtnIntentFilter);
	}

	public void stop() {
		// unregisterReceiver throws if the receiver is not registered, so call this only after
		// start, and only once per start.
		mContext.unregisterReceiver(mHomeBtnReceiver);
	}

	class HomeBtnReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			AppUtils.debugLog(TAG, "" + reason);
			if (mOnHomeBtnPressListener == null || reason == null) {
				return;
			}
			// homekey maps to a press and recentapps to a long press; any other reason is ignored.
			if (reason.equals("homekey")) {
				mOnHomeBtnPressListener.onHomeBtnPress();
			} else if (reason.equals("recentapps")) {
				mOnHomeBtnPressListener.onHomeBtnLongPress();
			}
		}
	}

	public interface OnHomeBtnPressLitener {
		public void onHomeBtnPress();

		public void onHomeBtnLongPress();
	}
}
