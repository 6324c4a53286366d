/*
 * Holds app-wide instant-messaging state in a lazily created single instance: the chat state
 * (single, temporary or group), the current sender, recipients and group, a blacklist, cached
 * group and company-contact tables, and the last-sent message for each target. Callers set sender
 * and recipients through setIMChatUserInfo, which switches the chat state; setChatState may then
 * ask IMMsgSendRecvMng to create a multi-person group. setCurGroupId and setCurGroupInfo fill the
 * current group record that getCurRecvId, getGroupIMId and getCurDialogId read back. Group data is
 * mirrored from IMDataCache into a local table, and contacts are loaded from the session on first
 * use. Resume-group ids arrive asynchronously through a listener on the config handler; the class
 * also formats message dates and previews, saves chat records and starts activities.
 */
package com.jalrador.im.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.os.Environment;

import com.jalravo.client.SkyEnvironment;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.cache.CacheDataGroupInfo;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.msgdata.ByteStreamData;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.GroupChatRecord;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.MessageData;
import com.jalrador.im.msgdata.SendMessageData;
import com.jalrador.im.msgdata.SysMsgData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.request.ReqSubscribeMng;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.im.util.SystemServiceHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaIMGroup;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import database.DBBase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class IMMsgManager {
	public final static String TAG = "@@@IMMsgManager";

	/**
	 * Values stored in mCurChatState; setChatState and updateChatState accept only these three and
	 * return false for any other value, leaving the state unchanged.
	 */
	public static final int SINGLECHAT_STATE = 0;
	public static final int TEMPDIALOG_STATE = 1;
	public static final int GROUPCHAT_STATE = 2;

	public final static int SINGLE_MSG = 0;
	public final static int GROUP_MSG = 1;
	public final static int SYSTEM_MSG = 2;

	public final static int GROUPINDEX = 1;
	public final static int DICUSSINDEX = 2;
	public final static int OTHERSINDEX = 3;
	public final static int FRIENDSTARTINDEX = 4;

	public final static int TALKWITHRESUME = 0;
	public final static int TALKWITHNOTHING = 1;
	private int mChatWithResume =  TALKWITHNOTHING; //0 - Resume, 1 - nothing

	public final static String RESUME_ENTRY = "resume_entry";
	public final static String COMPANYCONTACT_ENTRY = "companycontact_entry";

	private static IMMsgManager instance = null;
	/**
	 * Keyed by each contact's IM id; stays null until obtainCompanyContact or getCompanyContact
	 * builds it, so lookups that skip those loaders see no contacts.
	 */
	private Hashtable<Integer, RCaaaCompanyContacts> mCompanyUserSet;
	private int mCurChatState = 0;
	private int mCurSenderId;
	private RencaiResultItem mCurResumeInfo;
	private RCaaaOperateUserInfo mUserInfoHandler;
	private String mUserName = "";
	private String mPassword = "";
	/**
	 * -1 means no resume group id has arrived yet; mRCaaaMsgListener replaces it when the config
	 * handler reports success.
	 */
	private int mResumeGroupId = -1;
	private RCaaaOperateConfig mOperateConfigHandler;
	
	/**
	 * The first call sends an asynchronous request; the id comes back later through
	 * mRCaaaMsgListener, which caches it and pushes the same update. Later calls skip the request
	 * and push the cached id straight to IMMsgSendRecvMng for the main user.
	 */
	public void getResumeGroupInfo(int menuId, int userId){
		if(mResumeGroupId == -1){
			mOperateConfigHandler.requestGetIMGroupByResumeId(menuId, userId);
		} else {
			IMMsgSendRecvMng.getInstance().updateResumeGroup(mMainUserInfo.getUserId(), mResumeGroupId);
		} 
	}
	private RCaaaMessageListener mRCaaaMsgListener = new RCaaaMessageListener(){
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE messageType, int errorCode, int dataLength,
				Object data) {
			int ret = 0;
			// Reacts only to a successful set-IM-group-info callback, whose data is taken as the
			// Integer group id; every other event or error code is ignored, and the return value
			// is always 0.
			if (messageType == RCAAA_CB_TYPE.RCAAA_CB_SYSTEM_SET_IM_GROUP_INFO
					&& errorCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				mResumeGroupId = (Integer)data;
				IMMsgSendRecvMng.getInstance().updateResumeGroup(mMainUserInfo.getUserId(), mResumeGroupId);
			} 
			return ret;
		}
	};

	// refreshes the network state whenever connectivity changes
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the NetworkInfo from the broadcast's "networkInfo" extra; connected and
			// disconnected both trigger the same recheck, and any other state is ignored.
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
			switch (info.getState()) {
			case CONNECTED:
				mSkyEnv.checkNetWork();
				break;
			case DISCONNECTED:
				mSkyEnv.checkNetWork();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static IMMsgManager getInstance() {
		if(instance == null) {
			instance = new IMMsgManager();
		}
		
		return instance;
	}
	
	/**
	 * Field initializers, including mRCaaaMsgListener, run before this body, so the listener
	 * handed to the config handler is already built.
	 */
	public IMMsgManager() {
		mOperateConfigHandler = new RCaaaOperateConfig(MainApplication.getAppContext());
		mOperateConfigHandler.setOnRCaaaMessageListener(mRCaaaMsgListener);
		mLastSendMsgCache = new Hashtable<Integer, HistoryChatMsgData>(); 
	}
	
	/**
	 * Maps the numeric target id of a conversation to the last message sent to it;
	 * filterHistoryMsg consumes entries once history for that target has loaded.
	 */
	private Hashtable<Integer, HistoryChatMsgData> mLastSendMsgCache;
	
	public Hashtable<Integer, HistoryChatMsgData> getLastSendMsgCache(){
		return mLastSendMsgCache;
	}
	/**
	 * The target id must parse as an int, or Integer.parseInt throws NumberFormatException. An
	 * existing entry is replaced by the new data, but the earlier entry's chat time is copied onto
	 * the new object, so the first recorded time survives repeated sends.
	 */
	public void insertLastSendMsgCache(HistoryChatMsgData data){
		if(mLastSendMsgCache != null){
			if (mLastSendMsgCache.containsKey(Integer.parseInt(data.getTargetId()))) { 
				String tmpTime = mLastSendMsgCache.get(Integer.parseInt(data.getTargetId())).getChatTime();
				mLastSendMsgCache.put(Integer.parseInt(data.getTargetId()), data);
				mLastSendMsgCache.get(Integer.parseInt(data.getTargetId())).setChatTime(tmpTime);
			} else {
				mLastSendMsgCache.put(Integer.parseInt(data.getTargetId()), data);
			}
		}
	}
	 
	/**
	 * The reverse of insertLastSendMsgCache: for a known target only the chat time is refreshed
	 * and the stored message stays; an unknown target gets the whole data object.
	 */
	public void updateLastSendMsgCache(HistoryChatMsgData data){
		if(mLastSendMsgCache != null){
			if (mLastSendMsgCache.containsKey(Integer.parseInt(data.getTargetId()))) { 
				mLastSendMsgCache.get(Integer.parseInt(data.getTargetId())).setChatTime(data.getChatTime());
			} else {
				mLastSendMsgCache.put(Integer.parseInt(data.getTargetId()), data);
			}
		}
	} 
	 
	/**
	 * Only the last history item matters: its target id selects the cached last-sent message. That
	 * message is appended when both its time and its text differ from the last history item, and
	 * the cache entry is removed whenever it existed, whether appended or not. An empty or null
	 * list is left alone.
	 */
	public void filterHistoryMsg(List<HistoryChatMsgData> data){ 
		if(data != null){
			if(data.size() > 0)	{
				HistoryChatMsgData mLast = data.get(data.size() - 1);
				if(mLast != null ){
					if(mLastSendMsgCache.containsKey(Integer.parseInt(mLast.getTargetId()))){
						HistoryChatMsgData msg = mLastSendMsgCache.get(Integer.parseInt(mLast.getTargetId()));
						if(!msg.getChatTime().equals(mLast.getChatTime())){
							if(!msg.getChatMessage().equals(mLast.getChatMessage()))
								data.add(msg);
						}
  						mLastSendMsgCache.remove(Integer.parseInt(mLast.getTargetId()));
					}
				}
			}
		}
	}
	
	private RCaaaUser mMainUserInfo;
	
	/**
	 * Loads the user from the session on first use; if the session has none, each call retries and
	 * may still return null.
	 */
	public RCaaaUser getMainUserInfo(){
		if(mMainUserInfo == null){
			obtainMainUserInfo();
		} 
		return mMainUserInfo;
	}
	/**
	 * Registers RCaaaListener with the session each call before reading its user, so later audit
	 * callbacks can replace mMainUserInfo.
	 */
	public void obtainMainUserInfo(){
		RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).addRCaaaSessionListener(RCaaaListener);
		mMainUserInfo = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo(); 
	}
	
	/**
	 * On a successful company-audit event the callback data replaces the cached main user; other
	 * events are ignored.
	 */
	RCaaaMessageListener RCaaaListener = new RCaaaMessageListener() {
		
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE messageType, int errorCode, int dataLength,
				Object data) {
			int ret = 0;
			if (messageType == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_COMPANY_AUDIT_USER
					&& errorCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				mMainUserInfo = (RCaaaUser) data; 
			}
			return ret;
		}
	};
	
	public void setChatWithResume(int data){
		mChatWithResume = data;
	}
	public int getChatWithResume(){
		return mChatWithResume;
	}
	/**
	 * Only the values are used; each non-null group info subscribes its group id for group chat,
	 * and the string keys are never read.
	 */
	public void registerAllGroup(Hashtable<String, CacheDataGroupInfo> mCacheGroupInfo2) {
		if(mCacheGroupInfo2 != null){
			Iterator iterator = mCacheGroupInfo2.keySet().iterator();    //获得key集合的遍历器  
	        while (iterator.hasNext()) {    //判断是否有下一个  
	            String key = (String) iterator.next();    //获直key  
	            CacheDataGroupInfo groupInfo = mCacheGroupInfo2.get(key);  
	            if(groupInfo != null) 
	            	ReqSubscribeMng.getInstance().subscribeGroupChat(groupInfo.getGroupId());
	        }
		}
	}
	private Hashtable<String, CacheDataGroupInfo> mCacheGroupInfo;
	public void setCacheGroupInfo(Hashtable<String, CacheDataGroupInfo> data){
		mCacheGroupInfo = data;
	}
	public Hashtable<String, CacheDataGroupInfo> getCacheGroupInfo(){
		return mCacheGroupInfo;
	}
 
    public void updateCurUserInfo(UserInfoData data) {
        mCurUserInfo = data;
    }
    public void updateCurGroupInfo(GroupInfoData data) {
        mCurGroupInfo = data;
    }

    private List<GroupInfoData> mGroupList = new ArrayList<GroupInfoData>();
    private List<Bitmap> mEemotionList = null;
    private UserInfoData mCurUserInfo = null;
    private GroupInfoData mCurGroupInfo = null;
    private IMChatUserInfo mIMChatUserInfo;

    private SkyEnvironment mSkyEnv = new SkyEnvironment(MainApplication.getAppContext());
    private int mCurGroupId = -1;
    private ArrayList<Integer> mBlackList = new ArrayList<Integer>();
    
    /**
     * Joins the name parts with a trailing comma after each, so parts "a" and "b" give "a,b,"; a
     * null array gives an empty name.
     */
    public void addGroupInfo(int groupId, String[] groupName) {
        if(mGroupList == null) {
            mGroupList = new ArrayList<GroupInfoData>();
        }
        String name = "";
        if(groupName != null){
        	for(int i =0; i < groupName.length;i++) {
        		name += groupName[i];
        		name += ",";
        	}
        }

        GroupInfoData data = new GroupInfoData();
        data.setGroupId(groupId);
        data.setGroupName(name);

        mGroupList.add(data);
    }
    
	/**
	 * Reads IMDataCache with the group id in decimal form as key and mirrors any hit into
	 * mCacheGroupInfo. The local table is not consulted here, so a group absent from IMDataCache
	 * returns null even if the table holds it.
	 */
	public CacheDataGroupInfo getCacheGroupInfo(int groupId){
		String groupName = "" + groupId;
		CacheDataGroupInfo tmpGrpData = IMDataCache.getInstance()
				.getCacheGroupInfo(groupName);
		CacheDataGroupInfo groupInfo = null;
		if (tmpGrpData != null) {
			if(mCacheGroupInfo == null)
				mCacheGroupInfo = new Hashtable<String, CacheDataGroupInfo>();
			mCacheGroupInfo.put(groupName, tmpGrpData);
			groupInfo = tmpGrpData;
		}
		return groupInfo;
	}
	
	/**
	 * Same lookup and mirroring as getCacheGroupInfo(int); returns the cached member name, or an
	 * empty string when IMDataCache has no such group.
	 */
	public String getGroupName(int groupId) {
		String groupName = "" + groupId;
		CacheDataGroupInfo tmpGrpData = IMDataCache.getInstance()
				.getCacheGroupInfo(groupName);
		if (tmpGrpData != null) {
			if(mCacheGroupInfo == null)
				mCacheGroupInfo = new Hashtable<String, CacheDataGroupInfo>();
			mCacheGroupInfo.put(groupName, tmpGrpData);
			groupName = tmpGrpData.getMemberName();
		} else {
			groupName = "";
		} 
		return groupName;
	}
	
	/**
	 * Once mCacheGroupInfo exists only it is searched, and a missing id returns null without
	 * asking IMDataCache. IMDataCache is read only while the local table is still null, and a hit
	 * creates the table.
	 */
	public int[] getGroupMemberId(int groupId) {
		String name = "" + groupId;
		if(mCacheGroupInfo != null){
			if(mCacheGroupInfo.containsKey(name)){ 
				CacheDataGroupInfo tmpGrpData = mCacheGroupInfo.get(name);
				if(tmpGrpData != null){
					return tmpGrpData.getMemberId(); 
				}
			}  
		} else {
			CacheDataGroupInfo tmpGrpData = IMDataCache.getInstance()
					.getCacheGroupInfo(name);
			if (tmpGrpData != null) {
				if(mCacheGroupInfo == null)
					mCacheGroupInfo = new Hashtable<String, CacheDataGroupInfo>();
				mCacheGroupInfo.put(name, tmpGrpData);
				return tmpGrpData.getMemberId(); 
			}
		} 
		return null;
	}
    
    /**
     * Needs both a main user and a current resume; otherwise it returns without sending. The
     * request combines the resume's rencai and resume ids with the enterprise, current group and
     * sender ids.
     */
    public void updateResumeGroupInfo(){
    	RCaaaUser mainUserInfo = getMainUserInfo();
    	if(mainUserInfo == null || mCurResumeInfo == null)
    		return;
    	
    	RCaaaIMGroup mGroupData = new RCaaaIMGroup(mCurResumeInfo.rencaiId,
	                mainUserInfo.getEnterpriseId(), getCurGroupId(),
	                getSenderIMId(), mCurResumeInfo.resumeId);
    	 
    	// This local handler shadows the mOperateConfigHandler field and gets no listener here, so
    	// its reply is not routed to mRCaaaMsgListener.
    	RCaaaOperateConfig mOperateConfigHandler = new RCaaaOperateConfig(
	                MainApplication.getAppContext());
    	if (mOperateConfigHandler != null) {
    		mOperateConfigHandler.requestSetIMGroupInfo(mainUserInfo.getUserId(),
    				mGroupData);
        }
    }
	
	public void setCurRencaiResume(RencaiResultItem menu){
    	mCurResumeInfo = menu;
    }
    public RencaiResultItem getCurRencaiResume(){
    	return mCurResumeInfo;
    } 
    
    public void setGroupContacts(ArrayList<RCaaaCompanyContacts> mGroupContactSet){
    	if(mIMChatUserInfo != null){
    		mIMChatUserInfo.setGroupContacts(mGroupContactSet);
    	}
    }
    public ArrayList<RCaaaCompanyContacts> getGroupContacts(){ 
    	if(mIMChatUserInfo != null){
    		return mIMChatUserInfo.getGroupContacts();
    	} else {
    		return null;
    	}
    }
    
    public CacheDataGroupInfo getCurGroupInfo(){ 

    	return getCacheGroupInfo(mCurGroupId);
    }

    /**
     * Always switches to group state. mCurGroupInfo is created only when it is null, so an
     * existing one takes the new group id but keeps its earlier login id.
     */
    public void setCurGroupId(int groupId){
    	mCurChatState = GROUPCHAT_STATE;
    	mCurGroupId = groupId;
    	if(mCurGroupInfo == null){
    		mCurGroupInfo = new GroupInfoData();
    		mCurGroupInfo.setGroupId(mCurGroupId);
    		mCurGroupInfo.setGroupType((byte)6);
    		mCurGroupInfo.setLoginId(mCurSenderId);
    	}
    	mCurGroupInfo.setGroupId(mCurGroupId);
    }
    
    /**
     * Changes only the id; the chat state and mCurGroupInfo keep their old values, so getGroupIMId
     * and getCurDialogId still report the previous record's group.
     */
    public void setCurGroupIdNoState(int groupId){
    	mCurGroupId = groupId;
    }
	
    /**
     * setCurGroupId runs first so that mCurGroupInfo is non-null before its fields are written.
     * Member ids, name and type are copied only when IMDataCache knows the group; otherwise just
     * the id and group state change.
     */
    public void setCurGroupInfo(GroupChatRecord grpInfo){
    	if(grpInfo != null){
    		setCurGroupId(grpInfo.mGroupId);
    		CacheDataGroupInfo tmpGrpData = getCacheGroupInfo(grpInfo.mGroupId);
    		if(tmpGrpData != null){
    			RCaaaLog.i("@@@IMMsgManager","setCurGroupInfo %s",RCaaaUtils.intArraytoString(grpInfo.mMemberId));
    	    	// Member ids are copied element by element from the record, so later edits to the
    	    	// record's array do not reach mCurGroupInfo.
    	    	if(grpInfo.mMemberId != null){
    	    		mCurGroupInfo.j_MemberList =  new int[grpInfo.mMemberId.length];
    	    		for(int i = 0;i < grpInfo.mMemberId.length; i++)
    	    			mCurGroupInfo.j_MemberList[i] = grpInfo.mMemberId[i];
    	    	} 
    	    	mCurGroupInfo.d_groupName = tmpGrpData.getMemberName();
    	    	mCurGroupInfo.r_grouptype = tmpGrpData.getGroupBigType();
    		}
    	} 
    }
    
    /**
     * Sets the id and group state through setCurGroupId, then takes member ids, name and big type
     * from the cache entry; getMemberId() must be non-null or the length read throws.
     */
    public void setCurGroupInfo(CacheDataGroupInfo tmpGrpData){
    	if(tmpGrpData != null){
    		setCurGroupId(tmpGrpData.getGroupId());      
	    	mCurGroupInfo.j_MemberList =  new int[tmpGrpData.getMemberId().length];
	    	for(int i = 0;i < tmpGrpData.getMemberId().length; i++)
	    		mCurGroupInfo.j_MemberList[i] = tmpGrpData.getMemberId()[i];  
	    	mCurGroupInfo.j_MemberList = tmpGrpData.getMemberId();
	    	mCurGroupInfo.d_groupName = tmpGrpData.getMemberName();  
	    	mCurGroupInfo.r_grouptype = tmpGrpData.getGroupBigType();   
    	} 
    }
    
    public int getCurGroupId(){
    	return mCurGroupId;
    }
    
    /**
     * Adds an id only if it is not already present, so the list holds no duplicates.
     */
    public void addBlackList(int id) {
    	if(mBlackList != null) {
    		for(int i = 0; i < mBlackList.size(); i ++) {
    			if(mBlackList.get(i) != null && mBlackList.get(i) == id) {
    				return;
    			}
    		}
    		mBlackList.add(id);
    	}
    }
    /**
     * Scans the whole list and returns true on any match.
     */
    public boolean isBlackList(int id) {
    	boolean isSuccess = false;
    	if(mBlackList != null) {
    		for(int i = 0; i < mBlackList.size(); i ++) {
    			if(mBlackList.get(i) != null && mBlackList.get(i) == id) {
    				isSuccess = true;
    			}
    		}
    	}
    	return isSuccess;
    }
    public void deleteFromBlackList(int id) {
    	if(mBlackList != null) {
    		for(int i = 0; i < mBlackList.size(); i ++) {
    			if(mBlackList.get(i) != null && mBlackList.get(i) == id) {
    				mBlackList.remove(i);
    			}
    		}
    	}
    }
    
	/**
	 * The receive setting is a comma-terminated list of group ids stored per login name. Adding 56
	 * to "12,34," gives "12,34,56,". Removing 34 splits into "12" and "34" and rebuilds "12,",
	 * dropping every copy of that id.
	 */
	public void reSubGroupMessage(boolean isReceive, int groupID){
		String groupReceiveSetting = DBBase.getInstance().getKeyValue("groupMessageReceiveSetting" + SkinHelper.loginName);
		if (isReceive){
			groupReceiveSetting += groupID + ",";
		}else {
			String[] tempID = groupReceiveSetting.split(",");
			groupReceiveSetting = "";
			for (String id : tempID) {
				if(!id.equals(groupID + "")){
					groupReceiveSetting += (id + ",");
				}
			}
		}
		DBBase.getInstance().updateKeyValue("groupMessageReceiveSetting" + SkinHelper.loginName, groupReceiveSetting);
	}

    /**
     * Removes the first entry with a matching id. Then, if the list had any entry at all, the
     * group is dropped from the receive setting and its chat cache is cleared.
     */
    public void deleteGroupById(int groupId){
    	GroupInfoData group = null;
		for (int i = 0; i < mGroupList.size(); i++) {			
			if(mGroupList.get(i) instanceof GroupInfoData){
				group = mGroupList.get(i);
				if(group.getGroupId() == groupId){
					mGroupList.remove(group);
					break;
				}
			}
		}
		if (group != null){
			reSubGroupMessage(false, groupId);
			IMChatCache.clearChatMsg(SkinHelper.myselfUserId, groupId + "", 2);
		}
    }

    /**
     * Launches from the application context rather than an activity, which Android allows only
     * with FLAG_ACTIVITY_NEW_TASK. The extra is added only when key and value are both non-null.
     */
    public void startNewPage(String key, String value, Class clazz) {
        Intent intent = new Intent();

        if(key != null && value != null) {
            intent.putExtra(key, value);
        }

        intent.setClass(MainApplication.getAppContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getAppContext().startActivity(intent);
    }

    /**
     * The "index" extra is added only for non-negative values and "name" only when non-null; the
     * push-left animation is applied after the activity starts.
     */
    public void startNewPage(Activity activity, String name, int index, Class clazz) {
    	Intent intent = new Intent();

        if(index >= 0) {
            intent.putExtra("index", index);
        }
        if(name != null) {
            intent.putExtra("name", name);
        }
        intent.setClass(activity, clazz);
        
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
    }

    /**
     * Each index extra is added only when non-negative, so a negative value tells the target page
     * that the index is absent.
     */
    public void startNewPage(Activity activity, int idxFirst, int idxSecond, Class clazz) {
    	Intent intent = new Intent();

        if(idxFirst >= 0) {
            intent.putExtra("idxFirst", idxFirst);
        }
        if(idxSecond >= 0) {
        	intent.putExtra("idxSecond", idxSecond);
        }
        intent.setClass(activity, clazz); 
        activity.startActivity(intent);
        
        activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
    }

    public List<GroupInfoData> getGroupInfoData() {
        return mGroupList;
    }

    public void setGroupInfoData(List<GroupInfoData> list) {
        mGroupList = list;
    }

    /**
     * Adds the group, stamps it with the current date and time joined by a space, and sets a fixed
     * first message. Group type 6 always gets the same text; for other types, type 0 and type 1
     * pick different texts, and any other type keeps the existing message.
     */
    public void addGroup(GroupInfoData data, int type) {

        mGroupList.add(data);

        String date = TimeHelper.getInstance().getDate();
        String time = TimeHelper.getInstance().getTime();
        String latTime = date + " " + time;

        if (data.getGroupType() == 6) {
            data.setLastMsg("欢迎大家进入多人会话群，现在我们可以开始聊天啦！");
        }else {
            if(type == 0) {
                data.setLastMsg("你已经成功加入群，现在我们可以开始聊天啦！");
            } else if(type == 1){
                data.setLastMsg("我接受邀请，现在我们可以开始聊天啦！");
            }
        }
        data.setLastMsgDate(latTime);

        IMChatCache.saveChat(new ChatMsgData(), 2, null);
    }

    /**
     * Expects the form written by addMsg, "yyyyMMdd HHmmss". Today's and yesterday's messages
     * become a fixed label plus "HH:mm", so a time part of 143000 gives 14:30. Older ones become
     * month and day with leading zeros dropped, so month 03 and day 05 give 3月5日. Null or empty
     * input returns "", and input that fails to parse, such as one with no space, is returned
     * unchanged.
     */
    public String formatMessageDate(String date){	
    	String retDate = "";
    	if(date == null || date.equals(""))
    		return retDate;
    	
    	try {
    		String MsgDate = date.split(" ")[0];  
    		String MsgTime = date.split(" ")[1];
           	String curDate = TimeHelper.getInstance().getFormatTime("yyyyMMdd");
           	String yesterDate = TimeHelper.getInstance().getYesterdayFormatTime("yyyyMMdd");
    		if (curDate.equals(MsgDate)) {
    			retDate = "今天" + MsgTime.substring(0, 2) + ":"
    					+ MsgTime.substring(2, 4);
    		} else if (yesterDate.equals(MsgDate)) {
    			retDate = "昨天" + MsgTime.substring(0, 2) + ":"
    					+ MsgTime.substring(2, 4);
    		} else {
    			retDate = "";

    			// A leading zero in the month or day is skipped by starting the substring one
    			// character later.
    			if (MsgDate.substring(4, 5).equals("0")) {
    				retDate = retDate + MsgDate.substring(5, 6) + "月";
    			} else {
    				retDate = retDate + MsgDate.substring(4, 6) + "月";
    			}
    			if (MsgDate.substring(6, 7).equals("0")) {
    				retDate = retDate + MsgDate.substring(7) + "日";
    			} else {
    				retDate = retDate + MsgDate.substring(6) + "日";
    			}
    		}
    	}catch(Exception e){
    		return date;
    	}
    	
    	return retDate;
    }

	/**
	 * Message types 0, 3 and 4 use the chat text; types 1 and 9 get fixed bracketed placeholders;
	 * any other type yields an empty preview. sendId is read but not used.
	 */
	public String FormatMsgText(SendMessageData data){
		String textMessage = "";
		int sendId = data.getSendId();
		MessageData messageBody = data.getMessageBody();
		
        switch(messageBody.getMsgType()) {
        case 0:
            textMessage = messageBody.getChatData().getChatMsg();
            break;
        case 1:
            textMessage = "[图片]";
            break;
        case 3: 
        case 4: 
        	textMessage = messageBody.getChatData().getChatMsg();
        	break;
        	
        case 9:
            textMessage = "[语音]";
            break;
        default:
        	break;
        
    	}
		return textMessage;
	}
	
	/**
	 * Nothing is saved when sender and receiver are the same id.
	 */
	public void addMsg(String text, String time, int recvId, int sendId, int groupId, String msgType, String attachMsg,
			String msgPath, String msgTag, int originalSendId){
		if(sendId != recvId){
        	ChatMsgData chatResource;
            // A negative groupId selects the single-chat record; zero or above builds a group
            // record carrying that id.
            if(groupId < 0) {
                chatResource = new ChatMsgData(sendId,
                        ""+recvId,
                        "YOU",
                        text,
                        time);
            } else { 
                chatResource = new ChatMsgData(sendId,
                        ""+recvId,
                        "YOU",
                        text,
                        time,
                        groupId, null);
            }
            chatResource.setMsgType(msgType);
            chatResource.setAttachMsg(attachMsg);
            chatResource.setMsgFilePath(msgPath);
            chatResource.setMsgFileTag(msgTag);
            chatResource.setOriginalSendId(originalSendId);
        	// This pattern matches what formatMessageDate later splits into date and time parts.
        	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
        	IMChatCache.saveChat(chatResource, 2, df);
		}
	}

	
	/**
	 * In single-chat state the first recipient is returned, or 0 when there is none. In any other
	 * state mCurGroupInfo's id is returned, so it must already be set.
	 */
	public int getCurRecvId(){
		int groupId = 0;
		if(mCurChatState == SINGLECHAT_STATE) {
			if(mIMChatUserInfo != null && mIMChatUserInfo.getRecvId() != null && mIMChatUserInfo.getRecvId().size() > 0)
				groupId = (Integer) mIMChatUserInfo.getRecvId().get(0);
		} else 
			groupId = mCurGroupInfo.getGroupId();
	
		return groupId;
	}

    /**
     * Does the same validation, state switch and group-record reset as setChatState, but never
     * sends the group-creation request.
     */
    public boolean updateChatState(int state, String[] groupName){
    	boolean ret = false;
    	if(state == SINGLECHAT_STATE || state == TEMPDIALOG_STATE || state == GROUPCHAT_STATE){
    		mCurChatState = state;
    	} else {
    		return ret;
    	}
    	
        if(state == SINGLECHAT_STATE){
            if (mCurUserInfo == null) {
            	mCurUserInfo = new UserInfoData();
            }
        } else {
        	mCurGroupInfo = new GroupInfoData();
        	if(mIMChatUserInfo != null){
        		List list = mIMChatUserInfo.getRecvId();
        		if(list != null && list.size() > 0){
        			int[] ArrRecvId = new int[list.size()];
            		for(int i =0; i< list.size(); i++){
            			if(list.get(i) != null){
            				ArrRecvId[i] = (Integer)list.get(i);
            			}
            		}
        		}
        	}
        }
        ret =true;
    	return ret;
    }
   
    /**
     * For single-chat state an existing user record is kept. For the other states mCurGroupInfo is
     * replaced by an empty record, so any group id set earlier is lost until setCurGroupId runs
     * again.
     */
    public boolean setChatState(int state, String[] groupName){
    	boolean ret = false;
    	if(state == SINGLECHAT_STATE || state == TEMPDIALOG_STATE || state == GROUPCHAT_STATE){
    		mCurChatState = state;
    	} else {
    		return ret;
    	}
    	
        if(state == SINGLECHAT_STATE){
            if (mCurUserInfo == null) {
            	mCurUserInfo = new UserInfoData();
            }
        } else {
        	mCurGroupInfo = new GroupInfoData();
        	if(mIMChatUserInfo != null){
        		List list = mIMChatUserInfo.getRecvId();
        		if(list != null && list.size() > 0){
        			int[] ArrRecvId = new int[list.size()];
            		for(int i =0; i< list.size(); i++){
            			if(list.get(i) != null){
            				ArrRecvId[i] = (Integer)list.get(i);
            			}
            		}
            		// With at least one recipient, asks IMMsgSendRecvMng to create a multi-person
            		// group with the given names; a null entry leaves 0 at its position in the id
            		// array.
            		if(ArrRecvId.length > 0){
                        IMMsgSendRecvMng.getInstance().creatMultiChatGroupMsg(ArrRecvId, groupName);
            		}
        		}
        	}
        }
        ret =true;
    	return ret;
    }
    
    public int getCurChatState(){
    	return mCurChatState;
    }
    
    public void setCurChatState(int state){
        mCurChatState = state;
    }
    
	/**
	 * Records the sender, reuses the existing chat-user object when there is one, then switches to
	 * single-chat state.
	 */
	public void setIMChatUserInfo(int sendId, int recvId){
		mCurSenderId = sendId;
		if(mIMChatUserInfo == null)
			mIMChatUserInfo = new IMChatUserInfo(sendId, recvId);
		else
			mIMChatUserInfo.setUserInfo(sendId, recvId);
		
		setChatState(SINGLECHAT_STATE, null);
	}
	
	/**
	 * Switching to group state here goes through setChatState, so with a non-empty recipient list
	 * it also sends the group-creation request, with null names.
	 */
	public void setIMChatUserInfo(int sendId, int[] recvId){
		mCurSenderId = sendId;
		if(mIMChatUserInfo == null)
			mIMChatUserInfo = new IMChatUserInfo(sendId, recvId);
		else
			mIMChatUserInfo.setUserInfo(sendId, recvId);
		
		setChatState(GROUPCHAT_STATE, null);
	}
	
	public void setIMChatUserInfo(IMChatUserInfo data){
        mIMChatUserInfo = data;
    }
	public IMChatUserInfo getImChatUserInfo(){
		return mIMChatUserInfo;
	}
	
	/**
	 * Returns null when there is no chat-user info or no recipient list; a null element fails when
	 * it is unboxed to int.
	 */
	public int[] getCurRecvAllId(){
		int[] ArrRecvId = null;
		if(mIMChatUserInfo == null)
			return ArrRecvId;

		List list = mIMChatUserInfo.getRecvId();
		if(list == null)
			return ArrRecvId;
		
		ArrRecvId = new int[list.size()];
		for(int i =0; i< ArrRecvId.length; i++){
				ArrRecvId[i] = (Integer)list.get(i);
		}
		
		return ArrRecvId;
	}

    /**
     * Returns the first system-message row whose login-id column equals the user id, or null for
     * user id 0 or when no row matches.
     */
    private SysMsgData getLastChatMsg(int userId){
		SysMsgData mMsgInfo = null;
		if(userId != 0){
			List<String> termNameList = new ArrayList<String>();
			termNameList.add(SkinHelper.TABLE_COLUMN_LOGINID);
			List<Object> termValueList = new ArrayList<Object>();
			termValueList.add(userId + "");
			ArrayList<Object> list = DBBase.getInstance().selectAllByTermAndPage(
					"_systemMessages_v1",
					SysMsgData.class, termNameList, termValueList, 1, 0);
			
			if (list != null && list.size() > 0) {
				mMsgInfo = (SysMsgData) list.get(0);
			}
		}
		return mMsgInfo;
	}

    public void setSenderIMId(int senderId){
        mCurSenderId = senderId;
    }

    public int getSenderIMId(){
        return mCurSenderId;
    }

    /**
     * Returns -1 in single-chat state or when no group record exists.
     */
    public int getGroupIMId(){
        int groupId = -1;
        if(mCurGroupInfo != null && mCurChatState != SINGLECHAT_STATE){
        	groupId = mCurGroupInfo.getGroupId();
        } 
        return groupId;
    }
    
    public List getRecvId(){
    	List recvIdList = null;
        if(mIMChatUserInfo != null){
            recvIdList = mIMChatUserInfo.getRecvId();
        }
        return recvIdList;
    }
    
    /**
     * Group states give the current group id. Single-chat state gives the first recipient when a
     * list exists, and otherwise -1.
     */
    public int getCurDialogId(){
    	int recvId = -1;
    	if(mCurGroupInfo != null && mCurChatState != SINGLECHAT_STATE)
        	recvId = mCurGroupInfo.getGroupId();
    	else if(mCurChatState == SINGLECHAT_STATE){
            if(mIMChatUserInfo != null && mIMChatUserInfo.getRecvId() != null){
                recvId = (Integer) mIMChatUserInfo.getRecvId().get(0);
            }
        }
    	
    	return recvId;
    }
    
    public UserInfoData getCurUserInfo(){
    	return mCurUserInfo;
    }
    
	/**
	 * Returns null when there is no SD card or hasEnoughSpace refuses, and otherwise creates the
	 * directory under external storage if needed. Message type 1 always gets a timestamped name.
	 */
	private String getFileName(String fileName, String filePath, String startOfFile, String fileType, ByteStreamData streamData, int msgType) {
        String retFileName = null;
		
        if(SystemServiceHelper.sdCardExist(false, "") && SystemServiceHelper.hasEnoughSpace(100L, false, "")){
        	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + filePath;
            File destDir = new File(path);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

			if(msgType == 1){
				retFileName = path + startOfFile + System.currentTimeMillis()
				+ fileType;
            } else {
                retFileName = path + startOfFile + System.currentTimeMillis()
						+ fileType;
        		// A usable file name replaces the timestamped one and drops the file type. It is
        		// cut before its first "{" when that brace is not the first character, so "abc{x}"
        		// becomes "abc".
        		if(fileName != null && !fileName.equals("") && !fileName.equals("sendMessage")){
                    int index = fileName.indexOf("{");
                    if(index > 0){
                        retFileName = path + startOfFile + fileName.substring(0, index);
                    } else {
                        retFileName = path + startOfFile + fileName;
                    }
        		}
            }
        }
        return retFileName;
	}
	
	/**
	 * Loads contacts only while the table is null, so a table built from an empty session list
	 * stays empty until getCompanyContact reloads it.
	 */
	private void obtainCompanyContact(){
		if(mCompanyUserSet == null){
			mCompanyUserSet = new Hashtable<Integer, RCaaaCompanyContacts>();
			List<RCaaaCompanyContacts> mList = RCaaaOperateSession
					.getInstance(MainApplication.getAppContext())
					.getCompanyContacts();
			if (mList != null && mList.size() > 0) {
				for (int i = 0; i < mList.size(); i++) {
					RCaaaCompanyContacts data = (RCaaaCompanyContacts) mList
							.get(i);
					if (data != null) {
						mCompanyUserSet.put(data.getIMId(), data);
					}
				}
			} 
		}
	}
	
	/**
	 * Triggers the lazy contact load, then returns the contact for this IM id or null.
	 */
	public RCaaaCompanyContacts getUserInfo(int id){
		obtainCompanyContact();
		if(mCompanyUserSet.containsKey(id))
			return mCompanyUserSet.get(id);
		else
			return null;
		
	}
	
	/**
	 * The contact's photo is cast to BitmapDrawable and returned rounded; unknown ids give null.
	 */
	public Bitmap getUserPhoto(int id){
		obtainCompanyContact();
		if(mCompanyUserSet.containsKey(id)){
			RCaaaCompanyContacts data = mCompanyUserSet.get(id);
			Bitmap mPhoto = ((BitmapDrawable) data.getPhoto()).getBitmap();
	        if (mPhoto != null) {
	        	return RCaaaUtils.getRoundBitmap(mPhoto);
	        }
		}
		return null;
	}
	
	/**
	 * Unlike obtainCompanyContact, always clears the table and reloads it from the session, so
	 * updated contacts replace old ones.
	 */
	public void getCompanyContact(){
		if(mCompanyUserSet == null){
			mCompanyUserSet = new Hashtable<Integer, RCaaaCompanyContacts>();
		}
		mCompanyUserSet.clear();
		
			List<RCaaaCompanyContacts> mList = RCaaaOperateSession
					.getInstance(MainApplication.getAppContext())
					.getCompanyContacts();
			if (mList != null && mList.size() > 0) {
				for (int i = 0; i < mList.size(); i++) {
					RCaaaCompanyContacts data = (RCaaaCompanyContacts) mList
							.get(i);
					if (data != null) {
						mCompanyUserSet.put(data.getIMId(), data);
					}
				}
			}    
	}

	/**
	 * Joins the names of known members with commas and no trailing comma; unknown ids are skipped.
	 * For ids 1, 2 and 3 with 2 unknown the result is "A,C". An empty table gives "".
	 */
	public String getGroupName(int[] memberIdArray){
		String Name = "";
	    if(mCompanyUserSet != null && mCompanyUserSet.size() > 0){
	        for(int i = 0; i < memberIdArray.length-1; i ++){ 
	        	if(mCompanyUserSet.containsKey(memberIdArray[i])){ 
	        		Name += mCompanyUserSet.get(memberIdArray[i]).getName(); 
		        	Name +=","; 
	        	} 
	        }
        	if(mCompanyUserSet.containsKey(memberIdArray[memberIdArray.length -1]))
        		Name += mCompanyUserSet.get(memberIdArray[memberIdArray.length -1]).getName();
	    }
		
		return Name;
	}

    /**
     * Looks the id up in the contact table keyed by IM id; with no matching photo it falls back to
     * the rounded default photo, or null if that resource fails to decode.
     */
    public Bitmap getGroupPotrait(int groupId){
        if(mCompanyUserSet != null && mCompanyUserSet.size() > 0){
            if(mCompanyUserSet.containsKey(groupId)){
                RCaaaCompanyContacts contacts = mCompanyUserSet.get(groupId);
                if(contacts != null){
                    Bitmap mPhoto = ((BitmapDrawable) contacts.getPhoto()).getBitmap();
                    if (mPhoto != null) {
                        return RCaaaUtils.getRoundBitmap(mPhoto);
                    }
                }
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(
                MainApplication.getAppContext().getResources(),
                R.drawable.my_photo);
        if(bitmap != null){
            return RCaaaUtils.getRoundBitmap(bitmap);
        } else {
            return null;
        }
    }

    /**
     * Searches the session's contact list directly instead of the cached table, and returns the
     * photo without rounding; with no match the unrounded default photo is returned.
     */
    public Bitmap getPhotoByIMid(int imid) {
        List<RCaaaCompanyContacts> mList = RCaaaOperateSession
                .getInstance(RCaaaUtils.RCAAA_CONTEXT).getCompanyContacts();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (imid == mList.get(i).getIMId()) {
                    return ((BitmapDrawable)mList.get(i).getPhoto()).getBitmap();
                }
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(
                MainApplication.getAppContext().getResources(),
                R.drawable.my_photo);
        return bitmap;
    }
    /**
     * Linear search of a freshly fetched session contact list; returns the first contact with this
     * IM id, or null.
     */
    public RCaaaCompanyContacts getCompanyContactsByIMid(int imid) {
        List<RCaaaCompanyContacts> mList = RCaaaOperateSession
                .getInstance(RCaaaUtils.RCAAA_CONTEXT).getCompanyContacts();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (imid == mList.get(i).getIMId()) {
                    return mList.get(i);
                }
            }
        }
        return null;
    }
    private HashMap<Integer, GroupInfoData> mGroupInfoMap;
    /**
     * Subscribes to the group on every call, but stores a record only for the first call with a
     * given id; later calls keep the original login id and type.
     */
    public void addGroupInfoToMap(int groupId, int groupType){
    	ReqSubscribeMng.getInstance().subscribeGroupChat(groupId);

        if(mGroupInfoMap == null){
        	mGroupInfoMap = new HashMap<Integer, GroupInfoData>(); 
    	}

        if(!mGroupInfoMap.containsKey(groupId)){
        	GroupInfoData mInfo = new GroupInfoData();
        	mInfo.setGroupId(groupId);
        	mInfo.setLoginId(SkinHelper.myselfUserId);
        	mInfo.setGroupType((byte)groupType);
        	
        	mGroupInfoMap.put(groupId, mInfo);
        }
    }
    /**
     * Forwards the record's login id, group id, last message, its date and member ids to the
     * last-message record manager; a null record does nothing.
     */
    public void addMultiChat(GroupInfoData mInfo){
    	if(mInfo != null)
    		UpdateMessageRecordMng.getInstance().UpdateLastMsgRecord(mInfo.getLoginId(), mInfo.getGroupId(),
				mInfo.getLastMsg(), mInfo.getLastMsgDate(), 1, mInfo.getMemberIdList()); 
    }
}
