package com.lib.addBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of id items under an "add" row, holding at most a maximum count of them (none until
 * setMaxCount is called). Each item is a row showing its id; tapping a row tells the cancel
 * listener its position, and every change of the number of items tells the background listener
 * the new count.
 */
public class AddBar extends LinearLayout implements View.OnClickListener {

	private final List<String> items = new ArrayList<String>();
	private int maxCount;
	private BarChangeListener backgroundListener;
	private BarItemClickListener cancelListener;

	public AddBar(final Context context) {
		this(context, null);
	}

	public AddBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Empties the bar without telling the listeners, ready for its first items.
	 */
	public void init() {
		setOrientation(VERTICAL);
		items.clear();
		removeAllViews();
	}

	/**
	 * Appends an item showing the id; a bar already holding its maximum count takes no more.
	 */
	public void addItem(final String id) {
		if (items.size() >= maxCount) {
			return;
		}
		items.add(id);
		View row = LayoutInflater.from(getContext()).inflate(R.layout.widget_add_bar_item, this, false);
		((TextView) row.findViewById(R.id.widget_add_bar_text)).setText(id);
		row.setOnClickListener(this);
		addView(row);
		updateRows();
	}

	/**
	 * Removes the item at the position; the items after it move up by one.
	 */
	public void removeItem(final int position) {
		if (position < 0 || position >= items.size()) {
			return;
		}
		items.remove(position);
		removeViewAt(position);
		updateRows();
	}

	/**
	 * Removes every item.
	 */
	public void clearItems() {
		items.clear();
		removeAllViews();
		updateRows();
	}

	public int getItemCount() {
		return items.size();
	}

	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * Sets how many items the bar takes; items it already holds stay.
	 */
	public void setMaxCount(final int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Sets the listener told the number of items after each change.
	 */
	public void setBackgroundListener(final BarChangeListener listener) {
		this.backgroundListener = listener;
	}

	/**
	 * Sets the listener told the position of a tapped item.
	 */
	public void setCancelListener(final BarItemClickListener listener) {
		this.cancelListener = listener;
	}

	@Override
	public void onClick(final View row) {
		int position = indexOfChild(row);
		if (cancelListener != null && position >= 0) {
			cancelListener.onItemClick(position);
		}
	}

	/**
	 * Gives the last row the closing background and the others the middle one, then tells the
	 * background listener the count.
	 */
	private void updateRows() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setBackgroundResource(i == count - 1 ? R.drawable.tiao_bg_bottom : R.drawable.tiao_bg_center);
		}
		if (backgroundListener != null) {
			backgroundListener.onCountChanged(items.size());
		}
	}
}
