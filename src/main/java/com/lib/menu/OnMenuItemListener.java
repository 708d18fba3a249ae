package com.lib.menu;

/**
 * Told which item of a menu was picked.
 */
public interface OnMenuItemListener {

	/**
	 * @param position the picked item's position, 0 for the first
	 */
	void onMenuItem(int position);
}
