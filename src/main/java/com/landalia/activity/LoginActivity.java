/*
 * Runs the login screen. A splash view covers the form until the handler's delayed message 2. The
 * radio group sets loginType and shows the country row only for phone. Submitting checks the
 * fields, shows a loading dialog and runs LoginRequest off the main thread. Its result comes back
 * to onLoginResult on the main thread, which saves the account and opens MainActivity or shows an
 * error toast. The broadcast receiver is registered in onCreate and unregistered in onDestroy,
 * guarded by receiverRegistered.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;
import com.p2p.core.network.ApiResult;
import com.p2p.core.network.P2PApi;

import org.json.JSONObject;

/**
 * The launcher: a splash, then the login form. One logs in by email (loginType 1) or by phone
 * (loginType 0, with the country row, chosen in SearchListActivity); a success keeps the account
 * and opens MainActivity. LoginReceiver fills the form and logs in after a registration.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/** How long the splash covers the form, in ms. */
	static final int SPLASH_TIME = 1500;

	static Context context;
	View splashView;
	MessageDialog loadingDialog;
	/** 1 by email, 0 by phone. */
	int loginType = 1;
	RadioButton emailRadio;
	RadioButton phoneRadio;
	RelativeLayout countryLayout;
	TextView countryNameText;
	TextView countryCodeText;
	EditText accountInput;
	EditText passwordInput;

	private Handler handler;
	/**
	 * Set together with registerReceiver, so onDestroy unregisters only what was registered;
	 * unregistering a receiver that is not registered throws.
	 */
	private boolean receiverRegistered = false;
	private BroadcastReceiver receiver = new LoginReceiver(this);

	@Override
	public final int getPageId() {
		return 1;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		splashView = findViewById(R.id.login_splash);
		emailRadio = findViewById(R.id.login_email);
		phoneRadio = findViewById(R.id.login_phone);
		countryLayout = findViewById(R.id.login_country);
		countryNameText = findViewById(R.id.login_country_name);
		countryCodeText = findViewById(R.id.login_country_code);
		accountInput = findViewById(R.id.login_account);
		passwordInput = findViewById(R.id.login_password);

		// China (+86) until another country is chosen.
		countryNameText.setText(SearchListActivity.getCountryName(context, 86));
		countryCodeText.setText("+86");

		((RadioGroup) findViewById(R.id.login_type)).setOnCheckedChangeListener(this);
		countryLayout.setOnClickListener(this);
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.REPLACE_EMAIL_LOGIN");
		filter.addAction("com.landalia.REPLACE_PHONE_LOGIN");
		filter.addAction("com.landalia.ACTION_COUNTRY_CHOOSE");
		// The filter takes the two REPLACE_*_LOGIN actions and the country choice, all handled by
		// LoginReceiver.
		registerReceiver(receiver, filter);
		receiverRegistered = true;

		// Message 2 takes the splash away.
		handler = new Handler(new LoginMessageHandler(this));
		handler.sendEmptyMessageDelayed(2, SPLASH_TIME);
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		// Only these two ids change the type; any other checked id leaves loginType and the form
		// as they were.
		if (checkedId == R.id.login_phone) {
			loginType = 0;
			countryLayout.setVisibility(View.VISIBLE);
			accountInput.setHint(R.string.login_phone_hint);
		} else if (checkedId == R.id.login_email) {
			loginType = 1;
			countryLayout.setVisibility(View.GONE);
			accountInput.setHint(R.string.login_email_hint);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.login_country:
			startActivity(new Intent(context, SearchListActivity.class));
			break;
		case R.id.login_submit:
			login();
			break;
		case R.id.login_register:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the form and asks the account server in the background, with the loading dialog up.
	 */
	final void login() {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		// The account is trimmed but the password is not, so a password of spaces passes this
		// check and is sent as typed.
		if ("".equals(account)) {
			// The toast names the field the current type asks for: email for 1, phone for 0.
			ToastUtil.show(context, loginType == 1 ? R.string.input_email : R.string.input_phone);
			return;
		}
		if ("".equals(password)) {
			ToastUtil.show(context, R.string.input_login_pwd);
			return;
		}
		loadingDialog = new MessageDialog(context, getString(R.string.login_logging_in), "", "", "");
		loadingDialog.showLoading();
		// The code is shown as "+86"; the server takes it without the "+".
		String code = countryCodeText.getText().toString().substring(1);
		// The task holds this activity and calls back onLoginResult when it finishes.
		new LoginRequest(this, loginType, code, account, password).execute();
	}

	/**
	 * The server's answer: 0 keeps the account and opens the main screen, 2 (no such account) goes
	 * to LoginMessageHandler as message 3, 3 is a wrong password.
	 */
	final void onLoginResult(final ApiResult result) {
		// Error 2 returns before the dialog code below, so the loading dialog is still showing
		// when message 3 is sent.
		if ("2".equals(result.errorCode)) {
			handler.sendEmptyMessage(3);
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// On success the server's user id, email, phone, country code and session go into a new
		// AccountInfo, which is saved. The user id becomes both the current user and the data
		// folder name, and then MainActivity replaces this screen.
		if ("0".equals(result.errorCode)) {
			AccountInfo info = new AccountInfo();
			info.userId = result.userId;
			info.email = result.email;
			info.phone = result.phone;
			info.countryCode = result.countryCode;
			info.sessionId = result.sessionId;
			AccountManager.saveAccountInfo(context, info);
			AppConfig.currentUserId = result.userId;
			AppConfig.dataFolder = result.userId;
			startActivity(new Intent(context, MainActivity.class));
			finish();
		} else if ("3".equals(result.errorCode)) {
			ToastUtil.show(context, R.string.password_error);
		} else {
			ToastUtil.show(context, R.string.operator_error);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}

	/**
	 * One login request: by email (type 1) the account is an email address or an id, by phone
	 * (type 0) a number with its dialing code.
	 */
	private static final class LoginRequest extends AsyncTask<Object, Void, ApiResult> {
		private final LoginActivity activity;
		private final int type;
		private final String countryCode;
		private final String account;
		private final String password;

		LoginRequest(final LoginActivity activity, final int type, final String countryCode,
				final String account, final String password) {
			this.activity = activity;
			this.type = type;
			this.countryCode = countryCode;
			this.account = account;
			this.password = password;
		}

		@Override
		protected ApiResult doInBackground(final Object... params) {
			P2PApi api = P2PApi.getInstance(activity);
			JSONObject json = type == 1 ? api.login(account, password)
					: api.login(countryCode, account, password);
			return P2PApi.parseLoginResult(json);
		}

		@Override
		protected void onPostExecute(final ApiResult result) {
			// onPostExecute runs on the main thread, so onLoginResult may touch views directly.
			activity.onLoginResult(result);
		}
	}
}
