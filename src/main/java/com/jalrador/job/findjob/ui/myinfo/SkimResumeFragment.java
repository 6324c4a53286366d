/*
 * Shows one resume read-only: photo, basic facts, skill tags, expected job, and lists of work and
 * education history. The resume comes either from initParam (search mode) or, otherwise, from a
 * static cached copy that is cloned, or from a server request whose callback fills the cache and
 * then calls setResumeInfo. setResumeInfo fills each section from resumeDetailInfo, running
 * setIsPublic before setWorkExp because the first work row reads isPublic. The photo is read from
 * a local file path; if the file is absent it is requested, and the user-info listener redraws it.
 * Work rows expand and collapse through the shared isShow array, which the adapter reads and the
 * click listener flips.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaResumeBasicInfo;
import com.jalrador.job.engine.data.RCaaaResumeConfInfo;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.engine.data.RCaaaResumeExpectJob;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.engine.data.RCaaaTag;
import com.jalrador.job.findjob.adapter.TabsItemAdapter;
import com.jalrador.job.recruit.ui.WorkAxisFragment;
import com.jalrador.job.service.CityDbHelper;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds both the views and the resume data; rows of the work list are drawn from the span and
 * isShow arrays, which must match workList in length.
 */
public class SkimResumeFragment extends Fragment {
	private static String TAG = "SkimResumeFragment";
	private ImageView skimPhoto;
	
	private TextView name;
	private TextView sex;
	private TextView residence;
	private TextView adress;
	private TextView collage;
	private TextView workExp;
	private ImageView collageLevel;
	private FloatGridView items;
	private FloatListView workExpList;
	private FloatListView eduExpList;
	private ImageView options;
	private TextView comName;
	private TextView workPosition;
	private TextView workTime;
	private TextView workInfo;
	private TextView lineView;
	
	private WorkAxisFragment workaxisfragment;
	private LinearLayout workTimeLayout;
	private TextView myExpectadress;
	private TextView myExpectstyle;
	private TextView myExpectSalary;
	private TextView myExpectIndustry;
	private TextView myExpectPosition;
	private TextView myNowStatusInfo;
	
	private floatWorkSimpleAdapter workExpAapter;
	private SimpleAdapter eduExpAapter;
	private List<Map<String, Object>> workList;
	private List<RCaaaResumeWorkExperience> listWorkExperience;
	private List<RCaaaResumeEducationExperience> listEduExprience;
	private List<RCaaaTag> skillTag;
	private RCaaaResumeDetailInfo resumeDetailInfo;
	/**
	 * One styled title per work row, at the same index as workList; built in getWorkExpData and
	 * read by floatWorkSimpleAdapter.getView.
	 */
	private SpannableString [] span;
	private RCaaaOperateUserInfo rCaaaOperateUserInfo;
	private RCaaaOperateResume operateResume;
	private RCaaaOperateUserInfo userInfo;
	private RCaaaOperateSession session;
	private ProgressDialog progressDialog;
	private RCaaaResumeBasicInfo basicInfo;
	private RCaaaResumeConfInfo isPublicInfo;
	private RCaaaResumeExpectJob expectWork;
	
	
	private String imgPath;
	private int userId;
	private boolean isPublic;
	
	private final String RESUMEINFO = "resumeinfo";
	private final String COMNAME = "comname";
	private final String POSITION = "position";
	private final String WORKTIME = "worktime";
	private final String OPTIONS = "options";
	private final String TIMEJUMP = "time_jump";
	private final String WORKINFO = "workinfo";
	private final String EDUNAME = "eduname";
	private final String EDUPOSI = "eduposition";
	private final String EDULEVEL = "edulevel";
	
	private int currentYear;
	private int birthdayYear;
	private int age;
	/**
	 * Expanded flag per work row: 0 shows the work description with the up icon, any other value
	 * hides it and shows the divider line.
	 */
	private int[] isShow;
	
	private boolean isShowWorkTime = false;
	/**
	 * Index of the row last tapped, taken from the row's view tag in showListener.
	 */
	private int myPosition = -1;
	
