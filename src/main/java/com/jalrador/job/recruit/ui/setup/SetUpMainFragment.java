/*
 * Runs the settings screen, shared by the person and recruiter sides: a six-row list plus a
 * log-off button. A row tap goes to startFragment, which logs a click code chosen by mytype. For
 * most rows it then hands a COMINFO_SETUP_TYPE to the host through the SetOnSelectListener
 * callback. The version-check row instead shows a progress dialog and requests app info;
 * operateConfigListener receives the reply, isNeedCheck compares versions, and the user may be
 * offered a download. Log-off asks for confirmation, closes the session, stores a log-off flag,
 * clears the cached profile, opens the login screen and finishes all activities.
 */
package com.jalrador.job.recruit.ui.setup;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaAPPInfo;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.service.RCaaaOperateUpdata;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.COMINFO_SETUP_TYPE;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetUpMainFragment extends Fragment {
	private final String		TAG 			= "@@@SetUpMainFragment";
	/**
	 * Filled from the "type" argument; only a case-insensitive "person" selects the person branch,
	 * and any other non-null value takes the recruiter branch.
	 */
	private String 				mytype;				//person or recruit判断跳转到个人还是企业
	/**
	 * Must be set through SetOnSelectListener before a row other than position 1 is tapped,
	 * because startFragment calls it without a null check.
	 */
	private SetOnSelectListener mycallback;				//接口回调
	//fragmentId
	private RCaaaType.COMINFO_SETUP_TYPE currentFragment; 

	//UI
	private ListView setupList;
	private RelativeLayout logOff;
	
	//Adapter
	private SimpleAdapter setupListAdapter;
	
	//constant
	private final String NOTEMESS		= "notemess";
	/**
	 * NOTEMESS and JIANTOU are the SimpleAdapter keys for each row's text and its arrow drawable.
	 */
	private final String JIANTOU 		= "xiaojiantou";
	/**
	 * Array index equals list position, which is the value startFragment switches on, so
	 * reordering entries changes what each row does.
	 */
	private final String setupStr[] = new String[]{"新消息提醒",			//消息设置
										   "检查新版本",			//检查新版本
										   "清理沟通记录",			//删除历史消息
										   "意见反馈",				//意见反馈
										   "联系客服",				//联系客服
										   "关于我们"				//关于我们
	};
	private RCaaaOperateSession operateSession;
	private RCaaaOperateConfig  operateConfig;
	/**
	 * Created in checkNow and dismissed by operateConfigListener on any callback it receives.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Recreated on every checkNow; isNeedCheck and the download dialog both use it once the
	 * app-info reply arrives.
	 */
	private RCaaaOperateUpdata operateUpdata;
	private String appURL;
	private RCaaaAPPInfo appInfo;
	/**
	 * Version number from the server reply, kept as text until isNeedCheck parses it.
	 */
	private String appBate;
	
	public SetUpMainFragment(){
	}
	//Callback
	public void SetOnSelectListener(SetOnSelectListener mycallback){
		this.mycallback = mycallback;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_setup_info, container,false);
	
		// Arguments must be read before initView, and getArguments() must not be null or this call
		// throws.
		initGetArguments();	// 数据处理
		initView(contentView);
		return contentView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop(){
		super.onStop();
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Clears the listener attached in initView so that a reply arriving after the view is gone
		// is not routed to this fragment.
		if (operateConfig != null) {
			operateConfig.setOnRCaaaMessageListener(null);
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onDetach(){
		super.onDetach();
	}
	//数据处理
	private void initGetArguments(){
		this.mytype = getArguments().getString("type");
	}
	private void initView(View view){
		//初始化
		if (operateSession == null) {
			// The session is fetched once, while the listener is attached again on each view
			// creation because onDestroyView removes it.
			operateSession = RCaaaOperateSession.getInstance(getActivity());
		}
		if(operateConfig == null){
			operateConfig = new RCaaaOperateConfig(getActivity());
        }
		operateConfig.setOnRCaaaMessageListener(operateConfigListener);
		
		//绑定id
		setupList = (ListView) view.findViewById(R.id.fragmrnt_setup_info_listid);
		logOff = (RelativeLayout) view.findViewById(R.id.fragment_setup_info_deleteid);
		
		//Adapter映射
		setupListAdapter = new SimpleAdapter(getActivity(), getListdata(getResources().getString(R.string.find_new_bate)), 
				R.layout.view_info_myinfo,               
				new String[]{NOTEMESS,JIANTOU},                 
				new int[]{R.id.myinfo_all_info_intro,R.id.myinfo_all_info_gobt});             
		setupList.setAdapter(setupListAdapter); 
		setupList.setDivider(null);
		setupList.setSelector(R.color.listfocusedcolor);
		
		//setListener
		setupList.setOnItemClickListener(setupListener);
		logOff.setOnClickListener(logOffListener);
	}
	/**
	 * Builds one row per setupStr entry, in array order, each with the same arrow drawable.
	 */
	private List<Map<String, Object>>  getListdata(String bate){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> maptype1 = new HashMap<String, Object>();   
		maptype1.put(NOTEMESS,setupStr[0]);
		maptype1.put(JIANTOU, R.drawable.xiaojiantou);
		list.add(maptype1);
		Map<String, Object> maptype2 = new HashMap<String, Object>();   
		maptype2.put(NOTEMESS,setupStr[1]);
		maptype2.put(JIANTOU, R.drawable.xiaojiantou);
		list.add(maptype2);
		Map<String, Object> maptype3 = new HashMap<String, Object>();   
		maptype3.put(NOTEMESS,setupStr[2]);
		maptype3.put(JIANTOU, R.drawable.xiaojiantou);
		list.add(maptype3);
		Map<String, Object> maptype4 = new HashMap<String, Object>();   
		maptype4.put(NOTEMESS,setupStr[3]);
		maptype4.put(JIANTOU, R.drawable.xiaojiantou);
		list.add(maptype4);
		Map<String, Object> maptype5 = new HashMap<String, Object>();   
		maptype5.put(NOTEMESS,setupStr[4]);
		maptype5.put(JIANTOU, R.drawable.xiaojiantou);
		list.add(maptype5);
		Map<String, Object> maptype6 = new HashMap<String, Object>();   
		maptype6.put(NOTEMESS,setupStr[5]);
		maptype6.put(JIANTOU, R.drawable.xiaojiantou);
		list.add(maptype6);
		return list;	
	}
	/**
	 * type is the tapped list position. For example, 3 logs the person or recruiter feedback code,
	 * sets COMINFO_SETUP_FEEDBACK and passes it to the callback. Position 1 returns early without
	 * calling the callback, and position 2 logs nothing.
	 */
	private void startFragment(int type){
		//依据type跳转到响应的页面
		switch(type){
		case 0:
			if(mytype.equalsIgnoreCase("person")){
				RCaaaLog.l(TAG, "001001005006");//点击"消息设置"进行消息设置
			}else{
				RCaaaLog.l(TAG, "001002016001");//点击"消息设置"进行消息设置
			}
			currentFragment = COMINFO_SETUP_TYPE.COMINFO_SETUP_MESSAGE_SET;
			break;
		
		case 1:
			if(mytype.equalsIgnoreCase("person")){
				RCaaaLog.l(TAG, "001001005007");//点击"检查更新"进行检查更新
			}else{
				RCaaaLog.l(TAG, "001002016002");//点击"检查更新"进行检查更新
			}
			// The early return skips the callback because this row opens no sub-screen.
			checkNow();	
			return;
		case 2:
			if(mytype.equalsIgnoreCase("person")){
			}
			currentFragment = COMINFO_SETUP_TYPE.COMINFO_SETUP_DELETE_HISTORY;	
		    break;	
		case 3:
			if(mytype.equalsIgnoreCase("person")){
				RCaaaLog.l(TAG, "001001005008");//点击"反馈"进行反馈
			}else{
				RCaaaLog.l(TAG, "001002016003");//点击"反馈"进行反馈
			}
			currentFragment = COMINFO_SETUP_TYPE.COMINFO_SETUP_FEEDBACK;
		    break;
		case 4:
			if(mytype.equalsIgnoreCase("person")){
				RCaaaLog.l(TAG, "001001005009");//点击"联系我们"
			}else{
				RCaaaLog.l(TAG, "001002016004");//点击"客服"
			}
			currentFragment = COMINFO_SETUP_TYPE.COMINFO_SETUP_CONTACTSUS;
		    break;
		case 5:
			if(mytype.equalsIgnoreCase("person")){
				RCaaaLog.l(TAG, "001001005010");//点击"关于我们"
			}else{
				RCaaaLog.l(TAG, "001002016005");//点击"关于我们"
			}	
			currentFragment = COMINFO_SETUP_TYPE.COMINFO_SETUP_ABOUTUS;
		    break;
	    default:
	    	currentFragment = COMINFO_SETUP_TYPE.COMINFO_SETUP_UNKONW;
		    break;
		}
		/* 统一跳转 */
		mycallback.OnSelectListener(currentFragment);
	}
	//listener
	private OnItemClickListener setupListener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startFragment(position);
		}
	};
	private RCaaaMessageListener operateConfigListener = new RCaaaMessageListener(){
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int val0, int val1, Object entity) {
			// The progress dialog is dismissed for every callback type, not only the one handled
			// below.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}		
			switch(type){
			// <-系统-->
			case RCAAA_CB_SYSTEM_GET_APP_INFO:
				// Success needs both the success code and a non-null entity; any other result
				// shows the error string mapped from val0.
				if(val0 == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() && entity != null){
					appInfo = (RCaaaAPPInfo) entity;
					appURL = appInfo.getUrl();
					appBate = appInfo.getVersionNo();
					// appURL and appBate are stored first because isNeedCheck and the download
					// button read them.
					isNeedCheck();
				}else{
					RCaaaUtils.showCommonToast(RCAAA_RETURN_CODE.valueOf(val0).getErrorString(), 0, false);
				}
				break;
				default:break;
			}
			return 0;
		}
	};
	private void checkNow(){
		// Passing true for cancelable lets the user dismiss the progress dialog with Back while
		// the request is still pending.
		progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.check_bate_now),
                false, true);
		operateUpdata = new RCaaaOperateUpdata(getActivity());
		// Uses the logged-in user's id, so the session must already hold user info.
		operateConfig.requestGetAPPInfo(operateSession.getUserInfo().getUserId());
	}
	//检查是否需要更新,并决定是否调用更新dialog
	private void isNeedCheck(){
		float intbate;
		try {
			// "2.1" parses to 2.1f and is passed to checkVersionCode. A null value or text that is
			// not a float, such as "2.1.3", throws, and the catch shows the get-failed toast.
			intbate = Float.parseFloat(appBate);
			boolean flag = operateUpdata.checkVersionCode(intbate);
			// true shows the update prompt; false means the installed version is current.
			if(flag){
				showDialogNow();
			}else{
				RCaaaUtils.showCommonToast(R.string.isnewBate_now, 0, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			RCaaaUtils.showCommonToast(R.string.get_bate_failed, 0, false);
		}

	}
	private void showDialogNow(){
		// If the fragment is no longer visible when the reply arrives, no prompt appears and
		// nothing else is shown.
		if(this.isVisible()){
			RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.new_bate, 0, 0, dialogListener);
		}
	}
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){ 
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				// Downloads from the URL carried in the same app-info reply.
				operateUpdata.downloadTask(appURL);
				break;
			}			
		}
	};
	//点击退出
	private OnClickListener logOffListener = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			// Only the person side logs a click code here; both sides show the confirmation.
			if(mytype.equalsIgnoreCase("person")){
				RCaaaLog.l(TAG, "001001005011");//点击"退出登录"退出登录按钮
			}
			startDialog();
		}
	};
	private void startDialog(){
		RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.sure_to_quit, 0, 0, dialogQuitListener);
	}
	private DialogInterface.OnClickListener dialogQuitListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){ 
		        case DialogInterface.BUTTON_NEGATIVE:
			    	dialog.dismiss();
			        break;
		        case DialogInterface.BUTTON_POSITIVE:
			    	dialog.dismiss();
			    	crashSureListener();
		    		break;
			}			
		}
	};
	/**
	 * Called after log-off is confirmed. It closes the session, records IS_LOGOFF = 1, clears the
	 * static profile cache for the current side, starts the login screen and then finishes all
	 * activities.
	 */
	public void crashSureListener(){
		operateSession.sessionClose();
		SharedPreferences preferences = RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", Activity.MODE_PRIVATE);
	    Editor editor = preferences.edit();
		editor.putInt("IS_LOGOFF", 1);
		// commit writes synchronously, so the flag is stored before the activities are finished.
		editor.commit();
		if(mytype.equalsIgnoreCase("person")){
			// Clearing the static cache keeps the next login on this process from seeing the
			// previous user's profile.
			if(RCaaaResumeDetailInfo.resumeDetailInfo != null){
				RCaaaResumeDetailInfo.resumeDetailInfo = null;
			}
			startPersonLaunch();
		}else{
			if(RCaaaCompanyDetail.companyDetail != null){
				RCaaaCompanyDetail.companyDetail = null;
			}
			startComLaunch();
		}
		BaseActivity.finishAllActivity();	
	}
	private void startPersonLaunch(){
		Intent intent = new Intent(getActivity(),com.jalrador.job.LoginVerifyActivity.class);
		// The personOrRecruit extra tells the login screen which side to open; startComLaunch
		// passes "recruit" instead.
		intent.putExtra("personOrRecruit", "person");
		startActivity(intent);
	}	
	private void startComLaunch(){
		Intent intent = new Intent(getActivity(),com.jalrador.job.LoginVerifyActivity.class);
		intent.putExtra("personOrRecruit", "recruit");
		startActivity(intent);
	}
	
	/**
	 * The host implements this to switch to the sub-screen for the chosen setup type.
	 */
	public interface SetOnSelectListener {
		 public void OnSelectListener(COMINFO_SETUP_TYPE currentFragment);
	}
}
