package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.msgdata.AnonyUserInfo;
import com.jalrador.im.msgdata.FriendData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.GroupSendMsgData;
import com.jalrador.im.msgdata.OfflineMsgDataItem;
import com.jalrador.im.msgdata.SendMessageData;
import com.jalrador.im.msgdata.SysMsgData;
import com.jalrador.im.msgdata.UnreadMsgInfo;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.response.ResponseOfflineMsg;
import com.jalrador.im.util.SkinHelper;

import database.DBBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UIContactListView extends LinearLayout implements ExpandableListView.OnChildClickListener,
		ISkyDataListener, AbsListView.OnScrollListener, View.OnTouchListener, View.OnClickListener,
		AdapterView.OnItemLongClickListener, View.OnLongClickListener, ExpandableListView.OnGroupClickListener,
		TouchEventListener {

	public UIContactListView(Context context) {
		super(context);
		this.mContext = context;
	}

	public UIContactListView(Context context, FriendData[] allFriendList,
			List<GroupInfoData> mGroupList,
			HashMap<Integer, UserInfoData> mUserInfoMap,
			ArrayList<Object> mDialogList, boolean isLightData) {
		super(context);
		this.mContext = context;
		mFriendsList = allFriendList;
		this.mGroupList = mGroupList;
		this.mUserInfoMap = mUserInfoMap;
		this.isLocalData = isLightData;
		this.mDialogList = mDialogList;
		initContactListView();
		if (!isLocalData) {
			if (!getOffLineMessage) {
				getOffLineMessage();
			} else {
				refreshContactList();
			}

		}
	}

	private Context mContext;
	public void refreshList(){}
	
	public static final String MY_FRIENDS = "我的好友";

	// 判断是否要初始化
	private boolean init = true;
	// 在线好友
	private int onLineIndex;
	// 离线好友
	private int offLineIndex;

	private ArrayList<Object> updateList;
	// 搜索结果
	private ArrayList<Object> searchResult;
	// 各分组的子项数据
	private ArrayList<ArrayList<Object>> mChilds;
	private ArrayList<ArrayList<Object>> childsTemp;
	// 好友接口对象
	private FriendData mFriendsList[];
	// 对话列表
	private ArrayList<Object> mDialogList;

	private List<GroupInfoData> mGroupList;
	private HashMap<Integer, UserInfoData> mUserInfoMap;

	private UnreadMsgInfo mUnreadMsgInfo;

	private static final int Msg_UpdateData = 0;
	private static final int Msg_UpdateDialogForGroup = 2;
	private static final int Msg_ReSubGroupMessage = 3;
	private static final int Msg_TurnOffSection = 4;

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case Msg_UpdateDialogForGroup:
				refreshContactList();
				break;
			case Msg_ReSubGroupMessage:
				reSubGroupMessage(true, msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	//
	private ArrayList<String> conditionField;

	// 是否为本地数据
	public boolean isLocalData;
	// 临时添加好友的序列号
	private int userInfoSeriNum = 0;
	// 临时为群、讨论组添加用户的序列号
	private int userInfoAtTimeSeriNum = 0;
	// 进入用户详情界面时，临时请求此人信息的序列号
	private int tempUserInfoSeriNum = 0;
	// 获取好友状态序列号
	private int userStateSeriNum = 0;
	// 获取到好友信息后，获取行业信息的序列号
	private int userCompanyTypeSeriNum = 0;
	// 当从对话列表选择删除人员时，从后台重新获取其他在对话中的人员所在企业的序列号
	private int userCompanyTypeForAddUserSeriNum = 0;
	// 获取好友所在企业的序列号
	private int userCompanyNameSeriNum = 0;
	// 当从对话列表选择删除人员时，从后台重新获取其他在对话中的人员所在企业的序列号
	private int userCompanyNameForAddUserSeriNum = 0;

	// 要判断用户状态所在的组别
	private int getUserStateGroupIndex = 0;

	// 第几个要判断状态的用户
	private int userInfoSeriNumForScroll = 0;

	// 获取离线消息的序列号
	private int offLineSeriNum = 0;
	// 获取离线系统消息的序列号
	private int offLineSysMsgSeriNum = 0;

	private boolean canRefresh = true;

	private byte[] lock = new byte[0];
	private byte[] idle = new byte[0];

	// 是否可以发起请求
	private boolean canRequest = true;

	// 是否重连
	private boolean isReConnect = false;
	// 当前聊天对象的Id
	public int currentChatId;

	// 当前点击了哪个头像
	public int myCurrentChatId;

	private Thread refreshAtTime;

	// 今天
	private final String TODAY = "今天";

	// 昨天
	private final String YESTERADY = "昨天";

	// 前天
	private final String BEFORE_YESTERDAY = "一天前";

	// 3天前
	private final String BEFORE_THREE_DAYS = "三天前";

	// 一周前
	private final String BEFORE_ONE_WEEK = "一周前";

	// 一个月前
	private final String BEFORE_ONE_MONTH = "一个月前";

	// 更早
	private final String BEFORE_MORE = "更早";

	// 最近联系人标题
	private final String DIALOG = "对话";

	// 群
	private final String GROUP = "群";

	// 多人聊天组
	private final String DISCUSS = "多人聊天组";

	// 在线好友
	private final String ONLINE_FRIENDS = "在线好友";

	// 离线好友
	private final String OFFLINE_FRIENDS = "离线好友";

	// 常用联系人
	private final String COMMON_FRIENDS = "常用联系人";

	// 黑名单
	private final String BLACK_LIST = "黑名单";

	// 记录上一次获取此人所在企业信息的时间
	private long stopTime;
	private long differTime;

	// 搜索框
	private EditText searchEdit;

	// 默认排列条件
	private int sortCondition = 0;

	// 默认朋友在List中开始的序列
	private int friendIndex = -1;
	// 最近、群、讨论组、分隔、好友
	public static final int groupIndex = 1;
	public static final int discussIndex = 2;
	public static final int GroupSeparatedIndex = 3;
	public static final int friendStartIndex = 4;
	// 最近联系人的索引每个时间段的起始索引
	private int todayIndex;
	private int beforeOneMonthIndex;
	private int blackListIndex;

	/**
	 * 从黑名单中添加联系人时为true
	 */
	private boolean addUserFromBlack;

	/** 是否已经读取了离线消息 true 已经读取 false 未读取 */
	private boolean getOffLineMessage = false;

	/** 可显示的联系人项数 */
	private int visibleItemCount;

	/**
	 * 分组，-1表示未分组
	 */
	private int phoneContactGroupIndex = -1;

	private byte[] refresh = new byte[0];

	/**
	 * 
	 * 功能描述: 请求结果的状态位，true表示结果已返回，false表示正在请求
	 * 
	 */
	private boolean requestStatus = true;

	/**
	 * 
	 * 功能描述: 用于控制好友在线状态的变量，为true是表示可以修改好友状态，false时 表示停止修改好友状态。
	 * 
	 */
	private boolean mayRefresh = true;

	// 一天的时间
	private final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

	// 两天的时间
	private final long TWO_DAY_TIME = 48 * 60 * 60 * 1000;

	// 三天的时间
	private final long THREE_DAY_TIME = 72 * 60 * 60 * 1000;
	// 一周的时间
	private final long ONE_WEEK_TIME = 7 * 24 * 60 * 60 * 1000;
	// 一个月的时间，按30天计
	private final long ONE_MONTH_TIME = 30L * 24 * 60 * 60 * 1000;

	private long preTime;

	// 更新联系人列表数据
	public void updateContactList(FriendData allFriendList[],
			List<GroupInfoData> mGroupList,
			HashMap<Integer, UserInfoData> mUserInfoMap,
			ArrayList<Object> mDialogList) {
		this.mFriendsList = allFriendList;
		this.mGroupList = mGroupList;
		this.mUserInfoMap = mUserInfoMap;
		this.mDialogList = mDialogList;
	}

	private void initContactListView() {
		mChilds = new ArrayList<ArrayList<Object>>();
		getUserInfoList = new ArrayList<UserInfoData>();
		mayRefresh = true;
	}

	public ArrayList<Object> getDialogList() {
		return mDialogList;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	private List<UserInfoData> getUserInfoList;

	private void saveDataToLocal() {
	}

	/**
	 * 获取离线消息
	 */
	public void getOffLineMessage() {
		getOffLineMessage = true;
		offLineSeriNum = IMRequestManager.getInstance().reqOfflineMsgRead(
				SkinHelper.myselfUserId,
				new RFCCallerInfo("\u0368\u0476\u00bc\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), new ISkyDataListener() {

					@Override
					public void OnSkyCallback(SkyCallbackData arg0) {
						ResponseOfflineMsg offlineMsg = (ResponseOfflineMsg) arg0
								.getData().get(0);
						OfflineMsgDataItem[] offLineItem = offlineMsg
								.getOfflineMsgItem();
						if (offLineItem == null || offLineItem.length == 0) {
							return;
						}
						for (int i = 0; i < offLineItem.length; i++) {
							offLineItem[i]
									.setRecvId(SkinHelper.myselfUserId);
						}
						checkOffLineMsg(offLineItem);
					}
				});

		if (SkinHelper.anonyUserInfoEntity != null
				&& SkinHelper.anonyUserInfoEntity.getAnonyUserList() != null) {
			for (int i = 0; i < SkinHelper.anonyUserInfoEntity
					.getAnonyUserList().size(); i++) {
				final int myselfId = ((AnonyUserInfo) SkinHelper.anonyUserInfoEntity
						.getAnonyUserList().get(i)).getUserId();
				IMRequestManager.getInstance().reqOfflineMsgRead(myselfId,
						new RFCCallerInfo("\u0368\u0476\u00bc\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), new ISkyDataListener() {

							@Override
							public void OnSkyCallback(SkyCallbackData arg0) {
								ResponseOfflineMsg offlineMsg = (ResponseOfflineMsg) arg0
										.getData().get(0);
								OfflineMsgDataItem[] offLineItem = offlineMsg
										.getOfflineMsgItem();
								if (offLineItem == null) {
									return;
								}
								for (int i = 0; i < offLineItem.length; i++) {
									offLineItem[i].setRecvId(myselfId);
								}
								checkOffLineMsg(offLineItem);
							}
						});
			}
		}
		offLineSysMsgSeriNum = IMRequestManager.getInstance()
				.reqOfflineMsgRead(SkinHelper.myselfUserId,
						new RFCCallerInfo("\u0368\u0476\u00bc\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd"), this);
	}

	private void checkOffLineMsg(OfflineMsgDataItem[] offLineItem) {
		ArrayList<Object> msgList = new ArrayList<Object>();
		SendMessageData sendData;
		GroupSendMsgData groupSendData;
		HashMap<Integer, UnreadMsgInfo> unreadMsgMap = new HashMap<Integer, UnreadMsgInfo>();
		UnreadMsgInfo info;
		UnreadMsgInfo unreadMsgInfo;
		String groupIdStr = DBBase.getInstance().getKeyValue("groupMessageReceiveSetting" + SkinHelper.loginName);
		if (offLineItem != null) {
			for (int i = 0; i < offLineItem.length; i++) {
				if (offLineItem[i].getGroupId() == 0) {
					// 单聊
					sendData = new SendMessageData(offLineItem[i].getSendId(),
							offLineItem[i].getRecvId(),
							offLineItem[i].getMessageBody(), "sendMessage",
							offLineItem[i].getSendTime());
					sendData.getMessageBody().getChatData()
							.setChatMsg(IMMsgManager.getInstance().FormatMsgText(sendData));
					msgList.add(sendData);
					info = unreadMsgMap.get(sendData.getSendId());
					if (info == null) {
						unreadMsgInfo = new UnreadMsgInfo(sendData.getRecvId(),
								sendData.getSendId(), 1, 0);
						unreadMsgMap.put(sendData.getSendId(), unreadMsgInfo);
					} else {
						int count = info.getUnreadCount();
						unreadMsgInfo = new UnreadMsgInfo(sendData.getRecvId(),
								sendData.getSendId(), count + 1, 0);
						unreadMsgMap.put(sendData.getSendId(), unreadMsgInfo);
					}
				}
				if (offLineItem[i].getGroupId() != 0 && groupIdStr != null && groupIdStr.contains(""+ offLineItem[i].getGroupId())) {
					// 讨论组

					groupSendData = new GroupSendMsgData(offLineItem[i]
							.getGroupId(), offLineItem[i].getSendId(),
							offLineItem[i].getRecvId(),
							offLineItem[i].getMessageBody(), "sendMessage",
							offLineItem[i].getSendTime());
					groupSendData.getMessageBody().getChatData()
							.setChatMsg(IMMsgManager.getInstance().FormatMsgText(groupSendData));
					msgList.add(groupSendData);
					info = unreadMsgMap.get(groupSendData.getGroupId());
					if (info == null) {
						unreadMsgInfo = new UnreadMsgInfo(SkinHelper.myselfUserId,
								groupSendData.getGroupId(), 1, 1);
						unreadMsgMap.put(groupSendData.getGroupId(),
								unreadMsgInfo);
					} else {
						int count = info.getUnreadCount();
						unreadMsgInfo = new UnreadMsgInfo(SkinHelper.myselfUserId,
								groupSendData.getGroupId(), count + 1, 1);
						unreadMsgMap.put(groupSendData.getGroupId(),
								unreadMsgInfo);
					}
				}
			}
		}
		handleOffLineMessage(msgList, unreadMsgMap);
	}

	/**
	 * 功能描述：从对话列表中获取好友信息
	 */

	public UserInfoData getUserInfoFromDialogList(int loginId, int userId) {
		if (mDialogList != null) {
			for (Object indexObj : mDialogList) {
				if (null != indexObj && indexObj instanceof UserInfoData) {
					if (((UserInfoData) indexObj).getUserId() == userId
							&& ((UserInfoData) indexObj).getLoginId() == loginId)
						return (UserInfoData) indexObj;
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * 功能描述:往对话列表中插入新的信息
	 * 
	 */
	public void insertNewObjectToDialog(Object obj) {
		if (obj instanceof UserInfoData) {
			int userId = 0;
			userId = ((UserInfoData) obj).getUserId();
			((UserInfoData) obj).setLoginId(SkinHelper.myselfUserId);
			ArrayList<Object> arrayList = new ArrayList<Object>();
			arrayList.add(obj);
			for (Object dialogObj : mDialogList) {
				// 对话框中可以有群对象
				if (dialogObj instanceof GroupInfoData) {
					arrayList.add(dialogObj);
					continue;
				}
				// 如果对话框中有跟该用户相同的信息删除该条信息
				else if (dialogObj instanceof UserInfoData) {
					if (((UserInfoData) dialogObj).getUserId() == userId
							&& ((UserInfoData) dialogObj).getLoginId() == ((UserInfoData) obj)
									.getLoginId())
						continue;
				}
				arrayList.add(dialogObj);
			}
			mDialogList.clear();
			for (Object object : arrayList) {
				mDialogList.add(object);
			}

		} else if (obj instanceof GroupInfoData) { // 如果加入的信息为群对象
			int groupId = ((GroupInfoData) obj).getGroupId();
			((GroupInfoData) obj).setLoginId(SkinHelper.myselfUserId);
			ArrayList<Object> arrayList = new ArrayList<Object>();
			arrayList.add(obj);
			for (Object dialogObj : mDialogList) {
				// 对话框中可以有用户对象
				if (dialogObj instanceof UserInfoData) {
					arrayList.add(dialogObj);
					continue;
				}
				// 如果对话框中有跟群相同的信息删除该条信息
				else if (dialogObj instanceof GroupInfoData) {
					if (((GroupInfoData) dialogObj).getGroupId() == groupId)
						continue;
				}
				arrayList.add(dialogObj);
			}
			mDialogList.clear();
			for (Object object : arrayList) {
				mDialogList.add(object);
			}

		}
	}	

	private void insertOffLineMsgToDialog(ArrayList<Object> msgList) {

		for (Object obj : msgList) {
			if (obj instanceof GroupSendMsgData) {
				int groupId = ((GroupSendMsgData) obj).getGroupId();
				GroupInfoData groudInfoData = null;
				if (mGroupList != null) {
					for (int i = 0; i < mGroupList.size(); i++) {
						GroupInfoData groupData = mGroupList.get(i);
						if (groupData.getGroupId() == groupId) {
							groupData
									.setLastMsg(((GroupSendMsgData) obj)
											.getMessageBody().getChatMsg());
							groupData
									.setLastMsgDate(((GroupSendMsgData) obj)
											.getSendTime());
							groudInfoData = groupData;
							break;
						}
					}
				}
				if (groudInfoData != null) {
					// 对话栏不为空
					ArrayList<Object> arrayList = new ArrayList<Object>();
					arrayList.add(groudInfoData);
					for (Object indexObj : mDialogList) {
						// 判断群是否已在对话栏中
						if (indexObj instanceof UserInfoData) {
							arrayList.add(indexObj);
							continue;
						} else if (indexObj instanceof GroupInfoData) {
							if (((GroupInfoData) indexObj).getGroupId() == groupId)
								continue;
						}
						arrayList.add(indexObj);
					}
					mDialogList.clear();
					for (Object object : arrayList) {
						mDialogList.add(object);
					}
				}
				continue;

			} else if (obj instanceof SendMessageData) {
				int userId = ((SendMessageData) obj).getSendId();
				UserInfoData userData = null;
				if (0 == 0) {
					// 如果在对话列表中包含，直接取
					userData = getUserInfoFromDialogList(
							((SendMessageData) obj).getRecvId(), userId);
					if (userData != null) {
						userData.setLastMsg(((SendMessageData) obj)
								.getMessageBody().getChatData().getChatMsg());
						userData.setLastMsgDate(((SendMessageData) obj)
								.getSendTime());
					}
				}
				if (userData == null) {

					if (((SendMessageData) obj).getRecvId() == SkinHelper.myselfUserId) {
						userData = IMMsgManager.getInstance().getCurUserInfo();
						if (userData != null) {
							userData.setLastMsg(((SendMessageData) obj)
									.getMessageBody().getChatData().getChatMsg());
							userData.setLastMsgDate(((SendMessageData) obj)
									.getSendTime());
						} else {
							userData = new UserInfoData();
							userData.setLoginId(((SendMessageData) obj)
									.getRecvId());
							userData.setUserId(((SendMessageData) obj)
									.getSendId());
							userData.setName("" + userData.getUserId());
							// 离线消息
							userData.setLastMsg(((SendMessageData) obj)
									.getMessageBody().getChatData()
									.getChatMsg());
							userData.setLastMsgDate(((SendMessageData) obj)
									.getSendTime());
							requestTempFriendInfo(userData.getUserId());
						}
					} else {
						userData = new UserInfoData();
						userData.setLoginId(((SendMessageData) obj).getRecvId());
						userData.setUserId(((SendMessageData) obj).getSendId());
						UserInfoData tempUserInfo = mUserInfoMap
								.get(userData.getUserId());
						if (tempUserInfo != null) {
							userData.setPotraitId(tempUserInfo.getPotraitId());
							userData.setHeaderPotrait(tempUserInfo
									.getPotraitData());
							userData.setCompany(tempUserInfo.getCompanyInfo());
							userData.setName(tempUserInfo.getName());
						}
						if (userData.getName() == null
								|| userData.getName().equals("")) {
							userData.setName(refreshUnNamedDialog(
									userData.getLoginId(), userData.getUserId()));

						}

						userData.setLastMsg(((SendMessageData) obj)
								.getMessageBody().getChatData().getChatMsg());
						userData.setLastMsgDate(((SendMessageData) obj)
								.getSendTime());
					}
				}
				if (userData != null) {
					ArrayList<Object> arrayList = new ArrayList<Object>();
					arrayList.add(userData);
					for (Object indexObj : mDialogList) {
						if (indexObj instanceof GroupInfoData) {
							arrayList.add(indexObj);
							continue;
						} else if (indexObj instanceof UserInfoData) {

							if (((UserInfoData) indexObj).getLoginId() == 0)
								((UserInfoData) indexObj)
										.setLoginId(SkinHelper.myselfUserId);
							if (((UserInfoData) indexObj).getUserId() == userId
									&& ((UserInfoData) indexObj).getLoginId() == ((SendMessageData) obj)
											.getRecvId()) {
								System.out.println();
								continue;
							}
						}
						arrayList.add(indexObj);
					}
					mDialogList.clear();
					for (Object object : arrayList) {
						mDialogList.add(object);
					}
				}
			} else {
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(obj);
				for (Object indexObj : mDialogList) {
					if (indexObj instanceof SysMsgData)
						continue;
					list.add(indexObj);
				}
				mDialogList.clear();
				for (Object object : list) {
					mDialogList.add(object);
				}
			}
		}
	}

	private String refreshUnNamedDialog(int myId, int userId) {

		String result = "";

		return result;

	}

	public void updateMsgData(Object obj) {
	}

	/***
	 * 解析从后台读取到的离线消息
	 * 
	 * msgList 消息列表
	 * 
	 * unReadList 未读消息列表
	 */
	public void handleOffLineMessage(ArrayList<Object> msgList,
			HashMap<Integer, UnreadMsgInfo> unReadList) {
		if (msgList != null && msgList.size() > 0) {

			// 把离线消息下的好友信息加到对话列表中
			insertOffLineMsgToDialog(msgList);
		}
	}

	/**
	 * 功能描述:用户更换头像后，本地更新用户头像
	 * 
	 * @param userId
	 *            用户Id
	 */
	public void changeUserPhoto(int userId, Bitmap iocn) {
		UserInfoData mUserData = mUserInfoMap.get(userId);
		if (mUserData != null) {
			mUserData.setUserIcon(iocn);
		}
		refreshContactList();
	}

	/*
	 * 删除系统消息
	 */
	public void delSystemMessage() {
		if (mDialogList != null) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < mDialogList.size(); i++) {
				Object object = mDialogList.get(i);
				if (object instanceof SysMsgData) {
					list.add(object);

				}
			}
			mDialogList.removeAll(list);
		}
		refreshContactList();
	}

	/**
	 * 功能描述:添加好友
	 * 
	 * @param userInfoData
	 *            要添加的好友
	 * @param isAdd
	 *            是否从黑名单中添加
	 */
	public void addUser(UserInfoData userInfoData, boolean isAdd) {
		if (userInfoData == null)
			return;
		int userId = userInfoData.getUserId();
		if (isFriendExist(userId)) {
			return;
		}
		addUserFromBlack = isAdd;
		ArrayList<UserInfoData> tempArray = new ArrayList<UserInfoData>();
	}

	public boolean isFriendExist(int userId) {
		return false;
	}

	public boolean isGroupExist(int groupId) {
		if (mGroupList != null) {
			for (GroupInfoData groupInfoData : mGroupList) {
				if (groupInfoData.getGroupId() == groupId)
					return true;
			}
		}
		return false;
	}

	/**
	 * 功能描述:添加群
	 * 
	 * @param group
	 *            添加的群
	 */
	public void addGroup(GroupInfoData group) {
	}

	/**
	 * 功能描述:重新订阅群消息
	 */
	public void reSubGroupMessage(boolean isAdd, int groupId) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public ArrayList<Object> getSearchResult(String searchKey,
			boolean isReplace) {

		return null;
	}

	private void clearList(List list) {
		if (list != null) {
			list.clear();
		}
	}

	public void clear() {
		mayRefresh = false;
	}

	public void refreshContactList() {
		synchronized (lock) {
			while (!canRefresh) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Message msg = Message.obtain();
		msg.what = Msg_UpdateData;
		handler.sendMessage(msg);
	}

	public void requestTempFriendInfo(final int userId) {
	}

	public boolean onLongClick(View arg0) {
		return false;
	}

	public boolean onItemLongClick(AdapterView<?> arg0, View arg2,
			int arg3,
			long arg4) {

	
				return false;
	}

	public void onClick(View view) {
		
	}

	/**
	 * 删除最近联系人列表中指定的条数
	 * 
	 * @param id
	 *            -1 表示要删除消息的是系统消息 其他表示要删除消息的是群或者好友
	 */
	public void deleteLastMessageById(int id) {
		ArrayList<Object> tList = mDialogList;
		if (id == -1) {
			// 删除的是系统消息
			for (Object obj : tList) {
				if (obj instanceof SysMsgData) {
					((SysMsgData) obj).mSendTime = "";
					((SysMsgData) obj).mMsgBody = "";
					break;
				}
			}
		} else {
			// 删除的不是系统消息
			for (Object obj : tList) {
				if (obj instanceof UserInfoData) {
					if (((UserInfoData) obj).getUserId() == id) {
						((UserInfoData) obj).setLastMsg("");
						((UserInfoData) obj).setLastMsgDate("");
						break;
					}
				} else if (obj instanceof GroupInfoData) {
					if (((GroupInfoData) obj).getGroupId() == id) {
						((GroupInfoData) obj).setLastMsg("");
						((GroupInfoData) obj).setLastMsgDate("");
						break;
					}
				}
			}
		}
		refreshContactList();
	}

	public void setReConnect(boolean isReConnect) {
		this.isReConnect = isReConnect;
	}

	public void setCurrentChatId(int userId) {
		this.currentChatId = userId;
	}

	public void setMyCurrentChatId(int myCurrentId) {
		this.myCurrentChatId = myCurrentId;
	}

	public void stopRefreshFriendStatus() {
		mayRefresh = false;
	}

	public void releaseMomery() {

	}

	public void resumeFriendStatus() {
		if (refreshAtTime != null) {
			synchronized (refresh) {
				mayRefresh = true;
				refresh.notify();
			}
		}
	}

	public boolean onTouch(View arg0, MotionEvent arg1) {

		return false;
	}

	public void touchEvent(View view, MotionEvent e) {

	}

	public void OnSkyCallback(SkyCallbackData arg0) {

	}

	/**
	 * 功能描述: 通知列表关闭所有子Section
	 * 
	 */
	private void turnOffAllSection() {
		Message message = Message.obtain();
		message.what = Msg_TurnOffSection;
		handler.sendMessage(message);

	}

	public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	/**
	 * 
	 * 功能描述: 根据时间字符串获取当天零点的时间
	 * 
	 */
	private long getTimeByDateString(String dateStr) {

		long time = 0;
		if (dateStr == null || dateStr.equals(""))
			return time;
		try {
			// 解析出年，月，日
			String[] temp = dateStr.split(" ");
			String userTime = temp[0];
			int year = Integer.parseInt(userTime.substring(0, 4));
			int month = Integer.parseInt(userTime.substring(4, 6));
			int day = Integer.parseInt(userTime.substring(6, 8));
			// 获取当前时间所在日历对象，并初始化年月日及其时分秒
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year); // 设置年
			calendar.set(Calendar.MONTH, month - 1); // 设置月
			calendar.set(Calendar.DAY_OF_MONTH, day); // 设置日
			calendar.set(Calendar.HOUR_OF_DAY, 0); // 设置时
			calendar.set(Calendar.MINUTE, 0); // 设置分
			calendar.set(Calendar.SECOND, 0); // 设置秒
			Date date = calendar.getTime();
			time = date.getTime();
		} catch (Exception e) {

		}

		return time;
	}
}
