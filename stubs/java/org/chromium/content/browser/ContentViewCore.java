// Stand-in for Chromium's org.chromium.content.browser.ContentViewCore (browser engine): keeps the page's JS objects by name.
package org.chromium.content.browser;

import java.util.HashMap;
import java.util.Map;

public class ContentViewCore {
    private final WebContents mWebContents = new WebContents();
    private final Map<String, Object> mJavascriptInterfaces = new HashMap<String, Object>();
    private String mUndefineJavascript;

    public void addJavascriptInterface(Object object, String name) {
        mJavascriptInterfaces.put(name, object);
    }

    // What the page would reach as window[name].
    public Object getJavascriptInterface(String name) {
        return mJavascriptInterfaces.get(name);
    }

    public void setUndefineJavascript(String javascript) {
        mUndefineJavascript = javascript;
    }

    public String getUrl() {
        return mWebContents.getUrl();
    }

    public void onShow() {
    }

    public void goBack() {
        mWebContents.goBack();
    }

    /**
     * Does nothing in this stub, unlike Chromium's, which resets the page zoom to its default.
     */
    public void zoomReset() {
    }

    public WebContents getWebContents() {
        return mWebContents;
    }
}
