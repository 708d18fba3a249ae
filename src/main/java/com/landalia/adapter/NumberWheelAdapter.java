/*
 * Maps a wheel position to the text of a whole number in a closed range, computing each item from
 * the minimum instead of storing a list.
 */
package com.landalia.adapter;

import android.content.Context;

/**
 * Items of a number wheel: the whole numbers from a minimum to a maximum, both included. Item 0
 * is the minimum, so new NumberWheelAdapter(context, 1, 90) holds 90 items, item 4 showing "5".
 */
public class NumberWheelAdapter {
	private final int minValue;
	private final int maxValue;

	/**
	 * The context is the one the wheel is shown in; plain numbers need nothing from it.
	 */
	public NumberWheelAdapter(final Context context, final int minValue, final int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * Returns the number of items, 0 when the maximum is below the minimum.
	 */
	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	/**
	 * Returns the text of an item, or null when the index lies outside the items.
	 */
	public String getItemText(final int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 0 is the minimum: with 1 to 90, index 89 gives "90" and index 90 gives null.
		return Integer.toString(minValue + index);
	}
}
