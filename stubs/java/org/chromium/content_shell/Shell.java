// Stand-in for Chromium's org.chromium.content_shell.Shell (browser engine): one browser window, inflated from the layout.
package org.chromium.content_shell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.chromium.content.browser.ContentViewCore;

public class Shell extends FrameLayout {
    private final ContentViewCore mContentViewCore = new ContentViewCore();

    public Shell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentViewCore getContentViewCore() {
        return mContentViewCore;
    }

    public void loadUrl(String url) {
        if (url == null) {
            return;
        }
        mContentViewCore.getWebContents().loadUrl(url);
    }
}
