/*
 * Shares VideoControlFrag's fields. It records the device's format and volume in frag.format and
 * frag.volume, which the 9998 resends send again, and it turns off the progress bars that the
 * senders turned on. The two gets share one ACK, ACK_RET_GET_NPC_SETTINGS, whose resend repeats a
 * single getNpcSettings request. ACK results other than 9999 and 9998 are ignored.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.p2p.core.P2PManager;

/**
 * Answers to VideoControlFrag's requests. The RET_GET_* answers show the format (radio one 1,
 * radio two 0) and the volume and unlock their controls; the RET_SET_* answers show the result
 * and unlock the control that sent. On the ACKs, 9999 is rebroadcast as
 * CONTROL_SETTING_PWD_ERROR and 9998 sends the request again.
 */
final class VideoControlReceiver extends BroadcastReceiver {

	final VideoControlFrag frag;

	VideoControlReceiver(final VideoControlFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.landalia.RET_GET_VIDEO_FORMAT")) {
			// A missing "format" gives -1, which checks neither radio button, though the controls
			// are still shown.
			frag.format = intent.getIntExtra("format", -1);
			if (frag.format == 1) {
				frag.radioOne.setChecked(true);
			} else if (frag.format == 0) {
				frag.radioTwo.setChecked(true);
			}
			frag.showFormatControls();
		} else if (action.equals("com.landalia.RET_GET_VIDEO_VOLUME")) {
			// Stored so that a later resend can use it; a missing extra gives 0.
			frag.volume = intent.getIntExtra("volume", 0);
			frag.volumeSeek.setProgress(frag.volume);
			frag.showVolumeControls();
		} else if (action.equals("com.landalia.RET_SET_VIDEO_FORMAT")) {
			// Result 0 is success; anything else, including -1 for a missing extra, shows the
			// general error.
			showResult(intent.getIntExtra("result", -1));
			frag.formatProgress.setVisibility(View.GONE);
			frag.radioOne.setEnabled(true);
			frag.radioTwo.setEnabled(true);
		} else if (action.equals("com.landalia.RET_SET_VIDEO_VOLUME")) {
			showResult(intent.getIntExtra("result", -1));
			frag.volumeProgress.setVisibility(View.GONE);
			frag.volumeSeek.setEnabled(true);
		} else if (action.equals("com.landalia.ACK_RET_GET_NPC_SETTINGS")) {
			int result = intent.getIntExtra("result", -1);
			if (result == 9999) {
				sendPasswordError();
			} else if (result == 9998) {
				Log.e("my", "net error resend:get npc settings");
				P2PManager.getInstance().getNpcSettings(frag.contact.contactId, frag.contact.contactPassword);
			}
		} else if (action.equals("com.landalia.ACK_RET_SET_VIDEO_FORMAT")) {
			int result = intent.getIntExtra("result", -1);
			if (result == 9999) {
				sendPasswordError();
			} else if (result == 9998) {
				Log.e("my", "net error resend:set video format");
				// Resends the value in frag.format, where the received format is also stored.
				frag.setVideoFormat(frag.format);
			}
		} else if (action.equals("com.landalia.ACK_RET_SET_VIDEO_VOLUME")) {
			int result = intent.getIntExtra("result", -1);
			if (result == 9999) {
				sendPasswordError();
			} else if (result == 9998) {
				Log.e("my", "net error resend:set video volume");
				// frag.volume holds the last value read from the device or set by
				// VolumeSeekListener, so the same volume goes out again.
				frag.setVideoVolume(frag.volume);
			}
		}
	}

	private void showResult(final int result) {
		if (result == 0) {
			ToastUtil.show(frag.context, R.string.modify_success);
		} else {
			ToastUtil.show(frag.context, R.string.operator_error);
		}
	}

	/**
	 * setPackage limits delivery to receivers in this app's package.
	 */
	private void sendPasswordError() {
		Intent intent = new Intent("com.landalia.CONTROL_SETTING_PWD_ERROR");
		intent.setPackage(frag.context.getPackageName());
		frag.context.sendBroadcast(intent);
	}
}
