/*
 * Draws a horizontal timeline of a résumé's work history over the 15 years before now.
 * loadWorkExperience turns the list of experiences into ordered segments of work and of gaps, each
 * measured in 30-day months back from the current time, and clips the history at 180 months.
 * updateShow runs once from a layout listener after the year bar has a width, and can be called
 * again later. It converts the oldest reached month into a pixel offset, sizes the segment bar,
 * places the join-work hint, and rebuilds the 14 year labels and the start and now labels. Loading
 * must happen before updateShow for any segment to appear, and onAttach must already have supplied
 * the activity used as Context.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loaded state stays in fields until the next loadWorkExperience call, so updateShow can redraw it
 * any number of times.
 */
public class WorkAxisFragment extends BaseFragment {
    private static String TAG = "WorkAxisFragment";

    /**
     * Saved in onAttach and used as the Context for every created TextView, for string lookups and
     * for date formatting, so it must be set before updateShow builds views.
     */
    private Activity mBase;
    /**
     * Palette for job segments, cycled by getAxisItemColor; with eight entries, the ninth job
     * reuses the first colour.
     */
    static final int[] axiscolors = new int[] { R.color.axis_color1,R.color.axis_color2, R.color.axis_color3,
                                                R.color.axis_color4, R.color.axis_color5, R.color.axis_color6,
                                                 R.color.axis_color7, R.color.axis_color8};
                                                 /**
                                                  * One view per WorkYearItem, recreated on each
                                                  * initWorkAxisShow call.
                                                  */
                                                 private TextView[] mWorkAxisItemViews;
                                                 /**
                                                  * Fourteen year labels, recreated by
                                                  * initAxisYearListShow.
                                                  */
                                                 private TextView[] mAxisYearsItemViews;

                                                 /**
                                                  * Last list passed to loadWorkExperience, kept so
                                                  * getWorkAxisStartYearStr can read its final
                                                  * non-null entry.
                                                  */
                                                 private List<RCaaaResumeWorkExperience> mWorkExperience;

                                                 private LinearLayout axisyearlist_view;
                                                 /**
                                                  * Segments in list order, gaps (workstate false)
                                                  * mixed with jobs (true), the first one covering the
                                                  * span nearest to now.
                                                  */
                                                 private List<WorkYearItem> mWorkAxisItems;
                                                 /**
                                                  * Formatted years one to fourteen before now; index
                                                  * 0 is one year ago.
                                                  */
                                                 private String[] mWorkAxisYearStrs = new String[14];

                                                 private int mWorkAxisItemMaxShowIndex = -1; // 如果工作经历超过max 修改其大小
                                                 /**
                                                  * True once loadWorkExperience got a non-empty list;
                                                  * false at start and after a null or empty list,
                                                  * which hides both hints and skips segment drawing.
                                                  */
                                                 private boolean workaxis_items_validflg = false;
                                                 /**
                                                  * Set when a processed job begins more than 180
                                                  * months back; loading then stops at that job.
                                                  */
                                                 private boolean workexprience_beyondflg = false; // 超出最大范围的工作经历特殊处理
                                                 /**
                                                  * Pixel distance along the year bar to where the
                                                  * oldest shown job begins, computed in updateShow
                                                  * and used for the bar width and the hint position.
                                                  */
                                                 private long lastworkaxisitem_xoffset = 0;

                                                 /**
                                                  * Months from now back to the begin of the last
                                                  * processed job, taken before any clipping to 180.
                                                  */
                                                 private long workexprience_yearmonthstotal = 0;
                                                 /**
                                                  * Months by which the clipped job reached past 180;
                                                  * 0 when nothing was clipped.
                                                  */
                                                 private long yearmonthsoffset = 0;

                                                 private static final int WORKAXIS_TOTAL_YEARS = 15;
                                                 /**
                                                  * Month counts use 30-day units, so these 180 months
                                                  * cover 5,400 days, a little under 15 calendar
                                                  * years.
                                                  */
                                                 private static final int WORKAXIS_MAX_YEARMONTHS = 15 * 12;

