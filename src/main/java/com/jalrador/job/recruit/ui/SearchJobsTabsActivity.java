/*
 * Hosts a grid fragment of job tabs under a custom action bar with back and accept buttons, and
 * returns the chosen tab to its caller. The fragment is declared in the layout, gets this activity
 * as its callback handler, and reads the public item array when it builds its adapter. A selection
 * reaches the activity as a Message with what 232, whose arg1 is stored. Accept returns it as the
 * "selection" extra with RESULT_OK, or shows a toast while nothing is chosen.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.recruit.data.SearchJobsGridTabsArray;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class SearchJobsTabsActivity extends BaseActivity implements FragmentCallbackHandler
{
    private static String TAG = "SearchJobsTabsActivity" ;
    private SearchJobsTabsFragment mFragment ;
    /**
     * Read by SearchJobsTabsFragment each time it builds its grid adapter.
     */
    public SearchJobsGridTabsArray.SearchJobsGridTabsItem[] mSearchJobsGridTabsItem;
    /**
     * -1 means no tab is chosen; the accept button will not finish until postCallbackMessage
     * stores an index of 0 or more.
     */
    public int selection = -1 ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        RCaaaLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // setContentView must come first: it creates the fragment declared in the layout, which
        // initLayout then looks up by id.
        setContentView(R.layout.activity_searchjobsgridtabs);
        initTitleBar() ;
        initLayout();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * 布局
     */
    private void initLayout()
    {
        // The cast requires the layout's fragment to be a SearchJobsTabsFragment; registering this
        // activity lets it deliver selection messages.
        mFragment = (SearchJobsTabsFragment) getFragmentManager().findFragmentById(R.id.searchjobstabsfragment);
        mFragment.setCallbackHandler(this);
    }

    /**
     * 重新启动时
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    /**
     * 启动时
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 停止时
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * 关闭时
     */
    @Override
    protected void onStop()
    {
        super.onStop();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		RCaaaLog.d(TAG, "==onKeyDown==");
		boolean b = false  ;
        // Back finishes without setting a result, so the caller gets RESULT_CANCELED unless accept
        // already set one. A long-pressed menu key is swallowed, and all other keys get the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	finish();
        	b = true ;
        }
        else if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress()))
        {
            b = true;
        }
        else
        {
        	b = super.onKeyDown(keyCode, event) ;
        }
		return b;
	}
	
	/**
	 * 按返回按钮
	 */
    @Override
    public void onBackPressed()
    {
        RCaaaLog.d(TAG, "==onBackPressed==");
        super.onBackPressed();
    }
    
    @Override
	public void postCallbackMessage(Message msg) 
	{
		// Messages with what 232 carry the chosen index in arg1; a later message overwrites the
		// earlier choice.
		switch(msg.what)
		{
		case 232 :
			selection = msg.arg1 ;
			break ;
		default :
			break ;
		}
	}
    /*
     *  Title Bar Show TextView + Button; 
     *  
     */
    private void initTitleBar()
    {
    	ActionBar actionBar = getActionBar() ;
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor)) ;
        // The custom title view fills the whole action bar, and the home icon and default title
        // are hidden so that only it shows.
        final ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, 0);
        
        LayoutInflater inflater = LayoutInflater.from(this) ;
        View v = inflater.inflate(R.layout.titlebar_with_action, null) ;
        View v1 = v.findViewById(R.id.back_butt) ;
        v1.setOnClickListener(backbuttclickhandler);
        
		TextView searchJobsTextView = (TextView)v.findViewById(R.id.title_text) ;
		searchJobsTextView.setText(R.string.suggestjob);
        
		Button acceptButt = (Button)v.findViewById(R.id.action_butt) ;
		acceptButt.setOnClickListener(acceptbuttclickhandler);
		acceptButt.setText(R.string.accept1);
		
        actionBar.setCustomView(v, layout) ;
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }
    private View.OnClickListener backbuttclickhandler = new View.OnClickListener()
    {
		@Override
		public void onClick(View arg0) 
		{
			RCaaaLog.d(TAG, "== backbuttclickhandler==")  ;
			// Feeds a synthetic back key into onKeyDown, so the title bar's back button takes the
			// same path as the hardware key and finishes the activity.
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK) ;
			onKeyDown(KeyEvent.KEYCODE_BACK, event) ;
		}
    } ;
    private View.OnClickListener acceptbuttclickhandler = new View.OnClickListener()
    {
		@Override
		public void onClick(View arg0) 
		{
			RCaaaLog.d(TAG, "== acceptbuttclickhandler==")  ;
			// For example, after a message with arg1 3 the caller receives selection 3; with the
			// initial -1, only the toast appears and the screen stays open.
			if (selection > -1)
			{
				Intent intent = new Intent() ;
				intent.putExtra("selection", selection) ;
				setResult(Activity.RESULT_OK, intent) ;
				finish();
			}
			else
			{
		        RCaaaUtils.showCommonToast(R.string.selectionnull_pls_again, Toast.LENGTH_SHORT, false);
			}
		}
    } ;
}
