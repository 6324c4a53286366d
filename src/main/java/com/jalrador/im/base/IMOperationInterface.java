/*
 * Gives other modules entry points to open the IM chat screen or to send notification messages.
 * The chat entries store user IDs, contacts, names and chat state in the IMMsgManager singleton,
 * then start IMMainActivity from the application context with FLAG_ACTIVITY_NEW_TASK. The
 * notification entries build a NotifShareResume, NotifCompanyDetail or NotifRecommedPosition and
 * call its send request. Contact lists are filtered the same way throughout: contacts with an IM
 * ID of -1 are skipped, and the remaining IDs are packed at the front of an array.
 */
package com.jalrador.im.base;

import android.app.Activity;
import android.content.Intent;

import com.jalravo.listener.ISkyDataListener;
import com.jalrador.im.msgdata.NotifCompanyDetail;
import com.jalrador.im.msgdata.NotifRecommedPosition;
import com.jalrador.im.msgdata.NotifShareResume;
import com.jalrador.job.MainApplication;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.recruit.data.RencaiResultItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***************************************************
 * 该类的功能：为外部模块提供接口
 ***************************************************/

public class IMOperationInterface {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static IMOperationInterface		instance = null;

	public  void   invokeCommonChat(Activity currentActivity, List<Object> mSelectedContacts) {
	}
	
