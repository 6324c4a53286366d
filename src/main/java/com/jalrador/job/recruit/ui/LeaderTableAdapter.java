/*
 * Backs a grid of people cells built from a list of maps. Each map's "text" value becomes a cell
 * label and its "image" value the cell picture. The label array mHeaderName drives the adapter:
 * getCount, getItem and getView all read it, and it is rebuilt in the constructors, in
 * setCheck(true) and in notifyDataSetChanged. Unless check mode is on, an add cell "+" is appended
 * after the real entries, and also a remove cell "-" when not in add-only mode. getView draws
 * those two labels as control buttons instead of people. setDeleteState and setOnlyAddButtonState
 * only store flags, so a notifyDataSetChanged must follow for the grid to reflect them.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;

import java.util.HashMap;
import java.util.List;

public class LeaderTableAdapter extends BaseAdapter {
	private final String STR_TEXT_KEY = "text";

	/**
	 * Source entries; the adapter stores this reference, so changes made to the list appear only
	 * after notifyDataSetChanged rebuilds the labels.
	 */
	private List<HashMap<String, Object>> mList;
	private Activity mActivity;
	private boolean isDeleteState = false;
	/**
	 * One label per grid cell: the list's texts in order, optionally followed by "+" and "-". It
	 * is null when built from an empty list in check mode.
	 */
	private String[] mHeaderName;
	/**
	 * When true, the labels are the bare entry texts with no add or remove cells.
	 */
	private boolean isCheck = false;
	private final String STR_HEADER_ADD = "+";
	private final String STR_HEADER_DEL = "-";
	private boolean isOnlyAddButton = false;
	private final String STR_IMAGE_KEY = "image";

	/**
	 * Rebuilds the labels before the grid requeries. With check mode off, "+" is appended, and "-"
	 * after it unless add-only mode is set; for example, texts A,B give A,B,+,- or A,B,+.
	 */
	public void notifyDataSetChanged() {
		if (isCheck) {
			mHeaderName = getHeadName(mList);
		} else {
			if (isOnlyAddButton) {
				mHeaderName = supplementaryHeaderName(getHeadName(mList), isOnlyAddButton);
			} else {
				mHeaderName = supplementaryHeaderName(getHeadName(mList), isOnlyAddButton);
			}
		}
		super.notifyDataSetChanged();
	}

	public LeaderTableAdapter(Activity activity, List<HashMap<String, Object>> list) {
		this.mActivity = activity;
		this.mList = list;
		isOnlyAddButton = false;
		// Labels are built at once so getCount is correct before the first notifyDataSetChanged.
		mHeaderName = supplementaryHeaderName(getHeadName(mList), isOnlyAddButton);
	}

	public LeaderTableAdapter(Activity activity, List<HashMap<String, Object>> list, boolean isOnlyAddButton) {
		this.mActivity = activity;
		this.mList = list;
		this.isOnlyAddButton = isOnlyAddButton;
		mHeaderName = supplementaryHeaderName(getHeadName(mList), isOnlyAddButton);
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Turning check mode on drops the control cells immediately; turning it off leaves the current
	 * labels until the next notifyDataSetChanged.
	 */
	public void setCheck(boolean check) {
		isCheck = check;
		if (check) {
			mHeaderName = getHeadName(mList);
		}
	}

	public boolean getDeleteState() {
		return isDeleteState;
	}

	/**
	 * Read on each getView to show or hide the delete badge on people cells, so it takes effect on
	 * the next redraw.
	 */
	public void setDeleteState(boolean deleteState) {
		this.isDeleteState = deleteState;
	}

	public void setOnlyAddButtonState(boolean isOnlyAddButton) {
		this.isOnlyAddButton = isOnlyAddButton;
	}

	public boolean getOnlyAddButtonState() {
		return isOnlyAddButton;
	}

	/**
	 * Cached child views of one grid cell, stored as the cell's tag so recycled views skip the
	 * findViewById lookups.
	 */
	class TouxiangViewHolder {
		ImageView mImage;
		TextView mTextView;
		ImageView mImageDel;
	}

	@Override
	public int getCount() {
		// An empty list in check mode leaves mHeaderName null, which gives zero cells.
		return mHeaderName == null ? 0 : mHeaderName.length;
	}

	@Override
	public Object getItem(int position) {
		return mHeaderName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TouxiangViewHolder mTouxiangViewHolder = null;
		if (convertView == null) {
			mTouxiangViewHolder = new TouxiangViewHolder();
			// Inflated with no parent, so the layout root's layout attributes are not resolved
			// against the grid.
			convertView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.gridview_layout, null);
			mTouxiangViewHolder.mImage = (ImageView) convertView.findViewById(R.id.manager_photo);
			mTouxiangViewHolder.mTextView = (TextView) convertView.findViewById(R.id.manager_name);
			mTouxiangViewHolder.mImageDel = (ImageView) convertView.findViewById(R.id.manager_delete);
			// The badge image is set once per created view; only its visibility changes per
			// position.
			mTouxiangViewHolder.mImageDel.setBackgroundResource(R.drawable.delete);
			convertView.setTag(mTouxiangViewHolder);
		} else {
			mTouxiangViewHolder = (TouxiangViewHolder) convertView.getTag();
		}
		if (mHeaderName != null) {
			// Control labels are matched by text, so an entry whose text is exactly "+" or "-" is
			// drawn as that button.
			if (mHeaderName[position].equals(STR_HEADER_ADD)) {
				mTouxiangViewHolder.mImage.setBackgroundResource(R.drawable.add_add);
				mTouxiangViewHolder.mTextView.setVisibility(View.INVISIBLE);
				mTouxiangViewHolder.mImageDel.setVisibility(View.INVISIBLE);

			} else if (mHeaderName[position].equals(STR_HEADER_DEL)) {
				mTouxiangViewHolder.mImage.setBackgroundResource(R.drawable.delete_remove);
				mTouxiangViewHolder.mTextView.setVisibility(View.INVISIBLE);
				mTouxiangViewHolder.mImageDel.setVisibility(View.INVISIBLE);

			} else {
				mTouxiangViewHolder.mTextView.setVisibility(View.VISIBLE);
				// Real entries sit at the same index in mList and mHeaderName because control
				// labels only follow the entries. The "image" value must be a Drawable or null, or
				// the cast fails.
				mTouxiangViewHolder.mImage.setBackgroundDrawable((Drawable) mList.get(position).get(
						STR_IMAGE_KEY));
				mTouxiangViewHolder.mTextView.setText(mHeaderName[position]);
				if (isDeleteState == true) {
					mTouxiangViewHolder.mImageDel.setVisibility(View.VISIBLE);
				} else {
					mTouxiangViewHolder.mImageDel.setVisibility(View.INVISIBLE);
				}
			}

		}
		return convertView;
	}

	/**
	 * Returns null for an empty list. Otherwise it returns one label per entry, with a missing
	 * "text" value shown as an empty string and any other value converted through toString.
	 */
	private String[] getHeadName(List<HashMap<String, Object>> list) {
		if (list.size() == 0) {
			return null;
		} else {
			String[] headName = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).get(STR_TEXT_KEY) == null)
					headName[i] = "";
				else
					headName[i] = list.get(i).get(STR_TEXT_KEY).toString();

			}
			return headName;
		}
	}

	/**
	 * Leaves the labels unchanged when they already end with "+","-"; otherwise it copies them
	 * into a longer array and appends the control labels. A null input, meaning an empty list,
	 * yields just "+" whatever the mode.
	 */
	private String[] supplementaryHeaderName(String[] oldHeaderName, boolean isOnlyAddButton) {

		String[] newHeaderName;

		if (oldHeaderName != null) {
			if (!oldHeaderName[oldHeaderName.length - 1].equals(STR_HEADER_DEL) || !oldHeaderName[oldHeaderName.length
					- 2].equals(STR_HEADER_ADD)) {
				if (isOnlyAddButton) {
					newHeaderName = new String[oldHeaderName.length + 1];
					for (int i = 0; i < oldHeaderName.length; i++) {
						newHeaderName[i] = oldHeaderName[i];
					}
					newHeaderName[newHeaderName.length - 1] = STR_HEADER_ADD;
				} else {
					newHeaderName = new String[oldHeaderName.length + 2];
					for (int i = 0; i < oldHeaderName.length; i++) {
						newHeaderName[i] = oldHeaderName[i];
					}
					newHeaderName[newHeaderName.length - 1] = STR_HEADER_DEL;
					newHeaderName[newHeaderName.length - 2] = STR_HEADER_ADD;
				}

			} else {
				newHeaderName = oldHeaderName;
			}
		} else {
			newHeaderName = new String[1];
			newHeaderName[0] = STR_HEADER_ADD;
		}

		return newHeaderName;

	}

}
