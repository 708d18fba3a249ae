/*
 * Shows the voice state layout and sets touch mode to false while a finger is held on the view.
 * Release or cancel hides the layout and sets touch mode back to true.
 */
package com.landalia;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class MonitorTouchListener implements View.OnTouchListener {
	final MonitorActivity activity;
	
	MonitorTouchListener(final MonitorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		Log.e("bug", motionEvent.getAction() + "");
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.voiceStateLayout.setVisibility(View.VISIBLE);
			MonitorActivity.setTouchMode(false);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.voiceStateLayout.setVisibility(View.GONE);
			MonitorActivity.setTouchMode(true);
			return true;
		}
		// Other actions, such as moves, are not consumed.
		return false;
	}
}
