/*
 * onCreate sets the static app field and registers the P2P callback handler when the process
 * starts, and other classes such as ContactManager and AlarmSoundPlayer use MyApp.app as their
 * Context. Pages report coming on screen and leaving it through a counter, and the monitor flag is
 * a plain boolean set by enterMonitor and cleared by exitMonitor.
 */
package com.landalia.global;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.landalia.P2pCallbackHandler;
import com.landalia.R;
import com.p2p.core.P2PManager;

/**
 * The application: reachable as MyApp.app, it tracks whether a page of the app is on screen and
 * whether a monitor is open, and posts the app's notifications.
 */
public class MyApp extends Application {
	private static final String CHANNEL_ID = "landalia";

	public static MyApp app;

	/**
	 * Counts the pages on screen; the app is in the foreground while this is above 0.
	 */
	private int foregroundPages = 0;
	private boolean monitoring = false;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		P2PManager.getInstance().setListener(new P2pCallbackHandler());
	}

	/**
	 * A page of the app came on screen.
	 */
	public void enterForeground() {
		foregroundPages++;
	}

	/**
	 * A page of the app left the screen.
	 */
	public void enterBackground() {
		// Never drops below 0, so an unmatched enterBackground does nothing.
		if (foregroundPages > 0) {
			foregroundPages--;
		}
	}

	public void enterMonitor() {
		monitoring = true;
	}

	public void exitMonitor() {
		monitoring = false;
	}

	/**
	 * Posts notification number type (17 is the update download): the percent done, and at 100
	 * that the download has finished.
	 */
	@SuppressWarnings("deprecation")
	public void showNotification(final int type, final int progress) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from API 26 on. Creating one that already exists changes nothing, so this
		// runs on every call.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			// The builder without a channel is deprecated from API 26, hence the SuppressWarnings.
			builder = new Notification.Builder(this);
		}
		builder.setContentTitle(getString(R.string.app_name));
		// Example: progress 42 shows the start_down text followed by "42%", with the bar at 42 of
		// 100, and cannot be swiped away. At 100 or more the done icon appears and the
		// notification clears on tap.
		if (progress < 100) {
			builder.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentText(getString(R.string.start_down) + " " + progress + "%")
					.setProgress(100, progress, false)
					.setOngoing(true);
		} else {
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentText(getString(R.string.download_complete))
					.setAutoCancel(true);
		}
		// The notification id is type, so each call replaces the earlier notification of the same
		// type rather than adding another.
		manager.notify(type, builder.build());
	}
}
