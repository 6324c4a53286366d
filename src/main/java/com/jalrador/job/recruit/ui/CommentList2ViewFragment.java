/*
 * Shows a list of hiring-process comments in a ListView. newInstance keeps one instance in a
 * static field and returns it on every call after the first. The list can arrive through
 * setCommentList before or after the view exists, and whichever of the two happens second attaches
 * a CommentListAdapter1. That adapter is given the host activity both as its context and, after a
 * cast, as its FragmentCallbackHandler.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.recruit.data.HireProcessCommentItem;
import com.jalrador.job.util.RCaaaLog;

import java.util.ArrayList;

public class CommentList2ViewFragment extends BaseFragment{

	private static String TAG = "CommentList2ViewFragment";
	private static CommentList2ViewFragment mCommentList2ViewFragment = null;
	private LinearLayout mainLayout = null;

	private ListView mCommentListView;
	private Activity mBase;
	private ArrayList<HireProcessCommentItem> mList;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static CommentList2ViewFragment newInstance(){
		RCaaaLog.d(TAG, "== CommentList2ViewFragment newInstance==");
		if(mCommentList2ViewFragment == null){
			mCommentList2ViewFragment = new CommentList2ViewFragment();
		}
		return mCommentList2ViewFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "onCreateView");
		mainLayout = (LinearLayout) inflater.inflate(R.layout.recruit_hireprocess_comment_list, container,  false);
		commentListViewinit();
		// A list stored before the view existed is attached here; with no list yet, the view stays
		// empty until setCommentList runs.
		if(mList != null){
			mCommentListView.setAdapter(new CommentListAdapter1(mBase,mList,(FragmentCallbackHandler)mBase));
		}
        return mainLayout;
    }
	public void setCommentList(ArrayList<HireProcessCommentItem> list){
		mList = list;
		if(mList == null){
			mList = new ArrayList<HireProcessCommentItem>();//不能为空,否则空指针
		}
		// Before onCreateView the list is only stored and onCreateView attaches it. Otherwise the
		// adapter is attached here, once the list view exists.
		if(mCommentListView != null){
			mCommentListView.setAdapter(new CommentListAdapter1(mBase,mList,(FragmentCallbackHandler)mBase));
			mCommentListView.invalidate();
		}
	}
	private void commentListViewinit(){
		
		mCommentListView = (ListView)mainLayout.findViewById(R.id.comment_list0);
		
	}
	@Override
	public void onAttach(Activity activity) {
		RCaaaLog.d(TAG, "==onAttach==");
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than RencaiHiringProcessActivity.
		mBase = (RencaiHiringProcessActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		super.onPause();
	}
	
	@Override
	public void onStop() {
		RCaaaLog.d(TAG, "==onStop==");
		super.onStop();
	}

	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	@Override
	public void refreshShow(boolean pickRefresh) {
		
	}
}
