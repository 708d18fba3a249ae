/*
 * Passes every touch on the view to the gesture detector and returns true, consuming the event so
 * the view's own touch handling does not see it.
 */
package com.landalia.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
	final ImageBrowser browser;
	private final GestureDetector detector;
	
	GestureTouchListener(ImageBrowser browser, GestureDetector detector) {
		this.browser = browser;
		this.detector = detector;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}
