/*
 * Exposes app-launch calls to page JavaScript, each reporting 0 on success and -1 on failure.
 * startAppByName either opens a fixed settings activity for the name BimSetting or asks the
 * package manager for the package's launch intent. startAppByIntent builds an explicit Intent from
 * a JSON description. The constructor stores the context used for every launch.
 */
package com.sybelio.iptv.model;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.sybelio.iptv.util.AppUtils;

import java.util.HashMap;

import org.chromium.content.browser.JavascriptInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSSTBAppManager {

    private String TAG = "JSNTPTIME";

    private Context mContext;
    
    private Handler mHandler;

    public HashMap<String, IptvChannelModel> mvChannelList = new HashMap<String, IptvChannelModel>();

    public JSSTBAppManager(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
	 * 启动APP
	 * 
	 * @param packagename
	 */
    @JavascriptInterface
    public int startAppByName(String packagename) {
        AppUtils.debugLog(TAG, packagename);
        // Exact, case-sensitive match; a null packagename throws NullPointerException here.
        if (packagename.equals("BimSetting")) {
            Intent intent = new Intent();
            // Explicit component with ACTION_MAIN; only a missing activity is caught and turned
            // into -1.
            intent.setComponent(new ComponentName("com.storm.settings",
					"com.storm.settings.activity.AdvanceSetActivity"));
            intent.setAction(Intent.ACTION_MAIN);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which maps to -1.
            Intent mainIntent = mContext.getPackageManager()
					.getLaunchIntentForPackage(packagename);
            if (mainIntent == null) {
                return -1;
            }
            // NEW_TASK lets the activity start from a context that is not itself an activity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mainIntent);
        }
        return 0;
    }

    /**
	 * 重启APP
	 * 
	 * @param packagename
	 */
    @JavascriptInterface
    public int restartAppByName(String packagename) {
        AppUtils.debugLog(TAG, packagename);
        // Logs the name and always reports failure without restarting anything.
        return -1;
    }

    /**
	 * 启动app
	 * 
	 * @param intenttext
	 * 
	 * 
	 *            <pre>
	 *    { 
	 *    intentType : 1 时使用 action/extra/data，否则 extra 为 name/value 数组,
	 *    appName : 包名，
	 *    className:类名,
	 *    action:action,
	 *    data:data,
	 *    extra:extra
	 *    }
	 * </pre>
	 * @return 0:成功 -1:JSON 解析失败或应用未安装
	 */
    @JavascriptInterface
    public int startAppByIntent(String intenttext) {
        AppUtils.debugLog(TAG, intenttext);

        Intent intent = new Intent();
        try {
            JSONObject jsonObject = new JSONObject(intenttext);
            // A missing or non-numeric intentType defaults to 0, which selects the name/value
            // extra path.
            int intentType = jsonObject.optInt("intentType", 0);
            AppUtils.debugLog(TAG, intentType+"");
            if(intentType == 1){
                AppUtils.debugLog(TAG, intentType+"");
                intent.setAction(jsonObject.getString("action"));
                // On this path, extra and data are optional and each is copied only when its key
                // is present.
                if(jsonObject.optString("extra", null)!=null){
                    intent.putExtra("extra", jsonObject.getString("extra"));
                }
                if (jsonObject.optString("data", null) != null) {
                    intent.setData(Uri.parse(jsonObject.optString("data", null)));
                }
            } else {
            	AppUtils.debugLog(TAG, intentType+"：" + jsonObject.getString("extra"));
                // The raw extra string is kept under the key extra and then parsed as an array of
                // name/value objects. For example, [{"name":"ShowType","value":"2"}] adds the
                // string extra ShowType="2". A missing extra or a non-array string throws
                // JSONException, and the method returns -1.
                intent.putExtra("extra", jsonObject.getString("extra"));
                String baseExtra = jsonObject.getString("extra");
                JSONArray arr = new JSONArray(baseExtra);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String key = item.getString("name");
                    String value = item.getString("value");
                    AppUtils.debugLog(TAG, key + ":" + value);

                    // Values are always stored as strings, so reading ShowType with getIntExtra
                    // gives the -1 default, as the next log line shows.
                    intent.putExtra( key, "" + value);
                }

                AppUtils.debugLog(TAG, intent.getStringExtra("ShowType"));
                AppUtils.debugLog(TAG, intent.getIntExtra("ShowType",-1)+"");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // appName and className are required; if either is missing, JSONException is thrown
            // before anything starts.
            intent.setComponent(new ComponentName(
            		jsonObject.getString("appName")
            				,jsonObject.getString("className")));

            // Non-1 types always launch with ACTION_MAIN, since no other action was set on that
            // path.
            if (intentType != 1) {
                intent.setAction(Intent.ACTION_MAIN);
            }

            mContext.startActivity(intent);
            return 0;
        } catch (JSONException | ActivityNotFoundException e) {
            e.printStackTrace();
            return -1;
        }

    }

    @JavascriptInterface
    public boolean CUSetConfig() {
        // Always returns true without storing anything.
        return true;
    }

    @JavascriptInterface
    public int vvv() {
        return 0;
    }
}
