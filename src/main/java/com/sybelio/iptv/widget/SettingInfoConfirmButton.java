/*
 * A button that switches between the selected and unselected confirm backgrounds whenever it gains
 * or loses focus.
 */
package com.sybelio.iptv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.sybelio.softiptv.R;

public class SettingInfoConfirmButton extends AppCompatButton {

    /**
     * All constructors only call the base class, so until the first focus change the background
     * comes from XML or the default style.
     */
    public SettingInfoConfirmButton(Context context) {
        super(context);
    }

    public SettingInfoConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingInfoConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The background is set before the super call, so focus listeners that the base class
        // notifies already see the new background.
        if (gainFocus) {
            setBackgroundResource(R.drawable.ic_confirm_select);
        } else {
            setBackgroundResource(R.drawable.ic_confirm_unselect);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
