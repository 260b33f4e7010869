/*
 * A progress bar that paints its own percentage label centred over the bar. setProgress recomputes
 * the label before delegating to the superclass, and onDraw measures the label's bounds so it can
 * centre the text.
 */
package com.sybelio.iptv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AuthProgressBar extends ProgressBar {
	String text;
	Paint mPaint;

	public AuthProgressBar(Context context) {

		super(context);

		initText();

	}

	public AuthProgressBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		initText();

	}

	public AuthProgressBar(Context context, AttributeSet attrs) {

		super(context, attrs);

		initText();

	}

	@Override
	public synchronized void setProgress(int progress) {

		// The label is refreshed before the superclass call so that the next draw uses the new
		// text.
		setText(progress);

		super.setProgress(progress); 

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		super.onDraw(canvas);
 
		Rect rect = new Rect();
 
		mPaint.getTextBounds(text, 0, text.length(), rect);

		// Subtracting the text bounds' centre from the view centre centres the glyphs both ways;
		// the y term also offsets for the baseline, because the bounds are measured relative to
		// it.
		int x = getWidth() / 2 - rect.centerX();
 
		int y = getHeight() / 2 - rect.centerY();

		canvas.drawText(text, x, y, mPaint);

	}

	//初始化，画笔
	private void initText() {

		this.mPaint = new Paint();

		this.mPaint.setColor(Color.BLACK);

	}

	private void setText() {

		setText(getProgress());

	}

	private void setText(int progress) {

		// Integer percent of max, truncated; for example, progress 37 of max 200 gives 3700 / 200
		// = 18, shown as "18%".
		int i = (progress * 100) / this.getMax();

		this.text = String.valueOf(i) + "%";

	}

}
