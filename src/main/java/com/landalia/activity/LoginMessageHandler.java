/*
 * Handles messages posted to the login screen: what 2 dismisses the splash view and what 3 reports
 * an unknown account.
 */
package com.landalia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.landalia.R;
import com.landalia.utils.ToastUtil;

final class LoginMessageHandler implements Handler.Callback {
	LoginMessageHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	final LoginActivity activity;
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// shrink the view towards its centre, then hide it
			Animation animation = new ScaleAnimation(
					1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(300);
			activity.splashView.startAnimation(animation);
			activity.splashView.setVisibility(View.GONE);
			break;
			
		case 3:
			ToastUtil.show(LoginActivity.context, R.string.account_no_exist);
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				// Clearing the reference makes a repeated message skip the dismiss.
				activity.loadingDialog = null;
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
