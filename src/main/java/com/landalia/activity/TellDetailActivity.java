/*
 * Shows the record's device id, looks the device up as a contact and lists every call the current
 * user had with it, sorted by NearlyTell's natural order. The call button opens CallActivity
 * straight away when the contact has a stored password. Otherwise it shows an InputDialog over
 * dialogLayout, whose confirm goes to TellDetailPasswordListener. TellDetailReceiver is registered
 * for the refresh and add-contact actions in onCreate and unregistered once in onDestroy.
 * refreshContact is package-visible so the contact can be looked up again.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.CallActivity;
import com.landalia.R;
import com.landalia.adapter.TellDetailAdapter;
import com.landalia.data.AlarmDao;
import com.landalia.data.Contact;
import com.landalia.data.NearlyTell;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;
import com.landalia.widget.InputDialog;

import java.util.Collections;
import java.util.List;

/**
 * The calls with the device of one call record (extra "nearlyTell"), newest first. Calling a
 * device that is a contact uses the contact's password; any other device asks for it
 * (TellDetailPasswordListener). A contact added meanwhile is picked up (TellDetailReceiver).
 */
public class TellDetailActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	NearlyTell tellInfo;
	TellDetailAdapter tellAdapter;
	/**
	 * Null until the first call without a password; each such tap builds a new one.
	 */
	InputDialog passwordDialog;
	/**
	 * The mask layout the password dialog is shown in and dismissed from.
	 */
	RelativeLayout dialogLayout;
	/** The device's contact, null while it is none. */
	private Contact contact;
	private TextView nameView;
	private boolean registered = false;
	private final BroadcastReceiver receiver = new TellDetailReceiver(this);

	@Override
	public final int getPageId() {
		return 63;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tell_detail);
		context = this;
		// Read without a null check, and the device id is used right away.
		tellInfo = (NearlyTell) getIntent().getSerializableExtra("nearlyTell");
		nameView = findViewById(R.id.tell_contact_name);
		((TextView) findViewById(R.id.tell_device_id)).setText(tellInfo.deviceId);
		dialogLayout = findViewById(R.id.dialog_input_mask);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.tell_call_btn).setOnClickListener(this);
		// Runs after nameView is found, since it writes the title.
		refreshContact();

		List tells = AlarmDao.findTellsByDevice(context, AppConfig.currentUserId, tellInfo.deviceId);
		// The raw list is sorted by its elements' natural order, so they must be Comparable.
		Collections.sort(tells);
		tellAdapter = new TellDetailAdapter(context, tells);
		((ListView) findViewById(R.id.tell_list)).setAdapter(tellAdapter);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.ACTION_REFRESH_NEARLY_TELL");
		filter.addAction("com.landalia.ADD_CONTACT_SUCCESS");
		context.registerReceiver(receiver, filter);
		registered = true;
	}

	/**
	 * Looks the device up among the user's contacts again: the title shows the contact's name, or
	 * the device id when it is none.
	 */
	void refreshContact() {
		contact = ContactManager.findContactById(tellInfo.deviceId);
		// A contact whose name is "" shows the device id, just as a missing contact does.
		if (contact != null && !contact.contactName.equals("")) {
			nameView.setText(contact.contactName);
		} else {
			nameView.setText(tellInfo.deviceId);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tell_call_btn:
			// An empty stored password asks for one, even for a known contact.
			if (contact != null && !contact.contactPassword.equals("")) {
				Intent in = new Intent(context, CallActivity.class);
				in.putExtra("callId", contact.contactId);
				in.putExtra("password", contact.contactPassword);
				in.putExtra("isOutCall", true);
				in.putExtra("type", 1);
				startActivity(in);
			} else {
				passwordDialog = new InputDialog(context);
				passwordDialog.setTitle(tellInfo.deviceId);
				passwordDialog.setPositiveText(getString(R.string.ensure));
				passwordDialog.setNegativeText(getString(R.string.cancel));
				passwordDialog.setConfirmCallback(new TellDetailPasswordListener(this));
				passwordDialog.show(dialogLayout);
				passwordDialog.setHintRes(R.string.input_monitor_pwd);
				passwordDialog.setPasswordMode();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open password dialog; only the next back leaves the screen.
		if (passwordDialog != null && passwordDialog.isShown()) {
			passwordDialog.dismiss(dialogLayout);
		} else {
			finish();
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
