/*
 * Plays back one record from the device. onCreate marks the call state ready, registers for the
 * device's playback and end broadcasts, and watches phone calls, while the P2P library draws the
 * picture into p2pView. The controls only send requests to P2PManager (pause, start, seek); the
 * playing flag and the bar follow what the device reports back. Every way out goes through
 * finishPlayback, and onDestroy undoes what onCreate set up, returning the call state to idle.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landalia.utils.CallStateMonitor;
import com.p2p.core.BaseVideoActivity;
import com.p2p.core.P2PManager;

import java.util.Locale;

/**
 * Plays one record of a device: the picture, play and pause, and the seek bar with the current
 * and total time (PlayBackReceiver keeps them up to date). Leaving, a ringing phone call or the
 * device ending the call ends playback.
 */
public class PlayBackActivity extends BaseVideoActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	Context context;
	ImageView playButton;
	SeekBar seekBar;
	TextView currentTimeView;
	TextView totalTimeView;
	/** Playback starts as soon as the device opens the record. */
	boolean playing = true;
	/** True while the user drags the seek bar. */
	boolean seeking = false;
	boolean finishing = false;
	boolean receiverRegistered = false;
	CallStateMonitor callStateMonitor;

	/**
	 * Created with the activity, so it exists when onCreate registers it.
	 */
	private BroadcastReceiver receiver = new PlayBackReceiver(this);

	@Override
	public final int getPageId() {
		return 24;
	}

	/**
	 * Seconds as minutes and seconds: 90 gives "01:30".
	 */
	static String formatTime(final int seconds) {
		// Minutes are not wrapped into hours: 3725 seconds gives "62:05".
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so the call state reads ready for as long as this screen exists; onDestroy
		// sets it back.
		CallStateHandler.setActive(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_playback);
		context = this;
		p2pView = findViewById(R.id.pView);
		playButton = findViewById(R.id.playback_play);
		seekBar = findViewById(R.id.playback_seek);
		currentTimeView = findViewById(R.id.playback_current_time);
		totalTimeView = findViewById(R.id.playback_total_time);
		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.P2P_REJECT");
		filter.addAction("com.landalia.PLAYBACK_CHANGE_SEEK");
		filter.addAction("com.landalia.PLAYBACK_CHANGE_STATE");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, filter);
		receiverRegistered = true;

		callStateMonitor = new CallStateMonitor(context);
		callStateMonitor.setListener(new PlayBackDismissListener(this));
		callStateMonitor.start();
	}

	@Override
	protected void onVideoReady() {
		// Sound is switched on once the device's video is ready.
		setAudioMute(false);
	}

	/**
	 * Ends playback and closes the screen, once.
	 */
	final void finishPlayback() {
		// Back, a rejection broadcast and a phone call can each arrive; the flag lets only the
		// first one disconnect and finish.
		if (!finishing) {
			finishing = true;
			P2PManager.getInstance().disconnect();
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.playback_play) {
			// The request is sent and playing is left as it is, so the button follows the device's
			// answer, not the tap.
			if (playing) {
				P2PManager.getInstance().playbackPause();
			} else {
				P2PManager.getInstance().playbackStart();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only a drag by the user updates the time text, so the user sees where the seek will
		// land; nothing is sent until the finger lifts.
		if (fromUser) {
			currentTimeView.setText(formatTime(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// One seek per drag; the progress is the position in seconds, the unit formatTime reads.
		P2PManager.getInstance().playbackSeek(bar.getProgress());
		seeking = false;
	}

	@Override
	public void onBackPressed() {
		finishPlayback();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag prevents a second unregisterReceiver, which would throw.
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		callStateMonitor.stop();
		CallStateHandler.setActive(false);
	}
}
