/*
 * Shows a job-position search result list and lets the user re-sort it, page through it, open a
 * position's detail, and bookmark, un-bookmark or apply to a position from a context menu.
 * onCreate reads the keyword and region from the Intent and starts the first search through
 * SearchPosModel, whose SEARCHPOS_UPDATE callback fills the list through showPosList. Context menu
 * choices become Messages that MsgHandler passes to messageHandle, which sends the job request
 * through RCaaaOperateJob. onRCaaaMessageEvent gets the result and, on success, searches again.
 * startWaitingDialog and stopWaitingDialog bracket each request and set loadingflg, which blocks
 * sort clicks while a request runs.
 */
package com.jalrador.job.findjob.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.common.ui.ProgressDlgFragment;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateJob;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.engine.impl.RCaaaJobBasicInfoImpl;
import com.jalrador.job.findjob.adapter.PosResultListAdapter;
import com.jalrador.job.findjob.data.PosResultItem;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.model.SearchPosModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

/**
 * <p>Title: 显示职位检索列表activity</p>
 * <p>Description: 主要包函以下内容</p>
 * 1.通过回调函数获取数据<br>
 * 2.刷新数据，显示职位检索，activity<br>
 */

@SuppressLint("HandlerLeak")
public class ShowPosListActivity extends BaseActivity implements FragmentCallbackHandler, RCaaaMessageListener
{
    private static String TAG = "ShowPosListActivity";
    private ProgressDlgFragment progressDlgFragment = null; // 读取提示的view
    private String 		keywords = ""; 
    public Handler 		mHandler = new MsgHandler();
    /**
     * True from startWaitingDialog until stopWaitingDialog; while set, sort tab clicks are
     * ignored.
     */
    private boolean		loadingflg = false;
    /**
     * Current sort key: 1 match degree, 2 update time, 3 heat; 1 is also the tab highlighted by
     * initLayout.
     */
    private int g_sortflag = 1;
    /**
     * Passed to each full search together with g_sortflag; set back to 1 whenever the sort key
     * changes.
     */
    private int g_sortdownflg = 1;
    private int g_provinceId = 0;
    private int g_cityId = 0;
    public SearchPosModel mSearchPosModel;


    private View sorttab;    
    private PullLoadListView pullloadlistview;
    private PullLoadListViewFooter footview;
    private View matchdegree_butt;
    private View updatedate_butt;
    private View hotdegree_butt;
    private PosResultListAdapter posresultlistadpter;
    private TextView  sortbymatchdegree_text;
    private TextView  sortbyupdatedate_text;
    private TextView  sortbyhotdegree_text;
    private TwowayLinkedList<SearchPosModel.PosResultItemArray> resultlist;
    /**
     * Item last picked by the context menu or by messageHandle; the context menu sets it and
     * onContextItemSelected reads it to choose between collect and cancel.
     */
    private PosResultItem focusitem = null;
    private RCaaaOperateJob	mRCaaaOperateJob;
    private RCaaaOperateSession		mRCaaaOperateSession;
    private RCaaaUser				mRCaaaUser;

