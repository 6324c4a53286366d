/*
 * Adapter that shows an array of city names as one-line list rows, reusing row views through a
 * ViewHolder kept in each view's tag.
 */
package com.jalrador.job.findjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

/**
 * 城市选择列表Adapter
 * 
 */
public class CitySelectAdapter extends BaseAdapter {
	private static String TAG = "CitySelectAdapter";
	private final Context mContext;
	private String[] mCityArray;
	private int	mSelectedPosition = 0;

	public CitySelectAdapter(Context context, String[] cityarray) {
		this.mContext = context;
		this.mCityArray = cityarray;
	}

	@Override
	public int getCount() {
		// A null array yields zero rows, so getView is never asked to read from it.
		return mCityArray == null ? 0 : mCityArray.length;
	}

	@Override
	public Object getItem(int position) {
		return mCityArray == null ? null : mCityArray[position];
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return mCityArray == null ? 0 : position;
	}
	
	public void setSelectedPosition(int position){
		mSelectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RCaaaLog.d(TAG, "==getView==");
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so only new rows are inflated and
		// searched for their text view; the name is rewritten on every bind.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.subitem_listitem, parent, false);
			holder = new ViewHolder();
			holder.cityName = (TextView) convertView
					.findViewById(R.id.subitem_name);
			convertView.setTag(holder);
		}
			holder.cityName.setText(mCityArray[position]);
		return convertView;
		
	}

	static class ViewHolder {

		TextView cityName;

	}
}
