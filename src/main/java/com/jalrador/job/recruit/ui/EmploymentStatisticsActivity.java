/*
 * Shows hiring statistics per position for a week, month, quarter or year, and lets the user step
 * backward and forward through those periods. mQueryType and mCurrentDate together define the
 * shown period, and each change to them is followed by setTitle for the header text and
 * sendRequestGetDate, which asks ApplicantModel for that period's first and last day. Replies
 * arrive in agentModelListener, which rebuilds mList as percentage-labelled rows and attaches a
 * new adapter. Tapping a row posts message 233 to the handler, and messageHandle then opens the
 * hired list for that position.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.StatisticsListAdapter;
import com.jalrador.job.common.ui.StatisticsListEntity;
import com.jalrador.job.engine.data.RCaaaStatistics;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.model.AgentModel.AgentModelEvt_Type;
import com.jalrador.job.recruit.model.ApplicantModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EmploymentStatisticsActivity extends BaseActivity {
	private static String TAG = "EmploymentStatisticsActivity";
	private Handler handler;

	private ActionBar mActionBar;
	private ListView listView;// 用于显示招聘岗位的listview
	private LinearLayout employment_statistics_second_title_left_Arrow;
	private LinearLayout employment_statistics_second_title_right_Arrow;
	private ImageView employment_statistics_second_title_right_Arrow2;
	private TextView employment_statistics_title_world0;
	private StatisticsListAdapter listAdapter;

	private ArrayList<StatisticsListEntity> mList;// 存放显示招聘岗位的数据源
	private String positionName[];
	private ApplicantModel applicant;

	/**
	 * Period kinds. The arrow listeners use them to choose the step size, and getFirstDay and
	 * getEndDay use them to choose the date range.
	 */
	private final int QUERY_TYPE_WEEKLY = 0;
	private final int QUERY_TYPE_MONTHLY = 1;
	private final int QUERY_TYPE_QUARTERLY = 2;
	private final int QUERY_TYPE_YEAR = 3;
	/**
	 * The screen starts on the current month.
	 */
	private int mQueryType = QUERY_TYPE_MONTHLY;
	/**
	 * Any instant inside the displayed period, not its start; getFirstDay and getEndDay derive the
	 * bounds from it, so the arrows can shift it by a whole period without first normalising it.
	 */
	private long mCurrentDate = 0;
	private int mCurrentYear = 0;
	private int mCurrentMonth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_resume_employment_statistics);
		init();
	}

	private void init() {
		loadData();
		initActionBar();
		initControls();
	}

	/**
	 * Creates the handler and, on first run only, the model, its listener and the first statistics
	 * request for the current month.
	 */
	private void loadData() {
		RCaaaLog.d(TAG, "==loadData==");
		handler = new MsgHandler();
		// mList is still null only on the first call, so the model, the listener and the request
		// are set up once.
		if (mList == null) {
			mList = new ArrayList<StatisticsListEntity>();
			applicant = new ApplicantModel();
			applicant.setModelListener(agentModelListener);
			mCurrentDate = System.currentTimeMillis();
			mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
			mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH);
			sendRequestGetDate(mQueryType, mCurrentDate);
			// The dialog is closed again in agentModelListener when the statistics reply is
			// handled.
			RCaaaUtils.startProgressDialog( this,
					R.string.loadingshow);
		}

	}

	@SuppressLint("InflateParams")
	private void initActionBar() {
		RCaaaLog.d(TAG, "==initFirstTitle==");
		mActionBar = getActionBar();

		mActionBar
				.setBackgroundDrawable(getResources().getDrawable(
						R.color.tab_graybgcolor));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);

		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View actionbarLayout = mLayoutInflater.inflate(
				R.layout.titlebar_myinfo, null);

		ImageView back_Button = (ImageView) actionbarLayout
				.findViewById(R.id.myinfo_titlebar_back);
		back_Button.setOnClickListener(backButtClickHandler);

		TextView myinfo_titlebar_title = (TextView) actionbarLayout
				.findViewById(R.id.myinfo_titlebar_title);
		myinfo_titlebar_title
				.setText(R.string.employment_statistics);

		TextView actionText = (TextView) actionbarLayout
				.findViewById(R.id.myinfo_titlebar_action);
		actionText.setVisibility(View.GONE);
		LinearLayout actionBar = (LinearLayout) actionbarLayout
				.findViewById(R.id.myinfo_titlebar_action_icon);
		actionBar.setVisibility(View.VISIBLE);
		ImageView btnAction = (ImageView) actionbarLayout
				.findViewById(R.id.myinfo_titlebar_action_img);
		btnAction.setBackgroundResource(R.drawable.threedot);
		actionBar.setOnClickListener(popupMenuClickHandler);

		mActionBar.setCustomView(actionbarLayout, layoutParams);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}

	private void initControls() {
		RCaaaLog.d(TAG, "==initControls==");

		employment_statistics_second_title_left_Arrow = (LinearLayout) findViewById(R.id.employment_statistics_second_title_left_Arrow);
		employment_statistics_second_title_left_Arrow
				.setOnClickListener(leftArrowClickListener);
		employment_statistics_second_title_right_Arrow = (LinearLayout) findViewById(R.id.employment_statistics_second_title_right_Arrow);
		employment_statistics_second_title_right_Arrow
				.setOnClickListener(rightArrowClickListener);
		employment_statistics_second_title_right_Arrow2 = (ImageView) findViewById(R.id.employment_statistics_second_title_right_Arrow2);
		employment_statistics_second_title_right_Arrow2
				.setBackgroundResource(R.drawable.task_manager_calendar_next_month2);

		employment_statistics_title_world0 = (TextView) findViewById(R.id.employment_statistics_title_world0);
		// Fills the period header from the initial type and date.
		setTitle(mQueryType, mCurrentDate);
		// 设置listview
		listView = (ListView) findViewById(R.id.employment_statistics_list);
		// The adapter is built over mList itself, so rows added to mList in agentModelListener are
		// the rows it shows.
		listAdapter = new StatisticsListAdapter(this,
				R.layout.recruit_task_statistics_list_item, mList);
		listView.setAdapter(listAdapter);
		listView.setSelector(R.color.listfocusedcolor);
		listView.setOnItemClickListener(mOnItemClickListener);
		listView.setDividerHeight(2);
	}

	/**
	 * Routes every message to messageHandle on the thread that created the handler.
	 */
	private class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			messageHandle(msg);
		}
	}

	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:==" + msg.what);
		switch (msg.what) {
		// list item clicked: open the hired list of that position
		case 233: {
			Intent intent = new Intent(
					"com.jalrador.job.recruit.VIEW_HIREDRENCAI");
			// arg1 holds the tapped row's position from onItemClick, which is used directly as the
			// index into mList.
			intent.putExtra("STR_POSITION_ID", mList.get(msg.arg1).positionId);
			intent.putExtra("STR_POSITION_NAME", mList.get(msg.arg1).positionName);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		super.onPause();
	}

	@Override
	public void onStop() {
		RCaaaLog.d(TAG, "==onStop==");
		super.onStop();
	}

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			RCaaaLog.d(TAG, "==mOnItemClickListener onItemClick:==");
			// The tap is posted as message 233 with the row position in arg1, rather than handled
			// here.
			Message msg = new Message();
			msg.arg1 = position;
			msg.what = 233;
			handler.sendMessage(msg);
		}
	};

	private OnClickListener backButtClickHandler = new OnClickListener() {
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			finish();
		}
	};

	/**
	 * Moves one period back from mCurrentDate, with no lower limit. For example, monthly on March
	 * 31 goes to February 29, 2024, because Calendar clamps the day, and that still falls in
	 * February.
	 */
	private OnClickListener leftArrowClickListener = new OnClickListener() {
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== leftArrowClickListener==");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(mCurrentDate);
			switch (mQueryType) {
			case QUERY_TYPE_WEEKLY:
				calendar.add(Calendar.DAY_OF_MONTH, -7);
				break;
			case QUERY_TYPE_MONTHLY:
				calendar.add(Calendar.MONTH, -1);
				break;
			case QUERY_TYPE_QUARTERLY:
				calendar.add(Calendar.MONTH, -3);
				break;
			case QUERY_TYPE_YEAR:
				calendar.add(Calendar.YEAR, -1);
				break;
			}
			mCurrentDate = calendar.getTimeInMillis();
			// These take today's year and month, not those of the new date.
			mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
			mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH);

			setTitle(mQueryType, mCurrentDate);
			// The header and the request both use the new date, so the title and the list describe
			// the same period.
			sendRequestGetDate(mQueryType, mCurrentDate);
		}
	};

	/**
	 * Moves one period forward, but only while the current period has not reached today.
	 */
	private OnClickListener rightArrowClickListener = new OnClickListener() {
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== rightArrowClickListener==");
			// 首先判断当前的年份和月份是否大于系统的年份和月份
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(mCurrentDate);
			long currentTime = System.currentTimeMillis();
			// daysBetween compares now with the last day of the displayed period; the same
			// comparison in agentModelListener chooses which next-arrow image is shown.
			int day = RCaaaUtils.daysBetween(currentTime,
					getEndDay(mQueryType, mCurrentDate));
			// Only a negative count lets the period advance; otherwise the tap does nothing.
			if (day < 0) {
				switch (mQueryType) {
				case QUERY_TYPE_WEEKLY:
					calendar.add(Calendar.DAY_OF_MONTH, 7);
					break;
				case QUERY_TYPE_MONTHLY:
					calendar.add(Calendar.MONTH, 1);
					break;
				case QUERY_TYPE_QUARTERLY:
					calendar.add(Calendar.MONTH, 3);
					break;
				case QUERY_TYPE_YEAR:
					calendar.add(Calendar.YEAR, 1);
					break;
				}
				mCurrentDate = calendar.getTimeInMillis();
				mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
				mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH);

				setTitle(mQueryType, mCurrentDate);
				sendRequestGetDate(mQueryType, mCurrentDate);
			}
		}
	};

	private OnClickListener popupMenuClickHandler = new OnClickListener() {
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== popupmenuclickhandler==");
			PopupMenu popupMenu = new PopupMenu(EmploymentStatisticsActivity.this, v);
			MenuInflater inflater = popupMenu.getMenuInflater();
			inflater.inflate(R.menu.employment_statistics_popup_menu,
					popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(popupMenuItemClickHandler);
			popupMenu.show();
		}
	};

	/**
	 * Switches the period kind and jumps back to the period that contains today.
	 */
	private PopupMenu.OnMenuItemClickListener popupMenuItemClickHandler = new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.statistics_weekly:
				mQueryType = QUERY_TYPE_WEEKLY;
				break;
			case R.id.statistics_monthly:
				mQueryType = QUERY_TYPE_MONTHLY;
				break;
			case R.id.statistics_quarterly:
				mQueryType = QUERY_TYPE_QUARTERLY;
				break;
			case R.id.statistics_annual:
				mQueryType = QUERY_TYPE_YEAR;
				break;
			default:
				break;
			}
			// Every item, including an id that matches no case, resets the date to now and
			// reloads, keeping the last type when nothing matched.
			mCurrentDate = System.currentTimeMillis();
			mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
			mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH);
			setTitle(mQueryType, mCurrentDate);
			sendRequestGetDate(mQueryType, mCurrentDate);
			// Returning false reports the click as not consumed.
			return false;
		}
	};

	/**
	 * Asks the model for statistics between the first and last day of the period containing
	 * currentTime; the reply is handled in agentModelListener.
	 */
	private void sendRequestGetDate(int queryType, long currentTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);

		applicant.getHireStatistics(getFirstDay(queryType, currentTime),
				getEndDay(queryType, currentTime), true);

	}

	/**
	 * 设置第一排标题内容
	 */
	private void setTitle(int queryType, long currentTime) {
		// Builds "yyyy.MM.dd~yyyy.MM.dd" from the period bounds. Months and days below 10 get a
		// leading zero, so monthly February 2024 gives "2024.02.01~2024.02.29".
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getFirstDay(queryType, currentTime));
		String firstD = "";
		firstD = firstD + calendar.get(Calendar.YEAR) + ".";
		firstD = firstD
				+ ((calendar.get(Calendar.MONTH) + 1) > 9 ? "" : "0");
		firstD = firstD + (calendar.get(Calendar.MONTH) + 1) + ".";
		firstD = firstD
				+ (calendar.get(Calendar.DAY_OF_MONTH) > 9 ? "" : "0");
		firstD = firstD + calendar.get(Calendar.DAY_OF_MONTH) + "~";
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getEndDay(queryType, currentTime));
		firstD = firstD + calendar.get(Calendar.YEAR) + ".";
		firstD = firstD
				+ ((calendar.get(Calendar.MONTH) + 1) > 9 ? "" : "0");
		firstD = firstD + (calendar.get(Calendar.MONTH) + 1) + ".";
		firstD = firstD
				+ (calendar.get(Calendar.DAY_OF_MONTH) > 9 ? "" : "0");
		firstD = firstD + calendar.get(Calendar.DAY_OF_MONTH);

		employment_statistics_title_world0.setText(firstD);
	}

	/**
	 * 获取第一天的时间,不考虑时间
	 * 
	 * @return 毫秒
	 */
	private long getFirstDay(int queryType, long currentTime) {
		// Returns the first day of the period containing currentTime. Calendar.set(year, month,
		// day) changes only the date, so the time of day is kept from currentTime.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		switch (queryType) {
		case QUERY_TYPE_WEEKLY:
			// The ternary maps DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 1 through Sunday 7,
			// so weeks run from Monday. For a Wednesday (4): 3, minus 3 plus 1 is minus 2, which
			// gives Monday; for a Sunday (1): 7, which gives minus 6, also Monday.
			calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1 != 0 ? calendar.get(Calendar.DAY_OF_WEEK) - 1 : 7) + 1);
			break;
		case QUERY_TYPE_MONTHLY:
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1);
			break;
		case QUERY_TYPE_QUARTERLY:
			// Calendar months are zero-based, so 0 to 2 is January to March, and each quarter
			// starts on day 1 of month 0, 3, 6 or 9.
			int month = calendar.get(Calendar.MONTH);
			if (month >= 0 && month <= 2) {
				calendar.set(calendar.get(Calendar.YEAR), 0, 1);
			} else if (month >= 3 && month <= 5) {
				calendar.set(calendar.get(Calendar.YEAR), 3, 1);
			} else if (month >= 6 && month <= 8) {
				calendar.set(calendar.get(Calendar.YEAR), 6, 1);
			} else if (month >= 9 && month <= 11) {
				calendar.set(calendar.get(Calendar.YEAR), 9, 1);
			}
			break;
		case QUERY_TYPE_YEAR:
			calendar.set(calendar.get(Calendar.YEAR), 0, 1);
			break;
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取最后一天的时间，不考虑时间
	 */
	private long getEndDay(int queryType, long currentTime) {
		// Returns the last day of the period containing currentTime, with the time of day kept
		// from currentTime, in the same way as getFirstDay.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		switch (queryType) {
		case QUERY_TYPE_WEEKLY:
			// Uses the same Monday-based index as getFirstDay but adds 7, giving Sunday. For a
			// Wednesday: minus 3 plus 7 is plus 4.
			calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1 != 0 ? calendar.get(Calendar.DAY_OF_WEEK) - 1 : 7) + 7);
			break;
		case QUERY_TYPE_MONTHLY:
			// Goes to the 1st, forward one month, then back one day, so month length and leap
			// years come from Calendar. For February 2024: February 1, then March 1, then February
			// 29.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1);
			calendar.add(Calendar.MONTH, 1);
			calendar.add(Calendar.DATE, -1);
			break;
		case QUERY_TYPE_QUARTERLY:
			int month = calendar.get(Calendar.MONTH);
			if (month >= 0 && month <= 2) {
				// Quarter ends are fixed at March 31, June 30, September 30 and December 31, using
				// zero-based months 2, 5, 8 and 11.
				calendar.set(calendar.get(Calendar.YEAR), 2, 31);
			} else if (month >= 3 && month <= 5) {
				calendar.set(calendar.get(Calendar.YEAR), 5, 30);
			} else if (month >= 6 && month <= 8) {
				calendar.set(calendar.get(Calendar.YEAR), 8, 30);
			} else if (month >= 9 && month <= 11) {
				calendar.set(calendar.get(Calendar.YEAR), 11, 31);
			}
			break;
		case QUERY_TYPE_YEAR:
			calendar.set(calendar.get(Calendar.YEAR), 11, 31);
			break;
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * Handles model events. Only APPLICANT_HIRE_STATISTICS_UPDATE is acted on, and the progress
	 * dialog is closed for it whether or not the request succeeded.
	 */
	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {
		@Override
		public int onAgentModelRefresh(AgentModelEvt_Type emAgentModelEvt_Type,
				int iParam1, int iParam2, Object obj) {
			RCaaaLog.i(TAG,
					"AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s",
					emAgentModelEvt_Type.name(), iParam1, iParam2, obj);
			RCaaaLog.i(TAG, RCAAA_RETURN_CODE.valueOf(iParam1)
					.getErrorString());
			switch (emAgentModelEvt_Type) {
			case APPLICANT_HIRE_STATISTICS_UPDATE:
				// On a non-success code the list and adapter stay unchanged and only the dialog is
				// closed.
				if (iParam1 == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS
						.getValue()) {
					List<RCaaaStatistics> mHireStatistics = (List<RCaaaStatistics>) obj;
					mList.clear();
					// A null result leaves an empty list under a new adapter, closes the dialog
					// and exits early.
					if (mHireStatistics == null) {
						listAdapter = new StatisticsListAdapter(
								EmploymentStatisticsActivity.this,
								R.layout.recruit_task_statistics_list_item,
								mList);
						listView.setAdapter(listAdapter);
						RCaaaUtils.stopProgressDialog();
						break;
					}
					positionName = new String[mHireStatistics.size()];
					int totalHireNum = 0;
					// The total over all positions is the divisor for each row's percentage.
					for (int i = 0; i < mHireStatistics.size(); i++) {
						totalHireNum = totalHireNum
								+ mHireStatistics.get(i).getHireNum();
					}
					for (int i = 0; i < mHireStatistics.size(); i++) {
						StatisticsListEntity mStatisticsListEntity = new StatisticsListEntity();
						// Integer division truncates, so the shown percentages can add up to less
						// than 100. For example, hires of 1 and 2 give 33 and 66. A total of zero
						// gives 0 for every row, which avoids dividing by zero.
						mStatisticsListEntity.percentage = totalHireNum == 0 ? 0
								: mHireStatistics.get(i).getHireNum()
										* 100 / totalHireNum;
						positionName[i] = mHireStatistics.get(i)
								.getPositionName();
						mStatisticsListEntity.positionName = mHireStatistics
								.get(i).getPositionName();
						mStatisticsListEntity.positionTitle = mHireStatistics
								.get(i).getPositionName()
								+ "（"
								+ mStatisticsListEntity.percentage
								+ "%，"
								+ mHireStatistics.get(i).getHireNum()
								+ getResources().getString(R.string.people)
								+ "）";
						mStatisticsListEntity.positionId = mHireStatistics.get(i).getPositionId();
						mList.add(mStatisticsListEntity);
					}
					// The period navigation row is only ever made visible here, once some hires
					// exist.
					if (totalHireNum != 0) {
						((LinearLayout) findViewById(R.id.employment_statistics_second_title)).setVisibility(View.VISIBLE);
					}
					listAdapter = new StatisticsListAdapter(
							EmploymentStatisticsActivity.this,
							R.layout.recruit_task_statistics_list_item, mList);
					listView.setAdapter(listAdapter);
					long currentTime = System.currentTimeMillis();
					// Repeats the right-arrow test: while the displayed period has not reached
					// today, the active next image is used; otherwise the greyed one is kept.
					int day = RCaaaUtils.daysBetween(currentTime,
							getEndDay(mQueryType, mCurrentDate));
					if (day >= 0) {
						employment_statistics_second_title_right_Arrow2
								.setBackgroundResource(R.drawable.task_manager_calendar_next_month2);
					} else {
						employment_statistics_second_title_right_Arrow2
								.setBackgroundResource(R.drawable.task_manager_calendar_next_month);
					}
				}
				RCaaaUtils.stopProgressDialog();
				break;

			default:
				break;
			}

			// The return value does not depend on the event.
			return 0;
		}
	};

	
	private final int INT_CHECK_TYPE_BY_WEEK = 0;
	private final int INT_CHECK_TYPE_BY_MONTH = 1;
	private final int INT_CHECK_TYPE_BY_SEASON = 2;
	private final int INT_CHECK_TYPE_BY_YEAR = 3;
}
