/*
 * Picks a bell from the list: it reads the tapped row, stores the bell id and the position on the
 * activity, marks the adapter and redraws it, then asks the activity to apply the bell.
 */
package com.landalia.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class BellItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SettingBellRingActivity activity;
	
	BellItemClickListener(SettingBellRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Object obj = activity.bellAdapter.getItem(index);
		// The row must be a HashMap whose "bellId" holds a numeric string such as "3"; anything
		// else throws here.
		int bellId = Integer.parseInt((String)((HashMap<String, Object>) obj).get("bellId"));
		activity.selectedBellId = bellId;
		activity.selectedPosition = index;
		activity.bellAdapter.setSelectedBellId(bellId);
		activity.bellAdapter.notifyDataSetChanged();
		
		activity.selectBell(activity.selectedBellId);
	}
}
