/*
 * Caches job-hopping alert data for the signed-in user. Request methods send the session user id
 * to an alarm operation object, and onRCaaaMessageEvent stores each successful non-null result in
 * a field and calls notifyRefresh with a matching event. Report lists are kept per time type 1 to
 * 4: the callback fills them by reportType and getReportInfoListByType reads them back. The
 * getters return only what the last callbacks stored, so callers should read them after the
 * matching event. getInstance hands out one shared instance.
 */
package com.jalrador.job.recruit.model;

import android.content.Context;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateJobHoppingAlarm;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.data.JobHoppingEnterpriseNamesCondition;
import com.jalrador.job.recruit.data.JobHoppingInfo;
import com.jalrador.job.recruit.data.JobHoppingReportInfo;
import com.jalrador.job.recruit.data.JobHoppingReportResultCount;
import com.jalrador.job.recruit.data.JobHoppingReportResultItem;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;

import java.util.List;

public class JobHoppingModel extends AgentModel implements RCaaaMessageListener{
	/**
	 * Created lazily by getInstance, which keeps the Context from the first call.
	 */
	public static JobHoppingModel gJobHoppingReportInfoModel;
	
	private Context mContext;
	/**
	 * Fetched once in the constructor, so every request uses the user object that was current at
	 * that point.
	 */
	private RCaaaUser userinfo;
	private RCaaaOperateJobHoppingAlarm operatejobhoppingalarm;
	
	private JobHoppingInfo jobhoppinginfo;
	private JobHoppingEnterpriseNamesCondition jobhoppingsetcondition;
	private JobHoppingReportResultCount jobhoppingReportCount;
	private JobHoppingReportResultItem reportresult;
	
	/**
	 * Indexed by time type (1 day, 7 days, 1 month, 2 months). Each list stays null until a report
	 * callback of that type succeeds.
	 */
	private List<JobHoppingReportInfo> day1_resultlist;
	private List<JobHoppingReportInfo> day7_resultlist;
	private List<JobHoppingReportInfo> month1_resultlist;
	private List<JobHoppingReportInfo> month2_resultlist;
	
	public JobHoppingModel(Context context) {
		super(context);
		mContext = context;
		userinfo = RCaaaOperateSession.getInstance(mContext).getUserInfo();
		operatejobhoppingalarm = new RCaaaOperateJobHoppingAlarm(mContext);
		operatejobhoppingalarm.setOnRCaaaMessageListener(this);
	}

	/**
	 * Being synchronized means concurrent first calls create only one instance.
	 */
	public static synchronized JobHoppingModel getInstance(Context context) {
		JobHoppingModel jobhoppingmodel = null;

		if (gJobHoppingReportInfoModel != null) {
			jobhoppingmodel = gJobHoppingReportInfoModel;
		} else {
			gJobHoppingReportInfoModel = new JobHoppingModel(context);
			jobhoppingmodel = gJobHoppingReportInfoModel;
		}

		return jobhoppingmodel;
	}
	
	/**
	 * 获取职业动向提醒信息
	 */
	public void requestGetJobHoppingAlarmInfo() {
		operatejobhoppingalarm.requestGetJobHoppingAlarmInfo(userinfo.getUserId());
	}
	
	/**
	 * 设置职业动向提醒
	 * 
	 * @param enterprisenames 公司名称
	 * @param alarmrule 提醒频度
	 */
	public void requestSetJobHoppingAlarmSetting(String enterprisenames, String alarmrule) {
		operatejobhoppingalarm.requestSetJobHoppingAlarmSetting(userinfo.getUserId(), enterprisenames, alarmrule);
	}
	
	/**
	 * 获取职业动向提醒规则
	 */
	public JobHoppingEnterpriseNamesCondition requestGetJobHoppingAlarmSetting() {
		// Returns the condition stored by the last successful query, which is null before any
		// query. The answer to this request replaces it later, in the callback.
		operatejobhoppingalarm.requestGetJobHoppingAlarmSetting(userinfo.getUserId());
		return jobhoppingsetcondition;
	}
		
	/**
	 * 获取各类型职业动向信息个数
	 */
	public void requestGetJobHoppingReportCount() {
		operatejobhoppingalarm.requestGetJobHoppingReportCount(userinfo.getUserId());
	}
	
