/*
 * Turns a push message into navigation: the command picks a target activity plus extras, the
 * target is started from the given activity, and that activity is finished. "RESUME_MAIN_ACTIVITY"
 * carries a page index for the main screens, and some targets get returnToMain passed through as
 * "RETURN_TO_MAIN". Commands with no matching case return INVALID_PARAM; nothing is started and
 * the activity stays open.
 */
package com.jalrador.job.engine.processor;

import android.app.Activity;
import android.content.Intent;

import com.jalrador.im.ui.UICheckEntryFellowActivity;
import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaPushMessageInfo;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.recruit.ui.DeploymentTasksActivity;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.recruit.ui.SearchPositionResultActivity;
import com.jalrador.job.recruit.ui.launch.RegisterCompanyActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RCAAA_TASK_TYPE;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;

public class RCaaaPushUtil {
	private static final String TAG = "@@@RCaaaPushUtil";
	/**
	 * function: receive push message. 
	 *
	 * param: activity, RCaaaPushMessageInfo info, returnToMain
	 * return: RCaaaType.RCAAA_RETURN_CODE info
	 */
	public static RCAAA_RETURN_CODE ReceivePushMessage(final Activity activity, RCaaaPushMessageInfo info, int returnToMain) {
		
		// 解析推送消息
		RCaaaLog.i(TAG, "ReceivePushMessage %s ", info);
		Intent intent = null;
		// The int command from the push info is converted to the command enum before matching.
		switch (RCAAA_COMMAND_ID.valueOf(info.getCommand())) {
		case RCAAA_COMMAND_PASH_P_RECOMMEND_JOB:
			// 向我推荐的职位
			intent = new Intent(activity, SearchPositionResultActivity.class);
			// Passes the position id so the result screen shows the recommended position.
			intent.putExtra("positionid",  info.getPositionId());
			break;
		case RCAAA_COMMAND_PASH_P_INVITE_INTERVIEW: // 面试邀请通知
		case RCAAA_COMMAND_PASH_P_HEALTH_TEST: // 健康测试通知
		case RCAAA_COMMAND_PASH_P_GET_OFFER: // 获取offer通知
		case RCAAA_COMMAND_PASH_P_INTERVIEW_ALERT: // 面试提醒
		case RCAAA_COMMAND_PASH_P_INTERVIEW_TOMORROW_ALERT: // 面试提醒1天
		case RCAAA_COMMAND_PASH_P_INTERVIEW_TWO_DAY_ALERT: // 面试提醒2天
		case RCAAA_COMMAND_PASH_P_INTERVIEW_THIRD_DAY_ALERT: // 面试提醒3天
		case RCAAA_COMMAND_PASH_P_RESUME_BROWSER_ALERT:
			// All of these job-seeker notices open the job-seeker main screen at index 2.
			intent = new Intent(activity, FindjobMainActivity.class);
			intent.putExtra("RESUME_MAIN_ACTIVITY", 2);
			break;
		case RCAAA_COMMAND_PASH_P_ELIMINATION_ALERT: // 简历被淘汰通知
			intent = new Intent(activity, FindjobMainActivity.class);
			// Rejection notices open the same screen but at index 0.
			intent.putExtra("RESUME_MAIN_ACTIVITY", 0);
			break;
		case RCAAA_COMMAND_PASH_P_IM_ALERT: // IM:N人给你点了赞
			// The target depends on the logged-in user's type in the current session: a company
			// user gets ResumeMainActivity, any other user gets FindjobMainActivity, both at index
			// 2.
			if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserType()==RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue()) {
				intent = new Intent(activity, ResumeMainActivity.class);
				intent.putExtra("RESUME_MAIN_ACTIVITY", 2);
			} else {
				intent = new Intent(activity, FindjobMainActivity.class);
				intent.putExtra("RESUME_MAIN_ACTIVITY", 2);
			}
			break;
		case RCAAA_COMMAND_PASH_E_TASK_EXPIRE_ALERT: // 小任务过期通知
		case RCAAA_COMMAND_PASH_E_MULTIPLE_TASKS_ALERT: // 到面通知
			intent = new Intent(activity, ResumeMainActivity.class);
			// Task notices open the recruiter main screen at index 1.
			intent.putExtra("RESUME_MAIN_ACTIVITY", 1);
			break;
		case RCAAA_COMMAND_PASH_E_LONG_TIME_NOTLOGIN_ALERT: // 长时间未登录通知
			intent = new Intent(activity, LoginVerifyActivity.class);
			// Opens the login screen in "recruit" mode.
			intent.putExtra("personOrRecruit", "recruit");
			break;
		case RCAAA_COMMAND_PASH_E_QUIT_COMPANY_ALERT:
			intent = new Intent(activity, RegisterCompanyActivity.class);
			break;
		case RCAAA_COMMAND_PASH_E_IMPORT_EXTERNAL_POSITION_ALERT:
			intent = new Intent(activity, ResumeMainActivity.class);
			intent.putExtra("RESUME_MAIN_ACTIVITY", 2);
			break;
		case RCAAA_COMMAND_PASH_E_POSITION_EXPIRE_ALERT: // 职位过期提醒
			intent = new Intent(activity, SearchPositionResultActivity.class);
			// setFlags replaces every flag on the intent with this value; it does not add to them.
			intent.setFlags(4);
			intent.putExtra("RETURN_TO_MAIN", returnToMain);
			break;
		case RCAAA_COMMAND_PASH_E_SINGLE_TASK_ALERT: // 小任务提醒
			intent = new Intent(activity, DeploymentTasksActivity.class);
			// The task type int is converted through the task-type enum before being passed with
			// the task id.
			intent.putExtra("STR_TASK_TYPE", RCAAA_TASK_TYPE.valueOf(info.getTaskType()).getTaskTypeConstants(2));
			intent.putExtra("STR_TASK_ID", info.getTaskId());
			intent.putExtra("RETURN_TO_MAIN", returnToMain); // 是否需要返回主页面
			break;
		case RCAAA_COMMAND_PASH_E_INVITE_JOIN_COMPANY: // 邀约入职通知
		case RCAAA_COMMAND_PASH_E_COMPANY_AUTHENTICATION_RESULT:
		case RCAAA_COMMAND_PASH_E_JOIN_COMPANY_RESULT: // 通告加入公司通知
			intent = new Intent(activity, ResumeMainActivity.class);
			intent.putExtra("RESUME_MAIN_ACTIVITY", 2);
			break;
		case RCAAA_COMMAND_PASH_E_APPLY_JOIN_COMPANY:
			intent = new Intent(activity, UICheckEntryFellowActivity.class);
			intent.putExtra("RETURN_TO_MAIN", returnToMain);
			break;
		default:
			break;
		}

		// 页面开启
		if (intent == null) {
			// Reached only through the default case, since every other case builds an intent.
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
		}
		activity.startActivity(intent);
		// Finishes the activity that handled the push once the target has been started.
		activity.finish();
		return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS;
	}
}
