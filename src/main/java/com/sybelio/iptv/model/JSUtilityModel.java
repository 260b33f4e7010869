/*
 * Bridges page JavaScript to the app. Two calls forward requests to the host as Handler messages,
 * and three read or write the shared static fields in StaticConst. The rest only log or return
 * fixed values. The message-sending calls need the two-argument constructor, since the
 * one-argument form leaves mHandler null.
 */
package com.sybelio.iptv.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;

import org.chromium.content.browser.JavascriptInterface;

/**
 * Js 
 * 
 */
public class JSUtilityModel {
 
	private Context mContext;
	private Handler mHandler;

	public JSUtilityModel(Context context) {
		mContext = context;
	}
	
	public JSUtilityModel(Context context, Handler handler) {
		mHandler = handler;
		mContext = context;
	}

	/**
	 * 设置窗口透明度.
	 * 
	 * @param alpha
	 *            透明度
	 */
	@JavascriptInterface
	public void setBrowserWindowAlpha(int alpha) {
		Bundle bundle = new Bundle();
		bundle.putInt("BrowserWindowAlpha", alpha);
		Message msg = new Message();
		// The alpha travels in the bundle under BrowserWindowAlpha, and the receiving handler
		// picks the message out by the what code 37128.
		msg.what = 37128;
		msg.setData(bundle);
		// sendMessage only queues the message, so it is handled later on the handler's own looper
		// thread, not on the bridge thread.
		mHandler.sendMessage(msg);

		AppUtils.debugLog("setBrowserWindowAlpha:"+alpha);
	}
	
	@JavascriptInterface
	public void setBrowserWindowTransColor(int RGBColor) {
		AppUtils.debugLog("setBrowserWindowTransColor:"+RGBColor);
	}
	
	@JavascriptInterface
	public int getValueByName(String name) {
		AppUtils.debugLog("setBrowserWindowTransColor:"+name);
		// Returns 0 for every name.
		return 0;
	}
	
	/**
	 * 名称包含 exitIptvApp 时通知退出应用.
	 */
	@JavascriptInterface
	public int setValueByName(String name, String value) {
		AppUtils.debugLog("setBrowserWindowTransColor:"+value);
		// A substring match, so any name containing exitIptvApp sends empty message 16387; other
		// names only log. A null name throws NullPointerException.
		if(name.contains("exitIptvApp"))
			mHandler.sendEmptyMessage(16387);
		return 0;
	}
	
    @JavascriptInterface
    public String getEvent() {
    	AppUtils.debugLog("EVN","getEvent:" + StaticConst.MediaEvent);
        // Returns whatever was last stored in the static MediaEvent field, which all instances
        // share.
        return StaticConst.MediaEvent;
    }
	
    @JavascriptInterface
    public void jsSetControl(String code, String val) {
        // Writes to the static AuthInfo map that jsGetControl reads; a repeated code overwrites
        // the earlier value.
        StaticConst.AuthInfo.put(code, val);
        AppUtils.debugLog("cu" + code + ":" + val);

    }

    @JavascriptInterface
    public String jsGetControl(String code) {

        AppUtils.debugLog("cu:" + code + ":" + StaticConst.AuthInfo.get(code));
        // An unknown code yields null, which is what the JavaScript caller receives.
        return StaticConst.AuthInfo.get(code);

    }

    @JavascriptInterface
    public void startLocalCfg() {
    	AppUtils.debugLog("startLocalCfg" );
    }

    @JavascriptInterface
    public void enableDefaultNavigation() {
    	AppUtils.debugLog("enableDefaultNavigation" );
    }


    @JavascriptInterface
    public void disableHighlight() {
    	AppUtils.debugLog("disableHighlight" );
    }

    @JavascriptInterface
    public void disableDefaultNavigation() {
    	AppUtils.debugLog("disableDefaultNavigation" );
    }
    
    @JavascriptInterface
    public void setenv(String val) {
    	AppUtils.debugLog("" +  val);
    }
    
    @JavascriptInterface
    public String  ioctlRead(String val) {
    	AppUtils.debugLog("" + val);
        // Returns the same fixed string whatever the argument.
        return "BIM43";
    }

    @JavascriptInterface
    public String configRead(String val) {
    	// Ignores its argument and returns a fixed string.
    	return "6";
    }
}
