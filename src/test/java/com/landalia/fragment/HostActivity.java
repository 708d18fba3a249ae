/*
 * Test activity that hosts one fragment of the main screen and sets MainActivity.mContext to
 * itself. show builds and resumes a host, adds the fragment synchronously with commitNow and runs
 * the main looper. idleUntil keeps running the looper until a condition holds or 15 seconds pass,
 * for results posted by worker threads.
 */
package com.landalia.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.landalia.activity.BaseActivity;
import com.landalia.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * A page hosting one of the main screen's fragments alone, as the main screen's context.
 */
public class HostActivity extends BaseActivity {
	@Override
	public int getPageId() {
		return 0;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so from here on code that reads MainActivity.mContext gets
		// this host.
		MainActivity.mContext = this;
	}

	/** Shows the fragment on a new, resumed host page. */
	public static <T extends Fragment> T show(final T fragment) {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// commitNow adds the fragment before returning, so its views exist when show returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/** Runs the main looper until the condition holds (worker threads post to it); 15 s at most. */
	public static void idleUntil(final Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			// The deadline is checked before each pass, so a condition that never holds fails with
			// "timed out" and does not spin forever.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
