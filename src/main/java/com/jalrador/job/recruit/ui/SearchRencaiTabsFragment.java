/*
 * Shows a GridView of tab items built from the host activity's public mSearchJobsGridTabsItem
 * array. onAttach casts the host to SearchRencaiTabsActivity, so this fragment only works inside
 * that activity. The grid adapter is created in onCreateView, then rebuilt in onResume and
 * refreshShow, but only while the fragment is active. newInstance hands out one static instance,
 * and onDestroy clears it so the next call creates a fresh one.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.recruit.adapter.SearchJobsGridTabsAdapter;
import com.jalrador.job.util.RCaaaLog;

public class SearchRencaiTabsFragment extends BaseFragment {
	private static String TAG = "SearchRencaiTabsFragment";

	/**
	 * Set in onAttach, which the lifecycle runs before onCreateView, so initShow and updateShow
	 * can read its array.
	 */
	private SearchRencaiTabsActivity mBase;

	private GridView searchJobsGridTabs;

	private SearchJobsGridTabsAdapter searchJobsGridTabsAdapter;

	/**
	 * True only between onResume and onPause; updateShow does nothing while it is false.
	 */
	private boolean isActive;

	private static SearchRencaiTabsFragment gSearchJobsTabsFragment = null;

	/**
	 * Returns one shared static instance. The first call creates it and later calls get the
	 * same object until that instance is destroyed.
	 */
	public static synchronized SearchRencaiTabsFragment newInstance() {
		RCaaaLog.d(TAG, "== SearchRencaiTabsFragment newInstance==");
		if (gSearchJobsTabsFragment == null) {
			gSearchJobsTabsFragment = new SearchRencaiTabsFragment();
		}
		return gSearchJobsTabsFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		RCaaaLog.d(TAG, "==onAttach==");
		// Throws ClassCastException if the host is any other activity.
		mBase = (SearchRencaiTabsActivity) activity;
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

		View aView = inflater.inflate(R.layout.jobs_gridtab, container, false);
		initLayout(aView);
		// Must follow initLayout, because initShow needs the GridView that initLayout looks up.
		initShow();
		return aView;
	}

	@Override
	public void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		isActive = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		RCaaaLog.d(TAG, "==onResume==");
		super.onResume();
		// Set before updateShow; otherwise the isActive check inside it would skip the rebuild.
		isActive = true;
		updateShow();
	}

	@Override
	public void onStop() {
		RCaaaLog.d(TAG, "==onStop==");
		super.onStop();

	}

	@Override
	public void onStart() {
		RCaaaLog.d(TAG, "==onStart==");
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		RCaaaLog.d(TAG, "==onDestroyView==");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		RCaaaLog.d(TAG, "==onDestroy==");
		synchronized (SearchRencaiTabsFragment.class) {
			// Cleared only when the static still points at this instance, so a newer instance
			// created meanwhile is kept.
			if (gSearchJobsTabsFragment == this) {
				gSearchJobsTabsFragment = null;
			}
		}
		super.onDestroy();
	}

	private void initLayout(View aView) {
		RCaaaLog.d(TAG, "==initLayout==");
		searchJobsGridTabs = (GridView) aView.findViewById(R.id.searchjobs_gridtabs);
	}

	private void initShow() {
		RCaaaLog.d(TAG, "== initShow==");
		if (searchJobsGridTabs != null) {
			// A new adapter is built each time instead of updating the old one, so the grid shows
			// the array's current contents.
			searchJobsGridTabsAdapter = new SearchJobsGridTabsAdapter(mBase, mBase.mSearchJobsGridTabsItem);
			searchJobsGridTabs.setAdapter(searchJobsGridTabsAdapter);
			searchJobsGridTabs.setBackgroundResource(R.color.background_color);
		}
	}

	public void updateShow() {
		RCaaaLog.d(TAG, "== updateSearchRencaiListShow ==");
		if (isActive) {
			if (searchJobsGridTabs != null) {
				// Same rebuild as initShow, but gated on isActive, so refreshShow calls made while
				// paused have no effect.
				searchJobsGridTabsAdapter = new SearchJobsGridTabsAdapter(mBase, mBase.mSearchJobsGridTabsItem);
				searchJobsGridTabs.setAdapter(searchJobsGridTabsAdapter);
				searchJobsGridTabs.setBackgroundResource(R.color.background_color);
			}
		}

	}

	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Returning false reports the key as not handled here, so handling is left to the caller.
		return false;
	}

	public boolean onKeyReturnBack() {
		RCaaaLog.d(TAG, "==onKeyReturnBack==");
		// Always false, meaning the fragment never consumes Back itself.
		boolean ret = false;
		return ret;
	}

	@Override
	public void refreshShow(boolean isReload) {
		RCaaaLog.d(TAG, "==refreshShow==");
		updateShow();
	}
}
