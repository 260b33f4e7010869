/*
 * JavaScript bridge that forwards a page load error code unchanged, as a string under
 * PageErrorCode in a message; what to reload is decided by whoever handles that message.
 */
package com.sybelio.iptv.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sybelio.iptv.util.AppUtils;

import org.chromium.content.browser.JavascriptInterface;

/**
 * Js 页面错误 BIMPageError
 * 
 */
public class JSPageError {

    private String TAG = "JSPageError";

    private Context mContext;

    private Handler mHandler;

    public JSPageError(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
	 * 页面加载错误码（404、500 时重新加载首页EPG）
	 * 
	 * @param pageErrorCode
	 */
    @JavascriptInterface
    public void setPageErrorCode(String pageErrorCode) {
        AppUtils.debugLog(TAG, pageErrorCode);
        Bundle bundle = new Bundle();
        bundle.putString("PageErrorCode", pageErrorCode);
        Message msg = new Message();
        msg.what = 16392;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
