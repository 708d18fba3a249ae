package com.landalia.wheel.widget;

/**
 * What WheelScroller tells the wheel it scrolls: a scroll started, moved by some pixels, is to be
 * pulled back onto the nearest item, and has ended.
 */
public interface WheelScrollCallback {

	/**
	 * Called when a scroll session starts.
	 */
	void onScrollStart();

	/**
	 * Called for each step of a drag, fling or smooth scroll.
	 * @param deltaY the pixels moved, positive downwards
	 */
	void onScrollBy(int deltaY);

	/**
	 * Called when the wheel should move back onto the item nearest its centre.
	 */
	void snapToCenter();

	/**
	 * Called when the scroll session has ended.
	 */
	void onScrollEnd();
}
