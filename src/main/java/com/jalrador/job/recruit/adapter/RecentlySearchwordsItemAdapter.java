/*
 * Shows a list of recent search words as single-text rows using the listitem_singlecheck layout.
 * Rows are recycled through a ViewHolder stored in each row's tag, and a null list gives zero
 * rows.
 */
package com.jalrador.job.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

import java.util.List;

public class RecentlySearchwordsItemAdapter extends BaseAdapter {
	private static String TAG = "RecentlySearchwordsItemAdapter";
	private final Context mContext;
    private List<String> mSearchwordsList;

    public RecentlySearchwordsItemAdapter(Context context, List<String> SearchwordsList) {
        mContext = context;
        mSearchwordsList = SearchwordsList;
    }

    @Override
    public int getCount() {
        return mSearchwordsList == null ? 0 : mSearchwordsList.size();
      }

      @Override
      public Object getItem(int position) {
        return mSearchwordsList == null ? null : mSearchwordsList.get(position);
      }

      @Override
      public long getItemId(int position) {
        // The id is the position itself, so ids change when items are inserted or removed ahead of
        // a row.
        return position;
      }

	public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        ViewHolder holder = null;
        RCaaaLog.d(TAG, "==getView==");
        if (convertView != null) {
          rowView = convertView;
          holder = (ViewHolder) rowView.getTag();
        } else {
          rowView = LayoutInflater.from(mContext).inflate(R.layout.listitem_singlecheck, parent, false);
          holder = new ViewHolder();
          holder.wordsitem = (TextView) rowView.findViewById(R.id.textview);
          rowView.setTag(holder); 
        }
    
        // Reads the list directly, so this relies on getView being called only for positions below
        // getCount, which stays at zero for a null list.
        holder.wordsitem.setText(mSearchwordsList.get(position));
        return rowView;	

    }
    
    
    /**
     * Holds the row's single TextView so recycled rows skip findViewById.
     */
    static class ViewHolder {
		TextView wordsitem;
	}

}
