/*
 * Lets a recruiter open a group chat about one candidate's resume: it finds the group already tied
 * to that resume, or creates one, and makes sure the chosen contacts and the current user are
 * members. createResumeGroup stores the listener, the candidate item and the selected contacts' IM
 * ids, then asks the config handler for the group that belongs to the resume. The reply arrives in
 * mRCaaaMsgListener, which either creates a new group or fetches the existing one and adds any
 * missing members before the listener gets a CacheDataGroupInfo. All of this runs through one
 * shared instance whose fields carry state between a request and its asynchronous reply.
 */
package com.jalrador.im.base;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.cache.CacheDataGroupInfo;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.ReqGroupInfoMsgData;
import com.jalrador.im.msgdata.ReqUpdateMemberData;
import com.jalrador.im.msgdata.RespCreateGroupMsgData;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.response.Response;
import com.jalrador.im.response.ResponseGroupInfo;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;

public class IMResumeGroup {
	private StartResumeGroupListener mListener;
	/**
	 * IM ids of the contacts from the last assembleMemberId call; they become the members of a new
	 * group and the expected set in checkGroupInfo, and are reused by later lookups that do not
	 * replace them.
	 */
	private int[] mGroupMemberId;
	private RencaiResultItem mRencaiItem;
	public static IMResumeGroup instance = null;


