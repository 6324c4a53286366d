/*
 * Extends ListView with a pull-up-to-load-more footer and reports the visible range for page image
 * loading. Touch handling measures how far the finger moves upward once the last item is visible.
 * Past 50 pixels the footer shows its prompt, and on release startLoadMore asks the listener's
 * onLoadMore whether a load began. footviewstate drives the flags mEnablePullLoad, mPullLoading
 * and isWillLoadMore through setFooterViewState. Callers end a load with loadPageDone,
 * loadComplete or loadTimeout, which post to the internal handler so footer changes run on that
 * handler's thread. setFooterView must be called first, because every footer change is skipped
 * while mFooterView is null.
 */
package com.jalrador.job.findjob.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

public class PullLoadListView extends ListView implements AbsListView.OnScrollListener {
	private static final String  TAG = "PullLoadListView";
	/**
	 * -1 marks that no reference point is held; onTouchEvent takes one from the next event.
	 */
	private float mLastY = -1; // save event y
	private PullLoadListViewFooter mFooterView;
	/**
	 * Set when a pull past the threshold has been seen at the bottom; ACTION_UP tries a load only
	 * while it is set.
	 */
	private boolean isWillLoadMore = false;
	/*
	 *记录是否是滑动加载数据
	 */
	private boolean isLoadmoreFlg = false;
	
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	
	/**
	 * Set when loadComplete is handled; it stops pull tracking in ACTION_MOVE and makes
	 * startLoadMore show the complete footer without calling the listener; resetFlgs clears it.
	 */
	private boolean mLoadcompleted = false;
	
	private boolean mLoadTimeout = false;
	/**
	 * Last state passed to the footer; setFooterViewState ignores a request for the state already
	 * held.
	 */
	private int footviewstate = PullLoadListViewFooter.STATE_NORMALHIDE;
	
	/**
	 * True when fewer items are visible than exist, so pull tracking in ACTION_MOVE runs only on a
	 * list that can scroll.
	 */
	private boolean mScrollstate = false;
	private PullLoadListViewListener PullLoadListViewListener;
	// total list items, used to detect is at the bottom of listview.
	private int mTotalItemCount = 0;
	private int mLastSelectPos = -1 ;// last visible position
	private static final int PULL_LOAD_MORE_DELTA = 50;// pull-up distance in px beyond which load more triggers
	
	private static final int MSGID_LOAD_START = 1001;
    private static final int MSGID_LOAD_END  = 1002;
    private static final int MSGID_LOAD_PAGEDONE= 1003;
    private static final int MSGID_LOAD_TIMEOUT= 1004;
    private static final int MSGID_LOAD_COMPLETE= 1005;
       