                                                 /**
                                                  * Container for the segment views; when nothing is
                                                  * clipped its width is cut to
                                                  * lastworkaxisitem_xoffset so the weights share only
                                                  * that span.
                                                  */
                                                 private LinearLayout workaxis_part;
                                                 private TextView nowyear_textview;
                                                 private TextView startyear_textview;
                                                 /**
                                                  * Shows a start-date text when the history is
                                                  * clipped; joinwork_textview is instead positioned
                                                  * at the offset when it is not.
                                                  */
                                                 private TextView joinworkplus_textview;
                                                 private TextView joinwork_textview;

                                                 public WorkAxisFragment() {

                                                 }
                                                 @Override
                                                 public void onAttach(Activity activity) {
                                                     RCaaaLog.d(TAG, "==onAttach==");
                                                     // Stored before calling super; this is the Context
                                                     // every later step relies on.
                                                     mBase = activity;
                                                     super.onAttach(activity);
                                                 }

                                                 @Override
                                                 public void onCreate(Bundle savedInstanceState) {
                                                     RCaaaLog.d(TAG, "==onCreate==");
                                                     super.onCreate(savedInstanceState);
                                                 }
                                                 @Override
                                                 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                                                     RCaaaLog.d(TAG, "onCreateView");
                                                     // Inflated without attaching to the container;
                                                     // initLayout then finds the views and defers drawing
                                                     // until layout.
                                                     View root = inflater.inflate(R.layout.fragment_rencaiworkaxis,container,false);
                                                     initLayout(root);

