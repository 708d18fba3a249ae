/*
 * Reacts only to the year and month wheels. Changes of day, hour or minute, and the activation
 * callbacks, do nothing.
 */
package com.landalia.fragment;

import com.landalia.wheel.widget.OnWheelChangedListener;
import com.landalia.wheel.widget.WheelView;

/**
 * Keeps TimeControlFrag's day wheel to the days of the month and year chosen: a change of the
 * year or month wheel rebuilds it.
 */
final class TimeWheelListener implements OnWheelChangedListener {

	final TimeControlFrag frag;

	TimeWheelListener(final TimeControlFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onWheelActivated() {
	}

	@Override
	public final void onWheelDeactivated() {
	}

	@Override
	public final void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
		// Compared by identity with the fragment's own wheel fields. A year change rebuilds the
		// days too, since February's length depends on the year.
		if (wheel == frag.yearWheel || wheel == frag.monthWheel) {
			frag.updateDayWheel();
		}
	}
}
