/*
 * Shows an array of keyword strings as a plain list with one text row each. Rows are recycled
 * through a ViewHolder kept in the view's tag. A null array gives an empty list, and each item is
 * the string itself.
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

public class SearchkeywordsListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference from the constructor.
     */
    private String []   mResult;
    private int mSelectedPosition = 0;

	private static String TAG="SearchkeywordsListAdapter";
	public  SearchkeywordsListAdapter(Context context, String[] result) {
		super();
		mContext = context;
		mResult  = result;
	}
	@Override
	public int getCount() {
		return (mResult == null) ? 0 : mResult.length;
	}

	@Override
	public Object getItem(int position) {
		return (mResult == null) ? null : mResult[position];
	}

	@Override
	public long getItemId(int position) {
		return (mResult == null) ? 0 : position;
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
            // Only new rows are inflated and looked up; recycled rows reuse the holder from the
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.searchkeywords_list_item, parent, false);
            holder = new ViewHolder();
            holder.posName = (TextView) convertView.findViewById(R.id.pos_name);
            convertView.setTag(holder);
        }

        // Called only for positions below getCount, so the array is non-null here.
        holder.posName.setText(mResult[position]);
		return convertView;
	}
	
	static class ViewHolder  {
        TextView  posName;
    }
}
