// Stand-in for Chromium's org.chromium.base.MemoryPressureListener (browser engine): no memory pressure to simulate.
package org.chromium.base;

import android.app.Activity;

public class MemoryPressureListener {
    // The engine handles no debug memory intents here: every intent goes on to the activity.
    public static boolean handleDebugIntent(Activity activity, String action) {
        // Chromium returns true for its own memory pressure actions.
        return false;
    }
}
