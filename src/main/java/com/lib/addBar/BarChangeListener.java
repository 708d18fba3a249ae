package com.lib.addBar;

/**
 * Told by an AddBar when its number of items changes.
 */
public interface BarChangeListener {

	/**
	 * @param count the number of items the bar now holds
	 */
	void onCountChanged(int count);
}