	public static IMResumeGroup getInstance() {
		if (instance == null) {
			instance = new IMResumeGroup();
		}
		return instance;
	}
	public IMResumeGroup(){
		// Field initializers run before the constructor body, so mRCaaaMsgListener already exists
		// here even though it is declared below; registering it routes every handler reply into
		// the switch below.
		mOperateConfigHandler = new RCaaaOperateConfig(MainApplication.getAppContext());
		mOperateConfigHandler.setOnRCaaaMessageListener(mRCaaaMsgListener);
	}
	private long mResumeGroupId;
	private long mResumeId;
	   private RCaaaOperateConfig mOperateConfigHandler;
       private RCaaaMessageListener mRCaaaMsgListener = new RCaaaMessageListener() {
   		@Override
   		public int onRCaaaMessageEvent(RCAAA_CB_TYPE rcaaa_cb_type, int returnCode, int param, Object handle) {
 			switch(rcaaa_cb_type){
			case RCAAA_CB_SYSTEM_GET_IM_GROUP_INFO_BY_RESUME_ID:
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					// The handle carries the group id as a Long; the main user's id is passed on
					// as notifyId.
					mResumeGroupId = (Long) handle;
					updateResumeGroup(IMMsgManager.getInstance().getMainUserInfo().getUserId(),mResumeGroupId);
				}else{
					// Any non-success code is taken to mean the resume has no group yet, so a new
					// one is created.
					implCreateResumeGroup();
				}
				break;
			case RCAAA_CB_SYSTEM_GET_RESIME_ID_BY_IM_GROUP:
				if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					// The resume id is narrowed to int and sent as a one-element list; on failure
					// the list holds 0 instead, so the listener gets exactly one element either
					// way.
					mResumeId =  (Long) handle;
					ArrayList<Integer> memberId = new ArrayList<Integer>();
					memberId.add(new Integer((int)mResumeId));
					mListener.implGroupResume(memberId);
				
				}else{
					
					ArrayList<Integer> memberId = new ArrayList<Integer>();
					memberId.add(new Integer("0"));
					mListener.implGroupResume(memberId);
				
				}
				break;
			default:
				break;
			}
   	 return 0;}
      };
	/**
	 * A null selection keeps the previous array; an empty one gives a zero-length array. Example:
	 * contacts with IM ids 11 and 42 give [11, 42].
	 */
	public void assembleMemberId(ArrayList<RCaaaCompanyContacts> select){
		if(select != null){
			mGroupMemberId = new int[select.size()];
			int i=0;
			for(RCaaaCompanyContacts obj : select ){
				mGroupMemberId[i++] = obj.getIMId(); 
			}
			
		}
	}
	public void createResumeGroup(RencaiResultItem rencaiItem,ArrayList<RCaaaCompanyContacts> select,StartResumeGroupListener l){
		mListener = l;
		// With a null item only the listener is stored and no request is sent.
		if(rencaiItem != null){
			mRencaiItem =rencaiItem;
		assembleMemberId(select);
		RCaaaUser aUser = IMMsgManager.getInstance().getMainUserInfo();
		if(aUser != null){
			mOperateConfigHandler.requestGetIMGroupByResumeId(aUser.getUserId(),rencaiItem.resumeId);
		}
		}
	}
	private void implCreateResumeGroup(){
		ArrayList<Integer> memberId = new ArrayList<Integer> ();
		// The name is a fixed prefix followed by the candidate's name, or the prefix alone when no
		// item is stored.
		String groupName = "讨论人才";
		if(mRencaiItem != null)
			groupName += mRencaiItem.rencaiName;
		IMRequestManager.getInstance().reqCreateGroup(IMMsgManager.getInstance().getMainUserInfo().getIMId(),
				mGroupMemberId,0,groupName,null, new ISkyDataListener(){
			@Override
			public void OnSkyCallback(SkyCallbackData rdata) { 
				 // Only the first callback element is read; return code 0 counts as success.
				 RespCreateGroupMsgData  respdata = (RespCreateGroupMsgData) rdata.getData().get(0);
				 if(respdata.getReturnCode() == 0){ 
				GroupInfoData aGroup = new GroupInfoData();  
				aGroup.b_CreateTime = TimeHelper.getInstance().getDate() + " " + TimeHelper.getInstance().getTime(); 
				aGroup.e_grouptype = 6;
				aGroup.c_groupId = respdata.getGroupId();
				// The group shares the same array object as mGroupMemberId, not a copy.
				aGroup.j_MemberList = mGroupMemberId;
				aGroup.a_aLoginId = IMMsgManager.getInstance().getMainUserInfo().getUserId();
				if((aGroup.d_groupName == null) || (aGroup.d_groupName.equals(""))){
					aGroup.d_groupName = "讨论人才"+(mRencaiItem != null ? mRencaiItem.rencaiName : "");
				} 
				ChatMsgData aMsg = new ChatMsgData();
				aMsg.setLoginId(aGroup.a_aLoginId);
				aMsg.setGroupId(aGroup.c_groupId);
				aMsg.setSendOrRecv("ME");
				aMsg.setChatTime(TimeHelper.getInstance().getDate() + " " + TimeHelper.getInstance().getTime());
				aMsg.setMsgType("0");
				aMsg.setOriginalSendId(aGroup.c_groupId);
				aMsg.setChatMessage("欢迎大家进入多人会话群，现在我们可以开始聊天啦");
				if((aGroup.b_CreateTime == null) || (aGroup.b_CreateTime.equals(""))){
					aGroup.b_CreateTime = aMsg.getChatTime();
				} 
		        // The new group is recorded as the current group, with its info and candidate
		        // item, before it is added to the group list.
		        IMMsgManager.getInstance().setCurGroupId(respdata.getGroupId());
				IMMsgManager.getInstance().updateCurGroupInfo(aGroup);
				IMMsgManager.getInstance().setCurRencaiResume(mRencaiItem);
				IMMsgManager.getInstance().updateResumeGroupInfo();
				IMMsgManager.getInstance().addGroup(aGroup,aGroup.e_grouptype);
				CacheDataGroupInfo cacheGroup = new CacheDataGroupInfo();
				cacheGroup.setLoginId(SkinHelper.myselfUserId);
				cacheGroup.setGroupId(aGroup.c_groupId);
				cacheGroup.setMemberId(aGroup.j_MemberList);
				cacheGroup.setMemberName(aGroup.d_groupName);
				cacheGroup.setGroupBigType(1); 
				mListener.implResumeGroup(cacheGroup);
			}else{ 
				// On failure the listener is still called, but with null.
				mListener.implResumeGroup(null);
			}}});  
	}
	/**
	 * Despite the name, this sends the resume-by-group request, so the answer reaches the listener
	 * as the resume id in a one-element list, not as a name.
	 */
	public void getGroupNameByGroupId(int resumeId,int groupId,StartResumeGroupListener l){
		mListener = l;
		mOperateConfigHandler.requestGetResumeByIMGroupId(resumeId,groupId);
	}
	/*
	 *获取对应人才的多人群ID，
	 */ 
	public void getResumeGroupInfo(int resumeId,StartResumeGroupListener l){
		// Uses the logged-in user's id; unlike createResumeGroup it leaves the stored item and
		// member ids as they were.
		getResumeGroupInfo(IMMsgManager.getInstance().getMainUserInfo().getUserId(),
				resumeId,l);
	}
	public void getResumeGroupInfo(int userId,int resumeId,StartResumeGroupListener l){
		mListener = l;
 		mOperateConfigHandler.requestGetIMGroupByResumeId(userId,resumeId);
	}
	public void getResumeInfoByGroup(int userId,int resumeId,StartResumeGroupListener l){
		mListener = l;
 		// Sends the same request as getGroupNameByGroupId, with userId first and resumeId second.
 		mOperateConfigHandler.requestGetResumeByIMGroupId(userId,resumeId);
	}
	/**
	 * Builds one update entry that adds every id in list to groupId; only on return code 0 is the
	 * record cached and passed to the listener, so on other codes the listener is not called.
	 */
	private void implUpdateResumeGroup(final CacheDataGroupInfo cacheGroup,final int notifyId, final int groupId,ArrayList<Integer> list){
		ReqUpdateMemberData aMember = new ReqUpdateMemberData();
		aMember.mGroupId = groupId;
		aMember.mAddMembers = new int[list.size()] ; 
		for(int i=0;i < aMember.mAddMembers.length;i++){
			aMember.mAddMembers[i] = list.get(i).intValue();
		}
		IMRequestManager.getInstance().reqUpdateGroupMember(notifyId,
				new ReqUpdateMemberData[]{aMember},
				null,new ISkyDataListener(){
					@Override
					public void OnSkyCallback(final SkyCallbackData rdata){
						  Response dataresp = (Response) rdata.getData().get(0);
						if(dataresp.getReturnCode() == 0){
							IMDataCache.getInstance().saveDataToCache(1,cacheGroup); 
							mListener.implResumeGroup(cacheGroup);
						}
					}});  
	}
	/**
	 * Returns the selected ids that are missing from the group. Example: selected [5, 7, 9] and
	 * members [5, 9] give [7]. A null mGroupMemberId gives an empty list and a null group gives
	 * null.
	 */
	private ArrayList<Integer> checkGroupInfo(GroupInfoData groupInfo){
		ArrayList<Integer> list = null;
		if(groupInfo != null){
			list = new ArrayList<Integer>();
			boolean memberExist;
		for(int i=0;mGroupMemberId != null && i < mGroupMemberId.length;i++){
			memberExist = false;
			for(int j=0;j < groupInfo.getMemberIdList().length;j++){
				if(mGroupMemberId[i] == groupInfo.getMemberIdList()[j]){
					memberExist = true;
					break;
				}
			} 
			if(memberExist == false){
				list.add(new Integer(mGroupMemberId[i]));
			}
		}}
		return list;
	}
	/*
	 * 获取最新讨论室信息，如果已经存在，要检查一下是否包含该用户，如果不包含，把自己加进去
	 */
	public void updateResumeGroup(final int notifyId,long groupId) { 
		int[] fldId = new int[] { 1, 2, 8,3};
		// Requests the fields named by fldId for one group, with the id narrowed to int.
		ReqGroupInfoMsgData aData = new ReqGroupInfoMsgData(SkinHelper.myselfUserId, fldId, null,new int[]{(int)groupId});
		IMRequestManager.getInstance().reqGroupInfo(aData, new RFCCallerInfo("IM\ufffd\ufffd\u0221\u023a\ufffd\ufffd\u03e2"),
				new ISkyDataListener() {
		 			@Override
					public void OnSkyCallback(final SkyCallbackData rdata){
					// Only the first response and its first group are used.
					ResponseGroupInfo respData =(ResponseGroupInfo) rdata.getData().get(0);
					GroupInfoData[] groupInfoData = respData.getGroupInfoList();
					// The member objects are reduced to user ids and stored on the group so
					// checkGroupInfo can compare them with the selection.
					int[] member = new int[groupInfoData[0].getGroupMembers().length];
					groupInfoData[0].setLoginId(SkinHelper.myselfUserId);
					for(int j = 0;j< groupInfoData[0].getGroupMembers().length;j++){
						member[j] = groupInfoData[0].getGroupMembers()[j].getUserId();
					}
					groupInfoData[0].setMemberIdList(member);
					/*
					 *  检查 1，成员是否都包含;2 是否包含当前用户
					 */
					boolean memberExist = false;
					// Missing selected members are collected first, then the current user is added
					// if absent. Example: members [3, 4], user 8, selection [4] give [8].
					ArrayList<Integer> list = checkGroupInfo(groupInfoData[0]);
					for(int j=0;j < member.length;j++){
						if(member[j] == SkinHelper.myselfUserId){
							memberExist = true;
							break;
						}
					}
					if(memberExist == false){
						list.add(new Integer(SkinHelper.myselfUserId));
					}
					
					CacheDataGroupInfo cacheGroup = new CacheDataGroupInfo();
					cacheGroup.setLoginId(SkinHelper.myselfUserId);
					cacheGroup.setGroupId(groupInfoData[0].c_groupId);
					cacheGroup.setMemberId(groupInfoData[0].j_MemberList);
					cacheGroup.setGroupBigType(1); 
					cacheGroup.setMemberName("讨论人才"+ (mRencaiItem != null ? mRencaiItem.rencaiName : ""));
					if(list.size() > 0){
						// The first member returned by the server is used as notifyId for the
						// member update.
						implUpdateResumeGroup(cacheGroup,member[0],groupInfoData[0].c_groupId,list);
					}else{
						// When nobody is missing, the record goes straight to the listener without
						// an update request.
						mListener.implResumeGroup(cacheGroup);
					}
				}
				
	});}
	
}
