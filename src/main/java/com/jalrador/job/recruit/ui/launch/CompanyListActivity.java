/*
 * Lists the companies handed in by the caller and lets the user join one of them or create the
 * company they searched for. onCreate sets up the models, builds one row per company from the
 * intent's list, then asks for each company's logo. Each logo callback takes the next company in
 * list order and swaps its placeholder for the decoded bitmap. Tapping a row or the create button
 * opens a confirmation dialog; a positive answer sets createOrJoin and starts a join or a
 * registration behind a progress dialog. The model listener closes that dialog and, on success,
 * goes to the join result screen or the setup screen depending on createOrJoin.
 */
package com.jalrador.job.recruit.ui.launch;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompany;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.ui.myinfo.MyViewBinder;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.recruit.ui.setup.SetupMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Function: 重新选择公司
 */

public class CompanyListActivity extends BaseActivity{
	/**
	 * Log tag passed to RCaaaLog when a row is tapped.
	 */
	protected static final String TAG = "##CompanyListActivity";
	
	private ListView comList;
	private TextView buildCom;
    private List<RCaaaCompany> listCompany;
    private List<Map<String, Object>> list;

    private ActionBar actionbar;
	private ImageView actionbarBack;
	private TextView setName;

	private ProgressDialog progressDialog;
	private int createOrJoin; //0为加入公司，1为创建公司
	
	/**
	 * Row map keys; initView's adapter from-array uses the same keys in the same order as its view
	 * ids, so a change here must be matched there.
	 */
	private static final String COMNAME = "comname";
	private static final String COMADRESS = "comadress";
	private static final String COMBUILDMAN = "combuildman";
	private static final String COMMANNUM = "commannum";
	private static final String COMLOGO = "comlogo";	
	/**
	 * Intent extra key under which the caller supplies the serialized company list that
	 * getComlistData reads.
	 */
	private final String COMLIST_KEY  = "comlistkey";
	private final String COMLIST_SELECTED  = "comselected";
	/**
	 * Intent extra key for the searched company name; it is read in initModel and forwarded to
	 * SetupMainActivity.
	 */
	private String SEACH_NAME = "seach_name";
	
	private RCaaaOperateSession session;
    private CompanyModel companyModel;
    private RCaaaOperateUserInfo operateUserInfo;
    private RCaaaCompany selectedCompany ;
    /**
     * Counts logo callbacks, so the n-th photo callback is applied to the company at index n,
     * which relies on callbacks arriving in request order.
     */
    private int logoPosition = 0;
    /**
     * Written by the photo callback just before updataLogo reads it.
     */
    private String imgPath;
    private SimpleAdapter comListAdapter;

