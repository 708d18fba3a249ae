/*
 * All state is one static MediaPlayer, and play and stop are static synchronized, so they never
 * overlap; getInstance returns an instance with no state of its own. stop releases the player and
 * clears the field, which lets a later play start afresh.
 */
package com.landalia.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import com.landalia.R;
import com.landalia.activity.SettingBellRingActivity;
import com.landalia.activity.SettingSdBellActivity;
import com.landalia.data.AlarmSettings;
import com.landalia.global.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays the alarm sound in a loop: the bell chosen on the bell screens, or R.raw.alarm_ring while
 * none is chosen or the chosen one cannot be opened. play() while it plays changes nothing; stop()
 * ends it.
 */
public final class AlarmSoundPlayer {
	private static final AlarmSoundPlayer INSTANCE = new AlarmSoundPlayer();
	private static MediaPlayer player;

	private AlarmSoundPlayer() {
	}

	public static AlarmSoundPlayer getInstance() {
		return INSTANCE;
	}

	public static synchronized void play() {
		if (player != null) {
			return;
		}
		Uri bell = chosenBell();
		if (bell != null) {
			// MediaPlayer.create returns null when it cannot prepare the source, and the next
			// check catches that.
			player = MediaPlayer.create(MyApp.app, bell);
		}
		if (player == null) {
			player = MediaPlayer.create(MyApp.app, R.raw.alarm_ring);
		}
		if (player != null) {
			// Looping is set before start, so the sound repeats until stop.
			player.setLooping(true);
			player.start();
		}
	}

	/**
	 * The stored bell, found as its bell screen lists it; null when there is no such bell.
	 */
	private static Uri chosenBell() {
		List<HashMap<String, Object>> bells = new ArrayList<HashMap<String, Object>>();
		// Which list is searched depends on the stored bell type. When external storage is not
		// mounted, the list stays empty and null is returned.
		if (AlarmSettings.getAlarmBellType(MyApp.app) == AlarmSettings.BELL_SYSTEM) {
			SettingBellRingActivity.loadBells(MyApp.app, bells);
		} else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			SettingSdBellActivity.findSounds(Environment.getExternalStorageDirectory(), bells);
		}
		// The stored id is compared as a string with each entry's "bellId"; the first match gives
		// its "bellUri".
		String bellId = String.valueOf(AlarmSettings.getAlarmBellId(MyApp.app));
		for (HashMap<String, Object> bell : bells) {
			if (bellId.equals(bell.get("bellId"))) {
				return Uri.parse((String) bell.get("bellUri"));
			}
		}
		return null;
	}

	public static synchronized void stop() {
		if (player != null) {
			player.stop();
			// release frees the player's resources, and nulling the field lets the next play
			// create a new one.
			player.release();
			player = null;
		}
	}
}
