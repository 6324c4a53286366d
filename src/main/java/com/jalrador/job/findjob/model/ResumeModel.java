/*
 * Keeps one user's resume data in memory and passes every read and write on to an
 * RCaaaOperateResume instance that reports back asynchronously. The data covers basic info,
 * expected job, work and education lists, hide-user flags, detail info and skill tags. A getter
 * returns the cached field at once; with bRefresh true it also sends a request, and the new value
 * only arrives later through onRCaaaMessageEvent, which replaces the cache and calls
 * notifyRefresh. Write methods remember the resume id in a field so the matching callback can
 * re-request that resume's list. Private helpers copy parts of the cache to ModelStoreDBHelper or
 * SharedPreferences.
 */
package com.jalrador.job.findjob.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.data.RCaaaHideUserInfo;
import com.jalrador.job.engine.data.RCaaaResumeBasicInfo;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.engine.data.RCaaaResumeExpectJob;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.engine.data.RCaaaTag;
import com.jalrador.job.service.ModelStoreDBHelper;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import java.util.List;

/**
 * Registers itself as the RCaaaOperateResume listener, so every request sent from here is answered
 * in onRCaaaMessageEvent on this same object.
 */
public class ResumeModel extends AgentModel implements RCaaaMessageListener {
	private static String TAG="ResumeModel";

	/**
	 * These caches stay null until the first non-null GET callback for their kind, because load()
	 * does nothing.
	 */
	private RCaaaResumeBasicInfo rcaaaResumeBasicInfo;
	private RCaaaResumeExpectJob rcaaaResumeExpectInfo;
	private List<RCaaaResumeEducationExperience> rcaaaResumeEducationExperienceItemList;
	private List<RCaaaResumeWorkExperience> rcaaaResumeWorkExperienceItemList;
	private RCaaaHideUserInfo hideUserInfo;
	private RCaaaResumeDetailInfo detailInfo;
    private List<RCaaaTag> skillTags;

	/**
	 * Each of the three ids has one slot only; if a second write starts before the first one's
	 * callback arrives, the refresh in the callback uses the later id.
	 */
	private long workexperience_resumeid;
	private long eduexperience_resumeid;
    /**
     * Set by both getResumeExpectInfo and getResumeSkillTags, and read after a SET_EXPECT_JOB
     * callback; setResumeExpectInfo does not set it, so that refresh uses whichever of those two
     * getters ran last with bRefresh true.
     */
    private long getresumeexpectinfo_resumeid;

	private RCaaaOperateResume RCaaaOperateResume;
	public static ResumeModel gResumeModel=null;
	/**
	 * Lazily creates one shared instance under the class lock; the Context from the first call is
	 * the one kept, and later ctx arguments are ignored.
	 */
	public static synchronized ResumeModel getInstant(Context ctx){
		if(gResumeModel !=null)
			return gResumeModel;

		gResumeModel = new ResumeModel(ctx);
		return gResumeModel;
	}

	/**
	 * The listener is set before load() so no callback can be missed once the object exists.
	 */
	public ResumeModel(Context context) {
		super(context);

		RCaaaOperateResume = new  RCaaaOperateResume(context);
		RCaaaOperateResume.setOnRCaaaMessageListener(this);
		load();
	}
    /**
     * With bRefresh true the returned value is still the old one (null before any success); the
     * fresh value comes with the RESUME_GET_DETAIL_INFO_UPDATE refresh.
     */
    public RCaaaResumeDetailInfo getDetailInfo(boolean bRefresh) {
        if(bRefresh)
            RCaaaOperateResume.requestGetDetailInfo(userid);
        return detailInfo;
    }
    /**
     * The cache is not touched here, and the EDIT_DETAIL_INFO callback only relays the result
     * without re-fetching, so detailInfo changes only on a later getDetailInfo(true).
     */
    public RCaaaType.RCAAA_RETURN_CODE setDetailInfo(RCaaaResumeDetailInfo info){
        return RCaaaOperateResume.requestSetDetailInfo(userid, info);
    }

