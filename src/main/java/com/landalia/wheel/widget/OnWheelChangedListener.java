package com.landalia.wheel.widget;

/**
 * Listener of a WheelView: told when the user starts turning the wheel, when the wheel comes to
 * rest, and when its current item changes.
 */
public interface OnWheelChangedListener {

	/**
	 * Called once when a scroll of the wheel starts.
	 */
	void onWheelActivated();

	/**
	 * Called once when that scroll has ended and the wheel rests on its current item.
	 */
	void onWheelDeactivated();

	/**
	 * Called when the current item changes, by scrolling or by setCurrentItem.
	 * @param wheel the wheel whose item changed
	 * @param oldValue the index of the previous item
	 * @param newValue the index of the new item
	 */
	default void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
	}
}
