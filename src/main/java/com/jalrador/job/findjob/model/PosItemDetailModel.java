/*
 * Fetches and caches the detail of one job position and sends the user's actions on it through two
 * engine objects, RCaaaOperateJob and RCaaaOperateResume, both of which deliver their replies to
 * onRCaaaMessageEvent on this instance. Each request method records operateId before it optionally
 * sends, so getOperationId reports the last operation requested, not the one whose reply arrived
 * last. The getters return whatever the callback cached earlier, so a call that also sends a
 * refresh returns the previous value (null at first), and the new data reaches listeners later
 * through notifyRefresh. When the job-description reply arrives, RCaaaJobDetailInfo is converted
 * into PositionItemDetail, with tag arrays joined into comma strings and region ids resolved to
 * names through CityDbHelper.
 */
package com.jalrador.job.findjob.model;

import android.content.Context;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateJob;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.engine.data.RCaaaInterviewHistory;
import com.jalrador.job.engine.data.RCaaaJobBasicInfo;
import com.jalrador.job.engine.data.RCaaaJobDetailInfo;
import com.jalrador.job.engine.data.RCaaaPositionComplain;
import com.jalrador.job.findjob.data.PositionItemDetail;
import com.jalrador.job.service.CityDbHelper;
import com.jalrador.job.service.ModelStoreDBHelper;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 界面关注类操作在Model层通过RCaaaOperateJob 与服务器交换数据
 */
