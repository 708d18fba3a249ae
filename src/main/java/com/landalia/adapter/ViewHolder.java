/*
 * Groups the views of one list row as public fields; hashCode adds the hash codes of header, name
 * and icon, so all three must be set before it is called.
 */
package com.landalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.widget.HeaderView;

final class ViewHolder {
	public ImageView icon;
	public TextView name;
	public TextView type;
	public TextView date;
	public HeaderView header;

	@Override
	public int hashCode() {
		return header.hashCode() + name.hashCode() + icon.hashCode();
	}
}
