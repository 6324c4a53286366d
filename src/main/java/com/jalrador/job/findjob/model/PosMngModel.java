/*
 * Maintains the list of positions the user has applied to or follows, fetched through an
 * RCaaaOperateJob whose replies return to onRCaaaMessageEvent. getApplyJobResult returns the
 * cached list and can request the first 100 entries; the reply converts each RCaaaJobAttention
 * into a PositionMngListItem and fires APPLYPOS_UPDATE. addAttention and cancelAttention return
 * the engine's immediate return code, and when their reply succeeds the list is requested again,
 * so listeners receive a fresh APPLYPOS_UPDATE; a failed reply instead fires APPLYPOS_UPDATE with
 * the failure code and null data.
 */
package com.jalrador.job.findjob.model;

import android.content.Context;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateJob;
import com.jalrador.job.engine.data.RCaaaJobAttention;
import com.jalrador.job.engine.data.RCaaaJobBasicInfo;
import com.jalrador.job.findjob.data.PositionMngListItem;
import com.jalrador.job.service.ModelStoreDBHelper;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;
import java.util.List;

public class PosMngModel extends AgentModel implements RCaaaMessageListener {

	private  List<PositionMngListItem> applyposResultItemList;
	/**
	 * Static reference that is not assigned anywhere in this class.
	 */
	public static PosMngModel gPosMngModel = null;

	private RCaaaOperateJob   rcaaaOperateJob   ;
	

	public PosMngModel( Context context  ) {
		super(context);
        rcaaaOperateJob = new RCaaaOperateJob(context);
        rcaaaOperateJob.setOnRCaaaMessageListener(this);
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
     * Returns the cached list (null until the first reply or when the last reply was empty); with
     * true it requests entries from offset 0, at most 100.
     */
    public List<PositionMngListItem> getApplyJobResult( boolean sendRefreshRequest ) {
        if( sendRefreshRequest ) {
           requestGetApplyJob(userid, 0, 100) ;
        }
        return applyposResultItemList;
    }
    /**
     * The returned code reflects only sending the request; the outcome arrives later in the
     * callback.
     */
    public RCaaaType.RCAAA_RETURN_CODE addAttention( RCaaaJobBasicInfo basicInfo ) {
        RCaaaType.RCAAA_RETURN_CODE ret = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS ;
        ret = rcaaaOperateJob.requestAddAttention(userid, basicInfo);
        return ret;
    }
    public RCaaaType.RCAAA_RETURN_CODE cancelAttention( RCaaaJobBasicInfo basicInfo ) {
        RCaaaType.RCAAA_RETURN_CODE ret = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS ;
        ret = rcaaaOperateJob.requestIgnoreJob(userid, basicInfo);
        return ret;
    }
    /**
     * A null or empty input yields null, not an empty list. The logo URL is always empty, the
     * attention flag becomes 1 or 0, and the apply state 0 (not applied) or 1 + the apply result.
     */
    private List<PositionMngListItem> transPosMngResultItemArray( List<RCaaaJobAttention> jobAttentionList ){
        List<PositionMngListItem> applyResultItemList = null ;
        if ( jobAttentionList != null && ! jobAttentionList.isEmpty()) {
            applyResultItemList = new ArrayList<>();
            PositionMngListItem item = null;
            for (RCaaaJobAttention jobAttention : jobAttentionList) {
                String positionlabel;
                String companyLogoUrl;
                positionlabel = jobAttention.getPositionName() ;
                String companyName = jobAttention.getCompanyName() ;
                companyLogoUrl = "";
                int attentionFlg = jobAttention.isAttention()?1:0 ;
                // Example: an applied job with apply result 2 gives 3; a job that is not applied
                // gives 0 whatever its result.
                int applyJobFlg = jobAttention.isApplyJob()?1+jobAttention.getApplyResult():0;

                item = new PositionMngListItem( positionlabel,
                        companyName,
                        companyLogoUrl,
                        attentionFlg,
                        applyJobFlg,
                        jobAttention.getCompanyId(),
                        jobAttention.getPositionId()) ;
                applyResultItemList.add(item) ;
            }
        }
        return applyResultItemList;
    }

    /**
     * The initial SUCCESS value is always overwritten by the engine's return code.
     */
    private RCaaaType.RCAAA_RETURN_CODE requestGetApplyJob( int userId, int start, int size  ) {
		RCaaaType.RCAAA_RETURN_CODE ret = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS ;
		ret = rcaaaOperateJob.requestGetApplyAndAttendJobList(userId, start, size  );
		return ret ;
	}
	
	
	@Override
	public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE type, int returnCode, int param2,
			Object object) {
		if(  type == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_JOB_GET_APPLY_ATTEND_LIST ){
            // Converted whatever returnCode is; an empty reply list becomes null.
            applyposResultItemList = transPosMngResultItemArray((List<RCaaaJobAttention>) object);
            getModelStoreDBHelper().cleanModelStore( ModelStoreDBHelper.ModelStore_Type.POSMNG_APPLY_POS  ) ;
			notifyRefresh(AgentModelEvt_Type.APPLYPOS_UPDATE, returnCode, param2, applyposResultItemList) ;
		} else if( (type == RCAAA_CB_TYPE.RCAAA_CB_JOB_ADD_ATTENTION)
                || (type == RCAAA_CB_TYPE.RCAAA_CB_JOB_IGNORE_JOB )
                || (type == RCAAA_CB_TYPE.RCAAA_CB_JOB_APPLY)){
            // On success the list is re-requested, and that second reply triggers the
            // notification, so no update is sent for the action itself.
            if( RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == returnCode ) {
                getApplyJobResult(true);
            } else {
                notifyRefresh(AgentModelEvt_Type.APPLYPOS_UPDATE, returnCode, 0, null);
            }
        }
		return 0;
	}	 
}
