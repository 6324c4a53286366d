/*
 * Shows a list of third-party resume providers, each with its import state, and passes the tapped
 * row's position to the hosting activity. onCreateView sets every status string to the "not
 * imported" text and builds the rows through getData and initView. onActivityCreated then asks
 * RCaaaOperateImportInfo for the user's import status. onRCaaaMessageEvent rewrites the status
 * strings, rebuilds the rows in the same list and refreshes the adapter. The hosting activity must
 * implement OnCompanySelectListener, because onAttach casts it, and onDestroyView unregisters this
 * fragment from the import operator.
 */
package com.jalrador.job.common.resume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateImportInfo;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaThirdpartyImportStatus;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanySelectFragment extends Fragment implements RCaaaMessageListener
{
	private static final String TAG = "ConpanySelectFragment";
	
	SimpleAdapter.ViewBinder binder;
	/**
	 * Static holder used by getInstance, shared by every caller in the process.
	 */
	private static  CompanySelectFragment conpanySelectFragment;
	private ListView listView;
	private List<Map<String, Object>> dataList;
	private SimpleAdapter simpleAdapter;
	
	/**
	 * Map keys shared by getData and the adapter's "from" array; renaming one without the other
	 * leaves that column blank.
	 */
	private final String COMPANY_IMAGE = "image";
	private final String COMPANY_NAME = "company";
	private final String IMPORT_NOTE = "note";
	private final String IMPORT_GOBT = "gobt";
	
	/**
	 * Per-provider text shown in the note column; it starts as the "not imported" string and is
	 * replaced by getImportStatusString when a status result arrives.
	 */
	private String JOB51Status;
	private String ZhiLianStatus;
	private String LiePinStatus;
	private String ChinaHRStatus;
	
	private RCaaaOperateImportInfo operateImportInfo;
	private List<RCaaaThirdpartyImportStatus> statusList;
	
	private OnCompanySelectListener callback;
	
	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public  CompanySelectFragment getInstance(){
		if(conpanySelectFragment == null){
			conpanySelectFragment = new CompanySelectFragment();
		}
		return conpanySelectFragment;
	}
	
	@Override
	public void onAttach(Activity activity) // 加载fragment
	{
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement OnCompanySelectListener.
		callback = (OnCompanySelectListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) // 应用的创建
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)// 实例化界面
	{
		View view = inflater.inflate(R.layout.import_out_resume, container,false);
		dataList = new ArrayList<Map<String, Object>>();
		
		// The statuses must be set before initView, because getData copies them into the rows
		// there.
		JOB51Status = getResources().getString(R.string.resume_not_import);
		ZhiLianStatus = getResources().getString(R.string.resume_not_import);
		LiePinStatus = getResources().getString(R.string.resume_not_import);
		ChinaHRStatus = getResources().getString(R.string.resume_not_import);
		
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) // 依附的app创建后，与应用联系
	{
		super.onActivityCreated(savedInstanceState);
		operateImportInfo = new RCaaaOperateImportInfo();
		operateImportInfo.setOnRCaaaMessageListener(this);
		
		// Uses the current session's user and enterprise ids; the answer comes back through
		// onRCaaaMessageEvent as RCAAA_CB_IMPORT_GET_STATUS.
		operateImportInfo.requestGetImportStatus(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 
				 	RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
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
		
		// Relies on onActivityCreated having created operateImportInfo.
		operateImportInfo.setOnRCaaaMessageListener(null);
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
	
	public interface OnCompanySelectListener{
		public void callCompanyFragment(int number);
	}
	
	private void initView(View view){
		getData();
		listView = (ListView)view.findViewById(R.id.import_out_resume_id);
		// SimpleAdapter pairs keys and view ids by index, so image goes to company_resume_image,
		// company to company_resume_name, note to company_resume_state and gobt to
		// company_resume_gobt.
		simpleAdapter = new SimpleAdapter(getActivity(), dataList, R.layout.import_out_resume_detail, 
				new String[]{COMPANY_IMAGE, COMPANY_NAME, IMPORT_NOTE, IMPORT_GOBT},
				new int[]{R.id.company_resume_image, R.id.company_resume_name, R.id.company_resume_state, R.id.company_resume_gobt});
		
		// Turns a text blue when it contains the "imported" string, then returns false so
		// SimpleAdapter still performs its default binding and sets the text itself.
		binder = new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View itemView, Object value, String textRepresentation) {
                if (itemView instanceof TextView && value instanceof String) {
                    if (value != null) {
                        String target = (String) value;
                        TextView tagTextView = (TextView) itemView;
                        if (target.contains(getResources().getString(R.string.resume_imported))) {
                        	tagTextView.setTextColor(getResources().getColor(R.color.pos_fontblue));
                        }
                    }
                    return false;
                }
                return false;
            }
        };
        simpleAdapter.setViewBinder(binder);
		listView.setAdapter(simpleAdapter);
		listView.setSelector(R.color.listfocusedcolor);
		listView.setOnItemClickListener(listListener);
	}
	
	/**
	 * Each row's index is passed straight to the activity, so 0 is the first provider row, 1 the
	 * second, and so on; the first three cases also log a fixed code.
	 */
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id){
			switch (position){
			case 0:
				RCaaaLog.l(TAG, "001002013003");
				callback.callCompanyFragment(position);
				break;
			case 1:
				RCaaaLog.l(TAG, "001002013005");
				callback.callCompanyFragment(position);
				break;
			case 2:
				RCaaaLog.l(TAG, "001002013007");
				callback.callCompanyFragment(position);
				break;
			case 3:
				callback.callCompanyFragment(position);
				break;
			}
		}
	};

	/**
	 * Clears and refills the list object the adapter already holds, instead of replacing it, so
	 * repeated calls after a status update neither duplicate rows nor detach the adapter.
	 */
	private void getData(){
		dataList.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(COMPANY_IMAGE, R.drawable.job51);
		map.put(COMPANY_NAME, getResources().getString(R.string.job51));
		map.put(IMPORT_NOTE, JOB51Status);
		map.put(IMPORT_GOBT, R.drawable.xiaojiantou);
		dataList.add(map);
		map = new HashMap<String, Object>();
		
		map.put(COMPANY_IMAGE, R.drawable.zhilian);
		map.put(COMPANY_NAME, getResources().getString(R.string.zhilian));
		map.put(IMPORT_NOTE, ZhiLianStatus);
		map.put(IMPORT_GOBT, R.drawable.xiaojiantou);
		dataList.add(map);
		map = new HashMap<String, Object>();
		
		map.put(COMPANY_IMAGE, R.drawable.liepin);
		map.put(COMPANY_NAME, getResources().getString(R.string.liepin));
		map.put(IMPORT_NOTE, LiePinStatus);
		map.put(IMPORT_GOBT, R.drawable.xiaojiantou);
		dataList.add(map);
		map = new HashMap<String, Object>();
		
		map.put(COMPANY_IMAGE, R.drawable.ic_launcher);
		map.put(COMPANY_NAME, getResources().getString(R.string.chinahr));
		map.put(IMPORT_NOTE, ChinaHRStatus);
		map.put(IMPORT_GOBT, R.drawable.xiaojiantou);
	}
	
	@SuppressLint({ "SimpleDateFormat", "UseValueOf" })
	private String getImportStatusString(int status, long timeMs){
		Date date = null;
		String importString = "";
		String today;
		
		date = new Date(new Long(timeMs));
		today = new SimpleDateFormat("yyyy-MM-dd").format(date);
		if(status == 1){
			importString = getResources().getString(R.string.resume_stop) + "\n" + today;
		}else if(status == 2){
			importString = getResources().getString(R.string.resume_imported) + "\n" + today;
		}else{
			importString = getResources().getString(R.string.resume_not_import);
		}
		
		return importString;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int errorcode, int retcode, Object data) {
		// The rows refresh only on success with a non-empty list. Errors and empty results keep
		// the previous strings, unknown source ids are ignored, and if one source appears twice
		// the later entry wins.
		switch(type){	
			case RCAAA_CB_IMPORT_GET_STATUS:
				if(errorcode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					statusList = (List<RCaaaThirdpartyImportStatus>)data;
					if((statusList != null)&&(statusList.size() > 0)){
						for(RCaaaThirdpartyImportStatus status: statusList){
							switch(status.getSourceId()){
								case COMPANY_COMPANY_51JOB:
									JOB51Status = getImportStatusString(status.getImportStatus(), status.getImportTime());
									break;
								case COMPANY_COMPANY_ZHILIAN:
									ZhiLianStatus = getImportStatusString(status.getImportStatus(), status.getImportTime());
									break;
								case COMPANY_COMPANY_LIEPIN:
									LiePinStatus = getImportStatusString(status.getImportStatus(), status.getImportTime());
									break;
								case COMPANY_COMPANY_CHINAHR:
									ChinaHRStatus = getImportStatusString(status.getImportStatus(), status.getImportTime());
									break;
								default:
									break;
							}
						}
						// Rebuilds the rows from the new strings, then notifies the adapter so the
						// ListView redraws them and the binder recolors them.
						getData();
						simpleAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
		return 0;
	}
}
