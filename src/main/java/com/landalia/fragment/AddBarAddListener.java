/*
 * Switches the add row's background whenever the bar's item count changes, so the row visually
 * joins the ids listed under it.
 */
package com.landalia.fragment;

import com.landalia.R;
import com.lib.addBar.BarChangeListener;

/**
 * Told the number of alarm ids in AlarmControlFrag's bar: with ids under it the add row takes the
 * top background, alone the single one.
 */
final class AddBarAddListener implements BarChangeListener {

	final AlarmControlFrag frag;

	AddBarAddListener(final AlarmControlFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onCountChanged(final int count) {
		// Zero, or any count below it, gives the single background.
		if (count > 0) {
			frag.addAlarmLayout.setBackgroundResource(R.drawable.tiao_bg_up);
		} else {
			frag.addAlarmLayout.setBackgroundResource(R.drawable.tiao_bg_single);
		}
	}
}
