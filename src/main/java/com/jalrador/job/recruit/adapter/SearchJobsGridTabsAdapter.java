/*
 * Feeds a grid with one cell per SearchJobsGridTabsItem from an array given at construction. Each
 * cell shows the item's job name, work description and skill description. getView inflates the
 * jobs_gridtab layout only when no recycled cell is offered, keeps its three text views in a
 * ViewHolder stored as the view's tag, and then fills them from the array entry at that position.
 * Cell backgrounds cycle through six drawables by position.
 */
package com.jalrador.job.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.recruit.data.SearchJobsGridTabsArray;
import com.jalrador.job.util.RCaaaLog;

public class SearchJobsGridTabsAdapter extends BaseAdapter {
	private static String TAG = "RencaiOPGridMenuAdapter";
	private final Context mContext;
	/**
	 * May be null; getCount then reports zero, so the grid shows no cells.
	 */
	private SearchJobsGridTabsArray.SearchJobsGridTabsItem[] mGridtabsArray;
	
	public SearchJobsGridTabsAdapter(Context context,
			SearchJobsGridTabsArray.SearchJobsGridTabsItem[] mGridtabsFra) {
		mContext = context;
		mGridtabsArray = mGridtabsFra;
	}
	
	@Override
	public int getCount() {
		return (mGridtabsArray == null)? 0: mGridtabsArray.length;
	}

	@Override
	public Object getItem(int position) {
		RCaaaLog.d(TAG, "==getItem==position:"+position);

		return(mGridtabsArray[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setSelectedPosition(int position) {
    }
	/**
     * 创建View并加载数据
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RCaaaLog.d(TAG, "==getView==position:"+position);
        getItem(position);

        ViewHolder viewHolder;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its views looked up once. A recycled cell reuses the holder kept in its tag, which
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jobs_gridtab, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.jobsname = (TextView) convertView.findViewById(R.id.jobsname);
            viewHolder.workdesc = (TextView) convertView.findViewById(R.id.workdesc);
            viewHolder.skilldesc = (TextView) convertView.findViewById(R.id.skilldesc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The background and all three texts are set on every call, because a recycled cell still
        // carries the values of the position it showed before.
        convertView.setBackgroundResource(getShapeDrawableId(position));
        viewHolder.jobsname.setText(mGridtabsArray[position].jobsname);
        viewHolder.workdesc.setText(mGridtabsArray[position].workdesc);
        viewHolder.skilldesc.setText(mGridtabsArray[position].skilldesc);
        
        return convertView;
        
    }

    private int getShapeDrawableId(int position) {
        int[] drawableIds = {
                R.drawable.tab_nocorners_bg0,
                R.drawable.tab_nocorners_bg1,
                R.drawable.tab_nocorners_bg2,
                R.drawable.tab_nocorners_bg3,
                R.drawable.tab_nocorners_bg4,
                R.drawable.tab_nocorners_bg5
        };

        // The modulo picks drawables in a repeating cycle of six: position 7 gives 7 % 6 = 1, so
        // tab_nocorners_bg1. This relies on position being non-negative.
        int drawableId = drawableIds[position % drawableIds.length];

        return drawableId;
    }
    
	/**
	 * Holds the three text views of one inflated cell, so getView can refill a recycled cell
	 * without searching its view hierarchy again.
	 */
	static class ViewHolder {
        TextView jobsname;
        TextView workdesc;
        TextView skilldesc;
    }
}
