/*
 * Exercises the JS objects that the home EPG page uses to reach the box, after page.home loads it
 * with one channel. The tests cover values shared between iPanel and Utility, media events, the
 * exit request, app and game launches, and page-error reloads. Launches are checked through
 * Robolectric's record of started activities, so no other app actually runs. Each
 * getNextStartedActivity call consumes the next recorded intent, in order. Page errors replace the
 * active Shell with a new one that loads the authentication URL again.
 */
package com.sybelio.iptv.model;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.activity.gameActivity;
import com.sybelio.iptv.cache.StaticConst;

import java.io.IOException;
import java.time.Duration;

import org.chromium.content_shell.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private MainScreen page;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        page = new MainScreen();
        // Channel "1" gives the joinChannel call below something to play.
        page.home(37, 0, MainScreen.channel("1", "igmp://239.0.0.1:5000", "rtsp://127.0.0.1:554/ch1"));
        activity = page.activity;
    }

    @After
    public void tearDown() throws Exception {
        page.close();
    }

    @Test
    public void theEpgPageReachesTheBoxThroughItsJsObjects() {
        JSUtilityModel utility = page.js("Utility");
        JSAJAXModel iPanel = page.js("iPanel");
        // A value written by key through iPanel's ioctlWrite is read back through Utility, so the
        // two objects share one store.
        iPanel.ioctlWrite("epg_info", "x1");
        assertEquals("x1", utility.jsGetControl("epg_info"));
        BMIptvMediaPlayerModel player = page.js("BMIptvMediaPlayer");
        player.joinChannel("1");
        Box.idle();
        // Joining queues an EVENT_PLAYMODE_CHANGE JSON event, which the page reads with getEvent.
        assertTrue(utility.getEvent(), utility.getEvent().contains("\"type\":\"EVENT_PLAYMODE_CHANGE\""));
        utility.setValueByName("exitIptvApp", "1");
        // exitIptvApp only posts message 16387, so the test can catch it in the queue and remove
        // it.
        assertTrue(activity.mHandler.hasMessages(16387));
        activity.mHandler.removeMessages(16387); // the exit ends in System.exit: it must not run here

        JSSTBAppManager apps = page.js("STBAppManager");
        // The name BimSetting maps to a fixed settings component.
        apps.startAppByName("BimSetting");
        assertEquals(new ComponentName("com.storm.settings", "com.storm.settings.activity.AdvanceSetActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());
        // extra is a JSON array held inside a string, and each name/value pair becomes a string
        // extra on the intent; a return of 0 means the activity was started.
        assertEquals(0, apps.startAppByIntent("{\"appName\":\"com.example.app\",\"className\":\"com.example.app.Main\","
                + "\"extra\":\"[{\\\"name\\\":\\\"ShowType\\\",\\\"value\\\":\\\"2\\\"}]\"}"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app", "com.example.app.Main"), started.getComponent());
        assertEquals("2", started.getStringExtra("ShowType"));

        JSJVMgame game = page.js("BIMJvmGame");
        // The game request is JSON. Its fields land in gameParamHashtable, and gameActivity starts
        // only once the posted work has run.
        assertEquals(0, game.startGame("{\"jar\":\"http://127.0.0.1:1/games/tetris.jar\",\"level\":\"3\"}"));
        Box.idle();
        assertEquals("http://127.0.0.1:1/games/tetris.jar", StaticConst.gameParamHashtable.get("jar"));
        assertEquals(gameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Shell epgShell = activity.getActiveShell();
        ((JSPageError) page.js("BIMPageError")).setPageErrorCode("404");
        Box.idle();
        assertNotNull(Box.dialog()); // the loading layer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotSame(epgShell, activity.getActiveShell());
        assertEquals(page.url("/EDS/jsp/AuthenticationURL") + "?UserID=u1&Action=Login",
                activity.getActiveContentViewCore().getUrl());
        assertNotNull(page.js("Authentication"));
    }

    @Test
    public void onlyThePageErrors404And500ReloadTheHomeEpg() {
        // Of these three codes, only 500 replaces the Shell within one second; with 403 and 200
        // the same Shell stays active.
        for (String code : new String[] {"500", "403", "200"}) {
            Shell shell = activity.getActiveShell();
            ((JSPageError) page.js("BIMPageError")).setPageErrorCode(code);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (code.equals("500")) {
                assertNotSame(code, shell, activity.getActiveShell());
            } else {
                assertSame(code, shell, activity.getActiveShell());
            }
        }
    }

    @Test
    public void anAppOrGameRequestThePageGetsWrongStartsNothing() {
        JSSTBAppManager apps = page.js("STBAppManager");
        // An intent request without className and a game request that is not JSON both return -1.
        // Neither starts an activity nor fills gameParamHashtable.
        assertEquals(-1, apps.startAppByIntent("{\"appName\":\"com.example.app\"}"));
        assertEquals(-1, ((JSJVMgame) page.js("BIMJvmGame")).startGame("tetris.jar"));
        Box.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(StaticConst.gameParamHashtable.isEmpty());
    }

    @Test
    public void theAppManagerKeepsThePagesActionAndAnswersAnAbsentAppWithAnError() {
        JSSTBAppManager apps = page.js("STBAppManager");
        // With intentType 1, the started intent carries the page's action along with the
        // component.
        assertEquals(0, apps.startAppByIntent("{\"intentType\":1,\"action\":\"com.example.app.SHOW\","
                + "\"appName\":\"com.example.app\",\"className\":\"com.example.app.Main\"}"));
        assertEquals("com.example.app.SHOW", shadowOf(activity).getNextStartedActivity().getAction());

        // With checkActivities on, starting a component that no installed package declares fails,
        // so each of these requests answers -1 and nothing is recorded.
        shadowOf(activity.getApplication()).checkActivities(true); // only what is installed starts
        assertEquals(-1, apps.startAppByName("com.example.absent"));
        assertEquals(-1, apps.startAppByName("BimSetting"));
        assertEquals(-1, apps.startAppByIntent("{\"appName\":\"com.example.app\",\"className\":\"com.example.app.Main\",\"extra\":\"[]\"}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
