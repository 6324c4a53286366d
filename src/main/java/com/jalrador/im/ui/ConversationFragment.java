/*
 * Fragment that shows the conversation list in a ListView wrapped by UIConversationListView. The
 * wrapper is built once per view in onCreateView, registered with IMActivityMng, refreshed on
 * every resume and dropped in onDestroyView. Callback message 338 deletes one conversation: arg1
 * indexes the last-message record list, the entry is removed from IMDataCache and from that list,
 * and then the view is refreshed.
 */
package com.jalrador.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.util.RCaaaLog;

import java.util.ArrayList;

public class ConversationFragment extends BaseFragment implements FragmentCallbackHandler {
	private static String TAG="ConversationFragment";
	/**
	 * Null before onCreateView and after onDestroyView.
	 */
	private UIConversationListView mConversationView; // 会话列表
	public Handler handler;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
    }
	
	@Override
	public void onStart() {
        RCaaaLog.d(TAG, "==onStart==");		
		super.onStart();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.activity_converstation, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.list);
		initConversationView(listView);
		return rootView;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing it lets the next onCreateView build and register a fresh wrapper for the new
		// ListView.
		mConversationView = null;
	}

	@Override
	public void onResume(){
		RCaaaLog.d(TAG, "==onResume==");
		super.onResume();
		// Relies on onCreateView having set mConversationView before the fragment resumes.
		mConversationView.refreshList();
	}
	
	@Override
	public void onDestroy() {
        RCaaaLog.d(TAG, "==onDestroy==");
		super.onDestroy();
	}

	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void refreshShow(boolean b) {
		
	}

	@Override
	public void postCallbackMessage( Message msg) {
		switch(msg.what) {
			case 338 : // 删除会话消息
				ArrayList<Object> chatMsgList = UpdateMessageRecordMng.getInstance().getLastMsgRecordList();
				// Out-of-range indexes are ignored: with three records, an arg1 of 3 or -1 does
				// nothing.
				if(chatMsgList!=null && chatMsgList.size()>0 && msg.arg1>=0 && msg.arg1 < chatMsgList.size()) {
					Object msgInfo = chatMsgList.get(msg.arg1);
					if ( msgInfo != null ) {
						IMDataCache.getInstance().deleteDataCache(msgInfo);
						// Removing by index shifts later records down, so any index sent after
						// this one refers to the updated list.
						chatMsgList.remove(msg.arg1);
						RCaaaLog.i(TAG, "chatMsgList remove %d", msg.arg1);
					}
					// The view may already be destroyed when the message arrives.
					if(mConversationView != null){
						mConversationView.refreshList();
					}
				}
				break;
            default:
				break;
		}
	}

	private void initConversationView(ListView listView) {
		// Guards against building a second wrapper while one exists.
		if(mConversationView == null){
			mConversationView = new UIConversationListView(getActivity(), listView, this);
			IMActivityMng.getInstance().attachConversationListView(mConversationView);
		}
	}


}
