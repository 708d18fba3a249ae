/*
 * Sets the alarm email of a device contact passed in the "contact" extra. Save checks the text,
 * shows a waiting dialog, and calls P2PManager.setAlarmEmail with the contact's ID, password and
 * email. Replies come as the two alarm-email broadcasts, handled by a receiver built from this
 * activity that is registered in onCreate and unregistered at most once in onDestroy.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

public class ModifyBoundEmailActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	ImageView backImage;
	Button saveButton;
	EditText emailEdit;
	MessageDialog waitDialog;
	Contact contact;
	/**
	 * Holds the text of the latest save attempt, including attempts that fail validation.
	 */
	String email;

	@Override
	public final int getPageId() {
		return 18;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_npc_bound_email);
		contact = (Contact) getIntent().getSerializableExtra("contact");
		context = this;
		backImage = findViewById(R.id.back_btn);
		saveButton = findViewById(R.id.save);
		emailEdit = findViewById(R.id.email);
		backImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.ACK_RET_SET_ALARM_EMAIL");
		filter.addAction("com.landalia.RET_SET_ALARM_EMAIL");
		context.registerReceiver(receiver, filter);
		registered = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.save:
			email = emailEdit.getText().toString();
			if ("".equals(email.trim())) {
				ToastUtil.show(context, R.string.input_email);
				break;
			}
			// Accepts 5 to 31 characters inclusive, counted on the untrimmed text; e.g. a
			// 32-character address is rejected.
			if (email.length() > 31 || email.length() < 5) {
				ToastUtil.show(ModifyBoundEmailActivity.this,
						R.string.email_too_long);
				break;
			}

			// Created on the first valid save only and reused afterward.
			if (waitDialog == null) {
				waitDialog = new MessageDialog(context, getResources()
						.getString(R.string.verification), "", "", "");
				waitDialog.setMode(2);
			}
			waitDialog.showByMode();
			P2PManager.getInstance().setAlarmEmail(contact.contactId,
					contact.contactPassword, email);
			break;
		default:
			break;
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

	private boolean registered = false;
	private BroadcastReceiver receiver = new ModifyBoundEmailReceiver(this);
}
