package com.lib.slideexpandable;

/**
 * Told when a row of a slide-expandable list is opened or closed by its toggle button.
 */
public interface OnSlideListener {

	/**
	 * @param position the row's position in the list
	 * @param direction 1 when the row opened, 0 when it closed
	 */
	void onSlide(int position, int direction);
}