	/**
	 * 根据时间类型获取职业动向信息列表
	 * @param timetypeStr 时间类型（1:一日内；2:七日内；3:一个月内；4:两个月内/）
	 */
	public void requestGetJobHoppingReportInfo(String timetypeStr) {
		// Falls back to type 1 when the string is not a number, so "x" or null both request the
		// one-day list.
		int timetype = 1;
		
		try {
			timetype = Integer.parseInt(timetypeStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		operatejobhoppingalarm.requestGetJobHoppingReportInfo(userinfo.getUserId(), timetype);
	}
	
	/**
	 * 获取职业动向提醒信息
	 * @return JobHoppingInfo 提醒信息
	 */
	public JobHoppingInfo getJobHoppingInfo() {
		return jobhoppinginfo;
	}
	
	/**
	 * 根据时间类型获取职业动向信息列表
	 * @param timetypeStr 时间类型（1:一日内；2:七日内；3:一个月内；4:两个月内/）
	 * @return 根据时间类型获取职业动向信息列表
	 */
	public List<JobHoppingReportInfo> getReportInfoListByType(String timetypeStr) {
		List<JobHoppingReportInfo> list = null;
		// Starts at 0, so an unparsable string reaches default and returns null; the request
		// method falls back to 1 instead.
		int timetype = 0;
		
		try {
			timetype = Integer.parseInt(timetypeStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		switch(timetype) {
		case 1:
			list = day1_resultlist;
			break;
		case 2:
			list = day7_resultlist;
			break;
		case 3:
			list = month1_resultlist;
			break;
		case 4:
			list = month2_resultlist;
			break;
			default:
				break;
		}
		
		return list;
	}
	
	@Override
	public void load() {
	}

	@Override
	public void store() {
	}
	
	@Override
	public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE rcaaa_cb_type, int MsgType, int arg1, Object obj) {
		// Failures of every type are dropped without a refresh.
		if (rcaaa_cb_type == RCAAA_CB_TYPE.RCAAA_CB_JOBHOPPING_ALARM_INFO) {
			if (MsgType == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				if (obj != null) {
					// A success with a null obj changes nothing and sends no refresh.
					jobhoppinginfo = (JobHoppingInfo) obj;
					notifyRefresh(AgentModelEvt_Type.JOBHOPPING_UPDATE, MsgType, arg1, obj);
				}
			}
		} else if (rcaaa_cb_type == RCAAA_CB_TYPE.RCAAA_CB_JOBHOPPING_ALARM_SETTING_SET) {
			if (MsgType == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				//刷新提醒条件
				requestGetJobHoppingAlarmSetting();
				notifyRefresh(AgentModelEvt_Type.JOBHOPPING_SETTING_SET, MsgType, arg1, obj);
			}
		} else if (rcaaa_cb_type == RCAAA_CB_TYPE.RCAAA_CB_JOBHOPPING_ALARM_SETTING_QUERY) {
			if (MsgType == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				if (obj != null) {
					jobhoppingsetcondition = (JobHoppingEnterpriseNamesCondition) obj;
					notifyRefresh(AgentModelEvt_Type.JOBHOPPING_SETTING_GET, MsgType, arg1, obj);
				}
			}
		} else if (rcaaa_cb_type == RCAAA_CB_TYPE.RCAAA_CB_JOBHOPPING_REPORTCOUNT_QUERY) {
			if (MsgType == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				if (obj != null) {
					jobhoppingReportCount = (JobHoppingReportResultCount) obj;
					notifyRefresh(AgentModelEvt_Type.JOBHOPPING_REPORTCOUNT_UPDATE, MsgType, arg1, jobhoppingReportCount);
				}
			}
		} else if (rcaaa_cb_type == RCAAA_CB_TYPE.RCAAA_CB_JOBHOPPING_INFORMATION_QUERY) {
			if (MsgType == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				if (obj != null) {
					reportresult = (JobHoppingReportResultItem) obj;
					//按类型存储结果
					switch(reportresult.reportType) {
					case 1:
						day1_resultlist = reportresult.reports;
						break;
					case 2:
						day7_resultlist = reportresult.reports;
						break;
					case 3:
						month1_resultlist = reportresult.reports;
						break;
					case 4:
						month2_resultlist = reportresult.reports;
						break;
						default:
							break;
					}
					
					notifyRefresh(AgentModelEvt_Type.JOBHOPPING_LIST_UPDATE, MsgType, arg1, reportresult);
				}
			}
		}
		
		// Returns 0 for every callback type.
		return 0;
	}
}