    /**
     * <p>Title: 显示职位检索列表activity</p>
     * <p>Description: 读取检索条件，开始检索并初始化界面</p>
     */
     	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showposlist);
        // 从上层获取检索关键字
        Intent intent = getIntent();
        // Null when the extra is absent; null is only logged, and the same value is still used for
        // the search and the title text.
        keywords = intent.getStringExtra("keyword");
        g_provinceId = intent.getIntExtra("provinceid", 0);
        g_cityId = intent.getIntExtra("cityid", 0); 
        if(keywords == null){
            RCaaaLog.e(TAG, "==keywords null==");
        }
        mRCaaaOperateJob = new RCaaaOperateJob(this);
        mRCaaaOperateJob.setOnRCaaaMessageListener(this);
        mRCaaaOperateSession = RCaaaOperateSession.getInstance(this);
        mRCaaaUser = mRCaaaOperateSession.getUserInfo();
        mSearchPosModel = new SearchPosModel(this);
        mSearchPosModel.setModelListener(mOnAgentModelListener);
        // Starts the first search with the default sort and the Intent's region; the list is
        // filled later by mOnAgentModelListener, not by this call.
        mSearchPosModel.getSearchJobResult(keywords, true, g_sortflag, g_sortdownflg, g_provinceId, g_cityId);
        startWaitingDialog(keywords);
        initTitleBar();
        initLayout();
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
         // Closes any open progress dialog and clears loadingflg, so a dialog from a pending
         // request does not stay up while the screen is hidden.
         stopWaitingDialog();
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
         if(mRCaaaOperateJob != null){
        	// Unregisters this activity so later job results are not delivered to a destroyed
        	// screen.
        	mRCaaaOperateJob.setOnRCaaaMessageListener(null);
         }
     }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean resultFlag = true;
        RCaaaLog.d(TAG, "==onKeyDown==");
        // A first Back press finishes the activity and is reported as handled; a repeated Back
        // press (repeat count above zero) falls through to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            finish();
        }else if((keyCode != KeyEvent.KEYCODE_MENU) || !event.isLongPress()){
            resultFlag = super.onKeyDown(keyCode, event);
        }

        return resultFlag;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        RCaaaLog.d(TAG, "==onBackPressed==");
        super.onBackPressed();
    }
  

    /*
     * (non-Javadoc)
     * @see com.jalrador.job.common.ui.FragmentCallbackHandler#postCallbackMessage(android.os.Message)
     */
    @Override
    public void postCallbackMessage(Message msg)
    {
        // Messages posted here are handled later on the handler's thread through MsgHandler, not
        // inside this call.
        if(mHandler != null){
            mHandler.sendMessage(msg);
        }
    }
    /**
     * <p>Title: 处理回调消息</p>
     * <p>Description: 收藏、取消收藏、申请职位</p>
     */
    @Override
    protected void messageHandle(Message msg)
    {
        RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:==" + msg.what);
        // msg.arg1 holds the list position stored in the list view's tag by onContextItemSelected.
        switch(msg.what)
        {
        case 324: // INT_CMD_COLLECTPOS_CANCEL
        case 325: // INT_CMD_COLLECTPOS
        {
            try
            {
                //Item click 时，先获取当前点中item
                focusitem = (PosResultItem) pullloadlistview.getItemAtPosition(msg.arg1);
                // A position with no item (for example a divider) sends no request, yet the dialog
                // below is still shown.
                if(focusitem != null){
                    RCaaaJobBasicInfoImpl jobBasicInfo = new RCaaaJobBasicInfoImpl(focusitem.getPositionId(), focusitem.getPosName(),
                    		focusitem.getCompanyId(), focusitem.getCompanyName());
                    // 325 adds the position as a bookmark and 324 removes it; both results arrive
                    // in onRCaaaMessageEvent.
                    if(msg.what == 325){
                    	RCaaaLog.i(TAG, "==MsgHandler handleMessage msgid:== INT_CMD_COLLECTPOS");
                        RCaaaLog.l(TAG, "001001003012");
                        mRCaaaOperateJob.requestAddAttention(mSearchPosModel.userid, jobBasicInfo);
                    }else{
                    	RCaaaLog.i(TAG, "==MsgHandler handleMessage msgid:== INT_CMD_COLLECTPOS_CANCEL");
                        RCaaaLog.l(TAG, "001001003013");
                        mRCaaaOperateJob.requestIgnoreJob(mSearchPosModel.userid, jobBasicInfo);
                    }
                }
                startWaitingDialog("");
            }
            catch (Exception e){
            	e.printStackTrace();
            }
            break;
        }
        case 326: // INT_CMD_REQUESTPOS
        {
            try
            {
            	RCaaaLog.i(TAG, "==MsgHandler handleMessage msgid:== INT_CMD_REQUESTPOS");            	 
                RCaaaLog.l(TAG, "001001003014");
                //Item click 时，先获取当前点中item
                focusitem = (PosResultItem) pullloadlistview.getItemAtPosition(msg.arg1);
                if(focusitem != null){
                    RCaaaJobBasicInfoImpl jobBasicInfo = new RCaaaJobBasicInfoImpl(focusitem.getPositionId(), focusitem.getPosName(),
                    		focusitem.getCompanyId(), focusitem.getCompanyName());
                    // Applies with the signed-in user's resume id; the result arrives as
                    // RCAAA_CB_JOB_APPLY.
                    mRCaaaOperateJob.requestApplyResume(mSearchPosModel.userid, mRCaaaUser.getResumeId(), jobBasicInfo);
                }
                startWaitingDialog("");
            }
            catch (Exception e){
            	e.printStackTrace();
            }

            break;
        }
        default:
            break;
        }
        // Every message, handled here or not, is also passed to the base class.
        super.messageHandle(msg);
    }

    /**
     * <p>Title: open or close loadingdialog</p>
     * <p>Description: </p>
     */
    private void startWaitingDialog(String keyword)
    {
    	RCaaaLog.d(TAG, "== startWaitingDialog==");
		// The keyword argument is not used; this only opens the shared progress dialog and marks a
		// request as running.
		RCaaaUtils.startProgressDialog(this, 0);
        loadingflg = true;
    } 
    /**
     * <p>Title: open or close loadingdialog</p>
     * <p>Description: </p>
     */
    private void stopWaitingDialog()
    {  
    	RCaaaLog.d(TAG, "== stopWaitingDialog==");
        RCaaaUtils.stopProgressDialog();
        loadingflg = false;
    }
    
    /**
     * <p>Title: 初始化标题栏</p>
     */
    private void initTitleBar(){
        // 1. 初期化 title_drawable
    	ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        
        // Places the custom title view at the right, vertically centred.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(this);
        View customNav = inflater.inflate(R.layout.titlebar_title2_with_back, null);
        View backbutt = customNav.findViewById(R.id.back_butt);
        // The back button acts like the hardware Back key via backbuttclickhandler.
        backbutt.setOnClickListener(backbuttclickhandler);
        TextView posnametext = (TextView) customNav.findViewById(R.id.name_text);
        posnametext.setText(keywords);

        // Replaces the default title and home icon, which are hidden below, with the inflated view
        // showing the search keyword.
        actionBar.setCustomView(customNav, lp);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        return;
    }

    private View.OnClickListener backbuttclickhandler = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            RCaaaLog.d(TAG, "== backbuttclickhandler==");
            RCaaaLog.l(TAG, "001001003008");

            // Sends a synthetic Back key-down with repeat count 0 through onKeyDown, so it ends in
            // finish().
            KeyEvent	event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            onKeyDown(KeyEvent.KEYCODE_BACK, event);
        }
    };

   /**
    * <p>Title: 设置初始化</p>
    * <p>Description: 初始化职位列表和排序栏</p>
    */

    private void initLayout()
    {
        footview =  ((PullLoadListViewFooter) findViewById(R.id.footerview));
        pullloadlistview = (PullLoadListView) findViewById(R.id.posshow_list);
        pullloadlistview.setFooterView(footview);
        pullloadlistview.setSelector(R.color.listfocusedcolor);
        // onLoadMore of this listener fetches the next page when the user pulls at the bottom.
        pullloadlistview.setPullLoadListViewListener(onPullLoadListener);
        pullloadlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id)
            {
                RCaaaLog.d(TAG, "== pullloadlistview.onItemClick==");
                ((PosResultListAdapter) pullloadlistview.getAdapter()).setSelectedPosition(position);
                selectpostion = position;
                PosResultItem	posresultitem = (PosResultItem) pullloadlistview.getItemAtPosition(position);
                gotoShowPosItemDetailActivity(posresultitem);
            }
        });

        pullloadlistview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
        {
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo)
            {
                RCaaaLog.d(TAG, "== pullloadlistview.onCreateContextMenu==");
                // Reads the list position from the view's tag rather than from menuInfo;
                // onContextItemSelected reads the same tag into msg.arg1.
                Integer integer = (Integer)pullloadlistview.getTag();
                focusitem = (PosResultItem) pullloadlistview.getItemAtPosition(integer);
                if(focusitem != null)// 防止点分割线
                {
                    // One menu entry toggles the bookmark: its id is always R.string.collect,
                    // while its label becomes the cancel text when getIsAttention() is above 0.
                    menu.add(0, R.string.collect, 0, (focusitem.getIsAttention() > 0) ? R.string.collect_cancel1 : R.string.collect);
                    // Apply is offered only while getIsApplyJob() is 0.
                    if((focusitem.getIsApplyJob() == 0)){ //没有申请过，才能申请
                        menu.add(0, R.string.request, 0, R.string.request);
                    }
                }
            }
        });

        sorttab = findViewById(R.id.searchposlistheader);
        matchdegree_butt = sorttab.findViewById(R.id.matchdegree_butt);
        updatedate_butt = sorttab.findViewById(R.id.updatedate_butt);
        hotdegree_butt = sorttab.findViewById(R.id.posterheat_butt);
        matchdegree_butt.setOnClickListener(sorticonclickhandler);
        updatedate_butt.setOnClickListener(sorticonclickhandler);
        hotdegree_butt.setOnClickListener(sorticonclickhandler);

        sortbymatchdegree_text = (TextView) matchdegree_butt.findViewById(R.id.matchdegree_tab);
        sortbyupdatedate_text = (TextView) updatedate_butt.findViewById(R.id.updatedate_tab);
        sortbyhotdegree_text = (TextView) hotdegree_butt.findViewById(R.id.posterheat_tab);

         // Matches the sort key of the first search in onCreate, so the highlighted tab agrees
         // with the loaded order.
         g_sortflag = 1; // 按匹配度排序
         sortbymatchdegree_text.setTextColor(getResources().getColor(R.color.sorttab_fontyellow));
         return;
    }
    private View.OnClickListener sorticonclickhandler = new View.OnClickListener()
    {  
        public void onClick(View v)
        {
            RCaaaLog.d(TAG, "== sorticonclickhandler==");
            // Clicks during a running request are dropped, so at most one search started from here
            // runs at a time.
            if(loadingflg == true)
                return ;
            // All three tabs are reset to grey with no icon; only the clicked tab is highlighted
            // again below.
            sortbymatchdegree_text.setTextColor(getResources().getColor(R.color.tab_fontgray));
            sortbymatchdegree_text.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            sortbyupdatedate_text.setTextColor(getResources().getColor(R.color.tab_fontgray));
            sortbyupdatedate_text.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            sortbyhotdegree_text.setTextColor(getResources().getColor(R.color.tab_fontgray));
            sortbyhotdegree_text.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            
            // 1: 匹配度, 2: 更新时间, 3: 热度
            int cursortflag = 1;
            boolean bsortflagchg = false;
           TextView sorttextview = null;
            if(v == matchdegree_butt)
            {
                RCaaaLog.l(TAG, "001001003009");
                cursortflag = 1;
                sorttextview = sortbymatchdegree_text;
            }
            else if(v == updatedate_butt)
            {
                RCaaaLog.l(TAG, "001001003010");
                cursortflag = 2;
                sorttextview = sortbyupdatedate_text;
            }
            else if(v == hotdegree_butt)
            {
                RCaaaLog.l(TAG, "001001003011");
                cursortflag = 3;
                sorttextview = sortbyhotdegree_text;
            }
            // Example: sorted by match (1) and the update-time tab is clicked, cursortflag becomes
            // 2, so direction resets to 1, the scroll target resets to the top and a new search
            // runs; clicking the current tab only recolours it.
            if(g_sortflag != cursortflag){
                g_sortdownflg = 1;
                // -1 makes showPosList scroll to the first row of the re-sorted list.
                selectpostion = -1;
                g_sortflag = cursortflag;
                bsortflagchg = true;
            }
            if(sorttextview != null) {
                sorttextview.setTextColor(getResources().getColor(R.color.sorttab_fontyellow));
            }
            if(bsortflagchg == true){
            	mSearchPosModel.getSearchJobResult(keywords, true, g_sortflag, g_sortdownflg, g_provinceId, g_cityId);
                startWaitingDialog(keywords);
           }
        }
    };


    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        final int item_id = item.getItemId();
        Message msg = new Message();
        // The list position stored in the tag becomes arg1 for messageHandle.
        msg.arg1 = (Integer) pullloadlistview.getTag();
        switch(item_id)
        {
        case R.string.collect: { // 收藏职位 / 取消收藏
            // Chooses 324 (cancel bookmark) when the item is already bookmarked, otherwise 325
            // (bookmark).
            msg.what = (focusitem != null && focusitem.getIsAttention() > 0) ? 324 : 325;
            break;
        }
        case R.string.request: { // 申请职位
            msg.what = 326;
            break;
        }
        // Other items leave msg.what at 0; the message is still sent, and messageHandle passes it
        // only to the base class.
        default:
            break;
        }
        // Sends through the handler so the request is made after this menu callback returns.
        mHandler.sendMessage(msg);
        return super.onContextItemSelected(item);
    }
    private PullLoadListView.PullLoadListViewListener onPullLoadListener = new PullLoadListView.PullLoadListViewListener()
    {
        @Override
        public void onRefresh()
        {
        	RCaaaLog.d(TAG, "==onPullLoadListener call==");
        }

        @Override
        public boolean onLoadMore()
        {
            RCaaaLog.d(TAG, "==onLoadMore call==");
            if(posresultlistadpter != null){
                // Keeps the scroll at the last row already shown; showPosList keeps this index
                // because the longer list has more rows.
                selectpostion = posresultlistadpter.getCount() - 1;
            }
            // Makes showPosList update the existing adapter instead of creating a new one.
            loadmore_updateflg = true;
            // The boolean the model returns is handed back to the list view.
            return mSearchPosModel.getSearchJobResultNext(true, true);
        }

        @Override
        public void onPageImgLoad(boolean bstartFlag, int firstItem, int visibleCount)
        {
        }
    };
    
    /**
     * Row to scroll to after the next showPosList; -1 means the top.
     */
    private int selectpostion = -1;
    private boolean loadmore_updateflg = false;
    /**
     * <p>Title: 显示职位列表 </p>
     * <p>Description: </p>
     */
    private int showPosList()
    {
    	RCaaaLog.d(TAG, "==showPosList==");
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // After a load-more the current adapter gets the new list, which keeps its state;
        // otherwise a fresh adapter is built and set.
        if(loadmore_updateflg){
            posresultlistadpter.setAdapterList(resultlist);
            posresultlistadpter.notifyDataSetChanged();
        }else{
            posresultlistadpter = new PosResultListAdapter(this, pullloadlistview, resultlist);
            pullloadlistview.setAdapter(posresultlistadpter);
            pullloadlistview.setBackgroundResource(R.color.background_color);
        }
        // Clamps the scroll target: -1 becomes 0, and an index past the end becomes the last row;
        // for example, 25 with 20 rows becomes 19.
        if(selectpostion == -1){
            selectpostion = 0;
        }else if(selectpostion >= posresultlistadpter.getCount() -1){
            selectpostion = posresultlistadpter.getCount() -1;
        }
        pullloadlistview.setSelection(selectpostion);
        // Row count after the update; the caller in this class ignores it.
        return posresultlistadpter.getCount();
    }
    
    /**
     * <p>Title: gotoShowPosItemDetailActivity </p>
     * <p>Description: 跳转到显示职位详情的activity</p>
     */
    protected void gotoShowPosItemDetailActivity(PosResultItem resultitem)
    {
        // A null item opens nothing.
        if(resultitem != null){
        	RCaaaLog.d(TAG, "==gotoShowPosItemDetailActivity== %ld", resultitem.getPositionId());
        	Intent intent = new Intent(this, ShowPositemDetailActivity.class);
        	// The item goes into the Intent as an extra, so PosResultItem has to be Parcelable or
        	// Serializable.
        	intent.putExtra("positionresultitem", resultitem);
        	startActivity(intent);
        }
    }

    /**
     * <p>Title: 获取数据操作结果</p>
     * <p>Description: 处理收藏、取消收藏、申请职位的结果，成功后重新检索</p>
     */
    @Override
    public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE cmdType, int retcode, int errCount, final Object obj)
    {
        // Bookmark result: the dialog is closed first, then on success a toast and a new search
        // refresh the bookmark flags shown in the list.
        if(cmdType == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_JOB_ADD_ATTENTION)
        {
            stopWaitingDialog();
            if(RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == retcode)
            {
                RCaaaUtils.showCommonToast(R.string.addatten_pos_ok, 0, false);
                mSearchPosModel.setModelListener(mOnAgentModelListener);
                // This overload passes no sort or region arguments; the new result again arrives
                // through mOnAgentModelListener.
                mSearchPosModel.getSearchJobResult(this.keywords, true);
                startWaitingDialog(keywords);
            }else{
                RCaaaUtils.showCommonToast(R.string.addatten_pos_fail, 0, false);
            }
        }else if(cmdType == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_JOB_IGNORE_JOB){
            stopWaitingDialog();
            if(RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == retcode)
            {
                RCaaaUtils.showCommonToast(R.string.removeatten_pos_ok, 0, false);
                mSearchPosModel.setModelListener(mOnAgentModelListener);
                mSearchPosModel.getSearchJobResult(this.keywords, true);
                startWaitingDialog(keywords);
            }else{
                RCaaaUtils.showCommonToast(R.string.removeatten_pos_fail, 0, false);
            }
        }else if(cmdType == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_JOB_APPLY){
            stopWaitingDialog();
            if(RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == retcode)
            {
                mSearchPosModel.getSearchJobResult(this.keywords, true);
                mSearchPosModel.setModelListener(mOnAgentModelListener);
                RCaaaUtils.showCommonToast(R.string.poster_pos_ok, 0, false);
                startWaitingDialog(keywords);
            }else{
                RCaaaUtils.showCommonToast(R.string.poster_pos_fail, 0, false);
            }
        }
        // Other callback types are ignored; 0 is returned in every case.
        return 0;
    }
    /**
     * <p>Title: 消息处理</p>
     * <p>Description: 将消息转交messageHandle处理</p>
     */
    private class MsgHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Routes every message, including those from postCallbackMessage, to messageHandle.
            messageHandle(msg);
        }
    }

    private AgentModel.OnAgentModelListener mOnAgentModelListener = new AgentModel.OnAgentModelListener()
    {
        public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type commandtype, int retcode, int extra, final Object data){
            // Only search updates are handled here; other event types fall through and return 0.
            if(commandtype == AgentModel.AgentModelEvt_Type.SEARCHPOS_UPDATE){
            	// The dialog is closed 200 ms later on success and on failure alike, so it never
            	// stays open after a search ends.
            	mHandler.postDelayed(new Runnable() {
                    public void run() {
                    	RCaaaUtils.printCurrTime("SEARCHPOS_UPDATE stop and stopWaitingDialog!!!");
                        stopWaitingDialog();
                    }
                }, 200);
                // Ends the list view's loading state before the result code is checked, so a
                // failed page does not leave the footer spinning.
                pullloadlistview.loadPageDone();
                boolean result = (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == retcode);
                if(result)
                {
                	// With false the call returns the list the model now holds, which this
                	// listener then shows.
                	resultlist = mSearchPosModel.getSearchJobResult(keywords, false);
                    RCaaaLog.d(TAG, "==onAgentModelRefresh== resultlist.totalfromserver: " + resultlist.totalfromserver);
                    // When the server total is 0 the old rows stay on screen and only a toast is
                    // shown.
                    if(resultlist.totalfromserver > 0)
                    {
                        showPosList();
                        // Once the model reports every page loaded, the list view stops offering
                        // further pages.
                        if(mSearchPosModel.isLoadComplete()){
                        	pullloadlistview.loadComplete();  //加载完毕
                        }
                    }
                    else
                    {	
                        RCaaaUtils.showCommonToast(R.string.listresult_empty, 0, false);                   	
                    }
                }
                else
                {
                    RCaaaUtils.showCommonToast(R.string.searchlist_fail, 0, false);
                }
            }
            return 0;
        }
    };


}
