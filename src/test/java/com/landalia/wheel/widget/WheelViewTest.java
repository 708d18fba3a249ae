/*
 * Tests WheelView with a NumberWheelAdapter. Robolectric touch events drag the wheel, and idling
 * the main looper lets the scroll settle. A listener records activation, changes and deactivation
 * in order, so each test can compare the whole sequence as one string. setCurrentItem clamps to
 * the adapter's range, or wraps when the wheel is cyclic.
 */
package com.landalia.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.landalia.adapter.NumberWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The number wheel: its current item stays among its adapter's items, a cyclic wheel wraps, and
 * a drag tells the listeners when the scroll starts and when it has settled.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private WheelView wheel;
	private int itemHeight;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication());
		// Unspecified specs let the wheel choose its own size, and the layout then uses that
		// measured size.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
		// The tests take one item's height as a fifth of the measured height and scale every drag
		// by it.
		itemHeight = wheel.getMeasuredHeight() / 5;
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onWheelActivated() {
				events.add("activated");
			}

			@Override
			public void onWheelDeactivated() {
				// The current item is recorded at deactivation to show where the wheel settled.
				events.add("deactivated at " + wheel.getCurrentItem());
			}

			@Override
			public void onChanged(final WheelView w, final int oldValue, final int newValue) {
				events.add(oldValue + "->" + newValue);
			}
		});
	}

	/** Drags the wheel slowly (no fling) by dy pixels and lets it settle. */
	private void drag(final float dy) {
		// The move comes 1000 ms after the down, and the up comes 1000 ms after the move with no
		// further travel, so the release speed stays too low to fling.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	@Test
	public void currentItemStaysWithinTheAdapterRange() {
		wheel.setViewAdapter(new NumberWheelAdapter(wheel.getContext(), 1, 90));
		// The adapter spans 1 to 90, which gives indices 0 to 89. 120 clamps to 89, and -4 clamps
		// to 0.
		wheel.setCurrentItem(120);
		assertEquals(89, wheel.getCurrentItem());
		wheel.setCurrentItem(-4);
		assertEquals(0, wheel.getCurrentItem());

		// Dragged down past its first item, a non-cyclic wheel stays on it.
		drag(itemHeight * 3);
		// Two seconds of looper time let the settling scroll finish before the item is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, wheel.getCurrentItem());

		// Fewer items pull the current item back onto the last one.
		wheel.setCurrentItem(30);
		// The current item is 30, but the new adapter has only 28 items, so it is clamped to index
		// 27.
		wheel.setViewAdapter(new NumberWheelAdapter(wheel.getContext(), 1, 28));
		assertEquals(27, wheel.getCurrentItem());
	}

	@Test
	public void cyclicWheelWrapsAroundBothEnds() {
		wheel.setViewAdapter(new NumberWheelAdapter(wheel.getContext(), 1, 12));
		wheel.enableCyclic();
		// With 12 items, 12 wraps to 0 and -1 wraps to 11.
		wheel.setCurrentItem(12);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCurrentItem(-1);
		assertEquals(11, wheel.getCurrentItem());

		// Dragged up by two items from the last one, the wheel passes the first: 11, 0, 1.
		drag(-itemHeight * 2);
		// Dragging up two items from 11 steps to 0 and then to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, wheel.getCurrentItem());
	}

	@Test
	public void dragTellsListenersOfStartChangeAndSettledEnd() {
		// Sixty items, indices 0 to 59, with the wheel starting at 10.
		wheel.setViewAdapter(new NumberWheelAdapter(wheel.getContext(), 0, 59));
		wheel.setCurrentItem(10);
		events.clear();

		// A drag of 1.4 items takes one item; the rest is scrolled back before the end is told.
		drag(-itemHeight * 1.4f);
		// During the drag only the whole item has been taken. The end is not told until the 0.4
		// remainder has scrolled back.
		assertEquals("[activated, 10->11]", events.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[activated, 10->11, deactivated at 11]", events.toString());
		// Once settled, no partial offset is left.
		assertEquals(0, wheel.scrollingOffset);
	}
}
