/*
 * Shows a grid of job tabs whose adapter is built from the host activity's item array. The adapter
 * is created once when the view is made, then rebuilt on every resume and refresh request, but
 * only while isActive. onResume sets isActive and onPause clears it. Both key hooks return false,
 * so this fragment never consumes a key.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.recruit.adapter.SearchJobsGridTabsAdapter;
import com.jalrador.job.util.RCaaaLog;

public class SearchJobsTabsFragment extends BaseFragment
{
    private static String TAG = "SearchJobsTabsFragment" ;
    /**
     * Set on the first newInstance call and returned after that; nothing in this class resets it.
     */
    private static SearchJobsTabsFragment gSearchJobsTabsFragment = null ;
    /**
     * Set in onAttach, which runs before onCreateView, so initShow can read the item array through
     * it; the cast requires a SearchJobsTabsActivity host.
     */
    private SearchJobsTabsActivity mBase ;
    private GridView searchJobsGridTabs ;
    private SearchJobsGridTabsAdapter searchJobsGridTabsAdapter;
    /**
     * True only between onResume and onPause, so updateShow does nothing while the fragment is
     * paused.
     */
    private boolean isActive ;
    
    /** 
     * 创建实例 
     */  
    public synchronized static SearchJobsTabsFragment newInstance() 
    {
    	RCaaaLog.d(TAG, "== SearchJobsTabsFragment newInstance==")  ;
        if (null == gSearchJobsTabsFragment)
        {
        	gSearchJobsTabsFragment = new SearchJobsTabsFragment() ;
        }
        return gSearchJobsTabsFragment;  
    }
    @Override
    public void onAttach(Activity activity) 
    {
    	RCaaaLog.d(TAG, "==onAttach==")  ;
		mBase = (SearchJobsTabsActivity)activity ;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	RCaaaLog.d(TAG, "onCreateView")  ;
        View v = inflater.inflate(R.layout.jobs_gridtab, container, false); 
        initLayout(v) ;
        initShow() ;
        return v ;
    }
	
	
    @Override
	public void onPause() 
	{
		RCaaaLog.d(TAG, "==onPause==")  ;
		isActive = false ;
		super.onPause();
	}
	@Override
	public void onResume() 
	{
		RCaaaLog.d(TAG, "==onResume==")  ;
		super.onResume();
		// isActive must be set before updateShow, which would otherwise skip the rebuild.
		isActive = true ;
		updateShow() ;
	}
	@Override
	public void onStop()
	{
		RCaaaLog.d(TAG, "==onStop==")  ;
		super.onStop();
	}
	@Override
	public void onStart() 
	{
		RCaaaLog.d(TAG, "==onStart==")  ;
		super.onStart();
	}
	@Override
	public void refreshShow(boolean force)
    {
		RCaaaLog.d(TAG, "==refreshShow==")  ;
		updateShow();
    }
	@Override
    public void onDestroyView()
    {
    	RCaaaLog.d(TAG, "==onDestroyView==")  ;
    	super.onDestroyView();
    }
	@Override
	public void onDestroy() 
	{
		RCaaaLog.d(TAG, "==onDestroy==")  ;
		super.onDestroy();
	}
	//######################### interface process for user #####################
	public boolean onKeyReturnBack() 
	{
		RCaaaLog.d(TAG, "==onKeyReturnBack==") ;
		return false ; 
	}
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) 
	{
		// Returns false for every key, leaving it to the host.
		return false;
	}
	//######################### interface process for key #####################
	/*
	 *  ui Show process
	 */
	private void initLayout(View v)
	{
		RCaaaLog.d(TAG, "==initLayout==");
		searchJobsGridTabs = (GridView)v.findViewById(R.id.searchjobs_gridtabs) ;
	}
	private void initShow()
	{
		RCaaaLog.d(TAG, "== initShow==") ;
		if (null != searchJobsGridTabs)
		{
			// Builds the first adapter as soon as the view exists; onResume then replaces it with
			// a new one from the same array.
			searchJobsGridTabsAdapter = new SearchJobsGridTabsAdapter(mBase, mBase.mSearchJobsGridTabsItem) ;
			searchJobsGridTabs.setAdapter(searchJobsGridTabsAdapter) ;
			searchJobsGridTabs.setBackgroundResource(R.color.background_color) ;
		}
	}
    public void updateShow()
    {
    	RCaaaLog.d(TAG, "== updateSearchRencaiListShow ==")  ;
    	// A new adapter is built each time rather than notifying the old one, so any change to the
    	// activity's array, including a replaced array, is shown.
    	if ((true == isActive) && (null != searchJobsGridTabs))
    	{
    		searchJobsGridTabsAdapter = new SearchJobsGridTabsAdapter(mBase, mBase.mSearchJobsGridTabsItem) ;
    		searchJobsGridTabs.setAdapter(searchJobsGridTabsAdapter) ;
    		searchJobsGridTabs.setBackgroundResource(R.color.background_color) ;		
    	}

    }

}
