/*
 * Each refresh creates a new RefreshTask, because an AsyncTask can run only once. Overlapping
 * pulls can run several tasks at the same time on the pool.
 */
package com.landalia.fragment;

import android.os.AsyncTask;

import com.lib.pullToRefresh.PullToRefreshListView;

/**
 * Pulling the contact list down (or the first automatic refresh) starts a RefreshTask.
 */
final class ContactRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final ContactFrag frag;

	ContactRefreshListener(final ContactFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onRefresh() {
		// RefreshTask waits for GET_FRIENDS_STATE, which a page left before the answer never
		// hears; on the pool, that wait does not hold up the app's other tasks.
		new RefreshTask(frag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
