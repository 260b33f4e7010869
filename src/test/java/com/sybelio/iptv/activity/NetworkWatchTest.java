/*
 * Simulates cable and connectivity changes and a home-key broadcast, and checks how the main
 * activity and its player respond. `Box.cable` switches the wired state. Playback state, toasts,
 * the error dialog, the stored "networkErrorCode" and the activity started next show the outcome.
 * The home-key test hands the broadcast to the registered receivers by hand, so the queued exit
 * message can be removed before it runs.
 */
package com.sybelio.iptv.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.model.BMIptvMediaPlayerModel;
import com.sybelio.iptv.model.JSAuthenticatorModel;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import java.io.IOException;

import org.chromium.content.browser.ContentViewCore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkWatchTest {
    private MainScreen box;

    @Before
    public void setUp() throws IOException {
        box = new MainScreen();
    }

    @After
    public void tearDown() throws IOException {
        box.close();
    }

    @Test
    public void cableOutStopsPlaybackUntilTheCableIsBack() {
        MainActivity activity = box.home(12, 0);
        Box.cable(true); // the network state the system tells on start
        ContentViewCore page = activity.getActiveContentViewCore();
        ((JSAuthenticatorModel) page.getJavascriptInterface("Authentication")).CTCSetConfig("Channel",
                "ChannelID=\"5\",UserChannelID=\"1\",ChannelURL=\"igmp://239.1.1.1:5000\",TimeShiftURL=\"rtsp://127.0.0.1:5554/ch1\"");
        BMIptvMediaPlayerModel player = (BMIptvMediaPlayerModel) page.getJavascriptInterface("BMIptvMediaPlayer");
        // Joining by the user channel number "1" picks the entry set just above.
        player.joinChannel("1");
        Box.idle();
        assertTrue(player.mPlayer.isPlaying());

        // Pulling the cable must stop playback and open error dialog 10000.
        Box.cable(false);
        assertEquals("有线网络连接断开", ShadowToast.getTextOfLatestToast());
        assertFalse(player.mPlayer.isPlaying());
        assertTrue(Box.dialogText().startsWith("错误代码：10000\n网络没连接，请检查网线是否连接牢固，\n如还有问题请拨打联通客服电话10010。\n"));
        RemoteKeysTest.click(R.id.negativeButton); // 返回, the cable still out
        // Choosing return stores the error code and starts NetworkActivity, which shows the same
        // code.
        assertEquals("10000", AppUtils.queryByKey("networkErrorCode"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the captured intent, so it gets the same extras the box
        // passed.
        NetworkActivity network = Robolectric.buildActivity(NetworkActivity.class, next).setup().get();
        String texts = Box.text(network.getWindow().getDecorView());
        assertTrue(texts, texts.contains("错误代码：10000\n\n错误信息：网络连接失败！"));
        assertTrue(texts.contains("1、请检查网线是否正常连接；"));

        // When the cable is back the dialog closes and playback resumes on the channel's
        // time-shift URL.
        Box.cable(true);
        assertEquals("有线网络连接成功", ShadowToast.getTextOfLatestToast());
        assertNull(Box.dialog());
        assertTrue(player.mPlayer.isPlaying());
        assertEquals("rtsp://127.0.0.1:5554/ch1", player.mPlayer.getPlayURL());
    }

    @Test
    public void boxWithoutEthernetIsOffTheWiredNetwork() {
        MainActivity activity = box.start(12, 0);
        Box.cable(true);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, null); // no Ethernet port, Wi-Fi off
        // The connectivity broadcast is sent by hand because the shadow network change alone does
        // not notify receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Box.idle();
        assertEquals("有线网络连接断开", ShadowToast.getTextOfLatestToast());
        // With no Ethernet info the app reports no network at all.
        assertFalse(AppUtils.isNetworkAvailable(activity));
    }

    @Test
    public void homeKeyLeavesTheApp() {
        MainActivity activity = box.start(12, 0);
        // The stored user id is checked first, so its clearing below is shown to come from the
        // home key.
        assertEquals("u1", StaticConst.mIptvUserID);
        // The reason extra "homekey" is what marks this close-system-dialogs broadcast as a home
        // press.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        int receivers = 0;
        try {
            // Delivered here without running the main looper: the exit message (16387 -> System.exit) must never run.
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    w.broadcastReceiver.onReceive(activity, home);
                    receivers++;
                }
            }
            // Exactly one receiver takes this action; it clears the user id and posts message
            // 16387.
            assertEquals(1, receivers);
            assertEquals("", StaticConst.mIptvUserID);
            assertTrue(activity.mHandler.hasMessages(16387));
        } finally {
            // Removing the message in finally keeps it from running later even when an assertion
            // fails.
            activity.mHandler.removeMessages(16387);
        }
    }
}
