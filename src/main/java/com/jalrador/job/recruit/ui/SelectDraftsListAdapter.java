/*
 * Supplies draft rows to a list widget, each row being a map read under the keys DRAFT_NAME,
 * DRAFT_TIME and DRAFT_SELECTED. getView reuses recycled row views through a holder stored in the
 * view's tag, fills the name and time text, and picks a checked or unchecked radio image from the
 * selected value. A delete-mode flag set from outside decides for all rows whether the radio area
 * or the right-arrow area is visible. Rows already drawn change only after the list is refreshed.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;

import java.util.HashMap;
import java.util.List;

public class SelectDraftsListAdapter  extends  BaseAdapter {
	// 待选择草稿列表
	private List<HashMap<String, Object>> mList;
	// 定义键的列表
	private final String STR_DRAFT_NAME = "DRAFT_NAME";
	private final String DRAFT_TIME = "DRAFT_TIME";
	/**
	 * Compared by its string form against "true", so a Boolean true or the text "true" shows the
	 * row checked, and anything else shows it unchecked.
	 */
	private final String DRAFT_SELECTED = "DRAFT_SELECTED";

	private Context mContext;
	private boolean isDel = false;
	public boolean getIsDel(){
		return isDel;
	}
	public void setIsDel(boolean isdel){
		this.isDel = isdel;
	}
	public SelectDraftsListAdapter(Context c, List<HashMap<String, Object>> l){
		mContext = c;
		mList = l;
	}
	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id shifts when an earlier row is removed.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentListViewHolder holder;
		if (convertView == null){
			holder = new CommentListViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = inflater.inflate(R.layout.select_drafts_item, null);
			holder.select_drafts_name_text0 = (TextView) convertView.findViewById(R.id.select_drafts_name_text0);
			holder.select_drafts_right_arrow_layout0 = (LinearLayout) convertView.findViewById(R.id.select_drafts_right_arrow_layout0);
			holder.select_drafts_selected_image0 = (ImageView) convertView.findViewById(R.id.select_drafts_selected_image0);
			holder.select_drafts_selected_layout0 = (LinearLayout) convertView.findViewById(R.id.select_drafts_selected_layout0);
			holder.select_drafts_time_text0 = (TextView) convertView.findViewById(R.id.select_drafts_time_text0);    

			convertView.setTag(holder);
		}else {
			holder = (CommentListViewHolder) convertView.getTag();
		}
		// Each row map needs non-null values under all three keys, because every value is turned
		// into text with toString.
		holder.select_drafts_name_text0.setText(mList.get(position).get(STR_DRAFT_NAME).toString());
		holder.select_drafts_time_text0.setText(mList.get(position).get(DRAFT_TIME).toString());
		if(mList.get(position).get(DRAFT_SELECTED).toString().equals("true")){
			holder.select_drafts_selected_image0.setBackgroundResource(R.drawable.radio_checked);
		}else{
			holder.select_drafts_selected_image0.setBackgroundResource(R.drawable.radio_unchecked);	
		}
		if(isDel){
			holder.select_drafts_selected_layout0.setVisibility(View.VISIBLE);
			holder.select_drafts_right_arrow_layout0.setVisibility(View.GONE);
		}else{
			holder.select_drafts_selected_layout0.setVisibility(View.GONE);
			holder.select_drafts_right_arrow_layout0.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class CommentListViewHolder {
		TextView select_drafts_name_text0;
		LinearLayout select_drafts_right_arrow_layout0;
		ImageView select_drafts_selected_image0;
		LinearLayout select_drafts_selected_layout0;
		TextView select_drafts_time_text0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
