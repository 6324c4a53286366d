/*
 * Connects a ListView to a ConversationAdapter fed from UpdateMessageRecordMng's last-message
 * records, and handles taps on its rows. On a tap, the record's type decides both the activity to
 * open and the chat state stored in IMMsgManager before it starts. IMMainActivity therefore finds
 * the current peer or group already set when it opens. Records of any other type open nothing.
 */
package com.jalrador.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.msgdata.GroupChatRecord;
import com.jalrador.im.msgdata.SingleChatRecord;
import com.jalrador.im.msgdata.SysChatRecord;
import com.jalrador.job.common.ui.FragmentCallbackHandler;

/**
 * The conversation list: shows the last message of each dialog (UpdateMessageRecordMng's list)
 * in the given ListView and opens the chat, group chat or system messages on a tap.
 */
public class UIConversationListView implements AdapterView.OnItemClickListener {
	private Activity mActivity;
	private ListView mListView;
	private ConversationAdapter mAdapter;

	public UIConversationListView(Activity activity, ListView listView, FragmentCallbackHandler handler) {
		mActivity = activity;
		mListView = listView;
		// The handler is passed on to the adapter only; this class keeps no reference to it.
		mAdapter = new ConversationAdapter(activity, listView, UpdateMessageRecordMng.getInstance().getLastMsgRecordList(), handler);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	/** Reloads the records and redraws the list. */
	public void refreshList() {
		// The list is asked for again, so whatever the manager returns now replaces the adapter's
		// data before the redraw.
		mAdapter.setIMMsgInfoList(UpdateMessageRecordMng.getInstance().getLastMsgRecordList());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views, so subtracting them gives the adapter index.
		// Example: with one header, a tap at position 3 reads record 2, and a tap on the header
		// itself gives -1 and is ignored.
		position -= mListView.getHeaderViewsCount();
		if (position < 0 || position >= mAdapter.getCount())
			return;
		Object record = mAdapter.getItem(position);
		Intent intent = new Intent(mActivity, IMMainActivity.class);
		if (record instanceof SingleChatRecord) {
			SingleChatRecord single = (SingleChatRecord) record;
			// The peer's login id and dialog id must be stored before the activity starts, since
			// the same IMMainActivity intent serves both chat kinds.
			IMMsgManager.getInstance().setIMChatUserInfo(single.mLoginId, single.mDialogId);
		} else if (record instanceof GroupChatRecord) {
			GroupChatRecord group = (GroupChatRecord) record;
			IMMsgManager.getInstance().setSenderIMId(group.mLoginId);
			IMMsgManager.getInstance().setCurGroupInfo(group);
		} else if (record instanceof SysChatRecord) {
			intent = new Intent(mActivity, UISystemMsgActivity.class);
		} else {
			return;
		}
		mActivity.startActivity(intent);
	}
}
