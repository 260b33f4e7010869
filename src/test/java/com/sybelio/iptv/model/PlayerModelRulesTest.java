/*
 * Checks the rules BMIptvMediaPlayerModel follows when it joins channels and reports state. The
 * home page holds three channels: "1" with an igmp|rtsp URL and a time-shift URL, "111" with
 * multicast only, and "7" with an rtsp live URL and no time-shift URL. The join helper sets
 * provinceId and platformType, joins, idles and returns the URL the player received, so each
 * assertion pins the choice for one province. Other tests feed player info codes straight into the
 * model's listener, leave a channel before it starts, and switch the display mode.
 */
package com.sybelio.iptv.model;

import android.view.KeyEvent;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.cache.StaticConst;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.danmaku.ijk.media.player.media.BmIptvPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerModelRulesTest {
    private MainScreen page;
    private BMIptvMediaPlayerModel mp;
    private BmIptvPlayer player;

    @Before
    public void setUp() throws IOException {
        page = new MainScreen();
        page.home(37, 0, 
                MainScreen.channel("1", "igmp://239.0.0.1:5000|rtsp://127.0.0.1:554/a1", "rtsp://127.0.0.1:554/ts1"),
                MainScreen.channel("111", "igmp://239.0.0.111:5000", "rtsp://127.0.0.1:554/ts111"),
                MainScreen.channel("7", "rtsp://127.0.0.1:554/live7", ""));
        mp = page.js("BMIptvMediaPlayer");
        player = mp.mPlayer;
    }

    @After
    public void tearDown() throws Exception {
        page.close();
    }

    /**
     * Province and platform stay set after this returns, so later calls in the same test still see
     * them.
     */
    private String join(int province, int platform, String channel) {
        StaticConst.provinceId = province;
        StaticConst.platformType = platform;
        mp.joinChannel(channel);
        Box.idle();
        return player.getPlayURL();
    }

    @Test
    public void playChoosesTheChannelUrlByProvince() {
        // Under 37, channel 7, which has no time-shift URL, plays its rtsp live URL; under 14,
        // channel 111 plays its multicast URL.
        assertEquals("rtsp://127.0.0.1:554/live7", join(37, 0, "7"));
        assertEquals("igmp://239.0.0.111:5000", join(14, 0, "111"));
        assertEquals("rtsp://127.0.0.1:554/a1", join(42, 0, "1"));
        // "9" is not in the list, yet under 37 the player gets channel 1's time-shift URL. Under
        // 1001 it gets a combined string: igmp becomes rtp, and the time-shift URL follows a ';'.
        assertEquals("rtsp://127.0.0.1:554/ts1", join(37, 0, "9"));
        assertEquals("rtp://239.0.0.1:5000|rtsp://127.0.0.1:554/a1;rtsp://127.0.0.1:554/ts1", join(1001, 0, "9"));
        StaticConst.provinceId = 21; // Liaoning's channels 711..716 are not joined
        assertEquals(1, mp.joinChannel("711"));
        Box.idle();
        assertTrue(player.getPlayURL().startsWith("rtp://"));
    }

    @Test
    public void thePlayersReportsBecomeThePagesEventsAndPlaybackMode() {
        join(37, 0, "1");
        // Each row holds the info code, its extra, the text expected in getPlaybackMode and the
        // text expected in MediaEvent. For the end and beginning rows the mode must contain "no".
        Object[][] reports = {
                {3, 0, "Normal Play", "\"new_play_mode\":\"2\""},
                {704, 5, "Pause", "\"new_play_mode\":\"1\""},
                {704, 12, "Trickmode\",\"Speed\":\"8x", "\"new_play_mode\":\"3\",\"new_play_rate\":\"8\""},
                {704, 6, "\"no\"", "EVENT_MEDIA_END"},
                {704, 25, "\"no\"", "EVENT_MEDIA_BEGINING"},
        };
        for (Object[] report : reports) {
            mp.mOnInfoListener.onInfo((Integer) report[0], (Integer) report[1]);
            Box.idle();
            assertTrue(mp.getPlaybackMode(), mp.getPlaybackMode().contains((String) report[2]));
            assertTrue(StaticConst.MediaEvent, StaticConst.MediaEvent.contains((String) report[3]));
        }
        String event = StaticConst.MediaEvent;
        // Nothing is posted for 701, so MediaEvent can be compared at once without idling.
        mp.mOnInfoListener.onInfo(701, 0); // buffering: no event for the page
        assertEquals(event, StaticConst.MediaEvent);
        StaticConst.provinceId = 14;
        // Under province 14 the mode is compared exactly, including the model's own spelling
        // "Stoped".
        assertEquals("{\"PlayMode\":\"Stoped\",\"Speed\":\"1x\"}", mp.getPlaybackMode());
    }

    @Test
    public void aChannelLeftBeforeItStartsIsStoppedWhenItStarts() {
        StaticConst.provinceId = 37;
        // Leaving before the queued start runs still leaves the time-shift URL set, but the player
        // does not play.
        mp.joinChannel("1");
        mp.leaveChannel();
        Box.idle();
        assertEquals("rtsp://127.0.0.1:554/ts1", player.getPlayURL());
        assertFalse(player.isPlaying());
    }

    @Test
    public void theDisplayModeDecidesWindowOrFullScreen() {
        // With a window area set, MENU opens a dialog showing the box's info. After
        // setVideoDisplayMode(1) and a rejoin, MENU opens no dialog.
        mp.setVideoDisplayArea(100, 50, 640, 360);
        join(37, 0, "1");
        page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Box.idle();
        assertTrue(Box.dialogText(), Box.dialogText().contains("本机信息"));
        Box.dialog().dismiss();
        mp.setVideoDisplayMode(1);
        join(37, 0, "1");
        page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Box.idle();
        assertEquals("", Box.dialogText());
    }
}
