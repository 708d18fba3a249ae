package com.landalia.utils;

import android.media.MediaPlayer;

import com.landalia.R;
import com.landalia.global.MyApp;

/**
 * Plays the alarm sound in a loop. play() while it plays changes nothing; stop() ends it.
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
		player = MediaPlayer.create(MyApp.app, R.raw.alarm_ring);
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	public static synchronized void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
