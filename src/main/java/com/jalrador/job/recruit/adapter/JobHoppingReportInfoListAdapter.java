/*
 * Feeds a ListView with rows that each show a "title" and a "num" string taken from a list of
 * maps. getView fetches the map through getItem and passes it to a row builder. The builder reuses
 * a recycled row and the view holder stored in its tag, or inflates a new row. A null or empty
 * list gives zero rows.
 */
package com.jalrador.job.recruit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class JobHoppingReportInfoListAdapter  extends BaseAdapter
{
    private static String TAG = "JobHoppingReportInfoListAdapter";
	private final Activity mContext;
	private List<Map<String, String>> mResult;
    private int count = 0;

	
	public JobHoppingReportInfoListAdapter(Activity context,List<Map<String, String>> result) {
		mResult = result;
		mContext = context;
	}

	@Override
	public int getCount() {
        // The size is read from mResult on every call, so changes to the list appear after
        // notifyDataSetChanged; the count field only keeps a copy of the last result.
        if (mResult == null || mResult.size() == 0) {
            count = 0;
            return 0;
        }
        
        count = mResult.size();
        RCaaaLog.d(TAG, "==getCount==count:" + count);
        return count;
	}

	@Override
	public Object getItem(int position) {
		return mResult == null ? null : mResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		RCaaaLog.d(TAG, "==getItemId==position:" + position);
		return mResult == null ? 0 : position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, String> result = (Map<String, String>) getItem(position);
		// A null map at this position yields a null view instead of a row.
		return result == null ? null : InitJobHoppingReportInfoItemContent(convertView, parent, result, position);
	}

    private  View InitJobHoppingReportInfoItemContent(View convertView, ViewGroup parent, Map<String, String> result, int position) {
	    String title = null;
	    String num = null;

	    View view = convertView;
	    JobHoppingReportInfoViewHolder holder = null;
	    
	    // A new row is inflated with no holder; a recycled row brings the holder stored in its
	    // tag.
	    if (view == null) {
	        view = LayoutInflater.from(mContext).inflate(R.layout.jobhopping_reportinfo_listitem, parent, false);
	    } else {
	        holder = (JobHoppingReportInfoViewHolder) view.getTag();
	    }

	    // This also covers a recycled row whose tag is unset, so every returned row carries a
	    // holder.
	    if (holder == null) {
	        holder = new JobHoppingReportInfoViewHolder();
	        holder.reportinfotitle_text = (TextView)view.findViewById(R.id.reportinfotitle_text);
	        holder.reportinfonum_text = (TextView)view.findViewById(R.id.resumeinfonum_text);
	        view.setTag(holder);
	    }
	    
	    if(result != null) {
	    	title = result.get("title");
	        num = result.get("num");
	        
	        // A null title or num, for example from a missing key, skips setText, so the view
	        // keeps whatever text it already had.
	        if (holder.reportinfotitle_text != null && title != null) {
	            holder.reportinfotitle_text.setText(title);
	        }
	        
	        if (holder.reportinfonum_text != null && num != null) {
	            holder.reportinfonum_text.setText(num);    
	        }
	    }
        
        return view;
    }
    
    /**
     * Caches the two text views of a row so that rebinding skips findViewById.
     */
    static class JobHoppingReportInfoViewHolder {
		TextView reportinfotitle_text;
        TextView reportinfonum_text;
	}
}
