/*
 * Fills bells from RingtoneManager's alarm sounds, one map per sound with string values under
 * "bellId", "bellName" and "bellUri", and hands them to BellAdapter with the stored bell checked.
 * BellItemClickListener gets this activity. selectBell finds the bell by id, plays it and saves it
 * as a BELL_SYSTEM choice. At most one MediaPlayer exists at a time, because each play and onStop
 * release the previous one first.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.landalia.R;
import com.landalia.adapter.BellAdapter;
import com.landalia.data.AlarmSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the phone's alarm sounds; tapping one checks it, plays it and stores it as the alarm bell.
 * A row leads to the sound files on the SD card (SettingSdBellActivity).
 */
public class SettingBellRingActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	ImageView backBtn;
	RelativeLayout sdBellLayout;
	ListView bellList;
	BellAdapter bellAdapter;
	/**
	 * Filled once in onCreate; ids are kept as decimal strings and parsed back by selectBell.
	 */
	List<HashMap<String, Object>> bells = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays -1 when the stored bell is not a system one.
	 */
	int selectedBellId = -1;
	int selectedPosition = -1;
	/**
	 * Null while nothing plays.
	 */
	MediaPlayer player;

	@Override
	public final int getPageId() {
		return 11;
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.sd_bell:
			startActivity(new Intent(context, SettingSdBellActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_bell_ring);
		context = this;
		backBtn = findViewById(R.id.back_btn);
		sdBellLayout = findViewById(R.id.sd_bell);
		bellList = findViewById(R.id.bell_list);
		// Loaded before the adapter is built, so the adapter starts with the full list.
		loadBells(context, bells);
		// The stored bell is checked only when it is one of the phone's.
		if (AlarmSettings.getAlarmBellType(context) == AlarmSettings.BELL_SYSTEM) {
			selectedBellId = AlarmSettings.getAlarmBellId(context);
		}
		bellAdapter = new BellAdapter(context, bells);
		bellAdapter.setSelectedBellId(selectedBellId);
		bellList.setAdapter(bellAdapter);
		bellList.setOnItemClickListener(new BellItemClickListener(this));
		backBtn.setOnClickListener(this);
		sdBellLayout.setOnClickListener(this);
	}

	/**
	 * Reads the phone's alarm sounds into bells: "bellId" is the sound's media id, "bellUri" its
	 * uri.
	 */
	public static void loadBells(final Context context, final List<HashMap<String, Object>> bells) {
		RingtoneManager manager = new RingtoneManager(context);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor cursor = manager.getCursor();
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			HashMap<String, Object> bell = new HashMap<String, Object>();
			bell.put("bellId", String.valueOf(cursor.getInt(RingtoneManager.ID_COLUMN_INDEX)));
			bell.put("bellName", cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			// The uri comes from the cursor's current position, so it must be read inside the
			// loop.
			bell.put("bellUri", String.valueOf(manager.getRingtoneUri(cursor.getPosition())));
			bells.add(bell);
		}
		cursor.close();
	}

	/**
	 * Plays the bell and stores it as the alarm bell.
	 */
	void selectBell(final int bellId) {
		for (HashMap<String, Object> bell : bells) {
			// For example, bellId 42 matches the entry whose "bellId" is "42"; with no match
			// nothing plays.
			if (Integer.parseInt((String) bell.get("bellId")) == bellId) {
				playBell(Uri.parse((String) bell.get("bellUri")));
				break;
			}
		}
		// Saved whether or not a bell matched.
		AlarmSettings.setAlarmBell(context, AlarmSettings.BELL_SYSTEM, bellId);
	}

	private void playBell(final Uri uri) {
		// Releasing the previous player first keeps two taps from sounding together.
		stopBell();
		// create gives null for a sound it cannot open; nothing plays then.
		player = MediaPlayer.create(context, uri);
		if (player != null) {
			player.start();
		}
	}

	private void stopBell() {
		if (player != null) {
			player.stop();
			player.release();
			// Cleared so that a second stopBell call does nothing.
			player = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Silences a bell when the screen goes out of view, such as when the SD card list opens.
		stopBell();
	}
}
