/*
 * Provides a single reused fragment that inflates the service list layout and obtains the operate
 * session once, when its view is first created.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;

public class ServiceListFragment extends Fragment {
	
	private static ServiceListFragment serviceListFragment;
	private RCaaaOperateSession session;
	
	public static synchronized ServiceListFragment newInstance() {
		if (serviceListFragment == null) {
			serviceListFragment = new ServiceListFragment();
		}
		return serviceListFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_list, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		if (session == null) {
			 session = RCaaaOperateSession.getInstance(getActivity());					
		}
	}
}
