/*
 * Lists an array of names as one text row each, showing each name without its first six
 * characters; getItem returns null, so callers work by position.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.R;

public final class RecordNameAdapter extends BaseAdapter {
	Context context;
	String names[];

	public RecordNameAdapter(Context context, String[] names) {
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
		// Ids are the plain positions.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		// Each name must be at least six characters long for the text set below: "abcdefSong"
		// shows "Song", and a shorter name makes substring throw StringIndexOutOfBoundsException.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_record_item, null);
		}
		((TextView) view.findViewById(R.id.rName)).setText(names[pos].substring(6, names[pos].length()));
		return view;
	}

}
