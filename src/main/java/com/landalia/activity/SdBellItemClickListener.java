/*
 * Same selection steps as the bell list, but for SettingSdBellActivity and with an adapter passed
 * in rather than held by the activity. The tapped row's "bellId" string is parsed to an int and
 * stored with the position. It is then marked in the adapter and applied through selectBell.
 */
package com.landalia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.landalia.adapter.BellAdapter;

import java.util.HashMap;

final class SdBellItemClickListener implements AdapterView.OnItemClickListener {
	final SettingSdBellActivity activity;
	private final BellAdapter adapter;
	

	SdBellItemClickListener(SettingSdBellActivity activity, BellAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Object obj = adapter.getItem(index);
		int bellId = Integer.parseInt((String)((HashMap<String, Object>) obj).get("bellId"));
		activity.selectedBellId = bellId;
		activity.selectedPosition = index;
		adapter.setSelectedBellId(bellId);
		adapter.notifyDataSetChanged();
		
		activity.selectBell(activity.selectedBellId);
	}

}
