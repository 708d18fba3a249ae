/*
 * Lights the dot of the selected about page and records its index in the activity.
 */
package com.landalia.activity;

import android.support.v4.view.ViewPager;

import com.landalia.R;

/**
 * Keeps AboutActivity's three indicators on the page shown: the current page's is lit.
 */
final class AboutPageChangeListener implements ViewPager.OnPageChangeListener {
	final AboutActivity activity;

	AboutPageChangeListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(final int position) {
		// Only 0, 1 and 2 light a dot; any other position turns all three off. The scroll
		// callbacks below do nothing.
		activity.currentPage = position;
		activity.imageOne.setImageResource(position == 0 ? R.drawable.about_point_on : R.drawable.about_point_off);
		activity.imageTwo.setImageResource(position == 1 ? R.drawable.about_point_on : R.drawable.about_point_off);
		activity.imageThree.setImageResource(position == 2 ? R.drawable.about_point_on : R.drawable.about_point_off);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}
}
