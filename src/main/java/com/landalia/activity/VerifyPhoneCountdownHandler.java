/*
 * Updates the resend button from countdown messages whose what is 8000 and whose arg1 holds the
 * remaining seconds. At 180 the button becomes unclickable. At 0 the resend label replaces the
 * number and the button becomes clickable again, so the button shows 180, 179, down to 1, then the
 * resend text.
 */
package com.landalia.activity;

import android.os.Handler;
import android.os.Message;

import com.landalia.R;

final class VerifyPhoneCountdownHandler implements Handler.Callback {
	final VerifyPhoneActivity activity;

	VerifyPhoneCountdownHandler(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 8000:
			int count = msg.arg1;
			activity.resendButton.setText("" + count);
			if (count == 0) {
				activity.resendButton.setText(R.string.resend);
				activity.resendButton.setClickable(true);
			}
			if (count == 180) {
				activity.resendButton.setClickable(false);
			}
			break;
		default:
			break;
		}

		return false;
	}
}
