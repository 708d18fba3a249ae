/*
 * Tests MonitorActivity's controls on an activity started with type 1 and a music stream volume of
 * 5. Each test clicks or touches the activity's exposed views and reads back its fields (muted,
 * currentVolume, hdMode), the AudioManager stream, toasts and view visibility. Hold-to-talk is
 * driven with raw touch events on sendVoiceButton. Hang-up is checked after the full pause, stop
 * and destroy sequence.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.landalia.activity.MainActivity;
import com.p2p.core.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The monitor page's controls: mute and the volume keys, hold to talk, screenshot, HD/SD, tap to
 * hide the controls, and hanging up back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AudioManager audio;
	private ActivityController<MonitorActivity> controller;
	private MonitorActivity activity;

	@Before
	public void setUp() {
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Sets the baseline that unmuting must restore; flag 0 shows no volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		controller = Robolectric.buildActivity(MonitorActivity.class,
				new Intent(app, MonitorActivity.class).putExtra("type", 1)).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void key(final int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private void touch(final int action) {
		long now = SystemClock.uptimeMillis();
		// The touch at (5, 5) falls inside the button; down and up share this helper, so only the
		// action differs.
		activity.sendVoiceButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	@Test
	public void muteAndVolumeKeysFollowTheStream() {
		activity.voiceButton.performClick();
		// Mute drops the stream to 0 and unmute brings back the 5 set in setUp.
		assertTrue(activity.muted);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.voiceButton.performClick();
		assertFalse(activity.muted);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// From 5, five presses reach 0 and the sixth leaves it at 0, so the volume stops at zero
		// and reaching zero counts as muted; one press up gives 1 and unmutes.
		for (int i = 0; i < 6; i++) {
			key(KeyEvent.KEYCODE_VOLUME_DOWN);
		}
		assertEquals(0, activity.currentVolume);
		assertTrue(activity.muted);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(1, activity.currentVolume);
		assertFalse(activity.muted);
	}

	@Test
	public void holdToTalkShowsTheIndicatorAndSendsVoice() {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, activity.voiceStateLayout.getVisibility());
		// MediaPlayer.iLocalVideoControl(0) reads 1 while the button is held and 0 after release.
		assertEquals(1, MediaPlayer.iLocalVideoControl(0));
		touch(MotionEvent.ACTION_UP);
		assertEquals(View.GONE, activity.voiceStateLayout.getVisibility());
		assertEquals(0, MediaPlayer.iLocalVideoControl(0));
	}

	@Test
	public void screenshotHdSdAndTapToHideTheControls() {
		activity.screenshotButton.performClick();
		assertEquals(app.getString(R.string.capture_success), ShadowToast.getTextOfLatestToast());

		activity.videoModeButton.performClick();
		assertTrue(activity.hdMode);
		activity.videoModeButton.performClick();
		assertFalse(activity.hdMode);

		// Each tap on the video view flips the bottom controls between GONE and VISIBLE.
		activity.findViewById(R.id.pView).performClick();
		assertEquals(View.GONE, activity.controlBottomLayout.getVisibility());
		activity.findViewById(R.id.pView).performClick();
		assertEquals(View.VISIBLE, activity.controlBottomLayout.getVisibility());
	}

	@Test
	public void hangUpGoesBackToTheMainScreen() {
		activity.hangupButton.performClick();
		assertTrue(activity.isFinishing());
		// The next started activity is read after destroy, so a start made in any of these
		// lifecycle steps is seen.
		controller.pause().stop().destroy();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
