/*
 * Adapter that lists interview-record lines, one string per row, reusing inflated rows through a
 * ViewHolder kept in each view's tag.
 */
package com.jalrador.job.findjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

import java.util.List;

/**
 * 面试记录
 * 
 */
public class InterRecordItemAdapter extends BaseAdapter {
	private static String TAG = "InterRecordItemAdapter";
	private final Context mContext;
	private List<String> mRecordArray;

	public InterRecordItemAdapter(Context context, List<String> recordarray) {
		this.mContext = context;
		this.mRecordArray = recordarray;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mRecordArray == null ? 0 : mRecordArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecordArray == null ? null : mRecordArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift when records are inserted or removed.
		return mRecordArray == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RCaaaLog.d(TAG, "==getView==");
		ViewHolder holder;
		// Only a new row is inflated and has its text view and icon looked up; recycled rows take
		// the holder from their tag.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.interrecord_item, parent, false);
			holder = new ViewHolder();
			holder.recorditem = (TextView) convertView
					.findViewById(R.id.record_text);
			holder.stateicon = (ImageView) convertView
					.findViewById(R.id.state_icon);
			convertView.setTag(holder);
		}
		// The text is rewritten on every bind, so recycled rows never show a previous record.
		holder.recorditem.setText(mRecordArray.get(position));
		return convertView;

	}

	static class ViewHolder {

		TextView recorditem;
		ImageView stateicon;

	}
}