                                                     return root;
                                                 }
                                                 private void initLayout(View root) {
                                                     RCaaaLog.d(TAG, "==initLayout==");
                                                     // axisyearlist_view has width 0 until measured, and
                                                     // updateShow skips the axis and hint at width 0,
                                                     // hence the layout listener below.
                                                     axisyearlist_view = (LinearLayout) root.findViewById(R.id.axisyearlist_view);

                                                     axisyearlist_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                                         @Override
                                                         public void onGlobalLayout() {
                                                             // Removing the listener first means updateShow runs
                                                             // only after the first layout pass; redrawing after
                                                             // new data needs an explicit updateShow call.
                                                             axisyearlist_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                             updateShow();
                                                         }
                                                     });

                                                     workaxis_part = (LinearLayout)root.findViewById(R.id.workaxis_part);

                                                     nowyear_textview = (TextView)root.findViewById(R.id.nowyear_textview);
                                                     startyear_textview = (TextView)root.findViewById(R.id.startyear_textview);

                                                     joinworkplus_textview = (TextView)root.findViewById(R.id.joinworkplus_textview);
                                                     joinwork_textview = (TextView)root.findViewById(R.id.joinwork_textview);
                                                 }
                                                 @Override
                                                 public void refreshShow(boolean showEngineProgress) {
                                                     // Only logs; it does not redraw the axis.
                                                     RCaaaLog.d(TAG, "==refreshShow==");
                                                 }
                                                 @Override
                                                 protected boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
                                                     // Declines every key, leaving it to other handling.
                                                     return false;
                                                 }
                                                 /*********************************************
                                                  * Fragment Special
                                                  **********************************************/
                                                 public boolean loadWorkExperience(List<RCaaaResumeWorkExperience> workexprience) {
                                                     // Builds mWorkAxisItems by reading the list in
                                                     // order, each next job taken as further back in
                                                     // time, adding a gap segment before a job when there
                                                     // is a blank stretch, and stopping at the first job
                                                     // clipped to 180 months; returns false for a null or
                                                     // empty list.
                                                     RCaaaLog.d(TAG, "==loadWorkExperience==");
                                                     // One timestamp for the whole pass, so every offset
                                                     // is measured from the same now.
                                                     long current_datetime = System.currentTimeMillis(); // 毫秒数

                                                     mWorkExperience = workexprience;
                                                     workaxis_items_validflg = true;
                                                     // The list is stored and flagged valid before this
                                                     // check; on null or empty, mWorkAxisItems keeps the
                                                     // previous segments, but the false flag stops them
                                                     // being drawn.
                                                     if (null == workexprience || workexprience.size() == 0) {
                                                         workaxis_items_validflg = false;
                                                         return false;
                                                     }
                                                     // Counts segments added so far; it stays 0 until the
                                                     // first non-null entry adds one, so the gap-from-now
                                                     // check applies to the first non-null job.
                                                     int i = 0;
                                                     int workexprience_size = workexprience.size();
                                                     workexprience_beyondflg = false;
                                                     yearmonthsoffset = 0;
                                                     long tmp_begin_yearmonthsoffset = 0; // 某个时间->当前时间的月数
                                                     long tmp_end_yearmonthsoffset = 0;   // 某个时间段长度结束 -> 当前时间的月数

                                                     mWorkAxisItems = new ArrayList<WorkYearItem>();
                                                     // Provisional value; initWorkAxisShow resets it to
                                                     // the segment count.
                                                     mWorkAxisItemMaxShowIndex = workexprience_size;
                                                     long begin_offset_monthnum = 0; // 开始时间-> 离现在的月数
                                                     long end_offset_monthnum = 0; // 结束时间-> 离现在的月数
                                                     long prev_begin_offset_monthnum = 0; // 上一段工作经历开始时间-> 离现在的月数
                                                     for (RCaaaResumeWorkExperience tmp_job : workexprience) {
                                                         // Null entries add no segment and do not change
                                                         // prev_begin_offset_monthnum.
                                                         if (null == tmp_job) {
                                                             continue;
                                                         }

                                                         long tmp_enddate = tmp_job.getWorkEndDate();
                                                         // An end date of 0 is treated as ending now, which
                                                         // gives an end offset of 0.
                                                         if (0 == tmp_enddate) {
                                                             tmp_enddate = current_datetime;
                                                         }
                                                         RCaaaLog.i(TAG, "==WorkExperience:i="+i+
                                                                 " begindate: " + RCaaaUtils.getFormatTime1(mBase, tmp_job.getWorkBeginDate())+
                                                                 " enddate: " + RCaaaUtils.getFormatTime1(mBase, tmp_enddate));

                                                         // Both become whole months back from now; a job that
                                                         // ended 100 days ago and began 400 days ago gives 3
                                                         // and 13, and dates after now give 0.
                                                         tmp_end_yearmonthsoffset = transDurationMonthTotal(current_datetime - tmp_enddate);
                                                         tmp_begin_yearmonthsoffset = transDurationMonthTotal(current_datetime - tmp_job.getWorkBeginDate());

                                                         // Swaps if needed so begin_offset_monthnum is always
                                                         // the larger, further-back count, even when the
                                                         // stored dates are reversed.
                                                         if (tmp_end_yearmonthsoffset > tmp_begin_yearmonthsoffset) {
                                                             begin_offset_monthnum = tmp_end_yearmonthsoffset ;
                                                             end_offset_monthnum = tmp_begin_yearmonthsoffset ;
                                                         } else {
                                                             begin_offset_monthnum = tmp_begin_yearmonthsoffset ;
                                                             end_offset_monthnum = tmp_end_yearmonthsoffset ;
                                                         }

                                                         // 如果发现 离现在的月份差 于上次结束的月份差有一个月以上的空白
                                                         // 如果发现离现在的时间与结束时间与当前的时间差距>0
                                                         if (0 == i) {
                                                             // For the first job a gap from now back to its end
                                                             // is added; an end offset of 3 gives segment (3, 0,
                                                             // false), three months wide.
                                                             if (end_offset_monthnum>0) {
                                                                 mWorkAxisItems.add(new WorkYearItem(end_offset_monthnum, 0, false));
                                                                 i ++;
                                                             }
                                                             else if (current_datetime - tmp_enddate > 0) {
                                                                 // Reached when the job ended under 30 days ago but
                                                                 // not exactly now; that gap is still drawn as one
                                                                 // month. A job ending now gets no gap.
                                                                 mWorkAxisItems.add(new WorkYearItem(1, 0, false));
                                                                 i ++;
                                                             }
                                                         } else if ( end_offset_monthnum > (prev_begin_offset_monthnum + 1) ) {
                                                             // A later job gets a gap only when its end is more
                                                             // than one month beyond the previous begin: previous
                                                             // begin 24 and end 30 give gap (30, 24, false),
                                                             // while end 25 adds none, so jobs in adjacent months
                                                             // touch.
                                                             mWorkAxisItems.add(new WorkYearItem(end_offset_monthnum, prev_begin_offset_monthnum, false));
                                                             i ++;
                                                         }
                                                         // Overwritten for every job, so after the loop it
                                                         // holds the begin offset of the last processed job,
                                                         // which updateShow turns into pixels.
                                                         workexprience_yearmonthstotal = begin_offset_monthnum ;
                                                         // Clipping example: begin 200 gives yearmonthsoffset
                                                         // 20 and a begin of 180, so the job segment ends
                                                         // exactly at the axis edge.
                                                         if (workexprience_yearmonthstotal > WORKAXIS_MAX_YEARMONTHS) {
                                                             workexprience_beyondflg = true;
                                                             yearmonthsoffset = workexprience_yearmonthstotal - WORKAXIS_MAX_YEARMONTHS; //需要减去月份数
                                                             begin_offset_monthnum = workexprience_yearmonthstotal - yearmonthsoffset;
                                                         }
                                                         // The next job's gap check compares its end against
                                                         // this value.
                                                         prev_begin_offset_monthnum = begin_offset_monthnum;

                                                         // The job spans from its begin back to its end
                                                         // offset; a job shorter than 30 days gets equal
                                                         // offsets and so zero width.
                                                         mWorkAxisItems.add(new WorkYearItem(begin_offset_monthnum, end_offset_monthnum, true));
                                                         i++;

                                                         // Stops after the first clipped job; older entries
                                                         // would lie wholly beyond the 15-year axis.
                                                         if (workexprience_beyondflg) {
                                                             mWorkAxisItemMaxShowIndex = i;
                                                             break;
                                                         }
                                                     }
                                                     // True for any non-empty list, even when every entry
                                                     // was null and no segment was added.
                                                     return true;
                                                 }

                                                 public void updateShow() {

                                                     // The axis and hint need a measured width, while the
                                                     // year, start and now labels below are refreshed
                                                     // even before layout.
                                                     if (null != axisyearlist_view) {
                                                         int totallen = axisyearlist_view.getWidth();
                                                         if (0 != totallen ) {
                                                             if (!workexprience_beyondflg) {
                                                                 // Share of the bar width: 900 px and 60 months give
                                                                 // 900 * 60 / 180 = 300 px; the product is taken in
                                                                 // long before dividing, so it is not first truncated
                                                                 // to 0.
                                                                 lastworkaxisitem_xoffset = totallen * workexprience_yearmonthstotal / WORKAXIS_MAX_YEARMONTHS;
                                                             } else {
                                                                 // Clipped history reaches the far end of the bar.
                                                                 lastworkaxisitem_xoffset = totallen;
                                                             }
                                                             initJoinWorkHintShow();
                                                             initWorkAxisShow();
                                                         }
                                                     }

                                                     // These use views found in initLayout, so updateShow
                                                     // needs onCreateView to have run.
                                                     initAxisYearListShow();
                                                     initAxisStartAndNowYearShow(); // 初始化

                                                 }
                                                 /**
                                                  * 初始化说明
                                                  */
                                                 private void initJoinWorkHintShow() {
                                                     // Chooses the hint: both hidden when no valid list
                                                     // is loaded, the date text when clipped, otherwise
                                                     // the marker centred on lastworkaxisitem_xoffset.
                                                     if (workaxis_items_validflg == false) {
                                                         joinworkplus_textview.setVisibility(View.INVISIBLE);
                                                         joinwork_textview.setVisibility(View.INVISIBLE);
                                                     } else if (workexprience_beyondflg)	{
                                                         joinworkplus_textview.setVisibility(View.VISIBLE);
                                                         joinwork_textview.setVisibility(View.INVISIBLE);

                                                         String startyearstr = getWorkAxisStartYearStr();
                                                         // With no stored list, the date 15 years ago is
                                                         // shown instead.
                                                         if (null == startyearstr) {
                                                             startyearstr = getStartYearStr();
                                                         }
                                                         // The start date is followed directly by the
                                                         // joinwork string resource.
                                                         joinworkplus_textview.setText(startyearstr + mBase.getString(R.string.joinwork));

                                                     } else {
                                                         joinwork_textview.setVisibility(View.VISIBLE);
                                                         joinworkplus_textview.setVisibility(View.INVISIBLE);
                                                         // The cast needs joinwork_textview to sit in a
                                                         // RelativeLayout.
                                                         RelativeLayout.LayoutParams tmp_layoutParams = (RelativeLayout.LayoutParams)joinwork_textview.getLayoutParams();

                                                         // Width from the last layout pass; it is 0 before
                                                         // the label is measured, which puts its left edge at
                                                         // the offset.
                                                         int joinwork_textview_width = joinwork_textview.getWidth();
                                                         int halfwidth = joinwork_textview_width/2;

                                                         // Centres the label on the offset: offset 300 and
                                                         // width 80 give margin 260; near the start a
                                                         // negative margin is clamped to 0 so the label stays
                                                         // inside.
                                                         tmp_layoutParams.leftMargin = (int)(lastworkaxisitem_xoffset - halfwidth);
                                                         if (tmp_layoutParams.leftMargin<0) {
                                                             tmp_layoutParams.leftMargin = 0;
                                                         }
                                                         joinwork_textview.setLayoutParams(tmp_layoutParams);
                                                     }
                                                 }

                                                 private void initWorkAxisShow() {

                                                     RCaaaLog.d(TAG, "==initWorkAxisShow==");
                                                     // Without a valid list the old segment views are
                                                     // left as they are.
                                                     if (workaxis_items_validflg == false) {
                                                     } else {
                                                         if (null != workaxis_part) {
                                                             // Narrows the container to the oldest job's offset
                                                             // so the weights fill only that span; when clipped,
                                                             // the container keeps its layout width.
                                                             if ( !workexprience_beyondflg && lastworkaxisitem_xoffset > 0) {


                                                                 ViewGroup.LayoutParams layoutParams = workaxis_part.getLayoutParams();
                                                                 layoutParams.width = (int)lastworkaxisitem_xoffset;
                                                                 workaxis_part.setLayoutParams(layoutParams);
                                                             }
                                                             // Replaces the value from loading, so every stored
                                                             // segment is drawn.
                                                             mWorkAxisItemMaxShowIndex = mWorkAxisItems.size();
                                                             mWorkAxisItemViews = new TextView[mWorkAxisItemMaxShowIndex];

                                                             // Clears the previous views so repeated calls do not
                                                             // stack segments.
                                                             workaxis_part.removeAllViews();
                                                             // Counts job segments only, so gaps do not advance
                                                             // the palette.
                                                             int work_index = 0;
                                                             for (int i = 0; i < mWorkAxisItemMaxShowIndex; i++) {
                                                                 WorkYearItem tmp_workitem = mWorkAxisItems.get(i);
                                                                 if (null != tmp_workitem ) {

                                                                     mWorkAxisItemViews[i] = new TextView(mBase);
                                                                     if (tmp_workitem.workstate) {
                                                                         mWorkAxisItemViews[i].setBackgroundResource(getAxisItemColor(work_index++));
                                                                     } else {
                                                                         mWorkAxisItemViews[i].setBackgroundResource(R.color.pos_fontgray); // pos_fontgray
                                                                     }
                                                                     // Width 0 with weight equal to the month count lets
                                                                     // LinearLayout share the container in proportion to
                                                                     // months; weights 3, 21, 6 and 30 take 5%, 35%, 10%
                                                                     // and 50%.
                                                                     LinearLayout.LayoutParams tmp_LinearLayout_Params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                                                                     tmp_LinearLayout_Params.weight = tmp_workitem.getTotalMonthNum();
                                                                     mWorkAxisItemViews[i].setLayoutParams(tmp_LinearLayout_Params);
                                                                     workaxis_part.addView(mWorkAxisItemViews[i], tmp_LinearLayout_Params);
                                                                 }
                                                             }
                                                         }
                                                     }
                                                 }
                                                 private void initAxisYearListShow() {
                                                     RCaaaLog.d(TAG, "==initAxisYearListShow==");
                                                     // Fills mWorkAxisYearStrs first, since the labels
                                                     // read it below.
                                                     initAxisYearListData();
                                                     mAxisYearsItemViews = new TextView[14];
                                                     // Clears old labels so each updateShow call leaves
                                                     // exactly fourteen.
                                                     axisyearlist_view.removeAllViews();
                                                     for (int i = 0; i < 14; i++) {
                                                         mAxisYearsItemViews[i] = new TextView(mBase);
                                                         mAxisYearsItemViews[i].setBackgroundResource(R.color.transparent);
                                                         mAxisYearsItemViews[i].setGravity(Gravity.CENTER);
                                                         mAxisYearsItemViews[i].setTextColor(mBase.getResources().getColor(R.color.white));
                                                         mAxisYearsItemViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                                         mAxisYearsItemViews[i].setText(mWorkAxisYearStrs[i]);

                                                         LinearLayout.LayoutParams tmp_LinearLayout_Params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                                                         // Equal weights give every year the same width,
                                                         // independent of the segment weights.
                                                         tmp_LinearLayout_Params.weight = 1.0f;
                                                         mAxisYearsItemViews[i].setLayoutParams(tmp_LinearLayout_Params);
                                                         axisyearlist_view.addView(mAxisYearsItemViews[i], tmp_LinearLayout_Params);
                                                     }
                                                     axisyearlist_view.invalidate();
                                                 }
                                                 /**
                                                  * 依次生成当前时间往前1~14年的年份字符串
                                                  */
                                                 private void initAxisYearListData() {
                                                     // Each pass moves the same Calendar one more year
                                                     // back, so index i holds now minus i + 1 years;
                                                     // Calendar.add keeps dates valid, turning 29
                                                     // February into 28 February.
                                                     RCaaaLog.d(TAG, "==initAxisYearListData==");
                                                     long current_datetime = System.currentTimeMillis();

                                                     Date d = new Date(current_datetime);
                                                     Calendar c = Calendar.getInstance();
                                                     c.setTime(d);
                                                     for (int i = 0; i < 14; i++) {
                                                         c.add(Calendar.YEAR, -1);
                                                         long beforeYear = c.getTimeInMillis();
                                                         mWorkAxisYearStrs[i] = RCaaaUtils.getFormatTime0(mBase, beforeYear);
                                                     }
                                                 }
                                                 private void initAxisStartAndNowYearShow() {

                                                     // Both strings are recomputed from the clock on each
                                                     // call, so a redraw after midnight shows the new
                                                     // date.
                                                     String nowyear_str = getNowYearStr();
                                                     String startyear_str = getStartYearStr();

                                                     nowyear_textview.setText(nowyear_str);
                                                     startyear_textview.setText(startyear_str);
                                                 }
                                                 private String getNowYearStr() {
                                                     long current_datetime = System.currentTimeMillis();
                                                     // Uses getFormatTime1, the same formatter as the
                                                     // start and join texts, unlike getFormatTime0 used
                                                     // for the year labels.
                                                     return RCaaaUtils.getFormatTime1(mBase, current_datetime);
                                                 }
                                                 private String getStartYearStr() {
                                                     long current_datetime = System.currentTimeMillis();

                                                     Date d = new Date(current_datetime);
                                                     Calendar c = Calendar.getInstance();
                                                     c.setTime(d);
                                                     // A full 15 years back, matching
                                                     // WORKAXIS_TOTAL_YEARS rather than the fourteen year
                                                     // labels.
                                                     c.add(Calendar.YEAR, -WORKAXIS_TOTAL_YEARS);
                                                     long beforeMonth = c.getTimeInMillis();
                                                     return RCaaaUtils.getFormatTime1(mBase, beforeMonth);
                                                 }
                                                 private String getWorkAxisStartYearStr() {
                                                     // No list loaded yet gives null, and the caller then
                                                     // uses getStartYearStr.
                                                     if (null == mWorkExperience) {
                                                         return null;
                                                     }
                                                     RCaaaResumeWorkExperience lastweitem = null;

                                                     // The loop ends on the last non-null element of the list.
                                                     // Read newest first, as loadWorkExperience reads it,
                                                     // that is the oldest job.
                                                     for (RCaaaResumeWorkExperience tmpwei : mWorkExperience) {
                                                         if (null != tmpwei) {
                                                             lastweitem = tmpwei;
                                                         }
                                                     }

                                                     long lasttimestamp = 0;
                                                     // Only called from the clipped branch, which needs a
                                                     // processed non-null job in this same list, so
                                                     // lastweitem is set here.
                                                     long lastbegintimestamp = lastweitem.getWorkBeginDate();
                                                     long lastendtimestamp = lastweitem.getWorkEndDate();
                                                     // Takes the later of the two timestamps; an ongoing
                                                     // job with end 0 yields its begin date.
                                                     lasttimestamp = lastbegintimestamp>lastendtimestamp?lastbegintimestamp:lastendtimestamp;
                                                     Date dat = new Date(lasttimestamp);
                                                     Calendar c = Calendar.getInstance();
                                                     c.setTime(dat);
                                                     // The Calendar round trip returns the same
                                                     // millisecond value that was set.
                                                     long lastimemonth = c.getTimeInMillis();
                                                     return RCaaaUtils.getFormatTime1(mBase, lastimemonth);
                                                 }
                                                 /*********************************************
                                                  * bean mode
                                                  **********************************************/
                                                 /**
                                                  * 计算时间段是多少个月
                                                  * @return 按30天一个月计算, 不足一个月的部分舍去
                                                  */
                                                 private long transDurationMonthTotal(long datetime) {
                                                     // Examples: 90 days (7,776,000,000 ms) gives 3 and
                                                     // 59 days gives 1; a negative span, meaning a date
                                                     // after now, gives 0.
                                                     if (datetime >= 0) {
                                                         long timetotal = datetime / 1000;
                                                         timetotal = timetotal/(60*60*24);
                                                         timetotal = timetotal/30;
                                                         return timetotal;
                                                     }
                                                     return 0;
                                                 }
                                                 private class WorkYearItem {
                                                     /**
                                                      * One axis segment stored as two month offsets back
                                                      * from now; the width does not depend on their
                                                      * order.
                                                      */
                                                     public long beginmonth_no; // 某个月->当前月的月数
                                                     public long endmonth_no;   // 某个月->当前月的月数
                                                     public boolean workstate;  // true 工作过的时间段
                                                     public WorkYearItem(long ibegin, long ie, boolean ib) {
                                                         this.beginmonth_no = ibegin;
                                                         this.endmonth_no = ie;
                                                         this.workstate = ib;
                                                     }
                                                     public long getTotalMonthNum() {
                                                         // The absolute difference keeps the weight positive
                                                         // if the offsets come swapped; (24, 3) and (3, 24)
                                                         // both give 21.
                                                         long result = beginmonth_no - endmonth_no;
                                                         if (result < 0) result = -result;
                                                         return result;
                                                     }

                                                 }
                                                 private int getAxisItemColor(int color_no) {
                                                     // Cycles through the palette: index 9 gives 9 % 8 =
                                                     // 1, axis_color2; a negative index falls back to
                                                     // axis_color1.
                                                     int result = R.color.axis_color1;
                                                     if (color_no>=0) {
                                                         result = axiscolors[color_no % axiscolors.length];
                                                     }
                                                     return result;
                                                 }
}
