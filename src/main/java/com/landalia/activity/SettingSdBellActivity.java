/*
 * Collects sound files from external storage when it is mounted, walking folders recursively, into
 * the same bell maps the phone list uses. Each bell's id is drawn from its file's path.
 * SdBellItemClickListener gets this activity and the adapter. selectBell finds the bell by id,
 * plays it and saves it as a BELL_SD choice. At most one MediaPlayer exists, released before each
 * play and in onStop.
 */
package com.landalia.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.landalia.R;
import com.landalia.adapter.BellAdapter;
import com.landalia.data.AlarmSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lists the sound files on the SD card; tapping one checks it, plays it and stores it as the alarm
 * bell.
 */
public class SettingSdBellActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Matched against the end of the lower-cased name, so "Song.MP3" counts.
	 */
	private static final String[] SOUND_TYPES = { ".mp3", ".wav", ".ogg", ".amr", ".m4a", ".aac", ".mid" };

	Context context;
	ImageView backBtn;
	ListView bellList;
	BellAdapter adapter;
	List<HashMap<String, Object>> bells = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays -1 when the stored bell is not an SD one.
	 */
	int selectedBellId = -1;
	int selectedPosition = -1;
	MediaPlayer player;

	@Override
	public final int getPageId() {
		return 13;
	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.back_btn) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sd_bell);
		context = this;
		backBtn = findViewById(R.id.back_btn);
		bellList = findViewById(R.id.sd_bell_list);
		// Without mounted storage the list stays empty.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			findSounds(Environment.getExternalStorageDirectory(), bells);
		}
		// The stored bell is checked only when it is one of the SD card's.
		if (AlarmSettings.getAlarmBellType(context) == AlarmSettings.BELL_SD) {
			selectedBellId = AlarmSettings.getAlarmBellId(context);
		}
		adapter = new BellAdapter(context, bells);
		adapter.setSelectedBellId(selectedBellId);
		bellList.setAdapter(adapter);
		bellList.setOnItemClickListener(new SdBellItemClickListener(this, adapter));
		backBtn.setOnClickListener(this);
	}

	/**
	 * Adds the sound files under the folder to bells, by name, skipping hidden folders. "bellId" is
	 * drawn from the file's path, so a bell keeps its id when other files come or go.
	 */
	public static void findSounds(final File folder, final List<HashMap<String, Object>> bells) {
		File[] files = folder.listFiles();
		// listFiles gives null for a path that is not a folder or cannot be read; such a path is
		// skipped.
		if (files == null) {
			return;
		}
		// Sorted by path, so files and folders in a folder interleave by name and the order is the
		// same on every visit.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				// Only folders are checked for a leading dot; a file such as ".tone.mp3" is still
				// listed.
				if (!file.getName().startsWith(".")) {
					findSounds(file, bells);
				}
			} else if (isSound(file.getName())) {
				HashMap<String, Object> bell = new HashMap<String, Object>();
				// Masking the sign bit keeps ids non-negative: a hash of -5 (0xFFFFFFFB) becomes
				// 2147483643. Two paths with the same masked hash share an id, and selectBell
				// plays the first one listed.
				bell.put("bellId", String.valueOf(file.getAbsolutePath().hashCode() & 0x7fffffff));
				bell.put("bellName", file.getName());
				bell.put("bellUri", Uri.fromFile(file).toString());
				bells.add(bell);
			}
		}
	}

	private static boolean isSound(final String name) {
		// Locale.US keeps the lower-casing independent of the phone's language.
		String lower = name.toLowerCase(Locale.US);
		for (String type : SOUND_TYPES) {
			if (lower.endsWith(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Plays the bell and stores it as the alarm bell.
	 */
	void selectBell(final int bellId) {
		for (HashMap<String, Object> bell : bells) {
			if (Integer.parseInt((String) bell.get("bellId")) == bellId) {
				playBell(Uri.parse((String) bell.get("bellUri")));
				break;
			}
		}
		// Saved whether or not a bell matched.
		AlarmSettings.setAlarmBell(context, AlarmSettings.BELL_SD, bellId);
	}

	private void playBell(final Uri uri) {
		stopBell();
		// create gives null for a file it cannot play; nothing plays then.
		player = MediaPlayer.create(context, uri);
		if (player != null) {
			player.start();
		}
	}

	private void stopBell() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopBell();
	}
}
