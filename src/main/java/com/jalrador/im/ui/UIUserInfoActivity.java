/*
 * Shows one user's profile (name, avatar and two action buttons) and lets the user replace the
 * avatar through the system gallery, camera and crop screens. The caller supplies the data through
 * setInto and setBaseData. setBaseData fires a ReqAnonyUserInfoData request whose item bytes
 * depend on the entry type. View updates travel as string tags passed to sendMessage and matched
 * in receiveMessage, which refreshes views and writes photos to the "userphoto" table through
 * DBManager. An avatar change chains three activity results: a pick or capture, then a crop, then
 * a returned bitmap that is compressed, stored and shown.
 */
package com.jalrador.im.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.listener.ISkyDataListenerEx;
import com.jalravo.message.SkyCallbackData;
import com.jalrador.im.base.HandleMessage;
import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.cache.IMUserInfoDB;
import com.jalrador.im.msgdata.GroupMemberData;
import com.jalrador.im.msgdata.ReqAnonyUserInfoData;
import com.jalrador.im.msgdata.ReqEditFriend;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.msgdata.UserPhotoInfo;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.R;

import database.DBManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 用户信息界面
 * 
 */
public class UIUserInfoActivity extends HandleMessage implements TouchEventListener, ISkyDataListenerEx, IMUserPhotoListener, View.OnTouchListener {

	private static final String USERINFO_LOGINID = "aa_aaLoginId";
	private static final String USERINFO_IMUSERID = "aa_aImUserId";

	private static final String TAG_DELFRIEND = "_delfriend";
	private static final String TAG_GETDATA = "_getdata";
	private static final String REGETIMPHOTO = "_reGetImPhoto";
	private static final String REGETUSERINFO = "_reGetUserInfo";
	private static final String RESHOWPHOTO = "_reShowPhoto";
	private static final String REFRESH_PHOTO = "refreshphoto";
	/**
	 * Request codes for startActivityForResult: camera capture uses PHOTO_GRAPH, gallery pick uses
	 * PHOTO_ZOOM, and the crop screen answers under PHOTO_RESOULT; onActivityResult branches on
	 * them.
	 */
	private static final int PHOTO_GRAPH = 1;// 拍照
	private static final int PHOTO_ZOOM = 2; // 相册选取
	private static final int PHOTO_RESOULT = 3;// 结果
	private static final String ADD_TO_CONTACTS="addToContacts" ; 
	private static final String ADD_TO_CONTACTS_FAILD="addToContactsFaild" ;
	public UITableInfoView tableDetail;// 详细信息
	public LinearLayout buttonGroupLayout;
	public UIButton BtnSendMessage;// 发送消息
	public UIButton BtnDeleFriend;// 删除好友
	public TextView userNameText;
	public TextView stateText;// 用户状态
	public TextView introduce;
	public UIUserIconView userIconView;// 用户头像
	private UIButton introduceButton ;
	private BitmapDrawable bmpNull ;
	private ArrayList transferList ;
	private boolean statusChange ;         //改变状态
	private UserInfoData userInfoModel;
	/**
	 * Read when TAG_DELFRIEND arrives: 0 selects the first toast text and any other value selects
	 * the second.
	 */
	private short backCode;                 //返回错误码
	/**
	 * Entry type given to setBaseData: 1 makes the avatar tappable for editing, and 4 switches the
	 * request to requestTempFriendInfo and suppresses the delete confirmation.
	 */
	private int enterInto;              //进入方式 
	private int userInfoSeriNum = 0;
	private int tempUserInfoSeriNum = 0;
	private int deleInfoSeriNum = 0;
	private int InfoVisionAndHeadPotritSeriNum = 0; 

	/**
	 * Set by setInto and read in onCreate to pick the second button's label, and in touchEvent,
	 * where 1 skips the send-message branch.
	 */
	private int enter = 0;

	/**
	 * JPEG bytes of the cropped avatar, filled together with newPhoto in onActivityResult and
	 * saved to the database on REFRESH_PHOTO.
	 */
	private byte[] newPhotoData;
	
	/**
	 * Directory on external storage where the camera writes its capture as the file named head;
	 * pickImageByType creates it and onActivityResult reads the same file back.
	 */
	private String headImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wind/Image/";
	
