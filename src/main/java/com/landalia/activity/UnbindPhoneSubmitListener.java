/*
 * Confirm callback for the password prompt when unbinding a phone. A blank password shows an error
 * and leaves the prompt open. Otherwise it hides the prompt, shows a verification progress dialog
 * and starts UnbindPhoneTask with the password and the values captured when this listener was
 * built.
 */
package com.landalia.activity;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.ConfirmCallback;
import com.landalia.widget.MessageDialog;

final class UnbindPhoneSubmitListener implements ConfirmCallback {
	final UnbindPhoneActivity activity;

	private final String userName;
	
	private final String newPhone;
	
	private final String areaCode;
	
	UnbindPhoneSubmitListener(UnbindPhoneActivity activity, String userName, String newPhone, String areaCode) {
		this.activity = activity;
		this.userName = userName;
		this.newPhone = newPhone;
		this.areaCode = areaCode;
	}
	
	@Override
	public void onConfirm() {
    	String password = activity.passwordDialog.getInput();
		if ("".equals(password.trim())) {
			ToastUtil.show(activity.context, R.string.input_login_pwd);
		} else {
			activity.passwordDialog.hide(activity.dialogLayout);
			// The progress dialog is built on demand with mode 2 and reused if it already exists;
			// UnbindPhoneTask sets the field back to null when it dismisses the dialog.
			if (activity.dialog == null) {
				activity.dialog = new MessageDialog(activity.context, activity.context
						.getResources().getString(
								R.string.verification), "", "", "");
				activity.dialog.setMode(2);
			}
			activity.dialog.showByMode();
			new UnbindPhoneTask(activity, password, userName, newPhone, areaCode).execute();
		}
	}

}
