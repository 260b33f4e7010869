// Stand-in for Chromium's org.chromium.content_shell.ShellManager (browser engine): the layout's container of the active Shell.
package org.chromium.content_shell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.chromium.ui.base.WindowAndroid;

public class ShellManager extends FrameLayout {
    private WindowAndroid mWindow;
    private int mShellLayoutId;
    private int mContentViewHolderId;
    private Shell mActiveShell;

    public ShellManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindow(WindowAndroid window) {
        mWindow = window;
    }

    public void setShellResId(int shellLayoutId, int contentViewHolderId) {
        mShellLayoutId = shellLayoutId;
        mContentViewHolderId = contentViewHolderId;
    }

    // The shell layout's root is a Shell; the new one replaces the active one.
    public void launchShell(String url) {
        Shell shell = (Shell) LayoutInflater.from(getContext()).inflate(mShellLayoutId, null);
        if (mActiveShell != null) {
            removeView(mActiveShell);
        }
        addView(shell, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mActiveShell = shell;
        shell.loadUrl(url);
    }

    public Shell getActiveShell() {
        return mActiveShell;
    }

    public void setWindowZoom(int width, int height) {
        if (mActiveShell != null) {
            mActiveShell.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }
}
