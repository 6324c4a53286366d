/*
 * Lets a list row slide sideways inside a horizontal scroll view to show a button area hidden
 * beyond the right edge. linkSlideTouchListener is called with each row view, whose tag must be a
 * SlideListViewHolderBase. It sizes the main area to the screen width, attaches click and
 * long-click listeners, closes the row, and in editable mode attaches the shared touch listener.
 * On finger lift the touch listener snaps the row fully open or closed. A tap on an open row
 * closes it; a tap on a closed row is turned into a ListView item click at the header-adjusted
 * position.
 */
package com.jalrador.job.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

abstract public class SlideScrollListBaseAdapter extends BaseAdapter {
	private static String TAG = "SlideListBaseAdapter";
	protected final Activity mContext; 				// the context to create view
	
	protected ListView mListview;						// this listview == listactivity.listview
	protected GestureDetector mGestureDetector;

	/**
	 * Screen width in pixels, read once in the constructor; used as the main area's width so the
	 * button area starts just off screen.
	 */
	private int mScreenWidth = 0;
	protected SlideListViewHolderBase holder;			// holder for view show
	protected boolean slideflg = false;					// 是否为滑动状态	
	
	// for iscan_main_listitem
	protected boolean clearshowflg = false;				// 编辑对象删除
	
	protected boolean evtenableflg = false;				// 控制点击事件enable
	protected int currposid ;							// for click list_view show button
	// for readonly show
	protected boolean isreadonly = false;
	
	protected boolean imgload_flg = false;
	
	public void setImgLoadFlg( boolean flg ){
		imgload_flg = flg ;
	}
	
	SlideListViewHolderBase itemholder = null ;
	public SlideScrollListBaseAdapter( Activity context, ListView lv) {
		
		mContext = context;
		mListview = lv;
		// get the screen width
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    mContext.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
		mScreenWidth = displayMetrics.widthPixels;
	} 

	/**
	 * One listener shared by every editable row. It writes the touched row's holder into the
	 * shared field holder, so that field always reflects the last touched row. It returns true
	 * only for ACTION_UP, so down and move events go on to the view's own handling.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@SuppressLint("Recycle")
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false ;

			RCaaaLog.d( "OnTouchListener", "mView.getId: " + v.getId());
			// The touched view must carry a SlideListViewHolderBase tag; the cast and the field
			// reads below rely on it.
			holder = (SlideListViewHolderBase) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				ret = true ;
				if (holder.all_hsview != null && holder.butt_part != null) {
					int offx = (int) holder.all_hsview.getScrollX();
					int middelval = holder.butt_part.getWidth() / 2;
					
					// Snaps at half the button width. Example: butt_part 200 px wide gives
					// middelval 100; release at scrollX 80 scrolls back to 0, release at 130
					// scrolls to 200 and shows the whole button area.
					if (offx < middelval) {
						// 缩回
						holder.all_hsview.smoothScrollTo(0, 0);
					} else {
						// 展开
						holder.all_hsview.smoothScrollTo(holder.butt_part
								.getWidth(), 0);
					}
					
					holder.all_hsview.setSelected( false );
				} 
				else
				{
					RCaaaLog.e(TAG, "holder.all_hsview holder.butt null");	
				}
				
				break;
			}

			return ret;
		}
	};

	/**
	 * Per-row state kept as the row view's tag; posid is the data index without header rows, which
	 * the click listeners turn into a list position.
	 */
	public static class SlideListViewHolderBase {

		public HorizontalScrollView all_hsview;
		public View main_part = null; // 实现主要的功能区域 即除去 滑动显示的区域
		public View butt_part = null; // 滑动显示的区域
		public CheckBox checkbox; // 全选复选框

		public boolean isshowbutton = false;
		public int posid = 0; // 该holder 在 listview中的位置 防止 list 数据add remove
	
	}
	
	/**
	 * Holds its own row's holder, so each row gets its own instance. If the row is slid open, the
	 * click only closes it. Otherwise it fires the ListView item click. Example: posid 3 with one
	 * header gives position 4.
	 */
	private class OnSlideClickListener implements View.OnClickListener { 
        public ListView mlistview ; 
        public SlideListViewHolderBase mviewholder ;

        public OnSlideClickListener( SlideListViewHolderBase viewholder, ListView listview ) 
        { 
        	mviewholder = viewholder ;
        	mlistview = listview ;
        } 
		
