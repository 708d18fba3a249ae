/*
 * Builds the square thumbnails of a gallery from image files, decoding each file again at a
 * reduced size on every draw. The thumbnail at selectedPosition gets the selected background
 * colour, which shows as a frame through the view's padding. setSelectedPosition moves the frame
 * and redraws.
 */
package com.landalia.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.landalia.R;

import java.io.File;

/**
 * Thumbnails of the screenshot files for ImageBrowser's gallery; the selected one is framed.
 */
public final class ImageGalleryAdapter extends BaseAdapter {
	private static final int THUMB_SIZE = 80;

	private final Context context;
	private final File[] files;
	private int selectedPosition = 0;

	public ImageGalleryAdapter(final Context context, final File[] files) {
		this.context = context;
		this.files = files;
	}

	/**
	 * Frames the thumbnail at this position instead of the one before.
	 */
	public void setSelectedPosition(final int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(final int position) {
		return files[position];
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			// 80 density-independent pixels converted to device pixels: at density 2.0 this is 160
			// px on each side.
			int size = (int) (THUMB_SIZE * context.getResources().getDisplayMetrics().density);
			view.setLayoutParams(new Gallery.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Raw pixels, not scaled by density; this border is where the background colour shows
			// around the image.
			view.setPadding(3, 3, 3, 3);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, one sixteenth of the pixels: a 1280 by 720
		// screenshot comes out 320 by 180.
		options.inSampleSize = 4;
		view.setImageBitmap(BitmapFactory.decodeFile(files[position].getPath(), options));
		view.setBackgroundColor(context.getResources().getColor(
				position == selectedPosition ? R.color.image_thumb_selected : R.color.image_thumb_normal));
		return view;
	}
}
