/*
 * Second step of registering a phone number: shows the number passed in, takes the SMS code and
 * hands it with the number to VerifyCodeTask behind a progress dialog. The resend button instead
 * runs CheckPhoneTask behind its own dialog. Both dialogs get a cancel listener bound to this
 * activity, and the shared isCanceled flag is cleared before each request. The countdown runs on
 * VerifyPhoneCountdownThread and comes back through handler.
 */
package com.landalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;

/**
 * Registering a +86 number: the SMS code sent by the phone check is entered and checked by
 * VerifyCodeTask. The resend button stays locked through a 180 s countdown; a resend checks the
 * number again (CheckPhoneTask), which sends a new code and restarts the countdown.
 */
public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	String phone, countryCode;
	MessageDialog dialog;
	boolean isCanceled = false;
	Button resendButton;
	private Button nextButton;
	private EditText verifyCodeEdit;
	private TextView phoneText;
	private ImageView backButton;

	/**
	 * Created with the activity on the main thread, so VerifyPhoneCountdownHandler runs on the main
	 * looper.
	 */
	Handler handler = new Handler(new VerifyPhoneCountdownHandler(this));

	@Override
	public final int getPageId() {
		return 32;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		context = this;
		phone = getIntent().getStringExtra("phone");
		// The country code travels under the extra key "count" and the number under "phone".
		countryCode = getIntent().getStringExtra("count");
		phoneText = findViewById(R.id.phone);
		verifyCodeEdit = findViewById(R.id.verify_code);
		resendButton = findViewById(R.id.resend);
		nextButton = findViewById(R.id.next);
		backButton = findViewById(R.id.back_btn);
		// Shown as plus, code, space, number, for example "+86 12345".
		phoneText.setText("+" + countryCode + " " + phone);
		backButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The code went out with the phone check on the previous screen; its countdown starts now.
		sendVerifyCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.resend:
			dialog = new MessageDialog(context, getResources().getString(R.string.waiting_verify_code), "", "", "");
			dialog.setMode(2);
			dialog.setOnCancelListener(new VerifyPhoneCancelListener(this));
			// Cleared before each request, so every request starts uncanceled whatever an earlier
			// dialog left.
			isCanceled = false;
			dialog.showByMode();
			new CheckPhoneTask(this, phone, countryCode).execute();
			break;
		case R.id.next:
			String verifyCode = verifyCodeEdit.getText().toString();
			// Only an empty field is refused with a toast; any other text, spaces included, goes
			// to VerifyCodeTask as typed.
			if ("".equals(verifyCode)) {
				ToastUtil.show(context, R.string.input_vf_code);
				break;
			}
			dialog = new MessageDialog(context, getResources().getString(R.string.verification), "", "", "");
			dialog.setMode(2);
			dialog.setOnCancelListener(new VerifyPhoneDialogCancelListener(this));
			isCanceled = false;
			dialog.showByMode();
			new VerifyCodeTask(this, phone, countryCode, verifyCode).execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the 180 s countdown of the resend button, off the main thread; the ticks reach the
	 * button through handler.
	 */
	public final void sendVerifyCode() {
		new VerifyPhoneCountdownThread(this).start();
	}
}
