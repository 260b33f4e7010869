// Stand-in for Chromium's org.chromium.ui.base.ActivityWindowAndroid (browser engine): the activity's browser window.
package org.chromium.ui.base;

import android.app.Activity;

public class ActivityWindowAndroid extends WindowAndroid {
    /**
     * The activity is ignored, unlike Chromium, which keeps it.
     */
    public ActivityWindowAndroid(Activity activity) {
    }
}
