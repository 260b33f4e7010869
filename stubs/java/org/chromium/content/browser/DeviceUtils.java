// Stand-in for Chromium's org.chromium.content.browser.DeviceUtils (browser engine): no device user agent switch to add.
package org.chromium.content.browser;

import android.content.Context;

public class DeviceUtils {
    public static void addDeviceSpecificUserAgentSwitch(Context context) {
    }
}
