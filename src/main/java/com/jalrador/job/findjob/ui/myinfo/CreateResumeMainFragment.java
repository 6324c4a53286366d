/*
 * Lists the sources a resume can be imported from and reports the user's choice to the hosting
 * activity. initView builds five row maps in getData and binds them through ImportResumeAdapter.
 * That adapter draws the row at index size-2 with a title layout instead of its map values. Row
 * clicks at positions 0, 1, 2 and 4, and the footer button, each send one MYINFO_IMPORT_RESUME
 * value through onImportResumeListener; other positions send nothing. The host must implement that
 * interface, because onAttach casts the activity to it.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.MYINFO_IMPORT_RESUME;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateResumeMainFragment extends Fragment {
	private final static String TAG = "@@@CreateResumeMainFragment";
	private RCaaaOperateSession session;
	/**
	 * Set in onAttach. A host that does not implement onImportResumeListener makes that cast throw
	 * ClassCastException.
	 */
	private onImportResumeListener mCallBack;	// 回调
	private ListView mListView;			// 导入列表
	private ImportResumeAdapter mAdapter;
	private Button footImport;
    private static final String LISTITEM_ICON= "icon"; 		// 简历来源图标  
    private static final String LISTITEM_NAME = "name";		// 简历来源名称 
    private static final String LISTITEM_GOBT = "gobt";		// 箭头图标       
    private static final String LISTITEM_IMPORT = "import";	// 导入文字       
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.listview_create_resume, container, false);
		initView(v);
		return v;
	}
	
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public CreateResumeMainFragment() {
		super();
	}		
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallBack = (onImportResumeListener)activity;
	}
	
	private void initView(View v) {
		if (session == null ) {
			session = RCaaaOperateSession.getInstance(getActivity());
		}
		mListView = (ListView)v.findViewById(R.id.listview_create_resume_id);
		footImport = (Button)v.findViewById(R.id.import_resume_manually_create);
		mListView.setOnItemClickListener(listviewListener);
		footImport.setOnClickListener(importListener);
		// The from keys and to ids pair by position: icon, name, arrow and import text fill the
		// four views of item_import_resume in that order.
		mAdapter = new ImportResumeAdapter(getActivity(), getData(), R.layout.item_import_resume,
                new String[]{LISTITEM_ICON, LISTITEM_NAME, LISTITEM_GOBT, LISTITEM_IMPORT},
                new int[]{R.id.import_resume_icon, R.id.import_resume_name, R.id.import_resume_gobt, R.id.import_resume_action});
		mAdapter.setViewBinder(binder);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Each map is one row: an icon drawable id, a source name string, the arrow drawable id and
	 * the shared import label. The order here fixes the positions that listviewListener switches
	 * on.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		
        Map<String,Object> map1 = new HashMap<String,Object>();  
        map1.put(LISTITEM_ICON, R.drawable.job51);  
        map1.put(LISTITEM_NAME, getResources().getString(R.string.myinfo_resume_import_website_51job));  
        map1.put(LISTITEM_GOBT, R.drawable.xiaojiantou);  
        map1.put(LISTITEM_IMPORT, getResources().getString(R.string.myinfo_resume_import));  
        list.add(map1);  
          
        Map<String,Object> map2 = new HashMap<String,Object>();  
        map2.put(LISTITEM_ICON, R.drawable.zhilian);  
        map2.put(LISTITEM_NAME, getResources().getString(R.string.myinfo_resume_import_website_zhaopin));  
        map2.put(LISTITEM_GOBT, R.drawable.xiaojiantou);  
        map2.put(LISTITEM_IMPORT, getResources().getString(R.string.myinfo_resume_import));  
        list.add(map2);  
          
        Map<String,Object> map3 = new HashMap<String,Object>();  
        map3.put(LISTITEM_ICON, R.drawable.liepin);  
        map3.put(LISTITEM_NAME, getResources().getString(R.string.myinfo_resume_import_website_liepin));  
        map3.put(LISTITEM_GOBT, R.drawable.xiaojiantou);  
        map3.put(LISTITEM_IMPORT, getResources().getString(R.string.myinfo_resume_import));  
        list.add(map3);  
        
        // This fourth map holds the same values as the third. With five rows it sits at index 3,
        // which is size-2, so it is drawn as the title row and its values are not shown.
        Map<String,Object> map4 = new HashMap<String,Object>();  
        map4.put(LISTITEM_ICON, R.drawable.liepin);  
        map4.put(LISTITEM_NAME, getResources().getString(R.string.myinfo_resume_import_website_liepin));  
        map4.put(LISTITEM_GOBT, R.drawable.xiaojiantou);  
        map4.put(LISTITEM_IMPORT, getResources().getString(R.string.myinfo_resume_import));  
        list.add(map4);  
        
        Map<String,Object> map5 = new HashMap<String,Object>();  
        map5.put(LISTITEM_ICON, R.drawable.email);  
        map5.put(LISTITEM_NAME, getResources().getString(R.string.myinfo_resume_import_resume_from_mail));  
        map5.put(LISTITEM_GOBT, R.drawable.xiaojiantou);  
        map5.put(LISTITEM_IMPORT, getResources().getString(R.string.myinfo_resume_import));  
        list.add(map5);  
        
        return list;
	}
	
	/**
	 * Returning false for every view leaves SimpleAdapter to bind as usual. It sets text on
	 * TextViews and treats the Integer drawable ids as image resources for ImageViews.
	 */
	SimpleAdapter.ViewBinder binder = new SimpleAdapter.ViewBinder() {
		@Override
		public boolean setViewValue(View view, Object data, String textRepresentation) {
            return false;  
		}
	};
	
	@SuppressWarnings("deprecation")
	private class ImportResumeAdapter extends SimpleAdapter {
		
		private LayoutInflater mInflater;
		private List<Map<String, Object>> mData;

		public ImportResumeAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			mInflater = LayoutInflater.from(context);
            mData = (List<Map<String, Object>>)data;
            
            // Logs the screen density both in dpi and as a scale factor.
            DisplayMetrics dm = getResources().getDisplayMetrics(); 
            RCaaaLog.i(TAG, "screen density is %d, %f", dm.densityDpi, dm.density);
		}
		
		@Override
		public int getViewTypeCount() {
			// Two view types keep recycled title views apart from data rows, so the convertView
			// passed to getView always matches the kind of row being drawn.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// With five rows, size-2 is 3, so position 3 gets type 1 (title) and positions 0, 1, 2
			// and 4 get type 0.
			return position == mData.size() - 2 ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// The title layout is inflated only when no recycled view is supplied, and it takes no
			// data from the map. Data rows go through SimpleAdapter, which binds them from the
			// from/to arrays.
			if (position == mData.size() - 2) {
				// 显示title
				if (view == null) {
					view = mInflater.inflate(R.layout.item_listview_common_title, null);
				}
			} else {
				view = super.getView(position, convertView, parent);
			}
			return view;
		}
	}
	
	public interface onImportResumeListener {
		public void onImportResumeSelected(MYINFO_IMPORT_RESUME action);
	}
	
	public AdapterView.OnItemClickListener listviewListener = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Positions follow getData order. Position 3 is the title row, so it and any other
			// unlisted position return before the callback. As a result, UNKNOWN is never sent.
			MYINFO_IMPORT_RESUME itemOption = MYINFO_IMPORT_RESUME.MYINFO_IMPORT_RESUME_UNKNOWN;
			switch (position) {
			case 0:
				RCaaaLog.l(TAG, "001001005013");	
				itemOption = MYINFO_IMPORT_RESUME.MYINFO_IMPORT_RESUME_51JOB;
				break;
			case 1:
				RCaaaLog.l(TAG, "001001005014");	
				itemOption = MYINFO_IMPORT_RESUME.MYINFO_IMPORT_RESUME_ZHAOPIN;
				break;
			case 2:
				RCaaaLog.l(TAG, "001001005015");
				itemOption = MYINFO_IMPORT_RESUME.MYINFO_IMPORT_RESUME_LIEPIN;
				break;
			case 4:
				RCaaaLog.l(TAG, "001001005016");
				itemOption = MYINFO_IMPORT_RESUME.MYINFO_IMPORT_RESUME_FROM_MAIL;
				break;
			default :
				// 其他位置不触发回调
				return;
			}
			
			mCallBack.onImportResumeSelected(itemOption);
		}
	};
	
	/**
	 * The footer button sends its own BUTTON value rather than one of the list sources.
	 */
	private View.OnClickListener importListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001001005017");
			mCallBack.onImportResumeSelected(MYINFO_IMPORT_RESUME.MYINFO_IMPORT_RESUME_BUTTON);
		}
	};
}
