/*
 * Tests IdSlideExpandableListAdapter under Robolectric, which lets real Android views be built and
 * clicked on the JVM. A fixed three-row RowAdapter is wrapped by the adapter under test, and every
 * row is bound once with no view to reuse. The test then clicks toggle buttons, checks the
 * expandable view's visibility after each step, and checks the order of the slide events the
 * listener recorded.
 */
package com.lib.slideexpandable;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide-expandable list: a toggle opens its row and closes the open one, so one row at most
 * is open; a second toggle closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideExpandableListAdapterTest {

	/** Rows of a toggle button over an expandable view, with the ids the adapter looks up. */
	private static final class RowAdapter extends BaseAdapter {
		private final Context context;

		RowAdapter(final Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// Handing back convertView untouched leaves all per-row visibility to the wrapping
			// adapter, which the rebind check at the end relies on.
			if (convertView != null) {
				return convertView;
			}
			LinearLayout row = new LinearLayout(context);
			View toggle = new View(context);
			toggle.setId(R.id.expandable_toggle_button);
			View expandable = new View(context);
			expandable.setId(R.id.expandable);
			row.addView(toggle);
			row.addView(expandable);
			return row;
		}
	}

	@Test
	public void oneRowOpenAtATime() {
		Context context = RuntimeEnvironment.getApplication();
		IdSlideExpandableListAdapter adapter = new IdSlideExpandableListAdapter(new RowAdapter(context));
		final List<String> slides = new ArrayList<String>();
		// Each slide is logged as position:direction, so the assertion further down reads the
		// events in the order they fired.
		adapter.setOnSlideListener((position, direction) -> slides.add(position + ":" + direction));
		ListView parent = new ListView(context);
		View[] rows = new View[3];
		// A null convertView makes RowAdapter build a new row each time, so the three rows are
		// distinct views.
		for (int i = 0; i < 3; i++) {
			rows[i] = adapter.getView(i, null, parent);
		}

		adapter.getToggleButton(rows[0]).performClick();
		adapter.getToggleButton(rows[2]).performClick();
		assertEquals(View.GONE, adapter.getExpandableView(rows[0]).getVisibility());
		assertEquals(View.VISIBLE, adapter.getExpandableView(rows[2]).getVisibility());

		adapter.getToggleButton(rows[2]).performClick();
		assertEquals(View.GONE, adapter.getExpandableView(rows[2]).getVisibility());
		// There are three entries: 0:1 opening row 0, 2:1 opening row 2, and 2:0 closing it again;
		// row 0 being closed by row 2's toggle adds no entry.
		assertEquals("[0:1, 2:1, 2:0]", slides.toString());

		// A row bound again keeps the state of its position, not of the row it reuses.
		adapter.getToggleButton(rows[1]).performClick();
		// rows[1] was just opened for position 1; reused for position 0, which is closed, its
		// expandable view must be gone.
		View rebound = adapter.getView(0, rows[1], parent);
		assertEquals(View.GONE, adapter.getExpandableView(rebound).getVisibility());
	}
}
