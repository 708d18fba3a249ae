/*
 * Calls play on the alarm sound every 100 ms while the activity stays visible. It stops the player
 * once visible turns false.
 */
package com.landalia.activity;

import com.landalia.utils.AlarmSoundPlayer;
import com.landalia.utils.Utils;

final class AlarmPollThread extends Thread {
	final AlarmActivity activity;

	AlarmPollThread(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.visible) {
			AlarmSoundPlayer.getInstance().play();
			Utils.sleep(100);
		}
		AlarmSoundPlayer.getInstance().stop();
	}
}
