/*
 * Shows the import options for one provider, chosen by the "company" argument: a
 * download-my-resume checkbox, a collapsible list of positions with a check box per row and a
 * select-all checkbox, and an import button. onActivityCreated requests the import history for
 * that provider, and onRCaaaMessageEvent stores the returned RCaaaThirdpartyImportHistory and
 * copies its positions into positionList. Check state is kept in two places, as 0/1 in the
 * history's position statuses and as a Boolean under CHECKBOX in each row, and the listeners
 * update both. The import button writes the selections into the history and hands it to the
 * listener set through setRCaaaMessageListener.
 */
package com.jalrador.job.common.resume;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateImportInfo;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaThirdpartyImportHistory;
import com.jalrador.job.engine.data.RCaaaThirdpartyPositionStatus;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImportResumeDetailFragment extends Fragment implements RCaaaMessageListener
{
	private static final String TAG = "@@@ImportResumeDetailFragment";
	
	private ImageView comPic,  arrowView;
	private CheckBox downCheckBox, focusCheckBox;
	private Button importBt;
	private RelativeLayout focusLayout;
	private ListView focusList;
	/**
	 * Whether the position list is expanded; it starts false, so the first tap on focusLayout
	 * shows the list.
	 */
	private boolean focusFlag = false;
	
	private SimpleAdapter focus51ResumeBaseAdapter;
	private List<HashMap<String, Object>> positionList;
	private final String POSITION = "position";
	private final String EXPECT_ADD = "expect_add";
	private final String LASTCOM = "last_company";
	private final String CHECKBOX = "checkbox";
	private RCaaaOperateImportInfo operateImportInfo;
	/**
	 * Set in onCreateView from the argument and sent with the history request.
	 */
	private RCaaaType.RCAAA_COMPANY_LIST witchCompany;
	private int witchComShow;
	/**
	 * Null until the history result arrives; most handlers check this before touching it.
	 */
	private RCaaaThirdpartyImportHistory importHistory;
	
	/**
	 * Receives the finished selection from the import button; while it is null, the button only
	 * updates importHistory.
	 */
	private RCaaaMessageListener listener = null;
	public void setRCaaaMessageListener(RCaaaMessageListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAttach(Activity activity) // 加载fragment
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) // 应用的创建
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)// 实例化界面
	{
		// Must exist before initView, because the adapter is built over this list object.
		positionList = new ArrayList<HashMap<String, Object>>();
		View view = inflater.inflate(R.layout.company_import_resume_detail, container,false);
		initView(view);
		
		// 0 selects 51job, 1 Zhilian and 2 Liepin, and any other value falls back to 51job; the
		// fragment needs an arguments Bundle, or getArguments returns null here.
		witchComShow = getArguments().getInt("company");
		switch(witchComShow){
		case 0:
			witchCompany = RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB;
			comPic.setImageResource(R.drawable.job51);
			break;
		case 1:
			witchCompany = RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_ZHILIAN;
			comPic.setImageResource(R.drawable.zhilian);
			break;
		case 2:
			witchCompany = RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_LIEPIN;
			comPic.setImageResource(R.drawable.liepin);
			break;
		default:
			witchCompany = RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB;
			comPic.setImageResource(R.drawable.job51);
			break;
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) // 依附的app创建后，与应用联系
	{
		super.onActivityCreated(savedInstanceState);
		operateImportInfo = new RCaaaOperateImportInfo();
		operateImportInfo.setOnRCaaaMessageListener(this);
		// The listener is registered first so the RCAAA_CB_IMPORT_GET_HISTORY_STATUS answer
		// reaches onRCaaaMessageEvent.
		operateImportInfo.requestGetImportHistory(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
				                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(), witchCompany);
	}

	@Override
	public void onStart() // 生命周期回调
	{
		super.onStart();
	}

	@Override
	public void onResume() // 生命周期回调
	{
		super.onResume();
	}

	@Override
	public void onPause() // 生命周期回调
	{
		super.onPause();
	}

	@Override
	public void onStop() // 生命周期回调
	{
		super.onStop();
	}

	@Override
	public void onDestroyView() // 界面回收
	{
		super.onDestroyView();
	}

	@Override
	public void onDestroy() // 生命周期回调
	{
		super.onDestroy();
	}

	@Override
	public void onDetach() // 生命周期回调
	{
		super.onDetach();
	}
	
	private void initView(View view){
		comPic = (ImageView)view.findViewById(R.id.company_import_pic);
		
		arrowView = (ImageView)view.findViewById(R.id.focus_resume_up_down);
		focusList = (ListView)view.findViewById(R.id.focus_resume_list);
		focusList.setSelector(R.color.listfocusedcolor);
		focusList.setOnItemClickListener(focusListListener);
		focusLayout = (RelativeLayout)view.findViewById(R.id.company_my_focus_resume);
		focusLayout.setOnClickListener(focusListener);
		
		focusCheckBox = (CheckBox)view.findViewById(R.id.focus_resume_check_box);
		focusCheckBox.setOnCheckedChangeListener(focusCheckListener);
		downCheckBox = (CheckBox)view.findViewById(R.id.download_resume_check_box);
		downCheckBox.setOnCheckedChangeListener(downCheckListener);
		importBt = (Button)view.findViewById(R.id.import_start);
		importBt.setOnClickListener(importListener);
		
		// Keys and view ids pair by index; CHECKBOX holds a Boolean, which SimpleAdapter applies
		// to the row's checkable view as its checked state.
		focus51ResumeBaseAdapter = new SimpleAdapter(getActivity(), positionList, R.layout.job51_focus_resume, new String[]{POSITION, EXPECT_ADD, LASTCOM, CHECKBOX},
				new int[]{R.id.focus_resume_write_position, R.id.focus_resume_expect_dress, R.id.focus_expect_company, R.id.focus_resume_check});
		focusList.setAdapter(focus51ResumeBaseAdapter);
	}
	
	private View.OnClickListener focusListener = new View.OnClickListener(){
		public void onClick(View v){
			dofocusClick();
		}
	};
	
	/**
	 * Flips the expanded flag, then shows or hides the list to match.
	 */
	private void dofocusClick(){
		focusFlag = changClick(focusFlag);
		if(focusFlag){
			showFocusResume(focusCheckBox);
		}else{
			closeFocusResume(focusCheckBox);
		}
	}
	
	private CompoundButton.OnCheckedChangeListener downCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Before the history arrives, the change lives only in the checkbox; the import button
			// reads the checkbox again anyway.
			if(importHistory != null)
				importHistory.setMyResumeImportStatus(isChecked?1:0);
        }
    };
	
	/**
	 * Returns the negation of flag.
	 */
	private boolean changClick(boolean flag){
		if(flag){
			flag = false;
		}else{
			flag = true;
		}
		return flag;
	}
	
	private void showFocusResume(CheckBox check){
		focusList.setVisibility(View.VISIBLE);
		arrowView.setImageResource(R.drawable.arrow_down_blue);
	}
	
	private void closeFocusResume(CheckBox check){
		focusList.setVisibility(View.GONE);
		arrowView.setImageResource(R.drawable.arrow_up_blue);
	}
	
	/**
	 * Sets every row to the same checked value and redraws once at the end.
	 */
	private void isSelectAll(List<HashMap<String, Object>> dataSource, SimpleAdapter adapter, boolean isSelected){
		int listLenght = dataSource.size();
		for(int i = 0; i < listLenght; i++){
			dataSource.get(i).put(CHECKBOX, isSelected);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Also fires when setChecked is called from code, which is why onItemClick detaches it before
	 * unchecking.
	 */
	private CompoundButton.OnCheckedChangeListener focusCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	RCaaaLog.i(TAG, "onCheckedChanged-");
        	if(importHistory != null && importHistory.getPositionImportDetailStatus() != null){
				for(int i = 0; i < importHistory.getPositionImportDetailStatus().size(); i++){
					importHistory.getPositionImportDetailStatus().get(i).setCheckStatus(isChecked ? 1 : 0);
				}
        	}
			isSelectAll(positionList, focus51ResumeBaseAdapter, isChecked);
			RCaaaLog.i(TAG, "onCheckedChanged+");
        }
    };
    
    private AdapterView.OnItemClickListener focusListListener = new AdapterView.OnItemClickListener(){
    	@Override
    	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    		int result = 0;
    		// The size check keeps the position inside the history's list; result is the toggled
    		// status, so 0 becomes 1 and any other value becomes 0.
    		if(((importHistory.getPositionImportDetailStatus() != null)) && (importHistory.getPositionImportDetailStatus().size()>position)){
    			result = (importHistory.getPositionImportDetailStatus().get(position).getCheckStatus()==0) ? 1 : 0;
    			// unchecking one item clears "select all" without triggering its listener
    			if((result != 1) && focusCheckBox.isChecked()){
    				RCaaaLog.i(TAG, "onItemClick  -");
    				// If this listener stayed attached, setChecked(false) would run
    				// focusCheckListener and clear every other row as well.
    				focusCheckBox.setOnCheckedChangeListener(null);
					focusCheckBox.setChecked(false);
					focusCheckBox.setOnCheckedChangeListener(focusCheckListener);
					RCaaaLog.i(TAG, "onItemClick +");
    			}
    			importHistory.getPositionImportDetailStatus().get(position).setCheckStatus(result);
    			RCaaaLog.i(TAG, "focusListListener, position %d, value is %d", position, result);
    		}
    		// Toggles the row's Boolean even when the history branch is skipped, so rows and
    		// history stay in step only while they start out equal.
    		setListCheck(focus51ResumeBaseAdapter, positionList, position);
		}
    	
    };

	private void setListCheck(SimpleAdapter adapter, List<HashMap<String, Object>> dataSource, int position){
		// Rows built in onRCaaaMessageEvent always hold a Boolean here; for example, false becomes
		// true.
		boolean flag = changClick((Boolean) dataSource.get(position).get(CHECKBOX));
		dataSource.get(position).put(CHECKBOX, flag);
		adapter.notifyDataSetChanged();
	}
	
	private View.OnClickListener importListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Counts the positions whose status is 1; for statuses 1, 0, 1 the count stored is 2.
			int count = 0;
			if(importHistory == null)
				return;
			// Reads the checkbox at click time so the history matches what is on screen.
			importHistory.setMyResumeImportStatus(downCheckBox.isChecked()?1:0);
			RCaaaLog.i(TAG, "MyResumeImportStatus is %d", importHistory.getMyResumeImportStatus());
			if(importHistory.getPositionImportDetailStatus() != null){
				for(int i = 0; i < importHistory.getPositionImportDetailStatus().size(); i++){
					if(importHistory.getPositionImportDetailStatus().get(i).getCheckStatus()==1){
						count++;
					}
				}
				importHistory.setImportPositionCount(count);
			}
			// Delivers the filled history as data, with the success code and type
			// RCAAA_CB_HR_IMPORT_SELECTED_POSITION.
			if(listener != null)
				listener.onRCaaaMessageEvent(RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_SELECTED_POSITION, RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue(), 0, importHistory);
		}
	};

	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int errorcode, int retcode, Object data) {
		
		// A non-success errorcode does nothing; success with a null history or a null position
		// list shows a toast built from errorcode.
		switch(type){
			case RCAAA_CB_IMPORT_GET_HISTORY_STATUS:
				if(errorcode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					importHistory = (RCaaaThirdpartyImportHistory)data;
					if((importHistory != null)&& (importHistory.getPositionImportDetailStatus() != null)){
						positionList.clear();
						for(RCaaaThirdpartyPositionStatus status: importHistory.getPositionImportDetailStatus()){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put(POSITION, status.getPositionName());
							// The place is prefixed with " / " so it reads as a suffix to the
							// position text.
							map.put(EXPECT_ADD, " / "+status.getWorkPlace());
							map.put(LASTCOM, status.getCompanyName());
							// A row starts checked only when its status is exactly 1.
							map.put(CHECKBOX, status.getCheckStatus()==1);
							positionList.add(map);
						}
						focus51ResumeBaseAdapter.notifyDataSetChanged();
						// The checkbox is checked only for status 1; if that changes its state,
						// downCheckListener writes the same value back into the history.
						downCheckBox.setChecked(importHistory.getMyResumeImportStatus()!=1?false:true);
					}else{
						RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(errorcode), 0, false);
					}
				}
				break;
			default:
				break;
		}
		return 0;
	}
}
