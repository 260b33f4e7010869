/*
 * A focusable FrameLayout that inflates an image-plus-label layout into itself and restyles both
 * children whenever focus arrives or leaves. Callers fill it through setImageSrc and setTextStr,
 * can attach a click action that starts an activity from an intent action string, and can resize
 * it from the screen metrics with initWidthAndHeight once it has layout params.
 */
package com.sybelio.iptv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.softiptv.R;

//自定义图片按钮
public class ApplicationImgView extends FrameLayout {
	private ImageView imgView;
	private TextView textView;
	

	public ApplicationImgView(Context context) {
		super(context);
		initLayout(context);
	}

	public ApplicationImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public ApplicationImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	/**
	 * Inflating with this view as the root attaches the layout's children directly to this frame,
	 * so the findViewById lookups must come after the inflate call.
	 */
	private void initLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.application_img_text,
				this);
		imgView = (ImageView) findViewById(R.id.imgview);
		textView = (TextView) findViewById(R.id.textview);

		// Focusable is needed for onFocusChanged to fire when focus moves onto this view.
		setFocusable(true);

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// On focus the image gets a highlight background and the label turns white; on loss the
		// background is cleared with resource 0 and the label goes back to the dimmer colour.
		if (gainFocus == true) {
			imgView.setBackgroundResource(R.drawable.focused_application_orangebk30);
			textView.setTextColor(getResources().getColor(R.color.white));
		} else {
			imgView.setBackgroundResource(0);
			textView.setTextColor(getResources().getColor(R.color.d0d0d0));
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void setSkipApp(final Context context, final String StartApk) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	public void setSkipClass(final Context context, String StartIntentFilter) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The string is used as an intent action; any failure to start it, such as no
				// matching activity, is caught and shown as a short toast instead of crashing.
				try {
					Intent intent = new Intent(StartIntentFilter);
							context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context.getApplicationContext(), "open failed", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
			}
		});
	}

	public void setImageSrc(int imgSrc) {
		// Zero or negative ids are ignored, leaving the current image in place.
		if (imgSrc > 0)
			imgView.setImageResource(imgSrc);
	}

	public void setTextStr(String textStr) {
		textView.setText(textStr);
	}

	// 自适应宽高大小
	public void initWidthAndHeight(Activity context, ViewGroup imgText_View) {
		if (null == context || null == imgText_View)
			return;

		WindowManager wm = context.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		final int ScreenWidth = metrics.widthPixels;
		final int ScreenHeight = metrics.heightPixels;
		// Measuring with UNSPECIFIED specs lets the group report its natural size, which
		// getMeasuredHeight reads below.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		imgText_View.measure(w, h);

		// getLayoutParams is null until this view has been added to a parent, so this method must
		// run after the view is in a layout.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (null != imgText_View) {
			Log.e("sybelio", "width=" + imgText_View.getWidth() + "&height="
					+ imgText_View.getHeight());
		}

		// Height is the group's measured height less 30 px, and width is half the screen less 120
		// px; for example, a 1920 px wide screen gives 960 - 120 = 840.
		int height = imgText_View.getMeasuredHeight() - 30;
		int width = (ScreenWidth / 2 - 120);

		params.height = height;
		params.width = width;

		setLayoutParams(params);
	}
}
