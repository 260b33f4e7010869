/*
 * Walks MainActivity's first-boot guide on a box with no stored account, with Robolectric. setUp
 * builds the MainScreen fixture, which resets the shared statics and serves the licence from this
 * machine. It then makes the hardware check pass through a system property and a bound stub
 * service, and clicks from the hardware page on to province selection. Each test then clicks
 * through the dialog chain and checks what is saved in the database and what the dialog shows.
 */
package com.sybelio.iptv.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sybelio.iptv.Box;
import com.sybelio.iptv.MainScreen;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.softiptv.R;
import com.tcl.matrix.aidl.BiMIptvInterface;

import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootGuideTest {
    private MainScreen box;

    @Before
    public void setUp() throws IOException {
        // Created first because its constructor calls Box.fresh, which resets the static state the
        // activity reads.
        box = new MainScreen();
        // A TCL box: its company passes the hardware check (this host's SDK and storage fail it), its service is bound on resume.
        ShadowSystemProperties.override("ro.build.company", "TCL");
        // Binding this service intent hands back the stub: its two setters return true and nothing
        // else happens.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tcl.matrix.aidl.BiMIptvService").setPackage("com.tcl.matrix.bimiptvservice"),
                new ComponentName("com.tcl.matrix.bimiptvservice", "BiMIptvService"),
                new BiMIptvInterface.Stub() {
                    public boolean setTime(long when) {
                        return true;
                    }

                    public boolean setNetwork(int type, int operation) {
                        return true;
                    }

                    public void setStorageInputSource() {
                    }
                });
        // The controller is not kept, because the tests act only on the dialog the activity
        // raises.
        Robolectric.buildActivity(MainActivity.class).setup(); // no account stored
        // Set after setup, before any page that shows the MAC or its QR code.
        StaticConst.LocalMac = "0A1B2C3D4E5F"; // the box's MAC (this host may have no eth0)
        assertTrue(Box.dialogText().startsWith("硬件检测\n"));
        RemoteKeysTest.click(R.id.positiveButton); // 下一步
        assertTrue(Box.dialogText().contains("省份选择\n"));
    }

    @After
    public void tearDown() throws IOException {
        box.close();
    }

    @Test
    public void firstBootGuidesToTheAccountAndStartsTheLogin() throws Exception {
        ListView list = Box.dialog().findViewById(R.id.listview_city);
        // The row is found by its code in the cityCode array rather than by a fixed index, so
        // reordering the list does not break the test.
        int tianjin = Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.cityCode)).indexOf("12");
        list.performItemClick(list.getAdapter().getView(tianjin, null, list), tianjin, tianjin);
        assertEquals("7200", AppUtils.queryByKey("liveDuration"));
        assertTrue(AppUtils.queryByKey("logServerUrl").startsWith("http://tianjinlog."));
        assertTrue(AppUtils.queryByKey("upgradeServer").startsWith("http://tianjinup."));

        RemoteKeysTest.click(R.id.negativeButton); // 下一步
        assertEquals("12", AppUtils.queryByKey("province"));
        // The MAC is shown with a colon after every two digits, so 0A1B2C3D4E5F appears as
        // 0A:1B:2C:3D:4E:5F.
        assertTrue(Box.dialogText().contains("MAC地址  0A:1B:2C:3D:4E:5F\n"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) Box.dialog().findViewById(R.id.vicode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the image back, which proves the QR code carries the bare MAC without
        // colons.
        assertEquals("0A1B2C3D4E5F", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        RemoteKeysTest.click(R.id.negativeButton); // 下一步
        RemoteKeysTest.click(R.id.negativeButton); // 确定, nothing typed
        assertTrue(Box.dialogText().startsWith("账号或密码不能为空！\n"));

        // Not the province's vendor log server: the licence is asked of this machine (and refused).
        AppUtils.updateDB("logServerUrl", box.url("/"));
        // Overwriting the servers after the province step sends the licence request to the local
        // mock server.
        AppUtils.updateDB("upgradeServer", box.url("/up/"));
        // Queues the reply to the first licence request; the final wait expects this code to end
        // in the licence-invalid message.
        box.licence.add(MainScreen.code(5002));
        ((EditText) Box.dialog().findViewById(R.id.userid)).setText("tj0001");
        ((EditText) Box.dialog().findViewById(R.id.userpassword)).setText("pw1");
        Box.dialog().findViewById(R.id.zx).performClick();
        RemoteKeysTest.click(R.id.negativeButton); // 确定
        assertEquals("tj0001", AppUtils.queryByKey("business_account"));
        assertEquals("pw1", AppUtils.queryByKey("business_password"));
        // Platform and auth URL are not typed; the guide stores them along with the account.
        assertEquals("1", AppUtils.queryByKey("business_platform"));
        assertEquals("http://203.0.113.2:8080/iptvepg/platform/index.jsp",
                AppUtils.queryByKey("business_authentication_url_main"));
        // takeRequest blocks until the app's background request arrives, so this also waits for
        // that request.
        assertTrue(box.server.takeRequest().getPath().startsWith("/provTv-app/binding/tv_binding.do?params="));
        // The reply comes back through the main looper from another thread, so the looper is run
        // until the dialog shows the message.
        Box.until(() -> Box.dialogText().contains("License失效，请与当地联通联系！\n"), 5000);
    }

    @Test
    public void shandongChecksForAnUpgradeThenSetsUpByZeroConfig() {
        // The list opens on the province with code 37, so Next confirms it without a click on the
        // list.
        RemoteKeysTest.click(R.id.negativeButton); // 下一步 with 山东, the province chosen at first
        assertEquals("37", AppUtils.queryByKey("province"));
        assertTrue(Box.dialogText().startsWith("检测升级\n正在进行升级检测请耐心等待！\n"));
        // The MAC page appears only after the upgrade check finds no newer version, which can take
        // a while.
        Box.until(() -> Box.dialogText().contains("MAC地址  0A:1B:2C:3D:4E:5F\n"), 10000); // no newer version
        RemoteKeysTest.click(R.id.negativeButton); // 下一步
        assertTrue(Box.dialogText().startsWith("零配置信息\n正在进行零配置请耐心等待!\n"));
    }
}
