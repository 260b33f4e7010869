/*
 * A horizontal scroll view that slows every fling a hundredfold and passes each scroll-position
 * change to one optional listener.
 */
package com.sybelio.iptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BMScollView extends HorizontalScrollView {
	
	public BMScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BMScollView(Context context) {
		super(context);
	}

	@Override
	public void fling( int velocityX ) {
	    // Integer division, so a fling of 2500 px/s becomes 25, and any speed below 100 becomes 0.
	    super.fling( velocityX / 100 );
	}
	/**
	 * 定义监听接口
	 */
	public interface ScrollViewListener {

		void onScrollChanged(BMScollView scrollView, int x, int y, int oldx,
				int oldy);

	}
	private ScrollViewListener scrollViewListener = null;

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scroll changes are handled only by the base class.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops the forwarding.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

}
