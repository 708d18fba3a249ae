package com.landalia.wheel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landalia.R;
import com.landalia.adapter.NumberWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of numbers. The current item sits in the middle band with its neighbours above
 * and below; dragging or flinging turns the wheel (through WheelScroller and WheelViewCallback),
 * and when it stops it settles onto the item nearest the band. A cyclic wheel wraps from its last
 * item to its first and back; otherwise it stops at either end.
 */
public class WheelView extends View {

	/**
	 * Items shown at once, the current one in the middle.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private NumberWheelAdapter viewAdapter;
	private int currentItem;
	private boolean isCyclic;

	/**
	 * Turns touches and flings into scroll steps.
	 */
	WheelScroller scroller;

	/**
	 * Pixels the items are shifted from their resting place, positive downwards.
	 */
	int scrollingOffset;

	/**
	 * True between the start and the end of a scroll session.
	 */
	boolean scrollingActive;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final int itemHeight;
	private final int minWidth;
	private final Paint textPaint;
	private final Paint centerPaint;
	private final int centerTextColor;
	private final int sideTextColor;

	public WheelView(final Context context) {
		this(context, null);
	}

	public WheelView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		Resources res = context.getResources();
		itemHeight = res.getDimensionPixelSize(R.dimen.widget_wheel_item_height);
		minWidth = res.getDimensionPixelSize(R.dimen.widget_wheel_min_width);
		centerTextColor = res.getColor(R.color.widget_wheel_text);
		sideTextColor = res.getColor(R.color.widget_wheel_text_side);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(res.getDimension(R.dimen.widget_wheel_text_size));
		centerPaint = new Paint();
		centerPaint.setColor(res.getColor(R.color.widget_wheel_center));
		scroller = new WheelScroller(context, new WheelViewCallback(this));
	}

	/**
	 * Sets the items of the wheel. A current item beyond the new items moves to the last one.
	 */
	public void setViewAdapter(final NumberWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			setCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Returns the index of the item in the middle band.
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes an item the current one. On a cyclic wheel an index beyond either end wraps around
	 * (-1 is the last item); otherwise it is held to the nearest end. Listeners hear of a change.
	 */
	public void setCurrentItem(final int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int item = index;
		if (isCyclic) {
			item = wrap(item, count);
		} else {
			item = Math.max(0, Math.min(item, count - 1));
		}
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * Makes the first item the current one.
	 */
	public void resetCurrentItem() {
		setCurrentItem(0);
	}

	/**
	 * Lets the wheel wrap from its last item to its first and back.
	 */
	public void enableCyclic() {
		isCyclic = true;
		invalidate();
	}

	/**
	 * Measures and draws the wheel again, after its items or current item changed.
	 */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Adds a listener told of scroll starts and ends and of item changes.
	 */
	public void addChangingListener(final OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Tells the listeners that a scroll session started.
	 */
	void notifyScrollStart() {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onWheelActivated();
		}
	}

	/**
	 * Tells the listeners that a scroll session ended.
	 */
	void notifyScrollEnd() {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onWheelDeactivated();
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(final int index, final int count) {
		int item = index % count;
		return item < 0 ? item + count : item;
	}

	/**
	 * Scrolls the wheel by some pixels. Each whole item height the offset passes moves the current
	 * item by one (down the wheel shows earlier items); past half an item the next one is taken
	 * and the rest stays in the offset for the settling to take back.
	 */
	void doScroll(final int delta) {
		scrollingOffset += delta;
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		int rest = scrollingOffset % itemHeight;
		if (Math.abs(rest) <= itemHeight / 2) {
			rest = 0;
		}
		if (isCyclic) {
			if (rest > 0) {
				pos--;
				steps++;
			} else if (rest < 0) {
				pos++;
				steps--;
			}
			pos = wrap(pos, count);
		} else {
			if (pos < 0) {
				steps = currentItem;
				pos = 0;
			} else if (pos >= count) {
				steps = currentItem - count + 1;
				pos = count - 1;
			} else if (pos > 0 && rest > 0) {
				pos--;
				steps++;
			} else if (pos < count - 1 && rest < 0) {
				pos++;
				steps--;
			}
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - steps * itemHeight;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		float widest = 0;
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			widest = Math.max(widest, textPaint.measureText(viewAdapter.getItemText(i)));
		}
		int width = Math.max(minWidth, (int) Math.ceil(widest) + itemHeight)
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, centerPaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
		int half = centerY / itemHeight + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? centerTextColor : sideTextColor);
			canvas.drawText(viewAdapter.getItemText(index), centerX, y + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// A drag on the wheel belongs to the wheel, not to a scrolling parent.
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.handleTouch(event);
	}
}
