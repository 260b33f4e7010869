/*
 * Bridges a web page to a native IPTV player (mPlayer) and an HLS video view (mHLSVideo); each
 * public method marked @JavascriptInterface can be called from page script. Most page calls become
 * Handler messages on mmHandler, some carrying a Bundle (display area, channel id, media URL,
 * playByTime JSON), and the rest call the player or view directly. Player info callbacks go
 * through statusChange, which records mStatus and writes a JSON event into StaticConst.MediaEvent
 * before posting message 16386. Behaviour branches on StaticConst.provinceId and platformType. The
 * flags jionChannelFlag, flagPlay/gotoStop and fastState/fastScale carry state between page calls
 * and later player callbacks.
 */
package com.sybelio.iptv.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.playUtil.IPTVVideoView;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.util.IptvHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.chromium.content.browser.JavascriptInterface;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.media.BmIptvPlayer;

public class BMIptvMediaPlayerModel {
    private Context mContext;
    /**
     * Receives every command message built here; only setVideoDisplayArea and joinChannel check it
     * for null before use.
     */
    private Handler mmHandler;
    public  String TAG = "BMIptvMediaPlayerModel";
    /**
     * Copied from StaticConst.provinceId once, in the constructor, so later changes to provinceId
     * are not seen here; most branches read StaticConst.provinceId directly and only a few use
     * this copy.
     */
    public int mProvince = 0;

    public BmIptvPlayer mPlayer;
    public IPTVVideoView mHLSVideo = null;
    /**
     * Last status code passed to statusChange, or -1 after leave/stop paths; getPlayMode maps 4, 5
     * and 24 to named modes and reports every other value as stopped.
     */
    public int mStatus = -1;
    /**
     * Rate carried by the most recent status-24 event; statusChange resets it to 1 on status 25
     * and 10004.
     */
    public int mScale = 1;
    private static int SingleOrPlaylistMode;
    private static int MuteUIFlag;
    private static int mNativeUIFlag;
    private static int mChannelNoUIFlag;
    private static int mAllowTrickmodeFlag;
    /**
     * Static, so it is shared by every instance; -1 means no channel, which also lets joinChannel
     * skip its busy check.
     */
    private static int ChannelNum;
    /**
     * fastState is true from a fastForward/fastRewind call until status 4 or 24 arrives; while it
     * is true, later calls only update fastScale, which statusChange re-applies on status 24.
     */
    public boolean fastState = false;
    public int fastScale = 1;
    /**
     * gotoStop defers a stop: stop/leaveChannel set it when a play request is still pending
     * (flagPlay), and statusChange(4) performs the stop once playback is reported.
     */
    public Boolean gotoStop = false;
    public Boolean flagPlay = false;
    int videoDisplayModel = 0;
    boolean staticFrameChange = false;
    String mCurrURL = "";
    int randomFlag = -1;
    /**
     * False while a channel join is in flight; joinChannel refuses new joins until a playing or
     * error callback, stop, release or init sets it back to true.
     */
    boolean jionChannelFlag = true;

    //Player info listener
    public BmIptvPlayer.OnInfoListener mOnInfoListener = new BmIptvPlayer.OnInfoListener() {
        // Turns raw player info codes into status codes for statusChange: 3 and 702 become 4, 701
        // becomes 8 (recorded without an event), 10004 passes through, and 704 is decoded further
        // from extra. Codes not listed are ignored.
        @Override
        public void onInfo(int what,int extra){
            switch (what){
                // A live stream reaching this code means the pending join finished, so new
                // joinChannel calls are accepted again.
                case 3:
                    if(mPlayer.isLive){
                        jionChannelFlag = true;
                    }
                    statusChange(4,0);
                    break;

                case 10004:
                    statusChange(10004,0);
                    break;

                case 701:
                    statusChange(8,0);
                    break;

                case 702:
                    statusChange(4,0);
                    break;

                //BmIptv media info process
                case 704:
                    // Extras 10 to 16 yield forward rates 2, 4 ... 128 and extras 17 to 23 the
                    // negative rates -2 ... -128, each sent as status 24; for example extra 12
                    // gives statusChange(24, 8). Extras 3 to 6 and 25 pass through unchanged, and
                    // any other extra is dropped.
                    switch (extra) {
                        case 3:
                            statusChange(3,0);
                            break;

                        case 4:
                            statusChange(4,0);
                            break;

                        case 5:
                            statusChange(5,0);
                            break;

                        case 6:
                            statusChange(6,0);
                            break;

                        case 10:
                            statusChange(24,2);
                            break;

                        case 11:
                            statusChange(24,4);
                            break;

                        case 12:
                            statusChange(24,8);
                            break;
                        case 13:
                            statusChange(24,16);
                            break;

                        case 14:
                            statusChange(24,32);
                            break;

                        case 15:
                            statusChange(24,64);
                            break;

                        case 16:
                            statusChange(24,128);
                            break;

                        case 17:
                            statusChange(24,-2);
                            break;

                        case 18:
                            statusChange(24,-4);
                            break;

                        case 19:
                            statusChange(24,-8);
                            break;
                        case 20:
                            statusChange(24,-16);
                            break;

                        case 21:
                            statusChange(24,-32);
                            break;

                        case 22:
                            statusChange(24,-64);
                            break;

                        case 23:
                            statusChange(24,-128);
                            break;

                        case 25:
                            statusChange(25,0);
                            break;
                    }
                    break;
            }

        }
    };

