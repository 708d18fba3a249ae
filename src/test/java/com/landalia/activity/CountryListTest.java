/*
 * Runs the country picker, SearchListActivity, alone and when launched from RegisterActivity. It
 * checks how the adapter groups the country_codes entries and how the letter bar and a tapped row
 * behave. Each entry is a name:code string, and the tests split it on the colon. The register test
 * follows a chosen country back into RegisterActivity and on to its next step.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapter.SearchListAdapter;
import com.landalia.utils.GroupedData;
import com.landalia.widget.SortBar;
import com.p2p.core.network.P2PApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/**
 * The country list: grouped by initial letter, the letter bar's jump, and a chosen country going
 * back to the register screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryListTest {
	/**
	 * Through its shadow, gives access to the popup the letter bar opens.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Resets P2PApi's static state before each test.
		P2PApi.reset();
		// AsyncTasks run inline on the calling thread, so background work a screen starts is done
		// when the triggering call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Finds a group by the title taken from its first child, or returns -1 when no group has that
	 * letter. Group positions depend on the data, so they are looked up rather than fixed.
	 */
	private static int groupOf(final SearchListAdapter adapter, final String letter) {
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (GroupedData.getGroupTitle((String) adapter.getChild(g, 0)).equals(letter)) {
				return g;
			}
		}
		return -1;
	}

	private static void touch(final SortBar bar, final int action, final String letter) {
		// SortBar's letters: "?", "#", then A to Z, in equal slots down its height.
		int slot = letter.charAt(0) - 'A' + 2;
		// Aims at the middle of one of 28 equal slots. On a 560-pixel bar, slot 22 gives y = 22.5
		// * 560 / 28 = 450.
		float y = (slot + 0.5f) * bar.getHeight() / 28;
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, y, 0);
		bar.dispatchTouchEvent(event);
		// The event is recycled after dispatch. The idle then runs the list and popup updates the
		// bar posted.
		event.recycle();
		idle();
	}

	@Test
	public void chosenCountryGoesBackToRegisterWhichThenSkipsTheSmsCode() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.country).performClick();
		Intent toList = shadowOf(register).getNextStartedActivity();
		assertEquals(SearchListActivity.class.getName(), toList.getComponent().getClassName());

		SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class, toList).setup().get();
		// The adapter is reached through the search helper, which holds the grouped data.
		SearchListAdapter adapter = list.searchHelper.getAdapter().getListAdapter();

		// The letter bar jumps to the letter's group and shows the letter meanwhile.
		int u = groupOf(adapter, "U");
		touch((SortBar) list.findViewById(R.id.sort_bar), MotionEvent.ACTION_DOWN, "U");
		PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
		assertTrue(prompt.isShowing());
		assertEquals("U", ((TextView) prompt.getContentView().findViewById(R.id.content)).getText().toString());
		// The first visible row must be U's header, with its packed group position converted to
		// the list's flat position.
		assertEquals(list.listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(u)),
				list.listView.getFirstVisiblePosition());
		touch((SortBar) list.findViewById(R.id.sort_bar), MotionEvent.ACTION_UP, "U");
		// Lifting the finger hides the letter popup.
		assertFalse(prompt.isShowing());

		// The child is looked up by its raw entry, so the row is built from the same string the
		// adapter holds.
		int child = ((List<?>) adapter.getGroup(u)).indexOf("United Kingdom:44");
		View row = adapter.getChildView(u, child, false, null, list.listView);
		assertEquals("44", ((TextView) row.findViewById(R.id.county_count)).getText().toString());
		row.performClick();
		idle();
		assertTrue(list.isFinishing());
		// The register screen shows the chosen name, and the code with a plus sign in front.
		assertEquals("United Kingdom", register.countryNameView.getText().toString());
		assertEquals("+44", register.countryCodeView.getText().toString());

		((TextView) register.findViewById(R.id.account_name)).setText("7700900123");
		// With this country chosen, next leads straight to RegisterActivity2 and passes the bare
		// code under count, with no SMS-code step in between.
		register.findViewById(R.id.next).performClick();
		idle();
		Intent toPasswords = shadowOf(register).getNextStartedActivity();
		assertEquals(RegisterActivity2.class.getName(), toPasswords.getComponent().getClassName());
		assertEquals("44", toPasswords.getStringExtra("count"));
	}

	@Test
	public void countriesAreGroupedByInitialInLetterOrderAndNamedByCode() {
		SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class).setup().get();
		SearchListAdapter adapter = list.searchHelper.getAdapter().getListAdapter();
		String[] countries = list.getResources().getStringArray(R.array.country_codes);

		// Titles must rise strictly, each header shows its title, and names in a group start with
		// the title and rise ignoring case. The children counted must add up to every
		// country_codes entry.
		int total = 0;
		// Starting from empty strings lets the first comparison pass for any non-empty title or
		// name.
		String lastTitle = "";
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			String title = GroupedData.getGroupTitle((String) adapter.getChild(g, 0));
			assertTrue(title.compareTo(lastTitle) > 0);
			View header = adapter.getGroupView(g, true, null, list.listView);
			assertEquals(title, ((TextView) header.findViewById(R.id.name)).getText().toString());
			String lastName = "";
			for (int c = 0; c < adapter.getChildrenCount(g); c++, total++) {
				String name = ((String) adapter.getChild(g, c)).split(":")[0];
				assertTrue(name.startsWith(title));
				assertTrue(name.compareToIgnoreCase(lastName) > 0);
				lastName = name;
			}
			lastTitle = title;
		}
		assertEquals(countries.length, total);

		// getCountryName maps a numeric code to a name and gives an empty string when no entry has
		// that code.
		assertEquals("China", SearchListActivity.getCountryName(list, 86));
		assertEquals("United Kingdom", SearchListActivity.getCountryName(list, 44));
		// Shared codes give the first country listed.
		assertEquals("United States", SearchListActivity.getCountryName(list, 1));
		assertEquals("", SearchListActivity.getCountryName(list, 9999));
	}
}
