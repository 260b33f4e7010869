// Stand-in for Chromium's org.chromium.base.ApplicationStatus (browser engine): holds the running application.
package org.chromium.base;

import android.app.Application;
import android.content.Context;

public class ApplicationStatus {
    private static Application sApplication;

    public static void initialize(Application application) {
        sApplication = application;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }
}
