package com.jalrador.im.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.listener.ISkyDataListenerEx;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.util.GlobalStaticData;
import com.jalravo.util.MD5;
import com.jalrador.im.cache.DBSerialize;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.cache.IMGroupInfoDB;
import com.jalrador.im.cache.IMHistoryChatCache;
import com.jalrador.im.cache.IMSqliteCacheMng;
import com.jalrador.im.cache.IMUserInfoDB;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.msgdata.AnonyUserInfo;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.FriendData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.IMLoginSuccessListener;
import com.jalrador.im.msgdata.PushDataMsg;
import com.jalrador.im.msgdata.SysMsgData;
import com.jalrador.im.msgdata.UnreadMsgInfo;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.msgdata.UserLoginInfo;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.response.ResponseCheckPassword;
import com.jalrador.im.response.ResponseLoginQuery;
import com.jalrador.im.util.AddressBookUtil;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import database.DBBase;
import database.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImplIMLogin implements ISkyDataListenerEx {
	private static final String TAG = "@@@ImplIMLogin";

	private String mUserName = "";
	private String mPassword = "";
	private boolean mIsAutoLogin = false;
	private boolean mIsLoginSuccess = false;
	private int mSerialNumber;
	private Context mContext;
	private FriendData[] mFriendsList; // 联系人列表
	private List<GroupInfoData> mGroupList; //群聊信息列表
	private HashMap<Integer, UserInfoData> mUserInfoMap; // userId -- userData
	private ArrayList<Object> mDialogInfoList, mLocalGroupUserInfoList, mLocalGroupInfoList;
	private ArrayList<Object> mUnreadCountList;
	private String mDialogBuffer;
	public HashMap<String, Integer> mUnreadMsgCountSet;//未读消息中ID和未读数的对应关系
	private int mUnreadMsgCount;
	private List<UserInfoData> mLocalUserInfoList; // 本地联系人信息列表
	private UserInfoData mMySelfInfo;

	private IMLoginSuccessListener mSuccessListener;
	private ResponseLoginQuery mResponse;
	
	public static final String LOCAL_IWINDINFO = "LOCAL_IWINDINFO";
	private int IM_VERSION = 0;
	private List<Integer> imUserIdList,myselfIdList;

	private static final int LOGIN_ERROR_MARK = 0;
	private static final int LOGIN_SUCCESS_MARK = 1;
	
	private static final int CLOSE_PROGRESSBAR = 2;
	private static final int ANALYSIS_FRIENDINFO = 3;
	
	private ISkyDataListener skyDataListener = new ISkyDataListener() {			// 接口回调函数
		@Override
		public void OnSkyCallback(SkyCallbackData arg0) {
		}
	};

	private boolean hasLoaded = false;
	private boolean mLoginQuerySuccess = false;

	public ImplIMLogin(Context context) {
		this.mContext = context;
	}
	

	public ImplIMLogin(Context context,boolean hasLoaded) {
		this.mContext = context;
	}

	public void setIMLoginListener(IMLoginSuccessListener successListener) {
		mSuccessListener = successListener;
	}

	public synchronized boolean isLoginSuccess() {
		return mIsLoginSuccess;
	}
	
	public synchronized void setLoginFailure(){
		mIsLoginSuccess = false;
	}
	public FriendData[] getFriendList() {
		return mFriendsList;
	}

	public List<GroupInfoData> getGroupList() {
		return mGroupList;
	}

	public ArrayList<Object> getDialogInfoList() {
		return mDialogInfoList;
	}
	
	private void implBackgroundTask() {
		// 刷新在线状态
		IMRequestManager.getInstance().reqUserStatus(SkinHelper.myselfUserId, (byte) 1, new RFCCallerInfo(), skyDataListener);

		// 登陆时的联系人请求
        RCaaaLog.i(TAG, "LoginIM reqLoginQuery");
		byte[] md5 = new byte[] {0x26, 0x27, 0x2b, 0x2e, 0x23, 0x33, 0x17, 0x0e};
		IMRequestManager.getInstance().reqLoginQuery(SkinHelper.myselfUserId, IM_VERSION, md5, (byte) 0xFFFFFFFF, (byte) 0x00, new RFCCallerInfo(), new ISkyDataListenerEx() {
			@Override
			public void OnSkyCallback(SkyCallbackData arg0) {
				if (arg0.getData() != null && arg0.getData().size() > 0) {
					ResponseLoginQuery response = (ResponseLoginQuery) arg0.getData().get(0);
					if(response.getReturnCode()==0){
						mLoginQuerySuccess = true;
						List<GroupInfoData> groupDatas = response.getGroupList();
						if(groupDatas!=null && groupDatas.size()>0){
							int[] groupIds = new int[groupDatas.size()];
							for(int i=0;i<groupDatas.size();i++){
								GroupInfoData groupInfo = groupDatas.get(i);
								groupIds[i] = groupInfo.getGroupId();
							}
							RCaaaLog.i(TAG,"groupDatas %s",RCaaaUtils.intArraytoString(groupIds));
							IMMsgSendRecvMng.getInstance().getAllGroupInfo(groupIds);
						}
					}else{
						mLoginQuerySuccess = false;
					}
				}
			}
			@Override
			public void OnSkyError(int arg0, int arg1) {}
		});

		
		// 获得离线的系统信息
		IMMsgSendRecvMng.getInstance().getOffLineSysMessage();
		// 获得离线消息
		IMMsgSendRecvMng.getInstance().getOffLineMessage();

		// 获取主用户信息
        IMMsgManager.getInstance().obtainMainUserInfo();

		// 获取联系人信息
		IMMsgManager.getInstance().getCompanyContact();

		AddressBookUtil.obtainAddressBook();
		UpdateMessageRecordMng.getInstance().getLastHistoryMsgFromCache();
        RCaaaLog.i(TAG, "LoginIM end");
	}

	private void initCacheSqliteDb(){
		IMSqliteCacheMng.getInstance().open();
	}
	
	private void registerLoginResult(ResponseCheckPassword responseCheckPassword){
        String localVersion = DBBase.getInstance().getKeyValue(SkinHelper.IWIND_VERSION+mUserName);	// 本地通讯录版本号
        if(localVersion!=null&&!localVersion.equals("")){
            IM_VERSION = Integer.parseInt(localVersion);
        }
		if (responseCheckPassword.getReturnCode() == 0) {
			SkinHelper.myselfUserId = responseCheckPassword.getIMUserId();
			SkinHelper.loginName = mUserName;
			IMMsgManager.getInstance().setSenderIMId(SkinHelper.myselfUserId);
			UpdateMessageRecordMng.getInstance().clearMsgRecordCache();	// before any message of this login
			IMMsgSendRecvMng.getInstance().registerSubscribe();
			IMMsgSendRecvMng.getInstance().subGroupChat();
			DBBase.getInstance().updateKeyValue("imPassword", mPassword);
			mIsLoginSuccess = true;
			loadLocalFriends();

			implBackgroundTask();
		} else {
			if (mSuccessListener != null) {
				mSuccessListener.imLoginFaild(responseCheckPassword.getReturnCode());
			}
		}
	}
	
	// 非UI线程调用
	public boolean implSyncIMLogin(String userName, String password, boolean isAutoLogin) {
		mUserName = userName;
		mPassword = password;
		mIsAutoLogin = isAutoLogin;
		mIsLoginSuccess = false;
		SkyAgentWrapper.getInstance().setNameAndPassword(userName, password);
		
        String localPassword = password;
        if(!isAutoLogin){
            // 非自动登录时对密码做MD5
            localPassword = new MD5().getMD5ofStr(localPassword);
        }
        ResponseCheckPassword responseCheckPassword = (ResponseCheckPassword) IMRequestManager.getInstance().reqCheckPassword(userName, localPassword, GlobalStaticData.deviceID);
		if (responseCheckPassword != null && responseCheckPassword.getReturnCode() == 0) {
			registerLoginResult(responseCheckPassword);
			return true;
		}
		return false;
	}
	
	// UI线程调用
	public boolean implIMLogin(final String userName, final String password, final boolean isAutoLogin) {
		mUserName = userName;
		mPassword = password;
		mIsAutoLogin = isAutoLogin;
		mIsLoginSuccess = false;
		SkyAgentWrapper.getInstance().setNameAndPassword(userName, password);
		
        String localPassword = password;
        if(!isAutoLogin){
            // 非自动登录时对密码做MD5
            localPassword = new MD5().getMD5ofStr(localPassword);
        }
        // 失败重连
		String ownerInfo = "\ufffd\ufffd\u00bciwind\u04b3\ufffd\ufffd";	
        IMRequestManager.getInstance().reqCheckPassword(userName, localPassword, GlobalStaticData.deviceID, new RFCCallerInfo(ownerInfo), new ISkyDataListenerEx() {
			@Override
			public void OnSkyCallback(SkyCallbackData arg0) {
				ResponseCheckPassword responseCheckPassword = (ResponseCheckPassword) arg0.getData().get(0);
				registerLoginResult(responseCheckPassword);				
			}

			@Override
			public void OnSkyError(int arg0, int arg1) {
				implIMLogin(userName, mPassword, mIsAutoLogin);
			}
		});
		return mIsLoginSuccess;
	}

	@Override
	public void OnSkyError(int errorCode, int serialNumber) {
		if (serialNumber == mSerialNumber){
			byte[] md5 = new byte[] {0x26, 0x27, 0x2b, 0x2e, 0x23, 0x33, 0x17, 0x0e};
			IMRequestManager.getInstance().reqUserStatus(SkinHelper.myselfUserId, (byte) 1, new RFCCallerInfo(), null);
			IMRequestManager.getInstance().reqLoginQuery(SkinHelper.myselfUserId, IM_VERSION, md5, (byte) 0xFFFFFFFF, (byte) 0x00, new RFCCallerInfo(), ImplIMLogin.this);
		}
	}
	
	private synchronized void loadLocalFriends() {
		getLocalIWindInfo();
	}


	private void insertLocalIWindInfo(byte[] data) {
		if(!DBBase.getInstance().tableIsExist(LOCAL_IWINDINFO)){
			DBBase.getInstance().getSQLiteDatabase().execSQL("Create  table  "+LOCAL_IWINDINFO+"(id integer,iWindStream BLOB);"); 
		}
		byte[] iwindInfo = getLocalIWindInfo();
		if(iwindInfo!=null){
			String sql = "UPDATE "+LOCAL_IWINDINFO+" SET iWindStream = ? WHERE ID = '"+SkinHelper.myselfUserId+"' ";
			SQLiteStatement stat = DBBase.getInstance().getSQLiteDatabase().compileStatement(sql);
			stat.bindBlob(1, data);
			stat.execute();
		}else{
			String sql = "INSERT INTO "+LOCAL_IWINDINFO+" VALUES("+SkinHelper.myselfUserId+",?);";
			SQLiteStatement stat = DBBase.getInstance().getSQLiteDatabase().compileStatement(sql);
			stat.bindBlob(1, data);
			stat.execute();
		}
	}

	private byte[] getLocalIWindInfo(){
        byte[] result = null;
		if(!DBBase.getInstance().tableIsExist(LOCAL_IWINDINFO)){
			DBBase.getInstance().getSQLiteDatabase().execSQL("Create  table  "+LOCAL_IWINDINFO+"(id integer,iWindStream BLOB);"); 
		}
		String sql = "SELECT * FROM "+LOCAL_IWINDINFO+" where id = "+SkinHelper.myselfUserId;
		Cursor cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery(sql, null);
        try{
            if (cursor.moveToNext()) {
                result = cursor.getBlob(1);
            }
        }catch(SQLiteException e){
            e.printStackTrace();
        }
		return result;
	}
	@Override
	public void OnSkyCallback(SkyCallbackData data) {
		if (data.getSerialNumber() == mSerialNumber && data.getData() != null && data.getData().size() > 0) {
			mResponse = (ResponseLoginQuery) data.getData().get(0);
			if(mResponse.getReturnCode()==0){
				mLoginQuerySuccess = true;
				insertLocalIWindInfo(mResponse.getBuffer());
				if((IM_VERSION<<16)!=(mResponse.getVersion()<<16)||((IM_VERSION>>16)!=(mResponse.getVersion()>>16))||hasLoaded==false){
					loadLocalFriends();
				}
			}else{
				mLoginQuerySuccess = false;
				if (mSuccessListener != null) {
					mSuccessListener.imLoginFaild(mResponse.getReturnCode());
				}
			}
		}
	}
	
	public void initIWindData(){
		if(mGroupList!=null&&mGroupList.size()>0){
			String receiveSetting = DBBase.getInstance().getKeyValue("groupMessageReceiveSetting" + SkinHelper.loginName);
			if(receiveSetting!=null&&!receiveSetting.equals("")){
				String[] groupIds = receiveSetting.split(",");
				for(GroupInfoData group:mGroupList){
					boolean flag = false;
					for(String groupId:groupIds){
						if(group.getGroupId()==Integer.parseInt(groupId)){
							flag = true;
							break;
						}
					}
					if(!flag){
						group.setIsReceiveMsg(1);
					}
				}
			}
		}
		mUnreadCountList = DBManager.getInstance().selectAllByTerm(SkinHelper.unReadCountTable, UnreadMsgInfo.class, "a_loginId", ""+SkinHelper.myselfUserId);
		
		if(SkinHelper.anonyUserInfoEntity!=null&&SkinHelper.anonyUserInfoEntity.getAnonyUserList()!=null){
			for(int i=0;i<SkinHelper.anonyUserInfoEntity.getAnonyUserList().size();i++){
				if(mUnreadCountList==null){
					mUnreadCountList = new ArrayList<Object>();
				}
				ArrayList<Object> unreadCountList1 = DBManager.getInstance().selectAllByTerm(SkinHelper.unReadCountTable, UnreadMsgInfo.class, "a_loginId", ""+((AnonyUserInfo)SkinHelper.anonyUserInfoEntity.getAnonyUserList().get(i)).getUserId());
				if(unreadCountList1!=null){
					mUnreadCountList.addAll(unreadCountList1);
				}
			}
		}
	
		if(mUnreadCountList!=null&&mUnreadCountList.size()>0){
			for(UnreadMsgInfo info:(ArrayList<UnreadMsgInfo>)(ArrayList)mUnreadCountList){
				if(info.getMsgType()==0){
					// 如果不存在对应的用户
					if((mUserInfoMap==null||!mUserInfoMap.containsKey(info.getTargetId()))&&!SkinHelper.isAnonyAcount(info.getTargetId())&&!existInDialogList(info.getTargetId())){
						DBBase.getInstance().deleteValue(SkinHelper.unReadCountTable, new String[]{"a_loginId","b_targetId"}, new Object[]{SkinHelper.myselfUserId,info.getTargetId()});
						continue;
					}
				}else if(info.getMsgType()==1){
					if(!groupIsExist(info.getTargetId())){
						DBBase.getInstance().deleteValue(SkinHelper.unReadCountTable, new String[]{"a_loginId","b_targetId"}, new Object[]{SkinHelper.myselfUserId,info.getTargetId()});
						continue;
					}
				}
				if(info.getUnreadCount()!=0){
					if(mDialogBuffer!=null&&!mDialogBuffer.equals("")&&mDialogBuffer.contains(""+info.getTargetId())){
						mUnreadMsgCountSet.put(info.getLoginId()+"|"+info.getTargetId(), info.getUnreadCount());
						mUnreadMsgCount = mUnreadMsgCount+info.getUnreadCount();
					}else{
						DBBase.getInstance().deleteValue(SkinHelper.unReadCountTable, new String[]{"a_loginId","b_targetId"}, new Object[]{SkinHelper.myselfUserId,info.getTargetId()});
					}
				}
			}
		}
	}
	
	private void initBlackList(){
		if(mFriendsList!=null&&mFriendsList.length>0){
			FriendData FriendData = mFriendsList[mFriendsList.length-1];
			String blackListIds = "";
			if(FriendData!=null&&FriendData.getFriendIdList()!=null){
				int[] blackIds = FriendData.getFriendIdList();
				for(int id:blackIds){
					blackListIds = blackListIds+id+"$";
				}
			}
			SkinHelper.blackListIds = blackListIds;
		}
	}
	
	private boolean groupIsExist(int groupId){
		if(mGroupList!=null){
			for(GroupInfoData group:mGroupList){
				if(group.getGroupId()==groupId)
					return true;
			}
		}
		return false;
	}
	
	private boolean existInDialogList(int targetId){
		if(mDialogInfoList!=null){
			for(Object obj : mDialogInfoList){
				if(obj instanceof UserInfoData){
					if(((UserInfoData)obj).getUserId()==targetId)
						return true;
				}else if(obj instanceof GroupInfoData){
					if(((GroupInfoData)obj).getGroupId()==targetId)
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 解析联系人信息
	 */
	private synchronized void analysisFriendInfo() {
		if(mResponse!=null){
			mGroupList = new ArrayList<GroupInfoData>();
			
			if(mResponse.getGroupList()!=null){
				for(GroupInfoData group :mResponse.getGroupList()){
					if(group.getGroupType()!=4&&group.getGroupType()!=5){
						mGroupList.add(group);
					}
				}
			}else{
				mLocalGroupInfoList = IMGroupInfoDB.getInstance().selectAllGroups(""+SkinHelper.myselfUserId);
				if(mLocalGroupInfoList!=null){
					for(int i=0;i<mLocalGroupInfoList.size();i++){
						if(mLocalGroupInfoList.get(i) instanceof GroupInfoData){
							GroupInfoData group = (GroupInfoData) mLocalGroupInfoList.get(i);
							if(group.getGroupType()!=4&&group.getGroupType()!=5){
								mGroupList.add(group);
							}
						}
					}
				}
			}
			
			if((IM_VERSION<<16)==(mResponse.getVersion()<<16)&&((IM_VERSION>>16)==(mResponse.getVersion()>>16))){	// 如果通讯录无更新
				getLocalDataToContactList();
			}else{
				if(mResponse.getFriendList()!=null){
					mFriendsList = new FriendData[mResponse.getFriendList().length];
					FriendData[] responseFriendList = mResponse.getFriendList();
					for(int i=0;i<responseFriendList.length;i++){
						mFriendsList[i] = responseFriendList[i];
					}
				}else{
					mLocalGroupUserInfoList = DBManager.getInstance().selectAllByTerm(SkinHelper.UserAndSectionTable, UserLoginInfo.class, "userId", ""+SkinHelper.myselfUserId);
					if(mLocalGroupUserInfoList!=null&&mLocalGroupUserInfoList.size()>0){
						mFriendsList = DBSerialize.unSerializeFriendList(((UserLoginInfo)mLocalGroupUserInfoList.get(0)).getFriendList());
					}else{
						mLocalGroupUserInfoList = DBManager.getInstance().selectAllByTerm(SkinHelper.UserAndSectionTable, UserLoginInfo.class, "userId", ""+SkinHelper.myselfUserId);
					}
				}
				mUserInfoMap = mResponse.getUserInfoMap();
				if(mLocalUserInfoList==null){
					mLocalUserInfoList = IMUserInfoDB.getInstance().selectAllUsers(SkinHelper.myselfUserId);
				}
				if(mUserInfoMap==null){
					mUserInfoMap = new HashMap<Integer, UserInfoData>();
					for(UserInfoData user:mLocalUserInfoList){
						user.setLoginId(SkinHelper.myselfUserId);
						mUserInfoMap.put(user.getUserId(), user);
					}
				}
				if (mUserInfoMap != null && mUserInfoMap.size() > 0) {
					SkinHelper.loginName = ""+SkinHelper.myselfUserId;
		        	DBBase.getInstance().updateKeyValue(SkinHelper.IWIND_MYSELFID+mUserName, ""+SkinHelper.myselfUserId);
					SkinHelper.myselfUserName = mUserInfoMap.get(SkinHelper.myselfUserId).getName();
					DBBase.getInstance().updateKeyValue(SkinHelper.IWIND_MYSELFNAME+mUserName, SkinHelper.myselfUserName);
				}
				getDialogDataFromLocal();
				initBlackList();
			}
			
			if(mResponse!=null){
				DBBase.getInstance().updateKeyValue(SkinHelper.IWIND_VERSION+mUserName, "0");
				if(saveDataToLocal(mUserInfoMap, mFriendsList, mGroupList)){
					DBBase.getInstance().updateKeyValue(SkinHelper.IWIND_VERSION+mUserName, mResponse.getVersion()+"");
				}else if(saveDataToLocal(mUserInfoMap, mFriendsList, mGroupList)){
					DBBase.getInstance().updateKeyValue(SkinHelper.IWIND_VERSION+mUserName, mResponse.getVersion()+"");
				}else{
					DBBase.getInstance().updateKeyValue(SkinHelper.IWIND_VERSION+mUserName, "0");
				}
			}
		}
	}
	
	private boolean saveDataToLocal(HashMap<Integer, UserInfoData> mUserInfoMap,FriendData[] mFriendsList,List<GroupInfoData> mGroupList){
		if (mUserInfoMap != null && mUserInfoMap.size() != 0) {
			boolean userInfoBoolean=false,userAndSectionBoolean=false,groupInfoBoolean=true;  
			DBBase.getInstance().deleteValue(SkinHelper.UserInfoTable, new String[] { "aa_aaLoginId" }, new Object[] { SkinHelper.myselfUserId });
			IMUserInfoDB.getInstance().updateUserInfos(mUserInfoMap);
			userInfoBoolean = IMUserInfoDB.getInstance().selectAllUsersSize(SkinHelper.myselfUserId)==mUserInfoMap.size()?true:false;
			
			if (mFriendsList != null && mFriendsList.length > 0) {
				UserLoginInfo userLogin = new UserLoginInfo(SkinHelper.myselfUserId, DBSerialize.serializeFriendList(mFriendsList));
				userAndSectionBoolean = DBManager.getInstance().updateValue(SkinHelper.UserAndSectionTable, userLogin);
			}
			DBBase.getInstance().deleteValue(SkinHelper.GroupInfoTable, new String[] { "a_aLoginId" }, new Object[] { SkinHelper.myselfUserId });
			if (mGroupList != null) {
				for (GroupInfoData groupInfo : mGroupList) {
					groupInfo.setLoginId(SkinHelper.myselfUserId);
				}
				groupInfoBoolean = DBManager.getInstance().updateValue(SkinHelper.GroupInfoTable, mGroupList.toArray());
			}
			
			if(userInfoBoolean&&userAndSectionBoolean&&groupInfoBoolean)
				return true;
		}
		return false;
	}
	
	private void getDialogDataFromLocal(){
		if(mDialogInfoList==null){
			mDialogInfoList = new ArrayList<Object>();
		}else{
			mDialogInfoList.clear();
		}
		mDialogBuffer = DBBase.getInstance().getKeyValue(SkinHelper.DialogIds + SkinHelper.loginName);
		StringBuffer existIds = new StringBuffer();
		if(mDialogBuffer!=null&&!mDialogBuffer.equals("")){
			String[] dialogIds = mDialogBuffer.split(",");
			for(int i=0;i<dialogIds.length;i++){
				Object obj = null;
				if(existIds.indexOf(dialogIds[i])==-1){
					if(dialogIds[i].indexOf("|")==-1){
						obj = getObjectById(Integer.parseInt(dialogIds[i]));
					}else{
						String[] ids = dialogIds[i].split("[|]");
						if(Integer.parseInt(ids[1])==0||Integer.parseInt(ids[1])==SkinHelper.myselfUserId){
							obj = getObjectById(Integer.parseInt(ids[0]));
						}
						if(obj==null){
							obj = getObjectByIdPairs(Integer.parseInt(ids[0]),Integer.parseInt(ids[1]));
						}
					}
					if(obj!=null){
						mDialogInfoList.add(obj);
					}
					existIds.append(dialogIds[i]);
				}
			}
		}
	}
	
	private Object getObjectByIdPairs(int userId,int loginId){
		UserInfoData userInfo = new UserInfoData();
		UserInfoData userInfo1 = mUserInfoMap.get(userId);
		userInfo.setLoginId(loginId);
		userInfo.setUserId(userId);
		if(SkinHelper.getAnonyUserInfoById(loginId)==null&&loginId!=SkinHelper.myselfUserId){
			return null;
		}
		if(loginId==SkinHelper.myselfUserId){
			userInfo.setName(userId+"");
		}else{
			if(userInfo1!=null){
				userInfo.setSignature(userInfo1.getSignature());
				userInfo.setName(userInfo1.getName());
			}else{
				userInfo.setName(userId+"");
			}
		}
		List<ChatMsgData> chatDataList = IMChatCache.getLatestChatMsg(loginId, userId+"", 1, 1);
		if(chatDataList!=null&&chatDataList.size()!=0){
			userInfo.setLastMsg(chatDataList.get(0).getChatMessage());
			userInfo.setLastMsgDate(chatDataList.get(0).getChatTime());
		}else{
			HistoryChatMsgData historyMsgInfo = IMHistoryChatCache.getInstance().getLatestHisChatMsg(userId+"", 1);
			if(historyMsgInfo!=null){
				userInfo.setLastMsg(historyMsgInfo.getChatMessage());
				userInfo.setLastMsgDate(historyMsgInfo.getChatTime());
			}
		}
		return userInfo;
	}

	private SysMsgData getLastChatMsg(int loginId){
		if(loginId==0){
			return null;
		}
		List<String> columns = new ArrayList<String>();
		columns.add(SkinHelper.TABLE_COLUMN_LOGINID);
		List<Object> Values = new ArrayList<Object>();
		Values.add(loginId+"");
        ArrayList<Object> sysMsg = DBBase.getInstance().selectAllByTermAndPage("_systemMessages_v1", SysMsgData.class, columns, Values, 1,0);
		if(sysMsg!=null&&sysMsg.size()>0){
			return (SysMsgData)sysMsg.get(0);
        }
		return null;
	}
	
	/**
	 * 根据id获取对应的信息
	 */
	private Object getObjectById(int id){
		if(id==-1){
			return getLastChatMsg(SkinHelper.myselfUserId);
		}else if(id==-2){
			PushDataMsg pushData = new PushDataMsg();
			String wmMessageTitle = DBBase.getInstance().getKeyValue(SkinHelper.wmPushTitle);
			String wmMessageTime = DBBase.getInstance().getKeyValue(SkinHelper.wmPushTime);
			pushData.setTitle(wmMessageTitle==null?"":wmMessageTitle);
			pushData.setTime(wmMessageTime==null?"":wmMessageTime);
			return pushData;
		}else if(mUserInfoMap.containsKey(id)){
        	List<ChatMsgData> chatDataList = IMChatCache.getLatestChatMsg(SkinHelper.myselfUserId, id+"", 1, 1);
			if(chatDataList!=null&&chatDataList.size()!=0){
				mUserInfoMap.get(id).setLastMsg(chatDataList.get(0).getChatMessage());
				mUserInfoMap.get(id).setLastMsgDate(chatDataList.get(0).getChatTime());
			}else{
				HistoryChatMsgData historyMsgInfo = IMHistoryChatCache.getInstance().getLatestHisChatMsg(id+"", 1);
				if(historyMsgInfo!=null){
					mUserInfoMap.get(id).setLastMsg(historyMsgInfo.getChatMessage());
					mUserInfoMap.get(id).setLastMsgDate(historyMsgInfo.getChatTime());
				}
			}
			mUserInfoMap.get(id).setLoginId(SkinHelper.myselfUserId);
        	return mUserInfoMap.get(id);
        }else{
        	if(mGroupList!=null){
        		for(int i=0;i<mGroupList.size();i++){
        			if(mGroupList.get(i).getGroupId()==id){
        				List<ChatMsgData> chatDataList = IMChatCache.getLatestChatMsg(SkinHelper.myselfUserId, id+"", 2, 1);
        				if(chatDataList!=null&&chatDataList.size()!=0){
        					if(chatDataList!=null&&chatDataList.size()>0){
        						mGroupList.get(i).setLastMsg(chatDataList.get(0).getChatMessage());
        						mGroupList.get(i).setLastMsgDate(chatDataList.get(0).getChatTime());
        					}
        				}else{
        					HistoryChatMsgData historyMsgInfo = IMHistoryChatCache.getInstance().getLatestHisChatMsg(id+"", 2);
        					if(historyMsgInfo!=null){
        						mGroupList.get(i).setLastMsg(historyMsgInfo.getChatMessage());
        						mGroupList.get(i).setLastMsgDate(historyMsgInfo.getChatTime());
        					}
        				}
        				mGroupList.get(i).setLoginId(SkinHelper.myselfUserId);
        				return mGroupList.get(i);
        			}
        		}
        	}
        	return null;
        }
	}
	
	private void getLocalDataToContactList(){
        if (DBBase.getInstance().getKeyValue(SkinHelper.IWIND_MYSELFID+mUserName) != null) {
        	SkinHelper.myselfUserId = Integer.parseInt(DBBase.getInstance().getKeyValue(SkinHelper.IWIND_MYSELFID+mUserName));
        	SkinHelper.loginName = SkinHelper.myselfUserId+"";
        	SkinHelper.myselfPhotoMark = DBBase.getInstance().getKeyValue(SkinHelper.IWIND_MYSELFPHOTOMARK+mUserName);
        }
        
		if(mLocalUserInfoList==null){
			mLocalUserInfoList = IMUserInfoDB.getInstance().selectAllUsers(SkinHelper.myselfUserId);
		}
		if(mLocalGroupUserInfoList==null){
			mLocalGroupUserInfoList = DBManager.getInstance().selectAllByTerm(SkinHelper.UserAndSectionTable, UserLoginInfo.class, "userId", ""+SkinHelper.myselfUserId);
		}
		if(mLocalGroupUserInfoList!=null&&mLocalGroupUserInfoList.size()>0){
			mFriendsList = DBSerialize.unSerializeFriendList(((UserLoginInfo)mLocalGroupUserInfoList.get(0)).getFriendList());
		}
		
		mUserInfoMap = new HashMap<Integer, UserInfoData>();
		if(mLocalUserInfoList!=null){
			for(int i=0;i<mLocalUserInfoList.size();i++){
				mLocalUserInfoList.get(i).setUserStatus((byte)0);
				mLocalUserInfoList.get(i).setPhoneStatus((byte)0);
				mUserInfoMap.put(mLocalUserInfoList.get(i).getUserId(), mLocalUserInfoList.get(i));
			}
		}
		
        if (DBBase.getInstance().getKeyValue(SkinHelper.IWIND_MYSELFNAME+mUserName) != null) {			
        	SkinHelper.myselfUserName = DBBase.getInstance().getKeyValue(SkinHelper.IWIND_MYSELFNAME+mUserName);
		}else if(mUserInfoMap!=null){
			if(mUserInfoMap.get(SkinHelper.myselfUserId)!=null){
				SkinHelper.myselfUserName = mUserInfoMap.get(SkinHelper.myselfUserId).getName();
				DBBase.getInstance().updateKeyValue(SkinHelper.IWIND_MYSELFNAME+mUserName, SkinHelper.myselfUserName);
			}
		}
        
        String receiveSetting = DBBase.getInstance().getKeyValue("groupMessageReceiveSetting" + SkinHelper.loginName);
        if(receiveSetting == null && mGroupList!=null&& mGroupList.size() >0){
          	StringBuffer sb = new StringBuffer();
            for (GroupInfoData group : mGroupList) {
               sb.append(group.getGroupId()).append(",");
            }
            String s = sb.toString();
            DBBase.getInstance().updateKeyValue("groupMessageReceiveSetting" + SkinHelper.loginName, s);
        } 
        
		getDialogDataFromLocal();
		initBlackList();
	}

}
