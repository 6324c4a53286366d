/*
 * Backs an expandable list in which each group name keys its own list of child rows in the shared
 * map. A position resolves as groups.get(groupPosition), then that group's list, so both
 * collections must stay in step: every group shown needs an entry in the map before it is
 * expanded. Rows are built from recycled views when the list offers one.
 */
package com.jalrador.job.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups (by name) with their child rows for the multi-select lists. Each child is a map with
 * "id", "name", "value" (a count shown beside the name) and "image" (the drawable of the mark).
 * The adapter keeps the caller's list and map, so refilling them in place and calling
 * notifyDataSetChanged shows the new data.
 */
public class MultiSelectAdapter extends BaseExpandableListAdapter {
	private final Context mContext;
	private final List<String> groups;
	private final Map<String, List<HashMap<String, Object>>> children;

	public MultiSelectAdapter(Context context, List<String> groups,
			Map<String, List<HashMap<String, Object>>> children) {
		this.mContext = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws if the group has no list in the map; only getChildrenCount guards that case.
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is rebound in full below, so every field must be set on each call or
			// old values would show through.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_multi_selected_listitem, parent, false);
		}
		HashMap<String, Object> item = children.get(groups.get(groupPosition)).get(childPosition);
		((TextView) convertView.findViewById(R.id.multi_select_Item_text)).setText((String) item.get("name"));
		Object value = item.get("value");
		((TextView) convertView.findViewById(R.id.multi_select_Item_number)).setText(value == null ? "" : value.toString());
		Object image = item.get("image");
		((ImageView) convertView.findViewById(R.id.multi_select_Item_selected))
				.setImageResource(image == null ? android.R.color.transparent : (Integer) image);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<HashMap<String, Object>> list = children.get(groups.get(groupPosition));
		// A group with no map entry counts as empty, so it can be listed before its children are
		// loaded.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_multi_selected_group_listitem, parent,
					false);
		}
		((TextView) convertView.findViewById(R.id.multi_select_Group_Item_text)).setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
