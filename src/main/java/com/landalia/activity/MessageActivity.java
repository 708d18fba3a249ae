/*
 * Shows and sends chat messages between the current user and one contact, read from AlarmDao by
 * user id and contact id. onCreate loads the list, scrolls to its end and registers
 * MessageReceiver for SEND_MSG, REFRESH_MESSAGE and RECEIVER_MSG. refreshMessages reloads from the
 * store, while onMessageReceived only scrolls. Sending stores the message first and then hands it
 * to P2PManager.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapter.MessageAdapter;
import com.landalia.data.AlarmDao;
import com.landalia.data.ChatMessage;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

import java.util.UUID;

/**
 * The signed-in user's messages with one contact (extra "contactId"). A typed message is stored as
 * sending, then sent through the P2P library; its answer (RECEIVE_MSG) sets it delivered or failed
 * and REFRESH_MESSAGE redraws the list (MessageReceiver). Clear deletes the conversation after
 * confirmation (ClearMessagesListener).
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	String contactId;
	MessageAdapter adapter;
	private ListView listView;
	private EditText input;
	private boolean registered = false;
	private final BroadcastReceiver receiver = new MessageReceiver(this);

	@Override
	public final int getPageId() {
		return 60;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		context = this;
		contactId = getIntent().getStringExtra("contactId");
		// A missing extra becomes an empty id, so the lookups and the store below never get null.
		if (contactId == null) {
			contactId = "";
		}
		TextView nameView = findViewById(R.id.msg_contact_name);
		Contact contact = ContactManager.findContactById(contactId);
		// The title is the contact's name when the contact is known and its name is not empty,
		// otherwise the raw id.
		nameView.setText(contact != null && !contact.contactName.equals("") ? contact.contactName : contactId);

		listView = findViewById(R.id.msg_list);
		input = findViewById(R.id.msg_input);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		findViewById(R.id.msg_send).setOnClickListener(this);

		adapter = new MessageAdapter(context, AlarmDao.findMessages(context, AppConfig.currentUserId, contactId),
				contactId);
		listView.setAdapter(adapter);
		showLast();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.SEND_MSG");
		filter.addAction("com.landalia.REFRESH_MESSAGE");
		filter.addAction("com.landalia.RECEIVER_MSG");
		// Registered on context, which is this activity, and unregistered the same way in
		// onDestroy.
		context.registerReceiver(receiver, filter);
		registered = true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.clear:
			MessageDialog dialog = new MessageDialog(context, getString(R.string.msg_clear_title),
					getString(R.string.confirm_clear), getString(R.string.clear), getString(R.string.cancel));
			dialog.setConfirmCallback(new ClearMessagesListener(this));
			dialog.showByMode();
			break;
		case R.id.msg_send:
			send();
			break;
		}
	}

	/**
	 * Stores the typed text as sending under a new flag, then hands it to the library; a blank
	 * input sends nothing.
	 */
	private void send() {
		String text = input.getText().toString();
		// Only whitespace counts as blank; any other text is stored and sent as typed, spaces
		// included.
		if (text.trim().equals("")) {
			return;
		}
		ChatMessage msg = new ChatMessage();
		msg.activeUser = AppConfig.currentUserId;
		msg.contactId = contactId;
		msg.fromId = AppConfig.currentUserId;
		msg.msgContent = text;
		// The time is stored as milliseconds in a string.
		msg.msgTime = String.valueOf(System.currentTimeMillis());
		// A random flag per message keeps two messages with the same text apart, and the same flag
		// goes to the library with the text.
		msg.msgFlag = UUID.randomUUID().toString();
		msg.msgState = 1;
		// The message is stored before it is sent, so it is already in the store under its flag
		// when an answer about it arrives.
		AlarmDao.insertMessage(context, msg);
		input.setText("");
		P2PManager.getInstance().sendMessage(contactId, msg.msgFlag, text);
		// SEND_MSG is one of the actions this screen's own receiver listens for.
		sendBroadcast(new Intent("com.landalia.SEND_MSG"));
	}

	/**
	 * Reloads the conversation from the store and shows its last message.
	 */
	void refreshMessages() {
		// The adapter gets a fresh list from the store rather than an appended one.
		adapter.updateData(AlarmDao.findMessages(context, AppConfig.currentUserId, contactId));
		adapter.notifyDataSetChanged();
		showLast();
	}

	/**
	 * A message from the contact arrived: brings it into view.
	 */
	void onMessageReceived() {
		showLast();
	}

	private void showLast() {
		// With 12 messages the list selects position 11; an empty list is left alone.
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
}
