/*
 * Draws one conversation's messages and decides the side by sender. A message whose fromId equals
 * the contact id is the contact's and sits on the left; anything else is the user's and sits on
 * the right. Under each text goes its formatted time, plus a sending or failed note for the user's
 * own messages. The list is raw, and each item is cast to ChatMessage when drawn.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.ChatMessage;
import com.landalia.utils.Utils;

import java.util.List;

/**
 * The messages of one conversation, oldest first: the contact's on the left, the user's own on
 * the right with their sending state (sending, or not sent).
 */
public final class MessageAdapter extends BaseAdapter {

	Context context;
	List records;
	private final String contactId;

	public MessageAdapter(final Context context, final List records, final String contactId) {
		this.context = context;
		this.records = records;
		this.contactId = contactId;
	}

	/**
	 * Swaps the list; the caller redraws.
	 */
	public void updateData(final List records) {
		// Does not call notifyDataSetChanged, so nothing changes on screen until the caller does.
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(final int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int pos, final View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.list_message_item, null);
		}
		LinearLayout item = row.findViewById(R.id.msg_item);
		TextView text = row.findViewById(R.id.msg_text);
		TextView info = row.findViewById(R.id.msg_info);

		ChatMessage msg = (ChatMessage) records.get(pos);
		// The contact id is the conversation partner's, so an empty or different fromId counts as
		// the user's own.
		boolean received = contactId.equals(msg.fromId);
		item.setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
		text.setBackgroundColor(context.getResources().getColor(
				received ? R.color.msg_theirs_bg : R.color.msg_mine_bg));
		text.setText(msg.msgContent);

		String time = Utils.formatTime(context, msg.msgTime);
		// State 1 adds the sending note and state 2 adds the failed note in its own colour; any
		// other state, and every received message, shows only the time.
		if (!received && msg.msgState == 1) {
			info.setText(time + "  " + context.getString(R.string.msg_sending));
			info.setTextColor(context.getResources().getColor(R.color.text_color_gray));
		} else if (!received && msg.msgState == 2) {
			info.setText(time + "  " + context.getString(R.string.msg_send_failed));
			info.setTextColor(context.getResources().getColor(R.color.msg_failed_text));
		} else {
			info.setText(time);
			info.setTextColor(context.getResources().getColor(R.color.text_color_gray));
		}
		return row;
	}
}
