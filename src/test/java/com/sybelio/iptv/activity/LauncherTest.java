/*
 * Tests LauncherActivity and its ApplicationImgView tiles, each starting from Box.fresh and a
 * fully set-up launcher. The click helper presses a tile and returns the next intent the launcher
 * started, or null when none was started. Each test can then check which screen a tile opens, or
 * that the tile changed the container instead.
 */
package com.sybelio.iptv.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.widget.ApplicationImgView;
import com.sybelio.softiptv.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's tiles. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private LauncherActivity launcher;

    @Before
    public void setUp() {
        Box.fresh();
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private Intent click(int tileId) {
        launcher.findViewById(tileId).performClick();
        // getNextStartedActivity consumes the intent, so each click is checked only against the
        // activity it started.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void tilesOpenSettingsMyAppsMediaCenterAndShowTheAppStore() {
        // The container starts empty, and the app store tile fills it with three app tiles instead
        // of starting an activity.
        assertEquals("", Box.text(launcher.findViewById(R.id.container)));
        assertNull(click(R.id.ivw_name_appstore));
        assertEquals("乐播\n生活\n音乐\n", Box.text(launcher.findViewById(R.id.container)));
        // Running 400 ms of the main clock fires the launcher's own delayed display, which leaves
        // the same three tiles rather than adding a second set.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the launcher shows the app store by itself too
        assertEquals("乐播\n生活\n音乐\n", Box.text(launcher.findViewById(R.id.container)));
        // A second press still leaves exactly three tiles, so showing the store again adds no
        // duplicates.
        assertNull(click(R.id.ivw_name_appstore));
        assertEquals("乐播\n生活\n音乐\n", Box.text(launcher.findViewById(R.id.container)));

        assertEquals(SetInfoActivity.class.getName(), click(R.id.ivw_name_setting).getComponent().getClassName());
        Intent apps = click(R.id.ivw_name_myapp);
        assertEquals("com.sharp.fxc.iqiyiplayer/com.cultraview.newfilemanager.MediaCenterActivity",
                apps.getComponent().flattenToString());
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        Intent media = click(R.id.ivw_name_media);
        assertEquals("com.cultraview.newfilemanager/.MediaCenterActivity", media.getComponent().flattenToShortString());
        assertTrue((media.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anAppTileTakesTheContainersMeasuredHeightAndOpensItsTarget() {
        LinearLayout container = new LinearLayout(launcher);
        ApplicationImgView tile = new ApplicationImgView(launcher);
        tile.setTextStr("乐播");
        container.addView(tile);
        tile.initWidthAndHeight(launcher, container); // measured, not yet laid out
        // The tile's height is the container's measured height minus 30, e.g. a container measured
        // at 200 gives a tile 170 high.
        assertEquals(container.getMeasuredHeight() - 30, tile.getLayoutParams().height);

        tile.setSkipClass(launcher, "com.sybelio.iptv.action.APPSTORE");
        tile.performClick();
        // A tile given an action string starts an intent carrying that action.
        assertEquals("com.sybelio.iptv.action.APPSTORE", shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void backIsIgnoredAndTheLeboTileLeavesTheLauncher() {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(launcher.isFinishing());
        // Lets the delayed display fill the container, so child 0 is the first app tile, the one
        // titled 乐播.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ((ViewGroup) launcher.findViewById(R.id.container)).getChildAt(0).performClick();
        assertTrue(launcher.isFinishing());
    }
}
