/*
 * Drives MainActivity against a local MockWebServer that serves two PNG start pictures: a 4x3 one
 * at the StartPicURL key and a 2x2 one at AuthenticatePicURL. The tests then check what ends up as
 * the homePage view's background. The shown picture is identified by its width through shownWidth,
 * not by comparing bitmaps. Each test sets the volatile missing flags before building the
 * activity, because the dispatcher reads them on the server's threads on every request. The
 * counters record how often each picture was asked for, and tearDown deletes both cached files so
 * one test's download cannot serve the next.
 */
package com.sybelio.iptv.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.util.LogHandler.FileUtils;
import com.sybelio.softiptv.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shandong's boot advert, the start pictures of the RMS keys downloaded and shown on the home layer. */
@RunWith(RobolectricTestRunner.class)
public class BootAdvertTest {

    /**
     * Folder the downloaded pictures are expected in; each file is named by
     * FileUtils.getFilenameForKey of its URL, built the same way in the asserts and in tearDown.
     */
    private static final String CACHE = "/data/data/com.sybelio.softiptv/adImageCache/";

    private final MockWebServer server = new MockWebServer();
    private String startUrl;
    private String authUrl;
    /**
     * Written by the test thread and read by the dispatcher thread, hence volatile; true makes
     * that picture answer 404.
     */
    private volatile boolean startMissing;
    private volatile boolean authMissing;
    /**
     * Counted on every request for the picture, 404s included, so a test can check the number of
     * attempts.
     */
    private final AtomicInteger startAsks = new AtomicInteger();
    private final AtomicInteger authAsks = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Box.fresh();
        // Distinct sizes, so the shown width, 4 or 2, tells which picture is on screen.
        final byte[] start = png(4, 3);
        final byte[] auth = png(2, 2);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/start.png")) {
                    startAsks.incrementAndGet();
                    return startMissing ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(start));
                } else if (request.getPath().equals("/auth.png")) {
                    authAsks.incrementAndGet();
                    return authMissing ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(auth));
                } else if (request.getPath().contains("tv_binding")) {
                    return new MockResponse().setBody("{\"code\":5000}"); // licence refused, leads nowhere
                }
                // Every other path, the auth URL included, answers 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port, which getPort reads back for the URLs below.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String local = "http://127.0.0.1:" + server.getPort() + "/";
        Box.account("user1", "pwd1", local + "auth", 37, 0, local, local + "up/");
        startUrl = local + "start.png";
        authUrl = local + "auth.png";
        // Both keys are written here, before any test builds the activity that fetches from these
        // URLs.
        AppUtils.updateDB("Device.UserInterface.Logo.StartPicURL", startUrl);
        AppUtils.updateDB("Device.UserInterface.Logo.AuthenticatePicURL", authUrl);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // delete() just returns false when the file is absent, so this also works for tests that
        // never cached a picture.
        new File(CACHE + FileUtils.getFilenameForKey(startUrl)).delete();
        new File(CACHE + FileUtils.getFilenameForKey(authUrl)).delete();
    }

    /**
     * Encodes an all-black RGB image of the given size as PNG bytes with ImageIO; only the
     * dimensions matter to the tests.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Width of the picture on the home layer, or -1. */
    private static int shownWidth(ImageView home) {
        Drawable background = home.getBackground();
        // Any background that is not a BitmapDrawable, null included, counts as nothing shown.
        return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap().getWidth() : -1;
    }

    @Test
    public void startPicturesAreDownloadedAndShownInTurn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView home = activity.findViewById(R.id.homePage);

        // Waits until some picture is the background, with 10000 passed to Box.until as the limit;
        // the start picture is expected first, hence width 4.
        Box.until(() -> shownWidth(home) != -1, 10000);
        assertEquals(4, shownWidth(home));
        assertTrue(new File(CACHE + FileUtils.getFilenameForKey(startUrl)).isFile());
        assertTrue(new File(CACHE + FileUtils.getFilenameForKey(authUrl)).isFile());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // StartPicURL_Time
        // After five seconds of main-looper time the 2x2 auth picture has replaced the 4x3 start
        // picture.
        assertEquals(2, shownWidth(home));
    }

    @Test
    public void pictureThatFailsThreeTimesIsSkipped() {
        startMissing = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView home = activity.findViewById(R.id.homePage);

        Box.until(() -> shownWidth(home) != -1, 10000);
        // With the start picture failing, the first picture shown is the 2x2 auth one.
        assertEquals(2, shownWidth(home));
        // A failed download leaves no cache file behind.
        assertFalse(new File(CACHE + FileUtils.getFilenameForKey(startUrl)).exists());
        assertEquals(3, startAsks.get()); // tried three times
    }

    @Test
    public void noPictureLeftShowsNothing() throws Exception {
        startMissing = true;
        authMissing = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView home = activity.findViewById(R.id.homePage);

        // Waits on the request counters instead of the view, since with both pictures missing the
        // background never changes; three asks each means every attempt is spent.
        Box.until(() -> startAsks.get() == 3 && authAsks.get() == 3, 10000);
        Thread.sleep(500); // the loader hands over to the main looper
        Box.idle();
        // -1 means no BitmapDrawable background was set after all attempts failed.
        assertEquals(-1, shownWidth(home));
    }
}
