/*
 * Shows the phone number bound to the signed-in account and, when the unbind button is tapped,
 * asks for the login password in an InputDialog laid over dialogLayout. UnbindPhoneSubmitListener
 * gets the confirmation together with the bound number. The back button leaves the screen, and so
 * does the back key, except that the back key first closes the dialog while it is shown.
 */
package com.landalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.global.AccountManager;
import com.landalia.widget.InputDialog;
import com.landalia.widget.MessageDialog;

/**
 * Shows the bound phone and unbinds it once the login password is confirmed
 * (UnbindPhoneSubmitListener, UnbindPhoneTask).
 */
public class UnbindPhoneActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	MessageDialog dialog;
	InputDialog passwordDialog;
	RelativeLayout dialogLayout;
	private TextView phoneText;
	private Button unbindButton;
	private ImageView backButton;
	/**
	 * Stays empty when there is no account info, so the submit listener then gets an empty number.
	 */
	private String phone = "";

	@Override
	public final int getPageId() {
		return 34;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbind_phone);
		context = this;
		phoneText = findViewById(R.id.phone_text);
		unbindButton = findViewById(R.id.unbind);
		backButton = findViewById(R.id.back_btn);
		dialogLayout = findViewById(R.id.dialog_input_mask);
		AccountInfo info = AccountManager.getAccountInfo(context);
		if (info != null) {
			phone = info.phone;
			// The number is shown as plus, country code, dash, number: code 86 and number 12345
			// give "+86-12345". Without account info the text keeps whatever the layout holds.
			phoneText.setText("+" + info.countryCode + "-" + info.phone);
		}
		unbindButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.unbind:
			// A new dialog is built on every tap, and passwordDialog keeps only the newest one,
			// which is the one onBackPressed checks.
			passwordDialog = new InputDialog(context);
			passwordDialog.setTitle(getResources().getString(R.string.unbind_phone));
			passwordDialog.setPositiveText(getResources().getString(R.string.ensure));
			passwordDialog.setNegativeText(getResources().getString(R.string.cancel));
			// The bound number is the name being given up; the new phone and its code are empty.
			passwordDialog.setConfirmCallback(new UnbindPhoneSubmitListener(this, phone, "", ""));
			passwordDialog.show(dialogLayout);
			passwordDialog.setHintRes(R.string.input_login_pwd);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (passwordDialog != null && passwordDialog.isShown()) {
			passwordDialog.dismiss(dialogLayout);
		} else {
			finish();
		}
	}
}
