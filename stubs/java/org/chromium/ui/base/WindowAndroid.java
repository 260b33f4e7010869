// Stand-in for Chromium's org.chromium.ui.base.WindowAndroid (browser engine): the window the shells draw in; nothing to keep.
package org.chromium.ui.base;

import android.content.Intent;
import android.os.Bundle;

public class WindowAndroid {
    public void restoreInstanceState(Bundle bundle) {
    }

    public void saveInstanceState(Bundle bundle) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
