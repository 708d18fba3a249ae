/*
 * Shows the signed-in account's ID, email and bound phone, and opens the screens that change the
 * email, phone or login password. refreshAccountInfo reads the details from AccountManager on
 * create and again on every resume, so edits made in those screens show on return.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself, kept for intents and for AccountManager lookups.
	 */
	Context context;
	ImageView backButton;

	RelativeLayout threeNumberLayout,changeEmailLayout,changePhoneLayout,modifyLoginPwdLayout;
	TextView threeNumberText;
	TextView emailText;
	TextView phoneText;
	
	
	@Override
	public final int getPageId() {
		return 5;
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		// The three-number row also gets this listener, but it has no case of its own, so it falls
		// to default and does nothing.
		switch (id) {
		
		case R.id.back_btn:
			finish();
			break;
			
		case R.id.change_email:
			startActivity(new Intent(context,ModifyAccountEmailActivity.class));
			break;
			
		case R.id.change_phone:
			AccountInfo info = AccountManager.getAccountInfo(context);
			// No account info, or a phone of "0" or empty, means no phone is bound. A bound phone
			// leads to the unbind screen; otherwise the bind screen opens.
			if(info != null && !info.phone.equals("0") && !info.phone.equals("")){
				startActivity(new Intent(context,UnbindPhoneActivity.class));
			}else{
				startActivity(new Intent(context,ModifyAccountPhoneActivity.class));	
			}			
			break;		
		case R.id.modify_login_pwd:
			startActivity(new Intent(context,ModifyLoginPasswordActivity.class));
			break;
		default:
			break;
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		context = this;

		backButton = findViewById(R.id.back_btn);
		threeNumberLayout = findViewById(R.id.change_3c);
		changeEmailLayout = findViewById(R.id.change_email);
		changePhoneLayout = findViewById(R.id.change_phone);
		threeNumberText = findViewById(R.id.three_number_text);
		emailText = findViewById(R.id.email_text);
		phoneText = findViewById(R.id.phone_text);
		
		// The ID row shows AppConfig.currentUserId as text, not a value from AccountManager.
		threeNumberText.setText(String.valueOf(AppConfig.currentUserId));
		
		modifyLoginPwdLayout = this.findViewById(R.id.modify_login_pwd);
		modifyLoginPwdLayout.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		threeNumberLayout.setOnClickListener(this);
		changeEmailLayout.setOnClickListener(this);
		changePhoneLayout.setOnClickListener(this);
		refreshAccountInfo();
	}
	
	private void refreshAccountInfo(){
		// Defaults used when no account info is stored: blank email, no phone, country code 86.
		String email = "";
		String phonenumber = "";
		String areaCode = "86";
		
		AccountInfo info = AccountManager.getAccountInfo(context);
		if(info != null){
			email = info.email;
			phonenumber = info.phone;
			areaCode = info.countryCode;
		}
		
		// An empty email leaves the email view's text as the layout set it.
		if(!email.equals("")){
			emailText.setText(email);			
		}
		if(phonenumber.equals("0") || phonenumber.equals("")){
			phoneText.setText(R.string.unbound);
		}else{
			// A bound phone displays as +code-number; for example, code 86 and phone 12345 give
			// +86-12345.
			phoneText.setText("+"+areaCode+"-"+phonenumber);
		}		
	}
	
	@Override
	public void onResume(){
		super.onResume();		
		refreshAccountInfo();
	}
}
