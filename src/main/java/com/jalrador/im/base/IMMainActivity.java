/*
 * Drives one chat screen, either with a single contact (chat state 0 in IMMsgManager) or with a
 * group (state 2), showing messages in a pull-to-refresh list and sending text, picture and voice
 * messages. Typed text, recordings and picked pictures are built by assembleChatMsg and passed
 * through addMsgToQueue to the inherited sendMessage; InvokeSendMsg(Object) sends each own
 * ChatMsgData with the matching send method, then stores and shows it. A send that gets a server
 * serial is parked in mChatSaveMap by saveLocalChat until updateChat or OnSkyError sees that
 * serial, and large files go through FileTransport first and are sent from onEnd. History comes
 * from IMHistoryChatCache in pages of 20, older pages on a top pull and the newest on a bottom
 * pull or on resume, and analyzeReceiveData merges them on the main thread through commonHandler.
 * Panels, the keyboard, the more-actions grid and the voice recorder share several boolean flags
 * that the touch handlers change together.
 */
package com.jalrador.im.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListenerEx;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.cache.CacheDataGroupInfo;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.cache.IMHistoryChatCache;
import com.jalrador.im.cache.ImageCache;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.fileserver.FileTransport;
import com.jalrador.im.fileserver.IFileTransListener;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.ExtendMsgData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.NotifCompanyDetail;
import com.jalrador.im.msgdata.ReqHistoryMsgData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.msgdata.UserPhotoInfo;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.response.ResponseSendMsg;
import com.jalrador.im.response.ResponseUserPhoto;
import com.jalrador.im.ui.EntryNotificationActivity;
import com.jalrador.im.ui.HealthNotificationActivity;
import com.jalrador.im.ui.InterviewNotificationActivity;
import com.jalrador.im.ui.OnListViewBottomListener;
import com.jalrador.im.ui.OnListViewTopListener;
import com.jalrador.im.ui.OnRefreshAdapterDataListener;
import com.jalrador.im.ui.OnRefreshBottomDataListener;
import com.jalrador.im.ui.UIButton;
import com.jalrador.im.ui.UIChatContentLayout;
import com.jalrador.im.ui.UIChatMsgAdapter;
import com.jalrador.im.ui.UIChatTextView;
import com.jalrador.im.ui.UIEmotionView;
import com.jalrador.im.ui.UIEnterpriseGroupInfoActivity;
import com.jalrador.im.ui.UIIMGroupUserInfoActivity;
import com.jalrador.im.ui.UIIMUserInfoActivity;
import com.jalrador.im.ui.UIIconView;
import com.jalrador.im.ui.UIPreViewActivity;
import com.jalrador.im.ui.UIPullDownView;
import com.jalrador.im.ui.UIRoundRectLinearLayout;
import com.jalrador.im.util.AudioEncoder;
import com.jalrador.im.util.AudioPlayer;
import com.jalrador.im.util.FaceStringHelper;
import com.jalrador.im.util.SendImgOrSoundTool;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.im.util.SystemServiceHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.recruit.adapter.RencaiOPGridMenuAdapter;
import com.jalrador.job.recruit.data.RencaiOPMenuItemArray;
import com.jalrador.job.recruit.ui.SearchPositionResultActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import database.DBBase;
import database.DBManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 聊天界面Activity
public class IMMainActivity extends HandleMessage 
implements InvokeSendMsgListener, TouchEventListener, ISkyDataListenerEx, AbsListView.OnScrollListener, View.OnTouchListener
,RCaaaMessageListener ,IFileTransListener, HistoryMsgCallbackListener, DownloadInfoListener{
	public final static String RESUME 				= "RESUME"; // 个人简历
	/**
	 * Marks a message as sent by this user in its send-or-receive field; assembleChatMsg sets it
	 * when leftOrRight is true and OTHER_USER otherwise, and cacheChatMsg and InvokeSendMsg
	 * compare against it to decide whether a message is sent out and stored as own or stored as
	 * received.
	 */
	public final static String YOURSELFT 			= "ME"; // 用戶
	public final static String OTHER_USER			= "YOU"; // 另一个用戶
	public final static String SYSTEM_MESSAGE 		= "SYSTEM"; // 系统消息
	
	/**
	 * Request code for the notice screens opened from the more-actions grid and from the company
	 * touch branch; onActivityResult reads a serialized ChatMsgData under "notifmsg" from the
	 * result and adds it to the list.
	 */
	public static final int NOTIF_REQUESTCODE		= 10; // 通知消息返回码
	/**
	 * Request code for the group settings screen; its result carries "state_group" and
	 * "state_group_member_number", which onActivityResult stores and onResume and setTitleContent
	 * later apply.
	 */
	public static final int GroupRequestCode		= 11; // 主动进入群聊天设置，返回码
	public static final short TYPE_NOMAL 			= 1; // 普通聊天
	public final static short TYPE_ONLINE_CUSTOMER_SERVICE = 2;//来自在线客服
	private static final String TAG = "@@@IMMainActivity";
	public final static String lastChatId 			= "lastChatId";
	public static final int SOUND_TIMER				= 61000;
	
	private int type								= TYPE_NOMAL;
	
	/**
	 * Holds the page delivered to OnDataListGetBack until commonHandler runs ANALYZE_RECEIVE_DATA
	 * and passes it to analyzeReceiveData; a newer reply arriving before that replaces it.
	 */
	private List<HistoryChatMsgData> mCallbackModelList;
	private List<HistoryChatMsgData> mReceiveMsgData;
	
	// 单人聊天对象
	public UserInfoData 				mCurUserInfo;
	// 聊天群组（多人）
	public GroupInfoData 				mCurGroupInfo;
	private UserInfoData				mShareUserInfo;
	// 聊天时间格式
	private SimpleDateFormat			mCurDate;
	// 聊天内容类型。（文本，图片，视频，音频）
	private int 						mSendMsgType;
	// 登陆者ID
	private int                 		mCurSelfIMId;
	private EditText            		mEditText;
	private ListView 					mChatContent;
	// 聊天内容列表适配器
	public UIChatMsgAdapter     		mChatMsgAdapter;	
	private LinearLayout        		mSendBar;
	
	// 标题栏
	private ActionBar 					mActionBar;
	// 标题栏的标题
	private TextView 					mTitle;
	private String						mTitleContent;
	// 返回按鈕
	private View  				 		mBackButton;
	// 聊天内容区
	private UIChatContentLayout 		mChatContentLayout;
	// 表情按钮。用于显示表情面板。
	private UIButton 					mEmotionButton;
	// 语音按钮。
	private UIButton 					mSoundButton;
	// 更多按钮。
	private UIButton					mMoreButton;
	private UIEmotionView       		mEmoticonView;
	private Button						mSendExpButton;
	// 多人聊天按钮
	private View 						mMultiChatButton;
	private ImageView 					mButtonView;
	// 历史记录请求方向
	private int 						next;
	// 下拉刷新视图
	private UIPullDownView 				mPullDownView;
	private final int REFRESH_LIST_ADAPTER 	= 0;
	private final int ADD_ITEM_TO_CHATVIEW 	= 1;
	private final int ADD_EXTEND_MSG 		= 2;
	// 表情面板是否打开
	private boolean 					mIsOpenEmotion 			= false;
	private boolean 					mIsOpenMoreMenu			= false;
	public boolean						mIsOpenKeyboard		= false;
	private int 						userPhotoSerialNum 		= 0;
	/**
	 * Serials returned by reqSendPictureMsg and reqSendVoiceMsg; sendPictureMsg and sendAudioMsg
	 * treat -1, -2 and 0 as a failed request and any other value as pending.
	 */
	private int                 		sendImageSerialNum 		= 0;
	private int                 		sendVoiceSerialNum 		= 0;
	private AudioEncoder        		amrEncoder;
	/**
	 * Path of the last recording, as returned by amrEncoder.stop(); an empty string means nothing
	 * was recorded. sendAudioMsg reads the file from this field rather than from the queued
	 * message, so it must still hold the recording when that message is processed.
	 */
	private String              		audioDirs               = "sound";
	private RelativeLayout      		mSwithcSoundType;
	// Y方向点下的坐标位置
	private float               		downY 					= 0;
	private float               		upY 					= 0;
	/**
	 * Counts the first history requests: -1 before any, 0 after the first, 1 from the second on.
	 */
	private int                 		isFirstRequest 			= -1;
	/**
	 * Upper bound for one addInfoMap increment; requestHistoryMsg asks for the same number of
	 * messages per page with a literal 20.
	 */
	public final static int     		REQCOUNT               	= 20;

	/**
	 * Working list: cacheChatMsg appends each sent or received message, and analyzeReceiveData
	 * rebuilds it as the rows to append after a loaded page, the rows shown so far for an older
	 * page or the kept newer rows for a newest page.
	 */
	private List<HistoryChatMsgData> 	mChatMessageList 	= null;
	/**
	 * Size of the last older page; analyzeReceiveData scrolls by it so the row that was on top
	 * before the load stays in view.
	 */
	private int           				returnHeadDataCount		= 0;
	/**
	 * Request directions, sent to the server as the query parameter byte and compared against
	 * next.
	 */
	private final int 					PREINT 					= 0;
	private final int 					NEXTINT 				= 1;

	/**
	 * What codes for commonHandler; it acts on SCROLL_TO, ANALYZE_RECEIVE_DATA, HIDE_TOP_VIEW and
	 * HIDE_BOTTOM_VIEW.
	 */
	private final int 					FORBID_TALKING 			= 0;
	private final int 					SCROLL_TO 				= 1;
	private final int 					REMOVE_PROGRESS        	= 2;
	private final int 					ANALYZE_RECEIVE_DATA   	= 3;
	private final int 					HIDE_TOP_VIEW 			= 4;
	private final int 					HIDE_BOTTOM_VIEW 		= 5;
	private final int 					DOWNLOAD_PERCENT       	= 6;
	private final int 					DOWNLOAD_START 			= 7;
	private final int 					DOWNLOAD_END 			= 8;
	private final int 					DOWNLOAD_ERROR 			= 9;
	private final int 					SET_TITLE 				= 10; // 设置标题
	private final int					NOTICE_ONLINE_SERVICE	= 11;
	private final int					SENN_MESSAGE 			= 12;
	/**
	 * Own messages waiting for the server's answer, keyed by request serial. saveLocalChat puts a
	 * message here instead of storing it; updateChat on a reply or OnSkyError on an error takes it
	 * out and writes it with IMChatCache.
	 */
	private Map<Integer, ChatMsgData>   mChatSaveMap 		= new HashMap<Integer, ChatMsgData>();
	/**
	 * Original-sender id from the latest addMsgToQueue call; later text, picture and voice sends
	 * pass this value on again.
	 */
	private int 						mOrignalSenderId;
	// 各会话的消息数
	private static Map<String, String> 	mHistMsgMap     		= new HashMap<String, String>();
	/**
	 * Serial of the latest text or small-file send, or -1 when none waits. The send methods set it
	 * before cacheChatMsg runs, and saveLocalChat reads it to park the message; updateChat,
	 * OnSkyError and saveLocalChat reset it to -1.
	 */
	private int                   		mSerizeNumber   		= -1;
	private String 						mCurSendTime;
	private int         				mCurGroupId;
	private int         				mChatType; // 1为个人,2为组
	/**
	 * Group message handed in by addItemToChatView and appended by InvokeSendMsg(int) case 1; a
	 * second call before that runs overwrites it.
	 */
	private ChatMsgData 				mChatMsgData;
	
	private boolean         			mIsDoUserAction 		= false;

	/**
	 * True from a press on the sound button until the release, a cancel or a move outside the
	 * button; a release only stops and measures the recording while it is still true.
	 */
	private boolean             		isNeedSendSound 		= false;
	private boolean						isTempChat				= false;

	/**
	 * Finishes a voice recording after the sound button is released: stops the encoder, measures
	 * the file, and queues a voice message when it is longer than one second.
	 */
	final Handler 						soundTimer 				= new Handler() {
		public void handleMessage(android.os.Message msg) {
			isNeedSendSound = false;
			try {
				// With the emotion panel or the keyboard open, touchEvent started no recording, so
				// this only closes the open one, restores the sound button and queues nothing.
				if (mIsOpenEmotion || mIsOpenKeyboard) {
					if (mIsOpenEmotion) {
						mEmoticonView.setVisibility(View.GONE);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						mSendBar.setLayoutParams(layoutParams);
						mIsOpenEmotion = false;
					}else{
						closeKeyBoard();
					}
					initSoundButton();
					return;
				}
				// stop() returns the recorded file's path, or an empty string when there is none;
				// the path stays in audioDirs for sendAudioMsg.
				audioDirs = amrEncoder.stop();
				if(!audioDirs.equals("")){
					long audioPlayTime = getAudioPlayTime(audioDirs);
					// Only recordings over 1000 ms are sent: 2500 ms gives seconds = 2 and the
					// attachment text "2", while a 1000 ms tap is dropped.
					if(audioPlayTime > 1000){
						modifyShowMessageCount();
						long seconds = audioPlayTime / 1000; // 音频时间长度
						mSendMsgType = 9;
						// Queued as type 9 with the seconds as attachment and the file path as
						// tag; sendAudioMsg parses the attachment with Long.parseLong, so it has
						// to stay a plain number.
						addMsgToQueue("[语音]", null, 
								true, -1, -1,
								9, seconds + "", 
								audioDirs, "", mOrignalSenderId);	
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The volume overlay is closed on every path, including the early return and an
				// exception.
				if(mChatContentLayout != null)
					mChatContentLayout.closeVolume();
			}
		};
	};
	 
	// 隐藏语音类型切换提示
	private Handler switchHandler = new Handler(){
		// Hides the voice type hint; visibleSoundType(true) posts this 1200 ms after showing it.
		public void handleMessage(android.os.Message msg) {
			mSwithcSoundType.setVisibility(View.GONE);
		};
	};
	
	// 是否已收到历史数据
	private boolean                 isDataReceived 			= true;
	
	private boolean                 init 					= false;
	/**
	 * Cleared at the end of the first OnDataListGetBack.
	 */
	private boolean                 needRefresh 			= true;
	private boolean					isBack					= false;

	/**
	 * Routes the title bar back icon through onKeyDown with a new ACTION_DOWN key event, whose
	 * repeat count is 0, so it takes the same path as the hardware back key and finishes the
	 * screen.
	 */
	private View.OnClickListener backButtonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK);
			IMMainActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
		}
	};

	/**
	 * Result of the group settings screen, applied once in onResume: 0 nothing to do, 1 empty the
	 * shown messages, 2 redraw them; onResume sets it back to 0 after use.
	 */
	private int mEnterpriseRetState = 0;
	/**
	 * Also set after picking or previewing an image, so the onResume that follows the returning
	 * screen skips its history reload.
	 */
	private boolean isCreate = false;// 标识是否刚创建活动
	/**
	 * Member count returned by the group settings screen; setTitleContent appends it as "(N人)" to
	 * "群聊" only when it is above 0 and no cached member id array is at hand.
	 */
	private int mGroupMemberNum = 0;

	/**
	 * Looked-up data of the partner in single chat, filled by onRCaaaMessageEvent, shown as the
	 * title and passed to the user info screen.
	 */
	private RCaaaIMUser mSenderUserInfo = new RCaaaIMUser();
	/**
	 * Looked-up group members, refilled by onRCaaaMessageEvent in group chat and passed to the
	 * group user info screen.
	 */
	private ArrayList<RCaaaIMUser> mTalkUserInfo = new ArrayList<RCaaaIMUser>();

	/**
	 * Opens the info screen for the current chat from the title bar icon, chosen by the logged-in
	 * user's type and the chat state.
	 */
	private View.OnClickListener multiChatClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Personal users: single chat opens the user info screen with the partner's data, a
			// group opens the group user info screen with the member list; the current user or
			// group is first stored in IMMsgManager for those screens.
			if (IMMsgManager.getInstance().getMainUserInfo().getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()){
				if (null != mCurUserInfo) {
					IMMsgManager.getInstance().updateCurUserInfo(mCurUserInfo);
					Intent intent =  new Intent(IMMainActivity.this, UIIMUserInfoActivity.class);
					if (null != mSenderUserInfo) {
						intent.putExtra("user_info", mSenderUserInfo);
					}
					
					IMMainActivity.this.startActivity(intent); 
				} else if (null != mCurGroupInfo) {
					IMMsgManager.getInstance().updateCurGroupInfo(mCurGroupInfo);
					Intent intent =  new Intent(IMMainActivity.this, UIIMGroupUserInfoActivity.class);
					if (null != mSenderUserInfo) {
						intent.putExtra("user_info", mTalkUserInfo);
					}
					IMMainActivity.this.startActivity(intent);
				}
			} else {
				// Company users open the enterprise group screen for a result: in group chat
				// (state 2) with a copy of the cached member ids, in single chat (state 0) with
				// the partner's id as a one-element array.
				if (IMMsgManager.getInstance().getCurGroupInfo() != null
						&& IMMsgManager.getInstance().getCurChatState() == 2){
					if (IMMsgManager.getInstance().getMainUserInfo() != null
							&& IMMsgManager.getInstance().getMainUserInfo().getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue()){
						Intent intent =  new Intent(IMMainActivity.this, UIEnterpriseGroupInfoActivity.class);
						CacheDataGroupInfo curCacheGroupInfo = IMMsgManager.getInstance().getCurGroupInfo();
						if(curCacheGroupInfo != null && curCacheGroupInfo.getMemberId() != null){
							// Copies the ids into a new int array of the same length for the
							// intent extra.
							int[] memberIdArray = new int[curCacheGroupInfo.getMemberId().length];
							for(int i = 0; i < memberIdArray.length; i++){
								memberIdArray[i] = curCacheGroupInfo.getMemberId()[i];
							}
							intent.putExtra("userinfo", memberIdArray);
						}
						// The result returns under GroupRequestCode and is stored by
						// onActivityResult.
						startActivityForResult(intent, GroupRequestCode);
					}
				}else if(IMMsgManager.getInstance().getCurChatState() == 0){
					Intent intent =  new Intent(IMMainActivity.this, UIEnterpriseGroupInfoActivity.class);
					if (null != mSenderUserInfo) {
						int userId =  IMMsgManager.getInstance().getCurRecvId();
						intent.putExtra("userinfo", new int[]{userId});
					}
					startActivityForResult(intent, GroupRequestCode);
				}
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	/**
	 * Sets the title from the chat state. In a group (state 2) a cached name starting with "讨论人才"
	 * is shown as it is; otherwise the title is "群聊" with the count of member ids, e.g. three ids
	 * give "群聊(3人)", and when the name, the ids or the cached group are missing it is "群聊" plus
	 * the mGroupMemberNum suffix. In single chat (state 0) the partner's name is shown, or "消息"
	 * without partner data; other states keep the current title.
	 */
	private void setTitleContent(){
		RCaaaLog.i(TAG, "setTitleContent %d", IMMsgManager.getInstance().getCurChatState());
		if(IMMsgManager.getInstance().getCurChatState() == 2){
			CacheDataGroupInfo cacheDataGroup = IMMsgManager.getInstance().getCurGroupInfo();
			String number = "";
			if(mGroupMemberNum > 0){
				number = "(" + mGroupMemberNum + "人" + ")";
				RCaaaLog.i(TAG, "setTitleContent add number %s", number);
			}
			
			if(cacheDataGroup !=  null){
				if(cacheDataGroup.getMemberName() != null ){
					if(cacheDataGroup.getMemberName().startsWith("讨论人才")){
						mTitle.setText(cacheDataGroup.getMemberName());
					} else {
						if(cacheDataGroup.getMemberId() != null){
							String teamGroupTitle = "群聊(" + cacheDataGroup.getMemberId().length + "人" + ")";
							mTitle.setText(teamGroupTitle);
						} else {
							
							mTitle.setText("群聊" + number);
						}
					}
				}else{
					mTitle.setText("群聊" + number);
				}
			}else{
				mTitle.setText("群聊" + number);
			}
		}else if(IMMsgManager.getInstance().getCurChatState() == 0){  
				if(mSenderUserInfo != null){
					mTitle.setText(mSenderUserInfo.getName());
				}else{
					setTitleContent("消息");
				}
		}
	}

	/**
	 * Null-safe, as the title view exists only after initTitleBar.
	 */
	private void setTitleContent(String titleContent) {
		if (null != mTitle) {
			mTitle.setText(titleContent);
		}
	}
	
	// 初始化Title bar
	private void initTitleBar(){
		// Replaces the action bar content with the custom chat title bar, wires its back and info
		// icons, and sets the first title.
		mActionBar = getActionBar();

		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, 
				ActionBar.LayoutParams.MATCH_PARENT,
				0);
			

		View barView = LayoutInflater.from(this).inflate(R.layout.titlebar_mainchat, null);
		mTitle = ((TextView)barView.findViewById(R.id.im_titlebar_title));
		((ImageView) barView.findViewById(R.id.im_titlebar_back)).setOnClickListener(backButtonClickListener);
		mMultiChatButton = (LinearLayout)barView.findViewById(R.id.im_titlebar_action_icon);
		mMultiChatButton.setVisibility(View.VISIBLE);
		mButtonView = (ImageView)barView.findViewById(R.id.im_titlebar_action_img);
		// Group chats show the group icon on the action button; onResume puts the same icon back
		// after the group screen returns.
		if(2 == IMMsgManager.getInstance().getCurChatState()){
			mButtonView.setBackgroundDrawable(null);
			mButtonView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.enterprise_group));
		}
		mMultiChatButton.setOnClickListener(multiChatClickListener);
		mActionBar.setCustomView(barView, layoutParams);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		
		// In single chat the company contact held by IMUserPotraitMng is tried first for the
		// partner's name; a missing contact, a missing name or a receiver id of 0 or below falls
		// back to setTitleContent.
		if(IMMsgManager.getInstance().getCurChatState() == 0){
			int remoteUserId = IMMsgManager.getInstance().getCurRecvId();
			if(remoteUserId > 0){
				RCaaaCompanyContacts rCaaaCompanyContacts = IMUserPotraitMng.getInstance().getCompanyContact(remoteUserId);
				if(rCaaaCompanyContacts!=null && rCaaaCompanyContacts.getName() != null){
					mTitle.setText(rCaaaCompanyContacts.getName());
				} else{
					setTitleContent();
				}
			}else{
				setTitleContent();
			}
		}else{
			setTitleContent();
		}
	}
	/**
	 * Maps the session user's type to the enum; no session user or any other type gives UNKNOWN.
	 */
	private RCaaaType.RCAAA_USER_TYPE obtainVersionInfo() {
		RCaaaUser findmeUser = RCaaaOperateSession.getInstance(this)
				.getUserInfo();
		if (null != findmeUser ) {
			if (RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue() == findmeUser
					.getUserType()) {
				return RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL;
			} else if (RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue() == findmeUser
					.getUserType()) {
				return RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY;
			}
		}
		return RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_UNKNOWN;
	}
	/**
	 * A "resume_entry" extra set to true turns the title into "讨论人才" followed by the current
	 * resume's name when one is held; onCreate calls this after initTitleBar, so it overrides the
	 * title set there.
	 */
	private void parseIntent(){
		Intent intent = getIntent() ;
		if(intent != null){
			boolean isDiscussPersonalResume =  intent.getBooleanExtra("resume_entry", false);
			if(isDiscussPersonalResume){
				String titleContent = "讨论人才";
				if(IMMsgManager.getInstance().getCurRencaiResume()!=null){
					titleContent = titleContent + IMMsgManager.getInstance().getCurRencaiResume().rencaiName;
				}
				setTitleContent(titleContent);
			}
		}
	}

	// Android生命周期如下：
	// Created -> Started -> Resumed -> Paused -> Stopped -> Destroyed.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initTitleBar runs first and parseIntent after it so a discussion title wins. User
		// lookups started below answer through onRCaaaMessageEvent, and obtainHistoryChatMsg at
		// the end starts the first history load.
		super.onCreate(savedInstanceState);
		initTitleBar();
		parseIntent();
		
		setContentView(R.layout.imchat);
		mGroupMemberNum = 0;
		mCurSelfIMId = IMMsgManager.getInstance().getSenderIMId();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		int chatState = IMMsgManager.getInstance().getCurChatState();
		// Single chat looks up the partner by IM id; group chat looks up the cached member ids
		// when group info is cached.
		if(chatState == 0){
			int [] userIdArray = new int[1];
			userIdArray[0] = IMMsgManager.getInstance().getCurRecvId();
			getUserInfoByIMId(mCurSelfIMId, userIdArray);
		}else if(chatState == 2){  
			mCurGroupId = IMMsgManager.getInstance().getCurGroupId();
			// The members' names arrive the same way and fill the group member list.
			if(IMMsgManager.getInstance().getCurGroupInfo() != null){
				getUserInfoByIMId(mCurSelfIMId, IMMsgManager.getInstance().getCurGroupInfo().getMemberId());
			}
		}
		
		mReceiveMsgData = new ArrayList<HistoryChatMsgData>();
		mMoreButton = (UIButton) findViewById(R.id.wmAddButton); // + 按钮
		mEmotionButton = (UIButton) findViewById(R.id.wmEmoticonButton); // 表情
		mSoundButton = (UIButton) findViewById(R.id.wmSoundButton); // 语音按钮
		mChatContentLayout = ((UIChatContentLayout) findViewById(R.id.contentLayout));
		// 语音类型切换提示
		mSwithcSoundType = ((RelativeLayout) findViewById(R.id.swithcSoundType));
		// Tag of the sound button; it matches none of the "0" to "5" tags that onTouch dispatches
		// on.
		mSoundButton.setTag("PHONE_TAG");

		mEditText = ((EditText) findViewById(R.id.wmChatText)); // 输入信息的编辑框
		// On release hides the emotion panel, docks the send bar to the bottom and marks the
		// keyboard open; an open more-actions menu is closed by setting moreopmenushowflg before
		// showMoreOPMenu, which closes the menu when that flag is set. Returning the EditText's
		// own onTouchEvent keeps its normal cursor and keyboard handling.
		mEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					mEmoticonView.setVisibility(View.GONE);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mSendBar.setLayoutParams(layoutParams);
					mIsOpenEmotion = false;
					mIsOpenKeyboard = true;
					if(mIsOpenMoreMenu){
						moreopmenushowflg = true;
						showMoreOPMenu();
						// mIsOpenMoreMenu was true here, so the toggle sets it to false.
						mIsOpenMoreMenu = (mIsOpenMoreMenu) ? false : true;
					}
				}
				
				return mEditText.onTouchEvent(event);
			}
		});
		// Any editor action, whatever its id, sends the typed text and clears the field.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				implSendMsg();
				mEditText.setText(null);
				return true;
			}
			
		});
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					IMMsgManager.getInstance().getCurRecvId();
				}
			}
			
		});
		mChatContent = (ListView) findViewById(R.id.wmChatContent); // 内容显示区
		// Always-scroll mode keeps the list at the newest row as rows are added; later code
		// switches between mode 2 (this mode) and 0 (disabled) by number.
		mChatContent.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mChatContent.setOnScrollListener(this);
		mChatContent.setOnTouchListener(this);
		// 保持屏幕常亮
		mChatContent.setKeepScreenOn(true);
		// Selected once now and again in a posted runnable, after the list has been laid out.
		mChatContent.setSelection(mChatContent.getCount());
		mChatContent.post(new Runnable() {
			@Override
			public void run() {
				if (mChatContent != null)
					mChatContent.setSelection(mChatContent.getCount());
			}
		});

		registerForContextMenu(mChatContent);
		UIRoundRectLinearLayout anony_layout = (UIRoundRectLinearLayout) this
				.findViewById(R.id.anony_layout);
		anony_layout.setVisibility(View.GONE);

		mPullDownView = (UIPullDownView) this
				.findViewById(R.id.chatting_pull_down_view);
		// Pulling the top view asks for older messages (PREINT) and the bottom view for the newest
		// (NEXTINT); the two position listeners tell the pull view when the list is at either end.
		mPullDownView.setTopViewInitialize(true);

		mPullDownView.setIsCloseTopAllowRefersh(false);
		mPullDownView.setHasbottomViewWithoutscroll(false);
		mPullDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
		mPullDownView.setRefreshBottomDataListener(mOnRefreshBottomDataListener);
		mPullDownView.setOnListViewTopListener(mOnListViewTopListener);
		mPullDownView.setOnListViewBottomListener(mOnListViewBottomListener);

		mChatMsgAdapter = new UIChatMsgAdapter(this);
		mSendBar = (LinearLayout) findViewById(R.id.sendBar);
		mEmoticonView = (UIEmotionView) findViewById(R.id.wmEmoticonBar); // 表情

		mEmoticonView.setTouchListener(this,this);
		mChatContent.setAdapter(mChatMsgAdapter);
		mMoreButton.setTouchListener(this);
		mEmotionButton.setTouchListener(this);
		mSoundButton.setTouchListener(this);
		// Registers this screen with IMActivityMng; onStop clears the registration and onResume
		// sets it again.
		IMActivityMng.getInstance().setMainActivity(this);
		ImageCache.getInstance(this);
		// Makes the first onResume skip its reload, because obtainHistoryChatMsg below already
		// starts one.
		isCreate = true;
		obtainHistoryChatMsg();
	}

	// 获得本地时间
	public ChatMsgData getChatMessage(String chatText, String leftOrRight) {
		// Builds a message stamped with the current date and time, addressed to the current
		// single-chat partner; mCurUserInfo must not be null here.
		ChatMsgData msgContentModel = new ChatMsgData();
		msgContentModel.setChatTime(TimeHelper.getInstance().getDate()+" "+TimeHelper.getInstance().getTime()); // 时间
		msgContentModel.setChatMessage(chatText); // 发送的内容
		
		msgContentModel.setTargetId(""+mCurUserInfo.getUserId()); // 发送给谁
		msgContentModel.setSendOrRecv(leftOrRight);
		msgContentModel.setLoginId(getMyImId());
		return msgContentModel;
	}

	public class ChatMessage extends LinearLayout {

		private TextView senderView;
		private TextView textView;

		public ChatMessage(Context context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setMessage(String sender, String msg) {
			senderView.setText(sender);
			textView.setText(msg);
		}
	}

	/**
	 * Shows the voice-type hint and lets switchHandler hide it 1200 ms later, or hides it at once.
	 */
	public void visibleSoundType(boolean p){
		//设置软键盘切换展示画面。
		if(p){
			mSwithcSoundType.setVisibility(View.VISIBLE);
			//展示时间
			switchHandler.sendMessageDelayed(switchHandler.obtainMessage(), 1200);
			
		}else{
			mSwithcSoundType.setVisibility(View.GONE);
		}
	}

	// 当Activity和用户交互的时候，被调用
	@Override
	protected void onResume() {
		// On each resume the chat target is rebuilt from IMMsgManager, the conversation's unread
		// count is set to 0, the title is refreshed, and the newest messages are reloaded unless
		// the screen was just created or is returning from image picking.
		super.onResume();  
		RCaaaLog.i(TAG, "onResume");
		List<RCaaaCompanyContacts> contacts = RCaaaOperateSession.getInstance(this).getCompanyContacts();
		// The session's company contacts are handed to IMUserPotraitMng, which initTitleBar reads
		// for a partner's name.
		IMUserPotraitMng.getInstance().setCompanyContacter((ArrayList)contacts);
		IMActivityMng.getInstance().setMainActivity(this);
		int state = IMMsgManager.getInstance().getCurChatState();
		if (state == 0) {
			mCurGroupInfo = null;
			if (mCurUserInfo == null) {
				mCurUserInfo = new UserInfoData();
			}
			mCurUserInfo.setLoginId(IMMsgManager.getInstance().getSenderIMId());
			List<Integer> userId = (ArrayList<Integer>)IMMsgManager.getInstance().getRecvId();
			// The partner id is taken only when IMMsgManager holds exactly one receiver id;
			// otherwise the previous id stays.
			if (userId != null && userId.size() == 1) {
				mCurUserInfo.setUserId(userId.get(0));
			}
			// Zeroes this conversation's unread count, then has the unread total published again.
			IMDataCache.getInstance().updateLastUnreadMsg(mCurUserInfo.getLoginId(), mCurUserInfo.getUserId(), 0);
			IMMsgSendRecvMng.getInstance().notifyUnreadMsgCount();
		} else if (state == 1 || state == 2) {
			mCurUserInfo = null;
			mCurGroupInfo = new GroupInfoData();
			mCurGroupInfo.setGroupId(IMMsgManager.getInstance().getCurGroupId());
			// Applies the result of the group settings screen once: state 1 empties the shown
			// messages, state 2 only redraws them.
			if(mChatMsgAdapter != null && mEnterpriseRetState != 0){
				mButtonView.setBackgroundDrawable(null);
				mButtonView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.enterprise_group));
				if (mChatMsgAdapter != null){
					if (mEnterpriseRetState == 1) {
						if (mChatMessageList != null) {
							mChatMessageList.clear();
						}
						mChatMsgAdapter.getMessageList().clear();
						mChatMsgAdapter.notifyDataSetChanged();
					} else if(mEnterpriseRetState == 2){
						mChatMsgAdapter.notifyDataSetChanged();
				 	}
				}
				mEnterpriseRetState = 0;
			}
			// Group unread counts are keyed by SkinHelper.myselfUserId, whereas the single-chat
			// branch uses the sender IM id.
			IMDataCache.getInstance().updateLastUnreadGroupMsg(SkinHelper.myselfUserId, mCurGroupInfo.getGroupId(), 0);
			IMMsgSendRecvMng.getInstance().notifyUnreadMsgCount();
		}

		setTitleContent();
		if(isCreate){// 刚创建时不自动刷新
			isCreate = false;
			
		}else{ 
		    // Direction 1 is NEXTINT: asks for the newest page, which analyzeReceiveData merges
		    // with the rows already shown.
		    requestHistoryMsg(1);		 
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the IMActivityMng registration made in onCreate and onResume.
		IMActivityMng.getInstance().setMainActivity(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on its first press (repeat count 0) finishes the screen, a long press on menu is
		// swallowed, and other keys get the default handling.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void onCallBack(Object resultObj) {
	}

	@Override
	protected void onDestroy() {
		// Saves the shown count, then drops view references; the NullPointerException catch covers
		// fields that are already null.
		super.onDestroy();
		try{
			// Has to run before mChatMsgAdapter is set to null below, since it reads the adapter's
			// count; the key is the current receiver id.
			mHistMsgMap.put("" + IMMsgManager.getInstance().getCurRecvId(),
					"" + mChatMsgAdapter.getCount());
			mEditText = null;
			mEmoticonView = null;
			mChatMsgAdapter = null;
			mChatContent = null;
			 mSendBar = null;
			AudioPlayer.getAmrAudioPlayerInstance().stop();
			if(mEmoticonView != null){
				mEmoticonView.removeAllViews();
			}
			mChatContentLayout.removeAllViews();
			
			mChatContentLayout.dispose();
			mChatContentLayout = null;
			mPullDownView.removeAllViews();
			mPullDownView = null;
		}catch(NullPointerException e){
			// 视图已释放时忽略
		}
	}
	/**
	 * Reads the session user's type on each call; -1 without a session user, for which onTouch
	 * reports every touch consumed and handlerEmo acts as for a company user.
	 */
	private int getUserType(){
		int userType = -1;
		RCaaaUser rcaaaUser = RCaaaOperateSession.getInstance(MainApplication.getAppContext()).getUserInfo();
		if(rcaaaUser != null){
			userType = rcaaaUser.getUserType();
		}
		return userType;
	}
	/**
	 * cacheChatMsg runs first, so the row built by refreshChatMsgView carries the group id and
	 * target id it sets; the conversation list is redrawn last.
	 */
	private void cacheRefreshChatMsg(ChatMsgData msgContentModel) {
		RCaaaLog.i(TAG, "cacheRefreshChatMsg %s %s %d %s", msgContentModel.getChatMessage(), msgContentModel.getChatTime(), msgContentModel.getMsgDate(), msgContentModel.getMsgTag());
		cacheChatMsg(msgContentModel);
		refreshChatMsgView(msgContentModel);
		IMActivityMng.getInstance().refreshConversationListView();
	}

	/**
	 * Same storing as cacheRefreshChatMsg, without adding a row to this list.
	 */
	private void cacheChatMsgToDb(ChatMsgData msgContentModel) {
		cacheChatMsg(msgContentModel);
		IMActivityMng.getInstance().refreshConversationListView();
	}

	/**
	 * For the chat list, a press and a release are not consumed, so the list still scrolls, flings
	 * and clicks. A release on a UIButton runs that button's action by its tag, and personal and
	 * company users have different tag sets.
	 */
	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		boolean tag = false;
		if(getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()){
		    if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == mChatContent) {
				return tag;
			}
		    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Records where a move gesture began; the company branch resets it on other list
			// touches.
			if (downY == 0) {
				downY = event.getY();
			}

			return tag;
		    } else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v instanceof UIButton) {
				// A personal user's release on a button first clears the more menu state and
				// resets the more icon, then acts on the button's tag.
				moreopmenushowflg = false;
                //为了避免刷新出现闪动，将mEmoticonView同步隐藏，再刷新
				mEmoticonView.setVisibility(View.GONE);				
				mIsOpenMoreMenu = false;
				//图标复位
				mMoreButton.setImageID(R.drawable.more_button, 0);
				
				if (v.getTag().equals("0")) { // +按钮
					if (mEmoticonView != null) {
						mEmoticonView.setEmoticon(false);
						addViewToEmotionView();//加载
					}
				} else if (v.getTag().equals("1")) { // 图片按钮
					pickImageByType(1);
				} else if (v.getTag().equals("2")) { // 拍摄按钮
					pickImageByType(2);
				}
			}
			// Button touches are reported consumed; list touches are not, so the list keeps
			// scrolling.
			return v != mChatContent;
		    }
		} else if(getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue()){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v == mChatContent) {
					return tag;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (downY == 0) {
					downY = event.getY();
				}

				return tag;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (v instanceof UIButton) {
					if (v.getTag().equals("0")) { // +按钮
						mEmoticonView.setEmoticon(false);
						addViewToEmotionView();
					} else if (v.getTag().equals("1")) { // 面试通知
						// Notice screens opened here return their message under NOTIF_REQUESTCODE,
						// where onActivityResult adds it to the list.
						Intent intent = new Intent(this, InterviewNotificationActivity.class);
						this.startActivityForResult(intent, NOTIF_REQUESTCODE);
					} else if (v.getTag().equals("2")) { // 体检通知
						Intent intent = new Intent(this, HealthNotificationActivity.class);
						this.startActivityForResult(intent, NOTIF_REQUESTCODE);
					} else if (v.getTag().equals("3")) { // 入职通知
						Intent intent = new Intent(this, EntryNotificationActivity.class);
						this.startActivityForResult(intent, NOTIF_REQUESTCODE);
					} else if (v.getTag().equals("4")) { // 企业信息
						// Builds the company info message from the session user and enterprise ids
						// and sends the command only when assembleChatMsg returns a message;
						// unlike menu command 503, the message is not added to this list.
						int loginUserId = RCaaaOperateSession.getInstance(this).getUserInfo().getUserId();
						int enterpriseId = (int) RCaaaOperateSession.getInstance(this).getUserInfo().getEnterpriseId();
						NotifCompanyDetail notifComDetail = new NotifCompanyDetail(loginUserId, enterpriseId);
						int fromLoginId = IMMsgManager.getInstance().getSenderIMId();
						int toLoginId = IMMsgManager.getInstance().getCurRecvId();
						ChatMsgData companyMsg =  notifComDetail.assembleChatMsg(fromLoginId, toLoginId);
						if(null != companyMsg){
							notifComDetail.reqSendCompanyInfo(fromLoginId, toLoginId);   //发送一个命令消息
						}
					}
					else if (v.getTag().equals("5")) {
						ArrayList<UserInfoData> selUser = new ArrayList<UserInfoData>();
						if (null != mCurUserInfo) {
							selUser.add(mCurUserInfo);
						}
					} 
				}
			} else if (v == mChatContent) {
				// Any other event on the list clears the stored gesture positions and is not
				// consumed.
				if (upY == 0) {
					upY = event.getY();
				}
				upY = 0;
				downY = 0;
				return tag;
			}
			return v != mChatContent;
		}

		// A user type that is neither personal nor company, and personal events not handled above,
		// are reported consumed.
		return true;
	}

	private String getLoalImagePath(Uri uri) {
		// Resolves a content URI to a file path through the MediaStore DATA column; returns an
		// empty string when the query gives no cursor, which onActivityResult reports as a read
		// failure.
		String res = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
			try {
				// managedQuery cursors are managed by the activity; this one is closed by hand
				// only below SDK version 14.
				if(Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	private void pickImageByType(int type) {
		// Each check shows its message and stops the pick when the storage card is missing or has
		// too little free space.
		if (!SystemServiceHelper.sdCardExist(
				true, "存储卡已拔出，图片功能暂不可用!")) {
			return;
		}

		if (!SystemServiceHelper.hasEnoughSpace(
				100, true, "存储卡空间不足，该功能暂不可用!")) {
			return;
		}

		// Gallery picks return under request code 1; the camera writes to a fixed temp file in the
		// image folder on external storage and returns under code 2.
		if (type == 1) { // 手机图库
			Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
			galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			
			this.startActivityForResult(galleryIntent, 1);
		} else if (type == 2) { // 拍照
			Intent _intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// This folder and the file name "temp" must match the path onActivityResult reads for
			// request code 2.
			final String sdpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + "Wind" + "/" + "Image" + "/";
			File my_path = new File(sdpath);
			if (!my_path.exists()) {
				my_path.mkdirs();
			}

			_intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(sdpath + "temp")));
			this.startActivityForResult(_intent, 2);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 (gallery) and 2 (camera) lead to the preview screen (code 3), whose
		// result is the compressed image that gets sent; NOTIF_REQUESTCODE adds a notice message;
		// GroupRequestCode stores the group screen's result for onResume.
		RCaaaLog.i(TAG, "requestCode %d, resultCode %d", requestCode, resultCode);
		String path = "";
		if(requestCode == 1){
			if (data == null) {
				return;
			}
			RCaaaLog.l(TAG, "001002007004");
			
			Uri uriPath = data.getData();
	        if(uriPath.getScheme().equals("file")){
	        	path = uriPath.toString().replace("file://", "");
            }else{
            	path = getLoalImagePath(data.getData());
            }
		}

		if(requestCode == 2){
			RCaaaLog.l(TAG, "001002007005");
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ "Wind" + "/" + "Image" + "/" + "temp";
	    }
		
		// A null or empty path shows a read-failure toast and stops here.
		if (requestCode == 1 
				|| requestCode == 2) {	
			if (path == null || path.equals("")) {
				Toast.makeText(this, "读取图片失败!", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			Intent intent = new Intent(this, UIPreViewActivity.class);
			intent.putExtra("path", path);
			this.startActivityForResult(intent, 3);
			// Keeps the coming onResume from reloading history while the image screens are in use.
			isCreate = true;
		}
		
		if(requestCode == 3){
			if (data != null && null != data.getExtras()) {
				// 获得压缩后的图片路径
				path = (String) data.getExtras().get("savePath");
				sendImageMsg(path);	
				isCreate = true;
			}
		}
		
		if (requestCode == NOTIF_REQUESTCODE) {
			if (data != null) {
				ChatMsgData notifMsg = (ChatMsgData)data.getSerializableExtra("notifmsg");
				
				if(null!=notifMsg){
					HistoryChatMsgData historyChatMsgData = new HistoryChatMsgData(notifMsg);
					// The notice is only added to the list here; no storage call is made for it.
					refreshChatMsgView(notifMsg);
				}
			}
		}
		
		if(requestCode == GroupRequestCode){
			if (data != null) { 
				// Only stored here; onResume applies the state and setTitleContent uses the member
				// count.
				mEnterpriseRetState = data.getIntExtra("state_group", 0);
				mGroupMemberNum = data.getIntExtra("state_group_member_number", 0);
			 }
		}
	}

	private TextView friend_name;
	private View moreop_listmenu;
	private GridView rencaiop_gridview; // 更多操作菜单
	private LinearLayout part1;
	private HorizontalScrollView  all_hsview;
	
	private ImageView pc_online;
	private ImageView mobile_online;
	
	
	public void sendImageMsg(String path){
		// A null, empty or missing path sends nothing. Otherwise a type 1 message is queued whose
		// file path is the thumbnail, made by replacing "big" with "small": ".../big_1.jpg"
		// becomes ".../small_1.jpg"; sendPictureMsg turns it back to find the full image.
		if (path == null || path.equals("") || !(new File(path).exists())){
		} else {
			modifyShowMessageCount();
			addMsgToQueue("[图片]", null, 
					true, -1, -1,
					1, "",
					path.replace("big", "small"), "", mOrignalSenderId);	
		}
	}
	
	//用于处理图片和语音的通信的消息回调 文件上传完毕的时候回调
	@Override
	public void onEnd(String returnPath, String fileName) {
		 // Called when an upload finishes; an empty return path or file name ends it without
		 // sending.
		 if(returnPath==null||returnPath.equals("")){
			 return;
		 }
		 if(fileName==null||fileName.equals("")){
			return;
		 }
		 // The branch follows mSendMsgType as last set (1 by sendPictureMsg's upload path, 9 by
		 // the voice paths), not the kind of file uploaded.
		 if(mSendMsgType==1){
			File file = new File(returnPath);
	        File oldFile = new File(returnPath.replace("big", "small"));
	        byte[] byteArray2 = SendImgOrSoundTool.getInstance().readBytesFromFile(returnPath.replace("big", "small"));
	    	// Sending needs non-empty thumbnail bytes; the message carries the thumbnail and full
	    	// sizes and the uploaded file name.
	    	if(byteArray2!=null&&byteArray2.length>0&&oldFile!=null){
	    		// Any chat state other than 0 is sent as a group message (type 2, to the group
	    		// id). State 0 is sent to the single receiver (type 1). The row was stored when the
	    		// message was queued, so the serial is not put in mSerizeNumber, which would park the
	    		// next message under it.
	    		if(IMMsgManager.getInstance().getCurChatState()!=0){
	    			sendImageSerialNum = IMRequestManager.getInstance().reqSendPictureMsg(getMyImId(), IMMsgManager
	    	    			.getInstance().getCurGroupId(), 2,getMyImId(), oldFile.length(), 
	    	    			file.length(), fileName, byteArray2, new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
	    		}else{
	    			sendImageSerialNum = IMRequestManager.getInstance().reqSendPictureMsg(getMyImId(), IMMsgManager
		    	    			.getInstance().getCurRecvId(), 1,getMyImId(), oldFile.length(), 
		    	    			file.length(), fileName, byteArray2, new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
		    	}	
	    	}
	    	// Local copies are named after the uploaded file: name "x.jpg" gives big_img_x.jpg,
	    	// and the thumbnail copy gets that path with "big" replaced by "small".
	    	String toPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wind/Image/big_img_"+fileName;
	        
	        try {
				SendImgOrSoundTool.getInstance().copyFile(file, new File(toPath));
				SendImgOrSoundTool.getInstance().copyFile(oldFile, new File(toPath.replace("big", "small")));
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	        if (mCurUserInfo != null){
        		// Rows are matched by their current thumbnail path, so the sent flag is set before
        		// the path is changed; changing the path first would make the flag update miss the
        		// row.
        		DBBase.getInstance().updateValue("_encryptUserChatMessagesII", "l_msgFilePath",returnPath.replace("big", "small"),"h_isSendOk", "1");
        		DBBase.getInstance().updateValue("_historyUserChatMessagesI", "l_msgFilePath",returnPath.replace("big", "small"),"l_msgFilePath", toPath.replace("big", "small"));
        		DBBase.getInstance().updateValue("_encryptUserChatMessagesII", "l_msgFilePath",returnPath.replace("big", "small"),"l_msgFilePath", toPath.replace("big", "small"));
        	}
    		else if (mCurGroupInfo != null){
    			DBBase.getInstance().updateValue("_encryptGroupChatMessagesII","l_msgFilePath", returnPath.replace("big", "small"), "h_isSendOk" , "1");
    			DBBase.getInstance().updateValue("_historyGroupChatMessagesI","l_msgFilePath", returnPath.replace("big", "small"), "l_msgFilePath" , toPath.replace("big", "small"));
    			DBBase.getInstance().updateValue("_encryptGroupChatMessagesII","l_msgFilePath", returnPath.replace("big", "small"), "l_msgFilePath" , toPath.replace("big", "small"));
    		}
	        
			// false clears the sending mark on the row with this path without showing an error.
			mChatMsgAdapter.resetSendFlagforList(returnPath, false);
		}else if(mSendMsgType==9){
			File file = new File(returnPath);
	    	
	    	// Duration in whole seconds from the player's milliseconds: 3400 ms becomes 3.
	    	long duration = getAudioPlayTime(returnPath)/1000;
	    	if(IMMsgManager.getInstance().getCurChatState() != 0){
	    		sendVoiceSerialNum = IMRequestManager.getInstance().reqSendVoiceMsg(getMyImId(), IMMsgManager.getInstance().getCurGroupId(), 2,getMyImId(), file.length(), duration, fileName, null
	    	    			, new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
	    	}else{
	    		sendVoiceSerialNum = IMRequestManager.getInstance().reqSendVoiceMsg(getMyImId(), IMMsgManager
	    	    			.getInstance().getCurRecvId(), 1, getMyImId(), file.length(), duration, fileName, null
	    	    			, new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
		    }
	        
	        // Copies the recording into the voice folder as audio_<name>.amr; the stored rows are
	        // then repointed to it, again flag first and path second.
	        String toPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wind/Voice/"+"audio_"+fileName+".amr";
	        try {
				SendImgOrSoundTool.getInstance().copyFile(file, new File(toPath));
			} catch (IOException e) {
				e.printStackTrace();
			}	
	        
	        if (mCurUserInfo != null){
        		DBBase.getInstance().updateValue("_encryptUserChatMessagesII","l_msgFilePath", returnPath, "h_isSendOk", "1");
        		DBBase.getInstance().updateValue("_historyUserChatMessagesI","l_msgFilePath", returnPath, "l_msgFilePath", toPath);
        		DBBase.getInstance().updateValue("_encryptUserChatMessagesII","l_msgFilePath", returnPath, "l_msgFilePath", toPath);
        	}
        	else if (mCurGroupInfo != null){
        		DBBase.getInstance().updateValue("_encryptGroupChatMessagesII","l_msgFilePath", returnPath, "h_isSendOk", "1" );
        		DBBase.getInstance().updateValue("_historyGroupChatMessagesI","l_msgFilePath", returnPath, "l_msgFilePath", toPath);
        		DBBase.getInstance().updateValue("_encryptGroupChatMessagesII","l_msgFilePath", returnPath, "l_msgFilePath", toPath);
        	}
			mChatMsgAdapter.resetSendFlagforList(returnPath, false);
	        
		}
	}

	@Override
	public void onError(int errId, String fileName, String filePath, String describe) {
		 // Upload failure: the row shows an error and the stored row, matched by its thumbnail
		 // path, gets h_isSendOk -1; nothing happens once the adapter is gone.
		 if(mChatMsgAdapter != null){
			 mChatMsgAdapter.resetSendFlagforList(filePath, true);
			 if(mCurUserInfo != null){
				 DBBase.getInstance().updateValue("_encryptUserChatMessagesII","l_msgFilePath", filePath.replace("big", "small"), "h_isSendOk", "-1");
			 }
			 else if(mCurGroupInfo != null){
				 DBBase.getInstance().updateValue("_encryptGroupChatMessagesII","l_msgFilePath", filePath.replace("big", "small"), "h_isSendOk","-1" );
			 }
		 }
	}

	@Override
	public void onPrograss(int prograss, String filepath, String filename) {
		//图片上传进度
		try{
			// The list may already be released, so a NullPointerException is ignored.
			tagPercent(filepath, prograss);
		}catch(NullPointerException e){
			
		}
	}
	
	@Override
	public void onStart(int filepath, String filename, String fileName) {
	}
	
	public void tagPercent(String url, int prograss){
		// Zero progress changes nothing. Visible rows are scanned from the bottom for a picture
		// row (type "1") with a non-blank send flag whose path matches after turning "small" into
		// "big"; the first match gets the progress as a fraction string, e.g. 45 gives "0.45" and
		// 100 gives "1", and is redrawn.
		if (prograss > 0){
			for (int lastIndex = mChatContent.getChildCount() - 1;
					lastIndex >= 0; lastIndex--) {
				// Every visible child is cast to UIChatTextView, so the list must hold only that
				// row type.
				UIChatTextView lastVisual = (UIChatTextView) mChatContent.getChildAt(lastIndex);
				if (lastVisual.getChatMsgContent() != null && lastVisual.getChatMsgContent().getMsgSendOK() != null){
					String msgSendOK = lastVisual.getChatMsgContent().getMsgSendOK();
					if (msgSendOK.trim().length() > 0
							&& lastVisual.getChatMsgContent().getMsgType() != null
							&& lastVisual.getChatMsgContent().getMsgType().equals("1")){
						String smallUrl = url.replace("small", "big");
						String filePath = lastVisual.getChatMsgContent().getMsgFilePath().replace("small", "big");
						if (filePath.equals(smallUrl)){
							float per = (float)prograss / 100;
							msgSendOK = ( per == 1f ? "1" : ( per + ""));
							lastVisual.getChatMsgContent().setSendOK(msgSendOK);
							lastVisual.postInvalidate();
							break;
						}
					}
				}
			}
		}
	}
	
	public void addMessage(String msgBody, String time, int fromId, int groupId,
			String attachmentType, String attachmentDest, String tag,
			int orignalSendId) {
	}

	public void onSubSignalChatSuccess() {
		
	}

	private long getAudioPlayTime(String path){
		// Returns the length in milliseconds, or 0 when the file does not exist; the player is
		// released after reading.
		File file = new File(path);
		long totalPlyaTime = 0;
		if(file.exists()){
	        MediaPlayer mediaPlayer = null;
	        try {
				mediaPlayer = createAudioPlayer(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        totalPlyaTime=mediaPlayer.getDuration();
	        mediaPlayer.reset();
	        mediaPlayer.release();
		}
		return totalPlyaTime;
	}
	private MediaPlayer createAudioPlayer(File file) throws IOException {
		// Prepared synchronously from the file descriptor so getDuration has a value when this
		// returns.
		MediaPlayer audioPlayer = new MediaPlayer();
		FileInputStream fileInputStream = new FileInputStream(file);
		audioPlayer.reset();
		audioPlayer.setDataSource(fileInputStream.getFD());
		audioPlayer.prepare();
		return audioPlayer;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {//滚动条状态改变
		// Touch scrolling switches to always-scroll; at rest the mode is set to always-scroll
		// again when the last item is visible and fully inside the list, and the pull view starts
		// its top scroll when the looked-up child sits at top 0.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			mChatContent.setTranscriptMode(2);
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if ((mChatContent != null)) {

				if (mChatContent.getLastVisiblePosition() == mChatContent
						.getCount() - 1
						&& mChatContent.getChildAt(
								mChatContent.getChildCount() - 1)
								.getBottom() <= mChatContent.getHeight()) {
					mChatContent.setTranscriptMode(2);
				}

				View firstVisibleView = (View) mChatContent
						.getChildAt(mChatContent.getFirstVisiblePosition());
				if (firstVisibleView != null && firstVisibleView.getTop() == 0) {
					if(mPullDownView != null) {
						mPullDownView.setScrollStoped(true);
						mPullDownView.startTopScroll();
					}
				}
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs its block once, on the first callback that reports visible rows.
		if (visibleItemCount > 0) {
			if (!init) {
				init = true;
				try {
					int detailCount = ((mChatContent
							.getLastVisiblePosition() - mChatContent
							.getFirstVisiblePosition()));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Clears the stored count for the given key and empties the shown list.
	 */
	public void clearAllData(String messageKey) {
		mHistMsgMap.put(messageKey, null);
		mChatMsgAdapter.removeAllItem();
		mChatMsgAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the user or group object from IMMsgManager when missing and hands it to sendMessage;
	 * receiveMessage handles both types and starts the first history request.
	 */
	public void obtainHistoryChatMsg(){
		if(IMMsgManager.getInstance().getCurChatState() == 0){
			if(mCurUserInfo == null){
				mCurUserInfo = new UserInfoData();
				mCurUserInfo.setLoginId(IMMsgManager.getInstance().getSenderIMId());
				mCurUserInfo.setUserId(IMMsgManager.getInstance().getCurRecvId());
			}
			sendMessage(mCurUserInfo);
		}else{
			if(mCurGroupInfo == null){
				mCurGroupInfo = new GroupInfoData();
				mCurGroupInfo.setLoginId(IMMsgManager.getInstance().getSenderIMId());
				mCurGroupInfo.setGroupId(IMMsgManager.getInstance().getCurGroupId());
			}
			sendMessage(mCurGroupInfo);
		}
	}
	@Override
	public void receiveMessage(Object o) {
		// Records whether the chat is single (1) or group (2), sets the partner's icon or group
		// mode on the adapter, and asks for an older page; with an empty list that request carries
		// no begin time and sequence -1.
		mChatType = 1;
		if (o instanceof UserInfoData) {
			mCurUserInfo = (UserInfoData) o;
			mChatMsgAdapter.setUserIcon(mCurUserInfo.getUserIcon());
			requestHistoryMsg(PREINT);
		} else if (o instanceof GroupInfoData) {
			mCurGroupInfo = (GroupInfoData) o;
			mChatType = 2;
			mChatMsgAdapter.setIsGroup();
			requestHistoryMsg(PREINT);
		} 
	}
	
	private void setTitleView(String mMsgTitle, int total,int pos) {
		
	}
	
	/**
	 * Asks IMHistoryChatCache for 20 messages. An older page (PREINT) starts from the time and
	 * sequence id of the first shown row, the newest page (NEXTINT) from the current time; single
	 * chat asks with type 1 and the partner id, group chat (state 2) with type 2 and the group id.
	 * The reply arrives at OnDataListGetBack or OnDataGetError.
	 */
	private void requestHistoryMsg(int direction){
		// 数据未返回之前不再重复请求
		if(isDataReceived&&(mChatMsgAdapter!=null)&& (mCurUserInfo != null || mCurGroupInfo != null)){
			RCaaaLog.i(TAG, "requestHistoryMsg %d", direction);
			// Stays false until OnDataListGetBack, so pulls made while a request runs are ignored
			// by the check above.
			isDataReceived = false;
			if(isFirstRequest==-1){
				isFirstRequest = 0;
			}else if(isFirstRequest==0){
	    			isFirstRequest = 1;
          }
		   next = direction;
		   String newTime = "";
		   int sequenceid = -1;
		   if(mChatMsgAdapter!=null){
			   // Only PREINT reads the first row; for NEXTINT the time is replaced below and the
			   // sequence stays -1.
			   List<HistoryChatMsgData> mChatMessageList = mChatMsgAdapter.getMessageList();
			   if(mChatMessageList!=null && mChatMessageList.size()>0){
						 if(direction==PREINT){
							newTime = mChatMessageList.get(0).getChatTime();
							sequenceid = mChatMessageList.get(0).getSequenceId();
						}
				}
		   }
		   if(direction == NEXTINT){ 
			   newTime = TimeHelper.getInstance().getDate()+" "+TimeHelper.getInstance().getTime();
		   }
		   ReqHistoryMsgData reqHistoryMsgData = new ReqHistoryMsgData();
		   reqHistoryMsgData.setRequestId(getMyImId());
		   
		   // Other chat states leave the response id and type unset.
		   if(IMMsgManager.getInstance().getCurChatState() == 0){
			   reqHistoryMsgData.setResponseId(mCurUserInfo.getUserId());
			   reqHistoryMsgData.setRequestType((byte)1);
		   }else if(IMMsgManager.getInstance().getCurChatState() == 2){
			   reqHistoryMsgData.setResponseId(IMMsgManager.getInstance().getCurGroupId());
			   reqHistoryMsgData.setRequestType((byte)2);
		   }
		   reqHistoryMsgData.setBeginTime(newTime);
		   reqHistoryMsgData.setSequenceId(sequenceid);
		   reqHistoryMsgData.setReqCount((short)20);
		   reqHistoryMsgData.setQueryParam((byte)direction);
		   IMHistoryChatCache.getInstance().imGetHistoryMsg(reqHistoryMsgData, this);
		}
	}
	public void setSenderIcon(Bitmap bmp) {
		if (mChatMsgAdapter != null) {
			mChatMsgAdapter.setUserIcon(bmp);
		}
	}

	/**
	 * Adds a received count to the conversation's entry, capped at REQCOUNT per call: stored "15"
	 * plus 30 gives "35". Counts of 0 or below are ignored.
	 */
	public void addInfoMap(int chatCount, String recvId) {
		if(chatCount > 0){
			if (chatCount > REQCOUNT) {
				chatCount = REQCOUNT;
			}
			
			String sMessageCount = mHistMsgMap.get(String.valueOf(recvId));
			if (sMessageCount == null) {
				mHistMsgMap.put(recvId, "" + chatCount);
			} else {
				int iMessageCount = Integer.parseInt(sMessageCount);
				mHistMsgMap.put(recvId, "" + (iMessageCount + chatCount));
			}
		}
	}
	int defaultHeight = -1;
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		//setContentView内容后onSizeChanged方法多次被调用，需修正
		if(this.defaultHeight==-1){
			// The first size seen becomes the normal height. A later different height passes 0 to
			// sendMessage, which InvokeSendMsg(int) treats as a plain list redraw; a return to the
			// normal height clears the keyboard flag and restores the sound button 60 ms later
			// unless the emotion panel is open.
			this.defaultHeight = height;
		}else if(height!=this.defaultHeight){
			sendMessage(this, 0);
		}else{
			Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if (!mIsOpenEmotion) {
						initSoundButton();
					}
				};
			};
			handler.sendMessageDelayed(handler.obtainMessage(), 60);
			mIsOpenKeyboard = false;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mChatContent != null){
				// msg.what carries the row index to select.
				mChatContent.setSelection(msg.what);
			}
		};
	};

	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Action id 4 is EditorInfo.IME_ACTION_SEND; other actions do nothing.
			switch (actionId) {
			case 4: // 发送
				implSendMsg();
				break;
			default:
				break;
			}
			return true;
		}
	};

	// 切换表情面板或更多操作菜单
	private Handler handlerEmo = new Handler() {
		// Posted 10 ms after a more-button release, after closeKeyBoard has been called. Personal
		// users get the emotion panel shown, or hidden when moreopmenushowflg asks for a close;
		// every other user type toggles the more-actions grid.
		public void handleMessage(android.os.Message msg) {
			if (getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()) {
				if (mEmoticonView != null) {
					if (!moreopmenushowflg) {
						mEmoticonView.setVisibility(View.VISIBLE);
						mEmoticonView.setEmoticon(true);
					} else {
						moreopmenushowflg = false;
						mEmoticonView.setVisibility(View.GONE);
					}
				}
			} else {
				showMoreOPMenu();
			}
		};
	};

	public void initSoundButton(){
		if (null != mSoundButton) {
			mSoundButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Closes the emotion panel and docks the send bar; returns true only when the panel was open,
	 * so a caller can skip its own back handling.
	 */
	public boolean keyBackEvent() {
		boolean ret = false;
		if (mIsOpenEmotion) {
			if(mEmoticonView!=null)mEmoticonView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if(mSendBar!=null)mSendBar.setLayoutParams(layoutParams);
			mIsOpenEmotion = false;
			ret = true;
			initSoundButton();
		}
		return ret;
	}

	/**
	 * Reads the sender IM id from IMMsgManager on each call and keeps it in mCurSelfIMId.
	 */
	public int getMyImId() {
		mCurSelfIMId =IMMsgManager.getInstance().getSenderIMId();
		return mCurSelfIMId;
	}

	/**
	 * 组装一条聊天消息
	 * @param chatText
	 * @param chatSendTime
	 * @param leftOrRight
	 * @param fromId
	 * @param groupId
	 * @param attachmentType
	 * @param attachmentDest
	 * @param tag
	 * @param fileTag
	 * @param orignalSendId
	 */
	public static ChatMsgData assembleChatMsg(String chatText, String chatSendTime,
			boolean leftOrRight,int fromId,int groupId,int attachmentType,
			String attachmentDest,String tag,String fileTag,int orignalSendId){

			// Static, so addMsgToCache can build messages without a screen: tag becomes the file
			// path, attachmentDest the attachment text and fromId the target id.
			ChatMsgData msgContentModel = new ChatMsgData();
			msgContentModel.setSendOrRecv(leftOrRight?YOURSELFT:OTHER_USER);
			msgContentModel.setChatMessage(chatText); // 所发信息
			// A null send time means a new local message: the current date and time are used and
			// the adjusted time is stored as msgDate; a given time leaves msgDate unset here, and
			// analyzeReceiveData parses the time when msgDate is 0.
			if(chatSendTime == null){
				msgContentModel.setChatTime(TimeHelper.getInstance().getDate()+" "+TimeHelper.getInstance().getTime()); // 时间	
			}else{
				msgContentModel.setChatTime(chatSendTime); // 时间
			}
			msgContentModel.setMsgType(attachmentType+""); //消息类型
			msgContentModel.setAttachMsg(attachmentDest); //附加信息
			msgContentModel.setMsgFilePath(tag); //文件路径
			msgContentModel.setMsgFileTag(fileTag);
			msgContentModel.setTargetId(fromId+"");
			msgContentModel.setGroupId(groupId);
			msgContentModel.setOriginalSendId(orignalSendId); //发送人id或者无效id
			if(chatSendTime == null){
				msgContentModel.setMsgDate(TimeHelper.getInstance().getAdjustingTime());
			}
			return msgContentModel;
		}
	/**
	 * Synchronized; builds the message and hands it to sendMessage, and InvokeSendMsg(Object) then
	 * sends an own message and stores and shows it.
	 */
	public synchronized void addMsgToQueue(String chatText, String chatSendTime,
			boolean leftOrRight, int fromId, int groupId, int attachmentType,
			String attachmentDest, String tag, String fileTag,
			int orignalSendId) {
		this.mOrignalSenderId = orignalSendId;
		ChatMsgData msgContentModel = assembleChatMsg(chatText, chatSendTime, leftOrRight, fromId, groupId, attachmentType, attachmentDest, tag, fileTag, orignalSendId);
		sendMessage(this, msgContentModel);
	}
	
	public void onDisappear() {

	}
	
	/**
	 * Stores a message for the current login without this screen: types 1 and 2 get "图片" and "声音"
	 * as text, sequence id -1 marks it as local, and the conversation list is redrawn.
	 */
	public static void addMsgToCache(String chatText, String chatSendTime,
			boolean leftOrRight,int fromId,int groupId,int attachmentType,
			String attachmentDest,String tag,String fileTag,int orignalSendId){
		ChatMsgData msgContentModel = assembleChatMsg(chatText, chatSendTime, leftOrRight, fromId, groupId, attachmentType, attachmentDest, tag, fileTag, orignalSendId);
		msgContentModel.setLoginIMId(SkinHelper.myselfUserId);
		if(attachmentType == 1){
			msgContentModel.setChatMessage("图片");
		}else if(attachmentType == 2){
			msgContentModel.setChatMessage("声音");
		}
		HistoryChatMsgData modelForCache = new HistoryChatMsgData(msgContentModel);
		modelForCache.setSequenceId(-1);
		IMDataCache.getInstance().saveDataToCache(modelForCache, 1);
		UpdateMessageRecordMng.getInstance().updateLastMessgeInfo(msgContentModel);
		IMActivityMng.getInstance().refreshConversationListView();
	}
	
	/**
	 * Wraps the message as a list row and appends it; the adapter must exist, as it is not
	 * checked.
	 */
	public void refreshChatMsgView(ChatMsgData msgContentModel){
		HistoryChatMsgData sHistoryChatMsgData = new HistoryChatMsgData(msgContentModel); 
		mChatMsgAdapter.addChatMsgItem(sHistoryChatMsgData);
		mChatMsgAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Wraps a read or typing notice (InvokeSendMsg handles types 40 and 41) and hands it to
	 * sendMessage.
	 */
	public synchronized void addExtendMessage(byte msgType, int targetId, int groupId){
		ExtendMsgData msgContentModel = new ExtendMsgData(targetId, groupId, msgType); //扩展类型消息
		sendMessage(this, msgContentModel);
	}
	
	
	/**
	 * A press on the sound button starts a recording; a release toggles the more menu or emotion
	 * panel, inserts an emotion, or finishes the recording; a cancel or a move outside the sound
	 * button abandons it.
	 */
	@Override
	public void touchEvent(View v, MotionEvent event) {
		try{
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mSoundButton != null && v == mSoundButton) {
					try {
						// 按下开始录音前先停止正在播放的声音
						AudioPlayer.getAmrAudioPlayerInstance().stop();
					} catch (Exception e) {
						// 不需要处理
					}

					// Set even when no recording starts; the release then takes the branch that
					// only closes the open panel or keyboard.
					isNeedSendSound = true;
					if(!mIsOpenEmotion&&!mIsOpenKeyboard){
						amrEncoder = AudioEncoder.getInstance();
						amrEncoder.initArmAudioEncoder();
						amrEncoder.start();
						mChatContentLayout.openVolume();
					}
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if(mMoreButton != null && v == mMoreButton){
					closeKeyBoard();
					// The keyboard icon marks an open panel, so a release swaps the more button
					// back to its plain icon, or to the keyboard icon while resetting the emotion
					// icon.
					if(mMoreButton.getImageResouceId() == R.drawable.keyword_button){
						mMoreButton.setImageID(R.drawable.more_button, 0);
					}else{
						mMoreButton.setImageID(R.drawable.keyword_button, 0);
						mEmotionButton.setImageID(R.drawable.smile_button, 0);
					}
					if(mIsOpenEmotion){
						mEmoticonView.setVisibility(View.GONE);
						mIsOpenEmotion = !mIsOpenEmotion;
					}else{
						// With the more menu open, moreopmenushowflg is set so handlerEmo closes
						// it instead of opening the panel.
						if(!mIsOpenMoreMenu){
						    handlerEmo.sendMessageDelayed(handlerEmo.obtainMessage(), 10);
						}
						else{
							moreopmenushowflg = true;
						    handlerEmo.sendMessageDelayed(handlerEmo.obtainMessage(), 10);
						}
							
					}
					mIsOpenMoreMenu = (mIsOpenMoreMenu) ? false : true;
				}else if (mSoundButton != null && v == mSoundButton) {
					if (SystemServiceHelper.sdCardExist(
							true,
							"存储卡已拔出，语音功能暂不可用!")
							&& SystemServiceHelper
							.hasEnoughSpace(
									100,
									true,
									"存储卡空间不足，该功能暂不可用!")) {
						// A cancel or a move outside has already cleared the flag, so such a
						// release does nothing.
						if (!isNeedSendSound) {
							return;
						}
						isNeedSendSound = false;
						try {
							if (mIsOpenEmotion || mIsOpenKeyboard) {
								if(mIsOpenEmotion){
									mEmoticonView.setVisibility(View.GONE);
									mIsOpenEmotion = false;
								}else{
									closeKeyBoard();
								}
								initSoundButton();
								return;
							}
							// Stops the recording and checks its length; the voice message itself
							// is queued by soundTimer, which stops the encoder again and uses the
							// path that call returns.
							audioDirs = amrEncoder.stop();
							if(!audioDirs.equals("")){
								long audioPlayTime = getAudioPlayTime(audioDirs);
								if(audioPlayTime > 1000){
									modifyShowMessageCount();
									long seconds = audioPlayTime / 1000; // 音频时间长度
									mSendMsgType = 9;			
								}
							}
							// What 100 lets the cancel and move-out paths remove a pending
							// soundTimer message.
							Message message = soundTimer.obtainMessage();
							message.what = 100;
							soundTimer.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							mChatContentLayout.closeVolume();
						}
					}
				} else if (mEmotionButton != null && v == mEmotionButton) {
					closeKeyBoard();
					// Same icon swap as the more button, for the emotion button.
					if(mEmotionButton.getImageResouceId() == R.drawable.keyword_button){
						mEmotionButton.setImageID(R.drawable.smile_button, 0);
					}else{
						mEmotionButton.setImageID(R.drawable.keyword_button, 0);
						mMoreButton.setImageID(R.drawable.more_button, 0);
					}
					// An open more menu is closed directly through showMoreOPMenu before the
					// emotion panel toggles.
					if(mIsOpenMoreMenu){
						moreopmenushowflg = true;
						showMoreOPMenu();
						mIsOpenMoreMenu = (mIsOpenMoreMenu) ? false : true;
					}else{
						mMoreButton.setImageID(R.drawable.more_button, 0);
					}
					
					if (mIsOpenEmotion) {
						mEmoticonView.setVisibility(View.GONE);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT, 
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						mSendBar.setLayoutParams(layoutParams);
					} else {
						if (mEmoticonView != null) {
							mEmoticonView.setVisibility(View.VISIBLE); 
							mEmoticonView.setEmoticon(false);
							addViewToEmotionView();
						}
					}
					mIsOpenEmotion = (mIsOpenEmotion) ? false : true;
				}else if (v instanceof UIIconView) { // 插入表情
					// Emotion icons carry their index as tag; -100 deletes the character before
					// the cursor, other indexes below the emotion count insert the face string for
					// the tag wrapped in § marks, and indexes at or above the count are ignored.
					int emotion_id = Integer.parseInt(v.getTag().toString());		
					MainApplication.getIMContextMng();
					if (emotion_id < IMContextMng.getUIResourceMng().getEmotionBmpNums()) {
						if (emotion_id == -100) {
							if(mEditText.getSelectionStart() > 0) {
								mEditText.getText().delete(mEditText.getSelectionStart() - 1, mEditText.getSelectionEnd());// 删除上一个输入的字符
							}					
						} else {
							mEditText.getText().insert(mEditText.getSelectionStart(), FaceStringHelper.getInstance().getFaceString("\u00a7" + v.getTag() + "\u00a7"));
						}
					}
				}
				// When both flags end up set, both icons go back to their plain images.
				if(mIsOpenEmotion && mIsOpenMoreMenu){
					mEmotionButton.setImageID(R.drawable.smile_button, 0);
					mMoreButton.setImageID(R.drawable.more_button, 0);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A cancelled press stops the encoder without queuing anything and drops a pending
				// soundTimer message.
				if (mSoundButton != null && v == mSoundButton) {
					if(amrEncoder != null){
						amrEncoder.stop();
					}
					mChatContentLayout.closeVolume();
					isNeedSendSound = false;
					soundTimer.removeMessages(100);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (mSoundButton != null && v == mSoundButton) {
					// 手指移出语音按钮时取消录音
					if (event.getX() < 0
							|| event.getX() > mSoundButton.getWidth()
							|| event.getY() < 0
							|| event.getY() > mSoundButton.getHeight()) {
						// A finger outside the button bounds cancels the recording: with a width
						// of 120 px, x = -5 or x = 130 cancels while x = 60 keeps recording.
						mChatContentLayout.closeVolume();
						if(amrEncoder != null){
							amrEncoder.stop();
						}
						isNeedSendSound = false;
						soundTimer.removeMessages(100);
					}
				}
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends the typed text as a type 0 message; blank or whitespace-only text is ignored. The text
	 * is trimmed, then FaceStringHelper's replaceEmoticonMyStr and replaceEmoticonStr are applied
	 * in that order.
	 */
	private void implSendMsg(){
		if(mEditText != null && mEditText.getText() != null){
			if(mEditText.getText().toString().trim().length() > 0){ 
				if(!mIsDoUserAction){
					mIsDoUserAction = true;
				}
				modifyShowMessageCount();
				this.addMsgToQueue(FaceStringHelper.getInstance().replaceEmoticonStr(FaceStringHelper.getInstance().replaceEmoticonMyStr(mEditText.getText().toString().trim())), null, 
						true, -1, -1,
						0, "", 
						"", "", mOrignalSenderId);	
				mEditText.setText(null);
			}
		}
	}
	
	 /**
	  * Removes the failed row at the given position when the index is in range, then queues the
	  * same message again, which appends a fresh row.
	  */
	 public void implResendMsg(ChatMsgData msg, int position){
		 if(mChatMsgAdapter!=null&&mChatMsgAdapter.getMessageList()!=null&&mChatMsgAdapter.getMessageList().size()>position){
			 mChatMsgAdapter.getMessageList().remove(position);
			 mChatMsgAdapter.notifyDataSetChanged();
		 }
		 sendMessage(this, msg);
	 }
	 
	public void opeinKeyBoard() {
		// toggleSoftInput shows the keyboard when hidden and hides it when shown.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 	InputMethodManager.HIDE_NOT_ALWAYS);
		mEditText.requestFocus();
	}
	
	public void closeKeyBoard() {
		// The flag is cleared even when the input method is not active.
		mIsOpenKeyboard				= false;
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive() && mEditText != null) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
		
	public void onBack() {
	    closeKeyBoard();	
	    isBack = true;
	}

	/**
	 * Sends a queued picture. The full image path is the thumbnail path with "small" replaced by
	 * "big". A full image of 8192 bytes or less is sent inline (8192 inline, 8193 uploaded); a
	 * larger one is uploaded through FileTransport when the network is up and sent from onEnd;
	 * with no network the message is marked failed ("-1").
	 */
	private void sendPictureMsg(ChatMsgData msgContentModel){
		String bigPath = msgContentModel.getMsgFilePath().replace("small", "big");
		long length = new File(bigPath).length();
		msgContentModel.setLoginId(getMyImId());
		if(length <= 8192){
			// 小图片直接随消息发送
			File file = new File(bigPath.replace("big", "small"));
			byte[] byteArray = SendImgOrSoundTool.getInstance().readBytesFromFile(bigPath);
			if(byteArray != null && byteArray.length > 0 && file.exists()){
				int targetId;
				int chatType = 1;
				if(IMMsgManager.getInstance().getCurChatState() != 0){
					targetId = IMMsgManager.getInstance().getCurGroupId();
					chatType = 2;
				}else{
					targetId = mCurUserInfo.getUserId();
				}
				msgContentModel.setTargetId(Integer.toString(targetId));
				// The serial also goes into mSerizeNumber, so saveLocalChat, reached through
				// cacheChatMsg, parks the message in mChatSaveMap until updateChat or OnSkyError
				// sees it.
				mSerizeNumber = sendImageSerialNum = IMRequestManager.getInstance().reqSendPictureMsg(getMyImId(), targetId, chatType,
						getMyImId(), file.length(), length, null, byteArray,
						new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
				// -1, -2 and 0 mean the request failed; any other serial marks the message pending
				// ("0").
				if(sendImageSerialNum != -1 && sendImageSerialNum != -2 && sendImageSerialNum != 0){
					msgContentModel.setSendOK("0");
					msgContentModel.setSerizeNumber(sendImageSerialNum);
				}else{
					msgContentModel.setSendOK("-1");
				}
			}
		}else if(SkyAgentWrapper.getInstance().isNetAvailable()){
			// 大图片先上传文件，上传完成后在onEnd中发送
			File file = new File(bigPath);
			// Tells onEnd to take the picture branch when the upload finishes.
			mSendMsgType = 1;
			int uploadRet;
			if(IMMsgManager.getInstance().getCurChatState() == 0){
				msgContentModel.setTargetId(Integer.toString(IMMsgManager.getInstance().getCurRecvId()));
				uploadRet = FileTransport.requestUpLoadFile(getMyImId(),
						new int[]{IMMsgManager.getInstance().getCurRecvId()}, bigPath, (int) file.length(), "", file, this);
			}else{
				msgContentModel.setTargetId(Integer.toString(IMMsgManager.getInstance().getCurGroupId()));
				uploadRet = FileTransport.requestUpLoadFile(getMyImId(),
						new int[]{IMMsgManager.getInstance().getCurGroupId()}, bigPath, (int) file.length(), "", file, this);
			}
			// A negative upload result marks the message failed; otherwise it stays pending until
			// onEnd or onError.
			if(uploadRet < 0){
				msgContentModel.setSendOK("-1");
			}else{
				msgContentModel.setSendOK("0");
			}
		}else{
			msgContentModel.setSendOK("-1");
		}
	}

	/**
	 * Sends a queued voice message from the file at audioDirs, with the same 8192-byte limit
	 * between inline sending and upload; the duration comes from the message's attachment text.
	 */
	private void sendAudioMsg(ChatMsgData msgContentModel){
		int chatType = 1;
		RCaaaLog.l(TAG, "001001007006");
		File file = new File(audioDirs);
		msgContentModel.setLoginId(getMyImId());
		if(file.exists()){
			long length = file.length();
			if(length <= 8192){
				// 短语音直接随消息发送
				byte[] byteArray = SendImgOrSoundTool.getInstance().readBytesFromFile(audioDirs);
				if(byteArray != null && byteArray.length > 0){
					int targetId = IMMsgManager.getInstance().getCurRecvId();
					if(IMMsgManager.getInstance().getCurChatState() != 0){
						targetId = IMMsgManager.getInstance().getCurGroupId();
						chatType = 2;
					}
					msgContentModel.setTargetId(Integer.toString(targetId));
					// Long.parseLong needs the attachment to be plain seconds, as soundTimer
					// queues it; anything else throws, and InvokeSendMsg's catch then skips
					// storing and showing this message.
					mSerizeNumber = sendVoiceSerialNum = IMRequestManager.getInstance().reqSendVoiceMsg(getMyImId(), targetId, chatType,
							getMyImId(), length, Long.parseLong(msgContentModel.getAttachMsg()), null, byteArray,
							new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
					if(sendVoiceSerialNum != -1 && sendVoiceSerialNum != -2 && sendVoiceSerialNum != 0){
						msgContentModel.setSendOK("0");
						msgContentModel.setSerizeNumber(sendVoiceSerialNum);
					}else{
						msgContentModel.setSendOK("-1");
					}
				}
			}else if(SkyAgentWrapper.getInstance().isNetAvailable()){
				// 长语音先上传文件，上传完成后在onEnd中发送
				mSendMsgType = 9;
				// mSendMsgType was set to 9 just above, so onEnd takes the voice branch.
				if(IMMsgManager.getInstance().getCurChatState() != 0){
					msgContentModel.setTargetId(Integer.toString(IMMsgManager.getInstance().getCurGroupId()));
					FileTransport.requestUpLoadFile(getMyImId(), new int[]{IMMsgManager.getInstance().getCurGroupId()},
							audioDirs, (int) file.length(), "", file, this);
				}else{
					msgContentModel.setTargetId(Integer.toString(IMMsgManager.getInstance().getCurRecvId()));
					FileTransport.requestUpLoadFile(getMyImId(), new int[]{IMMsgManager.getInstance().getCurRecvId()},
							audioDirs, (int) file.length(), "", file, this);
				}
			}else{
				msgContentModel.setSendOK("-1");
			}
		}
	}

	/**
	 * Sends typed text to the partner (type 1) or the group (type 2); blank text is not sent and
	 * gets no send flag.
	 */
	private void sendTextMsg(ChatMsgData msgContentModel){
		RCaaaLog.l(TAG, "001002008001");
		if(msgContentModel.getChatMessage() != null && msgContentModel.getChatMessage().trim().length() > 0){
			msgContentModel.setLoginId(getMyImId());
			if(IMMsgManager.getInstance().getCurChatState() == 0){
				msgContentModel.setTargetId(Integer.toString(IMMsgManager.getInstance().getCurRecvId()));
				mSerizeNumber = IMRequestManager.getInstance().reqSendChatMsg(getMyImId(), IMMsgManager.getInstance().getCurRecvId(), 1,
						msgContentModel.getChatMessage(), new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
			}else{
				msgContentModel.setLoginId(getMyImId());
				msgContentModel.setTargetId(Integer.toString(IMMsgManager.getInstance().getCurGroupId()));
				// The group id comes from the cached group info, which must exist here.
				mSerizeNumber = IMRequestManager.getInstance().reqSendChatMsg(getMyImId(), IMMsgManager.getInstance().getCurGroupInfo().getGroupId(), 2,
						msgContentModel.getChatMessage(), new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
			}
			// A serial of 0 or below marks the message failed; a positive one is kept on the
			// message and in mSerizeNumber for saveLocalChat.
			if(mSerizeNumber <= 0){
				msgContentModel.setSendOK("-1");
			}else{
				msgContentModel.setSendOK("0");
				msgContentModel.setSerizeNumber(mSerizeNumber);
			}
		}
	}

	/**
	 * Fills ids on the message and stores it: own messages through saveLocalChat, others through
	 * saveLocalChatRec, with chat type 1 for single and 2 for group. It then keeps a copy with
	 * sequence id -1 in mChatMessageList, puts a type-based summary text on that copy when
	 * getChatContentByType returns one, and writes it to IMDataCache and the last-message record.
	 */
	private void cacheChatMsg(ChatMsgData msgContentModel){
		if(IMMsgManager.getInstance().getCurChatState() == 0){
			msgContentModel.setLoginId(getMyImId());
			msgContentModel.setGroupId(-1);
			// In single chat the target is the first receiver id, when IMMsgManager holds any.
			if(IMMsgManager.getInstance().getRecvId() != null && IMMsgManager.getInstance().getRecvId().size() > 0){
				msgContentModel.setTargetId("" + IMMsgManager.getInstance().getRecvId().get(0));
			}
			if(msgContentModel.getSendOrRecv().equals(YOURSELFT)){
				saveLocalChat(msgContentModel, 1);
			}else{
				saveLocalChatRec(msgContentModel, 1);
			}
		}else{
			msgContentModel.setLoginId(getMyImId());
			// Group messages carry the group id as target, so it must parse as an integer; it also
			// becomes IMMsgManager's current group id.
			msgContentModel.setGroupId(Integer.parseInt(msgContentModel.getTargetId()));
			IMMsgManager.getInstance().setCurGroupId(Integer.parseInt(msgContentModel.getTargetId()));
			String chatMessage = msgContentModel.getChatMessage();
			if(chatMessage.startsWith(String.valueOf('\u00ae'))){
				chatMessage.subSequence(chatMessage.indexOf(" \n"), chatMessage.length() - 1);
			}
			if(msgContentModel.getSendOrRecv().equals(YOURSELFT)){
				saveLocalChat(msgContentModel, 2);
			}else{
				saveLocalChatRec(msgContentModel, 2);
			}
		}
		if(mChatMessageList == null){
			mChatMessageList = new ArrayList<HistoryChatMsgData>();
		}
		HistoryChatMsgData modelForCache = new HistoryChatMsgData(msgContentModel);
		modelForCache.setSequenceId(-1);
		mChatMessageList.add(modelForCache);
		String chatContent = IMMsgSendRecvMng.getInstance().getChatContentByType(Integer.parseInt(msgContentModel.getMsgType()), msgContentModel.getAttachMsg());
		if(chatContent != null){
			modelForCache.setChatMessage(chatContent);
		}
		IMDataCache.getInstance().saveDataToCache(modelForCache, 0);
		UpdateMessageRecordMng.getInstance().updateLastMessgeInfo(modelForCache);
	}

	@Override
	public void InvokeSendMsg(int what){
		// 0 redraws the list; 1 appends the group message stored by addItemToChatView; other codes
		// are ignored.
		switch(what){
		case 0:
			if(mChatMsgAdapter != null){
				mChatMsgAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if(mChatMsgData != null){
				HistoryChatMsgData historyMsg = new HistoryChatMsgData(mChatMsgData);
				if(mChatMsgAdapter != null){
					mChatMsgAdapter.addChatMsgItem(historyMsg);
					mChatMsgAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void InvokeSubcribeMsg(Object o){
		// A received message: hides the top pull view, stores it, appends it, and in single chat
		// answers with a read receipt unless one was already sent for the same time.
		if(o instanceof ChatMsgData){
			mPullDownView.setScrollStoped(false);
			mPullDownView.hideTopView();
			ChatMsgData msgContentModel = (ChatMsgData) o;
			mCurSelfIMId = IMMsgManager.getInstance().getSenderIMId();
			cacheChatMsg(msgContentModel);
			refreshChatMsgView(msgContentModel);
			if(IMMsgManager.getInstance().getCurChatState() == 0){
				implSendBackMsg(new HistoryChatMsgData(msgContentModel));
			}
			IMActivityMng.getInstance().refreshConversationListView();
		}
	}

	@Override
	public void InvokeSendMsg(Object o){
		// Extended type 40 adds an "已阅读" row and type 41 an "正在输入" row for the sender; other
		// extended types are dropped.
		if(o instanceof ExtendMsgData){
			ExtendMsgData extendMsg = (ExtendMsgData) o;
			if(extendMsg.mExtendMsgType == 40){
				if(mChatMsgAdapter != null){
					HistoryChatMsgData historyMsg = new HistoryChatMsgData();
					historyMsg.setAttachMsg("已阅读");
					historyMsg.setMsgType("40");
					historyMsg.setTargetId("" + extendMsg.mSenderId);
					historyMsg.setChatTime(TimeHelper.getInstance().getDate()+" "+TimeHelper.getInstance().getTime());
					mChatMsgAdapter.addChatMsgItem(historyMsg);
					mChatMsgAdapter.notifyDataSetChanged();
				}
			}else if(extendMsg.mExtendMsgType == 41 && mChatMsgAdapter != null){
				HistoryChatMsgData historyMsg = new HistoryChatMsgData();
				historyMsg.setAttachMsg("正在输入");
				historyMsg.setMsgType("41");
				historyMsg.setTargetId("" + extendMsg.mSenderId);
				historyMsg.setChatTime(TimeHelper.getInstance().getDate()+" "+TimeHelper.getInstance().getTime());
				mChatMsgAdapter.addChatMsgItem(historyMsg);
				mChatMsgAdapter.notifyDataSetChanged();
			}
		}else if(o instanceof SkyCallbackData){
			// A server reply to a send finishes the parked message.
			updateChat((SkyCallbackData) o);
		}else{
			try{
				mPullDownView.setScrollStoped(false);
				mPullDownView.hideTopView();
				ChatMsgData msgContentModel = (ChatMsgData) o;
				mCurSelfIMId = IMMsgManager.getInstance().getSenderIMId();
				mCurSendTime = msgContentModel.getChatTime();
				boolean isSelf = msgContentModel.getSendOrRecv().equals(YOURSELFT);
				// Own messages are sent before storing, so the serial the send sets is in
				// mSerizeNumber when saveLocalChat runs; received messages are only stored and
				// shown.
				if(isSelf && msgContentModel.getMsgType().equals("0")){
					sendTextMsg(msgContentModel);
				}
				if(isSelf && msgContentModel.getMsgType().equals("1")){
					sendPictureMsg(msgContentModel);
				}
				if(isSelf && msgContentModel.getMsgType().equals("9")){
					sendAudioMsg(msgContentModel);
				}
				// Mode 2 is always-scroll, so the list follows the new own message.
				if(isSelf && mChatContent.getTranscriptMode() != 2){
					mChatContent.setTranscriptMode(2);
				}
				cacheRefreshChatMsg(msgContentModel);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Received messages are stored at once; the returned key id is kept on the message.
	 */
	private void saveLocalChatRec(ChatMsgData msgContentModel, int chatType){
		if(msgContentModel != null){
			if(mCurDate == null){
				mCurDate = new SimpleDateFormat("yyyyMMdd HHmmss");
			}
			msgContentModel.setKeyId(IMChatCache.saveChat(msgContentModel, chatType, mCurDate));
		}
	}

	private void saveLocalChat(ChatMsgData msgContentModel, int chatType){
		if(msgContentModel != null){
			// A pending serial parks the message in mChatSaveMap without storing it, and
			// updateChat or OnSkyError stores it later; e.g. serial 57 leaves {57: message} and
			// mSerizeNumber -1. When that serial is already parked, the parked message is stored
			// and then the given one too. Without a pending serial the message is stored at once.
			if(mSerizeNumber > 0){
				// 等待发送结果回调后再保存
				if(!mChatSaveMap.containsKey(mSerizeNumber)){
					mChatSaveMap.put(mSerizeNumber, msgContentModel);
					mSerizeNumber = -1;
					return;
				}
				if(mCurDate == null){
					mCurDate = new SimpleDateFormat("yyyyMMdd HHmmss");
				}
				msgContentModel.setKeyId(IMChatCache.saveChat(mChatSaveMap.get(mSerizeNumber), chatType, mCurDate));
				mSerizeNumber = -1;
			}
			if(mCurDate == null){
				mCurDate = new SimpleDateFormat("yyyyMMdd HHmmss");
			}
			msgContentModel.setKeyId(IMChatCache.saveChat(msgContentModel, chatType, mCurDate));
		}
	}

	private void updateChat(SkyCallbackData callbackData){
		// Replies with no data, or with a serial that has no parked message, change nothing.
		if(callbackData.getData() != null && callbackData.getData().size() > 0){
			ChatMsgData savedMsg = null;
			if(mChatSaveMap != null){
				savedMsg = mChatSaveMap.get(callbackData.getSerialNumber());
			}
			if(savedMsg != null){
				ResponseSendMsg response = (ResponseSendMsg) callbackData.getData().get(0);
				savedMsg.setChatTime(response.getSendMsgTime());
				// Return code 0 sets the send flag to "1", any other to "-1"; the server's send
				// time replaces the local one.
				savedMsg.setSendOK(response.getReturnCode() == 0 ? "1" : "-1");
				// The text gets a trailing CR LF pair; analyzeReceiveData strips such a pair
				// before comparing texts for duplicates.
				savedMsg.setChatMessage(savedMsg.getChatMessage() + "\r\n");
				savedMsg.setMsgTag(savedMsg.getMsgTag());
				savedMsg.setTargetId("" + response.getTargetId());
				if(mCurDate == null){
					mCurDate = new SimpleDateFormat("yyyyMMdd HHmmss");
				}
				HistoryChatMsgData historyMsg = new HistoryChatMsgData(savedMsg);
				IMMsgManager.getInstance().updateLastSendMsgCache(historyMsg);
				ChatMsgData clonedMsg = savedMsg.clone2();
				RCaaaLog.i(TAG, "model is %b, msg is %b", savedMsg instanceof HistoryChatMsgData,
						clonedMsg instanceof HistoryChatMsgData);
				// A message that is already a HistoryChatMsgData is updated in storage, any other
				// is inserted and its new key id kept; both use the clone, with chat type 1 when a
				// single-chat user is set and 2 otherwise.
				if(savedMsg instanceof HistoryChatMsgData){
					IMChatCache.updateChat(clonedMsg, mCurUserInfo != null ? 1 : 2);
				}else{
					savedMsg.setKeyId(IMChatCache.saveChat(clonedMsg, mCurUserInfo != null ? 1 : 2, mCurDate));
				}
				if(mChatSaveMap != null){
					mChatSaveMap.remove(Integer.valueOf(callbackData.getSerialNumber()));
				}
				mSerizeNumber = -1;
				if(mChatMsgAdapter != null){
					// Clears the sending mark on the row with this serial, showing an error when
					// the return code is not 0.
					mChatMsgAdapter.resetSendFlagforList(callbackData.getSerialNumber(), response.getReturnCode() != 0);
				}
				IMDataCache.getInstance().saveDataToCache(historyMsg, 0);
				UpdateMessageRecordMng.getInstance().updateLastMessgeInfo(historyMsg);
			}
		}
	}

	@Override
	public void OnSkyCallback(SkyCallbackData callbackData){
		// Every callback is passed to sendMessage, where InvokeSendMsg(Object) gives send replies
		// to updateChat; a reply whose serial equals userPhotoSerialNum is also read as the
		// partner's photo.
		sendMessage(this, callbackData);
		if(callbackData.getSerialNumber() == userPhotoSerialNum && callbackData.getData() != null && callbackData.getData().size() > 0){
			ResponseUserPhoto photo = (ResponseUserPhoto) callbackData.getData().get(0);
			// Return code 0 stores the received photo and shows it as the sender icon;
			// mCurUserInfo must be set.
			if(photo.getReturnCode() == 0){
				UserPhotoInfo photoInfo = new UserPhotoInfo();
				photoInfo.setUserId(mCurUserInfo.getUserId());
				photoInfo.setUserPhoto(photo.getHeaderPtrait());
				photoInfo.setPhotoNumber(mCurUserInfo.getiMUserHeadPotrit());
				DBManager.getInstance().updateValue("userphoto", photoInfo);
				setSenderIcon(BitmapFactory.decodeByteArray(photoInfo.getUserPhoto(), 0, photoInfo.getUserPhoto().length));
			}else{
				// 获取失败时保存默认头像
				int resId = getResources().getIdentifier("default_big", "drawable", SkinHelper.packetName);
				// On failure the default_big drawable is stored, PNG-encoded at quality 100, as
				// the partner's photo.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				UserPhotoInfo photoInfo = new UserPhotoInfo(IMMsgManager.getInstance().getCurRecvId(), stream.toByteArray(),
						mCurUserInfo.getiMUserHeadPotrit());
				DBManager.getInstance().updateValue("userphoto", photoInfo);
			}
		}
	}
	
	/**
	 * 历史消息请求返回
	 * @param mMessageList
	 */
	@Override
	public void OnDataListGetBack(List<HistoryChatMsgData> mMessageList, int REFRESH_LATEST) {
		// Re-enables history requests and pull scrolling.
		isDataReceived 					= true;
		mPullDownView.setScrollStoped(false);
		if (mMessageList != null && mMessageList.size() > 0){
			RCaaaLog.i(TAG, "OnDataListGetBack %d", mMessageList.size());
			
			// A single returned message with the same time string as the first shown row counts as
			// nothing new, so the list stays unchanged and only the pull view for the request's
			// direction is hidden. Any other non-empty page is kept in mCallbackModelList and
			// analysed on commonHandler, with REFRESH_LATEST in arg1.
			if(mMessageList.size() == 1){
				List<HistoryChatMsgData> oldList = mChatMsgAdapter.getMessageList();
				if(oldList != null && oldList.size() > 0){
					if(mMessageList.get(0).getChatTime().equals(oldList.get(0).getChatTime())){
						if (next == PREINT) {
							Message notifyMsg = Message.obtain();
							notifyMsg.what = HIDE_TOP_VIEW;
							commonHandler.sendMessage(notifyMsg);
						} else if (next == NEXTINT) {
							Message notifyMsg = Message.obtain();
							notifyMsg.what = HIDE_BOTTOM_VIEW;
							commonHandler.sendMessage(notifyMsg);
						}
						returnHeadDataCount =0;
					}else{
						mChatMessageList = new ArrayList<HistoryChatMsgData>();
						Message notify = Message.obtain();
						mCallbackModelList = mMessageList;
						notify.what = ANALYZE_RECEIVE_DATA;
						notify.arg1 = REFRESH_LATEST;
						commonHandler.sendMessage(notify);
					}
				}else{
					mChatMessageList = new ArrayList<HistoryChatMsgData>();
					Message notify = Message.obtain();
					mCallbackModelList = mMessageList;
					notify.what = ANALYZE_RECEIVE_DATA;
					notify.arg1 = REFRESH_LATEST;
					commonHandler.sendMessage(notify);
				}
			}else{
				mChatMessageList = new ArrayList<HistoryChatMsgData>();
				Message notify = Message.obtain();
				mCallbackModelList = mMessageList;
				notify.what = ANALYZE_RECEIVE_DATA;
				notify.arg1 = REFRESH_LATEST;
				commonHandler.sendMessage(notify);
			}
					
		}else{
					// An empty or null page hides the pull view of the pending direction.
					if (next == PREINT) {
							Message notifyMsg = Message.obtain();
							notifyMsg.what = HIDE_TOP_VIEW;
							commonHandler.sendMessage(notifyMsg);
					} else if (next == NEXTINT) {
							Message notifyMsg = Message.obtain();
							notifyMsg.what = HIDE_BOTTOM_VIEW;
							commonHandler.sendMessage(notifyMsg);
					}
					returnHeadDataCount =0;
		}
		if(needRefresh && !IMHistoryChatCache.getInstance().fromNet){
			
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
				}
				
			});
		}
		// needRefresh is true only up to the first reply.
		needRefresh = false;
	}
	
	/**
	 * 如果联系人发出询问消息，确认接口
	 * @param chatItemData
	 */
	public void implSendBackMsg(HistoryChatMsgData chatItemData){
		// The target id of a received message is the sender's id and must parse as an integer. A
		// read receipt goes out only when none was recorded for that sender with this chat time,
		// and the time is then recorded.
		int sender = Integer.parseInt(chatItemData.getTargetId());
		if(isNeedSendBackMsg(sender, chatItemData.getChatTime())){
			IMRequestManager.getInstance().reqChatMsgReadedBack(SkinHelper.myselfUserId, sender
					, new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
			cacheBackMsgState(sender, chatItemData.getChatTime());
		}
	}
	
	/**
	 * Remembers per sender id the chat time of the last message a receipt was sent for, in the
	 * "userSettings" preferences; commit writes synchronously.
	 */
	private void cacheBackMsgState(int loginId, String chatTime){
		SharedPreferences settings = getSharedPreferences("userSettings", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(loginId+"", chatTime);
		editor.commit();
	}
	
	
	/**
	 * True when nothing is stored for the sender or the stored time differs from this one; a match
	 * means a receipt for that message already went out.
	 */
	private boolean isNeedSendBackMsg(int loginId, String chatTime){
		String oldTime = "";
		SharedPreferences settings = getSharedPreferences("userSettings", 0);
		oldTime = settings.getString(loginId+"", "");
		if(oldTime == null || oldTime == "" || !oldTime.equals(chatTime)){
			return true;
		}
		return false;
	}
	
	/**
	 * 解析拉取到的历史消息并刷新列表
	 */
	private void analyzeReceiveData(List<HistoryChatMsgData> mReceiveMsgData,int REFRESH_LATEST){
        // REFRESH_LATEST -1 empties the shown list before the page is merged.
        if(mChatMsgAdapter!=null){
	    	 if(mReceiveMsgData!=null){
		    		for(int i=0;i<mReceiveMsgData.size();i++){
		    			RCaaaLog.i(TAG, "analyzeReceiveData history %s, %s, REFRESH_LASTET %d ", mReceiveMsgData.get(i).getChatTime(), mReceiveMsgData.get(i).getChatMessage(), REFRESH_LATEST);
		    		}
		    		
	    	 }
	    	
	         List<HistoryChatMsgData> mOldMessageList = mChatMsgAdapter.getMessageList();
	         if(REFRESH_LATEST == -1){
	        	 mOldMessageList.clear();
	         }
	         List<HistoryChatMsgData> mNextDataList = new ArrayList<HistoryChatMsgData>();
	         HistoryChatMsgData oldModel;
	         // For a newest page (next 1) when both lists have rows, the old rows are walked from
	         // the end and each removed; rows dated at or after the page's newest message are kept
	         // in order in mNextDataList, except same-dated rows whose text equals one of the
	         // page's messages at that newest time. E.g. page newest at t=100 with text "hi": an
	         // old row at t=90 goes, an old "hi" at t=100 goes as a duplicate, a row at t=105
	         // stays.
	         if(next == 1&&mReceiveMsgData!=null&&mReceiveMsgData.size()>0&&mOldMessageList!=null&&mOldMessageList.size()>0){
	        	 
	        	 List<HistoryChatMsgData> sameChatTimeList = new ArrayList<HistoryChatMsgData>();
	        	 
	        	 HistoryChatMsgData mLatestMsgModel = mReceiveMsgData.get(mReceiveMsgData.size()-1);
	        	 sameChatTimeList.add((HistoryChatMsgData)mLatestMsgModel);
	        	 // Collects the page's last messages that share the newest chat time, stopping at
	        	 // the first different time.
	        	 for(int i = mReceiveMsgData.size()-2;i>=0;i--){
                     oldModel = mReceiveMsgData.get(i);
	        		 if(oldModel.getChatTime().equals(mLatestMsgModel.getChatTime())){
	        			 sameChatTimeList.add(oldModel);
	        		 } else {
	        			 break; // 时间不同即可跳出循环
	        		 }
	        	 }
	        	 
	        	 for(int i = mOldMessageList.size()-1;i>=0;i--){
	        		        oldModel = mOldMessageList.get(i);
	        		        boolean mHasSame = false;
	        		        mOldMessageList.remove(i);
	        		    	// Rows without a msgDate get one parsed from their chat time in
	        		    	// yyyyMMdd HHmmss form; a time in any other form leaves it 0 after
	        		    	// printing the ParseException.
	        		    	if(oldModel.getMsgDate()==0){
	        		    		if(mCurDate == null)
	        		    			mCurDate = new SimpleDateFormat("yyyyMMdd HHmmss");
	        		    		try {
									oldModel.setMsgDate(mCurDate.parse(oldModel.getChatTime()).getTime());
								} catch (ParseException e) {
									e.printStackTrace();
								}
	        		    	}
	        		    	if(oldModel.getMsgDate()>=mLatestMsgModel.getMsgDate()){
	        		    		// 时间相同时，剔除与新数据内容相同的旧记录
	        		    		if(oldModel.getMsgDate()==mLatestMsgModel.getMsgDate()){
	        		    			 for(HistoryChatMsgData temp:sameChatTimeList){
	        		    				 String mTempModel = temp.getChatMessage();
	        		    				 String mOldModel = oldModel.getChatMessage();
	        		    				 // Texts are compared after removing one trailing CR LF
	        		    				 // pair and, when a ® is present, everything up to three
	        		    				 // characters past the last one.
	        		    				 if(mTempModel.contains("\r\n")&&mTempModel.substring(mTempModel.length()-2)
	        		    	        			.equals("\r\n")){
	        		    	                	mTempModel = mTempModel.substring(0, mTempModel.length()-2);
	        		    	             }
	        		    				 if(mOldModel.contains("\r\n")&&mOldModel.substring(mOldModel.length()-2)
	         		    	        			.equals("\r\n")){
	         		    				     mOldModel = mOldModel.substring(0, mOldModel.length()-2);
	        		    	             }
	        		    	             if(mTempModel.contains("\u00ae")){
		        		    	        	int mIndex = mTempModel.lastIndexOf("\u00ae");
		        		    	        	mTempModel = mTempModel.substring(mIndex+3);
		        		    	         }
	        		    	             if(mOldModel.contains("\u00ae")){
	        		    	        		 int mIndex1 = mOldModel.lastIndexOf("\u00ae");
	        		    	        		 mOldModel = mOldModel.substring(mIndex1+3);
	        		    	             }
	        		    	            if(mTempModel.equals(mOldModel)){
	        		    	            	mHasSame = true;
	        		    	            	break;
	        		    	            } 
	        		    			 }
	        		    			 if(!mHasSame){
	        		    				 mNextDataList.add(0, oldModel);
	        		    			 }
	        		    		}else{
	        		    			 mNextDataList.add(0, oldModel);
	        		    		 }
	        		    	}
	        	 }
	         }
			
	        int size = 0;
	        if(mReceiveMsgData == null){
	        	size = 0;
	        }else{
	        	size = mReceiveMsgData.size();
	        }
			// For an older page (next 0) the rows shown now follow the page and
			// returnHeadDataCount records the page size; for a newest page the rows kept above
			// follow it.
			if(size > 0){
				mChatMessageList = new ArrayList<HistoryChatMsgData>();
				if(next == 0) {
					mChatMessageList.addAll(mChatMsgAdapter.getMessageList());
					returnHeadDataCount = size;
				} else if(next == 1) {
					mChatMessageList.addAll(mNextDataList);
				}
				if (mReceiveMsgData != null){
					mChatMsgAdapter.removeAllItem();
					int temSize = mReceiveMsgData.size();
					for (int i = 0; i < temSize; i++){
						if(mReceiveMsgData.get(i).getChatMessage() != null){
							// Type 8 rows are added only while the AUTO_MSG_ON_OFF setting is
							// missing or "0"; rows without text are skipped.
							if(mReceiveMsgData.get(i).getMsgType().equals("8")){
								if(DBBase.getInstance().getKeyValue("AUTO_MSG_ON_OFF") == null ||
										DBBase.getInstance().getKeyValue("AUTO_MSG_ON_OFF").equals("0")){
									mChatMsgAdapter.addChatMsgItem(mReceiveMsgData.get(i));
								}
							}else{
								mChatMsgAdapter.addChatMsgItem(mReceiveMsgData.get(i));
							}
						}
					}
				}
				// The following rows are appended to the adapter's list after the page, and the
				// last row of the result is checked next.
				List<HistoryChatMsgData> mNeedTransmitList = mChatMsgAdapter.getMessageList();
				if(mChatMessageList!=null && mChatMessageList.size()>0)mNeedTransmitList.addAll(mChatMessageList);
				HistoryChatMsgData mFirstChatMModel = mNeedTransmitList.get(mNeedTransmitList.size()-1);
				if(mFirstChatMModel != null){
					String msg = mFirstChatMModel.getChatMessage();
					if(msg.contains("\u00ae")){
						int index = msg.lastIndexOf("\u00ae");
						msg.substring(index+3);
					}
					// When that last row came from the partner in single chat, a read receipt is
					// sent through implSendBackMsg.
					if(OTHER_USER.equals(mFirstChatMModel.getSendOrRecv()) && IMMsgManager.getInstance().getCurChatState() == 0){
						implSendBackMsg(mFirstChatMModel);
					}
		        }
				mChatMsgAdapter.notifyDataSetChanged();
				if (next == PREINT) {	
					mChatMsgAdapter.setFirstShowPosition(returnHeadDataCount);
					// Keeps the row that was on top before the load just below the pull view: with
					// 20 older rows loaded, row 20 is placed at the top view's height.
					mChatContent.setSelectionFromTop(returnHeadDataCount, mPullDownView.getTopViewHeight());
					mPullDownView.hideTopView();
				} else if (next == NEXTINT) {
					// A newest page hides the bottom pull view and resets the header state.
					mPullDownView.hideBottomView();
					mPullDownView.changeHeaderViewByState(1);
				}
			}
		}
	}
	
	@Override
	public void OnDataGetError(int errCode, int errType) {
	// A failed history request re-enables scrolling and hides the pull view of the pending
	// direction.
	if(mPullDownView!=null){
		mPullDownView.setScrollStoped(false);
	}
	if (next == PREINT) {
			Message notifyMsg = Message.obtain();
			notifyMsg.what = HIDE_TOP_VIEW;
			commonHandler.sendMessage(notifyMsg);
	} else if (next == NEXTINT) {
			Message notifyMsg = Message.obtain();
			notifyMsg.what = HIDE_BOTTOM_VIEW;
			commonHandler.sendMessage(notifyMsg);
    	}
	}
	
	/**
	 * 数据的刷新过程中往交流界面中加入新的对话的消息
	 * @param chatItemData
	 */
	
	public void addItemToChatView(ChatMsgData chatItemData){

		// Only in group chat and with a message: it is kept in mChatMsgData and
		// ADD_ITEM_TO_CHATVIEW (1) is passed to sendMessage, which InvokeSendMsg(int) case 1
		// appends.
		if(mCurUserInfo == null && mCurGroupInfo != null && chatItemData != null){
			mChatMsgData = chatItemData;
			sendMessage(this, ADD_ITEM_TO_CHATVIEW);
		}
	}

	@Override
	public void OnSkyError(int errCode, int serialNumber){
		// Request error: the parked message is stored as it is, still marked pending, and its
		// serial forgotten.
		ChatMsgData savedMsg = null;
		if(mChatSaveMap != null){
			savedMsg = mChatSaveMap.get(serialNumber);
		}
		if(savedMsg != null){
			if(mCurDate == null){
				mCurDate = new SimpleDateFormat("yyyyMMdd HHmmss");
			}
			savedMsg.setKeyId(IMChatCache.saveChat(savedMsg, mCurUserInfo != null ? 1 : 2, mCurDate));
			if(mChatSaveMap != null){
				mChatSaveMap.remove(Integer.valueOf(serialNumber));
			}
			mSerizeNumber = -1;
		}
	}

	/**
	 * Created on the main thread with the activity, so its messages, analyzeReceiveData included,
	 * run on the UI thread.
	 */
	private Handler commonHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			if(msg.what == SCROLL_TO){
				if(mChatContent != null)mChatContent.setSelection(msg.arg1);
			}else if(msg.what == ANALYZE_RECEIVE_DATA){
				if(mChatContent != null){
					analyzeReceiveData(mCallbackModelList, msg.arg1);
				}
			}else if (msg.what == HIDE_TOP_VIEW) {
				mPullDownView.hideTopView();
			}else if (msg.what == HIDE_BOTTOM_VIEW) {
				mPullDownView.hideBottomView();
				mPullDownView.changeHeaderViewByState(1);
			} 
		}
	};
	/**
	 * Handles the user lookup by IM id. In single chat the first user becomes the title source; in
	 * group chat the users become the member list. Other callbacks and failures return -1.
	 */
	@Override
	public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE callbackType,
			int result, int resultValue, Object resultObject) {
		int retValue = 0;
		if(callbackType == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_SYSTEM_GET_USERID_BY_IMID
				&& result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
			// In group chat (state 2) the member list is emptied and refilled in reply order; in
			// single chat the first entry becomes the partner and the title is refreshed.
			List<Object> rencaiuserlist = (List<Object>)resultObject;
			if(rencaiuserlist != null && rencaiuserlist.size() > 0){
				if(IMMsgManager.getInstance().getCurChatState() == 0){
					mSenderUserInfo = (RCaaaIMUser) rencaiuserlist.get(0);
					setTitleContent();
				}else if(IMMsgManager.getInstance().getCurChatState() == 2){
					if(mTalkUserInfo != null) {
						mTalkUserInfo.clear();
						for(int i = 0; i < rencaiuserlist.size(); i++){
							mTalkUserInfo.add((RCaaaIMUser)rencaiuserlist.get(i));
						}
					}
				}
			}
		}else{
			retValue = -1;
		}
		return retValue;
	}

	// 刷新上拉的操作
	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new OnRefreshAdapterDataListener() {
		@Override
		public void refreshData() {
			// The top pull loads the next older page.
			requestHistoryMsg(PREINT);
		}
	};
	// 刷新下拉操作
	private OnRefreshBottomDataListener mOnRefreshBottomDataListener = new OnRefreshBottomDataListener() {
		@Override
		public void refreshBottomData() {
			if (mPullDownView != null) {
				mPullDownView.setScrollStoped(true);// 属于当前的在滚动状态
				requestHistoryMsg(NEXTINT);
			}
		}
	};

	/**
	 * Reports whether the list is at its bottom: true with no rows; otherwise true when the last
	 * row's bottom is inside the list and it is the adapter's last item. It sets always-scroll (2)
	 * there and disables transcript scrolling (0) elsewhere, so new rows do not move a list that
	 * shows older ones.
	 */
	private OnListViewBottomListener mOnListViewBottomListener = new OnListViewBottomListener() {
		@Override
		public boolean getIsListViewToBottom() {
			boolean ret = true;

			if ((mChatContent != null)
					&& mChatContent.getChildCount() != 0
					&& mChatContent.getAdapter() != null) {
				View lastView = mChatContent.getChildAt(mChatContent
						.getChildCount() - 1);
				
				if ((lastView.getBottom() <= mChatContent.getHeight())
						&& (mChatContent.getLastVisiblePosition() == mChatContent
								.getAdapter().getCount() - 1)) {
					mChatContent.setTranscriptMode(2);
				} else {
					mChatContent.setTranscriptMode(0);
					ret = false;
				}
			}

			return ret;
		}
	};
	
	/**
	 * Reports whether the list is at its top: false when the looked-up child is missing or not at
	 * top 0, true when no list exists.
	 */
	private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener() {
		@Override
		public boolean getIsListViewToTop() {
			boolean ret = true;
			if ((mChatContent != null)) {
				View firstVisibleView = (View) mChatContent.getChildAt(mChatContent.getFirstVisiblePosition());
				if (firstVisibleView == null || firstVisibleView.getTop() != 0) {
					ret = false;
				} 
			}
			return ret;
		}
	};
	
	/**
	 * Adds one to the shown count of the current conversation: no entry gives "1", stored "4"
	 * becomes "5".
	 */
	private void modifyShowMessageCount(){
		if(mCurUserInfo != null){
			String sMessageCount = mHistMsgMap.get(String.valueOf(mCurUserInfo.getUserId()));
			if(sMessageCount == null){
				mHistMsgMap.put(String.valueOf(mCurUserInfo.getUserId()), "1");
			}else{
				int iMessageCount = Integer.parseInt(sMessageCount);
				mHistMsgMap.put(String.valueOf(mCurUserInfo.getUserId()), ""+(iMessageCount+1));
			}
		}else if(mCurGroupInfo != null){
			String sMessageCount = mHistMsgMap.get(String.valueOf(mCurGroupInfo.getGroupId()));
			if(sMessageCount == null){
				mHistMsgMap.put(String.valueOf(mCurGroupInfo.getGroupId()), "1");
			}else{
				int iMessageCount = Integer.parseInt(sMessageCount);
				mHistMsgMap.put(String.valueOf(mCurGroupInfo.getGroupId()), ""+(iMessageCount+1));
			}
		}
	}
	
	/**
	 * Returns true when the own IM id appears in the group's member id list, false without a group
	 * or list.
	 */
	private boolean isGroupManager(){
		if(mCurGroupInfo == null || mCurGroupInfo.getMemberIdList() == null){
			return false;
		}
		
		for(int i = 0; i < mCurGroupInfo.getMemberIdList().length; i++){
			if(mCurGroupInfo.getMemberIdList()[i] == getMyImId()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Inflates the chat button row, adds it to the emotion panel, then looks the send button up
	 * through the activity and attaches mSendExpListener; each call inflates a new row.
	 */
	public void addViewToEmotionView() {
		LayoutInflater inflater = (LayoutInflater) RCaaaUtils.RCAAA_CONTEXT
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.chat_buttton, null);
		if (mEmoticonView != null) {
			mEmoticonView.addMyCrazyButton(false, view);
		}
		mSendExpButton = (Button)findViewById(R.id.sendexpress_button);
		mSendExpButton.setOnClickListener(mSendExpListener );
	}
	/**
	 * Sends the typed text and clears the field.
	 */
	private View.OnClickListener mSendExpListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {// 发送信息。
			implSendMsg();
			mEditText.setText(null);

		}
	};

	
	/**
	 * The download callbacks take no action here.
	 */
	@Override
	public void downloadStart() {
		
	}

	@Override
	public void downloadPercent(int percent) {
		
	}

	@Override
	public void downloadError() {
		
	}
	
	@Override
	public void downloadEnd() {
		
	}
	
	/**
	 * Starts a user lookup by IM id for the partner in single chat or for every receiver id in
	 * group chat; getUserInfoByIMId registers this activity as listener, so answers arrive at
	 * onRCaaaMessageEvent.
	 */
	private void getIMId(){
		if(IMMsgManager.getInstance().getCurChatState() == 0){
			int imUserId[] = new int[1];
			imUserId[0] = IMMsgManager.getInstance().getCurRecvId();
			getUserInfoByIMId(mCurSelfIMId, imUserId);
		}else if(IMMsgManager.getInstance().getCurChatState() == 2){
			int imUserId[] = IMMsgManager.getInstance().getCurRecvAllId();
			getUserInfoByIMId(mCurSelfIMId, imUserId);
		}
	}
	
	private void getUserInfoByIMId(int imMineUserId, int imUserId[]){
		RCaaaOperateConfig rOperConfig = new RCaaaOperateConfig(this);
		rOperConfig.setOnRCaaaMessageListener(this);
		if(rOperConfig != null ){
			rOperConfig.requestUserInfoByIMIds(imMineUserId, imUserId);
		}
	}
	
	/**
	 * Open flag of the more-actions grid: true while it is shown, and set by touch handlers to
	 * make the next showMoreOPMenu or handlerEmo call close it.
	 */
	private boolean moreopmenushowflg = false;
	/**
	 * Menu command ids: 0x1F4 to 0x1FA are 500 to 506 in decimal, the cases of commandhandler.
	 * This list leaves out 0x1F7 (503); the list used by showMoreOPMenu also leaves out 0x1F8
	 * (504).
	 */
	private int im_menuitem_cmdids[]={0x1F4,0x1F5,0x1F6,0x1F8,0x1F9,0x1FA};
	private int im_menuitem_cmdids_onlyforRecurit[]={0x1F4,0x1F5,0x1F6,0x1F9,0x1FA};
	private RencaiOPGridMenuAdapter adapter = null;
	private void showMoreOPMenu(){
		// Opens the grid when moreopmenushowflg is false, else closes it; opening builds a fresh
		// adapter from the command list each time.
		if(!moreopmenushowflg){
		moreop_listmenu = this.mSendBar.findViewById(R.id.rencaiop_gridtab);
		moreop_listmenu.setVisibility(View.VISIBLE);
	    rencaiop_gridview = (GridView)moreop_listmenu.findViewById(R.id.rencaiop_gridview);
	    all_hsview = (HorizontalScrollView)moreop_listmenu.findViewById(R.id.all_hsview);
		part1 = (LinearLayout)moreop_listmenu.findViewById(R.id.part1);
		// 菜单宽度占满屏幕
		ViewGroup.LayoutParams layoutParams =  part1.getLayoutParams();
		// The menu part is made as wide as the screen in pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		IMMainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		layoutParams.width = metrics.widthPixels;
		part1.setLayoutParams(layoutParams);		
		adapter = new RencaiOPGridMenuAdapter(IMMainActivity.this, im_menuitem_cmdids_onlyforRecurit);
		rencaiop_gridview.setAdapter(adapter);
		rencaiop_gridview.setSelector(R.color.listfocusedcolor);
		rencaiop_gridview.setOnItemClickListener(OnOPMenuClick);
		//动画显示菜单
		moreOPmenuBeginUpShow();
		}
		else{
			mMoreButton.setImageID(R.drawable.more_button, 0);
		    moreOPmenuEndShow();	
		    moreopmenushowflg = false;
		}
	}
	// 显示更多操作菜单
	private void moreOPmenuBeginUpShow() {
		 // Does nothing without the menu view or send bar; otherwise marks the menu open and
		 // slides it in from one own height above over 20 ms.
		 if(moreop_listmenu ==null || mSendBar==null)
		 {
			 return;
		 }
		 moreopmenushowflg = true;
		 moreop_listmenu.setVisibility(View.VISIBLE);
		 TranslateAnimation mshowAction=new TranslateAnimation (TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				   TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
	     mshowAction.setDuration(20);
	     moreop_listmenu.startAnimation(mshowAction);
	}
	// 关闭更多操作菜单
	private void moreOPmenuEndShow() {
		 // Closing an already closed menu does nothing; otherwise the menu hides and both more
		 // flags and the more icon reset.
		 if(moreopmenushowflg==false||moreop_listmenu ==null || mSendBar==null)
		 {
			 return;
		 }
	     
	     moreopmenushowflg = false;
	     moreop_listmenu.setVisibility(View.GONE);
		 mIsOpenMoreMenu = false;
		 mMoreButton.setImageID(R.drawable.more_button, 0);
	}
	// 更多操作菜单项点击
	private  AdapterView.OnItemClickListener OnOPMenuClick =new  AdapterView.OnItemClickListener() {				
	// The item's command id becomes the message's what and commandhandler.handleMessage is called
	// directly, so the command runs at once, before the menu closes.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	RencaiOPMenuItemArray.RencaiOPMenuItem item = (RencaiOPMenuItemArray.RencaiOPMenuItem) rencaiop_gridview
	.getItemAtPosition(position);
	Message selFromHandlerMessage = new Message();
	selFromHandlerMessage.what = item.menu_cmdid;
	selFromHandlerMessage.obj = item;
	commandhandler.handleMessage(selFromHandlerMessage);
	moreOPmenuEndShow();

	}
	};
	
		/**
		 * Closes the menu on a click.
		 */
		private View.OnClickListener OnAllpartClick = new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
			 moreOPmenuEndShow();
			 }
		};

		// 处理更多操作菜单命令
		private Handler commandhandler = new Handler() {
			// Runs a menu command: 500 to 502 open notice screens for a result, 503 sends company
			// info and shows it, 504 opens position search for the partner, 505 and 506 pick an
			// image from the gallery or the camera.
			public void handleMessage(Message message) {
				switch (message.what) {
				case 500: // 面试通知
					Intent intent_interview = new Intent(IMMainActivity.this,
							InterviewNotificationActivity.class);
					IMMainActivity.this.startActivityForResult(intent_interview,
							NOTIF_REQUESTCODE);
					break;
				case 501: // 体检通知
					Intent intent_checkup = new Intent(IMMainActivity.this,
							HealthNotificationActivity.class);
					IMMainActivity.this.startActivityForResult(intent_checkup,
							NOTIF_REQUESTCODE);
					break;
				case 502: // 入职通知
					Intent intent_joincomp = new Intent(IMMainActivity.this,
							EntryNotificationActivity.class);
					IMMainActivity.this.startActivityForResult(intent_joincomp,
							NOTIF_REQUESTCODE);
					break;
				case 503: // 企业信息
					int loginUserId = RCaaaOperateSession.getInstance(IMMainActivity.this).getUserInfo().getUserId();
					int enterpriseId = (int) RCaaaOperateSession.getInstance(IMMainActivity.this).getUserInfo().getEnterpriseId();
					NotifCompanyDetail notifComDetail = new NotifCompanyDetail(loginUserId, enterpriseId);
					int fromLoginId = IMMsgManager.getInstance().getSenderIMId();
					int toLoginId = IMMsgManager.getInstance().getCurRecvId();
					ChatMsgData companyMsg =  notifComDetail.assembleChatMsg(fromLoginId, toLoginId);
					// The company info message is sent only when it could be built, and here it is
					// also added to the list.
					if(null != companyMsg){
						notifComDetail.reqSendCompanyInfo(fromLoginId, toLoginId);   //发送一个命令消息
						refreshChatMsgView(companyMsg);
					}
					break;
				case 504: // 选择职位
					Intent intent_discussrencai_joindiscuss = new Intent(
							IMMainActivity.this, SearchPositionResultActivity.class);
					intent_discussrencai_joindiscuss
							.setFlags(3);
					// The partner's IM id is passed as the single selected id; the result returns
					// under NOTIF_REQUESTCODE.
					intent_discussrencai_joindiscuss.putExtra("SINGLE_SELECT_ID", IMMsgManager.getInstance().getCurRecvId());
					IMMainActivity.this.startActivityForResult(
							intent_discussrencai_joindiscuss, NOTIF_REQUESTCODE);
					break;
				case 505: // 图库
					pickImageByType(1);
					break;
				case 506: // 拍照
					pickImageByType(2);
					break;
				default:
					break;
				}
			}
		};

}
