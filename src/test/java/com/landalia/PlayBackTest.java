/*
 * Tests the playback flow against simulated devices. PlayBackListActivity is opened for a contact,
 * and its year, month and day wheels choose a day. The matching record files are listed, and
 * clicking one starts PlayBackActivity with type 2, which plays, pauses and seeks. Looper time is
 * advanced by hand so the wheel settles and playback progresses. A wrong password closes the list,
 * and an offline device shows the FaultFragment.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.fragment.FaultFragment;
import com.landalia.wheel.widget.WheelView;
import com.p2p.core.DeviceTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Playback: the record files of the range chosen on the wheels are listed, a chosen one plays
 * with play, pause and seek; a wrong password closes the list, a network error shows the fault.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		DeviceTable.reset();
		CallStateHandler.setActive(false);
	}

	/**
	 * The contact goes in as an extra; setup and then idling let the list query the simulated
	 * device before it is returned.
	 */
	private PlayBackListActivity open(final String id, final String password) {
		Contact contact = new Contact();
		contact.contactId = id;
		contact.contactPassword = password;
		PlayBackListActivity activity = Robolectric.buildActivity(PlayBackListActivity.class,
				new Intent(app, PlayBackListActivity.class).putExtra("contact", contact)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Turns a wheel up by one item, slowly, and lets it settle. */
	private static void turn(final WheelView wheel) {
		// Integer division comes first: a wheel 498 px high gives 498 / 5 = 99, then 99 * 1.4 =
		// 138.6 px of upward drag.
		float step = wheel.getHeight() / 5 * 1.4f;
		long t = SystemClock.uptimeMillis();
		// All three events use x 10 and are spaced one second apart, so the drag is slow.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100 - step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100 - step, 0));
	}

	@Test
	public void recordsOfTheChosenDayPlayWithPauseAndSeek() {
		PlayBackListActivity list = open("1051001", "123456");
		// Year items count from 2010, so 2024 is item 14; month 0 is January, and day item 3
		// becomes item 4, the 5th, after the turn.
		list.yearWheel.setCurrentItem(2024 - 2010);
		list.monthWheel.setCurrentItem(0);
		list.dayWheel.setCurrentItem(3);
		turn(list.dayWheel);
		assertTrue(list.wheelActive);
		// While the wheel moves the list is hidden; two seconds of looper time let it settle and
		// update the range.
		assertEquals(View.INVISIBLE, list.contentView.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The chosen day is covered from its first to its last minute.
		assertEquals("2024-01-05 00:00 - 2024-01-05 23:59", list.rangeText.getText().toString());

		// Two of the camera's three records start on 5 January.
		ListView records = (ListView) list.findViewById(R.id.record_list);
		assertEquals(2, records.getCount());
		// A null convertView makes the adapter build a new row to read the name from.
		View first = records.getAdapter().getView(0, null, records);
		assertEquals("2024-01-05_08-30-00_60s.av",
				((TextView) first.findViewById(R.id.rName)).getText().toString());

		// Opens the player for row 0, whose Intent carries type 2.
		records.performItemClick(first, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PlayBackActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("type", -1));

		PlayBackActivity player = Robolectric.buildActivity(PlayBackActivity.class, next).setup().get();
		// After one second of looper time the position shows 00:01; the bar's maximum of 60 and
		// the total of 01:00 match this record.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(60, player.seekBar.getMax());
		assertEquals("00:01", player.currentTimeView.getText().toString());
		assertEquals("01:00", player.totalTimeView.getText().toString());

		// Playback is already running, so the first click pauses it and the second resumes it.
		player.playButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, player.playing);
		player.playButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, player.playing);

		// Dragging the bar to 30 s moves playback there.
		player.onStartTrackingTouch(player.seekBar);
		// Progress is set between start and stop of tracking, so the seek is made on stop and the
		// time shows 00:30.
		player.seekBar.setProgress(30);
		player.onStopTrackingTouch(player.seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, player.seekBar.getProgress());
		assertEquals("00:30", player.currentTimeView.getText().toString());

		// Leaving ends playback.
		player.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
		// Leaving the player returns the call state to 0.
		assertEquals(0, CallStateHandler.getState());
	}

	@Test
	public void wrongPasswordClosesTheListAndAnOfflineDeviceShowsTheFault() {
		PlayBackListActivity list = open("1051001", "000000");
		// The list finishes during setup with password_error, a different string from the calling
		// screen's pw_incrrect.
		assertTrue(list.isFinishing());
		assertEquals(app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

		list = open("1054004", "123456");
		// The fault screen is found by its "fault" tag and shows net_error for the offline device
		// 1054004.
		FaultFragment fault = (FaultFragment) list.getSupportFragmentManager().findFragmentByTag("fault");
		TextView text = (TextView) fault.getView().findViewById(R.id.default_text);
		assertEquals(app.getString(R.string.net_error), text.getText().toString());
	}
}
