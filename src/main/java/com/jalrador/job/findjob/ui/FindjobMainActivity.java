/*
 * Hosts the main job-search screen: four tab fragments (search, position management,
 * conversations, my info) take turns in R.id.content, and the tab fragment, handler messages and
 * the launching intent decide which one is visible. messageHandle routes message ids to fragment
 * switches, detail and search activities, or model requests. The two models report back through
 * onAgentModelRefresh, which closes the progress dialog and refreshes the visible lists. Models
 * are attached in onStart and stored and detached in onStop. On creation the activity may fetch
 * app info, then download a config file on a background thread and offer an app update dialog.
 */
package com.jalrador.job.findjob.ui;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrador.im.ui.ConversationFragment;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaAPPInfo;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.engine.impl.RCaaaJobBasicInfoImpl;
import com.jalrador.job.findjob.data.PosResultItem;
import com.jalrador.job.findjob.data.PositionItemDetail;
import com.jalrador.job.findjob.data.PositionMngListItem;
import com.jalrador.job.findjob.data.RecommendPosResultItem;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.model.PosMngModel;
import com.jalrador.job.findjob.model.SearchPosModel;
import com.jalrador.job.service.RCaaaOperateUpdata;
import com.jalrador.job.util.RCaaaConstants;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Implements the agent-model listener so that both SearchPosModel and PosMngModel deliver their
 * results to onAgentModelRefresh.
 */
public class FindjobMainActivity extends BaseActivity implements AgentModel.OnAgentModelListener {
	private static String TAG = "FindjobMainActivity";
	
	/**
	 * Values of the "RESUME_MAIN_ACTIVITY" intent extra; startFragment maps each one to the tab id
	 * passed to setFocusTab.
	 */
	public static final int MAIN_FRAGMENT_SEARCH 	= 0;
	public static final int MAIN_FRAGMENT_POSITION 	= 1;
	public static final int MAIN_FRAGMENT_IM 		= 2;
	public static final int MAIN_FRAGMENT_ME 		= 3;
	
	public static boolean mIsAuthrizedFlg 			= true;
	
	// View
	private FindjobTabFragment tabfragment;
	private PositonMngFragment posmngfragment;
	private SearchPosFragment searchposfragment;
	private MyInfoListFragment showmyinfofragment;
	private ConversationFragment msgListFragment;
	
	/**
	 * The fragment now shown in R.id.content. Each show method hides it before showing its own
	 * fragment, and does nothing when its fragment already equals it.
	 */
	private Fragment currfragment 		= null;
	private TextView title;
	private ActionBar actionBar;
	public boolean mIsRegPhoneNumChanged = false;
	public boolean mRestartFlg = false;
	/**
	 * Last tab id forwarded to the tab fragment. It starts at 0, so the first setFocusTab call
	 * with a real tab id is always forwarded.
	 */
	private int mFocustabtid = 0;
	private int mNewFocustabtid = 0;
	public String mResultcity = "";  //当前的城市
	/**
	 * A value of 0 for both the city id and the province id means no location was chosen, and then
	 * startResultListShowActivity sends only the city name.
	 */
	public int mResultcityid = 0;
	public String mResultprovince = "";
	public int mResultprovinceid = 0;
	public String mResultcityall = "";
	
	// Model
	public SearchPosModel mSearchPosModel;
	public PosMngModel mPosMngModel;
	
	public TwowayLinkedList<SearchPosModel.PosResultItemArray> searchPosResultList;
	public PositionItemDetail mPositionItemData;
	/**
	 * Filled from mSearchPosModel on RECOMMENDPOS_UPDATE, just before the search fragment is told
	 * to redraw; positionMngList is filled the same way on APPLYPOS_UPDATE.
	 */
	public RecommendPosResultItem recommendPosList[];
	public List<PositionMngListItem> positionMngList;
	public List<PositionMngListItem> positionMngList1;
	public String mSearchKeyWords;
	public PositionItemDetail mTargetPosItem;
	
