/*
 * Shows a list of system push messages, each row being HTML-rendered text plus an optional
 * underlined action link, and turns taps on that link into screen changes or a company-switch
 * flow. getView inflates or reuses a row and stores the message in the action view's tag. onClick
 * reads that tag into curSysMsg and switches on the message's command id. For a company invite, a
 * confirm dialog leads to joinNewCompany, which asks the company model to quit the current
 * company; onAgentModelRefresh then joins the company named by curSysMsg and finally refreshes
 * contacts or sends the user to verification. curSysMsg is shared across this chain, so it must
 * still hold the tapped message when the model callbacks arrive.
 */
package com.jalrador.im.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.im.base.IMSystemMessageMng;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.SysPushIMMsg;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.LauncherActivity;
import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.recruit.ui.DeploymentTasksActivity;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.recruit.ui.SearchPositionResultActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.List;

/**
 * ClassName:UISystemMsgAdapter
 * Description:系统消息列表的adapter
 */

public class UISystemMsgAdapter extends BaseAdapter implements View.OnClickListener, AgentModel.OnAgentModelListener {
	private static final String TAG="@@@UISystemMsgAdapter";

	public  final static  int MAXCHAT_LINES = 999;	
	public  final static  int CHAT_TEXTSIZE  = 24;

	private static final int mRowHeight = StringHelper.dipToPx(60);
	private static final int mIntervalHeight = StringHelper.dipToPx(10);
	/**
	 * Rows are read straight from this list by position; the adapter keeps the caller's reference
	 * rather than a copy.
	 */
	private List<SysPushIMMsg> mSystemMsgList;
	private Activity mActivity;
	private final int lineHeight = StringHelper.dipToPx(30);

	private CompanyModel companyModel;
	/**
	 * Message whose action link was tapped last; set in onClick and read again when the quit
	 * result arrives, to get the company id to join.
	 */
	private SysPushIMMsg curSysMsg = null;

	public static class InfoViewHolder {
		public UIChatTextView message;
		public int itemIndex;
	}

	/**
	 * Cached child views of one row, kept in the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	public static class SystemMsgViewHolder {
		public LinearLayout mSystemMsgItem;
		public TextView mSystemMsg;
		public TextView mAction;
	}

	/**
	 * Leaves the list null, so getCount reports 0, and creates no company model, so the
	 * company-join flow needs the other constructor.
	 */
	public UISystemMsgAdapter(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Creates the CompanyModel on the application context and registers this adapter as its
	 * listener, which is how quit and join results reach onAgentModelRefresh.
	 */
	public UISystemMsgAdapter(Activity activity, List<SysPushIMMsg> systemMsgList) {
		mSystemMsgList = systemMsgList;
		mActivity = activity;
		companyModel = new CompanyModel(RCaaaUtils.RCAAA_CONTEXT);
		companyModel.setModelListener(this);
	}
	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of failing.
		return mSystemMsgList == null ? 0 : mSystemMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null here and id 0 below, so rows never come from getItem;
		// getViewV1 reads mSystemMsgList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds a history chat entry with message type "5" whose text is the push message's content.
	 */
	private HistoryChatMsgData createChatMsg(SysPushIMMsg sysPushIMMsg) {
		HistoryChatMsgData tempData = new HistoryChatMsgData();

		tempData.setMsgType("5");
		tempData.setChatMessage(sysPushIMMsg.getMsgContent());

		return tempData;
	}

	/**
	 * The application context has no task of its own, so starting an activity from it requires
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private void startNewPage(Class<?> aimClass) {
		Intent intent = new Intent(MainApplication.getAppContext(), aimClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainApplication.getAppContext().startActivity(intent);
	}

	/**
	 * Inflates sysmsglist_item only when no recycled view is given; the underline and click
	 * listener are set once at inflate time, while text, link visibility and tag are reset for
	 * each position, so a reused row does not keep another message's action.
	 */
	private View getViewV1(int position, View view, ViewGroup viewGroup) {
		SystemMsgViewHolder viewHolder;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			view = inflater.inflate(R.layout.sysmsglist_item, null);
			viewHolder = new SystemMsgViewHolder();
			viewHolder.mSystemMsgItem = (LinearLayout) view.findViewById(R.id.sysmsgitem);
			viewHolder.mSystemMsg = (TextView) view.findViewById(R.id.sysmsg_content);
			viewHolder.mAction = (TextView) view.findViewById(R.id.sysmsg_action);
			viewHolder.mAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// One listener, this adapter, serves every row; which message was tapped is learned
			// from the view's tag.
			viewHolder.mAction.setOnClickListener(this);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (SystemMsgViewHolder) view.getTag();
		}
		
		// A null entry leaves the row's previous text, action and tag in place, since nothing
		// below is reset for it.
		SysPushIMMsg sysPushIMMsg = mSystemMsgList.get(position);
		if(sysPushIMMsg != null) {
            RCaaaLog.i(TAG, "setText %s", sysPushIMMsg.getMsgContent());
            // Content is parsed as HTML, and LinkMovementMethod makes any links in it respond to
            // taps.
            viewHolder.mSystemMsg.setText(Html.fromHtml(sysPushIMMsg.getMsgContent()));
			viewHolder.mSystemMsg.setMovementMethod(LinkMovementMethod.getInstance());
            // An empty or null action string hides the link, so messages without a follow-up show
            // text only.
            String action = IMSystemMessageMng.getActionStringByCommandId(sysPushIMMsg);
            if(TextUtils.isEmpty(action)) {
            	viewHolder.mAction.setVisibility(View.GONE);
            } else {
            	viewHolder.mAction.setVisibility(View.VISIBLE);
            	viewHolder.mAction.setText(action);
            }
			// The tag carries the message to onClick.
			viewHolder.mAction.setTag(sysPushIMMsg);
		}

		return view;
	}

