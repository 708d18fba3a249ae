package com.lib.popmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.R;

/**
 * A pop menu whose items are rows of an icon followed by a text.
 */
public class PopMenu extends BasePopMenu {

	public PopMenu(final Context context) {
		super(context);
	}

	@Override
	protected View createItemView(final ViewGroup parent, final PopMenuItem item) {
		View row = LayoutInflater.from(context).inflate(R.layout.widget_pop_menu_item, parent, false);
		((ImageView) row.findViewById(R.id.widget_pop_menu_icon)).setImageDrawable(item.icon);
		((TextView) row.findViewById(R.id.widget_pop_menu_text)).setText(item.text);
		return row;
	}
}
