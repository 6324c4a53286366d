/*
 * Lists the user's collected resumes with search and multi-select on top of
 * RencaiListBaseActivity. The cancel-collect command asks an ApplicantModel to delete the selected
 * resume ids and shows a waiting dialog. onAgentModelRefresh then closes the dialog and shows a
 * success or failure toast. On success it resets the selection mode and label, reloads the list
 * and shows the dialog again.
 */
package com.jalrador.job.recruit.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.jalrador.job.R;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.ApplicantModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class RencaiCollectListActivity extends RencaiListBaseActivity implements AgentModel.OnAgentModelListener {
	private static String TAG = RencaiCollectListActivity.class.getSimpleName();
	private ApplicantModel mRencaiOpModel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Data source, title and search bar are set before super.onCreate runs.
        setRencaiDataSoure(RCaaaType.RencaiDataSource.COLLECTED, 0, 0, null);
		setTitleName(R.string.my_favorites, 0, R.string.actionbar_edit);
		// 注意：显示搜索输入框的标志
		setSearchBar(true, R.string.input_real_name, 0);
		
		super.onCreate(savedInstanceState);
		
		// Created only after super.onCreate, so the field is still null while the base onCreate
		// runs. messageHandle checks for null before using it.
		mRencaiOpModel = new ApplicantModel();
		mRencaiOpModel.setModelListener(this);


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

		switch(msg.what){
		case 146 : // INT_EVENT_SELECTIONCHANGE
			RCaaaLog.i(TAG, ">> INT_EVENT_SELECTIONCHANGE ");
			break;      
		case 335 : // INT_CMD_SEARCHRENCAI_BY_KEYWORDS
			RCaaaLog.i(TAG, ">> INT_CMD_SEARCHRENCAI_BY_KEYWORDS ");
			break;
        // This case ends in a break, so super.messageHandle still receives 339 after the delete
        // request.
        case 339 : { // INT_CMD_COLLECTRENCAI_CANCEL
        	RCaaaLog.i(TAG, ">> INT_CMD_COLLECTRENCAI_CANCEL ");
        	RCaaaLog.l(TAG, "001002003011");
        	if (mRencaiOpModel != null) {
        		mRencaiOpModel.deleteFavoriteResume(mulsel_resumeIdresultlist);
        	}
        	startSearchWaitingDialog("");
        } break;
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
		stopSearchWaitingDialog();
		switch(type){
        case APPLICANT_DELETE_FROM_FAVORITE_LIST_UPDATE:
 		{
 			boolean retflg = (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()==returnCode)?true:false;
 			// Starts as the failure text; only a success result switches it to the ok text and
 			// records 339 in multiOPType.
 			int msgid = R.string.rencai_collect_cancel_fail;
 			if (AgentModel.AgentModelEvt_Type.APPLICANT_DELETE_FROM_FAVORITE_LIST_UPDATE == type) {
 	 			if (retflg) {
 	 				multiOPType = 339;
 	 				msgid = R.string.rencai_collect_cancel_ok;
 	 			}
 			}
 			RCaaaUtils.showCommonToast(msgid, 0, false);
 			// On failure the selection mode and list stay as they were.
 			if (retflg) {
 				setSelectMode(RCaaaType.SelectMode.NORMAL);
 				// option_text is null-checked before its label is restored.
 				if (null != option_text) {
 					option_text.setText(getString(R.string.actionbar_edit));
 				}	
 				LoadListData(true);
 				startSearchWaitingDialog("");
 			}
 		}
 		break;
        default:
        	break;
        }
		return 0;
	}

}
