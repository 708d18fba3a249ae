/*
 * Only onStopTrackingTouch acts, so a drag sends one command, for the point where it ends.
 * VideoControlReceiver's RET_SET_VIDEO_VOLUME answer hides volumeProgress and enables the bar
 * again.
 */
package com.landalia.fragment;

import android.view.View;
import android.widget.SeekBar;

/**
 * Sends the volume where the user lets go of VideoControlFrag's seek bar; the bar stays locked
 * behind the progress bar until the device answers.
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VideoControlFrag frag;

	VolumeSeekListener(final VideoControlFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		// Kept in frag.volume so that a 9998 resend sends the same value.
		frag.volume = seekBar.getProgress();
		frag.volumeProgress.setVisibility(View.VISIBLE);
		frag.volumeSeek.setEnabled(false);
		frag.setVideoVolume(frag.volume);
	}
}