	@Override
	public void onClick(View view){
		Intent intent = null;
		// Kept in the field, not a local, because the company-join callbacks read it later.
		curSysMsg = (SysPushIMMsg)view.getTag();
		
		switch(curSysMsg.getCommandId()){
			case 5401:
			case 7005:
			{
				intent = new Intent(MainApplication.getAppContext(), ResumeMainActivity.class);
				intent.putExtra("RESUME_MAIN_ACTIVITY", 1);
				mActivity.startActivity(intent);
				break;
			}
			case 7006:
			{
				// A personal user goes to LauncherActivity with CHANGE_USER_TYPE, a company user
				// to LoginVerifyActivity as recruit; any other user type does nothing.
				int userType = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserType();
				if(userType == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()) {
					intent = new Intent(mActivity, LauncherActivity.class);
					intent.putExtra("CHANGE_USER_TYPE", 1);
					mActivity.startActivity(intent);
				} else if(userType == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue()) {
					intent  = new Intent(mActivity, LoginVerifyActivity.class);
					intent.putExtra("personOrRecruit", "recruit");
					mActivity.startActivity(intent);
				}
				break;
			}
			case 7001:
			{
				intent = new Intent(mActivity, UICheckEntryFellowActivity.class);
				mActivity.startActivity(intent);
				break;
			}
			case 7002:
			{
				// If the user already belongs to the inviting company, a toast ends the flow.
				if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId() == curSysMsg.getCompanyId()) {
					RCaaaUtils.showCommonToast(R.string.sysmsg_already_join_the_company, Toast.LENGTH_SHORT, false);
					break;
				}
				InviteJoinOnClickListener inviteJoinOnClickListener = new InviteJoinOnClickListener();
				String strCompanyContacts;
				// With certification flag 2 the user is asked to confirm leaving the named current
				// enterprise; only a positive answer runs joinNewCompany.
				if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getCertificationFlag() == 2) {
					strCompanyContacts = String.format(RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.requst_company_cancel),
							RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseName());
					RCaaaUtils.startConfirmDialogWithTwoButton(mActivity, 0, strCompanyContacts, 0,0, inviteJoinOnClickListener);
					break;
				}
          		List<RCaaaCompanyContacts> rCaaaNewCompanyContacts =  RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getCompanyContacts();
            	// With no contact list there is nothing to check, so the switch starts at once
            	// with no dialog.
            	if(rCaaaNewCompanyContacts == null) {
					joinNewCompany();
					break;
				}

