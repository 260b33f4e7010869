package com.sybelio.iptv.model;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.activity.MainActivity;
import com.sybelio.iptv.cache.StaticConst;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The operator's side of a login, played on this machine: a log server that refuses the licence, an EPG, the EPG page's calls. */
final class EpgPage {
    final MockWebServer log = server("{\"code\":5000}");
    final MockWebServer epg = server("ok");
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    /** MainActivity started with a stored account of that province and platform; the licence is asked and refused. */
    EpgPage(int province, int platform) {
        Box.fresh();
        Box.account("u1", "p1", url(epg, "/EDS/jsp/AuthenticationURL"), province, platform, url(log, "/"), url(log, "/up/"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Box.until(() -> log.getRequestCount() > 0, 5000);
    }

    /** Behind the licence: 28681 starts the login, the browser opens the auth URL. */
    EpgPage start() {
        activity.mHandler.sendEmptyMessage(28681);
        Box.idle();
        return this;
    }

    /** The login page's calls up to the home page, with the channels it hands over. */
    EpgPage login(String... channels) {
        JSAuthenticatorModel auth = js("Authentication");
        auth.CTCGetAuthInfo("tok");
        auth.CTCSetConfig("UserToken", "token1");
        for (String channel : channels) {
            auth.CTCSetConfig("Channel", channel);
        }
        auth.CTCSetConfig("EPGDomain", url(epg, "/EPG/jsp/defaulttv/en/category.html"));
        Box.idle();
        return this;
    }

    @SuppressWarnings("unchecked")
    <T> T js(String name) {
        return (T) activity.getActiveContentViewCore().getJavascriptInterface(name);
    }

    void close() throws IOException {
        StaticConst.heartService = false;
        log.shutdown();
        epg.shutdown();
    }

    static String channel(String id, String url, String timeShiftUrl) {
        return "ChannelID=\"" + id + "\",UserChannelID=\"" + id + "\",ChannelURL=\"" + url + "\",TimeShiftURL=\"" + timeShiftUrl + "\"";
    }

    static String url(MockWebServer server, String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private static MockWebServer server(final String body) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(body);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return server;
    }
}
