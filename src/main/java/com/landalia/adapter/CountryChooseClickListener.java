/*
 * On a click, broadcasts the chosen entry's fields, split at the colon, under the
 * ACTION_COUNTRY_CHOOSE action under the extra "info", then finishes the hosting activity.
 */
package com.landalia.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activity.SearchListActivity;

final class CountryChooseClickListener implements View.OnClickListener {

	final SearchListAdapter adapter;
	private final String[] info;

	CountryChooseClickListener(SearchListAdapter adapter, String[] info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		Intent it = new Intent("com.landalia.ACTION_COUNTRY_CHOOSE");
		it.putExtra("info", this.info);
		// The broadcast goes out before the cast that follows, so it is sent even when the context
		// is not a SearchListActivity and that cast then throws ClassCastException.
		this.adapter.context.sendBroadcast(it);

		((SearchListActivity) this.adapter.context).finish();
	}

}