				// Stays true only when no contact other than the user has admin flag 0.
				boolean isOnlyManager = true;
				for(RCaaaCompanyContacts rCaaaCompanyContacts:rCaaaNewCompanyContacts) {
					if((rCaaaCompanyContacts.getAdminFlag() == 0) && (rCaaaCompanyContacts.getUserId() != RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId())) {
						isOnlyManager = false;
						break;
					}
				}
				RCaaaLog.i(TAG,"Company User number is %d",rCaaaNewCompanyContacts.size());
				// Example: contacts [self] has size 1, so the two-button dialog shows; two
				// contacts where the other has admin flag 1 leave isOnlyManager true, so a
				// one-button dialog with no listener shows and nothing is joined.
				if((rCaaaNewCompanyContacts != null) && (rCaaaNewCompanyContacts.size() < 2)) {
					RCaaaUtils.startConfirmDialogWithTwoButton(mActivity, 0,R.string.only_one_manager, 0,0, inviteJoinOnClickListener);
				} else if(isOnlyManager) {
					RCaaaUtils.startConfirmDialogWithOneButton(mActivity, 0,R.string.not_only_one_manager,R.string.sysmsg_temp_undo, null);
				} else {
					RCaaaUtils.startConfirmDialogWithTwoButton(mActivity, 0, R.string.change_company, 0,0, inviteJoinOnClickListener);
				}
				break;
			}
			case 7004:
			{
				intent = new Intent(MainApplication.getAppContext(), DeploymentTasksActivity.class);
				// The task type is shifted by 6 before it is passed on; task type 1 is sent as 7.
				intent.putExtra("STR_TASK_TYPE", (curSysMsg.getTaskType() + 6));
				intent.putExtra("STR_TASK_ID", curSysMsg.getTaskId());
				mActivity.startActivity(intent);
				break;
			}
			case 7013:
			{
				// Task type 1 opens the resume screen in mode 0, type 3 goes to recruit
				// verification, and any other type does nothing.
				if(curSysMsg.getTaskType() == 1) {
					intent = new Intent(MainApplication.getAppContext(), ResumeMainActivity.class);
					intent.putExtra("RESUME_MAIN_ACTIVITY", 0);
					mActivity.startActivity(intent);
				} else if(curSysMsg.getTaskType() == 3) {
					intent  = new Intent(mActivity, LoginVerifyActivity.class);
					intent.putExtra("personOrRecruit", "recruit");
					mActivity.startActivity(intent);
				}
				break;
			}
			case 5403:
			{
				intent = new Intent(mActivity, SearchPositionResultActivity.class);
				// The search screen gets a three-slot all-false selection and an empty name.
				intent.putExtra("MULTI_SELECT_ID", new boolean[3]);
			    intent.putExtra("SINGLE_SELECT_NAME", "");
				intent.setFlags(4);
				mActivity.startActivity(intent);
				break;
			}
			case 5407:
			{
				// A null or empty URL makes the tap do nothing.
				if(!TextUtils.isEmpty(curSysMsg.getUrl())) {
					intent = new Intent(MainApplication.getAppContext(), UIWebviewActivity.class);
					intent.putExtra("weburl", curSysMsg.getUrl());
					mActivity.startActivity(intent);
				}
				break;
			}
			default:break;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		return getViewV1(position, view, viewGroup);
	}

	/**
	 * Only the positive button starts the quit-then-join sequence; any other button does nothing
	 * here.
	 */
	public class InviteJoinOnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog,int which){
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					joinNewCompany();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Returns the larger of 82 and a base height: five line heights plus 20dp for two lines,
	 * otherwise the notify background icon height plus twice 20dp; 82 is compared against pixel
	 * values, so it acts as a pixel floor.
	 */
	private int getCommonHeight(boolean isTwoLine) {
		int minHeight = 82;
		int basicHeight;

		if(isTwoLine) {
			basicHeight = lineHeight*5 + StringHelper.dipToPx(20);
		} else {
			basicHeight = (UIChatTextViewConstant.NOTIFY_BKICON_HEIGHT + StringHelper.dipToPx(20)*2);
		}

		return (basicHeight>minHeight ? basicHeight : minHeight);
	}

	/**
	 * Shows a progress dialog and asks the model to leave the current company; the join is
	 * requested only after the quit result arrives in onAgentModelRefresh, which also dismisses
	 * the dialog.
	 */
	private void joinNewCompany() {
		RCaaaUtils.startProgressDialog(mActivity, R.string.joining_company);
		companyModel.quitCompany();
	}

	@Override
	public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type eType,int returnCode, int framework, Object object){
		switch (eType) {
			case COMPANY_USER_QUIT_UPDATE: {
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					companyModel.joinCompany(curSysMsg.getCompanyId());
				} else {
					RCaaaUtils.stopProgressDialog();
					RCaaaUtils.showCommonToast(R.string.exit_company_error, Toast.LENGTH_SHORT, true);
				}
				break;
			}
			case COMPANY_CREATE_JOIN_UPDATE: {
				RCaaaUtils.stopProgressDialog();
				if (returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					RCaaaUtils.showCommonToast(R.string.join_company_success, Toast.LENGTH_SHORT, true);
					RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).refreshCompanyContacts();
				} else {
					RCaaaUtils.showCommonToast(RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.join_company)
							+ RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.failure), Toast.LENGTH_SHORT, true);
					Intent intent = new Intent(mActivity, LoginVerifyActivity.class);
					intent.putExtra("personOrRecruit", "recruit");
					mActivity.startActivity(intent);
				}
				break;
			}
			default:break;
		}
		return 0;
	}
}
