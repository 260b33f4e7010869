// Stand-in for Chromium's WebContents (browser engine): the loaded URL, its history and observers; no page is fetched or run.
package org.chromium.content.browser;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WebContents {
    private final List<WebContentsObserverAndroid> mObservers = new ArrayList<WebContentsObserverAndroid>();
    private final List<String> mHistory = new ArrayList<String>();

    void addObserver(WebContentsObserverAndroid observer) {
        mObservers.add(observer);
    }

    public String getUrl() {
        return mHistory.isEmpty() ? "" : mHistory.get(mHistory.size() - 1);
    }

    public void loadUrl(String url) {
        mHistory.add(url);
        navigate(url);
    }

    public void goBack() {
        if (mHistory.size() > 1) {
            mHistory.remove(mHistory.size() - 1);
            navigate(getUrl());
        }
    }

    // As a browser does, the load is told to the observers later, on the main thread: start, navigate, finish, stop.
    private void navigate(final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<WebContentsObserverAndroid> observers = new ArrayList<WebContentsObserverAndroid>(mObservers);
                for (WebContentsObserverAndroid observer : observers) {
                    observer.didStartLoading(url);
                }
                for (WebContentsObserverAndroid observer : observers) {
                    observer.didNavigateAnyFrame(url, url, false);
                }
                for (WebContentsObserverAndroid observer : observers) {
                    observer.didFinishLoad(0, url, true);
                }
                for (WebContentsObserverAndroid observer : observers) {
                    observer.didStopLoading(url);
                }
            }
        });
    }
}
