/*
 * Shows the candidates for a position as a searchable list on top of RencaiListBaseActivity, with
 * a multi-select mode whose selections feed three commands. Assign work forwards the selected
 * users, resumes, names and positions to SelectTaskTypeActivity. Hire and fire send the selected
 * position and resume lists to an ApplicantModel and show a waiting dialog. The model's reply
 * comes back through onAgentModelRefresh, which closes the dialog, shows the outcome, and on
 * success returns to normal mode and reloads the list. hireflg carries the chosen action from the
 * command to that reply.
 */
package com.jalrador.job.recruit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.jalrador.job.R;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.ApplicantModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class RencaiCandidateListActivity extends RencaiListBaseActivity implements AgentModel.OnAgentModelListener {
	private static String TAG = RencaiCandidateListActivity.class.getSimpleName();
	private ApplicantModel mRencaiOpModel = null;
    /**
     * Set just before each hire or fire request and read again when the reply arrives, to pick the
     * matching success or failure text.
     */
    private boolean hireflg = false; // false: fire, true: hire
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The id defaults to 0 when the extra is absent, and that takes the else branch below.
		posid = intent.getLongExtra("STR_POSITION_ID", 0);
		posname = intent.getStringExtra("STR_POSITION_NAME");
		setRencaiDataSoure(RCaaaType.RencaiDataSource.CANDIDATE, 0, 0, null);
		// A real position id (say 12) gets the edit action button and no title image. With id 0
		// the title shows the toggle image and no action button.
		if(posid>0){
			setTitleName(R.string.candidate_for_the_post, 0, R.string.actionbar_edit);
			setTitleImage(0);
		}
		else{
			setTitleName(R.string.candidate_for_the_post, 0, 0);
			setTitleImage(R.drawable.toggle);
		}
		// 注意：显示搜索输入框的标志
		setSearchBar(true, R.string.input_real_name, 0);
		
		// The activity registers itself so that hire and fire results arrive in
		// onAgentModelRefresh.
		mRencaiOpModel = new ApplicantModel();
		mRencaiOpModel.setModelListener(this);

		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==messageHandle  msgid:==" + msg.what);
		Intent intent=null;
		switch(msg.what){
		// Selection change and keyword search are only logged here; the break passes them on to
		// super.messageHandle, which does the work.
		case 146 : // INT_EVENT_SELECTIONCHANGE
			RCaaaLog.i(TAG, ">> INT_EVENT_SELECTIONCHANGE ");
			break;      
		case 335 : // INT_CMD_SEARCHRENCAI_BY_KEYWORDS
			RCaaaLog.i(TAG, ">> INT_CMD_SEARCHRENCAI_BY_KEYWORDS ");
			break;
		case 343: // 分配任务
			RCaaaLog.i(TAG, ">> INT_CMD_ASSIGNWORK ");
			RCaaaLog.l(TAG, "001002004002");
			// A copy of the launching intent is used, so its other extras carry over. STR_POSITION_ID goes
			// from a single long to a long array of the selected positions.
			intent = new Intent(getIntent());
			intent.setClass(RencaiCandidateListActivity.this, SelectTaskTypeActivity.class);
			intent.putExtra("STR_USER_ID", RCaaaUtils.intListToArray(mulsel_userIdresultlist));
			intent.putExtra("STR_RESUME_ID", RCaaaUtils.longListToArray(mulsel_resumeIdresultlist));
			intent.putExtra("STR_RESUME_NAME", RCaaaUtils.strListToArray(mulsel_resumeNameresultlist));
			intent.putExtra("STR_POSITION_ID", RCaaaUtils.longListToArray(mulsel_positionIdresultlist));
			// The resource type comes from the focused item, not from the multi-select lists.
			intent.putExtra("STR_RESUME_RESOURCE_TYPE", focusitem.resumewebsiteid);
			startActivity(intent);
			// Leaves select mode and restores the edit label. The return keeps this message from
			// the base handler.
			setSelectMode(RCaaaType.SelectMode.NORMAL);
			option_text.setText(getString(R.string.actionbar_edit));
			return;
        case 350 :  // 录用
        case 348 :  // 淘汰
        {
        	RCaaaLog.i(TAG, ">> INT_CMD_RENCAIHIRE ");
        	// 350 sets hireflg to true and 348 sets it to false.
        	hireflg = false; 
        	if(msg.what == 350) hireflg = true;
        	// Needs both the position list and the resume list to be non-empty. Otherwise a toast
        	// is shown and no request is sent.
        	if (mulsel_positionIdresultlist == null || mulsel_positionIdresultlist.size()==0 ||
        			mulsel_resumeIdresultlist == null || mulsel_resumeIdresultlist.size() ==0) {
        		RCaaaUtils.showCommonToast(R.string.pls_select_more_than_one, 0, false);
        		return;
        	}
        	RCaaaLog.l(TAG, "001002004003");
        	RCaaaLog.l(TAG, hireflg ? "001002004004" : "001002004005");
			// Passes 1 to hire and 0 to fire, together with the two selection lists.
			mRencaiOpModel.hireOrFireApplicant(hireflg ? 1 : 0, mulsel_positionIdresultlist, mulsel_resumeIdresultlist);
        	startSearchWaitingDialog("");
        }
        return;
        default: 
        	break;
        }
		super.messageHandle(msg);	
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type, int returnCode, int param2, Object obj) {
		RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s",type.name(), returnCode, param2, obj);
		// Closes the waiting dialog for every event type, including types this switch ignores.
		stopSearchWaitingDialog();
		switch(type){
		case APPLICANT_HIRE_OR_FIRE_CANDIDATE_UPDATE:
		{
			// Only the exact success code counts. For example, a failed hire shows rencaihire_fail
			// and keeps the selection, while a successful fire shows rencaifire_ok and stores 348
			// in multiOPType.
			boolean retflg = (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()==returnCode)?true:false;
			int msgid = hireflg?R.string.rencaihire_ok:R.string.rencaifire_ok;
			if (!retflg) {
				msgid = hireflg?R.string.rencaihire_fail:R.string.rencaifire_fail;
			}else{
				multiOPType = hireflg ? 350 : 348;
				setSelectMode(RCaaaType.SelectMode.NORMAL);
				option_text.setText(getString(R.string.actionbar_edit));	
				// Reloads the list and shows the waiting dialog again for the reload.
				LoadListData(true);
				startSearchWaitingDialog("");
			}
			RCaaaUtils.showCommonToast(msgid, 0, false);
		}
		break;
		default:
			break;
		}
		// Returns 0 whatever the event type or result.
		return 0;
	}
}
