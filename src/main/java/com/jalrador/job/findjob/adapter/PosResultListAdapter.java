/*
 * Adapter for job-search results stored page by page in a TwowayLinkedList, each node holding a
 * PosResultItemArray with ARRAYPAGE_SIZE slots. getCount turns the pages into a flat row count and
 * caches it. getItem maps a row back to a page and slot. getView binds a slide-to-reveal row whose
 * collect and apply buttons post messages to the hosting activity. setAdapterList must be called
 * after the pages change so the cached count is rebuilt.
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
import com.jalrador.job.findjob.data.PosResultItem;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.findjob.model.SearchPosModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

/**
 * 岗位搜索结果列表Adapter
 * 
 */
public class PosResultListAdapter extends SlideScrollListBaseAdapter {
	private static String TAG = "PosResultListAdapter";
	private final Activity mContext;
	/*** 返回值*/
	private TwowayLinkedList<SearchPosModel.PosResultItemArray> mResult; 
	private int mSelectedPosition = -1;
	private FragmentCallbackHandler callbackhandler;	
	private final static int CLICK_INDEX_COLLECT = 1;
	private final static int CLICK_INDEX_REQUEST = 2;
	private final static int CLICK_INDEX_CANCELCOLLECT = 3;
	/**
	 * Cached row count; 0 means not yet computed, and setAdapterList resets it to 0.
	 */
	private int count=0;
	
	public PosResultListAdapter(Activity context, ListView listview, TwowayLinkedList<SearchPosModel.PosResultItemArray> in_result) {
		super(context, listview);
		this.mContext = context;
		// When the activity does not implement FragmentCallbackHandler, the handler stays null and
		// button clicks post nothing.
		if (context instanceof FragmentCallbackHandler) {
			this.callbackhandler = (FragmentCallbackHandler) context;
		}
		mResult = in_result;
	}
	
	public void setAdapterList(TwowayLinkedList<SearchPosModel.PosResultItemArray> in_result){
		RCaaaLog.d(TAG, "==setAdapterList==");
		mResult = in_result;
		count = 0;
	
	}

	@Override
	public int getCount() {
		int rtnval = count;
		// Once computed, the cached value is returned without looking at the list, so pages added
		// to the same list are not counted until setAdapterList resets it.
		if ( count!=0)	{
			rtnval = count;
		}
		else if(mResult != null && mResult.size() != 0){
			// Counts every page as full, then subtracts the empty slots of the last page: with a
			// page size of 20, three pages and 5 items on the last, 60 - (20 - 5) = 45.
			count = mResult.size()*SearchPosModel.PosResultItemArray.ARRAYPAGE_SIZE;
			TwowayLinkedList.PageNode node =  mResult.getNodeByIndex(mResult.size()-1);
			if(node != null){
				SearchPosModel.PosResultItemArray lastArray = (SearchPosModel.PosResultItemArray)node.getValue();
				count -= (SearchPosModel.PosResultItemArray.ARRAYPAGE_SIZE - lastArray.arraypagesize );
			}
			
			rtnval = count;
			RCaaaUtils.printCurrTime("getCount end");
		}
		else{
			// An empty or null list leaves count at 0, so the next call computes it again.
			count = 0;
			rtnval = count;
		}
		return rtnval;
	}

	@Override
	public Object getItem(int position) {
		PosResultItem rtnval=null;
		if(mResult == null) {
			rtnval=null;
		} else {
			// Splits the flat position into page and slot, which assumes every page before the
			// last is full: with a page size of 20, position 45 is page 2, slot 5.
			int pageIndex = (position / SearchPosModel.PosResultItemArray.ARRAYPAGE_SIZE);
			int indexInPage = position % SearchPosModel.PosResultItemArray.ARRAYPAGE_SIZE;
			TwowayLinkedList.PageNode node = mResult.getNodeByIndex(pageIndex);
			SearchPosModel.PosResultItemArray array = (SearchPosModel.PosResultItemArray) node
					.getValue();
			rtnval = array.arraypage[indexInPage];
		}
		return rtnval;
	}

	@Override
	public long getItemId(int position) {
		RCaaaLog.d(TAG, "==getItemId==position:"+position);
		return mResult == null ? 0 : position;
	}
	
