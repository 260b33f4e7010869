/*
 * A text field that switches between the selected and unselected edit backgrounds as it gains or
 * loses focus.
 */
package com.sybelio.iptv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sybelio.softiptv.R;

public class SettingInfoEditText extends EditText {

    public SettingInfoEditText(Context context) {
        super(context);
    }

    public SettingInfoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingInfoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Each focus change replaces the whole background drawable, so padding that comes from the
        // new drawable may change the text inset.
        if(gainFocus) {
            setBackgroundResource(R.drawable.ic_edit_bg_select);
        }else {
            setBackgroundResource(R.drawable.ic_edit_bg_unselect);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
