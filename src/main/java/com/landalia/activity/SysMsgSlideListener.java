/*
 * Passes a slide gesture on a system message row to the adapter, which toggles that row's
 * expansion for the given position and direction.
 */
package com.landalia.activity;

import com.lib.slideexpandable.OnSlideListener;

final class SysMsgSlideListener implements OnSlideListener {
	final SysMsgActivity activity;

	SysMsgSlideListener(SysMsgActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onSlide(int position, int direction) {
       activity.adapter.toggleExpand(position, direction);
    }
}
