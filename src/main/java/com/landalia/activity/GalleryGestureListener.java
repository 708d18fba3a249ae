/*
 * Turns horizontal flings into next or previous image steps in the image browser. A fling moves
 * browser.currentIndex, loads slide animations onto the switcher, selects the new index in the
 * gallery and marks it in the gallery adapter; the other gesture callbacks do nothing.
 */
package com.landalia.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageSwitcher;

import com.landalia.R;

final class GalleryGestureListener implements GestureDetector.OnGestureListener {
	GalleryGestureListener(ImageBrowser browser, ImageSwitcher switcher, Gallery gallery) {
		this.browser = browser;
		this.switcher = switcher;
		this.gallery = gallery;
	}
	
	private final ImageSwitcher switcher;
	private final Gallery gallery;
	final ImageBrowser browser;
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive offset means the finger moved left and advances; flings of 30 px or less in
		// either direction are ignored.
		float offset = e1.getRawX() - e2.getRawX();
		if (offset > 0 && Math.abs(offset) > 30.0F) {
			browser.currentIndex ++;
			if (browser.currentIndex < browser.imageFiles.length) {
				Animation animation = AnimationUtils.loadAnimation(
						browser.context, R.anim.slide_in_right_100);
				switcher.setInAnimation(animation);
				animation = AnimationUtils.loadAnimation(browser.context, R.anim.slide_out_left_100);
				switcher.setOutAnimation(animation);
				gallery.setSelection(browser.currentIndex);
				browser.galleryAdapter.setSelectedPosition(browser.currentIndex);
			} else {
				// Past the end the index is put back, e.g. with 5 images a left fling at index 4
				// gives 5 and is reset to 4 without animating.
				browser.currentIndex = browser.imageFiles.length - 1;
			}
		} else if (offset < 0 && Math.abs(offset) > 30.0F) {
			browser.currentIndex --;
			if (browser.currentIndex >= 0) {
				Animation animation = AnimationUtils.loadAnimation(browser.context, R.anim.slide_in_left_100);
				switcher.setInAnimation(animation);
				animation = AnimationUtils.loadAnimation(browser.context, R.anim.slide_out_right_100);
				switcher.setOutAnimation(animation);
				gallery.setSelection(browser.currentIndex);
				browser.galleryAdapter.setSelectedPosition(browser.currentIndex);
			} else {
				// Likewise, a right fling at index 0 is held at 0.
				browser.currentIndex = 0;
			}
		}
		// The fling is reported as handled even when it was ignored.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
