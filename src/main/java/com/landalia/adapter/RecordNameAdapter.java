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

	public RecordNameAdapter(Context c, String[] names) {
		this.context = c;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns no item. Callers work from the position, which getItemId returns.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View arg1, ViewGroup arg2) {

		// Shown names drop their first six characters, so "123456abc" shows "abc". A name shorter
		// than six throws StringIndexOutOfBoundsException.
		View view = arg1;
		if (view == null) {
			LayoutInflater factory = LayoutInflater.from(context);
			view = factory.inflate(R.layout.list_record_item, null);
		}
		((TextView) view.findViewById(R.id.rName)).setText(names[pos].substring(6, names[pos].length()));
		return view;
	}

}
