/*
 * Runs the whole log flow in one test. A MockWebServer answers the macUpgradeAddress.do request
 * with an isForce value, a LogFtpServer takes uploads, and MainActivity is built in setUp once
 * both are in place. Handler message 28681 makes the activity ask that server: with isForce 2 a
 * log file appears at the path kept in LogSharePreference, and with 0 the file is uploaded and the
 * path cleared. Between the two, a thread crash is logged while the FTP password is wrong, so the
 * file must outlive the refused upload. isForce is volatile because the dispatcher reads it on the
 * server's threads.
 */
package com.sybelio.iptv.util;

import android.content.Context;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.LogFtpServer;
import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.util.LogHandler.FtpUploader;
import com.sybelio.iptv.util.LogHandler.LogSharePreference;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The log file (logback), the crash handler writing into it, its FTP upload and the log switch of reportLogByMac. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    private final MockWebServer logServer = new MockWebServer();
    private LogFtpServer ftp;
    private MainActivity activity;
    private volatile String isForce = "2"; // 2: log monitoring on

    @Before
    public void setUp() throws Exception {
        Box.fresh();
        logServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("macUpgradeAddress.do")) {
                    // The params value is JSON inside a string, hence the double escaping: with
                    // isForce 2 the body is {"params":"{\"isForce\":\"2\"}"}.
                    return new MockResponse().setBody("{\"params\":\"{\\\"isForce\\\":\\\"" + isForce + "\\\"}\"}");
                }
                return new MockResponse().setBody("{\"code\":5000}"); // licence refused, leads nowhere
            }
        });
        logServer.start(InetAddress.getByName("127.0.0.1"), 0);
        // Accepts user box with password logpwd; the test first configures a wrong password to get
        // a refused upload.
        ftp = new LogFtpServer("box", "logpwd");
        String local = "http://127.0.0.1:" + logServer.getPort() + "/";
        Box.account("user1", "pwd1", local + "auth", 21, 0, local, local + "up/");
        // Built last in setUp, after both servers and the account exist; tests drive it through
        // mHandler.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        ftp.stop();
        logServer.shutdown();
    }

    private static String logPath() {
        Context context = RuntimeEnvironment.getApplication();
        // Empty string while no log file is current, as the waits and the final assert treat it.
        return LogSharePreference.getInstance(context).getLogFilePath();
    }

    private static String logFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Turns the checked exception into an unchecked one so the helper can be called inside
            // the condition lambdas passed to Box.until.
            throw new UncheckedIOException(e);
        }
    }

    /** One flow only: the log classes are the process's singletons (one JVM per class). */
    @Test
    public void crashLogIsKeptWhileFtpRefusesAndUploadedOnNextBoot() throws Exception {
        // Wrong password, so the upload triggered by the crash must be refused.
        FtpUploader.updateSetting("127.0.0.1", "" + ftp.port, "box", "wrong");
        // 28681 asks the log server; its isForce 2 starts the log file
        activity.mHandler.sendEmptyMessage(28681);
        Box.until(() -> !logPath().isEmpty() && new File(logPath()).isFile(), 10000);
        String path = logPath();

        // The exception escapes the thread uncaught, so it goes to the default uncaught-exception
        // handler.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the player");
        });
        crashing.start();
        Box.until(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 10000); // the crash handler's upload ended
        // Nothing reached the FTP folder.
        assertEquals(0, ftp.pub.list().length);
        assertTrue(new File(path).isFile()); // refused: kept for the next upload
        // the log monitor's logcat hands the handler's android.util.Log lines back into the file
        String logged = "MApplication: [" + crashing.getName() + "] message = boom in the player";
        Box.until(() -> logFile(path).contains(logged), 10000);
        // Pause before reading the Robolectric logging file, so any late duplicate lines would
        // show up in the count.
        Thread.sleep(1000);
        String logcat = logFile(System.getProperty("robolectric.logging"));
        // split with limit -1 keeps trailing empty parts, so parts minus one is the exact number
        // of matches: one match gives two parts, which yields 1.
        assertEquals(1, logcat.split(Pattern.quote("] message = boom in the player"), -1).length - 1); // the monitor's lines stay out of logcat
        // The crash did not start a new log file: the same path is still current.
        assertEquals(path, logPath());

        FtpUploader.updateSetting("127.0.0.1", "" + ftp.port, "box", "logpwd");
        // isForce 0 switches monitoring off, which here must upload the file with the now-correct
        // password and clear the path.
        isForce = "0";
        activity.mHandler.sendEmptyMessage(28681);
        String name = new File(path).getName();
        // Waits for both results: the copy on the FTP side and the local file gone.
        Box.until(() -> new File(ftp.pub, name).isFile() && !new File(path).exists(), 10000);
        assertTrue(logFile(new File(ftp.pub, name).getPath()).contains("message = boom in the player"));
        // No log file is current once the upload has succeeded.
        assertEquals("", logPath());
    }
}
