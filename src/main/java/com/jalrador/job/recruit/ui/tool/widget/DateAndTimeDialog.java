/*
 * Shows a dialog with a date picker and a 24-hour time picker, and reports the chosen moment to a
 * listener as epoch milliseconds. The constructor only stores the activity and the listener, so
 * init must be called to build and show the dialog. One Calendar field holds the shared state.
 * Both picker change listeners write into it and the pickers start from it. The button handler
 * reloads it from the pickers, passes its time to the listener and dismisses the dialog.
 */
package com.jalrador.job.recruit.ui.tool.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jalrador.job.R;

import java.util.Calendar;
import java.util.Locale;

@SuppressLint("InflateParams")
public class DateAndTimeDialog {

    /** Activity环境 */
    private Activity mActivity;

    /** Dialog */
    private AlertDialog mDialog;

    /** 选择时间的控件 */
    private TimePicker mTimePicker;

    /** 选择日期的控件 */
    private DatePicker mDatePicker;

    /** 设置时间按钮 */
    private Button mCancelButton;

    /** 设置时间 */
    private Calendar mTime = Calendar.getInstance(Locale.CHINA);

    /** 确定时间监听接口 */
    private DateTimeOnClickListener mDialogListener;

    public interface DateTimeOnClickListener {

        /**
         * 确定后获取指定的时间
         *
         * @param time 已选择的时间
         */
        void getTimeNum(long time);
    }


    /**
     * Nothing is built or shown here; without a later init call no dialog appears.
     */
    public DateAndTimeDialog(Activity activity, DateTimeOnClickListener listener) {
        this.mActivity = activity;
        this.mDialogListener = listener;
    }

    /**
     * 初始化Diaglog
     */
    public void init() {
        LinearLayout mLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                R.layout.date_and_time_dialog, null);
        mDatePicker = (DatePicker) mLayout.findViewById(R.id.date_picker);
        // Hides the calendar view so the date picker shows only its field selectors.
        mDatePicker.setCalendarViewShown(false);

        mTimePicker = (TimePicker) mLayout.findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);// 设置时间为24小时制

        mCancelButton = (Button) mLayout.findViewById(R.id.cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing focus makes each picker commit a value still being typed into its text
                // field, so the getters below return it.
                mDatePicker.clearFocus();
                mTimePicker.clearFocus();
                // DatePicker months and Calendar.MONTH are both zero-based, so March arrives as 2
                // and is stored unchanged.
                mTime.set(Calendar.YEAR, mDatePicker.getYear());
                mTime.set(Calendar.MONTH, mDatePicker.getMonth());
                mTime.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
                mTime.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
                mTime.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
                // The reported value keeps the seconds and milliseconds the Calendar had when it
                // was created, because no picker sets them. A null listener is skipped, and the
                // dialog still closes.
                if(mDialogListener!=null){
                    mDialogListener
                            .getTimeNum(mTime.getTimeInMillis());
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        // Keeps mTime in step while the user scrolls the pickers, separate from the final read in
        // the button handler.
        TimePicker.OnTimeChangedListener onTimeChangedListener = new TimePicker.OnTimeChangedListener(){
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mTime.set(Calendar.MINUTE, minute);
            }
        };

        mTimePicker.setOnTimeChangedListener(onTimeChangedListener);
        DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener(){
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                mTime.set(Calendar.YEAR, year);
                mTime.set(Calendar.MONTH, monthOfYear);
                mTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }

        };
        // The pickers start at mTime, which is the creation time on the first call and the last
        // changed or confirmed value if init runs again on the same instance.
        mDatePicker.init(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH),
                mTime.get(Calendar.DAY_OF_MONTH),onDateChangedListener);
        mTimePicker.setCurrentHour(mTime.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(mTime.get(Calendar.MINUTE));
        // Because the dialog is not cancelable, back presses and outside touches do not close it;
        // only the dismiss in the button handler does.
        mDialog = new AlertDialog.Builder(mActivity).setCancelable(false)
                .setView(mLayout).show();

    }
}
