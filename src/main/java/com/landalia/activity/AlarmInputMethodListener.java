/*
 * Animation listener for the alarm input in which only the end callback acts: it toggles the soft
 * keyboard once the animation finishes. HIDE_NOT_ALWAYS means the hide half of the toggle leaves
 * alone a keyboard that was forced open.
 */
package com.landalia.activity;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class AlarmInputMethodListener implements Animation.AnimationListener {
	final AlarmActivity activity;
	
	AlarmInputMethodListener(AlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		InputMethodManager inputManager = (InputMethodManager) activity.alarmInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
