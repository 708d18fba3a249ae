package com.landalia.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Handles touch and fling scrolling for the wheel.
 */
public final class WheelScroller {
	
	/**
	 * Gesture listener
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);
	
	/**
	 * Gesture detector
	 */
	private GestureDetector gestureDetector;
	
	/**
	 * Animation scroller
	 */
	Scroller scroller;
	
	/**
	 * Scroll offset, reset before each scroll or fling
	 */
	int scrollOffset;

	/**
	 * Scrolling listener
	 */
	WheelScrollCallback callback;

    private float lastTouchY;
    private Context context;

    /**
	 * Creates the scroller
	 * @param context the current context
	 * @param scrollingListener the scrolling listener
	 */
    public WheelScroller(Context context, WheelScrollCallback scrollingListener) {
    	// Created before anything can dispatch a message, since flings and smooth scrolls post
    	// their steps through this handler.
    	handler = new WheelScrollHandler(this);

    	gestureDetector = new GestureDetector(context, gestureListener);
    	// Long-press detection is off, so holding a finger still before dragging does not stop the
    	// detector from reporting the later motion as a scroll or fling.
    	gestureDetector.setIsLongpressEnabled(false);
    	
		scroller = new Scroller(context);
		
		this.callback = scrollingListener;
		this.context = context;
	}

	/**
	 * Scrolling messages
	 */
	final int MSG_SCROLL = 0;
	private final int MSG_FINISH = 1;

    /**
     * Dispatches the specified message
     * @param msgId the message id
     */
    void dispatchMessage(int msgId) {
    	// Pending scroll and finish messages are cleared first, so at most one is queued and a new
    	// request replaces the old one.
    	clearMessages();
    	handler.sendEmptyMessage(msgId);
    }
    
    /**
     * Clears the scrolling messages
     */
    private void clearMessages() {
    	handler.removeMessages(MSG_SCROLL);
    	handler.removeMessages(MSG_FINISH);
    }

	/**
     * Pushes scrolling to the center
     */
	final void settle() {
		callback.snapToCenter();
    	dispatchMessage(MSG_FINISH);
	}
    
	/**
     * Begins scrolling
     */
    private void beginScroll() {
    	// This flag makes onScrollStart fire once per scroll session; endScroll resets it.
    	if (scrolling == false) {
    		scrolling = true;
    		callback.onScrollStart();
    	}
    }
    
    /**
     * Scrolling handler
     */
    Handler handler;
    private boolean scrolling;

    /**
     * Stops scrolling
     */
    public final void stop() {
    	scroller.forceFinished(true);
    }

    /**
     * Scrolls the wheel
     * @param delta the scrolling value
     * @param duration the scrolling duration, 0 for the default
     */
    public final void smoothScroll(int delta, int duration) {
		// A duration of 0 means 400 ms, so smoothScroll(-30, 0) animates y from 0 to -30 over 400
		// ms.
		scroller.forceFinished(true);
		// The new animation starts at y=0, so the tracked offset has to restart at 0 too.
		scrollOffset = 0;
        scroller.startScroll(0, 0, 0, delta, duration != 0 ? duration : 400);
        dispatchMessage(MSG_SCROLL);
        beginScroll();
    }

    /**
     * Handles Touch event 
     * @param event the motion event
     * @return true
     */
	public final boolean handleTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// A new touch halts any running animation and drops queued messages, so the finger
			// takes over at once.
			scroller.forceFinished(true);
			clearMessages();
			break;

		case MotionEvent.ACTION_MOVE:
			// perform scrolling
			int distanceY = (int)(event.getY() - lastTouchY);
			// A move under one whole pixel is skipped and lastTouchY is kept, so small moves add
			// up until they reach a pixel.
			if (distanceY != 0) {
				beginScroll();
				callback.onScrollBy(distanceY);
				lastTouchY = event.getY();
			}
			break;
		}
		
		// if the gesture detector did not handle the release, settle the wheel
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			settle();
		}
		
		// Always consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
     * Ends scrolling
     */
    final void endScroll() {
    	// Ends only a started session, so each onScrollEnd pairs with one onScrollStart.
    	if (scrolling) {
    		callback.onScrollEnd();
    		scrolling = false;
    	}
    }
}
