/*
 * Base screen for logging into third-party job sites. operateHRImport is never assigned here, so a
 * subclass must set it before any engine event arrives. After a successful site touch, the code
 * looks for a saved account for that site; if one is usable and no verify code is needed it logs
 * in directly, otherwise it opens CompanyResumeActivity with request code 27. After a successful
 * login, the account is sent on through operateImportInfo. The waiting dialog is started and
 * stopped through RCaaaUtils.
 */
package com.jalrador.job.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jalrador.job.common.resume.CompanyResumeActivity;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateHRImport;
import com.jalrador.job.engine.RCaaaOperateImportInfo;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileOutputStream;
import java.util.List;

public class ThirdpartyBaseActivity extends BaseActivity implements RCaaaMessageListener{

	private static final String TAG = "@@@ThirdpartyBaseActivity";
	/**
	 * Forwarded to the launch screen as REFRESH_ALL_POSITION, 1 for true and 0 for false; onCreate
	 * resets it to false.
	 */
	protected boolean isJumpCurrentWebsite;

	protected RCaaaOperateHRImport operateHRImport;
	protected RCaaaThirdpartyAccount currentAccount;
	protected RCaaaType.RCAAA_COMPANY_LIST sourceId;
	
	protected RCaaaOperateImportInfo operateImportInfo;
	
