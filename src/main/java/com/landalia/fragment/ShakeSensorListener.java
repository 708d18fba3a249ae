/*
 * Keeps the last accepted reading (time and x, y, z) in ShakeFrag, so speed is measured between
 * accepted readings. A shake sets frag.isShaking, which ShakeHandlerCallback clears when the
 * search ends.
 */
package com.landalia.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Watches the accelerometer: a change of acceleration fast enough, while no search runs, is a
 * shake; the phone vibrates and the shake animation (and after it the search) starts.
 */
final class ShakeSensorListener implements SensorEventListener {
	/** Readings closer together than this (ms) are skipped. */
	private static final long MIN_INTERVAL = 70L;
	/** Change of acceleration, in (m/s²) per 10 s, that counts as a shake. */
	private static final double SHAKE_SPEED = 2000;

	final ShakeFrag frag;

	ShakeSensorListener(final ShakeFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onSensorChanged(final SensorEvent event) {
		// Sensor timestamps are in nanoseconds; this gives milliseconds.
		long time = event.timestamp / 1000000L;
		long interval = time - frag.lastShakeTime;
		// A skipped reading leaves the stored values alone, so the next interval still counts from
		// the last accepted reading.
		if (interval < MIN_INTERVAL) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float dx = x - frag.lastX;
		float dy = y - frag.lastY;
		float dz = z - frag.lastZ;
		// A lastShakeTime of 0 means there was no reading yet. The first one only seeds the stored
		// values, since its differences would be taken against zeros.
		boolean first = frag.lastShakeTime == 0;
		frag.lastShakeTime = time;
		frag.lastX = x;
		frag.lastY = y;
		frag.lastZ = z;
		if (first) {
			return;
		}
		// Example: a change of 25 m/s² over 100 ms gives 25 / 100 * 10000 = 2500, which is a
		// shake. A change of 5 over the same interval gives only 500.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed > SHAKE_SPEED && !frag.isShaking) {
			frag.isShaking = true;
			if (frag.vibrator != null) {
				// Vibrates for 300 ms.
				frag.vibrator.vibrate(300);
			}
			frag.startShakeAnimation();
		}
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}
}
