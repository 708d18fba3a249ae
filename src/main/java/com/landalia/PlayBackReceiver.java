/*
 * Keeps the playback screen in step with broadcasts. Progress updates the seek bar and time
 * labels, state changes swap the play button, and a reject or screen off ends playback.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayBackReceiver extends BroadcastReceiver {
	final PlayBackActivity activity;
	
	PlayBackReceiver(final PlayBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.landalia.P2P_REJECT")) {
			activity.finishPlayback();
		} else if (intent.getAction().equals("com.landalia.PLAYBACK_CHANGE_SEEK")) {
			// While the seeking flag is set, incoming progress is ignored, so the seek bar does
			// not move under the user's drag.
			if (!activity.seeking) {
				final int total = intent.getIntExtra("max",
						0);
				final int current = intent.getIntExtra(
						"current", 0);
				activity.seekBar.setMax(total);
				activity.seekBar.setProgress(current);
				activity.currentTimeView.setText(PlayBackActivity
						.formatTime(current));
				activity.totalTimeView.setText(PlayBackActivity
						.formatTime(total));
			}
		} else if (intent.getAction().equals("com.landalia.PLAYBACK_CHANGE_STATE")) {
			// States 0 and 1 both mean playing and 2 means paused. A missing extra reads as 0, and
			// other values change nothing.
			switch (intent.getIntExtra("state", 0)) {
			case 0:
				activity.playing = true;
				activity.playButton.setImageResource(R.drawable.playing_start);
				break;
			case 1:
				activity.playing = true;
				activity.playButton.setImageResource(R.drawable.playing_start);
				break;
			case 2:
				activity.playing = false;
				activity.playButton.setImageResource(R.drawable.playing_pause);
				break;
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			activity.finishPlayback();
		}
	}
}
