/*
 * STAND-IN, not the real thing: the page base of the stand-in for the vendor's P2P library.
 */
package com.p2p.core;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The base of every page. Counts the pages that are started across the app: the first one to
 * start tells onForeground (the app came to the front), the last one to stop onBackground (the
 * app left it). Also hands the application to P2PManager for its answers.
 */
public abstract class BaseCoreActivity extends FragmentActivity {
	private static int startedPages = 0;
	/** The application the count belongs to; a new one (a new process) starts from none. */
	private static Application countedApp;

	/** The page's number. */
	public abstract int getPageId();

	/** The app came to the front. */
	protected void onForeground() {
	}

	/** The app left the front. */
	protected void onBackground() {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		P2PManager.attach(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (getApplication() != countedApp) {
			countedApp = getApplication();
			startedPages = 0;
		}
		startedPages++;
		if (startedPages == 1) {
			onForeground();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (getApplication() == countedApp && startedPages > 0) {
			startedPages--;
			if (startedPages == 0) {
				onBackground();
			}
		}
	}
}
