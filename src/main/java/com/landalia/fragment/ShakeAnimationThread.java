/*
 * Runs on its own thread so the one-second wait never blocks the main thread. The search then
 * starts through ShakeHandlerCallback's MSG_START_SEARCH case, on frag.handler's thread.
 */
package com.landalia.fragment;

import com.landalia.utils.Utils;

/**
 * Lets the shake animation play, then tells the fragment's handler to search the network.
 */
final class ShakeAnimationThread extends Thread {
	/** How long the shake animation plays, in ms. */
	static final long ANIMATION_TIME = 1000L;

	final ShakeFrag frag;

	ShakeAnimationThread(final ShakeFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void run() {
		Utils.sleep(ANIMATION_TIME);
		frag.handler.sendEmptyMessage(ShakeHandlerCallback.MSG_START_SEARCH);
	}
}
