/*
 * Wraps a native video player in a SurfaceView: initVideoView creates the player and registers the
 * surface callback, surfaceCreated hands the Surface to native code, and setVideoPath sets live
 * mode, service area, platform and window geometry before starting playback. Native code reports
 * player events through onNativeCallback, which maps them onto a shared playback state and, for
 * some events, writes a JSON string to StaticConst.MediaEvent and sends message 16386 to the
 * IptvHandler. Control methods such as pause, resume, FastScale and seekTo call the matching
 * native methods and keep that state and the event string in step. State, scale, handler and live
 * flag are static, so every instance shares them.
 */
package com.sybelio.iptv.playUtil;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.util.IptvHandler;

public class IPTVVideoView extends SurfaceView {

	private final String TAG = "IPTV";
	/**
	 * Set true when native event 5 arrives, and reset to false by stopPlayback and by each live
	 * setVideoPath call.
	 */
	public static boolean isBeginning = false;
	/**
	 * Static copy of the last setVideoPath live flag; onNativeCallback reads it on event 10 so
	 * that only non-live media report a beginning event.
	 */
	public static boolean isLive;
	private SurfaceHolder mSurfaceHolder = null;
	int mVideoX ;
	int mVideoY;
	int mVideoW;
	int mVideoH;
	/**
	 * Last speed passed to FastScale, starting at 1; it is echoed as the rate in trick-mode and
	 * event 5 strings and in getPlaybackMode.
	 */
	private static int mScale = 1;
	private static IptvHandler mHandler;

	/**
	 * Each constant carries the area code that setVideoPath passes as the first argument of
	 * nativeSetServInfo.
	 */
	public enum GPLAYER_ServArea {
		LiaoNing_ServArea(0),
		ShanDong_ServArea(1),
		TianJin_ServArea(2),
		ShanXi_ServArea(3),
		HeNan_ServArea(4),
		HeBei_ServArea(5),
		HeiLongJing_ServArea(6),
		BeiJing_ServArea(7),
		NeiMengGu_ServArea(8),
		JiLin_ServArea(9);
		public int getAServArea() {
			return action;
		}
		private final int action;
		private GPLAYER_ServArea(int action) {
			this.action = action;
		}
	}
	/**
	 * Each constant carries the platform code passed as the second argument of nativeSetServInfo.
	 */
	public enum GPLAYER_ServPlatform {
		ZTE_ServPlatform(0),
		HUAWEI_ServPlatform(1);
		public int getPlatform() {
			return action;
		}
		private final int action;

		private GPLAYER_ServPlatform(int action) {
			this.action = action;
		}
	}

	/**
	 * The handler is kept in a static field, so the last call wins for all instances; it must be
	 * set before a surface is created or any event, pause or resume sends a message, because those
	 * paths use it without a null check.
	 */
	public void sethandler(IptvHandler handler){
		mHandler = handler;
	}

	public void setMode(int mode) {


	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){


	}



	public IPTVVideoView(Context context) {
		super(context);
		AppUtils.debugLog(TAG, "");
	}

	public IPTVVideoView(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		AppUtils.debugLog(TAG, "");
	}

	public IPTVVideoView(Context context, AttributeSet attrs) {
		this (context,attrs,0);
		AppUtils.debugLog(TAG, "");
	}

