/*
 * Shows an array of provinces as a plain list, one text row per item, filled from the item's
 * provincename field. Rows are recycled through a ViewHolder stored as the view's tag, and a null
 * array gives an empty list.
 */
package com.jalrador.job.findjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.findjob.data.ProvinceItem;
import com.jalrador.job.util.RCaaaLog;

//province select adapter class
public class ProvinceSelectAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference from the constructor.
     */
    private ProvinceItem []   mProvinceArray;
    private int mSelectedPosition = 0;
	private static String TAG = "ProvinceSelectAdapter";
	
	public ProvinceSelectAdapter(Context context, ProvinceItem []provincearray) {
		mContext = context;
		mProvinceArray = provincearray;
	}

	@Override
	public int getCount() {
		return (mProvinceArray == null) ? 0 : mProvinceArray.length;
	}

	@Override
	public Object getItem(int position) {
		return (mProvinceArray == null) ? null : mProvinceArray[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the array index.
		return (mProvinceArray == null) ? 0 : position;
	}
	public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  RCaaaLog.d(TAG, "==getView==");
	        ViewHolder holder = null;
	        if (convertView != null) {
	            holder = (ViewHolder) convertView.getTag();
	        } else {
	            // Inflation and the view lookup happen only for new rows; recycled rows reuse the
	            // holder found in the tag.
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.subitem_listitem, parent, false);
	            holder = new ViewHolder();
	            holder.provinceName = (TextView) convertView.findViewById(R.id.subitem_name);
	            convertView.setTag(holder);
	        }

		// No null guard is needed here because getView is only called for positions below
		// getCount.
		holder.provinceName.setText( mProvinceArray[position].provincename );
		
		return convertView;
	}
	
	static class ViewHolder  {
        TextView provinceName;
    }

}
