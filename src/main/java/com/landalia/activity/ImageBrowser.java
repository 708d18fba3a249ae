/*
 * Lists the PNG screenshots kept on external storage, newest name first, and shows them as a
 * thumbnail gallery over an image switcher. onCreate builds the list once, decodes the first
 * picture into currentBitmap and wires the gallery, the switcher and their listeners, which all
 * share the activity's imageFiles, currentIndex and currentBitmap. onDestroy recycles whichever
 * bitmap is still held.
 */
package com.landalia.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.landalia.R;
import com.landalia.adapter.ImageGalleryAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;

/**
 * The screenshots that monitoring saved (PNG files in the "screenshot" folder of external
 * storage), newest first: a thumbnail gallery and the selected picture in an image switcher.
 * Selecting a thumbnail shows it (ImageSelectedListener); flinging the picture moves to the next
 * or previous one (GalleryGestureListener).
 */
public class ImageBrowser extends BaseActivity implements View.OnClickListener {
	Context context;
	File[] imageFiles;
	int currentIndex = 0;
	Bitmap currentBitmap;
	ImageGalleryAdapter galleryAdapter;

	@Override
	public final int getPageId() {
		return 64;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);
		context = this;
		findViewById(R.id.back_btn).setOnClickListener(this);
		ImageSwitcher switcher = findViewById(R.id.image_switcher);
		Gallery gallery = findViewById(R.id.image_gallery);

		imageFiles = listScreenshots();
		// With no files the empty notice is shown and currentBitmap stays null; the gallery still
		// gets an adapter over the empty array.
		if (imageFiles.length == 0) {
			findViewById(R.id.image_empty).setVisibility(View.VISIBLE);
		} else {
			// ImageSelectedListener decodes a new picture only while one is held.
			currentBitmap = BitmapFactory.decodeFile(imageFiles[0].getPath());
		}

		switcher.setFactory(new ImageViewFactory(this));
		switcher.setOnTouchListener(new GestureTouchListener(this,
				new GestureDetector(context, new GalleryGestureListener(this, switcher, gallery))));
		galleryAdapter = new ImageGalleryAdapter(context, imageFiles);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(new ImageSelectedListener(this, switcher));
		gallery.setOnTouchListener(new FadeTouchListener(this, switcher));
	}

	/**
	 * The PNG files of the screenshot folder, newest (largest time name) first; none when the
	 * folder is missing.
	 */
	private static File[] listScreenshots() {
		File folder = new File(Environment.getExternalStorageDirectory(), "screenshot");
		// The filter keeps regular files whose name ends in ".png" in any letter case, so "A.PNG"
		// counts but a folder named "x.png" does not.
		File[] files = folder.listFiles(new FileFilter() {
			@Override
			public boolean accept(final File file) {
				return file.isFile() && file.getName().toLowerCase().endsWith(".png");
			}
		});
		// listFiles gives null, not an empty array, when the folder is missing or cannot be read.
		if (files == null) {
			return new File[0];
		}
		// Files compare by their paths as text, so in reverse order "2.png" comes before "10.png".
		Arrays.sort(files, Collections.reverseOrder());
		return files;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_btn) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the pixels of the bitmap still held and drops the reference, so it is freed at
		// most once.
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}
}
