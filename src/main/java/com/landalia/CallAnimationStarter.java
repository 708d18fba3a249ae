/*
 * Starts a frame animation from a view-tree pre-draw callback, so it begins as the view is about
 * to draw; returning true always lets drawing go on.
 */
package com.landalia;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class CallAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
	private final AnimationDrawable drawable;
	final CallActivity activity;
	
	CallAnimationStarter(final CallActivity activity,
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