    private String searchName; //搜索的公司名称
    private int currentPosition; //当前公司列表顺序
	private boolean isCompanyRegisted = false; //是否已被注册   
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.company_list_select);
		// Order matters: initModel creates list and the listeners, initView fills listCompany from
		// the intent, and only then can reflashCompanyLogo walk listCompany.
		initModel();
		initView();
		reflashCompanyLogo();
	}    
    
	@Override
	protected void onStart()
	{
		super.onStart();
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}	
	
	private void initModel()
	{
		list = new ArrayList<>();
		// On a new activity these fields are still null, so each model is created here and then
		// given this screen's listener.
		if(companyModel == null)
		{
			companyModel = new CompanyModel(this);		
		}
		
		// Join and register results come back through comModelListener.
		companyModel.setModelListener(comModelListener);
		
		if(null == operateUserInfo){
        	operateUserInfo = new RCaaaOperateUserInfo(this);	
        }
    	
    	operateUserInfo.setOnRCaaaMessageListener(operateUserInfoListener);	
    	
    	if(session == null)
    	{
    		session = RCaaaOperateSession.getInstance(this);
    	}
		//获取搜索的公司名称
		searchName = getIntent().getStringExtra(SEACH_NAME);

	}
	
	@SuppressLint("InflateParams")
	private void initActionBar() {
		actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);
		
		
		View view = LayoutInflater.from(this).inflate(	R.layout.titlebar_myinfo, null);
		actionbar.setCustomView(view, lp);
		
		// Only the custom title view is shown; the default title, logo and home icon are turned
		// off.
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
			
		// These views live in the inflated title bar and can be found through the activity once
		// setCustomView has attached them.
		actionbarBack = (ImageView) findViewById(R.id.myinfo_titlebar_back);		
		actionbarBack.setOnClickListener(backListener);

		setName = (TextView) findViewById(R.id.myinfo_titlebar_title);
		setName.setText(R.string.company_register);
	}
	
	private void initView()
	{
		initActionBar();
		comList = (ListView) findViewById(R.id.company_list_select_id);
		buildCom = (TextView) findViewById(R.id.company_list_select_create);
	
		// getComlistData clears and refills this same list instance, and the adapter is built on
		// it, so later edits to its maps show up after notifyDataSetChanged.
		list = getComlistData();
        
		comListAdapter = new SimpleAdapter(this, list, R.layout.company_list_info,
				new String[]{COMLOGO, COMNAME, COMADRESS, COMBUILDMAN, COMMANNUM},
				new int[]{R.id.company_list_info_logoid,R.id.company_list_info_companyname,
				R.id.company_list_info_companyadress,R.id.company_list_info_companybuildname,
				R.id.company_list_info_companynum});
      		  
		comList.setAdapter(comListAdapter);
		// The COMLOGO value may be a drawable resource id or a Bitmap, so a custom binder sets the
		// image.
		comListAdapter.setViewBinder(new MyViewBinder());

		comList.setDividerHeight(5);
		
		comList.setOnItemClickListener(comlistListener);
		comList.setSelector(R.color.listfocusedcolor);
		buildCom.setOnClickListener(buildListener);
	}

    /**
     * Sends one photo request per company with the signed-in user's id; results arrive one at a
     * time through operateUserInfoListener. An empty list sends no request.
     */
    private void reflashCompanyLogo(){
    	int num = listCompany.size();
    	int userId = session.getUserInfo().getUserId();
    	for(int i = 0; i < num; i++){
    		operateUserInfo.requestGetPhoto(userId, listCompany.get(i).getCompanyId(), 100, 100);
    	}   	
    }

	/**
	 * Replaces the row's placeholder only if a logo file exists at imgPath, and redraws the list
	 * only for the last index: with three companies the list refreshes once, at position 2,
	 * showing every bitmap set by then.
	 */
	private void updataLogo(int position){
		//goto refresh UI
    	File mFile1 = new File(imgPath);  
		if(mFile1.exists()){  
			Bitmap bm = BitmapFactory.decodeFile(imgPath);
			list.get(position).put(COMLOGO, bm);
		}           
    	if(position == listCompany.size()-1) comListAdapter.notifyDataSetChanged();		   
	}
    
    
	
	RCaaaMessageListener operateUserInfoListener = new RCaaaMessageListener() {
		
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int returnCode,
				int extra, Object data) {
			switch(type){
			case RCAAA_CB_GET_USER_PHOTO:{
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					// The company's logo path is built from its id, then the row at the same index
					// is updated.
					imgPath = RCaaaUtils.getCompanyLogoPath(listCompany.get(logoPosition).getCompanyId());
					updataLogo(logoPosition);
				}
				// The counter moves on after a failure too, so a failed fetch still uses up its
				// index and later logos stay matched to their rows.
				logoPosition++;
				break;
			}
			}
			
			return 0;
		}
	};    
	
	/**
	 * The intent must carry the company list under COMLIST_KEY, since the loop dereferences it.
	 * Each company becomes one row: the creator name gets the create_note suffix, and the member
	 * count is formatted into has_numbers_people_add.
	 */
	private List<Map<String, Object>> getComlistData(){	
		if(list != null) list.clear();
		listCompany = new ArrayList<>();
		listCompany = (List<RCaaaCompany>) getIntent().getSerializableExtra(COMLIST_KEY);

		String noteCreate = getResources().getString(R.string.create_note);
		String noteNumPeo = getResources().getString(R.string.has_numbers_people_add);
		String noteNum = "";
		for (int i = 0; i < listCompany.size(); i++) {
			
			noteNum = String.format(noteNumPeo, listCompany.get(i).getRegisterUserNum());
			Map<String, Object> map = new HashMap<>();
			// Placeholder logo stored as a resource id; updataLogo later replaces it with a
			// Bitmap.
			map.put(COMLOGO, R.drawable.com_logo_skim);
            map.put(COMNAME, listCompany.get(i).getName());
            map.put(COMADRESS, listCompany.get(i).getAddress());
            map.put(COMBUILDMAN, listCompany.get(i).getCreator()+noteCreate);
            map.put(COMMANNUM, noteNum);
            list.add(map);
        }
		return list;
	}	
	
	/**
	 * The back icon opens RegisterCompanyActivity and finishes this screen, instead of relying on
	 * the back stack.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CompanyListActivity.this, RegisterCompanyActivity.class);
			startActivity(intent);
			finish();
		}
		
	};
	
	private void startEditCompany()
	{
		Intent mIntent = new Intent();
    	mIntent.setClass(this, SetupMainActivity.class);
    	
    	mIntent.setFlags(10);
    	// Hands the searched name on to the setup screen.
    	mIntent.putExtra(SEACH_NAME, searchName);
        startActivity(mIntent);         
		finish();		
	}
	
    private AdapterView.OnItemClickListener comlistListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	RCaaaLog.l(TAG, "001002010002");
        	//确认是否加入所选公司
        	startDialog(position);
		}
	};

	
	private void startDialog(int position){
    	// Stores the tapped company so sureListener and startSuccResiter use the same one after
    	// the dialog closes.
    	selectedCompany = listCompany.get(position);
	    RCaaaUtils.startConfirmDialogWithTwoButton(CompanyListActivity.this, 0, 
				getResources().getString(R.string.sure_to_add)+"\n\""+selectedCompany.getName()+"\"", 0, 0, dialogListener);		
	}	

	private View.OnClickListener buildListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {	
		    startCreateDialog(); 			
		}
	};

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which)
			{
			// Only the positive button starts the join; the negative button just closes the
			// dialog.
			case AlertDialog.BUTTON_POSITIVE:
				dialog.dismiss();
				sureListener();
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			default:
				break;	
			}
		
		}
	};
	/**
	 * Marks the pending operation as a join so that comModelListener sends success to
	 * startSuccResiter. The join call runs on a new thread while the progress dialog, cancelable
	 * by its last argument, stays up.
	 */
	public void sureListener(){
		createOrJoin = 0;
		progressDialog = ProgressDialog.show(CompanyListActivity.this, null, 
				getResources().getString(R.string.joining_company), false, true);
      //添加进公司，发送消息
      new Thread(){
		  public void run() {
			companyModel.joinCompany(selectedCompany.getCompanyId());
	      }
	  }.start();
	}
		

	  /**
	   * Compares names without regard to case. The loop does not stop at a match, so with matches
	   * at indexes 1 and 4 currentPosition ends at 4; the flag is only ever set to true here.
	   */
	  private void isRegisted(){	
		for(int i = 0; i < listCompany.size(); i++)
		{
			if(listCompany.get(i).getName().equalsIgnoreCase(searchName))
			{
				isCompanyRegisted = true;
				currentPosition = i;
			} 
		}
	  }	

	  /**
	   * If the searched name already exists, the dialog offers joining that company or going back;
	   * otherwise it asks the user to confirm creating it.
	   */
	  private void startCreateDialog()
	{
		  isRegisted();
		  if(isCompanyRegisted)
		  {
			RCaaaUtils.startConfirmDialogWithTwoButton(CompanyListActivity.this, 0, 
					"\""+searchName+"\""+getResources().getString(R.string.is_registed), R.string.join_this_company, R.string.regist_again, dialogRegistedListener);
		  }
		  else
		  {
				RCaaaUtils.startConfirmDialogWithTwoButton(CompanyListActivity.this, 0, 
						getResources().getString(R.string.sure_to_create)+"\n\""+searchName+"\"", 0, 0, dialogCreateListener);
		  }
	  }
		  
	  private DialogInterface.OnClickListener dialogRegistedListener = new DialogInterface.OnClickListener() {
		    
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	if(dialog != null)
		    	{
		    		dialog.dismiss();
		    	}
		    	 switch(which)
		    	{
		    	case AlertDialog.BUTTON_POSITIVE:
		    		// Joining still goes through the normal per-company confirmation, using the
		    		// index found by isRegisted.
		    		startDialog(currentPosition);
		    		break;
		    	case AlertDialog.BUTTON_NEGATIVE:
		    		createNo();
		    		break;

		    	}
		    }
	};   
	
	  private DialogInterface.OnClickListener dialogCreateListener = new DialogInterface.OnClickListener() {
		    
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	if(dialog != null)
		    	{
		    		dialog.dismiss();
		    	}
		    	switch(which)
		    	{
		    	case AlertDialog.BUTTON_POSITIVE:
		    		createSure();
		    		break;
		    	case AlertDialog.BUTTON_NEGATIVE:
		    		createNo();
		    		break;
		    	}
		    	
		    }
	};
    /**
     * Marks the pending operation as a create so that success leads to startEditCompany; unlike
     * the join, registerCompany is called on the current thread.
     */
    public void createSure(){
    	createOrJoin = 1;
        progressDialog = ProgressDialog.show(CompanyListActivity.this, null, 
				getResources().getString(R.string.create_company_now), false, true);
		
        //创建公司
        companyModel.registerCompany(searchName);	  
     }
    
     /**
      * Declining returns to RegisterCompanyActivity and finishes this screen.
      */
     public void createNo(){
         Intent intent = new Intent();
         intent.setClass(this, RegisterCompanyActivity.class);
         startActivity(intent);
         finish();
     } 
    
     
 	private void startSuccResiter()
 	{
 		Intent intent = new Intent(CompanyListActivity.this, joinCompanyActivity.class);
 		// Only the company name is passed on, under COMLIST_SELECTED.
 		intent.putExtra(COMLIST_SELECTED, selectedCompany.getName());
        startActivity(intent);
    	finish();		
 	}
 	
	private AgentModel.OnAgentModelListener comModelListener = new AgentModel.OnAgentModelListener() {
		
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type,
									   int returnCode, int extra, Object data) {	
			//关闭等待进度框
            if(progressDialog != null && progressDialog.isShowing())
            {
             	// The progress dialog closes on every callback, whether it succeeds or fails.
             	progressDialog.dismiss();
            }
            
            if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
            	switch(type){
				// Only this event acts on success, and createOrJoin picks the next screen: 0 opens
				// joinCompanyActivity, 1 opens SetupMainActivity.
				case COMPANY_CREATE_JOIN_UPDATE:
					if(createOrJoin == 0)
					{
						startSuccResiter();
					}
					else
					{
						startEditCompany();
					}
					break;				
	    		default:
	    			break;
				}
            }else{
				// Any return code other than success is shown as a toast built from returnCode.
				RCaaaUtils.showCommonToast("", returnCode, true);            	
            }

			return 0;
		}
	};
}
