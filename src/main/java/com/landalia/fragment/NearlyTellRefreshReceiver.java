/*
 * Holds the KeyboardFrag it was made for. Every broadcast it receives, whatever its action, makes
 * that fragment's tellAdapter reload; which actions arrive depends on the filter it is registered
 * with.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the dial pad's call records when they changed (ACTION_REFRESH_NEARLY_TELL).
 */
final class NearlyTellRefreshReceiver extends BroadcastReceiver {
	final KeyboardFrag fragment;

	NearlyTellRefreshReceiver(final KeyboardFrag fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		fragment.tellAdapter.refresh();
	}
}
