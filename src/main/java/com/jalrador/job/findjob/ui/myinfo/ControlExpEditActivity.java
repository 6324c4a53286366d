/*
 * Hosts the editor for one resume work or education entry, choosing the fragment from the type
 * carried in the starting Intent's flags. initView runs once from onCreate. It sets up the custom
 * action bar and reads the type. In edit mode it pulls the entry from the Intent extras. It then
 * starts the matching fragment and configures the right-hand action button. In add mode that
 * button is hidden; in edit mode it becomes a delete button that calls the fragment's
 * setDeleteFlag. In edit mode the fragment can read the entry back through a getter listener.
 * currentFragment records which editor is showing, so the back icon can reach it.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.MYINFO_FRAGMENT_TYPE;
import com.jalrador.job.util.RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE;

public class ControlExpEditActivity extends BaseActivity {
	/**
	 * Key under which the type is passed to the fragment in its arguments Bundle.
	 */
	private final String EXPTYPE = "exptype";  // 根据此项判断来自工作经历还是教育经历
	private int expType;
	private RCaaaResumeEducationExperience eduExperience;
	private RCaaaResumeWorkExperience workExperience;
	private ImageView mBackButton;
    private TextView mTitle;
    private Button mActionButton;
    private EditWorkExpFragment editWorkExpFragment;
    private EditSchoolExpFragment editSchoolExpFragment;
	/**
	 * Starts as UNKNOWN and becomes the work or education value once startWorkType or startEduType
	 * has run; controlBack dispatches on it.
	 */
	private RCaaaType.MYINFO_FRAGMENT_TYPE currentFragment;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_UNKNOWN;
        setContentView(R.layout.activity_myinfo_detail);
        initView();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@SuppressLint("InflateParams")
	private void initActionBar() {
		// Assumes the theme provides an action bar, since getActionBar returns null otherwise.
		ActionBar mActionBar = getActionBar();
	    mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
	    
	    ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
	            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
	            Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	    mActionBar.setCustomView(LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null), layout);
	    mActionBar.setDisplayShowCustomEnabled(true);

	    mActionBar.setDisplayShowHomeEnabled(false);
	    mActionBar.setDisplayShowTitleEnabled(false);
	    
	    // These ids belong to the custom title bar inflated above, so the lookups must come after
	    // setCustomView.
	    mBackButton = (ImageView) findViewById(R.id.myinfo_titlebar_back);
	    mTitle = (TextView) findViewById(R.id.myinfo_titlebar_title);
	    mActionButton = (Button) findViewById(R.id.myinfo_titlebar_action);
	    
	    // initActionBar runs before any fragment is started, so this reset always comes before the
	    // value set by startWorkType or startEduType.
	    currentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_UNKNOWN;
	    
	    mBackButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            controlBack();
	        }
	    });
	}
	
	/**
	 * Only the title bar's back icon reaches this. The system back key goes through onBackPressed,
	 * which just calls super. With UNKNOWN nothing happens.
	 */
	private void controlBack() {
		switch(currentFragment) {
		case MYINFO_FRAGMENT_RESUME_EDIT_WORK:
			saveWorkExp();
			break;
		case MYINFO_FRAGMENT_RESUME_EDIT_EDUCATION:
			saveEduExp();
			break;
		default:
			break;
		}
	}
	
	private void saveWorkExp() {
		editWorkExpFragment.isNull();
	}
	
	private void saveEduExp() {
		editSchoolExpFragment.isNull();
	}

	private void initView() {
		initActionBar();
		Intent intent = getIntent();
		// The type is read from the Intent flags, not from an extra. For example, flags equal to
		// RCAAA_WORK_SCHOOL_EXP_EDITWORK.getValue() make the work entry load from the
		// "workexp_object" extra. In add modes neither extra is read.
		expType = intent.getFlags();
		if (expType == RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITWORK.getValue()) { 
			if (workExperience == null) {
				workExperience = new RCaaaResumeWorkExperience();
			}
			workExperience = (RCaaaResumeWorkExperience) intent.getSerializableExtra("workexp_object");
		} else if (expType == RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITEDU.getValue()) {
			if (eduExperience == null) {
				eduExperience = new RCaaaResumeEducationExperience();
			}
			eduExperience = (RCaaaResumeEducationExperience) intent.getSerializableExtra("eduexp_object");
		}
		// Add types start an empty editor and hide the action button. Edit types show the button
		// labelled delete and wire it to the matching fragment.
		switch(RCAAA_WORK_SCHOOL_EXP_TYPE.valueOf(expType)) {
		case RCAAA_WORK_SCHOOL_EXP_ADDWORK:
			startWorkType();	
			mActionButton.setVisibility(View.INVISIBLE);
			break;
		case RCAAA_WORK_SCHOOL_EXP_ADDEDU:
			startEduType();
			mActionButton.setVisibility(View.INVISIBLE);
			break;
		case RCAAA_WORK_SCHOOL_EXP_EDITWORK:
			startWorkType();
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setText(getResources().getString(R.string.delete));
			mActionButton.setOnClickListener(deleteWorkListener);
			break;
		case RCAAA_WORK_SCHOOL_EXP_EDITEDU:
			startEduType();
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setText(getResources().getString(R.string.delete));
			mActionButton.setOnClickListener(deleteSchoolListener);
			break;
		}
	}
	
	/**
	 * Only wired in EDITWORK mode, after startWorkType has created editWorkExpFragment.
	 */
	private View.OnClickListener deleteWorkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 进行删除处理
			editWorkExpFragment.setDeleteFlag();
		}
	};
	
	private View.OnClickListener deleteSchoolListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 进行删除处理
			editSchoolExpFragment.setDeleteFlag();
		}
		
	};
	
	/**
	 * Replaces whatever is in myinfo_container with a new work editor. The getter listener is
	 * attached only in EDITWORK mode, so in add mode the fragment is given no existing entry. The
	 * arguments carry the type under EXPTYPE.
	 */
	private void startWorkType() {
		Bundle argus = new Bundle();
		argus.putInt(EXPTYPE, expType);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction(); 
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		editWorkExpFragment = new EditWorkExpFragment();
		if (expType == RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITWORK.getValue()) {
			editWorkExpFragment.SetOnGetWorkexp(getWorkexpListener);
		}
		fragmentTransaction.replace(R.id.myinfo_container, editWorkExpFragment, null);
		fragmentTransaction.commit();
		mTitle.setText(R.string.work_experience);
		editWorkExpFragment.setArguments(argus);
		currentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_RESUME_EDIT_WORK;
	}
	
	/**
	 * Hands the fragment the entry read from the Intent in initView. It is null if the caller did
	 * not put the extra.
	 */
	private EditWorkExpFragment.OnGetWorkexp getWorkexpListener = new EditWorkExpFragment.OnGetWorkexp() {

		@Override
		public RCaaaResumeWorkExperience getWorkexp() {
			return workExperience;
		}
		
	};
	
	private EditSchoolExpFragment.OnGetEduexp getEduexpListener = new EditSchoolExpFragment.OnGetEduexp() {
		@Override
		public RCaaaResumeEducationExperience getEduexp() {
			return eduExperience;
		}

	};
	
	/**
	 * Mirrors startWorkType for education entries, attaching getEduexpListener only in EDITEDU
	 * mode and setting the school title.
	 */
	private void startEduType() {
		Bundle argus = new Bundle();
		argus.putInt(EXPTYPE, expType);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction(); 
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		editSchoolExpFragment = new EditSchoolExpFragment();
		if (expType == RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITEDU.getValue()) {
			editSchoolExpFragment.SetOnGetEduexp(getEduexpListener);
		}
		fragmentTransaction.replace(R.id.myinfo_container, editSchoolExpFragment, null);
		fragmentTransaction.commit();
		mTitle.setText(R.string.school_experience);
		editSchoolExpFragment.setArguments(argus);
		currentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_RESUME_EDIT_EDUCATION;
	}
}
