/*
 * Switches the add-alarm row's background whenever the bar's item count changes: one drawable
 * while the bar has items, another when it is empty.
 */
package com.landalia.activity;

import com.landalia.R;
import com.lib.addBar.BarChangeListener;

final class BarBackgroundListener implements BarChangeListener {
	BarBackgroundListener(AlarmSetActivity activity) {
		this.activity = activity;
	}
	
	final AlarmSetActivity activity;
	@Override
	public final void onCountChanged(int count) {
		if (count > 0)
			activity.addAlarmLayout.setBackgroundResource(R.drawable.tiao_bg_up);
		else
			activity.addAlarmLayout.setBackgroundResource(R.drawable.tiao_bg_single);
	}
}
