/*
 * Sets the alarm ID of a device contact passed in the "contact" extra. Save checks the entered ID,
 * then shows a waiting dialog. It then calls P2PManager.setBindAlarmId with the contact's ID and
 * password and the entries of the "data" extra, with the new ID appended last. Replies come as the
 * two bind-alarm-ID broadcasts, handled by a receiver built from this activity that is registered
 * in onCreate and unregistered at most once in onDestroy.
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

public class ModifyAlarmIdActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	ImageView backImage;
	Button saveButton;
	EditText alarmIdEdit;
	MessageDialog waitDialog;
	String[] extraData;
	Contact contact;
	String alarmId;

	@Override
	public final int getPageId() {
		return 17;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_npc_alarm_id);
		contact = (Contact) getIntent().getSerializableExtra("contact");
		extraData = getIntent().getStringArrayExtra("data");
		context = this;
		backImage = findViewById(R.id.back_btn);
		saveButton = findViewById(R.id.save);
		alarmIdEdit = findViewById(R.id.alarmId);
		backImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.ACK_RET_SET_BIND_ALARM_ID");
		filter.addAction("com.landalia.RET_SET_BIND_ALARM_ID");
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
			alarmId = alarmIdEdit.getText().toString();
			if ("".equals(alarmId.trim())) {
				ToastUtil.show(context, R.string.input_alarmId);
				break;
			}
			// Runs after the blank check, so charAt(0) always has a character; because the
			// untrimmed text is tested, a leading space fails this check.
			if(alarmId.charAt(0) != '0'){
				ToastUtil.show(context, R.string.alarm_id_must_first_with_zero);
				break;
			}
			// At most 10 characters, counting the leading 0.
			if (alarmId.length() > 10) {
				ToastUtil.show(context, R.string.alarm_id_too_long);
				break;
			}
			// The wait dialog is created on the first valid save and reused after that.
			if (waitDialog == null) {
				waitDialog = new MessageDialog(context, getResources()
						.getString(R.string.verification), "", "", "");
				waitDialog.setMode(2);
			}
			waitDialog.showByMode();
			// E.g. extraData ["a","b"] gives params ["a","b",alarmId] and a count of 3.
			String[] params = new String[extraData.length + 1];
			for (int i = 0; i < extraData.length; i++) {
				params[i] = extraData[i];
			}
			params[params.length - 1] = alarmId;
			P2PManager.getInstance().setBindAlarmId(contact.contactId, contact.contactPassword, params.length,
					params);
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

	/**
	 * Guards onDestroy so the receiver is unregistered at most once.
	 */
	private boolean registered = false;
	private BroadcastReceiver receiver = new ModifyAlarmIdReceiver(this);

}
