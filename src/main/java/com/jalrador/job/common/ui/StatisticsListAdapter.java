/*
 * Binds a list of StatisticsListEntity rows to item views that each hold a title and a
 * ProgressBarView added in code to the row's progress layout. getView fills the title, graying the
 * part from the first full-width opening bracket onward. It sets the bar's percentage from the
 * entity and picks a bar color by cycling through a fixed seven-color table by position. The list
 * is held as the reference passed to the constructor, and observers are not stored, so changes to
 * it are not pushed to an attached list view.
 */
package com.jalrador.job.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;

import java.util.ArrayList;

public class StatisticsListAdapter extends BaseAdapter {
	Context mContext;
	int mMainlayout;
	ArrayList<StatisticsListEntity> mListEntity = new ArrayList<StatisticsListEntity>();
	/**
	 * Bar colors are indexed by row position modulo the table length, so row 7 repeats the color
	 * of row 0.
	 */
	private final int[] PROGRESS_BAR_FOREGROUND_COLOR = {
			Color.rgb(0x94, 0xc9, 0x6f),Color.rgb(0xff, 0x81, 0x4a),Color.rgb(0x96, 0x7c, 0xbb),Color.rgb(0xf0, 0x98, 0xc0),
			Color.rgb(0xff, 0xbf, 0x41),Color.rgb(0xec, 0x5c, 0x51),Color.rgb(0x3b, 0x95, 0xd3)};
	public StatisticsListAdapter(Context _context,int layout,ArrayList<StatisticsListEntity> entity) {
		mContext    = _context;
		mMainlayout = layout;
		mListEntity = entity;
	}
	/**
	 * Observer registration does nothing, so notifyDataSetChanged does not refresh attached views.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		if(mListEntity == null || mListEntity.size() == 0) {
			return 0;
		} else {
			return mListEntity.size();
		}
	}
	@Override
	public Object getItem(int position) {
		return (mListEntity != null && mListEntity.size() != 0) ? mListEntity.get(position):null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticsListItenViewHolder statisticsListItenViewHolder = null;
		// The ProgressBarView is created and added once per inflated row; recycled rows reuse the
		// holder's bar instead of adding another one.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                     Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(mMainlayout, null);
			statisticsListItenViewHolder = new StatisticsListItenViewHolder();
			//component
			statisticsListItenViewHolder.title = (TextView) convertView.findViewById(R.id.statistics_item_title0);
			LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.progressBarLayout0);
			statisticsListItenViewHolder.progressBar = new ProgressBarView(mContext);
			linearLayout.addView(statisticsListItenViewHolder.progressBar);
			// storage view
			convertView.setTag(statisticsListItenViewHolder);
		} else {
			statisticsListItenViewHolder = (StatisticsListItenViewHolder)convertView.getTag();
		}
		// Clearing first stops a recycled row from keeping the previous title when this entity has
		// none.
		statisticsListItenViewHolder.title.setText(null);
		String title = null;
		if(mListEntity != null && 
				mListEntity.get(position) != null &&
				mListEntity.get(position).positionTitle != null) {
			title = mListEntity.get(position).positionTitle;
			SpannableStringBuilder style = new SpannableStringBuilder(title);
			// 括号及其后的部分显示为灰色
			int grayStart = title.indexOf("（");
			if (grayStart >= 0) {
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.gray_text_color)), grayStart , title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			statisticsListItenViewHolder.title.setText(style);
		} // END if
		statisticsListItenViewHolder.progressBar.setPercentage(mListEntity.get(position).percentage);
		// (length + position) % length equals position % length for non-negative positions; with
		// seven colors, row 9 gets index 2.
		statisticsListItenViewHolder.progressBar.setForegroundColor(
				   PROGRESS_BAR_FOREGROUND_COLOR[((PROGRESS_BAR_FOREGROUND_COLOR.length+position)
						   			%PROGRESS_BAR_FOREGROUND_COLOR.length)]);
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Always reports non-empty, whatever getCount returns.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	class StatisticsListItenViewHolder{
		TextView title;
		ProgressBarView progressBar;
	}
}