	private RCaaaOperateSession rcaaaOperateSession;
	
	private ProgressDialog progressDialog;
	
	private RCaaaAPPInfo appInfo;
	private RCaaaOperateConfig operateConfig;
	private RCaaaOperateUpdata operateUpdata;
	/**
	 * Set by configListener from the app-info reply. appURL and appBate drive the app update;
	 * appURLC and appBateC drive the config file download.
	 */
	private String appURL;
	private String appBate;
	private String appURLC;
	private String appBateC;
	private String filePathC;
	//启动哪个页面
	private int startFragment = MAIN_FRAGMENT_SEARCH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackType(3);
		setContentView(R.layout.activity_findjobmain);
		setTagStr(TAG);
		// The tab fragment must be looked up before startFragment runs, because setFocusTab skips
		// forwarding while tabfragment is null.
		initTabButton();
		initTitleBar();
		// The session must exist before isCheckNow, which reads the user id from it.
		if(rcaaaOperateSession == null)
		{
			rcaaaOperateSession = RCaaaOperateSession.getInstance(this);
		}
		if(operateConfig == null)
		{
			operateConfig = new RCaaaOperateConfig(FindjobMainActivity.this);
		}
		// The listener is registered before isCheckNow sends its request, so the app-info reply
		// reaches configListener.
		operateConfig.setOnRCaaaMessageListener(configListener );
		// 需要时请求最新的版本信息
		isCheckNow();
		RCaaaUtils.initMessageCount(this,true);
		startFragment(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the extra so that relaunching this activity while it already exists still
		// switches to the requested tab.
		startFragment(intent);
	}

	/**
	 * Maps the launch extra to a tab id. For example, an extra of 2 (MAIN_FRAGMENT_IM) gives
	 * setFocusTab(453). A null intent, a missing extra or an unknown value all fall back to the
	 * search tab, 451.
	 */
	private void startFragment(Intent intent) {
		if (null == intent) {
			//传入空时默认显示搜索页
			startFragment = MAIN_FRAGMENT_SEARCH;
		} else {
			startFragment = intent.getIntExtra("RESUME_MAIN_ACTIVITY", MAIN_FRAGMENT_SEARCH);
		}
		RCaaaLog.i(TAG,"startFragment %d",startFragment);
		switch(startFragment) {
			case MAIN_FRAGMENT_IM:
				setFocusTab(453);
				break;
			case MAIN_FRAGMENT_ME:
				setFocusTab(456);
				break;
			case MAIN_FRAGMENT_POSITION:
				setFocusTab(455);
				break;
			case MAIN_FRAGMENT_SEARCH:
				setFocusTab(451);
				break;
			default:
				setFocusTab(451);
				break;
		}
	}

	@Override
	protected void onStart() {
		RCaaaLog.d(TAG, "==onStart==");
		super.onStart();
		// Paired with finalizeModel in onStop, so the models receive a listener again on every
		// start.
		initModel();
	}

	@Override
	protected void onRestart() {
		RCaaaLog.d(TAG, "==onRestart==");
		super.onRestart();	
		mRestartFlg = true;
	}

	@Override
	protected void onResume() {
		RCaaaLog.d(TAG, "==onResume==");
		super.onResume();
		
		// The search fragment is told whether its data set changed, based on whether
		// mNewFocustabtid is positive.
		RefreshFragmentShow(mNewFocustabtid > 0);
	}

	@Override
	protected void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		RCaaaLog.d(TAG, "==onStop==");
		// Models are stored and detached before the base class stops, so no model callback reaches
		// the activity while it is stopped.
		finalizeModel();
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");
		
		boolean isCallbacked = false;
		
		// Key events go to the search fragment first, and only while it is the visible fragment.
		// If it consumes the key, the base activity never sees it.
		if(currfragment == searchposfragment && searchposfragment != null ) {
			isCallbacked = searchposfragment.onKeyEvent(keyCode,event);
		}
		
