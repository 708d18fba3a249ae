/*
 * Edits the alarm settings: the ignore interval, picked on a number wheel, and the shielded device
 * IDs, shown in an AddBar. It also opens the record list and the screen that adds a shielded ID.
 * onCreate loads the saved interval and the current user's masks. While the activity lives,
 * AlarmAddReceiver handles the broadcast sent after a successful mask add, and removal from the
 * bar goes through BarCancelShieldListener.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapter.NumberWheelAdapter;
import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmMask;
import com.landalia.data.AlarmSettings;
import com.landalia.global.AppConfig;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;
import com.landalia.wheel.widget.WheelView;
import com.lib.addBar.AddBar;

import java.util.ArrayList;
import java.util.List;

public class AlarmSetActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	ImageView backBtn;
	RelativeLayout settingTimeLayout;
	TextView timeText;
	RelativeLayout addAlarmLayout;
	RelativeLayout alarmRecordLayout;
	List<AlarmMask> alarmList = new ArrayList<AlarmMask>();
	AddBar addBar;
	/**
	 * Guards onDestroy so the receiver is unregistered only if onCreate registered it.
	 */
	private boolean registered = false;
	MessageDialog cancelShieldDialog;
	WheelView dateWheel;

	@Override
	public final int getPageId() {
		return 10;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.alarm_record:
			Intent intent = new Intent(context, AlarmRecordActivity.class);
			context.startActivity(intent);
			break;
		case R.id.setting_time:
			// The wheel index is zero-based over the values 1 to 90, so index 29 saves 30; nothing
			// is saved until this row is tapped.
			AlarmSettings.setAlarmInterval(context,
					dateWheel.getCurrentItem() + 1);
			Log.e("my", String.valueOf(dateWheel.getCurrentItem()));
			timeText.setText(String.valueOf(dateWheel.getCurrentItem() + 1));
			ToastUtil.show(context, R.string.modify_success);
			break;
		case R.id.add_alarm_item:
			intent = new Intent(context, AddAlarmMaskIdActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_set);
		context = this;
		int time = AlarmSettings.getAlarmInterval(context);
		dateWheel = findViewById(R.id.date_seconds);
		// Wheel values run from 1 to 90, so the stored interval maps to index time - 1, e.g. 5
		// selects index 4.
		NumberWheelAdapter numberWheelAdapter = new NumberWheelAdapter(context, 1, 90);
		dateWheel.setViewAdapter(numberWheelAdapter);
		dateWheel.setCurrentItem(time - 1);
		dateWheel.refresh();
		backBtn = findViewById(R.id.back_btn);
		settingTimeLayout = findViewById(R.id.setting_time);
		timeText = findViewById(R.id.time_text);
		timeText.setText(String.valueOf(time));
		addAlarmLayout = findViewById(R.id.add_alarm_item);
		alarmRecordLayout = findViewById(R.id.alarm_record);
		addBar = findViewById(R.id.add_bar);
		// The bar holds at most 999 shielded IDs.
		addBar.setMaxCount(999);
		addBar.init();
		addBar.setBackgroundListener(new BarBackgroundListener(this));
		addBar.setCancelListener(new BarCancelShieldListener(this));
		// Replaces the initial empty list with the stored masks, and each device ID becomes one
		// bar item.
		alarmList = AlarmDao.findAlarmMasks(context, AppConfig.currentUserId);
		for (AlarmMask alarmMask : alarmList) {
			addBar.addItem(alarmMask.deviceId);
		}
		alarmRecordLayout.setOnClickListener(this);
		addAlarmLayout.setOnClickListener(this);
		settingTimeLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.landalia.ADD_ALARM_MASK_ID_SUCCESS");
		context.registerReceiver(receiver, intentFilter);
		registered = true;
	}

	/**
	 * Built when the activity is constructed and registered in onCreate for the mask-added
	 * broadcast.
	 */
	private BroadcastReceiver receiver = new AlarmAddReceiver(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
}
