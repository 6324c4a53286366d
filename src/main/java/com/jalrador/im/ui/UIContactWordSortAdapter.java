/*
 * Adapter for an alphabetically ordered list that mixes users, groups and phone contacts. Each row
 * shows a photo, a name, an optional company tag, a secondary line and an invite button. getView
 * picks the fields by each element's runtime type. The invite button's tag carries the row
 * position, so OnInviteButtonClick can find the ContactUserInfo, mark it invited (status 4, which
 * getView draws as a disabled button), redraw, and send a phone invite through CompanyModel.
 * Invite results come back to agentModelListener. addContactMember toggles a contact in
 * selectedMap by phone number and mirrors the map's values into the selected-friends adapter.
 */
package com.jalrador.im.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.ContactUserInfo;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaInviteUser;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class UIContactWordSortAdapter extends BaseAdapter {
	private ArrayList<Object> contactList;
	private CompanyModel company;
	/**
	 * Selected contacts keyed by phone number as a string. Because the key is built as "" + phone,
	 * a null phone becomes the key "null".
	 */
	public Map<String, Object> selectedMap;
	private UISelectedFriendListAdapter selectedFriendListAdapter;
	private UISearchMultiFriendAdapter searchFriendAdapter;
	private View searchView;
	/**
	 * Gates the first-letter logic in getView. When false, the letter header is hidden directly.
	 */
	public boolean showLetter = true;

	/**
	 * Receives CompanyModel results. Only COMPANY_INVITE_BY_PHONE is handled, and it always
	 * returns 0.
	 */
	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {

		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type,
				int retCode, int retCode2, Object retObject) {
			switch (type) {
			case COMPANY_INVITE_BY_PHONE:
				if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					RCaaaInviteUser user = (RCaaaInviteUser) retObject;
				}
				break;
			}
			return 0;
		}
	};

	// 邀请监听事件
	public View.OnClickListener OnInviteButtonClick = new View.OnClickListener() {
		// The tag is the Integer position set in getView, read back through toString and parseInt.
		// Rows whose element is not a ContactUserInfo are ignored.
		public void onClick(View view) {
			if (view.getTag() != null) {
				int position = Integer.parseInt(view.getTag().toString());
				Object object = contactList.get(position);
				if (object instanceof ContactUserInfo) {
					ContactUserInfo contactUserInfo = (ContactUserInfo) object;
					// The status is set and the list redrawn before the request is sent, so the
					// button shows as invited and disabled at once, whatever the request's
					// outcome.
					contactUserInfo.invitedStatus = 4;
					notifyDataSetChanged();
					company.inviteByPhone(((ContactUserInfo) object).userPhone);
				}
			}
		}
	};

	/**
	 * The data list is kept by reference. The keys of alphaIndex are copied and sorted, so a null
	 * map throws NullPointerException. A CompanyModel bound to the application context is created
	 * here, and its results go to agentModelListener.
	 */
	@SuppressWarnings("unchecked")
	public UIContactWordSortAdapter(ArrayList<Object> data,
			HashMap<String, Integer> alphaIndex) {
		this.contactList = data;
		Set<String> sections = alphaIndex.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sections);
		Collections.sort(sectionList);

		company = new CompanyModel(MainApplication.getAppContext());
		company.setModelListener(agentModelListener);
	}

	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDataList(ArrayList<Object> data) {
		this.contactList = data;
	}

	public void setAdapter(UISelectedFriendListAdapter adapter) {
		selectedFriendListAdapter = adapter;
	}
	
	public void setSearchFriendAdapter(UISearchMultiFriendAdapter adapter) {
		searchFriendAdapter = adapter;
	}

	public int getCount() {
		int count = 0;
		if (contactList == null || contactList.size() == 0) {
			count = 0;
		} else {
			count = contactList.size();
		}
		return count;
	}

	/**
	 * Position 0 maps to searchView. Every other position maps to the list element at the same
	 * index.
	 */
	public Object getItem(int position) {
		Object object = null;
		if (position == 0) {
			object = searchView;
		} else {
			object = contactList.get(position);
		}
		return object;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Also inflates when a recycled view has no tag, so each row that is bound has a
		// ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.multi_word_sort_item, null);
			viewHolder = new ViewHolder();
			viewHolder.firstLetterLayout = (LinearLayout) convertView
					.findViewById(R.id.first_letter_layout);
			viewHolder.userPhoto = (UIUserIconView) convertView
					.findViewById(R.id.contact_img);
			viewHolder.firstLetter = (TextView) convertView
					.findViewById(R.id.first_letter);
			viewHolder.firstLetter.setTextColor(0xFF000000);
			// Background for the letter header: a vertical gradient 25dp tall across the full
			// screen width, clamped beyond that height.
			Shape shape = new Shape() {
				@Override
				public void draw(Canvas canvas, Paint paint) {
					paint.setShader(new LinearGradient(0, 0, 0, StringHelper
							.dipToPx(25), 0xFFF8F8F8, 0xFFE5E5E5,
							Shader.TileMode.CLAMP));
					canvas.drawRect(new Rect(0, 0, UIScreenInfo
							.getScreenWidth(), StringHelper.dipToPx(25)), paint);
				}
			};
			viewHolder.firstLetterLayout
					.setBackgroundDrawable(new ShapeDrawable(shape));
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.contact_name);
			viewHolder.userCompany = (TextView) convertView
					.findViewById(R.id.contact_company);
			viewHolder.userMark = (TextView) convertView
					.findViewById(R.id.contact_mark);
			viewHolder.inviteButton = (Button) convertView
					.findViewById(R.id.invated_colleague_button);
			// Attached once per inflated row. The position comes from the button's tag, which is
			// refreshed on every bind.
			viewHolder.inviteButton.setOnClickListener(OnInviteButtonClick);
			viewHolder.mainLine = (LinearLayout) convertView.findViewById(R.id.mainLine);
			viewHolder.mainLine.setBackgroundColor(0xFFFFFFFF);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// recycled rows must point the invite button at the current position
		viewHolder.inviteButton.setTag(position);

		Bitmap userPhoto = null;
		String userName = "";
		String userCompany = "";
		String userPhone = "";

		UserInfoData userInfoData = null;
		GroupInfoData groupInfoData = null;
		ContactUserInfo contactUserInfo = null;
		// Stays 0 for user and group rows, so those rows fall into the final branch below and show
		// an enabled invite button.
		int status = 0;

		Object object = contactList.get(position);
		if (object instanceof UserInfoData) {
			userInfoData = (UserInfoData) object;
			userPhoto = userInfoData.bz_userIcon;
			userName = userInfoData.bl_name;
			userCompany = userInfoData.an_company;
			// A null signature becomes a single space, so the mark line keeps its text set rather
			// than showing stale content.
			userPhone = userInfoData.ab_signature == null ? " "
					: userInfoData.ab_signature;
			viewHolder.mainLine.setTag(userInfoData);
		} else if (object instanceof GroupInfoData) {
			groupInfoData = (GroupInfoData) object;
			// The group type picks the icon: 6 gives the multi-friends image, 4 or 5 the broadcast
			// image, and anything else the generic group image. The bitmap is decoded from
			// resources on each bind.
			if (groupInfoData.e_grouptype == 6) {
				userPhoto = BitmapFactory.decodeResource(parent.getContext()
						.getResources(), R.drawable.multi_friends_group);
			} else if (groupInfoData.e_grouptype == 4
					|| groupInfoData.e_grouptype == 5) {
				userPhoto = BitmapFactory.decodeResource(parent.getContext()
						.getResources(), R.drawable.broadcast_group);
			} else {
				userPhoto = BitmapFactory.decodeResource(parent.getContext()
						.getResources(), R.drawable.icon_group);
			}
			userName = groupInfoData.d_groupName;
			userPhone = groupInfoData.h_groupBulletin;
		} else if (object instanceof ContactUserInfo) {
			contactUserInfo = (ContactUserInfo) object;
			userPhoto = contactUserInfo.userIcon;
			userName = contactUserInfo.userName;
			userPhone = contactUserInfo.userPhone;
			status = contactUserInfo.invitedStatus;
			viewHolder.mainLine.setTag(contactUserInfo);
		}

		viewHolder.userPhoto.setIcon(userPhoto);
		viewHolder.userName.setText(userName);
		// Only user rows set a company. For example, a non-empty company is shown as "[" +
		// convertCompanyName(company) + "]"; otherwise the view is GONE.
		if (userCompany != null && !userCompany.equals("")) {
			viewHolder.userCompany.setText("["
					+ StringHelper.convertCompanyName(userCompany) + "]");
			viewHolder.userCompany.setVisibility(View.VISIBLE);
		} else {
			viewHolder.userCompany.setVisibility(View.GONE);
		}
		viewHolder.userMark.setText(userPhone);

		// Status 1 and 4 both disable the button with the grey invited style, showing the
		// already-colleague text and the invited text respectively. Every other status shows the
		// enabled blue invite style.
		if (status == 1) {
			viewHolder.inviteButton.setEnabled(false);
			viewHolder
					.inviteButton
					.setBackgroundResource(R.drawable.im_invited_butt_selector);
			viewHolder.inviteButton.setText(R.string.im_has_been_colleague);
			viewHolder.inviteButton
					.setTextColor(RCaaaUtils.RCAAA_CONTEXT.getResources()
							.getColor(R.color.gray_text_color));
		} else if (status == 4) {
			viewHolder.inviteButton.setEnabled(false);
			viewHolder
					.inviteButton
					.setBackgroundResource(R.drawable.im_invited_butt_selector);
			viewHolder.inviteButton.setText(R.string.im_invited);
			viewHolder.inviteButton
					.setTextColor(RCaaaUtils.RCAAA_CONTEXT.getResources()
							.getColor(R.color.gray_text_color));
		} else {
			viewHolder.inviteButton.setEnabled(true);
			viewHolder
					.inviteButton
					.setBackgroundResource(R.drawable.im_invite_butt_selector);
			viewHolder.inviteButton.setText(R.string.im_invite);
			viewHolder.inviteButton.setTextColor(RCaaaUtils.RCAAA_CONTEXT
					.getResources().getColor(R.color.text_bule));
		}

		if (showLetter) {
			String currentStr = "";
			String tempPinyin = "";
			if (userInfoData != null) {
				tempPinyin = userInfoData.by_firstPinYinOfName;
			} else if (groupInfoData != null) {
				tempPinyin = groupInfoData.q_firstPinYinOfGroupName;
			} else if (contactUserInfo != null) {
				tempPinyin = contactUserInfo.firstPinyin;
			}

			// Derives the current row's section letter from the pinyin of whichever element type
			// was found, or "#" if none was.
			currentStr = getAlpha(tempPinyin);

			String previewStr = "";
			// For the first row there is no previous element, so previewStr stays empty.
			if ((position - 1) >= 0) {
				if (contactList.get(position - 1) instanceof UserInfoData) {
					previewStr = getAlpha(((UserInfoData) contactList
							.get(position - 1)).by_firstPinYinOfName);
				} else if (contactList.get(position - 1) instanceof GroupInfoData) {
					previewStr = getAlpha(((GroupInfoData) contactList
							.get(position - 1)).q_firstPinYinOfGroupName);
				} else if (contactList.get(position - 1) instanceof ContactUserInfo) {
					previewStr = getAlpha(((ContactUserInfo) contactList
							.get(position - 1)).firstPinyin);
				}
			} else {
				previewStr = "";
			}

			// 判断站点
			if (!previewStr.equals(currentStr)) {
				viewHolder.firstLetterLayout.setVisibility(View.GONE);
			} else {
				viewHolder.firstLetterLayout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.firstLetterLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Toggles a contact by phone number: if the key is present it is removed, otherwise the
	 * contact is stored. Calling this twice with the same phone leaves the map as it was.
	 */
	private void addContactMember(ContactUserInfo member) {
		if (selectedMap.get("" + member.userPhone) != null) {
			selectedMap.remove("" + member.userPhone);
		} else {
			selectedMap.put("" + member.userPhone, member);
		}
		notifyDataSetChanged();

		if (selectedFriendListAdapter != null) {
			List<Object> objectList = selectedFriendListAdapter.getSelectedList();
			// The list from getSelectedList is cleared and refilled with every value in
			// selectedMap, in the map's iteration order, then set back and redrawn.
			objectList.clear();
			Iterator<?> iterator = selectedMap.entrySet().iterator();
			while (iterator.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry) iterator.next();
				Object value = (Object) entry.getValue();
				objectList.add(value);
			}
			selectedFriendListAdapter.setSelectedList(objectList);
			selectedFriendListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取首字母
	 * */
	private String getAlpha(String str) {
		// Null or blank input gives "#". Otherwise the first non-space character is used if it is
		// an ASCII letter, upper-cased, and anything else gives "#". For example, " bob" gives "B"
		// and "9x" gives "#".
		String tmp = null;
		if (str == null) {
			tmp = "#";
		} else if (str.trim().length() == 0) {
			tmp = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				tmp = (c + "").toUpperCase();
			} else {
				tmp = "#";
			}
		}
		return tmp;
	}

	private static class ViewHolder {
		ImageView selectedImage;
		LinearLayout firstLetterLayout;
		TextView firstLetter;
		UIUserIconView userPhoto;
		TextView userName;
		TextView userCompany;
		TextView userMark;
		Button inviteButton;
		LinearLayout mainLine;
	}
}
