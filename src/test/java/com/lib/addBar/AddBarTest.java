/*
 * Tests AddBar with a maximum of three items. One listener receives the new count after each
 * accepted change, and the other receives the position of a tapped child. Item texts are read back
 * from the children in order, so the tests can check both the bar's content and its order.
 */
package com.lib.addBar;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.landalia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The add bar: it takes no more than its maximum count, a removal takes the item at its position,
 * and taps and count changes reach the two listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBarTest {
	private AddBar bar;
	private final List<Integer> counts = new ArrayList<Integer>();
	private final List<Integer> taps = new ArrayList<Integer>();

	@Before
	public void setUp() {
		bar = new AddBar(RuntimeEnvironment.getApplication());
		// The maximum is set before init, and setUp applies it to every test.
		bar.setMaxCount(3);
		bar.init();
		bar.setBackgroundListener(new BarChangeListener() {
			@Override
			public void onCountChanged(final int count) {
				counts.add(count);
			}
		});
		bar.setCancelListener(new BarItemClickListener() {
			@Override
			public void onItemClick(final int position) {
				taps.add(position);
			}
		});
	}

	/**
	 * The shown ids are the children's texts in child order, joined with spaces.
	 */
	private String shownIds() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			ids.append(((TextView) bar.getChildAt(i).findViewById(R.id.widget_add_bar_text)).getText()).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void takesNoMoreThanItsMaximumCount() {
		bar.addItem("101");
		bar.addItem("102");
		bar.addItem("103");
		bar.addItem("104");
		assertEquals(3, bar.getItemCount());
		assertEquals("101 102 103", shownIds());
		// The refused fourth add changed nothing, so it sent no count.
		assertEquals("[1, 2, 3]", counts.toString());

		bar.clearItems();
		bar.setMaxCount(1);
		bar.addItem("201");
		bar.addItem("202");
		// After clearing and lowering the maximum to 1, only the first add is kept.
		assertEquals("201", shownIds());
	}

	@Test
	public void removalTakesTheItemAtItsPositionAndTapsFollowTheNewOrder() {
		bar.addItem("101");
		bar.addItem("102");
		bar.addItem("103");
		// The counts from setup are dropped so that only the removal's count is checked.
		counts.clear();

		bar.removeItem(1);
		// Removing position 1 takes "102", leaving "101 103", and sends the new count of 2.
		assertEquals("101 103", shownIds());
		assertEquals("[2]", counts.toString());

		// The item that moved up now answers to its new position.
		bar.getChildAt(1).performClick();
		// "103", now child 1, reports position 1 instead of its old position 2.
		assertEquals("[1]", taps.toString());
	}
}
