/*
 * Lets the user enter an IPTV account and password, pick a platform with radio buttons, save
 * everything and then reboot the device. StaticConst is the shared state. The platform listener
 * writes platformType and mAuthUrl into it, but only when provinceId is 21 or 37. The save button
 * copies the cleaned credentials into it, then saveToJson writes the four StaticConst values to
 * SharedPreferences and to a JSON file through AppUtils, and only after that does rebootSys run.
 * If no platform button was clicked, whatever mAuthUrl already held is what gets saved.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLoginInfoActivity extends Activity implements Handler.Callback {
    public Handler mHandler = null;

    private Context mContext;
    private SharedPreferences sharedSP;
    private EditText userId=null, userPassword=null;
    private Button ser_button;
    private EditText url_text;
    private RadioGroup platformGroup = null;
    private RadioButton zxPlat = null, hwPlat = null;
    private Button mSaveButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setlogininfo);

        initView();
    }

    private void initView() {
        mContext = this;
        userId = (EditText) findViewById(R.id.userid);
        userPassword = (EditText) findViewById(R.id.userpassword);

        platformGroup = (RadioGroup) findViewById(R.id.platform);
        zxPlat = (RadioButton) findViewById(R.id.zx);
        hwPlat = (RadioButton) findViewById(R.id.hw);
        mSaveButton = (Button) findViewById(R.id.savereset);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.debugLog("", "-----------------------------------------");

                // Every space is removed, not only leading or trailing ones, so " a b " becomes
                // "ab"; tabs and other whitespace stay.
                StaticConst.mIptvUserID = userId.getText().toString().replace(" ", "");
                StaticConst.mIPtvPassWord = userPassword.getText().toString().replace(" ", "");
                // Saving comes before the reboot so that the preferences commit, which is
                // synchronous, and the file write are finished before the reboot command is
                // issued.
                saveToJson();
                Toast.makeText(getApplicationContext(), "保存完成退出重启！", Toast.LENGTH_LONG).show();
                rebootSys();
            }
        });
        platformGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                AppUtils.debugLog("", "+++++++++++++++++++++++++++++++++++++++++++++++++++" + "checkedId: " + checkedId);

                // Only provinces 21 and 37 have platform choices, and for any other provinceId a
                // click changes neither platformType nor mAuthUrl. In both provinces zxPlat sets
                // platformType 1 and hwPlat sets 0, each with its own authentication URL.
                switch (StaticConst.provinceId) {
                    case 21:
                        if (zxPlat.getId() == checkedId) {
                            AppUtils.debugLog("", "+++++++++++++++++++++++++++++++++++++++++++++++++++" + "ZTE" + StaticConst.provinceId);
                            StaticConst.platformType = 1;
                            // 将 zxPlat 的认证地址信息存入StaticConst中
                            StaticConst.mAuthUrl = "http://203.0.113.3:8080/iptvepg/platform/index.jsp";
                        } else if (hwPlat.getId() == checkedId) {
                            AppUtils.debugLog("", "+++++++++++++++++++++++++++++++++++++++++++++++++++" + "HUA" + StaticConst.provinceId);
                            StaticConst.platformType = 0;
                            // 将 hwPlat 的认证地址信息存入StaticConst中mAuthUrl
                            StaticConst.mAuthUrl = "http://portal.example:8082/EDS/jsp/AuthenticationURL";
                        }
                        break;
                    case 37:
                        if (zxPlat.getId() == checkedId) {
                            AppUtils.debugLog("", "+++++++++++++++++++++++++++++++++++++++++++++++++++" + "ZTE" + StaticConst.provinceId);
                            StaticConst.platformType = 1;
                            // 将 zxPlat 的认证地址信息存入StaticConst中
                            StaticConst.mAuthUrl = "http://203.0.113.1:8080/iptvepg/platform/index.jsp";
                        } else if (hwPlat.getId() == checkedId) {
                            AppUtils.debugLog("", "+++++++++++++++++++++++++++++++++++++++++++++++++++" + "HUA" + StaticConst.provinceId);
                            StaticConst.platformType = 0;
                            // 将 hwPlat 的认证地址信息存入StaticConst中mAuthUrl
                            StaticConst.mAuthUrl = "http://203.0.113.2:8082/EDS/jsp/AuthenticationURL";
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // This runs after the listener is attached and resets platformType to 0 each time the
        // screen opens; mAuthUrl is not touched here.
        StaticConst.platformType = 0;
    }

    /**
     * 將配置保存到json文件
     */
    public void saveToJson() {
        // The same four keys go to the preferences and to the JSON object, so both stores hold
        // identical values; commit blocks until the preferences are written.
        sharedSP = getSharedPreferences(AppUtils.sharedSPFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedSP.edit();
        mEditor.putString("USERID", StaticConst.mIptvUserID);
        mEditor.putString("PASSWORD", StaticConst.mIPtvPassWord);
        mEditor.putString("AUTHURL", StaticConst.mAuthUrl);
        mEditor.putInt("PLATFORMTYPE", StaticConst.platformType);
        mEditor.commit();

        JSONObject sysconfigJSON = new JSONObject();
        try {
            sysconfigJSON.put("USERID", StaticConst.mIptvUserID);
            sysconfigJSON.put("PASSWORD", StaticConst.mIPtvPassWord);
            sysconfigJSON.put("AUTHURL", StaticConst.mAuthUrl);
            sysconfigJSON.put("PLATFORMTYPE", StaticConst.platformType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs whatever writeJsonToFile returns, turned into a string.
        AppUtils.debugLog("save", AppUtils.writeJsonToFile(sysconfigJSON.toString()) + "");
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        switch (msg.what) {
            default:
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the back key never closes this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs the reboot command as a separate process. Any exception from exec is only printed, and
     * the activity stays as it is.
     */
    public void rebootSys() {
        try {
            String command = null;
            AppUtils.debugLog("", "root Runtime->reboot");
            command = "reboot";
            AppUtils.debugLog("", "command = " + command);
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