	public void setSelectedPosition(int position){
		mSelectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PosResultItem currentrslt = (PosResultItem)getItem(position);
		if(currentrslt == null) return null;
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.searchpos_resultlist_item, parent, false);

			holder = new ViewHolder();
			holder.posName = (TextView) convertView
					.findViewById(R.id.pos_name_text);
			holder.posPayrank = (TextView) convertView
					.findViewById(R.id.pos_payrank_text);
			holder.compName = (TextView) convertView
					.findViewById(R.id.company_name_text);
			holder.compAddr = (TextView) convertView
					.findViewById(R.id.company_addr_text);

			holder.buttcollect = (TextView) convertView
					.findViewById(R.id.collect_butt);
			// The layout's own collect label is saved once per row so it can be restored after the
			// row has shown the cancel label.
			holder.collectText = holder.buttcollect.getText();
			holder.buttrequest = (TextView) convertView
					.findViewById(R.id.request_butt);
			
			holder.all_hsview = (HorizontalScrollView) convertView
					.findViewById(R.id.all_hsview);
			holder.butt_part = (View) convertView
					.findViewById(R.id.butt_part);
			holder.main_part = (View) convertView
					.findViewById(R.id.main_part);
			
			convertView.setTag(holder);
			
			// 添加滑动监听
			linkSlideTouchListener(convertView);
		}

		// A recycled row may have been slid open, so its scroll is reset to show the main part.
		holder.all_hsview.scrollTo(0, 0);		
		
		// Items already collected get the cancel action and cancel label; the label is set in both
		// cases because rows are recycled.
		int clickindex = (currentrslt.getIsAttention()==1)?CLICK_INDEX_CANCELCOLLECT:CLICK_INDEX_COLLECT;
		// 收藏岗位
		holder.buttcollect.setOnClickListener(new OnItemChildClickListener(position,clickindex));
		holder.buttcollect.setVisibility(View.VISIBLE);
		if(currentrslt.getIsAttention()==1) holder.buttcollect.setText(R.string.collect_cancel1);
		else holder.buttcollect.setText(holder.collectText);
		// 申请岗位
		if(currentrslt.getIsApplyJob()==0){
			// The apply button is wired and shown only for items not yet applied to, and hidden
			// otherwise.
			holder.buttrequest.setOnClickListener(new OnItemChildClickListener(position,CLICK_INDEX_REQUEST));
			holder.buttrequest.setVisibility(View.VISIBLE);
		}
		else{
			holder.buttrequest.setVisibility(View.GONE);
		}
		
		holder.posid = position;
		// 岗位名
		holder.posName.setText(currentrslt.mPositionName);
		holder.posPayrank.setText(RCaaaUtils.getPosRankText(mContext, currentrslt.getRanklow(), currentrslt.getRankhigh()));
		// 公司名
		holder.compName.setText(currentrslt.mCompanyName);
		// 公司地址
		holder.compAddr.setText(currentrslt.mCompanyAddr);
		
		// The background is set in both branches so a recycled row drops an earlier highlight.
		if (mSelectedPosition == position) {
			convertView.setBackgroundResource(R.color.listfocusedcolor);
		} else {
			convertView.setBackgroundResource(R.color.transparent);
		}
		return convertView;

	}
	
	static class ViewHolder extends SlideListViewHolderBase {
		TextView posName;
		TextView posPayrank;
		TextView compName;
		TextView compAddr;
		
		TextView buttcollect;
		TextView buttrequest;
		CharSequence collectText;
	}
	
	private class OnItemChildClickListener implements View.OnClickListener {

		/**
		 * 选中的位置
		 */
		private int currposid;

		/**
		 * 选中的子位置
		 */
		private int childitemid;

		public OnItemChildClickListener(int position, int clickindex) {
			this.currposid = position;
			this.childitemid = clickindex;		
		}

		@Override
		public void onClick(View v) {
				// Posts 325 for collect, 324 for cancel-collect and 326 for apply, with the row
				// position in arg1.
				Message message = new Message();
				message.what = 325;
				if(childitemid ==CLICK_INDEX_CANCELCOLLECT) message.what = 324;
				else if(childitemid ==CLICK_INDEX_REQUEST) message.what = 326;
				message.arg1 = currposid;
				if (callbackhandler != null) {
					callbackhandler.postCallbackMessage(message);	
				}
			
		}
	}



}
