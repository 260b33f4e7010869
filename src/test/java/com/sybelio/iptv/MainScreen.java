package com.sybelio.iptv;

import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.model.JSAuthenticatorModel;
import com.sybelio.iptv.util.LogHandler.FtpUploader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity on a box whose servers are this machine: one local server is its log (licence), upgrade and EPG
 * server. The licence answers as scripted, else with a refusal that leads nowhere; the EPG answers; the rest is 404.
 */
public final class MainScreen {
    /**
     * One server plays every remote the box talks to. Each test builds a new MainScreen, so
     * nothing queued on it carries over.
     */
    public final MockWebServer server = new MockWebServer();
    /** The licence answers in turn; {"code":5000} when none is left. */
    public final Queue<MockResponse> licence = new ConcurrentLinkedQueue<MockResponse>();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public MainScreen() throws IOException {
        Box.fresh();
        // The log upload after 28681 goes to a closed port of this machine, not to the code's FTP host.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // The system picked a free port for this socket. Once it is closed, connecting to that
        // port is refused at once instead of waiting on a host.
        closed.close();
        FtpUploader.updateSetting("127.0.0.1", "" + closed.getLocalPort(), "u", "p");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the path prefix is matched, because the params value differs from request
                // to request.
                if (request.getPath().startsWith("/provTv-app/binding/tv_binding.do?params=")) {
                    MockResponse answer = licence.poll();
                    return answer != null ? answer : code(5000);
                }
                // Any path under /EPG/ loads as a page, so a test decides which page it is only by
                // URL. Upgrade requests under /up/ get a 404.
                return request.getPath().startsWith("/EPG/") ? new MockResponse().setBody("ok")
                        : new MockResponse().setResponseCode(404);
            }
        });
        // Bound to loopback on a free port. url() reads that port, so it only works after this
        // line has run.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /**
     * For example, code(5002) gives the body {"code":5002}.
     */
    public static MockResponse code(int code) {
        return new MockResponse().setBody("{\"code\":" + code + "}");
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** The box starts with an account stored (user u1, password p1): onResume asks the licence. */
    public MainActivity start(int province, int platform) {
        // The account must be stored before setup(), because setup() runs onResume, which asks the
        // licence right away.
        Box.account("u1", "p1", url("/EDS/jsp/AuthenticationURL"), province, platform, url("/"), url("/up/"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Behind the licence: 28681 starts the login, the browser opens the auth URL in the shell. */
    public MainActivity startLogin() {
        activity.mHandler.sendEmptyMessage(28681);
        Box.idle();
        return activity;
    }

    public MainActivity login(int province, int platform) {
        start(province, platform);
        return startLogin();
    }

    /** The login page's calls up to the home page: the auth info, the user token, the channels, the EPG domain. */
    public MainActivity enter(String... channels) {
        // The Authentication object exists only once startLogin has opened the shell.
        JSAuthenticatorModel auth = js("Authentication");
        auth.CTCGetAuthInfo("tok");
        auth.CTCSetConfig("UserToken", "token1");
        for (String channel : channels) {
            // Each channel is a separate Channel call, in the order given. When none are passed,
            // no Channel call is made.
            auth.CTCSetConfig("Channel", channel);
        }
        // EPGDomain goes last, after the token and the channels have been set.
        auth.CTCSetConfig("EPGDomain", url("/EPG/jsp/defaulttv/en/category.html"));
        Box.idle();
        return activity;
    }

    public MainActivity home(int province, int platform, String... channels) {
        login(province, platform);
        return enter(channels);
    }

    /** A JS object as the page finds it in the shell. */
    @SuppressWarnings("unchecked")
    public <T> T js(String name) {
        // The cast is unchecked. A wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) activity.getActiveContentViewCore().getJavascriptInterface(name);
    }

    public static String channel(String id, String url, String timeShiftUrl) {
        // The id fills both ChannelID and UserChannelID. For example, channel("1", "u", "t") gives
        // ChannelID="1",UserChannelID="1",ChannelURL="u",TimeShiftURL="t".
        return "ChannelID=\"" + id + "\",UserChannelID=\"" + id + "\",ChannelURL=\"" + url + "\",TimeShiftURL=\"" + timeShiftUrl + "\"";
    }

    public void close() throws IOException {
        // heartService is static and outlives the activity, so it is reset here for the next test.
        StaticConst.heartService = false;
        server.shutdown();
    }
}
