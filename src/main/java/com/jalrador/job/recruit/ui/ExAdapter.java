/*
 * An expandable-list adapter whose group and child rows are ready-made View objects held in
 * TreeNode entries, instead of views inflated from layouts. getGroupView and getChildView return
 * those stored objects and ignore convertView. Ids are simply positions, which are reported as
 * stable.
 */
package com.jalrador.job.recruit.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

class ExAdapter extends BaseExpandableListAdapter {
	/**
	 * One group: parent is its header view and childs holds its child views, in display order.
	 */
	public static class TreeNode {
		Object parent;
		List<Object> childs = new ArrayList<Object>();
	}

	@SuppressWarnings("unused")
	public ExAdapter(Context context, int resource) {
		parentContext = context;
	}

	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		// Stores the caller's list itself, so a later RemoveAll also clears the list the caller
		// passed in.
		treeNodes = nodes;
	}

	public void RemoveAll() {
		treeNodes.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each child must be a View, or the cast fails. The same object is returned every time,
		// with the shared layout params applied when they have been set.
		View v = (View) getChild(groupPosition, childPosition);
		if (params != null) {
			v.setLayoutParams(params);
		}
		return v;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		return (View) getGroup(groupPosition);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void setLayoutParams(ViewGroup.LayoutParams params) {
		this.params = params;
	}

	private ViewGroup.LayoutParams params;
	List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	Context parentContext;
}
