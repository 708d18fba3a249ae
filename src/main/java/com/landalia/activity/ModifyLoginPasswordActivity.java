/*
 * Changes the login password. Save reads the old, new and repeated new passwords, checks them in
 * turn, and shows a waiting dialog that cannot be cancelled. It then starts
 * ModifyLoginPasswordTask with the current user ID from AppConfig, the session ID from the stored
 * account info, and all three passwords. The first failing check shows its toast and stops the
 * save.
 */
package com.landalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.landalia.widget.MessageDialog;

public class ModifyLoginPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
    ImageView backImage;
    Button saveButton;
	EditText oldPwdEdit, newPwdEdit, reNewPwdEdit;
	String oldPwd, newPwd, reNewPwd;
	MessageDialog waitDialog;
	@Override
	public final int getPageId() {
		return 37;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_login_password);
		context = this;
		backImage = findViewById(R.id.back_btn);
		saveButton = findViewById(R.id.save);
		oldPwdEdit = findViewById(R.id.old_pwd);
		newPwdEdit = findViewById(R.id.new_pwd);
		reNewPwdEdit = findViewById(R.id.re_new_pwd);
		// All three fields mask their text.
		oldPwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newPwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		reNewPwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		backImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.save:
			oldPwd = oldPwdEdit.getText().toString();
			newPwd = newPwdEdit.getText().toString();
			reNewPwd = reNewPwdEdit.getText().toString();
			// Checks run in this order: old password not blank and at most 10 characters, new
			// password not blank and at most 10, repeat not blank, then repeat equal to new.
			if ("".equals(oldPwd.trim())) {
				ToastUtil.show(context, R.string.input_old_pwd);
				break;
			}
			if (oldPwd.length() > 10) {
				ToastUtil.show(context, R.string.old_pwd_too_long);
				break;
			}
			if ("".equals(newPwd.trim())) {
				ToastUtil.show(context, R.string.input_new_pwd);
				break;
			}
			if (newPwd.length() > 10) {
				ToastUtil.show(context, R.string.new_pwd_too_long);
				break;
			}
			if ("".equals(reNewPwd.trim())) {
				ToastUtil.show(context, R.string.input_re_new_device_pwd);
				break;
			}
			// The comparison is exact, spaces included, so "abc " does not match "abc".
			if (!reNewPwd.equals(newPwd)) {
				ToastUtil.show(context, R.string.pwd_inconsistence);
				break;
			}
			if (waitDialog == null) {
				waitDialog = new MessageDialog(context, getResources()
						.getString(R.string.verification), "", "", "");
				waitDialog.setMode(2);
			}
			waitDialog.showByMode();
			// Called after every show, so each reuse of the cached dialog is also non-cancelable.
			waitDialog.disableCancel();
			// Account info is read at submit time, so the session ID passed to the task is the one
			// stored now.
			AccountInfo accountInfo = AccountManager.getAccountInfo(context);
			new ModifyLoginPasswordTask(this, AppConfig.currentUserId,
					accountInfo.sessionId, oldPwd, newPwd, reNewPwd)
					.execute();
			break;
		default:
			break;
		}
	}

}
