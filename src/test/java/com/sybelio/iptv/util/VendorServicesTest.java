/*
 * Checks how MainActivity reaches the box vendors' services, chosen by the brand value.
 * Robolectric stands in for the box. The TCL BiMIptvInterface stub is registered for bindService
 * in setUp and records each call into calls; a Skyworth IIPTVInterfaceService stub is registered
 * in its own test. The brand comes either from the ro.build.company system property or from
 * AppUtils.updateDB before the activity is built. WeiJing commands are read back from broadcasts
 * with action whaley.action.customization, matched by their ACTION extra, while the MockWebServer
 * serves the TCL service APK and its version JSON under tcl/.
 */
package com.sybelio.iptv.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.android.aidl.IIPTVInterfaceService;
import com.sybelio.iptv.Box;
import com.sybelio.iptv.activity.MainActivity;
import com.tcl.matrix.aidl.BiMIptvInterface;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The box vendors' services (TCL, Konka, Skyworth, WeiJing) as MainActivity finds them by brand. */
@RunWith(RobolectricTestRunner.class)
public class VendorServicesTest {

    /**
     * Served as bimservice.apk; setUp computes its MD5 so the version JSON matches it.
     */
    private static final byte[] APK = "TCL BiMIptvService".getBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the TCL stub's methods in call order; tests compare the whole list, so order and
     * count both matter.
     */
    private final List<String> calls = new ArrayList<>();

    /** The TCL box's service, as the box would bind it. */
    private final BiMIptvInterface.Stub tcl = new BiMIptvInterface.Stub() {
        @Override
        public boolean setTime(long when) {
            calls.add("setTime " + when);
            return true;
        }

        @Override
        public boolean setNetwork(int type, int operation) {
            calls.add("setNetwork " + type + " " + operation);
            return true;
        }

        @Override
        public void setStorageInputSource() {
            calls.add("setStorageInputSource");
        }
    };

    @Before
    public void setUp() throws Exception {
        Box.fresh();
        // Same 32-digit hex form as the version JSON is checked against.
        final String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK)));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The doubled slash is part of the match, so the request path has to end exactly
                // that way.
                if (path.endsWith("/tcl//apkVersion.json")) {
                    return new MockResponse().setBody("{\"code\":3,\"name\":\"bimservice.apk\",\"md5\":\"" + md5 + "\"}");
                } else if (path.endsWith("/tcl/bimservice.apk")) {
                    return new MockResponse().setBody(new Buffer().write(APK));
                }
                // Any request not matched above gets code 5000.
                return new MockResponse().setBody("{\"code\":5000}"); // the licence refused, leads nowhere
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String local = "http://127.0.0.1:" + server.getPort() + "/";
        Box.account("user1", "pwd1", local + "auth", 21, 0, local, local + "up/");
        // Binding with this action and package now hands back the tcl stub in-process, where
        // asInterface finds it through queryLocalInterface.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tcl.matrix.aidl.BiMIptvService").setPackage("com.tcl.matrix.bimiptvservice"),
                new ComponentName("com.tcl.matrix.bimiptvservice", "BiMIptvService"), tcl);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Later matches overwrite earlier ones, so the last matching broadcast in the recorded list is
     * returned, or null if none matched.
     */
    private Intent lastWeiJing(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("whaley.action.customization".equals(intent.getAction()) && action.equals(intent.getStringExtra("ACTION"))) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void tclBoxGetsNetworkInputSourceTimeAndItsServiceApp() throws Exception {
        // Brand set through the system property, expected below to be stored under the brand key.
        ShadowSystemProperties.override("ro.build.company", "TCL");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.idle();
        assertEquals("TCL", AppUtils.queryByKey("brand"));
        // Both network calls come before the input source: first type 1 with operation 0, then
        // type 0 with operation 1.
        assertEquals(Arrays.asList("setNetwork 1 0", "setNetwork 0 1", "setStorageInputSource"), calls);
        assertEquals("true", lastWeiJing("enableEthernet").getStringExtra("VALUE"));

        // Message 16388 carries the NTP time in NTPServerNow; it is expected to reach both TCL
        // setTime and a WeiJing setTime broadcast.
        Message sync = activity.mHandler.obtainMessage(16388);
        Bundle data = new Bundle();
        data.putLong("NTPServerNow", 1700000000000L);
        sync.setData(data);
        sync.sendToTarget();
        Box.idle();
        assertEquals("setTime 1700000000000", calls.get(calls.size() - 1));
        assertEquals("1700000000000", lastWeiJing("setTime").getStringExtra("VALUE"));

        activity.installApk(); // the TCL service app is not installed: fetched from the upgrade server's tcl/
        Box.until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.sybelio.softiptv.fileProvider" + new File(activity.getFilesDir(), "bimservice.apk"),
                install.getData().toString());
        Box.writableByOwnerOnly(new File(activity.getFilesDir(), "bimservice.apk"));
    }

    @Test
    public void networkSwitchOffLeavesTheNetworkAlone() {
        AppUtils.updateDB("brand", "TCL");
        // With boot_switch_network at 0, both setNetwork calls are expected to be absent, leaving
        // only the input source.
        AppUtils.updateDB("boot_switch_network", "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        Box.idle();
        assertEquals(Arrays.asList("setStorageInputSource"), calls);
    }

    @Test
    public void konkaBoxStartsItsService() {
        AppUtils.updateDB("brand", "konka");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Takes the first started service off Robolectric's queue.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.konka.iptvbimservice.BimService", started.getAction());
        assertEquals("com.konka.iptvbimservice", started.getPackage());
        // Konka only gets a started service, so the TCL stub sees no call.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void skyworthBoxEnablesEthernet() {
        final List<Boolean> ethernet = new ArrayList<>();
        // Registered before the activity is built, so the bind during setup finds it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.skygz.iptv.intf").setClassName("com.skygz.interfaces", "com.skygz.interfaces.SkyInterfaceCallService"),
                new ComponentName("com.skygz.interfaces", "com.skygz.interfaces.SkyInterfaceCallService"),
                new IIPTVInterfaceService.Stub() {
                    @Override
                    public boolean setEthEnable(boolean enable) {
                        ethernet.add(enable);
                        return true;
                    }
                });
        AppUtils.updateDB("brand", "skyworth");
        Robolectric.buildActivity(MainActivity.class).setup();
        Box.idle();
        // Exactly one call, enabling ethernet.
        assertEquals(Arrays.asList(true), ethernet);
        assertTrue(calls.isEmpty());
    }
}
