/*
 * A clickable, focusable LinearLayout that inflates an icon-plus-label layout and can take its
 * starting image and text from XML attributes. Setters change the image and label later on. Focus
 * changes are passed with the view's id to an optional callback before the normal focus handling
 * runs.
 */
package com.sybelio.iptv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.softiptv.R;

public class SettingInfoButton extends LinearLayout {

    private ImageView imgView;
    private TextView textView;

    private ISettingInfoButtonForceChange listener = null;

    public SettingInfoButton(Context context) {
        // The shorter constructors chain down to the three-argument one, so inflation and
        // attribute reading happen in one place.
        this(context, null);
    }

    public void setISettingInfoButtonForceChangeListener(ISettingInfoButtonForceChange listener) {
        this.listener = listener;
    }

    public SettingInfoButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingInfoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing true for attachToRoot adds the inflated children to this layout, so the lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.img_text_bt, this, true);
        imgView = (ImageView) findViewById(R.id.imgview);
        textView = (TextView) findViewById(R.id.textview);

        setClickable(true);
        setFocusable(true);

        drawText(context, attrs);
    }


    public void setImgResource(int imgid) {
        imgView.setImageResource(imgid);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The listener receives the id so that one callback can tell several buttons apart; when
        // no listener is set, this step is skipped.
        if(null != listener){
            listener.onISettingInfoButtonForceChange(getId(), gainFocus, direction);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    private void drawText(Context context, AttributeSet attrs) {

        // Only attributes actually present are walked through getIndexCount and getIndex. Image
        // and text are applied, any other index is ignored, and the TypedArray is recycled once it
        // has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomStyleView);
        int indexCont = a.getIndexCount();

        for (int i = 0; i < indexCont; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CustomStyleView_image:
                    imgView.setImageDrawable(a.getDrawable(attr));
                    break;
                case R.styleable.CustomStyleView_text:
                    textView.setText(a.getString(attr));
                    break;
            }
        }
        a.recycle();
    }

    public interface ISettingInfoButtonForceChange{
        void onISettingInfoButtonForceChange(int id, boolean gainFocus, int direction);
    }
}
