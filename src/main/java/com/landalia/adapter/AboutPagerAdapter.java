/*
 * Feeds a ViewPager from a fixed list of views. Each page is the list's view at that position,
 * added to the container when the pager asks for it and removed when the pager lets it go.
 */
package com.landalia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the about screen: one given view per page, in the order of the list.
 */
public final class AboutPagerAdapter extends PagerAdapter {
	private final List<View> pages;

	public AboutPagerAdapter(final List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}
}