	public RCaaaResumeBasicInfo getResumeBasicInfo(boolean bRefresh){
		if(bRefresh)
			RCaaaOperateResume.requestGetResumeBasicInfo(userid);
		return rcaaaResumeBasicInfo;
	}
	
	/**
	 * The cache takes the new info whatever retcode says; the EDIT_BASIC_INFO callback then
	 * re-fetches, and a non-null reply overwrites it with the stored version.
	 */
	public RCaaaType.RCAAA_RETURN_CODE setResumeBasicInfo(RCaaaResumeBasicInfo info) {
		RCaaaType.RCAAA_RETURN_CODE retcode = RCaaaOperateResume.requestSetResumeBasicInfo(info);
		rcaaaResumeBasicInfo = info;
		return retcode;
	}


	public RCaaaResumeExpectJob getResumeExpectInfo(long resumeid, boolean bRefresh) {
		if (bRefresh) {
            getresumeexpectinfo_resumeid = resumeid;
			RCaaaOperateResume.requestGetExpectJobInfo(userid, resumeid);
        }
		return rcaaaResumeExpectInfo;
	}

	/**
	 * Requests only the skill type of system tags, so the cached skillTags list holds the tags of
	 * that type for this resume.
	 */
	public List<RCaaaTag> getResumeSkillTags(long resumeid, boolean bRefresh) {
		if (bRefresh) {
            getresumeexpectinfo_resumeid = resumeid;
			RCaaaOperateResume.requestGetResumeSysTags(userid, resumeid, RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue());
        }
		return skillTags;
	}

	/**
	 * Sends info.getUserId() rather than the model's userid and dereferences info, so info must
	 * not be null.
	 */
	public RCaaaType.RCAAA_RETURN_CODE setResumeExpectInfo(RCaaaResumeExpectJob info, long resumeID) {
		RCaaaType.RCAAA_RETURN_CODE retcode = RCaaaOperateResume.requestSetExpectInfo(info.getUserId(), info);
		return retcode;
	}
	
	public List<RCaaaResumeWorkExperience> getWorkExperience(long resumeId, boolean bRefresh) {
		if(bRefresh)
			RCaaaOperateResume.requestGetWorkExperience(userid, resumeId);
		return rcaaaResumeWorkExperienceItemList;
	}
    // 通过刷新，而不是增长实现
	public RCaaaType.RCAAA_RETURN_CODE addWorkExperience(RCaaaResumeWorkExperience info){
		// Stays UNKNOWN when info is null, and in that case no request is sent and no callback
		// follows.
		RCaaaType.RCAAA_RETURN_CODE retcode = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_UNKNOWN;
		if(info!=null){
            workexperience_resumeid = info.getResumeId();
			retcode = RCaaaOperateResume.requestAddWorkExperience(userid, info);
		}

		return retcode;
	}

    public RCaaaType.RCAAA_RETURN_CODE deleteWorkExperience(long resumeId, long experienceId){
        workexperience_resumeid = resumeId;
        return  RCaaaOperateResume.requestDeleteWorkExperience(userid, experienceId);
    }

	/**
	 * Sends the same add request as addWorkExperience, so its callback is handled by the
	 * ADD_WORK_EXPERIENCE branch, which re-fetches the list.
	 */
	public RCaaaType.RCAAA_RETURN_CODE modifyWorkExperience(RCaaaResumeWorkExperience resumeWorkExperience){
		RCaaaType.RCAAA_RETURN_CODE retcode = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_UNKNOWN;
		if(resumeWorkExperience!=null) {
            workexperience_resumeid = resumeWorkExperience.getResumeId();
			retcode = RCaaaOperateResume.requestAddWorkExperience(userid, resumeWorkExperience);
		}
		return retcode;
	}

