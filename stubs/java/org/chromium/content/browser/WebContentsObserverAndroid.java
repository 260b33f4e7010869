// Stand-in for Chromium's org.chromium.content.browser.WebContentsObserverAndroid (browser engine): told about loads of its web contents.
package org.chromium.content.browser;

public abstract class WebContentsObserverAndroid {
    public WebContentsObserverAndroid(WebContents webContents) {
        webContents.addObserver(this);
    }

    public void didStartLoading(String url) {
    }

    public void didStopLoading(String url) {
    }

    public void didFailLoad(boolean isProvisionalLoad, boolean isMainFrame,
            int errorCode, String description, String failingUrl) {
    }

    public void didFinishLoad(long frameId, String validatedUrl, boolean isMainFrame) {
    }

    public void didNavigateAnyFrame(String url, String baseUrl, boolean isReload) {
    }
}
