package com.landalia.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Items of the country list ("name:code") grouped under the first letter of the name; names that
 * do not start with a letter A-Z form the group "#".
 */
public final class GroupedData {
	private final GroupList groupList = new GroupList();

	public GroupList getGroupList() {
		return groupList;
	}

	/**
	 * The group letter of an item: its first letter in upper case, or "#".
	 */
	public static String getGroupTitle(final String item) {
		if (item == null || item.length() == 0) {
			return "#";
		}
		char first = Character.toUpperCase(item.charAt(0));
		if (first >= 'A' && first <= 'Z') {
			return String.valueOf(first);
		}
		return "#";
	}

	/**
	 * The groups in their current order; each group holds the items of one letter.
	 */
	public static final class GroupList {
		private final List<List<String>> groups = new ArrayList<List<String>>();

		/**
		 * Puts the item into the group of its letter, opening that group if it is new.
		 */
		public void add(final String item) {
			String title = getGroupTitle(item);
			for (List<String> group : groups) {
				if (getGroupTitle(group.get(0)).equals(title)) {
					group.add(item);
					return;
				}
			}
			List<String> group = new ArrayList<String>();
			group.add(item);
			groups.add(group);
		}

		/**
		 * Orders the groups by comparing their first items.
		 */
		public void sortGroups(final Comparator<String> comparator) {
			Collections.sort(groups, new Comparator<List<String>>() {
				@Override
				public int compare(final List<String> a, final List<String> b) {
					return comparator.compare(a.get(0), b.get(0));
				}
			});
		}

		public int getGroupCount() {
			return groups.size();
		}

		public List<String> getGroup(final int index) {
			return groups.get(index);
		}

		public String getChild(final int group, final int child) {
			return groups.get(group).get(child);
		}
	}
}
