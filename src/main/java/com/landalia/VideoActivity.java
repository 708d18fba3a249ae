/*
 * Runs a two-way video call: the device's picture goes to p2pView, and the phone's camera frames
 * go back through the preview surface. onCreate marks the call state ready. It wires the surface
 * callback, the drag listener on the preview and its cover, the hang-up button, the call-end
 * receiver and the phone-call monitor. The helper classes get this activity and work on its
 * camera, preview and flag fields; releaseCamera and hangUp are the calls they share with it.
 * onDestroy tears all of this down and returns the call state to idle.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.utils.CallStateMonitor;
import com.p2p.core.BaseVideoActivity;
import com.p2p.core.P2PManager;

/**
 * The video call: the device's picture fills the screen and the phone's front camera shows in a
 * small window whose frames go to the device (CameraSurfaceCallback, PreviewFrameCallback). The
 * window can be dragged, and a short tap hides or shows it (VideoWindowDragListener). Hang-up,
 * back, a ringing phone call or the device ending the call close it.
 */
public class VideoActivity extends BaseVideoActivity implements View.OnClickListener {
	/** The camera's preview frame rate, the supported one nearest 15. */
	static int previewFrameRate = 15;

	Camera camera;
	PreviewFrameCallback previewCallback;
	SurfaceView previewView;
	ImageView previewCoverView;
	SurfaceHolder surfaceHolder;
	boolean previewing = false;
	/** Whether the preview window (and so the camera's frames to the device) is on. */
	boolean previewShown = true;
	/**
	 * Read once in onCreate; a later rotation does not update them.
	 */
	int screenWidth;
	int screenHeight;
	ImageView hangupButton;
	TextView waitText;
	Context context;
	CallStateMonitor callStateMonitor;
	boolean receiverRegistered = false;
	boolean finishing = false;

	/**
	 * The device ended the call, or the screen turned off.
	 */
	private BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context c, final Intent intent) {
			// Both actions end the call the same way; hangUp's flag makes a second broadcast do
			// nothing.
			hangUp();
		}
	};

	@Override
	public final int getPageId() {
		return 22;
	}

	/**
	 * The preview can be hidden once the camera's frames go out in the call.
	 */
	static boolean canHidePreview() {
		return isLocalVideoEnabled();
	}

	/**
	 * The preview can be shown when the phone has a camera.
	 */
	static boolean canShowPreview() {
		// Any camera counts, whichever way it faces.
		return Camera.getNumberOfCameras() > 0;
	}

	/**
	 * Frames go to the device as NV21.
	 */
	static void configureCameraParameters(final Camera.Parameters parameters) {
		// NV21 is the Camera API's default preview format; setting it makes the frame layout
		// explicit.
		parameters.setPreviewFormat(ImageFormat.NV21);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so the state reads ready for the screen's whole life.
		CallStateHandler.setActive(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video);
		context = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		p2pView = findViewById(R.id.pView);
		waitText = findViewById(R.id.video_wait_text);
		previewView = findViewById(R.id.video_preview);
		previewCoverView = findViewById(R.id.video_preview_cover);
		hangupButton = findViewById(R.id.hungup);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(new CameraSurfaceCallback(this));
		VideoWindowDragListener dragListener = new VideoWindowDragListener(this);
		previewView.setOnTouchListener(dragListener);
		previewCoverView.setOnTouchListener(dragListener);
		hangupButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.P2P_REJECT");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(callEndReceiver, filter);
		receiverRegistered = true;

		callStateMonitor = new CallStateMonitor(context);
		callStateMonitor.setListener(new VideoActivityCallback(this));
		callStateMonitor.start();
	}

	@Override
	protected void onVideoReady() {
		waitText.setVisibility(View.GONE);
		// The wait text goes and the sound is switched on once the device's video arrives.
		setAudioMute(false);
	}

	/**
	 * The camera's preview runs and hands its frames on.
	 */
	final void onPreviewStarted() {
		previewing = true;
	}

	/**
	 * Stops the preview and gives the camera back.
	 */
	final void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before stopping, so no frame reaches it while the camera
			// shuts down. release gives the camera back to the system, and null makes a second
			// call skip this block.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Reset even when no camera was open, so the flag ends false on every path.
		previewing = false;
	}

	/**
	 * Hangs up and closes the screen, once.
	 */
	final void hangUp() {
		if (!finishing) {
			finishing = true;
			// Ends the open connection; the guard sends it once.
			P2PManager.getInstance().disconnect();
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
		if (receiverRegistered) {
			unregisterReceiver(callEndReceiver);
			receiverRegistered = false;
		}
		callStateMonitor.stop();
		// Released here as well, so the camera is given back even when hangUp never ran.
		releaseCamera();
		CallStateHandler.setActive(false);
	}
}