    /**
     * Stores the mode and posts message 37120 with it under "Mode"; the mode is not applied here.
     */
    @JavascriptInterface
    public void setVideoDisplayMode(int mode){
        videoDisplayModel = mode;
        AppUtils.debugLog(TAG, "setVideoDisplayMode :"+mode);
        AppUtils.debugLog(TAG, "setVideoDisplayMode:"+mode);
        Bundle bundle = new Bundle();

        bundle.putInt("Mode", mode);

        Message msg = new Message();
        msg.what = 37120;
        msg.setData(bundle);
        mmHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public int getNativePlayerInstanceID(){
        AppUtils.debugLog(TAG, "getNativePlayerInstanceID");
        return 0;
    }


    @JavascriptInterface
    public void setNativeUIFlag(int flag){
        AppUtils.debugLog(TAG, "setNativeUIFlag :"+flag);

    }

    @JavascriptInterface
    public int getVolume(){
        AppUtils.debugLog(TAG, "getVolume ");
        int volume = 20;
        return volume;
    }

    @JavascriptInterface
    public void setVolume(int volume){
        AppUtils.debugLog(TAG, "setVolume :"+volume);

    }

    @JavascriptInterface
    public void setMuteUIFlag(int flag){
        AppUtils.debugLog(TAG, "setMuteUIFlag :"+flag);

    }

    @JavascriptInterface
    public void setAudioVolumeUIFlag(int flag){
        AppUtils.debugLog(TAG, "setAudioVolumeUIFlag :"+flag);

    }

    @JavascriptInterface
    public void setAudioTrackUIFlag(int flag){
        AppUtils.debugLog(TAG, "setAudioTrackUIFlag :"+flag);

    }

    @JavascriptInterface
    public void setProgressBarUIFlag(int flag){
        AppUtils.debugLog(TAG, "setProgressBarUIFlag :"+flag);
    }

    @JavascriptInterface
    public void setChannelNoUIFlag(int flag){
        AppUtils.debugLog(TAG, "setChannelNoUIFlag :"+flag);
    }

    @JavascriptInterface
    public void setMuteFlag(int flag){
        AppUtils.debugLog(TAG, "setMuteFlag :"+flag);
    }

    @JavascriptInterface
    public void setAllowTrickmodeFlag(int flag){
        AppUtils.debugLog(TAG, "setAllowTrickmodeFlag :"+flag);
        mAllowTrickmodeFlag = flag;
    }

    /**
     * Posts message 37121 with the rectangle, shifted for province 14 (the constructor-time
     * mProvince). Example on province 14: (100, 50, 640, 360) becomes left 99, top 40, width 640,
     * height 371 on platform types 0 or 4, and left 96, top 48, width 643, height 366 on any other
     * platform type. Other provinces pass the values through unchanged.
     */
    @JavascriptInterface
    public void setVideoDisplayArea(int x, int y, int lenght, int heigh){
        int left = x;
        int width = lenght;
        int top = y;
        int height = heigh;
        AppUtils.debugLog(TAG, "setVideoDisplayArea :"+x+"y;"+y+"lenght;"+lenght+"heigh"+heigh);
        // Returns before any adjustment or message when no handler was supplied.
        if (null==mmHandler)
            return;

        AppUtils.debugLog("left:" + x + " top:" + y + " width:" + lenght + " height:" + heigh);
        if (mProvince == 14) {

            if (!(StaticConst.platformType == 0 || StaticConst.platformType == 4)) {
                left = x - 4;
                top = y - 2;
                width = lenght + 3;
                height = heigh + 6;
            } else {
                left = x - 1;
                top = y - 10;
                width = lenght;
                height = heigh + 11;
            }
        }
        Bundle bundle = new Bundle();

        bundle.putInt("Left", left);
        bundle.putInt("Top", top);
        bundle.putInt("Width", width);
        bundle.putInt("Height", height);

        Message msg = new Message();
        msg.what = 37121;
        msg.setData(bundle);
        mmHandler.sendMessage(msg);
    }

    //Player error listener
    public BmIptvPlayer.OnErrorListener mOnErrorListener = new BmIptvPlayer.OnErrorListener(){
        // Only re-enables joins for live streams; the error codes are not inspected or passed on
        // as a status.
        @Override
        public void onError(int what,int extra){
            AppUtils.debugLog(TAG, "");
            if(mPlayer.isLive){
                jionChannelFlag = true;
            }

        }
    };

    //Play to end
    @JavascriptInterface
    public void gotoEnd() {
        // For the HLS view, or a VOD player, seeks 15 seconds before the end (a 600000 ms duration
        // seeks to 585000). For a live player it posts 39321 and seeks to -2, except on province
        // 22. Message 37141 is posted in every case, even when neither branch ran.
        AppUtils.debugLog(TAG, "gotoEnd:"+mProvince+":"+mPlayer.isLive);
        if (mCurrURL.startsWith("http://") && StaticConst.HLSformMediaplay
                && (StaticConst.provinceId == 1000 || StaticConst.provinceId == 1001)) {
            mHLSVideo.seekTo(mHLSVideo.getDuration() - 15 * 1000);
        }else if (null != mPlayer) {
            if (mPlayer.isLive) {
                mmHandler.sendEmptyMessage(39321);
                if (StaticConst.provinceId != 22)
                    mPlayer.seekTo(-2);
            }else {
                AppUtils.debugLog(TAG, ""+mPlayer.getDuration());
                mPlayer.seekTo(mPlayer.getDuration() - 15 * 1000);
            }
        }
        mmHandler.sendEmptyMessage(37141);

    }

    //Play from the beginning
    @JavascriptInterface
    public void gotoStart() {
        // Seeks the HLS view or the player to 0, then always posts 37140.
        AppUtils.debugLog(TAG, "gotoStart:"+mProvince);
        if (mCurrURL.startsWith("http://") && StaticConst.HLSformMediaplay
                && (StaticConst.provinceId == 1000 || StaticConst.provinceId == 1001)) {
            mHLSVideo.seekTo(0);
        } else if (null != mPlayer) {
            mPlayer.seekTo(0);
        }
        mmHandler.sendEmptyMessage(37140);
    }

    @JavascriptInterface
    public void refreshVideoDisplay(){
        AppUtils.debugLog(TAG, "refreshVideoDisplay :");
        mmHandler.sendEmptyMessage(37122);
    }

    /**
     * Returns 0 both when the join is accepted and when it is refused because an earlier join is
     * still pending (flag false and a channel already set); it returns 1 only for the province-21
     * channel exclusions and when there is no handler. The channel string goes through
     * Integer.parseInt, so non-numeric input throws NumberFormatException.
     */
    @JavascriptInterface
    public int joinChannel(String joinChanne) {
        AppUtils.debugLog(TAG, joinChanne + ":change:" +ChannelNum+":"+jionChannelFlag);
        if (!jionChannelFlag && ChannelNum != -1) {
            return 0;
        }
        jionChannelFlag = false;
        ChannelNum = Integer.parseInt(joinChanne);

        // On province 21 these channel numbers are recorded but not joined; the flag is restored
        // so the next join is accepted.
        if (StaticConst.provinceId == 21 && (ChannelNum == 716 || ChannelNum == 711 ||ChannelNum == 712 || ChannelNum == 713 || ChannelNum == 714 || ChannelNum == 715)) {
            jionChannelFlag = true;
            return 1;
        }

        if (null==mmHandler)
            return 1;
        // Province 22 posts 37127 ahead of the join message.
        if (StaticConst.provinceId == 22) {
            mmHandler.sendEmptyMessage(37127);
        }
        staticFrameChange = true;
        AppUtils.debugLog(TAG, joinChanne + ":change:" +ChannelNum);
        Bundle bundle = new Bundle();
        bundle.putInt("ChannelId", ChannelNum);
        Message msg = new Message();
        msg.what = 37125;
        msg.setData(bundle);
        mCurrURL = "IGMP";
        mmHandler.sendMessage(msg);

        // Province 42 reports a mode change with service_type 0 through MediaEvent and 16386;
        // every other province posts 39321. The same split recurs in leaveChannel, stop,
        // releaseMediaPlayer, pause and fastRewind.
        if (StaticConst.provinceId == 42){
            StaticConst.MediaEvent = "{\"type\":\"EVENT_PLTVMODE_CHANGE\",\"instance_id\":1,\"service_type\":\""+0+"\"}";
            mmHandler.sendEmptyMessage(16386);

        }else {
            mmHandler.sendEmptyMessage(39321);
        }
        // Marks a pending play so a stop requested before status 4 can be deferred through
        // gotoStop.
        flagPlay = true;
        return 0;
    }

    @JavascriptInterface
    public int leaveChannel() {
        // Province 21 stops right away only when no join is pending; provinces not listed in the
        // chain below only get the final message.
        AppUtils.debugLog(TAG, "leaveChannel:"+jionChannelFlag+":"+StaticConst.provinceId);
        if (StaticConst.provinceId == 21 && jionChannelFlag) {
            mPlayer.stop();
            mmHandler.sendEmptyMessage(37127);
        }
        // Provinces 37 and 12 clear the channel, defer the stop if a play is still pending, and
        // stop at once only when no join is in flight.
        if (StaticConst.provinceId == 37){
            ChannelNum = -1;
            mStatus = -1;
            if (flagPlay) {
                gotoStop = true;
            }
            if (jionChannelFlag) {
                mPlayer.stop();
                mmHandler.sendEmptyMessage(37127);
            }
        }else
            if (StaticConst.provinceId == 12){
                ChannelNum = -1;
                mStatus = -1;
                if (flagPlay) {
                    gotoStop = true;
                }
                if (jionChannelFlag) {
                    mPlayer.stop();
                    mmHandler.sendEmptyMessage(37127);
                }
            }else
                if (StaticConst.provinceId == 52){
                    ChannelNum = -1;
                    mStatus = -1;
                    mPlayer.stop();
                    if (jionChannelFlag) {
                        mmHandler.sendEmptyMessage(37127);
                    }
                }else
                    if (StaticConst.provinceId == 14){
                        AppUtils.debugLog(TAG, "leaveChannel："+jionChannelFlag);
                        if (jionChannelFlag)
                            mmHandler.sendEmptyMessage(37127);
                        mmHandler.sendEmptyMessage(39321);
                    }

        if (StaticConst.provinceId == 42){
            StaticConst.MediaEvent = "{\"type\":\"EVENT_PLTVMODE_CHANGE\",\"instance_id\":1,\"service_type\":\""+0+"\"}";
            mmHandler.sendEmptyMessage(16386);
        }else {
            mmHandler.sendEmptyMessage(39321);
        }
        // Applies to every province, so getPlayMode reports stopped afterwards.
        mStatus = -1;
        return 0;
    }

    /**
     * Province 42 resets and stops, then reports service_type 0; every other province posts 39321
     * first. Then 37 on platform 0 stops only when no join is pending and keeps the channel, 37 on
     * other platforms resets and stops, 21 on platform 1 stops only VOD but still posts 37127, and
     * 21 on other platforms, 14, 22 and 12 reset, stop and re-enable joins. Province 12 also sets
     * gotoStop when a play is pending. Any other province gets only the 39321 message, and the
     * player is not stopped.
     */
    @JavascriptInterface
    public void stop(){
        AppUtils.debugLog(TAG, "stop");
        if (StaticConst.provinceId == 42){
            ChannelNum = -1;
            mStatus = -1;
            mmHandler.sendEmptyMessage(37127);
            mPlayer.stop();
            jionChannelFlag = true;
            StaticConst.MediaEvent = "{\"type\":\"EVENT_PLTVMODE_CHANGE\",\"instance_id\":1,\"service_type\":\""+0+"\"}";
            mmHandler.sendEmptyMessage(16386);
        }else {
            mmHandler.sendEmptyMessage(39321);
        }
        if (StaticConst.provinceId == 37) {
            if (StaticConst.platformType == 0) {
                if (jionChannelFlag) {
                    mPlayer.stop();
                    mmHandler.sendEmptyMessage(37127);
                }
            } else {
                ChannelNum = -1;
                mStatus = -1;
                mmHandler.sendEmptyMessage(37127);
                mPlayer.stop();
            }
        }else
            if (StaticConst.provinceId == 21) {
                if (StaticConst.platformType == 1) {
                    if (!mPlayer.isLive) {
                        mPlayer.stop();
                    }
                    mmHandler.sendEmptyMessage(37127);
                }else {
                    ChannelNum = -1;
                    mStatus = -1;
                    mmHandler.sendEmptyMessage(37127);
                    mPlayer.stop();
                    jionChannelFlag = true;
                }
            }else
                if (StaticConst.provinceId == 14){
                    ChannelNum = -1;
                    mStatus = -1;
                    mmHandler.sendEmptyMessage(37127);
                    mPlayer.stop();
                    jionChannelFlag = true;
                }else
                    if (StaticConst.provinceId == 22){
                        AppUtils.debugLog(TAG, "22:stop");
                        ChannelNum = -1;
                        mStatus = -1;
                        mmHandler.sendEmptyMessage(37127);
                        mPlayer.stop();
                        jionChannelFlag = true;
                    }else
                        if (StaticConst.provinceId == 12){
                            AppUtils.debugLog(TAG, "12:stop");
                            ChannelNum = -1;
                            mStatus = -1;
                            if (flagPlay) {
                                gotoStop = true;
                            }
                            mmHandler.sendEmptyMessage(37127);
                            mPlayer.stop();
                            jionChannelFlag = true;
                        }


    }

    @JavascriptInterface
    public void set(String value){
        AppUtils.debugLog(TAG, value+":");
    }

    /**
     * Posts 37124 and marks a pending play for the deferred-stop logic.
     */
    @JavascriptInterface
    public void playFromStart(){
        AppUtils.debugLog(TAG, "playFromStart");
        mmHandler.sendEmptyMessage(37124);
        flagPlay = true;
    }

    /**
     * Province 21 always reports 1; otherwise the static mNativeUIFlag is returned.
     */
    @JavascriptInterface
    public int getNativeUIFlag(){
        AppUtils.debugLog(TAG, "getNativeUIFlag:"+mNativeUIFlag);
        if (StaticConst.provinceId == 21)
            return 1;
        return mNativeUIFlag;
    }

    /**
     * Province 14 always reports -1, whatever channel was joined.
     */
    @JavascriptInterface
    public int getChannelNum(){
        AppUtils.debugLog(TAG, "getChannelNum");
        if (StaticConst.provinceId == 14) {
            return -1;
        }else {
            return ChannelNum;
        }
    }

    @JavascriptInterface
    public int getChannelNoUIFlag(){
        AppUtils.debugLog(TAG, "getChannelNoUIFlag:"+mChannelNoUIFlag);
        return mChannelNoUIFlag;
    }

    /**
     * The JSON is built by concatenation, with timestamp inserted unquoted, so the caller must
     * pass valid JSON text: playByTime(1, "3600", 2) gives
     * {"action":"playByTime","type":1,"timestamp":3600,"speed":2}. It is posted as 37129 under
     * "playByTime", followed by 39320 except on provinces 42 and 52.
     */
    @JavascriptInterface
    public void playByTime(int type,String timestamp,int speed){
        AppUtils.debugLog(TAG, "playByTime");
        String json="{"+"\"action\":\""+"playByTime"+"\"," + "\"type\":"+type + "," + "\"timestamp\":" + timestamp + "," + "\"speed\":" + speed+"}";
        AppUtils.debugLog(TAG, "playByTime:"+json);

        Bundle bundle = new Bundle();
        bundle.putString("playByTime", json);

        Message msg = new Message();
        msg.what = 37129;
        msg.setData(bundle);
        mmHandler.sendMessage(msg);
        if (StaticConst.provinceId != 42 && StaticConst.provinceId != 52)
            mmHandler.sendEmptyMessage(39320);
        flagPlay = true;
    }

    /**
     * The else-if reads as (not 52 and not 21) or not live or not trick mode, so the seek branch
     * runs only for a live stream in status 24 on province 52 or 21. That branch seeks to the
     * current absolute time in seconds; province 21 also subtracts 28800 s (eight hours), so
     * 1514764800000 ms becomes 1514736000.
     */
    @JavascriptInterface
    public void resume(){
        AppUtils.debugLog(TAG, "resume");
        if(mCurrURL.startsWith("http://")&& StaticConst.HLSformMediaplay && StaticConst.provinceId == 42){
            mHLSVideo.resume();
        }else if (StaticConst.provinceId != 52 && StaticConst.provinceId != 21 || !mPlayer.isLive || mStatus != 24) {
                mPlayer.start();
        } else {
            long timeL = Long.valueOf(getCurrentTime(true));
            if (StaticConst.provinceId == 21) {
                mPlayer.seekTo(timeL / 1000 - 28800);
            } else {
                mPlayer.seekTo(timeL / 1000);
            }
        }
    }

    /**
     * instanceId is ignored. Province 21 on platform 1 stops VOD only; the constructor-time
     * province 14 sets status 0, stops and posts 37127. Joins are re-enabled for every province
     * before the final mode message.
     */
    @JavascriptInterface
    public void releaseMediaPlayer( int instanceId){
        AppUtils.debugLog(TAG, "releaseMediaPlayer");
        if (StaticConst.provinceId == 21 && StaticConst.platformType == 1 && !mPlayer.isLive) {
            mPlayer.stop();
        }
        if (mProvince == 14){
            mStatus = 0;
            mPlayer.stop();
            mmHandler.sendEmptyMessage(37127);
        }
        jionChannelFlag = true;
        if (StaticConst.provinceId == 42) {
            StaticConst.MediaEvent = "{\"type\":\"EVENT_PLTVMODE_CHANGE\",\"instance_id\":1,\"service_type\":\""+0+"\"}";
            mmHandler.sendEmptyMessage(16386);
        }else {
            mmHandler.sendEmptyMessage(39321);
        }
    }

    @JavascriptInterface
    public void pause(){
        AppUtils.debugLog(TAG, "pause");
        if (StaticConst.provinceId == 42) {
            StaticConst.MediaEvent = "{\"type\":\"EVENT_PLTVMODE_CHANGE\",\"instance_id\":1,\"service_type\":\""+1+"\"}";
            mmHandler.sendEmptyMessage(16386);
        }else {
            mmHandler.sendEmptyMessage(39320);
        }
        if (StaticConst.provinceId == 1000 || StaticConst.provinceId == 1001) {
            if(mCurrURL.startsWith("http://") && StaticConst.HLSformMediaplay)
                    mHLSVideo.pause();
            else
                mPlayer.pause();
        }else {
            mPlayer.pause();
        }
    }

    @JavascriptInterface
    public boolean CUSetConfig(){
        return true;
    }

    /**
     * Passes false, so a live stream yields a formatted wall-clock string and VOD yields whole
     * seconds of position.
     */
    @JavascriptInterface
    public String getCurrentPlayTime(){
        AppUtils.debugLog(TAG,"getCurrentPlayTime");
        String s = getCurrentTime(false);
        AppUtils.debugLog(TAG,"getCurrentPlayTime:"+s);
        return s;
    }

    /**
     * fastScale is recorded even when the call returns early, so a repeated call only changes the
     * rate that statusChange(24) applies later. On provinces 1000/1001 an HLS source gets no trick
     * play. Elsewhere a paused player (status 5) is started before playfast.
     */
    @JavascriptInterface
    public void fastForward(int scale){
        AppUtils.debugLog(TAG, "fastForward");
        AppUtils.debugLog(TAG, fastScale +":" + fastState);
        fastScale = scale;
        if (fastState)
            return;
        fastState =true;
        if (StaticConst.provinceId == 1000 || StaticConst.provinceId == 1001) {
            // HLS streams played by the video view have no trick play
            if(!mCurrURL.startsWith("http://") || !StaticConst.HLSformMediaplay){
                mPlayer.playfast(scale);
            }
        }else {
            if (mStatus == 5) {
                mPlayer.start();
            }
            mPlayer.playfast(scale);
        }
    }

    /**
     * Same flow as fastForward, except that it first posts the pause-style notice (service_type 1
     * on province 42, 39320 otherwise), and does so only on the first call before the state
     * resets.
     */
    @JavascriptInterface
    public void fastRewind(int scale){
        AppUtils.debugLog(TAG, "fastRewind");
        AppUtils.debugLog(TAG, fastScale + ":" + fastState);
        fastScale = scale;
        if (fastState)
            return;
        fastState =true;
        if (StaticConst.provinceId == 42){
            StaticConst.MediaEvent = "{\"type\":\"EVENT_PLTVMODE_CHANGE\",\"instance_id\":1,\"service_type\":\""+1+"\"}";
            mmHandler.sendEmptyMessage(16386);
        }else {
            mmHandler.sendEmptyMessage(39320);
        }
        if (StaticConst.provinceId == 1000 || StaticConst.provinceId == 1001) {
            // HLS streams played by the video view have no trick play
            if(!mCurrURL.startsWith("http://") || !StaticConst.HLSformMediaplay){
                mPlayer.playfast(scale);
            }
        }else {
            if (mStatus == 5) {
                mPlayer.start();
            }
            mPlayer.playfast(scale);
        }
    }

    @JavascriptInterface
    public void setSingleOrPlaylistMode(int mode){
        AppUtils.debugLog(TAG,"setSingleOrPlaylistMode"+mode);
        SingleOrPlaylistMode = mode;
    }

    @JavascriptInterface
    public void switchAudioChannel(){
        AppUtils.debugLog(TAG,"switchAudioChannel");
    }

    /**
     * Seconds for VOD and HLS, StaticConst.liveDuration for live; see getduration.
     */
    @JavascriptInterface
    public int getMediaDuration(){
        int duration = getduration();
        AppUtils.debugLog(TAG, "getMediaDuration:" + duration + ":" + mStatus);
        return duration;
    }

    @JavascriptInterface
    public int getMuteUIFlag() {
        AppUtils.debugLog(TAG,"getMuteUIFlag");
        return MuteUIFlag;
    }

    /**
     * Returns the JSON built by getPlayMode from mStatus and mScale.
     */
    @JavascriptInterface
    public String getPlaybackMode(){
        String s = getPlayMode();
        AppUtils.debugLog(TAG, "getPlaybackMode:"+ s);
        return s;
    }

    @JavascriptInterface
    public int getCurrentAudioChannel(){
        return 0;
    }

    @JavascriptInterface
    public int setCycleFlag(int flag){
        AppUtils.debugLog(TAG,"setCycleFlag");
        return 0;

    }

    @JavascriptInterface
    public int getMuteFlag(){
        AppUtils.debugLog(TAG,"getMuteFlag");
        return 0;
    }

    @JavascriptInterface
    public void setVideoAlpha(String alpha){
        AppUtils.debugLog(TAG,"setVideoAlpha："+alpha);
    }

    @JavascriptInterface
    public String sendVendorSpecificCommand(String param) {
        AppUtils.debugLog(TAG,"sendVendorSpecificCommand:"+param);
        return "0";
    }

    @JavascriptInterface
    public String bindNativePlayerInstance(String instance) {
        AppUtils.debugLog(TAG,"bindNativePlayerInstance:"+instance);
        return "0";
    }

    /**
     * Drops the first character, parses the rest as a JSON object and takes "mediaUrl". On a
     * JSONException (bad text or no mediaUrl) the original string is used unchanged as the URL.
     * The result is stored in mCurrURL, which decides the HLS routing, and posted as 37123 under
     * "SingleMeidaUrl".
     */
    @JavascriptInterface
    public void setSingleMedia(String media) {
        AppUtils.debugLog(TAG,"setSingleMedia" + media);

        try {
            JSONObject JSON = new JSONObject(media.substring(1, media.length()));
            media = JSON.getString("mediaUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("SingleMeidaUrl", media);
        mCurrURL = media;
        Message msg = new Message();
        msg.what = 37123;
        msg.setData(bundle);
        mmHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setRandomFlag(int flag){
        AppUtils.debugLog(TAG, "setRandomFlag:"+flag);
    }

    @JavascriptInterface
    public int getRandomFlag() {
        AppUtils.debugLog(TAG,"setRandomFlag:");
        return randomFlag;
    }

    /**
     * Of the fourteen arguments only displayMode, h, w, x and y are used; note the order h, w, x,
     * y. It posts the same 37121 rectangle as setVideoDisplayArea but without the province-14
     * shift, clears the play/stop deferral and re-enables joins.
     */
    @JavascriptInterface
    public void initMediaPlayer(int param0,int param1, int displayMode, int h,int w,int x, int y, int param7, int param8,int param9,int param10,int param11,int param12,int param13){
        AppUtils.debugLog(TAG,"initMediaPlayer");
        Bundle bundle = new Bundle();
        bundle.putInt("Left", x);
        bundle.putInt("Top", y);
        bundle.putInt("Width", w);
        bundle.putInt("Height",h);
        gotoStop = false;
        flagPlay = false;
        videoDisplayModel = displayMode;
        Message msg = new Message();
        msg.what = 37121;
        msg.setData(bundle);
        mmHandler.sendMessage(msg);
        jionChannelFlag = true;
    }

    /**
     * Registers both listeners on the player, so a null iptvPlayer throws here; info and error
     * callbacks reach this instance only after construction.
     */
    public BMIptvMediaPlayerModel(Context context,IptvHandler mainHandler,BmIptvPlayer iptvPlayer, IPTVVideoView hlsVideo) {
        mContext = context;
        mmHandler = mainHandler;
        mProvince = StaticConst.provinceId;
        mPlayer = iptvPlayer;
        mHLSVideo = hlsVideo;
        mPlayer.onInfo(mOnInfoListener);
        mPlayer.onError(mOnErrorListener);
    }

    /**
     * For live streams, multiplies the player position by 1000 and compares it with epoch
     * milliseconds; VOD and the HLS view yield whole seconds of position. With getAbsoluteTime,
     * the live branches of the listed provinces return raw milliseconds; otherwise the time is
     * formatted. Platform types other than 0 and 1, or a null player, leave "0".
     */
    public String getCurrentTime(boolean getAbsoluteTime) {
        String sCurrent = "0";
        // flagCurrent goes false when the device clock is before the threshold below; the live
        // branches then add StaticConst.NTPTimeDifference to the clock.
        boolean flagCurrent = true;

        // 2018-01-01 00:00 (UTC+8); earlier clock values are treated as not synchronized
        if (System.currentTimeMillis() < 1514736000000L) {
            flagCurrent = false;
        }

        // If the HLS view is null, this branch falls through to return "0".
        if (mCurrURL.startsWith("http://") && StaticConst.HLSformMediaplay && (StaticConst.provinceId == 1000 || StaticConst.provinceId == 1001)) {
            if (mHLSVideo != null){
                return "" + mHLSVideo.getCurrentPosition() /1000;
            }
        }else {
            if (mPlayer != null) {
                AppUtils.debugLog(TAG,StaticConst.platformType+":"+mPlayer.isLive);
                if (StaticConst.platformType == 0) {
                    if (mPlayer.isLive) {
                        long lTime = mPlayer.getCurrentPosition() * 1000l;
                        AppUtils.debugLog(TAG,""+lTime);
                        AppUtils.debugLog(TAG,""+System.currentTimeMillis());
                        AppUtils.debugLog(TAG,flagCurrent+"："+StaticConst.provinceId);
                        AppUtils.debugLog(TAG,""+StaticConst.NTPTimeDifference);
                        // A position below the threshold gets the NTP difference; if it is still
                        // below, it becomes now minus 30 s. Positions within liveDuration seconds
                        // of now lose 8 h, and then 8 h is added to every value. Example: now
                        // 1600000000000, position 1599999990000, liveDuration 3600 gives a 10000
                        // ms gap, so the value comes back unchanged, while a position outside the
                        // window gains 28800000. Without getAbsoluteTime, control goes on to
                        // formatting.
                        if (StaticConst.provinceId == 21) {
                            long mCurrentTimeHLWPT = System.currentTimeMillis();
                            if (!flagCurrent) {
                                mCurrentTimeHLWPT = System.currentTimeMillis() + StaticConst.NTPTimeDifference;
                            }
                            if (lTime < 1514736000000L) {
                                lTime = lTime + StaticConst.NTPTimeDifference;
                            }
                            if (lTime < 1514736000000L) {
                                lTime = (mCurrentTimeHLWPT - 30000l);
                            }
                            AppUtils.debugLog(TAG,""+lTime);
                            AppUtils.debugLog(TAG,""+mCurrentTimeHLWPT);
                            AppUtils.debugLog(TAG,flagCurrent+"："+StaticConst.provinceId);
                            boolean morethanFlag = (mCurrentTimeHLWPT - lTime) < (StaticConst.liveDuration * 1000);
                            if (morethanFlag) {
                                lTime = lTime - 28800000l;
                            }
                            AppUtils.debugLog(TAG,lTime+"gongcz");
                            lTime = lTime + 28800000l;
                            if (getAbsoluteTime) {
                                return lTime + "";
                            }
                        }

                        // Same correction as province 21 without the final +8 h; with
                        // getAbsoluteTime the adjusted milliseconds are returned.
                        if (StaticConst.provinceId == 37 || StaticConst.provinceId == 52 || StaticConst.provinceId == 14 || StaticConst.provinceId == 22 || StaticConst.provinceId == 12) {
                            long mCurrentTime1 = System.currentTimeMillis();
                            if (!flagCurrent) {
                                mCurrentTime1 = System.currentTimeMillis() + StaticConst.NTPTimeDifference;
                            }
                            if (lTime < 1514736000000L) {
                                lTime = lTime + StaticConst.NTPTimeDifference;
                            }
                            if (lTime < 1514736000000L) {
                                lTime = (mCurrentTime1 - 30000l);
                            }
                            AppUtils.debugLog(TAG,""+lTime);
                            AppUtils.debugLog(TAG,""+mCurrentTime1);
                            AppUtils.debugLog(TAG,flagCurrent+"："+StaticConst.provinceId);
                            boolean morethanFlag = (mCurrentTime1 - lTime) < (StaticConst.liveDuration * 1000);
                            if (morethanFlag) {
                                lTime = lTime - 28800000l;
                            }
                            if (getAbsoluteTime) {
                                return lTime + "";
                            }
                        }
                        // lastday is measured against the raw clock before the NTP correction;
                        // positions less than 8 h behind the clock lose 8 h.
                        if (StaticConst.provinceId == 42) {
                            boolean lastday = (System.currentTimeMillis() - lTime) < (28800000l);
                            if (!flagCurrent) {
                                lTime = lTime + StaticConst.NTPTimeDifference;
                            }
                            if (lastday) {
                                lTime = lTime - 28800000l;
                            }
                        }
                        AppUtils.debugLog(TAG,""+lTime);
                        // SimpleDateFormat uses the device default time zone and locale, producing
                        // text such as "20180101 080000". The "Z" suffix is chosen by the
                        // constructor-time mProvince, not the current provinceId.
                        sCurrent = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date(lTime));
                        AppUtils.debugLog(TAG,""+sCurrent);
                        if (mProvince == 14 || mProvince == 21) {
                            sCurrent = sCurrent + "Z";
                        }
                    } else {
                        sCurrent = "" + mPlayer.getCurrentPosition() / 1000;
                    }
                }

                // A separate if, not an else, but only one of the two blocks can match a given
                // platformType.
                if (StaticConst.platformType == 1) {
                    if (mPlayer.isLive) {
                        long lTime = mPlayer.getCurrentPosition() * 1000l;
                        // Like the platform-0 correction, except that positions outside the live
                        // window are clamped to its start minus 8 h. Example: now 1600000000000,
                        // liveDuration 3600 and an old position give 1600000000000 - 3600000 -
                        // 28800000 = 1599967600000. Without getAbsoluteTime, province 12 also runs
                        // the else branch below, since it is not 14 or 21.
                        if (StaticConst.provinceId == 12) {
                            long mCurrentTime1 = System.currentTimeMillis();
                            if (!flagCurrent) {
                                mCurrentTime1 = System.currentTimeMillis() + StaticConst.NTPTimeDifference;
                            }
                            if (lTime < 1514736000000L) {
                                lTime = lTime + StaticConst.NTPTimeDifference;
                            }
                            if (lTime < 1514736000000L) {
                                lTime = (mCurrentTime1 - 30000l);
                            }
                            AppUtils.debugLog(TAG,""+lTime);
                            AppUtils.debugLog(TAG,""+mCurrentTime1);
                            AppUtils.debugLog(TAG,flagCurrent+"："+StaticConst.provinceId);
                            boolean morethanFlag = (mCurrentTime1 - lTime) < (StaticConst.liveDuration * 1000);
                            if (morethanFlag) {
                                lTime = lTime - 28800000l;
                            } else {
                                lTime = mCurrentTime1 - (StaticConst.liveDuration * 1000) - 28800000l;
                            }
                            if (getAbsoluteTime) {
                                return lTime + "";
                            }

                        }
                        if (StaticConst.provinceId == 14 || StaticConst.provinceId == 21) {
                            long mCurrentTime1 = System.currentTimeMillis();
                            if (!flagCurrent) {
                                mCurrentTime1 = System.currentTimeMillis() + StaticConst.NTPTimeDifference;
                            }
                            if (lTime < 1514736000000L) {
                                lTime = lTime + StaticConst.NTPTimeDifference;
                            }
                            if (lTime < 1514736000000L) {
                                lTime = (mCurrentTime1 - 30000l);
                            }
                            AppUtils.debugLog(TAG,""+lTime);
                            AppUtils.debugLog(TAG,""+mCurrentTime1);
                            AppUtils.debugLog(TAG,flagCurrent+"："+StaticConst.provinceId);
                            boolean morethanFlag = (mCurrentTime1 - lTime) < (StaticConst.liveDuration * 1000);
                            if (morethanFlag) {
                                lTime = lTime - 28800000l;
                            }
                            if (getAbsoluteTime) {
                                return lTime + "";
                            }
                        } else {
                            // lastday is true unless the position is at least 8 h ahead of the
                            // clock; the NTP difference is added only when the clock is also
                            // unsynchronized.
                            boolean lastday = (lTime - System.currentTimeMillis()) < (28800000l);
                            if (!flagCurrent && lastday) {
                                lTime = lTime + StaticConst.NTPTimeDifference;
                            }
                            if (getAbsoluteTime) {
                                return lTime + "";
                            }
                        }
                        AppUtils.debugLog(TAG,""+lTime);
                        // Uses "T" between date and time, for example "20180101T080000"; here the
                        // "Z" suffix follows StaticConst.provinceId.
                        sCurrent = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date(lTime)).replace(" ", "T");
                        if (StaticConst.provinceId == 14) {
                            sCurrent = sCurrent + "Z";
                        }
                    } else {
                        sCurrent = "" + mPlayer.getCurrentPosition() / 1000;
                    }
                }
            }
        }
        AppUtils.debugLog(TAG,""+sCurrent);
        return sCurrent;
    }


    /**
     * The cast binds before the division, so the player duration is truncated to int milliseconds
     * and then divided, for example 600000 giving 600. HLS durations above 20800000 ms report 0. A
     * live player reports StaticConst.liveDuration, and a missing view or player reports 0.
     */
    public int getduration(){
        if (mCurrURL.startsWith("http://") && StaticConst.HLSformMediaplay && (StaticConst.provinceId == 1000 || StaticConst.provinceId == 1001)){
            if (null != mHLSVideo) {
                AppUtils.debugLog(TAG, "" + mHLSVideo .getDuration());
                // durations above this limit are reported as unknown
                if(mHLSVideo .getDuration()>20800000){
                    return 0;
                }
                return mHLSVideo.getDuration() / 1000;
            }
        }else {
            if (null != mPlayer) {
                if (!mPlayer.isLive) {
                    return (int) mPlayer.getDuration() / 1000;
                }else{
                    return StaticConst.liveDuration;
                }
            }

        }
        return 0;
    }

    /**
     * The default case is written first, but Java still tries 4, 5 and 24 first; any other status,
     * including -1 and 8, falls to the default. A null player yields the "error" object. Trick
     * mode prints mScale, so a rate of -8 gives "-8x".
     */
    public String  getPlayMode() {
        AppUtils.debugLog(TAG, "getPlaybackMode:"+mStatus+":"+mScale);
        String PlayMode = "{\"PlayMode\":\"error\"}";
        if (null != mPlayer) {
            switch (mStatus) {
                default:
                    if (StaticConst.provinceId == 14){
                        PlayMode = "{\"PlayMode\":\"Stoped\",\"Speed\":\"" + 1 + "x\"}";
                    }else {
                        PlayMode = "{\"PlayMode\":\"no\",\"Speed\":\"" + 1 + "x\"}";
                    }
                    break;
                case 4:
                    PlayMode = "{\"PlayMode\":\"Normal Play\",\"Speed\":\"" + 1 + "x\"}";
                    break;
                case 5:
                    PlayMode = "{\"PlayMode\":\"Pause\",\"Speed\":\"" + 0 + "x\"}";
                    break;
                case 24:
                    PlayMode = "{\"PlayMode\":\"Trickmode\",\"Speed\":\"" + mScale + "x\"}";
                    break;
            }
        }
        return PlayMode;
    }

    /**
     * Statuses -1 and 8 skip the event switch but are still recorded. mStatus is written only
     * after the switch, so code inside it still sees the previous status.
     */
    private void statusChange(final int s, int scale){
        AppUtils.debugLog(TAG, s+":"+scale);
        if (s != -1 && s != 8) {
            switch (s) {
                // old_play_rate is taken from mScale before anything changes it.
                case 3:
                    StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"2\",\"new_play_rate\":\"1\",\"old_play_rate\":\""+mScale+"\"}";
                    mmHandler.sendEmptyMessage(16386);
                    break;
                // Normal play ends any trick-play request and carries out a stop that
                // stop/leaveChannel deferred while a play was pending.
                case 4:
                    StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"2\",\"new_play_rate\":\"1\"}";
                    mmHandler.sendEmptyMessage(16386);
                    fastState = false;
                    fastScale = 1;
                    if (flagPlay) {
                        flagPlay = false;
                        if (gotoStop) {
                            gotoStop = false;
                            mPlayer.stop();
                        }
                    }
                    break;
                case 5:
                    StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"1\",\"new_play_rate\":\"1\"}";
                    mmHandler.sendEmptyMessage(16386);
                    break;
                // Reports media end, posts 39321, and also calls goEnd on a live player.
                case 6:
                    StaticConst.MediaEvent = "{\"type\":\"EVENT_MEDIA_END\",\"instance_id\":1,\"media_code\":\"1\",\"entry_id\":1}";
                    mmHandler.sendEmptyMessage(16386);
                    mmHandler.sendEmptyMessage(39321);
                    if (null!=mPlayer && mPlayer.isLive){
                        mPlayer.goEnd();
                    }
                    break;
                // Re-issues a newer rate requested while fastState was true. Example:
                // fastForward(2) starts trick play, fastForward(8) then only sets fastScale to 8,
                // and when the player reports rate 2 here, 2 differs from 8 so playfast(8) is
                // sent; the later report of 8 matches and sends nothing.
                case 24:
                    mScale = scale;
                    StaticConst.MediaEvent = "{\"type\":\"EVENT_PLAYMODE_CHANGE\",\"instance_id\":1,\"new_play_mode\":\"3\",\"new_play_rate\":\""+mScale+"\"}";
                    mmHandler.sendEmptyMessage(16386);
                    AppUtils.debugLog(TAG, fastScale +":" + fastState+":" + scale);
                    fastState =false;
                    if (mScale !=fastScale && fastScale !=1){
                        mPlayer.playfast(fastScale);
                    }
                    break;
                // Province 37 replays VOD from its URL, 21 calls goStart, and 12 replays VOD or,
                // for live, records the current position with livestarttime before replaying. The
                // event takes mScale before it is reset to 1.
                case 25:
                    if (StaticConst.provinceId == 37 && !mPlayer.isLive) {
                        mPlayer.play(mPlayer.getPlayURL());
                    }
                    if (StaticConst.provinceId == 21) {
                        mPlayer.goStart();
                    }
                    if (StaticConst.provinceId == 12) {
                        if (!mPlayer.isLive) {
                            mPlayer.play(mPlayer.getPlayURL());
                        } else {
                            long currentPosition = mPlayer.getCurrentPosition();
                            mPlayer.livestarttime(currentPosition);
                            mPlayer.play(mPlayer.getPlayURL());
                        }
                    }
                    StaticConst.MediaEvent = "{\"type\":\"EVENT_MEDIA_BEGINING\",\"instance_id\":1,\"new_play_mode\":\"2\",\"new_play_rate\":\"1\",\"old_play_rate\":\"" + mScale + "\"}";
                    mScale = 1;
                    mmHandler.sendEmptyMessage(16386);
                    break;
                // Announces the start of media and resets the reported rate to 1; the status is
                // recorded as 10004, which getPlayMode shows as stopped.
                case 10004:
                    StaticConst.MediaEvent = "{\"type\":\"EVENT_MEDIA_BEGINING\",\"instance_id\":1,\"media_code\":\"1\",\"entry_id\":1}";
                    mmHandler.sendEmptyMessage(16386);
                    mScale = 1;
                    break;
            }
        }
        mStatus = s;
    }

}
