/*
 * Sends remote-control keys to the main activity and clicks dialog buttons, checking the box's own
 * key handling. The box handles MENU, the settings password, BACK twice to leave and the special
 * key 4513; other box keys are mapped to the page's keys. `key` and `click` are shared with the
 * other tests in the package and run the looper after each action, so dialogs and started
 * activities are in place when they return.
 */
package com.sybelio.iptv.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.softiptv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest {
    private MainScreen box;

    @Before
    public void setUp() throws IOException {
        box = new MainScreen();
    }

    @After
    public void tearDown() throws IOException {
        box.close();
    }

    static void key(MainActivity activity, int code) {
        // Only the down event is sent; the handling checked here reacts to it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Box.idle();
    }

    static void click(int button) {
        // A dialog must be showing, otherwise `Box.dialog()` gives nothing to click.
        Box.dialog().findViewById(button).performClick();
        Box.idle();
    }

    @Test
    public void menuShowsTheBoxInfoAndOnlyTheRightPasswordOpensSettings() {
        MainActivity activity = box.start(12, 0);
        key(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(Box.dialogText().startsWith("本机信息\n"));
        assertTrue(Box.dialogText().contains("IPTV账号:u1\n"));

        click(R.id.positiveButton); // 设置
        ((EditText) Box.dialog().findViewById(R.id.setting_pw)).setText("1234");
        click(R.id.positiveButton); // 确定
        assertTrue(Box.dialogText().startsWith("密码错误！\n"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) Box.dialog().findViewById(R.id.setting_pw)).setText("6321");
        click(R.id.positiveButton);
        assertEquals(SetInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(Box.dialog());
    }

    @Test
    public void backTwiceAsksBeforeLeaving() {
        MainActivity activity = box.start(12, 0);
        key(activity, KeyEvent.KEYCODE_BACK);
        // The first BACK only warns with a toast; the second opens the exit dialog.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertNull(Box.dialog());

        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(Box.dialogText().contains("您确定要离开IPTV电视芯？\n"));
        click(R.id.negativeButton); // 继续使用
        assertNull(Box.dialog());
    }

    @Test
    public void boxKeysReachThePageAsItsKeys() {
        MainActivity activity = box.home(12, 0);
        final List<Integer> page = new ArrayList<Integer>();
        View shell = activity.getActiveShell();
        // Focus on the shell makes it receive the keys the activity passes on.
        shell.setFocusableInTouchMode(true);
        shell.requestFocus(); // the page has the keys
        // The listener records each key code the page gets and consumes it.
        shell.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                page.add(keyCode);
                return true;
            }
        });
        // Each row pairs a box key with the key the page must receive; DPAD_UP passes unchanged.
        int[][] keys = {
                {KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER},
                {KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_U},
                {KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_Y},
                {KeyEvent.KEYCODE_PROG_RED, KeyEvent.KEYCODE_B},
                {KeyEvent.KEYCODE_LAST_CHANNEL, KeyEvent.KEYCODE_R},
                {KeyEvent.KEYCODE_GUIDE, KeyEvent.KEYCODE_N},
                {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP},
                {802, KeyEvent.KEYCODE_Q},
                {2003, KeyEvent.KEYCODE_M},
                {2018, KeyEvent.KEYCODE_Z},
                {2019, KeyEvent.KEYCODE_E},
                {803, KeyEvent.KEYCODE_O}};
        for (int[] k : keys) {
            page.clear();
            key(activity, k[0]);
            // Only the first code recorded after each press is compared, so a matching up event or
            // repeat is ignored.
            assertEquals("key " + k[0], k[1], (int) page.get(0));
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bmplayer).getVisibility()); // 803 stops the video

        // Key 4513 is not passed to the page; it opens the settings screen.
        key(activity, 4513);
        assertEquals(SetInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
