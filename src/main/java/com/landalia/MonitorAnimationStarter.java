/*
 * Starts a frame animation from a view-tree pre-draw callback, so it begins as the monitor view is
 * about to draw; drawing always goes on.
 */
package com.landalia;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class MonitorAnimationStarter implements
		ViewTreeObserver.OnPreDrawListener {
	private final AnimationDrawable drawable;
	final MonitorActivity activity;
	
	MonitorAnimationStarter(final MonitorActivity activity,
			final AnimationDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}
	
	@Override
	public final boolean onPreDraw() {
		drawable.start();
		return true;
	}
	
}
