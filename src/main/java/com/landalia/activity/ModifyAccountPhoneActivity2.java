/*
 * Second step of a phone change. It shows the target number as "+code number" from the intent
 * extras "countryCode" and "phone", takes a verification code, and opens a password dialog whose
 * PasswordConfirmListener receives the phone, country code and verification code. onCreate starts
 * a CountdownThread through sendVerifyCode, and the Handler field routes messages to a
 * CountdownHandler built from this activity. Resend shows a cancelable waiting dialog and runs a
 * CheckPhoneUsedTask with the same code and number. Back closes the password dialog if it is
 * shown.
 */
package com.landalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.InputDialog;
import com.landalia.widget.MessageDialog;

public class ModifyAccountPhoneActivity2 extends BaseActivity implements View.OnClickListener{
	Context context;
	private String countryCode, phone;
	private EditText verifyCodeEdit;
	private TextView phoneText;
	private ImageView backImage;
	Button resendButton;
	private Button nextButton;
	InputDialog inputDialog;
	RelativeLayout dialogMask;
	MessageDialog waitDialog;
	boolean dialogCanceled = false;
	
	@Override
	public final int getPageId() {
		return 16;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_account_phone2);
		context = this;
		// The code arrives without a '+', and the label adds one; e.g. "86" and "12345678" display
		// as "+86 12345678".
		countryCode = getIntent().getStringExtra("countryCode");
		phone = getIntent().getStringExtra("phone");
		phoneText = findViewById(R.id.phone);
		verifyCodeEdit = findViewById(R.id.verify_code);
		resendButton = findViewById(R.id.resend);
		backImage = findViewById(R.id.back_btn);
		nextButton = findViewById(R.id.next);
		phoneText.setText("+" + countryCode + " " + phone);
		dialogMask = findViewById(R.id.dialog_input_mask);
		backImage.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Runs as soon as the screen is built, so the countdown starts without any tap.
		sendVerifyCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next:
			String verifyCode = verifyCodeEdit.getText().toString();
			// Only emptiness is checked; the verification code has no length or digit rule here.
			if (verifyCode == null || verifyCode.equals("")) {
				ToastUtil.show(context, R.string.input_vf_code);
				break;
			}
			inputDialog = new InputDialog(context);
			inputDialog.setTitle(context.getResources().getString(R.string.change_phone));
			inputDialog.setPositiveText(context.getResources().getString(R.string.ensure));
			inputDialog.setNegativeText(context.getResources().getString(R.string.cancel));
			inputDialog.setConfirmCallback(new PasswordConfirmListener(this, phone, countryCode, verifyCode));
			inputDialog.show(dialogMask);
			inputDialog.setHintRes(R.string.input_login_pwd);
			break;
		case R.id.resend:
			waitDialog = new MessageDialog(context, getResources().getString(R.string.waiting_verify_code), "", "", "");
			waitDialog.setMode(2);
			waitDialog.setOnCancelListener(new ModifyAccountPhoneCancelListener(this));
			// Cleared before the new waiting dialog is shown, so an earlier cancel does not affect
			// this request.
			dialogCanceled = false;
			waitDialog.showByMode();
			new CheckPhoneUsedTask(this, countryCode, phone).execute();
			break;
		default:
			break;
		}
	}
	
	public final void sendVerifyCode(){
		// Starts a new CountdownThread on each call and hands it this activity.
		new CountdownThread(this).start();
	}
	
	@Override
	public void onBackPressed() {
		if(inputDialog != null && inputDialog.isShown()){
			inputDialog.dismiss(dialogMask);
		}else{
			finish();
		}
	}
	
	/**
	 * Built from a Handler.Callback, so its messages go to CountdownHandler. The constructor
	 * without a Looper binds it to the thread that creates the activity, which is the main thread.
	 */
	Handler handler = new Handler(new CountdownHandler(this));
}
