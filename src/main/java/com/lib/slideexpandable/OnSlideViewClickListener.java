package com.lib.slideexpandable;

import android.view.View;

/**
 * Told when the expandable view of an open row of a slide-expandable list is clicked.
 */
public interface OnSlideViewClickListener {

	/**
	 * @param view the clicked expandable view, told apart by its id
	 */
	void onSlideViewClick(View view);
}
