/*
 * Shows a pageable list of candidate résumés and works in one of two modes, chosen by the intent
 * extra issearchrencai: a rencai query keyed by query type, position or task id and offer flag, or
 * a résumé search driven by a RencaiPreciseSearchCondition. Each query goes through
 * SearchRencaiModel and raises the waiting dialog. The model answers through
 * mOnAgentModelListener, which stops the dialog, reads the list back from the model and hands it
 * to showRencaiList. Pull-to-load pages, sort-tab clicks and changes made on the detail screen all
 * feed back into the same query-then-event cycle.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.resume.CompanyResumeActivity;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.findjob.model.AgentModel.AgentModelEvt_Type;
import com.jalrador.job.findjob.model.AgentModel.OnAgentModelListener;
import com.jalrador.job.findjob.ui.PullLoadListView;
import com.jalrador.job.findjob.ui.PullLoadListView.PullLoadListViewListener;
import com.jalrador.job.findjob.ui.PullLoadListViewFooter;
import com.jalrador.job.recruit.adapter.RencaiResultListAdapter;
import com.jalrador.job.recruit.data.RencaiPreciseSearchCondition;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.model.SearchRencaiModel;
import com.jalrador.job.recruit.model.SearchRencaiModel.RencaiResultItemArray;
import com.jalrador.job.recruit.ui.launch.companyAuthenticationActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RencaiDataSource;
import com.jalrador.job.util.RCaaaUtils;

public class ShowRencaiListActivity extends BaseActivity implements FragmentCallbackHandler{
	
	private static String TAG = "ShowRencaiListActivity";

	/**
	 * Created in onCreate in both modes, and its listener is set before the first query so the
	 * answering event reaches this screen. onDestroy clears the listener again.
	 */
	public SearchRencaiModel mSearchResumeModel;
	
	/**
	 * Taken from the "keyword" extra and may be null. It is passed to every model query and shown
	 * as the title when it is non-empty.
	 */
	private String search_keywords = null;
	
	private View custview;

	/**
	 * Handles the messages queued by postCallbackMessage and the delayed dialog-stop runnables
	 * posted by the model listener.
	 */
	public Handler mHandler = new MsgHandler();
	private PullLoadListView pullloadlistview;
	private PullLoadListViewFooter footview;
	/**
	 * Replaced by every model query. Calls made with the flag true are followed by the waiting
	 * dialog. The update events repeat the call with false to read the result.
	 */
	private TwowayLinkedList<RencaiResultItemArray> rencailist;
	private RencaiResultListAdapter rencairesultlistadpter;

	/**
	 * 0 before any sort click, 1 after the match-degree tab, 2 after the update-date tab. It is
	 * sent to the server only in résumé-search mode.
	 */
	private int g_sortflag = 0;
	/**
	 * Direction sent with sort-tab queries. It is refreshed from g_sortdownflg2 only when
	 * g_sortflag is 2, so a match-degree click reuses the last direction.
	 */
	private int g_sortdownflg = 1;
	/**
	 * Direction used for the first résumé query in onCreate and for the reload after the detail
	 * screen.
	 */
	private int g_sortdownflg1 = 1;
	/**
	 * Update-date direction. It flips between 1 and 2 each time the already active update-date tab
	 * is clicked again, and 2 selects the up-arrow icon.
	 */
	private int g_sortdownflg2 = 1;
	
	/**
	 * Set to 1 just before CompanyResumeActivity is started with request code 27, and sent to it
	 * as "COMPANY_LOGIN". Case 27 in onActivityResult branches on it.
	 */
	private int loginFlag = 0;
	
	/**
	 * Mirrors the waiting dialog: startSearchWaitingDialog sets it and stopSearchWaitingDialog
	 * clears it. Sort clicks are ignored while it is true.
	 */
	private boolean loadingflg = false;
	
	/**
	 * Read once in onCreate. If it is null, both auth states stay 0 and rencainame_noshowflg stays
	 * false.
	 */
	private RCaaaUser userinfo = null;	
	private int companyauthstate = 0; 			//0未认证 1已认证 2未通过验证
	private int userauthstate = 0;				//0未加入公司 1已加入公司 2申请加入公司审核中
	
	/**
	 * Set only in onCreate, and only when a user is logged in and mCondition maps to the jalrador
	 * website. In rencai mode mCondition is null at that point, so the flag stays false.
	 */
	private boolean isrencaiaaa_flg = false;	
	/**
	 * Its negation is handed to every new RencaiResultListAdapter.
	 */
	private boolean rencainame_noshowflg = false;
	
	private boolean issearchrencai = false;
	private int tasktypeid = 0;
	/**
	 * Defaults to 4 when the intent carries no "querttype".
	 */
	private int querttype = 4;
	private int offerflag = 0;	
	protected long posid = 0;
	private RencaiPreciseSearchCondition mCondition;
	
	private int opmenuType = 0;
	/**
	 * Stays 0 in résumé-search mode. A value of TASKRELATE makes queries use tasktypeid instead of
	 * posid. COLLECTED or CANDIDATE force a full reload after the detail screen changes an item.
	 */
	private int rencaidatasource = 0;
	
	private View sorttab;
	private TextView sortbymatchdegree_text;
	private TextView sortbyupdatetime_text;
	private View matchdegree_butt;
	private View updatedate_butt;	
	/**
	 * The last clicked row. onActivityResult copies the status flags returned by the detail screen
	 * into it.
	 */
	private RencaiResultItem focusitem;
	/**
	 * Example: with g_sortflag 2 and g_sortdownflg2 1, a second click on update-date sets
	 * g_sortdownflg2 to 2 and shows the uparrow_focused icon. It then copies 2 into g_sortdownflg
	 * and queries again. A match-degree click reloads only when that tab was not already active,
	 * and it greys the update-date tab while keeping that tab's direction icon.
	 */
	private OnClickListener sorticonclickhandler = new OnClickListener(){
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== sorticonclickhandler==");
			boolean opneedflg = false;
			int downarrowimgid = 0;
			// Skipping clicks while a load is pending keeps a second query from starting on top of
			// the first.
			if (loadingflg == false ){
				if (v == matchdegree_butt){
					RCaaaLog.l(TAG, "001002003008");
					if (g_sortflag != 1){
						opneedflg = true;
						g_sortflag = 1;
					}
					sortbymatchdegree_text.setTextColor(getResources().getColor(R.color.sorttab_fontyellow));
					downarrowimgid = (g_sortdownflg2 ==2)?R.drawable.uparrow_focused0:R.drawable.down0;
					sortbyupdatetime_text.setTextColor(getResources().getColor(R.color.tab_fontgray));
					sortbyupdatetime_text.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(downarrowimgid), null);
				}else if (v == updatedate_butt){
					RCaaaLog.l(TAG, "001002003009");
					if (g_sortflag != 2){
						g_sortflag = 2;
					}else{
						g_sortdownflg2 = (g_sortdownflg2==1)?2:1;
					}
					// Update-date always reloads, because a repeat click changes direction rather
					// than doing nothing.
					opneedflg = true;
					sortbymatchdegree_text.setTextColor(getResources().getColor(R.color.tab_fontgray));
					downarrowimgid = (g_sortdownflg2 == 2) ? R.drawable.uparrow_focused : R.drawable.down1;
					sortbyupdatetime_text.setTextColor(getResources().getColor(R.color.sorttab_fontyellow));
					sortbyupdatetime_text.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(downarrowimgid), null);
				}

				if (opneedflg == true){
					if (mSearchResumeModel != null){
						int g_sortflag_toserver = g_sortflag;
						if (g_sortflag_toserver == 2){
							g_sortdownflg = g_sortdownflg2;
						}							
						// The rencai query takes no sort arguments, so in that mode only the tab
						// colours change.
						if (issearchrencai){
							rencailist = mSearchResumeModel.getSearchRencaiResult(search_keywords, querttype, posid, offerflag, true);
						}else{
							rencailist = mSearchResumeModel.getSearchResumeResult(search_keywords, true, g_sortflag, g_sortdownflg, mCondition);							
						}
					}
					// The dialog is closed again by the update event in mOnAgentModelListener.
					startSearchWaitingDialog(search_keywords);
				}
			}
		}						
	};

	/**
	 * Unlike the hardware back key in onKeyDown, this returns the current mCondition. That
	 * includes a condition replaced through request 384.
	 */
	private OnClickListener backbuttclickhandler = new OnClickListener(){
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			Intent retintent = new Intent();
			retintent.putExtra("precisesearchparams", mCondition);
			setResult(Activity.RESULT_OK,retintent);
			ShowRencaiListActivity.this.finish();
		}
	};

	/**
	 * The returned condition is only stored in case 384. It takes effect with the next query that
	 * passes mCondition, such as a sort click or a reload after the detail screen.
	 */
	private OnClickListener optionbuttclickhandler = new OnClickListener(){
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== optionbuttclickhandler==");
			RCaaaLog.l(TAG, "001002003007");
			Intent intent = new Intent(ShowRencaiListActivity.this, PreciseSearchActivity.class);
			intent.putExtra("precisesearchparams", mCondition);
			intent.putExtra("conditon_allshowflg", true);
			ShowRencaiListActivity.this.startActivityForResult(intent, 384);
		}
	};
	/**
	 * Set by onLoadMore and cleared by showRencaiList. It makes the next result append to the
	 * existing adapter instead of building a new one.
	 */
	private boolean loadmore_updateflg = false;
	/**
	 * Row the list scrolls to in showRencaiList; it starts at -1. It is set to the clicked row on
	 * an item click, and to the last row before a page load. Example: with 20 rows, a load-more
	 * sets it to 19, so the view stays at the old end after the new page is appended.
	 */
	private int selectpostion = -1;
    private PullLoadListViewListener onPullLoadListener = new PullLoadListViewListener(){
        @Override
        public void onRefresh() {
            RCaaaLog.d(TAG, "==onPullLoadListener call==");
        }

        @Override
        public void onPageImgLoad(boolean before_update_success, int pageno, int counts){
        	if (rencairesultlistadpter != null){
        		rencairesultlistadpter.setImgLoadFlg(before_update_success);
        	}        	
        }
      
        @Override
    	public boolean onLoadMore() {
    		RCaaaLog.d(TAG, "==onLoadMore call==");
    		if (rencairesultlistadpter != null){
    			selectpostion = rencairesultlistadpter.getCount() - 1;
    		}
    		loadmore_updateflg = true;
    		boolean retflg = false;
    		if (issearchrencai){
    			retflg = mSearchResumeModel.getSearchRencaiResultNext(true, true);
    		}else{
    			retflg = mSearchResumeModel.getSearchResumeResultNext(true, true);
    		}
    		return retflg;
    	}
    };
    
	/**
	 * Every case returns 0.
	 */
	private OnAgentModelListener mOnAgentModelListener = new OnAgentModelListener(){
		@Override
		public int onAgentModelRefresh(AgentModelEvt_Type operatetype, int errorno, int total, Object resultobj) {
			switch (operatetype){
				case SEARCH_RESUME_BY_KEY_UPDATE:
					// The dialog is closed 200 ms later through mHandler, while the list's loading
					// state is ended at once.
					mHandler.postDelayed(new Runnable(){
							@Override
							public void run() {
								RCaaaUtils.printCurrTime("SEARCH_RESUME_BY_KEY_UPDATE stop and stopSearchWaitingDialog!!!");
								stopSearchWaitingDialog();
							}}, 200);
					pullloadlistview.loadPageDone();
					// Success means errorno equals the success code. On failure the toast also
					// shows errorno.
					boolean successflg = (RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == errorno)?true:false;
					if (successflg == true){
						// The re-read uses g_sortdownflg, the direction of the most recent sort
						// click.
						rencailist = mSearchResumeModel.getSearchResumeResult(search_keywords, false, g_sortflag, g_sortdownflg, mCondition);
	        			if (rencailist == null){
	        				RCaaaUtils.showCommonToast(R.string.searchlist_fail, 0, false);
						}else{
							// The total is shown in the title even when it is 0. With 0 rows only
							// a toast appears and the current list is left as it was.
							updateTitleBarTotalShow(rencailist.totalfromserver);
		        			if (rencailist.totalfromserver > 0){
		        				showRencaiList(rencailist);
		        				// Once the model reports that all résumés are loaded, the footer
		        				// stops offering more pages.
		        				if (mSearchResumeModel.isLoadResumeComplete()){
		        					pullloadlistview.loadComplete();
		        				}
		        				// The permission check runs only for the jalrador website, and
		        				// only after a non-empty list has been shown.
		        				if (isrencaiaaa_flg){
		        					checkUserPermission();
		        				}
		        			}else{
		        				RCaaaUtils.showCommonToast(R.string.listresult_empty, 0, false);
		        			}
						}
					}
					else{
						RCaaaUtils.showCommonToast(RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.searchlist_fail), errorno, true);
					}
					break;
				// The result of this launch returns as request 27. The model's total argument goes
				// out as "company", and resultobj is cast to the account type.
				case SEARCH_RESUME_NEED_USER_VERIFY:
					stopSearchWaitingDialog();
					Intent intent = new Intent(ShowRencaiListActivity.this, CompanyResumeActivity.class);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					loginFlag = 1;
					intent.putExtra("COMPANY_LOGIN", loginFlag);
					intent.putExtra("company", total);
					intent.putExtra("companyAccount", (RCaaaThirdpartyAccount)resultobj);
					startActivityForResult(intent, 27);
					break;
				case SEARCHRENCAI_UPDATE:
					mHandler.postDelayed(new Runnable(){
							@Override
							public void run() {
								RCaaaUtils.printCurrTime("SEARCHRENCAI_UPDATE stop and stopSearchWaitingDialog!!!");
								stopSearchWaitingDialog();
							}}, 200);
					pullloadlistview.loadPageDone();
					successflg = (RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == errorno)?true:false;
					if (successflg == true){
						// Same id choice as in onCreate: tasktypeid for TASKRELATE, posid
						// otherwise.
						if (rencaidatasource == RencaiDataSource.TASKRELATE.getValue()){
							rencailist = mSearchResumeModel.getSearchRencaiResult(search_keywords, querttype, tasktypeid, offerflag, false);
						}else{
							rencailist = mSearchResumeModel.getSearchRencaiResult(search_keywords, querttype, posid, offerflag, false);
						}
	        			if (rencailist == null){
	        				successflg = false;
	        				RCaaaUtils.showCommonToast(R.string.searchlist_fail, 0, false);
						}else{
		        			if (rencailist.totalfromserver > 0){
		        				showRencaiList(rencailist);
		        				if (mSearchResumeModel.isLoadRencaiComplete()){
		        					pullloadlistview.loadComplete();
		        				}
		        			}else{
		        				successflg = false;
		        				RCaaaUtils.showCommonToast(R.string.listresult_empty, 0, false);
		        			}
						}
					}
					else{
						RCaaaUtils.showCommonToast(R.string.searchlist_fail, 0, false);
					}
					// Any failure here (an error code, a null list or zero rows) clears the
					// adapter, so old rows do not stay on screen. This differs from the résumé
					// case above.
					if (successflg == false){
						showRencaiList(null);
					}	
					break;
			}
			return 0;
		}};	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		// The model is created and queried before the views exist. initTitleBar and initLayout run
		// last and build the views the update events use.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_showrencailist);

		Intent intent = getIntent();		
		issearchrencai = intent.getBooleanExtra("issearchrencai", false);
		if (issearchrencai == true){
			search_keywords = intent.getStringExtra("keyword");
			
			tasktypeid = intent.getIntExtra("tasktypeid", 0);
			querttype = intent.getIntExtra("querttype", 4);
			offerflag = intent.getIntExtra("offerflag", 0);
			rencaidatasource = intent.getIntExtra("rencaidatasource", 0);
			opmenuType = intent.getIntExtra("opmenuType", 0);
			posid = intent.getLongExtra("STR_POSITION_ID", 0);
			mSearchResumeModel = new SearchRencaiModel(this);
			mSearchResumeModel.setModelListener(mOnAgentModelListener);
			// Example: with rencaidatasource equal to TASKRELATE the task type id is sent;
			// otherwise the position id is sent.
			rencailist = mSearchResumeModel.getSearchRencaiResult(search_keywords, querttype, (rencaidatasource == RencaiDataSource.TASKRELATE.getValue()) ? tasktypeid : posid, offerflag, true);
			
		}else{
			search_keywords = intent.getStringExtra("keyword");
			// If the extra is missing, mCondition is null, which hides the sort tab and leaves
			// isrencaiaaa_flg false.
			mCondition = (RencaiPreciseSearchCondition)(intent.getSerializableExtra("precisesearchparams"));
			mSearchResumeModel = new SearchRencaiModel(this);
			mSearchResumeModel.setModelListener(mOnAgentModelListener);
			// The first résumé query uses sort 0 and direction 1.
			rencailist = mSearchResumeModel.getSearchResumeResult(search_keywords, true, g_sortflag, g_sortdownflg1, mCondition);
		}
		startSearchWaitingDialog(search_keywords);

		userinfo = RCaaaOperateSession.getInstance(this).getUserInfo();
		if (userinfo != null) {
			companyauthstate = userinfo.getCompanyAuthentication();
			userauthstate = userinfo.getCertificationFlag();
			
    		if( mCondition != null ){
    			isrencaiaaa_flg =  (RCAAA_COMPANY_LIST.valueOf(mCondition.rencaiwebsiteid) == RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR);
    		}			
			// Names are hidden for the jalrador website when companyauthstate is 0 or 2, or when
			// userauthstate is 2.
			rencainame_noshowflg = isrencaiaaa_flg && (companyauthstate == 0 || companyauthstate == 2
												|| userauthstate == 2 );
		}
		
		initTitleBar();
		initLayout();
	}	
	
	@Override
	protected void onStart() {
		RCaaaLog.d(TAG, "==onStart==");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		RCaaaLog.d(TAG, "==onRestart==");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		RCaaaLog.d(TAG, "==onResume==");
		super.onResume();
	}

	@Override
	protected void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		super.onPause();
		// Closing the dialog here also clears loadingflg, so sort clicks work again after the user
		// returns.
		stopSearchWaitingDialog();
	}

	@Override
	protected void onStop() {
		RCaaaLog.d(TAG, "==onStop==");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
    	super.onDestroy();
		// Detaching the listener keeps events that arrive late from touching this activity's views
		// after it is destroyed.
		if (mSearchResumeModel != null){
    		mSearchResumeModel.setModelListener(null);
    	}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");
        boolean bFinished = true;
        // Only the first back event finishes, with RESULT_OK and no data, so the caller gets no
        // condition this way. Repeated back events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(Activity.RESULT_OK);
            ShowRencaiListActivity.this.finish();
		}else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// A long-press of menu returns true without any handling, which consumes it.
			if( event.isLongPress()){	//长按menu功能,不处理
			}
			else{
				bFinished = super.onKeyDown(keyCode, event);
			}
		}else{
            bFinished = super.onKeyDown(keyCode, event);
        }

        return bFinished;
    }
	
    @Override
    public void onBackPressed(){
    	RCaaaLog.d(TAG, "==onBackPressed==" );
		super.onBackPressed();        
    }
    
    @Override
	public void postCallbackMessage(Message message) {
    	// The message ends up in messageHandle through MsgHandler.
    	if (null != mHandler) {
    		mHandler.sendMessage(message);
    	}
	}

	// 标题栏初始化 
 	private void initTitleBar() {
		// The option button is shown only in résumé-search mode. resultinfo_text stays hidden
		// until updateTitleBarTotalShow fills it in.
		ActionBar pab = getActionBar();
		pab.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        custview = LayoutInflater.from(this).inflate(R.layout.titlebar_with_icon, null);
        custview.findViewById(R.id.back_butt).setOnClickListener(backbuttclickhandler);
        ImageView optionbutt = (ImageView) custview.findViewById(R.id.option_butt);  
        if( issearchrencai == false ){
            optionbutt.setImageResource(R.drawable.search_icon);        
            optionbutt.setVisibility(View.VISIBLE);
            optionbutt.setOnClickListener(optionbuttclickhandler);
        }
        else{
            optionbutt.setVisibility(View.INVISIBLE);        	
        }
        
        TextView custview_text = (TextView) custview.findViewById(R.id.title_text);
        if( search_keywords != null && search_keywords.length() > 0 ){
        	custview_text.setText(search_keywords);
        }
        else{
        	custview_text.setText(R.string.search_result);
        }
        custview_text = (TextView) custview.findViewById(R.id.resultinfo_text);
        custview_text.setVisibility(View.GONE);
        
		pab.setCustomView(custview, lps);
		pab.setDisplayShowCustomEnabled(true);
		pab.setDisplayShowHomeEnabled(false);
		pab.setDisplayShowTitleEnabled(false);		
	}

 	private void initLayout(){
		footview = (PullLoadListViewFooter)findViewById(R.id.footerview);	
		pullloadlistview = (PullLoadListView)findViewById(R.id.rencaishow_list);
		pullloadlistview.setFooterView(footview);
		pullloadlistview.setPullLoadListViewListener(onPullLoadListener);
		// Records both the clicked row and its item. selectpostion is later used to remove the
		// row, and focusitem to receive the detail screen's changes.
		pullloadlistview.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RCaaaLog.d(TAG, "== pullloadlistview.onItemClick==arg2 " + position);
				RencaiResultListAdapter adap = (RencaiResultListAdapter)pullloadlistview.getAdapter();
				adap.setSelectedPosition(position);
				selectpostion = position;
				focusitem = (RencaiResultItem)pullloadlistview.getItemAtPosition(position);
				gotoShowRencaiItemDetailActivity(focusitem);
			}});
		pullloadlistview.setOnItemLongClickListener(new OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RCaaaLog.d(TAG, "== pullloadlistview.onItemLongClick==");
				// Returning false leaves the long press unconsumed, so the context-menu listener
				// below is still invoked. That listener only logs.
				return false;
			}});
		pullloadlistview.setOnCreateContextMenuListener(new OnCreateContextMenuListener(){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				RCaaaLog.d(TAG, "== pullloadlistview.onCreateContextMenu==");
			}});
		
		sorttab = findViewById(R.id.searchrencailistheader);
		if (sorttab != null){
			// The sort tab is wired up only for the jalrador website. For other sites the sort
			// views stay null and sorticonclickhandler is never attached.
			if (mCondition != null && RCAAA_COMPANY_LIST.valueOf(mCondition.rencaiwebsiteid) == RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR){
				sortbymatchdegree_text = (TextView)(sorttab.findViewById(R.id.matchdegree_tab));
				Drawable downarrow = null;
				sortbymatchdegree_text.setTextColor(getResources().getColor(R.color.sorttab_fontyellow));
				sortbyupdatetime_text = (TextView)(sorttab.findViewById(R.id.updatedate_tab));
	        	downarrow = getResources().getDrawable(R.drawable.down0);		
	        	sortbyupdatetime_text.setCompoundDrawablesWithIntrinsicBounds(null, null, downarrow, null);
	        	matchdegree_butt = (View)sorttab.findViewById(R.id.matchdegree_butt);
	        	updatedate_butt = (View)sorttab.findViewById(R.id.updatedate_butt);
	        	matchdegree_butt.setOnClickListener(sorticonclickhandler);
	        	updatedate_butt.setOnClickListener(sorticonclickhandler);
				sorttab.setVisibility(View.VISIBLE);
			}
			else{
				RCaaaLog.i(TAG,"== other website with no sorttab ==");
				sorttab.setVisibility(View.GONE);
			}
			
		}
	}
 	
 	// 更新标题栏总数显示
	private void updateTitleBarTotalShow(int total) {
		TextView showtotal = null;
		if (custview != null) {
			showtotal = (TextView) custview.findViewById(R.id.resultinfo_text);
			// A negative total hides the text. Example: a total of 35 is formatted into the
			// résumé-count string and shown. Only the résumé update event calls this.
			if (total >= 0){
				showtotal.setText(String.format(getResources().getString(R.string.midfix_searchrencai_totalresult_resume), total));
				showtotal.setVisibility(View.VISIBLE);
			}
			else{
				showtotal.setVisibility(View.GONE);
			}
		}
	}	
	
	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:=="+ msg.what);
		// Every message id falls through to the base class handler.
		switch (msg.what) {
			default:
				super.messageHandle(msg);
				break;
		}
	}
 	
 	/**
 	 * Sets loadingflg so sort clicks are blocked until stopSearchWaitingDialog runs. The msg
 	 * argument does not reach the dialog.
 	 */
 	private void startSearchWaitingDialog(String msg) {
 		RCaaaLog.d(TAG, "== startSearchWaitingDialog==");
 		RCaaaUtils.startProgressDialog(this, 0);
 		loadingflg = true;
     }
 	
 	private void stopSearchWaitingDialog() {
 		RCaaaLog.d(TAG, "== stopSearchWaitingDialog==");	
 		RCaaaUtils.stopProgressDialog();
		loadingflg = false;
 	}	
 	
 	/**
 	 * A null list detaches the adapter and returns 0. After a page load the existing adapter takes
 	 * the new list. Otherwise a fresh adapter is built with the NORMAL source and the
 	 * name-visibility flag. Returns the adapter's row count, which the callers do not use.
 	 */
 	private int showRencaiList( TwowayLinkedList<RencaiResultItemArray> rencailist ){
 		RCaaaLog.d(TAG, "==showRencaiList==");
 		int realcount = 0;
 		if (rencailist == null){
 			pullloadlistview.setAdapter(null);
 		}else{
	 		if (loadmore_updateflg == true){
	 			loadmore_updateflg = false;
	 			rencairesultlistadpter.setAdapterList(rencailist);
	     		pullloadlistview.setDividerHeight(0);	     		
				rencairesultlistadpter.notifyDataSetChanged();
	 		}else{
		 		rencairesultlistadpter = new RencaiResultListAdapter(this, pullloadlistview, rencailist, RencaiDataSource.NORMAL, !rencainame_noshowflg);
		 		pullloadlistview.setAdapter(rencairesultlistadpter);
		 		pullloadlistview.setBackgroundResource(R.color.background_color);
		 		pullloadlistview.setDividerHeight(0);
	 		}
	 		// Scrolls to the remembered row. It is -1 until a click or a page load has set it.
	 		pullloadlistview.setSelection(selectpostion);
	 		realcount = rencairesultlistadpter.getCount();
 		}
 		return realcount;
 	}
 	
	private void gotoShowRencaiItemDetailActivity(RencaiResultItem focusitem){
		RCaaaLog.d(TAG, "==gotoShowRencaiItemDetailActivity==");
        // A null item is ignored. The detail screen's result comes back as request code 395.
        if (null != focusitem){
            Intent intent = new Intent(this, ShowRencaiItemDetailActivity.class);
            intent.putExtra("rencairesultitem", focusitem);
            intent.putExtra("opmenuType", 0);
            RCaaaLog.i(TAG,"gotoShowRencaiItemDetailActivity %d, %s, %s",focusitem.resumewebsiteid, focusitem.externalRid, focusitem.externalUrl);
            startActivityForResult(intent, 395);
        }		
	}
 	
	/**
	 * Returns true only when userauthstate is 1 and companyauthstate is 1. With userauthstate 1,
	 * companyauthstate 2 gives a toast, and any other company state opens a dialog whose positive
	 * button starts company authentication with request code 367. userauthstate 2 and all other
	 * user states each give their own toast. The caller ignores the return value.
	 */
	private boolean checkUserPermission(){
		boolean rtnflg = false;
	   	RCaaaLog.d(TAG,"==checkUserPermission==");			
    	switch(userauthstate){
    		default:
    			RCaaaUtils.showCommonToast(R.string.your_havenot_join_anycompany_so_fuctions_doesnot_work, 0, false);
    			break;
    		case 1:
    			switch(companyauthstate){	//0未认证 1已认证 2未通过验证
	    			default:
	    				RCaaaUtils.startConfirmDialogWithTwoButton(ShowRencaiListActivity.this, 0, R.string.your_company_not_verified_so_fuctions_doesnot_work, R.string.make_sure_now, R.string.make_for_a_while_later, new DialogInterface.OnClickListener(){
	    			    	@Override
	    			    	public void onClick(DialogInterface dialog, int which) {
	    			    		RCaaaLog.i(TAG, "which is %d", which);
	    			    		switch(which){
	    			    		case DialogInterface.BUTTON_POSITIVE://确定，公司认证
	    			    			companyauth_waitflg = true;
	    			    			Intent intent = new Intent(ShowRencaiListActivity.this, companyAuthenticationActivity.class);  //公司认证  
	    			    			startActivityForResult(intent, 367);
	    			    			break;
	    			    		case DialogInterface.BUTTON_NEGATIVE://暂不认证,取消
	    			    		default:
	    			    			break;
	    			    		}
	    			        }    			    		
	    				 });
	    			    break;
	    				
					case 2:
						RCaaaUtils.showCommonToast(R.string.your_company_is_being_verifing_so_fuctions_doesnot_work, 0, false);					
						break;
						
					case 1:
						rtnflg = true;
						break;
						
    			}
    			break;
    		case 2:
    			RCaaaUtils.showCommonToast(R.string.yourrequest_of_joinning_company_not_verified_so_fuctions_doesnot_work, 0, false);
    			break;
	    }
    	return rtnflg;
	}
	
	private boolean companyauth_waitflg = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RCaaaLog.i(TAG,"onActivityResult,  requestCode %d, resultCode %d",requestCode, resultCode);
		boolean updateflg = false;
		switch (requestCode){
		case 27:
			// On success the dialog is raised and the third-party résumé search is started, and
			// its result arrives as an update event. Any other result closes this screen.
			if (resultCode == Activity.RESULT_OK){
				startSearchWaitingDialog("");
				if(loginFlag == 1){
					mSearchResumeModel.searchThirdpartyResume(0);
				}
				else{ 		
	                RCaaaThirdpartyAccount thirdpartyaccount =(RCaaaThirdpartyAccount) data.getSerializableExtra("companyAccount");
	                mSearchResumeModel.setThirdpartyAccount(thirdpartyaccount);
				}
	        }
			else{
    	 		finish();
			}
			break;
			
		case 384:
			RCaaaLog.i(TAG,">>INT_CMD_BYPRECISEMORE");
			if (resultCode == Activity.RESULT_OK){
				RencaiPreciseSearchCondition newcondition = (RencaiPreciseSearchCondition)data.getSerializableExtra("precisesearchparams");
				// A null condition keeps the previous one.
				if (newcondition != null){
					mCondition = newcondition;
				}
			}
			break;
			
		case 395:
			RCaaaLog.i(TAG,">>INT_CMD_RENCAIDETAIL");
			// Each of the seven status flags that differ is copied into focusitem and marks the
			// item changed. Example: if the item in row 5 comes back hidden (isHideWhenSearch 1),
			// row 5 is removed and the list stays at position 5, which now holds the next item.
			if (resultCode == Activity.RESULT_OK && data != null){
				RencaiResultItem returnitem = (RencaiResultItem)data.getSerializableExtra("rencairesultitem");
				if (focusitem != null && returnitem != null){
					if (focusitem.isHideWhenSearch != returnitem.isHideWhenSearch){
						updateflg = true;
						focusitem.isHideWhenSearch = returnitem.isHideWhenSearch;
						if (1 == focusitem.isHideWhenSearch){
							rencairesultlistadpter.removeItem(selectpostion);							
							rencairesultlistadpter.notifyDataSetChanged();
							pullloadlistview.setSelection(selectpostion);
						}
					}
					if (focusitem.isCollected != returnitem.isCollected){
						updateflg = true;
						focusitem.isCollected = returnitem.isCollected;
					}
					if (focusitem.isRecommended != returnitem.isRecommended){
						updateflg = true;
						focusitem.isRecommended = returnitem.isRecommended;
					}
					if (focusitem.isApplied != returnitem.isApplied){
						updateflg = true;
						focusitem.isApplied = returnitem.isApplied;
					}
					if (focusitem.isBrowsed != returnitem.isBrowsed){
						updateflg = true;
						focusitem.isBrowsed = returnitem.isBrowsed;
					}
					if (focusitem.isFired != returnitem.isFired){
						updateflg = true;
						focusitem.isFired = returnitem.isFired;
					}
					if (focusitem.isHired != returnitem.isHired){
						updateflg = true;
						focusitem.isHired = returnitem.isHired;
					}
					if (updateflg){
						// For collected or candidate lists any change forces a full reload.
						// Otherwise the list is redrawn from rencailist; loadmore_updateflg is
						// false here, so showRencaiList builds a new adapter.
						if(rencaidatasource == RencaiDataSource.COLLECTED.getValue() || rencaidatasource == RencaiDataSource.CANDIDATE.getValue()){
							if (issearchrencai){
								rencailist = mSearchResumeModel.getSearchRencaiResult(search_keywords, querttype, posid, offerflag, true);
							}else{
								rencailist = mSearchResumeModel.getSearchResumeResult(search_keywords, true, g_sortflag, g_sortdownflg1, mCondition);
							}
							startSearchWaitingDialog("");
						}else{
							showRencaiList(rencailist);
						}							
					} 				
				}
			}
			break;
		}
	}
	
 	/**
 	 * An inner handler that forwards every message to messageHandle. Being non-static, it keeps a
 	 * reference to the activity.
 	 */
 	@SuppressLint("HandlerLeak")
	private class MsgHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			messageHandle(msg);
		}
 	}
}