   @SuppressLint("HandlerLeak")
   private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			RCaaaLog.d(TAG, "==handleMessage==");
			switch (msg.what) {
			case MSGID_LOAD_PAGEDONE:
				stopLoadMore();
				break;
			case MSGID_LOAD_TIMEOUT:
				
				// The failure text replaces whatever stopLoadMore just set and is seen only if the
				// footer stays visible, which needs isLoadmoreFlg.
				mLoadTimeout = true;
				stopLoadMore();
				String tep = getResources().getString(R.string.listview_footer_loadfail);		
				mFooterView.getTextView().setText(Html.fromHtml(tep));
				break;
			case MSGID_LOAD_COMPLETE:
				mLoadcompleted = true;
				stoploadAll();
				break;
			}
		}

    };

	public PullLoadListView(Context context) {
		super(context);
        
	}

	public PullLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * set footerview
     * @param footerview
     */
    public void setFooterView(PullLoadListViewFooter footerview){
		RCaaaLog.d(TAG, "==setFooterView==");
    	this.mFooterView = footerview;
    }

	@Override
    public void setAdapter(ListAdapter adapter) {
    	
    	RCaaaLog.d(TAG, "==setAdapter ==mLastSelectPos :" + mLastSelectPos); 
		// The view registers itself as its own scroll listener, so onScroll keeps mScrollstate and
		// the visible range current.
		super.setOnScrollListener(this);
		super.setAdapter(adapter);

		// resetFlgs zeroes mTotalItemCount, which is then read from the new adapter; a null
		// adapter leaves it at zero.
		resetFlgs();
		mAdapter = adapter;
		
		if (mAdapter != null) {
			// Notify the current total of items
			mTotalItemCount = mAdapter.getCount();

			// check the listener
			adapter.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() { 

					RCaaaLog.d(TAG, "==onChanged=="); 
					super.onChanged();
					resetFlgs();
					// check the total of items
					if (mAdapter != null) {
						mTotalItemCount = mAdapter.getCount();
					}
				}

			});
		}
    };

    @Override
    public void setSelection(int position) {

    	// -1 maps to the first item, and anything at or past the last index is clamped to it; for
    	// example, with 10 items 15 becomes 9.
    	if(position == -1){
    		position = 0;
    	}else if(position >= mAdapter.getCount() - 1){
			position  = mAdapter.getCount() - 1;
		}
		
    	super.setSelection(position);
    }
    
	private ListAdapter mAdapter = null;
	
	/**
	 * Hiding goes through setFooterViewState, so it changes nothing when the footer is already
	 * hidden or not set.
	 */
	private void resetFlgs () {

		RCaaaLog.d(TAG, "==resetflgs==");   
		mTotalItemCount = 0;
		isWillLoadMore = false;
		mEnablePullLoad = false;
		mPullLoading = false;
		mLoadcompleted = false;
		mLoadTimeout = false;
		/**
		 * hide footview
		 */
 		setFooterViewState(PullLoadListViewFooter.STATE_NORMALHIDE);

	}
	
	public void setFooterViewState (int state) {
		RCaaaLog.d(TAG, "==setFooterViewState==");   
		
		// Each state sets the three pull flags and the footer's click action, and NORMAL, RESULT
		// and lOADCOMPLETE also start a 500 ms timer back to hidden.
		if(mFooterView != null && footviewstate != state){

			footviewstate = state;
			mFooterView.setState(state,null);
			switch (state)
			{

			case PullLoadListViewFooter.STATE_NORMALHIDE:

				RCaaaLog.d(TAG, "==setFooterViewState== STATE_NORMALHIDE");  
				
				mEnablePullLoad = false;
				mPullLoading = false;
				isWillLoadMore = false;
				mFooterView.setOnClickListener(null);
				break;

			case PullLoadListViewFooter.STATE_NORMAL:
				RCaaaLog.d(TAG, "==setFooterViewState== STATE_NORMAL");  
				mEnablePullLoad = true;
				mPullLoading = false;
				isWillLoadMore = true;
				// While the prompt shows, tapping the footer starts a load just as releasing the
				// pull does.
				mFooterView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						RCaaaLog.d(TAG, "==will startLoadMore==");
						startLoadMore();
					}
				});
				// auto hide the footer after 500ms
				mFooterView.postDelayed(new Runnable(){
					@Override
					public void run() {
						
						// Hides only if the footer is still showing the prompt, so a load started
						// within the 500 ms keeps its loading footer.
						if (footviewstate == PullLoadListViewFooter.STATE_NORMAL) {
							setFooterViewState(PullLoadListViewFooter.STATE_NORMALHIDE);
						}
					}}, 500);
				break;
				
			case PullLoadListViewFooter.STATE_LOADING:
				RCaaaLog.d(TAG, "==setFooterViewState== STATE_LOADING"); 
				
				mEnablePullLoad = false;
				mPullLoading = true;
				isWillLoadMore = false;

				// Tapping the footer during a load ends it through stopLoadMore.
				mFooterView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						RCaaaLog.d(TAG, "==will stopLoadMore==");
						stopLoadMore();
					}
				});
				break;
				
			case PullLoadListViewFooter.STATE_RESULT:

				RCaaaLog.d(TAG, "==setFooterViewState== STATE_RESULT");  
				
				mEnablePullLoad = false;
				mPullLoading = false;
				isWillLoadMore = false;
				
				mFooterView.setOnClickListener(null);
				
				// Unlike the prompt's timer, this one hides without checking the current state.
				mFooterView.postDelayed(new Runnable(){
					@Override
					public void run() {	
													
						setFooterViewState(PullLoadListViewFooter.STATE_NORMALHIDE);
					}}, 500);
				break;
				
			case PullLoadListViewFooter.STATE_lOADCOMPLETE:

				RCaaaLog.d(TAG, "==setFooterViewState== STATE_lOADCOMPLETE");  
				
				mEnablePullLoad = false;
				mPullLoading = false;
				isWillLoadMore = false;
				
				mFooterView.setOnClickListener(null);
				
				mFooterView.postDelayed(new Runnable(){
					@Override
					public void run() {	
													
						setFooterViewState(PullLoadListViewFooter.STATE_NORMALHIDE);
					}}, 500);
				break;
			}
			
			mFooterView.invalidate();
		}
	}
	
	public void loadPageDone(){

		RCaaaLog.d(TAG, "==loadPageDone==");  
		// Posting rather than calling directly moves the footer change onto the handler's thread.
		handler.sendEmptyMessage(MSGID_LOAD_PAGEDONE);

	}

	
  	public void loadComplete(){
  		
  		RCaaaLog.d(TAG, "==loadComplete==");  
		handler.sendEmptyMessage(MSGID_LOAD_COMPLETE);
	}	
	public void loadTimeout(boolean state){
		RCaaaLog.d(TAG, "==loadTimeout==");  

		// The flag is stored in any case, but the footer changes only when it is not already
		// hidden.
		mLoadTimeout = state;
		
		if(footviewstate != PullLoadListViewFooter.STATE_NORMALHIDE){
			handler.sendEmptyMessage(MSGID_LOAD_TIMEOUT);
		}
	}
	/**
	 * stop loadmore, reset footerview
	 */
	private void stopLoadMore() {
		
		RCaaaLog.d(TAG, "==stopLoadMore==mLoadTimeout mLoadcompleted"+mLoadTimeout+mLoadcompleted);  
		// Once isLoadmoreFlg is set the result footer is shown; before that the footer is simply
		// hidden.
		setFooterViewState(isLoadmoreFlg?PullLoadListViewFooter.STATE_RESULT:PullLoadListViewFooter.STATE_NORMALHIDE);
	}

	private void stoploadAll() {
		
		RCaaaLog.d(TAG, "==stoploadAll==mLoadcompleted"+mLoadcompleted);  
				
		isWillLoadMore = false;
		
		setFooterViewState(isLoadmoreFlg?PullLoadListViewFooter.STATE_lOADCOMPLETE:PullLoadListViewFooter.STATE_NORMALHIDE);
	}
	/**
	 * Runs 5 seconds after each load starts; loadTimeout then shows the failure text only if the
	 * footer is not hidden by then.
	 */
	private final Runnable mLoadTimeoutRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			RCaaaLog.i(TAG, "== will loadTimeout after 5 secs");
			loadTimeout(true);
		}
	};

	private void startLoadMore() {
		
		RCaaaLog.d(TAG, "==startLoadMore==");
		// Once all data is loaded, no further request reaches the listener.
		if(mLoadcompleted){
			
			RCaaaLog.i(TAG, "==mLoadcompleted true==");
			setFooterViewState(PullLoadListViewFooter.STATE_lOADCOMPLETE);
			return ;
		}
				
		// A missing listener counts as no load started; only a true result sets up the loading
		// footer and the timeout.
		boolean loadonflg = PullLoadListViewListener==null?false:PullLoadListViewListener.onLoadMore();
		
		RCaaaLog.i(TAG, "==mLoadcompleted== loadonflg:" + loadonflg);
		if (loadonflg)
		{
			isLoadmoreFlg = true;
			setFooterViewState(PullLoadListViewFooter.STATE_LOADING);
			
			// Removing first leaves a single pending timeout and restarts the 5 second window for
			// each new load.
			handler.removeCallbacks(mLoadTimeoutRunnable);
			handler.postDelayed(mLoadTimeoutRunnable, 5000);

	        mFooterView.setState(PullLoadListViewFooter.STATE_LOADING, null);
		}else{

			setFooterViewState(PullLoadListViewFooter.STATE_NORMALHIDE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event after a release, which reset mLastY to -1, becomes the new reference
		// point.
		if (mLastY == -1)
		{
			mLastY = ev.getY();
			isWillLoadMore = false;
		}
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			
			if (isWillLoadMore)
			{
				// deltaY is negative for an upward drag, so -deltaY is the pull; for example, a
				// reference of y 400 and release at y 330 gives 70, over the 50 threshold.
				float deltaY = ev.getY() - mLastY;

				mLastY = -1;
				isWillLoadMore = false;
				
				// The check clears isWillLoadMore and sets it again only if the pull still exceeds
				// the threshold, so the second branch needs that and an enabled pull.
				if(!checkFooterMove_LoadState(-deltaY))
				{
					setFooterViewState(PullLoadListViewFooter.STATE_NORMALHIDE);
				}
				else if (isWillLoadMore && mEnablePullLoad)
				{
					RCaaaLog.i(TAG, "isWillLoadMore && mEnablePullLoad");
					startLoadMore();
				}

			}

			break;

		case MotionEvent.ACTION_MOVE:
			// Pulls are tracked only when the list can scroll and no load is running or finished.
			if (mScrollstate
			&& !mPullLoading
			&& !mLoadcompleted
			)
			{	
				mLastSelectPos = getLastVisiblePosition();
				// Until the last item is visible, the reference point follows the finger, so only
				// movement made at the bottom counts as pull.
				if(mLastSelectPos < mTotalItemCount-1)
				{
					mLastY = ev.getY();
				}
				else if(!isWillLoadMore)
				{

					// A large enough upward drag sets isWillLoadMore; the footer then shows its
					// prompt, which also enables pull loading.
					checkFooterMove_LoadState(-(ev.getY() - mLastY));

					// Notify the mFooterView to display the "...Loading..."
					if (isWillLoadMore)
					{
						setFooterViewState(PullLoadListViewFooter.STATE_NORMAL);
					}
				}
			}

			break;

		default:
			
			break;
		}
		// Events still reach ListView, so normal scrolling goes on while pulling.
		return super.onTouchEvent(ev);
	}

    /**
     * Checks whether the pull-up distance at the last item is enough to load more.
     * @param deltaY pull-up distance
     * @return true if load more should be triggered
     */
    private boolean checkFooterMove_LoadState(float deltaY){

    	RCaaaLog.d(TAG, "checkFooterMove");  
    	boolean ret = false;
    	if(mFooterView != null){
        	// Cleared first, so any call that returns false also leaves isWillLoadMore false; with
        	// no footer it is left unchanged.
        	isWillLoadMore = false;
        	
			// With 20 items, a last visible position of 19 and a pull of 60 returns true, while a
			// pull of exactly 50 does not.
			if(mLastSelectPos >= mTotalItemCount-1 && deltaY > 0.0f)
			{	
				RCaaaLog.i(TAG, "mLastSelectPos ("+mLastSelectPos+")"+
	                ">= mTotalItemCount("+mTotalItemCount+")" +
	                    "- 1");   
				if(deltaY > 0.0f)
				{
					if(deltaY > PULL_LOAD_MORE_DELTA)
					{
						// last item, already pulled up or need to load
						// more
						isWillLoadMore = true;
	
						ret = true;
						mLastSelectPos = mTotalItemCount - 1;
					}		
				}
			}
    	}

		return ret;
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		RCaaaLog.d(TAG, "==onSizeChanged==");

        super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setPullLoadListViewListener(PullLoadListViewListener l) {
		PullLoadListViewListener = l;
	}

    public interface OnPullRefreshScrollListener extends OnScrollListener{
         void onPullRefreshScrolling(View view);
    }

   public interface ScrollStateChangeListener
   {

   	void onItemsVisible(int firstVisible, int topView, boolean idleFlg);
   	void onItemsDisappear(int firstGone, int topView, boolean idleFlg);
   	
   } 

	
	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface PullLoadListViewListener {
		void onRefresh();
		boolean onLoadMore();
		void onPageImgLoad(boolean state,int first,int count);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The idle flag goes to onPageImgLoad on every scroll state change.
		mSCrollIdleState = (scrollState == OnScrollListener.SCROLL_STATE_IDLE);

    	notifyStateChanged_PageImgLoad ();
		
    }

	private boolean mSCrollIdleState = true;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list whose items all fit on screen counts as not scrollable.
        mScrollstate = visibleItemCount < totalItemCount;
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
    	notifyStateChanged_PageImgLoad ();
	}
	private int mFirstVisibleItem = 0;
	private int mVisibleItemCount = 0;

	
    /**
     * Reports 0 to count-1 when the list fits on screen, otherwise the visible range; for example,
     * first 5 with 8 visible gives 5 to 12, and an empty list gives 0 to 0.
     */
    private void notifyStateChanged_PageImgLoad ()
    {
    	int firstPos = 0;
    	int lastPos = mTotalItemCount > 0? mTotalItemCount-1 : 0;
    	if (mScrollstate)
    	{
    		firstPos = mFirstVisibleItem;
    		lastPos = mFirstVisibleItem+ (mVisibleItemCount-1);
    	}
    	if( PullLoadListViewListener != null ){
		    PullLoadListViewListener.onPageImgLoad(mSCrollIdleState, firstPos, lastPos);
		}
    }

	public void refreshComplete(boolean state,int pageCount) {
		
	}
	
}