	/**
	 * nativeCreate runs before the callback is added, so the player is created before
	 * surfaceCreated can pass it a Surface; focus is requested so the view can take key input.
	 */
	public void initVideoView(){
		AppUtils.debugLog(TAG, "nitVideoView");
		if(!StaticConst.notPlayer){
			nativeCreate();
			getHolder().addCallback(mSHCallback);
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			setFocusable(true);
			setFocusableInTouchMode(true);
			requestFocus();
		}
	}

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			AppUtils.debugLog(TAG, "surfaceCreated:");
			if(!StaticConst.notPlayer) {
				mSurfaceHolder = holder;
				mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				// The native surface is always sized 1280x720, whatever size surfaceChanged later
				// reports.
				nativeCreateSurface(mSurfaceHolder.getSurface(), 1280, 720);
				// Message 121212 follows once the Surface is handed over, so the handler side can
				// react to the surface being ready.
				mHandler.sendEmptyMessage(121212);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Only logs; surface size changes are not forwarded to native code.
			AppUtils.debugLog(TAG, "surfaceChanged,mSurfaceWidth:" + width
					+ ",mSurfaceHeight" + height);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			AppUtils.debugLog(TAG, "surfaceDestroyed");
			if(!StaticConst.notPlayer) {
				nativeStop();
				// Message 232323 is sent after nativeStop, so playback has been stopped before the
				// handler hears of it.
				mHandler.sendEmptyMessage(232323);
			}
		}
	};


	// Called from native code with player events
	static void onNativeCallback(int evt, int param) {
		AppUtils.debugLog("evt", "evt:"+evt+"   param:"+param);
		// evt selects the player event and param is only read for evt 12; unknown codes leave
		// mCurrentState unchanged but are still logged.
		switch (evt) {
			case 0: {
				AppUtils.debugLog("evt", "GPLAYER_VALID");
				break;
			}
			case 1: {
				AppUtils.debugLog("evt", "GPLAYER_FIRST_PTS");
				mCurrentState = STATE_PREPARED;
				break;
			}
			// Writes the end-of-media event, sends 16386 then 39321, and drops to STATE_IDLE, so
			// isPlayState returns false afterwards.
			case 2: {
				AppUtils.debugLog("evt", "GPLAYER_EOS");
				AppUtils.debugLog("evt", "GPLAYER_CONNECT_COMPLATE");
				StaticConst.MediaEvent = "{\"type\":\"EVENT_MEDIA_END\",\"instance_id\":1,\"media_code\":\"1\",\"entry_id\":1}";
				mHandler.sendEmptyMessage(16386);
				mHandler.sendEmptyMessage(39321);
				mCurrentState = STATE_IDLE;
				break;
			}
			case 3: {
				AppUtils.debugLog("evt", "GPLAYER_ABEND");
				mCurrentState = STATE_ERROR;
				break;
			}
			case 4: {
				AppUtils.debugLog("evt", "GPLAYER_PLAY_ERROR");
				mCurrentState = STATE_ERROR;
				break;
			}
			// The event reports old_play_rate from mScale; for provinceId 13 new_play_mode is a
			// JSON number, elsewhere a quoted string, and the same split recurs in the other
			// play-mode events.
			case 5: {
				AppUtils.debugLog("evt", "GPLAYER_BOS");
				if(StaticConst.provinceId == 13){
					StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":2,\"new_play_rate\":\"1\",\"old_play_rate\":\""+mScale+"\"}";
				}else{
					StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"2\",\"new_play_rate\":\"1\",\"old_play_rate\":\""+mScale+"\"}";
				}
				mHandler.sendEmptyMessage(16386);
				isBeginning = true;
				mCurrentState = STATE_PREPARING;
				break;
			}
			case 6: {
				AppUtils.debugLog("evt", "GPLAYER_PLAY");
				mCurrentState = STATE_PLAYING;
				break;
			}
			case 7: {
				AppUtils.debugLog("evt", "GPLAYER_STOP");
				mCurrentState = STATE_PLAYBACK_COMPLETED;
				break;
			}
			case 8: {
				AppUtils.debugLog("evt", "GPLAYER_PAUSE");
				mCurrentState = STATE_PAUSED;
				break;
			}
			case 9: {
				AppUtils.debugLog("evt", "GPLAYER_FF");
				mCurrentState = STATE_FF;
				break;
			}
			// For non-live media a beginning event is written and sent at once, and provinceId 12
			// then writes and sends a second play-mode event; each send follows its own assignment
			// because MediaEvent holds a single string.
			case 10: {
				AppUtils.debugLog("evt", "GPLAYER_CONNECT_COMPLATE");
				if(!isLive){
					AppUtils.debugLog("evt", "GPLAYER_CONNECT_COMPLATE");
					StaticConst.MediaEvent = "{\"type\":\"EVENT_MEDIA_BEGINING\",\"instance_id\":1,\"media_code\":\"1\",\"entry_id\":1}";
					mHandler.sendEmptyMessage(16386);
					if(StaticConst.provinceId == 12){
						StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"2\",\"old_play_mode\":\"0\"}";
						mHandler.sendEmptyMessage(16386);
					}
				}
				mCurrentState = STATE_PREPARING;
				break;
			}
			case 11: {
				AppUtils.debugLog("evt", "GPLAYER_CONNECT_TIMEOUT");
				mCurrentState = STATE_ERROR;
				break;
			}
			case 12: {
				AppUtils.debugLog("evt", "GPLAYER_STATUS_CHANGE:" + param);
				AppUtils.debugLog("mCurrentState", "mCurrentState:" + mCurrentState);
				// param 6 to 19 all mean trick play and produce one event with the current mScale,
				// 5 means paused, 4 playing and 0 preparing; other values leave the state as it
				// was.
				switch (param) {
					// trick play speeds
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:{
						AppUtils.debugLog("mScale", "mScale:" + mScale);
						if(StaticConst.provinceId == 13){
							StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":3,\"new_play_rate\":\""+mScale+"\"}";
						}else{
							StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"3\",\"new_play_rate\":\""+mScale+"\"}";
						}
						mHandler.sendEmptyMessage(16386);
						mCurrentState = STATE_FF;
						break;
					}
					case 5:{
						AppUtils.debugLog("mScale", "mScale:" + mScale);
						mCurrentState = STATE_PAUSED;
						break;
					}
					case 4:{
						AppUtils.debugLog("mScale", "mScale:" + mScale);
						mCurrentState = STATE_PLAYING;
						break;
					}
					case 0:{
						mCurrentState = STATE_PREPARING;
						break;
					}
					default:
						break;
				}
				break;
			}
			default:
				break;
		}
		AppUtils.debugLog("mCurrentState", "mCurrentState:" + mCurrentState);
	}

	// Playback states
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	private static final int STATE_FF = 6;
	/**
	 * Static, so it is written by the native callback and by control calls on any instance.
	 */
	private static int mCurrentState = STATE_IDLE;



	/**
	 * Returns true for every state except error and idle, including paused, fast-forward and
	 * completed.
	 */
	public boolean isPlayState() {
		if (mCurrentState == STATE_ERROR || mCurrentState == STATE_IDLE) {
			return false;
		} else {
			return true;
		}
	}

	public long getCurrentPosition() {
		long ms = nativeGetCurrentPlayTime();
		AppUtils.debugLog(TAG, "currtime:" + ms);
		return ms;
	}

	/**
	 * The native long is narrowed to int, keeping only its low 32 bits.
	 */
	public int getDuration() {
		long ms = nativeGetDuration();
		AppUtils.debugLog(TAG, "duration:" + ms);
		return (int) ms;
	}

	public boolean isPlaying() {
		AppUtils.debugLog(TAG, "isPlaying:" + mCurrentState);
		return mCurrentState == STATE_PLAYING;
	}

	/**
	 * Unlike resume, pause does not check the current state: it always writes the pause event,
	 * sends 16386, sets STATE_PAUSED and then calls nativePause.
	 */
	public void pause() {
		AppUtils.debugLog(TAG, "pause");
		AppUtils.debugLog("mCurrentState", "mCurrentState:" + mCurrentState);
		if(StaticConst.provinceId == 13){
			StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":1,\"new_play_rate\":\"1\"}";
		}else{
			StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"1\",\"new_play_rate\":\"1\"}";
		}
		mHandler.sendEmptyMessage(16386);
		mCurrentState = STATE_PAUSED;
		nativePause();
	}

	/**
	 * Acts only from STATE_PAUSED or STATE_FF; in any other state nothing is sent and the player
	 * is not resumed.
	 */
	public void resume() {
		AppUtils.debugLog(TAG, "resume");
		AppUtils.debugLog("mCurrentState", "mCurrentState:" + mCurrentState);
		if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_FF) {
			AppUtils.debugLog("BMIptvMediaPlayerModel", "mCurrentState:" + mCurrentState);
			if(StaticConst.provinceId == 13){
				StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":2,\"new_play_rate\":\"1\"}";
			}else{
				StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"2\",\"new_play_rate\":\"1\"}";
			}
			mHandler.sendEmptyMessage(16386);

			mCurrentState = STATE_PLAYING;
			// Handler() binds to the calling thread's Looper, so resume must be called from a
			// thread that has one; after 500 ms it writes a second event and sends 16386 again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					StaticConst.MediaEvent = "{\"type\":\"EVENT_PLTVMODE_CHANGE\",\"service_type\":1}";
					mHandler.sendEmptyMessage(16386);
				}
			}, 500);
			// Message 39320 goes out before nativeResume, while the delayed event is still
			// pending.
			mHandler.sendEmptyMessage(39320);
			nativeResume();
		}
	}

	public void seekTo(long ms) {
		AppUtils.debugLog(TAG, "seekTo:" + ms);
		if(!StaticConst.notPlayer){
			nativeSeek(ms);
		}
	}

	/**
	 * mScale is stored before nativeFast, so a later status-change event with param 6 to 19
	 * reports the new speed.
	 */
	public void FastScale(int scale) {
		AppUtils.debugLog(TAG, "--------------------------=====================start");
		AppUtils.debugLog("scale", "scale:" + scale);
		AppUtils.debugLog("mCurrentState", "mCurrentState:" + mCurrentState);
		if(!StaticConst.notPlayer){
			mScale = scale;
			nativeFast(scale);
		}
	}

	/**
	 * For provinceId 21, only the exact rectangle 260,70,368,273 switches the EPG size to 640x530;
	 * the window itself is passed through unchanged.
	 */
	public void setVideoWindow(int x, int y, int w, int h) {
		AppUtils.debugLog(TAG, "setVideoWindow:"+x+":"+y+":"+w+":"+h);
		if(StaticConst.provinceId == 21 && x == 260 && y == 70 && w == 368 && h == 273){
				nativeSetEPGSize(640,530);
		}
		nativeSetVideoWindow(x, y, w, h);
	}

	public void setNoLive(){
		nativeSetLive(0);
	}

	/**
	 * Order matters here: live flag, then nativeInit, service info, duration, UI and EPG sizes,
	 * video window, and finally prePlay and play.
	 */
	public void setVideoPath(String path, int x, int y, int w, int h, boolean isLive) {
		AppUtils.debugLog(TAG, isLive + ":" +x + ":"+y+":"+w+":"+h+":"+ "setVideoPath,path:" + path);
		int platform = 2;
		int area = -1;
		if(!StaticConst.notPlayer){
			this.isLive = isLive;
			if(isLive){
				// A live call whose four window values sum to zero leaves the current channel
				// before live mode is set.
				if(x + y + w + h == 0) {
					nativeLeaveChannel();
				}
				nativeSetLive(1);
				isBeginning = false;
			}else{
				nativeSetLive(0);
			}
			// A non-zero result stops here, so no service info, duration, window or play call is
			// made.
			if (nativeInit(path) != 0) {
				AppUtils.debugLog(TAG, "setVideoPath error!!");
				return;
			}

			AppUtils.debugLog("HMS", StaticConst.platformType +"\uff1a" + isLive + ":" +x + ":"+y+":"+w+":"+h+":"+ "setVideoPath,path:" + path);

			// nativeInit already received the full path, so cutting paths longer than 90
			// characters to 50 only shortens the log lines below.
			if(path.length()>90){
				path = path.substring(0,50);
			}

			AppUtils.debugLog("HMS", "setVideoPath,HSMpath:" + path);
			AppUtils.debugLog("HMS", "setVideoPath,HSMpath:" + path);

			// platform starts at 2; platformType 0 yields 1 and platformType 1 yields 0, and any
			// other type leaves 2.
			switch (StaticConst.platformType){
				case 0:
					platform = GPLAYER_ServPlatform.HUAWEI_ServPlatform.getPlatform();
					break;
				case 1:
					platform = GPLAYER_ServPlatform.ZTE_ServPlatform.getPlatform();
					break;
				default:
					break;
			}

			// area starts at -1 for unlisted provinces. Most cases also set liveDuration;
			// provinceId 12 picks 10800 when platformType is 1 and 7200 otherwise, while 15, 22
			// and 11 keep the previous value.
			switch (StaticConst.provinceId){
				case 15:
					area = GPLAYER_ServArea.NeiMengGu_ServArea.getAServArea();
					break;
				case 21:
					area = GPLAYER_ServArea.LiaoNing_ServArea.getAServArea();
					StaticConst.liveDuration = 7200;
					break;
				case 37:
					area = GPLAYER_ServArea.ShanDong_ServArea.getAServArea();
					StaticConst.liveDuration = 10800;
					break;
				case 23:
					area = GPLAYER_ServArea.HeiLongJing_ServArea.getAServArea();
					StaticConst.liveDuration = 7200;
					break;
				case 22:
					area = GPLAYER_ServArea.JiLin_ServArea.getAServArea();
					break;
				case 13:
					area = GPLAYER_ServArea.HeBei_ServArea.getAServArea();
					StaticConst.liveDuration = 7200;
					break;
				case 12:
					area = GPLAYER_ServArea.TianJin_ServArea.getAServArea();
					if(StaticConst.platformType == 1){
						StaticConst.liveDuration = 10800;
					}else{
						StaticConst.liveDuration = 7200;
					}
					break;
				case 41:
				case 52:
					area = GPLAYER_ServArea.HeNan_ServArea.getAServArea();
					StaticConst.liveDuration = 10800;
					break;
				case 14:
					area = GPLAYER_ServArea.ShanXi_ServArea.getAServArea();
					StaticConst.liveDuration = 3600;
					break;
				case 11:
					area = GPLAYER_ServArea.BeiJing_ServArea.getAServArea();
					break;
				default:
					break;
			}
			// Only live playback gets a duration, taken from the liveDuration just chosen above.
			if(isLive)
				nativeSetDuration(StaticConst.liveDuration);

			nativeSetServInfo(area,platform);
			AppUtils.debugLog(TAG, area+":"+platform);
			// The UI size is fixed, while the EPG size set next decides the coordinate space of
			// the window values.
			nativeSetUISize(3880,2160);
			// An all-zero window means full screen in a 1280x720 EPG space.
			if(x == 0 && y == 0 && w == 0 && h == 0){
				nativeSetEPGSize(1280,720);
				nativeSetVideoWindow(0, 0, 1280, 720);
			}else {
				switch (StaticConst.provinceId) {
					case 13:
						if ((x == 408 && y == 94 && w == 202 && h == 203)) {
							nativeSetEPGSize(640, 530);
						} else {
							nativeSetEPGSize(1280, 720);
						}

						if ((x == 292 && y == 204 && w == 674 && h == 369)) {
							nativeSetVideoWindow(x, y + 3, w, h);
						} else {
							// Any other rectangle is moved up and left, so 100,100,400,300 becomes
							// 87,95,400,300; the one rectangle 292,204,674,369 is instead moved
							// down 3.
							nativeSetVideoWindow(x - 13, y - 5, w, h);
						}
						break;
					case 12:
						if ((x == 237 && y == 190 && w == 590 && h == 342) || (x == 237 && y == 83 && w == 590 && h == 332) || (x == 287 && y == 61 && w == 520 && h == 418) || (x == 521 && y == 31 && w == 677 && h == 604)
								|| (x == 237 && y == 190 && w == 590 && h == 342) || (x == 73 && y == 212 && w == 467 && h == 262) || (x == 73 && y == 170 && w == 657 && h == 371)
								|| (x == 71 && y == 131 && w == 658 && h == 370) || (x == 785 && y == 176 && w == 428 && h == 208)|| (x == 625 && y == 122 && w == 587 && h == 332)
								|| (x == 210 && y == 140 && w == 420 && h == 240)|| (x == 539 && y == 170 && w == 676 && h == 386)|| (x == 233 && y == 78 && w == 584 && h == 440)
								|| (x == 20 && y == 345 && w == 410 && h == 256)|| (x == 200 && y == 140 && w == 440 && h == 240)|| (x == 77 && y == 57 && w == 730 && h == 419)
								|| (x == 385 && y == 133 && w == 541 && h == 304) || (x == 328 && y == 81 && w == 591 && h == 333) || (x == 68 && y == 168 && w == 589 && h == 332)
								|| (x == 20 && y == 345 && w == 410 && h == 250) || (x == 93 && y == 192 && w == 640 && h == 364)) {
							// The listed rectangles are in 1280x720 space; any other rectangle is
							// taken as 640x530.
							nativeSetEPGSize(1280, 720);
						} else {
							nativeSetEPGSize(640, 530);
						}
						// Every rectangle for provinceId 12 is moved 8 up and 8 left, so 237,190
						// becomes 229,182.
						nativeSetVideoWindow(x-8, y-8, w, h);
						break;
					case 21:
						if((x == 260 && y == 70 && w == 368 && h == 273)){
							nativeSetEPGSize(640,530);
						}else{
							nativeSetEPGSize(1280,720);
						}
						nativeSetVideoWindow(x, y, w, h);
						break;
					default:
						nativeSetEPGSize(1280,720);
						nativeSetVideoWindow(x, y, w, h);
						break;
				}
			}
			// Message 39321 is sent before nativePrePlay and nativePlay start the stream.
			mHandler.sendEmptyMessage(39321);
			nativePrePlay();
			nativePlay();
		}
	}

	/**
	 * State and isBeginning are reset even when notPlayer skips nativeStop, so isPlayState reports
	 * false either way.
	 */
	public void stopPlayback() {
		AppUtils.debugLog("end");
		isBeginning = false;
		mCurrentState = STATE_IDLE;
		if(!StaticConst.notPlayer){
			nativeStop();
		}
	}

	public Boolean isPaused() {
		AppUtils.debugLog(TAG, "isPaused:" + mCurrentState);
		if (mCurrentState == STATE_PAUSED) {
			return true;
		} else {
			return false;
		}
	}
	public int getCurrentState() {
		return mCurrentState;
	}

	/**
	 * Calls nativeDestory directly, while playDestory does so only when notPlayer is false.
	 */
	public void localDestory() {
		AppUtils.debugLog(TAG, "localDestory");
		nativeDestory();
	}

	public void playDestory() {
		AppUtils.debugLog(TAG, "playDestory" + mCurrentState);
		if(!StaticConst.notPlayer){
			nativeDestory();
		}
	}

	/**
	 * The fallback string is used for every state without a case; it reads Stoped for provinceId
	 * 14 and no elsewhere. In STATE_FF with mScale 4 the result is Trickmode with Speed 4x.
	 */
	public String getPlaybackMode(){
		AppUtils.debugLog(TAG, "getPlaybackMode:" + mCurrentState);
		String playMode = StaticConst.provinceId == 14?"{\"PlayMode\":\"Stoped\",\"Speed\":\"1x\"}":"{\"PlayMode\":\"no\",\"Speed\":\"1x\"}";
		switch (mCurrentState){
			case STATE_PLAYING:
				playMode = "{\"PlayMode\":\"Normal Play\",\"Speed\":\"0x\"}";
				break;
			case STATE_PAUSED:
				playMode = "{\"PlayMode\":\"Pause\",\"Speed\":\"0x\"}";
				break;
			case STATE_FF:
				playMode = "{\"PlayMode\":\"Trickmode\",\"Speed\":\""+mScale+"x\"}";
				break;
		}
		return playMode;
	}

	/**
	 * Only provinceId 14 leaves the channel here; for other provinces the method only logs.
	 */
	public void liveLeavelChannel(){
		AppUtils.debugLog(TAG, "");
		switch (StaticConst.provinceId){
			case 14:
				nativeLeaveChannel();
				break;
		}

	}

	/**
	 * Static native entry points take no instance, so all views drive the same native player
	 * through them.
	 */
	private static native int nativeCreate();
	private static native int nativeCreateSurface(Surface sur, int width, int height);

	private static native long nativeSetLive(int islive);
	private static native boolean nativeLeaveChannel();

	private static native void nativeSetServInfo(int area,int platform);

	private static native void nativeInitSubtitle();

	private static native void nativeSwitchSubtitle(int index);

	private static native boolean nativeDestory();

	private static native boolean nativeStop();

	private static native boolean nativeStopFast();

	private static native boolean nativeSeek(long msec);

	private static native boolean nativeFast(int speed);

	private static native int nativeInit(String url);

	private static native boolean nativePause();

	private static native boolean nativeResume();

	private static native boolean nativePlay();

	private static native boolean nativePrePlay();

	private static native int nativeSetVideoWindow(int x, int y, int w, int h);

	private static native void nativeSetEPGSize(int w, int h);

	private static native void nativeSetUISize(int w, int h);

	private static native void nativeGetVideoPixels();

	private static native boolean nativeSetAudioBalance(int balance);

	private static native int nativeGetAudioBalance();

	private static native boolean nativeSetVolume(int volume);

	private static native int nativeGetVolume();

	private static native long nativeGetCurrentPlayTime();

	private static native long nativeGetDuration();

	private static native boolean nativeDelete();

	private static native boolean nativeIsSoftFit();

	private static native int nativeGetPlayMode();

	private static native boolean nativeSetRatio(int n);

	private static native void nativeSetDuration(int n);

	private static native int nativeVideoHide();

	private static native int nativeVideoShow();

}
