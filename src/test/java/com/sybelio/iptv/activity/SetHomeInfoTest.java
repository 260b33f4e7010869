/*
 * Checks the home settings menu, which starts the login settings, the local info screen and the
 * system settings app. It also checks the login settings screen, which stores the account and the
 * platform chosen for the province in shared preferences and asks for a reboot. Each test resets
 * the shared state with `Box.fresh` and sets the static values the screens read before building
 * them.
 */
package com.sybelio.iptv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home settings menu, its login settings (saved, then the box reboots) and local info. */
@RunWith(RobolectricTestRunner.class)
public class SetHomeInfoTest {

    @Before
    public void setUp() {
        Box.fresh();
    }

    @Test
    public void menuOpensLoginSettingsLocalInfoAndTheBoxSettings() {
        // These statics are what the local info screen shows, so they are set before any activity
        // is built.
        StaticConst.mIptvUserID = "u1";
        StaticConst.mAuthUrl = "http://127.0.0.1:8082/EDS/jsp/AuthenticationURL";
        StaticConst.UpgradeServer = "http://127.0.0.1:9090/upgrade";
        SetHomeInfoActivity home = Robolectric.buildActivity(SetHomeInfoActivity.class).setup().get();

        home.findViewById(R.id.loginsetting).performClick();
        assertEquals(SetLoginInfoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.settinginfo).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        localInfoActivity local = Robolectric.buildActivity(localInfoActivity.class, info).setup().get();
        String shown = Box.text(local.getWindow().getDecorView());
        // The auth URL is shown as host and port only, right after the user id.
        assertTrue(shown, shown.contains("u1\n127.0.0.1:8082\n") && shown.contains("127.0.0.1:9090"));

        home.findViewById(R.id.systemsetting).performClick();
        Intent system = shadowOf(home).getNextStartedActivity();
        // The system settings item starts another app's main activity by component name.
        assertEquals("com.baofengtv.settings/.MainActivity", system.getComponent().flattenToShortString());
        assertEquals(Intent.ACTION_MAIN, system.getAction());
    }

    @Test
    public void loginSettingsStoreThePlatformOfTheProvinceThenReboot() throws Exception {
        // Province 21 decides the auth URL stored for the chosen platform.
        StaticConst.provinceId = 21;
        File json = new File("/data/Iptvlogin.txt");
        // Recording what existed lets the cleanup remove only the file and folder this test
        // created.
        boolean hadData = json.getParentFile().exists();
        boolean hadJson = json.exists();
        SetLoginInfoActivity login = Robolectric.buildActivity(SetLoginInfoActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userid)).setText(" u 9 ");
        ((TextView) login.findViewById(R.id.userpassword)).setText("p9");
        // This choice stores platform type 1, as the PLATFORMTYPE check below shows.
        login.findViewById(R.id.zx).performClick();
        // The time is taken before saving so a reboot request made by the save counts as new.
        long since = System.currentTimeMillis();
        login.findViewById(R.id.savereset).performClick();

        assertEquals("保存完成退出重启！", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppUtils.sharedSPFILE, Context.MODE_PRIVATE);
        assertEquals("u9", prefs.getString("USERID", ""));
        assertEquals("p9", prefs.getString("PASSWORD", ""));
        // Passing -1 as the default makes a missing key fail instead of matching.
        assertEquals(1, prefs.getInt("PLATFORMTYPE", -1));
        assertEquals("http://203.0.113.3:8080/iptvepg/platform/index.jsp", prefs.getString("AUTHURL", ""));
        assertTrue("reboot asked", SettingsRulesTest.rebootAskedSince(since));

        // /data/Iptvlogin.txt is a path of the box: written only where this machine lets it be, then removed
        if (json.exists()) {
            String text = new String(Files.readAllBytes(json.toPath()), "UTF-8");
            assertTrue(text, text.contains("\"USERID\":\"u9\"") && text.contains("\"PLATFORMTYPE\":1"));
        }
        if (!hadJson) {
            json.delete();
        }
        if (!hadData) {
            json.getParentFile().delete();
        }
    }
}
