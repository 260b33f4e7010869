package com.sybelio.iptv.activity;

import com.sybelio.iptv.Box;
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

/** MainActivity on a box whose servers are this machine: the log server answers the licence as scripted (a refusal, or nothing), the rest 404. */
final class MainScreen {
    final MockWebServer server = new MockWebServer();
    /** The licence answers in turn; an empty body (nothing) when none is left. */
    final Queue<MockResponse> licence = new ConcurrentLinkedQueue<MockResponse>();
    MainActivity activity;

    MainScreen() throws IOException {
        Box.fresh();
        // The log upload after 28681 goes to a closed port of this machine, not to the code's FTP host.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        FtpUploader.updateSetting("127.0.0.1", "" + closed.getLocalPort(), "u", "p");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/provTv-app/binding/tv_binding.do?params=")) {
                    return new MockResponse().setResponseCode(404);
                }
                MockResponse answer = licence.poll();
                return answer != null ? answer : new MockResponse().setBody("");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    static MockResponse code(int code) {
        return new MockResponse().setBody("{\"code\":" + code + "}");
    }

    String url(String path) {
        return server.url(path).toString();
    }

    /** The box starts with an account stored (user u1): onResume asks the licence. */
    MainActivity start(int province, int platform) {
        Box.account("u1", "p1", url("/EDS/jsp/AuthenticationURL"), province, platform, url("/"), url("/up/"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Behind the licence: 28681 starts the login, the browser opens the auth URL in the shell. */
    MainActivity login(int province, int platform) {
        start(province, platform);
        activity.mHandler.sendEmptyMessage(28681);
        Box.idle();
        return activity;
    }

    /** The login page's calls up to the home page: the auth info (ends the login timeout), the EPG domain (login done). */
    MainActivity home(int province, int platform) {
        login(province, platform);
        JSAuthenticatorModel auth = (JSAuthenticatorModel) activity.getActiveContentViewCore()
                .getJavascriptInterface("Authentication");
        auth.CTCGetAuthInfo("token");
        auth.CTCSetConfig("EPGDomain", url("/EPG/"));
        Box.idle();
        return activity;
    }

    void close() throws IOException {
        StaticConst.heartService = false;
        server.shutdown();
    }
}
