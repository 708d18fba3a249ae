package com.landalia.wheel.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the animations of a WheelScroller on the main thread. Each message steps the Scroller and
 * scrolls the wheel by the change since the last step; while the animation runs the message comes
 * back. A finished fling or smooth scroll (MSG_SCROLL) then settles the wheel onto an item, and a
 * finished settling (MSG_FINISH) ends the scroll session.
 */
final class WheelScrollHandler extends Handler {

	/**
	 * Delay between two steps, about one frame.
	 */
	private static final int STEP_DELAY = 16;

	/**
	 * A step this close to the end of the animation ends it.
	 */
	private static final int MIN_DELTA = 1;

	final WheelScroller wheelScroller;

	WheelScrollHandler(final WheelScroller wheelScroller) {
		super(Looper.getMainLooper());
		this.wheelScroller = wheelScroller;
	}

	@Override
	public final void handleMessage(final Message msg) {
		wheelScroller.scroller.computeScrollOffset();
		int currY = wheelScroller.scroller.getCurrY();
		// scrollOffset is the Scroller's y at the last step, so the difference is this step's move.
		int delta = wheelScroller.scrollOffset - currY;
		wheelScroller.scrollOffset = currY;
		if (delta != 0) {
			wheelScroller.callback.onScrollBy(delta);
		}

		// Close enough to the end counts as the end, so the last pixel does not take a frame more.
		if (Math.abs(currY - wheelScroller.scroller.getFinalY()) < MIN_DELTA) {
			wheelScroller.scroller.forceFinished(true);
		}

		if (!wheelScroller.scroller.isFinished()) {
			sendEmptyMessageDelayed(msg.what, STEP_DELAY);
		} else if (msg.what == wheelScroller.MSG_SCROLL) {
			wheelScroller.settle();
		} else {
			wheelScroller.endScroll();
		}
	}
}
