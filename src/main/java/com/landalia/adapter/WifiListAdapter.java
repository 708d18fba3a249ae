/*
 * Lists Wi-Fi networks from parallel arrays supplied by update. For each position it shows the
 * SSID, a signal strength icon, a lock icon for type 2 and a check mark on the selected row. A
 * click on a row opens the network change confirmation through WifiItemClickListener, whose
 * callback reads types and ssids at that position and calls the fragment's changeNetwork. Until
 * update runs, count is 0, so no row is requested while the arrays are still null.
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
import com.landalia.fragment.NetControlFrag;

public final class WifiListAdapter extends BaseAdapter {

	Context context;

	int[] types;
	/**
	 * Number of rows shown; types and strengths must hold at least count entries, because getView
	 * indexes them without a guard.
	 */
	int count;
	int[] strengths;

	String[] ssids;

	/**
	 * Position of the row that gets the check mark; it starts at 0 until update sets it.
	 */
	int selected;

	NetControlFrag fragment;

	public WifiListAdapter(Context context, NetControlFrag fragment) {

		this.context = context;
		this.count = 0;
		this.fragment = fragment;
	}

	public void update(int pos, int count, int[] types, int[] strengths, String[] ssids) {
		this.selected = pos;
		this.count = count;
		this.types = types;
		this.strengths = strengths;
		this.ssids = ssids;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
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
	public View getView(int pos, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_wifi_item, null);
		}

		TextView textView = view.findViewById(R.id.name);

		ImageView strengthImg = view.findViewById(R.id.wifi_strength);

		ImageView chooseImg = view.findViewById(R.id.choose_img);

		ImageView type = view.findViewById(R.id.wifi_type);

		// Only type 2 shows its icon. Other types clear it.
		if (types[pos] != 2) {
			type.setImageBitmap(null);
		} else {
			type.setImageResource(R.drawable.settings_wifi_lock);
		}

		// A missing SSID, from a null or too short ssids array, is caught and shows empty text
		// instead of failing the whole row.
		try {
			textView.setText(ssids[pos]);
		} catch (Exception e) {
			textView.setText("");
		}
		if (pos == this.selected) {
			chooseImg.setVisibility(View.VISIBLE);
		} else {
			chooseImg.setVisibility(View.GONE);
		}

		// A strength of 0 to 4 maps to ic_strength1 through ic_strength5, so 2 shows ic_strength3;
		// any other value sets no image.
		switch (strengths[pos]) {
			case 0:
				strengthImg.setImageResource(R.drawable.ic_strength1);
				break;
			case 1:
				strengthImg.setImageResource(R.drawable.ic_strength2);
				break;
			case 2:
				strengthImg.setImageResource(R.drawable.ic_strength3);
				break;
			case 3:
				strengthImg.setImageResource(R.drawable.ic_strength4);
				break;
			case 4:
				strengthImg.setImageResource(R.drawable.ic_strength5);
				break;
		}

		// A new listener on each bind ties the click to the position this row now shows.
		view.setOnClickListener(new WifiItemClickListener(this, pos));

		return view;
	}

}
