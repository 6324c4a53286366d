/*
 * Shows a tag picker screen. The tag category arrives as the starting Intent's flags, is passed
 * along with any Intent extras to a SelectTagFragment placed in the container, and chooses the
 * title text. When the user leaves, through either system back or the title bar's back image,
 * onBackPressed reads the fragment's selected items and returns their ids and names as parallel
 * arrays with RESULT_OK. The tagFragment field is set in onCreate and read on back, so back
 * handling depends on initFragment having run.
 */
package com.jalrador.job.common.activity;

import android.app.ActionBar;
import android.app.Activity;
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
import com.jalrador.job.common.fragment.SelectTagFragment;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import java.util.HashMap;
import java.util.List;

public class SelectTagActivity extends BaseActivity {
	private final String TAG = "@@@SelectTagActivity";
	
    private ActionBar mActionBar;
    
    private ImageView mBackButton;
	private TextView mTitle;
	
	SelectTagFragment tagFragment;
	private int tagType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_myinfo_detail);
		
		RCaaaLog.i(TAG,"onCreate start");
		
		// The tag type is carried in the Intent flags, not in an extra, so the caller must set it
		// with setFlags.
		tagType = getIntent().getFlags();
		// initActionBar has to run before initFragment, because initFragment writes the title into
		// mTitle, which is looked up here.
		initActionBar();
		initFragment(savedInstanceState);
		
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
        
        // These lookups happen after setCustomView, so the views come from the inflated title bar
        // layout.
        mBackButton = (ImageView)findViewById(R.id.myinfo_titlebar_back);
		mTitle = (TextView)findViewById(R.id.myinfo_titlebar_title);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RCaaaLog.i(TAG,"Back Button click");
				
				// The title bar back image goes through onBackPressed so that it also returns the
				// selection result.
				onBackPressed();
			} 
		});
	}
	
	private void initFragment(Bundle savedInstanceState){
		
		
		FragmentManager fm = getFragmentManager();
	    FragmentTransaction fft = fm.beginTransaction();
	    fft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	    
	    tagFragment = new SelectTagFragment();
	    Bundle extras= getIntent().getExtras();
	    if(extras == null){
	    	extras = new Bundle();
	    }
	    
	    // The type is stored under "TAG_TYPE" in the caller's own extras bundle, or in a new one
	    // when there are none, so the fragment receives the caller's extras and the type together.
	    extras.putInt("TAG_TYPE", tagType);
	    tagFragment.setArguments(extras);
	    
	    fft.replace(R.id.myinfo_container, tagFragment, null);
	    
	    fft.commit();  
	    
	    String str = null;
	    // For a type outside these six cases str stays null, and that null is what setText
	    // receives.
	    switch(RCaaaType.RCAAA_SYSTEM_TAG_TYPE.valueOf(tagType)){
	    case RCAAA_SYSTEM_TAG_POSITION_REQUIRE:
	    	str = getResources().getString(R.string.tag_position);
	    	break;
	    case RCAAA_SYSTEM_TAG_WELFARE:
	    	str = getResources().getString(R.string.tag_welfare);
	    	break;
	    case RCAAA_SYSTEM_TAG_COMPANY:
	    	str = getResources().getString(R.string.tag_company);
	    	break;
	    case RCAAA_SYSTEM_TAG_SKILL:
	    	str = getResources().getString(R.string.tag_skill_superiority);
	    	break;
	    case RCAAA_SYSTEM_TAG_LANGUAGE:
	    	str = getResources().getString(R.string.tag_language);
	    	break;	
	    case RCAAA_SYSTEM_TAG_EXPERIENCE:
	    	str = getResources().getString(R.string.tag_experience);
	    	break;	
	    default:
	    	break;
	    }
	    
	    mTitle.setText(str);
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		RCaaaLog.i(TAG,"onDestroy");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		RCaaaLog.i(TAG,"onPause");
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		
		RCaaaLog.i(TAG,"onResume");
	}
	
	@Override
    protected void onStart() {
		super.onStart();
		RCaaaLog.i(TAG,"onStart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RCaaaLog.i(TAG,"onStop");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		RCaaaLog.i(TAG,"onActivityResult");
	}

	@Override
	public void onBackPressed() {
		RCaaaLog.i(TAG,"onBackPressed");
		
		// Each item is a map holding an Integer under "tagId" and a String under "name"; the casts
		// in the loop throw if the fragment stores other types.
		List <HashMap<String, Object>> colNames = tagFragment.getSelectedItems();
		
		Intent i = new Intent();
		// With no selection the Intent carries no extras but is still returned as RESULT_OK. Two
		// items {tagId 3, name "A"} and {tagId 7, name "B"} give MULTI_SELECT_ID [3, 7] and
		// MULTI_SELECT_NAME ["A", "B"], matched by index.
		if(colNames.size()>0){
			int[] selectId = new int[colNames.size()];
			String[] selectName = new String[colNames.size()];
			
			for(int j=0;j<colNames.size();j++){
				selectId[j] = (Integer)colNames.get(j).get("tagId");
				selectName[j] = (String) colNames.get(j).get("name");
			}
			
			i.putExtra("MULTI_SELECT_ID", selectId);
			i.putExtra("MULTI_SELECT_NAME", selectName);
		}
		
		// setResult must come before super.onBackPressed, which finishes the activity.
		setResult(Activity.RESULT_OK, i);
		
		super.onBackPressed();
	}
	
}
