/*
 * Lets the user pick a country through SearchListActivity; the choice comes back as a broadcast
 * that RegisterCountryChooseReceiver writes into the two country views. On next it checks the
 * phone's length, shows a waiting dialog with a cancel listener and starts RegisterCheckTask with
 * the dialing code stripped of its "+". The receiver lives from onCreate to onDestroy.
 * dialogCanceled is reset before every check, so each wait starts uncancelled.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;

/**
 * First step of registering by phone: the country (chosen in SearchListActivity) and the number,
 * which RegisterCheckTask checks before VerifyPhoneActivity (+86) or RegisterActivity2 opens. A link
 * opens RegisterActivity2 for registering with an email address instead.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	/**
	 * Package-visible because RegisterCountryChooseReceiver writes the chosen name and "+code"
	 * into them.
	 */
	TextView countryCodeView, countryNameView;
	/**
	 * Reset to false each time a check starts; the dialog's cancel listener gets this activity.
	 */
	boolean dialogCanceled = false;
	MessageDialog waitDialog;
	private EditText phoneEdit;
	private RelativeLayout countryLayout;
	private ImageView backButton;
	private Button nextButton;
	private TextView emailRegisterText;
	private boolean registered = false;
	private BroadcastReceiver receiver = new RegisterCountryChooseReceiver(this);

	@Override
	public final int getPageId() {
		return 30;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		countryLayout = findViewById(R.id.country);
		countryNameView = findViewById(R.id.name);
		countryCodeView = findViewById(R.id.count);
		phoneEdit = findViewById(R.id.account_name);
		nextButton = findViewById(R.id.next);
		backButton = findViewById(R.id.back_btn);
		emailRegisterText = findViewById(R.id.register_by_email);

		// China (+86) until another country is chosen.
		countryNameView.setText(SearchListActivity.getCountryName(context, 86));
		countryCodeView.setText("+86");

		countryLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		emailRegisterText.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.ACTION_COUNTRY_CHOOSE");
		// Registered before the country list can be opened, so its choice broadcast is received.
		registerReceiver(receiver, filter);
		registered = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.country:
			// No result is awaited; the choice comes back through the registered broadcast.
			startActivity(new Intent(context, SearchListActivity.class));
			break;
		case R.id.register_by_email:
			Intent intent = new Intent(context, RegisterActivity2.class);
			intent.putExtra("registerByEmail", true);
			startActivity(intent);
			// Finished so that leaving the email form does not return to this screen.
			finish();
			break;
		case R.id.next:
			String phone = phoneEdit.getText().toString();
			// Only the exact empty string is caught here; blanks count as characters, so three
			// spaces fail the length check below.
			if ("".equals(phone)) {
				ToastUtil.show(context, R.string.input_phone);
				break;
			}
			// The same length rule as binding a phone: 6 to 15 characters.
			if (phone.length() < 6 || phone.length() > 15) {
				// For example, 12345 (5 characters) and any 16-character number land here, while
				// 123456 passes.
				ToastUtil.show(context, R.string.phone_too_long);
				break;
			}
			// A new dialog is built for each attempt, with a fresh cancel listener.
			waitDialog = new MessageDialog(context, getResources().getString(R.string.waiting_verify_code), "", "", "");
			waitDialog.setMode(2);
			waitDialog.setOnCancelListener(new RegisterCancelListener(this));
			dialogCanceled = false;
			waitDialog.showByMode();
			// The code is shown as "+86"; the task takes it without the "+".
			new RegisterCheckTask(this, countryCodeView.getText().toString().substring(1), phone).execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered only when the registration in onCreate happened.
		if (registered) {
			unregisterReceiver(receiver);
		}
	}
}
