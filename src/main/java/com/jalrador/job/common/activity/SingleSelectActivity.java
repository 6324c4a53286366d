/*
 * Shows a single-choice list screen. The list kind arrives as the Intent flags and is passed,
 * together with the Intent extras, to a GetEnumListResultFragment in the container. The same kind
 * also chooses the title bar text. The activity sets no result of its own; back only defers to the
 * default behaviour, so any outcome is left to the fragment.
 */
package com.jalrador.job.common.activity;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.findjob.ui.myinfo.GetEnumListResultFragment;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

public class SingleSelectActivity extends BaseActivity {
	private static final String TAG = "@@@SingleSelectActivity";
	
    private ActionBar mActionBar;
    
    private ImageView mBackButton;
	private TextView mTitle;
	
	private GetEnumListResultFragment selectFragment;
	private int selectType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_myinfo_detail);
		
		RCaaaLog.i(TAG,"onCreate start");
		
		// The selection kind is read from the Intent flags, so callers must pass it with setFlags
		// rather than as an extra.
		selectType = getIntent().getFlags();
		// The action bar has to be set up first, because initFragment writes the title into
		// mTitle, which is found there.
		initActionBar();
		initFragment();
		
		RCaaaLog.i(TAG,"onCreate end");
	}
	
	private void initActionBar(){
        mActionBar = getActionBar();
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, 
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        View customView = LayoutInflater.from(this)
                .inflate(R.layout.titlebar_myinfo, null);
        mActionBar.setCustomView(customView, layout);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        
        mBackButton = (ImageView)findViewById(R.id.myinfo_titlebar_back);
		mTitle = (TextView)findViewById(R.id.myinfo_titlebar_title);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RCaaaLog.i(TAG,"Back Button click");
				
				// The title bar back image behaves the same as system back.
				onBackPressed();
			} 
		});
	}
	
	private void initFragment() {
		FragmentManager fm = getFragmentManager();
	    FragmentTransaction fft = fm.beginTransaction();
	    fft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);    
	    selectFragment= new GetEnumListResultFragment();
		  
	    Bundle extras= getIntent().getExtras();
	    if(extras == null){
	    	extras = new Bundle();
	    }
	    // "TAG_TYPE" is fixed at 1 here, while the actual selection kind goes under
	    // "RCAAA_SINGLE_SELECT".
	    extras.putInt("TAG_TYPE", 1);
	    extras.putInt("RCAAA_SINGLE_SELECT",selectType);
	    selectFragment.setArguments(extras);

	    fft.replace(R.id.myinfo_container, selectFragment,null);
	    fft.commit();
	    
	    // A value of 0 means no title was chosen. Both province cases map to the same zoneselect
	    // string.
	    int str = 0;
	    switch(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.valueOf(selectType)){
	    case RCAAA_SINGLE_SELECT_FINDJOBSTATE:
	    	str = R.string.findjobstate;
	    	break;
	    case RCAAA_SINGLE_SELECT_PROVINCE:
	    	str = R.string.zoneselect;
	    	break;
	    case RCAAA_SINGLE_SELECT_DEGREE:
	    	str = R.string.educational_background;
	    	break;
	    case RCAAA_SINGLE_SELECT_SEARCHWEBSITE:
	    	str = R.string.search_fromwebsite;
	    	break;
	    case RCAAA_SINGLE_SELECT_RESUMEUPDATETIME:
	    	str = R.string.resume_updatetime;
	    	break;
	    case RCAAA_SINGLE_SELECT_PROVINCE_CITY:
	    	str = R.string.zoneselect;
	    	break;
		case RCAAA_SINGLE_SELECT_COMPANY_TYPE:
			str = R.string.company_type;
			break;
	    default:;
	    }
	    
	    // For kinds with no case, the title text from the layout is left as it is, whereas the tag
	    // screen passes null to setText.
	    if(str != 0)
	    	mTitle.setText(str);
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
}