	private int expectProvinceAdressId;
	private int expectCityAdressId;
	private boolean isResumeFromSearchRencai = false; // default is false unless use search rencaiguan feature.
	/**
	 * When false, the name is replaced by a placeholder string and the first work row's company is
	 * hidden.
	 */
	private boolean isShow_Rencainame_lastecompanyname = true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Session and user-info helper are reused if already set; the photo listener is registered
		// in every mode.
		if(session == null){
			session = RCaaaOperateSession.getInstance(getActivity());
		}
		if(userInfo == null)
	    {
	    	userInfo = new RCaaaOperateUserInfo(getActivity());
	    }
	    userInfo.setOnRCaaaMessageListener(userInfoListener);
	    // In search mode no resume operator is created and userId is not taken from the session,
	    // so the id passed to initParam stays in force.
	    if(!isResumeFromSearchRencai){
	    	if(rCaaaOperateUserInfo == null){
	    		rCaaaOperateUserInfo = new RCaaaOperateUserInfo(getActivity());
	    	}
	    	if(operateResume == null)
			{
				operateResume = new RCaaaOperateResume(getActivity());
			}
			operateResume.setOnRCaaaMessageListener(operateResumeListener);
	    	userId = session.getUserInfo().getUserId();
	    }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.skim_resume_detail, container,false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the listeners registered in onCreate; the session is left untouched.
		if (userInfo != null) {
	        userInfo.setOnRCaaaMessageListener(null);
	    }
		if (operateResume != null) {
			operateResume.setOnRCaaaMessageListener(null);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	public SkimResumeFragment(){
	}
	
	/**
	 * @param userId  User id
	 * @param resumeDetailInfo resume detail info
	 * @param isShow_Rencainame_lastecompanyname 
	 */
	public void initParam(boolean isResumeFromSearchRencai, int userId, RCaaaResumeDetailInfo resumeDetailInfo, boolean isShow_Rencainame_lastecompanyname) {
		// Must run before onCreate, which branches on isResumeFromSearchRencai, and before
		// onCreateView, whose initView builds the photo path from userId.
		this.isResumeFromSearchRencai = isResumeFromSearchRencai;
		this.isShow_Rencainame_lastecompanyname = isShow_Rencainame_lastecompanyname;
		this.userId = userId;
		this.resumeDetailInfo = resumeDetailInfo;
	}

	private void initView(View view) {
		// The photo path is fixed here from userId, so updataPhoto and the photo callback both
		// read this same file.
		imgPath = RCaaaUtils.getUserPhotoPath(userId);
		skimPhoto = (ImageView)view.findViewById(R.id.skim_resume_image);
		collageLevel = (ImageView)view.findViewById(R.id.skim_resume_collage_level);
		name = (TextView)view.findViewById(R.id.skim_resume_name);
		sex = (TextView)view.findViewById(R.id.skim_resume_sex);
		residence = (TextView)view.findViewById(R.id.skim_resume_residence);
		adress = (TextView)view.findViewById(R.id.skim_resume_adress);
		collage = (TextView)view.findViewById(R.id.skim_resume_collage);
		workExp = (TextView)view.findViewById(R.id.skim_resume_exp);
		items = (FloatGridView)view.findViewById(R.id.skim_resume_items);
		workExpList = (FloatListView)view.findViewById(R.id.skim_resume_workexp);
		eduExpList = (FloatListView)view.findViewById(R.id.skim_resume_eduexp);
		// Looked up in the fragment manager of the host, not a child manager; it may be null, and
		// updataWorktime checks for that.
		workaxisfragment = (WorkAxisFragment)getFragmentManager().findFragmentById(R.id.workaxisfragment);
		workTimeLayout = (LinearLayout) view.findViewById(R.id.skim_resume_detail_worktime_skipid);
		myExpectadress = (TextView) view.findViewById(R.id.skim_resume_detail_expect_adressid);
		myExpectstyle = (TextView) view.findViewById(R.id.skim_resume_detail_expect_styleid);
		myExpectSalary = (TextView) view.findViewById(R.id.skim_resume_detail_expect_salaryid);
		myExpectIndustry = (TextView) view.findViewById(R.id.skim_resume_detail_expect_industryid);
		myExpectPosition = (TextView) view.findViewById(R.id.skim_resume_detail_expect_positionid);
		myNowStatusInfo = (TextView) view.findViewById(R.id.skim_resume_detail_nofind);
		
		if(!isResumeFromSearchRencai){
			// Uses a clone of the static cached resume, so changes to this fragment's copy and the
			// shared copy stay apart; if cloning throws, resumeDetailInfo keeps its old value and
			// setResumeInfo may return early.
			if (RCaaaResumeDetailInfo.resumeDetailInfo != null) {
				try {
					resumeDetailInfo = (RCaaaResumeDetailInfo) RCaaaResumeDetailInfo.resumeDetailInfo.deepClone();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResumeInfo();
			}else{
				// The static slot is filled before the request; operateResumeListener later
				// replaces it with a clone on success or sets it to null on failure.
				RCaaaResumeDetailInfo.resumeDetailInfo = RCaaaResumeDetailInfo.getInstance();
				// Cancelable dialog shown until the detail callback dismisses it.
				progressDialog = ProgressDialog.show(getActivity(), null, "正在获取简历信息...", false, true);
				operateResume.requestGetDetailInfo(userId);
			}
		}else{
			// Search mode draws straight from the resume passed to initParam, with no request.
			setResumeInfo();
		}
	}
	
	public void setResumeInfo() {
		/**
		 * set sudent informaion.
		 */
		if (resumeDetailInfo == null){
			if (listWorkExperience != null){
				listWorkExperience.clear();
			}
			return;
		}else{
			// setIsPublic must stay ahead of setWorkExp, since the first work row's company text
			// depends on isPublic.
			updataPhoto();
			setBasicInfo();
			setMyExpectWork();
			setIsPublic();
			setWorkExp();
			setEduExp();
		}
	}

	private void setBasicInfo() {
		basicInfo = resumeDetailInfo.getPersonInfo();
		if (basicInfo != null) {
			String name = basicInfo.getName();
			int sex = basicInfo.getSex();
			long birthday = basicInfo.getBirthday();
			String residence = basicInfo.getResidence();
			String address = basicInfo.getAddress();
			int maxSchoolLevel = resumeDetailInfo.getMaxSchoolLevel();
			int maxDiploma = resumeDetailInfo.getMaxDiploma();
			int workYears = resumeDetailInfo.getWorkYears();
			
			String collageName = RCaaaType.DEGREE_TYPE.valueOf(maxDiploma)
					.toString();
			// Levels 1, 2 and 3 each pick their own badge; any other value leaves the layout's
			// default image.
			if (maxSchoolLevel == 1) {
				collageLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.universityoverseas));
			} else if (maxSchoolLevel == 2) {
				collageLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.university985));
			} else if (maxSchoolLevel == 3) {
				collageLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.university211));
			}
			if(!isShow_Rencainame_lastecompanyname){
				this.name.setText(getResources().getString(R.string.name_no_search));
			}else{
				this.name.setText(name);
			}
			// Sex 0 gets the male background and any other value the female one.
			if (sex == 0) {
				this.sex.setBackgroundResource(R.drawable.male);
			} else {
				this.sex.setBackgroundResource(R.drawable.female);
			}
			String resi = residence;
			String ad = address;
			// Null, the literal text "null" in any case, and an empty string all count as missing,
			// so only the label is shown; otherwise the value is appended to the label.
			if (resi == null || resi.equalsIgnoreCase("null") || resi.equalsIgnoreCase("")) {
				resi = getResources().getString(R.string.text_account);
			} else {
				resi = getResources().getString(R.string.text_account) + resi;
			}
			if (ad == null || ad.equalsIgnoreCase("null") || ad.equalsIgnoreCase("")) {
				ad = getResources().getString(R.string.text_adress);
			} else {
				ad = getResources().getString(R.string.text_adress) + ad;
			}
			this.residence.setText(resi);
			adress.setText(ad);
			collage.setText(collageName);
			// Zero or negative years show the no-experience string; for example 3 shows "3"
			// followed by the experience suffix.
			if(workYears > 0){
				workExp.setText(workYears + getResources().getString(R.string.your_workexperience));
			}else{
				workExp.setText(getResources().getString(R.string.no_work_exp));
			}
			int age = getAge(birthday);
			// The sex view carries the gender icon as background and the age number as its text.
			this.sex.setText(String.valueOf(age));
			// getItemsData may return null when the resume has no tag list.
			TabsItemAdapter item = new TabsItemAdapter(getActivity(), null, getItemsData());
			items.setAdapter(item);
		}
	}
	/**
	 * Returns tag names in list order; a null tag list gives null and an empty one gives an empty
	 * array.
	 */
	private String[] getItemsData() {
		skillTag = resumeDetailInfo.getTags();
		if(skillTag == null)
		{
			return null;
		}
		else
		{
			String[] str = new String[skillTag.size()];
			for (int i = 0; i < skillTag.size(); i++) {
				str[i] = skillTag.get(i).getTagName();
			}
			return str;
		}
	}

	private void setWorkExp() {
		// Empties the previous list object before taking the new one from the resume.
		if (listWorkExperience != null){
			listWorkExperience.clear();
		}
		listWorkExperience = resumeDetailInfo.getWorks();
		if(listWorkExperience != null)
		{		
			workList = getWorkExpData();
			// Rebuilt on every call so its length matches workList and every row starts expanded.
			isShow= new int[workList.size()];
			for (int i = 0; i < workList.size(); i++) {
				isShow[i]=0;
			}
			// No row map has a "position" entry; getView sets that text from span instead, and
			// also replaces the "options" icon according to isShow.
			workExpAapter = new floatWorkSimpleAdapter(getActivity(), workList, R.layout.skim_resume_explist,
					new String[]{"position","options","time_jump","workinfo"},
					new int[]{R.id.skim_com_position,R.id.skim_option,R.id.skim_resume_explist_timejump,R.id.skim_resume_explist_info});
			workExpList.setAdapter(workExpAapter);
			workExpList.setDivider(null);
			// Must follow the adapter setup because it hands the same listWorkExperience to the
			// timeline.
			updateWorkAxisShow();
		}
	}

	private void updateWorkAxisShow() {
		// The timeline section is visible and filled only in search mode.
		if(workTimeLayout != null){
			if(!isResumeFromSearchRencai){
				workTimeLayout.setVisibility(View.GONE);
			}else{
				workTimeLayout.setVisibility(View.VISIBLE);
				updataWorktime(listWorkExperience);
			}
		}
	}

	private List<Map<String, Object>> getWorkExpData() {
		// Also replaces the workList field, which setWorkExp then reads for row count.
		workList = new ArrayList<Map<String, Object>>();
		int size = listWorkExperience.size();
		span = new SpannableString[size];
		for (int i = 0; i < size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			long end = listWorkExperience.get(i).getWorkEndDate();
			long gegin = listWorkExperience.get(i).getWorkBeginDate();
			String pos = null;
			// Only row 0 can hide its company: the name-hiding flag wins first, then a non-public
			// resume, and every other row shows the real company.
			if(i == 0 && !isShow_Rencainame_lastecompanyname){
				pos = listWorkExperience.get(i).getMyPosition()
						+ "\t|\t"
						+ getResources().getString(R.string.lastecompany_no_search);
			}else if(i == 0 && !isPublic){
				pos = listWorkExperience.get(i).getMyPosition()
						+ "\t|\t"
						+ getResources().getString(R.string.unpublic);
			}else{
				pos = listWorkExperience.get(i).getMyPosition()
						+ "\t|\t"
						+ listWorkExperience.get(i).getMyCompany();
			}
			// The gray color covers the two characters right after the position; for position
			// "Dev" (length 3) that is indexes 3 and 4, the tab and the bar of "\t|\t", leaving
			// the trailing tab uncolored.
			int positionLength = listWorkExperience.get(i).getMyPosition()
					.length();
			span[i] = new SpannableString(pos);
			span[i].setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.gray_text_color)), positionLength,
					positionLength + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String time_jump = getWorkTime(gegin,end);
			map.put("time_jump", time_jump);
			map.put("workinfo", listWorkExperience.get(i).getMyWork());
			// Initial icon only; getView sets the real icon from isShow.
			map.put("options", R.drawable.skim_resume_up);
			workList.add(map);
		}
		return workList;
	}

	private void setEduExp() {
		listEduExprience = resumeDetailInfo.getEducations();
		if(listEduExprience != null)
		{
			// EDULEVEL holds a degree enum, which SimpleAdapter shows through its text in the
			// school-time view.
			String[] from = new String[] { EDUNAME, EDUPOSI, EDULEVEL };
			int[] to = new int[] { R.id.skim_school_name,
					R.id.skim_school_position, R.id.skim_school_time };
			eduExpAapter = new SimpleAdapter(getActivity(),getEduExpData(), R.layout.skim_resume_edu_explist, from, to);
			eduExpList.setAdapter(eduExpAapter);
			eduExpList.setDivider(null);
		}
	}

	private List<Map<String, Object>> getEduExpData() {
		List<Map<String, Object>> edulist = new ArrayList<Map<String, Object>>();
		int size = listEduExprience.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> eduItem = new HashMap<String, Object>();
			eduItem.put(EDUNAME, listEduExprience.get(i).getMyUniversity());
			eduItem.put(EDUPOSI, listEduExprience.get(i).getMyMajor());
			eduItem.put(EDULEVEL, RCaaaType.DEGREE_TYPE.valueOf(listEduExprience.get(i).getMyDiplomaId()));
			edulist.add(eduItem);
		}
		return edulist;
	}
	
	private void setMyExpectWork(){
		expectWork = resumeDetailInfo.getExpectionWork();
		if (expectWork != null) {		
			expectCityAdressId=expectWork.getCityId();
			expectProvinceAdressId=expectWork.getProvinceId();
			CityDbHelper.getProvinceStrByID(getActivity(),expectProvinceAdressId);
			CityDbHelper.getCityById(getActivity(),expectProvinceAdressId,expectCityAdressId);
			String salary = RCaaaUtils.forSalaryK(expectWork.getSalary());// 期望薪金
			int type = expectWork.getJobType();
			int status = expectWork.getStatus();
			// Job type 0 is full-time, 1 part-time, and any other value internship.
			String jobStyle = (type == 0) ? getResources().getString(R.string.full_time) : 
				(type == 1) ? getResources().getString(R.string.part_time) : getResources().getString(R.string.internship);
			// Status 0 and 1 get their own strings; any other value falls back to the no-work
			// string.
			String jobStatus = (status == 0) ? getResources().getString(R.string.in_job) : 
				(status == 1) ? getResources().getString(R.string.out_job) : getResources().getString(R.string.no_work);
			
			String provinceCityName = RCaaaUtils.getProvinceCity(getActivity(), expectProvinceAdressId, expectCityAdressId);
			myExpectadress.setText(provinceCityName);// 期望地址
			myExpectstyle.setText(jobStyle); // 兼职/全职/实习
			myExpectSalary.setText(salary + " K");
			myNowStatusInfo.setText(jobStatus);
			// industry
			String info = "";
			String middle = "\t|\t";
			int industryId1 = expectWork.getIndustryId1();
			if (industryId1 != 0) {
				info = info + expectWork.getIndustryName1();
			}
			int industryId2 = expectWork.getIndustryId2();
			if (industryId2 != 0) {
				info += middle + expectWork.getIndustryName2();
			}
			int industryId3 = expectWork.getIndustryId3();
			if (industryId3 != 0) {
				info += middle + expectWork.getIndustryName3();
			}
			myExpectIndustry.setText(info);
			
			// Same joining rule as the industry line, applied to the three position slots.
			String info2 = "";
			int positionId1 = expectWork.getPositionId1();
			if (positionId1 != 0) {
				info2 = info2 + expectWork.getPositionName1();
			}
			int positionId2 = expectWork.getPositionId2();
			if (positionId2 != 0) {
				info2 += middle + expectWork.getPositionName2();
			}
			int positionId3 = expectWork.getPositionId3();
			if (positionId3 != 0) {
				info2 += middle + expectWork.getPositionName3();
			}
			myExpectPosition.setText(info2);
		}
	}

	private void setIsPublic() {
		isPublicInfo = resumeDetailInfo.getConfInfo();
		// A missing config or a name flag of 0 counts as public; any other flag value marks the
		// resume not public.
		if (isPublicInfo == null) {
			isPublic = true;
		} else {
			int isPublicInt = isPublicInfo.getNameFlag();
			if (isPublicInt == 0) {
				isPublic = true;
			} else {
				isPublic = false;
			}
		}
	}

	/**
	 * send resume worktime.
	 * @param listWorkExperience
	 */
	private void updataWorktime(List<RCaaaResumeWorkExperience> listWorkExperience) {
		// A failed load is only logged, and updateShow still runs afterwards.
		if (workaxisfragment != null) {
			if (!workaxisfragment.loadWorkExperience(listWorkExperience)) {
				RCaaaLog.i(TAG, "loadWorkExperience failed");
			}
			workaxisfragment.updateShow();
		}
	}
	
	private void updataPhoto(){
        File f = new File(imgPath);
        // A present file is decoded and rounded; otherwise the default avatar is shown first and a
        // 200 by 200 photo is fetched, which the callback then draws.
        if(f.exists())
        {
        	Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        	Bitmap roundBitmap = RCaaaUtils.getRoundBitmap(bitmap);
            skimPhoto.setImageBitmap(roundBitmap);
        }
        else
        {
			skimPhoto.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
		    // No photo is requested without a login, so the default avatar remains.
		    if(session.isLogin())
		    {
		    	userInfo.requestGetPhoto(userId, 0L, 200, 200);
		    }
        }
	}

	private RCaaaMessageListener userInfoListener = new RCaaaMessageListener() {
        // Handles two photo callbacks; every other type is ignored, and 0 is returned in all
        // cases.
        public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int errorcode, int dbid, Object obj) {
            switch(type)
            {
                case RCAAA_CB_SEND_USER_PHOTO:{
                    if(errorcode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
                    {
                    	// After a successful send, the photo is redrawn from the local file path.
                    	updataPhoto();
                    }
                    else
                    {
                    	RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(errorcode).getErrorString(),Toast.LENGTH_SHORT, false);
                    }
                }break;
                case RCAAA_CB_GET_USER_PHOTO:{
                    if(errorcode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
                    {
                    	// Reads the same imgPath that updataPhoto checks, so the fetched photo
                    	// must have been stored at that path.
                    	Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    	Bitmap roundBitmap = RCaaaUtils.getRoundBitmap(bitmap);
                        skimPhoto.setImageBitmap(roundBitmap);
                    }
                }break;
            	default:break;
            }
            return 0;
        }
	};
	
	private RCaaaMessageListener operateResumeListener = new RCaaaMessageListener() {
		
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int errorcode,
				int dbid, Object obj) {
			switch (type) {
			case RCAAA_CB_RESUME_GET_DETAIL_INFO:{
				// The dialog is created in initView just before the request that leads to this
				// callback.
				progressDialog.dismiss();
				// Success needs both the success code and a non-null result object.
				if (errorcode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() && obj != null) {
					resumeDetailInfo = (RCaaaResumeDetailInfo) obj;
					try {
						// The cache holds a clone, so the fragment's instance and the static copy
						// are separate objects.
						RCaaaResumeDetailInfo.resumeDetailInfo = (RCaaaResumeDetailInfo) resumeDetailInfo
								.deepClone();
					} catch (Exception e) {
						e.printStackTrace();
					}
					setResumeInfo();
				} else {
					// Clearing the cache makes the next initView request again instead of reusing
					// the empty instance stored before the request.
					RCaaaResumeDetailInfo.resumeDetailInfo = null;
					RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(errorcode), Toast.LENGTH_SHORT, false);
				}
			}break;
			default:break;
			}
			return 0;
		}
	};
	
	/**
	 * Formats a millisecond time as year and month with the pattern shown.
	 */
	private String birthToDate(long i) {
		return RCaaaUtils.getFormatDateString("yyyy年MM月", i);
	}

	/**
	 * Treats the millisecond value as a span counted from 1970: years minus 1970 and month minus
	 * 1; a value falling in March 1971 gives 1 year and 2 months, and one in May 1970 gives 4
	 * months only.
	 */
	private String longToYear(long i) {
		String year = RCaaaUtils.getFormatDateString("yyyy", i);
		String month = RCaaaUtils.getFormatDateString("MM", i);
		int newYear = Integer.valueOf(year) - 1970;
		int newMonth = Integer.parseInt(month);
		String time;
		if (newYear == 0) {
			time = (newMonth - 1) + "个月";
		} else {
			time = newYear + "年" + (newMonth - 1) + "个月";
		}
		return time;
	}

	/**
	 * Also caches the year in the currentYear field.
	 */
	private int getCurrentYear() {
		Calendar a = Calendar.getInstance();
		currentYear = a.get(Calendar.YEAR);
		return currentYear;
	}

	private String getCurrentDate() {
		String time = RCaaaUtils.getFormatDateString("yyyy-MM-dd", System.currentTimeMillis());
		return time;
	}

	/**
	 * Returns only the calendar year of the given time, in the default time zone.
	 */
	private int getBirthDate(long i) {
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(i);
		int birthdayYear = birth.get(Calendar.YEAR);
		return birthdayYear;
	}

	/**
	 * Parses a yyyy-MM-dd string with the default locale and time zone into epoch milliseconds.
	 */
	private long dateToLong(String time) {
		long date = 0;
		SimpleDateFormat simpleformate = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = simpleformate.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		date = d.getTime();
		return date;
	}

	/**
	 * Age calculation is left entirely to RCaaaUtils.getSureAge.
	 */
	private int getAge(long i) {
		return RCaaaUtils.getSureAge(i);
	}
	
	/**
	 * Builds the period text for a work row from its begin and end times.
	 */
	private String getWorkTime(long gegin, long end) {
		return RCaaaUtils.getWorkJump(gegin, end);
	}
	
	/**
	 * Returns this fragment's own resume instance, which may be null.
	 */
	public RCaaaResumeDetailInfo getResumeInfo(){
		return resumeDetailInfo;
	}
	
	/**
	 * Maps 0 to 1 and any other value to 0, used to flip a row's isShow flag.
	 */
	private int oppsiteFun(int i) {
		return (i == 0) ? 1 : 0;
	}
	
	/**
	 * Adds per-row expand state and a styled title on top of the normal SimpleAdapter binding.
	 */
	private class floatWorkSimpleAdapter extends SimpleAdapter {

		public floatWorkSimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public Object getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Lets the base class bind the mapped keys first, then overrides the title and the
			// expand state.
			convertView = super.getView(position, convertView, parent);
			// These fields point at the views of whichever row was bound last, not at any fixed
			// row.
			workPosition = (TextView) convertView.findViewById(R.id.skim_com_position);
			workInfo = (TextView) convertView.findViewById(R.id.skim_resume_explist_info);
			options = (ImageView) convertView.findViewById(R.id.skim_option);
			lineView = (TextView) convertView.findViewById(R.id.skim_resume_explist_lineid);
			// span and isShow are indexed by position, so both must be rebuilt whenever workList
			// changes, as setWorkExp does.
			workPosition.setText(span[position]);
			if (0 == isShow[position]) {
				workInfo.setVisibility(View.VISIBLE);
				options.setImageResource(R.drawable.skim_resume_up);
				lineView.setVisibility(View.GONE);
			} else {
				workInfo.setVisibility(View.GONE);
				options.setImageResource(R.drawable.skim_resume_dowm);
				lineView.setVisibility(View.VISIBLE);
			}
			// The whole row is clickable, and its tag stores the row index that showListener reads
			// back.
			convertView.setOnClickListener(showListener);
			convertView.setTag(position);
			return convertView;
		}

	}

	// toggles the expanded state of the tapped work experience item
	private View.OnClickListener showListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The tag is the Integer set in getView; flipping the flag and calling
			// notifyDataSetChanged makes getView redraw the row with its description shown or
			// hidden and its icon switched.
			myPosition = (Integer) arg0.getTag();
			isShow[myPosition] = oppsiteFun(isShow[myPosition]);
			workExpAapter.notifyDataSetChanged();
		}
	};
}
