/*
 * Renders a mixed list of UserInfoData, GroupInfoData and ContactUserInfo objects as contact rows,
 * each with an icon, a name, an optional bracketed company, a secondary line and an invite button.
 * getView picks the row's fields by the item's runtime type, stores user and contact items on the
 * row's mainLine tag, and stores the row position on the invite button's tag. A click on invite
 * reads that position back and marks the matching ContactUserInfo with status 4. It then redraws
 * the list and asks the CompanyModel to invite by phone; the model's callback is attached in the
 * constructor. dataList is the caller's list, and setDataList can swap it.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class UISearchMultiFriendAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Object> dataList;
	private UserInfoData userInfo;
	private String selectFriendIds = "";
	private View.OnTouchListener photoTouchListener;
	private CompanyModel company;

	public UISearchMultiFriendAdapter(Context context,
			ArrayList<Object> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
		// The model is built from the application context, not the passed one. Field initializers
		// run before this body, so agentModelListener is already set when it is attached on the
		// next line.
		this.company = new CompanyModel(MainApplication.getAppContext());
		this.company.setModelListener(this.agentModelListener);
	}

	/**
	 * Receives CompanyModel replies. Only COMPANY_INVITE_BY_PHONE is matched, and only when
	 * requestId equals the success return code; every event returns 0.
	 */
	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {
		
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type eventId, int requestId,
				int lParam, Object objValue) {
			switch(eventId) {
			case COMPANY_INVITE_BY_PHONE:
				if(requestId == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					RCaaaInviteUser invitedUser = (RCaaaInviteUser) objValue;
				}
			}
			return 0;
		}
	};
	
	public void setPhotoTouchListener(View.OnTouchListener photoTouchListener) {
		this.photoTouchListener = photoTouchListener;
	}

	public void setSelectFriendIds(String selectFriendIds) {
		this.selectFriendIds = selectFriendIds;
	}

	public void setDataList(ArrayList<Object> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows. After setDataList, the caller has to call
		// notifyDataSetChanged for the new count to be read.
		return this.dataList == null ? 0 : this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view without a tag is treated like a fresh one, so every view that reaches
		// the else branch carries a ViewHolder created here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.multi_word_sort_item, null);
			holder = new ViewHolder();
			holder.firstLetterLayout = (LinearLayout) convertView
					.findViewById(R.id.first_letter_layout);
			holder.userPhoto = (UIUserIconView) convertView
					.findViewById(R.id.contact_img);
			holder.firstLetter = (TextView) convertView
					.findViewById(R.id.first_letter);
			holder.firstLetter.setTextColor(Color.BLACK);

			// The letter header background is a vertical gradient 25dp tall, clamped past its end
			// and drawn across the full screen width. It is built once per inflated row.
			Shape shape = new Shape() {
				@Override
				public void draw(Canvas canvas, Paint paint) {
					Shader shader = new LinearGradient(0, 0, 0,
							StringHelper.dipToPx(25), -460552,
							-1710619,
							Shader.TileMode.CLAMP);
					paint.setShader(shader);
					canvas.drawRect(new Rect(0, 0, UIScreenInfo
							.getScreenWidth(), StringHelper.dipToPx(25)), paint);
				}
			};
			ShapeDrawable bgDrawable = new ShapeDrawable(shape);
			holder.firstLetterLayout.setBackgroundDrawable(bgDrawable);
			holder.userName = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.userCompany = (TextView) convertView
					.findViewById(R.id.contact_company);
			holder.userMark = (TextView) convertView
					.findViewById(R.id.contact_mark);
			holder.inviteButton = (Button) convertView
					.findViewById(R.id.invated_colleague_button);
			// One shared listener serves all rows and tells them apart by the position tag that is
			// set on each bind below.
			holder.inviteButton.setOnClickListener(this.OnInviteButtonClick);
			holder.mainLine = (LinearLayout) convertView
					.findViewById(R.id.mainLine);
			holder.mainLine.setBackgroundColor(Color.WHITE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// recycled rows must point the invite button at the current position
		holder.inviteButton.setTag(position);
		Bitmap userIcon = null;
		String userNameinfo = "";
		String userCompanyinfo = "";
		String userSignatureinfo = "";
		int invitedStatus = 0;
		UserInfoData userInfo = null;
		// Items of any other type keep the defaults: no icon, empty texts and invitedStatus 0,
		// which shows an enabled invite button.
		Object objInfo = this.dataList.get(position);
		if(objInfo instanceof UserInfoData){
			userInfo = (UserInfoData) objInfo;
			if (userInfo.bz_userIcon == null ) {
			}
			userIcon = userInfo.bz_userIcon;
			userNameinfo = userInfo.bl_name;
			userCompanyinfo = userInfo.an_company;
			// A missing signature is shown as a single space rather than null.
			userSignatureinfo = (userInfo.ab_signature == null ? " " : userInfo.ab_signature);
			holder.mainLine.setTag(userInfo);
			invitedStatus = 0;
		}else if(objInfo instanceof GroupInfoData){
			GroupInfoData dataInfo = (GroupInfoData) objInfo;
			if(dataInfo.e_grouptype == 6){ //多人会话
				// Group icons are decoded from resources again on every bind.
				userIcon = BitmapFactory.decodeResource(parent.getContext().getResources(), R.drawable.multi_friends_group);
			}else if(dataInfo.e_grouptype == 4 || dataInfo.e_grouptype == 5){ //广播及招聘需求
				userIcon = BitmapFactory.decodeResource(parent.getContext().getResources(),
						R.drawable.broadcast_group);
			}else{
				userIcon = BitmapFactory.decodeResource(parent.getContext().getResources(),
						R.drawable.icon_group);
			}
			userNameinfo = dataInfo.d_groupName;
			userCompanyinfo = "";
			userSignatureinfo = dataInfo.h_groupBulletin;
		}else if(objInfo instanceof ContactUserInfo){
			ContactUserInfo contactUserInfo = (ContactUserInfo) objInfo;
			userIcon = contactUserInfo.userIcon;
			userNameinfo = contactUserInfo.userName;
			userCompanyinfo = "";
			userSignatureinfo = contactUserInfo.userPhone;
			invitedStatus = contactUserInfo.invitedStatus;
			holder.mainLine.setTag(contactUserInfo);
		}

		// The letter header is hidden on every row, whatever the item type.
		holder.firstLetterLayout.setVisibility(View.GONE);
		holder.userPhoto.setIcon(userIcon);
		holder.userName.setText(userNameinfo);

		// A null or empty company hides the field. Otherwise the value goes through
		// StringHelper.convertCompanyName and is then wrapped, so "Acme" shows as "[Acme]" if the
		// conversion leaves it unchanged.
		if (userCompanyinfo == null || userCompanyinfo.equals("")) {
			holder.userCompany.setVisibility(View.GONE);
		} else {
			userCompanyinfo = StringHelper.convertCompanyName(userCompanyinfo);
			userCompanyinfo = "[" + userCompanyinfo + "]";
			holder.userCompany.setText(userCompanyinfo);
			holder.userCompany.setVisibility(View.VISIBLE);
		}

		holder.userMark.setText(userSignatureinfo);

		// Statuses 1 and 4 both disable the button with the invited background and gray text, and
		// differ only in label. Status 4 is what OnInviteButtonClick sets, so a tapped row turns
		// disabled on the redraw that click triggers. Any other value re-enables the button, which
		// matters because recycled buttons keep their last state.
		if (invitedStatus == 1) {
			holder.inviteButton.setEnabled(false);
			holder.inviteButton
					.setBackgroundResource(R.drawable.im_invited_butt_selector);
			holder.inviteButton.setText(R.string.im_has_been_colleague);
			holder.inviteButton.setTextColor(RCaaaUtils.RCAAA_CONTEXT.getResources()
					.getColor((R.color.gray_text_color)));
		} else if (invitedStatus == 4) {
			holder.inviteButton.setEnabled(false);
			holder.inviteButton
					.setBackgroundResource(R.drawable.im_invited_butt_selector);
			holder.inviteButton.setText(R.string.im_invited);
			holder.inviteButton.setTextColor(RCaaaUtils.RCAAA_CONTEXT.getResources()
					.getColor((R.color.gray_text_color)));
		} else {
			holder.inviteButton.setEnabled(true);
			holder.inviteButton
					.setBackgroundResource(R.drawable.im_invite_butt_selector);
			holder.inviteButton.setText(R.string.im_invite);
			holder.inviteButton.setTextColor(RCaaaUtils.RCAAA_CONTEXT.getResources()
					.getColor((R.color.text_bule)));
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		LinearLayout firstLetterLayout;
		UIUserIconView userPhoto;
		TextView firstLetter;
		TextView userName;
		TextView userCompany;
		TextView userMark;
		ImageView selectedImage;
		LinearLayout mainLine;
		Button inviteButton;
	}

	/**
	 * The tag holds the boxed bind position, so toString and parseInt recover it; tag 3, for
	 * example, gives dataList.get(3). Only ContactUserInfo items are acted on. The status is set
	 * and the list redrawn before the request is sent, so the button shows as invited without
	 * waiting for a reply.
	 */
	public View.OnClickListener OnInviteButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getTag() == null){
				return;
			}
			int invitedPosition = Integer.parseInt(v.getTag().toString());
			Object dataInfo = dataList.get(invitedPosition);
			if(dataInfo instanceof ContactUserInfo){
				ContactUserInfo contactUserInfo = (ContactUserInfo) dataInfo;
				contactUserInfo.invitedStatus = 4;
				notifyDataSetChanged();
				company.inviteByPhone(contactUserInfo.userPhone);
			}
		}
	};
}
