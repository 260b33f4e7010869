// Stand-in for Chromium's org.chromium.content.browser.BrowserStartupController (browser engine): startup answers success.
package org.chromium.content.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.chromium.base.library_loader.ProcessInitException;

public class BrowserStartupController {
    public interface StartupCallback {
        void onSuccess(boolean alreadyStarted);

        void onFailure();
    }

    private static BrowserStartupController sInstance;
    private boolean mStarted;

    public static BrowserStartupController get(Context context) {
        if (sInstance == null) {
            sInstance = new BrowserStartupController();
        }
        return sInstance;
    }

    /**
     * Only marks the processes as started, unlike Chromium, where this loads the native library
     * and starts the browser processes, throwing ProcessInitException if that fails.
     */
    public void startBrowserProcessesSync(boolean singleProcess) throws ProcessInitException {
        mStarted = true;
    }

    // The answer comes on the main thread, after the caller's current message.
    public void startBrowserProcessesAsync(final StartupCallback callback) throws ProcessInitException {
        final boolean alreadyStarted = mStarted;
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(alreadyStarted);
            }
        });
    }
}
