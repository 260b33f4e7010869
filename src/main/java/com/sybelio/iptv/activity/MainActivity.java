/*
 * Hosts the IPTV front end: an embedded Chromium content shell shows the operator's EPG pages
 * while a native player (BmIptvPlayer) or an HLS view plays video under it. Start-up is a chain of
 * numeric messages on mHandler: onResume calls refAuthInfo, which reports the license through
 * sendLogLicense and, after the license step, message 28681 runs initInfoToFile, which posts 28673
 * to start the browser process and load the login page through finishInitialization. The
 * JavaScript models bound in finishInitialization get mHandler and post messages back, and
 * handleMessage turns them into progress steps, playback calls, dialogs and error handling. State
 * is shared through static fields of StaticConst and the key-value store behind
 * AppUtils.queryByKey/updateDB, both also read by the JS models. Key events are remapped before
 * the page sees them, and vendor services are bound by the stored brand to switch Ethernet/Wi-Fi
 * and set the clock.
 */
package com.sybelio.iptv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.aidl.IIPTVInterfaceService;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.model.BMIptvMediaPlayerModel;
import com.sybelio.iptv.model.JSAJAXModel;
import com.sybelio.iptv.model.JSAuthenticatorModel;
import com.sybelio.iptv.model.JSJVMgame;
import com.sybelio.iptv.model.JSPageError;
import com.sybelio.iptv.model.JSSTBAppManager;
import com.sybelio.iptv.model.JSUtilityModel;
import com.sybelio.iptv.playUtil.IPTVVideoView;
import com.sybelio.iptv.rms.rmsService;
import com.sybelio.iptv.util.AesUtils;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.util.HomeListen;
import com.sybelio.iptv.util.HttpUtil;
import com.sybelio.iptv.util.IptvHandler;
import com.sybelio.iptv.util.LogHandler.LogInstance;
import com.sybelio.iptv.util.LogHandler.LogSharePreference;
import com.sybelio.iptv.util.UpgradeUtil;
import com.sybelio.iptv.util.adHandler.AdImgMode;
import com.sybelio.iptv.util.adHandler.AdInstance;
import com.sybelio.iptv.util.installThreeAPPFromAssets;
import com.sybelio.iptv.widget.AuthProgressBar;
import com.sybelio.iptv.widget.CustomDialog;
import com.sybelio.softiptv.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tcl.matrix.aidl.BiMIptvInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.chromium.base.CommandLine;
import org.chromium.base.MemoryPressureListener;
import org.chromium.base.library_loader.LibraryLoader;
import org.chromium.base.library_loader.ProcessInitException;
import org.chromium.content.browser.BrowserStartupController;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content.browser.DeviceUtils;
import org.chromium.content.browser.WebContentsObserverAndroid;
import org.chromium.content_shell.Shell;
import org.chromium.content_shell.ShellManager;
import org.chromium.ui.base.ActivityWindowAndroid;
import org.chromium.ui.base.WindowAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.media.BmIptvPlayer;

/**
 * Implements Handler.Callback so handleMessage can dispatch the numeric codes that this class and
 * the JS models post to mHandler; every case runs on the thread that owns that handler, and
 * handleMessage returns false in all cases.
 */
public class MainActivity extends Activity implements Handler.Callback {
	private static final String ACTIVE_SHELL_URL_KEY = "activeUrl";
	public static final String COMMAND_LINE_ARGS_KEY = "commandLineArgs";
	/**
	 * Read by initBrowser only when CommandLine is not yet initialized; switches passed in the
	 * launching intent under COMMAND_LINE_ARGS_KEY are appended after the file's contents.
	 */
	public static final String COMMAND_LINE_FILE = "/data/local/tmp/content-shell-command-line";
	private static double DOUBLE_CLICK_TIME = 0;
	private static final String TAG = "mainActivity";
	/**
	 * Static copy of the current activity, set first in onCreate; the JS models, UpgradeUtil and
	 * the network checks all receive it, so it always points at the most recently created
	 * instance.
	 */
	private static Context mCon;
	/**
	 * The dialog most recently built by showMyDialog; each call replaces the reference without
	 * dismissing the old dialog, so callers dismiss first. The 12289–12296 handlers only rewrite
	 * its text while it is showing, and exitHome ignores Back while it is visible.
	 */
	public static CustomDialog myDialog;
	/**
	 * Type of the last dialog requested from showMyDialog; NetworkChangeReceiver dismisses the
	 * dialog on reconnect only when this is 24, the no-network dialog.
	 */
	private static int myDialogCode;

	/**
	 * prPlayState records that playback was running when onPause or a cable loss stopped the
	 * player; onResume and NetworkChangeReceiver replay only when it is true. singleResumeTime
	 * holds the VOD position from getCurrentPosition and is handed back to seekTo unchanged.
	 */
	public static boolean prPlayState = false;
	public static long singleResumeTime = -1L;
	private ImageView homePagelayout;
	private IntentFilter intentFilter;
	protected ContentViewCore mContentViewCore;
	public IptvHandler mHandler = null;
	private BmIptvPlayer mPlayer;
	private ShellManager mShellManager;
	private IPTVWebContentsObserverAndroid mWebContentsObserver;
	private WindowAndroid mWindowAndroid;
	private NetworkChangeReceiver networkChangeReceiver;
	private AuthProgressBar myProgress = null;
	private SharedPreferences sharedSP;
	boolean trunOnSkyWorthService;
	private TextView AuthInfo = null;
	/**
	 * Video rectangle in page coordinates, filled by message 37121 or parsed from the query of a
	 * miniPlay page in didFinishLoad; play treats left + top == 0 as a request for full screen.
	 */
	private int vedioTop = 0;
	private int vedioLeft = 0;
	private int vedioWidth = 0;
	private int vedioHeight = 0;

	/**
	 * 1 forces full-screen video in play and in message 37122; it is set directly by 37120,
	 * derived from an all-zero rectangle by 37121 in some provinces, and forced to 1 by 37122 when
	 * no usable rectangle exists.
	 */
	private int vedioDisplayMode = 0;
	private boolean isVideoSizeFull = false;
	/**
	 * Recomputed from the URL path on every navigation in didNavigateAnyFrame; dispatchKeyEvent
	 * sends Back to exitHome only while this is true or login has not completed, otherwise Back is
	 * forwarded to the page.
	 */
	private boolean isHomePage = true;
	LinearLayout gamelayout = null;
	String shellUrl = "";
	/**
	 * Set to true when a VOD address arrives in 37123; in this class it is only written to the
	 * log.
	 */
	private boolean singleMeidaModel = false;
	private String adsFilesDir = "/data/iptv/";
	// Media
	BMIptvMediaPlayerModel mPlayModel = null;
	private IPTVVideoView HLSPlayVideo = null;
	View BimIptvView = null;
	/**
	 * Starts false, so the first "cable lost" toast needs an earlier broadcast that saw a wired
	 * network; NetworkChangeReceiver flips it on each transition.
	 */
	private boolean networkConnect = false;
	private ImageView blackImageView = null;
	/**
	 * Small bottom-left overlay built by setLoadingDialog, shown by refHomeEpg while the shell
	 * reloads and hidden when login completes (28677).
	 */
	private Dialog loadingDialog = null;
	private boolean isAuthInfoComplete = false; // 系统自检 系统登陆 获取用户信息和鉴权是否成功过
	private boolean loginFisrt = true;
	/**
	 * Cleared before this activity starts another of its own activities (settings, network, media
	 * player, game) so that the following onPause leaves the network alone: setNetworkState and
	 * setWeiJingNet both return early while it is false. onResume sets it back to true.
	 */
	public boolean toActivityNetwork = true;
	public String mCurrUrl = ""; // 当前URL
	/**
	 * -1 selects VOD in play; a value of 0 or more is turned into a String key for
	 * StaticConst.mIptvChannelList.
	 */
	private int mPosition = -1; // 当前频道号
	/**
	 * Gate for message 32777: the first such message sets it and plays, later ones are ignored
	 * until other code resets it.
	 */
	public boolean flagNetworkBusy = false;

	public boolean bootflag = true;
	/**
	 * Written by 37124 (reset to 0) and playbytime (requested second) just before play is called.
	 */
	public int seekToS = 0;

	/**
	 * Number of login timeouts so far; 28680 increments it and gives up at 5, and 28673 shows it
	 * as the attempt number (loginCount + 1).
	 */
	public int loginCount = 0;
	/**
	 * Set by an EPG error (16385) and by 28676; once true, a 28680 timeout no longer reposts
	 * 28673, so no further login attempt starts.
	 */
	public boolean EPGError = false; // 判断EPG是返回错误
	/**
	 * Guards the heartbeat thread started by 16389 so only one runs; volatile because the worker
	 * thread sets it back to true when its loop ends while the main thread reads it.
	 */
	private volatile boolean heartServiceFirst = true; // 心跳线程是否启动
	/**
	 * Cleared when a channel starts in province 21 and set when Back is pressed away from the home
	 * page after login; in this class it is otherwise only logged by 37126.
	 */
	private boolean lnZteLeavechannelToStop = false; // 当不在频道页面应该停止

	int preKey = 0; // log记录按键值
	/**
	 * Times of the last DPAD_RIGHT and DPAD_LEFT presses; any other key resets both to 0.
	 * isLongPress and the type-6 dialog key listener compare them against a 500 ms window.
	 */
	long beginActionTime = 0; // 按下按键起始时间
	long endActionTime = 0; // 按下按键结束时间
	boolean logined = false; // 判断是否登陆成功
	private boolean isAbleToFast = true;
	private int mSpeed = 1;

	private HomeListen mHomeListen = null;

	/**
	 * Last license error code (5013–5016) stored by LicesenAuthentiator on its worker thread
	 * before it posts 16394; 16394 and dialog 41 read it to choose the next dialog and its
	 * message.
	 */
	int licenseCodeError = -1;
	/**
	 * Time of the previous Back press that showed the "press again" toast; exitHome compares
	 * against it with a 2000 ms window.
	 */
	public long mExitTime = 0;

	/**
	 * Cleared after five login timeouts, which makes the early return in refAuthInfo fail so the
	 * next onResume runs a full login; refAuthInfo sets it back to true when it starts one.
	 */
	public boolean netStateResume = true; // 解决恢复播放时网络没通的情况,true可以跳入自检流程,false不自检

	// TCL信号源
	SetTCLConnection serviceConnection = null;
	/**
	 * Filled in SetTCLConnection.onServiceConnected and cleared on disconnect; setNetworkState and
	 * setTclTime use it only while non-null. tclServiceIsConnected only records whether
	 * bindService returned true, not whether the connection has arrived.
	 */
	BiMIptvInterface tclAIDLInterface = null;
	boolean tclServiceIsConnected = false;

	// skyworth信号源
	IIPTVInterfaceService iiptvInterfaceService = null;

	/**
	 * Bound by startSkyWorthService; its onServiceConnected fills iiptvInterfaceService, which
	 * setNetworkState uses for Ethernet only when tclAIDLInterface is null.
	 */
	SetSkyWorthConnection setSkyWorthConnection = null;

	/**
	 * Sets up in a fixed order: network receiver, native browser library, layout, handler, player
	 * and views, the shell container, then the database defaults and brand detection that onResume
	 * depends on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first because AppUtils calls and the JS models built later read mCon.
		mCon = this;
		// 监听网络变化广播
		intentFilter = new IntentFilter();
		// Only CONNECTIVITY_ACTION is watched; the receiver stays registered until onDestroy, so
		// it also fires while other activities are in front.
		intentFilter
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkChangeReceiver = new NetworkChangeReceiver();
		registerReceiver(networkChangeReceiver, intentFilter);

		// Loads the Chromium command line and native library before setContentView inflates the
		// layout that holds the ShellManager; if the library fails to load, initBrowser ends the
		// process.
		initBrowser(); // 初始化browser
		setContentView(R.layout.content_shell_activity); // 设置视图界面
		// 引用相关项目
		homePagelayout = (ImageView) findViewById(R.id.homePage);
		// Created before the views below because HLSPlayVideo receives it at once and every later
		// step posts to it.
		mHandler = new IptvHandler(this);

		myProgress = (AuthProgressBar) findViewById(R.id.authProgressbar);
		AuthInfo = (TextView) findViewById(R.id.authInfo);
		mPlayer = new BmIptvPlayer(this);
		blackImageView = (ImageView) findViewById(R.id.blackhome);
		setLoadingDialog();
		// The player and app versions are cached in StaticConst and the database so that
		// sendLogLicense can report them later.
		StaticConst.mediaCode = mPlayer.getVersion();
		AppUtils.updateDB("media_version", StaticConst.mediaCode);
		StaticConst.currVersionCode = AppUtils.getVersionCode(mCon);
		StaticConst.currVersionName = AppUtils.getVersionName(mCon);

		// Media
		HLSPlayVideo = (IPTVVideoView) findViewById(R.id.httpvideo);
		HLSPlayVideo.sethandler(mHandler);
		BimIptvView = findViewById(R.id.bmplayer);

		// Must follow setContentView, because initWebView looks up R.id.shell_container in the
		// inflated layout.
		initWebView(savedInstanceState); // 初始化web视图
		sharedSP = getSharedPreferences(AppUtils.sharedSPFILE, Context.MODE_PRIVATE);
		// The video debug overlay is switched off on every start; play shows or hides the HUD from
		// this key when it goes full screen.
		AppUtils.updateDB("boot_video_debug_window", "0");
		// Defaults are written only when the key is empty, so values already changed in settings
		// survive a restart; boot_switch_network "1" lets setNetworkState act.
		if (AppUtils.queryByKey("boot_startup_iptv").equals("")) {
			AppUtils.updateDB("boot_startup_iptv", "1");
		}
		if (AppUtils.queryByKey("boot_switch_network").equals("")) {
			AppUtils.updateDB("boot_switch_network", "1");
		}
		initHomeListen();
		// First match wins: the system property is checked before Build.MODEL, MANUFACTURER and
		// BRAND. With no match the stored brand keeps its earlier value, and onResume binds no
		// vendor service for an unknown brand.
		if (SystemProperties.get("ro.build.company").contains("TCL")) {
			AppUtils.updateDB("brand", "TCL");
		} else if (Build.MODEL.toLowerCase().contains("konka")
				|| Build.MANUFACTURER.toLowerCase().contains("konka")) {
			AppUtils.updateDB("brand", "konka");
		} else if (Build.BRAND.toLowerCase().contains("skyworth")
				|| Build.MANUFACTURER.toLowerCase().contains("skyworth")) {
			AppUtils.updateDB("brand", "skyworth");
		}

		AppUtils.updateDB("Device.X_00E0FC.LogParaConfiguration.LogOutPutType",
				"0");
		// toActivityNetwork is still true here, so the broadcast that enables Ethernet is sent on
		// every launch.
		setWeiJingNet(true);
	}

	// 设置加载层
	private void setLoadingDialog() {
		// Builds the dialog once and hides it at once; refHomeEpg and 28677 only call show and
		// hide. The window sits 20 px right and 10 px up from the bottom-left corner at a fixed
		// 150×150 size.
		loadingDialog = new Dialog(this, R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_game);
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		loadingDialog.hide();
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.x = 20;
		lp.y = 10;
		lp.width = 150;
		lp.height = 150;
		window.setAttributes(lp);
	}

	// 初始化Browser
	public void initBrowser() {
		// CommandLine is process-wide, so the file and the intent switches are applied only the
		// first time; later activity instances reuse what is already there.
		if (!CommandLine.isInitialized()) {
			CommandLine.initFromFile(COMMAND_LINE_FILE);
			String[] command = getCommandLineParamsFromIntent(getIntent());
			if (command != null) {
				CommandLine.getInstance().appendSwitchesAndArguments(command);
			}
		}
		// If the command line specifies it, wait for a java debugger to attach
		waitForDebuggerIfNeeded();

		// The user-agent switch must be added before LibraryLoader starts, since the command line
		// is read during initialization.
		DeviceUtils.addDeviceSpecificUserAgentSwitch(this);
		try {
			// The browser library version is written to the database here so that sendLogLicense
			// can report it as browserVersion.
			LibraryLoader.ensureInitialized();
			StaticConst.browseCode = LibraryLoader.getBrowserLibraryVersion();
			AppUtils.updateDB("browser_version", StaticConst.browseCode);
			AppUtils.debugLog("mark", "gongcz "+ LibraryLoader.getBrowserLibraryVersion());
		} catch (ProcessInitException e) {
			Log.e(TAG, "ContentView initialization failed.", e);
			// A failed native load ends the whole process at once; nothing after this point would
			// work without the library.
			System.exit(-1);
			return;
		}

	}

	// 初始化webview
	private void initWebView(Bundle savedInstanceState) {
		// The ShellManager comes from the inflated layout; the WindowAndroid restores any saved
		// state before it is attached, and setShellResId tells the manager which layout to inflate
		// for each new shell.
		mShellManager = ((ShellManager) findViewById(R.id.shell_container));
		mWindowAndroid = new ActivityWindowAndroid(this);
		mWindowAndroid.restoreInstanceState(savedInstanceState);
		mShellManager.setWindow(mWindowAndroid);
		mShellManager.setShellResId(R.layout.shell_view, R.id.contentview_holder);
	}

	/**
	 * Runs on message 28681: builds StaticConst.mSTBId from a fixed 20-character prefix per
	 * province followed by the upper-case MAC, then posts 28673 to start the browser and the
	 * login. Provinces without a branch keep whatever mSTBId already held.
	 */
	private void initInfoToFile() {
		// Upper-cased so the MAC part of the STB id and the dialog-3 display match in case.
		StaticConst.LocalMac = AppUtils.getMacAddress().toUpperCase();
		if (StaticConst.provinceId == 37) { // 山东
			StaticConst.mSTBId = "00000537002300017000" + StaticConst.LocalMac;
		} else if (StaticConst.provinceId == 21) { // 辽宁
			StaticConst.mSTBId = "00000521002300700001" + StaticConst.LocalMac;
		} else if (StaticConst.provinceId == 22) { // 吉林
			StaticConst.mSTBId = "00000400000889201633"+StaticConst.LocalMac;
		} else if (StaticConst.provinceId == 12) { // 天津
			StaticConst.mSTBId = "00000200000900000000"+StaticConst.LocalMac;
		} else if (StaticConst.provinceId == 42) { // 湖北

			StaticConst.mSTBId = "00000542002300700001" + StaticConst.LocalMac;

		} else if (StaticConst.provinceId == 1001) {
			StaticConst.mSTBId = "00BJ0400000100701601" + StaticConst.LocalMac;
		} else if (StaticConst.provinceId == 1000) {
			StaticConst.mSTBId = "006101FF001589101609" + StaticConst.LocalMac;
		}else if (StaticConst.provinceId == 52) {
			StaticConst.mSTBId = "00000552002300100001" + StaticConst.LocalMac;
		}else if (StaticConst.provinceId == 14) {
			StaticConst.mSTBId = "00000514002300017000" + StaticConst.LocalMac;
		}


		AppUtils.debugLog("mainActivity", "id:" + StaticConst.mIptvUserID
				+ ",url:"
				+ StaticConst.mAuthUrl + ",stbid:" + StaticConst.mSTBId
				+ ",playformType:" + StaticConst.platformType);

		// 28673 is what starts the browser process and arms the 3000 ms login timeout 28680.
		mHandler.sendEmptyMessage(28673);
	}

