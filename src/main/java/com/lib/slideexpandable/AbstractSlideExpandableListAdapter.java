/*
 * Expands one row of a wrapped list at a time, keeping the open row's position and expandable view
 * in two fields. getView takes each row from the wrapped adapter and asks the subclass for the
 * row's toggle and expandable views. It shows the expandable view only if the row is at the open
 * position, and attaches new click listeners. A toggle click calls toggle, which updates both
 * fields, changes visibility and then tells the slide listener. Every other ListAdapter method
 * forwards to the wrapped adapter, so counts, ids, view types and data-change notices are the
 * wrapped adapter's own.
 */
package com.lib.slideexpandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter whose rows each hold a toggle button and an expandable view. The
 * expandable views start closed; a click on a row's toggle button opens its expandable view, or
 * closes it when it is open, and opening one row closes the row that was open, so at most one is
 * open at a time. A subclass finds the two views in a row.
 */
public abstract class AbstractSlideExpandableListAdapter implements WrapperListAdapter {

	/**
	 * Position of the open row, or -1 when all are closed.
	 */
	private int openPosition = -1;

	/**
	 * The expandable view last bound to the open row.
	 */
	private View openView;

	/**
	 * May stay null; toggle checks for null before each call, so opening and closing rows works
	 * without it.
	 */
	private OnSlideListener slideListener;
	/**
	 * While null, clicks on expandable views are ignored.
	 */
	private OnSlideViewClickListener slideViewClickListener;

	/**
	 * Positions here are the wrapped adapter's positions, because getView and every query forward
	 * to it unchanged.
	 */
	protected final ListAdapter wrapped;

	public AbstractSlideExpandableListAdapter(final ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * Returns the view in the row that opens and closes it.
	 */
	public abstract View getToggleButton(View parent);

	/**
	 * Returns the view in the row that is shown while the row is open.
	 */
	public abstract View getExpandableView(View parent);

	/**
	 * Sets the listener told when a row opens or closes.
	 */
	public void setOnSlideListener(final OnSlideListener listener) {
		this.slideListener = listener;
	}

	/**
	 * Sets the listener told when an open row's expandable view is clicked.
	 */
	public void setOnSlideViewClickListener(final OnSlideViewClickListener listener) {
		this.slideViewClickListener = listener;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Both subclass lookups must return a view for every row, since the lines below call
		// methods on them without a null check.
		View row = wrapped.getView(position, convertView, parent);
		View toggle = getToggleButton(row);
		View expandable = getExpandableView(row);
		// A reused row may have been open for another position.
		expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
		// The row that last showed the open position may since have been recycled for another
		// position, so openView is re-pointed to the view bound now; toggle hides openView when
		// another row opens.
		if (position == openPosition) {
			openView = expandable;
		}
		// A new listener is bound on every call, replacing any listener a recycled row kept from
		// an earlier position.
		toggle.setOnClickListener(new ToggleClickListener(position, expandable));
		expandable.setOnClickListener(new ExpandableClickListener());
		return row;
	}

	/**
	 * Opens the row at the position, closing the open one, or closes it if it is the open one.
	 */
	final void toggle(final int position, final View expandable) {
		// Example: row 3 is open. A click on row 3 hides it, clears both fields and reports (3,
		// 0). A click on row 5 hides row 3's view, shows row 5's and reports (5, 1).
		int direction;
		if (position == openPosition) {
			expandable.setVisibility(View.GONE);
			openPosition = -1;
			openView = null;
			direction = 0;
		} else {
			// openView is null only when no row is open; hiding it first keeps at most one
			// expandable view visible.
			if (openView != null) {
				openView.setVisibility(View.GONE);
			}
			expandable.setVisibility(View.VISIBLE);
			openPosition = position;
			openView = expandable;
			direction = 1;
		}
		// The listener runs after the views and both fields are updated.
		if (slideListener != null) {
			slideListener.onSlide(position, direction);
		}
	}

	/**
	 * Opens or closes one row when its toggle button is clicked.
	 */
	private final class ToggleClickListener implements View.OnClickListener {
		private final int position;
		private final View expandable;

		ToggleClickListener(final int position, final View expandable) {
			this.position = position;
			this.expandable = expandable;
		}

		@Override
		public void onClick(final View view) {
			// Acts for the position captured at the latest bind, which is the row's current
			// position because getView rebinds on reuse.
			toggle(position, expandable);
		}
	}

	/**
	 * Passes clicks on an expandable view to the slide view click listener.
	 */
	private final class ExpandableClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View view) {
			// A GONE view receives no touches, so only an open row's expandable view gets here.
			if (slideViewClickListener != null) {
				slideViewClickListener.onSlideViewClick(view);
			}
		}
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(final int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(final DataSetObserver observer) {
		// Observers go to the wrapped adapter, so its change notices reach the list directly;
		// openPosition is kept by index, and the row at that index after a change shows open.
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(final int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(final int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(final int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Rows are recycled per the wrapped adapter's view types, which is why getView sets
		// visibility on every bind.
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}
}
