/*
 * Shows the image chosen in the gallery: it records the position as the browser's current index,
 * puts the browser's current bitmap into the switcher and highlights the position in the gallery
 * adapter.
 */
package com.landalia.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;

final class ImageSelectedListener implements AdapterView.OnItemSelectedListener {
	ImageSelectedListener(ImageBrowser browser, ImageSwitcher switcher) {
		this.browser = browser;
		this.switcher = switcher;
	}
	
	private final ImageSwitcher switcher;
	final ImageBrowser browser;
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes browser.imageFiles directly, so the gallery and the file array must
		// share their order.
		String path = browser.imageFiles[position].getPath();
		if (browser.currentBitmap != null && !browser.currentBitmap.isRecycled()) {
			browser.currentBitmap = BitmapFactory.decodeFile(path);
			Log.e("my", Runtime.getRuntime().totalMemory() + "");
		}
		browser.currentIndex = position;
		// A new BitmapDrawable wraps whatever bitmap the browser holds at this point.
		switcher.setImageDrawable(new BitmapDrawable(browser.currentBitmap));
		browser.galleryAdapter.setSelectedPosition(position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		Log.e("my", "onNothingSelected");
	}
}
