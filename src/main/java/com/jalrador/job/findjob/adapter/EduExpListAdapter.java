/*
 * Adapter for the education-experience list. Each row is a map holding school, college and diploma
 * values, shown in a slide-to-reveal row supplied by SlideScrollListBaseAdapter. Tapping a row's
 * delete button does not change the list here; it posts a message to the hosting activity, which
 * handles the removal and passes the new list back through setAdapterList. The selected position
 * only changes the row background.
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
 * 教育经历列表Adapter
 * 
 */
public class EduExpListAdapter extends SlideScrollListBaseAdapter {
	private static String TAG = "EduExpListAdapter";
	private final Activity mContext;
	private List<Map<String, Object>> mResult;
	private FragmentCallbackHandler callbackhandler;
	private int mSelectedPosition = -1;
	private final static String SCHOOL = "school";
	private final static String SCHOOL_COLLEGE = "college";
	private final static String SCHOOL_DIPLOMA = "diploma";
	
	private final static int CLICK_INDEX_DELETE = 1;

	/**
	 * The activity must implement FragmentCallbackHandler, or this cast throws.
	 */
	public EduExpListAdapter(Activity context, ListView listview, List<Map<String, Object>> in_result) {
		super(context, listview);
		this.mContext = context;
		this.callbackhandler = (FragmentCallbackHandler) context;
		mResult = in_result;

	}
	
	/**
	 * Only replaces the list reference; rows already on screen keep their text until the list view
	 * rebinds them.
	 */
	public void setAdapterList(List<Map<String, Object>> in_result){
		RCaaaLog.d(TAG, "==setAdapterList==");
		mResult = in_result;
	
	}

	@Override
	public int getCount() {
		// Null and empty lists both report zero rows.
		return (mResult == null || mResult.size() == 0) ? 0 : mResult.size();
	}

	@Override
	public Object getItem(int position) {
		RCaaaLog.d(TAG, "==getItem==position:"+position);
		return mResult == null ? null : mResult.get(position);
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
		RCaaaLog.d(TAG, "==getView==position:"+position);
		Map<String, Object> currentrslt = (Map<String, Object>)getItem(position);
		if(currentrslt == null) return null;
		ViewHolder holder;
		// Recycled rows reuse the holder from the tag; only a newly inflated row has its views
		// looked up and the slide touch listener attached, so each row view gets the listener
		// once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.eduexp_resultlist_item, parent, false);
			holder = new ViewHolder();
			holder.schoolname = (TextView) convertView
					.findViewById(R.id.school_name);
			holder.schoolmajor = (TextView) convertView
					.findViewById(R.id.professional);
			holder.schooldegree = (TextView) convertView
					.findViewById(R.id.degree);
			holder.buttdelete = (TextView) convertView
					.findViewById(R.id.delete_butt);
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
		
		int clickindex = CLICK_INDEX_DELETE;
		// A new listener is bound on every call, so a recycled row reports its current position,
		// not the one it was created for.
		holder.buttdelete.setOnClickListener(new OnItemChildClickListener(position,clickindex));
		holder.buttdelete.setVisibility(View.VISIBLE);
		// The text fields are refilled on every bind; diploma goes through toString, so every map
		// must hold a non-null diploma, while school and college are cast to String.
		holder.posid = position;
		// 学校名
		holder.schoolname.setText((String)currentrslt.get(SCHOOL));
		if (mSelectedPosition == position) {
		}
		// 专业
		holder.schoolmajor.setText((String)currentrslt.get(SCHOOL_COLLEGE));
		if (mSelectedPosition == position) {
		}
		// 学历
		holder.schooldegree.setText(currentrslt.get(SCHOOL_DIPLOMA).toString());
		if (mSelectedPosition == position) {
		}
		
		// The background is set in both branches so a recycled row drops an earlier highlight.
		if (mSelectedPosition == position) {
			convertView.setBackgroundResource(R.color.listfocusedcolor);
		} else {
			convertView.setBackgroundResource(R.color.transparent);
		}
		return convertView;

	}

	static class ViewHolder extends SlideListViewHolderBase {
		TextView schoolname;
		TextView schoolmajor;
		TextView schooldegree;
		
		TextView buttdelete;
	}

	public class OnItemChildClickListener implements View.OnClickListener {

		/**
		 * 选中的位置
		 */
		private int currposid;

		public OnItemChildClickListener(int position, int clickindex) {
			this.currposid = position;
		}

		@Override
		public void onClick(View v) {
				// Sends message 338 to the activity's callback handler, with the row position in
				// arg1 and 2 in arg2.
				Message message = new Message();
				message.what = 338;
				message.arg1 = currposid;
				message.arg2 = 2;	// 删除按钮
				callbackhandler.postCallbackMessage(message);	
			
		}
	}

}
