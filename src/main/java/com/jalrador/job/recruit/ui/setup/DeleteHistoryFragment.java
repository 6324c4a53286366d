/*
 * Lets the user clear local chat history up to a chosen age. The four rows map by position to
 * monthsKept, so their order must match. A tap stores the position in selected and opens a
 * confirmation. The positive button turns the kept months into a cutoff time, collects every
 * single-chat partner and group found in the cache, deletes each one's records before the cutoff,
 * then logs the total and shows a success toast.
 */
package com.jalrador.job.recruit.ui.setup;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrador.job.R;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clears the local chat records (single and group chats) of the logged-in IM user, older than one,
 * three or six months, or all of them, after a confirmation; newer records stay.
 */
public class DeleteHistoryFragment extends Fragment {
	private final String TAG = "@@@DeleteHistoryFragment";
	/** Months kept for each row; 0 keeps nothing. */
	private final int[] monthsKept = new int[] { 1, 3, 6, 0 };
	/**
	 * Row position of the last tap; sureListener reads it to index monthsKept.
	 */
	private int selected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.delete_history, container, false);
		ListView list = (ListView) view.findViewById(R.id.delete_history_id);
		String[] rows = new String[] { getString(R.string.delete_one_history), getString(R.string.delete_three_history),
				getString(R.string.delete_six_history), getString(R.string.delete_all_history) };
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.delete_history_listview,
				R.id.delete_history_timeid, rows));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selected = position;
				RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.issure_delete_history, 0, 0,
						sureListener);
			}
		});
		return view;
	}

	private DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Calendar before = Calendar.getInstance();
				// Steps back by calendar months. With 3, the cutoff is three months before now;
				// with 0, it is this moment, so every record up to now goes.
				before.add(Calendar.MONTH, -monthsKept[selected]);
				long time = before.getTimeInMillis();
				int deleted = 0;
				// Each chat partner and group of the stored records loses its records up to the date,
				// one delete each.
				Set<String> singles = new HashSet<String>(), groups = new HashSet<String>();
				List<ChatMsgData> records = IMChatCache.getAllChatMsg();
				// A null list from the cache skips the loop instead of throwing.
				for (int i = 0; records != null && i < records.size(); i++) {
					singles.add(records.get(i).getTargetId());
				}
				records = IMChatCache.getAllGroupChatMsg();
				for (int i = 0; records != null && i < records.size(); i++) {
					// The group id is turned into a string so it can share the delete call used
					// for single chats.
					groups.add(records.get(i).getGroupId() + "");
				}
				for (String target : singles) {
					// Single-chat partners are deleted with type 1 and groups with type 2; the
					// counts the cache returns are added up for the log.
					deleted += IMChatCache.deleteBeforeDateChatList(time, target, 1);
				}
				for (String group : groups) {
					deleted += IMChatCache.deleteBeforeDateChatList(time, group, 2);
				}
				RCaaaLog.i(TAG, "cleared %d chat records of %d up to %d", deleted, SkinHelper.myselfUserId, time);
				RCaaaUtils.showCommonToast(R.string.success, 0, false);
			}
			// The dialog is closed after either button; a negative answer deletes nothing.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
}
