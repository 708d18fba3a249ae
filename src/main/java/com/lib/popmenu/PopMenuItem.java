package com.lib.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a pop menu: an icon and a text, both read from resources.
 */
public class PopMenuItem {
	final Drawable icon;
	final CharSequence text;

	public PopMenuItem(final Context context, final int iconRes, final int textRes) {
		this.icon = context.getDrawable(iconRes);
		this.text = context.getText(textRes);
	}
}
