package com.landalia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.landalia.R;

/**
 * Gives the alarm go button pressed feedback by painting its text white on touch down and gray on
 * touch up. Returning false leaves the event unconsumed, so the view's own click handling still
 * runs.
 */
final class AlarmTouchListener implements View.OnTouchListener {
	final AlarmActivity activity;

	AlarmTouchListener(AlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.alarmGoBtn.setTextColor(activity.context
					.getResources()
					.getColor(
							R.color.text_color_white));
			break;
		case MotionEvent.ACTION_UP:
			activity.alarmGoBtn.setTextColor(activity.context
					.getResources()
					.getColor(
							R.color.text_color_gray));
			break;
		default:
			break;
		}
		return false;
	}
}
