/*
 * Drives the box's licence check against queued licence-server answers and checks that each
 * refusal, key-entry loop or lost server ends at the matching dialog. Each test queues its answers
 * in `box.licence` before `start`, then waits on dialog text and checks the stored "license" value
 * and the request count. `await` is the shared wait: it polls the current dialog's text up to a
 * timeout.
 */
package com.sybelio.iptv.activity;

import android.widget.EditText;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private MainScreen box;

    @Before
    public void setUp() throws IOException {
        box = new MainScreen();
    }

    @After
    public void tearDown() throws IOException {
        box.close();
    }

    private static void await(final String text, long timeoutMs) {
        // The text must be followed by a line break, so it matches only where it ends a line of
        // the dialog's text, not as the start of a longer line.
        Box.until(() -> Box.dialogText().contains(text + "\n"), timeoutMs);
    }

    @Test
    public void aRefusedLicenceStopsTheBoxAtItsDialog() throws Exception {
        // One refusing answer is queued before start, so the first binding request gets it.
        box.licence.add(MainScreen.code(5002));
        MainActivity activity = box.start(12, 0);
        await("License失效，请与当地联通联系！", 5000);
        // The first request taken must be the TV binding call, with its parameters in the query.
        assertTrue(box.server.takeRequest().getPath().startsWith("/provTv-app/binding/tv_binding.do?params="));
        // A refused licence leaves the stored licence empty, and no web shell is created.
        assertEquals("", AppUtils.queryByKey("license"));
        assertNull(activity.getActiveShell());
    }

    @Test
    public void keyRefusalsAskForAnotherKeyUntilTheKeysAreUsedUp() {
        // Answers are served in queue order: 5016 leads to the key prompt, then 5014, 5015 and
        // 5013 answer the next three key submissions.
        box.licence.add(MainScreen.code(5016));
        box.licence.add(MainScreen.code(5014));
        box.licence.add(MainScreen.code(5015));
        box.licence.add(MainScreen.code(5013));
        box.start(12, 0);
        await("请输入密钥", 5000);
        ((EditText) Box.dialog().findViewById(R.id.licenseCode_info)).setText("K-1");
        RemoteKeysTest.click(R.id.positiveButton); // 确定: the key goes with the next request
        // The typed key is stored under "license_code" before the next request carries it.
        assertEquals("K-1", AppUtils.queryByKey("license_code"));
        await("密钥错误，请重新输入！\n 错误码=5014", 5000);

        RemoteKeysTest.click(R.id.positiveButton); // 确定: the key entry again
        assertTrue(Box.dialogText().contains("请输入密钥\n"));
        RemoteKeysTest.click(R.id.positiveButton);
        await("密钥已被使用，请重新输入！\n 错误码=5015", 5000);

        RemoteKeysTest.click(R.id.positiveButton);
        // The first click leaves the 5015 error and reopens key entry; the second resubmits and
        // draws the last queued answer, 5013.
        RemoteKeysTest.click(R.id.positiveButton);
        await("本地区密钥已用完！\n 错误码=5013", 5000);
        assertEquals("", AppUtils.queryByKey("license"));
    }

    @Test
    public void noAnswerAfterThreeRetriesEndsInDialog10() {
        // Four 503 answers cover the first try plus three retries; the 45 s wait leaves room for
        // the retry delays.
        for (int i = 0; i < 4; i++) {
            box.licence.add(new MockResponse().setResponseCode(503));
        }
        box.start(12, 0);
        await("License服务器连接失效，请联系售后！", 45000);
        assertEquals(4, box.server.getRequestCount());
    }
}
