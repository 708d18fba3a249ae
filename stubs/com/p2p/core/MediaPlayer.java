/*
 * STAND-IN, not the real thing: the media part of the stand-in for the vendor's P2P library. The
 * real one decodes the device's video natively; this one keeps the flags and frame sizes the app
 * sets and draws screenshots from the video view.
 */
package com.p2p.core;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Mute, the local video and audio flags, the last local frame's size, and screenshots of the
 * monitor's video view (written as PNG into the "screenshot" folder of external storage).
 */
public final class MediaPlayer {
	private static final MediaPlayer INSTANCE = new MediaPlayer();

	/** 1 while local camera frames go out in a call. */
	private static int localVideo = 0;
	/** 1 while the user talks (hold to talk). */
	private static int localAudio = 0;

	private boolean mute = false;
	private int frameWidth = 0;
	private int frameHeight = 0;

	private BaseMonitorActivity monitor;
	private P2PView view;

	private MediaPlayer() {
	}

	public static MediaPlayer getInstance() {
		return INSTANCE;
	}

	/**
	 * Queries a local flag: selector 1 the video, 0 the audio; 1 when on, 0 when off, -1 for any
	 * other selector.
	 */
	public static int iLocalVideoControl(final int selector) {
		if (selector == 1) {
			return localVideo;
		}
		if (selector == 0) {
			return localAudio;
		}
		return -1;
	}

	/** Whether the device's sound is played. */
	public void _SetMute(final boolean mute) {
		this.mute = mute;
	}

	/**
	 * Takes one local camera frame (NV21: width * height * 3 / 2 bytes) to send; a frame shorter
	 * than its size needs is dropped.
	 */
	public void _FillVideoRawFrame(final byte[] data, final int length, final int width,
			final int height) {
		if (width <= 0 || height <= 0 || length < width * height * 3 / 2 || length > data.length) {
			return;
		}
		frameWidth = width;
		frameHeight = height;
		localVideo = 1;
	}

	/**
	 * Draws the monitor's video view into a PNG in the screenshot folder and reports the outcome
	 * to the monitor page; throws when no monitor view is shown.
	 */
	public void _CaptureScreen() throws IOException {
		if (monitor == null || view == null || view.getWidth() == 0 || view.getHeight() == 0) {
			throw new IOException("no video view to capture");
		}
		boolean saved = false;
		File folder = new File(Environment.getExternalStorageDirectory(), "screenshot");
		if (folder.isDirectory() || folder.mkdirs()) {
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			view.draw(new android.graphics.Canvas(bitmap));
			File file = new File(folder, System.currentTimeMillis() + ".png");
			try (OutputStream out = new FileOutputStream(file)) {
				saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				saved = false;
			}
			bitmap.recycle();
		}
		monitor.onCaptureScreenResult(saved);
	}

	/** The monitor page and its video view that screenshots come from. */
	void attach(final BaseMonitorActivity activity, final P2PView videoView) {
		monitor = activity;
		view = videoView;
	}

	void detach(final BaseMonitorActivity activity) {
		if (monitor == activity) {
			monitor = null;
			view = null;
		}
	}

	static void setLocalAudio(final boolean on) {
		localAudio = on ? 1 : 0;
	}

	/** A call ended: nothing goes out any more. */
	void reset() {
		localVideo = 0;
		localAudio = 0;
		frameWidth = 0;
		frameHeight = 0;
	}
}
