/*
 * Lets page JavaScript call into Android through methods marked with the Chromium
 * JavascriptInterface annotation. Most of them only write debug logs. ioctlRead and ioctlWrite
 * share the static StaticConst.AuthInfo map by key, so a value written from the page can be read
 * back later.
 */
package com.sybelio.iptv.model;

import android.content.Context;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;

import org.chromium.content.browser.JavascriptInterface;

/**
 * Js ajax
 * 
 */
public class JSAJAXModel {
    

    private Context mContext;

    public JSAJAXModel(Context context) {
    	AppUtils.debugLog("JSAJAXModel:");
        this.mContext = context;
    }
    
    @JavascriptInterface
    public void focusWidth(){
    	AppUtils.debugLog("focusWidth:");
    }
    
    @JavascriptInterface
    public void defaultFocusColor(){
    	AppUtils.debugLog("defaultFocusColor:");
    }
    
    @JavascriptInterface
    public void location(){
    	AppUtils.debugLog("defaultFocusColor:");
    }
    
    @JavascriptInterface
    public String ioctlRead(String code) {
        return StaticConst.AuthInfo.get(code);

    }

    /**
     * Stores val under code in the shared map, so later reads by this class or other code see it.
     */
    @JavascriptInterface
    public void ioctlWrite(String code, String val) {
        StaticConst.AuthInfo.put(code, val);

    }
    @JavascriptInterface
    public void debug(String value){
    	AppUtils.debugLog("debug",value);
    }
    
}
