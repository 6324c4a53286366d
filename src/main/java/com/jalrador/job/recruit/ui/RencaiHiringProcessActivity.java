/*
 * Shows a candidate's hiring history as a comment list inside an embedded fragment, and lets the
 * user add new comments to it. The history list and resume id arrive in the launching intent.
 * updateRencaiHistroyShow turns them into rows with TransCommentList, places a current-time header
 * and date row on top, and hands the rows to the fragment, or shows an empty hint when there is no
 * history. messageHandle receives fragment messages and either opens a task detail screen for a
 * history index or sends a comment through ApplicantModel. The model's listener then replaces the
 * history, or patches the top of the list after a comment succeeds.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaRecruitHistory;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.data.HireProcessCommentItem;
import com.jalrador.job.recruit.model.ApplicantModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

// 雇用流程页面
public class RencaiHiringProcessActivity extends BaseActivity implements FragmentCallbackHandler {
	private static String		TAG = "RencaiHiringProcessActivity";
	private CommentList2ViewFragment	mFragment ;
	private ApplicantModel		mRencaiOpModel;
	/**
	 * Indexes passed to gotoTaskItemDetailActivity refer to positions in this list, not to rows of
	 * commentList, which also holds header rows.
	 */
	public ArrayList<RCaaaRecruitHistory> rencaiHistroylist;
	public long					resumeId = 0;
	private View				resultlistempty_view  ;		//无结果提示页面
	private View				resultlist_view  ;			//搜索结果页面
	private TextView			resultlist_emptyhint_text  ;

	/**
	 * Set as soon as a comment is sent, before its outcome is known; only the title-bar back
	 * button reads it.
	 */
	private boolean		changeflg = false;
	/**
	 * Keeps the text of the last comment sent, so the success callback can insert it without
	 * reloading the history.
	 */
	private String		newmsginfo = null;
	
	/**
	 * Once updateRencaiHistroyShow has built it, its first two rows are the current-time header
	 * and the current-date row, which the comment-success path removes and rebuilds.
	 */
	private ArrayList<HireProcessCommentItem>	commentList;
	private	RCaaaUser					userinfo;
	
	//点击了标题相关按钮
	private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View V) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			// The hardware back key in onKeyDown finishes without setResult, so the caller then
			// sees the default RESULT_CANCELED even after a comment was sent.
			setResult(changeflg? RESULT_OK : RESULT_CANCELED, null);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_hireprocess);

		initLayout();
		initTitleBar();

		mRencaiOpModel = new ApplicantModel();
		// updateRencaiHiringProcess later swaps in a fresh model but attaches this same listener,
		// so every result comes back through onagentmodellistener.
		mRencaiOpModel.setModelListener(onagentmodellistener);
		
		Intent i1 = getIntent();
		// When the extra is absent the list is null and the empty hint is shown; resumeId then
		// stays 0, which onActivityResult treats as "do not reload".
		rencaiHistroylist = (ArrayList<RCaaaRecruitHistory>) i1.getSerializableExtra("rencaihistroylist");
		resumeId = i1.getLongExtra("rencairesumeid",0);

		updateRencaiHistroyShow() ;
		
		// Read after the first draw; it is only used for the user name on newly added comments,
		// with a blank name when null.
		userinfo = RCaaaOperateSession.getInstance(this).getUserInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	//对页面元素初始化
	private void initLayout(){
		// The fragment comes from the layout and must exist before updateRencaiHistroyShow runs,
		// otherwise no rows are built even though the list view is made visible.
		mFragment = (CommentList2ViewFragment)getFragmentManager().findFragmentById(R.id.hireprocess_fragment);

		resultlistempty_view = findViewById(R.id.resultlistempty_view);
		resultlist_view = findViewById(R.id.resultlist_view);
		resultlist_emptyhint_text= (TextView) resultlistempty_view.findViewById(R.id.resultlist_emptyhint_text);
}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RCaaaLog.d(TAG, "==onResume==");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RCaaaLog.d(TAG, "==onPause==");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RCaaaLog.d(TAG, "==onStop==");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RCaaaLog.d(TAG, "==onDestroy==");
	}
	
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean ret =true;
		RCaaaLog.d(TAG, "==onKeyDown==");
		// A long press of Menu is consumed and ignored; every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			finish();
		} else if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress())) {
		} else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         RCaaaLog.d(TAG, "==onActivityResult==");
         switch(requestCode){
         // 398 is the request code used by gotoTaskItemDetailActivity, so any return from the task
         // screen reloads the history, whatever its result code.
         case 398:
        	 //刷新页面
        	 if (resumeId != 0){
        		 updateRencaiHiringProcess(resumeId) ;
        	 }
        	 break;
         default:
        	 break;
         }
    }
	
	/************************************************
	 * Common web interface, to be override by sub call
	 ************************************************/
	
	@Override
	protected void messageHandle(Message msg){
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:=="+msg.what);
		int			taskitemid = 0;
		switch (msg.what) {
		case 398:
			//查看入职新增job id : msg.arg1
			taskitemid = msg.arg1;
			gotoTaskItemDetailActivity(taskitemid);
			break;
		case 150:
			//评论: msg.obj 为 评论内容
			mRencaiOpModel.addComment(resumeId, (String)msg.obj);
			newmsginfo = (String)msg.obj;
			changeflg = true;
			startSearchWaitingDialog("");
			break;
		case 148:
			//查看新增来职说明job id : msg.obj
			taskitemid = (Integer)msg.obj;
			if (taskitemid > 0) taskitemid-- ; //减1后不小于0
			gotoTaskItemDetailActivity(taskitemid);
			break;
		}
		// Runs for every message id, including those handled above.
		super.messageHandle(msg);
	}

	//对Listener响应
	private AgentModel.OnAgentModelListener onagentmodellistener = new AgentModel.OnAgentModelListener() {
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type evt, int flag, int param2, Object obj) {
			RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s", evt.name(), flag, param2, obj);
			boolean returnflg = false;
			switch (evt) {
			case APPLICANT_GET_RECRUIT_HISTORY_UPDATE:
				// 获取雇用流程
				returnflg = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == flag;
	        	 RCaaaLog.i(TAG, " APPLICANT_GET_RECRUIT_HISTORY_UPDATE return flg:"+ returnflg);
	    		rencaiHistroylist = (ArrayList<RCaaaRecruitHistory>) obj;
	    		updateRencaiHistroyShow() ;
				break;
			case APPLICANT_ADD_COMMENT_UPDATE:
				returnflg = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == flag;
				RCaaaUtils.showCommonToast(returnflg? R.string.rencai_tagcomment_ok : R.string.rencai_tagcomment_fail, 0, false);
				// Without the newmsginfo check, a null comment text would be inserted as an empty
				// row.
				if (returnflg && newmsginfo != null){
					//操作成功,修改显示：去掉顶部两条日期项，再插入新评论及其日期项
                   
                    commentList.remove(0) ;
                    commentList.remove(0) ;
					commentList.add(0,new HireProcessCommentItem(2,
																   	 RCaaaUtils.getFormatTime4(RCaaaUtils.RCAAA_CONTEXT, System.currentTimeMillis()), 
																   	 newmsginfo, 
																   	(userinfo==null)?"":userinfo.getUserName()));
					commentList.add(0,new HireProcessCommentItem(2,
								    							 RCaaaUtils.getFormatTime4(RCaaaUtils.RCAAA_CONTEXT, System.currentTimeMillis()), 
								    							 null,null));
					String timestr = RCaaaUtils.getFormatTime5(RCaaaUtils.RCAAA_CONTEXT, System.currentTimeMillis());
					commentList.add(0,new HireProcessCommentItem(1,timestr,null,null));//1： 为 一级标题    2: 二级为评论
					
					mFragment.setCommentList(commentList);
					mFragment.refreshShow(true);
				}
				break;
			default:
				break;
			}
			// Returns 0 for every event; the result flag only affects the toast and the list
			// update.
			return 0;
		}
	};

	
	/************************************************
	 * Internal interface, tools
	 ************************************************/
	private void initTitleBar() {
		RCaaaLog.d(TAG, "==initTitleBar==");
		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams layoutparams = new ActionBar.LayoutParams(
				-1, -1, 0);
		LayoutInflater infla = LayoutInflater.from(this);
		View headlayout = infla.inflate(
				com.jalrador.job.R.layout.titlebar_with_back, null); // 不能加这个参数,
		// 否则是父窗口宽高而不是自己定义的，
		// currentview
		View backbutt = headlayout.findViewById(R.id.back_butt);
		backbutt.setOnClickListener(backbuttclickhandler);
		TextView t = (TextView) headlayout.findViewById(R.id.title_text);
		t.setText(com.jalrador.job.R.string.rencaihiringprocess);

		actionbar.setCustomView(headlayout, layoutparams);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
	}
	
	
	
	
	private void updateRencaiHistroyShow(){
		RCaaaLog.d(TAG, "==updateRencaiHistroyShow==");
        // True only for a non-null list with at least one record.
        boolean returnflg = (rencaiHistroylist != null && rencaiHistroylist.size() > 0);
        
		if (returnflg){
			if (mFragment != null){
               commentList = TransCommentList(rencaiHistroylist);

               // Inserted at 0 before the header, so the header ends up first and this date row
               // second, above the converted records.
               commentList.add(0,new HireProcessCommentItem(2,
					    					   			 RCaaaUtils.getFormatTime4(RCaaaUtils.RCAAA_CONTEXT, System.currentTimeMillis()), 
					    					   			null,null));

				commentList.add(0,new HireProcessCommentItem(1,
						   										  RCaaaUtils.getFormatTime5(RCaaaUtils.RCAAA_CONTEXT, System.currentTimeMillis()), 
						   										  null,null));
				
               mFragment.setCommentList(commentList);
               mFragment.refreshShow(true);
			}
            resultlist_view.setVisibility(View.VISIBLE);
            resultlistempty_view.setVisibility(View.GONE);
		}else{
            resultlist_view.setVisibility(View.GONE);
            resultlistempty_view.setVisibility(View.VISIBLE);
            resultlist_emptyhint_text.setText(com.jalrador.job.R.string.pls_haveno_hiringrecord);
		}
	}


	//把原始数据处理为显示数据格式，按原始顺序排列
	private ArrayList<HireProcessCommentItem> TransCommentList(List<RCaaaRecruitHistory> list){
		// Walks the records in their given order. Before each record's entry it adds a type-1
		// header whose getFormatTime5 string differs from that of the previous record; the first
		// record gets none. Example: strings A, A, B give entry, entry, header B, entry.
		ArrayList<HireProcessCommentItem>	commentList =  new ArrayList<HireProcessCommentItem>();
		if (list != null){
			long thistimemills = 0;
			String thistimestr = null, formetimestr = null;
			for (RCaaaRecruitHistory r : list){
				// A zero time marks the first record; a record whose time is 0 leaves it 0, so the
				// next record is also handled as a first record.
				if (thistimemills == 0){
					//第一条记录,不用增加年分割项
					thistimemills = r.getRecordTime();
					thistimestr = RCaaaUtils.getFormatTime5(RCaaaUtils.RCAAA_CONTEXT, thistimemills);
				}else{
					//非第一条记录
					thistimestr = RCaaaUtils.getFormatTime5(RCaaaUtils.RCAAA_CONTEXT, r.getRecordTime());
					if (thistimestr != null && !thistimestr.equals(formetimestr)){
						commentList.add(new HireProcessCommentItem(1,thistimestr,null,null));
					}else{
						// A null or repeated string keeps the previous string, so a null result
						// never triggers a header by itself.
						thistimestr = formetimestr;
					}
				}

				HireProcessCommentItem commentitem = new HireProcessCommentItem();
				// Type 2 is a comment row; the date comes from getFormatTime4, the subscript from
				// the record's user, and the main text from the record.
				commentitem.mItemType = 2; 
				commentitem.mYearorDateStr = RCaaaUtils.getFormatTime4(this, r.getRecordTime());
				commentitem.mSubscribe    =r.getRecordUser();
				commentitem.mTitle    = r.getTitle();
				commentitem.mCommentMain  = r.getRecord();
				
				commentList.add(commentitem);

				formetimestr = thistimestr;
			}
			thistimestr = RCaaaUtils.getFormatTime5(RCaaaUtils.RCAAA_CONTEXT, System.currentTimeMillis());
			if (thistimestr != null && !formetimestr.equals(formetimestr)){
				this.commentList.add(0,new HireProcessCommentItem(1,formetimestr,null,null));
			}
		}
		return commentList;
	}
	
	/************************************************
	 * Internal interface, tools
	 ************************************************/
	private void startSearchWaitingDialog(String Msg){
		RCaaaLog.d(TAG, "==startSearchWaitingDialog==");
	}
	
	private void stopSearchWaitingDialog(){
		RCaaaLog.d(TAG, "==stopSearchWaitingDialog==");
		RCaaaUtils.stopProgressDialog();
	}
	
	private void gotoTaskItemDetailActivity(int taskitemid){	
		RCaaaLog.d(TAG, "==gotoTaskItemDetailActivity==");
		// Only records with a positive task id open DeploymentTasksActivity, with task type 7 and
		// request code 398, so returning reloads the history.
		if (rencaiHistroylist != null && taskitemid < rencaiHistroylist.size()){
			RCaaaRecruitHistory rch = rencaiHistroylist.get(taskitemid) ;
			if (rch != null && rch.getTaskId() > 0){
               Intent i = new Intent(this, DeploymentTasksActivity.class);
               i.putExtra("STR_TASK_TYPE", 7);
               i.putExtra("STR_TASK_ID", rch.getTaskId());
               startActivityForResult(i, 398);
			}
		}else{
			RCaaaLog.e(TAG, "==rencaiHistroylist null or taskitemid invalid==");
		}
	}	
	
	private void updateRencaiHiringProcess(long resumeid){
		RCaaaLog.d(TAG, "==updateRencaiHiringProcess= resumeid:"+resumeid);
		mRencaiOpModel = new ApplicantModel();
		mRencaiOpModel.setModelListener(onagentmodellistener);
		// The answer arrives as APPLICANT_GET_RECRUIT_HISTORY_UPDATE and redraws the list via
		// updateRencaiHistroyShow.
		mRencaiOpModel.getRecruitHistory(resumeid,true);
 	}
}
