/*
 * Drives the crop rectangle on the image-cutting screen from touch input: one finger drags it and
 * two fingers resize it. Gesture state is kept between events, and each drag writes a new position
 * into the crop view's absolute layout params before the activity recomputes the crop area.
 */
package com.landalia.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class CropTouchListener implements View.OnTouchListener {
	/**
	 * dragState is 1 while a single finger drags and 0 once a second finger is down; startWidth
	 * and startHeight hold the box size at touch-down and are used for clamping.
	 */
	int dragState, startWidth, startHeight;
	float lastSpacing;
	float touchOffsetX, touchOffsetY;
	float currentSpacing;
	boolean touching;
	
	final CutImageActivity activity;
	CropTouchListener(CutImageActivity activity) {
		this.activity = activity;
		touching = false;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int x = 0;
		int y = 0;
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) activity.cropView.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch always starts as a drag; the offsets keep the finger's grab point fixed
			// relative to the box corner.
			dragState = 1;
			startWidth = layoutParams.width;
			startHeight = layoutParams.height;
			touchOffsetX = event.getRawX() - layoutParams.x;
			touchOffsetY = event.getRawY() - layoutParams.y;
			touching = true;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (dragState == 0) {
				// two fingers: resize the crop box by the change in finger spacing
				currentSpacing = CutImageActivity.spacing(event);
				// Zero spacing switches back to dragging for the following move events.
				if (currentSpacing == 0) {
					dragState = 1;
					break;
				}
				// Resizes by the spacing change since the previous event, e.g. 180 then 200 px
				// gives +20.
				activity.resizeCropView(currentSpacing - lastSpacing);
				lastSpacing = currentSpacing;
			} else {
				// one finger: move the crop box, kept inside the image bounds
				switch (activity.cropMode) {
				case 0:
					x = (int) (event.getRawX() - touchOffsetX);
					if (x < activity.imageLeft)
						x = activity.imageLeft;
					else if (x > activity.imageWidth - startWidth)
						x = activity.imageWidth - startWidth;
					y = (int) (event.getRawY() - touchOffsetY);
					if (y < activity.imageTop)
						y = activity.imageTop;
					else if (y > activity.imageHeight - startHeight + activity.imageTop)
						y = activity.imageHeight - startHeight + activity.imageTop;
					break;
					
				// Here the right-edge limit adds imageLeft and the bottom limit does not, the
				// reverse of modes 0 and 2; with imageLeft 20, imageWidth 300 and startWidth 100,
				// x is clamped to 20..220.
				case 1:
					x = (int) (event.getRawX() - touchOffsetX);
					if (x < activity.imageLeft)
						x = activity.imageLeft;
					else if (x > activity.imageWidth - startWidth + activity.imageLeft)
						x = activity.imageWidth - startWidth + activity.imageLeft;
					y = (int) (event.getRawY() - touchOffsetY);
					if (y < activity.imageTop)
						y = activity.imageTop;
					else if (y > activity.imageHeight - startHeight)
						y = activity.imageHeight - startHeight;
					break;
					
				case 2:
					x = (int) (event.getRawX() - touchOffsetX);
					if (x < activity.imageLeft)
						x = activity.imageLeft;
					else if (x > activity.imageWidth - startWidth)
						x = activity.imageWidth - startWidth;
					y = (int) (event.getRawY() - touchOffsetY);
					if (y < activity.imageTop)
						y = activity.imageTop;
					else if (y > activity.imageHeight - startHeight + activity.imageTop)
						y = activity.imageHeight - startHeight + activity.imageTop;
					break;
				}
				layoutParams.x = x;
				layoutParams.y = y;
				activity.cropView.setLayoutParams(layoutParams);
				activity.updateCropArea();
			}
			break;

		case MotionEvent.ACTION_POINTER_2_DOWN:
			dragState = 0;
			lastSpacing = CutImageActivity.spacing(event);
			Log.e("my", "ACTION_POINTER_DOWN:" + lastSpacing);
			break;
		}
		// Every event is consumed, so the listener keeps receiving the move events of the gesture.
		return true;
	}
}
