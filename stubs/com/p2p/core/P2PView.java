/*
 * STAND-IN, not the real thing: the video view of the stand-in for the vendor's P2P library. The
 * real one renders the decoded stream; this is a plain black view the pages can lay out and tap.
 */
package com.p2p.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view for the device's video. Once it has a size it broadcasts
 * com.p2p.core.P2P_WINDOW_READY_TO_START; start runs a request when the view is laid out.
 */
public class P2PView extends View {
	private boolean windowReady = false;

	public P2PView(final Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public P2PView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!windowReady && w > 0 && h > 0) {
			windowReady = true;
			Intent intent = new Intent("com.p2p.core.P2P_WINDOW_READY_TO_START");
			intent.setPackage(getContext().getPackageName());
			getContext().sendBroadcast(intent);
		}
	}

	/** Runs the request on the view's thread once the view is laid out. */
	public void start(final StartRequest request) {
		post(request);
	}
}
