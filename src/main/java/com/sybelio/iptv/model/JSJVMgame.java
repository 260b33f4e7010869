/*
 * JavaScript bridge that lets the page launch a game: startGame copies every key of a JSON object
 * into StaticConst.gameParamHashtable as a string, then posts a message for the handler to act on.
 */
package com.sybelio.iptv.model;

import android.content.Context;
import android.os.Handler;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;

import java.util.Iterator;

import org.chromium.content.browser.JavascriptInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js 启动J2ME游戏 BIMJvmGame
 * 
 */
public class JSJVMgame {

    private String TAG = "JSJVMgame";

    private Context mContext;

    private Handler mHandler;

    public JSJVMgame(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
	 * 启动游戏
	 * 
	 * @param params
	 *            { jar : 游戏jar地址, 其他 : 游戏参数 }
	 * @return 0:成功 -1:JSON 解析失败
	 */
    @JavascriptInterface
    public int startGame(String params) {
        AppUtils.debugLog(TAG, params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Entries from earlier calls are not cleared, so a key missing from this call keeps
            // its previous value.
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                StaticConst.gameParamHashtable.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the constructor before any entry is written, and no launch
            // message is sent.
            e.printStackTrace();
            return -1;
        }
        mHandler.sendEmptyMessage(36870);
        return 0;
    }
}
