/*
 * Checks two things the box does after page.login(37, 0). First, it sends a heartbeat request to
 * the EPG path on the mock web server, carrying the STB ID and the STB type set through the
 * Authentication object. Second, it sets its clock from an NTP server named by NTPDomain. The
 * clock test runs a one-shot NTP responder on a local UDP socket in its own thread, answering one
 * hour ahead of the real time. It then waits for a setTime broadcast and checks the stored time
 * difference.
 */
package com.sybelio.iptv.model;

import android.content.Intent;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.cache.StaticConst;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatClockTest {
    /**
     * One hour in milliseconds, the offset the fake NTP server adds; the assertions allow 2 s and
     * 5 s of slack around it.
     */
    private static final long HOUR = 3600000L;
    private MainScreen page;

    @Before
    public void setUp() throws IOException {
        page = new MainScreen();
        page.login(37, 0);
    }

    @After
    public void tearDown() throws Exception {
        page.close();
    }

    @Test
    public void onceLoggedInTheBoxSendsItsHeartbeatToTheEpg() throws Exception {
        ((JSAuthenticatorModel) page.js("Authentication")).CTCSetConfig("STBType", "EC6108V9");
        page.enter();
        RecordedRequest beat;
        // Requests to other paths, such as page loads, are skipped until the first one under
        // /EPG/. If none comes within 5 s, takeRequest gives null and the test fails.
        do {
            beat = page.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!beat.getPath().startsWith("/EPG/"));
        assertTrue(beat.getPath(), beat.getPath().startsWith("/EPG/jsp/GetHeartBit?UserStatus=1&ChannelVer="));
        assertTrue(beat.getPath(), beat.getPath().contains("&STBID=" + StaticConst.mSTBId + "&STBType=EC6108V9&Version="));
    }

    @Test
    public void theEpgsNtpServerSetsTheBoxClock() throws Exception {
        // Port 0 lets the system pick a free port, which is passed to the box through NTPDomain.
        final DatagramSocket ntp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread server = new Thread(() -> {
            try {
                // Answers exactly one query of 48 bytes, the basic NTP packet size, and then the
                // thread ends. Errors are only printed, so the wait below would time out.
                DatagramPacket query = new DatagramPacket(new byte[48], 48);
                ntp.receive(query);
                ByteBuffer reply = ByteBuffer.allocate(48);
                reply.put(0, (byte) 0x1C); // version 3, server
                reply.put(1, (byte) 1);
                // Offset 24 is the originate field and offset 40 the query's transmit field; the
                // copy lets the client match the reply to its request.
                reply.putLong(24, ByteBuffer.wrap(query.getData()).getLong(40)); // originate: the query's transmit time
                long ms = System.currentTimeMillis() + HOUR;
                // NTP counts seconds from 1900, so 2208988800 s, the span from 1900 to 1970, is
                // added to the Unix seconds in the high 32 bits. The low 32 bits hold the
                // millisecond remainder as a binary fraction; for example, 500 ms gives 500 * 2^32
                // / 1000 = 2^31.
                long now = ((ms / 1000 + 2208988800L) << 32) | ((ms % 1000) << 32) / 1000;
                // Receive and transmit times are the same value, so the client sees no processing
                // delay at the server.
                reply.putLong(32, now);
                reply.putLong(40, now);
                ntp.send(new DatagramPacket(reply.array(), 48, query.getSocketAddress()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();
        ((JSAuthenticatorModel) page.js("Authentication")).CTCSetConfig("NTPDomain", "127.0.0.1:" + ntp.getLocalPort());
        Intent[] setTime = new Intent[1];
        // Polls for up to 5000 ms. The one-element array holds the found intent because the lambda
        // cannot assign a local variable.
        Box.until(() -> (setTime[0] = timeBroadcast()) != null, 5000);
        ntp.close();
        assertEquals(HOUR, StaticConst.NTPTimeDifference, 2000);
        assertEquals(System.currentTimeMillis() + HOUR, Long.parseLong(setTime[0].getStringExtra("VALUE")), 5000);
    }

    /**
     * Returns the first broadcast sent so far with action whaley.action.customization and an
     * ACTION extra of setTime, or null when none has been sent yet.
     */
    private static Intent timeBroadcast() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("whaley.action.customization".equals(intent.getAction()) && "setTime".equals(intent.getStringExtra("ACTION"))) {
                return intent;
            }
        }
        return null;
    }
}
