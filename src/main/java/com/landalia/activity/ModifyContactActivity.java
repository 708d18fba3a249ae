/*
 * Edits a stored contact passed in the "contact" extra: its name, its password (hidden when
 * contactType is 3) and its avatar. Tapping the avatar row opens a gallery/camera selector handled
 * by AvatarPickListener. The picked picture comes back to onActivityResult: request 17 delivers a
 * Bitmap in the "data" extra and request 18 a URI. Either one is saved as "temp" under
 * /sdcard/Gviews/ and handed to CutImageActivity as request 19, and a result of 1 from that step
 * reloads the header and broadcasts a contact refresh. Save validates the fields, writes through
 * ContactManager.updateContact, broadcasts the same refresh and finishes.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.utils.Utils;
import com.landalia.utils.ImageUtils;
import com.landalia.utils.ToastUtil;
import com.landalia.global.ContactManager;
import com.landalia.widget.HeaderView;
import com.landalia.widget.MessageDialog;

public class ModifyContactActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	HeaderView headerView;
	LinearLayout pwdLayout;
	EditText nameEdit, pwdEdit;
	MessageDialog pickerDialog;
	TextView idText;
	RelativeLayout headerLayout;
	Contact contact;
	private TextView saveText;
	private ImageView backImage;
	/**
	 * Last picked picture; it is recycled in onDestroy.
	 */
	private Bitmap avatar;

	@Override
	public final int getPageId() {
		return 19;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_contact);
		contact = (Contact) getIntent().getSerializableExtra("contact");
		context = this;
		idText = findViewById(R.id.contactId);
		nameEdit = findViewById(R.id.contactName);
		pwdEdit = findViewById(R.id.contactPwd);
		pwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		pwdLayout = findViewById(R.id.layout_device_pwd);
		headerView = findViewById(R.id.header_img);
		// The header is drawn from the contact ID alone, so it can be reloaded the same way after
		// cropping.
		headerView.loadHeader(contact.contactId, false);
		backImage = findViewById(R.id.back_btn);
		saveText = findViewById(R.id.save);
		headerLayout = findViewById(R.id.modify_header);
		if (contact.contactType != 3) {
			pwdLayout.setVisibility(View.VISIBLE);
		} else {
			pwdLayout.setVisibility(View.GONE);
		}
		if(contact != null){
			idText.setText(contact.contactId);
			nameEdit.setText(contact.contactName);
			pwdEdit.setText(contact.contactPassword);
		}
		headerLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		saveText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 17) {
			try {
				// A null intent or missing extras throws NullPointerException, which the catch
				// below logs as the user giving up.
				avatar = (Bitmap) data.getExtras().get("data");
				Log.e("my", avatar.getWidth() + ":" + avatar.getHeight());
				// Both pick paths write the same "temp" file; CutImageActivity receives only the
				// contact, not a path.
				ImageUtils.saveBitmap(avatar, "/sdcard/Gviews/", "temp");
				Intent intent = new Intent(context, CutImageActivity.class);
				intent.putExtra("contact", contact);
				startActivityForResult(intent, 19);
			} catch (NullPointerException ex) {
				Log.e("my", "用户终止..");
			}
		} else if (requestCode == 18) {
			try {
				// getPathFromUri turns the picked URI into a file path before the bitmap is
				// loaded.
				Uri uri = data.getData();
				avatar = ImageUtils.loadBitmap(ImageUtils.getPathFromUri(context, uri));
				ImageUtils.saveBitmap(avatar, "/sdcard/Gviews/", "temp");
				Intent intent = new Intent(context, CutImageActivity.class);
				intent.putExtra("contact", contact);
				startActivityForResult(intent, 19);
			} catch (NullPointerException ex) {
				Log.e("my", "用户终止..");
			}
		} else if (requestCode == 19) {
			Log.e("my", resultCode + "");
			// Only result code 1 counts as a finished crop; any other code leaves the header as it
			// was.
			if (resultCode == 1) {
				try {
					headerView.loadHeader(contact.contactId, false);
					Intent intent = new Intent();
					intent.setAction("com.landalia.refresh.contants");
					// setPackage limits the broadcast to this app's own receivers.
					intent.setPackage(context.getPackageName());
					intent.putExtra("contact", contact);
					context.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.modify_header:
			pickerDialog = new MessageDialog(context);
			pickerDialog.loadOperatorTitle();
			String[] itemNames = {
					context.getResources().getString(R.string.gallery),
					context.getResources().getString(R.string.camara) };
			pickerDialog.setItems(itemNames);
			pickerDialog.setOnItemClickListener(new AvatarPickListener(this));
			pickerDialog.showSelector();
			break;
		case R.id.save:
			String name = nameEdit.getText().toString();
			String pwd = pwdEdit.getText().toString();
			// Rejects empty or all-space names.
			if (name != null && name.trim().equals("")) {
				ToastUtil.show(context, R.string.input_contact_name);
				break;
			}
			// Contacts of type 3 skip all password checks and keep whatever the password field
			// holds.
			if (contact.contactType != 3) {
				if (pwd != null && pwd.trim().equals("")) {
					ToastUtil.show(context, R.string.input_contact_pwd);
					break;
				}
				// Length is counted on the untrimmed text, with a maximum of 10; an 11-character
				// entry is rejected before the digit check runs.
				if (pwd.length() > 10) {
					ToastUtil.show(context, R.string.contact_pwd_too_long);
					break;
				}
				if (!Utils.isNumeric(pwd)) {
					ToastUtil.show(context, R.string.contact_pwd_must_digit);
					break;
				}
			}
			// The Contact from the intent is changed in place and then persisted, and the same
			// object is sent in the broadcast.
			contact.contactName = name;
			contact.contactPassword = pwd;
			ContactManager.updateContact(contact);
			Intent intent = new Intent();
			intent.setAction("com.landalia.refresh.contants");
			intent.setPackage(context.getPackageName());
			intent.putExtra("contact", contact);
			context.sendBroadcast(intent);
			ToastUtil.show(context, R.string.modify_success);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isRecycled check prevents a second recycle, and the reference is cleared along with
		// the screen.
		if(avatar != null && !avatar.isRecycled()){
			avatar.recycle();
			avatar = null;
		}
	}
}
