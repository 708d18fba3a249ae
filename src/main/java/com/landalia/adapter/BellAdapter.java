/*
 * Fills a list of alarm bells from maps and marks the one whose id equals selectedBellId with a
 * checked box and a highlight. setSelectedBellId only stores the id; the rows change when the list
 * next redraws.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists alarm bells. Each item is a HashMap with "bellId" (a numeric String) and "bellName"; the
 * row whose bell id is the selected one is checked.
 */
public final class BellAdapter extends BaseAdapter {
	Context context;
	List<HashMap<String, Object>> bells;
	/**
	 * -1 selects no row unless some bell's id is "-1".
	 */
	int selectedBellId = -1;

	public BellAdapter(final Context context, final List<HashMap<String, Object>> bells) {
		this.context = context;
		this.bells = bells;
	}

	public void setSelectedBellId(final int bellId) {
		this.selectedBellId = bellId;
	}

	@Override
	public int getCount() {
		return bells.size();
	}

	@Override
	public Object getItem(final int position) {
		return bells.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.list_bell_item, parent, false);
		}
		HashMap<String, Object> bell = bells.get(position);
		((TextView) row.findViewById(R.id.bell_name)).setText((String) bell.get("bellName"));
		// The id is stored as text and parsed on every draw; a value that is not a whole number
		// throws NumberFormatException here.
		boolean selected = Integer.parseInt((String) bell.get("bellId")) == selectedBellId;
		((ImageView) row.findViewById(R.id.bell_check)).setImageResource(
				selected ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off);
		// Check and background are set for both states, so a recycled row never keeps the look of
		// the bell it showed before.
		row.setBackgroundResource(selected ? R.color.alarm_bell_selected : android.R.color.transparent);
		return row;
	}
}
