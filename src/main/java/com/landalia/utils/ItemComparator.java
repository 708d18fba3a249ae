package com.landalia.utils;

import java.util.Comparator;

/**
 * Orders country list items by their group letter ("#" before A), then by name ignoring case.
 */
public final class ItemComparator implements Comparator<String> {
	@Override
	public int compare(final String a, final String b) {
		int byGroup = GroupedData.getGroupTitle(a).compareTo(GroupedData.getGroupTitle(b));
		if (byGroup != 0) {
			return byGroup;
		}
		return name(a).compareToIgnoreCase(name(b));
	}

	private static String name(final String item) {
		int colon = item.indexOf(':');
		return colon < 0 ? item : item.substring(0, colon);
	}
}