	public List<RCaaaResumeEducationExperience> getEduExperience(long resumeId, boolean bRefresh) {
		if(bRefresh)
			RCaaaOperateResume.requestGetEducationExperience(userid, resumeId);
        return rcaaaResumeEducationExperienceItemList;
    }
	public RCaaaType.RCAAA_RETURN_CODE addEduExperience(RCaaaResumeEducationExperience info){
		RCaaaType.RCAAA_RETURN_CODE retcode = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_UNKNOWN;
		if(info!=null){
			eduexperience_resumeid = info.getResumeId();
			retcode = RCaaaOperateResume.requestAddEducationExperience(userid, info);
		}

		return retcode;
	}
    /**
     * The resume id is kept only so the DELETE_EDUCATION_EXPERIENCE callback can re-fetch that
     * resume's education list.
     */
    public RCaaaType.RCAAA_RETURN_CODE deleteEduExperience(long resumeid, long experienceId){
        eduexperience_resumeid = resumeid;
        return  RCaaaOperateResume.requestDeleteEducationExperience(userid, experienceId);
    }
	/**
	 * Uses the add-education request like addEduExperience; a null argument returns UNKNOWN with
	 * no request.
	 */
	public RCaaaType.RCAAA_RETURN_CODE modifySchoolExperience(RCaaaResumeEducationExperience shoolExp){
		RCaaaType.RCAAA_RETURN_CODE retcode = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_UNKNOWN;
		if(shoolExp != null){
			eduexperience_resumeid = shoolExp.getResumeId();
			retcode = RCaaaOperateResume.requestAddEducationExperience(userid, shoolExp);
		}
		return retcode;
	}
	
	public RCaaaHideUserInfo GetHideUserInfo(boolean bRefresh){
        if(bRefresh)
            RCaaaOperateResume.requestGetHideUserInfo(userid);
		return hideUserInfo;
	}

    /**
     * Dereferences info, so it must not be null; the SET_HIDE_USERINFO callback re-requests the
     * flags, and the cache changes only when that GET answers.
     */
    public RCaaaType.RCAAA_RETURN_CODE SetHideUserInfo(RCaaaHideUserInfo info){
        return RCaaaOperateResume.requestSetHideUserInfo(info.getUserId(), info.getPrimaryKeyId(), info.getOpenFlag(), info.getNameFlag(), info.getPhotoFlag());
    }

