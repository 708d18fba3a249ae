/*
 * Sets fade-in and fade-out transitions on the image switcher whenever the view is touched, and
 * returns false so the touch is not consumed and other handling still receives it.
 */
package com.landalia.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;

final class FadeTouchListener implements View.OnTouchListener {
	FadeTouchListener(ImageBrowser browser, ImageSwitcher switcher) {
		this.browser = browser;
		this.switcher = switcher;
	}
	
	private final ImageSwitcher switcher;
	final ImageBrowser browser;
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switcher.setInAnimation(AnimationUtils.loadAnimation(browser.context,
				android.R.anim.fade_in));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(browser.context,
				android.R.anim.fade_out));
		return false;
	}
}
