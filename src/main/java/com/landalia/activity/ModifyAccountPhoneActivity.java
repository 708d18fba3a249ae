/*
 * Collects a new phone number and country code for the account. onCreate fills the code, country
 * name and phone from the stored account info, falling back to code 86 when the info is missing or
 * its code is empty or "0". It also listens for the country-choose broadcast, which a receiver
 * built from this activity handles. The next action checks the number, shows a cancelable waiting
 * dialog, and starts a PhoneCheckTask with the code (its '+' removed) and the number.
 * showConfirmDialog opens the password dialog, whose PhoneVerifyListener carries both values. The
 * receiver is unregistered in onDestroy when the registered flag is set.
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
import com.landalia.entity.AccountInfo;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AccountManager;
import com.landalia.widget.InputDialog;
import com.landalia.widget.MessageDialog;

public class ModifyAccountPhoneActivity extends BaseActivity implements View.OnClickListener{
	Context context;
	MessageDialog waitDialog;
	boolean registered = false;
	/**
	 * Reset to false right before each waiting dialog is shown, so a cancel from an earlier
	 * attempt does not carry over.
	 */
	boolean dialogCanceled = false;
	InputDialog inputDialog;
	RelativeLayout dialogMask;
    BroadcastReceiver receiver = new CountryChooseReceiver(this);
    private EditText phoneEdit;
    private RelativeLayout countryLayout;
	private ImageView backImage;
	private Button nextButton;
	TextView codeText, nameText;
	
	@Override
	public final int getPageId() {
		return 15;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_account_phone);
		context = this;
		nextButton = findViewById(R.id.next);
		phoneEdit = findViewById(R.id.account_name);
		countryLayout = findViewById(R.id.country);
		nameText = findViewById(R.id.name);
		codeText = findViewById(R.id.count);
		backImage = findViewById(R.id.back_btn);
		AccountInfo accountInfo = AccountManager.getAccountInfo(context);
		String phone = "";
		// Default code used when there is no account info, or when its stored code is empty or
		// "0".
		String countryCodeString = "86";
		if(accountInfo != null){
			phone = accountInfo.phone;
			countryCodeString = accountInfo.countryCode;
			if(countryCodeString.equals("") || countryCodeString.equals("0"))
				countryCodeString = "86";
			// A stored phone of "0" is treated as no phone, leaving the field empty.
			if(phone.equals("0"))
				phone = "";
		}
		// The code must be a plain decimal string here, or parseInt throws NumberFormatException;
		// the empty and "0" cases were already replaced by 86 above.
		int countryCode = Integer.parseInt(countryCodeString);
		String country = SearchListActivity.getCountryName(context, countryCode);
		// The '+' added here is stripped again with substring(1) when the check task is started.
		codeText.setText("+" + countryCodeString);
        nameText.setText(country);
        phoneEdit.setText(phone);
		dialogMask = findViewById(R.id.dialog_input_mask);
		backImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		countryLayout.setOnClickListener(this);
		registered = true;
		
		//注册广播
		IntentFilter filter = new IntentFilter();
		// This is the only action in the filter, so the receiver gets only country-choose
		// broadcasts.
		filter.addAction("com.landalia.ACTION_COUNTRY_CHOOSE");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onBackPressed() {
		if(inputDialog != null && inputDialog.isShown()){
			inputDialog.dismiss(dialogMask);
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
		case R.id.country:
			startActivity(new Intent(context, SearchListActivity.class));
			break;
		case R.id.next:
			final String phone = phoneEdit.getText().toString();
			if (phone == null || phone.equals("")) {
				ToastUtil.show(context, R.string.input_phone);
				break;
			}
			// Accepted lengths are 6 to 15 characters; a 5-digit or a 16-digit number is rejected.
			if (phone.length() < 6 || phone.length() > 15) {
				ToastUtil.show( ModifyAccountPhoneActivity.this,
						R.string.phone_too_long);
				break;
			}
			waitDialog = new MessageDialog(context, getResources()
					.getString(R.string.waiting_verify_code), "","", "");
			waitDialog.setMode(2);
			waitDialog.setOnCancelListener(new DialogCancelListener(this));
			dialogCanceled = false;
			waitDialog.showByMode();
			String countryCode = codeText.getText().toString();
			// E.g. a label of "+86" becomes "86" before it is passed along with the number.
			new PhoneCheckTask(this, countryCode.substring(1, countryCode.length()), phone).execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (registered) {
			unregisterReceiver(receiver);
		}
	}

	
	/**
	 * 显示密码验证框
	 * */
	public final void showConfirmDialog(final String phone, final String countryCode){
		// Builds a fresh password dialog on each call; the phone and country code given here are
		// held by the PhoneVerifyListener for the confirm step.
		inputDialog = new InputDialog(context);
		inputDialog.setTitle(context.getResources().getString(R.string.change_phone));
		inputDialog.setPositiveText(context.getResources().getString(R.string.ensure));
		inputDialog.setNegativeText(context.getResources().getString(R.string.cancel));
		inputDialog.setConfirmCallback(new PhoneVerifyListener(this, phone, countryCode));
		inputDialog.show(dialogMask);
		inputDialog.setHintRes(R.string.input_login_pwd);
	}
}
