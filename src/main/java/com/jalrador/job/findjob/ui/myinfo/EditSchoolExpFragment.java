/*
 * Edits a single education-experience entry (school, degree, speciality, start and end date) in
 * one of two modes chosen by the "exptype" argument: adding a new entry or editing one supplied
 * through the OnGetEduexp callback. Dates live as "yyyy-MM-dd" text in two TextViews, with "至今" in
 * the end field standing for today, and are converted to milliseconds only when compared or saved.
 * Date pickers, the degree picker and the confirm dialogs all write back into the same view
 * fields. The host calls isNull to validate; isDirty then either saves and returns the entry
 * through setResult or shows a dialog. setDeleteFlag returns the entry marked for deletion.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.activity.SingleSelectActivity;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class EditSchoolExpFragment extends Fragment {
   
	/**
	 * In add mode this is a fresh object; in edit mode it is replaced by the callback's object, so
	 * saveEduExp writes into that same instance.
	 */
	private RCaaaResumeEducationExperience schoolExp;
	private RelativeLayout startRelative;
	private RelativeLayout endRelative;
	private TextView startDate;
	private TextView endDate;
	
	private TextView bachelorName;
	private EditText specialtyName;
	private EditText schoolName;
	/**
	 * True while the start-date picker is open and false for the end-date picker; it picks which
	 * text seeds the picker and which listener handles the result.
	 */
	private boolean  dateFlag;
	private OnGetEduexp mycallback;
	/**
	 * Taken from the existing record in edit mode, or from the degree picker result, which yields
	 * -1 when no id extra comes back.
	 */
	private int bachelorId;
	private String tempBechelor;
	private final String EXPTYPE = "exptype";
	private int expType;
	/**
	 * 0 means all required fields are filled; 1 to 4 name the first missing one (school, degree,
	 * speciality, start date). The initial 100 hits isDirty's default branch and does nothing.
	 */
	private int backFlag = 100;
	/**
	 * Set to 1 only by the delete confirmation, and sent back with the result under "delete_flag".
	 */
	private int deleteFlag = 0;
	/**
	 * toString snapshot taken after the fields are filled; it is compared with nowSchoolExp to
	 * decide whether anything changed.
	 */
	private String lastSchoolExp;
	private String nowSchoolExp;
	private LinearLayout linearLayout;
	
	/**
	 * Must be called before the view is created, because initContentView calls getEduexp during
	 * onCreateView in edit mode.
	 */
	public void SetOnGetEduexp(OnGetEduexp m_callback){
		mycallback = m_callback;
	}
	
	/**
	 * 该接口提供给Activity调用，获取原有数据
	 */
	public interface OnGetEduexp{
		public RCaaaResumeEducationExperience getEduexp();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.edit_school_experience, container, false);
		// initView also fills the fields, so the arguments and callback must already be in place
		// at this point.
		initView(view);
		
		return view;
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
	
	protected void saveEduExp(){
		
		String school = schoolName.getText().toString();
		String speciality = specialtyName.getText().toString();
		String diploma = bachelorName.getText().toString();
		// Reached from isDirty only after isNull has rejected the "select" placeholder, so the
		// start text is a real date here.
		long startTime = dateToLong(startDate.getText().toString());
		long endTime ;
		// An open-ended entry is saved with end date 0, which initContentView reads back as "至今".
		if(endDate.getText().toString().equalsIgnoreCase("至今")){
			endTime = 0;
		}else{
			endTime = dateToLong(endDate.getText().toString());
		}
			
		if(expType==RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_ADDEDU.getValue()){
			// A new entry goes out with resume id 0.
			schoolExp.setResumeId(0);
			schoolExp.setSchoolName(school);
			schoolExp.setSpeciality(speciality);
			schoolExp.setMyDiplomaId(bachelorId);
			schoolExp.setMyDiploma(diploma);
			schoolExp.setSchoolStartDate(startTime);
			schoolExp.setSchoolEndDate(endTime);
		}else if(expType==RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITEDU.getValue()){
			// Editing keeps the record's existing resume id.
			schoolExp.setResumeId(schoolExp.getResumeId());
			schoolExp.setSchoolName(school);
			schoolExp.setSpeciality(speciality);
			schoolExp.setMyDiplomaId(bachelorId);
			schoolExp.setMyDiploma(diploma);
			schoolExp.setSchoolStartDate(startTime);
			schoolExp.setSchoolEndDate(endTime);
		}
	
	}
	
	/**
	 * Hands the entry and the delete flag back to the host activity as RESULT_OK and closes it;
	 * the host reads the "eduexp_object" and "delete_flag" keys.
	 */
	private void startMyActivity(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("eduexp_object", schoolExp);
		bundle.putInt("delete_flag", deleteFlag);
		intent.putExtras(bundle);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
	
	
	/**
	 * Despite its name, this only asks for confirmation; the flag is set in deleteListener when
	 * the user confirms.
	 */
	public void setDeleteFlag(){
		showDeleteDialog();
	}
	
	
	private View.OnClickListener startDateListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dateFlag = true;
			popDateDialog();
		}
	};
	
	private View.OnClickListener endDateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			dateFlag = false;
			popDateDialog();
		}
	};
	
	//选择开始时间
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth){
			//初始化startDate("yyyy-MM-dd")
			String start = new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString();
			//检验开始时间不能晚于结束时间
			if(getEndTime()<dateToLong(start)){
				startDate.setText(getEndTimeStr());
				RCaaaUtils.showCommonToast(R.string.start_time_not_big, Toast.LENGTH_SHORT, false);
			}else{
				startDate.setText(start);
			}
			
		}
	};
	
	//选择结束时间
	private DatePickerDialog.OnDateSetListener endtimeDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth){
			//初始化endDate("yyyy-MM-dd")
			String end = new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString();
			//检验结束时间不能早于开始时间
			if(dateToLong(end)<getStartTime()){
               endDate.setText(getStartTimeStr());
               RCaaaUtils.showCommonToast(R.string.end_time_too_smoll, Toast.LENGTH_SHORT, false);
			}else if(end.equalsIgnoreCase(getCurrentDate())){
				endDate.setText("至今");
			}else{
				endDate.setText(new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
			}
			
		}
	};
	
	
	/**
	 * 时间弹出窗设置
	 * 点击至今，设置成今天的时间
	 * 用户的结束时间不能小于开始时间
	 */
	private void popDateDialog(){
		
		Calendar calendar;
		String date;
		
		// The calendar starts at today and is moved only when the field holds a real date.
		calendar = Calendar.getInstance(Locale.CHINA);
		if (dateFlag) 
			date = startDate.getText().toString();
		else 
			date = endDate.getText().toString();
		
		// Empty text, the "todaynow" label and the "select" placeholder cannot be parsed, so they
		// leave the picker on today.
		if (!date.equalsIgnoreCase("") 
				&& !date.equalsIgnoreCase(getResources().getString(R.string.todaynow))
				&& !date.equalsIgnoreCase(getResources().getString(R.string.select))){
			calendar.setTimeInMillis(dateToLong(date));
		}
		int mYear  = calendar.get(Calendar.YEAR);			//取年份。
		int mMonth = calendar.get(Calendar.MONTH);			//取月份。
		int mDay   = calendar.get(Calendar.DAY_OF_MONTH);		//取日期。
		//结束时间的弹出窗增加"至今"按钮
		if(!dateFlag){
			// Only the end-date dialog gets a neutral button that sets the end to "至今".
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),endtimeDateListener, mYear,mMonth,mDay);
		    datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL,getResources().getString(R.string.todaynow), mySureListener);
		    datePickerDialog.show();
		}else{
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),dateListener, mYear,mMonth,mDay); 
			datePickerDialog.show();
		}
	}
	
	//点击选择时间中的"至今"按钮
	private DialogInterface.OnClickListener mySureListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialogInterface, int i){
			// Because end is today's date, the else-if below is true whenever today is not before
			// the start, so the field becomes "至今".
			String end = getCurrentDate();
			if(dateToLong(end)<getStartTime()){
	               endDate.setText(getStartTimeStr());
	               RCaaaUtils.showCommonToast(R.string.end_time_too_smoll, Toast.LENGTH_SHORT, false);
			}else if(end.equalsIgnoreCase(getCurrentDate())){
				endDate.setText("至今");
			}
		}
	};
	
	private long dateToLong(String time){
        
		// Text that fails to parse leaves date null, so the getTime call below throws a
		// NullPointerException; callers filter the placeholder texts first.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
		try {
			
			date = sdf.parse(time);
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
        return date.getTime();
	}
	
	private String birthToDate(long time){
		
		// Converts stored milliseconds back to the same "yyyy-MM-dd" pattern that dateToLong
		// parses.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		String dateStr = sdf.format(date);
		return dateStr;
	} 
	
	//返回当前日期
	private String getCurrentDate(){
		
		// Unlike picker output, this text is zero-padded by the "MM" and "dd" pattern.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		String dateStr = sdf.format(date);
		return dateStr;
	} 
	
	//封装结束时间的毫秒值
	private long getEndTime(){
		String currentDate = getCurrentDate();
		long endTime;
		
		// "至今" counts as today's date when comparing against a newly picked start date.
		if(endDate.getText().toString().equalsIgnoreCase("至今")){
			endTime = dateToLong(currentDate);
		}else{
			endTime = dateToLong(endDate.getText().toString());
		}
		return endTime;
	}
	
	//封装开始时间的毫秒值
	private long getStartTime(){
		long startTime;
		if(startDate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select))){
			// When no start date has been picked yet, this fixed string serves as the start bound
			// for end-date checks.
			startTime = dateToLong("1990-00-00");
		}else{
			startTime = dateToLong(startDate.getText().toString());
		}
		return startTime;
	}
	
	//封装结束时间的字符串
	private String getEndTimeStr(){
		String currentDate = getCurrentDate();
		String endTime;
		if(endDate.getText().toString().equalsIgnoreCase("至今")){
			endTime = currentDate;
		}else{
			endTime = endDate.getText().toString();
		}
		return endTime;
	}
	
	//封装开始时间的字符串
	private String getStartTimeStr(){
		String startTime;
		startTime = startDate.getText().toString();
		// A start equal to today is shown as "至今" when copied into the end field.
		if(startTime.equalsIgnoreCase(getCurrentDate())) startTime = "至今";
		return startTime;
	}
	
	/*
	 * 初始化控件并设置监听
	 */
	private void initView(View view){
		
		linearLayout = (LinearLayout)view.findViewById(R.id.linear_id);
		RelativeLayout br = (RelativeLayout)view.findViewById(R.id.edit_school_experience_bachelorid);
		ImageView iv = (ImageView)view.findViewById(R.id.bachelor_gobt);
		schoolName = (EditText)view.findViewById(R.id.edit_school_name);
		bachelorName = (TextView)view.findViewById(R.id.edit_school_bachelor);
		specialtyName = (EditText)view.findViewById(R.id.specialty_name);
		//初始化日期
		startRelative = (RelativeLayout)view.findViewById(R.id.edit_school_experience_start_relate);
		endRelative = (RelativeLayout)view.findViewById(R.id.edit_school_experience_end_relate);
		startDate = (TextView)view.findViewById(R.id.school_start_date);
		endDate = (TextView)view.findViewById(R.id.school_end_date);
		//获取时间弹出窗
		startRelative.setOnClickListener(startDateListener);
		endRelative.setOnClickListener(endDateListener);
		iv.setOnClickListener(whatBachelorListener);
		// Tapping the degree row or its arrow icon opens the degree picker.
		br.setOnClickListener(whatBachelorListener);
		
		//初始化内容数据
		initContentView();
		
	}
	
	
    /**
     * 延时弹出输入法
     */
    private void requestSoftInput() {  
        
    	// The Timer fires after 300 ms on its own thread, giving the focus requested in
    	// initContentView time to take effect before the keyboard is shown.
    	Timer timer = new Timer();  
        timer.schedule(new TimerTask() {  
            @Override  
            public void run() {  
                InputMethodManager inputManager =(InputMethodManager) schoolName.getContext()
                		.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(schoolName, 0);  
            }  
        },300);  
    }
    
    
	/**
	 * 初始化内容数据
	 */
	private void initContentView(){
		schoolExp = new RCaaaResumeEducationExperience();
		// The fragment's arguments must hold the "exptype" key; an expType matching neither mode
		// leaves the fields as laid out.
		expType = getArguments().getInt(EXPTYPE);
		if(expType==RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_ADDEDU.getValue()){
			//设置值
			schoolName.requestFocus();
			requestSoftInput();
			schoolName.setText("");
			bachelorName.setText(R.string.select);
			specialtyName.setText("");
			startDate.setText(R.string.select);
			endDate.setText("至今");
		}else if(expType==RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITEDU.getValue()){
			//设置值
			linearLayout.requestFocus();
			schoolExp = mycallback.getEduexp();
			schoolName.setText(schoolExp.getMyUniversity());
			bachelorName.setText(schoolExp.getMyDiploma());
			specialtyName.setText(schoolExp.getMyMajor());
			//学历的id
			bachelorId = schoolExp.getMyDiplomaId();
			//获取并处理时间
			startDate.setText(birthToDate(schoolExp.getEducationBeginDate()));
			long time = schoolExp.getEducationEndDate();
			// Both 0 and -28800000 ms (eight hours before the epoch) are shown as "至今".
			if(time==0||time==-1*28800000){
				endDate.setText("至今");
			}else{
			   endDate.setText(birthToDate(schoolExp.getEducationEndDate()));
		    }
		}
		
		lastSchoolExp = schoolExp.toString();
	}
	
	/*
	 * 检查必填项，全部填写时保存并返回false
	 */
	public boolean isNull(){
		// Returns true when a required field is missing or all three text fields are blank, and
		// false only after the complete entry has gone through isDirty.
		String currentDate = getCurrentDate();
		String school = schoolName.getText().toString();
		String degree = bachelorName.getText().toString();
		String specie = specialtyName.getText().toString();
		String mstartDate = startDate.getText().toString();
		
		boolean flag = true;
		school = school.trim();
		specie = specie.trim();
		
		long endtime;
		
		if(endDate.getText().toString().equalsIgnoreCase("至今")){
			endtime = dateToLong(currentDate);
		}else{
			endtime = dateToLong(endDate.getText().toString());
		}
		//判空-提示，退出
		if(school.isEmpty()&&(degree.isEmpty()||degree.equalsIgnoreCase(getResources().getString(R.string.select)))&&specie.isEmpty()){
			getActivity().onBackPressed();
		}else if(school.isEmpty()){
			backFlag = 1;
			isDirty();
		}else if(degree.isEmpty()||degree.equalsIgnoreCase(getResources().getString(R.string.select))){
			backFlag = 2;
			isDirty();
		}else if(specie.isEmpty()){
			backFlag = 3;
			isDirty();
		}else if(mstartDate.equalsIgnoreCase(getResources().getString(R.string.select))){
			backFlag = 4;
			isDirty();
		}else{
			backFlag = 0;
			flag = false;
			isDirty();
		}
		
		return flag;
	}
	
	
	// 打开学历选择页面
	private View.OnClickListener whatBachelorListener = new View.OnClickListener(){
		@Override
		public  void onClick(View view){
			Intent intent = new Intent(getActivity(), SingleSelectActivity.class);
			// The selection type travels as the intent's flags, and request code 16 matches the
			// case handled in onActivityResult.
			intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_DEGREE.getValue());
			startActivityForResult(intent, 16);
		}
	};
	
	/*
	 * @param requestCode 请求码
	 * @param resultCode  结果码
	 * @param data        返回的结果信息
	 * 活动在执行了startActivityForResult后返回时调用
	 */
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 16:
			if(data!=null && resultCode==Activity.RESULT_OK){
				// Cancelled or empty results leave the current degree untouched.
				bachelorId = data.getIntExtra("SINGLE_SELECT_ID", -1);
				tempBechelor = data.getStringExtra("SINGLE_SELECT_NAME");
				bachelorName.setText(tempBechelor);
			}
			break;
		default:
		    break;
		}
	}
	
	
	/**
	 * 信息不完整提示框
	 * 否定按钮返回上一页，肯定按钮在信息完整时保存并返回结果，否则继续编辑
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialogInterface, int i){
			// -2 and -1 are DialogInterface's negative and positive button values.
			switch (i){
			case -2:
				dialogInterface.dismiss();
				getActivity().onBackPressed();
				break;
			case -1:
				// The positive button saves only when backFlag is 0; otherwise it just closes the
				// dialog so editing can go on.
				if(backFlag==0){
				    dialogInterface.dismiss();
				    saveEduExp();
				    startMyActivity();
				}else{
					dialogInterface.dismiss();
				}
				break;
			}
		}
	};
	
	private void showDialog(){
		// Skipped when the fragment is not visible, so no dialog is attached to a hidden screen.
		if(isVisible()){
            RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 
        		0, R.string.info_is_not_full, R.string.edit_again, R.string.comeback, dialogListener);
		}
	}


	/*
	 * 删除确认：确定则标记删除并返回结果
	 */
	private DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialogInterface, int i){
			switch(i){
			// Confirming sends the current entry back with deleteFlag set to 1; cancelling only
			// closes the dialog.
			case -1:
				dialogInterface.dismiss();
				deleteFlag = 1;
				startMyActivity();
				break;
			case -2:
				dialogInterface.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	
	private void showDeleteDialog(){
		if(isVisible()){
            RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 
        		0, R.string.sure_delete_this_workexp, R.string.sure, R.string.cancel, deleteListener);
		}
	}
	
	/**
	 * 根据backFlag保存或提示信息不完整
	 */
	private void isDirty(){
		// backFlag must be set by isNull before this runs.
		switch(backFlag){
	    case 0:
	    	saveEduExp();
	    	// Unchanged data leaves by the normal back path, so no result is set.
	    	if(isSaveSchoolExp()){
	    		startMyActivity();
	    	}else{
	    		getActivity().onBackPressed();
	    	}
	    	break;
		case 1:
		case 2:
		case 3:
		case 4:
			showDialog();
			break;
		default:
	        break;
		}
	}
	
	/**
	 * 原有的信息是否有修改
	 */
	private boolean isSaveSchoolExp(){
		boolean flag = true;
		// Change detection relies entirely on toString output, compared ignoring case, against the
		// snapshot taken in initContentView.
		nowSchoolExp = schoolExp.toString();
		if(nowSchoolExp.equalsIgnoreCase(lastSchoolExp)){
			flag = false;
		}
		return flag;
	}
}