	protected ProgressDialog progressDialog;
	private int loginFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		operateImportInfo = new RCaaaOperateImportInfo();
		// operateImportInfo reports to this same listener, but onRCaaaMessageEvent acts only on
		// the touch and login events; every other event falls to the default case.
		operateImportInfo.setOnRCaaaMessageListener(this);
		isJumpCurrentWebsite = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE EventType, int param1, int param2,
			Object obj) {
		RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s", 
				EventType.name(), param1, param2, obj);
		// param1 is looked up as a return code for every event type.
		RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(param1).getErrorString());
		switch(EventType){
		case RCAAA_CB_HR_IMPORT_TOUCH_SITE :
			if(param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
				// processAccountInfo also sets currentAccount, either to the matching saved
				// account or to null.
				boolean isLoginSite = processAccountInfo();
				// When no saved account is usable, a blank account is created for this site id, so
				// the flags below and the launch screen's extra always have an object.
				if(currentAccount == null){
					currentAccount = new RCaaaThirdpartyAccount();
					currentAccount.setSrcid(operateHRImport.getCompanyId());
				}
				// Both requirement flags are cleared first and then set from the option codes in
				// obj, which is cast to an int array.
				currentAccount.setIsNeedMemberName(false);
				currentAccount.setIsNeedVerifyCode(false);
				if(obj != null){
					int[] array = (int[])obj;
					for(int i=0; i<array.length; i++){
						if(array[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue()){
							currentAccount.setIsNeedMemberName(true);
						}else if(array[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue()){
							// save the verify code image for the login page
							Object oImg = operateHRImport.getOption(0, null, 0);
							byte[] img = null;
							// The image is written to the app-private file "verify.png", replacing
							// any earlier one. A write failure is only printed, and the
							// verify-code flag is still set.
							if (oImg != null && (img = (byte[])oImg) != null) {
								try {
									FileOutputStream fos = RCaaaUtils.RCAAA_CONTEXT.openFileOutput("verify.png", MODE_PRIVATE);
									fos.write(img);
									fos.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							currentAccount.setIsNeedVerifyCode(true);
							// A required verify code always sends the user to the launch screen,
							// even when a saved account exists.
							isLoginSite = false;
						}
					}
				}
				if(isLoginSite){//loginSite
					RCaaaLog.i(TAG, "loginSite member %s, name %s, isNeedMemberName %b", currentAccount.getMemberName(), currentAccount.getAccount(), currentAccount.isNeedMemberName());
					// For example, with obj holding the corp-name option and a saved account that
					// has a member name, isLoginSite stays true, so the member name is set as
					// login extra data here before loginSite runs.
					if(currentAccount.isNeedMemberName()){
						operateHRImport.setOption(
								RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(),
								RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue(),
								currentAccount.getMemberName());
					}
					operateHRImport.loginSite(currentAccount.getAccount(), currentAccount.getPassword(), null);

				}else{
					// The dialog is stopped before the launch screen opens.
					stopSearchWaitingDialog();
					showCompanyLaunch();
				}
			}else{
				// On a failed touch a toast is shown and the waiting dialog is stopped; no
				// launch screen opens.
				showErrorToast(EventType, param1);				
				stopSearchWaitingDialog();
			}
			break;
		case RCAAA_CB_HR_IMPORT_LOGIN_SITE :
			if(param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
				// The login is saved under the session's user id and enterprise id. The waiting
				// dialog is left running on this path.
				operateImportInfo.requestSetLoginInfo(
						RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 
						RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(), 
						currentAccount);
			}else{
				showErrorToast(EventType, param1);	
				stopSearchWaitingDialog();
				// Unlike a failed touch, a failed login still opens the launch screen.
				showCompanyLaunch();
				
			}
			break;
		default:;
		}
		// The return value is always 0, whatever the event.
		return 0;
	}

	/**
	 * With a null EventType the message is only the error string; otherwise it is prefixed by the
	 * event name, for example "RCAAA_CB_HR_IMPORT_LOGIN_SITE " followed by the error text.
	 */
	protected void showErrorToast(RCAAA_CB_TYPE EventType, int returnCode) {
		String errorMsg = null;
		if (EventType == null) {
			errorMsg = RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString();
		} else {
			errorMsg = EventType.name() + " " + RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString();
		}
		RCaaaUtils.showCommonToast(errorMsg, 0, false);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 1000);
	}

	protected void startSearchWaitingDialog(String message) {
		RCaaaLog.d(TAG,"==startSearchWaitingDialog==");
		// If a dialog is already showing, only its message is updated, and only when a non-empty
		// one is given; no second dialog is started.
		if (progressDialog != null && progressDialog.isShowing()) {
			if (!TextUtils.isEmpty(message)) {
				progressDialog.setMessage(message);
			}
			return;
		}
		if (TextUtils.isEmpty(message)) {
			RCaaaUtils.startProgressDialog(this, 0);
		} else {
			RCaaaUtils.startProgressDialog(this, 0);
		}
	}

	protected void stopSearchWaitingDialog() {
		RCaaaLog.d(TAG,"==stopSearchWaitingDialog==");
		RCaaaUtils.stopProgressDialog();
	}

	/**
	 * Checks only the first saved account whose source id equals the current company id. It
	 * succeeds when that account has both account and password set and, for the one site id
	 * compared below, a non-empty member name as well. For example, an account "a" with password
	 * "p" but an empty member name on that site breaks out of the loop and returns false.
	 */
	private boolean processAccountInfo() {
		List<RCaaaThirdpartyAccount> accountList = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getThirdparthWebsiteAccount();
		if(accountList != null && accountList.size() > 0){
			for(RCaaaThirdpartyAccount account:accountList){
				if(account.getSourceId().getValue() == operateHRImport.getCompanyId()){
					if(TextUtils.isEmpty(account.getAccount()) || TextUtils.isEmpty(account.getPassword())){//invalid
						break;
					}
					if(operateHRImport.getCompanyId() != RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue()){
						currentAccount = account;
						return true;
					}else{
						if(!TextUtils.isEmpty(account.getMemberName())){
							currentAccount = account;
							return true;
						}
					}
					// only the first account of this site is considered
					break;
				}
			}
		}
		// This line is reached when there is no list, when no account matches, or when the first
		// match is unusable.
		currentAccount = null;
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		RCaaaLog.d(TAG, "==onActivityResult==");
		switch(requestCode){
		// 27 is the request code used in showCompanyLaunch; on RESULT_OK the import engine's
		// listener is attached to this activity again.
		case 27:
			if(resultCode == RESULT_OK){
				operateHRImport.setOnRCaaaMessageListener(this);				
			}
			break;
		default:
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected void showCompanyLaunch() {
		loginFlag = 1;
		Intent importResume = new Intent(this, CompanyResumeActivity.class);
		importResume.setFlags(1);
		importResume.putExtra("COMPANY_LOGIN", loginFlag);
		importResume.putExtra("company", operateHRImport.getCompanyId());
		// Passing the account as an extra requires RCaaaThirdpartyAccount to be Serializable or
		// Parcelable.
		importResume.putExtra("companyAccount", currentAccount);
		importResume.putExtra("REFRESH_ALL_POSITION", isJumpCurrentWebsite ? 1 : 0);
		// The outcome comes back to onActivityResult under request code 27.
		startActivityForResult(importResume, 27);
	}

	
}
