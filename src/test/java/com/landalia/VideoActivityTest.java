/*
 * Tests a video call from dial to hang-up. The call is placed from CallActivity, and the Intent it
 * starts opens VideoActivity. The preview surface's callbacks are then driven by hand so the front
 * camera starts previewing and a frame is sent. Touch events move and tap the preview window, and
 * the test checks its layout position, its visibility and that of its cover view. Hang-up then
 * returns the call state to 0.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.p2p.core.BaseVideoActivity;
import com.p2p.core.DeviceTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A video call: the device's picture shows, the phone camera's frames go out while its window
 * is shown, the window is dragged within the screen and a tap hides or shows it; hang-up ends
 * the call.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The static device table and call state are reset so the call starts fresh.
		DeviceTable.reset();
		CallStateHandler.setActive(false);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers a front-facing camera as id 0, so the activity has a front camera to open.
		ShadowCamera.addCameraInfo(0, front);
	}

	private static void touch(final View view, final int action, final float x, final float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void videoCallSendsPreviewFramesAndTapTogglesThePreviewWindow() {
		// The call is made from the calling screen, which opens the video screen when ready.
		CallActivity calling = Robolectric.buildActivity(CallActivity.class,
				new Intent(app, CallActivity.class).putExtra("callId", "1053003")
						.putExtra("password", "123456").putExtra("isOutCall", true)
						.putExtra("type", 0)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(calling).getNextStartedActivity();
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.waitText.getVisibility());

		// The preview's surface comes up: the front camera previews and its frames go out.
		ShadowSurfaceView.FakeSurfaceHolder holder =
				((ShadowSurfaceView) shadowOf(activity.previewView)).getFakeSurfaceHolder();
		// Created and changed are called by hand on every registered callback.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			// A camera with no rate near 15 keeps its own.
			Camera.Parameters parameters = activity.camera.getParameters();
			parameters.set("preview-frame-rate-values", "30");
			parameters.setPreviewFrameRate(30);
			activity.camera.setParameters(parameters);
			callback.surfaceChanged(holder, 0, 320, 240);
		}
		assertEquals(30, activity.camera.getParameters().getPreviewFrameRate());
		assertTrue(activity.previewing);
		assertTrue(shadowOf(activity.camera).isPreviewing());
		// 320 * 240 * 3 / 2 = 115200 bytes, the size of one 12-bit-per-pixel YUV 4:2:0 frame at
		// 320 x 240.
		shadowOf(activity.camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		assertTrue(BaseVideoActivity.isLocalVideoEnabled());

		// Dragged far right and up, the window stops at the screen's edges.
		AbsoluteLayout.LayoutParams params =
				(AbsoluteLayout.LayoutParams) activity.previewView.getLayoutParams();
		touch(activity.previewView, MotionEvent.ACTION_DOWN, 10, 10);
		// The move overshoots both edges: x stops at screenWidth minus the window's width, y stops
		// at 0, and the cover view follows to the same x.
		touch(activity.previewView, MotionEvent.ACTION_MOVE, 5000, -300);
		assertEquals(activity.screenWidth - params.width, params.x);
		assertEquals(0, params.y);
		assertEquals(params.x, ((AbsoluteLayout.LayoutParams) activity.previewCoverView
				.getLayoutParams()).x);

		// A short tap hides the window (the cover stands in), another shows it again.
		touch(activity.previewView, MotionEvent.ACTION_UP, 5000, -300);
		assertFalse(activity.previewShown);
		assertEquals(View.GONE, activity.previewView.getVisibility());
		assertEquals(View.VISIBLE, activity.previewCoverView.getVisibility());
		// The cover gets its own down and up, and that tap brings the window back.
		touch(activity.previewCoverView, MotionEvent.ACTION_DOWN, 10, 10);
		touch(activity.previewCoverView, MotionEvent.ACTION_UP, 10, 10);
		assertTrue(activity.previewShown);
		assertEquals(View.VISIBLE, activity.previewView.getVisibility());

		// Hang-up ends the call.
		activity.findViewById(R.id.hungup).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Hang-up from the video screen returns the call state to 0.
		assertEquals(0, CallStateHandler.getState());
	}
}
