/*
 * Shows a month calendar above a task list grouped by day, and keeps the selected calendar cell
 * and the list position in step. getTasks asks TaskModel for the viewed month, and the answer
 * arrives later in agentModelListener, which stores the tasks, marks cells through setDaysInfo and
 * setDaysRecond, and rebuilds the list through setMessageInfo, setListViewData and taskListInit.
 * Month state is spread over iMonthViewCurrentYear/iMonthViewCurrentMonth, the static calStartDate
 * (first day of the grid) and calSelected (0 meaning no chosen day), and each navigation handler
 * updates them in a fixed order: month fields, UpdateStartDateForMonth, getCellRowNum,
 * initCalendarCell, then updateCalendar. Cells come from a 42-cell list kept in RCaaaUtils, of
 * which the first mCellNum times 7 are shown. Clicking a cell scrolls the list to that day, while
 * scrolling or dragging the list moves the selection and rolls the sliding calendar.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaTask;
import com.jalrador.job.engine.data.RCaaaTaskManager;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.TaskModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TaskManagerFragment extends Fragment {
	private static final String TAG = "TaskManagerFragment";
	/**
	 * Static, so every instance of this fragment shares it; it holds the first day drawn in the
	 * grid (the start of the week holding the 1st of the viewed month), and loadData resets it
	 * through getCalendarStartDate.
	 */
	private static Calendar calStartDate = Calendar.getInstance(TimeZone
			.getTimeZone("GMT+8"));// 当前显示的日历
	private Activity mBase;
	private ToolSlideCalendar scv;
	private GridView mCalendarView;
	private CalendarCellAdapter mCellAdapter;
	private TaskManagerProcessListAdapter mProcessAdapter;
	private ListView processListView;

	private boolean mIsMyAssign = false;

	private LinearLayout mainLayout;
	private LinearLayout layContent = null;
	/**
	 * Cells shown now, the first mCellNum * 7 entries of the shared RCaaaUtils list;
	 * initCalendarCell refills this same list object, which mCellAdapter also holds.
	 */
	private ArrayList<TaskManagerCalendarDayCell> days = new ArrayList<TaskManagerCalendarDayCell>();
	private Calendar calToday = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));// 今日
	private Calendar calCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));// 当前日历显示的时间
	/**
	 * A value of 0 millis means no day is chosen: updateCalendar then selects the 1st of the
	 * viewed month, and getCalendarStartDate falls back to the current time. It starts at the
	 * current time, so today's cell is selected first.
	 */
	private Calendar calSelected = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));// 选中的时间

	private int Calendar_Width = 0; // 日历控件的宽度
	/**
	 * Screen width / 7 + 1, set in loadData; for example a width of 1080 gives 155.
	 */
	private int Cell_Width = 0; // 日历item的宽度
	/**
	 * Rows for the viewed month, from getCellRowNum; 28 to 31 days plus 0 to 6 leading blanks make
	 * 4 to 6 rows, so at most the 42 shared cells are used.
	 */
	private int mCellNum = 6;// 行数

	private Button myinfo_titlebar_action_tab_0;
	private Button myinfo_titlebar_action_tab_1;
	private LinearLayout myinfo_titlebar_action_tab_layout;

	private LinearLayout calendar_view;

	private LinearLayout arrange_layout = null;

	private Calendar startDate = null;
	private Calendar endDate = null;

	int dayvalue = -1;
	String UserName = "";

	/**
	 * Cleared by setListViewData before it scrolls the list itself, so the onScroll that follows
	 * does not move the calendar selection; onScroll sets it back to true.
	 */
	private boolean isListNeedRoll = true;
	/**
	 * Last y seen in a move event on the list, used to detect the finger moving up.
	 */
	private int mListViewY = 0;

	/**
	 * Entries of the task list, one per day group. Null means setListViewData must rebuild it;
	 * non-null means setListViewData only scrolls to the selected day.
	 */
	private ArrayList<TaskManagerProcessListEntity> mList = null;

	/**
	 * After setDaysInfo stores a non-empty result this is the same list object as mRCaaaTask, so
	 * clearing one empties both.
	 */
	private List<RCaaaTask> mTasklist;

	private int myId;

	public boolean mRestartFlg = false;

	/**
	 * Receives TaskModel results after getTasks. On a successful TASK_GET_TASKS_UPDATE it replaces
	 * the tasks, takes the shown tab from reserved (1 selects the tab that setDaysRecond filters
	 * by assigner), and redraws markers and list.
	 */
	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {

		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type evt, int retCode,
				int reserved, Object obj) {
			RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s"
					,evt.name(), retCode, reserved, obj);
			RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(retCode).getErrorString());
			switch (evt) {
			case TASK_GET_TASKS_UPDATE: {
				if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					// Both are dropped to null so that setListViewData rebuilds the list instead
					// of only scrolling, and setDaysInfo starts from the new tasks.
					if (mList != null) {
						mList.clear();
						mList = null;
					}
					if (mTasklist != null) {
						mTasklist.clear();
						mTasklist = null;
					}
					// The old result list is emptied before obj, cast unchecked, replaces it; if
					// mTasklist pointed to it, the clear above has already emptied it.
					mRCaaaTask.clear();
					mRCaaaTask = (List<RCaaaTask>) obj;
					mPreIsMyAssign = mIsMyAssign;
					// mIsMyAssign changes only here, when an answer arrives, so the tab click
					// handlers compare against the tab of the data last loaded, not of a request
					// still pending.
					mIsMyAssign = reserved == 1 ? true : false;
					// Order matters: setDaysRecond, reached through setDaysInfo, filters markers
					// by mIsMyAssign, and setListViewData, reached through setMessageInfo, reads
					// it for manager labels and job seeker suffixes.
					setDaysInfo(mRCaaaTask);
					setMessageInfo(mRCaaaTask);

					// Repeats the tab styling done in getTasks, so the tabs match the tab actually
					// answered.
					if (mIsMyAssign) {
						myinfo_titlebar_action_tab_layout.setBackgroundResource(R.drawable.task_title_tab1);

						myinfo_titlebar_action_tab_0.setTextColor(getResources().getColor(R.color.white));
						myinfo_titlebar_action_tab_1.setTextColor(getResources().getColor(R.color.tab_fontblue));

					} else {

						myinfo_titlebar_action_tab_layout.setBackgroundResource(R.drawable.task_title_tab0);

						myinfo_titlebar_action_tab_0.setTextColor(getResources().getColor(R.color.tab_fontblue));
						myinfo_titlebar_action_tab_1.setTextColor(getResources().getColor(R.color.white));

					}

					}
				// The progress dialog is stopped for this event whether or not the request
				// succeeded.
				RCaaaUtils.stopProgressDialog();
			}
				break;
			default: {
			}
				break;
			}
			return 0;
		}
	};

	private boolean isFirst = true;
	private LinearLayout btn_pre_month = null;
	private LinearLayout btn_next_month = null;
	private TextView arrange_text = null;
	private TextView btn_today = null;
	private TextView btn_toggle = null;
	private TextView Top_Date = null;

	@Override
	public void onAttach(Activity activity) {
		RCaaaLog.d(TAG, "==onAttach==");
		this.mBase = activity;
		super.onAttach(activity);
	}

	/**
	 * init runs here, so every view reference and the calendar exist before onStart or
	 * onHiddenChanged can call getTasks.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreateView==");
		mainLayout = (LinearLayout) LayoutInflater.from(mBase).inflate(
				R.layout.recruit_task_view, null);
		init();
		return mainLayout;
	}

	@Override
	public void onStart() {
		super.onStart();
		RCaaaLog.d(TAG, "==onStart==");

		// Reloads the viewed month on each start while visible; getTasks drops a repeat of the
		// same range within 3000 ms on the same tab, so a start and a show close together send one
		// request.
		if (taskModel != null) {
			if (isVisible()) {
				getTasks(mIsMyAssign);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		RCaaaLog.d(TAG, "==onHiddenChanged== " + hidden);
		super.onHiddenChanged(hidden);
		// Showing the fragment again reloads the current tab for the viewed month.
		if (!hidden && taskModel != null)
			getTasks(mIsMyAssign);
	}

	@Override
	public void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		super.onPause();
	}

	@Override
	public void onResume() {
		RCaaaLog.d(TAG, "==onResume==");
		super.onResume();
		
	}

	/**
	 * Order is needed: loadControls finds Top_Date, which loadData writes through
	 * getCalendarStartDate and UpdateCurrentMonthDisplay; loadData sets Cell_Width, mCellNum and
	 * the cells that setControls draws; initActionBar finds the tab views that getTasks styles.
	 */
	private void init() {
		RCaaaLog.d(TAG, "==init==");
		loadControls();
		loadData();
		initActionBar();
		setControls();
	}

	private void loadControls() {
		RCaaaLog.d(TAG, "==loadControls==");
		calendar_view = (LinearLayout) mainLayout.findViewById(R.id.calendar_view);
		Top_Date = (TextView) mainLayout.findViewById(R.id.topDate);
		btn_today = (TextView) mainLayout.findViewById(R.id.textToday);
		btn_toggle = (TextView) mainLayout.findViewById(R.id.texttoggle);
		btn_pre_month = (LinearLayout) mainLayout.findViewById(R.id.btn_pre_month);
		btn_next_month = (LinearLayout) mainLayout.findViewById(R.id.btn_next_month);
		processListView = (ListView) mainLayout.findViewById(R.id.processlist);
	}

	private TaskModel taskModel;
	private List<RCaaaTask> mRCaaaTask = null;

	private void loadData() {
		RCaaaLog.d(TAG, "==loadData==");
		taskModel = new TaskModel();
		taskModel.setModelListener(agentModelListener);

		mRCaaaTask = new ArrayList<RCaaaTask>();
		myId = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId();

		Calendar_Width = mBase.getWindowManager().getDefaultDisplay().getWidth();
		// The + 1 rounds up, so seven cells together are never narrower than the screen: 7 * (w /
		// 7 + 1) is at least w.
		Cell_Width = (Calendar_Width / 7) + 1;
		// Sets calStartDate and, through UpdateStartDateForMonth, the month fields that
		// getCellRowNum reads on the next line, so these two calls keep this order.
		calStartDate = getCalendarStartDate();

		mCellNum = getCellRowNum();
		// The 42 cells (6 rows x 7) are kept in a list in RCaaaUtils. They are created again for
		// each instance of this fragment, so they use its Activity and click listener.
		RCaaaUtils.mTaskManagerCalendarDayCellList.clear();
		if (RCaaaUtils.mTaskManagerCalendarDayCellList.size() == 0) {
			for (int i = 0; i < 42; i++) {
				TaskManagerCalendarDayCell day;
				// When the width is not a multiple of 7, cells in the last column (index % 7 == 6)
				// get Cell_Width + 5 as their first size argument. For example width 720 gives 720
				// % 7 = 6 and Cell_Width 103, so those cells get 108 and 103.
				if(Calendar_Width % 7 != 0){
					if((i+7)%7==6){
						day = new TaskManagerCalendarDayCell(mBase, Cell_Width+5, Cell_Width);		
					}else{
						day = new TaskManagerCalendarDayCell(mBase, Cell_Width, Cell_Width);	
					}
				}else{
					day = new TaskManagerCalendarDayCell(mBase, Cell_Width, Cell_Width);
				}
				// Each cell reports clicks to mOnDayCellClick, which moves the selection and
				// scrolls the list.
				day.setItemClick(mOnDayCellClick);
				RCaaaUtils.mTaskManagerCalendarDayCellList.add(day);
			}
		}
	}

	@SuppressLint("InflateParams")
	private void initActionBar() {
		RCaaaLog.d(TAG, "==initActionBar==");

		myinfo_titlebar_action_tab_0 = (Button) mainLayout
				.findViewById(R.id.myinfo_titlebar_action_tab_0);
		myinfo_titlebar_action_tab_1 = (Button) mainLayout
				.findViewById(R.id.myinfo_titlebar_action_tab_1);

		myinfo_titlebar_action_tab_0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when the loaded data belongs to the other tab. mList is emptied in
				// place and the adapter told, so old rows vanish while the request is pending; the
				// answer then sets mIsMyAssign to false.
				if (mIsMyAssign) {
					RCaaaLog.l(TAG, "001002006001");

					if (mList != null) {
						mList.clear();
						if (mProcessAdapter != null) {
							mProcessAdapter.notifyDataSetChanged();
						}
					}
					getTasks(false);
				}
			}
		});
		myinfo_titlebar_action_tab_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the first tab: switches only when the loaded data is not yet for this
				// tab, and the answer sets mIsMyAssign to true.
				if (!mIsMyAssign) {
					RCaaaLog.l(TAG, "001002006002");

					if (mList != null) {
						mList.clear();
						if (mProcessAdapter != null) {
							mProcessAdapter.notifyDataSetChanged();
						}
					}
					getTasks(true);
				}
			}
		});

		myinfo_titlebar_action_tab_layout = (LinearLayout) mainLayout.findViewById(R.id.myinfo_titlebar_action_tab_layout);

		ImageView back = (ImageView) mainLayout.findViewById(R.id.myinfo_titlebar_back);
		back.setVisibility(View.GONE);
		LinearLayout myinfo_titlebar_action_icon = (LinearLayout) mainLayout.findViewById(R.id.myinfo_titlebar_action_icon);
		myinfo_titlebar_action_icon.setVisibility(View.VISIBLE);
		// The action icon opens the statistics screen through StaisticsOnClickListener.
		myinfo_titlebar_action_icon.setOnClickListener(new StaisticsOnClickListener());
		ImageView myinfo_titlebar_action_img = (ImageView) mainLayout.findViewById(R.id.myinfo_titlebar_action_img);
		myinfo_titlebar_action_img.setBackgroundResource(R.drawable.task_statistics);
	}

	private int iMonthViewCurrentMonth = 0; // 当前视图月
	private int iMonthViewCurrentYear = 0; // 当前视图年
	/**
	 * The grid and its header begin weeks on Sunday; UpdateStartDateForMonth handles only SUNDAY
	 * and MONDAY.
	 */
	private int iFirstDayOfWeek = Calendar.SUNDAY;
	private void setControls() {
		btn_pre_month.setOnClickListener(new Pre_MonthOnClickListener());
		btn_next_month.setOnClickListener(new Next_MonthOnClickListener());
		btn_today.setOnClickListener(new TodayOnClickListener());
		btn_toggle.setOnClickListener(new CreateNewNormalTaskOnClickListener());
		
		// calendarInit must run before taskListInit, which reads the selected cell that
		// updateCalendar returns.
		calendarInit();
		taskListInit();
	}

	private void calendarInit() {
		// generateCalendarMain must come before updateCalendar, since it fills days and creates
		// layContent, which updateCalendar invalidates.
		generateCalendarHeader();
		LinearLayout morph_panel = (LinearLayout) generateCalendarMain();
		scv = new ToolSlideCalendar(mBase, morph_panel);
		scv.setCanGoUp(false);
		ImageView showDiv = new ImageView(mBase);
		showDiv.setBackgroundResource(R.drawable.task_manager_process_divider);
		
		calendar_view.addView(scv.getSlideView());
		calendar_view.addView(showDiv);
		calendar_view.setBackgroundColor(Color.WHITE);

		// Hidden at start because calSelected holds the current time, so today's cell is the one
		// selected.
		btn_today.setVisibility(View.INVISIBLE);

		// The returned cell is the one matching calSelected, or the 1st of the viewed month when
		// none matches.
		mDaySelected = updateCalendar();
		if (mDaySelected != null) {
			mDaySelected.requestFocus();
		}
		arrange_layout = createLayout(LinearLayout.VERTICAL);
		arrange_layout.setPadding(5, 2, 0, 0);

		arrange_text = new TextView(mBase);
		arrange_text.setTextColor(Color.BLACK);
		arrange_text.setTextSize(18);

		arrange_layout.addView(arrange_text);

		// startDate here begins on a Monday (GetStartDate), unlike calStartDate; month navigation
		// later replaces it with a copy of calStartDate.
		startDate = GetStartDate();
		calToday = GetTodayDate();
		endDate = GetEndDate(startDate);
	}

	/**
	 * Makes a new adapter over mList with one inflated row view per entry, then scrolls to the
	 * selected day; it runs after each rebuild of mList, since the adapter is tied to that list
	 * object.
	 */
	@SuppressLint("InflateParams")
	private void taskListInit() {

		if (mList == null)
			mList = new ArrayList<TaskManagerProcessListEntity>();

		ArrayList<View> Bufferview = new ArrayList<View>();
		for (int i = 0; i < mList.size(); i++) {
			View view = ((LayoutInflater) mBase.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recruit_task_process_list,null);
			Bufferview.add(view);
		}
		mProcessAdapter = null;
		mProcessAdapter = new TaskManagerProcessListAdapter(mBase, mList,Bufferview, mIsMyAssign);
		processListView.setAdapter(mProcessAdapter);

		// Rolls the calendar once per gesture when the finger first moves up: move events at y 300
		// then 290 start the roll at 290, and later moves are ignored until ACTION_UP or the next
		// ACTION_DOWN clears isListViewDrag. Returning false leaves scrolling to the list.
		processListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isListViewDrag = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if ((int) event.getY() < mListViewY) {
						if (!isListViewDrag) {
							mListViewY = 0;
							StartRollView(75);
							RCaaaLog.l(TAG, "001002006004");
						}
						isListViewDrag = true;
					}
					mListViewY = (int) event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					isListViewDrag = false;
				}
				return false;
			}
		});

		processListView.setOnDragListener(new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				return false;
			}
		});

		processListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Guard needed before mList.get, which would throw on an empty list.
				if (mList.size() == 0)
					return;

				// Only a change of the first visible entry moves the calendar selection, to that
				// entry's day. After setListViewData scrolled the list itself, isListNeedRoll is
				// false, so one callback is skipped and the flag is set back to true.
				if (isListNeedRoll) {
					if (mLastFirstVisibleItem > firstVisibleItem) {
						// 上移

						setMoveSelectCell(mList.get(firstVisibleItem).getTime());
						mLastFirstVisibleItem = firstVisibleItem;

					} else if(mLastFirstVisibleItem < firstVisibleItem){

						setMoveSelectCell(mList.get(firstVisibleItem).getTime());
						mLastFirstVisibleItem = firstVisibleItem;
						if (isFirst) {
							isFirst = false;
							return;
						}

					}
				}
				isListNeedRoll = true;
			}
		});

		// Scrolls to the last entry whose day matches the selected cell, searching from the end.
		if (getDaySelected() != null) {
			long time = getDaySelected().getDate().getTimeInMillis();
			for (int i = mList.size()-1; i > -1; i--) {
				if (RCaaaUtils.daysBetween(time, mList.get(i).getTime()) == 0) {
					processListView.setSelectionFromTop(i,0);
					break;
				}
			}
		}
		
	}

	private void setDaysInfo(List<RCaaaTask> mRCaaaTask) {
		RCaaaLog.d(TAG, "==setDaysInfo==");
		// An empty result leaves mTasklist null and clears the existing day markers.
		if (mRCaaaTask == null || mRCaaaTask.size() == 0) {
			for (int i = 0; i < days.size(); i++) {
				days.get(i).hasRecord = false;
				days.get(i).invalidate();
			}
			return;
		}

		// Kept for updateCalendar, which redraws the markers with setDaysRecond after each month
		// change.
		mTasklist = mRCaaaTask;
		setDaysRecond();
	}

	/**
	 * Splits the tasks into overdue and other lists before setListViewData builds the list from
	 * them; setListViewData rebuilds only when mList is null, as the listener arranges.
	 */
	private void setMessageInfo(List<RCaaaTask> mRCaaaTask) {
		RCaaaLog.d(TAG, "==setMessageInfo==");
		setTaskListAndDelayTaskList(mRCaaaTask);
		setListViewData();
	}

	private long mRequestTime = 0;
	private final long LONG_NEXT_REQUEST_TIME = 3000;
	private long mPreRequestTime = 0;
	private long mPreStartTime = 0;
	private long mPreEndTime = 0;
	private boolean mPreIsMyAssign = false;
	/**
	 * Requests the viewed month, from the 1st at 00:00:00.000 to 23:59:59.999 of its last day, in the
	 * default time zone. The same range is skipped within 3000 ms unless the asked tab differs
	 * from the one shown (mIsMyAssign).
	 */
	private void getTasks(boolean isMyAssign) {
		long todayTime = System.currentTimeMillis();
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iMonthViewCurrentYear);
		cal.set(Calendar.MONTH, iMonthViewCurrentMonth);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long startTime = cal.getTimeInMillis();
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		long endTime = cal.getTimeInMillis();
		
		boolean isNeedSend = false;
		
		mRequestTime = System.currentTimeMillis();
		// For example, two calls for the same month 1000 ms apart on the same tab send once; a
		// different tab, or a call more than 3000 ms later, sends again, and a different month
		// always sends.
		if (startTime == mPreStartTime && endTime == mPreEndTime) {
			if (mRequestTime - mPreRequestTime > LONG_NEXT_REQUEST_TIME) {
				isNeedSend = true;
				mPreRequestTime = mRequestTime;
				mPreStartTime = startTime;
				mPreEndTime = endTime;
			} else {
				if (mIsMyAssign != isMyAssign) {
					isNeedSend = true;
					mPreRequestTime = mRequestTime;
					mPreStartTime = startTime;
					mPreEndTime = endTime;
				} else {
					isNeedSend = false;
				}
			}
		} else {
			isNeedSend = true;
			mPreRequestTime = mRequestTime;
			mPreStartTime = startTime;
			mPreEndTime = endTime;
		}
		
		// A skipped request leaves the tab styling unchanged; a sent one styles the requested tab
		// at once, ahead of the answer.
		if (isNeedSend) {
			if (isMyAssign) {
				myinfo_titlebar_action_tab_layout.setBackgroundResource(R.drawable.task_title_tab1);
				myinfo_titlebar_action_tab_0.setTextColor(getResources().getColor(R.color.white));
				myinfo_titlebar_action_tab_1.setTextColor(getResources().getColor(R.color.tab_fontblue));
			} else {
				myinfo_titlebar_action_tab_layout.setBackgroundResource(R.drawable.task_title_tab0);
				myinfo_titlebar_action_tab_0.setTextColor(getResources().getColor(R.color.tab_fontblue));
				myinfo_titlebar_action_tab_1.setTextColor(getResources().getColor(R.color.white));
			}
			
			// The third argument is 1 when the whole month ended before now and 2 otherwise; the
			// first two are (1, 0) when isMyAssign is true and (0, 1) when false, and the rest are
			// the same in every case.
			if (endTime < todayTime) {
				if (isMyAssign) {
					taskModel.getTasks(1, 0, 1, startTime, endTime, 0, 9999, true);
				} else {
					taskModel.getTasks(0, 1, 1, startTime, endTime, 0, 9999, true);
				}
			} else {
				if (isMyAssign) {
					taskModel.getTasks(1, 0, 2, startTime, endTime, 0, 9999, true);
				} else {
					taskModel.getTasks(0, 1, 2, startTime, endTime, 0, 9999, true);
				}
			}
		}
	}
	/**
	 * Moves the calendar selection to the day of time. If a shown cell has that day, only the
	 * selection and the today button change; otherwise the grid first switches to the month of
	 * time.
	 */
	private void setMoveSelectCell(long time) {
		RCaaaLog.d(TAG, "==setMoveSelectCell==");
		if (time < 9999)
			return;

		boolean flag = false;
		for (int i = 0; i < days.size(); i++) {
			if (RCaaaUtils.daysBetween(time,
					days.get(i).getDate().getTimeInMillis()) == 0) {
				mDaySelected.setSelected(false);
				days.get(i).setSelected(true);
				mDaySelected = days.get(i);
				if (mDaySelected.isbToday()) {
					btn_today.setVisibility(View.INVISIBLE);
				} else {
					btn_today.setVisibility(View.VISIBLE);
				}
				flag = true;
				break;
			}
		}

		// No shown cell matched, so the month of time (default time zone) is brought into view
		// with calSelected cleared; updateCalendar first selects the 1st, and the loop below then
		// selects the matching cell.
		if (flag == false) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);

			calSelected.setTimeInMillis(0);

			iMonthViewCurrentYear = cal.get(Calendar.YEAR);
			iMonthViewCurrentMonth = cal.get(Calendar.MONTH);

			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
			calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
			calStartDate.set(Calendar.HOUR_OF_DAY, 0);
			calStartDate.set(Calendar.MINUTE, 0);
			calStartDate.set(Calendar.SECOND, 0);
			calStartDate.set(Calendar.MILLISECOND, 0);
			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			UpdateStartDateForMonth();
			startDate = (Calendar) calStartDate.clone();
			endDate = GetEndDate(startDate);

			// getCellRowNum reads the month fields set by UpdateStartDateForMonth, and
			// initCalendarCell needs the new mCellNum before updateCalendar writes dates into the
			// cells.
			mCellNum = getCellRowNum();

			initCalendarCell();
			mDaySelected = updateCalendar();
			for (int i = 0; i < days.size(); i++) {
				if (RCaaaUtils.daysBetween(time, days.get(i).getDate()
						.getTimeInMillis()) == 0) {
					mDaySelected.setSelected(false);
					days.get(i).setSelected(true);
					mDaySelected = days.get(i);
					break;
				}
			}

			StartRollView(75);

			if (mDaySelected.isbToday()) {
				btn_today.setVisibility(View.INVISIBLE);
			} else {
				btn_today.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * setViewPosData runs first so the slide view rolls with the current selection row and
	 * mCellNum; list movement passes 75, and the month and today buttons pass -75.
	 */
	private void StartRollView(int speed) {
		RCaaaLog.d(TAG, "==StartRollView==");
		setViewPosData();
		scv.setSpeedY(speed);
		scv.startRollView();
	}

	/**
	 * Gives the slide view the row of the selected cell and the heights of one week and of the
	 * whole grid; for example width 1080 and cell 17 give row 2, cell height 155 and a row offset
	 * of 310. Without a selection, row 0 is used.
	 */
	private void setViewPosData() {
		RCaaaLog.d(TAG, "==setViewPosData==");
		TaskManagerCalendarDayCell cell = getDaySelected();
		int pos = 0;
		if (cell != null)
			pos = cell.getCellId() / 7;

		int view_top = getCalendarWeekUpHeight();
		int view_bottom = getCalendarWeekDownHeight();
		if (view_top != -1 && view_bottom != -1)
			scv.setPosData(view_top, view_bottom, getSreenWidth() / 7 + 1,
					pos * (getSreenWidth() / 7 + 1));
	}

	/**
	 * Takes the viewed month from calStartDate, moves calStartDate to that month's 1st at
	 * midnight, refreshes the title, then steps back to the first day of that week. With Sunday
	 * first, iDay is DAY_OF_WEEK - 1, so a 1st on Wednesday (4) gives 3 and the grid starts on the
	 * Sunday before. The wrap to 6 matters only in the Monday branch, where a Sunday 1st gives 1 -
	 * 2 = -1.
	 */
	private void UpdateStartDateForMonth() {
		RCaaaLog.d(TAG, "==UpdateStartDateForMonth==");
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);
		UpdateCurrentMonthDisplay();

		int iDay = 0;
		int iStartDay = this.iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK);
			iDay = iDay - Calendar.MONDAY;
			iDay = iDay < 0 ? 6 : iDay;
		} else if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK);
			iDay = iDay - Calendar.SUNDAY;
			iDay = iDay < 0 ? 6 : iDay;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * Today at 00:00:00 in GMT+8, milliseconds kept, with weeks starting Monday.
	 */
	private Calendar GetTodayDate() {
		RCaaaLog.d(TAG, "==GetTodayDate==");
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		return cal;
	}

	/**
	 * The Monday on or before the 1st of the current month in GMT+8; a 1st on Sunday gives 1 - 2 =
	 * -1, wrapped to 6, so the result is the Monday six days earlier.
	 */
	private Calendar GetStartDate() {
		RCaaaLog.d(TAG, "==GetStartDate==");
		Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		today.set(Calendar.DAY_OF_MONTH, 1);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.setFirstDayOfWeek(Calendar.MONDAY);

		int iDay = today.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		iDay = iDay < 0 ? 6 : iDay;
		today.add(Calendar.DAY_OF_WEEK, -iDay);
		return today;
	}

	/**
	 * End of a 42-day span: a copy of startDate plus 41 days, so the argument itself is not moved.
	 */
	private Calendar GetEndDate(Calendar startDate) {
		RCaaaLog.d(TAG, "==GetEndDate==");
		Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		Calendar endDate = (Calendar) startDate.clone();
		endDate.add(Calendar.DAY_OF_MONTH, 41);
		return endDate;
	}

	/**
	 * Writes dates into the shown cells from calStartDate onward, one day per cell. It flags today
	 * by calToday and passes bHoliday for Saturdays, Sundays and 1 January. It returns the cell to
	 * select: the match for calSelected, or else the 1st of the viewed month, which it marks
	 * selected.
	 */
	private TaskManagerCalendarDayCell updateCalendar() {
		RCaaaLog.d(TAG, "==updateCalendar==");
		TaskManagerCalendarDayCell daySelected = null;
		TaskManagerCalendarDayCell dayBuffer = null;
		boolean bSelected = calSelected.getTimeInMillis() == 0 ? false : true;
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		boolean isFind = false;

		// calCalendar is the running date, so the shared calStartDate itself is not advanced.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		for (int i = 0; i < days.size(); i++) {
			// 基准数据
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);

			TaskManagerCalendarDayCell view = days.get(i);

			boolean bToday = false;
			if (calToday.get(Calendar.YEAR) == iYear
					&& calToday.get(Calendar.MONTH) == iMonth
					&& calToday.get(Calendar.DAY_OF_MONTH) == iDay) {
				bToday = true;
			}
			boolean bHoliday = false;
			if ((iDayOfWeek == Calendar.SATURDAY)
					|| (iDayOfWeek == Calendar.SUNDAY)) {
				bHoliday = true;
			}
			if ((iMonth == Calendar.JANUARY) && (iDay == 1)) {
				bHoliday = true;
			}

			// 判断是否选中
			isFind = false;
			if (bSelected
					&& (iSelectedDay == iDay && iSelectedMonth == iMonth && iSelectedYear == iYear)) {
				isFind = true;
			}
			view.setSelected(isFind);
			if (isFind) {
				dayBuffer = view;
				daySelected = view;
			}
			view.setData(i, iYear, iMonth, iDay, bToday, bHoliday,
					iMonthViewCurrentMonth, false);

			// 增加一天
			calCalendar.add(Calendar.DATE, 1);
			// Remembers the cell showing the 1st of the viewed month as the fallback choice; one
			// exists because calStartDate is the start of the week that holds that 1st.
			if (view.getDate().get(Calendar.MONTH) == iMonthViewCurrentMonth
					&& view.getDate().get(Calendar.DAY_OF_MONTH) == 1) {
				dayBuffer = days.get(i);
			}
		}

		if (!isFind) {
			dayBuffer.setSelected(true);
		} else {
			dayBuffer = daySelected;
		}

		// Markers are recomputed for the new dates once tasks are known.
		if (mTasklist != null)
			setDaysRecond();
		layContent.invalidate();
		return dayBuffer;
	}

	/**
	 * Calendar.MONTH counts from 0, hence the + 1: MONTH 0 is shown as 1, between R.string.year
	 * and R.string.month.
	 */
	private void UpdateCurrentMonthDisplay() {
		RCaaaLog.d(TAG, "==UpdateCurrentMonthDisplay==");

		String strDate = calStartDate.get(Calendar.YEAR)
				+ getResources().getString(R.string.year)
				+ (calStartDate.get(Calendar.MONTH) + 1)
				+ getResources().getString(R.string.month);
		Top_Date.setText(strDate);

	}

	/**
	 * Also refreshes calToday to now. With calSelected at 0 the grid opens on the current month,
	 * otherwise on the month of calSelected; UpdateStartDateForMonth then moves calStartDate to
	 * the grid start and sets the month fields.
	 */
	private Calendar getCalendarStartDate() {
		RCaaaLog.d(TAG, "==getCalendarStartDate==");
		// 当前日期
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
		// 当前日历显示的日期为当前日期月份的1号
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		// 获得日历显示的开始时间
		UpdateStartDateForMonth();
		return calStartDate;
	}

	/**
	 * initCalendarCell creates mCalendarView on first use, so it must run before the grid is added
	 * to layContent.
	 */
	private View generateCalendarMain() {
		RCaaaLog.d(TAG, "==generateCalendarMain==");
		initCalendarCell();
		layContent = createLayout(LinearLayout.VERTICAL);
		layContent.setBackgroundColor(Color.argb(255, 217, 217, 217));
		layContent.addView(mCalendarView);

		return layContent;
	}

	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(mBase);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lay.setLayoutParams(params);
		lay.setOrientation(iOrientation);
		return lay;
	}

	/**
	 * Labels run Sunday to Saturday to match iFirstDayOfWeek, and each is Cell_Width wide so the
	 * columns line up with the grid cells.
	 */
	@SuppressLint("ResourceAsColor")
	private void generateCalendarHeader() {
		RCaaaLog.d(TAG, "==generateCalendarHeader==");
		int[] viewId = { R.id.textSunday, R.id.textMonday, R.id.textTuesday,
				R.id.textWednesday, R.id.textThursday, R.id.textFriday,
				R.id.textSaturday };
		String[] strDay = { "日", "一", "二", "三", "四", "五", "六" };
		
		LinearLayout calendar_header = (LinearLayout) mainLayout.findViewById(R.id.calendar_header);
		calendar_header.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Cell_Width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < 7; i++) {
			TextView textView = (TextView) mainLayout.findViewById(viewId[i]);
			textView.setText(strDay[i]);
			textView.setLayoutParams(params);
		}
	}

	/**
	 * Refills days in place with the first mCellNum * 7 shared cells and clears the old selection.
	 * The GridView and its adapter are made once and keep the same days list, so
	 * notifyDataSetChanged is enough to show a new row count. With mCellNum at most 6, the index
	 * stays below the 42 cells from loadData.
	 */
	private void initCalendarCell() {
		TaskManagerCalendarDayCell cell;
		days.clear();
		if (mDaySelected != null) {
			mDaySelected.setSelected(false);
		}
		for (int i = 0; i < mCellNum * 7; i++) {
			cell = RCaaaUtils.mTaskManagerCalendarDayCellList.get(i);
			days.add(cell);
		}

		if (mCalendarView == null) {
			mCalendarView = new GridView(mBase);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mCalendarView.setLayoutParams(params);
			mCalendarView.setNumColumns(7);
			mCellAdapter = new CalendarCellAdapter(mBase, days);
			mCalendarView.setAdapter(mCellAdapter);

			// Touches on the grid also reach the slide view; returning false lets the grid keep
			// handling them, so cell clicks still work.
			mCalendarView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					scv.onTouchEvent(event);
					return false;
				}
			});
		}
		mCellAdapter.notifyDataSetChanged();
	}

	private TaskManagerCalendarDayCell mDaySelected;

	private TaskManagerCalendarDayCell getDaySelected() {
		return mDaySelected;
	}

	private int getSreenWidth() {
		return mBase.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Height of the title, the weekday header and one row, taken from declared layout heights
	 * rather than measured ones; the local Cell_Width recomputes width / 7 + 1.
	 */
	private int getCalendarWeekUpHeight() {
		int Cell_Width = getSreenWidth() / 7 + 1;

		LinearLayout calendar_title = (LinearLayout) mainLayout.findViewById(R.id.calendar_title);
		LinearLayout calendar_header = (LinearLayout) mainLayout.findViewById(R.id.calendar_header);
		return calendar_title.getLayoutParams().height
				+ calendar_header.getLayoutParams().height + Cell_Width;
	}

	/**
	 * The same sum as getCalendarWeekUpHeight plus mCellNum more rows, so it follows the viewed
	 * month's row count.
	 */
	private int getCalendarWeekDownHeight() {
		int Cell_Width = getSreenWidth() / 7 + 1;

		LinearLayout calendar_title = (LinearLayout) mainLayout.findViewById(R.id.calendar_title);
		LinearLayout calendar_header = (LinearLayout) mainLayout.findViewById(R.id.calendar_header);
		return calendar_title.getLayoutParams().height
				+ calendar_header.getLayoutParams().height + Cell_Width + mCellNum
				* Cell_Width;
	}

	/**
	 * Rows needed for the viewed month with Sunday-first weeks: leading blanks are DAY_OF_WEEK - 1
	 * of the 1st, and rows are the ceiling of (blanks + days) / 7. A 31-day month starting
	 * Saturday gives 6 + 31 = 37, so 5 full rows plus 1; a 28-day month starting Sunday gives 28,
	 * so 4.
	 */
	private int getCellRowNum() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iMonthViewCurrentYear);
		cal.set(Calendar.MONTH, iMonthViewCurrentMonth);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		int dayInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK);
		int week = (firstDayInWeek - 1 + dayInMonth) / 7 + ((firstDayInWeek - 1 + dayInMonth)% 7 == 0 ? 0 : 1);

		return week;
	}

	private boolean isListViewDrag = false;
	private int mLastFirstVisibleItem = 0;

	/**
	 * Clears every cell's marker, then marks cells with a task ending that day that is not both
	 * overdue and at status 0, and that belongs to the user for the current tab: assigned by myId
	 * when mIsMyAssign, otherwise managed by myId. Today's cell is also marked when any task is
	 * overdue at status 0, since setListViewData lists those tasks under today.
	 */
	private void setDaysRecond() {
		RCaaaLog.d(TAG, "==setDaysRecond==");

		if (mTasklist == null || mTasklist.size() == 0)
			return;

		for (int i = 0; i < days.size(); i++) {
			days.get(i).hasRecord = false;
			days.get(i).invalidate();
		}

		// has_dalay uses the same test as setTaskListAndDelayTaskList: end time before now and
		// status 0.
		boolean has_dalay = false;
		for (int i = 0; i < days.size(); i++) {
			for (int j = 0; j < mTasklist.size(); j++) {
				if (mTasklist.get(j).getTaskEndTime() < System.currentTimeMillis()) {
					if (mTasklist.get(j).getTaskStatus() == 0) {
						has_dalay = true;
						break;
					}
				}
			}
			if (has_dalay)
				break;
		}

		// lastIndex carries the scan position between cells, so each cell resumes at the task
		// where the previous cell stopped, either a matched task or the first task for which
		// daysBetween gave a positive value; tasks are therefore taken in list order.
		int lastIndex;
		int todayIndex = -1;
		lastIndex = 0;
		for (int i = 0; i < days.size(); i++) {
			int isTo = RCaaaUtils.daysBetween(System.currentTimeMillis(), days.get(i).getDate().getTimeInMillis());
			if (isTo == 0) {
				todayIndex = i;
			}
			for (int j = lastIndex; j < mTasklist.size(); j++) {
				boolean has = false;
				int dayBetween = RCaaaUtils.daysBetween(days.get(i).getDate().getTimeInMillis(), mTasklist.get(j).getTaskEndTime());
				if (dayBetween == 0) {
					// A task ending on this day counts only if it is not overdue or its status is
					// not 0; overdue open tasks mark today's cell instead.
					if (mTasklist.get(j).getTaskEndTime() >= System.currentTimeMillis() || mTasklist.get(j).getTaskStatus() != 0) {
						has = false;
						if (mIsMyAssign) {
							if (mTasklist.get(j).getAssignerId() == myId) {
								has = true;
							}
						} else {
							List<RCaaaTaskManager> manager = mTasklist.get(j).getManagers();
							if (manager != null && manager.size() != 0) {
								for (int k = 0; k < manager.size(); k++) {
									if (manager.get(k).getManagerId() == myId) {
										has = true;
										break;
									}
								}
							}
						}
						if (has) {
							days.get(i).hasRecord = true;
							days.get(i).invalidate();
							lastIndex = j;
							break;
						}
					}
				} else if (dayBetween > 0) {
					lastIndex = j;
					break;
				}
			}
		}
		if (todayIndex != -1 && has_dalay) {
			days.get(todayIndex).hasRecord = true;
			days.get(todayIndex).invalidate();
		}
	}

	/**
	 * Clicking another cell moves the selection, updates the today button and the slide position,
	 * and scrolls the list to that day. Clicking the cell already selected only re-selects it and
	 * stores its date in calSelected.
	 */
	private TaskManagerCalendarDayCell.OnItemClick mOnDayCellClick = new TaskManagerCalendarDayCell.OnItemClick() {

		@Override
		public void OnClick(TaskManagerCalendarDayCell view) {
			RCaaaLog.d(TAG, "==TaskManagerCalendarDayCell.OnItemClick==");
			calSelected.setTimeInMillis(view.getDate().getTimeInMillis());
			view.setSelected(true);

			if (mDaySelected != null && mDaySelected.getCellId() != view.getCellId()) {
				mDaySelected.setSelected(false);
				mDaySelected = view;
				if (mDaySelected.isbToday()) {
					btn_today.setVisibility(View.INVISIBLE);
				} else {
					btn_today.setVisibility(View.VISIBLE);
				}
				setViewPosData();
				setListViewData();
			}
		}

	};

	/**
	 * With mList present, it only scrolls to the selected day. With mList null, it builds one
	 * entry per day: overdue tasks become rows under today, the other tasks are grouped by their
	 * end day, and taskListInit shows the result. A selected cell must exist, since both paths
	 * read its date.
	 */
	public void setListViewData() {

		if (mList != null) {
			long time = getDaySelected().getDate().getTimeInMillis();
			for (int i = mList.size() - 1; i > -1; i--) {
				if (RCaaaUtils.daysBetween(time, mList.get(i).getTime()) == 0) {
					// Tells onScroll to skip this programmatic scroll, so the calendar selection
					// is not pulled back.
					isListNeedRoll = false;
					processListView.setSelectionFromTop(i,0);
					break;
				}
			}
			return;
		}

		mList = new ArrayList<TaskManagerProcessListEntity>();
		TaskManagerCalendarDayCell cell = getDaySelected();

		List<String[]> list = new ArrayList<String[]>();
		List<String[]> delayList = null;

		long time = cell.getDate().getTimeInMillis();
		long nowTime = System.currentTimeMillis();

		// Each row is a String array: title, manager label, end time, task id, type code from
		// getTaskTypeFromTaskType, status, finish time, and the job seeker name in brackets or
		// null.
		if (delaytasklist != null) {
			for (int i = 0; i < delaytasklist.size(); i++) {
				long endTime = delaytasklist.get(i).getTaskEndTime();

				if (delayList == null) {
					delayList = new ArrayList<String[]>();
				}
				// Manager label: empty when managers is null; R.string.no_name when the list is
				// empty or the single name is empty; R.string.myinfo when the single manager is
				// myId; otherwise the count followed by R.string.people, so 3 managers give "3"
				// plus that string.
				String manager_name = null;
				List<RCaaaTaskManager> managers = delaytasklist.get(i).getManagers();
				if (managers != null) {
					if (managers.size() == 0) {
						manager_name = getResources().getString(
								R.string.no_name);
					} else if (managers.size() == 1) {
						if (myId == managers.get(0).getManagerId()) {
							manager_name = getResources().getString(
									R.string.myinfo);
						} else {
							manager_name = managers.get(0).getManagerName();
							if (manager_name == null
									|| manager_name.equals("")) {
								manager_name = getResources().getString(
										R.string.no_name);
							}
						}
					} else {
						manager_name = managers.size()
								+ getResources().getString(R.string.people);
					}
				} else {
					manager_name = "";
				}

				// On the other tab the manager label becomes null, and the job seeker name is
				// appended to the title instead.
				if (!mIsMyAssign)
					manager_name = null;

				String strTask = null;

				// A null or empty title falls back to getSelfContent for self-defined tasks and to
				// getTaskNameFromTaskType for the rest.
				if (delaytasklist.get(i).getTaskTitle() == null) {
					if (delaytasklist.get(i).getTaskType() == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE) {
						strTask = delaytasklist.get(i).getSelfContent();
					} else {
						strTask = getTaskNameFromTaskType(delaytasklist.get(i).getTaskType());
					}
				} else if (delaytasklist.get(i).getTaskTitle().equals("")) {
					if (delaytasklist.get(i).getTaskType() == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE) {
						strTask = delaytasklist.get(i).getSelfContent();
					} else {
						strTask = getTaskNameFromTaskType(delaytasklist.get(i).getTaskType());
					}
				} else {
					strTask = delaytasklist.get(i).getTaskTitle();
				}
				if (!mIsMyAssign ) {
					String strjobseekername = (delaytasklist.get(i).getJobseekerName());
					if (strjobseekername != null && !strjobseekername.equals(""))
						strTask += "(" + strjobseekername + ")";
				}
				
				String[] delayArr = {
						strTask,
						manager_name,
						endTime + "",
						delaytasklist.get(i).getTaskId() + "",
						getTaskTypeFromTaskType(delaytasklist.get(i).getTaskType()),
						delaytasklist.get(i).getTaskStatus() + "",
						delaytasklist.get(i).getFinishTime() + "",
						TextUtils.isEmpty(delaytasklist.get(i)
								.getJobseekerName()) ? null : "("
								+ delaytasklist.get(i).getJobseekerName() + ")" };
				delayList.add(delayArr);
			}
		}
		// index is the first task of the current group; hasNormal is true only for i = 0, so index
		// starts at 0 and later moves only when a group closes.
		boolean hasNormal = true;
		long endTime;
		int index = 0;
		String DateTxt = null;
		int dayBatween;
		
		for (int i = 0; i < normaltasklist.size(); i++) {
			endTime = normaltasklist.get(i).getTaskEndTime();
			dayBatween = RCaaaUtils.daysBetween(time, endTime);
			
			if (hasNormal) {
				index = i;
			}
			long indexEndTime = normaltasklist.get(index).getTaskEndTime();
			// A task joins the current group when daysBetween from the group's first task is zero
			// or negative; a positive value closes the group as one entry with the first task's
			// end time and starts a new group at i. For example, values 0 and 2 for tasks 1 and 2
			// give the entries [task 0, task 1] and [task 2].
			dayBatween = RCaaaUtils.daysBetween(indexEndTime, endTime);
			
			if (dayBatween > 0) {
				// DateTxt names the day relative to now for -2 to 2 days and is null otherwise.
				int date = RCaaaUtils.daysBetween(nowTime, indexEndTime);
				if (date == -2)
					DateTxt = getResources().getString(R.string.before_yesterday);
				else if (date == -1)
					DateTxt = getResources().getString(R.string.yesterday);
				else if (date == 0)
					DateTxt = getResources().getString(R.string.today);
				else if (date == 1)
					DateTxt = getResources().getString(R.string.tomorrow);
				else if (date == 2)
					DateTxt = getResources().getString(R.string.after_tomorrow);
				else
					DateTxt = null;
				TaskManagerProcessListEntity lastEntity = null;
				if (lastEntity != null) {
					if (getTaskDate(indexEndTime).equals(lastEntity.getDate())) {
						List<String[]> listalls = new ArrayList<String[]>();
						for (int j = 0; j < lastEntity.getListInfo().size()
								+ list.size(); j++) {
							if (j < lastEntity.getListInfo().size())
								listalls.add(lastEntity.getListInfo().get(j));
							else
								listalls.add(list.get(j
										- lastEntity.getListInfo().size()));
						}
						mList.add(new TaskManagerProcessListEntity(indexEndTime,
								DateTxt, listalls));
					} else {
						mList.add(null);
						mList.add(new TaskManagerProcessListEntity(indexEndTime,
								DateTxt, list));
					}
				} else {
					mList.add(new TaskManagerProcessListEntity(indexEndTime, DateTxt,
							list));
				}
				// A new list object is needed because the entry just closed keeps the old one.
				list = new ArrayList<String[]>();
				
				index = i;
			}

			String manager_name = null;
			List<RCaaaTaskManager> managers = normaltasklist.get(i).getManagers();
			if (managers != null) {
				if (managers.size() == 0) {
					manager_name = getResources().getString(R.string.no_name);
				} else if (managers.size() == 1) {
					if (myId == managers.get(0).getManagerId()) {
						manager_name = getResources().getString(R.string.myinfo);
					} else {
						manager_name = managers.get(0).getManagerName();
						if (manager_name == null || manager_name.equals("")) {
							manager_name = getResources().getString(R.string.no_name);
						}
					}
				} else {
					manager_name = managers.size() + getResources().getString(R.string.people);
				}
			} else {
				manager_name = "";
			}
			
			if (!mIsMyAssign)
				manager_name = null;
			String strTask = null;
			if (normaltasklist.get(i).getTaskTitle() == null) {
				if (normaltasklist.get(i).getTaskType() == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE) {
					strTask = normaltasklist.get(i).getSelfContent();
				} else {
					strTask = getTaskNameFromTaskType(normaltasklist.get(i).getTaskType());
				}
			} else if (normaltasklist.get(i).getTaskTitle().equals("")) {
				if (normaltasklist.get(i).getTaskType() == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE) {
					strTask = normaltasklist.get(i).getSelfContent();
				} else {
					strTask = getTaskNameFromTaskType(normaltasklist.get(i).getTaskType());
				}
			} else {
				strTask = normaltasklist.get(i).getTaskTitle();
			}
			if (!mIsMyAssign ) {
				String strjobseekername = (normaltasklist.get(i).getJobseekerName());
				if (strjobseekername != null && !strjobseekername.equals(""))
					strTask += "(" + strjobseekername + ")";
			}

			String[] arr = {
					strTask,
					manager_name,
					endTime + "",
					normaltasklist.get(i).getTaskId() + "",
					getTaskTypeFromTaskType(normaltasklist.get(i).getTaskType()),
					normaltasklist.get(i).getTaskStatus() + "",
					normaltasklist.get(i).getFinishTime() + "",
					TextUtils.isEmpty(normaltasklist.get(i).getJobseekerName()) ? null : "("
							+ normaltasklist.get(i).getJobseekerName() + ")" };

			list.add(arr);
			hasNormal = false;
		}
		
		// The last open group is closed here, dated by the last task's end time.
		if (normaltasklist.size() > 0) {
			if (list.size() > 0) {
				int date = RCaaaUtils.daysBetween(nowTime, normaltasklist.get(normaltasklist.size()-1).getTaskEndTime());
				if (date == -2)
					DateTxt = getResources().getString(R.string.before_yesterday);
				else if (date == -1)
					DateTxt = getResources().getString(R.string.yesterday);
				else if (date == 0)
					DateTxt = getResources().getString(R.string.today);
				else if (date == 1)
					DateTxt = getResources().getString(R.string.tomorrow);
				else if (date == 2)
					DateTxt = getResources().getString(R.string.after_tomorrow);
				else
					DateTxt = null;
				
				mList.add(new TaskManagerProcessListEntity(normaltasklist.get(normaltasklist.size() - 1).getTaskEndTime(), DateTxt, list));
				list = new ArrayList<String[]>();
			}
			
			// Overdue rows go under today: ahead of the rows of an entry on today, or as their own
			// entry before the first later entry, or appended at the end when every entry is
			// earlier.
			if (delayList != null) {
				boolean hasOk = false;
				for (int i = 0; i < mList.size(); i++) {
					int date = RCaaaUtils.daysBetween(nowTime, mList.get(i).getTime());
					if (date == 0) {
						List<String[]> listalls = new ArrayList<String[]>();
						for (int j = 0; j < delayList.size() + mList.get(i).getListInfo().size(); j++) {
							if (j < delayList.size())
								listalls.add(delayList.get(j));
							else
								listalls.add(mList.get(i)
										.getListInfo().get(j - delayList.size()));
						}
						mList.set(i, new TaskManagerProcessListEntity(nowTime, getResources().getString(R.string.today), listalls));
						hasOk = true;
						break;
					} else if (date > 0) {
						hasOk = true;
						// Insertion shifts entries right by one: [A, B, C] with i = 1 becomes [A,
						// B, C, null], then [A, B, B, C], and finally [A, D, B, C].
						mList.add(null);
						for(int j = mList.size()-1;j>i;--j){
							mList.set(j, mList.get(j-1));
						}
						mList.set(i, new TaskManagerProcessListEntity(nowTime, getResources().getString(R.string.today), delayList));
						break;
					}
				}
				if (!hasOk) {
					mList.add(new TaskManagerProcessListEntity(nowTime, getResources().getString(R.string.today), delayList));
				}
			}
		} else {
			// With no other tasks, the overdue rows form the only entry.
			if (delayList != null) {
				mList.add(new TaskManagerProcessListEntity(nowTime,
						getResources().getString(R.string.today), delayList));
			}
		}

		
		// The new mList needs a new adapter, which taskListInit makes before scrolling to the
		// selected day.
		taskListInit();
	}

	private List<RCaaaTask> normaltasklist;
	private List<RCaaaTask> delaytasklist;

	/**
	 * Splits tasks, keeping their order, into delaytasklist (end time before now and status 0) and
	 * normaltasklist (all others). Both lists are reused and cleared, so after empty input they
	 * are empty, not null.
	 */
	private void setTaskListAndDelayTaskList(List<RCaaaTask> tasklist) {
		if (normaltasklist == null) {
			normaltasklist = new ArrayList<RCaaaTask>();
		} else {
			normaltasklist.clear();
		}
		if (delaytasklist == null) {
			delaytasklist = new ArrayList<RCaaaTask>();
		} else {
			delaytasklist.clear();
		}
		if (tasklist == null || tasklist.size() == 0) {
			return;
		}
		// 获取当前时间
		long date = System.currentTimeMillis();
		for (int i = 0; i < tasklist.size(); i++) {
			RCaaaTask task = tasklist.get(i);
			if (task.getTaskEndTime() < date
					&& task.getTaskStatus() == 0) {
				delaytasklist.add(task);
			} else {
				normaltasklist.add(task);
			}
		}
	}

	/**
	 * Unknown types get R.string.Diploma_9 followed by R.string.task_info.
	 */
	private String getTaskNameFromTaskType(RCaaaType.RCAAA_TASK_TYPE taskType) {
		String strTaskTitle = "";
		if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_NOTIFY_INTERVIEW) {
			strTaskTitle = getResources().getString(
					R.string.interview_notice);
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_INTERVIEW) {
			strTaskTitle = getResources().getString(
					R.string.interview_reviews);
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SALARY) {
			strTaskTitle = getResources().getString(
					R.string.salary_negotiations);
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_PHYSICAL_EXAMINATION) {
			strTaskTitle = getResources().getString(
					R.string.medical_follow_up);
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_HIRE) {
			strTaskTitle = getResources().getString(
					R.string.entry_to_follow_up);
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_CHECK_IN) {
			strTaskTitle = getResources().getString(
					R.string.hillock_to_confirm);
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE) {
			strTaskTitle = getResources().getString(R.string.custom_task);
		} else {
			strTaskTitle = getResources().getString(R.string.Diploma_9)
					+ getResources().getString(R.string.task_info);
		}
		return strTaskTitle;
	}

	/**
	 * The code goes into slot 4 of each row; unknown types share "13" with self-defined tasks.
	 */
	private String getTaskTypeFromTaskType(RCaaaType.RCAAA_TASK_TYPE taskType) {
		String taskTypeString = "";
		if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_NOTIFY_INTERVIEW) {
			taskTypeString = "7";
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_INTERVIEW) {
			taskTypeString = "8";
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SALARY) {
			taskTypeString = "9";
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_PHYSICAL_EXAMINATION) {
			taskTypeString = "10";
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_HIRE) {
			taskTypeString = "11";
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_CHECK_IN) {
			taskTypeString = "12";
		} else if (taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE) {
			taskTypeString = "13";
		} else {
			taskTypeString = "13";
		}
		return taskTypeString;
	}

	/**
	 * Formats the end time as month/day in GMT+8, each part two digits, so month index 2 and day 5
	 * give "03/05".
	 */
	private String getTaskDate(long taskEndTime) {
		Calendar endCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		endCal.setTimeInMillis(taskEndTime);
		return ((endCal.get(Calendar.MONTH) + 1) > 9 ? (endCal
						.get(Calendar.MONTH) + 1)
						: "0" + (endCal.get(Calendar.MONTH) + 1))
						+ "/"
						+ (endCal.get(Calendar.DAY_OF_MONTH) > 9 ? endCal
								.get(Calendar.DAY_OF_MONTH) : "0"
								+ endCal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Opens TaskManagerStatisticsActivity from the title bar action icon.
	 */
	class StaisticsOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "==StaisticsOnClickListener==");
			RCaaaLog.l(TAG, "001002006003");
			Intent intent = new Intent(mBase, TaskManagerStatisticsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Steps the view back one month and redraws it; with calSelected at 0, updateCalendar selects
	 * the 1st.
	 */
	class Pre_MonthOnClickListener implements View.OnClickListener {// 翻页按钮类

		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "==Pre_MonthOnClickListener==");
			arrange_text.setText("");
			calSelected.setTimeInMillis(0);

			iMonthViewCurrentMonth--; // 当前月减一
			if (iMonthViewCurrentMonth == -1) {
				iMonthViewCurrentMonth = 11;
				iMonthViewCurrentYear--; // 跨年了调整
			}
			// Setting day 1 together with month and year makes the date resolve to the 1st of the
			// target month, whatever day calStartDate held as the previous grid start.
			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
			calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
			calStartDate.set(Calendar.HOUR_OF_DAY, 0);
			calStartDate.set(Calendar.MINUTE, 0);
			calStartDate.set(Calendar.SECOND, 0);
			calStartDate.set(Calendar.MILLISECOND, 0);
			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			// Recomputes the month fields from calStartDate and moves it back to the grid start;
			// getCellRowNum below depends on those fields.
			UpdateStartDateForMonth();

			startDate = (Calendar) calStartDate.clone();
			endDate = GetEndDate(startDate);

			mCellNum = getCellRowNum();

			// initCalendarCell resizes days for the new mCellNum before updateCalendar writes
			// dates into them.
			initCalendarCell();
			mDaySelected = updateCalendar();

			StartRollView(-75);

			btn_today.setVisibility(View.VISIBLE);
			// Loads the newly viewed month for the tab of the loaded data.
			getTasks(mIsMyAssign);
		}

	}

	class Next_MonthOnClickListener implements View.OnClickListener {// 翻页按钮类

		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "==Next_MonthOnClickListener==");
			arrange_text.setText("");
			calSelected.setTimeInMillis(0);
			iMonthViewCurrentMonth++; // 当前月加一
			if (iMonthViewCurrentMonth == 12) {
				iMonthViewCurrentMonth = 0;
				iMonthViewCurrentYear++; // 跨年了调整
			}
			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
			calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
			calStartDate.set(Calendar.HOUR_OF_DAY, 0);
			calStartDate.set(Calendar.MINUTE, 0);
			calStartDate.set(Calendar.SECOND, 0);
			calStartDate.set(Calendar.MILLISECOND, 0);

			// Here calSelected is set to the new month's 1st at midnight, so that cell is selected
			// as a match rather than as the fallback.
			calSelected.setTimeInMillis(calStartDate.getTimeInMillis());
			UpdateStartDateForMonth();
			startDate = (Calendar) calStartDate.clone();
			endDate = GetEndDate(startDate);

			mCellNum = getCellRowNum();

			initCalendarCell();
			mDaySelected = updateCalendar();

			StartRollView(-75);

			btn_today.setVisibility(View.VISIBLE);			
			getTasks(mIsMyAssign);
		}

	}

	class CreateNewNormalTaskOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mBase, SelectTaskTypeActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Selects today and brings its month into view; tasks are reloaded only when the viewed month
	 * changes.
	 */
	class TodayOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "==TodayOnClickListener==");
			arrange_text.setText("");

			calSelected.setTimeInMillis(Calendar.getInstance(
					TimeZone.getTimeZone("GMT+8")).getTimeInMillis());
			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			calStartDate.set(Calendar.MONTH, Calendar
					.getInstance(TimeZone.getTimeZone("GMT+8")).get(
							Calendar.MONTH));
			calStartDate.set(Calendar.YEAR, Calendar.getInstance(
					TimeZone.getTimeZone("GMT+8")).get(Calendar.YEAR));

			// Compared before UpdateStartDateForMonth, which overwrites iMonthViewCurrentMonth and
			// iMonthViewCurrentYear with today's month.
			boolean isMonthChanged = iMonthViewCurrentMonth != calStartDate.get(Calendar.MONTH)
					|| iMonthViewCurrentYear != calStartDate
							.get(Calendar.YEAR);
			if (isMonthChanged) {
				mDaySelected.setSelected(false);
			}
			UpdateStartDateForMonth();// calStartDate调到了今天所在月，为第几月的日历做准备

			startDate = (Calendar) calStartDate.clone();// 日历第一个cellday显示的时间
			endDate = GetEndDate(startDate);

			mCellNum = getCellRowNum();// 获取今天所在月的日历行数

			initCalendarCell();// 刷新日历界面所有的cellday，恢复默认选择
			mDaySelected = updateCalendar();// 将选中的显示出来，更新界面

			StartRollView(-75);

			btn_today.setVisibility(View.INVISIBLE);
			
			if (isMonthChanged) {
				getTasks(mIsMyAssign);
			}
		}
	}
}
