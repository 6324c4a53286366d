/*
 * Lets a recruiter look up a company by name and then either pick from the matching results or
 * register the name as a new company. Tapping the title-bar action button sends the typed name to
 * CompanyModel on a new thread. The model answers through rigisterModelListener, which closes the
 * progress dialog and routes on the event type. A non-empty result opens CompanyListActivity, an
 * empty one asks for confirmation, and confirming registers the name, after which
 * SetupMainActivity opens. searchCom and progressDialog are shared by the click handlers, the
 * worker threads and that callback.
 */
package com.jalrador.job.recruit.ui.launch;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.data.RCaaaCompany;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.recruit.ui.setup.SetupMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterCompanyActivity extends BaseActivity{
	
	private static final String TAG = "RegisterCompanyActivity";
	
	/**
	 * Extra key under which the searched name is passed to both CompanyListActivity and
	 * SetupMainActivity.
	 */
	private static final String SEACH_NAME = "seach_name";
	
	
	/**
	 * Extra key for the result list handed to CompanyListActivity.
	 */
	private final String COMLIST_KEY = "comlistkey";
	
	private ActionBar actionbar;
	private ImageView actionbarBack;
	private TextView setName;
	private Button actionSure;
	private EditText searchEdit;
	private Button searchSubmit;
	/**
	 * Name last read from the edit box; the confirmation text, the registration call and both
	 * outgoing intents use it.
	 */
	private String searchCom;
	/**
	 * Holds the list from the last successful search; it is cast to Serializable when sent, so it
	 * must be a serializable List at that point.
	 */
	private List<RCaaaCompany> comList;
	
	private CompanyModel companyModel;
	/**
	 * Assigned by both the search and the register handlers, and dismissed in the model callback;
	 * only the most recent dialog is referenced.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_company);
		// The model and its listener are set up before the views, so a submit can never reach a
		// model without a listener.
		initModel();
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Keeps an existing model if one is already set, but attaches the listener on every call.
	 */
	private void initModel(){
		if(companyModel == null){
			companyModel = new CompanyModel(this);
		}
		companyModel.setModelListener(rigisterModelListener);
	}
    @SuppressLint("InflateParams")
	private void initView() {
		actionbar = this.getActionBar();
		// Swaps the default bar contents for the titlebar_myinfo layout, aligned right and
		// centered vertically; logo, home and title display are turned off so only the custom view
		// shows.
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		View view = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		actionbar.setCustomView(view, lp);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		
		actionbarBack = (ImageView) findViewById(R.id.myinfo_titlebar_back);
		actionbarBack.setOnClickListener(backListener);
		
		setName = (TextView) findViewById(R.id.myinfo_titlebar_title);
		setName.setText(R.string.company_register);
		
		actionSure = (Button) findViewById(R.id.myinfo_titlebar_action);
		actionSure.setVisibility(View.VISIBLE);
		actionSure.setText(R.string.company_research_submit);
		actionSure.setOnClickListener(submitListener);
		
		searchEdit = (EditText) findViewById(R.id.edit_company_name);
		//edittext获取焦点
		requestInput();
	}
    /**
     * Focuses the edit box at once, but shows the keyboard from a one-shot Timer thread 500 ms
     * later rather than on the UI thread.
     */
    private void requestInput(){
		searchEdit.setFocusable(true);    
		searchEdit.setFocusableInTouchMode(true);    
		searchEdit.requestFocus();  
       Timer time = new Timer(); 
       time.schedule(new TimerTask(){  
          public void run() {  
              InputMethodManager imm = (InputMethodManager)searchEdit   
             .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
              imm.showSoftInput(searchEdit,0);    
          }  
         },500); //安卓手机由于响应很快，需要让编辑框获取焦点，然后再弹出输入法
    }
	private View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//返回登录界面
			RCaaaLog.l(TAG,"001002010003");
			// Goes back to the login screen in recruiter mode by passing "recruit" as
			// personOrRecruit, and finishes so this screen leaves the back stack.
			Intent intent = new Intent(RegisterCompanyActivity.this, LoginVerifyActivity.class);
			intent.putExtra("personOrRecruit", "recruit");
			startActivity(intent);
			finish();
		}
	};
	
	private View.OnClickListener submitListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			searchCom = searchEdit.getText().toString();
			// An empty name only shows a hint toast; text made only of spaces is not empty and is
			// searched.
			if(searchCom.isEmpty()){
				RCaaaUtils.showCommonToast(R.string.company_research_hint, 0, false);
				
			} else {
				//联网获取公司列表
				RCaaaLog.l(TAG,"001002010001");
				// The dialog is cancelable, so the user can close it with back while the search
				// thread keeps running.
				progressDialog = ProgressDialog.show(RegisterCompanyActivity.this, null, "正在获取公司列表...",false, true);
				// Runs the search off the UI thread, passing true for isReportCount on this
				// user-started search.
				new Thread(){
					public void run(){
						initGetOnline(true);
					}
				}.start();
			}
		}
		
	};
	/**
	 * Hands the found companies and the search text to the list screen, then finishes this one.
	 */
	private void StartActivity(){
		Intent intent = new Intent(this, CompanyListActivity.class);
		intent.putExtra(COMLIST_KEY, (Serializable)comList);
		intent.putExtra(SEACH_NAME, searchCom);
		startActivity(intent);
		finish();
	}
	/**
	 * Rereads the edit box so that searchCom matches the text actually sent to the model.
	 */
	private void initGetOnline(boolean isReportCount){
		searchCom = searchEdit.getText().toString();
		companyModel.searchCompany(searchCom,isReportCount);
	}
	private void createComNow(){
		Intent intent = new Intent();
		intent.setClass(this, SetupMainActivity.class);
		int pageCode = 10;
		intent.setFlags(pageCode);
		intent.putExtra(SEACH_NAME, searchCom);
		startActivity(intent);
		finish();
	};
	private AgentModel.OnAgentModelListener rigisterModelListener = new AgentModel.OnAgentModelListener() {
		
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type event_type,
				int returnCode, int listCount, Object object) {
			// Any showing progress dialog is closed before either event type is handled.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch(event_type){
			case COMPANY_SEARCH_UPDATE:
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() && object != null){
					initGetOnline(false);
					// For example, a successful search returning 0 companies leads to the
					// confirmation dialog, while 3 companies open CompanyListActivity; a failure
					// code is turned into its error string through valueOf.
					comList = (List<RCaaaCompany>) object;
					if(comList.size()==0){
						showDialog();
					} else{
						StartActivity();
					}
				} else{
					String errorString = RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString();
					RCaaaUtils.showCommonToast(
							errorString,0,false);
				}
				break;
			case COMPANY_CREATE_JOIN_UPDATE:
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					
					createComNow();
				}else{
					// On a failed registration the raw return code goes to the toast helper, with
					// empty text.
					RCaaaUtils.showCommonToast("",returnCode, false);
				}
				break;
			default:
				break;
			}
			return 0;
		}
	};
	/**
	 * The message is the sure_company_name text with the searched name on the next line; the
	 * negative button is labelled enter_again.
	 */
	private void showDialog(){
		RCaaaUtils.startConfirmDialogWithTwoButton(
				this, 0, getResources().getString(
						R.string.sure_company_name)+"\n"+ searchCom,
						0, R.string.enter_again, 
						dialogListener);
	}
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                // Only the positive button goes on to register; the negative one just closes the
                // dialog so the user can edit the name.
                case DialogInterface.BUTTON_POSITIVE://点击确定按钮
                        dialog.dismiss();
                        sureListener();
                        break;

                case DialogInterface.BUTTON_NEGATIVE://点击取消按钮
                        dialog.dismiss();
                	break;
                default:
                	break;
                }
        }
	};	
	/**
	 * Registers searchCom as a new company on a worker thread; the result comes back as
	 * COMPANY_CREATE_JOIN_UPDATE, which opens SetupMainActivity on success.
	 */
	public void sureListener(){
		progressDialog = ProgressDialog.show(RegisterCompanyActivity.this, null, 
				this.getResources().getString(R.string.create_company_now),false, true);
		new Thread(){
			public void run(){
				companyModel.registerCompany(searchCom);
			}
		}.start();
	}
}
