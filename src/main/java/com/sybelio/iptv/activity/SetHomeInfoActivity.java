/*
 * Settings home screen with three clickable tiles. onClick sends the login tile to
 * SetLoginInfoActivity and the info tile to localInfoActivity. The system tile starts an external
 * settings app by explicit component name.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.sybelio.softiptv.R;

public class SetHomeInfoActivity extends Activity implements Handler.Callback, View.OnClickListener {

	public Handler mHandler = null;
	private SharedPreferences sharedSP;

	private RelativeLayout loginSet = null;
	private RelativeLayout InfoShow = null;
	private RelativeLayout setSystem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sethomeinfo);
		initView();
	}
	
	
	/**
	 * The three layouts share this activity as their click listener, so onClick's switch on the
	 * view id picks the target.
	 */
	private void initView() {
		loginSet = (RelativeLayout)findViewById(R.id.loginsetting);
		InfoShow = (RelativeLayout)findViewById(R.id.settinginfo);
		setSystem = (RelativeLayout)findViewById(R.id.systemsetting);
		loginSet.setOnClickListener(this);
		InfoShow.setOnClickListener(this);
		setSystem.setOnClickListener(this);
		
	}
	
	//打开网络设置
	public boolean RTKopenSetting() {
		// The action given to the constructor is replaced by setAction below, so the explicit
		// component alone selects the target. Request code 998 is the same one openSetting uses.
		Intent intent = new Intent("Intent.FLAG_ACTIVITY_NEW_TASK");
		intent.setComponent(new ComponentName("com.tl.networksettig",
				"com.tl.networksettig.MainActivity"));
		intent.setAction("android.intent.action.MAIN");
		this.startActivityForResult(intent, 998);
		return true;
	}
	//打开系统设置
	public boolean openSetting() {
		Intent intent = new Intent ();	
		intent.setComponent(new ComponentName("com.baofengtv.settings","com.baofengtv.settings.MainActivity"));
		intent.setAction("android.intent.action.MAIN");
		// startActivityForResult throws ActivityNotFoundException when no installed app provides
		// this component.
		this.startActivityForResult(intent, 998);
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports that the message was not handled here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginsetting:
			Intent login1 = new Intent();
			login1.setClass(this, SetLoginInfoActivity.class);
			startActivity(login1);
		break;
		case R.id.settinginfo:
			Intent info1 = new Intent();
			info1.setClass(this, localInfoActivity.class);
			startActivity(info1);
		break;
		case R.id.systemsetting:
			openSetting();
		break;
		default:
			break;
		} 
	}

}
