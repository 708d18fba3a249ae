/*
 * Runs a live monitoring screen that wakes and unlocks the device, binds the video view and
 * control buttons, and listens for a reject broadcast, screen-off and call-state changes. The
 * hang-up button, the back key and onMonitorClose all lead to hangUp, which disconnects the P2P
 * session and finishes the activity. The music-stream level is tracked in currentVolume together
 * with the muted flag. The mute button writes to the stream directly, the volume keys only update
 * the tracked copy, and onDestroy writes the tracked level back before unregistering the receiver
 * and stopping the call-state monitor.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landalia.activity.MainActivity;
import com.landalia.global.MyApp;
import com.landalia.utils.CallStateMonitor;
import com.landalia.utils.ToastUtil;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PManager;

import java.io.IOException;

/**
 * 监视页面
 */
public class MonitorActivity extends BaseMonitorActivity implements
		View.OnClickListener {

	int callType;
	ImageView voiceButton;// 静音
	RelativeLayout controlBottomLayout;
	LinearLayout voiceStateLayout;
	ImageView sendVoiceButton;
	ImageView voiceStateIcon;
	ImageView hangupButton;
	ImageView screenshotButton;
	ImageView videoModeButton;
	Context context;

	/**
	 * Lets onDestroy unregister only a receiver that onCreate actually registered, and only once.
	 */
	boolean receiverRegistered = false;// 是否已经注册广播接收器
	boolean muted = false;// 是否静音

	/** 记录未静音前的音量 **/
	int currentVolume;
	/** 最大音量 **/
	int maxVolume;
	/** 音量管理器 **/
	AudioManager audioManager = null;
	boolean controlsVisible = true;// 是否显示控制栏
	CallStateMonitor callStateMonitor;
	/**
	 * Makes hangUp idempotent, so disconnect and finish run at most once even if the button, back
	 * key and monitor close all fire.
	 */
	boolean finishing = false;// 是否正在挂断
    
	/**
	 * Starts false, so the first toggle sends mode 5 and shows the HD icon, and the next sends 6
	 * with the SD icon.
	 */
	boolean hdMode=false;
	
	/**
	 * 处理对方拒绝及锁屏的广播
	 */
	private BroadcastReceiver callEventReceiver = new MonitorReceiver(this);

	@Override
	protected final void onExitMonitor() {
		MyApp.app.exitMonitor();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with setActive(false) in onDestroy.
		CallStateHandler.setActive(true);
	// 获取窗口引用
			Window window = getWindow();
			// Keeps the screen on and lit, and shows the window over a dismissed keyguard, so
			// monitoring works on a locked device.
			int bits = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
			window.addFlags(bits);
			bits =  WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			window.addFlags(bits);
		
		setContentView(R.layout.p2p_monitor);
		callType = getIntent().getIntExtra("type", -1);
		context = this;
		pView = findViewById(R.id.pView);
		initP2PView();
		setMonitorMode(true);
		screenshotButton = findViewById(R.id.screenshot);
		hangupButton = findViewById(R.id.hungup);
		voiceButton = findViewById(R.id.close_voice);
		controlBottomLayout = findViewById(R.id.control_bottom);
		voiceStateLayout = findViewById(R.id.layout_voice_state);
		sendVoiceButton = findViewById(R.id.send_voice);
		voiceStateIcon = findViewById(R.id.voice_state);
		videoModeButton= findViewById(R.id.change_video_mode);
		final AnimationDrawable anim = (AnimationDrawable) voiceStateIcon
				.getDrawable();

		ViewTreeObserver vto = voiceStateIcon.getViewTreeObserver();
		// The frame animation is started on the first pre-draw, once the icon is laid out; the
		// listener removes itself so start runs only once.
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				anim.start();
				voiceStateIcon.getViewTreeObserver().removeOnPreDrawListener(
						this);
				return true;
			}
		});

		sendVoiceButton.setOnTouchListener(new MonitorTouchListener(this));
		screenshotButton.setOnClickListener(this);
		hangupButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		videoModeButton.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.P2P_REJECT");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(callEventReceiver, filter);
		receiverRegistered = true;
		
		callStateMonitor = new CallStateMonitor(context);
		callStateMonitor.setListener(new MonitorDismissListener(this));
		callStateMonitor.start();
		
		// currentVolume snapshots the music stream at launch, and maxVolume is the upper clamp
		// used by the volume-key handling.
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Sets the flag before disconnecting, so a re-entrant call from finish-related callbacks
	 * returns immediately.
	 */
	public final void hangUp() {
		if (!finishing) {
			finishing = true;
			P2PManager.getInstance().disconnect();
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.screenshot:
			try {
				// A failure here is only logged; the capture outcome is reported separately
				// through onCaptureScreenResult.
				MediaPlayer.getInstance()._CaptureScreen();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.close_voice:// 静音按钮
			if (muted) {
				muted = false;
				voiceButton.setImageResource(R.drawable.btn_call_sound_out);
				// Unmuting at level 0 would stay silent, so it is raised to 1; for example,
				// volume-down to 0 followed by a tap sets the stream to 1.
				if (currentVolume == 0)
					currentVolume = 1;
				if (audioManager != null) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							currentVolume, 0);
				}
			} else {
				muted = true;
				voiceButton.setImageResource(R.drawable.btn_call_sound_out_s);
				if (audioManager != null) {
					// Only the stream is zeroed; currentVolume keeps the old level for unmute and
					// onDestroy.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				}
			}
			break;
		case R.id.hungup:
			hangUp();
			break;
		case R.id.change_video_mode:
			if(hdMode){
				hdMode=false;
				int result=P2PManager.getInstance().setVideoMode(6);
				videoModeButton.setImageResource(R.drawable.ic_video_sd);
				Log.e("my", "setVideoMode:"+result);
			}else{
				hdMode=true;
				int result=P2PManager.getInstance().setVideoMode(5);
				videoModeButton.setImageResource(R.drawable.ic_video_hd);
				Log.e("my", "setVideoMode:"+result);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		hangUp();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both branches return false without calling super, so this method only updates the
		// tracked level and the mute icon. For example, at level 1 a volume-down gives 0, which
		// sets muted, and a volume-up at maxVolume stays at maxVolume.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			currentVolume += 1;
			if (currentVolume > maxVolume) {
				currentVolume = maxVolume;
			}
			if (currentVolume != 0) {
				muted = false;
				voiceButton.setImageResource(R.drawable.btn_call_sound_out);
			}
			return false;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			currentVolume -= 1;
			if (currentVolume < 0) {
				currentVolume = 0;
			}
			if (currentVolume == 0) {
				muted = true;
				voiceButton.setImageResource(R.drawable.btn_call_sound_out_s);
			}
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because muting leaves currentVolume untouched, closing while muted restores the level
		// from before the mute.
		if (audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
		}
		if (receiverRegistered) {
			context.unregisterReceiver(callEventReceiver);
			receiverRegistered = false;
		}
		if (callStateMonitor != null)
			callStateMonitor.stop();
		CallStateHandler.setActive(false);
		// stateMap comes from the base class; when it holds no entry for key 1, MainActivity is
		// opened after this screen closes.
		if (!stateMap.containsKey(1)) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		}
	}

	@Override
	protected final void onCaptureScreenResult(boolean saved) {
		if (saved) {
			ToastUtil.show(context, R.string.capture_success);
		} else {
			ToastUtil.show(context, R.string.capture_failed);
		}
	}

	@Override
	protected final void onVideoViewTap() {
		// When hiding, the fade-out is started before the layout becomes GONE. When showing, the
		// layout is made VISIBLE before the fade-in, so the animation has a view to draw.
		if (controlsVisible) {
			controlsVisible = false;
			Animation disappear = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			disappear.setDuration(200);
			controlBottomLayout.startAnimation(disappear);
			controlBottomLayout.setVisibility(View.GONE);
		} else {
			controlsVisible = true;
			controlBottomLayout.setVisibility(View.VISIBLE);
			Animation appear = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			appear.setDuration(200);
			controlBottomLayout.startAnimation(appear);
		}
	}

	@Override
	protected final void onEnterMonitor() {
		MyApp.app.enterMonitor();
	}

	@Override
	public final int getPageId() {
		return 35;
	}

	@Override
	public final void onMonitorClose() {
		// Runs the base close handling first, then ends the session through the same guarded path
		// as the buttons.
		super.onMonitorClose();
		hangUp();
	}
}
