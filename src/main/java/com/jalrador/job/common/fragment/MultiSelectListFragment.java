/*
 * Shows a list of industry-type names fetched for the signed-in user. onCreate builds an empty
 * backing list and SimpleAdapter, sends the request through RCaaaOperateConfig with the session
 * user's id, and registers this fragment as the listener. onRCaaaMessageEvent takes the result
 * list, appends one name/id map per item and notifies the adapter. Other overrides only delegate
 * to super.
 */
package com.jalrador.job.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaIndustryType;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置多选框选项
 */
public class MultiSelectListFragment extends ListFragment implements RCaaaMessageListener{
	private static final String TAG = "@@@MultiSelectListFragment";
	/**
	 * Created in onCreate only when still null, so a fragment instance reuses one config object.
	 */
	private RCaaaOperateConfig config ;
	private List<HashMap<String, Object>> mList;
	private SimpleAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mList = new ArrayList<HashMap<String,Object>>();
		// The adapter keeps mList, so the entries the callback adds show on notifyDataSetChanged.
		mAdapter = new SimpleAdapter(getActivity(), mList, R.layout.item_multi_selected_listitem,
				new String[]{"name"}, new int[]{R.id.multi_select_Item_text});
		setListAdapter(mAdapter);
		
		if( config == null )
			config = new RCaaaOperateConfig( RCaaaUtils.RCAAA_CONTEXT);
		
		// The user id comes from the session singleton bound to the application-wide context, not
		// from this fragment's activity.
		config.requestIndustryType(RCaaaOperateSession.getInstance( RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		
		config.setOnRCaaaMessageListener( this );
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
	}
	
	/**
	 * Reacts only to the industry-type callback and only on the success code; any other result
	 * leaves the list unchanged. It returns 0 in every case.
	 */
	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE callbacktype, int ret,
			int errcode, Object outvalue) {
		switch (callbacktype) {
		case RCAAA_CB_SYSTEM_GET_INDUSTRY_TYPE:
			if( ret == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() ){
				@SuppressWarnings("unchecked")
				List<RCaaaIndustryType> list = (List<RCaaaIndustryType>) outvalue;
				for (int i = 0; i < list.size(); i ++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Each entry is stored as a map with keys "name" and "id"; the adapter shows
					// "name".
					map.put("name", list.get( i ).getName());
					map.put("id", list.get( i ).getId());
					// Entries are appended, not replaced, so each successful callback adds to the
					// rows already shown.
					mList.add( map );
				}
				// list.size() is this response's count and mList.size() the running total, which
				// differ once a second response has arrived.
				RCaaaLog.i( TAG, "RCAAA_CB_SYSTEM_GET_INDUSTRY_TYPE %d, list count is %d", list.size(), mList.size());
				// The adapter shares mList but is not told it grew until this call, so the
				// ListView would keep its old row count.
				mAdapter.notifyDataSetChanged();
			}
		
		break;

		default:
		break;
		}
		return 0;
	}
}
