/*
 * Adds a loading view above and a pull-up footer below the other children, then moves everything
 * with the view's own scroll offset, where scrollY equal to topViewHeight is the rest position
 * that shows only the content. dispatchTouchEvent asks the top and bottom listeners whether the
 * list is at an edge and feeds the event to the GestureDetector; onScroll then drags the content
 * at half speed. On release, onTouchEvent calls startScroll, which uses the Scroller to animate
 * back to rest or onto the top view or footer. computeScroll drives that animation and, when a
 * refresh was armed, sends a message to mHandler, which calls the listener chosen by scrollType.
 * While the Scroller runs, computeScroll keeps isFristTouch false and dispatchTouchEvent swallows
 * every touch.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalravo.util.AssistFunc;
import com.jalrador.job.R;

public class UIPullDownView extends FrameLayout implements
		GestureDetector.OnGestureListener {

	private static final String TAG = "MMPullDownVIew.java";
	private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
	private View topView;
	private View bottomView;
	private static int timeInterval = 400;
	private int topViewHeight;
	/**
	 * Scroll offset at which onScrollChanged switches the background; it holds Integer.MIN_VALUE
	 * until onLayout copies topViewHeight into it.
	 */
	private int topViewHeightCurrentPotion = Integer.MIN_VALUE;
	private int bottomViewHeight;
	private final int DURATION=200;
	private int initialMode = 1;
	private int initialOffset = 0;
	private int bottomViewInitializeVisibility=View.INVISIBLE;
	private int topViewInitializeVisibility=View.INVISIBLE;
	private boolean headerAdded = false;
	private int currentBackgroundColor,bgColor = Color.parseColor("#ffffffff");
	private boolean isBackgroundSwitchEnabled=false; // 是否允许自动背景颜色设置
	private boolean isHideTopView;
	/**
	 * When true, releasing a pulled-down top view only snaps back to rest; when false, startScroll
	 * and startTopScroll arm a call to refreshData for when the animation ends.
	 */
	private boolean isCloseTopAllowRefersh = true;
    /**
     * When true, releasing past the footer only snaps back to rest; when false, the release arms
     * refreshBottomData and, if the footer is visible, stops with it shown.
     */
    private boolean hasbottomViewWithoutscroll = true;
	
	/**
	 * isScrollToTop and isScrollFarTop are reloaded from the listeners on each dispatched event
	 * and gate the two drag branches in onScroll; isScrollStoped marks a refresh that fires when
	 * the Scroller finishes.
	 */
	private boolean isScrollToTop,isScrollFarTop,isMoveTop,isMoveDown,isScrollStoped,isFristTouch = true;
	
	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener;
	private OnRefreshBottomDataListener mOnRefreshBottomDataListener;
	 
	
	private OnListViewTopListener mOnListViewTopListener;
	private OnListViewBottomListener mOnListViewBottomListener;
	private Context context;
	/**
	 * 0 selects the top refresh listener and 1 the bottom one when mHandler handles the message
	 * sent from computeScroll.
	 */
	private int scrollType;
	
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that constructs
	 * the view; the message's content is ignored and scrollType alone picks the callback.
	 */
	private Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
			switch(scrollType){
				case 0:
					if(mOnRefreshAdapterDataListener!=null)mOnRefreshAdapterDataListener.refreshData();
					break;
				case 1:
					if(mOnRefreshBottomDataListener!=null) mOnRefreshBottomDataListener.refreshBottomData();
                    // The footer switches to its progress display only when it is on screen.
                    if(bottomView.getVisibility()== View.VISIBLE) changeHeaderViewByState(REFRESHING);
					break;
				default:
					break;
			}

        }
    };
    
    /**
     * True makes dispatchTouchEvent consume every event without handling it, which freezes
     * dragging and child touches until it is set back to false.
     */
    public void setScrollStoped(boolean isStopScroll){
    	this.isStopScroll = isStopScroll;
    }
    private boolean isStopScroll = false;

	private boolean isGestureConsumed=false;

	/**
	 * 松开刷新
	 */
	public final int RELEASE_To_REFRESH = 0;
	/**
	 * 下拉刷新
	 */
	public final int PULL_To_REFRESH = 1;
	/**
	 * 正在刷新
	 */
	public final int REFRESHING = 2;
	/**
	 * 刷新完成
	 */
	public final int DONE = 3;
	/**
	 * 正在加载中
	 */
	public final int LOADING = 4;
	
	
	private ProgressBar progressBar;
	private ImageView arrowImageView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private String lastUpdatedDate;
	private int headContentHeight;
	private int headContentWidth;
	private int currentState = PULL_To_REFRESH; // 【刷新状态】初始默认是下拉刷新状态

	/**
	 * animation turns the arrow from 0 to -180 degrees when the footer reaches RELEASE_To_REFRESH;
	 * both animations are built in showRefreshView, so changeHeaderViewByState depends on that
	 * having run.
	 */
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	
	//拖动部分
	private Scroller mScroller;  
    /**
     * This view is the listener, so onDown and onScroll below receive the events passed in by
     * dispatchTouchEvent.
     */
    private GestureDetector mGestureDetector;  
    private int touchSlop;  
	
	public UIPullDownView( Context context ){
		this(context, null);
	}

	public UIPullDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}   
	
	public UIPullDownView( Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		// AccelerateInterpolator makes every snap animation start slowly and speed up toward its
		// end offset.
		mScroller=new Scroller(context,new AccelerateInterpolator());  
        mGestureDetector=new GestureDetector(this);  
        touchSlop=ViewConfiguration.get(getContext()).getScaledTouchSlop(); 
        this.context = context;
	}
	
	@Override
	protected void onLayout( boolean changed, int top, int left, int bottom, int right)
	{
		// Runs once: the loading view goes in at index 0 so it becomes topView, and the footer is
		// appended last so it becomes bottomView, around whatever children were already declared.
		if( !headerAdded ){
			//header bar
			addView(inflate(context, R.layout.loading_view, null), 0,
					new FrameLayout.LayoutParams(-1, -2));
			View headView=inflate(context, R.layout.chat_message_refresh_bottom, null);
			// Measures the footer and sets headContentHeight, which the layout params below use as
			// its height.
			initBottomView(headView);

			headerAdded = true;
			LinearLayout cImg = new LinearLayout(context);
			LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, headContentHeight);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			cImg.setBackgroundColor(Color.RED);
			addView(headView,params);
			
		}
		//get child view ->topView && bottomView
		int childCount = getChildCount();
		int mHeight = 0;
		// Stacks visible children top to bottom at their measured sizes; e.g. a 100 px top view
		// and 800 px content put the content at 100..900 and the footer at 900. GONE children take
		// no space.
		for( int i = 0; i < childCount; i ++ ){
			View childView = getChildAt( i );
			int iHeight = childView.getMeasuredHeight();
            if(childView.getVisibility()!=GONE){
				childView.layout( 0,mHeight, childView.getMeasuredWidth(), mHeight + iHeight);
				//设置view 的位置。所以这里是一次次的顺序布局。
				mHeight += iHeight;
            }
		}
		
		topView = getChildAt( 0 );
		bottomView = getChildAt( getChildCount() - 1);
		bottomView.setPadding(0,0,0,0); 
		
		// topViewHeight also serves as the rest scroll offset everywhere below; bottomViewHeight
		// is how far past rest a pull-up must go to count as release-to-refresh.
		topViewHeight= topView.getHeight();
		bottomViewHeight=bottomView.getHeight();
		topViewHeightCurrentPotion=topViewHeight;

          // Scrolls the top view out of sight once, on the first layout where it has a nonzero
          // height; later layouts keep the current offset.
          if(!isHideTopView && topViewHeight != 0){
                isHideTopView=true;
                scrollTo(0,topViewHeight);
          }
	}
	
	private void initBottomView(View headView)
	{
		  if( headView != null ){
				arrowImageView = (ImageView) headView
						.findViewById(R.id.pull_head_arrowImageView);
				arrowImageView.setMinimumWidth(32);
				arrowImageView.setMinimumHeight(48);

				progressBar = (ProgressBar) headView
						.findViewById(R.id.pull_head_progressBar);

				tipsTextview = (TextView) headView
						.findViewById(R.id.pull_head_tipsTextView);
				lastUpdatedTextView = (TextView) headView
						.findViewById(R.id.pull_head_lastUpdatedTextView);
				lastUpdatedTextView.setTextColor(context.getResources().getColor(R.drawable.dark_text));
				// Stamps the footer's last-update line with the current time in month-day
				// hour:minute form.
				lastUpdatedTextView.setText("最后更新: " + AssistFunc.getCurDate("MM-dd HH:mm"));
				progressBar.setVisibility(View.GONE);
				showRefreshView(headView);

			}
	}
	
	/**
	 * Measures the footer before it is laid out so its height is known, then hides its content by
	 * a negative top padding of that height; e.g. a 60 px footer gets padding -60, the same value
	 * changeHeaderViewByState(DONE) restores.
	 */
	public void showRefreshView(View headView){
		measureView( headView );
		headContentHeight = headView.getMeasuredHeight();//坑爹的高度
		headContentWidth = headView.getMeasuredWidth();
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		// Rotations pivot at the arrow's center; setFillAfter keeps the final angle after the
		// animation ends instead of snapping back.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}
	
	/**
	 * Measures a view that has not been laid out: width follows its layout params against an
	 * unspecified parent size, and height is exact only for a positive pixel size, otherwise
	 * unspecified, so the natural height comes back.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view inflated with a null root has no params, so MATCH_PARENT width and WRAP_CONTENT
		// height are assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * Jumps straight to the rest offset with no animation and no refresh callback.
	 */
	public void hideTopView(){
		scrollTo(0, this.topViewHeight );
	}

    /**
     * Animates from the current offset to rest over DURATION ms; e.g. scrollY 30 with
     * topViewHeight 100 gives dy 70.
     */
    public void showTopView(){
        mScroller.startScroll(0, getScrollY(),0,-getScrollY()+topViewHeight, DURATION);
        postInvalidate();
    }
	
	
	/**
	 * Jumps to rest and restamps the last-update time; the footer's visibility and state stay as
	 * they are.
	 */
	public void hideBottomView(){
		scrollTo(0, topViewHeight );
        if(lastUpdatedTextView != null)lastUpdatedTextView.setText("最后更新: " + AssistFunc.getCurDate("MM-dd HH:mm"));
		

	}
	
	public final int getTopViewHeight(){
		  return topViewHeight;
	}

	/**
	 * Starts a top refresh from code: with top refresh enabled it shows the top view, scrolls to
	 * offset 0 in 10 ms and arms refreshData for when computeScroll sees the animation end;
	 * otherwise it only animates back to rest.
	 */
	public final void startTopScroll(){
		if(!isCloseTopAllowRefersh){
			topView.setVisibility( VISIBLE );
			mScroller.startScroll(0, getScrollY(),0,-getScrollY(), 10);
			scrollType = 0;
			isScrollStoped = true;
			isFristTouch =false;
		}
		else
		mScroller.startScroll(0, getScrollY(),0,-getScrollY()+topViewHeight, DURATION);
		postInvalidate();
	}
	
	/**
	 * Shows the footer, animates for 300 ms and arms refreshBottomData. setFinalY replaces the end
	 * offset given to startScroll, so the scroll ends bottomViewHeight past its start; e.g. from
	 * 100 with a 60 px footer it ends at 160.
	 */
	public final void startBottomScroll(){
		bottomView.setVisibility( VISIBLE );
		mScroller.startScroll(0, getScrollY(),0,getScrollY()+bottomViewHeight, 300);
		scrollType = 1;
		mScroller.setFinalY(getScrollY()+bottomViewHeight);
		isScrollStoped = true;
		isFristTouch =false;
		postInvalidate();
	}
	
	public final void enableBackgroundSwitch(){
		this.isBackgroundSwitchEnabled=true;
	}
	
	public final void setOnRefreshAdapterDataListener( OnRefreshAdapterDataListener listener )
	{
		this.mOnRefreshAdapterDataListener = listener;
	}
	
	public void setRefreshBottomDataListener(OnRefreshBottomDataListener listener){
		this.mOnRefreshBottomDataListener=listener;
	}

	public final void setOnListViewTopListener( OnListViewTopListener listener )
	{
		this.mOnListViewTopListener = listener;
	}

	public final void setOnListViewBottomListener( OnListViewBottomListener listener )
	{
		this.mOnListViewBottomListener = listener;
	}
	
	public final void setIsCloseTopAllowRefersh(boolean flag){
		this.isCloseTopAllowRefersh = flag;
	}
	
	public final void setHasbottomViewWithoutscroll(boolean flag){
		this.hasbottomViewWithoutscroll = flag;
	}

	/**
	 * dispatchTouchEvent makes the top view visible on each touch only when this is set and top
	 * refresh is enabled.
	 */
	public final void setTopViewInitialize( boolean b ){
		if( !b )
			topViewInitializeVisibility = View.INVISIBLE;
		else
			topViewInitializeVisibility = View.VISIBLE;
	}
	
	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged( l, t, oldl, oldt );

		// Uses a transparent background while t is at or below the threshold and bgColor beyond it.
		// currentBackgroundColor avoids resetting the background on every scroll step.
		if( isBackgroundSwitchEnabled ){
			// Covers a scroll reported before onLayout has set the threshold.
			if( topViewHeightCurrentPotion == Integer.MIN_VALUE ){
				topViewHeightCurrentPotion = topViewHeight;
			}
			//取消topview后背景颜色的变换
			if( t <= topViewHeightCurrentPotion  ){
				if( currentBackgroundColor != TRANSPARENT_COLOR ){
					setBackgroundColor(TRANSPARENT_COLOR);
					currentBackgroundColor = TRANSPARENT_COLOR;
				}
			}else if( t > topViewHeightCurrentPotion ){
				if( currentBackgroundColor != bgColor ){
					setBackgroundColor(bgColor);
					currentBackgroundColor = bgColor;
				}
			}
		}
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException on an unknown color string. Because
	 * currentBackgroundColor takes the new color here, onScrollChanged applies it only after it
	 * has switched to transparent at least once.
	 */
	public final void setBgColor(String bgColor)
	{
		this.bgColor = Color.parseColor(bgColor);
		this.currentBackgroundColor = this.bgColor;
	}
	
	
	@Override
	public boolean onDown(MotionEvent e) {
		if(!mScroller.isFinished()){ 
              mScroller.abortAnimation(); 
        } 
        isMoveTop = true;
		// Returning false leaves the down event unconsumed, so dispatchTouchEvent passes it to the
		// children unchanged.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean isReturn = false;
		
		// distanceY is the previous position minus the current one, so a positive value means the
		// finger moved up, and that is when isMoveDown is true.
		if( distanceY <= 0){
			isMoveDown = false;
		}else {
			isMoveDown = true;
		} 
		// Pull-up branch: the list is at its bottom and the finger moves up, or the finger moves
		// down while the content is still scrolled past rest, so the footer can be dragged out and
		// pushed back.
		if((isMoveDown && isScrollFarTop ) || ( !isMoveDown && getScrollY()- topViewHeight > 0 && isScrollFarTop)){
			
          //越界修复
        	int num = (int)( distanceY*0.5 );
        	if( num == 0){
        		num = -1;
        		if(distanceY > 0){
        			num = 1;
        		}
        	}
        	// Pushing back down stops exactly at rest: with topViewHeight 100, scrollY 103 and num
        	// -5, it scrolls by -3 to 100.
        	if( getScrollY() + num < topViewHeight && !isMoveDown ){
	          scrollBy(0, topViewHeight-getScrollY());
        	}
          else{
		      scrollBy(0, num);
          }
          isReturn = true;
		}
		else if( (!isMoveDown && isScrollToTop) || (isMoveDown && getScrollY()- topViewHeight<0 && isScrollToTop) ){
			int num = (int)( distanceY*0.5 );
			    if( num == 0){
				  num = -1;
				   if(distanceY > 0){
					 num = 1;
				   }
			    }
			    // Moving back up stops exactly at rest rather than passing into the footer's
			    // range.
			    if( go_downtop(num) ){
			    	  scrollBy(0,  topViewHeight -getScrollY());
			    }
	          else{
			      scrollBy(0, num);
	          }
			isReturn = true;
		}
		
		
		// True makes dispatchTouchEvent rewrite this event as a cancel for the children.
		return isReturn;
	}
	
	private boolean go_downtop(int num){
		return  getScrollY()+ num > topViewHeight;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	/**start scroll move **/
	private void startScroll(){
		
        //越界修复   
        if(getScrollY()-topViewHeight<0){
  			// With top refresh enabled, the refresh is armed whatever the top view's visibility,
  			// but only a visible top view is scrolled fully open to 0; an invisible one returns to
  			// rest.
  			if(!isCloseTopAllowRefersh){
  				if(topView.getVisibility() == INVISIBLE)
  				mScroller.startScroll(0, getScrollY(),0,-getScrollY()+ topViewHeight, DURATION);
  				if(topView.getVisibility() == VISIBLE)
  				mScroller.startScroll(0, getScrollY(),0,-getScrollY(), DURATION);

  			scrollType = 0;
  			isScrollStoped = true;
  			isFristTouch =false;
  		}else{
  			mScroller.startScroll(0, getScrollY(),0,-getScrollY()+ topViewHeight, DURATION);
  		}
            postInvalidate();
         }
        // Example: topViewHeight 100 and bottomViewHeight 60; a release at scrollY 170 is 70 past
        // rest, so with a visible footer and bottom refresh enabled the animation ends at 160 with
        // the footer shown.
        if(getScrollY()-topViewHeight>bottomViewHeight){
          if(!hasbottomViewWithoutscroll){
  			if(bottomView.getVisibility() == INVISIBLE)
  				mScroller.startScroll(0, getScrollY(),0,topViewHeight-getScrollY(), DURATION);
  		if(bottomView.getVisibility() == VISIBLE)
  			mScroller.startScroll(0, getScrollY(),0,topViewHeight-getScrollY()+ bottomViewHeight, DURATION);
  			
  			scrollType = 1;
  			isScrollStoped = true;
  			isFristTouch =false;
          }else
            mScroller.startScroll(0, getScrollY(),0,topViewHeight-getScrollY(), DURATION);
            postInvalidate();
        }else if(getScrollY()>=topViewHeight){
          //改变头部状态到默认的下拉状态
          changeHeaderViewByState(PULL_To_REFRESH);
          // A release short of the threshold puts the footer back in its pull state and snaps the
          // content to rest.
          mScroller.startScroll(0, getScrollY(), 0,topViewHeight-getScrollY(),DURATION);
          postInvalidate();
        }
       isMoveTop = false;
       isMoveDown = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Drops every event, without passing it to children, while scrolling is disabled or a
		// Scroller animation is running.
		if(isStopScroll||!isFristTouch)
			return true;
		
		// Asked on every event, so the listeners decide from the list's current position whether
		// an edge drag may start.
		if( mOnListViewTopListener != null )
			isScrollToTop = mOnListViewTopListener.getIsListViewToTop();
		else
			isScrollToTop = false;
		if( mOnListViewBottomListener != null )
			isScrollFarTop = mOnListViewBottomListener.getIsListViewToBottom();
		else
			isScrollFarTop = false;
		
		if( topViewInitializeVisibility == View.VISIBLE  &&  !isCloseTopAllowRefersh){
		  topView.setVisibility( View.VISIBLE );
		}
		if( bottomViewInitializeVisibility == View.VISIBLE ){
            if(!hasbottomViewWithoutscroll)
		    bottomView.setVisibility( View.VISIBLE );
            else  bottomView.setVisibility( View.INVISIBLE );
        }  
        
        // The up event skips the gesture detector; when it reaches this view through normal
        // dispatch, onTouchEvent starts the release animation.
        if(ev.getAction()==MotionEvent.ACTION_UP){
        	return super.dispatchTouchEvent(ev);
        }
        
        
        if(ev.getAction() == MotionEvent.ACTION_MOVE){  
	         // Flips the footer to its release prompt once the drag passes bottomViewHeight beyond
	         // rest; the currentState check keeps this from restarting the arrow animation on
	         // every later move.
	         if(getScrollY()-topViewHeight>bottomViewHeight&&currentState==PULL_To_REFRESH){
	              changeHeaderViewByState(RELEASE_To_REFRESH);
	         }
        } 
		
		// A cancel is consumed here and reaches neither the detector nor the children.
		if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			return true;
		}
        if(!mGestureDetector.onTouchEvent(ev)){
	          return  super.dispatchTouchEvent(ev);
	        }  
        else{
        	  // onScroll moved the view, so children get a cancel and stop tracking this gesture.
        	  ev.setAction(MotionEvent.ACTION_CANCEL); 
        	  isGestureConsumed = true;
              return super.dispatchTouchEvent(ev); 
        }


    }
	

	@Override
    public void computeScroll() { 
        super.computeScroll(); 
        // Each frame applies the Scroller's current offset and requests another frame until the
        // animation finishes.
        if(mScroller.computeScrollOffset()){
            scrollTo(mScroller.getCurrX(),mScroller.getCurrY()); 
            postInvalidate(); 
        }else{
        	 // Clearing the flag before sending keeps later frames from firing the same refresh
        	 // again.
        	 if(isScrollStoped){
        		 isScrollStoped = false;
        		 mHandler.sendEmptyMessage(0); 
        		 System.out.println(mScroller.getCurrY());
        	 }
        }
        // Touch handling in dispatchTouchEvent reopens only once the Scroller has finished.
        isFristTouch = mScroller.isFinished();
  
    } 
	
	/**touchEvent**/
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so this view keeps receiving the rest of a gesture that reaches it;
        // only the release is acted on.
        switch(event.getAction()){
        case  MotionEvent.ACTION_UP:
        	if(getScrollY()<topViewHeight) isScrollToTop = true;
        	if(getScrollY()>bottomViewHeight) isScrollFarTop = true;
        	startScroll();
        	break;
        }
    	return true;
    	
    }

	

	/**
	 * Changes only the footer widgets found in initBottomView, so it needs the first layout to
	 * have run; dispatchTouchEvent reads currentState to detect the first pass over the release
	 * threshold.
	 */
	public void changeHeaderViewByState( int state ){
		currentState = state;
		switch (state) {
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextview.setText("释放刷新...");
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setText("上拉刷新...");
			break;
		case REFRESHING:
			// Zero padding shows the whole footer; DONE restores the negative padding from
			// showRefreshView to hide its content again.
			bottomView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText("正在刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			bottomView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource( R.drawable.refresh );
			tipsTextview.setText("上拉刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

}
