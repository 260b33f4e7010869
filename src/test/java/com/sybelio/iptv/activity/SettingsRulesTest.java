/*
 * Checks the rules of the settings tabs: confirm stores a tab's keys, cancel reloads what is
 * stored, the account tab refuses an empty field, and the network tab can reset everything and
 * reboot. Each test starts from a fresh store with one account on province 21, platform 0, and a
 * built SetInfoActivity; tabs are opened through `SettingsTest.tab`. `rebootAskedSince` is shared
 * with SetHomeInfoTest and detects a reboot request by a marker file's time.
 */
package com.sybelio.iptv.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings' rules: each tab's confirm stores its keys and cancel puts the stored back; the account and network checks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    private SetInfoActivity activity;

    @Before
    public void setUp() {
        Box.fresh();
        // A fixed MAC gives the screens a known box identity.
        StaticConst.LocalMac = "0011aabbccdd";
        Box.account("u1", "p1", "http://127.0.0.1:1/auth", 21, 0, "http://127.0.0.1:1", "http://127.0.0.1:1");
        activity = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
    }

    private static TextView field(View tab, int id) {
        return (TextView) tab.findViewById(id);
    }

    /** Cancel puts back what is stored, confirm stores the field under its key and the TR-069 mirror key. */
    private static void saveAndCancel(View tab, int fieldId, int confirmId, int cancelId, String key, String mirror) {
        // Cancel is clicked once first so the field holds the stored "old" before editing.
        AppUtils.updateDB(key, "old");
        field(tab, cancelId).performClick();
        // A new value left unconfirmed must be replaced by the stored value when cancel is
        // clicked.
        field(tab, fieldId).setText("http://127.0.0.1:2/" + key);
        field(tab, cancelId).performClick();
        assertEquals("old", field(tab, fieldId).getText().toString());
        field(tab, fieldId).setText("http://127.0.0.1:2/" + key);
        field(tab, confirmId).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:2/" + key, AppUtils.queryByKey(key));
        // The heartbeat URL of the tvms tab has no mirror key, so null skips that check.
        if (mirror != null) {
            assertEquals("http://127.0.0.1:2/" + key, AppUtils.queryByKey(mirror));
        }
    }

    @Test
    public void eachTabConfirmStoresAndCancelRestores() {
        saveAndCancel(SettingsTest.tab(activity, R.id.update_button), R.id.edittext_update_url_main,
                R.id.btn_confirm, R.id.btn_cancel, "update_url_main", "X_CU_STB:STBInfo.UpgradeURL");
        saveAndCancel(SettingsTest.tab(activity, R.id.ntp_button), R.id.edittext_clock_sync_url_secondary,
                R.id.btn_confirm, R.id.btn_cancel, "ntp_clock_sync_url_secondary", "TIME:NTPServer2");
        saveAndCancel(SettingsTest.tab(activity, R.id.tvms_button), R.id.edittext_vod_heartbit,
                R.id.btn_tvms_confirm, R.id.btn_tvms_cancel, "tvms_vod_heartbit_url", null);

        View boot = SettingsTest.tab(activity, R.id.bootGuide_button);
        // The startup switch is off by default; cancel must undo a click, and confirm stores it.
        CompoundButton startup = (CompoundButton) boot.findViewById(R.id.id_bootguide_startup_iptv);
        assertFalse(startup.isChecked());
        startup.performClick();
        boot.findViewById(R.id.btn_cancel).performClick();
        assertFalse(startup.isChecked());
        startup.performClick();
        boot.findViewById(R.id.btn_confirm).performClick();
        assertEquals("1", AppUtils.queryByKey("boot_startup_iptv"));
        // Confirming the boot tab also stores the network switch, unchanged at "0".
        assertEquals("0", AppUtils.queryByKey("boot_switch_network"));
    }

    @Test
    public void accountRefusesAnEmptyFieldAndOtherPlatformStoresItsOwnUrl() {
        View account = SettingsTest.tab(activity, R.id.account_button);
        // An empty password is refused with a toast and the stored password stays "p1".
        field(account, R.id.edittext_account_pwd).setText("");
        field(account, R.id.btn_confirm).performClick();
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("p1", AppUtils.queryByKey("business_password"));

        // Choosing the other platform clears the stored main auth URL and shows the field for
        // typing one.
        field(account, R.id.edittext_account_platform).performClick();
        Box.dialog().findViewById(R.id.id_platform_other).performClick();
        Box.dialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("选择平台成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.queryByKey("business_authentication_url_main"));
        TextView other = field(account, R.id.edittext_url_main_other);
        assertEquals(View.VISIBLE, other.getVisibility());

        other.setText("http://127.0.0.1:3/auth");
        field(account, R.id.edittext_account_user).setText("u2");
        field(account, R.id.edittext_account_pwd).setText("p2");
        field(account, R.id.btn_confirm).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u2", AppUtils.queryByKey("X_CU_STB:AuthServiceInfo.UserID"));
        assertEquals("p2", AppUtils.queryByKey("business_password"));
        // The other platform is stored as "2", and the typed URL goes to the main auth key and its
        // browser mirror.
        assertEquals("2", AppUtils.queryByKey("X_CU_STB:STBInfo.Platform"));
        assertEquals("http://127.0.0.1:3/auth", AppUtils.queryByKey("business_authentication_url_main"));
        assertEquals("http://127.0.0.1:3/auth", AppUtils.queryByKey("X_CU_STB:STBInfo.BrowserURL1"));
    }

    @Test
    public void heartbeatSwitchTogglesAndResetClearsTheStoreAndReboots() throws Exception {
        // Cancel loads the stored "1", so the switch shows on; each click toggles it, and three
        // clicks end at off.
        AppUtils.updateDB("network_heartbit_enable", "1");
        View network = SettingsTest.tab(activity, R.id.network_button);
        TextView heartbeat = field(network, R.id.edittext_heartbit_enable);
        network.findViewById(R.id.btn_cancel).performClick();
        assertEquals("开启", heartbeat.getText().toString());
        heartbeat.performClick();
        assertEquals("关闭", heartbeat.getText().toString());
        heartbeat.performClick();
        assertEquals("开启", heartbeat.getText().toString());
        heartbeat.performClick();
        field(network, R.id.edittext_network_manager_url).setText("http://127.0.0.1:4/acs");
        network.findViewById(R.id.btn_confirm).performClick();
        // Confirm stores the switch as "0" and the manager URL under the ACS key.
        assertEquals("0", AppUtils.queryByKey("network_heartbit_enable"));
        assertEquals("http://127.0.0.1:4/acs", AppUtils.queryByKey("cwmp:acs_url"));

        long since = System.currentTimeMillis();
        // Reset asks first in a dialog; confirming clears the stored account and the tab's fields.
        network.findViewById(R.id.reset).performClick();
        assertNotNull(Box.dialog());
        Box.dialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("重置完成", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.queryByKey("business_account"));
        assertEquals("", field(network, R.id.edittext_network_manager_url).getText().toString());
        assertTrue("reboot asked", rebootAskedSince(since));
    }

    /** Whether the box's reboot (stubs/bin/reboot on PATH) was asked for since the given time, waiting up to 5 s. */
    static boolean rebootAskedSince(long since) throws InterruptedException {
        // The marker sits in TMPDIR, or /tmp when it is unset.
        File marker = new File(System.getenv().getOrDefault("TMPDIR", "/tmp"), "softiptv-reboot-requested");
        // 100 checks 50 ms apart give the 5 s wait.
        for (int i = 0; i < 100; i++) {
            // The start is rounded down to a whole second because file times can be kept in
            // seconds; for example 12345678 ms becomes 12345000.
            if (marker.lastModified() >= since / 1000 * 1000) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
