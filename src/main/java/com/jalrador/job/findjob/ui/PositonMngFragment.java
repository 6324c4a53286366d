/*
 * Shows the positions held in the owning FindjobMainActivity's positionMngList and turns taps and
 * context-menu picks on them into messages for the activity's handler. One process-wide instance
 * comes from newInstance and is cleared again in onDestroy. Each onResume reloads the list from
 * mBase.mPosMngModel when that model exists. refreshShow then swaps between an empty view and the
 * list, building a new adapter over the list each time. A tap sends a PosResultItem made from the
 * row, and the cancel menu item sends a RecommendPosResultItem for the row whose index is held in
 * the list's tag.
 */
package com.jalrador.job.findjob.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.findjob.adapter.PositonMngListAdapter;
import com.jalrador.job.findjob.data.PosResultItem;
import com.jalrador.job.findjob.data.PositionMngListItem;
import com.jalrador.job.findjob.data.RecommendPosResultItem;
import com.jalrador.job.util.RCaaaLog;

public class PositonMngFragment extends BaseFragment {
	private static String TAG =  "PositonMngFragment";
    /**
     * Host activity, set in onAttach and cleared in onDestroy; its positionMngList and mHandler
     * are the state this fragment reads and writes.
     */
    private FindjobMainActivity mBase;
	/**
	 * Shared instance handed out by newInstance; both places that write it hold the class lock.
	 */
	private static PositonMngFragment gPositonMngFragment = null;
    private ListView posmng_list = null;
	private View resultlistempty_view;
	private PositonMngListAdapter positonMngListAdapter = null;
    /**
     * True only between onResume and onPause; refreshShow and updatePosMngList return at once
     * while it is false, so list changes reach only a resumed fragment.
     */
    private boolean isActive = false;

	/**
	 * Returns one instance shared by the whole process. Synchronized so that two first calls
	 * cannot each create one. Later calls get the same fragment back until it is destroyed, with
	 * whatever field values it still holds.
	 */
	public static synchronized PositonMngFragment newInstance() {
 		RCaaaLog.d(TAG, "== PositonMngFragment newInstance==");

		if (gPositonMngFragment == null) {
 			gPositonMngFragment = new PositonMngFragment();
		}
		return gPositonMngFragment;
	}

