/*
 * Shows a ringing or dialing call until it is answered or ended, and logs it when the screen
 * closes. onCreate reads the call from the intent and starts the animation and the hang-up button.
 * It then listens for the call's broadcasts and for phone calls, and only after that dials out.
 * The button, back, CallReceiver and CallDismissListener all end in hangUp or in leaving the
 * screen. The hungUp flag is the state these paths share: hangUp sets it once, and onDestroy reads
 * it to tell a refused call from an answered one when it writes the NearlyTell record.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.landalia.data.AlarmDao;
import com.landalia.data.NearlyTell;
import com.landalia.global.AppConfig;
import com.landalia.utils.CallStateMonitor;
import com.p2p.core.P2PManager;

/**
 * The calling screen: calls the device of the "callId" extra with its "password" (an outgoing
 * call when "isOutCall"), type 0 a video call, 1 monitoring, and waits for the call to be ready
 * (CallReceiver then opens the call's screen) or to end. Each call is stored as a NearlyTell.
 */
public class CallActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	/** 0 video call, 1 monitoring. */
	int type;
	String callId;
	String password;
	boolean isOutCall;
	ImageView callAnimView;
	ImageView hangupButton;
	TextView deviceIdText;
	TextView callTypeText;
	CallStateMonitor callStateMonitor;
	boolean receiverRegistered = false;
	/** Set once the call was hung up or refused; a screen left without it was answered. */
	boolean hungUp = false;
	/**
	 * Taken when the screen opens, in milliseconds since the epoch, and stored as the record's
	 * time, so it marks the start of ringing, not of the talk.
	 */
	long callTime;

	/**
	 * Created with the activity, so it exists when onCreate registers it.
	 */
	private BroadcastReceiver receiver = new CallReceiver(this);

	@Override
	public final int getPageId() {
		return 21;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let an incoming call wake the phone and show above the lock screen, and keep
		// the screen on while it rings.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_call);
		context = this;
		Intent intent = getIntent();
		callId = intent.getStringExtra("callId");
		password = intent.getStringExtra("password");
		isOutCall = intent.getBooleanExtra("isOutCall", false);
		type = intent.getIntExtra("type", 0);
		callTime = System.currentTimeMillis();

		deviceIdText = findViewById(R.id.call_device_id);
		callTypeText = findViewById(R.id.call_type_text);
		callAnimView = findViewById(R.id.call_anim);
		hangupButton = findViewById(R.id.hungup);
		deviceIdText.setText(callId);
		callTypeText.setText(type == 1 ? R.string.monitor : R.string.calls_video_call);
		// The cast holds only while the layout gives call_anim an animation-list drawable; the
		// animation is started from the pre-draw listener, once the view is attached and about to
		// draw, rather than here.
		AnimationDrawable drawable = (AnimationDrawable) callAnimView.getDrawable();
		callAnimView.getViewTreeObserver().addOnPreDrawListener(
				new CallAnimationStarter(this, drawable));
		hangupButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.P2P_ACCEPT");
		filter.addAction("com.landalia.P2P_READY");
		filter.addAction("com.landalia.P2P_REJECT");
		// ACTION_SCREEN_OFF is delivered only to receivers registered at run time, as this one is.
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered before dialing, so an answer broadcast sent right after the call starts
		// cannot be missed.
		registerReceiver(receiver, filter);
		receiverRegistered = true;

		callStateMonitor = new CallStateMonitor(context);
		callStateMonitor.setListener(new CallDismissListener(this));
		callStateMonitor.start();

		// An incoming call is already under way, so only an outgoing one is placed here.
		if (isOutCall) {
			P2PManager.getInstance().call(callId, password, type);
		}
	}

	/**
	 * Ends the call (refused, failed or hung up) and closes the screen, once.
	 */
	public final void hangUp() {
		// The flag makes repeated ends from the button, back and the broadcasts send one
		// rejectCall and one finish; onDestroy also reads it.
		if (!hungUp) {
			hungUp = true;
			P2PManager.getInstance().rejectCall();
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.hungup) {
			hangUp();
		}
	}

	@Override
	public void onBackPressed() {
		hangUp();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag prevents a second unregisterReceiver, which would throw
		// IllegalArgumentException.
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		callStateMonitor.stop();
		// States: 0 incoming refused, 1 incoming answered, 2 outgoing refused, 3 outgoing answered.
		NearlyTell tell = new NearlyTell();
		tell.activeUser = AppConfig.currentUserId;
		tell.deviceId = callId;
		tell.tellType = type;
		// Example: an outgoing call hung up gives 2 + 0 = 2; an incoming call left without hangUp,
		// as when the call's screen opens, gives 0 + 1 = 1.
		tell.tellState = (isOutCall ? 2 : 0) + (hungUp ? 0 : 1);
		tell.tellTime = String.valueOf(callTime);
		AlarmDao.insertNearlyTell(context, tell);
		// Sent after the insert, so a listener that reloads the records already finds this one.
		sendBroadcast(new Intent("com.landalia.ACTION_REFRESH_NEARLY_TELL"));
	}
}
