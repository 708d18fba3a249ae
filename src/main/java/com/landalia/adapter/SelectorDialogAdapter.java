/*
 * Shows an array of strings as one text row each and reuses a recycled row when one is given.
 * getItem returns null and every id is 0, so callers pick entries by their position in names.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.R;

public final class SelectorDialogAdapter extends BaseAdapter {

	Context context;
	String[] names;

	public SelectorDialogAdapter(Context context, String[] names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_selector_dialog_item, null);
		}
		// The text view is looked up on every bind, because no holder is kept in the tag.
		TextView textView = view.findViewById(R.id.name);
		textView.setText(names[position]);

		return view;
	}

}
