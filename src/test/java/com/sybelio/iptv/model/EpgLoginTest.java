/*
 * Drives the box's login through the EPG page in a Robolectric activity, reading the auth status
 * text and progress bar through two small helpers. The first test walks the whole chain: a
 * CTCGetAuthInfo call, then CTCSetConfig calls, each followed by Box.idle(), with progress moving
 * 40, 50, 60, 81 and 100. Along the way it checks the generated STB ID, the encrypted
 * authenticator and the values saved to the settings DB. The other tests cover retries when
 * nothing answers and the STB ID prefix chosen for each province. Each test gets a fresh
 * MainScreen in setUp, which tearDown closes.
 */
package com.sybelio.iptv.model;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import java.io.IOException;
import java.time.Duration;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpgLoginTest {
    private MainScreen page;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        page = new MainScreen();
        // start(37, 0) returns the activity that the helpers and tests read views and the handler
        // from.
        activity = page.start(37, 0);
    }

    @After
    public void tearDown() throws Exception {
        page.close();
    }

    /**
     * Tests compare this text with the exact status string expected after each step.
     */
    private String info() {
        return ((TextView) activity.findViewById(R.id.authInfo)).getText().toString();
    }

    private int progress() {
        return ((ProgressBar) activity.findViewById(R.id.authProgressbar)).getProgress();
    }

    @Test
    public void theEpgPageLogsInThroughAuthenticationAndTheHomePageShows() throws Exception {
        page.startLogin();
        // The STB ID is a fixed 20-character prefix followed by the local MAC;
        // theStbIdPrefixFollowsTheProvince covers the other prefixes.
        assertEquals("00000537002300017000" + StaticConst.LocalMac, StaticConst.mSTBId);
        // Login opens the authentication URL on the page server, with the user ID and the Login
        // action as its query.
        assertEquals(page.url("/EDS/jsp/AuthenticationURL") + "?UserID=u1&Action=Login",
                activity.getActiveContentViewCore().getUrl());
        assertEquals("获取用户信息", info());
        assertEquals(40, progress());

        JSAuthenticatorModel auth = page.js("Authentication");
        String authenticator = auth.CTCGetAuthInfo("tok");
        Box.idle();
        assertEquals("用户登录鉴权", info());
        assertEquals(50, progress());
        // The hex authenticator is decrypted with DESede in ECB mode. The key is "p1" padded with
        // 22 '0' characters to 24 bytes, the key length DESede takes, and the plaintext is split
        // on '$'.
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(("p1" + "0".repeat(22)).getBytes("UTF-8"), "DESede"));
        String[] fields = new String(des.doFinal(HexFormat.of().parseHex(authenticator)), "UTF-8").split("\\$");
        // Fields 1 to 3 carry the token passed in, the user ID and the STB ID, and the last field
        // is CTC; field 0 and any fields between are not checked.
        assertEquals("tok|u1|" + StaticConst.mSTBId + "|CTC",
                fields[1] + "|" + fields[2] + "|" + fields[3] + "|" + fields[fields.length - 1]);

        // Setting UserToken moves progress to 60, and the assertions below show it also writes
        // cwmp:firstboot as "1".
        auth.CTCSetConfig("UserToken", "token1");
        Box.idle();
        assertEquals("获取用户标识", info());
        assertEquals(60, progress());
        assertEquals("1", AppUtils.queryByKey("cwmp:firstboot")); // the RMS agent was started
        // The channel list arrives as one entry built by MainScreen.channel, and receiving it
        // takes progress to 81.
        auth.CTCSetConfig("Channel", MainScreen.channel("1", "igmp://239.0.0.1:5000", "rtsp://127.0.0.1:554/ch1"));
        Box.idle();
        assertEquals("系统正在登录", info());
        assertEquals(81, progress());
        // EPGDomain is the last step: progress reaches 100, both login views are hidden, the shell
        // shows, and the earlier token is saved under usertoken.
        auth.CTCSetConfig("EPGDomain", page.url("/EPG/jsp/defaulttv/en/category.html"));
        Box.idle();
        assertEquals(100, progress());
        assertEquals(View.GONE, activity.findViewById(R.id.authProgressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.authInfo).getVisibility());
        assertEquals(View.VISIBLE, activity.getShellManager().getVisibility());
        assertEquals("token1", AppUtils.queryByKey("usertoken"));
    }

    @Test
    public void aLoginWithoutAnswerIsTriedFiveTimesMoreThenTheEpgErrorOrTheCableErrorShows() {
        page.startLogin();
        // After 3 seconds with no answer, the status text shows the second attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("第2次获取用户信息", info());
        // Each of five more 3-second waits starts with no dialog shown; only after the fifth does
        // the error dialog with code 1302 appear.
        for (int i = 0; i < 5; i++) {
            assertEquals("", Box.dialogText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertTrue(Box.dialogText(), Box.dialogText().contains("错误代码：1302"));

        // With the cable reported unplugged, handler message 28680 shows error 10000 instead.
        Box.wired(false);
        activity.mHandler.sendEmptyMessage(28680);
        Box.idle();
        assertTrue(Box.dialogText(), Box.dialogText().contains("错误代码：10000"));
    }

    @Test
    public void theStbIdPrefixFollowsTheProvince() {
        // The arrays run in parallel: provinces[i] must yield prefixes[i], and every prefix is 20
        // characters long.
        int[] provinces = {21, 22, 12, 42, 1001, 1000, 52, 14};
        String[] prefixes = {"00000521002300700001", "00000400000889201633", "00000200000900000000",
                "00000542002300700001", "00BJ0400000100701601", "006101FF001589101609",
                "00000552002300100001", "00000514002300017000"};
        for (int i = 0; i < provinces.length; i++) {
            StaticConst.provinceId = provinces[i];
            // Only the static provinceId changes between rounds; message 28681 makes mSTBId follow
            // it.
            activity.mHandler.sendEmptyMessage(28681);
            Box.idle();
            assertEquals("province " + provinces[i], prefixes[i] + StaticConst.LocalMac, StaticConst.mSTBId);
        }
    }
}
