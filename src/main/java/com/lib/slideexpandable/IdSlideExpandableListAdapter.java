package com.lib.slideexpandable;

import android.view.View;
import android.widget.ListAdapter;

import com.landalia.R;

/**
 * Slideexpandablelistitems are identified by id's specified in a resource xml
 * file. Adapter wraps the given list adapter and looks up the toggle button
 * and expandable areas by those fixed id's.
 */
public final class IdSlideExpandableListAdapter extends
		AbstractSlideExpandableListAdapter {
	
	private int toggleButtonId = R.id.expandable_toggle_button;
	private int expandableId = R.id.expandable;
	
	public IdSlideExpandableListAdapter(ListAdapter wrapped){
	  super(wrapped);
  }
	
  @Override
	public final View getExpandableView(View parent) {
		// findViewById returns null when a row layout lacks this id.
		return parent.findViewById(expandableId);
	}

	@Override
	public final View getToggleButton(View parent) {
		return parent.findViewById(toggleButtonId);
	}
}
