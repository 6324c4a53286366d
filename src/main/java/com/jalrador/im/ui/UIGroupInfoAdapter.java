/*
 * Adapter that lists a group's members, filling each row from the row layout and asking
 * IMUserPotraitMng for the member's portrait. It passes itself as the refresh listener. When a
 * portrait arrives later, the whole list is redrawn and the next getView finds the bitmap.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.im.base.IMUserPotraitMng;
import com.jalrador.im.util.UserPotraitRefreshListener;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;

/**
 * Rows of a group's members: portrait, name, title and company. A null list shows no rows.
 */
public class UIGroupInfoAdapter extends BaseAdapter implements UserPotraitRefreshListener {
	private Context mContext;
	private ArrayList<RCaaaIMUser> mUserList;

	public UIGroupInfoAdapter(Context context, ArrayList<RCaaaIMUser> userList) {
		mContext = context;
		mUserList = userList;
	}

	@Override
	public int getCount() {
		return mUserList == null ? 0 : mUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so every field, the image included, is set on each call. A recycled row
		// therefore never keeps another member's data.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.groupinfo_list_item, parent, false);
		RCaaaIMUser user = mUserList.get(position);
		((TextView) convertView.findViewById(R.id.imuser_name)).setText(user == null ? "" : user.getName());
		((TextView) convertView.findViewById(R.id.imuser_pos)).setText(user == null ? "" : user.getTitleName());
		((TextView) convertView.findViewById(R.id.imuser_company)).setText(user == null ? "" : user.getCompanyName());
		// A null user gets blank texts and the default image. Portraits are requested as squares
		// of UIIMUserInfoActivity.IMAGE_WIDTH and rounded before display.
		Bitmap portrait = user == null ? null : IMUserPotraitMng.getInstance().getUserPotrait(user.getUserId(),
				UIIMUserInfoActivity.IMAGE_WIDTH, UIIMUserInfoActivity.IMAGE_WIDTH, this);
		ImageView icon = (ImageView) convertView.findViewById(R.id.imuser_image);
		if (portrait != null)
			icon.setImageBitmap(RCaaaUtils.getRoundBitmap(portrait));
		else
			icon.setImageResource(R.drawable.default_user);
		return convertView;
	}

	@Override
	public void refreshUserPotrait(int userId, Bitmap userPotrait) {
		// The id and bitmap are not used here. Redrawing all rows lets getView fetch the new
		// portrait again.
		notifyDataSetChanged();
	}
}
