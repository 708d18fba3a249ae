/*
 * Turns a fling detected during a wheel touch into a scroller animation. WheelScroller passes
 * every touch event to a GestureDetector that calls this listener, and only flings change any
 * state.
 */
package com.landalia.wheel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that starts fling scrolling of the wheel.
 */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelScroller wheelScroller;

	WheelGestureListener(WheelScroller wheelScroller) {
		this.wheelScroller = wheelScroller;
	}

	/**
	 * Plain drags are already applied by handleTouch, so this only reports the scroll as handled.
	 */
	@Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		wheelScroller.scrollOffset = 0;

        // The velocity is negated so the animation runs opposite to the finger, and the y bounds
        // are effectively unlimited.
        wheelScroller.scroller.fling(0, wheelScroller.scrollOffset, 0, (int) -velocityY,
                    0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        wheelScroller.dispatchMessage(wheelScroller.MSG_SCROLL);

        // Returning true marks the release as handled, so handleTouch skips settle() after a
        // fling.
        return true;
    }
}
