/*
 * Shows the dialog_load layout centred on screen and passes each released key except Back to an
 * optional Handler as a message.
 */
package com.sybelio.iptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;

import com.sybelio.softiptv.R;

public class LoadDialog extends Dialog {
    /**
     * Null until setHandler is called; while it is null, no keys are relayed.
     */
    Handler handler = null;

    public LoadDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.dialog_load);
        // dialog Aligned to the center
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public LoadDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    /**
     * Does nothing when the dialog window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handler != null && keyCode != KeyEvent.KEYCODE_BACK) {
            // arg1 holds the key code and obj holds the KeyEvent, while what is left at 0.
            Message msg = new Message();
            msg.arg1 = keyCode;
            msg.obj = event;
            handler.sendMessage(msg);
        }
        // The key goes on to the base class whether or not it was relayed, so Back keeps its
        // default behaviour.
        return super.onKeyUp(keyCode, event);
    }
}
