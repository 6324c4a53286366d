/*
 * Adapter for UIExpandableListView that reports no groups or children and supplies the
 * pinned-header state. That state is worked out from the child position and whether the list has
 * the group expanded. A per-group click status is kept in a SparseIntArray.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements UIExpandableListView.PinnedHeaderAdapter {
    /**
     * Maps a group position to its last click status; groups never set read as 0.
     */
    private SparseIntArray sparseArray = new SparseIntArray();
    private UIExpandableListView listView;
    private Context context;

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    public ExpandableListAdapter(UIExpandableListView listView, Context context) {
        this.listView = listView;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // With zero groups and children, the list never asks the view methods below, which return
        // null, for a row.
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 悬浮头部状态：2 被推上，0 隐藏，1 显示
     */
    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Checked first: with getChildrenCount returning 0 here, the last index is -1, so
        // childPosition -1 returns 2 before the collapsed-group check is reached.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            // A group row (-1) of a collapsed group hides the pinned header.
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configurePinnedHeader(View headerView, int groupPosition,
                                      int childPosition, int alpha) {

    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        // SparseIntArray.append acts like put when the key isn't larger than every stored key, so
        // a repeated group position overwrites its old status.
        sparseArray.append(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (sparseArray.indexOfKey(groupPosition) != -1) {
            return sparseArray.get(groupPosition);
        } else {
            return 0;
        }
    }
}
