package com.lib.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landalia.R;
import com.lib.menu.OnMenuItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of items in a popup below an anchor view. Picking an item closes the popup and tells the
 * listener the item's position, in the order the items were added; a tap outside closes it. A
 * subclass makes the view of each item.
 */
public abstract class BasePopMenu implements View.OnClickListener {
	protected final Context context;
	private final List<PopMenuItem> items = new ArrayList<PopMenuItem>();
	private OnMenuItemListener listener;
	private PopupWindow popupWindow;
	private LinearLayout itemList;

	protected BasePopMenu(final Context context) {
		this.context = context;
	}

	/**
	 * Makes the view of one item inside the menu's list.
	 */
	protected abstract View createItemView(ViewGroup parent, PopMenuItem item);

	/**
	 * Appends an item; its position is the number of items added before it.
	 */
	public void addItem(final PopMenuItem item) {
		items.add(item);
	}

	public void setOnItemClickListener(final OnMenuItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the items in a popup below the anchor.
	 */
	public void show(final View anchor) {
		itemList = new LinearLayout(context);
		itemList.setOrientation(LinearLayout.VERTICAL);
		itemList.setBackgroundResource(R.drawable.widget_pop_menu_bg);
		for (PopMenuItem item : items) {
			View row = createItemView(itemList, item);
			row.setOnClickListener(this);
			itemList.addView(row);
		}
		popupWindow = new PopupWindow(itemList, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a tap outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onClick(final View row) {
		int position = itemList.indexOfChild(row);
		popupWindow.dismiss();
		if (listener != null && position >= 0) {
			listener.onMenuItem(position);
		}
	}
}
