/*
 * Turns the user's stored call records into one row per device. refresh loads them all, sorts them
 * in NearlyTell's own order and keeps the first record per device id; with newest-first order that
 * is each device's latest call. Each row shows the device's avatar, its contact name when there is
 * one, an icon for the call's state and the formatted time. Each row also gets fresh tap and
 * long-press listeners that know its position.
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
import com.landalia.data.AlarmDao;
import com.landalia.data.Contact;
import com.landalia.data.NearlyTell;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;
import com.landalia.utils.Utils;
import com.landalia.widget.HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The dial pad's call records: one row per device, its newest call, newest first. A tap opens the
 * device's records (TellDetailClickListener), a long press offers to delete them
 * (NearlyTellLongClickListener).
 */
public class NearlyTellAdapter extends BaseAdapter {
	Context context;
	List<NearlyTell> tells = new ArrayList<NearlyTell>();

	public NearlyTellAdapter(final Context context) {
		this.context = context;
	}

	/**
	 * Reloads the signed-in user's records.
	 */
	public final void refresh() {
		List<NearlyTell> all = AlarmDao.findNearlyTells(context, AppConfig.currentUserId);
		Collections.sort(all);
		List<NearlyTell> latest = new ArrayList<NearlyTell>();
		Set<String> devices = new HashSet<String>();
		for (NearlyTell tell : all) {
			// Set.add is true only the first time an id appears, so later records of the same
			// device are skipped: A1, B1, A2 in sorted order give rows A1 and B1.
			if (devices.add(tell.deviceId)) {
				latest.add(tell);
			}
		}
		tells = latest;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tells.size();
	}

	@Override
	public Object getItem(final int position) {
		return tells.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.list_nearly_tell_item, parent, false);
		}
		NearlyTell tell = tells.get(position);
		((HeaderView) row.findViewById(R.id.header_img)).loadHeader(tell.deviceId, false);
		// A device that is a contact shows its name.
		Contact contact = ContactManager.findContactById(tell.deviceId);
		((TextView) row.findViewById(R.id.name)).setText(contact != null
				&& !contact.contactName.equals("") ? contact.contactName : tell.deviceId);
		ImageView callState = (ImageView) row.findViewById(R.id.callState);
		switch (tell.tellState) {
			case 0:
				callState.setImageResource(R.drawable.call_in_reject);
				break;
			case 1:
				callState.setImageResource(R.drawable.call_in_accept);
				break;
			case 2:
				callState.setImageResource(R.drawable.call_out_reject);
				break;
			// States 0 to 2 have their own icons; 3 and every other value draw the outgoing
			// accepted icon.
			default:
				callState.setImageResource(R.drawable.call_out_accept);
				break;
		}
		((TextView) row.findViewById(R.id.tellDate)).setText(Utils.formatTime(context, tell.tellTime));
		// New listeners are made on each draw, so a recycled row always carries the position it
		// shows now.
		row.setOnClickListener(new TellDetailClickListener(this, position));
		row.setOnLongClickListener(new NearlyTellLongClickListener(this, position));
		return row;
	}
}
