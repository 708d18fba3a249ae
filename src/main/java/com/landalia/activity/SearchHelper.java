/*
 * Pairs the country adapter with a GroupIndexer over the same adapter, so letter lookups see
 * exactly the groups the list shows.
 */
package com.landalia.activity;

import com.landalia.adapter.SearchListAdapter;
import com.landalia.utils.GroupedData;

/**
 * Holds the country list's adapter with the letter index over its groups, which SearchPromptPopup
 * reads to jump to a letter.
 */
final class SearchHelper {
	private final IndexedAdapter adapter;

	SearchHelper(final SearchListAdapter listAdapter) {
		// Built once here; getAdapter returns this same object on every call.
		this.adapter = new IndexedAdapter(listAdapter);
	}

	final IndexedAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The list adapter and its index.
	 */
	static final class IndexedAdapter {
		private final SearchListAdapter listAdapter;
		private final GroupIndexer indexer;

		IndexedAdapter(final SearchListAdapter listAdapter) {
			this.listAdapter = listAdapter;
			this.indexer = new GroupIndexer(listAdapter);
		}

		final SearchListAdapter getListAdapter() {
			return listAdapter;
		}

		final GroupIndexer getIndexer() {
			return indexer;
		}
	}

	/**
	 * Finds the group whose title (the initial letter of its countries) is a given letter.
	 */
	static final class GroupIndexer {
		private final SearchListAdapter listAdapter;

		GroupIndexer(final SearchListAdapter listAdapter) {
			this.listAdapter = listAdapter;
		}

		/**
		 * Returns the group's position, or -1 when no country starts with the letter.
		 */
		final int getGroupIndex(final String letter) {
			// Scans the groups in order and takes the title of each group's first country; the
			// first exact match wins. For example, if group 2's first country gives "C",
			// getGroupIndex("C") returns 2. Every group needs at least one child for getChild(i,
			// 0).
			int count = listAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				if (GroupedData.getGroupTitle((String) listAdapter.getChild(i, 0)).equals(letter)) {
					return i;
				}
			}
			return -1;
		}
	}
}
