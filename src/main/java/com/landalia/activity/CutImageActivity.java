/*
 * Lets the user crop a square out of a saved picture and writes it as a contact's avatar files.
 * onCreate loads the picture and waits for layout. onGlobalLayout fits the picture and places the
 * box. CropTouchListener then moves or resizes the box through resizeCropView and updateCropArea,
 * which keep cropLeft, cropTop and cropSize in step with the box. save reads only those three
 * fields, so updateCropArea must run after every change to the box. The result code tells the
 * caller whether the files were written.
 */
package com.landalia.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.utils.ImageUtils;

/**
 * Crops the picture saved as /sdcard/Gviews/temp to a square avatar for the contact. The picture
 * is fitted into the crop area; the square box over it moves with one finger and grows or shrinks
 * with two (CropTouchListener), always inside the picture. Save writes the contact's header and
 * its grey twin (what HeaderView loads) and returns result 1; back returns 0.
 */
public class CutImageActivity extends BaseActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	/** Side of the saved avatar, in pixels. */
	private static final int HEADER_SIZE = 128;
	/** Smallest side of the crop box, in pixels. */
	private static final int MIN_CROP = 48;

	Contact contact;
	AbsoluteLayout cropLayout;
	ImageView imageView;
	View cropView;
	Bitmap bitmap;
	/**
	 * How the picture fits the crop area: 0 it fills the width (bands above and below), 1 it
	 * fills the height (bands left and right), 2 it fills both.
	 */
	int cropMode;
	/** Where the picture is shown inside the crop area, in pixels. */
	int imageLeft, imageTop, imageWidth, imageHeight;
	/** The part of the picture under the box, in the picture's own pixels. */
	int cropLeft, cropTop, cropSize;
	private boolean laidOut = false;

	@Override
	public final int getPageId() {
		return 3;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_image);
		contact = (Contact) getIntent().getSerializableExtra("contact");
		bitmap = ImageUtils.loadBitmap("/sdcard/Gviews/temp");
		// Without a picture or a contact nothing can be cropped; the early return also skips the
		// layout listener, so no later code meets a null bitmap.
		if (bitmap == null || contact == null) {
			setResult(0);
			finish();
			return;
		}
		cropLayout = findViewById(R.id.crop_layout);
		imageView = findViewById(R.id.crop_image);
		imageView.setImageBitmap(bitmap);
		cropView = findViewById(R.id.crop_box);
		cropLayout.setOnTouchListener(new CropTouchListener(this));
		cropLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	/**
	 * Once the crop area has its size: fits the picture into it and puts a box of two thirds of
	 * the picture's shorter side in the middle.
	 */
	@Override
	public void onGlobalLayout() {
		int areaWidth = cropLayout.getWidth();
		int areaHeight = cropLayout.getHeight();
		// The listener is never removed; laidOut makes every later layout pass return here, so the
		// user's box is not reset, and a zero size means the area is not measured yet.
		if (laidOut || areaWidth == 0 || areaHeight == 0) {
			return;
		}
		laidOut = true;
		// The aspects are compared by cross-multiplying in long, avoiding both division and int
		// overflow. Example: a 1000x500 picture in a 600x800 area gives 800000 against 300000, so
		// mode 0, width 600, height 300000 / 1000 = 300, top (800 - 300) / 2 = 250.
		long wide = (long) bitmap.getWidth() * areaHeight;
		long tall = (long) bitmap.getHeight() * areaWidth;
		if (wide > tall) {
			cropMode = 0;
			imageWidth = areaWidth;
			imageHeight = (int) (tall / bitmap.getWidth());
		} else if (wide < tall) {
			cropMode = 1;
			imageHeight = areaHeight;
			imageWidth = (int) (wide / bitmap.getHeight());
		} else {
			cropMode = 2;
			imageWidth = areaWidth;
			imageHeight = areaHeight;
		}
		imageLeft = (areaWidth - imageWidth) / 2;
		imageTop = (areaHeight - imageHeight) / 2;
		imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(imageWidth, imageHeight, imageLeft, imageTop));
		// Continuing: min(600, 300) * 2 / 3 = 200, placed at x 200, y 300.
		int size = Math.min(imageWidth, imageHeight) * 2 / 3;
		cropView.setLayoutParams(new AbsoluteLayout.LayoutParams(size, size,
				imageLeft + (imageWidth - size) / 2, imageTop + (imageHeight - size) / 2));
		updateCropArea();
	}

	/**
	 * The distance between the first two fingers, 0 with fewer than two.
	 */
	static float spacing(final MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0;
		}
		// Only the first two pointers count; a third finger is ignored.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Grows (or, negative, shrinks) the box's side by delta pixels around its centre, between
	 * MIN_CROP and the picture's shorter side, and keeps it inside the picture.
	 */
	final void resizeCropView(final float delta) {
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) cropView.getLayoutParams();
		int max = Math.min(imageWidth, imageHeight);
		// Example with max 300: width 200 and delta 150 give 300; delta -180 gives 20, which is
		// raised to 48. On a picture shown under 48 pixels, max is the floor.
		int size = Math.max(Math.min(params.width + (int) delta, max), Math.min(MIN_CROP, max));
		// Half the growth is taken off each side so the box keeps its centre, then the position is
		// pulled back inside the picture.
		int x = params.x - (size - params.width) / 2;
		int y = params.y - (size - params.height) / 2;
		x = Math.max(imageLeft, Math.min(x, imageLeft + imageWidth - size));
		y = Math.max(imageTop, Math.min(y, imageTop + imageHeight - size));
		cropView.setLayoutParams(new AbsoluteLayout.LayoutParams(size, size, x, y));
		updateCropArea();
	}

	/**
	 * Takes the box's place over the picture as the part of the picture to save.
	 */
	final void updateCropArea() {
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) cropView.getLayoutParams();
		// One scale serves both axes because the picture keeps its aspect. Continuing the example:
		// 1000 / 600 is about 1.667, so the 200 box at (200, 300) maps to size 333, left 333, top
		// (300 - 250) * 1.667 = 83.
		float scale = (float) bitmap.getWidth() / imageWidth;
		// The clamps keep the square inside the bitmap, since createBitmap throws on a rectangle
		// past its edges.
		cropSize = Math.min((int) (params.width * scale), Math.min(bitmap.getWidth(), bitmap.getHeight()));
		cropLeft = Math.max(0, Math.min((int) ((params.x - imageLeft) * scale), bitmap.getWidth() - cropSize));
		cropTop = Math.max(0, Math.min((int) ((params.y - imageTop) * scale), bitmap.getHeight() - cropSize));
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.back_btn:
				setResult(0);
				finish();
				break;
			case R.id.save:
				// save runs before setResult(1) and finish, so the caller reloads files already
				// written.
				save();
				setResult(1);
				finish();
				break;
			default:
				break;
		}
	}

	private void save() {
		Bitmap square = Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropSize, cropSize);
		// Scaled with filtering to the fixed avatar side.
		Bitmap header = Bitmap.createScaledBitmap(square, HEADER_SIZE, HEADER_SIZE, true);
		Bitmap gray = Bitmap.createBitmap(HEADER_SIZE, HEADER_SIZE, Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 draws the header again in shades of grey for the grey file.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(header, 0, 0, paint);
		String folder = "/sdcard/Gviews/" + AppConfig.dataFolder + "/" + contact.contactId;
		ImageUtils.saveBitmap(header, folder, "header");
		ImageUtils.saveBitmap(gray, folder, "header_gray");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			// recycle frees the pixel memory now instead of waiting for collection.
			bitmap.recycle();
			bitmap = null;
		}
	}
}
