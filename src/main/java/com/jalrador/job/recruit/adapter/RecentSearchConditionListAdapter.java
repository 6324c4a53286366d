/*
 * Lists recent search conditions as single-text rows built on SlideScrollListBaseAdapter, backed
 * by a String array. getView gets the string through getItem and returns null for a null entry.
 * Otherwise it reuses a recycled row's holder, or inflates a new row, stores its holder and
 * registers it with linkSlideTouchListener. A null array gives zero rows.
 */
package com.jalrador.job.recruit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.adapter.SlideScrollListBaseAdapter;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.util.RCaaaLog;

public class RecentSearchConditionListAdapter extends
		SlideScrollListBaseAdapter {
	private static String TAG = "RecentSearchConditionListAdapter";
	private final Activity mContext;
	private String[] mResult;

	public RecentSearchConditionListAdapter(Activity context,
			ListView listview, String[] result) {
		super(context, listview);
		mContext = context;
		mResult = result;
	}

	@Override
	public int getCount() {
		int count = 0;
		RCaaaLog.d(TAG, "==getCount==count:" + count);
		if (mResult != null) {
			count = mResult.length;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		RCaaaLog.d(TAG, "==getItem==position:" + position);
		return mResult == null ? null : mResult[position];
	}

	@Override
	public long getItemId(int position) {
		RCaaaLog.d(TAG, "==getItemId==position:" + position);
		return mResult == null ? 0 : position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RCaaaLog.d(TAG, "==getView==position:" + position);
		String result = (String) getItem(position);
		// Both a null array and a null element end up here and produce a null view.
		if (result == null) {
			return null;
		}

		View rowView = null;
		ViewHolder holder = null;
		// Only new rows get linkSlideTouchListener, so it is attached once per row view even as
		// rows are recycled.
		if (convertView != null) {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		} else {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_recentsearchcondition, parent, false);
			holder = new ViewHolder();
			holder.condition_text = (TextView) rowView
					.findViewById(R.id.condition_text);
			holder.all_hsview = (HorizontalScrollView) rowView
					.findViewById(R.id.all_hsview);
			rowView.setTag(holder);

			linkSlideTouchListener(rowView);
		}

		// posid is updated on every bind so that a recycled holder reflects the position it now
		// shows.
		holder.posid = position;
		holder.condition_text.setText(result);

		return rowView;
	}

	/**
	 * Adds the condition text view to the all_hsview and posid fields inherited from
	 * SlideListViewHolderBase.
	 */
	static class ViewHolder extends SlideListViewHolderBase {
		TextView condition_text;
	}

}
