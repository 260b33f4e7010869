/*
 * Checks the link between the TR-069 agent and the app through CWMPProxy, starting from the boot
 * guide. setUp starts MainActivity with no account, sets province 37 in both the static field and
 * the settings DB, and clicks through the MAC dialog so that the agent and zero-config start. The
 * tests call CWMPProxy.onValueChanged as the agent would, then check the dialog text, the settings
 * DB keys read with AppUtils.queryByKey, and CWMPProxy.getNodeValue. Timed steps advance through
 * the main looper's idleFor. Log upload, config download and reboot use real sockets and files.
 */
package com.sybelio.iptv.rms;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.LogFtpServer;
import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.activity.MediaPlayerActivity;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.util.LogHandler.FtpUploader;
import com.sybelio.softiptv.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TR-069 agent fed from the settings DB and its callbacks, from Shandong's boot guide. */
@RunWith(RobolectricTestRunner.class)
public class RmsTest {

    /**
     * Activities the agent starts from the application, not from MainActivity, are recorded here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Box.fresh();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get(); // no account: the boot guide
        StaticConst.provinceId = 37; // as its province step leaves Shandong
        AppUtils.updateDB("province", "37");
        // the guide's upgrade check found nothing (12293): MAC dialog, whose 下一步 starts the RMS and zero-config
        activity.mHandler.sendEmptyMessage(12293);
        Box.idle();
        // The negative button is the one that starts the agent, so every test begins with
        // zero-config pending and its dialog shown.
        MainActivity.myDialog.findViewById(R.id.negativeButton).performClick();
        Box.idle();
    }

    /**
     * Advances the main looper's clock, running every delayed message that falls due in that time.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void zeroConfigFillsTheAccountAndShowsItsProgress() {
        assertTrue(Box.dialogText(), Box.dialogText().contains("正在进行零配置请耐心等待!"));
        // the agent is fed from the settings DB
        assertEquals(StaticConst.LocalMac, AppUtils.queryByKey("cwmp:cpe_sn"));
        // The same key reads the same from the DB and from the agent, so the agent is fed from the
        // DB.
        assertEquals(StaticConst.LocalMac, CWMPProxy.getNodeValue("cwmp:cpe_sn"));
        assertEquals("37", CWMPProxy.getNodeValue("X_CU_STB:STBInfo.UserProvince"));
        assertEquals("1", AppUtils.queryByKey("DeviceInfo:Uptime"));
        assertEquals("1", CWMPProxy.getNodeValue("DeviceInfo:Uptime"));

        // ParameterKey values step zero-config along: "set pwd" shows the RMS account text, and
        // "ss" shows the IPTV account text.
        CWMPProxy.onValueChanged("Device.ManagementServer.ParameterKey", "set pwd");
        Box.idle();
        assertTrue(Box.dialogText().contains("已获取RMS账号信息！"));
        CWMPProxy.onValueChanged("Device.X_CU_STB.AuthServiceInfo.UserID", "05310001");
        CWMPProxy.onValueChanged("Device.X_CU_STB.AuthServiceInfo.UserIDPassword", "pw0531");
        CWMPProxy.onValueChanged("Device.ManagementServer.ParameterKey", "ss");
        Box.idle();
        assertTrue(Box.dialogText().contains("已获取IPTV账号信息！"));
        // Activate "2" completes zero-config. After 30 more seconds the done text still shows, and
        // the account and password are stored in the business keys.
        CWMPProxy.onValueChanged("Device.X_CU_STB.AuthServiceInfo.Activate", "2");
        idleFor(30); // no failure timeout left pending
        assertTrue(Box.dialogText().contains("已经完成零配置！"));
        assertEquals("05310001", AppUtils.queryByKey("business_account"));
        assertEquals("pw0531", AppUtils.queryByKey("business_password"));
    }

    @Test
    public void zeroConfigWithoutActivationFailsTenSecondsAfterTheAccount() {
        // "ss" without activation keeps the IPTV account text for 9 seconds. At 10 seconds the
        // failure text appears, along with an enabled manual-config button.
        CWMPProxy.onValueChanged("Device.ManagementServer.ParameterKey", "ss");
        idleFor(9);
        assertTrue(Box.dialogText().contains("已获取IPTV账号信息！"));
        idleFor(1);
        assertTrue(Box.dialogText().contains("零配置下发失败！"));
        Button manual = MainActivity.myDialog.findViewById(R.id.positiveButton);
        assertEquals("手动配置", manual.getText().toString());
        assertTrue(manual.isEnabled());
    }

    @Test
    public void acsParametersLandInTheKeysTheAppReads() {
        // Each row pairs an agent parameter with the DB key it must land in. Several rows share a
        // key, but each value "v"+i is checked right away, so later rows overwriting earlier ones
        // do no harm.
        String[][] keys = {
            {"Device.X_CU_STB.STBInfo.BrowserURL1", "business_authentication_url_main"}, // Shandong
            {"X_CU_STB:AuthServiceInfo.UserID", "business_account"},
            {"X_CU_STB:AuthServiceInfo.UserIDPassword", "business_password"},
            {"X_CU_STB:STBInfo.Platform", "business_platform"},
            {"X_CU_STB:AuthServiceInfo.AuthURL", "business_authentication_url_main"},
            {"cwmp:acs_username", "network_user"},
            {"cwmp:acs_password", "network_pwd"},
            {"Device.X_CU_STB.AuthServiceInfo.UserID", "X_CU_STB:AuthServiceInfo.UserID"},
            {"Device.X_CU_STB.STBInfo.Platform", "business_platform"},
            {"Device.X_CU_STB.STBInfo.UpgradeURL", "X_CU_STB:STBInfo.UpgradeURL"}, // read by the upgrade check
            {"Device.ManagementServer.URL", "network_manager_url"},
            {"Device.Time.NTPServer1", "ntp_clock_sync_url_main"},
            {"Device.ManagementServer.PeriodicInformInterval", "ManagementServer:PeriodicInformInterval"},
        };
        for (int i = 0; i < keys.length; i++) {
            CWMPProxy.onValueChanged(keys[i][0], "v" + i);
            assertEquals(keys[i][0], "v" + i, AppUtils.queryByKey(keys[i][1]));
        }
        // The last row, index 12, stores "v12", and getNodeValue returns the same value.
        assertEquals("v" + (keys.length - 1), CWMPProxy.getNodeValue("ManagementServer:PeriodicInformInterval"));
    }

    @Test
    public void acsCommandsDiagnoseLogConfigureRebootAndReset() throws Exception {
        // A PlayURL starts MediaPlayerActivity and also stores the URL under its own parameter
        // name.
        CWMPProxy.onValueChanged("Device.X_00E0FC.PlayDiagnostics.PlayURL", "igmp://127.0.0.1:5000");
        Box.idle();
        assertEquals(MediaPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("igmp://127.0.0.1:5000", AppUtils.queryByKey("Device.X_00E0FC.PlayDiagnostics.PlayURL"));

        // syslog: collected for SyslogContinueTime seconds, then uploaded
        LogFtpServer ftp = new LogFtpServer("box", "logpwd");
        // Points the log uploader at a local FTP server, then waits up to 10 s for one file to
        // appear in its pub directory.
        FtpUploader.updateSetting("127.0.0.1", "" + ftp.port, "box", "logpwd");
        CWMPProxy.onValueChanged("Device.X_00E0FC.LogParaConfiguration.SyslogContinueTime", "1");
        Box.until(() -> ftp.pub.list().length == 1, 10000);
        ftp.stop();

        File config = File.createTempFile("acs", ".cfg");
        // Config lines are "name = value", with or without spaces. downloadConfig applies them
        // before it returns, so the checks need no idle.
        Files.write(config.toPath(), "Device.X_CU_STB.AuthServiceInfo.UserID = 05310002\nDevice.Time.NTPServer1=127.0.0.1\n".getBytes());
        CWMPProxy.onValueChanged("cwmp:downloadConfig", config.getPath());
        assertEquals("05310002", AppUtils.queryByKey("business_account"));
        assertEquals("127.0.0.1", AppUtils.queryByKey("ntp_clock_sync_url_main"));
        config.delete();

        String tmp = System.getenv("TMPDIR");
        // Reboot requests show up as a marker file in TMPDIR, or in /tmp when that is unset. The
        // file is deleted first, so only this request can create it.
        File marker = new File(tmp == null || tmp.isEmpty() ? "/tmp" : tmp, "softiptv-reboot-requested");
        marker.delete();
        CWMPProxy.onValueChanged("cwmp:reboot", "1");
        Box.until(marker::exists, 5000);

        marker.delete();
        // Reset clears the account to "" and the province to "-1" before returning, and then
        // requests a reboot just as cwmp:reboot does.
        CWMPProxy.onValueChanged("cwmp:reset", "1");
        assertEquals("", AppUtils.queryByKey("business_account"));
        assertEquals("-1", AppUtils.queryByKey("province"));
        Box.until(marker::exists, 5000);
    }
}
