/*
 * Collects a new contact's name, password and optional photo, then either stores the contact or
 * first sets the device's password. onCreate fills the form from the contact extra and registers
 * for the set-password answer. save checks the input and takes one of the two paths, and
 * notifyContactChanged tells the other screens. The photo goes through three activity results: the
 * picked or captured picture is written to the temp file, and CutImageActivity crops it into the
 * contact's header files. onDestroy deletes those files if the contact was never added. The dialog
 * field is reused for the photo menu and then for the wait.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;
import com.landalia.utils.Utils;
import com.landalia.utils.ImageUtils;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.HeaderView;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

import java.io.File;

/**
 * Second step of adding a contact: its name, its device password and a photo. A device that
 * still needs its first password (found by shake, "isCreatePassword") gets the typed one set
 * (answered in AddContactResultReceiver); otherwise the contact is stored with it at once. A
 * phone user (type 3) has no password.
 */
public class AddContactNextActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	Contact contact;
	String contactName;
	String contactPassword;
	/** The photo source list, then the wait for the device's answer. */
	MessageDialog dialog;
	/** Set once the contact is stored. */
	boolean isAdded;
	/** Whether the device has no password yet, so the typed one is set on it. */
	boolean isCreatePassword;
	/** Whether a photo was cropped for the contact on this screen. */
	private boolean photoChosen;

	HeaderView headerView;
	EditText nameEdit;
	EditText pwdEdit;
	private Bitmap avatar;
	private BroadcastReceiver receiver;
	private boolean receiverRegistered = false;

	@Override
	public final int getPageId() {
		return 8;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact_next);
		context = this;
		contact = (Contact) getIntent().getSerializableExtra("contact");
		isCreatePassword = getIntent().getBooleanExtra("isCreatePassword", false);

		((TextView) findViewById(R.id.contactId)).setText(contact.contactId);
		nameEdit = findViewById(R.id.contactName);
		nameEdit.setText(contact.contactName);
		pwdEdit = findViewById(R.id.contactPwd);
		pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		if (isCreatePassword) {
			pwdEdit.setHint(R.string.contacts_create_pwd);
		}
		LinearLayout pwdLayout = findViewById(R.id.layout_device_pwd);
		// Type 3 has no device password, so the field is hidden and save skips its checks.
		pwdLayout.setVisibility(contact.contactType == 3 ? View.GONE : View.VISIBLE);
		headerView = findViewById(R.id.header_img);
		headerView.loadHeader(contact.contactId, false);

		findViewById(R.id.modify_header).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);

		receiver = new AddContactResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.RET_SET_INIT_PASSWORD");
		filter.addAction("com.landalia.ACK_RET_SET_INIT_PASSWORD");
		registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.modify_header: {
				dialog = new MessageDialog(context);
				dialog.loadOperatorTitle();
				String[] itemNames = { getString(R.string.gallery), getString(R.string.camara) };
				dialog.setItems(itemNames);
				dialog.setOnItemClickListener(new AddContactPhotoListener(this));
				dialog.showSelector();
				break;
			}
			case R.id.save:
				save();
				break;
			default:
				break;
		}
	}

	/**
	 * Checks the name and (for a device) the password as ModifyContactActivity does, stopping at
	 * the first failure, then sets the first password or stores the contact.
	 */
	private void save() {
		String name = nameEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		// Checks run in order: blank name, blank password, more than 10 characters, non-digits.
		// The length check counts untrimmed characters, so "12345678901" stops at too long and
		// "12ab" at must be digits.
		if (name.trim().equals("")) {
			ToastUtil.show(context, R.string.input_contact_name);
			return;
		}
		if (contact.contactType != 3) {
			if (pwd.trim().equals("")) {
				ToastUtil.show(context, R.string.input_contact_pwd);
				return;
			}
			if (pwd.length() > 10) {
				ToastUtil.show(context, R.string.contact_pwd_too_long);
				return;
			}
			if (!Utils.isNumeric(pwd)) {
				ToastUtil.show(context, R.string.contact_pwd_must_digit);
				return;
			}
		}
		// Kept in fields because on the set-password path the contact object is not changed here,
		// so these hold the typed values until the answer comes.
		contactName = name;
		contactPassword = pwd;
		if (isCreatePassword) {
			dialog = new MessageDialog(context);
			dialog.showLoading2();
			// Returns without finishing; the screen stays with the wait dialog until
			// AddContactResultReceiver handles the device's answer.
			P2PManager.getInstance().setInitPassword(contact.contactId, pwd);
			return;
		}
		contact.contactName = name;
		contact.contactPassword = pwd;
		ContactManager.addContact(contact);
		// Set before finish, so onDestroy keeps the chosen photo.
		isAdded = true;
		notifyContactChanged();
		ToastUtil.show(context, R.string.add_success);
		finish();
	}

	/**
	 * Tells the contact list and the call-record screen that the contact was added, and the shake
	 * list that the device has its password.
	 */
	final void notifyContactChanged() {
		Intent refresh = new Intent("com.landalia.refresh.contants");
		// setPackage keeps each of these broadcasts inside this app.
		refresh.setPackage(getPackageName());
		refresh.putExtra("contact", contact);
		sendBroadcast(refresh);
		Intent added = new Intent("com.landalia.ADD_CONTACT_SUCCESS");
		added.setPackage(getPackageName());
		added.putExtra("contact", contact);
		sendBroadcast(added);
		Intent flag = new Intent("com.landalia.UPDATE_DEVICE_FALG");
		flag.setPackage(getPackageName());
		// The threeNum extra carries the contact's id.
		flag.putExtra("threeNum", contact.contactId);
		sendBroadcast(flag);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 17 the camera's bitmap, 18 a picked picture, 19 the crop (1 when saved).
		try {
			if (requestCode == 17) {
				avatar = (Bitmap) data.getExtras().get("data");
				cropAvatar();
			} else if (requestCode == 18) {
				Uri uri = data.getData();
				avatar = ImageUtils.loadBitmap(ImageUtils.getPathFromUri(context, uri));
				cropAvatar();
			} else if (requestCode == 19 && resultCode == 1) {
				// Header files now exist for this id, so onDestroy can remove them if the contact
				// is not added.
				photoChosen = true;
				headerView.loadHeader(contact.contactId, false);
			}
		} catch (NullPointerException ex) {
			Log.e("my", "no picture");
		}
	}

	private void cropAvatar() {
		// Written before starting the cropper, which loads this file in its onCreate.
		ImageUtils.saveBitmap(avatar, "/sdcard/Gviews/", "temp");
		Intent intent = new Intent(context, CutImageActivity.class);
		intent.putExtra("contact", contact);
		startActivityForResult(intent, 19);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			// The flag prevents a second unregisterReceiver, which would throw.
			receiverRegistered = false;
			unregisterReceiver(receiver);
		}
		if (dialog != null) {
			// Dismissed here, so a dialog still showing does not outlive the activity's window.
			dialog.dismiss();
			dialog = null;
		}
		// A photo chosen for a contact that was not added is not kept.
		if (photoChosen && !isAdded) {
			// Same folder and file names that CutImageActivity saves into.
			File folder = new File("/sdcard/Gviews/" + AppConfig.dataFolder + "/" + contact.contactId);
			new File(folder, "header").delete();
			new File(folder, "header_gray").delete();
		}
		if (avatar != null && !avatar.isRecycled()) {
			// recycle frees the pixel memory now instead of waiting for collection.
			avatar.recycle();
			avatar = null;
		}
	}
}