	@Override
	public void onAttach(Activity activity) {
 		RCaaaLog.d(TAG, "==onAttach==");
		// The cast requires the host to be a FindjobMainActivity; any other activity throws
		// ClassCastException here.
		mBase = (FindjobMainActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
 		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
 		RCaaaLog.d(TAG, "==onActivityCreated==");
		super.onActivityCreated(savedInstanceState);
        // Each time the activity is created around this fragment, the shared title is switched to
        // the position label and shown.
        mBase.setCustomTitle(R.string.position);
        mBase.showCustomTitle(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.fragment_showposmnglist, container,false);
		initLayout(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
 		RCaaaLog.d(TAG, "==onViewCreated==");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		RCaaaLog.d(TAG, "==onResume==");
		super.onResume();
		// getApplyJobResult(true) replaces the activity's list before the first refresh; with no
		// model the previous list is kept.
		if (mBase.mPosMngModel != null) {
			mBase.positionMngList = mBase.mPosMngModel.getApplyJobResult(true);
		}
		// Must be set before refreshShow, which ignores calls while the fragment is inactive.
		isActive = true;
		refreshShow(false);
	}
	
 	@Override
	public void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		super.onPause();
		// Later refreshShow calls from outside are ignored until the next onResume reloads the
		// data.
		isActive = false;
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
		// The shared instance can outlive its view, so view references are dropped here;
		// refreshShow checks them for null before use.
		posmng_list = null;
		resultlistempty_view = null;
		positonMngListAdapter = null;
	}

	@Override
	public void onDestroy() {
		RCaaaLog.d(TAG, "==onDestroy==");
		super.onDestroy();
		// Clears the shared reference only if it still points at this fragment, so a newer
		// instance created meanwhile is kept.
		synchronized (PositonMngFragment.class) {
			if (gPositonMngFragment == this) {
				gPositonMngFragment = null;
			}
		}
		mBase = null;
	}

	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	public void handleMessage(Message msg) {
		RCaaaLog.d(TAG, "==handleMessage msgid:==" + msg.what);
		int what = msg.what;
	}

	private void initLayout(View v) {
    	RCaaaLog.d(TAG, "==initLayout==");

        // Both views must exist in the inflated layout; posmng_list is used below without a null
        // check.
        resultlistempty_view = (View)v.findViewById(R.id.resultlistempty_view);
        posmng_list = (ListView) v.findViewById(R.id.posmngshow_list);
        posmng_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		RCaaaLog.d(TAG, "== getListView.onItemClick==");
        		PositionMngListItem listitem = (PositionMngListItem) posmng_list.getItemAtPosition(position);
    			// Only the name, company and id fields carry over from the row; the numeric fields
    			// are passed as zero.
    			PosResultItem item = new PosResultItem(listitem.getPosName(), 
    												   0, 0, 
    												   listitem.getCompanyName(), listitem.getCompanyAddr(),
    												   listitem.getCompanyId(), listitem.getPositionId(),
    												   0, 0);
            	Message msg = new Message();
            	msg.what = 220;
            	msg.obj = item;
            	((FindjobMainActivity)(mBase)).mHandler.sendMessage(msg);
            }
        });
        posmng_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        		RCaaaLog.d(TAG, "== getListView.onItemLongClick==");
                return false;
            }
        });
        posmng_list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
        		RCaaaLog.d(TAG, "== getListView.onCreateContextMenu==");
        		// The row index comes from the list's tag, not from menuInfo; with no tag nothing
        		// is added to the menu.
        		Object obj = posmng_list.getTag();
        	    if(null == obj) {
            		RCaaaLog.e(TAG, "== getListView getTag return null==");
        	        return;
        	    }
        	    int position = (Integer) obj;
        		PositionMngListItem item = (PositionMngListItem) posmng_list.getItemAtPosition(position);
        		// The cancel item is offered only when the row's refer state is positive;
        		// otherwise nothing is added.
        		if (item.getReferState() > 0) {
	    			// The string resource id doubles as the item id, which onContextItemSelected
	    			// matches on.
	    			menu.add(0, R.string.collect_cancel1, 0, R.string.collect_cancel1);
        		}
			}
		});
    }
    
    @Override
	public boolean onContextItemSelected(MenuItem item) {
		RCaaaLog.d(TAG, "==onContextItemSelected==");
		int menu_id = item.getItemId();//获取菜单ID 
		Message msg = new Message();
		// The position is read from the tag again at selection time, so it refers to the row the
		// menu was built for only if the tag has not changed since.
		Integer position = (Integer) posmng_list.getTag();
        switch(menu_id) {
        case R.string.collect_cancel1:
        	    msg.what = 324;
        		PositionMngListItem listitem = (PositionMngListItem) posmng_list.getItemAtPosition(position);
        		// The last argument is true only when the row's poster state is positive.
        		msg.obj = new RecommendPosResultItem(listitem.getPosName(), 0, 0, listitem.getCompanyName(), listitem.getCompanyAddr(),
        				listitem.getCompanyId(), listitem.getPositionId(), null, true, listitem.getPosterState() > 0);
            	((FindjobMainActivity)(mBase)).mHandler.sendMessage(msg);
        		break;
        }
		// The superclass result is returned whether or not the cancel item was handled here.
		return super.onContextItemSelected(item);
}

	@Override
	public void refreshShow(boolean isappstart) {
		// Returns quietly before the view exists, after it is destroyed or while paused;
		// isappstart is not used.
		if (!isActive || resultlistempty_view == null || posmng_list == null) return;
		// A null or empty list shows the empty view and skips building an adapter; for example,
		// size 0 hides the list.
		if (mBase.positionMngList == null || mBase.positionMngList.size() <= 0) {
			resultlistempty_view.setVisibility(View.VISIBLE);
			posmng_list.setVisibility(View.GONE);
        } else {
			resultlistempty_view.setVisibility(View.GONE);
			posmng_list.setVisibility(View.VISIBLE);
        	updatePosMngList();      	
        }
	}
	
    private void updatePosMngList() {
    	RCaaaLog.d(TAG, "==updatePosMngList==");
    	if (!isActive) return;
		// A fresh adapter over the activity's list replaces the previous one on every refresh.
		positonMngListAdapter =  new PositonMngListAdapter(mBase, 
				posmng_list, mBase.positionMngList);
		posmng_list.setAdapter(positonMngListAdapter);
        posmng_list.setBackgroundResource(R.color.background_color);
    }

}
