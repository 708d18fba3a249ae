/*
 * Records on the list activity whether the wheel is active, then refreshes and updates its view,
 * in that order, on both activation and deactivation.
 */
package com.landalia;

import com.landalia.wheel.widget.OnWheelChangedListener;

final class PlayBackWheelListener implements OnWheelChangedListener {
	final PlayBackListActivity activity;

	PlayBackWheelListener(final PlayBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onWheelActivated() {
		activity.wheelActive = true;
		activity.refresh();
		activity.updateView();
	}

	@Override
	public final void onWheelDeactivated() {
		activity.wheelActive = false;
		activity.refresh();
		activity.updateView();
	}
}
