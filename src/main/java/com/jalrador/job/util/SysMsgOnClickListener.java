/*
 * Dialog button handler that opens a screen chosen by the command id of the system message it was
 * built with, but only when the positive button is pressed. The activity passed to the constructor
 * is the context for every Intent and starts every screen. Command ids 7006 and 7013 also check
 * the current user's type from RCaaaOperateSession, and 7013 can check the message's task type
 * too. Other buttons, and command ids not listed, start nothing.
 */
package com.jalrador.job.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalrador.im.msgdata.SysPushIMMsg;
import com.jalrador.im.ui.UICheckEntryFellowActivity;
import com.jalrador.im.ui.UISystemMsgActivity;
import com.jalrador.job.LauncherActivity;
import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.recruit.ui.DeploymentTasksActivity;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.recruit.ui.SearchPositionResultActivity;

/**
 * 系统消息弹出框监听器
 *
 */
public class SysMsgOnClickListener implements DialogInterface.OnClickListener {

	private Activity activity;
	private SysPushIMMsg sysMsg;
	
	public SysMsgOnClickListener(Activity activity, SysPushIMMsg sysMsg) {
		this.activity = activity;
		this.sysMsg = sysMsg;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative and neutral buttons skip the whole switch.
		if(which == DialogInterface.BUTTON_POSITIVE) {
			switch(sysMsg.getCommandId()) {
			// Command ids 5401 and 7005 open the same resume screen, with RESUME_MAIN_ACTIVITY set
			// to 1.
			case 5401:
			case 7005:
				Intent intent = new Intent(activity, ResumeMainActivity.class);
				intent.putExtra("RESUME_MAIN_ACTIVITY", 1);
				activity.startActivity(intent);
				break;
				
			// 个人接收 企业确认
			case 5403:
				Intent intentReciver = new Intent(activity, SearchPositionResultActivity.class);
				intentReciver.setFlags(Intent.FLAG_FROM_BACKGROUND);
				// A new boolean[3] has all three entries false, and the name is empty, so no
				// selection values are passed.
				boolean[] multiSelectId = new boolean[3];
				intentReciver.putExtra("MULTI_SELECT_ID", multiSelectId);
				intentReciver.putExtra("SINGLE_SELECT_NAME", "");
				activity.startActivity(intentReciver);
				break;
			
			// 面试评价
			case 7004:
				//拉起评价界面  DeploymentTasksActivity
				Intent entrust = new Intent(activity,DeploymentTasksActivity.class );
				// The task type is converted through RCAAA_TASK_TYPE, and its constant for
				// argument 2 is sent along with the message's task id.
				entrust.putExtra("STR_TASK_TYPE", RCaaaType.RCAAA_TASK_TYPE.valueOf(sysMsg.getTaskType()).getTaskTypeConstants(2));
				entrust.putExtra("STR_TASK_ID",sysMsg.getTaskId());
				activity.startActivity(entrust);
				break;
				
			// The user type is read from the session. Personal users go to the launcher with
			// CHANGE_USER_TYPE 1, and company users go to LoginVerifyActivity in "recruit" mode.
			// Any other user type starts nothing.
			case 7006:
				// 个人号提示企业认证
				if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT ).getUserInfo().getUserType() 
						== RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()) {
					Intent intent2 = new Intent(activity ,LauncherActivity.class );
					intent2.putExtra("CHANGE_USER_TYPE", 1);
					activity.startActivity(intent2);
				} 
				// 企业号提示完善资料
				else if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT ).getUserInfo().getUserType() 
						== RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue()) {
					Intent intent2 = new Intent(activity ,LoginVerifyActivity.class );
					// 进入资料填写界面
					intent2.putExtra("personOrRecruit", "recruit");
					activity.startActivity(intent2);
				}
				break;
					
			case 7013:
				if (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserType() ==
						RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()) {
					Intent intPersonalFellow = new Intent(activity, LauncherActivity.class);
					intPersonalFellow.putExtra("CHANGE_USER_TYPE", 1);
					activity.startActivity(intPersonalFellow);
				} else if (sysMsg.getTaskType() == 3) {
					Intent intRecruitFellow = new Intent(activity, LoginVerifyActivity.class);
					intRecruitFellow.putExtra("personOrRecruit", "recruit");
					activity.startActivity(intRecruitFellow);
				}
				break;
				
			// 系统消息
			case 7002:
				Intent intSystemNotice = new Intent(activity, UISystemMsgActivity.class);
				activity.startActivity(intSystemNotice);
				break;
            	
			// 审核入职员工
			case 7001:
				Intent intFelllowCheck = new Intent(activity, UICheckEntryFellowActivity.class);
				activity.startActivity(intFelllowCheck);
				break;
			}
		}
	}

}
