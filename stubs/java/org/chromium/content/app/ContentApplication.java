// Stand-in for Chromium's org.chromium.content.app.ContentApplication (browser engine): registers the app with ApplicationStatus.
package org.chromium.content.app;

import android.app.Application;

import org.chromium.base.ApplicationStatus;

public class ContentApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationStatus.initialize(this);
    }
}
