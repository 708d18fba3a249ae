/*
 * Adds a device ID to the current user's alarm mask list. Save rejects an ID that is blank, starts
 * with 0 or is already in the user's list. Otherwise it stores the ID through AlarmDao, broadcasts
 * ADD_ALARM_MASK_ID_SUCCESS carrying the new AlarmMask, and closes. A receiver is registered on
 * create and unregistered on destroy.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmMask;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AppConfig;

import java.util.List;

public class AddAlarmMaskIdActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	ImageView backButton;
	Button saveButton;
	EditText alarmIdInput;
	/**
	 * Registered in onCreate. The flag below makes onDestroy unregister it once, and only if it
	 * was registered.
	 */
	private BroadcastReceiver receiver = new AddAlarmMaskIdReceiver(this);
	private boolean registered = false;

	@Override
	public final int getPageId() {
		return 6;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.save:
			String alarmId = alarmIdInput.getText().toString();
			if("".equals(alarmId.trim())){
				ToastUtil.show(context, R.string.input_alarm_mask_id);
				return;
			}
			// charAt(0) cannot fail here, because the blank check above returned for empty text.
			char firstChar = alarmId.charAt(0);
			if(firstChar == '0'){
				ToastUtil.show(context, R.string.format_error);
				return;
			}
			List<AlarmMask> alarmMaskList = AlarmDao.findAlarmMasks(context, AppConfig.currentUserId);
			// The duplicate check is an exact string match on deviceId within the current user's
			// masks.
			for (AlarmMask alarmMask : alarmMaskList) {
				if(alarmId.equals(alarmMask.deviceId)){
					ToastUtil.show(context, R.string.account_already_exists_in_mask_list); 
					return;
				}
			}
			AlarmMask alarmMask = new AlarmMask();
			alarmMask.deviceId = alarmId;
			alarmMask.activeUser=AppConfig.currentUserId;
			AlarmDao.insertAlarmMask(context, alarmMask);
			Intent intent = new Intent();
			intent.setAction("com.landalia.ADD_ALARM_MASK_ID_SUCCESS");
			intent.putExtra("alarmMask", alarmMask);
			// The broadcast carries the stored mask under the extra key alarmMask.
			context.sendBroadcast(intent);  
			ToastUtil.show(context, R.string.add_success);  
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_alarm_mask_id);

		context = this;

		backButton = findViewById(R.id.back_btn);
		saveButton = findViewById(R.id.save);
		alarmIdInput = findViewById(R.id.alarmId);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		IntentFilter intentFilter = new IntentFilter();
		context.registerReceiver(receiver, intentFilter);  
		registered = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
}
