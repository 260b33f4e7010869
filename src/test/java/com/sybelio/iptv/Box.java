package com.sybelio.iptv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The box's part in the tests: its wired network, its stored account, its main looper and what its screen shows. */
public final class Box {

    private Box() {
    }

    /** Puts the shared state back as a fresh start of the app has it (the tests of one class share one JVM). */
    public static void fresh() {
        // -1 matches no province case, so the player takes its default branches.
        StaticConst.provinceId = -1;
        StaticConst.platformType = 0;
        StaticConst.mIptvUserID = "";
        StaticConst.mIPtvPassWord = "";
        StaticConst.mAuthUrl = "";
        StaticConst.mSTBId = "";
        StaticConst.EPGDomain = "";
        StaticConst.AuthInfo.clear();
        StaticConst.mIptvChannelList.clear();
        StaticConst.gameParamHashtable.clear();
        StaticConst.UpgradeServer = "";
        StaticConst.logServerUrl = "";
        StaticConst.heartService = false;
        StaticConst.NTPTimeDifference = 0;
        MainActivity.myDialog = null;
        MainActivity.prPlayState = false;
        // Leaves the cable in, without a broadcast.
        wired(true);
    }

    /** The Ethernet cable in or out, as the host reports it (no broadcast). */
    public static void wired(boolean up) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(up ? ethernet : null); // null also drops the network list
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ethernet);
    }

    /** The cable in or out, with the broadcast the system sends. */
    public static void cable(boolean up) {
        wired(up);
        // Idles after the broadcast so the receivers have run before this returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** A business account as the boot guide stores it, with the province's servers on this machine. */
    public static void account(String user, String password, String authUrl, int province, int platform,
            String logServer, String upgradeServer) {
        AppUtils.updateDB("business_account", user);
        AppUtils.updateDB("business_password", password);
        AppUtils.updateDB("business_authentication_url_main", authUrl);
        AppUtils.updateDB("province", "" + province);
        AppUtils.updateDB("business_platform", "" + platform);
        AppUtils.updateDB("logServerUrl", logServer);
        AppUtils.updateDB("upgradeServer", upgradeServer);
        // Every stored account gets liveDuration 3600.
        AppUtils.updateDB("liveDuration", "3600");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads post to it), at most timeoutMs. */
    public static void until(BooleanSupplier condition, long timeoutMs) {
        // Wall-clock deadline; the condition is checked after each idle, 20 ms apart, and a miss
        // fails as an assertion.
        long end = System.currentTimeMillis() + timeoutMs;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Fails if another app could write the file within a second (the app's chmod runs as its own process). */
    public static void writableByOwnerOnly(File file) throws IOException, InterruptedException {
        // 50 checks 20 ms apart make about one second.
        for (int i = 0; i < 50; i++) {
            assertFalse(file + " writable by others", Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
            Thread.sleep(20);
        }
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog on top, one line each, or "" when none shows. */
    public static String dialogText() {
        Dialog dialog = dialog();
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    /** The visible texts under a view, one line each. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view hides its whole subtree; empty text views add no line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
