/*
 * A NestedScrollView with no fading edge that takes over a touch gesture only when the movement is
 * more vertical than horizontal.
 */
package com.mobile.support.common.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CustomScrollView extends NestedScrollView {
	private GestureDetector mGestureDetector = new GestureDetector(
			new YScrollDetector());
	
	View.OnTouchListener mGestureListener;
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when the parent would and the detector sees a vertical-leaning scroll;
		// with distanceX 10 and distanceY 4 it returns false, so the child keeps the horizontal
		// drag.
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
		
	}
}