	public  void   invokeCommonMsg(Activity currentActivity, int mCurIMUserID, int mTargetIMUserID){
		//跳转到IM聊天界面
		if (mCurIMUserID > 0 && mTargetIMUserID > 0) {
			IMMsgManager.getInstance().setIMChatUserInfo(mCurIMUserID, mTargetIMUserID);
			Intent mainIntent = new Intent(currentActivity, IMMainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MainApplication.getAppContext().startActivity(mainIntent);
		}
	}

	public static  IMOperationInterface getInstance() {
		if(instance == null){
			instance = new IMOperationInterface();
		}
		return instance;
	}

	/**
	 * 发送同事消息
	 */
	public void invokeFellowMsg(Activity currentActivity, ArrayList<RCaaaCompanyContacts> fellowsList){
		if (fellowsList ==null || fellowsList.size()==0) {
			return;
		}
		//跳转到IM聊天界面
		IMMsgManager.getInstance().getSenderIMId();
		// create array for IMID
		int[] mTargetIMUserID = new int[fellowsList.size()];
		// i counts the contacts whose IM ID is not -1, and their IDs are packed at the front of
		// the array; the remaining slots stay 0. For IDs 5, -1, 9 the array is [5, 9, 0] and i is
		// 2.
		int i = 0;
		for (RCaaaCompanyContacts contacts : fellowsList) {
			if (contacts !=null && contacts.getIMId() !=-1) {
					mTargetIMUserID[i] = contacts.getIMId();
					i++;
			}
		}
		// The array is as long as the non-empty list, so this test always passes.
		if (mTargetIMUserID.length >0) {
            IMMsgManager.getInstance().setGroupContacts(fellowsList);
            // Names follow list positions and include contacts whose IM ID is -1; a null contact
            // leaves a null slot.
            String[] mGroupMem = new String[fellowsList.size()];
            if (mGroupMem != null) {
                for (int j = 0; j < mGroupMem.length; j++) {
                    RCaaaCompanyContacts fow = fellowsList.get(j);
                    if (fow != null) {
                        mGroupMem[j] = new String(fow.getName());
                    }
                }
            }
            IMMsgManager.getInstance().setChatState(2, mGroupMem);
            Intent mainIntent = new Intent(currentActivity, IMMainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getAppContext().startActivity(mainIntent);
        }
	}

    public void invokeFellowMsg(Activity currentActivity, RencaiResultItem currentRencaiResume, ArrayList<RCaaaCompanyContacts> fellowsList){
        if (fellowsList ==null || fellowsList.size()==0) {
            return;
        }
        //跳转到IM聊天界面
        int	mCurIMUserID	=	IMMsgManager.getInstance().getSenderIMId();
        // create array for IMID
        int[] mTargetIMUserID = new int[fellowsList.size()];
        int i = 0;
        for (RCaaaCompanyContacts contacts : fellowsList) {
            if (contacts !=null && contacts.getIMId() !=-1) {
                mTargetIMUserID[i] = contacts.getIMId();
                i++;
            }
        }
        // create chat box between current userID and array IMUserID.
        if (mTargetIMUserID.length >0) {
            // Only the filled slots are passed, without any trailing 0 slots.
            IMMsgManager.getInstance().setIMChatUserInfo(mCurIMUserID, Arrays.copyOf(mTargetIMUserID, i));
            IMMsgManager.getInstance().setGroupContacts(fellowsList);
            // Unlike the other overload, this one passes the packed IDs and the resume to
            // IMMsgManager and adds the resume_entry extra to the intent.
            IMMsgManager.getInstance().setCurRencaiResume(currentRencaiResume);
            IMMsgManager.getInstance().setChatWithResume(0);
            Intent mainIntent = new Intent(currentActivity, IMMainActivity.class);
            mainIntent.putExtra("resume_entry", true);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getAppContext().startActivity(mainIntent);
        }
    }

    /**
     * Each call builds a new NotifShareResume and sends it to one target.
     */
    public void invokeResumeNotifyMsg(String mailAddr, RencaiResultItem rencaiItem, int msgType, int targetIMID) {
        NotifShareResume	notifShareResume	=	new NotifShareResume(mailAddr, rencaiItem);
        if (notifShareResume !=null) {
            notifShareResume.reqSendResumeInfo(msgType,targetIMID);
        }
    }

	public void invokeResumeNotifyMsg(String mailAddr, RencaiResultItem rencaiItem, int msgType, ArrayList<RCaaaCompanyContacts> fellowsList){
		if (fellowsList ==null || fellowsList.size()==0) {
			return;
		}
		IMMsgManager.getInstance().getSenderIMId();
		// create array for IMID
		int[] mTargetIMUserID = new int[fellowsList.size()];
		// With IDs 5, -1, 9 the array is [5, 9, 0] and i is 2, so two requests go out, to 5 and 9;
		// contacts without an IM ID get no request.
		int i = 0;
		for (RCaaaCompanyContacts contacts : fellowsList) {
			if (contacts !=null && contacts.getIMId() !=-1) {
				mTargetIMUserID[i] = contacts.getIMId();
				i++;
			}
		}
		if (mTargetIMUserID.length >0) {
			// One request is sent per filled array slot, so each target gets its own message.
			for (int targetIMID:Arrays.copyOf(mTargetIMUserID, i)) {
				invokeResumeNotifyMsg(mailAddr, rencaiItem, msgType, targetIMID);
			}
		}
	}


	/**
	 * Builds the company notification from type and company, then sends it with the resume to one
	 * target.
	 */
	public void invokeCompanyNotifMsg(int msgType, int companyId, int resumeId, int targetIMUserId) {
		NotifCompanyDetail	notifyCompanyDetail	=	new NotifCompanyDetail(msgType, companyId);

		if (notifyCompanyDetail !=null) {
			notifyCompanyDetail.reqSendCompanyInfo(resumeId, targetIMUserId);
		}
	}

	/**
	 * The listener is passed to reqSendPositionInfo unchanged.
	 */
	public void invokePositionNotifyMsg(int msgType, int resumeId, int positionId, int targetIMUserId, ISkyDataListener listener) {
		NotifRecommedPosition	notifyRecommedPosition	=	new NotifRecommedPosition(msgType, resumeId);

		if (notifyRecommedPosition !=null) {
			notifyRecommedPosition.reqSendPositionInfo(positionId, targetIMUserId, listener);
		}
	}
	

}