		if( isCallbacked) {
			return isCallbacked;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Runs the app-info request only when the static RCaaaConstants.ISNEW_BATE equals 1. It then
	 * resets the flag to 0, so later creations skip the check. operateUpdata is created only here,
	 * and isNeedCheck and sureListener depend on it.
	 */
	private void isCheckNow() {
		if(RCaaaConstants.ISNEW_BATE == 1)
		{
			operateUpdata = new RCaaaOperateUpdata(FindjobMainActivity.this);
			operateConfig.requestGetAPPInfo(rcaaaOperateSession.getUserInfo().getUserId());
		}
		RCaaaConstants.ISNEW_BATE = 0;
	}	
	
	public void notifyRegPhoneNumChanged() {
		RCaaaLog.d(TAG, "==notifyRegPhoneNumChanged==");
		mIsRegPhoneNumChanged = true;
	}
	
	/**
	 * Creates each model once, then attaches this activity as its listener on every start, because
	 * finalizeModel detaches the listeners on stop.
	 */
	public void initModel() {
		RCaaaLog.d(TAG, "==initModel==");
		if(mSearchPosModel==null) {
			mSearchPosModel = new SearchPosModel(this);
		}
		mSearchPosModel.setModelListener(this);
		
		if( mPosMngModel == null) {
			mPosMngModel = new PosMngModel(this);
		}
		mPosMngModel.setModelListener(this);
	}
	
	/**
	 * Each model stores its state first and then loses its listener. A model that was never
	 * created is skipped.
	 */
	public void finalizeModel() {
		RCaaaLog.d(TAG, "==finalizeModel==");
		if(mSearchPosModel != null ) {
			mSearchPosModel.store();
			mSearchPosModel.setModelListener(null);
		}
		
		if( mPosMngModel !=null ) {
			mPosMngModel.store();
			mPosMngModel.setModelListener(null);
		}
	}
	
	/**
	 * Inflates a fresh title bar each time before setting the text, so any custom view installed
	 * earlier through setCustomView is replaced.
	 */
	public void setCustomTitle(int txt_id) {
		initTitleBar();
		title.setText(getResources().getString(txt_id));
	}
	
	/**
	 * Configures the action bar the same way initTitleBar does, but with a caller-supplied view.
	 * The title field keeps pointing at the previous title bar's TextView.
	 */
	public void setCustomView(View view) {
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
        		android.app.ActionBar.LayoutParams.MATCH_PARENT, 
        		android.app.ActionBar.LayoutParams.MATCH_PARENT,
        		0); 
       
        actionBar.setCustomView(view, layoutParams);        
        actionBar.setDisplayShowCustomEnabled(true);  
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
	}
	
	public void showCustomTitle(boolean is_show) {
		RCaaaLog.d(TAG, "==showCustomTitle==");
		actionBar = getActionBar();
		if( is_show ) {
			actionBar.show();
		}else {
			actionBar.hide();
		}
	}
	
	/**
	 * Inflates the title_bar layout into the action bar and keeps its title_text TextView in
	 * title, which setCustomTitle later writes into.
	 */
	private void initTitleBar() {
		RCaaaLog.d(TAG, "==initTitleBar==");
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT, 
				android.app.ActionBar.LayoutParams.MATCH_PARENT, 
				0);
		
		LayoutInflater mInflater = LayoutInflater.from(this);  
		View mCustomView = mInflater.inflate(R.layout.title_bar, null);
        title = (TextView) mCustomView.findViewById(R.id.title_text);
       
