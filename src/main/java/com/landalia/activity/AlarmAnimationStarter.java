/*
 * Starts the frame animation from the view tree's pre-draw callback, so it begins once the views
 * are about to be drawn. Returning true lets each drawing pass go ahead.
 */
package com.landalia.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class AlarmAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
	final AlarmActivity activity;
	
	private final AnimationDrawable animation;

	AlarmAnimationStarter(AlarmActivity activity, AnimationDrawable animation) {
		this.activity = activity;
		this.animation = animation;
	}
	
	@Override
	public boolean onPreDraw() {
		animation.start();
		return true;
	}
}
