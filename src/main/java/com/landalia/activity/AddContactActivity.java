/*
 * First step of adding a contact: validates the typed ID, builds a Contact, hands it to
 * AddContactNextActivity, then closes. When launched with a contact extra, that contact's ID fills
 * the input.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;

public class AddContactActivity extends BaseActivity implements
		View.OnClickListener {

	Context context;
	private ImageView backButton;
	private TextView nextButton;
	EditText contactIdInput;
	Contact contact;
	
	@Override
	public final int getPageId() {
		return 7;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next:
			String contactId = contactIdInput.getText().toString();			
			// Each failed check shows a toast and breaks out of the switch, leaving the screen
			// open. The checks run in order: blank, longer than 10 characters, not numeric per
			// Utils.isNumeric, already known to ContactManager. For example, 12345678901 fails as
			// too long.
			if (contactId!=null&&
			         contactId.trim().equals("")) {
				ToastUtil.show(context, R.string.input_contact_id);
				break;
			}

			if (contactId.length() > 10) {
				ToastUtil.show(context, R.string.contact_id_too_long);
				break;
			}
			if (!Utils.isNumeric(contactId)) {
				ToastUtil.show(context, R.string.contact_id_must_digit);
				break;
			}
			Contact existingContact = null;
			existingContact = ContactManager.findContactById(contactId);
			if (existingContact != null) {
				ToastUtil.show(context, R.string.contact_already_exist);
				break;
			}
			char first = contactId.charAt(0);
			// 以0开头的ID使用类型3
			int contactType = 0;
			// An ID such as 0123 gets type 3; any other ID gets type 0.
			if (first == '0') {
				contactType = 3;
			}

			// This local Contact is separate from the contact field, which holds only the launch
			// extra.
			Contact contact = new Contact();
			contact.contactId = contactId;
			contact.contactType = contactType;
			contact.activeUser = AppConfig.currentUserId;
			// The new contact starts with state 0 and belongs to the current user.
			contact.state=0;
			Intent intent = new Intent(context, AddContactNextActivity.class);
			intent.putExtra("contact", contact);
			context.startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_contact);

		contact = (Contact) getIntent().getSerializableExtra("contact");
		context = this;
		contactIdInput = findViewById(R.id.contactId);
		backButton = findViewById(R.id.back_btn);
		nextButton = findViewById(R.id.next);
		if(contact!=null)
			contactIdInput.setText(contact.contactId);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
}
