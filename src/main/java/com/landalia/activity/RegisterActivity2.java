/*
 * Reads the mode and the earlier steps' extras, replacing missing ones with "" so they can be
 * shown and sent without null checks. From RegisterActivity's email link only the mode arrives, so
 * phone, country code and code are all "". The layout shows either the number or the email field.
 * On register it checks the email (email mode only), then the password and its repeat, stopping at
 * the first failure. It then shows a waiting dialog with a cancel listener and starts
 * Register2Task with every value and the mode as "1" or "0".
 */
package com.landalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;

/**
 * Last step of registering: the password and its repeat, with the phone from the earlier steps
 * ("phone", "count" and, after an SMS check, "code"), or in email mode ("registerByEmail") with an
 * email address. Register2Task sends it and hands the new account to the login screen.
 */
public class RegisterActivity2 extends BaseActivity implements View.OnClickListener {
	Context context;
	/**
	 * Reset to false before each registration; the dialog's cancel listener gets this activity.
	 */
	boolean dialogCanceled = false;
	boolean registerByEmail;
	MessageDialog waitDialog;
	private String phone, countryCode, code;
	private TextView phoneText;
	private EditText emailEdit, passwordEdit, rePasswordEdit;
	private ImageView backButton;
	private Button registerButton;

	@Override
	public final int getPageId() {
		return 31;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		context = this;
		registerByEmail = getIntent().getBooleanExtra("registerByEmail", false);
		phone = getIntent().getStringExtra("phone");
		countryCode = getIntent().getStringExtra("count");
		code = getIntent().getStringExtra("code");
		// With count "86" and phone "123456" the header reads "+86 123456"; missing extras give
		// just "+ ".
		if (phone == null) {
			phone = "";
		}
		if (countryCode == null) {
			countryCode = "";
		}
		if (code == null) {
			code = "";
		}
		phoneText = findViewById(R.id.phone_text);
		emailEdit = findViewById(R.id.email);
		passwordEdit = findViewById(R.id.password);
		rePasswordEdit = findViewById(R.id.re_password);
		backButton = findViewById(R.id.back_btn);
		registerButton = findViewById(R.id.next);
		// Email mode asks for the email; phone mode shows the number being registered.
		if (registerByEmail) {
			phoneText.setVisibility(View.GONE);
		} else {
			phoneText.setText("+" + countryCode + " " + phone);
			emailEdit.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next:
			String email = "";
			// In phone mode email stays "" and is sent that way.
			if (registerByEmail) {
				email = emailEdit.getText().toString();
				if ("".equals(email.trim())) {
					ToastUtil.show(context, R.string.input_email);
					break;
				}
				// The same length rule as changing the account email: 5 to 31 characters.
				if (email.length() > 31 || email.length() < 5) {
					ToastUtil.show(context, R.string.email_too_long);
					break;
				}
			}
			String password = passwordEdit.getText().toString();
			String rePassword = rePasswordEdit.getText().toString();
			if ("".equals(password.trim())) {
				ToastUtil.show(context, R.string.input_login_pwd);
				break;
			}
			// A login password may be changed later only when it has at most 10 characters.
			if (password.length() > 10) {
				// For example, an 11-character password lands here, while one of exactly 10
				// passes.
				ToastUtil.show(context, R.string.new_pwd_too_long);
				break;
			}
			if ("".equals(rePassword.trim())) {
				ToastUtil.show(context, R.string.register_input_re_pwd);
				break;
			}
			// The comparison is exact, so a repeat that differs only by a trailing space is
			// rejected.
			if (!rePassword.equals(password)) {
				ToastUtil.show(context, R.string.pwd_inconsistence);
				break;
			}
			// A new dialog is built for each attempt and shown before the task starts, so the wait
			// can be cancelled.
			waitDialog = new MessageDialog(context, getResources().getString(R.string.registering), "", "", "");
			waitDialog.setMode(2);
			waitDialog.setOnCancelListener(new Register2CancelListener(this));
			dialogCanceled = false;
			waitDialog.showByMode();
			// No nickname is asked; the repeated password goes along for the server's own check.
			new Register2Task(this, countryCode, email, code, phone, password, "",
					registerByEmail ? "1" : "0", rePassword).execute();
			break;
		default:
			break;
		}
	}
}
