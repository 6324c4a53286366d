/*
 * Binds an array of recommended positions to sliding list rows. Each row shows position, company,
 * pay range and address text, plus collect and apply buttons. Button clicks do not act locally:
 * each one builds a Message carrying the row position and its item, and hands it to the hosting
 * Activity through FragmentCallbackHandler. The collect button's click code and text depend on the
 * item's attention flag. The apply button is shown only when the item's apply flag is 0.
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
import com.jalrador.job.findjob.data.RecommendPosResultItem;
import com.jalrador.job.util.RCaaaUtils;

public class RecommendListAdapter extends SlideScrollListBaseAdapter {
	private final Activity mContext;
	private static String TAG="PublishedJobsListAdapter";
	private static final int CLICK_INDEX_COLLECT = 1;
    private static final int CLICK_INDEX_COLLECT_CANCEL = 2;
    private static final int CLICK_INDEX_REQUEST = 3;
	private RecommendPosResultItem[]  mResult;
    private FragmentCallbackHandler callbackhandler = null;


	public  RecommendListAdapter(Activity context, ListView listview, RecommendPosResultItem[] result) {
		super(context, listview);
		mContext = context;
        // The Activity must implement FragmentCallbackHandler, or this cast throws
        // ClassCastException when the adapter is built.
        callbackhandler = (FragmentCallbackHandler)context;
        mResult = result;
	}

    @Override
	public int getCount() {
		return (mResult == null) ? 0 : mResult.length;				//获取对象列表长度
    } 

	@Override
	public Object getItem(int position) {
		return (mResult == null) ? null : mResult[position];		//获取对象列表项
	}

	@Override
	public long getItemId(int position) {
		return (mResult == null) ? 0 : position;					//获取对象索引
	}



	@Override
	public View getView(int posid, View convertView, ViewGroup parent) {
		RecommendPosResultItem item= mResult[posid];
	
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.searchpos_resultlist_item, parent, false);
			holder = new ViewHolder();
			holder.posName = (TextView) convertView.findViewById(R.id.pos_name_text);
			holder.compName = (TextView) convertView.findViewById(R.id.company_name_text);
			holder.posPayrank = (TextView) convertView.findViewById(R.id.pos_payrank_text);
			holder.compAddr = (TextView) convertView.findViewById(R.id.company_addr_text);
			holder.buttcollect = (TextView)convertView.findViewById(R.id.collect_butt);
			holder.buttrequest = (TextView)convertView.findViewById(R.id.request_butt);
			// The collect button's text from the layout is captured once per inflated row, so it
			// can be restored after a recycled row showed the cancel text.
			holder.collectText = holder.buttcollect.getText();
            holder.all_hsview  = (HorizontalScrollView)convertView.findViewById(R.id.all_hsview);
            holder.butt_part   = (View)convertView.findViewById(R.id.butt_part);
            holder.main_part   = (View)convertView.findViewById(R.id.main_part);
			convertView.setTag(holder);
            linkSlideTouchListener(convertView);
        }
        // A recycled row can keep the scroll offset of the row it showed before, so every bind
        // scrolls back to the start.
        holder.all_hsview.scrollTo(0, 0);

        // An attention flag of 1 makes the collect button send the cancel code; any other value
        // sends the collect code.
        int clickid = (item.getIsAttention() == 1) ? CLICK_INDEX_COLLECT_CANCEL : CLICK_INDEX_COLLECT;
		// A new listener is made on each bind so that it carries this row's current position, not
		// that of the view's earlier row.
		holder.buttcollect.setOnClickListener(new OnItemChildClickListener(posid, clickid));
        if ( item.getIsAttention() == 1 ) {
            holder.buttcollect.setText( R.string.collect_cancel1 );
        } else {
            holder.buttcollect.setText( holder.collectText );
        }
        holder.buttcollect.setVisibility(View.VISIBLE);

		// When the apply flag is not 0 the button is hidden, so a listener left from an earlier
		// bind cannot be clicked.
		if ( item.getIsApplyJob() == 0 ) {
			holder.buttrequest.setOnClickListener(new OnItemChildClickListener(posid, CLICK_INDEX_REQUEST));
			holder.buttrequest.setVisibility(View.VISIBLE);
		} else {
			holder.buttrequest.setVisibility(View.GONE);
		}
		holder.posid = posid;
        holder.posName.setText(item.getPosName());
        holder.compName.setText(item.getCompanyName());
        // The pay text is built by RCaaaUtils from the item's low and high rank values.
        holder.posPayrank.setText(
                RCaaaUtils.getPosRankText(mContext, item.getRanklow(), item.getRankhigh())
        );
        holder.compAddr.setText( item.getCompanyAddr() );
	 	return convertView;	         
	}  
	
	/**
	 * Remembers the row position and button kind at bind time and turns a click into a callback
	 * message.
	 */
	private class OnItemChildClickListener implements View.OnClickListener {
    	private int currposid;
    	private int childitemid;
    	
    	public OnItemChildClickListener(int posid, int itemid) {
    		currposid = posid;
    		childitemid = itemid;
    	}
		@Override
		public void onClick(View view) {
			// Code 325 is the default and covers the collect click; the apply click replaces it
			// with 326 and the cancel-collect click with 324.
			Message msg = new Message();
			msg.what = 325;
			if ( childitemid == CLICK_INDEX_REQUEST ) {
				msg.what = 326;
			} else if (childitemid == CLICK_INDEX_COLLECT_CANCEL) {
                msg.what = 324;
            }
			msg.arg1 = currposid;
			// The item is read again at click time through getItem, using the array held now.
			msg.obj  = (RecommendPosResultItem)getItem(currposid);
			callbackhandler.postCallbackMessage(msg);
		}	
	}
	static class ViewHolder extends SlideListViewHolderBase {
	    TextView posName;
	    TextView compName;
	    TextView posPayrank;
	    TextView compAddr;
	    TextView buttcollect;
	    TextView buttrequest;
	    CharSequence collectText;
    } 
}
