/*
 * Exercises UpgradeUtil directly against two MockWebServers. One answers every licence or log
 * request with code 5000. The other serves apkVersion.json, the onloadPage.js page script and the
 * APK under /up/. Each test calls serve with a version code and an MD5 before constructing
 * UpgradeUtil, then waits until either an install Intent is started or the authInfo text shows the
 * login step. The served APK is a fixed byte string, so the test can compute its true MD5 or pass
 * a wrong one. scriptFails and scriptAsks let the first script request succeed and make later ones
 * fail with 500.
 */
package com.sybelio.iptv.util;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.softiptv.R;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check behind the licence (UpgradeUtil started as the licence step starts it). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Bytes of the served APK; only their MD5, as 32 hex digits, matches in the version JSON.
     */
    private static final byte[] APK = "softiptv build 2".getBytes();

    private final MockWebServer logServer = new MockWebServer();
    private final MockWebServer upgradeServer = new MockWebServer();
    /**
     * Written by the test thread and read by the dispatcher on server threads, hence volatile.
     */
    private volatile boolean scriptFails;
    private final AtomicInteger scriptAsks = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Box.fresh();
        // the licence server refuses (5000 with no licence on record leads nowhere), as it does to every other ask
        logServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":5000}");
            }
        });
        logServer.start(InetAddress.getByName("127.0.0.1"), 0);
        upgradeServer.start(InetAddress.getByName("127.0.0.1"), 0);
        // The licence and base URLs point at logServer; only the upgrade base goes to
        // upgradeServer, under /up/.
        Box.account("user1", "pwd1", "http://127.0.0.1:" + logServer.getPort() + "/auth", 21, 0,
                "http://127.0.0.1:" + logServer.getPort() + "/", "http://127.0.0.1:" + upgradeServer.getPort() + "/up/");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        logServer.shutdown();
        upgradeServer.shutdown();
    }

    /** apkVersion.json {code, name, md5}; the js and the apk are served beside it. */
    private void serve(final int code, final String md5) {
        upgradeServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith("/apkVersion.json")) {
                    // Names the APK softiptv-2.apk, which this dispatcher serves at
                    // /up/softiptv-2.apk.
                    return new MockResponse().setBody("{\"code\":" + code + ",\"name\":\"softiptv-2.apk\",\"md5\":\"" + md5 + "\"}");
                } else if (path.equals("/up/21/onloadPage.js")) {
                    // The counter only moves while scriptFails is set, and the first counted
                    // request still passes: ask 1 gets the script, ask 2 and later get 500.
                    if (scriptFails && scriptAsks.incrementAndGet() > 1) { // the version line came, the script fails
                        return new MockResponse().setResponseCode(500);
                    }
                    // Starts with the Version:2 line the first test looks for in the saved copy.
                    return new MockResponse().setBody("Version:2\nfunction onloadPage() {}\n");
                } else if (path.equals("/up/softiptv-2.apk")) {
                    return new MockResponse().setBody(new Buffer().write(APK));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    private String progressText() {
        return ((TextView) activity.findViewById(R.id.authInfo)).getText().toString();
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndInstalled() throws Exception {
        // %032x writes the digest as 32 lowercase hex digits, left-padding with zeros that
        // BigInteger would drop; signum 1 keeps the value positive.
        serve(2, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK))));
        // The test makes no further call on it, so constructing it has to start the check.
        new UpgradeUtil(activity, activity.mHandler);

        // The installer Intent is the last step of the flow, so its arrival means download and
        // checksum are done.
        Box.until(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        Intent install = shadowOf(app).getNextStartedActivity();
        File apk = new File(activity.getFilesDir(), "softiptv-2.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Authority followed by the absolute path, as the FileProvider in the test classpath
        // builds content URIs.
        assertEquals("content://com.sybelio.softiptv.fileProvider" + apk.getAbsolutePath(), install.getData().toString());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Box.writableByOwnerOnly(apk); // checked, then left as checked for the installer
        assertEquals("下载升级文件  100%", progressText());
        // the page script newer on the server was fetched too
        assertTrue(new String(Files.readAllBytes(new File(activity.getFilesDir(), "onloadPage.js").toPath())).startsWith("Version:2"));
    }

    @Test
    public void md5MismatchInstallsNothingAndGoesOnToLogin() {
        // 32 hex digits that differ from the APK's MD5.
        serve(2, "0123456789abcdef0123456789abcdef");
        new UpgradeUtil(activity, activity.mHandler);

        Box.until(() -> progressText().equals("获取用户信息"), 20000); // 28681 -> 28673
        // The mismatching download stays in the files folder; only the install is skipped.
        assertTrue(new File(activity.getFilesDir(), "softiptv-2.apk").exists());
        // No Activity was started, so no install Intent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameVersionDownloadsNothingAndGoesOnToLogin() throws Exception {
        // Same version code on the server, so no APK is fetched.
        serve(1, "0123456789abcdef0123456789abcdef");
        File script = new File(activity.getFilesDir(), "onloadPage.js");
        // A local script at Version:1 is written first; with scriptFails set, the server's copy
        // cannot replace it.
        Files.write(script.toPath(), "Version:1\nfunction onloadPage() {}\n".getBytes());
        scriptFails = true;
        new UpgradeUtil(activity, activity.mHandler);

        Box.until(() -> progressText().equals("获取用户信息"), 20000);
        assertFalse(new File(activity.getFilesDir(), "softiptv-2.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Version:1\nfunction onloadPage() {}\n", new String(Files.readAllBytes(script.toPath()))); // kept
        // Checks Version on its own: equal current and new codes count as the latest version.
        Version version = new Version();
        version.currVersionCode = 1;
        version.setNewVersionCode(1);
        assertTrue(version.isLatestVersion());
    }
}
