/*
 * Shows work-experience entries as rows that slide sideways to reveal a delete button; each entry
 * is a map holding company, position and time strings. The hosting Activity is also the callback
 * handler: pressing delete posts message 338 with the row position in arg1 and CLICK_INDEX_DELETE
 * in arg2. An optional selected position paints that row with the focused color.
 */
package com.jalrador.job.findjob.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.adapter.SlideScrollListBaseAdapter;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.util.RCaaaLog;

import java.util.List;
import java.util.Map;

/**
 * 公司工作经历ListAdapter
 */
public class WorkExpListAdapter extends SlideScrollListBaseAdapter {
	private static final String WORK_TIME = "time";
	private static final String WORK_POSITION = "position";
	private static final String WORK_COM = "company";
	
	private static final int CLICK_INDEX_DELETE= 1;
	
	private static String TAG = "WorkExpListAdapter";
	
	private final Activity mContext;
	private List<Map<String, Object>> mResult;
	private FragmentCallbackHandler callbackhandler;
	
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int mSelectedPosition= -1;

	/**
	 * The Activity must implement FragmentCallbackHandler; otherwise this cast throws
	 * ClassCastException before any row is shown.
	 */
	public WorkExpListAdapter(Activity context,ListView listview, List<Map<String, Object>> result) {
		super(context, listview);
		mContext = context;
		callbackhandler = (FragmentCallbackHandler)context;
		mResult = result;
	}
	
	/**
	 * Only swaps the list reference; the list redraws once the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setAdapterList(List<Map<String, Object>> result) {
		RCaaaLog.d(TAG, "==setAdapterList==");
		mResult = result;
	}
	
	@Override
	public int getCount() {
		return mResult == null || mResult.size() == 0 ? 0 : mResult.size();
	}

	@Override
	public Object getItem(int position) {
		RCaaaLog.d(TAG, "==getItem==position:" + position);
		return mResult == null ? null : mResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		RCaaaLog.d(TAG, "==getItemId==position:" + position);
		return mResult == null ? 0 : position;
	}
	public void setSelectedPosition(int posid) {
		mSelectedPosition = posid;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RCaaaLog.d(TAG, "==getView==position:" + position);
		// The values under the three keys are cast to String on bind, so each must be a String or
		// null.
		Map<String,Object> itemdata = ((Map<String,Object>)getItem(position));
		if(itemdata == null) {
			return null;
		}
		ViewHolder holder;
		View view = null;
		if (convertView != null) {
			view = (View)convertView;
			holder = (ViewHolder)view.getTag();
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.workexp_resultlist_item, parent, false);
			holder = new ViewHolder();
			holder.commname = (TextView)view.findViewById(R.id.company_name);
			holder.position = (TextView)view.findViewById(R.id.incompany_position);
			holder.worktime = (TextView)view.findViewById(R.id.incompany_time);
			holder.buttdelete = (TextView)view.findViewById(R.id.delete_butt);
			holder.all_hsview = (HorizontalScrollView)view.findViewById(R.id.all_hsview);
			holder.butt_part = view.findViewById(R.id.butt_part);
			holder.main_part = view.findViewById(R.id.main_part);
			view.setTag(holder);
			// Only newly inflated rows are linked to the slide touch handling; recycled rows keep
			// the link they got then.
			linkSlideTouchListener(view);
		}
		// The listener and posid are reset on every bind because a recycled row may have belonged
		// to another position.
		holder.buttdelete.setOnClickListener(new OnItemChildClickListener(position, CLICK_INDEX_DELETE));
		holder.buttdelete.setVisibility(View.VISIBLE);
		holder.posid = position;
		holder.commname.setText((String)itemdata.get(WORK_COM));
		holder.position.setText((String)itemdata.get(WORK_POSITION));
		holder.worktime.setText((String)itemdata.get(WORK_TIME));
		// The background is set in both branches so a recycled row does not keep an earlier
		// highlight.
		if(mSelectedPosition == position)
			view.setBackgroundResource(R.color.listfocusedcolor);
		else
			view.setBackgroundResource(R.color.transparent);
		return view;
	}
	/**
	 * The scroll view, button part, main part and posid fields are inherited from
	 * SlideListViewHolderBase.
	 */
	static class ViewHolder extends SlideListViewHolderBase{
		TextView commname;
		TextView position;
		TextView worktime;
		TextView buttdelete;
	 }
		
	 private class OnItemChildClickListener implements View.OnClickListener {
		private int currposid;
		private int childindex;
		public OnItemChildClickListener(int posid, int index) {
			currposid = posid;
			childindex = index;
		}
		@Override
		public void onClick(View v) {
			Message msg = new Message();
			msg.what = 338;
			msg.arg1 = currposid;
			msg.arg2 = childindex;
			callbackhandler.postCallbackMessage(msg);
		}
		
	 }

}
