/*
 * Tests PopMenu through BasePopMenu on a Robolectric activity. Items are added in order, and the
 * menu is shown against an anchor view. The popup's rows follow the order the items were added.
 * Tapping a row reports its position to the listener and closes the popup.
 */
package com.lib.popmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop menu: picking a row closes the popup and tells the listener that row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class PopMenuTest {

	@Test
	public void pickingARowTellsItsPositionAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout anchor = new FrameLayout(activity);
		// The anchor is the activity's content view, so it is attached to a window when the popup
		// is shown against it.
		activity.setContentView(anchor);
		final List<Integer> picked = new ArrayList<Integer>();

		BasePopMenu menu = new PopMenu(activity);
		menu.addItem(new PopMenuItem(activity, R.drawable.ic_action_monitor_pressed, R.string.monitor));
		menu.addItem(new PopMenuItem(activity, R.drawable.ic_action_playback_pressed, R.string.playback));
		menu.addItem(new PopMenuItem(activity, R.drawable.ic_action_modify_pressed, R.string.modify));
		menu.setOnItemClickListener(position -> picked.add(position));
		menu.show(anchor);

		// The popup is read from the application shadow, which records the latest popup window
		// shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup rows = (ViewGroup) popup.getContentView();
		// Row 1 shows the second item's text, so rows follow the order of addItem.
		assertEquals(activity.getString(R.string.playback),
				((TextView) rows.getChildAt(1).findViewById(R.id.widget_pop_menu_text)).getText().toString());

		rows.getChildAt(2).performClick();
		// Tapping row 2 reports position 2 and closes the popup.
		assertEquals("[2]", picked.toString());
		assertFalse(popup.isShowing());
	}
}
