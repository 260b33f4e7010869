/*
 * Shows a network error page. onCreate reads a stored error code through AppUtils, and
 * setNetworkErrorMessageText turns it into a heading and a troubleshooting text held in two
 * fields, which are then copied into the two TextViews. The back key is blocked while the wired
 * network is down, and the cancel button closes the page.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

public class NetworkActivity extends Activity implements View.OnClickListener{

	private TextView networkErrorCodeText;
	private String networkErrorCode;
	private TextView networkErrorMessageText;
	private String networkErrorMessage;
	private Button cancel;
	public String  code = "10000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the setText calls below, which read the fields it fills. It touches
		// no views, so calling it before setContentView works.
		code = AppUtils.queryByKey("networkErrorCode");
		setNetworkErrorMessageText(code);
		setContentView(R.layout.activity_network);
		networkErrorCodeText = (TextView) findViewById(R.id.network_error_code);
		networkErrorMessageText = (TextView) findViewById(R.id.network_error_message);
		networkErrorCodeText.setText(networkErrorCode);
		networkErrorMessageText.setText(networkErrorMessage);
		cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);
	}
	
	/**
	 * A code not listed falls to default and leaves both fields unchanged, so on first creation
	 * they stay null.
	 */
	public void setNetworkErrorMessageText( String code){
		String messagePrefix = "错误代码：";
		switch (code) {
		case "10000":
			networkErrorCode = messagePrefix + "10000"+"\n\n"
					+"错误信息：网络连接失败！"+"\n\n";
			networkErrorMessage="请按以下步骤检查：\n\n" +"1、请检查网线是否正常连接；" + "\n\n"
					+"2、请尝试断电重启modem；" + "\n\n"
					+"3、若按以上操作，问题仍未解决，请拨打10010客户服务热线进行咨询。";
			break;
		// Codes 10001, 10010, 40001, 40002 and 40003 share one restart-the-modem text; only the
		// error description line differs.
		case "10001":
			networkErrorCode = messagePrefix + "10001"+"\n\n"+"错误信息：IP冲突。"+"\n\n";
			networkErrorMessage = "请尝试重新接入，如果依然失败，\n\n请按照以下步骤尝试解决故障：\n\n"
					+"1、请尝试重新启动光猫，光猫启动稳定后，重新启动机顶盒；\n\n"+"2、若按以上操作，问题仍未解决，请拨打10010客户服务热线进行咨询。";
			break;
		case "10010":
			networkErrorCode = messagePrefix + "10010"+"\n\n"+"错误信息：DHCP获取IP地址失败。"+"\n\n";
			networkErrorMessage = "请尝试重新接入，如果依然失败，\n\n请按照以下步骤尝试解决故障：\n\n"
					+"1、请尝试重新启动光猫，光猫启动稳定后，重新启动机顶盒；\n\n"+"2、若按以上操作，问题仍未解决，请拨打10010客户服务热线进行咨询。";
			break;
		case "40001":
			networkErrorCode = messagePrefix + "40001"+"\n\n"+"错误信息：机顶盒连接不到盒端管理平台。"+"\n\n";
			networkErrorMessage = "请尝试重新接入，如果依然失败，\n\n请按照以下步骤尝试解决故障：\n\n"
					+"1、请尝试重新启动光猫，光猫启动稳定后，重新启动机顶盒；\n\n"+"2、若按以上操作，问题仍未解决，请拨打10010客户服务热线进行咨询。";
			break;
		case "40002":
			networkErrorCode = messagePrefix + "40002"+"\n\n"+"错误信息：机顶盒连接不到业务管理平台。"+"\n\n";
			networkErrorMessage = "请尝试重新接入，如果依然失败，\n\n请按照以下步骤尝试解决故障：\n\n"
					+"1、请尝试重新启动光猫，光猫启动稳定后，重新启动机顶盒；\n\n"+"2、若按以上操作，问题仍未解决，请拨打10010客户服务热线进行咨询。";
			break;
		case "40003":
			networkErrorCode = messagePrefix + "40003"+"\n\n"+"错误信息：机顶盒连接不到launcher管理平台。"+"\n\n";
			networkErrorMessage = "请尝试重新接入，如果依然失败，\n\n请按照以下步骤尝试解决故障：\n\n"
					+"1、请尝试重新启动光猫，光猫启动稳定后，重新启动机顶盒；\n\n"+"2、若按以上操作，问题仍未解决，请拨打10010客户服务热线进行咨询。";
			break;
		// Unlike the other cases, these steps suggest redialing and checking the access network.
		case "10071":
			networkErrorCode = messagePrefix + "10071"+"\n\n"+"错误信息：页面访问超时无响应。"+"\n\n";
			networkErrorMessage="请尝试重新接入，如果依然失败，\n\n请按照以下步骤尝试解决故障：\n\n"
					+"1、请尝试断电重启或重新拨号；\n\n"+
					"2、请检查接入网络是否正常；\n\n"
					+"3、若按以上操作，问题仍未解决，请拨打10010客户服务热线进行咨询。";
		  break;
		default:
			 break;
		}
	}
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event)  {  
	        switch (keyCode) {  
	        	// With no wired link, the toast is shown and returning true consumes the key,
	        	// keeping the page open. Otherwise control falls through to default, so the
	        	// superclass handles back as usual.
	        	case KeyEvent.KEYCODE_BACK:  
	        		boolean networkAvailable = AppUtils.isWiredNetworkAvailable(NetworkActivity.this);
	        	if (!networkAvailable) {
	        		Toast.makeText(NetworkActivity.this,"有线网络未连接",Toast.LENGTH_SHORT).show();
					return true;
				}
	        default:  
	        	return super.onKeyDown(keyCode, event);  
	        }  
	    } 

	@Override
	public void onClick(View v) {
		// Only the cancel button uses this listener, so any click swaps in the selected background
		// and then closes the page.
		cancel.setBackgroundResource(R.drawable.ic_confirm_select);
		finish();
	}

}
