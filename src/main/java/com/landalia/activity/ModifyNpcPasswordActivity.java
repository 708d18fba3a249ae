/*
 * Validates the old, new and repeated password in that order, stopping at the first failure with a
 * toast. It then shows a waiting dialog and asks P2PManager to change the device's password from
 * the old one to the new one. The device's answer arrives as one of the two broadcast actions
 * registered in onCreate and goes to the receiver built on this activity. newPassword is filled
 * just before the request, so it holds the sent value by the time an answer comes. The receiver is
 * unregistered once in onDestroy, guarded by registered.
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
import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

/**
 * Changes the password of the device in the "contact" extra: the old one, the new one and its
 * repeat. The device checks the old one; ModifyNpcPasswordReceiver handles its answer.
 */
public class ModifyNpcPasswordActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	Contact contact;
	ImageView backImage;
	Button saveButton;
	EditText oldPwdEdit, newPwdEdit, reNewPwdEdit;
	/** The password sent as new, kept on the contact once the device took it. */
	String newPassword;
	/**
	 * Built on the first valid save and reused by later ones, so repeated saves show the same
	 * dialog.
	 */
	MessageDialog waitDialog;

	private boolean registered = false;
	private BroadcastReceiver receiver = new ModifyNpcPasswordReceiver(this);

	@Override
	public final int getPageId() {
		return 20;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_npc_password);
		context = this;
		// There is no null check: save reads contact.contactId, so the screen needs this extra.
		contact = (Contact) getIntent().getSerializableExtra("contact");
		backImage = findViewById(R.id.back_btn);
		saveButton = findViewById(R.id.save);
		oldPwdEdit = findViewById(R.id.old_pwd);
		newPwdEdit = findViewById(R.id.new_pwd);
		reNewPwdEdit = findViewById(R.id.re_new_pwd);
		backImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.ACK_RET_SET_DEVICE_PASSWORD");
		filter.addAction("com.landalia.RET_SET_DEVICE_PASSWORD");
		// Registered before the save button can be used, so no answer to a request is missed.
		registerReceiver(receiver, filter);
		registered = true;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.save:
				String oldPwd = oldPwdEdit.getText().toString();
				String newPwd = newPwdEdit.getText().toString();
				String reNewPwd = reNewPwdEdit.getText().toString();
				// Checks stop at the first failure; a device password is at most 10 digits.
				if ("".equals(oldPwd.trim())) {
					ToastUtil.show(context, R.string.input_old_pwd);
					break;
				}
				if ("".equals(newPwd.trim())) {
					ToastUtil.show(context, R.string.input_new_pwd);
					break;
				}
				// Length is checked before digits, so an 11-character entry such as 12345678901
				// gets the too-long message; exactly 10 characters passes.
				if (newPwd.length() > 10) {
					ToastUtil.show(context, R.string.new_pwd_too_long);
					break;
				}
				if (!Utils.isNumeric(newPwd)) {
					ToastUtil.show(context, R.string.contact_pwd_must_digit);
					break;
				}
				if ("".equals(reNewPwd.trim())) {
					ToastUtil.show(context, R.string.input_re_new_device_pwd);
					break;
				}
				// Compared exactly, without trimming, against the new password.
				if (!reNewPwd.equals(newPwd)) {
					ToastUtil.show(context, R.string.pwd_inconsistence);
					break;
				}
				if (waitDialog == null) {
					waitDialog = new MessageDialog(context, getResources().getString(R.string.verification), "", "", "");
					waitDialog.setMode(2);
				}
				waitDialog.showByMode();
				// Overwritten by each save, so it holds the last password sent.
				newPassword = newPwd;
				P2PManager.getInstance().setDevicePassword(contact.contactId, oldPwd, newPwd);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (registered) {
			unregisterReceiver(receiver);
			registered = false;
		}
	}
}
