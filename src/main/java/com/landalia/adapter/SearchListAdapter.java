/*
 * Feeds an expandable list from strings of the form "name:count". The constructor loads every
 * string into a GroupedData, then sorts the groups and the entries inside each group with one
 * ItemComparator; the adapter later reads groups and children from that structure. Group headers
 * take their title from GroupedData.getGroupTitle applied to the group's first entry. Child rows
 * show the two fields split at the colon, and a click on a child hands those fields to
 * CountryChooseClickListener.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.utils.GroupedData;
import com.landalia.utils.ItemComparator;

import java.util.Collections;

/**
 * 国家搜索列表adapter
 */
public final class SearchListAdapter extends BaseExpandableListAdapter {

	private String[] items;
	Context context;
	private LayoutInflater inflater;
	/**
	 * Filled only by sortGroups during construction; nothing here clears it.
	 */
	private GroupedData groups = new GroupedData();
	private ItemComparator comparator = new ItemComparator();

	public SearchListAdapter(Context context, String[] items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		sortGroups();
	}

	/**
	 * Groups are ordered first and then each group's contents, both with the same comparator.
	 */
	private void sortGroups() {
		for (String item : this.items) {
			this.groups.getGroupList().add(item);
		}
		this.groups.getGroupList().sortGroups(this.comparator);
		int groupCount = this.groups.getGroupList().getGroupCount();
		for (int i = 0; i < groupCount; i++)
			Collections.sort(this.groups.getGroupList().getGroup(i), this.comparator);
	}

	public GroupedData getGroups() {
		return this.groups;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return this.groups.getGroupList().getChild(groupPosition, childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = this.inflater.inflate(R.layout.list_searchlist_item, null);
		}
		// 描述
		TextView name = row.findViewById(R.id.name);
		TextView county_count = row.findViewById(R.id.county_count);
		String chooseCountryInfo = (String) this.groups.getGroupList().getChild(groupPosition, childPosition);

		// Each entry needs at least one colon, or strs[1] throws ArrayIndexOutOfBoundsException;
		// "abc:12" gives the name "abc" and the count "12".
		final String[] strs = chooseCountryInfo.split(":");
		name.setText(strs[0]);
		county_count.setText(strs[1]);

		// The whole split array is passed on, so the listener broadcasts every field, including
		// any that come after a second colon.
		row.setOnClickListener(new CountryChooseClickListener(this, strs));

		return row;
	}

	public int getChildrenCount(int groupPosition) {
		return this.groups.getGroupList().getGroup(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return this.groups.getGroupList().getGroup(groupPosition);
	}

	public int getGroupCount() {
		return this.groups.getGroupList().getGroupCount();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// 设置item图层
			row = this.inflater.inflate(R.layout.title_search_list, null);
			row.setClickable(true);
		}
		// 名称
		TextView name = row.findViewById(R.id.name);
		// Reading child 0 requires every group to hold at least one entry.
		name.setText(GroupedData.getGroupTitle((String) this.groups.getGroupList().getChild(groupPosition, 0)));

		return row;
	}

	/**
	 * Group and child ids are plain positions.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
