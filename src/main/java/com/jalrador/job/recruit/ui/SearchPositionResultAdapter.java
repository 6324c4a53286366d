/*
 * Feeds an expandable list of job positions grouped by source, where each group is an inner list
 * of positionItem. A group header takes its logo and name from its first child's mSourceId. Child
 * rows are built through a cached view holder. Boolean flags the caller sets on the adapter decide
 * which of the radio check, heart icon, refresh or expired icon, recommend label and candidate
 * count each row shows. The two icon click listeners are attached only when a row is first
 * inflated, so they must be set before the list draws. Tappable areas carry "group,child" as their
 * content description so a shared listener can tell which item was hit.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;

import java.util.List;

@SuppressLint("InflateParams")
public class SearchPositionResultAdapter extends BaseExpandableListAdapter {
	/**
	 * mIsCandidatesShow is read only when a row view is first inflated, so changing it later
	 * affects only newly inflated rows; the other flags are re-read on every getChildView call.
	 */
	private boolean mIsSelectIconShow = false ;
	private boolean mIsOnlyPositionIconShow = false ;
	private boolean mIsCandidatesShow = true ;
	private boolean mIsPositionIconShow = false ;	
	private boolean mIsRecommendIconShow = false;
	private boolean mIsReflushIconShow = false ;
	/**
	 * Switch labels in getGroupView matched against positionItem.mSourceId; any other source id
	 * falls to the default header.
	 */
	private final int INT_TITLE_TYPE_RCAAA = 100 ;
	private final int INT_TITLE_TYPE_51JOB = 0 ;
	private final int INT_TITLE_TYPE_ZHILIAN = 1 ;
	private final int INT_TITLE_TYPE_LIEPIN = 2 ;
	private final int INT_TITLE_TYPE_CHINAHR = 3 ;
	/**
	 * Seven strip colours cycled by child position within a group.
	 */
	final int COLOR_BAR[] = {Color.rgb(148, 201, 111),
							 Color.rgb(150, 124, 187),
							 Color.rgb(255, 129, 74),
							 Color.rgb(255, 191, 65),
							 Color.rgb(240, 152, 192),
							 Color.rgb(236, 92, 81),
							 Color.rgb(59, 149, 211)} ;
	static class positionItem  {
		long mPositionId ;
		String mPositionName ;
		int mIsExpires ;
		String mWorkArea ;
		String mNCandidates ;
		CharSequence mRemainingDays ;
		boolean mIsSelected = false ;
		boolean mIsPositionIconSelected = false ;
		boolean mIsExternalPosition = false ;
		boolean mIsRecommendSelected = false ;
		boolean mIsReflushed = false ;
		// 用于区分站外职位（51Job/智联/猎聘/中华英才）和站内职位
		// 100：站内职位，0：51Job，1：智联，2：猎聘，3：中华英才
		int mSourceId ;
		// 站外职位id
		String mExternalPid ;
		// 用于刷新的站外职位id
		String mExternalPidForRefresh ;
	}
	
	/**
	 * The outer list holds the groups and each inner list their children; a null inner list counts
	 * as a group with no children.
	 */
	private List<List<positionItem>> mList;
	private Activity mActivity;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    /**
     * The list reference is kept, not copied, so the caller's later changes to it show up on the
     * next redraw.
     */
    public SearchPositionResultAdapter(Activity act,List<List<positionItem>>list){
        this.mActivity = act;
        this.mList = list;
    }
    public void setList(List<List<positionItem>>list){
        // Only swaps the reference; nothing here tells the list view to redraw.
        this.mList = list;
    }
	// 单选图标显示标识 true:显示单选图标 false:不显示单选图标
    public boolean getIsSelectIconShow() {
    	return mIsSelectIconShow ;
    }
    public void setIsSelectIconShow(boolean flg) {
    	mIsSelectIconShow = flg ;
    }
	// 单独的心形icon标识  true:显示 false:不显示
    public boolean getIsOnlyPositionIconShow() {
    	return mIsOnlyPositionIconShow;
    }
    public void setIsOnlyPositionIconShow(boolean flg) {
    	mIsOnlyPositionIconShow = flg ;
    }
	// 候选人数显示标识 true:显示 false:不显示
    public boolean getIsCandidatesShow() {
    	return mIsCandidatesShow;
    }
    public void setIsRecommendIconShow(boolean flg) {
    	mIsRecommendIconShow = flg ;
    }
	// 推荐职位标识 true:显示 false:不显示
    public boolean getIsRecommendIconShow() {
    	return mIsRecommendIconShow;
    }

    public void setIsReflushIconShow(boolean flg) {
    	mIsReflushIconShow = flg ;
    }
	// 更新职位 true:显示 false:不显示
    public boolean getIsReflushIconShow() {
    	return mIsReflushIconShow ;
    }

	// 候选人数显示标识 true:显示 false:不显示
    public void setIsCandidatesShow(boolean flg) {
    	mIsCandidatesShow = flg ;
    }
	// 心形图标标识  true:显示 false:不显示
    public boolean getIsPositionIconShow() {
    	return mIsPositionIconShow ;
    }
    public void setIsPositionIconShow(boolean flg){
    	mIsPositionIconShow = flg ;
    }
	
	@Override    
    public int getGroupCount() {
        // A null list reads as zero groups, so the list view asks for nothing else.
        return mList == null?0:mList.size() ;
    }

    @Override    
    public int getChildrenCount(int groupPosition) {
    	if( mList==null || mList.get(groupPosition) == null)
    		return 0 ;
    	else
    		return mList.get(groupPosition).size()  ;
    } 
    @Override    
    public Object getGroup(int groupPosition) {
    	// Returns the boxed source id of the group's first child, falling back to 100 (the
    	// own-site value) when the list or the group is null; an empty group has no first child to
    	// read.
    	if( mList == null)
    		return INT_TITLE_TYPE_RCAAA ;
    	else  if( mList.get(groupPosition) == null)
    		return INT_TITLE_TYPE_RCAAA ;
    	else
    		return mList.get(groupPosition).get(0).mSourceId;
    }     
    @Override    
    public Object getChild(int groupPosition, int childPosition) {
    	if( mList==null || mList.get(groupPosition) == null)
    		return null ;
    	else
    		return mList.get(groupPosition).get(childPosition);
    }

    @Override    
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override    
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;    }  
    @Override    
    public boolean hasStableIds() {
        return false;
    }

	 
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupListViewHolder holder ;
		// A fresh header is inflated only when there is no recycled view; otherwise the holder
		// stored in its tag is reused.
		if (convertView == null) {
			holder = new GroupListViewHolder() ;
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.position_title_type, null);
			holder.title_icon0 = (ImageView)convertView.findViewById(R.id.title_icon0) ;
			holder.title_name0 = (TextView)convertView.findViewById(R.id.title_name0) ;
			holder.title_arrow0= (ImageView)convertView.findViewById(R.id.title_arrow0) ;
			convertView.setTag(holder);
		} else {
			holder = (GroupListViewHolder) convertView.getTag();
		}
		// Stays -1 when the group is null, empty or starts with a null item, which selects the
		// default case and the degree_other text.
		int titleType = -1 ;
		if (mList.get(groupPosition) != null
				&& mList.get(groupPosition).size() > 0
				&& mList.get(groupPosition).get(0) != null) {
			titleType = mList.get(groupPosition).get(0).mSourceId;
		}
		switch (titleType) {
		case INT_TITLE_TYPE_RCAAA:
			holder.title_icon0.setBackgroundResource(R.drawable.rencai_logo) ;
			holder.title_name0.setText(R.string.jalrador) ;
			break;
		case INT_TITLE_TYPE_51JOB:
			holder.title_icon0.setBackgroundResource(R.drawable.job51) ;
			holder.title_name0.setText(R.string.job51) ;
			break;
		case INT_TITLE_TYPE_ZHILIAN:
			holder.title_icon0.setBackgroundResource(R.drawable.zhilian) ;
			holder.title_name0.setText(R.string.zhilian) ;
			break;
		case INT_TITLE_TYPE_LIEPIN:
			holder.title_icon0.setBackgroundResource(R.drawable.liepin) ;
			holder.title_name0.setText(R.string.liepin) ;
			break;
		case INT_TITLE_TYPE_CHINAHR:
			holder.title_icon0.setBackgroundResource(R.drawable.ic_launcher) ;
			holder.title_name0.setText(R.string.chinahr) ;
			break;
		default:
			holder.title_icon0.setVisibility(View.INVISIBLE);
			holder.title_name0.setText(R.string.degree_other) ;
			break;
		}
		// The arrow points up while the group is expanded and down while it is collapsed.
		holder.title_arrow0.setBackgroundResource(isExpanded?R.drawable.arrow_up_blue:R.drawable.arrow_down_blue) ;		
		return convertView;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildListViewHolder holder ;
		if( convertView == null )
		{
			holder = new ChildListViewHolder() ;
			LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
			convertView = inflater.inflate(R.layout.recruit_position_second_list_view,null) ;
			holder.position_check_layout0 = (LinearLayout)convertView.findViewById(R.id.position_check_layout0) ;
			holder.position_check_icon0 = (ImageView)convertView.findViewById(R.id.position_check_icon0) ;
			holder.colorview0 = convertView.findViewById(R.id.colorview0) ;
			holder.position_name_text0 = (TextView)convertView.findViewById(R.id.position_name_text0) ;
			holder.position_icon_layout0 = (LinearLayout)convertView.findViewById(R.id.position_icon_layout0) ;
			holder.position_icon0 = (ImageView)convertView.findViewById(R.id.position_icon0) ;
			holder.position_name_text_layout1 = (LinearLayout)convertView.findViewById(R.id.position_name_text_layout1) ;
			holder.position_name_text1 = (TextView)convertView.findViewById(R.id.position_name_text1) ;
			holder.position_icon_layout1 = (LinearLayout)convertView.findViewById(R.id.position_icon_layout1) ;
			holder.position_icon1 = (ImageView)convertView.findViewById(R.id.position_icon1) ;
			
			// Listeners are bound once, at inflation; recycled rows keep whichever listener
			// existed when they were created.
			if( listener != null)
				holder.position_icon_layout0.setOnClickListener(listener) ;
			if( listener1 != null)
				holder.position_icon_layout1.setOnClickListener(listener1) ;
			
			holder.who_pulish_text0 = (TextView)convertView.findViewById(R.id.who_pulish_text0) ;
			holder.n_candidates_layout0 = (LinearLayout)convertView.findViewById(R.id.n_candidates_layout0) ;
			holder.n_candidates_text0 = (TextView)convertView.findViewById(R.id.n_candidates_text0) ;
			holder.remaining_n_days_layout0 = (LinearLayout)convertView.findViewById(R.id.remaining_n_days_layout0) ;
			holder.remaining_n_days_text0 = (TextView)convertView.findViewById(R.id.remaining_n_days_text0) ;
			holder.position_right_side_layout0 = convertView.findViewById(R.id.position_right_side_layout0) ;
			
			// With the count shown, the remaining-days column gets weight 1 and shares the row
			// with the count; with the count gone it gets weight 2 to take up that space.
			if( mIsCandidatesShow == true ) {
				holder.n_candidates_layout0.setVisibility(View.VISIBLE) ;
				LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams)(holder.remaining_n_days_layout0.getLayoutParams()) ;
				parames.weight = 1 ;
			}
			else {
				holder.n_candidates_layout0.setVisibility(View.GONE) ;
				LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams)(holder.remaining_n_days_layout0.getLayoutParams()) ;
				parames.weight = 2 ;
			}
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChildListViewHolder) convertView.getTag();
		}
		
		// In select mode the radio area replaces the right-hand side, so the two are never both
		// visible.
		if( mIsSelectIconShow == true ){
			holder.position_check_layout0.setVisibility(View.VISIBLE) ;
			holder.position_right_side_layout0.setVisibility(View.GONE) ;
		}
		else{
			holder.position_check_layout0.setVisibility(View.GONE) ;
			holder.position_right_side_layout0.setVisibility(View.VISIBLE) ;
		}
		
		// A selected item always shows heart0; an unselected one shows heart1, unless only-heart
		// mode is on, where it turns INVISIBLE and still keeps its space.
		if( mIsPositionIconShow == true){
			holder.position_icon_layout0.setVisibility(View.VISIBLE) ;
			if( mList.get(groupPosition).get(childPosition).mIsPositionIconSelected == true ){
				holder.position_icon0.setBackgroundResource(R.drawable.heart0) ;
			}
			else{
				holder.position_icon0.setBackgroundResource(R.drawable.heart1) ;
				if( mIsOnlyPositionIconShow == true)
					holder.position_icon_layout0.setVisibility(View.INVISIBLE) ;
				else
					holder.position_icon_layout0.setVisibility(View.VISIBLE) ;
			}
		}
		else{
			holder.position_icon_layout0.setVisibility(View.GONE) ;
		}
       //给收藏设置TAG
		holder.position_icon_layout0.setContentDescription(groupPosition+","+childPosition) ;
		// For example, group 2 child 5 stores "2,5", so a listener shared by every row can find
		// the item from the clicked view alone.
		holder.position_name_text_layout1.setContentDescription(groupPosition+","+childPosition) ;
		holder.position_icon_layout1.setContentDescription(groupPosition+","+childPosition) ;


		// Set on every call, because a recycled row may still show the previous item's radio
		// state.
		if( mList.get(groupPosition).get(childPosition).mIsSelected == true)
			holder.position_check_icon0.setBackgroundResource(R.drawable.radio_checked) ;
		else
			holder.position_check_icon0.setBackgroundResource(R.drawable.radio_unchecked) ;
		
		// Refresh mode takes precedence over recommend mode; the recommend label is considered
		// only when refresh mode is off.
		if( mIsReflushIconShow == true) {
			// 职位已过期（mIsExpires==1表示职位已过期）
			if( mList.get(groupPosition).get(childPosition).mIsExpires == 1 ) {
				// For an expired item the heart and label areas are hidden but keep their space,
				// and the second icon shows the expires image instead of a refresh button.
				holder.position_icon_layout0.setVisibility(View.INVISIBLE) ;
				holder.position_name_text_layout1.setVisibility(View.INVISIBLE) ;
				
				holder.position_name_text1.setTextColor(mActivity.getResources().getColor(R.color.vertical_line_color)) ;
				holder.position_name_text1.setText("|") ;
				holder.position_name_text1.setBackground(null);
				
				holder.position_icon_layout1.setVisibility(View.VISIBLE) ;
				holder.position_icon1.setBackgroundResource(R.drawable.expires) ;
			}
			else {
				holder.position_name_text_layout1.setVisibility(View.VISIBLE) ;
				holder.position_name_text1.setTextColor(mActivity.getResources().getColor(R.color.vertical_line_color)) ;
				holder.position_name_text1.setText("|") ;
				holder.position_name_text1.setBackground(null);
				
				holder.position_icon_layout1.setVisibility(View.VISIBLE) ;

				// A refreshed item shows reflush_position1 and any other shows reflush_position.
				if( mList.get(groupPosition).get(childPosition).mIsReflushed == true ) 
					holder.position_icon1.setBackgroundResource(R.drawable.reflush_position1) ;
				else
					holder.position_icon1.setBackgroundResource(R.drawable.reflush_position) ;
			}
		}
		else{
			// Both second-slot areas are hidden first, so a recycled row does not keep refresh
			// icons from an earlier mode.
			holder.position_name_text_layout1.setVisibility(View.GONE) ;
			holder.position_icon_layout1.setVisibility(View.GONE) ;
			
			if( mIsRecommendIconShow == true) {
				holder.position_name_text_layout1.setVisibility(View.VISIBLE) ;
				// An item already recommended gets plain gray "recommended" text with no
				// background; any other gets blue "recommend" text on the recommend_button
				// background.
				if( mList.get(groupPosition).get(childPosition).mIsRecommendSelected == true ) {
					holder.position_name_text1.setTextColor(mActivity.getResources().getColor(R.color.gray_text_color)) ;
					holder.position_name_text1.setText(R.string.recommended) ;
					holder.position_name_text1.setBackground(null) ;
				}
				else {
					holder.position_name_text1.setTextColor(mActivity.getResources().getColor(R.color.butt_bgblue)) ;
					holder.position_name_text1.setText(R.string.recommend) ;
					holder.position_name_text1.setBackgroundResource(R.drawable.recommend_button);
				}
			}
			else{
				holder.position_name_text_layout1.setVisibility(View.GONE) ;
			}
		}
		// The added length keeps the index in range for a non-negative position, e.g. child 9
		// gives (9 + 7) % 7 = 2, the colour rgb(255, 129, 74).
		int index = (childPosition + COLOR_BAR.length) % COLOR_BAR.length ;
		holder.colorview0.setBackgroundColor(COLOR_BAR[index]) ;
		// The text fields are rewritten on every call because rows are recycled across items.
		holder.position_name_text0.setText(mList.get(groupPosition).get(childPosition).mPositionName);
		holder.who_pulish_text0.setText(mList.get(groupPosition).get(childPosition).mWorkArea);
		holder.n_candidates_text0.setText(mList.get(groupPosition).get(childPosition).mNCandidates);
		holder.remaining_n_days_text0.setText(mList.get(groupPosition).get(childPosition).mRemainingDays);

		return convertView;
	}

	
	@Override 
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

    //OnClickListener
    public void setPositionIconOnClickListener1(OnClickListener listener){
    	this.listener = listener;
    }
    public void setPositionIconOnClickListener2(OnClickListener listener1){
    	this.listener1 = listener1;
    }

    private OnClickListener listener,listener1;
	/**
	 * Cached in the row's tag so that reused rows skip the findViewById lookups.
	 */
	class ChildListViewHolder {
		LinearLayout position_check_layout0 ;
		ImageView position_check_icon0 ;
		View colorview0  ;
		TextView position_name_text0 ;
		LinearLayout position_icon_layout0 ;
		ImageView position_icon0 ;
		LinearLayout position_name_text_layout1 ;
		TextView position_name_text1 ;
		LinearLayout position_icon_layout1 ;
		ImageView position_icon1 ;
		TextView who_pulish_text0 ;
		LinearLayout n_candidates_layout0 ;
		TextView n_candidates_text0 ;
		LinearLayout remaining_n_days_layout0 ;
		TextView remaining_n_days_text0 ;
		View position_right_side_layout0 ;
	}
	class GroupListViewHolder {
		ImageView title_icon0 ;
		TextView title_name0 ;
		ImageView title_arrow0 ;
	}
	

}