public class PosItemDetailModel extends AgentModel implements
		RCaaaMessageListener {

	/**
	 * Job given at construction; only getPosItemDetail passes it to the engine, while the other
	 * requests take their job or ids as arguments.
	 */
	private RCaaaJobBasicInfo mPosInfo = null;
    private PositionItemDetail mPosItemDetail;
	private RCaaaOperateJob rcaaaOperateJob = null;
	private RCaaaOperateResume mRCaaaOperateResume = null ;
	private RCaaaPositionComplain complain ;
    private List<String> mInterviewHistroysStrLines;
    /**
     * Public and overwritten by every request method except requestSharingHTMLLink, so it holds
     * the most recent request type rather than the type of a pending reply.
     */
    public RCaaaType.RCAAA_COMMAND_ID  operateId;
	/**
	 * Registering this instance on both engines routes job replies and interview-history replies
	 * into the single onRCaaaMessageEvent dispatcher.
	 */
	public PosItemDetailModel(Context context, RCaaaJobBasicInfo basicInfo) {
		super(context);
        mPosInfo = basicInfo;
        rcaaaOperateJob = new RCaaaOperateJob(context);
        rcaaaOperateJob.setOnRCaaaMessageListener(this);
        mRCaaaOperateResume = new RCaaaOperateResume( context  ) ;
        mRCaaaOperateResume.setOnRCaaaMessageListener(this);
        load();
	}

    @Override
     public void load(){

    }

    @Override
    public void store()
    {

    }
    /**
     * Returns the cached detail immediately; with true it also sends the description request,
     * whose reply replaces the cache and fires POSITEMDETAIL_UPDATE.
     */
    public PositionItemDetail getPosItemDetail( boolean sendRefreshRequest ) {
        operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_DESCRIPTION ;
        if( sendRefreshRequest) {
            rcaaaOperateJob.requestGetJobDesc(userid, mPosInfo);
        }
        return mPosItemDetail ;
    }

    /**
     * The request uses positionId rather than mPosInfo, and the reply is announced as
     * POSITION_INTERVIEW_LOG_UPDATE.
     */
    public List<String> getInterviewHistroys(boolean sendRefreshRequest, long positionId ) {
        operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_INTERVIEW_RECORD ;
        if( sendRefreshRequest) {
            mRCaaaOperateResume.requestGetInterviewHistory( userid, positionId ) ;
        }
        return mInterviewHistroysStrLines ;
    }

    public void requestAddAttention(RCaaaJobBasicInfo basicInfo , boolean sendRefreshRequest ){
    	operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_ADD_ATTENTION;
        if( sendRefreshRequest) {
            rcaaaOperateJob.requestAddAttention(userid, basicInfo);
        }
    }

    public void requestIgnoreJob(RCaaaJobBasicInfo basicInfo , boolean sendRefreshRequest ) {
        operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_IGNORE_JOB ;
        if( sendRefreshRequest) {
            rcaaaOperateJob.requestIgnoreJob(userid, basicInfo);
        }
    }

    public void requestAddPositionComplain(long positionId, long companyId, String content , boolean sendRefreshRequest ) {
        operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_SET_POSITION_COMPLAIN ;
        // A local complaint holding only the content, with zeros in the other fields, is kept so
        // getComplain returns it before any server reply.
        complain = new RCaaaPositionComplain( 0L, 0, 0L, 0, content, 0L);
        if( sendRefreshRequest) {
            // The engine receives 0L, positionId and content; the companyId parameter is not
            // forwarded.
            rcaaaOperateJob.requestAddPositionComplain(userid, 0L, positionId, content );
        }
    }

    /**
     * A successful reply replaces complain, but no notifyRefresh is sent for it, so callers must
     * read getComplain afterwards.
     */
    public void requestGetPositionComplain(long positionId , boolean sendRefreshRequest ) {
        operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_GET_POSITION_COMPLAIN ;
        if( sendRefreshRequest) {
            rcaaaOperateJob.requestGetPositionComplain(userid, positionId);
        }
    }

    public void requestApplyResume(  long resumeId, RCaaaJobBasicInfo job , boolean sendRefreshRequest ) {
        operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_APPLY ;
        if( sendRefreshRequest) {
            rcaaaOperateJob.requestApplyResume(userid, resumeId, job);
        }
    }

    /**
     * The reply object is forwarded untouched with POSITION_SHARING_URL_UPDATE.
     */
    public void requestSharingHTMLLink(  long jobId, long companyId ) {
        rcaaaOperateJob.requestGetSharingHTMLLink(userid , jobId, companyId ) ;
    }

    public RCaaaPositionComplain getComplain() {
        return complain ;
    }
    public RCaaaType.RCAAA_COMMAND_ID getOperationId()   { return operateId ; }
    /**
     * A null detail yields null. Otherwise the position name fills both the name and the label,
     * and tag arrays become comma-joined strings via transTags.
     */
    private PositionItemDetail transPosItemDetail(RCaaaJobDetailInfo jobDetail ){
        PositionItemDetail positionDetail = null ;
        if( jobDetail == null ){
        }else {
            String posName = jobDetail.getPositionName();
            String companyName = jobDetail.getCompanyName();
            String positionLabel = jobDetail.getPositionName();
            int salaryMin = jobDetail.getSalaryRangeMin();
            int salaryMax =jobDetail.getSalaryRangeMax();

            positionDetail = new PositionItemDetail(posName, salaryMin, salaryMax, companyName, positionLabel);
            positionDetail.setPositionId(jobDetail.getPositionId());
            positionDetail.setCompanyId(jobDetail.getCompanyId());
            positionDetail.setPositionIntroduction(jobDetail.getPositionDescription());
            positionDetail.setCompanyAddr(jobDetail.getWorkPlace());

            positionDetail.setAgeMin(jobDetail.getAgeMin());
            positionDetail.setAgeMax(jobDetail.getAgeMax());
            positionDetail.setWorkExperienceMax(jobDetail.getWorkExperienceMax());
            positionDetail.setWorkExperienceMin(jobDetail.getWorkExperienceMin());

            // Company tags are derived from several company-detail fields; a null company detail
            // gives null here, which transTags turns into an empty string.
            positionDetail.setCompanyTagsList(transTags(getChangeLableSetString(jobDetail.getCompanyDetail())));
            positionDetail.setPositionRequirementList(transTags(jobDetail.getPositionTags()));
            positionDetail.setCompanyWelfareList(transTags(jobDetail.getWelfareTags()));

            // Province and city names are looked up from the region ids; the city lookup needs
            // both the province id and the city id.
            positionDetail.setCompanyAddrProvinceName(
                    CityDbHelper.getProvinceStrByID( mContext, jobDetail.getProvinceRegionId() ));
            positionDetail.setCompanyAddrCityName(
                    CityDbHelper.getCityById( mContext,
                            jobDetail.getProvinceRegionId(),
                            jobDetail.getCityRegionId() ));
            positionDetail.setCompanyAddr(jobDetail.getWorkPlace());

            positionDetail.setCompanyIntroduction(jobDetail.getComapnyDescription());

            positionDetail.setIsattention(jobDetail.isAttention());
            positionDetail.setIsapplyjob(jobDetail.isApplyJob());
            positionDetail.setWorkExperienceRange(jobDetail.getWorkExperienceRange());
            // The diploma text is mapped through DEGREE_TYPE.fromString to its integer value.
            positionDetail.setDiploma(RCaaaType.DEGREE_TYPE.fromString(jobDetail.getDiploma()).getValue() );

            positionDetail.setSex( jobDetail.getSex() ) ;

            positionDetail.setPositionType( jobDetail.getPositionType());
            // The authentication boolean becomes 1 or 0.
            positionDetail.setCompanyVerifyFlg( jobDetail.isAuthentication()?1:0 );
        }
        return positionDetail ;
    }
    // Interview history lines are not built yet; always yields null
    private List<String> transPosInterViewHistroy( List<RCaaaInterviewHistory> jobInterviewHistroyList) {
        List<String> interviewHistroyList = null;
        return interviewHistroyList;
    }
    /**
     * Builds company tags in a fixed order: staff size, history, industries, company type, listed
     * label, top-500 label, then product pieces. Null, empty or placeholder values equal to a
     * field's heading text (compared ignoring case) are skipped. A null detail yields null.
     */
    private String[] getChangeLableSetString(RCaaaCompanyDetail companyDetail) {
        List<String> temTagsArrayList = new ArrayList<String>();
        String[] companyTags = null;

        if (companyDetail == null) {
            companyTags = null;
        } else {

            String staffStr = companyDetail.getStaff();
            String history = companyDetail.getHistory();
            String typeStr = companyDetail.getType().getString();
            int   listedFlg = companyDetail.getListedCompanyFlag();
            int   topEnterFlg = companyDetail.getTopEnterprise_Flag();
            String mainProductStr = companyDetail.getMainProduct();

            if (staffStr != null && !staffStr.isEmpty()
                    && !(staffStr.equalsIgnoreCase("公司人数规模"))) {
                temTagsArrayList.add(staffStr);
            }
            if (history != null && !history.isEmpty()
                    && !(history.equalsIgnoreCase("公司历史"))) {
                temTagsArrayList.add(history);
            }
            // An industry name is added only where the id at the same index is nonzero, so
            // getIndustry must be at least as long as getIndustryId.
            if( companyDetail.getIndustryId() != null && companyDetail.getIndustryId().size() > 0 ){
                for( int i=0; i<companyDetail.getIndustryId().size() ; i++) {
                    if (companyDetail.getIndustryId().get(i) != 0 ) {
                        temTagsArrayList.add(companyDetail.getIndustry().get(i));
                    }
                }
            }
            if (typeStr != null && !typeStr.isEmpty()
                    && !(typeStr.equalsIgnoreCase("公司性质"))) {
                temTagsArrayList.add(typeStr);
            }
            // Only a flag value of exactly 1 adds the fixed label; any other value adds nothing.
            if( listedFlg == 1 ){
                temTagsArrayList.add( "上市公司");
            }
            if( topEnterFlg == 1 ){
                temTagsArrayList.add( "全球500强");
            }

            if (mainProductStr != null && !mainProductStr.isEmpty()
                    && !mainProductStr.equalsIgnoreCase("主要产品")) {
                int i = 0;
                // The main-product text is split by RCaaaUtils.getCutString, and each piece
                // becomes its own tag.
                String[] cutStr = RCaaaUtils.getCutString(mainProductStr);
                for (i = 0; i < cutStr.length; i++) {
                    temTagsArrayList.add(cutStr[i]);
                }

            }
            companyTags = new String[temTagsArrayList.size()];
            for (int i = 0; i < companyTags.length; i++) {
                companyTags[i] = temTagsArrayList.get(i);
            }

        }
        return companyTags;

    }
    /**
     * Joins non-null, non-empty entries with commas and no leading comma; for example {"A", "",
     * null, "B"} gives "A,B", and a null array gives "".
     */
    private String transTags(String[] tagList ){
        String outputStr = "";
        if( tagList != null ) {
            for (int i = 0; i < tagList.length; i++) {
                if( tagList[i] != null && tagList[i].length() > 0 ){
                    if( !outputStr.isEmpty() ){
                        outputStr += ",";
                    }
                    outputStr += tagList[i] ;
                }
            }
        }
        return  outputStr ;
    }
	/**
	 * Dispatches on the callback type and always returns 0; any type not listed is ignored.
	 */
	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int returnCode, int param2,
			Object object) {
		if( type == RCAAA_CB_TYPE.RCAAA_CB_JOB_DESCRIPTION ){
            // Conversion runs whatever returnCode is, and the cast assumes the object is an
            // RCaaaJobDetailInfo or null.
            mPosItemDetail = transPosItemDetail(( RCaaaJobDetailInfo ) object );
            // Clears the POSMNG_APPLY_POS model store, the same store PosMngModel clears when its
            // applied list arrives.
            getModelStoreDBHelper().cleanModelStore( ModelStoreDBHelper.ModelStore_Type.POSMNG_APPLY_POS  ) ;
            notifyRefresh(AgentModelEvt_Type.POSITEMDETAIL_UPDATE, returnCode, param2, mPosItemDetail) ;
        } else  if( (type == RCAAA_CB_TYPE.RCAAA_CB_JOB_ADD_ATTENTION)
                 || (type == RCAAA_CB_TYPE.RCAAA_CB_JOB_IGNORE_JOB )
                 || (type == RCAAA_CB_TYPE.RCAAA_CB_JOB_APPLY)
                 || (type == RCAAA_CB_TYPE.RCAAA_CB_JOB_SET_POSITION_COMPLAIN )){
            // These action replies pass on only the return code, with no data.
            notifyRefresh(AgentModelEvt_Type.POSITEMDETAIL_UPDATE, returnCode, 0, null) ;
        } else if( type == RCAAA_CB_TYPE.RCAAA_CB_JOB_GET_POSITION_COMPLAIN ){
            if( RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == returnCode ){
                complain = ( RCaaaPositionComplain )object ;
            }
        } else if( type == RCAAA_CB_TYPE.RCAAA_CB_RESUME_GET_INTERVIEW_RECORD) {
            if( RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == returnCode ){
                // On failure the previous list is kept and still sent along with the failure code.
                mInterviewHistroysStrLines = transPosInterViewHistroy(( List<RCaaaInterviewHistory>)object );
            }
            notifyRefresh(AgentModelEvt_Type.POSITION_INTERVIEW_LOG_UPDATE, returnCode, param2, mInterviewHistroysStrLines) ;

        } else if( type == RCAAA_CB_TYPE.RCAAA_CB_JOB_SHARING_HTML_LINK) {
            notifyRefresh(AgentModelEvt_Type.POSITION_SHARING_URL_UPDATE, returnCode, param2, object) ;
        }
		return 0;
	}


}
