/*
 * Process-wide mutable state held in public static fields: login credentials and auth URL, local
 * network identity, values pushed by the EPG page, the channel map, the NTP time offset, version
 * strings, flags and game parameters. Apart from the Hashtable nothing here is synchronized, and
 * the NTP thread in JSAuthenticatorModel writes NTPTimeDifference while other code reads it.
 */
package com.sybelio.iptv.cache;

import com.sybelio.iptv.model.IptvChannelModel;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 全局共享状态
 */
public class StaticConst {

	// 省份代码，-1 表示还没有选择省份
	public static int provinceId = -1;
	// 业务平台 0:华为 1:中兴
	public static int platformType = 0;
	// 登录方式，9:鉴权地址?UserID=..&Action=Login
	public static int isPlatTest = 9;

	public static String mIptvUserID = "";
	public static String mIPtvPassWord = "";
	public static String mAuthUrl = "";
	public static String mSTBId = "";

	/**
	 * JSAuthenticatorModel and rmsUtils insert a colon after each pair of characters in LocalMac
	 * whenever they need the colon-separated form.
	 */
	public static String LocalMac = "";
	public static String LocalIp = "";
	public static String LocalInfo = "";

	// 页面通过 ioctlWrite/jsSetControl/CTCSetConfig 设置的值
	public static HashMap<String, String> AuthInfo = new HashMap<String, String>();
	public static String EPGDomain = "";
	// 用户频道号 -> 频道
	public static HashMap<String, IptvChannelModel> mIptvChannelList = new HashMap<String, IptvChannelModel>();

	public static String MediaEvent = "";
	// 时移时长(秒)
	public static int liveDuration = 0;
	// 网络时间与本机时间的差(毫秒)
	public static long NTPTimeDifference = 0;

	public static String UpgradeServer = "";
	public static String logServerUrl = "";

	public static int currVersionCode = 0;
	public static String currVersionName = "";
	public static String mediaCode = "";
	public static String browseCode = "";
	public static String playerCode = "";

	public static String mRmsCurrPlay = "";
	public static boolean heartService = false;
	public static boolean HLSformMediaplay = false;
	public static boolean notPlayer = false;

	// 当前页面地址
	public static String murl = "";
	public static String errorCodeZTE = "";

	// 游戏参数，jar:游戏地址
	public static Hashtable<String, String> gameParamHashtable = new Hashtable<String, String>();

	// 为 true 时不再发送 License 鉴权请求
	public static boolean noLogLicense = false;

	/**
	 * Same effect as assigning murl directly.
	 */
	public static void seturl(String url) {
		murl = url;
	}
}
