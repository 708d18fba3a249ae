/*
 * Robolectric tests for ImageBrowser. Before each test, three PNGs are written into the screenshot
 * folder under external storage; each test then builds the activity and drains the main looper.
 * The switcher's current bitmap width tells which picture is shown: file i is i*10 pixels wide, so
 * a width of 30 means index 0 under newest-first order. Swipes are synthesized as down, move and
 * up touch events dispatched straight to the switcher, and every step ends with idle() so posted
 * work settles before the asserts.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.landalia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Three screenshots in the folder monitoring saves them to, 30, 20 and 10 pixels wide from the
 * newest to the oldest.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {
	@Before
	public void saveScreenshots() throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory(), "screenshot");
		folder.mkdirs();
		// File i gets width i*10, so the name ending in 3 is 30 pixels wide. Because index 0 is
		// expected to be 30 wide, the browser must put the file with the largest numeric suffix
		// first.
		for (int i = 1; i <= 3; i++) {
			Bitmap bitmap = Bitmap.createBitmap(i * 10, 8, Bitmap.Config.ARGB_8888);
			try (FileOutputStream out = new FileOutputStream(new File(folder, "170000000000" + i + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static void idle() {
		// Runs every task queued on the paused main looper, so gallery selection callbacks and
		// image loads finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ImageBrowser open() {
		ImageBrowser browser = Robolectric.buildActivity(ImageBrowser.class).setup().get();
		idle();
		return browser;
	}

	/** Width of the picture the switcher shows. */
	private static int shownWidth(final ImageBrowser browser) {
		ImageSwitcher switcher = (ImageSwitcher) browser.findViewById(R.id.image_switcher);
		ImageView view = (ImageView) switcher.getCurrentView();
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	/** A quick horizontal swipe over the big picture. */
	private static void swipe(final ImageBrowser browser, final float fromX, final float toX) {
		ImageSwitcher switcher = (ImageSwitcher) browser.findViewById(R.id.image_switcher);
		// All three events share down time t and are 10 ms apart, so a 300-to-100 call is a
		// 200-pixel drag in 20 ms at y 100, quick enough for the tests below to count it as a
		// fling.
		long t = SystemClock.uptimeMillis();
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	@Test
	public void showsScreenshotsNewestFirstAndSelectingOneShowsIt() {
		ImageBrowser browser = open();
		assertEquals(3, browser.galleryAdapter.getCount());
		assertEquals(30, shownWidth(browser));

		((Gallery) browser.findViewById(R.id.image_gallery)).setSelection(2);
		idle();
		assertEquals(2, browser.currentIndex);
		assertEquals(10, shownWidth(browser));
	}

	@Test
	public void flingsMoveOneImageAndStopAtBothEnds() {
		ImageBrowser browser = open();
		// A 10-pixel swipe must leave the index at 0, so short movements do not change the
		// picture.
		swipe(browser, 300, 290);
		assertEquals(0, browser.currentIndex);

		// Three right-to-left swipes from index 0 go 0 to 1 to 2, and the third stays at 2 because
		// there is no fourth image.
		int[] expected = { 1, 2, 2 };
		for (int index : expected) {
			swipe(browser, 300, 100);
			assertEquals(index, browser.currentIndex);
		}
		assertEquals(10, shownWidth(browser));

		// Left-to-right swipes walk back from 2 to 1 to 0, and the last one is clamped at 0, which
		// again shows the 30-pixel image.
		int[] back = { 1, 0, 0 };
		for (int index : back) {
			swipe(browser, 100, 300);
			assertEquals(index, browser.currentIndex);
		}
		assertEquals(30, shownWidth(browser));
	}
}
