/*
 * Lists the current user's stored alarm records and keeps that list up to date while it is open.
 * onCreate loads the records through AlarmDao into an AlarmRecordAdapter and registers a receiver
 * for the refresh broadcast that AlarmActivity sends after inserting a record; onDestroy
 * unregisters it. The clear button asks for confirmation and leaves the deletion to
 * AlarmRecordDeleteListener.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.landalia.R;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmDao;
import com.landalia.global.AppConfig;
import com.landalia.widget.MessageDialog;

import java.util.List;

public class AlarmRecordActivity extends BaseActivity implements View.OnClickListener {
	ImageView backBtn, clearBtn;
	ListView listView;
	AlarmRecordAdapter adapter;
	Context context;
	/**
	 * Tracks registration so onDestroy unregisters only once; Android throws
	 * IllegalArgumentException when an unregistered receiver is removed.
	 */
	private boolean registered = false;

	@Override
	public final int getPageId() {
		// A fixed page ID reported to the base class; AlarmSetActivity reports 10.
		return 9;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear:
			MessageDialog dialog = new MessageDialog(
					context,
					context.getResources().getString(
							R.string.delete_alarm_records),
					context.getResources().getString(R.string.confirm_clear),
					context.getResources().getString(R.string.clear),
					context.getResources().getString(R.string.cancel));
			dialog.setConfirmCallback(new AlarmRecordDeleteListener(this));
			dialog.showByMode();
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_record);
		context = this;
		backBtn = findViewById(R.id.back_btn);
		clearBtn = findViewById(R.id.clear);
		listView = findViewById(R.id.list_allarm);
		clearBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		List alarmList = AlarmDao.findAlarmRecords(context,
				AppConfig.currentUserId);
		adapter = new AlarmRecordAdapter(this, alarmList);
		listView.setAdapter(adapter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.landalia.REFRESH_ALARM_RECORD");
		context.registerReceiver(receiver, intentFilter);
		registered = true;
	}

	/**
	 * Built when the activity is constructed, but registered only in onCreate.
	 */
	private BroadcastReceiver receiver = new AlarmRecordReceiver(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped if onCreate never reached registration, and reset so a second call does nothing.
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
}