        actionBar.setCustomView(mCustomView, layoutParams);        
        actionBar.setDisplayShowCustomEnabled(true);        
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
	}
	
	/**
	 * Takes the tab fragment declared in the layout and hands it this activity as its callback
	 * handler.
	 */
	private void initTabButton() {
		tabfragment = (FindjobTabFragment)this.getFragmentManager().findFragmentById(R.id.rcaaajob_tab);
		tabfragment.setCallbackHandler(this);
	}
	
	/**
	 * Every message first closes any progress dialog. Tab and command ids then switch the visible
	 * fragment, open an activity, or start a model request, and finally the message is passed to
	 * the base class.
	 */
	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:=="+msg.what);
		stopProcessDialog();
		switch (msg.what) {
		case 451:  // 搜索页签
			showSearchPosResultFragment(false);
			break;
		case 215:
			showSearchPosResultFragment(false);
			break;
		case 453:  // 消息页签
			showMsgListFragment();
			break;
		case 455:  // 职位页签
			showPositonMngListFragment();
			break;
		case 217:
			showPositonMngListFragment();
			break;
		case 220:  // 职位详情
			RCaaaLog.l(this.TAG, "001001008001");
			showPositionDetail((PosResultItem)msg.obj);
			break;
		case 325:  // 关注
		case 324:  // 忽略
			// Ids 325 and 324 share one path; isAttention decides between add-attention (325) and
			// ignore (324).
			boolean isAttention = (msg.what == 325);
			RCaaaLog.l(this.TAG, isAttention ? "001001003004" : "001001003005");
			if(mSearchPosModel != null )
			{
				RecommendPosResultItem tmpItem = (RecommendPosResultItem)msg.obj;
				if( tmpItem != null )
				{
					// The model requests take a job basic-info object built from the recommended
					// item's position and company ids and names.
					RCaaaJobBasicInfoImpl itemdata = new RCaaaJobBasicInfoImpl(tmpItem.getPositionId(), tmpItem.getPosName(), tmpItem.getCompanyId(), tmpItem.getCompanyName());
					if(isAttention)
					{
						mSearchPosModel.requestAddAttention(itemdata, true);
					}
					else
					{
						mSearchPosModel.requestIgnoreJob(itemdata, true);
					}
					// The progress dialog stays up until onAgentModelRefresh or the next handled
					// message closes it.
					startProcessDialog("","");
				}
				else
				{
					RCaaaLog.i(TAG, "call INT_CMD_COLLECTPOS : "+isAttention);
				}
			}
			break;
		case 326:  //电投
			RCaaaLog.l(this.TAG, "001001003006");
			if(mSearchPosModel != null )
			{
				RecommendPosResultItem tmpItem = (RecommendPosResultItem)msg.obj;
				if( tmpItem != null )
				{
					RCaaaJobBasicInfoImpl itemdata = new RCaaaJobBasicInfoImpl(tmpItem.getPositionId(), tmpItem.getPosName(), tmpItem.getCompanyId(), tmpItem.getCompanyName());
					RCaaaUser userinfo = rcaaaOperateSession.getUserInfo();
					// Applies for the position with the resume id of the user in the current
					// session.
					mSearchPosModel.requestApplyResume(userinfo.getResumeId(), itemdata, true);
					startProcessDialog("","");
				}
				else
				{
					RCaaaLog.i(TAG, "call INT_CMD_REQUESTPOS ");
				}
			}
			break;
			
		case 330:  // 关键字搜索
			// A keyword search opens ShowPosListActivity instead of switching a fragment here.
			startResultListShowActivity((String)msg.obj);
			break;
		case 456:  // 我的页签
		case 219:
			showMyInfoFragment();
			break;

		default:
			break;
		}
		super.messageHandle(msg);
	}

	/**
	 * Forwards the tab only when it differs from the last one. For example, two calls with 451
	 * update the tab fragment once.
	 */
	public void setFocusTab(int selectTab) {
		RCaaaLog.d(TAG, "==setFocusTab== mFocustabtid:"+mFocustabtid);
		if( mFocustabtid != selectTab) {
			mFocustabtid = selectTab;
			if(tabfragment != null) {
				tabfragment.setFocusTab(mFocustabtid);
			}
		}
	}
	
	/**
	 * Hides the current fragment, then either adds the search fragment with a fade (first time) or
	 * shows it again (later). Unlike the other tabs, it leaves the action bar title unchanged.
	 */
	private void showSearchPosResultFragment(boolean isShow) {
		RCaaaLog.d(TAG, "==showSearchPosResultFragment==");
		RCaaaUtils.printCurrTime("showSearchPosResultFragment");
		if( searchposfragment == null) {
			searchposfragment = new SearchPosFragment();
		}
		if( currfragment != searchposfragment) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if( currfragment != null ) {
				ft.hide(currfragment);
			}
			if( !searchposfragment.isAdded())
			{
				ft.add(R.id.content, searchposfragment, "searchposfragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			}
			else
			{
				ft.show(searchposfragment);
			}
			// commitAllowingStateLoss lets the switch go through even when it is triggered after
			// the activity's state has been saved.
			ft.commitAllowingStateLoss();
			currfragment = searchposfragment;
			// The IM flag is set to true only by showMsgListFragment; every other tab clears it.
			RCaaaUtils.setIsIMUI(false);
		}
	}	
	
	private void showPositonMngListFragment() {
		RCaaaLog.d(TAG, "==showPositonMngListFragment==");
		if( posmngfragment == null) {
			posmngfragment = new PositonMngFragment();
		}
		if( currfragment != posmngfragment) {
			
			setCustomTitle(R.string.position);
			showCustomTitle(true);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if( currfragment != null ) {
				ft.hide(currfragment);
			}
			if( !posmngfragment.isAdded())
			{
				ft.add(R.id.content, posmngfragment, "posmngfragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			}
			else
			{
				ft.show(posmngfragment);
			}
			ft.commitAllowingStateLoss();
			currfragment = posmngfragment;
			RCaaaUtils.setIsIMUI(false);
		}
	}
	
	private void showMsgListFragment() {
		RCaaaLog.d(TAG, "==showMsgListFragment==");
		if( msgListFragment == null) {
			msgListFragment = new ConversationFragment();
		}
		
		if( currfragment != msgListFragment) {
			
			setCustomTitle(R.string.message);
			showCustomTitle(true);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if( currfragment != null ) {
				ft.hide(currfragment);
			}
			if(!msgListFragment.isAdded())
			{
				ft.add(R.id.content, msgListFragment, "msgListFragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			}
			else
			{
				ft.show(msgListFragment);
			}
			ft.commitAllowingStateLoss();
			currfragment = msgListFragment;
			RCaaaUtils.setIsIMUI(true);
		}
	}
	
	public void showMyInfoFragment() {
		RCaaaLog.d(TAG, "==showMyInfoFragment==");
		if( showmyinfofragment == null)  {
			showmyinfofragment = new MyInfoListFragment();
		}
		if( currfragment != showmyinfofragment) {

			setCustomTitle(R.string.myinfo);
			showCustomTitle(true);
 
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if( currfragment != null ) {
				ft.hide(currfragment);
			}
			if(!showmyinfofragment.isAdded())
			{
				ft.add(R.id.content, showmyinfofragment, "showmyinfofragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			}
			else
			{
				ft.show(showmyinfofragment);
			}
			ft.commitAllowingStateLoss();
			currfragment = showmyinfofragment;
			RCaaaUtils.setIsIMUI(false);
		}
	}
	
	/**
	 * Opens the detail activity, passing the clicked item under the "positionresultitem" extra.
	 */
	private void showPositionDetail(PosResultItem posItem) {
		RCaaaLog.d(TAG, "==showPositionDetail==");
		Intent it = new Intent(this, ShowPositemDetailActivity.class);
		it.putExtra("positionresultitem", posItem);
		startActivity(it);
	}
	
	
	/**
	 * Only the search fragment has a refresh hook here; other visible fragments are left
	 * untouched.
	 */
	private void RefreshFragmentShow(boolean isDataSetChange) 
	{
		if( currfragment != null ) 
		{
			if( currfragment == searchposfragment)
			{
				searchposfragment.refreshShow(isDataSetChange);
			}
		}
	}
	
	public void startResultListShowActivity( String keyword ) 
	{
		Intent it = new Intent(this, ShowPosListActivity.class);  
		it.putExtra("keyword",keyword);
		it.putExtra("cityname",mResultcityall);
		// The ids are sent only when at least one of them is set. For example, province 5 with
		// city 0 sends both ids, while 0 and 0 sends only the city name.
		if(mResultcityid != 0 || mResultprovinceid != 0)
		{
			it.putExtra("provinceid",mResultprovinceid);
			it.putExtra("cityid",mResultcityid);
		}
		startActivity(it);
	}
	
	// AgentModel Callback
	@Override
	public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type msgid, int errCode,
			int option, Object userdata) {
		// Every model callback closes the progress dialog, whichever request it answers.
		stopProcessDialog();
		boolean isSuccessedRet = false;
		if(RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == errCode) {
			isSuccessedRet = true;
		}
		switch (msgid) {
			case SEARCHPOS_UPDATE:
				RCaaaLog.i(TAG, "==SEARCHPOS_UPDATE==");
				if( searchposfragment != null) {
				}
				break;
			case RECOMMENDPOS_UPDATE:
				RCaaaLog.i(TAG, "==RECOMMENDPOS_UPDATE==");
				if( searchposfragment != null) {
					// Reads the model's result with false, then asks the fragment to redraw from
					// recommendPosList.
					recommendPosList = mSearchPosModel.getRecommendJobResult(false);
					searchposfragment.updateRecommendPosList();
				}
				break;
			case APPLYPOS_UPDATE:
				RCaaaLog.i(TAG, "==APPLYPOS_UPDATE==");
				if( posmngfragment != null) {
					positionMngList = mPosMngModel.getApplyJobResult(false);				
					posmngfragment.refreshShow(true);
				}
				break;
			case RECOMMENDPOS_ADDATTENTION:
				RCaaaLog.i(TAG, "==RECOMMENDPOS_ADDATTENTION==");
				RCaaaUtils.showCommonToast(isSuccessedRet ? R.string.addatten_pos_ok : R.string.addatten_pos_fail, 0, false);
				if(isSuccessedRet)
				{
					// After a successful attention change the recommend list is requested again
					// with true, and a new dialog is shown until the next callback closes it.
					mSearchPosModel.getRecommendJobResult(true);
					startProcessDialog("","");
				}
				break;
			case RECOMMENDPOS_IGNORE:
				RCaaaLog.i(TAG, "==RECOMMENDPOS_IGNORE==");
				RCaaaUtils.showCommonToast(isSuccessedRet ? R.string.removeatten_pos_ok : R.string.removeatten_pos_fail, 0, false);
				if(isSuccessedRet)
				{
					mSearchPosModel.getRecommendJobResult(true);
					startProcessDialog("","");
				}
				break;
			case RECOMMENDPOS_APPLY:
				RCaaaLog.i(TAG, "==RECOMMENDPOS_APPLY==");
				RCaaaUtils.showCommonToast(isSuccessedRet ? R.string.poster_pos_ok : R.string.poster_pos_fail, 0, false);
				if(isSuccessedRet)
				{
					mSearchPosModel.getRecommendJobResult(true);
					startProcessDialog("","");
				}
				break;
			default:
				break;
		}
		return 0;
	}
	
	/**
	 *  监听
	 */
	private RCaaaMessageListener configListener = new RCaaaMessageListener()
	{
		@Override
		public int onRCaaaMessageEvent( RCaaaMessageListener.RCAAA_CB_TYPE cb_type, int errCode,int callbackid, Object userdata) 
		{
			switch (cb_type) {
			case RCAAA_CB_SYSTEM_GET_APP_INFO:
				// Acts only on a success code with a non-null payload; any failure leaves every
				// stored URL and version unchanged.
				if(errCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()&& userdata!= null)
				{
					appInfo = (RCaaaAPPInfo) userdata;
					appURL  = appInfo.getUrl();
					appBate = appInfo.getVersionNo();
					
					appURLC  = appInfo.getConfigUrl();
					appBateC = appInfo.getConfigVersionNo();
					// The config file check starts its background download before the app version
					// comparison may show the update dialog.
					isNeedChangeC();     //判断是否需要更换C文件
					isNeedCheck();  //判断是否需要更新App
				}
				break;
			}

			return 0;
		}
	};
	/**
	 * 判断是否需要更新
	 */
	private void isNeedCheck() {
		try {
			float bate = Float.parseFloat(appBate);
			boolean checkFlg = operateUpdata.checkVersionCode(bate);
			if(checkFlg)
			{
				showDialogNow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否需要跟新
	 */
	private void isNeedChangeC() {
		String localVision = RCaaaUtils.getLocalConfigVersion();
		if((localVision != null) && (appBateC != null))
		{
			if(!appBateC.equalsIgnoreCase(localVision))
			{
				new Thread(){
					public void run() {
						downLoadCFile();
					};
				}.start();
			}
		}
		else
		{
			new Thread(){
				public void run() {
					downLoadCFile(); //下载C文件				
				};
			}.start();
		}
	}
	
	/**
	 * 下载C文件
	 */
	private void downLoadCFile() {
		
		// The download is written to a ".tmp" file and renamed only after the whole stream has
		// been copied, so the config path never holds a partial file. On any exception the temp
		// file is deleted.
		this.filePathC = RCaaaUtils.getConfigFilePath();
		InputStream in = null;
		OutputStream out = null;
		try {
			final URL url = new URL(this.appURLC);
			final URLConnection connection = url.openConnection();
			in = connection.getInputStream();
			out = new FileOutputStream(filePathC + ".tmp");
			int size = 0;
			final byte[] buffer = new byte[4096];
			final int length = buffer.length;
			while((size = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, size);
			}
			out.close();
			in.close();
			new File(filePathC + ".tmp").renameTo(new File(filePathC));
		} catch (Exception e) {
			e.printStackTrace();
			new File(filePathC + ".tmp").delete();
		}
	}
	
	
	/**
	 * 弹出框
	 */
	private void showDialogNow() {
		// Shows a two-button confirm dialog whose result goes to dialogListener.
		RCaaaUtils.startConfirmDialogWithTwoButton(this, 0, R.string.new_bate, 0, 0,dialogListener);	
	}
	/**
	 * The positive button dismisses the dialog and starts the app download through sureListener;
	 * the negative button only dismisses it.
	 */
	private DialogInterface.OnClickListener  dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE: //确定
				dialog.dismiss();
				sureListener();
				break;
			case DialogInterface.BUTTON_NEGATIVE: //取消
				dialog.dismiss();
				break;
			}
		}
	};
	/**
	 * 进度条
	 * @param message
	 * @param content
	 */
	protected void startProcessDialog(String message, String content ) {
		RCaaaLog.d(TAG, "==startSearchWaitingDialog==");
		progressDialog = ProgressDialog.show(this, message==null?"":message, content==null?"":content);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * 关闭进度条
	 */
	protected void stopProcessDialog() {
		RCaaaLog.d(TAG, "==stopSearchWaitingDialog==");
		// The reference is cleared only when the dialog is still showing; a dialog already
		// cancelled by Back keeps its reference until the next start.
		if (progressDialog != null&&progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
	/**
	 * 确定更新
	 */
	public void sureListener( ) {
		// Downloads from the app URL taken from the app-info reply, using the updater created in
		// isCheckNow.
		operateUpdata.downloadTask(this.appURL);
	}
}
