package com.landalia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class ImageViewFactory implements ViewSwitcher.ViewFactory {
	ImageViewFactory(ImageBrowser browser) {
		this.browser = browser;
	}
	
	final ImageBrowser browser;
	/**
	 * Each view the switcher creates fills its frame and scales the whole image to fit, keeping
	 * its aspect ratio.
	 */
	@Override
	public final View makeView() {
		ImageView imageView = new ImageView(browser.context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
