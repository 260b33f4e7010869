/*
 * Plays media through the BMIptvMediaPlayer JS object and checks the BmIptvPlayer it wraps in
 * mPlayer. The first test plays a live channel with pause, resume and trick play, then a VOD with
 * seeking, across a pause and resume of the activity. The other tests check what the model reports
 * before any media, and the time-shift rules that depend on provinceId and platformType. Each test
 * builds its own MainScreen so it can choose the channels home() loads, and tearDown closes it.
 * Settings live in static StaticConst fields, set just before the calls that read them.
 */
package com.sybelio.iptv.model;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.cache.StaticConst;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.danmaku.ijk.media.player.media.BmIptvPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackTest {
    private MainScreen page;

    @After
    public void tearDown() throws Exception {
        page.close();
    }

    @Test
    public void thePagePlaysAChannelAndAVodThroughBmIptvMediaPlayer() throws Exception {
        page = new MainScreen();
        page.home(37, 0, MainScreen.channel("5", "igmp://239.0.0.5:5000", "rtsp://127.0.0.1:554/ch5"));
        BMIptvMediaPlayerModel mp = page.js("BMIptvMediaPlayer");
        BmIptvPlayer player = mp.mPlayer;

        mp.setVideoDisplayArea(100, 50, 640, 360);
        mp.joinChannel("5");
        Box.idle();
        // The join plays the entry's rtsp URL, not its igmp one, and marks the player live.
        assertEquals("rtsp://127.0.0.1:554/ch5", player.getPlayURL());
        assertTrue(player.isLive && player.isPlaying());
        assertTrue(mp.getPlaybackMode(), mp.getPlaybackMode().contains("\"Normal Play\""));
        assertEquals(3600, mp.getMediaDuration());
        mp.pause();
        Box.idle();
        assertEquals(5, player.getCurrentStatus());
        assertTrue(mp.getPlaybackMode(), mp.getPlaybackMode().contains("\"Pause\""));
        mp.resume();
        Box.idle();
        assertEquals(4, player.getCurrentStatus());
        mp.fastForward(8);
        Box.idle();
        // Trick play is reported with a signed speed; rewinding passes -4 and shows "-4x".
        assertEquals("{\"PlayMode\":\"Trickmode\",\"Speed\":\"8x\"}", mp.getPlaybackMode());
        mp.fastRewind(-4);
        Box.idle();
        assertEquals("{\"PlayMode\":\"Trickmode\",\"Speed\":\"-4x\"}", mp.getPlaybackMode());
        mp.stop();
        Box.idle();
        assertFalse(player.isPlaying());

        // setSingleMedia takes a JSON array of media entries, and playFromStart plays the first
        // entry's mediaUrl as non-live.
        mp.setSingleMedia("[{\"mediaUrl\":\"rtsp://127.0.0.1:554/vod1.ts\",\"mediaCode\":\"v1\"}]");
        mp.playFromStart();
        Box.idle();
        assertEquals("rtsp://127.0.0.1:554/vod1.ts", player.getPlayURL());
        assertTrue(!player.isLive && player.isPlaying());
        // Seeking to "30" is read back unchanged through getCurrentPlayTime.
        mp.playByTime(1, "30", 1);
        Box.idle();
        assertEquals("30", mp.getCurrentPlayTime());

        // Pausing the activity's controller stops the player and sets MainActivity.prPlayState.
        // Resuming plays the same URL again from the same position.
        page.controller.pause();
        assertFalse(player.isPlaying());
        assertTrue(MainActivity.prPlayState);
        page.controller.resume();
        Box.idle();
        assertTrue(player.isPlaying());
        assertEquals("rtsp://127.0.0.1:554/vod1.ts", player.getPlayURL());
        assertEquals("30", mp.getCurrentPlayTime());
    }

    @Test
    public void beforeAnyMediaTheModelAnswersZeroAndHubeisModeEventsCarryTheServiceType() throws Exception {
        page = new MainScreen();
        page.home(37, 0);
        BMIptvMediaPlayerModel mp = page.js("BMIptvMediaPlayer");
        // With nothing played yet, duration is 0 and play time is "0".
        assertEquals(0, mp.getMediaDuration());
        assertEquals("0", mp.getCurrentPlayTime());

        // With provinceId 42, pause and stop write EVENT_PLTVMODE_CHANGE straight into
        // StaticConst.MediaEvent, with no idle needed: service_type is 1 after pause and 0 after
        // stop.
        StaticConst.provinceId = 42;
        String event = "{\"type\":\"EVENT_PLTVMODE_CHANGE\",\"instance_id\":1,\"service_type\":\"%d\"}";
        mp.pause();
        assertEquals(String.format(event, 1), StaticConst.MediaEvent);
        mp.stop();
        assertEquals(String.format(event, 0), StaticConst.MediaEvent);
    }

    @Test
    public void zteLiveTimeShiftInTianjinAndGuizhou() throws Exception {
        page = new MainScreen();
        page.home(37, 0, MainScreen.channel("5", "igmp://239.0.0.5:5000", "rtsp://127.0.0.1:554/ch5"));
        BMIptvMediaPlayerModel mp = page.js("BMIptvMediaPlayer");
        BmIptvPlayer player = mp.mPlayer;
        StaticConst.platformType = 1;
        StaticConst.provinceId = 12;
        mp.joinChannel("5");
        Box.idle();
        // Multiplied by 1000 to compare in milliseconds with the dates below.
        long now = player.getCurrentPosition() * 1000L; // the live point, on the box's clock
        // two hours back, before the time-shift window: the window's start is reported, 8 hours back as inside it
        mp.playByTime(2, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now - 7200000L)), 1);
        Box.idle();
        // The reported time uses yyyyMMdd'T'HHmmss. It must equal now minus liveDuration seconds
        // minus 28800000 ms, within 5 s; for example, a liveDuration of 3600 would give nine hours
        // before now.
        long reported = new SimpleDateFormat("yyyyMMdd'T'HHmmss").parse(mp.getCurrentPlayTime()).getTime();
        assertEquals(now - StaticConst.liveDuration * 1000L - 28800000L, reported, 5000);

        StaticConst.provinceId = 52; // resume from trick play goes on where trick play got to
        mp.fastForward(8);
        Box.idle();
        long position = player.getCurrentPosition();
        mp.resume();
        // Resume keeps the position trick play reached, within 2 units.
        assertEquals(position, player.getCurrentPosition(), 2);
    }
}
