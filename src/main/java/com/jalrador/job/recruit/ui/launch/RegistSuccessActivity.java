/*
 * Shows the success screen after a company is joined or created, with the title bar's back icon
 * hidden. An intent flag chooses the company line: flag 0 shows the name from a serialized company
 * object, and anything else shows the searched name string. Import resume opens the authentication
 * screen on top of this one. Start recruiting opens the resume main screen and finishes this one,
 * as the back key also does.
 */
package com.jalrador.job.recruit.ui.launch;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.data.RCaaaCompany;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaLog;

/**
 * @Function: 注册成功界面
 * @Description: 1. 导航栏以及返回按钮事件处理
 * 		2. 注册类型（选择已注册公司、注册公司）显示
 * 		3.导入简历事件回调
 * 		4.开始招聘事件回调
 */
public class RegistSuccessActivity extends BaseActivity {
	private  static final String TAG = "RegistSuccessActivity";

	private ActionBar actionbar;

	/**
	 * Intent extra keys; JOIN_COM decides which of the other two extras supplies the name to show.
	 */
	private final String COMLIST_SELECTED  = "comselected";
	private String SEACH_NAME = "seach_name";
	private final String JOIN_COM = "join_company";
	private RCaaaCompany registerCom;
	private TextView setName;
	private TextView joinedState;
	private TextView joinedCom;
	private Button importResume;	
	private Button startRecruit;
	private ImageView actionbarBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setBackType(3);
		setContentView(R.layout.company_regist_success);
		initView();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{		
		super.onStop();
	}	

	@Override
	protected void onDestroy()
	{	
		super.onDestroy();
	}	
	
	/**
	 * Builds the same custom title bar as the company list screen, then fills the success texts
	 * from the intent.
	 */
	@SuppressLint("InflateParams")
	private void initView(){
		actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);		
		
		View view = LayoutInflater.from(this).inflate(	R.layout.titlebar_myinfo, null);
		actionbar.setCustomView(view, lp);
		
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
			
		actionbarBack = (ImageView) findViewById(R.id.myinfo_titlebar_back);
		// INVISIBLE rather than GONE keeps the icon's space, so the title keeps its position.
		actionbarBack.setVisibility((View.INVISIBLE));

		setName = (TextView) findViewById(R.id.myinfo_titlebar_title);
		setName.setText(R.string.company_register);
		
		joinedState = (TextView) findViewById(R.id.company_regist_success_joinstate);
		joinedCom = (TextView) findViewById(R.id.company_regist_success_joincom);
		importResume = (Button) findViewById(R.id.company_import_resume);
		importResume.setOnClickListener(importListener);
		startRecruit = (Button) findViewById(R.id.start_recruit);
		startRecruit.setOnClickListener(RecruitListener);
		
		joinedState.setText(R.string.company_register_note_success);
		//hint sb join SUCCESS or CREATE SUCCESS!
		Intent intent = getIntent();
		// A missing extra gives -1, which, like any value other than 0, takes the else branch and
		// shows the searched name.
		int org = intent.getIntExtra(JOIN_COM, -1);
		
		if(org == 0)
		{
			// For a join (0) this extra must hold a serialized RCaaaCompany, whose name is shown.
			registerCom = (RCaaaCompany) intent.getSerializableExtra(COMLIST_SELECTED);
			joinedCom.setText(registerCom.getName());
		}
		else
		{
			String seachName = intent.getStringExtra(SEACH_NAME);
			joinedCom.setText(seachName);
		}
	}	
	
	/**
	 * Import resume opens the authentication screen and leaves this one on the stack.
	 */
	private View.OnClickListener importListener =  new View.OnClickListener(){
		public void onClick(View v){
            RCaaaLog.l(TAG, "001002011006");
            startImportResume();
		}
	};

	/**
	 * Start recruiting opens the resume main screen and finishes this one.
	 */
	private View.OnClickListener RecruitListener = new View.OnClickListener(){
		public void onClick(View v){
            RCaaaLog.l(TAG, "001002011007");
            startRecruit();
            finish();
		}
	};	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press finishes the screen and consumes the event; key-up events and other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
		finish();  //结束当前界面
		return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	private void startRecruit(){
		Intent intent = new Intent(RegistSuccessActivity.this, ResumeMainActivity.class);
		startActivity(intent);
	}

	private void startImportResume(){
		Intent intent = new Intent(RegistSuccessActivity.this, companyAuthenticationActivity.class);
		startActivity(intent);
	}
}