	/**
	 * 接收底层回调数据，存入model
	 * 刷新界面显示
	 * 
	 */
	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE cbType, int resultCode, int errorCode, Object message) {
		// Each GET branch keeps the old cache when the message is null but still calls
		// notifyRefresh with the null, so listeners must check resultCode and the payload
		// themselves.
		if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_GET_BASIC_INFO){	
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_GET_BASIC_INFO");
			RCaaaResumeBasicInfo tempbasicinfo = (RCaaaResumeBasicInfo)message;
			if(tempbasicinfo != null){
				rcaaaResumeBasicInfo = tempbasicinfo;
				// After a fresh server copy arrives, the matching stored copy is cleared so it is
				// not taken for current data.
				getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.RESUME_BASICINFO);
			}
			notifyRefresh(AgentModelEvt_Type.RESUMEBASEINFO_UPDATE,resultCode,errorCode,tempbasicinfo);
		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_EDIT_BASIC_INFO){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_EDIT_BASIC_INFO");
			RCaaaOperateResume.requestGetResumeBasicInfo(userid);

		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_GET_EXPECT_JOB){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_GET_EXPECT_JOB");
			RCaaaResumeExpectJob tempresumeexpect = (RCaaaResumeExpectJob)message;
			if(tempresumeexpect != null){
				rcaaaResumeExpectInfo = tempresumeexpect;
				getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.EXPECTJOB_INFO);
			}
			notifyRefresh(AgentModelEvt_Type.EXPECTJOB_UPDATE, resultCode, errorCode, tempresumeexpect);
		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_SET_EXPECT_JOB){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_SET_EXPECT_JOB");
            RCaaaOperateResume.requestGetExpectJobInfo(userid, getresumeexpectinfo_resumeid);

		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_GET_WORK_EXPERIENCE){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_GET_WORK_EXPERIENCE");
			List<RCaaaResumeWorkExperience> tempworkexperience = (List<RCaaaResumeWorkExperience>)message;
			if(tempworkexperience != null){
				rcaaaResumeWorkExperienceItemList = tempworkexperience;
				getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.WORK_EXPERIENCE);
			}
            notifyRefresh(AgentModelEvt_Type.WORKEXPERIENCE_UPDATE, resultCode, errorCode, tempworkexperience);
        }else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_ADD_WORK_EXPERIENCE){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_ADD_WORK_EXPERIENCE");
            RCaaaOperateResume.requestGetWorkExperience(userid, workexperience_resumeid);

		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_DELETE_WORK_EXPERIENCE){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_DELETE_WORK_EXPERIENCE");
            RCaaaOperateResume.requestGetWorkExperience(userid, workexperience_resumeid);

		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_GET_EDUCATION_EXPERIENCE){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_GET_EDUCATION_EXPERIENCE");
			List<RCaaaResumeEducationExperience> tempeducationexperience= (List<RCaaaResumeEducationExperience>)message;
			if(tempeducationexperience != null){
				rcaaaResumeEducationExperienceItemList = tempeducationexperience;
				getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.EDU_EXPERIENCE);
			}
			notifyRefresh(AgentModelEvt_Type.EDUEXPERIENCE_UPDATE, resultCode, errorCode, tempeducationexperience);
		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_ADD_EDUCATION_EXPERIENCE){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_ADD_EDUCATION_EXPERIENCE");
            RCaaaOperateResume.requestGetEducationExperience(userid, eduexperience_resumeid);
		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_DELETE_EDUCATION_EXPERIENCE){
			RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_DELETE_EDUCATION_EXPERIENCE");
            RCaaaOperateResume.requestGetEducationExperience(userid, eduexperience_resumeid);

		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_GET_HIDE_USERINFO){
			RCaaaLog.d(TAG, "====onRCaaaMessageEvent == RCAAA_CB_RESUME_GET_HIDE_USERINFO");
			RCaaaHideUserInfo temphideinfo = (RCaaaHideUserInfo)message;
			// Unlike the branches above, no stored copy is cleared here.
			if( temphideinfo != null)
				hideUserInfo = temphideinfo;
			notifyRefresh(AgentModelEvt_Type.HIDEMYINFO_UPDATE, resultCode, errorCode, temphideinfo);
		}else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_SET_HIDE_USERINFO){
			RCaaaLog.d(TAG, "====onRCaaaMEssageEvent====");
			RCaaaOperateResume.requestGetHideUserInfo(userid);
        }else if(cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_GET_SYS_TAGS){
            RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_RESUME_GET_SYS_TAGS");
            List<RCaaaTag> temprcaaaSysTagList = (List<RCaaaTag>)message;
            if(temprcaaaSysTagList != null)
                skillTags = temprcaaaSysTagList;
            notifyRefresh(AgentModelEvt_Type.RESUME_SKILL_TAGS_UPDATE, resultCode, errorCode, temprcaaaSysTagList);
        }else if (cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_GET_DETAIL_INFO) {
            // Only this branch decides on resultCode rather than on a null check; on failure the
            // message is still passed to listeners but not cached.
            if(resultCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
                detailInfo = (RCaaaResumeDetailInfo)message;
            notifyRefresh(AgentModelEvt_Type.RESUME_GET_DETAIL_INFO_UPDATE, resultCode, errorCode, message);
        }else if (cbType == RCAAA_CB_TYPE.RCAAA_CB_RESUME_EDIT_DETAIL_INFO) {
            notifyRefresh(AgentModelEvt_Type.RESUME_EDIT_DETAIL_INFO_UPDATE, resultCode, errorCode, message);
        }
		// Returns 0 for every callback type, including types not handled here.
		return 0;
	}

	
	/**
	 * Does nothing, so a new instance starts with every cache null.
	 */
	@Override
	public void load() {
	}

	
	@Override
	public void store() {
	}
	
	private int loadResumeWorkExperienceItemList() {
	    // Passes null to loadWorkExperience, and the list returned replaces the cache as it is.
	    rcaaaResumeWorkExperienceItemList = getModelStoreDBHelper().loadWorkExperience(null) ;
	    return RETCODE_SUCCESS;
	}
	private int storeResumeWorkExperienceItemList() {
	    // Clears the stored table first so that, after storing, it holds only the current list.
	    getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.WORK_EXPERIENCE);
	    getModelStoreDBHelper().storeWorkExperience(rcaaaResumeWorkExperienceItemList);
	    return RETCODE_SUCCESS;
	}

	private int loadResumEducationExperienceItemList() {
	    rcaaaResumeEducationExperienceItemList = getModelStoreDBHelper().loadEduExperience(null) ;
	    return RETCODE_SUCCESS;
	}
	private int storeResumeEducationExperienceItemList() {
	    getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.EDU_EXPERIENCE);
	    getModelStoreDBHelper().storeEduExperience(rcaaaResumeEducationExperienceItemList);
	    return RETCODE_SUCCESS;
	}

	private int loadRCaaaResumeExpectInfo() {
	    
	    return RETCODE_SUCCESS;
	}

	private int storeRCaaaResumeExpectInfo() {
	    getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.EXPECTJOB_INFO);
	    getModelStoreDBHelper().storeExpectInfo(rcaaaResumeExpectInfo);
	    
	    return RETCODE_SUCCESS;
	}

	private int loadResumeBasicInfo() {
	    rcaaaResumeBasicInfo = getModelStoreDBHelper().loadResumeBasicInfo();
	    return RETCODE_SUCCESS;
	}

	private int storeResumeBasicInfo() {
	    // Clears before storing, so at most the latest basic info is kept in the store.
	    getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.RESUME_BASICINFO);
	    getModelStoreDBHelper().storeResumeBaseInfo(rcaaaResumeBasicInfo);
	    return RETCODE_SUCCESS;
	}


	private int loadResumeHideUserInfo() {
	    
	    // Missing keys read as 0, so with nothing stored the result is an RCaaaHideUserInfo with
	    // every field 0 and the method still reports success.
	    SharedPreferences sp = mContext.getSharedPreferences("ResumeHideUserInfo", Context.MODE_PRIVATE);
	    int retCode = 0;
	    if (sp != null){
	    	long hideid = sp.getLong("id", 0);
	    	int hideuid = sp.getInt("uid",0);
	    	int openFlag = sp.getInt("openFlag", 0);
	    	int nameFlag = sp.getInt("nameFlag", 0);
	    	int photoflag = sp.getInt("photoFlag", 0);
	    	
	    	hideUserInfo = new RCaaaHideUserInfo(hideid, hideuid, nameFlag, photoflag, openFlag);
	    	retCode = RETCODE_SUCCESS;
	    }else{
	    	retCode = RETCODE_FAIL;
	    }

	    return retCode;
	}

	private int storeResumeHideUserInfo() {
	    // Writes synchronously with commit and does nothing when hideUserInfo is null; returns 0
	    // in either case.
	    SharedPreferences sp = mContext.getSharedPreferences("ResumeHideUserInfo", Context.MODE_PRIVATE);
	    if (hideUserInfo != null && sp != null) {
	        sp.edit().putLong("id", hideUserInfo.getPrimaryKeyId())
	                 .putInt("uid", hideUserInfo.getUserId())
	                 .putInt("openFlag", hideUserInfo.getOpenFlag())
	                 .putInt("nameFlag", hideUserInfo.getNameFlag())
	                 .putInt("photoFlag", hideUserInfo.getPhotoFlag())
	                 .commit();
	    }

	    return 0;
	}

}
