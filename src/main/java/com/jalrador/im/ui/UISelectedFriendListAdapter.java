/*
 * Supplies icons for a horizontal strip of selected contacts, plus one trailing cell that shows a
 * fixed end icon. Items may be UserInfoData or ContactUserInfo. Each icon's tag holds its
 * position, and the trailing cell's tag is null. A click on an icon is forwarded to the registered
 * touch listener as a synthetic ACTION_UP event, so the caller handles the selection.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.ContactUserInfo;
import com.jalrador.job.R;

import java.util.ArrayList;
import java.util.List;

public class UISelectedFriendListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	public List<Object> selectedUserList;
	private boolean moved ;
	private View.OnTouchListener touchListener;
	private final Bitmap endIcon;
	private UIHorizontialListView selectedFriendListView;
	
	public UISelectedFriendListAdapter(Context context,
			ArrayList<Object> selectedUserList,UIHorizontialListView selectedFriendListView) {
		this.context = context;
		this.selectedUserList = selectedUserList;
		endIcon= BitmapFactory.decodeResource(context.getResources(), R.drawable.select_friend_rect);
		this.selectedFriendListView = selectedFriendListView;
	}

	@Override
	public int getCount() {
		// The count is one more than the list size to make room for the trailing cell. Three
		// selections give four cells, and a null list still gives one.
		return this.selectedUserList == null ? 1 : (this.selectedUserList.size() + 1);
	}

	public void setSelectedList(List<Object> selectedUserList) {
		this.selectedUserList = selectedUserList;
		// Scrolls to index getCount(), one past the last cell, so the trailing end stays in view
		// after the list changes.
		if(selectedFriendListView!=null)
			selectedFriendListView.setSelection(getCount());
	}

	public List<Object> getSelectedList() {
		return this.selectedUserList;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public void setTouchListener(View.OnTouchListener listener){
		this.touchListener = listener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.selected_friends_list_item, null);
			holder.userIcon = (UIUserIconView) convertView.findViewById(R.id.user_icon);
			holder.userIcon.setOnClickListener(this);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions at or past the list size, and items of other types, fall through to the end
		// icon with a null tag; onClick uses that null tag to ignore taps on it.
		if(this.selectedUserList != null && this.selectedUserList.size() > position && this.selectedUserList.get(position) instanceof UserInfoData){
			UserInfoData data = (UserInfoData) this.selectedUserList.get(position);
			if(position < this.selectedUserList.size()){
				holder.userIcon.setIcon(data.bz_userIcon);
				holder.userIcon.setTag(position);
			} 
		}else if(this.selectedUserList != null && this.selectedUserList.size() > position && this.selectedUserList.get(position) instanceof ContactUserInfo){
			ContactUserInfo data = (ContactUserInfo) this.selectedUserList.get(position);
			if(position < this.selectedUserList.size()){
				holder.userIcon.setIcon(data.userIcon);
				holder.userIcon.setTag(position);
			} 
		}else { 
			holder.userIcon.setIcon(this.endIcon);
			holder.userIcon.setTag(null);
		}
		// This flag is cleared on every bind, whatever the item type.
		holder.userIcon.isNeedRoundRect = false;
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Taps are dropped on the end cell, when no listener is set, or while moved is true.
		if(v == null || v.getTag() == null || moved || touchListener == null){
			return;
		}
		long downTime = 0;
		long eventTime = 0;
		int action = MotionEvent.ACTION_UP;
		float x =0;
		float y =0;
		float pressure =0;
		
		// The listener receives an ACTION_UP at coordinates 0,0 with zero times and zero pressure.
		// Only the view and its position tag carry meaning.
		touchListener.onTouch(v, MotionEvent.obtain(downTime,
				eventTime, action, x, y,
				pressure, 0, 0, 0, 0, 0,0));
	}

	class ViewHolder{
		public UIUserIconView userIcon;
	}

}
