/*
 * Keeps the devices found on the local network in the list given at construction, which it appends
 * to, plus a separate set of ids that still need a first password. addDevice and setPasswordSet
 * change that set and redraw. getView reads the set for each row's mark, and onClick reads it to
 * pick the screen to open, passing the tapped Contact under "contact".
 */
package com.landalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.activity.AddContactActivity;
import com.landalia.activity.AddContactNextActivity;
import com.landalia.data.Contact;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The devices a shake found on the phone's network: id, type and a mark telling whether the
 * device still needs its first password. A tap on one that needs it opens AddContactNextActivity
 * to set it; a tap on one that has it opens AddContactActivity with its id filled in.
 */
public class DeviceListAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	private final List<Contact> devices;
	/** Ids of the listed devices that have no password yet. */
	private final Set<String> needPassword = new HashSet<String>();

	public DeviceListAdapter(final Context context, final List<Contact> devices) {
		this.context = context;
		this.devices = devices;
	}

	/**
	 * Lists a found device, or updates its mark when it is listed already.
	 */
	public final void addDevice(final Contact device, final boolean hasPassword) {
		Contact listed = findDevice(device.contactId);
		if (listed == null) {
			// A device already listed by id keeps its first Contact object; only its password mark
			// follows the new call.
			devices.add(device);
		}
		// Example: adding device A with hasPassword false puts A in the set and shows the need
		// mark. A later call for A with true removes it, and the row changes to the has-password
		// mark without a second row.
		if (hasPassword) {
			needPassword.remove(device.contactId);
		} else {
			needPassword.add(device.contactId);
		}
		notifyDataSetChanged();
	}

	/**
	 * Marks a listed device as having its password.
	 */
	public final void setPasswordSet(final String deviceId) {
		// Redraws only when the id was in the set; an unknown or already-set id changes nothing.
		if (needPassword.remove(deviceId)) {
			notifyDataSetChanged();
		}
	}

	private boolean needsPassword(final String deviceId) {
		return needPassword.contains(deviceId);
	}

	private Contact findDevice(final String deviceId) {
		for (Contact device : devices) {
			// A linear scan comparing ids with equals; the first match is returned.
			if (device.contactId.equals(deviceId)) {
				return device;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(final int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.list_device_item, parent, false);
		}
		Contact device = devices.get(position);
		((TextView) row.findViewById(R.id.contactId)).setText(device.contactId);
		((TextView) row.findViewById(R.id.contact_type)).setText(ContactAdapter.typeName(device.contactType));
		TextView mark = row.findViewById(R.id.device_mark);
		boolean need = needsPassword(device.contactId);
		mark.setText(need ? R.string.contacts_device_need_pwd : R.string.contacts_device_has_pwd);
		mark.setTextColor(context.getResources().getColor(
				need ? R.color.contacts_need_pwd : R.color.contacts_online));
		row.setTag(R.id.device_mark, device);
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void onClick(final View row) {
		Contact device = (Contact) row.getTag(R.id.device_mark);
		Intent intent;
		// The choice is made from the set at tap time, not from the time the row was drawn.
		if (needsPassword(device.contactId)) {
			intent = new Intent(context, AddContactNextActivity.class);
			intent.putExtra("isCreatePassword", true);
		} else {
			intent = new Intent(context, AddContactActivity.class);
		}
		intent.putExtra("contact", device);
		context.startActivity(intent);
	}
}
