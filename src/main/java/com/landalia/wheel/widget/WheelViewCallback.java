/*
 * Applies WheelScroller callbacks to a WheelView. At start it marks scrolling active and notifies
 * the view, each delta moves the view, and at end the view's offset is reset and it is redrawn.
 * Settling starts a smooth scroll back.
 */
package com.landalia.wheel.widget;

/**
 * Listener to updating wheel via scrolling.
 */
final class WheelViewCallback implements WheelScrollCallback {
	final WheelView wheelView;

	WheelViewCallback(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
     * Scrolling listener method
     */
    public final void onScrollStart() {
    	wheelView.scrollingActive = true;
    	wheelView.notifyScrollStart();
    }
    
    /**
     * Scrolling listener method
     */
	public final void onScrollBy(int deltaY) {
    	wheelView.doScroll(deltaY);
    	int height = wheelView.getHeight();
    	// The offset is clamped to one view height either way and the running animation is
    	// stopped. For example, height 300 and offset 340 becomes 300.
    	if (wheelView.scrollingOffset > height) {
    		wheelView.scrollingOffset = height;
    		wheelView.scroller.stop();
    	} else if (wheelView.scrollingOffset < -height) {
    		wheelView.scrollingOffset = -height;
    		wheelView.scroller.stop();
    	}
	}
	
	/**
     * Scrolling listener method
     */
	public final void onScrollEnd() {
    	if (wheelView.scrollingActive) {
			wheelView.notifyScrollEnd();
			wheelView.scrollingActive = false;
		}
		
		wheelView.scrollingOffset = 0;
		wheelView.invalidate();
	}

	/**
     * Scrolling listener method
     */
	public final void snapToCenter() {
		// Offsets of 1 px or less are left as they are. Larger ones are scrolled by that amount
		// over the default 400 ms.
		if (Math.abs(wheelView.scrollingOffset) > 1) {
			wheelView.scroller.smoothScroll(wheelView.scrollingOffset, 0);
		}
	}
}
