/*
 * Lets the user enter a new account email. The field is prefilled with the email from the stored
 * account info, or left empty when there is none. The next action validates the text and opens a
 * password input dialog whose EmailVerifyListener callback receives the typed email. A broadcast
 * receiver built from this activity is registered in onCreate and unregistered at most once in
 * onDestroy, guarded by the registered flag. Back closes the password dialog if it is shown, and
 * otherwise finishes the screen.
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
import android.widget.RelativeLayout;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AccountManager;
import com.landalia.widget.InputDialog;
import com.landalia.widget.MessageDialog;

public class ModifyAccountEmailActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	MessageDialog waitDialog;
	EditText emailEdit;
	Button nextButton;
	InputDialog inputDialog;
	RelativeLayout dialogMask;
	ImageView backImage;
	/**
	 * Email read from the stored account info when the screen opens; it is an empty string if no
	 * account info exists.
	 */
	String oldEmail;
	boolean registered = false;

	@Override
	public final int getPageId() {
		return 14;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_account_email);
		context = this;
		backImage = findViewById(R.id.back_btn);
		nextButton = findViewById(R.id.next);
		emailEdit = findViewById(R.id.email);
		AccountInfo accountInfo = AccountManager.getAccountInfo(context);
		oldEmail = accountInfo == null ? "" : accountInfo.email;
		// The watcher is attached before setText, so it also sees the prefilled email.
		emailEdit.addTextChangedListener(new EmailTextWatcher(this));
		emailEdit.setText(oldEmail);
		dialogMask = findViewById(R.id.dialog_input_mask);
		backImage.setOnClickListener(this);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		context.registerReceiver(receiver, filter);
		registered = true;
	}
	

	@Override
	public void onBackPressed() {
		if (inputDialog != null && inputDialog.isShown()) {
			inputDialog.dismiss(dialogMask);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next:
			final String email = emailEdit.getText().toString();
			// Trimming makes input of only spaces count as empty, but the untrimmed text is what
			// gets length-checked and passed on.
			if ("".equals(email.trim())) {
				ToastUtil.show(context, R.string.input_email);
				break;
			}
			if (email.length() > 31 || email.length() < 5) {
				ToastUtil.show( ModifyAccountEmailActivity.this,
						R.string.email_too_long);
				break;
			}
			inputDialog = new InputDialog(context);
			inputDialog
					.setTitle(context.getResources().getString(
							R.string.change_email));
			inputDialog.setPositiveText(context.getResources().getString(
					R.string.ensure));
			inputDialog.setNegativeText(context.getResources().getString(
					R.string.cancel));
			inputDialog.setConfirmCallback(new EmailVerifyListener(this,
					email));
			inputDialog.show(dialogMask);
			// The hint is set after the dialog is shown; it asks for the login password, not the
			// email.
			inputDialog.setHintRes(R.string.input_login_pwd);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag stops a second unregister, since unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}

	/**
	 * A field initializer runs before onCreate, so the receiver already exists when it is
	 * registered.
	 */
	private BroadcastReceiver receiver = new ModifyEmailReceiver(this);

}
