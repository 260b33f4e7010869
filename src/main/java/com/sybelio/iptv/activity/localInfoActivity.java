/*
 * Shows device and account details on a read-only screen. onCreate first stores the app version
 * name and code, the local IP and the MAC address in StaticConst, and initView then copies those
 * and the saved user ID into text views. The authentication URL and upgrade server are shown as
 * host and port only, and the ROM version and serial fields are set to empty text.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

public class localInfoActivity extends Activity implements Handler.Callback, View.OnClickListener {
    public Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localinfo);
        StaticConst.currVersionCode = AppUtils.getVersionCode(this);
        StaticConst.currVersionName = AppUtils.getVersionName(this);
        StaticConst.LocalIp = AppUtils.getLocalIpAddress();
        StaticConst.LocalMac = AppUtils.getMacAddress();
        initView();
    }

    private void initView() {
        TextView iptveponame = (TextView) findViewById(R.id.iptvusername);
        TextView platname = (TextView) findViewById(R.id.platinfo);
        TextView localip = (TextView) findViewById(R.id.localip);
        TextView localmac = (TextView) findViewById(R.id.localmac);
        TextView apkversion = (TextView) findViewById(R.id.apkversion);
        TextView romversion = (TextView) findViewById(R.id.romversion);
        TextView seriescode = (TextView) findViewById(R.id.seriescode);
        TextView updateserver = (TextView) findViewById(R.id.updateservice);
        iptveponame.setText(StaticConst.mIptvUserID);
        platname.setText(initString(StaticConst.mAuthUrl));
        localip.setText(StaticConst.LocalIp);
        localmac.setText(StaticConst.LocalMac);
        // Version name and code are joined by a dot; for example, name "1.2" and code 5 show
        // "1.2.5".
        apkversion.setText(StaticConst.currVersionName + "." + StaticConst.currVersionCode);
        romversion.setText("");
        seriescode.setText("");
        updateserver.setText(initString(StaticConst.UpgradeServer));
    }

    private String initString(String url) {
        String host = url.replace("http://", "").replace("https://", "");
        String[] parts = host.split("/");
        return parts[0];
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
    public void onClick(View view) {
    }
}