        @Override
        public void onClick(View v)
        {
        	if( v != null && mlistview != null )
        	{
	    		if (mviewholder != null && mviewholder.all_hsview != null && mviewholder.all_hsview.getScrollX() != 0) {
	    	        mviewholder.all_hsview.smoothScrollTo( 0,0 );
	    		}
	    		else {
					int positionid = mviewholder.posid ;
					int header_cnt = mlistview.getHeaderViewsCount() ;
					// posid counts data rows only. The header count is added when any header
					// exists.
					if( header_cnt > 0 )
						positionid += header_cnt ;  //this for set header view, ListView 调用 header view 时， position + header count
					
					// The list's tag keeps the last clicked position for code that reads it later;
					// performItemClick passes the ListView itself as the clicked view and 0 as the
					// id.
					mlistview.setTag( Integer.valueOf(positionid)); //保存当前点击的posititon
					mlistview.performItemClick(mlistview, positionid , 0);
              	 
              	}
        		
        		
        	}
        	else{
        		RCaaaLog.e( TAG, "mbase mlistview null") ;
        	}
        	
        }
	} 
	
	
	/**
	 * Same position mapping as the click listener, but it only stores the position in the list
	 * tag. It reports the long press handled (true) only when it closes an open row.
	 */
	private class OnSlideLongClickListener implements View.OnLongClickListener { 
        public ListView mlistview ; 
        public SlideListViewHolderBase mviewholder ;

        public OnSlideLongClickListener( SlideListViewHolderBase viewholder, ListView listview ) 
        { 
        	mviewholder = viewholder ;
        	mlistview = listview ;
        } 
		
        @Override
        public boolean onLongClick(View v) {

			boolean ret = false;

        	if( v != null && mlistview != null )
        	{
        		if (mviewholder != null && mviewholder.all_hsview != null && mviewholder.all_hsview.getScrollX() != 0) {
        	        mviewholder.all_hsview.smoothScrollTo( 0,0 );
        	        ret = true;
        		}
        		else {
              	 	int positionid = mviewholder.posid ;
              	 	int header_cnt = mlistview.getHeaderViewsCount() ;
					if( header_cnt > 0 )
						positionid += header_cnt ;  //this for set header view, ListView 调用 header view 时， position + header count
              	
					RCaaaLog.i( TAG, "positionid: " + positionid + " headerviewscount: " + header_cnt );
					
              	 	mlistview.setTag( Integer.valueOf(positionid)); //保存当前点击的posititon
              	}
        		
        	}
        	else{
        		RCaaaLog.e( TAG, "mbase mlistview null") ;
        	}
			
        	return ret ;
        }
	} 

	 /**
	  * Row views are recycled, so this is meant to run each time a row is bound. New listeners
	  * capture the current holder, and scrollTo without animation makes a row that was left open
	  * appear closed at once. In read-only mode the button area is hidden and no touch listener is
	  * attached.
	  */
	 protected void linkSlideTouchListener( View view )
	 {
    	 SlideListViewHolderBase holderbase = null ;

    	 if( view == null )
    		 return ;
    	 
    	 holderbase = (SlideListViewHolderBase) view.getTag();
    	 
    	 if( holderbase != null ){
			if( holderbase.main_part != null ){
	        
				// Making the main area exactly screen-wide keeps the button area out of view until
				// the row is scrolled; the new width takes effect on the next layout pass.
				holderbase.main_part.getLayoutParams().width = mScreenWidth ;

				holderbase.main_part.setOnClickListener( new OnSlideClickListener( holderbase, mListview )) ;
				holderbase.main_part.setOnLongClickListener( new OnSlideLongClickListener( holderbase, mListview) );

			}
			
			if( holderbase.all_hsview != null ){
				if( holderbase.all_hsview.getScrollX() != 0 )
				{
					holderbase.all_hsview.scrollTo(0, 0);
				}
			}
			
			if( isreadonly == false ){

				if( holderbase.butt_part != null )
					holderbase.butt_part.setVisibility( View.VISIBLE );
				
				view.setOnTouchListener( mTouchListener );
				view.setFocusableInTouchMode( true );
				view.setBackgroundResource( R.drawable.whitebutt_selector ); // 点击后的背景色
				
			}
	        else{
	        	if( holderbase.butt_part != null )
					holderbase.butt_part.setVisibility( View.GONE );
	        	
	        }
	    }
    	
    }
   
}
