package com.lib.addBar;

/**
 * Told by an AddBar which of its items was tapped.
 */
public interface BarItemClickListener {

	/**
	 * @param position the tapped item's position, 0 for the first
	 */
	void onItemClick(int position);
}
