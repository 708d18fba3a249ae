/*
 * Reacts to login-screen broadcasts: two fill the form with supplied credentials and log in at
 * once, by email or by phone, and the third shows a chosen country.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class LoginReceiver extends BroadcastReceiver {
	LoginReceiver(LoginActivity activity) {
		this.activity = activity;
	}
	
	final LoginActivity activity;
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.landalia.REPLACE_EMAIL_LOGIN")) {
			activity.emailRadio.setChecked(true);
			activity.phoneRadio.setChecked(false);
			activity.countryLayout.setVisibility(View.GONE);
			activity.accountInput.setText(intent.getStringExtra("username"));
			activity.passwordInput.setText(intent.getStringExtra("password"));
			// loginType 1 marks email login, with the country row hidden; the phone branch sets 0
			// and shows the row.
			activity.loginType = 1;
			activity.login();
		} else if (action.equals("com.landalia.REPLACE_PHONE_LOGIN")) {
			activity.emailRadio.setChecked(false);
			activity.phoneRadio.setChecked(true);
			activity.countryLayout.setVisibility(View.VISIBLE);
			activity.accountInput.setText(intent.getStringExtra("username"));
			activity.passwordInput.setText(intent.getStringExtra("password"));
			// The code extra is shown with a leading plus, e.g. 44 becomes +44.
			activity.countryCodeText.setText("+" + intent.getStringExtra("code"));
			activity.loginType = 0;
			activity.login();
		}else if(action.equals("com.landalia.ACTION_COUNTRY_CHOOSE")){
			// info holds the country name at index 0 and its code at index 1.
			String[] info = intent.getStringArrayExtra("info");
			activity.countryNameText.setText(info[0]);
			activity.countryCodeText.setText("+" + info[1]);
		}
	}
}
