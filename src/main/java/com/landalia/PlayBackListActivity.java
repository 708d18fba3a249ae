/*
 * Lets the user pick a day and an hour range on five wheels and lists the device's records for it.
 * The wheels hold indices that chosenTime turns into a Calendar. PlayBackWheelListener reacts to
 * the turning, and wheelActive tells refresh and updateView whether a wheel is still moving.
 * refresh puts a wait fragment below the wheels and asks P2PManager. PlayBackListReceiver later
 * swaps in the record list or the fault view through showFragment. onCreate draws the range and
 * asks once for today's whole day.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.landalia.adapter.NumberWheelAdapter;
import com.landalia.data.Contact;
import com.landalia.fragment.FaultFragment;
import com.landalia.fragment.RecordListFragment;
import com.landalia.wheel.widget.OnWheelChangedListener;
import com.landalia.wheel.widget.WheelView;
import com.p2p.core.P2PManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The record files of the "contact" extra's device in a time range chosen on the wheels (a day,
 * from one hour to another). When a wheel comes to rest the device is asked again; the answer
 * (PlayBackListReceiver) shows the record list, or the fault view, or closes the screen on a
 * wrong password. Choosing a record starts its playback.
 */
public class PlayBackListActivity extends BaseActivity implements View.OnClickListener {
	private static final int FIRST_YEAR = 2010;

	static Context context;
	Contact contact;
	String deviceId;
	RecordListFragment recordFragment;
	FaultFragment faultFragment;
	/** Tags of what shows below the wheels: the record list, the wait, the fault. */
	String[] fragmentTags = { "record", "wait", "fault" };
	/** True while a wheel turns; the device is asked only once it rests. */
	boolean wheelActive = false;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView fromHourWheel;
	WheelView toHourWheel;
	TextView rangeText;
	View contentView;
	ImageView backBtn;
	boolean receiverRegistered = false;
	OnWheelChangedListener wheelListener = new PlayBackWheelListener(this);

	/**
	 * Created with the activity, so it exists when onCreate registers it.
	 */
	private BroadcastReceiver receiver = new PlayBackListReceiver(this);

	@Override
	public final int getPageId() {
		return 23;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback_list);
		context = this;
		contact = (Contact) getIntent().getSerializableExtra("contact");
		deviceId = contact.contactId;
		((TextView) findViewById(R.id.title_text)).setText(
				contact.contactName.length() > 0 ? contact.contactName : deviceId);
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		rangeText = findViewById(R.id.playback_range);
		contentView = findViewById(R.id.playback_list_content);

		// Today, the whole day.
		Calendar now = Calendar.getInstance();
		// Years 2010 to 2036; the index is the year minus FIRST_YEAR, so 2024 is item 14.
		yearWheel = initWheel(R.id.playback_year, FIRST_YEAR, FIRST_YEAR + 26,
				now.get(Calendar.YEAR) - FIRST_YEAR);
		// Calendar.MONTH counts from 0, so March is index 2 and shows 3 on the 1-to-12 wheel;
		// chosenTime passes the index to Calendar unchanged.
		monthWheel = initWheel(R.id.playback_month, 1, 12, now.get(Calendar.MONTH));
		// Item 0 is day 1, so the day of month is the index plus one.
		dayWheel = initWheel(R.id.playback_day, 1, 31, now.get(Calendar.DAY_OF_MONTH) - 1);
		fromHourWheel = initWheel(R.id.playback_from_hour, 0, 23, 0);
		// From 0 to 23 covers the whole day.
		toHourWheel = initWheel(R.id.playback_to_hour, 0, 23, 23);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.RET_GET_PLAYBACK_FILES");
		filter.addAction("com.landalia.ACK_RET_GET_PLAYBACK_FILES");
		filter.addAction("com.landalia.P2P_ACCEPT");
		filter.addAction("com.landalia.P2P_READY");
		filter.addAction("com.landalia.P2P_REJECT");
		registerReceiver(receiver, filter);
		receiverRegistered = true;

		updateView();
		refresh();
	}

	private WheelView initWheel(final int id, final int min, final int max, final int current) {
		WheelView wheel = findViewById(id);
		wheel.setViewAdapter(new NumberWheelAdapter(this, min, max));
		wheel.setCurrentItem(current);
		// Cyclic: turning past the last value goes on to the first.
		wheel.enableCyclic();
		wheel.addChangingListener(wheelListener);
		return wheel;
	}

	/**
	 * The chosen day at an hour, minute and second; a day past the month's end is its last day.
	 */
	private Calendar chosenTime(final int hour, final int minute, final int second) {
		Calendar time = Calendar.getInstance();
		// clear drops the current time's fields, so the milliseconds stay zero.
		time.clear();
		time.set(yearWheel.getCurrentItem() + FIRST_YEAR, monthWheel.getCurrentItem(), 1);
		// Example: February 2023 with the day wheel on 31 gives the 28th, not a day in March.
		time.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getCurrentItem() + 1,
				time.getActualMaximum(Calendar.DAY_OF_MONTH)));
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, second);
		return time;
	}

	/**
	 * Asks the device for the records of the chosen range, once no wheel turns.
	 */
	void refresh() {
		// Skipped while a wheel turns, so the device gets no request for a range still being
		// chosen.
		if (wheelActive) {
			return;
		}
		FaultFragment waitFragment = new FaultFragment();
		waitFragment.setMessage(getString(R.string.calls_searching));
		showFragment(waitFragment, fragmentTags[1]);
		// The range runs from the start of the from-hour to the last second of the to-hour: from 8
		// to 10 asks for 08:00:00 to 10:59:59 of the chosen day.
		P2PManager.getInstance().getPlaybackFiles(deviceId, contact.contactPassword,
				chosenTime(fromHourWheel.getCurrentItem(), 0, 0).getTime(),
				chosenTime(toHourWheel.getCurrentItem(), 59, 59).getTime());
	}

	/**
	 * Shows the chosen range; the list is hidden while a wheel turns, as it no longer matches.
	 */
	void updateView() {
		// Locale.US keeps ASCII digits in the range text whatever the phone's language; the end
		// shows as HH:59.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		rangeText.setText(format.format(chosenTime(fromHourWheel.getCurrentItem(), 0, 0).getTime())
				+ " - " + format.format(chosenTime(toHourWheel.getCurrentItem(), 59, 59).getTime()));
		// INVISIBLE keeps the area's space, so the wheels do not move while the list is hidden.
		contentView.setVisibility(wheelActive ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Shows one fragment below the wheels in place of the one shown.
	 */
	void showFragment(final Fragment fragment, final String tag) {
		// commitAllowingStateLoss lets an answer that arrives after the state is saved still swap
		// the fragment instead of throwing.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.playback_list_content, fragment, tag)
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_btn) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag prevents a second unregisterReceiver, which would throw.
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}
}
