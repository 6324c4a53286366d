/*
 * Feeds a ListView from a list of SelectLeaderListActivity.leaderListItemInfoEntity, where every
 * row uses one inflated layout with two alternative parts. getView recycles rows through a holder
 * kept in the view tag. Then, by the entry's type, it shows either layout0 (picture, name and a
 * radio-style check image) or layout1 (a position title). The adapter keeps a reference to the
 * caller's list, so later changes to that list appear after notifyDataSetChanged.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;

import java.util.ArrayList;

public class LeaderListAdapter  extends BaseAdapter{

	private Activity mActivity;
	private ArrayList<SelectLeaderListActivity.leaderListItemInfoEntity> mList;
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public LeaderListAdapter(Activity context,ArrayList<SelectLeaderListActivity.leaderListItemInfoEntity> list) 
	{
		this.mActivity = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row position serves as the id, so an entry's id changes when the list shifts.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TouxiangViewHolder mTouxiangViewHolder;
		// A recycled convertView carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null)
		{
			mTouxiangViewHolder = new TouxiangViewHolder();
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the item root's layout params are not applied by the
			// list.
			convertView = inflater.inflate(R.layout.leader_list_item, null);
			mTouxiangViewHolder.mTouxiangImage = (ImageView) convertView.findViewById(R.id.item_image);
			mTouxiangViewHolder.mTextView = (TextView) convertView.findViewById(R.id.item_name);
			mTouxiangViewHolder.mCheckBoxImage = (ImageView)convertView.findViewById(R.id.item_check);
			mTouxiangViewHolder.mPositionTitle = (TextView) convertView.findViewById(R.id.item_position_title);
			mTouxiangViewHolder.layout0 = convertView.findViewById(R.id.layout0);
			mTouxiangViewHolder.layout1 = convertView.findViewById(R.id.layout1);
			convertView.setTag(mTouxiangViewHolder);
		}
		else
		{
			mTouxiangViewHolder = (TouxiangViewHolder) convertView.getTag();
		}
		
		// type 0: own entry, 1: position title row, 2: other leader
		if(mList.get(position).type == 0)
		{
			touxiangMeCheckBoxInit(mTouxiangViewHolder,mList.get(position));
		}
		else if(mList.get(position).type == 1)
		{
			onlyPositionTitleInit(mTouxiangViewHolder,mList.get(position));
		}
		else if(mList.get(position).type == 2)
		{
			touxiangNameCheckBoxShadowLineInit(mTouxiangViewHolder,mList.get(position));
		}
		
		return convertView;
	}
	
	/**
	 * Own entry: shows layout0 with the picture and the fixed myinfo label instead of item.name.
	 * The check image shows radio_checked or radio_unchecked depending on item.checked.
	 */
	@TargetApi(16)
	private void touxiangMeCheckBoxInit(TouxiangViewHolder touxiangViewHolder,SelectLeaderListActivity.leaderListItemInfoEntity item)
	{
		touxiangViewHolder.layout0.setVisibility(View.VISIBLE);
		touxiangViewHolder.layout1.setVisibility(View.GONE);
		touxiangViewHolder.mTouxiangImage.setBackgroundDrawable(item.touxiang);
		touxiangViewHolder.mTextView.setText(R.string.myinfo);
		if(item.checked == true)
			touxiangViewHolder.mCheckBoxImage.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.radio_checked));
		else
			touxiangViewHolder.mCheckBoxImage.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.radio_unchecked));
	}
	
	/**
	 * Shows only layout1 with item.name as the title; the picture and check image are left as they
	 * were and are hidden together with layout0.
	 */
	private void onlyPositionTitleInit(TouxiangViewHolder touxiangViewHolder,SelectLeaderListActivity.leaderListItemInfoEntity item)
	{
		touxiangViewHolder.layout0.setVisibility(View.GONE);
		touxiangViewHolder.layout1.setVisibility(View.VISIBLE);
		touxiangViewHolder.mPositionTitle.setText(item.name);
	}
	
	/**
	 * Same as the own-entry row, but labelled with item.name.
	 */
	@TargetApi(16)
	private void touxiangNameCheckBoxShadowLineInit(TouxiangViewHolder touxiangViewHolder,SelectLeaderListActivity.leaderListItemInfoEntity item)
	{
		touxiangViewHolder.layout0.setVisibility(View.VISIBLE);
		touxiangViewHolder.layout1.setVisibility(View.GONE);
		
		touxiangViewHolder.mTouxiangImage.setBackgroundDrawable(item.touxiang);
		touxiangViewHolder.mTextView.setText(item.name);
		if(item.checked == true)
			touxiangViewHolder.mCheckBoxImage.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.radio_checked));
		else
			touxiangViewHolder.mCheckBoxImage.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.radio_unchecked));
	}


	
	/**
	 * Holds the views of one inflated row; both layout parts are looked up every time, because a
	 * recycled row may switch from one part to the other.
	 */
	private class TouxiangViewHolder {
		ImageView mTouxiangImage;
		ImageView mCheckBoxImage;
		TextView mTextView;		
		
		TextView mPositionTitle;
		
		View layout0,layout1;
	}

}
