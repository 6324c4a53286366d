/*
 * Lets the user add or edit one work-experience entry (company, position, start and end dates,
 * description) and hands the result back to the hosting activity. The "exptype" argument picks add
 * or edit mode; in edit mode the entry comes from the OnGetWorkexp callback, so SetOnGetWorkexp
 * must be called before the view is created. The date rows open pickers whose listeners keep the
 * start date no later than the end date, and the literal "至今" marks an open-ended end date that is
 * stored as 0. When leaving, the host calls isNull, which either exits, asks about incomplete
 * input, or saves. A save compares the entry's toString before and after editing, and a result is
 * returned only when something changed.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditWorkExpFragment extends Fragment {
	private static final String TAG = "@@EditWorkExpFragment";
	private LinearLayout relative;
	private EditText companyName,positionName,describeYou;
	private TextView startDate,endDate,noteTextSize;
	private RelativeLayout startRelative,endRelative; 
	private DatePickerDialog endDialog;
    private RCaaaOperateSession session;
    /**
     * Used only for the initial counter text, which updateTextSize overwrites right away with the
     * real length against a fixed 2000.
     */
    private int num = 2000; 
    /**
     * Argument key for the mode value, compared with the add and edit constants of
     * RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.
     */
    private final String EXPTYPE = "exptype";
    private RCaaaResumeWorkExperience workExp;
    private int expType;
    /**
     * Supplies the entry to edit; initContentView reads it only in edit mode.
     */
    private OnGetWorkexp mycallback;
    /**
     * True while the start-date picker is in use and false for the end-date picker; set by the row
     * click listeners before popDateDialog reads it.
     */
    private boolean dateFlag;
    /**
     * toString snapshots of the entry, taken when the form loads and again when saving, so
     * isSaveWorkExp can tell whether anything changed.
     */
    private String lastWorkExp, nowWorkExp;
    /**
     * Result of isNull's check: 0 means complete, 1 to 4 name the first missing piece (company,
     * position, description, start date), and the initial 100 falls to isDirty's default branch
     * and does nothing.
     */
    private int backFlag = 100;
    /**
     * Sent back as "delete_flag"; it becomes 1 only after the delete confirmation.
     */
    private int deleteFlag = 0;
    
    public interface OnGetWorkexp{
    	RCaaaResumeWorkExperience getWorkexp();
    }

    public void SetOnGetWorkexp(OnGetWorkexp callback){
		this.mycallback = callback;
	}
	/**
	 * Public no-argument constructor so the framework can recreate the fragment; its inputs come
	 * from arguments and the callback.
	 */
	public EditWorkExpFragment(){};
	
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		RCaaaLog.i(TAG, "run=====");
		View view = inflater.inflate(R.layout.edit_work_experience, container,false);
		initView(view);
		updateTextSize();				
		return view;
	};
	
	
	/**
	 * Looks up the views and attaches the date-row listeners before initContentView fills them in,
	 * since that step writes into these fields.
	 */
	private void initView(View view) {
		relative = (LinearLayout)view.findViewById(R.id.edit_work_experience_id);
		companyName = (EditText)view.findViewById(R.id.company_name);
		positionName = (EditText)view.findViewById(R.id.position_name);
		startDate = (TextView)view.findViewById(R.id.start_date);
		endDate = (TextView)view.findViewById(R.id.end_date);
		describeYou = (EditText)view.findViewById(R.id.describe_yourself);
		noteTextSize = (TextView)view.findViewById(R.id.text_size);
		
		startRelative = (RelativeLayout)view.findViewById(R.id.edit_work_experience_start_relate);
		endRelative = (RelativeLayout)view.findViewById(R.id.edit_work_experience_end_relate);
		
		startRelative.setOnClickListener(startDateListener);
		endRelative.setOnClickListener(endDateListener);
		
		if (session == null) {
			session = RCaaaOperateSession.getInstance(getActivity());
		}
		
        initContentView();
	}
	
	private View.OnClickListener startDateListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			dateFlag = true;
			popDateDialog();
		}		
	};
	private View.OnClickListener endDateListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			dateFlag = false;
			popDateDialog();
		}		
	};
    /**
     * Opens a picker that starts on the date shown in the chosen field, or on today when the field
     * is empty, shows the "to now" label, or shows the "select" placeholder.
     */
    private void popDateDialog() {
    	Calendar calendar = Calendar.getInstance(Locale.CHINA);
    	String nowTime;
    	if(dateFlag){
    		nowTime = startDate.getText().toString();
    	}else{
    		nowTime = endDate.getText().toString();
    	}
    	if(!(nowTime.equalsIgnoreCase("") || nowTime.equalsIgnoreCase(getResources().getString(R.string.todaynow)) || nowTime.equalsIgnoreCase(getResources().getString(R.string.select)))){
        	calendar.setTimeInMillis(dateToLong(nowTime));    		
    	}
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Only the end picker gets a negative button, labeled "to now", which mytodaynowListener
        // turns into an open-ended end date.
        if( dateFlag == false){
        	endDialog = new DatePickerDialog(getActivity(),endtimeDateListener, year, month, day);
        	endDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.todaynow), mytodaynowListener);
        	endDialog.show();
        }else{
        	new DatePickerDialog(getActivity(),dateListener, year, month, day).show();
    	}
    }
	/**
	 * Start-date result: the picker's month is zero-based, so it adds 1, giving strings like
	 * "2016-3-7" that dateToLong can parse.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			String dateStr = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			// getEndTime treats an open end as today. Example: the end shows 2015-6-1 and the user
			// picks 2016-1-1, so the start is set to 2015-6-1 and a toast is shown.
			if(getEndTime() < dateToLong(dateStr)){
				//比较开始时间和结束时间，如果开始时间比结束时间大 ，那么提示开始时间小于结束时间
				startDate.setText(getEndTimeStr());
				RCaaaUtils.showCommonToast(R.string.start_time_not_big,0, false);
			}else{
				startDate.setText((dateStr));
			}
		}				
	};
    /**
     * End-date result: it is checked against the start date, and "select" counts as 1990-01-01.
     */
    private DatePickerDialog.OnDateSetListener endtimeDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker of, int year, int monthofYear, int dayOfMonth) {
        	String dateStr = (year + "-" + (monthofYear + 1) + "-" + dayOfMonth);
			// A picked end before the start is replaced by the start text; if the start equals
			// today, getStartTimeStr returns the open-ended marker instead.
			if(dateToLong(dateStr) < getStartTime()){
				//比较开始时间和结束时间，如果开始时间比结束时间大 ，那么提示开始时间小于结束时间,并且重置结束时间
				endDate.setText(getStartTimeStr());
				RCaaaUtils.showCommonToast(R.string.end_time_too_smoll,0, false);
			}else if(dateStr.equalsIgnoreCase(getCurrentDate())){
				endDate.setText("至今");
			}else{
				endDate.setText((year + "-" + (monthofYear + 1) + "-" + dayOfMonth));
			}
        	
        }
    };
    
    /**
     * Handles the picker's "to now" button by testing today against the start date instead of
     * using the picker's value.
     */
    private DialogInterface.OnClickListener mytodaynowListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface vDialog, int vId) {
			String now = getCurrentDate();
			if(dateToLong(now) < getStartTime()){
				//比较开始时间和结束时间，如果开始时间比结束时间大 ，那么提示开始时间小于结束时间,并且重置结束时间
				endDate.setText(getStartTimeStr());
				RCaaaUtils.showCommonToast(R.string.end_time_too_smoll,0, false);
			}else if(now.equalsIgnoreCase(getCurrentDate())){
				endDate.setText("至今");
			}
		}
	};
	
	
	
	/**
	 * Shows the description's length against 2000 and keeps it updated on each edit; reaching 2000
	 * shows a toast, but nothing here blocks further input.
	 */
	private void updateTextSize() {
		noteTextSize.setText("0/"+num);
		int number = describeYou.getText().toString().length();
		noteTextSize.setText(number+"/"+2000);
		describeYou.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int startText;
            private int endText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                noteTextSize.setText(number + "/2000");
                startText = noteTextSize.getSelectionStart();
                endText = noteTextSize.getSelectionEnd();
                if (number >= 2000) {
                    RCaaaUtils.showCommonToast(R.string.touch_HR, 0, false);
                }
            }
        });
	}
	
	/**
	 * workExp starts as a new empty entry, so in add mode the saved object and the first snapshot
	 * come from this blank instance.
	 */
	private void initContentView() {
		workExp = new RCaaaResumeWorkExperience();
		expType = getArguments().getInt(EXPTYPE);
		if(expType == RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_ADDWORK.getValue()){
			companyName.requestFocus();
			companyName.setText("");
			positionName.setText("");
			describeYou.setText("");
			startDate.setText(R.string.select);
			endDate.setText("至今");
		}else if(expType == RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITWORK.getValue()){
			// 把焦点放在relative上，不要使默认焦点跑到startDate上
			relative.requestFocus();
			
			// Edit mode replaces workExp with the callback's object, so saveWorkExp later writes
			// into that same instance.
			workExp = mycallback.getWorkexp();
			companyName.setText(workExp.getMyCompany());
			positionName.setText(workExp.getMyPosition());
			startDate.setText(birthToDate(workExp.getWorkBeginDate()));			
            // Both an end time of 0 and this second fixed value are shown as open-ended; other
            // values are formatted as yyyy-MM-dd.
            if (workExp.getWorkEndDate() == 0 || workExp.getWorkEndDate() == -28800000) {
    			endDate.setText("至今");
            } else{
            	endDate.setText(birthToDate(workExp.getWorkEndDate()));
            }
            describeYou.setText(workExp.getMyWork());
		}
		// Baseline for change detection; it must be taken after the form is filled and before any
		// save.
		lastWorkExp = workExp.toString();
	}
	/**
	 * Copies the form into workExp. The open-ended marker becomes end time 0, matching what
	 * initContentView reads back as open-ended.
	 */
	protected void saveWorkExp() {
		String companyText = companyName.getText().toString();
		String positionText = positionName.getText().toString();
		long startText = dateToLong(startDate.getText().toString());
		long endText;
		if(endDate.getText().toString().equalsIgnoreCase("至今")){
			endText = 0;
		}else{
			endText = dateToLong(endDate.getText().toString());
		}
		String descText = describeYou.getText().toString();
		if(expType == RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_ADDWORK.getValue()){
			// A new entry gets id and resume id 0; edit mode keeps the existing ones.
			workExp.setId(0);
			workExp.setResumeId(0);
			workExp.setMyCompany(companyText);
			workExp.setMyPosition(positionText);
			workExp.setWorkBeginDate(startText);
			workExp.setWorkEndDate(endText);
			workExp.setMyWork(descText);
		}else if(expType == RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITWORK.getValue()){
			workExp.setId(workExp.getId());
			workExp.setResumeId(workExp.getResumeId());
			workExp.setMyCompany(companyText);
			workExp.setMyPosition(positionText);
			workExp.setWorkBeginDate(startText);
			workExp.setWorkEndDate(endText);
			workExp.setMyWork(descText);
		}
	}
	
	/**
	 * Returns the entry and the delete flag to the activity's caller with RESULT_OK and closes the
	 * activity, so this is the only path that delivers data.
	 */
	private void startMyActivity() {
		
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("workexp_object", workExp);
		mBundle.putInt("delete_flag", deleteFlag);
		intent.putExtras(mBundle);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * Despite its name, it only asks for confirmation; deleteFlag is set in deleteListener when
	 * the user confirms.
	 */
	public void setDeleteFlag() {
		showDeleteDialog();
	}

	/**
	 * Decides what leaving the screen does. It returns true when it has exited or asked about
	 * missing fields, and false only after a full save attempt. Checks run in a fixed order, so an
	 * empty company wins over an empty position.
	 */
	public boolean isNull() {	
		boolean flag = true;
		String company = companyName.getText().toString();
		String position = positionName.getText().toString();
		String start = startDate.getText().toString();
		getEndTime();
		
		company = company.trim();
		position = position.trim();
		String myWorkExp = describeYou.getText().toString();
		myWorkExp = myWorkExp.trim();
		// Company, position and description all blank (after trimming) means nothing was entered,
		// so it leaves without saving or asking, whatever the dates show.
		if(company.isEmpty() && position.isEmpty() && myWorkExp.isEmpty() ){
			getActivity().onBackPressed();
		}else if(company.isEmpty() ){
			backFlag = 1;
			isDirty();
		}else if (position.isEmpty() ){
			backFlag = 2;
			isDirty();
		}else if(myWorkExp.isEmpty()){
			backFlag = 3;
			isDirty();
		}else if(start.equalsIgnoreCase(getResources().getString(R.string.select))  ){
			backFlag = 4;
			isDirty();
		}	
		else{
			backFlag = 0;
			isDirty();
			flag = false;
		}
		
		return flag;
	}
	/**
	 * Parses a yyyy-MM-dd style string with the default time zone; the picker's unpadded strings
	 * such as "2016-3-7" parse too.
	 */
	private long dateToLong(String string) {
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	
	private String birthToDate(long timeMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(timeMillis));
	}
	
	/**
	 * Today's date, zero-padded, for example "2016-03-07".
	 */
	private String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Milliseconds of the end date, with the open-ended marker read as the start of today.
	 */
	private long getEndTime() {
		String now = getCurrentDate();
		long endTime;
		if(endDate.getText().toString().equalsIgnoreCase("至今")){
			endTime = dateToLong(now);
		}else{
			endTime = dateToLong(endDate.getText().toString());
		}
		return endTime;
	}
	
	private long getStartTime() {
		long startTime;
		if(startDate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select))){
			// Fixed lower bound used while no start date has been chosen.
			startTime = dateToLong("1990-01-01");
		}else{
			startTime= dateToLong(startDate.getText().toString());
		}
		return startTime;
	}
	
	private String getEndTimeStr() {
		String now = getCurrentDate();
		String endTime;
		if(endDate.getText().toString().equalsIgnoreCase("至今")){
			endTime = now;
		}else{
			endTime= endDate.getText().toString();
		}
		return endTime;
	}
	
	/**
	 * Used to reset the end field; a start of today yields the open-ended marker so that the end
	 * field never shows today's date.
	 */
	private String getStartTimeStr() {
		String startTime;
		String now = getCurrentDate();
		if(startDate.getText().toString().equalsIgnoreCase(now)){
			startTime = "至今";
		}else{
			startTime= startDate.getText().toString();
		}
		return startTime;
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {	
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Acts on backFlag: 0 saves and returns a result if the entry changed, otherwise backs out,
	 * and 1 to 4 ask whether to keep editing.
	 */
	private void isDirty() {		
		switch(backFlag){
		case 0:			
			if(isSaveWorkExp()){			
				startMyActivity();				
			}else{
				getActivity().onBackPressed();
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			isShowDialog();
			break;
		default:
			break;
		}		
	}
	/**
	 * Skipped while the fragment is not visible, so no dialog is attached to a hidden screen.
	 */
	private void isShowDialog() {		
		if(isVisible()){
			RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.info_is_not_full, R.string.edit_again, R.string.comeback, dialogListener);
		}
	}
	private void showDeleteDialog() {
		if(isVisible()){
			RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.sure_delete_this_workexp, R.string.sure, R.string.cancel, deleteListener);
		}
		
	}
	/**
	 * Positive keeps the form open; negative leaves without saving.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			case DialogInterface.BUTTON_POSITIVE://继续编辑
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_NEGATIVE://不保存退出
				dialog.dismiss();
				getActivity().onBackPressed();
				break;				
			}			
		}
	};
	/**
	 * Positive returns a result with delete_flag 1 and the current workExp; negative just closes
	 * the dialog.
	 */
	private DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			case DialogInterface.BUTTON_POSITIVE://确认删除
				dialog.dismiss();
				deleteFlag = 1;
				startMyActivity();
				break;
			case DialogInterface.BUTTON_NEGATIVE://取消
				dialog.dismiss();
				break;				
			}		
		}
	};
	
	/**
	 * saveWorkExp runs first, so workExp is overwritten even when the result is not returned.
	 */
	private boolean isSaveWorkExp() {
		saveWorkExp();
		nowWorkExp = workExp.toString();
		return !nowWorkExp.equalsIgnoreCase(lastWorkExp);	
	}

}
