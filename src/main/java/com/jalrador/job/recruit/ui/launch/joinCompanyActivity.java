/*
 * Shows the result of joining a company: the company name from the comselected extra, two buttons
 * leading to resume import or the recruiting main screen, and a waiting message naming certain
 * members. initView sets up the session and an RCaaaOperateCompany, then requests the member list.
 * The reply arrives in sessionListener, which stores it in companyContacts and calls
 * setManagerName to fill in the waiting text.
 */
package com.jalrador.job.recruit.ui.launch;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.resume.CompanyResumeActivity;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateCompany;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.List;

public class joinCompanyActivity extends BaseActivity{
	private ActionBar actionbar;
	private ImageView actionbarBack;
	private TextView setName;
	
	private TextView companyName;
	private Button importResume;
	private Button startCruit;
	private TextView waitPass;
	private String companyNameStr;
	/**
	 * Intent extra key that holds the selected company's name to display.
	 */
	private final String COMLIST_SELECTED = "comselected";

	private RCaaaOperateSession session;
	private RCaaaOperateCompany operateCompany;
	private List<RCaaaCompanyContacts> companyContacts;
	
	private final String TAG = "joinCompanyActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackType(3);//设置activity返回方式
		setContentView(R.layout.join_company_success);
		initActionBar();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
    protected void onResume(){
		super.onResume();
	}

	@SuppressLint("InflateParams")
	private void initActionBar(){//自定义actionbar的行为
		actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		LayoutInflater ll = LayoutInflater.from(this);
		View actionbarheader = ll.inflate(R.layout.titlebar_myinfo, null);
		actionbar.setCustomView(actionbarheader,params);
		actionbar.setDisplayShowCustomEnabled(true);
	    actionbar.setDisplayUseLogoEnabled(false);//默认情况下使用logo是true的
	    actionbar.setDisplayShowHomeEnabled(false);
	    actionbar.setDisplayShowTitleEnabled(false);
	    actionbarBack = (ImageView)findViewById(R.id.myinfo_titlebar_back);
	    // The back arrow is hidden on this screen, unlike the other two launch screens, and it
	    // gets no click listener.
	    actionbarBack.setVisibility(View.INVISIBLE);
	    setName = (TextView)findViewById(R.id.myinfo_titlebar_title);
	    setName.setText(R.string.company_register);
	}
	//initActionBar()
	
	private void initView(){
		// session is null on a fresh instance, so it is fetched here before the user and
		// enterprise ids are read from it.
		if(session == null)session = RCaaaOperateSession.getInstance(this);
		operateCompany = new RCaaaOperateCompany(RCaaaUtils.RCAAA_CONTEXT);
		// The listener is attached before the request at the end of initView, so the member list
		// reply reaches sessionListener.
		operateCompany.setOnRCaaaMessageListener(sessionListener);
		companyName = (TextView)findViewById(R.id.join_company_success);
		// importResume is bound to the view with id start_recruit and opens CompanyResumeActivity;
		// startCruit is bound to company_import_resume and opens ResumeMainActivity.
		importResume = (Button)findViewById(R.id.start_recruit);
		startCruit = (Button)findViewById(R.id.company_import_resume);
		waitPass = (TextView)findViewById(R.id.join_company_waitpass);
		companyNameStr = getIntent().getStringExtra(COMLIST_SELECTED);
		companyName.setText(companyNameStr);
		importResume.setOnClickListener(importResumeListener);
		startCruit.setOnClickListener(startCruitListener);
		//获取公司成员列表
		operateCompany.requestGetUserList(session.getUserInfo().getUserId(),session.getUserInfo().getEnterpriseId(),1,0);
	}//initView()
	
	private RCaaaMessageListener sessionListener = new RCaaaMessageListener() {
		@Override
		public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE cbType, int errorCode,int arg, Object objPara) {
			switch(cbType){
				case RCAAA_CB_COMPANY_GET_USER_LIST:
					// On success with a payload, the list replaces companyContacts and the message
					// is rebuilt. Otherwise a toast shows the error string for errorCode,
					// including when the code is success but the payload is null.
					if(errorCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() && objPara != null){
						companyContacts = (List<RCaaaCompanyContacts>)objPara;
						setManagerName();
					}else{
						RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(errorCode).getErrorString(),Toast.LENGTH_SHORT, false);
					}
					break;
				default:
					break;
			}
			return 0;
		}
	};//sessionListener
	
	private View.OnClickListener importResumeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001002011004");
			startImportResume();
		}
	};
	private View.OnClickListener startCruitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001002010006");
			startMyCruit();
		}
	};
	
	/**
	 * Started without finish, so this screen is still there to return to after importing.
	 */
	private void startImportResume(){//导入简历
		Intent intent = new Intent();
		intent.setClass(this, CompanyResumeActivity.class);
		startActivity(intent);
	}//startImportResume
	
	/**
	 * Finishes after starting ResumeMainActivity, so pressing back does not return here.
	 */
	private void startMyCruit(){
		RCaaaLog.l(TAG, "001002011005");
		Intent intent = new Intent();
		intent.setClass(this, ResumeMainActivity.class);
		startActivity(intent);
		finish();
	}//startMyCruit
	
	/**
	 * Joins the names of contacts whose admin flag is 0 with commas, adding no comma after the
	 * entry at the last index, then puts the result into the wait_for_manager_pass format string.
	 * For example, contacts A(0), B(1), C(0) give A,C. An empty list puts an empty name into the
	 * message.
	 */
	private void setManagerName(){
		int companyContactSize = companyContacts.size();
		String manageName = "";
		for(int i=0; i<companyContactSize; i++){
			if(companyContacts.get(i).getAdminFlag() == 0){
				if(companyContactSize == 1){
					manageName = manageName+companyContacts.get(i).getName();
				}else if(i == companyContactSize-1){
					manageName = manageName+companyContacts.get(i).getName();
				}else{
					manageName = manageName+companyContacts.get(i).getName()+",";
				}//if name index
			}//if adminflag
		}//for name
		String str = String.format(getResources().getString(R.string.wait_for_manager_pass), manageName);
		waitPass.setText(str);
	}
}
