/*
 * Lets the user drag the activity's small preview window and tap it to switch views. A press
 * records the time, the window size and the finger's offset from the window corner. Moves place
 * both the preview and its cover view at the same clamped spot, and a quick release toggles which
 * of the two is visible.
 */
package com.landalia;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class VideoWindowDragListener implements View.OnTouchListener {
	final VideoActivity activity;
	int savedHeight;
	int savedWidth;
	boolean dragging;// 是否正在拖动屏幕
	long lastDownTime;// 控制点击速度
	float touchOffsetX;
	float touchOffsetY;

	VideoWindowDragListener(VideoActivity activity) {
		dragging = false;
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, final MotionEvent event) {
		AbsoluteLayout.LayoutParams previewParams = (AbsoluteLayout.LayoutParams) (activity.previewView
				.getLayoutParams());
		AbsoluteLayout.LayoutParams coverParams = (AbsoluteLayout.LayoutParams) (activity.previewCoverView
				.getLayoutParams());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastDownTime = System.currentTimeMillis();
			savedWidth = previewParams.width;
			savedHeight = previewParams.height;

			touchOffsetX = event.getRawX() - previewParams.x;
			touchOffsetY = event.getRawY() - previewParams.y;

			dragging = true;// 开始拖动

			break;
		case MotionEvent.ACTION_MOVE:

			Log.e("my", "rawxy:" + event.getRawX() + ":" + event.getRawY());

			// The new left edge keeps the finger's offset and is clamped to
			// 0..screenWidth-savedWidth. For example, with screen 720, width 160 and offset 40,
			// rawX 300 gives 260, while rawX 700 gives 660, which is clamped to 560.
			int x = (int) (event.getRawX() - touchOffsetX);
			if (x < 0) {
				x = 0;
			} else if (x > (activity.screenWidth - savedWidth)) {
				x = activity.screenWidth - savedWidth;// 设置最大宽度
			}
			int y = (int) (event.getRawY() - touchOffsetY);
			if (y < 0) {
				y = 0;
			} else if (y > (activity.screenHeight - savedHeight)) {
				y = activity.screenHeight - savedHeight;// 设置最大高度
			}

			previewParams.x = x;
			previewParams.y = y;
			activity.previewView.setLayoutParams(previewParams);

			coverParams.x = x;
			coverParams.y = y;
			activity.previewCoverView.setLayoutParams(coverParams);

			break;
		case MotionEvent.ACTION_UP:
			dragging = false;// 拖动事件已经结束

			// A release within 100 ms of the press counts as a tap. The switch happens only if the
			// activity's canHidePreview or canShowPreview allows it.
			if (System.currentTimeMillis() - lastDownTime < 100) {// 在点击事件发生的时间内
				// 短按时切换两个视图的显示
				if (activity.previewShown) {
					if (VideoActivity.canHidePreview()) {
						activity.previewShown = false;
						activity.previewCoverView.setVisibility(View.VISIBLE);
						activity.previewView.setVisibility(View.GONE);
					}
				} else {
					if (VideoActivity.canShowPreview()) {
						activity.previewShown = true;
						activity.previewCoverView.setVisibility(View.GONE);
						activity.previewView.setVisibility(View.VISIBLE);
					}
				}
			}

			break;
		}

		// Consuming every event keeps the move and up events of the gesture coming to this
		// listener.
		return true;
	}
}
