/*
 * Draws contact rows for two callers. Built with a ContactFrag, it loads the signed-in user's
 * stored contacts at once and again on each refresh, and hands a tapped row to the fragment's
 * contact menu. Built with null, it starts empty, shows whatever list the owner passes to
 * updateData and attaches no click listener of its own. DeviceListAdapter also uses typeName for
 * its type column.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.Contact;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.AppConfig;
import com.landalia.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of contacts: avatar (grey while offline), name, id, online state and device type. With a
 * ContactFrag it shows the signed-in user's contacts as stored (refresh) and a tap on a row opens
 * that contact's menu; without one (the dial pad's matches) it shows the list given to updateData
 * and the list view's own item listener takes the taps.
 */
public class ContactAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	private final ContactFrag frag;
	private List<Contact> contacts = new ArrayList<Contact>();

	public ContactAdapter(final Context context, final ContactFrag frag) {
		this.context = context;
		this.frag = frag;
		if (frag != null) {
			refresh();
		}
	}

	/**
	 * Shows the signed-in user's contacts as stored now.
	 */
	public final void refresh() {
		updateData(AlarmDao.findContacts(context, AppConfig.currentUserId));
	}

	/**
	 * Shows a copy of these contacts, in their order.
	 */
	public final void updateData(final List<Contact> list) {
		// Copied, so later changes to the caller's list stay unseen until the next updateData.
		contacts = new ArrayList<Contact>(list);
		notifyDataSetChanged();
	}

	/**
	 * The string naming a contact type: 2, 5 and 7 are device kinds, 3 a phone user.
	 */
	static int typeName(final int type) {
		switch (type) {
			case 2:
				return R.string.contacts_type_talk_camera;
			case 3:
				return R.string.contacts_type_phone;
			case 5:
				return R.string.contacts_type_alarm_panel;
			case 7:
				return R.string.contacts_type_camera;
			default:
				return R.string.contacts_type_unknown;
		}
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(final int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.list_contact_item, parent, false);
		}
		Contact contact = contacts.get(position);
		HeaderView header = row.findViewById(R.id.user_icon);
		// The avatar's flag is true only for state 0, while the state text below calls every state
		// other than 1 offline.
		header.loadHeader(contact.contactId, contact.state == 0);
		TextView name = row.findViewById(R.id.name);
		name.setText(contact.contactName == null || contact.contactName.equals("")
				? contact.contactId : contact.contactName);
		((TextView) row.findViewById(R.id.contactId)).setText(contact.contactId);
		TextView state = row.findViewById(R.id.contact_state);
		state.setText(contact.state == 1 ? R.string.contacts_online : R.string.contacts_offline);
		state.setTextColor(context.getResources().getColor(
				contact.state == 1 ? R.color.contacts_online : R.color.text_color_gray));
		((TextView) row.findViewById(R.id.contact_type)).setText(typeName(contact.contactType));
		if (frag != null) {
			// The resource id serves only as a unique tag key. onClick reads the contact back from
			// the row, and the tag is reset on every draw, so it stays right after recycling.
			row.setTag(R.id.contact_state, contact);
			row.setOnClickListener(this);
		}
		return row;
	}

	@Override
	public void onClick(final View row) {
		// Reached only for rows drawn with a fragment, since getView sets this listener only then.
		frag.showContactMenu(row, (Contact) row.getTag(R.id.contact_state));
	}
}
