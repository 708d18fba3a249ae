/*
 * Builds the list from the country_codes array and keeps it inside a SearchHelper for letter
 * lookups. SortBar letter changes go to SearchPromptPopup. getCountryName reads the same array as
 * entries split at ":", with the name before the colon and the code after it.
 */
package com.landalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.landalia.R;
import com.landalia.adapter.SearchListAdapter;
import com.landalia.widget.SortBar;

/**
 * Lists the countries with their dialing codes, grouped by initial letter. Tapping a country
 * broadcasts ACTION_COUNTRY_CHOOSE to the screen that opened the list and closes it; the letter bar
 * jumps to a letter's group.
 */
public class SearchListActivity extends BaseActivity implements View.OnClickListener {
	ExpandableListView listView;
	/**
	 * Package-visible, and set before the letter listener is made.
	 */
	SearchHelper searchHelper;
	private SortBar sortBar;
	private ImageView backButton;

	@Override
	public final int getPageId() {
		return 33;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		listView = findViewById(R.id.country_list);
		sortBar = findViewById(R.id.sort_bar);
		backButton = findViewById(R.id.back_btn);

		searchHelper = new SearchHelper(new SearchListAdapter(this,
				getResources().getStringArray(R.array.country_codes)));
		// The adapter is read back from the helper, so the list and the index share one instance.
		SearchListAdapter adapter = searchHelper.getAdapter().getListAdapter();
		listView.setAdapter(adapter);
		// Every group stays open; its title row takes the taps, so it cannot be collapsed.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		sortBar.setOnLetterChangedListener(new SearchPromptPopup(this));
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		}
	}

	/**
	 * Gives the country of a dialing code from the country list, the first one listed where
	 * countries share a code, or "" for an unknown code.
	 */
	public static String getCountryName(final Context context, final int code) {
		// The code is compared as its decimal text: 86 becomes "86" and matches an entry whose
		// part after the first ":" is exactly "86". Every entry must contain a ":", or parts[1]
		// throws.
		String wanted = String.valueOf(code);
		for (String item : context.getResources().getStringArray(R.array.country_codes)) {
			String[] parts = item.split(":");
			if (parts[1].equals(wanted)) {
				return parts[0];
			}
		}
		return "";
	}
}