	private Bitmap newPhoto = null ;
	private RelativeLayout relativeview ;
	private int photoSerizeNum = -1 ;
	private UISetUserIconView uiPhoneCallView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info_view);
		
		userNameText = (TextView) findViewById(R.id.userinfo_username);
		relativeview = (RelativeLayout) findViewById(R.id.userinfo_relativeview);
		userIconView = (UIUserIconView) findViewById(R.id.info_userIconView);
		stateText = (TextView) findViewById(R.id.userinfo_state);
		userIconView.setStatus((byte)-10);
		introduce = (TextView) findViewById(R.id.introduce);
		tableDetail = (UITableInfoView) findViewById(R.id.tableDetail);
		buttonGroupLayout = (LinearLayout) findViewById(R.id.buttonGroupLayout);
		BtnSendMessage = (UIButton) findViewById(R.id.send_message);
		BtnDeleFriend = (UIButton) findViewById(R.id.dele_friend);
		BtnSendMessage.setImageModel(new UIImageProperty(R.drawable.wm_addressbook, R.drawable.wm_addressbook_click));
		BtnSendMessage.setTextModel(new UITextProperty(getResources().getString(R.string.send_message), -1, -1,
				16, 0, 0, 15, 5));
		BtnSendMessage.setTouchListener(this);
		// enter is read only here, so setInto must run before onCreate for the value 4 to give the
		// add-friend label; otherwise the delete-friend label is used.
		if(enter == 4){
			BtnDeleFriend.setImageModel(new UIImageProperty(R.drawable.wm_addressbook, R.drawable.wm_addressbook_click));
			BtnDeleFriend.setTextModel(new UITextProperty(getResources().getString(R.string.add_friend), -1, -1,
					16, 0, 0, 15, 5));
		}else{
			BtnDeleFriend.setImageModel(new UIImageProperty(R.drawable.exit_group_normal, R.drawable.exit_group_click));
			BtnDeleFriend.setTextModel(new UITextProperty(getResources().getString(R.string.del_friend), -1, -1,
					16, 0, 0, 15, 5));
		}
		BtnDeleFriend.setTouchListener(this);
		introduceButton = (UIButton) findViewById(R.id.introduceButton);
		introduceButton.setImageModel(new UIImageProperty(
				R.drawable.wm_edit, R.drawable.wm_edit_focus));
	}

	/**
	 * 设置基本信息
	 */
	public void setBaseData(UserInfoData model , int intoType) {
		// Must run after onCreate because it writes into the views found there. The model's icon,
		// or the default_user drawable when the model has none, is shown before any request is
		// sent.
		enterInto = intoType ;
		userInfoModel = model;
		userNameText.setText(userInfoModel.getName()); // 名称
		if(model.getUserIcon() == null){
			if(model.getUserIcon() == null){
				userIconView.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.default_user));
			}else{
				userIconView.setIcon(model.getUserIcon());
			}
		}else{
			userIconView.setIcon(model.getUserIcon());
		}
		// Only entry type 1 lets the user tap the avatar to replace it.
		if(intoType == 1){
			setUserIcon();
		}
		setData();// 填充明细
		// 请求视显，头像
		if(intoType == 4){
			// Type 4 asks only for items still missing; every other type sends the fixed request
			// in getInfoVisionAndHeadPotrit.
			requestTempFriendInfo();
		}else{
			getInfoVisionAndHeadPotrit();
		}
	}

	private void setUserIcon(){
		if(userIconView != null){
			userIconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showPopUpWindow();
				}
			});
		}
	}
	
	private void showPopUpWindow(){
		// The chooser view is created on the first tap and reused afterwards.
		if(uiPhoneCallView == null){
			uiPhoneCallView = new UISetUserIconView(this);
			uiPhoneCallView.setTouchListener(this);
		}
		uiPhoneCallView.showPhoneView(relativeview);
	}
	
	public void setInto(int into){
		enter = into;
	}

	private void setData() {
	}

	/**
	 * 获取用户视显，头像
	 */
	private void getInfoVisionAndHeadPotrit() {
		// Requests the fixed items {29, 39, 51} for this single user id, without the reversion id
		// that the other two requests pass.
		new ReqAnonyUserInfoData(SkinHelper.myselfUserId, new byte[] { 29,39,51}, new int[] { userInfoModel.getUserId() });
	}

	/**
	 * 请求朋友信息：包括头像、基本信息
	 */
	public void requestFriendInfo() {

		new ReqAnonyUserInfoData(SkinHelper.myselfUserId, userInfoModel.getUserInfoReversionId(),
				new byte[] { 38, 2, 14, 40, 17, 44, 23, 46 }, new int[] { userInfoModel.getUserId() });
	}

	/**
	 * 查看临时朋友的信息
	 */
	public void requestTempFriendInfo() {

		// Items 39 and 51 are always requested. Item 2 is added when the signature is null or
		// empty, and 46 when no icon is loaded, so an empty signature with no icon yields {39, 51,
		// 2, 46}.
		ArrayList list = new ArrayList();
		list.add((byte)39);
		list.add((byte)51);

		// 如果签名为空，那么请求
		if (userInfoModel.getSignature() == null || userInfoModel.getSignature().equals(""))
			list.add((byte) 2);

		if (userInfoModel.getUserIcon() == null)// 如果没有获取到头像,发送请求获取头像
			list.add((byte) 46);
		
		// The boxed Byte list is unboxed into the primitive array the request constructor takes.
		byte[] itemArray = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			itemArray[i]  = (Byte) list.get(i);
		}
		new ReqAnonyUserInfoData(SkinHelper.myselfUserId, userInfoModel.getUserInfoReversionId(),
				itemArray, new int[] { userInfoModel.getUserId() });
		
		if(list.size() > 0){
	 
		}
	}
	
	/**
	 * 删除朋友
	 * 
	 */
	public void deleteFriend() {
		// Sends an edit-friend request for this single user id with both byte flags set to 1.
		new ReqEditFriend(SkinHelper.myselfUserId, new int[] { userInfoModel.getUserId() }, (byte) 1,
				(byte) 1);
	}
	
	private void addToContacts(String name, String avator, String sex, String age, String dept) {
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void touchEvent(View arg0, MotionEvent arg1) {
		// Only ACTION_UP on a UIButton counts as a click, and the button is identified by
		// comparing view ids.
		if (arg0 instanceof UIButton) {
			if (arg1.getAction() == MotionEvent.ACTION_UP) {
				if (arg0.getId() == BtnSendMessage.getId()) {
					
					if (enter != 1) {
						// 发送消息
						ArrayList<UserInfoData> list = new ArrayList<UserInfoData>();
						list.add(userInfoModel);
					}
				}else if(arg0.getId() == BtnDeleFriend.getId()){
					// Entry type 4 skips the dialog entirely; otherwise deleteFriend runs only
					// when the positive button is chosen.
					if(enterInto != 4){
						new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.del_friend))
						.setMessage(getResources().getString(R.string.sure_del_friend))
						.setPositiveButton("\u0237\ufffd\ufffd",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										deleteFriend();
									}
								})
						.setNegativeButton("\u0221\ufffd\ufffd",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
					}
				} else if (arg0 instanceof UIButton) {

					if ((UIButton) arg0 == introduceButton) {
						if(introduce != null){
						}
					}
				}
			}
		}
	}

	@Override
	public void OnSkyCallback(SkyCallbackData callbackdata) {
		if(callbackdata.getData() != null && callbackdata.getData().size() > 0){
			
		}
	}

	@Override
	public void OnSkyError(int infoCode, int seriNum) {
	}

	@Override
	public void receiveMessage(Object msg) {
		super.receiveMessage(msg);
		
		// Each branch compares the tag's string form with one constant, so a tag must be sent as
		// exactly that string.
		if (msg.toString().equals(TAG_GETDATA)) {
			setData();
		}else if(msg.toString().equals(TAG_DELFRIEND)){
			if(backCode == 0){
				Toast.makeText(this, "\u027e\ufffd\ufffd\ufffd\ufffd\u0473\u0279\ufffd", 1000).show();
			}else{
				Toast.makeText(this, "\u027e\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", 1000).show();
			}
		}else if(msg.toString().equals(REGETIMPHOTO)){
		}else if(msg.toString().equals(RESHOWPHOTO)){
			// The photo set by onReceiveUserPhoto is saved as portrait bytes in the userphoto
			// table before it is shown.
			UserPhotoInfo photoInfo = new UserPhotoInfo(userInfoModel.getUserId(), userInfoModel.getPotraitData()) ; 
			DBManager.getInstance().updateValue("userphoto", photoInfo) ;
			userIconView.setIcon(userInfoModel.getUserIcon());
		}else if(msg.toString().equals(REGETUSERINFO)){
			requestFriendInfo();
		}else if(msg.toString().equals(REFRESH_PHOTO)){
			// Nothing happens unless both the view and newPhoto exist, and newPhoto is set only
			// after a crop result.
			if(userIconView != null && newPhoto != null){
				userIconView.setIcon(newPhoto);
				userInfoModel.setUserIcon(newPhoto);	
				UserPhotoInfo photoInfo=new UserPhotoInfo() ;
				photoInfo.setUserId(userInfoModel.getUserId()) ;
				photoInfo.setUserPhoto(newPhotoData) ;
				DBManager.getInstance().updateValue("userphoto", photoInfo) ;
			}
		}else if(msg.toString().equals(ADD_TO_CONTACTS)){
			// Both outcomes of adding to contacts re-enable the two action buttons.
			setButtonEnable(BtnSendMessage, true);
			setButtonEnable(BtnDeleFriend, true);
		}else if(msg.toString().equals(ADD_TO_CONTACTS_FAILD)){
			setButtonEnable(BtnSendMessage, true);
			setButtonEnable(BtnDeleFriend, true);
		}
	}
	
	private void setButtonEnable(UIButton btn , boolean enableValue){
		if(btn != null){
			btn.setEnabled(enableValue);
		}
	}

	@Override
	public void onReceiveUserPhoto(int userId, Bitmap photo) {
		// Photos for other users are ignored. The view update is deferred to the RESHOWPHOTO
		// branch of receiveMessage.
		if (userId == userInfoModel.getUserId()) {
			userInfoModel.setUserIcon(photo);
			sendMessage(RESHOWPHOTO) ;
		}
	}

	/**
	 * 更新用户信息到数据库
	 */
	private void updateUserInfo() {
		// Group member models are not written to the user info table.
		if (!(userInfoModel instanceof GroupMemberData))
			IMUserInfoDB.getInstance().updateUserInfo(userInfoModel);
	}
	
	public void setNewIntroduce(String content){
		introduce.setText(content);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			// Tag "1" starts the gallery pick and tag "2" the camera; returning false leaves the
			// event unconsumed.
			if(v.getTag().equals("1")){
				pickImageByType(1) ;
			}else if(v.getTag().equals("2")){
				pickImageByType(2) ;
			}
		}
		
		return false;
	}
	
	// type 1 从相册选取，2 拍照
	private void pickImageByType(int type) {
		if (type == 1) {

			Intent intent = new Intent(Intent.ACTION_PICK,null);
			// The result comes back under PHOTO_ZOOM, with the chosen image's content Uri in the
			// intent data.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			startActivityForResult(intent, PHOTO_ZOOM);

		} else if (type == 2) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File path = new File(headImagePath);
			if (!path.exists())
				path.mkdirs();
			// The camera writes the full-size capture to headImagePath plus "head" instead of
			// returning it, so onActivityResult must reopen that file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headImagePath + "head")));
			startActivityForResult(intent, PHOTO_GRAPH);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent ends this branch without starting a crop.
		if (requestCode == PHOTO_ZOOM) {
			if (data == null)
				return;
			Uri uri = data.getData();
			if (uri != null) {
				Bitmap bitmapTemp = null;
				try {
					bitmapTemp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmapTemp != null) {
					// The bitmap is decoded only to test its size. When both sides exceed 100
					// pixels the crop output is fixed at 255 by 255; otherwise no output size is
					// set, so an 80 by 300 image gets no fixed output.
					if (bitmapTemp.getHeight() > 100 && bitmapTemp.getWidth() > 100)
						startPhotoZoom(uri, true);
					else
						startPhotoZoom(uri, false);
					// The test bitmap is freed at once, since only the cropped result is kept.
					bitmapTemp.recycle();
				} else {

					// If decoding failed, the crop still runs with the fixed 255 by 255 output.
					startPhotoZoom(uri, true);
				}
			}
		}
		if (requestCode == PHOTO_GRAPH) {
			File temp = new File(headImagePath + "head");
			// The file the camera wrote is passed to the crop screen with a fixed output size.
			startPhotoZoom(Uri.fromFile(temp), true);
		}

		// The crop returns its bitmap in the "data" extra because startPhotoZoom sets return-data.
		// The bitmap is compressed to JPEG at quality 75 for the database, then shown through
		// REFRESH_PHOTO.
		if (requestCode == PHOTO_RESOULT && data != null && data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
			Bundle extras = data.getExtras();
			newPhoto = (Bitmap) extras.getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			newPhoto.compress(Bitmap.CompressFormat.JPEG, 75, stream);
			newPhotoData = stream.toByteArray();
			sendMessage(REFRESH_PHOTO);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void startPhotoZoom(Uri uri, boolean isDesignated) {

		// The crop intent fixes a 1:1 aspect ratio. outputX and outputY are added only when
		// isDesignated is true; otherwise the crop screen picks the output size.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		if(isDesignated == true){
			intent.putExtra("outputX", 255);
			intent.putExtra("outputY", 255);
		}
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);
	}

}
