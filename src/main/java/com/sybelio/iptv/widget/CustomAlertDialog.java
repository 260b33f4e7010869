/*
 * A title-less dialog built through its nested Builder, which inflates a fixed layout, swaps a
 * caller-supplied view into the body container and wires confirm and cancel click handlers onto
 * the two buttons. The constructor sets the content view first, then build() fills the body and
 * attaches the listeners. onCreate later applies the dialog animation, the window gravity and
 * cancel-on-touch-outside.
 */
package com.sybelio.iptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sybelio.softiptv.R;

/**
 * @ClassName: CustomAlertDialog
 * @Description: 自定义对话框
 */
public class CustomAlertDialog extends Dialog {

    private View contentView;
    /**
     * -1 means no gravity was chosen, and onCreate then centres the window.
     */
    private int gravity = -1;
    private Context context;
    private View.OnClickListener okbutListener;
    private View.OnClickListener cancelbutListener;

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public CustomAlertDialog(Context context, int resStyle) {
        super(context, resStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {//关闭dialog
        // Back while showing dismisses the dialog, and the event is still passed to the superclass
        // handler afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowing()){
            dismiss();
        }
        return super.onKeyDown(keyCode, event);

    }

    private CustomAlertDialog(Builder builder, int layoutResId) {
        super(builder.context);
        context = builder.context;
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
    }

    private CustomAlertDialog(Builder builder, int layoutResId, int themeResId) {
        super(builder.context, themeResId);
        context = builder.context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        if (gravity == -1) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }
        // Touching outside the window cancels the dialog.
        this.setCanceledOnTouchOutside(true);
    }


    public static class Builder {
        private Context context;

        private int resStyle = -1;

        private View.OnClickListener okListener;
        private View.OnClickListener cancelListener;
        private View content;
        private ViewGroup bodyVG;
        private ViewGroup.LayoutParams params;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setView(View v) {
            this.content = v;
            return this;
        }

        /**
         * Replaces the placeholder child at index 0 of the bodyVG container with the custom view,
         * using params when they were supplied; this needs the container to already hold a child.
         * When no view was set, the layout's own body is kept.
         */
        private void initBody(CustomAlertDialog dialog) {
            bodyVG = (ViewGroup) dialog.findViewById(R.id.bodyVG);
            if (content != null) {
                bodyVG.removeViewAt(0);
                if (params == null) {
                    bodyVG.addView(content);
                } else {
                    bodyVG.addView(content, params);
                }
            }
        }

        /**
         * The listeners are also stored on the dialog. The casts need both buttons in the layout
         * to be SettingInfoConfirmButton instances, or a ClassCastException is thrown; a null
         * listener leaves that button without one set here.
         */
        private void initListener(CustomAlertDialog dialog) {
            dialog.okbutListener = okListener;
            dialog.cancelbutListener = cancelListener;
            if (okListener != null) {
                ((SettingInfoConfirmButton) dialog.findViewById(R.id.btn_confirm)).setOnClickListener(okListener);
            }
            if (cancelListener != null) {
                ((SettingInfoConfirmButton) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(cancelListener);
            }
        }

        public Builder setConfirmButtonListener(View.OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public Builder setCancelButtonListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public CustomAlertDialog build() {
            CustomAlertDialog dialog;
            if (resStyle != -1) {
                dialog = new CustomAlertDialog(this, R.layout.cutom_alert_dialog);
            } else {
                dialog = new CustomAlertDialog(this, R.layout.cutom_alert_dialog);
            }
            // The body and listeners are wired only after construction, because the constructor
            // sets the content view that findViewById searches for the container and buttons.
            initBody(dialog);
            initListener(dialog);
            return dialog;
        }
    }


}
