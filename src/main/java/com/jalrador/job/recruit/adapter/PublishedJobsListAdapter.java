/*
 * Shows published jobs as rows built on SlideScrollListBaseAdapter. Each row has a name, a
 * publisher, the remaining days, a candidate count, and two buttons: collect and request. The host
 * activity also serves as a FragmentCallbackHandler. Each button click posts a Message whose what
 * is 325 for collect or 326 for request, and whose arg1 holds the row position. getView builds a
 * row once, stores its holder and registers it through linkSlideTouchListener. On every bind it
 * then refreshes the position, the button listeners and the texts.
 */
package com.jalrador.job.recruit.adapter;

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
import com.jalrador.job.recruit.data.PublishedJobsResultItem;
import com.jalrador.job.util.RCaaaLog;

public class PublishedJobsListAdapter extends SlideScrollListBaseAdapter {
    private static String TAG = "PublishedJobsListAdapter";
	private final Activity mContext;
	private PublishedJobsResultItem[] mResult;
	private int mSelectedPosition = 0;	
    private static final int CLICK_INDEX_COLLECT = 1;
    private static final int CLICK_INDEX_REQUEST = 2;
    private FragmentCallbackHandler callbackhandler;		
	
	public PublishedJobsListAdapter(Activity context, ListView listview,PublishedJobsResultItem[] result) {
		super(context, listview);
		mContext = context;
		// The cast means this adapter works only in activities that implement
		// FragmentCallbackHandler; any other activity throws ClassCastException here.
		callbackhandler = (FragmentCallbackHandler) context;		
		mResult = result;
	}

	@Override
	public int getCount() {
		return mResult == null ? 0 : mResult.length;
	}

	@Override
	public Object getItem(int position) {
		return mResult == null ? null : mResult[position];
	}

	@Override
	public long getItemId(int position) {
		return mResult == null ? 0 : position;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}
	
    public View getView(int position, View convertView, ViewGroup parent) {
  	  
        View rowView = null;
        ViewHolder holder = null;
        RCaaaLog.d(TAG, "==getView==");
        // A recycled row brings its holder in the tag. Only new rows are inflated, looked up and
        // passed to linkSlideTouchListener, so that call runs once per row view.
        if (convertView != null) {
          rowView = convertView;
          holder = (ViewHolder) rowView.getTag();
        } else {
          rowView = LayoutInflater.from(mContext).inflate(R.layout.publishedjobs_list_item,parent, false);
          holder = new ViewHolder();
          holder.jobname = (TextView) rowView.findViewById(R.id.jobname_text);
          holder.jobpublisher = (TextView) rowView.findViewById(R.id.publisher_text);
          holder.jobremaindays = (TextView) rowView.findViewById(R.id.remaindays_text);
          holder.jobcandidatenum = (TextView) rowView.findViewById(R.id.candidatenum_text);
          
          holder.buttcollect = (TextView) rowView.findViewById(R.id.collect_butt);
          holder.buttrequest = (TextView) rowView.findViewById(R.id.request_butt);           
          // all_hsview, butt_part and main_part are inherited from SlideListViewHolderBase and are
          // filled here along with the row's own views.
          holder.all_hsview= (HorizontalScrollView) rowView.findViewById(R.id.all_hsview);
          holder.butt_part = rowView.findViewById(R.id.butt_part);
          holder.main_part = rowView.findViewById(R.id.main_part);
          
          rowView.setTag(holder); 

          linkSlideTouchListener(rowView);
        }
        // posid and both click listeners are reset on every bind because a recycled row may now
        // stand for a different position. A listener that kept the old position would report the
        // wrong row.
        holder.posid = position;
        holder.buttcollect.setOnClickListener(new OnItemChildClickListener(position,CLICK_INDEX_COLLECT));
        holder.buttrequest.setOnClickListener(new OnItemChildClickListener(position,CLICK_INDEX_REQUEST));
        
        // mResult is indexed directly, so this relies on getView being called only for positions
        // below getCount, which is 0 when mResult is null.
        holder.jobname.setText(mResult[position].getJobsName());
		if(mSelectedPosition==position)
        {
        }
		
		String publisher = mResult[position].getJobsPublisher();
        holder.jobpublisher.setText(publisher + mContext.getResources().getString(R.string.publish));
		if(mSelectedPosition==position)
        {
        }
	     
	    int remaindays = mResult[position].getJobsRemaindays();
		// Remaining days and candidate count are passed as integers to their format strings; for
		// example, 3 remaining days puts 3 into the suffix_remain_no_days placeholder.
		String remaindayshint = String.format(mContext.getResources().getString(R.string.suffix_remain_no_days), remaindays);
        holder.jobremaindays.setText(remaindayshint);
		if(mSelectedPosition==position)
        {
        }
		
        int candidates = mResult[position].getJobsCandidatenum();
		String candidatenum = String.format(mContext.getResources().getString(R.string.suffix_no_candidate), candidates);
        holder.jobcandidatenum.setText(candidatenum);
		if(mSelectedPosition==position)
        {
        }
	  
        return rowView;
    }
    
    /**
     * Captures the row position and the button index at bind time, so a click reports them without
     * looking at the data again.
     */
    private class OnItemChildClickListener implements View.OnClickListener {
        private int childitemid;
        private int currposid;
        public OnItemChildClickListener(int position, int childitemid) {
            super();
            this.currposid = position;
            this.childitemid=childitemid;
        }
        
        @Override
        public void onClick(View arg0) {
        	// what starts at 325 for collect and is changed to 326 only for the request button;
        	// the receiver learns the row from arg1.
        	Message msg = new Message();
        	msg.what = 325;
        	if(childitemid==CLICK_INDEX_REQUEST)
        	{
        		msg.what = 326;    		
        	}	
            msg.arg1 = currposid;
            callbackhandler.postCallbackMessage(msg);
        }    
    }
    
    static class ViewHolder extends SlideListViewHolderBase {
		TextView jobname;
		TextView jobpublisher;
		TextView jobremaindays;
		TextView jobcandidatenum;
		TextView buttcollect;
		TextView buttrequest;
	}

}
