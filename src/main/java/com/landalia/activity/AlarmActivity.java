/*
 * Shows a full-screen alarm for one device, built from intent extras, and lets the user monitor,
 * ignore or shield it. onCreate wakes and unlocks the screen, fills in the ID and type text, and
 * starts the sound and a poll thread according to stored settings. It then saves an AlarmRecord
 * and broadcasts a refresh so the record list reloads. onClick routes the four buttons: monitor
 * connects straight to a matching saved contact or reveals a password field, whose go button
 * starts a password thread. Helper listeners, threads and the handler are each handed this
 * activity. onStop stops the sound, resets monitor state and finishes, so the screen never comes
 * back once hidden.
 */
package com.landalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.MonitorState;
import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmRecord;
import com.landalia.data.AlarmSettings;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.landalia.utils.AlarmSoundPlayer;
import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;

import java.util.List;

/**
 * 报警信息显示界面
 */
public class AlarmActivity extends Activity implements View.OnClickListener {
	TextView alarmIdText, alarmTypeText;// 报警信息文本
	ImageView alarmImg;
	EditText passwordEdit;
	TextView alarmGoBtn;
	LinearLayout alarmDialog;// 整个报警界面布局
	LinearLayout areaChannelLayout;
	TextView areaText, channelText;
	LinearLayout alarmInput;// 输入密码布局
	TextView ignoreBtn, monitorBtn, shieldBtn;
	Context context;
	/**
	 * Set true only after onCreate has wired the whole screen, and false in onStop.
	 */
	boolean visible;// 报警界面是否显示
	/**
	 * Once a matching contact sets this, nothing here clears it, so later monitor taps also skip
	 * the password input.
	 */
	boolean alarmHandled = false;// 报警设备是否在联系人列表中
	/**
	 * Filled from intent extras in onCreate; a missing extra leaves 0, so an alarm sent without an
	 * ID shows "0".
	 */
	int alarmId, alarmType, group, item;
	boolean isSupport;
	MessageDialog shieldDialog;// 提示对话框

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 监视：设备在联系人列表中则直接连接，否则显示密码输入框
		case R.id.monitor_btn:
			// Compares each contact's text ID with the numeric alarm ID turned into text, so alarm
			// 1234 matches only a contactId of exactly "1234".
			List<Contact> contacts = AlarmDao.findContacts(context, AppConfig.currentUserId);
			for (Contact contact : contacts) {
				if (contact.contactId.equals(String.valueOf(alarmId))) {
					// The current monitor ID is cleared before a connection thread starts; the
					// password path does the same.
					MonitorState.setCurrentId("");
					new AlarmDeviceWaitThread(AlarmActivity.this, contact).start();
					alarmHandled = true;
					break;
				}
			}
			// The input slides in only when it is not already shown, so repeated taps do not
			// restart the animation.
			if (!alarmHandled && alarmInput.getVisibility() != View.VISIBLE) {
				alarmInput.setVisibility(View.VISIBLE);
				alarmInput.requestFocus();
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.slide_in_right);
				animation.setAnimationListener(new AlarmInputMethodListener(this));
				alarmInput.startAnimation(animation);
			}
			break;
		case R.id.ignore_btn:
			int interval = 0;
			// The stored interval goes into the toast between the two prompt strings, e.g. 5 gives
			// "start 5 end".
			interval = AlarmSettings.getAlarmInterval(context);
			ToastUtil.show(
					context,
					new StringBuilder().append(
							context.getResources().getString(
									R.string.ignore_alarm_prompt_start))
							.append(" ").append(interval).append(" ")
							.append(
									context.getResources().getString(
											R.string.ignore_alarm_prompt_end))
							.toString());
			// Ignoring just closes the screen; onStop then stamps the last alarm time and stops
			// the sound.
			finish();
			break;
		// 屏蔽报警
		case R.id.shield_btn:
			shieldDialog = new MessageDialog(
					context,
					context.getResources().getString(R.string.shielded),
					context.getResources().getString(
							R.string.shielded_alarm_promp),
					context.getResources().getString(R.string.ensure),
					context.getResources().getString(R.string.cancel));
			// The mask is added only if the user confirms; cancel leaves everything as it was.
			shieldDialog.setConfirmCallback(new AlarmMaskAddListener(this));
			shieldDialog.showByMode();
			break;
		case R.id.alarm_go:
			String password = passwordEdit.getText().toString();
			// Whitespace-only input is rejected, but the untrimmed text is what gets sent.
			if (password.trim().equals("")) {
				ToastUtil.show(context, R.string.input_monitor_pwd);
				return;
			}
			// Accepts 1 to 9 characters; a 10-digit entry is refused before any thread starts.
			if (password.length() > 9) {
				ToastUtil.show(context, R.string.password_length_error);
				return;
			}
			MonitorState.setCurrentId("");
			new AlarmPasswordWaitThread(AlarmActivity.this, password).start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Follows the landscape flag in MonitorState, and asks for landscape only when it is not
		// already requested.
		if (MonitorState.isLandscape() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		Window window = getWindow();
		// Lets the alarm show over the lock screen, turn the display on and keep it on while open.
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.context = this;
		Intent intent = getIntent();
		alarmId = intent.getIntExtra("alarm_id", 0);
		alarmType = intent.getIntExtra("alarm_type", 0);
		isSupport = intent.getBooleanExtra("isSupport", false);
		group = intent.getIntExtra("group", 0);
		item = intent.getIntExtra("item", 0);
		setContentView(R.layout.activity_alarm);
		monitorBtn = findViewById(R.id.monitor_btn);
		ignoreBtn = findViewById(R.id.ignore_btn);
		shieldBtn = findViewById(R.id.shield_btn);
		alarmIdText = findViewById(R.id.alarm_id_text);
		alarmTypeText = findViewById(R.id.alarm_type_text);
		alarmGoBtn = findViewById(R.id.alarm_go);
		alarmGoBtn.setOnTouchListener(new AlarmTouchListener(this));
		alarmInput = findViewById(R.id.alarm_input);
		alarmImg = findViewById(R.id.alarm_img);
		passwordEdit = findViewById(R.id.password);
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The drawable must be an AnimationDrawable or this cast fails; the animation is started
		// from a pre-draw listener rather than here.
		AnimationDrawable alarmAnimation = (AnimationDrawable) alarmImg.getDrawable();
		alarmImg.getViewTreeObserver().addOnPreDrawListener(new AlarmAnimationStarter(this, alarmAnimation));
		alarmDialog = findViewById(R.id.alarm_dialog);
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_right);
		alarmDialog.startAnimation(animation);
		alarmIdText.setText(String.valueOf(alarmId));

		areaChannelLayout = findViewById(R.id.layout_area_chanel);
		areaText = findViewById(R.id.area_text);
		channelText = findViewById(R.id.chanel_text);
		// Only types 1 to 3 set a label; any other type keeps the layout's default text, and only
		// type 1 can show area and channel.
		switch (alarmType) {
		case 1:
			alarmTypeText.setText(R.string.allarm_type1);
			if (isSupport) {
				areaChannelLayout.setVisibility(View.VISIBLE);
				areaText.setText(new StringBuilder().append(
						context.getResources().getString(R.string.area))
						.append(":").append(
								Utils.getAreaName(context, group))
						.toString());
				// item is zero-based, so item 0 is shown as channel 1.
				channelText.setText(new StringBuilder().append(
						context.getResources().getString(R.string.channel))
						.append(":").append(item + 1).toString());
			}
			break;
		case 2:
			alarmTypeText.setText(R.string.allarm_type2);
			break;
		case 3:
			alarmTypeText.setText(R.string.allarm_type3);
			break;
		}

		alarmGoBtn.setOnClickListener(this);
		monitorBtn.setOnClickListener(this);
		ignoreBtn.setOnClickListener(this);
		shieldBtn.setOnClickListener(this);
		visible = true;
		// Ring and shake each need a stored value of exactly 1 to take effect.
		int ringState = AlarmSettings.getAlarmRingState(MyApp.app);
		if (ringState == 1) {
			AlarmSoundPlayer.getInstance().play();
		}
		int shakeState = AlarmSettings.getAlarmShakeState(MyApp.app);
		if (shakeState == 1) {
			new AlarmPollThread(this).start();
		}
		// Every creation stores one record stamped with the current epoch milliseconds as text,
		// then broadcasts so an open AlarmRecordActivity reloads its list.
		AlarmRecord alarm = new AlarmRecord();
		alarm.alarmTime = String.valueOf(System.currentTimeMillis());
		alarm.deviceId = String.valueOf(alarmId);
		alarm.alarmType = alarmType;
		alarm.activeUser = AppConfig.currentUserId;
		AlarmDao.insertAlarmRecord(context, alarm);
		Intent refreshIntent = new Intent();
		refreshIntent.setAction("com.landalia.REFRESH_ALARM_RECORD");
		context.sendBroadcast(refreshIntent);
	}

	/**
	 * Created when the activity is constructed, before onCreate, and hands messages to
	 * AlarmCallHandler together with this activity.
	 */
	Handler handler = new Handler(new AlarmCallHandler(this));

	@Override
	protected void onStop() {
		super.onStop();
		// The last alarm time is stamped whenever the screen is hidden, not only when it is
		// ignored.
		AlarmSettings.setLastAlarmTime(context,
				System.currentTimeMillis());
		AlarmSoundPlayer.getInstance().stop();
		visible = false;
		MonitorState.reset();
		// Finishing here means leaving the screen, by going home, locking or opening another
		// activity, dismisses the alarm for good.
		finish();
	}
}