	/**
	 * Chooses the start URL from StaticConst.isPlatTest, launches a new shell with it (or with the
	 * given url when not null), then binds every JavaScript bridge on that shell's
	 * ContentViewCore. It runs again on a session timeout and from refHomeEpg, and each run
	 * replaces mContentViewCore and builds new bridge objects.
	 */
	private void finishInitialization(String url) {
		AppUtils.debugLog("+++++++++++++++++++++++++++++++++++++++++++++finishInitialization StaticConst.isPlatTest==" + StaticConst.isPlatTest);
		// For isPlatTest 2 or 4 the auth URL is used as is; 9 appends UserID and Action=Login, so
		// a user "u1" at URL A gives A?UserID=u1&Action=Login. Any other value leaves shellUrl as
		// it was, which is "" on the first run.
		switch (StaticConst.isPlatTest) {
		case 2:
			shellUrl = StaticConst.mAuthUrl;
			AppUtils.debugLog("shellUrl", shellUrl);
			break;
		case 4:
			shellUrl = StaticConst.mAuthUrl;
			AppUtils.debugLog("shellUrl", shellUrl);
			break;
		case 9:
			shellUrl = StaticConst.mAuthUrl + "?UserID="
					+ StaticConst.mIptvUserID + "&Action=Login";
			AppUtils.debugLog("shellUrl", shellUrl);
			break;

		default:
			break;
		}

		if (url == null) {
			mShellManager.launchShell(shellUrl);
		} else {
			mShellManager.launchShell(url);
		}
		// reLayoutView receives the shell container after launch; it reads the container's layout
		// params and logs the stored video rectangle.
		reLayoutView(mShellManager);

		// getActiveShell returns null when no shell was created, in which case no bridges are
		// bound and the page gets no JS objects.
		Shell mShell = getActiveShell();
		if (mShell == null) {
			AppUtils.debugLog("+++++++++++++++++++++++++++++++++++++","mShell is Null");
		} else {
			mContentViewCore = mShell.getContentViewCore();
			String loadPageJs = AppUtils.getJs("onloadPage.js", mCon);
			AppUtils.debugLog("gongcz", "onloadPage.js = " + loadPageJs);
			// The injected script is read from the app's bundled onloadPage.js and registered only
			// when it is non-empty.
			if (loadPageJs.length() != 0 && loadPageJs != null) {
				mContentViewCore.setUndefineJavascript(loadPageJs);
			}
			// The observer is created per shell; its didNavigateAnyFrame callback drives
			// isHomePage, the error-page dialogs and the session-timeout reload.
			mWebContentsObserver = new IPTVWebContentsObserverAndroid(
					mContentViewCore);

			// Bridges share mHandler, so a call from page script becomes a message handled in
			// handleMessage. Several names (Utility, left, width, height, timeID, channel, area2,
			// Navigation, ztebw) each get their own JSUtilityModel instance.
			mContentViewCore.addJavascriptInterface(new JSAuthenticatorModel(this, mHandler),"Authentication");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon,mHandler), "Utility");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon,mHandler), "left");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon,mHandler), "width");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon,mHandler), "height");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon,mHandler), "timeID");
			mContentViewCore.addJavascriptInterface(new JSSTBAppManager(mCon,mHandler), "STBAppManager");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon,mHandler), "channel");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon,mHandler), "area2");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon,mHandler), "Navigation");
			mContentViewCore.addJavascriptInterface(new JSUtilityModel(mCon, mHandler), "ztebw");
			mContentViewCore.addJavascriptInterface(new JSJVMgame(mCon,mHandler), "BIMJvmGame");
			mContentViewCore.addJavascriptInterface(new JSPageError(mCon,mHandler), "BIMPageError");
			// mPlayModel receives both the native player and the HLS view, so page-side play
			// commands can reach either one.
			mPlayModel = new BMIptvMediaPlayerModel(mCon, mHandler, mPlayer,HLSPlayVideo);
			mContentViewCore.addJavascriptInterface(mPlayModel,
					"BMIptvMediaPlayer");
			// Plain values are registered under names that page scripts look up.
			mContentViewCore.addJavascriptInterface(false,
					"jumpToChannelInfoIsShow");
			mContentViewCore.addJavascriptInterface(0, "channel_code");
			mContentViewCore.addJavascriptInterface(0, "scorllMsgDate");
			mContentViewCore.addJavascriptInterface(0, "bottomPageSize");
			mContentViewCore.addJavascriptInterface(0, "getVodInfoData");
			mContentViewCore.addJavascriptInterface(0, "miniEpgTimer");
			mContentViewCore.addJavascriptInterface(new JSAJAXModel(mCon),
					"iPanel");
		}
	}

	/**
	 * Called from the async browser start-up when it fails; 16387 then restores the network and
	 * exits the process.
	 */
	private void initializationFailed() {
		Log.e(TAG, "ContentView initialization failed.");
		Toast.makeText(this, R.string.browser_process_initialization_failed,
				Toast.LENGTH_SHORT).show();
		mHandler.sendEmptyMessage(16387);
	}

	/**
	 * Saves the active page URL under activeUrl and the WindowAndroid state so the window can be
	 * restored in initWebView.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ContentViewCore view = getActiveContentViewCore();
		if (view != null) {
			outState.putString(ACTIVE_SHELL_URL_KEY, view.getUrl());
		}
		mWindowAndroid.saveInstanceState(outState);
	}

	private void waitForDebuggerIfNeeded() {
		if (CommandLine.getInstance().hasSwitch("wait-for-java-debugger")) {
			Log.e(TAG, "Waiting for Java debugger to connect...");
			Debug.waitForDebugger();
			Log.e(TAG, "Java debugger connected. Resuming execution.");
		}
	}

	/**
	 * Command-line switches cannot change once the activity exists, so they are only logged; debug
	 * memory-pressure intents are consumed, and any data URI is loaded into the active shell.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		String[] commandLineParams = getCommandLineParamsFromIntent(intent);
		if (commandLineParams != null) {
			Log.i(TAG,
					"Ignoring command line params: can only be set when creating the activity.");
		}
		if (MemoryPressureListener.handleDebugIntent(this, intent.getAction())) {
			return;
		}

		String startupUrl = getUrlFromIntent(intent);
		if (!TextUtils.isEmpty(startupUrl)) {
			Shell shell = getActiveShell();
			if (shell != null) {
				shell.loadUrl(startupUrl);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		AppUtils.debugLog("mainActivity", "");
	}

	/**
	 * Tells the active content view it is visible again; with no shell yet, nothing happens.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		AppUtils.debugLog("mainActivity", "---------------------------------------------------");
		ContentViewCore view = getActiveContentViewCore();
		if (view != null) {
			view.onShow();
		}
	}

	/**
	 * Tears down in an order that matters: Ethernet is disabled and Wi-Fi enabled through the
	 * vendor service before it is unbound, the heartbeat loop is told to stop, the pending login
	 * timeout is removed, and current playback is remembered for onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		mHomeListen.stop();
		AppUtils.debugLog("mainActivity", "onPause");
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// The javadoc of setNetworkState gives type 0 = Ethernet, 1 = Wi-Fi and operation 0 =
		// disable, 1 = enable, so this pair turns Ethernet off and Wi-Fi on. Both calls, and
		// setWeiJingNet(false), return early when toActivityNetwork was cleared by opening one of
		// this app's activities.
		setNetworkState(0, 0);
		setNetworkState(1, 1);
		setWeiJingNet(false);
		// serviceConnection is only non-null after startTclService; the other vendor connection is
		// not unbound here.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		// The heartbeat thread checks this flag only between 15-minute sleeps, so it may make one
		// more request before it stops.
		StaticConst.heartService = false;
		AppUtils.debugLog("mainActivity", StaticConst.mIptvUserID);
		logined = false;
		// Removing a pending 28680 stops a login timeout from firing while the activity is not in
		// front.
		if (mHandler != null)
			if (mHandler.hasMessages(28680)) {
				mHandler.removeMessages(28680);
			}

		// For VOD (mPosition -1) the position is kept so onResume can seek back to it; for a live
		// channel only the flag is kept and onResume replays the channel from the start.
		if (mPlayer.isPlaying()) {
			prPlayState = true;
			if (mPosition == -1) { // 点播
				singleResumeTime = mPlayer.getCurrentPosition();
			}
			mPlayer.stop();
		} else {
			prPlayState = false;
		}
		AppUtils.debugLog("mainActivity", "---------------------------------------------------");
	}

	/**
	 * The receiver registered in onCreate is released here; the two calls must stay paired or
	 * registerReceiver on a new instance leaks the old one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.debugLog("mainActivity", "");

		unregisterReceiver(networkChangeReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		mWindowAndroid.onActivityResult(requestCode, resultCode, intent);
	}

	private static String getUrlFromIntent(Intent intent) {
		return intent != null ? intent.getDataString() : null;
	}

	private static String[] getCommandLineParamsFromIntent(Intent intent) {
		return intent != null ? intent.getStringArrayExtra(COMMAND_LINE_ARGS_KEY)
				: null;
	}

	public ShellManager getShellManager() {
		return mShellManager;
	}

	/**
	 * Null-safe: returns null both before initWebView and when no shell has been launched.
	 */
	public Shell getActiveShell() {
		return mShellManager != null ? mShellManager.getActiveShell() : null;
	}

	public ContentViewCore getActiveContentViewCore() {
		Shell activeShell = getActiveShell();
		return activeShell != null ? activeShell.getContentViewCore() : null;
	}

	/********************* video media ************************/

	public void showLiveFlagImageView(boolean livestate) {
		// The flag view changes only while the player reports a live stream; for VOD both calls do
		// nothing.
		AppUtils.debugLog("mainActivity", livestate + ":" + mPlayer.isLive);
		if (mPlayer.isLive) {
			if (livestate)
				findViewById(R.id.mliveFlag).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.mliveFlag).setVisibility(View.GONE);
		}
	}

	private void play() {
		blackImageView.setVisibility(View.GONE);
		AppUtils.debugLog("mainActivity", "" + mPosition);
		String mUrl = "";
		boolean isLive = false;
		// The player view is made visible before anything is resolved; 37127 hides it again when
		// playback stops.
		BimIptvView.setVisibility(View.VISIBLE);
		if (mPosition >= 0) {
			AppUtils.debugLog("mPosition", mPosition + ":"
					+ StaticConst.provinceId + ":"
					+ StaticConst.mIptvChannelList.size());
			// The channel list is keyed by the channel number as a String, so channel 5 is looked
			// up as "5".
			if (StaticConst.mIptvChannelList.get("" + mPosition) != null
					&& StaticConst.mIptvChannelList.get("" + mPosition)
							.getChannelURL() != null) {
				mUrl = StaticConst.mIptvChannelList.get("" + mPosition)
						.getChannelURL();
				AppUtils.debugLog("mainActivity2", mUrl);
				if (mUrl.contains("igmp://")) {
					String timeShiftURL = StaticConst.mIptvChannelList.get(""
							+ mPosition).getTimeShiftURL();
					// The value recorded for the remote-management service joins both addresses
					// with "|" and is cut to its first 64 characters; an 80-character join keeps
					// characters 0–63.
					String rmsUrl = mUrl + "|" + timeShiftURL;
					StaticConst.mRmsCurrPlay = rmsUrl;
					if (rmsUrl.length() > 64)
						StaticConst.mRmsCurrPlay = rmsUrl.substring(0, 64);
					String selectUrl;
					// The time-shift URL is preferred except for one case (province 14, platform
					// 0, channel 111), which keeps the multicast address.
					if (StaticConst.provinceId == 14
							&& StaticConst.platformType == 0
							&&  mPosition == 111)
						selectUrl = mUrl;
					else
						selectUrl = timeShiftURL;
					AppUtils.debugLog("mainActivity2", mUrl + " igmpUrl :" + StaticConst.provinceId);
					AppUtils.debugLog("mainActivity2", timeShiftURL + " rtspUrl :" + StaticConst.provinceId);
					AppUtils.debugLog("mainActivity2", selectUrl + "mUrl:" + StaticConst.provinceId);
					// An empty time-shift URL leaves mUrl on the multicast address instead of
					// clearing it.
					if ("".equals(selectUrl))
						AppUtils.debugLog("mainActivity2", "mUrl is null");
					else
						mUrl = selectUrl;

					// Province 42 overrides the choice with the second "|"-separated part of the
					// channel URL, so for "a|b" it plays b; a URL without "|" makes split return
					// one element and index 1 throws.
					if (StaticConst.provinceId == 42) { // 湖北
						mUrl = StaticConst.mIptvChannelList.get("" + mPosition).getChannelURL().split("\\|")[1];
					}
					AppUtils.debugLog("mainActivity2", mUrl);
				}

			} else {
				AppUtils.debugLog("mPosition", mPosition + ":"
						+ StaticConst.mIptvChannelList.size());
				// Fallback when the requested channel or its URL is missing: channel "1" is used,
				// with the same multicast handling as above.
				mUrl = StaticConst.mIptvChannelList.get("1").getChannelURL();
				if (mUrl.contains("igmp://")) {
					mUrl = mUrl + ";"
							+ StaticConst.mIptvChannelList.get("1").getTimeShiftURL();
					// For province 1001 the multicast and time-shift addresses are kept together,
					// joined by ";", with the scheme changed from igmp to rtp; every other
					// province plays only the time-shift address.
					if (StaticConst.provinceId == 1001) {
						mUrl = mUrl.replace("igmp", "rtp");
					} else
						mUrl = StaticConst.mIptvChannelList.get("1").getTimeShiftURL();

				}
			}
			isLive = true;
		} else { // 当position为-1时为点播
			// VOD plays whatever 37123 stored last; the 64-character cut for the management
			// service mirrors the live branch.
			mUrl = mCurrUrl;
			StaticConst.mRmsCurrPlay = mUrl;
			if (mUrl.length() > 64)
				StaticConst.mRmsCurrPlay = mUrl.substring(0, 64);
			isLive = false;
		}
		AppUtils.debugLog("mainActivity",vedioDisplayMode + ":" + vedioLeft + ":" + vedioTop + ":"+ vedioWidth + ":" + vedioHeight + ":setVideoPath,path:" + mUrl);
		AppUtils.debugLog("mainActivity2",isLive + "vedioLeft :" + vedioLeft + "vedioTop: " + vedioTop + "vedioWidth: " + vedioWidth + "vedioHeight: " + vedioHeight + ":setVideoPath,path:" + mUrl);
		AppUtils.debugLog("clock", "StaticConst.NTPTimeDifference:"+ StaticConst.NTPTimeDifference);

		// The live flag, province, platform and NTP offset are passed before play so the player
		// can set itself up for this stream.
		mPlayer.live(isLive, StaticConst.provinceId,StaticConst.platformType,StaticConst.NTPTimeDifference);
		// Province 14 chooses TCP-first by platform (only platform 4), while province 12 chooses
		// by stream type (VOD only); other provinces leave the player's setting unchanged.
		if (StaticConst.provinceId == 14) {
			if (StaticConst.platformType == 4)
				mPlayer.firstTcp(true);
			else
				mPlayer.firstTcp(false);

		}
		if (StaticConst.provinceId == 12) {
			if (isLive) // 直播
				mPlayer.firstTcp(false);
			else
				mPlayer.firstTcp(true);
		}

		mPlayer.play(mUrl);


		AppUtils.debugLog("mainActivity",
				vedioDisplayMode + ":" + isLive + ":" + vedioLeft + ":"
						+ vedioTop + ":" + vedioWidth + ":" + vedioHeight
						+ ":setVideoPath,path:" + mUrl + ":"+ StaticConst.provinceId);

		// Full screen when the mode says so or the rectangle starts at the origin. Left 0 / top 0
		// goes full screen whatever the size, while left 100 / top 50 / 640×360 goes to
		// setVideoSize. For province 14 a negative sum also counts as full screen.
		if (vedioDisplayMode == 1 || vedioTop + vedioLeft == 0
				|| (StaticConst.provinceId == 14 && vedioTop + vedioLeft <= 0)) {

			mPlayer.setVideoSizeFull();
			isVideoSizeFull = true;
			AppUtils.debugLog("mainActivity", AppUtils.queryByKey("boot_video_debug_window"));
			// The HUD is shown only for "1" and hidden for "0"; any other stored value leaves it
			// as it was.
			if (AppUtils.queryByKey("boot_video_debug_window").equals("1")) {
				mPlayer.setSHOWHubView();
			} else if (AppUtils.queryByKey("boot_video_debug_window").equals("0") ) {
				mPlayer.setHIDHubView();
			}
		} else {
			mPlayer.setVideoSize(vedioLeft, vedioTop, vedioWidth,vedioHeight);
			isVideoSizeFull = false;
		}
		if (mUrl != null && mUrl.length() !=0 && !mUrl.equals("undefined")) {
			AppUtils.debugLog("mainActivity",vedioDisplayMode + ":" + isLive + ":" + vedioLeft + ":"+ vedioTop + ":" + vedioWidth + ":" + vedioHeight+ ":setVideoPath,path:" + mUrl);
		}


	}

	/**
	 * Seeks from a page JSON such as {"type":1,"timestamp":"120","speed":1}. Type 1 treats
	 * timestamp as seconds from the start and replays first when the player is idle or holds
	 * another URL. Type 2 treats it as a calendar time and seeks the live stream. A timestamp of
	 * "undefined" is ignored; speed is only logged.
	 */
	private void playbytime(String json) throws JSONException {
		JSONObject jsonobject = new JSONObject(json);
		int type = jsonobject.getInt("type");
		String timestamp = jsonobject.getString("timestamp");
		int speed = jsonobject.getInt("speed");
		AppUtils.debugLog("mainActivity", "type" + type);
		AppUtils.debugLog("mainActivity", "timestamp" + timestamp);
		AppUtils.debugLog("mainActivity", "speed" + speed);
		if (timestamp.equals("undefined"))
			return;

		if (type == 1) {
			AppUtils.debugLog("BMIptvMediaPlayerModel",
					"mPlayVideo current status is ?? =="
							+ mPlayer.getCurrentStatus());
			// A status above 0 with the same URL means the stream is already loaded, so only the
			// seek below runs; otherwise play restarts it first.
			if (mPlayer.getCurrentStatus() > 0) {
				if (!mCurrUrl.equals(mPlayer.getPlayURL())) {
					seekToS = Integer.parseInt(timestamp);
					play();
				}
			} else {
				seekToS = Integer.parseInt(timestamp);
				play();
			}
			if (mCurrUrl.startsWith("http://") && StaticConst.HLSformMediaplay)
				HLSPlayVideo.seekTo(Integer.parseInt(timestamp) * 1000);
			else
				mPlayer.seekTo(Integer.parseInt(timestamp) * 1000);
		} else if (type == 2) { // 日期时间格式的时间点
			// Only Z, T, spaces and dots are removed, so the text must then be exactly
			// yyyyMMddHHmmss; a value that still has dashes or colons fails to parse and the
			// method returns without seeking.
			timestamp = timestamp.replace("Z", "");
			timestamp = timestamp.replace("T", "");
			timestamp = timestamp.replace(" ", "");
			timestamp = timestamp.replace(".", "");
			AppUtils.debugLog("mainActivity", timestamp);
			// The SimpleDateFormat uses the device's default time zone, so the parsed instant
			// depends on the system clock's zone setting.
			SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");
			long s = 0;
			try {
				s = date.parse(timestamp).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}
			// Unlike type 1, this path passes epoch seconds rather than milliseconds to seekTo.
			s = s / 1000;
			AppUtils.debugLog("mainActivity", "" + s);
			// Province 21 on platform 0 subtracts 28800 seconds (eight hours) before seeking; all
			// other cases seek to the parsed value unchanged.
			if (StaticConst.platformType == 0) { // huawei
				if (StaticConst.provinceId == 21) {
					AppUtils.debugLog("mainActivity", "" + s);
					mPlayer.seekTo(s - 28800);
				} else {
					mPlayer.seekTo(s);
				}
				AppUtils.debugLog("mainActivity", "" + s);
			} else { // zte
				mPlayer.seekTo(s);
			}

			// start is called after a type-2 seek only; the type-1 path relies on play having
			// started the stream.
			mPlayer.start();

		}

	}

	private void reLayoutView(FrameLayout frameView) {
		AppUtils.debugLog("mainActivity", "reLayoutView.left:" + vedioLeft
				+ "v,top:" + vedioTop + ",w:" + vedioWidth + ",h:"
				+ vedioHeight + ",isCenter:vedioDisplayMode:"
				+ vedioDisplayMode);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShellManager.getLayoutParams();
	}

	/********************* video media end ************************/

	// 消息处理
	@Override
	public boolean handleMessage(Message msg) {
		// Single dispatcher for mHandler messages. The 12289–12296 codes rewrite the text of the
		// zero-config and upgrade dialogs, the 16384–16400 codes handle EPG errors, exit, time
		// setting, heartbeat and license errors, the 20483–28681 codes move the login progress
		// bar, and the 32771–39321 codes drive playback and the video window. Case 28677 falls
		// through into 37121 on purpose.
		AppUtils.debugLog("handleMessage", "" + msg.what);
		switch (msg.what) {
		// Each dialog-update case checks isShowing first, so a message that arrives after the user
		// closed the dialog is dropped; the button stays disabled until 12292 or 12296 enables it.
		case 12289:
			if (myDialog != null && myDialog.isShowing()) {
				TextView message = (TextView) myDialog.findViewById(R.id.message);
				message.setText("正在进行零配置请耐心等待！\r\n已获取RMS账号信息！");
				Button positiveButton = (Button) myDialog.findViewById(R.id.positiveButton);
				positiveButton.setEnabled(false);
			}
			break;
		case 12290:
			if (myDialog != null && myDialog.isShowing()) {
				TextView message = (TextView) myDialog.findViewById(R.id.message);
				message.setText("正在进行零配置请耐心等待！\r\n已获取IPTV账号信息！");
				Button positiveButton = (Button) myDialog.findViewById(R.id.positiveButton);
				positiveButton.setEnabled(false);
			}
			break;
		case 12291:
			if (myDialog != null && myDialog.isShowing()) {
				TextView message = (TextView) myDialog.findViewById(R.id.message);
				message.setText("已经完成零配置！\r\n稍后将自动重启！");
				Button positiveButton = (Button) myDialog.findViewById(R.id.positiveButton);
				positiveButton.setEnabled(false);
			}
			break;
		case 12292:
			// The failure text is suppressed once login has completed, so a late failure report
			// cannot cover a working session.
			if (myDialog != null && myDialog.isShowing() && !isAuthInfoComplete) {
				TextView message = (TextView) myDialog.findViewById(R.id.message);
				message.setText("零配置下发失败！\r\n请进入手动配置！");
				Button positiveButton = (Button) myDialog.findViewById(R.id.positiveButton);
				positiveButton.setText("手动配置");
				positiveButton.setEnabled(true);
			}
			break;
		case 12293:
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			showMyDialog(3);
			break;
		// The download bundle carries percent and newVersionCode; the message shows both with the
		// installed StaticConst.currVersionCode.
		case 12294: { // 下载进度
			Bundle dowdLoad = msg.getData();
			int persent = dowdLoad.getInt("percent");
			int newVersionCode = dowdLoad.getInt("newVersionCode");
			if (myDialog != null && myDialog.isShowing()) {
				TextView message = (TextView) myDialog
						.findViewById(R.id.message);
				message.setText("当前版本：" + StaticConst.currVersionCode
						+ "  线上版本：" + newVersionCode + "\n正在下载新版本  "
						+ persent + "%！");
				Button positiveButton = (Button) myDialog
						.findViewById(R.id.positiveButton);
				positiveButton.setEnabled(false);
			}
			break;
		}
		case 12295: // 下载完成
			if (myDialog != null && myDialog.isShowing()) {
				TextView message = (TextView) myDialog
						.findViewById(R.id.message);
				message.setText("新版本下载完成！\n请选择安装电视芯！");
				Button positiveButton = (Button) myDialog
						.findViewById(R.id.positiveButton);
				positiveButton.setEnabled(false);
			}
			break;
		case 12296: // 下载失败
			if (myDialog != null && myDialog.isShowing()) {
				TextView message = (TextView) myDialog
						.findViewById(R.id.message);
				message.setText("下载失败！\n请选择下一步！");
				Button positiveButton = (Button) myDialog
						.findViewById(R.id.positiveButton);
				positiveButton.setText("下一步");
				positiveButton.setEnabled(true);
			}
			break;
		case 16384:
			break;
		// Hides the browser and maps the EPG code to a dialog: 70116214 → 11, 70116195 → 12,
		// 70116101 → 13, 50110404 re-sends a back key through 16391, and any other code → 1000,
		// which shows the code stored here. Every path sets EPGError, which stops login retries.
		case 16385: { // EPG返回错误码
			mShellManager.setVisibility(View.GONE);
			String errorCode = msg.getData().getString("errorCode");
			StaticConst.errorCodeZTE = errorCode;
			AppUtils.debugLog("mainActivity", "errorCode:" + errorCode);
			// A switch on a String throws NullPointerException when the bundle lacks errorCode, so
			// senders must always include it.
			switch (errorCode) {
			case "70116214":
				showMyDialog(11);
				break;
			case "70116195":
				showMyDialog(12);
				break;
			case "70116101":
				showMyDialog(13);
				break;
			case "50110404":
				mHandler.sendEmptyMessage(16391);
				break;
			default:
				showMyDialog(1000);
				break;
			}
			EPGError = true;
			break;
		}
		// Calls Activity.dispatchKeyEvent directly, skipping this class's remapping, so the page
		// gets a raw K key down event.
		case 16386:
			AppUtils.debugLog("Webkit", "");
			AppUtils.debugLog("IjkVideoView", "");
			AppUtils.debugLog("mainActivity", "" + StaticConst.MediaEvent);
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K));
			break;
		// Restores Ethernet off / Wi-Fi on and the broadcast state before finish, then ends the
		// process so that no static state from StaticConst carries over to the next launch.
		case 16387: // 退出程序
			setNetworkState(0, 0);
			setNetworkState(1, 1);
			setWeiJingNet(false);
			finish();
			System.exit(0);
			break;
		// NTPServerNow is passed to the vendor clock only when bindService succeeded earlier; the
		// broadcast time request is sent in every case.
		case 16388: { // 设置系统时间
			Bundle data = msg.getData();
			if (tclServiceIsConnected) {
				AppUtils.debugLog("BiMIptvService", "");
				setTclTime(data.getLong("NTPServerNow"));
			}
			setWeiJingTime(data.getLong("NTPServerNow"));
			break;
		}
		// Starts the heartbeat at most once: the flag is cleared before the thread starts, so
		// repeated 16389 messages return at once until the loop ends.
		case 16389: // 启动心跳线程
			if (!heartServiceFirst) {
				break;
			}
			heartServiceFirst = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The host is taken once from StaticConst.EPGDomain; changing the domain later
					// does not affect a running loop.
					String authority = Uri.parse(StaticConst.EPGDomain).getAuthority();
					while (StaticConst.heartService) {
						try {
							Calendar calendar = Calendar.getInstance();
							String year = "" + calendar.get(Calendar.YEAR);
							// ChannelVer is the current local time as yyyyMMddHHmmss with every
							// field zero-padded, so month 3 becomes "03".
							String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
							String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
							String hour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
							String minute = String.format("%02d", calendar.get(Calendar.MINUTE));
							String second = String.format("%02d", calendar.get(Calendar.SECOND));
							AppUtils.debugLog("GetHeartBit",
									HttpUtil.httpGetStrData("http://" + authority
											+ "/EPG/jsp/GetHeartBit?UserStatus=1&ChannelVer=" + year + month + day
											+ hour + minute + second + "&STBID=" + StaticConst.mSTBId + "&STBType="
											+ StaticConst.AuthInfo.get("STBType") + "&Version="
											+ AppUtils.getVersionCode(mCon)));
							// The request repeats every 900000 ms (15 minutes) while
							// StaticConst.heartService stays true; an interrupt only skips the
							// sleep and the loop goes on.
							Thread.sleep(900000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Resetting the guard lets a later 16389 start a new loop after onPause or
					// exit has cleared heartService.
					heartServiceFirst = true;
				}
			}).start();
			break;
		case 16391:
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
			break;
		// Only 404 and 500 reload the home EPG; other page error codes are logged and ignored.
		case 16392: { // 页面错误
			AppUtils.debugLog("mainActivity", "");
			String pageErrorCode = msg.getData().getString("PageErrorCode");
			AppUtils.debugLog("mainActivity", pageErrorCode);
			if (!pageErrorCode.equals("404") && !pageErrorCode.equals("500")) {
				break;
			}
			refHomeEpg();
			break;
		}
		case 16393:
			showMyDialog(10);
			break;
		// 5013–5015 show the key-error dialog 41, 5016 asks for a key (dialog 40), and any other
		// stored value shows nothing.
		case 16394: // License密钥错误
			switch (licenseCodeError) {
			case 5013:
			case 5014:
			case 5015:
				showMyDialog(41);
				break;
			case 5016:
				showMyDialog(40);
				break;
			default:
				break;
			}
			break;
		case 16400:
			showMyDialog(7);
			break;
		case 20483:
			AuthInfo.setText("下载升级文件  0%");
			myProgress.setProgress(35);
			break;
		case 20484: {
			int percent = msg.getData().getInt("percent");
			AuthInfo.setText("下载升级文件  " + percent + "%");
			myProgress.setProgress(35);
			break;
		}
		// Opens the media player activity without clearing toActivityNetwork, unlike
		// openMediaPlayer, so onPause will switch the network as for leaving the app.
		case 20487: {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, MediaPlayerActivity.class);
			startActivity(intent);
			break;
		}
		case 24579:
			AuthInfo.setText("正在检测系统环境");
			myProgress.setProgress(20);
			break;
		// Starts the browser process and the login step. Under the dump-render-tree switch it
		// starts synchronously; otherwise finishInitialization or initializationFailed runs from
		// the async callback. A 3000 ms timeout (28680) is armed in both cases and is removed by
		// 28674, 28675 or 28676 once the login moves on.
		case 28673: // 启动浏览器进程并获取用户信息
			// bootflag is cleared the first time this step runs.
			bootflag = false;
			AppUtils.debugLog("mainActivity",
					"+++++++++++++++++++++++++++++++++++++++++++++++++++1");
			AppUtils.debugLog("mainActivity",
					"+++++++++++++++++++++++++++++++++++++++++++++++++++2");
			if (CommandLine.getInstance().hasSwitch("dump-render-tree")) {
				try {
					AppUtils.debugLog("mainActivity",
							"+++++++++++++++++++++++++++++++++++++++++++++++++++2");
					BrowserStartupController.get(this)
							.startBrowserProcessesSync(false);
				} catch (ProcessInitException e) {
					AppUtils.debugLog("mainActivity",
							"+++++++++++++++++++++++++++++++++++++++++++++++++++2");
					Log.e(TAG, "Failed to load native library.", e);
					mHandler.sendEmptyMessage(16387);
				}
			} else {
				try {
					AppUtils.debugLog("mainActivity",
							"+++++++++++++++++++++++++++++++++++++++++++++++++++2");
					// With the async start, finishInitialization runs later on success; a load
					// failure ends the app through 16387.
					BrowserStartupController.get(this)
							.startBrowserProcessesAsync(new BrowserStartupController.StartupCallback() {
								@Override
								public void onSuccess(boolean alreadyStarted) {
									AppUtils.debugLog("mainActivity",
											"+++++++++++++++++++++++++++++++++++++++++++++++++++2");
									finishInitialization(null);
								}

								@Override
								public void onFailure() {
									AppUtils.debugLog("mainActivity",
											"+++++++++++++++++++++++++++++++++++++++++++++++++++2");
									initializationFailed();
								}
							});
				} catch (ProcessInitException e) {
					Log.e(TAG, "Unable to load native library.", e);
					mHandler.sendEmptyMessage(16387);
					AppUtils.debugLog("mainActivity",
							"+++++++++++++++++++++++++++++++++++++++++++++++++++2");
				}
			}
			AppUtils.debugLog("mainActivity",
					"+++++++++++++++++++++++++++++++++++++++++++++++++++2");
			// Shows the attempt number, so after two timeouts loginCount is 2 and the text says
			// attempt 3.
			if (loginCount > 0) {
				AuthInfo.setText("第" + (loginCount + 1) + "次获取用户信息");
			} else {
				AuthInfo.setText("获取用户信息");
			}
			mHandler.sendEmptyMessageDelayed(28680, 3000);
			myProgress.setProgress(40);
			break;
		// Each later login stage (28674, 28675, 28676) cancels the pending timeout and moves the
		// bar: 50, 60, then 80 plus percentV.
		case 28674:
			AuthInfo.setText("用户登录鉴权");
			if (mHandler.hasMessages(28680)) {
				mHandler.removeMessages(28680);
			}
			myProgress.setProgress(50);
			break;
		case 28675:
			// rmsService is started with the shared handler when the user-id stage begins.
			rmsService.init(mHandler);
			if (mHandler.hasMessages(28680)) {
				mHandler.removeMessages(28680);
			}
			AuthInfo.setText("获取用户标识");
			myProgress.setProgress(60);
			break;
		case 28676: {
			if (mHandler.hasMessages(28680)) {
				mHandler.removeMessages(28680);
			}
			Bundle data = msg.getData();
			// Setting EPGError here means a later 28680 will not repost 28673, so a 28676 ends the
			// retry loop even without an error page.
			EPGError = true;
			float percentV = data.getFloat("percentV");
			AuthInfo.setText("系统正在登录");
			// percentV is added to 80 after rounding, so 12.6 gives 93; values above 20 push the
			// bar past 100.
			myProgress.setProgress(80 + Math.round(percentV));
			break;
		}
		// Login finished: hides the progress UI and splash, shows the browser, installs a missing
		// vendor service, reports license status 2 (which records this box as licensed) and saves
		// the credentials. No break follows, so the rectangle code of 37121 runs with this
		// message's data.
		case 28677: // 登录完成
			AuthInfo.setText("正在登录山东联通IPTV");
			myProgress.setProgress(100);
			AuthInfo.setVisibility(View.GONE);
			myProgress.setVisibility(View.GONE);
			homePagelayout.setVisibility(View.GONE);
			mShellManager.setVisibility(View.VISIBLE);
			blackImageView.setVisibility(View.GONE);
			loadingDialog.hide();
			installApk();
			sendLogLicense(2);
			insertRecord();
			isAuthInfoComplete = true;
			// 继续执行下面的视频位置设置
		case 37121: { // 设置视频窗口位置
			// getData returns an empty Bundle when none was attached, so getInt yields 0 for each
			// side; through the 28677 fall-through the rectangle becomes 0,0,0,0.
			Bundle data = msg.getData();
			AppUtils.debugLog("mainActivity",
					vedioLeft + ":" + vedioTop + ":" + vedioWidth + ":" + vedioHeight);
			vedioLeft = data.getInt("Left");
			vedioTop = data.getInt("Top");
			vedioWidth = data.getInt("Width");
			vedioHeight = data.getInt("Height");
			// Only these provinces derive the mode from the rectangle: all four values 0 gives
			// mode 1 (full screen), anything else 0. Other provinces keep the mode last set by
			// 37120.
			if (StaticConst.provinceId == 23 || StaticConst.provinceId == 14
					|| StaticConst.provinceId == 22 || StaticConst.provinceId == 12) {
				if (vedioLeft + vedioTop + vedioWidth + vedioHeight == 0) {
					vedioDisplayMode = 1;
				} else {
					vedioDisplayMode = 0;
				}
			}
			AppUtils.debugLog("mainActivity",
					vedioLeft + ":" + vedioTop + ":" + vedioWidth + ":" + vedioHeight);
			break;
		}
		// Fires 3000 ms after a 28673 that no later stage cancelled. The check happens before the
		// increment, so timeouts with loginCount 0–4 retry and the sixth shows a dialog: 24
		// without a wired link, otherwise 2.
		case 28680: // 登录超时
			if (loginCount >= 5) {
				// Clearing netStateResume makes the next refAuthInfo skip its early return and run
				// a full login.
				netStateResume = false;
				if (!AppUtils.isWiredNetworkAvailable(mCon)) {
					showMyDialog(24); // 提示没有网络链接
				} else {
					showMyDialog(2); // 提示没法连接EPG服务
				}
				break;
			}
			loginCount++;
			if (!EPGError) {
				mHandler.sendEmptyMessage(28673);
			}
			break;
		// Starts the STB-id step (which posts 28673) and uploads the stored log files.
		case 28681:
			initInfoToFile();
			LogInstance.getInstance(mCon).startUploadLogfiles(mCon,
					LogSharePreference.getInstance(mCon).getLogFilePath(), null);
			break;
		case 32771:
			AppUtils.debugLog("mainActivity",
					"++++++++++++++++++++++++monCompletion++++++++++++++++++++++++++1");
			break;
		case 32776: {
			int seekTime = msg.arg1;
			AppUtils.debugLog("mainActivity", "msg,seektime:" + seekTime);
			// arg1 is in seconds; 15 becomes seekTo(15000).
			mPlayer.seekTo(seekTime * 1000);
			break;
		}
		case 32777:
			if (!flagNetworkBusy) {
				flagNetworkBusy = true;
				play();
			}
			break;
		case 34048:
			AppUtils.debugLog("mainActivity", "LICENSE_AUTHERROR");
			showMyDialog(9);
			break;
		case 36869:
			showMyDialog(8);
			break;
		// Clears toActivityNetwork so onPause keeps the network, sends a back key (P) to the page,
		// sends a media event and a K key for province 14, steps the page back for province 12,
		// then opens gameActivity.
		case 36870: { // 启动游戏
			AppUtils.debugLog("mainActivity", "MSG_GAME_START");
			toActivityNetwork = false;
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
			if (StaticConst.provinceId == 14) {
				StaticConst.MediaEvent = "{\"event_code\":3}";
				mHandler.sendEmptyMessage(16386);
			}
			if (StaticConst.provinceId == 12 && mContentViewCore != null) {
				mContentViewCore.goBack();
			}
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, gameActivity.class);
			startActivity(intent);
			break;
		}
		case 37120:
			vedioDisplayMode = msg.getData().getInt("Mode");
			AppUtils.debugLog("mainActivity", vedioDisplayMode + ";");
			break;
		// Reapplies the window: a stored rectangle whose left + top is above 0 is used unless mode
		// 1 is set; anything else forces mode 1 and full screen.
		case 37122:
			AppUtils.debugLog("mainActivity",
					"MSG_REFRESH_DISPLAY vediaoDisplayMode" + vedioDisplayMode + ";");
			if (vedioDisplayMode != 1 && vedioLeft + vedioTop > 0) {
				mPlayer.setVideoSize(vedioLeft, vedioTop, vedioWidth, vedioHeight);
				break;
			}
			vedioDisplayMode = 1;
			mPlayer.setVideoSizeFull();
			break;
		// Switches to VOD mode; the literal "undefined" from page script keeps the previous
		// address instead of replacing it. A missing SingleMeidaUrl throws on equals.
		case 37123: { // 设置点播地址
			singleMeidaModel = true;
			mPosition = -1;
			String singleMeidaUrl = msg.getData().getString("SingleMeidaUrl");
			mCurrUrl = singleMeidaUrl.equals("undefined") ? mCurrUrl : singleMeidaUrl;
			AppUtils.debugLog("SingleMeidaUrl", mCurrUrl + ":" + singleMeidaModel);
			break;
		}
		// Plays the stored VOD address from the beginning.
		case 37124: // 播放点播
			mPosition = -1;
			seekToS = 0;
			play();
			break;
		// ChannelId defaults to 0 when the bundle lacks it, which plays key "0" or the fallback
		// channel "1".
		case 37125: // 播放频道
			mCurrUrl = "";
			if (StaticConst.provinceId == 21) {
				lnZteLeavechannelToStop = false;
			}
			AppUtils.debugLog("vedioDisplayMode", "" + vedioDisplayMode);
			mPosition = msg.getData().getInt("ChannelId");
			AppUtils.debugLog("mainActivity", "" + mPosition);
			play();
			break;
		case 37126:
			AppUtils.debugLog("mainActivity", ":" + singleMeidaModel);
			AppUtils.debugLog("IPTV", StaticConst.platformType + ":"
					+ StaticConst.provinceId + ":" + lnZteLeavechannelToStop + ":"
					+ mPlayer.getCurrentStatus());
			break;
		case 37127: // 停止播放
			AppUtils.debugLog("mainActivity", "MSG_MEDIA_STOP");
			if (mCurrUrl.startsWith("http://") && StaticConst.HLSformMediaplay) {
				HLSPlayVideo.stopPlayback();
				HLSPlayVideo.setVisibility(View.GONE);
			} else {
				mCurrUrl = "";
				AppUtils.debugLog("mainActivity",
						vedioLeft + ":" + vedioTop + ":" + vedioWidth + ":" + vedioHeight);
				mPlayer.clearVideoSurfaceView();
				BimIptvView.setVisibility(View.INVISIBLE);
				if (mPlayer.getCurrentStatus() > 0) {
					vedioLeft = 0;
					vedioTop = 0;
					vedioWidth = 0;
					vedioHeight = 0;
				}
				AppUtils.debugLog("mainActivity",
						vedioLeft + ":" + vedioTop + ":" + vedioWidth + ":" + vedioHeight);
			}
			// Cleared in both branches so that DEL or MENU opens the system-info dialog again
			// after playback stops.
			isVideoSizeFull = false;
			break;
		case 37128:
			AppUtils.debugLog("BrowserWindowAlpha",
					"" + msg.getData().getInt("BrowserWindowAlpha"));
			mShellManager.setVisibility(View.VISIBLE);
			break;
		// A malformed JSON payload is caught and logged; nothing plays or seeks.
		case 37129: {
			String playByTime = msg.getData().getString("playByTime");
			try {
				playbytime(playByTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// Both speed messages only store mSpeed; in this class no seek or rate change follows.
		case 37136:
			AppUtils.debugLog("mainActivity",
					"MSG_fastRewind=" + (mSpeed = msg.getData().getInt("speed")));
			break;
		case 37137:
			AppUtils.debugLog("mainActivity",
					"MSG_fastForward=" + (mSpeed = msg.getData().getInt("speed")));
			break;
		// Resumes whichever of the two players the stop and play paths use for this address.
		case 37138: // 恢复播放
			AppUtils.debugLog("mainActivity", "play resume:" + mCurrUrl);
			if (mCurrUrl.startsWith("http://") && StaticConst.HLSformMediaplay) {
				HLSPlayVideo.resume();
				break;
			}
			mPlayer.resume();
			break;
		case 39320:
			showLiveFlagImageView(true);
			break;
		case 39321:
			showLiveFlagImageView(false);
			break;
		default:
			break;
		}
		// Returning false hands each message on to the handler's own handleMessage after this
		// switch.
		return false;
	}

	/**
	 * 设置微鲸系统时间
	 * 
	 * @param now
	 */
	private void setWeiJingTime(long now) {
		// The time is sent as a broadcast with ACTION "setTime" and the milliseconds as a String
		// VALUE; whether anything listens depends on the device.
		AppUtils.debugLog("mainActivity", "now:" + now);
		Intent setTimeIntent = new Intent();
		setTimeIntent.setAction("whaley.action.customization");
		setTimeIntent.putExtra("ACTION", "setTime");
		setTimeIntent.putExtra("VALUE", String.valueOf(now));
		sendBroadcast(setTimeIntent);
	}

	/**
	 * 微鲸盒子设置网络连接状态
	 * 
	 * @param flag
	 */
	private void setWeiJingNet(boolean flag) {
		// Broadcasts enableEthernet with "true" or "false". Skipped while toActivityNetwork is
		// false, so opening this app's own activities does not switch the network.
		AppUtils.debugLog("mainActivity",
				"flag:" + flag + " toActivityNetwork:" + toActivityNetwork);
		if (!toActivityNetwork) {
			return;
		}
		Intent setNetIntent = new Intent();
		setNetIntent.setAction("whaley.action.customization");
		setNetIntent.putExtra("ACTION", "enableEthernet");
		setNetIntent.putExtra("VALUE", "" + flag);
		sendBroadcast(setNetIntent);
	}

	/**
	 * Copies the logged-in credentials into the database; usertoken comes from
	 * StaticConst.AuthInfo, and three keys are written with the literal "test".
	 */
	private void insertRecord() {

		AppUtils.updateDB("username", StaticConst.mIptvUserID);
		AppUtils.updateDB("serverURL", StaticConst.mAuthUrl);
		AppUtils.updateDB("userSTBID", StaticConst.mSTBId);
		AppUtils.updateDB("usertoken", StaticConst.AuthInfo.get("UserToken"));
		AppUtils.updateDB("user_token", "test");
		AppUtils.updateDB("HostingSPID", "test");
		AppUtils.updateDB("BootFilesDir", "test");

	}

	// 目前总是返回false
	private boolean isLongPress() {
		AppUtils.debugLog("mainActivity", beginActionTime + ":" + endActionTime);
		if (Math.abs(endActionTime - beginActionTime) < 500
				&& beginActionTime + endActionTime != 0) {
			AppUtils.debugLog("mainActivity", "");
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Remaps remote-control keys to letter keys that page scripts listen for. Every ACTION_UP is
	 * consumed and dropped, so the page only ever sees key-down events. DOWN events either become
	 * a new synthetic key, pass through unchanged (key 0), or are handled here.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_UP) {
			return true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// RIGHT then LEFT timestamps feed isLongPress; any other key clears both so a pair
				// must be adjacent.
				beginActionTime = System.currentTimeMillis();
			}
			if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
				endActionTime = System.currentTimeMillis();
			}
			if (keycode != KeyEvent.KEYCODE_DPAD_LEFT
					&& keycode != KeyEvent.KEYCODE_DPAD_RIGHT) {
				beginActionTime = 0;
				endActionTime = 0;
			}
			AppUtils.debugLog("mainActivity",
					"  JAVA =====dispatchKeyEvent==0000000addd===keyCode====" + keycode + ":"
							+ StaticConst.murl);
			// 转发给页面的按键值，0表示按原按键转发
			int key = KeyEvent.KEYCODE_N;
			// Cases that do not set key leave KEYCODE_N, so DEL, MENU and GUIDE (except province
			// 13 during live video) reach the page as N.
			switch (keycode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_BUTTON_B:
				key = KeyEvent.KEYCODE_P;
				AppUtils.debugLog("mainActivity", "############################1");
				// After login, away from the home page, Back is sent to the page as P; before
				// login or on the home page it goes to exitHome and is consumed.
				if (isAuthInfoComplete && !isHomePage) {
					lnZteLeavechannelToStop = true;
					break;
				}
				AppUtils.debugLog("mainActivity1", "isHomePage:"+ isHomePage);
				exitHome();
				return true;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_BUTTON_A:
				key = KeyEvent.KEYCODE_DPAD_CENTER;
				break;
			// The info dialog opens only when the video is not full screen; the N key is forwarded
			// as well.
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_MENU:
				if (!isVideoSizeFull) {
					showMyDialog(6);
				}
				break;
			case KeyEvent.KEYCODE_CHANNEL_UP:
				key = KeyEvent.KEYCODE_U;
				break;
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
				key = KeyEvent.KEYCODE_Y;
				break;
			case KeyEvent.KEYCODE_GUIDE:
				if (StaticConst.provinceId == 13 && mPlayer.isLive) {
					key = 0;
				}
				break;
			case KeyEvent.KEYCODE_PROG_RED:
				key = KeyEvent.KEYCODE_B;
				break;
			case KeyEvent.KEYCODE_LAST_CHANNEL:
				key = KeyEvent.KEYCODE_R;
				break;
			// 801 resets page zoom and passes the original key on; 803, 804, 805 and 2005 also
			// post 37127, so playback stops before the page handles the mapped key.
			case 801:
				if (mContentViewCore != null)
					mContentViewCore.zoomReset();
				key = 0;
				break;
			case 802:
				key = KeyEvent.KEYCODE_Q;
				break;
			case 803:
				key = KeyEvent.KEYCODE_O;
				mHandler.sendEmptyMessage(37127);
				break;
			case 804:
				key = KeyEvent.KEYCODE_L;
				mHandler.sendEmptyMessage(37127);
				break;
			case 805:
				key = KeyEvent.KEYCODE_J;
				mHandler.sendEmptyMessage(37127);
				break;
			case 2003:
				key = KeyEvent.KEYCODE_M;
				break;
			case 2005:
				key = KeyEvent.KEYCODE_I;
				mHandler.sendEmptyMessage(37127);
				break;
			case 2018:
				key = KeyEvent.KEYCODE_Z;
				break;
			case 2019:
				key = KeyEvent.KEYCODE_E;
				break;
			// Settings open even if no shell exists, since the mContentViewCore check comes after
			// this switch.
			case 4513: // 打开设置
				openSetting();
				key = 0;
				break;
			default:
				key = 0;
				break;
			}
			isLongPress();
			// Until a shell has been bound, every key-down is reported as unhandled and the page
			// receives nothing.
			if (mContentViewCore == null)
				return false;
			// The synthetic event carries only ACTION_DOWN and the new key code; repeat count,
			// meta state and time are not copied.
			if (key != 0) {
				AppUtils.debugLog("mainActivity", "  JAVA =====dispatchKeyEvent========"
						+ key);
				return super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						key));
			}
			AppUtils.debugLog("mainActivity", "  JAVA =====dispatchKeyEvent=====here====" + key);
			return super.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Binds the vendor service for the stored brand, re-enables the network, restarts the
	 * heartbeat flag and refreshes device facts. If refAuthInfo starts a login, the method stops
	 * there; otherwise playback interrupted by onPause or a cable loss is resumed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The brand was written in onCreate; a box whose brand matched none of the checks there
		// binds no vendor service.
		if (AppUtils.queryByKey("brand").equals("TCL")) {
			startTclService();
		} else if (AppUtils.queryByKey("brand").equals("konka")) {
			startKonkaService();
		} else if (AppUtils.queryByKey("brand").equals("skyworth")) {
			startSkyWorthService();
		}
		// The home-key listener started here is stopped in onPause, so the Home key exits the app
		// only while this activity is in front.
		mHomeListen.start();
		toActivityNetwork = true;
		setWeiJingNet(true); // 设置微鲸的网络

		// Setting heartService true lets a later 16389 start a heartbeat loop.
		StaticConst.heartService = true;
		StaticConst.LocalMac = AppUtils.getMacAddress().toUpperCase();
		StaticConst.LocalIp = AppUtils.getLocalIpAddress();
		StaticConst.mediaCode = mPlayer.getVersion();
		StaticConst.currVersionCode = AppUtils.getVersionCode(mCon);
		StaticConst.currVersionName = AppUtils.getVersionName(mCon);

		// Only province 37 rebuilds mSTBId here; other provinces rebuild it in initInfoToFile
		// during login.
		if (StaticConst.provinceId == 37) { // 山东
			StaticConst.mSTBId = "00000537002300017000" + StaticConst.LocalMac;
		}

		// A true result means the login flow was restarted or a setup dialog opened, so there is
		// nothing to resume yet.
		if (refAuthInfo()) {
			return;
		}

		AppUtils.debugLog("mainActivity", "onResume:" + prPlayState);
		if (!prPlayState)
			return;
		AppUtils.debugLog("mainActivity", "onResume:" + prPlayState);
		// Resumes only when a channel list has been loaded; with no list, nothing is replayed even
		// if prPlayState is true.
		if (StaticConst.mIptvChannelList != null
				&& StaticConst.mIptvChannelList.size() > 0) {
			AppUtils.debugLog("mainActivity", "onResume:" + prPlayState);
			// VOD replays mCurrUrl and then seeks back to the saved position; a live channel
			// simply restarts.
			if (mPosition < 0) { // 点播
				play();
				mPlayer.seekTo(singleResumeTime);
				return;
			} else {
				play();
				return;
			}
		}
	}

	/**
	 * Pressing Home clears the user id, so the next launch never matches the old session in
	 * refAuthInfo, then exits through 16387; long presses are ignored.
	 */
	private void initHomeListen() {
		mHomeListen = new HomeListen(this);
		mHomeListen
				.setOnHomeBtnPressListener(new HomeListen.OnHomeBtnPressLitener() {

					@Override
					public void onHomeBtnPress() {
						AppUtils.debugLog("mainActivity", StaticConst.mIptvUserID);
						StaticConst.mIptvUserID = "";
						mHandler.sendEmptyMessage(16387);
					}

					@Override
					public void onHomeBtnLongPress() {

					}
				});
	}

	// 重新加载首页EPG
	public void refHomeEpg() {
		// Reloads the EPG home: shows the black cover and the loading dialog, then after 500 ms
		// launches a new shell with the start URL and bridges. Running playback is stopped and
		// prPlayState cleared, so onResume will not restart it.
		AppUtils.debugLog("mainActivity", "home--ref-----------------"
				+ StaticConst.AuthInfo.get("EPGDomain"));
		blackImageView.setVisibility(View.VISIBLE);
		loadingDialog.show();
		// new Handler() binds to the calling thread's Looper, so this must run on the main thread,
		// as it does from 16392.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				finishInitialization(null);
				mShellManager.setVisibility(View.VISIBLE);
			}
		}, 500);
		if (mPlayer != null && mPlayer.isPlaying()) {
			prPlayState = false;
			mPlayer.stop();
		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		AppUtils.debugLog("mainActivity", "---------------------onAttachedToWindow--------------------------------");
		// Applying ActivityTheme with force true after attach lets its attributes override those
		// the manifest set.
		getTheme().applyStyle(R.style.ActivityTheme, true);

	}

	/**
	 * Clears toActivityNetwork first so the onPause caused by the new activity leaves the network
	 * alone; always returns true.
	 */
	public boolean openSetting() {
		toActivityNetwork = false;
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, SetInfoActivity.class);
		startActivity(intent);

		return true;
	}

	public boolean openMediaPlayer() {
		toActivityNetwork = false;
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, MediaPlayerActivity.class);
		startActivity(intent);

		return true;
	}

	/**
	 * Builds and shows one CustomDialog for the given type; each button chains to the next type,
	 * giving first-boot setup 4 → 5 → 14 (province 37) or 3 → 31 or 0, with 0/1 saving credentials
	 * and restarting login. Types with no case still create and show a dialog with only the
	 * builder defaults. The key listener added at the end applies to every type.
	 */
	private void showMyDialog(final int type) {
		final CustomDialog.Builder builder = new CustomDialog.Builder(
				MainActivity.this);
		// Stored before the switch so NetworkChangeReceiver can tell later whether the showing
		// dialog is the no-network one (24).
		myDialogCode = type;
		AppUtils.debugLog("mainActivity", "" + type);

		switch (type) {
		// Types 0 and 1 share the credential form and differ only in title; the browser is hidden
		// while it is open, and the saved platform preselects the radio button.
		case 0: // 鉴权信息错误,和业务平台选择 type:0表示业务认证，type:1表示错误
		case 1: // 认证错误弹出框
			builder.setFlag(0);
			if (type == 0)
				builder.setTitle("业务认证");
			if (type == 1)
				builder.setTitle("您的用户帐号或密码不正确，请重新设置");
			mShellManager.setVisibility(View.GONE);
			// An empty or missing business_platform leaves the radio group at its default; a
			// non-numeric value throws from parseInt.
			String platform = AppUtils.queryByKey("business_platform");
			if (platform != null && !platform.equals("")) {
				int platformType = Integer.parseInt(platform);
				builder.setTypePlat(platformType);
				AppUtils.debugLog("mainActivity3", platformType + ":::::::::::::::");
				builder.setRadioCheck(platformType);
			}
			// The radio ids map to platformType 1 (zxPlat) or 0 (hwPlat); this value picks the
			// auth URL on confirm.
			builder.setRadioGroupChangListenter(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (builder.zxPlat.getId() == checkedId) {
						builder.setTypePlat(1);
					} else if (builder.hwPlat.getId() == checkedId) {
						builder.setTypePlat(0);
					}
					AppUtils.debugLog("mainActivity", "" + builder.getTypePlat());

				}
			});
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogParent,
								int which) {
							// Spaces are removed from both fields before they are stored, so "ab
							// c" is saved as "abc".
							String userId = builder.userId.getText()
									.toString().replace(" ", "");
							String passWord = builder.userPassword.getText()
									.toString().replace(" ", "");

							int typePlat = builder.getTypePlat();
							// platformType is set in StaticConst at once, before the empty-field
							// check, so a rejected submit still changes the platform.
							StaticConst.platformType = typePlat;
							String URL = "";
							if (!userId.isEmpty() && !passWord.isEmpty()) {
								// The auth URL depends on province and platform; provinces 42, 52
								// and 1001 have one URL, and a province or platform with no case
								// stores an empty URL.
								switch (StaticConst.provinceId) {
								case 21:
									if (StaticConst.platformType == 0) {
										URL = "http://epg.operator.example:8082/EDS/jsp/AuthenticationURL";
									} else if (StaticConst.platformType == 1) {
										URL = "http://203.0.113.3:8080/iptvepg/platform/index.jsp";
									}
									break;

								case 22: // 吉林
									if (StaticConst.platformType == 0) {
										URL = "http://203.0.113.4:8082/EDS/jsp/AuthenticationURL";
									} else if (StaticConst.platformType == 1) {
										URL = "http://203.0.113.5:9527/iptvepg/platform/index.jsp";
									}
									break;

								case 12: // 天津
									if (StaticConst.platformType == 0) {
										URL = "http://203.0.113.1:8082/EDS/jsp/AuthenticationURL";
									} else if (StaticConst.platformType == 1) {
										URL = "http://203.0.113.2:8080/iptvepg/platform/index.jsp";
									}
									break;

								case 13: // 河北
									if (StaticConst.platformType == 0) {
										URL = "http://10.0.3.77:8082/EDS/jsp/AuthenticationURL";
									} else if (StaticConst.platformType == 1) {
										URL = "http://10.0.5.72:4337/iptvepg/platform/index.jsp";
									}

									break;
								case 14: // 山西
									if (StaticConst.platformType == 0) {
										URL = "http://10.112.0.204:8082/EDS/jsp/AuthenticationURL";
									} else if (StaticConst.platformType == 1) {
										URL = "http://10.112.2.22:8080/iptvepg/platform/index.jsp";
									}
									break;
								case 1000:
									if (StaticConst.platformType == 0) {
										URL = "http://203.0.113.9:8082/EDS/jsp/AuthenticationURL";
									} else if (StaticConst.platformType == 1) {
										URL = "http://203.0.113.10:8080/iptvepg/platform/index.jsp";
									}
									break;
								case 42: // 湖北
									URL = "http://203.0.113.8:8082/EDS/jsp/AuthenticationURL";
									break;
								case 52:
									URL = "http://10.11.185.11:8082/EDS/jsp/AuthenticationURL";
									break;
								case 1001:
									URL = "http://10.10.11.12:8082/EDS/jsp/AuthenticationURL";
									break;
								case 37:
									if (StaticConst.platformType == 0) {
										URL = "http://203.0.113.6:8082/EDS/jsp/AuthenticationURL";
									} else if (StaticConst.platformType == 1) {
										URL = "http://203.0.113.7:8080/iptvepg/platform/index.jsp";
									}
									break;
								}

								// Each value goes under two keys, the business_* name and a dotted
								// management name, so both readers see the same value.
								AppUtils.updateDB("business_account", userId);
								AppUtils.updateDB(
										"X_CU_STB:AuthServiceInfo.UserID",
										userId);
								AppUtils.updateDB("business_password",
										passWord);
								AppUtils.updateDB(
										"X_CU_STB:AuthServiceInfo.UserIDPassword",
										passWord);
								AppUtils.updateDB(
										"business_authentication_url_main", URL);
								AppUtils.updateDB(
										"X_CU_STB:AuthServiceInfo.AuthURL", URL);
								AppUtils.updateDB(
										"X_CU_STB:STBInfo.BrowserURL1", URL);
								AppUtils.updateDB("business_platform", ""
										+ builder.getTypePlat());
								AppUtils.updateDB(
										"X_CU_STB:STBInfo.Platform", ""
												+ builder.getTypePlat());

								AppUtils.debugLog("mainActivity", userId + ":"
										+ URL + ":" + builder.getTypePlat());
								// refAuthInfo sees new values and, when they differ from the
								// current session, restarts login; this is the only path from the
								// form back into login.
								refAuthInfo();
								dialogParent.dismiss();
							} else {
								builder.setTitleShow("账号或密码不能为空！");
							}
						}
					});
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(7);
							dialog.dismiss();
						}
					});
			break;

		// No-EPG dialog shown after the login retries run out; "设置" asks for the settings code and
		// "返回" exits the app.
		case 2: // 网络连接错误
			builder.setFlag(2);
			builder.setTitle("错误代码：1302");
			builder.setMessage("对不起！连接EPG服务失败。\n无法提供服务，请重新连接。");
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(7);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(16387);
							dialog.dismiss();

						}
					});
			break;
		case 3: // 显示MAC地址
			builder.setFlag(3);
			builder.setTitle("提示");

			// upgradePosition is "1" here and "0" in the province dialog (5); it is stored in the
			// database for other code to read.
			AppUtils.updateDB("upgradePosition", "1");

			// Inserts a colon after every two characters of the 12-character MAC, so
			// "AABBCCDDEEFF" shows as "AA:BB:CC:DD:EE:FF"; a shorter MAC string throws.
			String macStr = StaticConst.LocalMac.substring(0, 2) + ":"
					+ StaticConst.LocalMac.substring(2, 4) + ":"
					+ StaticConst.LocalMac.substring(4, 6) + ":"
					+ StaticConst.LocalMac.substring(6, 8) + ":"
					+ StaticConst.LocalMac.substring(8, 10) + ":"
					+ StaticConst.LocalMac.substring(10, 12);
			if (StaticConst.provinceId == 21) {
				builder.setMessage("MAC地址  " + StaticConst.LocalMac);
			} else {
				builder.setMessage("MAC地址  " + macStr);
			}

			// Province 21 shows the raw MAC and encodes "18" + MAC as a 600×600 QR code, province
			// 37 shows a CODE_128 barcode of the colon form at 800×100, and others a QR code of
			// the raw MAC.
			if (StaticConst.provinceId == 21) { // mac形式为18+mac形式
				builder.setCodeImage(generateBitmap(
						"18" + StaticConst.LocalMac, 600, 600));
			} else if (StaticConst.provinceId == 37) {
				builder.setCodeImage(encodeAsBitmap(macStr, BarcodeFormat.CODE_128,
						800, 100));
			} else {
				builder.setCodeImage(generateBitmap(StaticConst.LocalMac, 600,
						600));
			}
			builder.setNegativeButton("下一步",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Province 37 runs zero-config: without a wired link it shows 24,
							// otherwise it starts rmsService and shows the waiting dialog 31;
							// other provinces go straight to manual entry (0).
							if (StaticConst.provinceId == 37) {
								if (!AppUtils.isWiredNetworkAvailable(mCon)) {
									showMyDialog(24); // 提示没有网络链接
								} else {
									rmsService.init(mHandler);
									showMyDialog(31);
								}
								dialog.dismiss();
							} else {
								showMyDialog(0);
							}

							dialog.dismiss();
						}
					});
			break;
		case 4:// 硬件检测

			// Hardware-check step of first boot, opened by refAuthInfo when credentials are
			// missing; "下一步" moves to province selection (5).
			builder.setFlag(4);
			builder.setTitle("硬件检测");
			builder.setMessage(null);
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(16387);
							dialog.dismiss();
						}
					});
			builder.setPositiveButton("下一步",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(5);

							dialog.dismiss();
						}
					});
			break;
		case 5: // 选择省份
			builder.setFlag(5);
			builder.setTitle("提示");
			builder.setMessage("省份选择");

			AppUtils.updateDB("upgradePosition", "0");
			// Province 37 is the default until the user picks another city; confirming stores
			// whatever provinceId holds then.
			StaticConst.provinceId = 37;
			builder.setNegativeButton("下一步",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppUtils.debugLog("mainActivity", "" + StaticConst.provinceId);
							AppUtils.updateDB("province", StaticConst.provinceId
									+ "");
							// Province 37 checks for upgrades first (14); others show the MAC
							// dialog (3).
							if (StaticConst.provinceId == 37) {
								showMyDialog(14);
							} else {
								showMyDialog(3);
							}

							dialog.dismiss();
						}
					});
			builder.setCityChangListenter(new CustomDialog.ICityChange() {

				@Override
				public void onCityChange(String cityId) {
					// Each city pick writes the province and its upgrade server, live duration in
					// seconds (1 h = 3600, 2 h = 7200, 3 h = 10800) and log server at once, so
					// refAuthInfo later finds them in the database.
					StaticConst.provinceId = Integer.valueOf(cityId);
					AppUtils.debugLog("mainActivity", "" + StaticConst.provinceId);

					// A manufacturer containing "Skyworth" adds "skyworth/" to the upgrade path,
					// so devices of that brand fetch from their own subfolder.
					String brandName = "";
					if(Build.MANUFACTURER.contains("Skyworth"))
						brandName = "skyworth/";

					AppUtils.updateDB("province", StaticConst.provinceId + "");
					switch (StaticConst.provinceId) {
					case 21: // 辽宁

						AppUtils.updateDB("upgradeServer","http://lnup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+brandName);
						AppUtils.updateDB("liveDuration", 1 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","http://lnlog.iptv-vendor.example:9189/");
						break;
					case 12:// 天津

						AppUtils.updateDB("upgradeServer","http://tianjinup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+brandName);
						AppUtils.updateDB("liveDuration", 2 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","http://tianjinlog.iptv-vendor.example:9189/");
						break;
					case 14://山西

						AppUtils.updateDB("upgradeServer","http://sxup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+brandName);
						AppUtils.updateDB("liveDuration", 1 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","http://sxlog.iptv-vendor.example:9189/");
						break;
					case 22: // 吉林

						AppUtils.updateDB("upgradeServer","http://jilinup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+brandName);
						AppUtils.updateDB("liveDuration", 2 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","http://jilinlog.iptv-vendor.example:9189/");

						break;
					case 37: // 山东
						AppUtils.updateDB("upgradeServer",
								"http://sdup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+brandName);
						AppUtils.updateDB("liveDuration", 3 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","http://sdlog.iptv-vendor.example:9189/");
						break;
					case 42: // 湖北
						AppUtils.updateDB("upgradeServer",
								"http://hubeiup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+brandName);
						AppUtils.updateDB("liveDuration", 1 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","http://hubeilog.iptv-vendor.example:9189/");
						break;
					case 46: // 海南
						AppUtils.updateDB("upgradeServer",
								"http://hainanup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+brandName);
						AppUtils.updateDB("liveDuration", 2 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","http://hainanlog.iptv-vendor.example:9189/");
						break;
					case 52:
						AppUtils.updateDB("upgradeServer",
								"http://10.11.189.61"+brandName);
						AppUtils.updateDB("liveDuration", 3 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","10.11.189.60");
						break;
					case 13: // 河北

						AppUtils.updateDB("upgradeServer","http://hebeiup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+brandName);
						AppUtils.updateDB("liveDuration", 2 * 60 * 60 + "");
						AppUtils.updateDB("logServerUrl","http://hebeilog.iptv-vendor.example:9189/");
						break;
					}

				}
			});
			break;
		// System-info dialog opened by DEL or MENU; "返回" sends focus back to the shell.
		case 6: // 系统信息
			builder.setFlag(6);
			builder.setTitle("本机信息");
			builder.setMessage(null);
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							showMyDialog(7);

							dialog.dismiss();
						}
					});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mShellManager.findFocus();

							dialog.dismiss();
						}
					});

			break;
		case 7: // 登录密码
			builder.setFlag(7);
			builder.setTitle("提示");
			builder.setMessage("请输入密码");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The settings activity opens only when the typed code matches the
							// fixed code; otherwise the title shows an error and the dialog stays
							// open.
							if (builder.settingPw.getText().toString()
									.equals("6321")) {
								openSetting();
								dialog.dismiss();
							} else {
								builder.setTitleShow("密码错误！");
							}

						}
					});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		// Confirming exit does the same teardown as onPause (network switch, unbind, heartbeat
		// stop) before 16387 restores the network again and ends the process.
		case 8: // 退出程序
			builder.setFlag(8);
			builder.setTitle("提示");
			builder.setMessage("您确定要离开IPTV电视芯？");
			builder.setNegativeButton("继续使用",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.setPositiveButton("残忍退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							setNetworkState(0, 0);
							setNetworkState(1, 1);
							setWeiJingNet(false);

							if (serviceConnection != null) {
								unbindService(serviceConnection);
							}
							StaticConst.heartService = false;
							AppUtils.debugLog("mainActivity", StaticConst.mIptvUserID);
							logined = false;
							mHandler.sendEmptyMessage(16387);

							dialog.dismiss();
						}
					});
			break;

		// License-invalid dialog (from 34048); its only button exits.
		case 9:
			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("License失效，请与当地联通联系！");
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(16387);
							dialog.dismiss();
						}
					});
			break;

		case 10:
			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("License服务器连接失效，请联系售后！");
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(16387);
							dialog.dismiss();
						}
					});
			break;
		case 11: // 账户绑定MAC和登录MAC不匹配
			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("账户绑定MAC和登录MAC不匹配（70116214）");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(0);
							dialog.dismiss();
						}
					});
			break;
		case 12: // 您是组播用户，无法通过单播网络登录（70116195）
			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("您是组播用户，无法通过单播网络登录（70116195）");
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(16387);
							dialog.dismiss();
						}
					});
			break;
		case 13:// 您的用户账号不存在（70116101）

			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("您的用户账号不存在（70116101）");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(0);
							dialog.dismiss();
						}
					});
			break;
		// Constructing UpgradeUtil starts the upgrade check, which reports through the 12294–12296
		// messages that rewrite this dialog's text.
		case 14:
			builder.setFlag(2);
			builder.setTitle("检测升级");
			new UpgradeUtil(mCon, mHandler);
			builder.setMessage("正在进行升级检测请耐心等待！\n当前版本："
					+ StaticConst.currVersionName + "." + StaticConst.currVersionCode);
			builder.setPositiveButton("请等待",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(3);
							dialog.dismiss();
						}

					});
			break;
		case 21: // 30005 用户账号不存在或密码错误！
			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("30005 账号不存在或用户账号密码错误！");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(0);
							dialog.dismiss();
						}
					});
			break;
		case 22: // 30049 请用组播方式登录
			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("30049 请用组播方式登录！");
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(16387);
							dialog.dismiss();
						}
					});
			break;
		case 23: // 30007 机顶盒验证失败！
			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("30007 机顶盒验证失败！");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(0);
							dialog.dismiss();
						}
					});
			break;
		// No-network dialog. Its button closes it only when a wired link is present; otherwise it
		// records error 10000 and opens the network settings activity, leaving the dialog in
		// place.
		case 24: // 错误代码：10000
			builder.setFlag(2);
			builder.setTitle("错误代码：10000");
			builder.setMessage("网络没连接，请检查网线是否连接牢固，\n如还有问题请拨打联通客服电话10010。");

			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (AppUtils.isWiredNetworkAvailable(mCon)) {
								dialog.dismiss();
							} else {
								AppUtils.updateDB("networkErrorCode", "10000");
								openNetwork();
							}

						}
					});
			break;
		// Zero-config platform choice: saves the URL for the chosen platform under three keys plus
		// the platform, then starts zero-config or shows the no-network dialog.
		case 30:// 零配置选择平台
			builder.setFlag(30);
			builder.setTitle("提示");
			builder.setMessage("平台选择");
			builder.setRadioGroupChangListenter(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (builder.zxPlat.getId() == checkedId) {
						builder.setTypePlat(1);
					} else if (builder.hwPlat.getId() == checkedId) {
						builder.setTypePlat(0);
					}
					AppUtils.debugLog("mainActivity", "" + builder.getTypePlat());

				}
			});

			builder.setNegativeButton("下一步",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The URLs here match the province-37 entries of the credential form.
							StaticConst.platformType = builder.getTypePlat();
							String url = "";
							if (StaticConst.platformType == 0) {
								url = "http://203.0.113.6:8082/EDS/jsp/AuthenticationURL";
							} else if (StaticConst.platformType == 1) {
								url = "http://203.0.113.7:8080/iptvepg/platform/index.jsp";

							}
							AppUtils.updateDB("business_authentication_url_main", url);
							AppUtils.updateDB("X_CU_STB:AuthServiceInfo.AuthURL",
									url);
							AppUtils.updateDB("X_CU_STB:STBInfo.BrowserURL1",
									url);

							AppUtils.updateDB("business_platform", ""
									+ builder.getTypePlat());
							AppUtils.updateDB("X_CU_STB:STBInfo.Platform", ""
									+ builder.getTypePlat());

							if (!AppUtils.isWiredNetworkAvailable(mCon)) {
								showMyDialog(24); // 提示没有网络链接
							} else {
								showMyDialog(31);
								rmsService.init(mHandler);
							}

							dialog.dismiss();
						}
					});
			break;
		// Waiting dialog while zero-config runs; its text is rewritten by 12289–12292, and the
		// button falls back to manual entry (0).
		case 31:// 零配置
			builder.setFlag(2);
			builder.setTitle("零配置信息");
			builder.setMessage("正在进行零配置请耐心等待!");
			builder.setPositiveButton("请等待",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(0);
							dialog.dismiss();
						}

					});
			break;

		// Key-entry dialog: the typed key is stored as license_code and sendLogLicense(1) reports
		// it again, which leads back to LicesenAuthentiator.
		case 40: // 输入密钥
			builder.setFlag(40);
			builder.setTitle("提示");
			builder.setMessage("请输入密钥");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppUtils.updateDB("license_code",
									builder.licenseCode.getText().toString());
							sendLogLicense(1);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(16387);
							dialog.dismiss();
						}
					});

			break;

		// Message and action depend on licenseCodeError: 5013 exits on confirm, while 5014 and
		// 5015 return to key entry (40).
		case 41: // 密钥错误提示

			builder.setFlag(2);
			builder.setTitle("提示");
			switch (licenseCodeError) {
			case 5013:
				builder.setMessage("本地区密钥已用完！\n 错误码=" + licenseCodeError);
				break;
			case 5014:
				builder.setMessage("密钥错误，请重新输入！\n 错误码=" + licenseCodeError);
				break;
			case 5015:
				builder.setMessage("密钥已被使用，请重新输入！\n 错误码=" + licenseCodeError);
				break;
			}

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (licenseCodeError == 5013) {
								mHandler.sendEmptyMessage(16387);
								dialog.dismiss();
							} else {
								showMyDialog(40);
								dialog.dismiss();
							}
						}

					});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							mHandler.sendEmptyMessage(16387);
							dialog.dismiss();

						}
					});

			break;

		// Reads ERROR_TYPE and ERROR_ID from the last navigated URL stored in StaticConst.murl, so
		// it shows the error page's own codes.
		case 999: // 弹出未知对话框
			builder.setFlag(2);
			builder.setTitle("提示");
			builder.setMessage("业务异常，errorType:="
					+ Uri.parse(StaticConst.murl).getQueryParameter("ERROR_TYPE")
					+ "  errorId="
					+ Uri.parse(StaticConst.murl).getQueryParameter("ERROR_ID"));
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(0);
							dialog.dismiss();
						}
					});
			break;
		// Shows the EPG code stored by 16385; province 21 words it as an account/password error.
		case 1000: // 弹出未知对话框
			builder.setFlag(2);
			builder.setTitle("提示");
			if (StaticConst.provinceId == 21) { // 辽宁
				builder.setMessage("您的账号或密码错误，错误码=" + StaticConst.errorCodeZTE);
			} else
				builder.setMessage("业务异常，code=" + StaticConst.errorCodeZTE);
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMyDialog(0);
							dialog.dismiss();
						}
					});
			break;
		}

		// The listener must be added to the created dialog rather than the builder, because it
		// uses builder.typeFlage set by setFlag above.
		myDialog = builder.create();
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// A first Back press is consumed for both down and up. While this dialog is
				// showing, exitHome finds myDialog visible and does nothing, so Back cannot close
				// these dialogs.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						exitHome();
					}
					return true;
				}
				// Only the info dialog (flag 6) tracks the RIGHT/LEFT timing; a pair within 500 ms
				// is logged and nothing else happens.
				if (builder.typeFlage == 6) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						beginActionTime = System.currentTimeMillis();
					}
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						endActionTime = System.currentTimeMillis();
					}
					if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT
							&& keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
						beginActionTime = 0;
						endActionTime = 0;
					}

					if (Math.abs(endActionTime - beginActionTime) < 500
							&& beginActionTime + endActionTime != 0) {
						AppUtils.debugLog("mainActivity", "");
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							AppUtils.debugLog("mainActivity", "");
						}
					}
				}
				return false;
			}
		});
		myDialog.show();

	}

	/**
	 * Reports the license state to the log server unless it was already recorded. status 1 is the
	 * login start (from refAuthInfo or key entry) and 2 the completed login (from 28677). When the
	 * report is needed it builds a device-info JSON, sends an AES-encrypted query on a worker
	 * thread with up to three retries, and passes the reply to LicesenAuthentiator.
	 */
	private void sendLogLicense(final int status) {
		AppUtils.debugLog("mainActivity", "" + status);
		AppUtils.queryByKey("license_code");
		// MAC + user id + license_code, the same string that LicesenAuthentiator saves as
		// "license" after a status-2 report; a match means this box and account were already
		// recorded.
		final String encryptLog = StaticConst.LocalMac
				+ StaticConst.mIptvUserID
				+ AppUtils.queryByKey("license_code");
		// StaticConst.noLogLicense turns the report off entirely; then the else branch only starts
		// the upgrade check for status 1.
		if (!encryptLog.equals(AppUtils.queryByKey("license"))
				&& !StaticConst.noLogLicense) { // 如果没发送成功再次发送log消息

			// Device details go into StaticConst.LocalInfo as JSON; the worker thread reads that
			// static field when it builds the query.
			JSONObject jObj = new JSONObject();
			try {
				jObj.put("info_SDK", Integer.parseInt(android.os.Build.VERSION.SDK));
				jObj.put("info_model", Build.MODEL);
				jObj.put("info_brand", Build.BRAND);
				jObj.put("info_emmc", AppUtils.getRomAvailableSize(this) + ":"+ AppUtils.getTotalMemory() + "GB");
				jObj.put("info_cpu", AppUtils.getCpuInfo());
				jObj.put("version", AppUtils.getAllVersionInfo(this));
				jObj.put("apkVersion", AppUtils.getVersionName(this)+ "." + AppUtils.getVersionCode(this));
				jObj.put("mediaVersion", AppUtils.queryByKey("media_version"));
				jObj.put("browserVersion", AppUtils.queryByKey("browser_version"));
				jObj.put("pageVersion", AppUtils.queryByKey("page_Version"));
				jObj.put("password", StaticConst.mIPtvPassWord);
				jObj.put("accountNumber", StaticConst.mIptvUserID);
				jObj.put("mac", StaticConst.LocalMac);
				StaticConst.LocalInfo = jObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The network call must not run on the main thread; LicesenAuthentiator is then also
			// called on this worker thread and talks back through mHandler messages.
			new Thread() {
				@Override
				public void run() {
					super.run();
					String retStrData = null;
					try {
						retStrData = "mac=" + StaticConst.LocalMac
								+ "&accountNumber=" + StaticConst.mIptvUserID
								+ "&provId=" + StaticConst.provinceId
								+ "&ipAddress=" + StaticConst.LocalIp
								+ "&state=" + status + "&localInfo="
								+ StaticConst.LocalInfo;
						if (!AppUtils.queryByKey("license_code").equals("")) {
							retStrData += "&code="
									+ AppUtils.queryByKey("license_code");
						}
						// The query is AES-encrypted and all CR/LF removed, since a base64 encoder
						// can wrap its output in lines.
						retStrData = AesUtils.encrypt(retStrData);
						retStrData = retStrData.replaceAll("\r|\n", "");
						AppUtils.debugLog("mainActivity", retStrData);
					} catch (Exception e) {
						AppUtils.debugLog("update", "encrypt error");
					}

					// With no log server set, nothing is sent and LicesenAuthentiator is never
					// called, so the login chain does not continue from here.
					if (StaticConst.logServerUrl != null) {
						String httpRetStrData = "";
						httpRetStrData = HttpUtil.httpGetStrData(StaticConst.logServerUrl
								+ "provTv-app/binding/tv_binding.do?params="
								+ retStrData);
						AppUtils.debugLog("mainActivity", httpRetStrData);
						// 如果返回空重传3次
						if (httpRetStrData == null) {
							// A null reply is retried three times, 10 s apart, so a server that
							// stays silent delays LicesenAuthentiator by about 30 s plus request
							// time.
							for (int i = 0; i < 3; i++) {
								try {
									sleep(10000);
									httpRetStrData = HttpUtil
											.httpGetStrData(StaticConst.logServerUrl
													+ "provTv-app/binding/tv_binding.do?params="
													+ retStrData);
									AppUtils.debugLog("mainActivity", i + ":" + httpRetStrData);

									if (httpRetStrData != null)
										break;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}

						LicesenAuthentiator(httpRetStrData, status);
					}
				}
			}.start();
		} else {
			AppUtils.debugLog("mainActivity", "已鉴权！！！！！");
			// An already-recorded license goes straight to the upgrade check on status 1; status 2
			// does nothing further.
			if (status == 1) {
				new UpgradeUtil(mCon, mHandler);
			}
		}
	}

	/**
	 * Turns the log server's reply into the next login step. Provinces 1000 and 1001 skip the
	 * license and post 28681 at once. status 2 records the box as licensed. Otherwise the JSON
	 * code decides: continue through UpgradeUtil, report an exhausted quota (34048), or set
	 * licenseCodeError and post 16394. Codes not listed end the flow silently.
	 */
	private void LicesenAuthentiator(String retStr, int status) {
		AppUtils.debugLog("mainActivity", retStr+ ":" + StaticConst.provinceId);
		if (StaticConst.provinceId == 1001 || StaticConst.provinceId == 1000) { // 这两个地区不做License鉴权，直接开始登录
			mHandler.sendEmptyMessage(28681);
		} else {
			// 登录成功后记录本机已鉴权
			if (status == 2) {
				// Storing license_state 5005 and the MAC+user+key string makes sendLogLicense skip
				// the report next time for the same box and account.
				AppUtils.debugLog("mainActivity", "add license 5005");
				AppUtils.updateDB("license_state", "5005");
				AppUtils.updateDB("license", StaticConst.LocalMac
						+ StaticConst.mIptvUserID
						+ AppUtils.queryByKey("license_code"));
			} else {
				// No reply after the retries shows the license-server dialog (10) via 16393.
				if (retStr == null) {
					mHandler.sendEmptyMessage(16393);
					return;
				}
				try {
					JSONObject jsonLicense = new JSONObject(retStr);
					// A reply without code yields -1, which is treated like success and starts the
					// upgrade check.
					int code = jsonLicense.optInt("code", -1);
					// optString with an empty key returns "" unless the reply has a field with
					// that name, so 5008 and 5012 usually store an empty license_code.
					String licenseCode = jsonLicense.optString("");
					jsonLicense.optJSONArray("params");

					// 发现没有默认值，默认置为LICENSE值
					if (AppUtils.queryByKey("license_state").equals("")) {
						// When license_state was never written, the int stored under LICENSE in
						// SharedPreferences is used instead, or -1 when that is missing too.
						AppUtils.updateDB("license_state",
								sharedSP.getInt("LICENSE", -1) + "");
					}

					// Only 5000, 5001 and 5006 read this: they continue only for a box already
					// marked 5005 and otherwise stop without any dialog.
					int licenseState = AppUtils.queryByKey("license_state")
							.equals("") ? -1 : Integer
							.parseInt(AppUtils.queryByKey("license_state"));
					AppUtils.debugLog("mainActivity", "get license:" + licenseState + ":"+ code);

					switch (code) {
					case -1: // 没有返回code
						if(licenseState==5005)
							new UpgradeUtil(mCon,mHandler);
						else
						   new UpgradeUtil(mCon,mHandler);
						break;

					case 0:// 成功
						AppUtils.debugLog("mainActivity", "Licese已经生产完成进入正常流程");
						new UpgradeUtil(mCon, mHandler);
						break;

					case 5000:
					case 5001:
					case 5006:
						if(licenseState==5005)
							new UpgradeUtil(mCon,mHandler);
						break;

					// 5002 and 5003 end in dialog 9 through 34048, whose only button exits.
					case 5002:
					case 5003: // 没有分配鉴权名额或鉴权名额已经用完
						AppUtils.debugLog("mainActivity", "没有分配鉴权名额或鉴权名额已经用完");
						mHandler.sendEmptyMessage(34048);
						break;

					case 5004: // 重复鉴权
						AppUtils.debugLog("mainActivity", "Licese 重复鉴权");
						new UpgradeUtil(mCon, mHandler);
						break;

					case 5005: // 已经存在
						AppUtils.debugLog("mainActivity", "Licese已经存在，进入正常流程");
						new UpgradeUtil(mCon, mHandler);
						break;

					case 5008:
						AppUtils.updateDB("license_code", licenseCode);
						new UpgradeUtil(mCon, mHandler);
						break;

					case 5012:
						AppUtils.updateDB("license_code", licenseCode);
						new UpgradeUtil(mCon, mHandler);
						break;

					// 5013–5016 store the code and post 16394, which picks dialog 41 (message by
					// code) or 40 (enter a key).
					case 5013:// 本地区密钥已用完
						licenseCodeError = 5013;
						mHandler.sendEmptyMessage(16394);
						break;
					case 5014:// 密钥错误，请重新输入
						licenseCodeError = 5014;
						mHandler.sendEmptyMessage(16394);
						break;
					case 5015:// 密钥已被使用
						licenseCodeError = 5015;
						mHandler.sendEmptyMessage(16394);
						break;
					case 5016:
						licenseCodeError = 5016;
						mHandler.sendEmptyMessage(16394);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Double-press exit: the first Back shows a toast, and a second within 2000 ms opens the exit
	 * dialog (8). It does nothing while any myDialog is showing.
	 */
	public void exitHome() {
		if (myDialog == null || !myDialog.isShowing()) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出应用",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				showMyDialog(8);
			}

		}
	}

	/**
	 * Renders a ZXing BitMatrix into an ARGB_8888 bitmap, one pixel per matrix cell, black for set
	 * cells and white otherwise; used for the CODE_128 MAC barcode of province 37.
	 */
	protected static Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
			int desiredWidth, int desiredHeight) {
		final int WHITE = 0xFFFFFFFF;
		final int BLACK = 0xFF000000;
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = null;
		try {
			result = writer.encode(contents, format, desiredWidth, desiredHeight,
					null);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		// The matrix size comes from the encoder and may differ from the requested size, so the
		// bitmap uses the matrix's own width and height.
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Rows are laid out one after another: cell (x, y) goes to index y * width + x,
				// the layout that setPixels expects with stride width.
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * @param str
	 *            文本内容
	 * @param width
	 *            画布宽
	 * @param height
	 *            画布高
	 * @return
	 */
	private Bitmap generateBitmap(String str, int width, int height) {
		// Encodes str as a UTF-8 QR code of exactly width × height pixels and returns an RGB_565
		// bitmap, or null when encoding fails.
		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		String content = str;
		int QR_WIDTH = width;
		int QR_HEIGHT = height;
		Map<EncodeHintType, Object> hints = new HashMap<>();
		// 内容所使用字符集编码
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 生成二维码矩阵信息
		BitMatrix matrix;
		try {
			matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_HEIGHT, hints);
			int[] image_data = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					// A set module is written as 0 (black) and an unset one as 0xFFFFFFFF (white);
					// RGB_565 ignores the alpha byte.
					if (matrix.get(x, y))
						image_data[y * QR_WIDTH + x] = 0x00 << 16;
					else
						image_data[y * QR_WIDTH + x] = 0xFFFFFFFF;
				}
			}
			// 使用数组传入二维码的图片内容
			return Bitmap.createBitmap(image_data, 0, QR_WIDTH,
					QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true when it started a login or opened setup, and false when the stored credentials
	 * match the running session and nothing needs to happen. It restores credentials from
	 * SharedPreferences when the database lacks them, loads the province and server settings, and
	 * compares them with StaticConst before restarting the login through sendLogLicense(1).
	 */
	public boolean refAuthInfo() {
		// The SharedPreferences copy fills both name styles; a missing CITYTYPE stores "-1", which
		// then fails the province check below.
		if (AppUtils.queryByKey("business_account").equals("")
				|| AppUtils.queryByKey("business_password").equals("")) { // 数据库中没有账号时从SharedPreferences恢复
			AppUtils.updateDB("business_account",
					sharedSP.getString("USERID", ""));
			AppUtils.updateDB("X_CU_STB:AuthServiceInfo.UserID",
					sharedSP.getString("USERID", ""));
			AppUtils.updateDB("business_password",
					sharedSP.getString("PASSWORD", ""));
			AppUtils.updateDB("X_CU_STB:AuthServiceInfo.UserIDPassword",
					sharedSP.getString("PASSWORD", ""));
			AppUtils.updateDB("business_platform",
					sharedSP.getInt("PLATFORMTYPE", 0) + "");
			AppUtils.updateDB("business_authentication_url_main",
					sharedSP.getString("AUTHURL", ""));
			AppUtils.updateDB("province", sharedSP.getInt("CITYTYPE", -1) + "");
		}

		String userId = AppUtils.queryByKey("business_account");
		String passWord = AppUtils.queryByKey("business_password");
		int platformType = -1;
		if (!AppUtils.queryByKey("business_platform").equals("")) {
			platformType = Integer.parseInt(AppUtils.queryByKey("business_platform"));
		}
		String epgUrl = AppUtils.queryByKey("business_authentication_url_main");
		// A non-numeric stored province falls back to 37; an empty one leaves provinceId
		// unchanged.
		if (!AppUtils.queryByKey("province").equals("")) {
			try {
				StaticConst.provinceId = Integer.parseInt(AppUtils.queryByKey("province"));
			} catch (Exception e) {
				StaticConst.provinceId = 37;
				e.printStackTrace();
			}
		}
		AppUtils.debugLog("mainActivity", userId + ":" + epgUrl
				+ ":" + platformType + ":" + StaticConst.provinceId);
		// Missing account, password or URL, or province -1, resets cwmp:firstboot and opens the
		// hardware-check dialog, the start of first-boot setup.
		if (userId.isEmpty() || passWord.isEmpty() || epgUrl.isEmpty()
				|| StaticConst.provinceId == -1) {
			AppUtils.updateDB("cwmp:firstboot", "0");
			showMyDialog(4);
			return true;
		}

		// If any server setting is missing, all three are taken from the built-in table for the
		// province (a province without a case keeps the old values); otherwise the database values
		// are used.
		if (AppUtils.queryByKey("upgradeServer").equals("")
				|| AppUtils.queryByKey("liveDuration").equals("")
				|| AppUtils.queryByKey("logServerUrl").equals("")) {

			String BrandName = "";
			if(Build.MANUFACTURER.contains("Skyworth"))
				BrandName = "skyworth/";

			switch (StaticConst.provinceId) {
			case 21: // 辽宁

				StaticConst.UpgradeServer = "http://lnup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+BrandName;
				StaticConst.liveDuration = 1 * 60 * 60;
				StaticConst.logServerUrl = "http://lnlog.iptv-vendor.example:9189/";
				break;
			case 12:// 天津

				StaticConst.UpgradeServer = "http://tianjinup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+BrandName;
				StaticConst.liveDuration = 2 * 60 * 60;
				StaticConst.logServerUrl = "http://tianjinlog.iptv-vendor.example:9189/";
				break;

			case 22: // 吉林

				StaticConst.UpgradeServer = "http://jilinup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+BrandName;
				StaticConst.liveDuration = 2 * 60 * 60;
				StaticConst.logServerUrl = "http://jilinlog.iptv-vendor.example:9189/";

				break;
			case 14: // 山西

				StaticConst.UpgradeServer = "http://sxup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+BrandName;
				StaticConst.liveDuration = 1 * 60 * 60;
				StaticConst.logServerUrl = "http://sxlog.iptv-vendor.example:9189/";
				break;
			case 37: // 山东

				StaticConst.UpgradeServer = "http://sdup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+BrandName;
				StaticConst.liveDuration = 3 * 60 * 60;
				StaticConst.logServerUrl = "http://sdlog.iptv-vendor.example:9189/";
				break;
			case 42: // 湖北
				StaticConst.UpgradeServer = "http://hubeiup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+BrandName;
				StaticConst.liveDuration = 1 * 60 * 60;
				StaticConst.logServerUrl = "http://hubeilog.iptv-vendor.example:9189/";
				break;
			case 46: // 海南
				StaticConst.UpgradeServer = "http://hainanup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+BrandName;
				StaticConst.liveDuration = 2 * 60 * 60;
				StaticConst.logServerUrl = "http://hainanlog.iptv-vendor.example:9189/";
				break;
			case 52:
				StaticConst.UpgradeServer = "http://10.11.189.61"+BrandName;
				StaticConst.liveDuration = 3 * 60 * 60;
				StaticConst.logServerUrl = "http://10.11.189.60";
				break;
			case 13: // 河北

				StaticConst.UpgradeServer = "http://hebeiup.iptv-vendor.example:8089/apk/upgrade/softIptv/"+BrandName;
				StaticConst.liveDuration = 2 * 60 * 60;
				StaticConst.logServerUrl = "http://hebeilog.iptv-vendor.example:9189/";
				break;
			}

		} else {
			StaticConst.UpgradeServer = AppUtils.queryByKey("upgradeServer");
			if (!AppUtils.queryByKey("liveDuration").equals(""))
				StaticConst.liveDuration = Integer.parseInt(AppUtils
						.queryByKey("liveDuration"));
			StaticConst.logServerUrl = AppUtils.queryByKey("logServerUrl");
		}
		AppUtils.debugLog("mainActivity", userId + ":" + epgUrl
				+ ":" + StaticConst.mIptvUserID + ":"
				+ StaticConst.mAuthUrl + ":"
				+ netStateResume);

		// Skips login only when all three credentials match, netStateResume is set and the
		// progress bar is hidden; a visible bar means an earlier login never finished, so it is
		// started again.
		if (StaticConst.mIptvUserID.equals(userId)
				&& StaticConst.mIPtvPassWord.equals(passWord)
				&& StaticConst.mAuthUrl.equals(epgUrl)
				&& netStateResume && myProgress.getVisibility() != View.VISIBLE) {
			return false;
		}
		StaticConst.mIptvUserID = userId;
		StaticConst.mIPtvPassWord = passWord;
		// Province 1001 uses fixed credentials in place of the stored ones.
		if (StaticConst.provinceId == 1001) { // 固定账号
			StaticConst.mIptvUserID = "<iptv-user-id>";
			StaticConst.mIPtvPassWord = "<iptv-password>";
		}
		StaticConst.mAuthUrl = epgUrl;
		StaticConst.platformType = platformType;
		// Starts the license report with status 1; the login only moves on once
		// LicesenAuthentiator and the later steps post their messages.
		sendLogLicense(1);

		// Hides the browser and shows the splash until 28677 reverses both.
		mShellManager.setVisibility(View.GONE);
		homePagelayout.setVisibility(View.VISIBLE);

		// Start-up ads run only for province 37 and only when a start picture URL is configured;
		// showAd then needs both display-time keys to be numeric.
		if(StaticConst.provinceId == 37){
			if (!AppUtils.queryByKey("Device.UserInterface.Logo.StartPicURL").equals(""))
				showAd();
		}
		// 显示进度条
		AuthInfo.setVisibility(View.VISIBLE);
		myProgress.setVisibility(View.VISIBLE);
		myProgress.setProgress(10);
		isAuthInfoComplete = false;
		netStateResume = true;
		// netStateResume is set back so the next onResume can skip login when nothing changed.
		return true;

	}

	// TCL信号源
	private void startTclService() {
		// A new connection object is made on every onResume, while onPause and the exit dialog
		// unbind only the latest one.
		serviceConnection = new SetTCLConnection();
		Intent intent = new Intent();
		intent.setAction("com.tcl.matrix.aidl.BiMIptvService");
		intent.setPackage("com.tcl.matrix.bimiptvservice");

		// tclServiceIsConnected follows bindService's return, which is true as soon as binding is
		// accepted, before onServiceConnected gives an interface.
		if (!bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			AppUtils.debugLog("BiMIptvService", "bindService failed!!");
			tclServiceIsConnected = false;
		} else {
			AppUtils.debugLog("BiMIptvService", "bindService OK !!");
			tclServiceIsConnected = true;
		}
	}

	/**
	 * This service is started rather than bound, so no interface is kept and setNetworkState
	 * cannot reach it.
	 */
	private void startKonkaService() {
		Intent bintent = new Intent();
		bintent.setAction("com.konka.iptvbimservice.BimService");
		bintent.setPackage("com.konka.iptvbimservice");
		startService(bintent);
	}

	// skyworth
	public void startSkyWorthService() {

		// Binds by explicit component with BIND_AUTO_CREATE; setNetworkState reaches the service
		// only after onServiceConnected has run.
		setSkyWorthConnection = new SetSkyWorthConnection();
		Intent sintent = new Intent();
		sintent.setAction("com.skygz.iptv.intf");
		sintent.setClassName("com.skygz.interfaces",
				"com.skygz.interfaces.SkyInterfaceCallService");
		bindService(sintent, setSkyWorthConnection, Context.BIND_AUTO_CREATE);

	}

	/**
	 * TCL设置系统时间
	 * 
	 * @param now
	 */
	private void setTclTime(long now) {
		// The Calendar round trip returns the same milliseconds; the value goes to the vendor
		// clock only when the interface is connected.
		AppUtils.debugLog("BiMIptvService", "setTime:" + now);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		long setWhen = cal.getTimeInMillis();
		AppUtils.debugLog("BiMIptvService", "setTime setWhen:" + setWhen);
		try {
			if (tclAIDLInterface != null) {
				AppUtils.debugLog("BiMIptvService", "return:"+ tclAIDLInterface.setTime(setWhen));
			} else {
				AppUtils.debugLog("BiMIptvService", "connection is null!! ");
			}

		} catch (RemoteException e) {
			AppUtils.debugLog("setTime", "error!");

			e.printStackTrace();
		}
	}

	/**
	 * @param type
	 *            0 : ethernet
	 *            type 1 : wifi
	 * @param operation
	 *            0 : disable
	 *            operation 1 : enable
	 */
	private void setNetworkState(int type, int operation) {
		// Stops at once when boot_switch_network is "0" or toActivityNetwork is false. Otherwise
		// it prefers the first vendor interface, which takes both types; the second only handles
		// Ethernet (type 0), so Wi-Fi requests to it are ignored.
		if (AppUtils.queryByKey("boot_switch_network").equals("0")) {
			return;
		}
		AppUtils.debugLog("BiMIptvService", "setNetworkState: netType: " + type + ", operation: " + operation);

		AppUtils.debugLog("BiMIptvService", "serviceConnection:" + (serviceConnection != null)
				+ ", tclAIDLInterface: " + (tclAIDLInterface != null) + ", iiptvInterfaceService: "
				+ (iiptvInterfaceService != null));
		if (!toActivityNetwork) {

			return;

		}
		try {
			if (tclAIDLInterface != null) {
				AppUtils.debugLog("BiMIptvService", "return:"+ tclAIDLInterface.setNetwork(type, operation));
			} else if (iiptvInterfaceService != null) {
				if (type == 0) {
					if (operation == 0) {
						AppUtils.debugLog("startSkyWorthService", "setEthEnable:"+ iiptvInterfaceService.setEthEnable(false));
					} else if (operation == 1) {
						AppUtils.debugLog("startSkyWorthService", "setEthEnable:"+ iiptvInterfaceService.setEthEnable(true));
					}
				}
			} else {
				AppUtils.debugLog("BiMIptvService", "connection is null!! ");
			}

		} catch (RemoteException e) {
			AppUtils.debugLog("BiMIptvService", "error!");

			e.printStackTrace();
		}
	}

	// TCL信号源
	private class SetTCLConnection implements ServiceConnection {

		/**
		 * On connect, turns Wi-Fi off and Ethernet on (the reverse of onPause), then asks the
		 * service to switch its input source.
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			AppUtils.debugLog("BiMIptvService", "onServiceConnected...");
			tclAIDLInterface = BiMIptvInterface.Stub.asInterface(service);
			// These calls happen only while toActivityNetwork is true, so reconnecting while
			// another of this app's activities is in front changes nothing.
			setNetworkState(1, 0);
			setNetworkState(0, 1);

			try {
				tclAIDLInterface.setStorageInputSource();

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Clearing the interface makes setNetworkState and setTclTime fall back to logging.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
			tclAIDLInterface = null;
		}

	}

	/**
	 * Watches for the wired link: losing it stops playback (keeping resume state like onPause) and
	 * shows dialog 24; regaining it closes that dialog and resumes playback the same way as
	 * onResume. Every broadcast that finds a wired link shows the "connected" toast.
	 */
	class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a change from connected to disconnected counts, so repeated broadcasts while
			// offline do not reopen the dialog.
			if (networkConnect && !AppUtils.isWiredNetworkAvailable(mCon)) { // 有网到没网
				Toast.makeText(context, "有线网络连接断开", Toast.LENGTH_SHORT).show();
				networkConnect = false;
				if (mPlayer.isPlaying()) {
					prPlayState = true;
					if (mPosition == -1) { // 点播
						singleResumeTime = mPlayer.getCurrentPosition();
					}
					mPlayer.stop();

				} else
					prPlayState = false;
				showMyDialog(24); // 提示没有网络链接
			}

			if (AppUtils.isWiredNetworkAvailable(mCon)) { // 没网到有网
				Toast.makeText(context, "有线网络连接成功", Toast.LENGTH_SHORT).show();
				networkConnect = true;

				// 如果处于没有网络链接状态，继续执行恢复播放操作
				if (myDialog != null && myDialog.isShowing()
						&& myDialogCode == 24) {

					// Playback resumes only when the dialog was the no-network one; a reconnect
					// behind any other dialog leaves playback stopped until onResume.
					myDialog.dismiss();
					if (!prPlayState)
						return;
					AppUtils.debugLog("mainActivity", "onResume:" + prPlayState);
					if (StaticConst.mIptvChannelList != null
							&& StaticConst.mIptvChannelList.size() > 0) {
						AppUtils.debugLog("mainActivity", "onResume:" + prPlayState);
						if (mPosition < 0) { // 点播
							play();
							mPlayer.seekTo(singleResumeTime);
							return;
						} else {
							play();
							return;
						}
					}
				}

			}
		}

	}

	// skyworth信号源
	private class SetSkyWorthConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			iiptvInterfaceService = IIPTVInterfaceService.Stub
					.asInterface(service);
			// Enables Ethernet once the service is available, unless toActivityNetwork or
			// boot_switch_network blocks it.
			setNetworkState(0, 1);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			AppUtils.debugLog("mainActivity", "onServiceDisconnected");
			iiptvInterfaceService = null;
		}

	}

	/**
	 * Called after login: when the brand's service package is missing, installThreeAPPFromAssets
	 * installs it from the app's assets; other brands install nothing.
	 */
	public void installApk() {
		AppUtils.debugLog("installThreeAPPFromAssets", AppUtils.queryByKey("brand"));
		if (AppUtils.queryByKey("brand").equals("TCL")) {

			if (!AppUtils.isAppExisted(mCon, "com.tcl.matrix.bimiptvservice")) {
				AppUtils.debugLog("BiMIptvService", "TCL service no install");
				new installThreeAPPFromAssets(mCon,
						"com.tcl.matrix.bimiptvservice", 0);
			}
		} else if (AppUtils.queryByKey("brand").equals("konka")) {
			if (!AppUtils.isAppExisted(mCon, "com.konka.iptvbimservice")) {
				AppUtils.debugLog("BiMIptvService", "konka service no install");
				new installThreeAPPFromAssets(mCon,
						"com.konka.iptvbimservice", 0);
			}

		}
	}

	// 输入网络
	public boolean openNetwork() {
		// Like openSetting, clears toActivityNetwork so the coming onPause leaves the network
		// alone.
		toActivityNetwork = false;
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, NetworkActivity.class);
		startActivity(intent);

		return true;
	}

	/**
	 * Queues two images, the start picture and the authenticate picture, each with its display
	 * time from the database, and shows them in the splash view. parseInt throws if either time
	 * key is empty or not numeric.
	 */
	private void showAd() {
		ArrayList<AdImgMode> adUrls = new ArrayList<>();
		AdImgMode adImgMode = new AdImgMode();
		adImgMode.adUrl = AppUtils.queryByKey("Device.UserInterface.Logo.StartPicURL");
		adImgMode.displayTime = Integer.
				parseInt(AppUtils.queryByKey("Device.UserInterface.Logo.StartPicURL_Time"));

		AdImgMode adImgMode2 = new AdImgMode();
		adImgMode2.adUrl = AppUtils.queryByKey("Device.UserInterface.Logo.AuthenticatePicURL");
		adImgMode2.displayTime = Integer.
				parseInt(AppUtils.queryByKey("Device.UserInterface.Logo.AuthenticatePicURL_Time"));
		adUrls.add(adImgMode);
		adUrls.add(adImgMode2);
		// The splash view is made visible when display starts so the images show even if login
		// already hid it.
		AdInstance.getInstance(mCon).addAdUrls(adUrls).loadAds(
				homePagelayout,
				new Handler(),
				new AdInstance.OnAdDispalyCallback() {
					@Override
					public void onAdDisplayPrepare() {
					}

					@Override
					public void onAdDisplayStart() {
						homePagelayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAdDisplayEnd() {
					}
				}
		);
	}

	/**
	 * Listens to the shell's page loads: didFinishLoad reads the mini-player rectangle from the
	 * URL, and didNavigateAnyFrame records the URL, works out isHomePage and reacts to error and
	 * timeout pages.
	 */
	class IPTVWebContentsObserverAndroid extends WebContentsObserverAndroid {

		public IPTVWebContentsObserverAndroid(ContentViewCore contentViewCore) {
			super(contentViewCore.getWebContents());
		}

		@Override
		public void didStartLoading(String url) {
			AppUtils.debugLog("mainActivity", "IPTVWebContentsObserverAndroid didStartLoading url = " + url);
		}

		@Override
		public void didStopLoading(String url) {
			AppUtils.debugLog("mainActivity", "IPTVWebContentsObserverAndroid didStopLoading url = " + url);
		}

		@Override
		public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame,
								int errorCode, String description, String failingUrl) {
			AppUtils.debugLog("mainActivity", "IPTVWebContentsObserverAndroid didFailLoad failingUrl = " + failingUrl);
			AppUtils.debugLog("mainActivity", "IPTVWebContentsObserverAndroid didFailLoad description = " + description);
			AppUtils.debugLog("mainActivity", "IPTVWebContentsObserverAndroid didFailLoad errorCode = " + errorCode);
			AppUtils.debugLog("mainActivity", "IPTVWebContentsObserverAndroid didFailLoad isMainFrame = " + isMainFrame);
			AppUtils.debugLog("mainActivity", "IPTVWebContentsObserverAndroid didFailLoad isProvisionalLoad = " + isProvisionalLoad);

		}

		@Override
		public void didFinishLoad(long frameId, String validatedUrl,
				boolean isMainFrame) {
			String vedioConfig = "";
			AppUtils.debugLog("mainActivity", "didFinishLoad validatedUrl  gcz0416: "
					+ validatedUrl);

			// Only the two miniPlay pages carry the rectangle.
			// "?left=100&top=50&width=640&height=360" sets vedioLeft 100, vedioTop 50, vedioWidth
			// 640, vedioHeight 360; names are matched with contains, and the name plus "=" is
			// stripped before parsing.
			if (validatedUrl.contains("playControl-chyy-hd/miniPlay.html")||validatedUrl.contains("playControl-chyy-hd/miniPlay_hw.html") ) {
				vedioConfig = validatedUrl.substring(validatedUrl.indexOf("?") + 1);
				for (String paramsString : vedioConfig.split("&")) {
					if (paramsString.contains("width"))
						vedioWidth = Integer.parseInt(paramsString.replace("width=", ""));
					if (paramsString.contains("height"))
						vedioHeight = Integer.parseInt(paramsString.replace("height=", ""));
					if (paramsString.contains("left"))
						vedioLeft = Integer.parseInt(paramsString.replace("left=", ""));
					if (paramsString.contains("top"))
						vedioTop = Integer.parseInt(paramsString.replace("top=", ""));
				}
			}

		}

		@Override
		public void didNavigateAnyFrame(String url, String baseUrl, boolean isReload) {
			AppUtils.debugLog("mainActivity1", "didNavigateAnyFrame url:" + url);
			AppUtils.debugLog("mainActivity", "didNavigateAnyFrame baseUrl" + baseUrl);
			AppUtils.debugLog("mainActivity", "didNavigateAnyFrame isReload" + isReload);
			// StaticConst.murl keeps the latest URL; dialog 999 and the key log read it later.
			StaticConst.seturl(url);

			Uri uri = Uri.parse(url);
			// The encoded path is compared, so the lists below must use the URL-encoded form; a
			// URL without a path returns here, before the error and timeout checks.
			String URLPath = uri.getEncodedPath();
			AppUtils.debugLog("mainActivity1", URLPath + ":" + StaticConst.provinceId);
			if (URLPath == null)
				return;

			// 辽宁中兴平台进入backtop.jsp时停止播放
			if (StaticConst.provinceId == 21 && url.contains("backtop.jsp")
					&& StaticConst.platformType == 1 && mPlayer != null) {
				// Province 21 on platform 1 stops playback when this page is reached, whether or
				// not the page stops it itself.
				mPlayer.stop();
			}

			// Province 37, platform 1: the heartbeat page and the report page leave isHomePage
			// unchanged, since they load alongside the visible page; any other path outside the
			// list clears it.
			if (StaticConst.provinceId == 37) {
				if (StaticConst.platformType == 1) {
					if (!URLPath.equals("/iptvepg/heartbeat.jsp")) {
						if (URLPath.contains("/page/index/index.jsp")
								|| URLPath.equals("/iptvepg/function/frameset_builder.jsp")
								|| URLPath.equals("/iptvepg/frame100/portal.jsp")
								|| URLPath.equals("/iptvepg/frame100/empty.jsp")
								|| URLPath.equals("/iptvepg/frame100/small_player_channel.jsp")) {
							isHomePage = true;
						} else if (URLPath.contains("/iptvepg/report.jsp")) {
						} else {
							isHomePage = false;
						}
					}
				} else if (StaticConst.platformType == 0) {
					// Province 37, platform 0 matches exact paths only; any other page, including
					// subpages of these, clears isHomePage.
					if (URLPath.equals("/EPG/jsp/defaultiptv/en/Category.jsp")
							|| URLPath.equals("/EPG/jsp/defaultiptv/en/category.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/category.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/channel.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/aikan.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/haikan.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/yingyong.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/vod_film.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/bendi.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/youxi.html")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/my.html")) {
						isHomePage = true;
					} else {
						isHomePage = false;
					}
				}
				AppUtils.debugLog("mainActivity1", "isHomePage:" + isHomePage);
			} else if (StaticConst.provinceId == 42) {
				// Province 42 treats any path containing the category page as home.
				if (URLPath.contains("/EPG/jsp/defaultnew/en/category.html")) {
					isHomePage = true;
				} else {
					isHomePage = false;
				}
			} else if (StaticConst.provinceId == 21) {
				AppUtils.debugLog("mainActivity1", URLPath);
				if (StaticConst.platformType == 1) {
					if (!URLPath.equals("/iptvepg/heartbeat.jsp")) {
						if (URLPath.contains("/page/index/index.jsp")
								|| URLPath.equals("/iptvepg/function/frameset_builder.jsp")
								|| URLPath.equals("/iptvepg/function/frameset_builder.jsp")
								|| URLPath.equals("/iptvepg/frame100/portal.jsp")
								|| URLPath.equals("/iptvepg/frame100/empty.jsp")
								|| URLPath.equals("/iptvepg/frame100/small_player_channel.jsp")) {
							isHomePage = true;

						} else if (URLPath.equals("/iptvepg/report.jsp")) {

						} else {
							isHomePage = false;
						}
					}
				} else if (StaticConst.platformType == 0) {
					if (URLPath.equals("/EPG/jsp/defaultiptv/en/Category.jsp")
							|| URLPath.equals("/EPG/jsp/defaultiptv/en/category.html")
							|| URLPath.equals("/EPG/jsp/default/en/category_Index_epghd.jsp")
							|| URLPath.equals("/EPG/jsp/defaulttv/en/category.html") ||
							URLPath.equals("EPG/jsp/default/en/category_Action.jsp")) {

						isHomePage = true;
					} else {
						isHomePage = false;
					}
				}
				AppUtils.debugLog("mainActivity1", "isHomePage:" + isHomePage);
			} else if (StaticConst.provinceId == 12) {
				AppUtils.debugLog("mainActivity1", URLPath);
				if (StaticConst.platformType == 1) {
					if (URLPath.contains("/iptvepg/frame1030/portal_home.jsp")
							|| URLPath
									.contains("/iptvepg/function/frameset_builder.jsp")) {

						isHomePage = true;

					} else {
						isHomePage = false;
					}
				} else if (StaticConst.platformType == 0) {
					if (URLPath
							.contains("/EPG/jsp/defaulttjotthd/en/category_Index_home_page.html")
							|| URLPath.contains("/EPG/jsp/defaulttj/en/Category.jsp")) {

						isHomePage = true;
					} else {
						isHomePage = false;
					}
				}
			} else if (StaticConst.provinceId == 14) {
				// Province 14 stops playback on reaching its home, replay or activity pages,
				// before isHomePage is updated.
				if(URLPath.equals("/epg_uc/home.action") || URLPath.equals("/EPG/jsp/gdgqepg/en/ut/replay.html")
						|| URLPath.equals("/educationsdformal/tv/ActivityAction5.action") || URLPath.equals("/iptvepg/frame23/ut/replay.html")){
					mPlayer.stop();
				}

				if (StaticConst.platformType == 1) {
					if (!URLPath.equals("/iptvepg/heartbeat.jsp")) {
						if (URLPath.equals("/iptvepg/frame23/ut/home.jsp")
								|| URLPath
										.equals("/iptvepg/function/frameset_builder.jsp")
								|| URLPath.equals("/iptvepg/frame23/ut/ut_index.jsp")) {

							isHomePage = true;

						} else {
							isHomePage = false;
						}
					}
				} else if (StaticConst.platformType == 0) {
					if (URLPath.equals("/EPG/jsp/gdgqepg/en/ut/home.html") || URLPath.equals("/EPG/jsp/gdgqepg/en/Category.jsp")) {

						isHomePage = true;
					} else {
						isHomePage = false;
					}

				}
			} else if (StaticConst.provinceId == 52) {
				if (URLPath.contains("/EPG/jsp/default/en/Category.jsp")
						|| URLPath.contains("/EPG/jsp/default/en/category.html")
						|| URLPath
								.contains("/EPG/jsp/default/en/category.html")
						|| URLPath
								.contains("/EPG/jsp/default/en/vod_film.html")
						|| URLPath.contains("/EPG/jsp/default/en/my.html")
						|| URLPath
								.contains("/EPG/jsp/default/en/application.html")
						|| URLPath.contains("/EPG/jsp/default/en/channel.html")
						) {
					isHomePage = true;
				} else {
					isHomePage = false;

				}
				AppUtils.debugLog("mainActivity1", "isHomePage:" + isHomePage);
			} else if (StaticConst.provinceId == 22) { // 吉林
				if (URLPath.contains("/STB_HWGDEPGHD/jlgdhd_new/home/")) {
					isHomePage = true;
				} else {
					isHomePage = false;

				}
			}

			// Error pages map ERROR_TYPE 2 with ERROR_ID 2 → dialog 21, 4 → 23, 31 → 22; another
			// id, a missing or non-numeric id (kept at -1), or any other type → 999.
			if (URLPath.contains("/ComInfoDisplay.jsp")
					|| URLPath.contains("/ComInfoDisplayGDCU.jsp")) {

				AppUtils.debugLog("", url);
				if ("2".equals(Uri.parse(url).getQueryParameter("ERROR_TYPE"))) {

					int errorId = -1;
					try {
						errorId = Integer.parseInt(Uri.parse(url).getQueryParameter("ERROR_ID"));
					} catch (NumberFormatException e) {
						// 无数字错误码：按未知错误处理
					}
					switch (errorId) {
					case 2:
						showMyDialog(21);
						break;
					case 4:
						showMyDialog(23);
						break;
					case 31:
						showMyDialog(22);
						break;
					default:
						showMyDialog(999);
						break;
					}

				} else {
					showMyDialog(999); // 因为上面的错误只判断了type=2,其他type没判断过,所以设置为未知错误
				}

			}
			// A session-timeout page relaunches a shell at the start URL, which logs in again
			// through the login page.
			if (url.contains("/EPG/jsp/SessionTimeOutJump.jsp")) {
				finishInitialization(null);
			}
			// Province 13 sets the shell zoom per page: 1100×600 for one portal page and 1917×1090
			// for all others.
			if (StaticConst.provinceId == 13) {
				if(url.contains("wjyy/en/newPortal.jsp")){
					mShellManager.setWindowZoom(1100, 600);
				}else{
					mShellManager.setWindowZoom(1917, 1090);
				}

			}

			AppUtils.debugLog("zoom", "didNavigateAnyFrame url:" + url + ":"
					+ StaticConst.platformType);
		}
	}
}
