// Stand-in for the box's native IPTV player (tv.danmaku.ijk BmIptvPlayer, a device): keeps the stream state, reports it to its listeners.
package tv.danmaku.ijk.media.player.media;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BmIptvPlayer {
    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    // Status as the callers read it: 0 nothing open, above 0 a stream is open.
    private static final int STATUS_STOPPED = 0;
    private static final int STATUS_PLAYING = 4;
    private static final int STATUS_PAUSED = 5;
    private static final int STATUS_TRICK = 24;

    private static final int MEDIA_INFO_PLAYING_START = 3;
    private static final int MEDIA_INFO_STATE_CHANGED = 704;

    public boolean isLive;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private Runnable mOnComplete;
    private String mUrl;
    private int mStatus = STATUS_STOPPED;
    private int mSpeed = 1;
    private long mNtpTimeDifference;
    private long mLiveStartTime;
    // Position (ms into a VOD, seconds since 1970 for live) at the wall clock time mPositionTime.
    private long mPosition;
    private long mPositionTime;

    public BmIptvPlayer(Activity activity) {
    }

    public BmIptvPlayer onInfo(OnInfoListener listener) {
        mOnInfoListener = listener;
        return this;
    }

    public BmIptvPlayer onError(OnErrorListener listener) {
        mOnErrorListener = listener;
        return this;
    }

    public BmIptvPlayer onComplete(Runnable complete) {
        mOnComplete = complete;
        return this;
    }

    public void live(boolean live, int provinceId, int platformType, long ntpTimeDifference) {
        isLive = live;
        mNtpTimeDifference = ntpTimeDifference;
    }

    // TCP or UDP first for the stream: no network stream is opened here.
    public void firstTcp(boolean tcp) {
    }

    // Where the next live play starts (seconds since 1970).
    public void livestarttime(long time) {
        mLiveStartTime = time;
    }

    public void play(String url) {
        mUrl = url;
        mSpeed = 1;
        if (TextUtils.isEmpty(url)) {
            mStatus = STATUS_STOPPED;
            error(1, -1004);
            return;
        }
        setPosition(isLive ? (mLiveStartTime > 0 ? mLiveStartTime : livePoint()) : 0);
        mLiveStartTime = 0;
        mStatus = STATUS_PLAYING;
        info(MEDIA_INFO_PLAYING_START, 0);
    }

    public void stop() {
        setPosition(getCurrentPosition());
        mStatus = STATUS_STOPPED;
        mSpeed = 1;
    }

    public void pause() {
        if (mStatus == STATUS_PLAYING || mStatus == STATUS_TRICK) {
            setPosition(getCurrentPosition());
            mSpeed = 1;
            mStatus = STATUS_PAUSED;
            info(MEDIA_INFO_STATE_CHANGED, STATUS_PAUSED);
        }
    }

    public void start() {
        if (mStatus == STATUS_PAUSED || mStatus == STATUS_TRICK) {
            setPosition(getCurrentPosition());
            mSpeed = 1;
            mStatus = STATUS_PLAYING;
            info(MEDIA_INFO_STATE_CHANGED, STATUS_PLAYING);
        }
    }

    public void resume() {
        start();
    }

    // -2 on a live stream: back to the live point.
    public void seekTo(long position) {
        if (isLive && position == -2) {
            goEnd();
            return;
        }
        setPosition(position);
    }

    // Trick play at speed x2..x128 forward, -2..-128 backward; reported as 704 with 10..16 / 17..23.
    public void playfast(int speed) {
        if (mStatus == STATUS_STOPPED) {
            return;
        }
        if (speed == 1) {
            start();
            return;
        }
        setPosition(getCurrentPosition());
        mSpeed = speed;
        mStatus = STATUS_TRICK;
        int scale = Math.abs(speed);
        if (scale >= 2 && scale <= 128 && Integer.bitCount(scale) == 1) {
            info(MEDIA_INFO_STATE_CHANGED, (speed > 0 ? 9 : 16) + Integer.numberOfTrailingZeros(scale));
        }
    }

    // The start of a live stream is not known here: live stays where it is.
    public void goStart() {
        setPosition(isLive ? getCurrentPosition() : 0);
        normalSpeed();
    }

    public void goEnd() {
        setPosition(isLive ? livePoint() : getDuration());
        normalSpeed();
    }

    public String getPlayURL() {
        return mUrl;
    }

    public int getCurrentStatus() {
        return mStatus;
    }

    public boolean isPlaying() {
        return mStatus == STATUS_PLAYING || mStatus == STATUS_TRICK;
    }

    public long getCurrentPosition() {
        if (!isPlaying()) {
            return mPosition;
        }
        long elapsed = (System.currentTimeMillis() - mPositionTime) * mSpeed;
        long position = mPosition + (isLive ? elapsed / 1000 : elapsed);
        return position < 0 ? 0 : position;
    }

    // No media is decoded here, so no duration is known.
    public long getDuration() {
        return 0;
    }

    public String getVersion() {
        return "stand-in";
    }

    // The video surface: nothing is drawn here.
    public void setVideoSize(int left, int top, int width, int height) {
    }

    public void setVideoSizeFull() {
    }

    public void setSHOWHubView() {
    }

    public void setHIDHubView() {
    }

    public void clearVideoSurfaceView() {
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        start();
    }

    public void onDestroy() {
        stop();
    }

    public boolean onBackPressed() {
        return false;
    }

    private long livePoint() {
        return (System.currentTimeMillis() + mNtpTimeDifference) / 1000;
    }

    private void setPosition(long position) {
        mPosition = position;
        mPositionTime = System.currentTimeMillis();
    }

    private void normalSpeed() {
        mSpeed = 1;
        if (mStatus != STATUS_STOPPED) {
            mStatus = STATUS_PLAYING;
        }
    }

    // As the box's player does, reports come on the main thread.
    private void info(final int what, final int extra) {
        final OnInfoListener listener = mOnInfoListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInfo(what, extra);
            }
        });
    }

    private void error(final int what, final int extra) {
        final OnErrorListener listener = mOnErrorListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(what, extra);
            }
        });
    }
}
