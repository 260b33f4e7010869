/*
 * Loads pages into the box's web shell and checks how the activity reacts to the URL it lands on.
 * The reactions checked are BACK leaving or not on the home page, error pages opening their
 * dialogs, a session timeout logging in again, and EPG error codes from the page's Authentication
 * interface. Each test starts from `box.home` and then calls `load`, which points the active shell
 * at the local mock server and lets the looper run so the reaction is done before asserting.
 * `backAsksToLeave` returns the outcome of one BACK press and closes any exit dialog it opened.
 */
package com.sybelio.iptv.activity;

import android.view.KeyEvent;
import android.view.View;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.model.JSAuthenticatorModel;
import com.sybelio.softiptv.R;

import java.io.IOException;

import org.chromium.content_shell.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationWatchTest {
    private MainScreen box;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        box = new MainScreen();
    }

    @After
    public void tearDown() throws IOException {
        box.close();
    }

    private void load(String path) {
        // The path is resolved against the mock server's port, so every page is served locally.
        activity.getActiveShell().loadUrl("http://127.0.0.1:" + box.server.getPort() + path);
        // Running the looper lets the page-load callbacks and any dialog they open finish before
        // the caller asserts.
        Box.idle();
    }

    /** BACK on the home page asks to leave (a toast, or the exit dialog when pressed again); elsewhere it goes to the page. */
    private boolean backAsksToLeave() {
        // The toast count is taken before the press, so only a toast raised by this press counts.
        int toasts = ShadowToast.shownToastCount();
        RemoteKeysTest.key(activity, KeyEvent.KEYCODE_BACK);
        if (Box.dialog() != null) {
            assertTrue(Box.dialogText().contains("您确定要离开IPTV电视芯？"));
            // Closing the exit dialog here leaves no dialog open for the next press or the next
            // page.
            RemoteKeysTest.click(R.id.negativeButton); // 继续使用
            return true;
        }
        return ShadowToast.shownToastCount() > toasts;
    }

    @Test
    public void homePageIsKnownPerProvinceAndPlatform() {
        activity = box.home(12, 0);
        // Columns are province id, platform type, the home page and a non-home page of that pair.
        String[][] pages = {
                {"12", "0", "/EPG/jsp/defaulttj/en/Category.jsp", "/EPG/jsp/defaulttj/en/vod.jsp"},
                {"12", "1", "/iptvepg/frame1030/portal_home.jsp", "/iptvepg/frame1030/vod.jsp"},
                {"37", "0", "/EPG/jsp/defaulttv/en/channel.html", "/EPG/jsp/defaulttv/en/vod.html"},
                {"37", "1", "/iptvepg/frame100/portal.jsp", "/iptvepg/frame100/vod.jsp"},
                {"21", "0", "/EPG/jsp/default/en/category_Index_epghd.jsp", "/EPG/jsp/default/en/vod.jsp"},
                {"14", "1", "/iptvepg/frame23/ut/home.jsp", "/iptvepg/frame23/ut/vod.jsp"},
                {"42", "0", "/EPG/jsp/defaultnew/en/category.html", "/EPG/jsp/defaultnew/en/vod.html"},
                {"22", "0", "/STB_HWGDEPGHD/jlgdhd_new/home/index.html", "/STB_HWGDEPGHD/jlgdhd_new/vod/index.html"}};
        for (String[] p : pages) {
            // Province and platform are set before each load, so each page is judged against its
            // own pair.
            StaticConst.provinceId = Integer.parseInt(p[0]);
            StaticConst.platformType = Integer.parseInt(p[1]);
            load(p[3]);
            // The path is passed as the assertion message, so a failure names the page.
            assertFalse(p[3], backAsksToLeave());
            load(p[2]);
            assertTrue(p[2], backAsksToLeave());
        }
    }

    @Test
    public void errorPagesShowTheirDialogs() {
        activity = box.home(12, 0);
        // Each row pairs an error page URL with the dialog line it must show; codes without a
        // known message fall back to the generic text with both ids.
        String[][] pages = {
                {"/EPG/jsp/ComInfoDisplay.jsp?ERROR_TYPE=2&ERROR_ID=4", "30007 机顶盒验证失败！"},
                {"/EPG/jsp/ComInfoDisplay.jsp?ERROR_TYPE=2&ERROR_ID=31", "30049 请用组播方式登录！"},
                {"/EPG/jsp/ComInfoDisplay.jsp?ERROR_TYPE=2&ERROR_ID=9", "业务异常，errorType:=2  errorId=9"},
                {"/EPG/jsp/ComInfoDisplayGDCU.jsp?ERROR_TYPE=1&ERROR_ID=5", "业务异常，errorType:=1  errorId=5"},
                {"/EPG/jsp/ComInfoDisplay.jsp?ERROR_TYPE=2&ERROR_ID=2", "30005 账号不存在或用户账号密码错误！"}};
        for (String[] p : pages) {
            load(p[0]);
            assertTrue(Box.dialogText(), Box.dialogText().contains(p[1] + "\n"));
        }
        // Only the last dialog, for ERROR_ID=2, is left open; its negative button leads to the
        // account dialog.
        RemoteKeysTest.click(R.id.negativeButton); // 确定: the account again
        assertTrue(Box.dialogText().startsWith("业务认证\n"));
    }

    @Test
    public void sessionTimeoutLogsInAgain() {
        activity = box.home(12, 0);
        // The shell is kept so the test can show that the timeout page replaces it rather than
        // reloading it.
        Shell before = activity.getActiveShell();
        load("/EPG/jsp/SessionTimeOutJump.jsp");
        assertNotSame(before, activity.getActiveShell());
        // The new shell logs in again at the authentication URL with the stored user id u1.
        assertEquals(box.url("/EDS/jsp/AuthenticationURL") + "?UserID=u1&Action=Login",
                activity.getActiveContentViewCore().getUrl());
        assertNotNull(activity.getActiveContentViewCore().getJavascriptInterface("Authentication"));
    }

    @Test
    public void epgErrorCodesShowTheirDialogs() {
        activity = box.home(12, 0);
        // Error codes are fed the way the page reports them, through the injected Authentication
        // object.
        JSAuthenticatorModel auth = (JSAuthenticatorModel) activity.getActiveContentViewCore()
                .getJavascriptInterface("Authentication");
        String[][] codes = {
                {"70116214", "账户绑定MAC和登录MAC不匹配（70116214）"},
                {"70116195", "您是组播用户，无法通过单播网络登录（70116195）"},
                {"70116101", "您的用户账号不存在（70116101）"},
                {"70110001", "业务异常，code=70110001"}};
        for (String[] c : codes) {
            auth.CTCSetConfig("ErrorCode", c[0]);
            Box.idle();
            assertTrue(Box.dialogText(), Box.dialogText().contains(c[1] + "\n"));
        }
        // While an error dialog is up, the web shell's container is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.shell_container).getVisibility());
        // Under province 21, code 70110002 gets its own account or password message instead of the
        // generic one.
        StaticConst.provinceId = 21;
        auth.CTCSetConfig("ErrorCode", "70110002");
        Box.idle();
        assertTrue(Box.dialogText().contains("您的账号或密码错误，错误码=70110002\n"));
    }
}
