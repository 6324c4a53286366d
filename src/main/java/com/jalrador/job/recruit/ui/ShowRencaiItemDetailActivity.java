/*
 * Displays one candidate's resume and runs the recruiter's actions on it. onCreate builds
 * currresume from the intent and starts one load request. For a resume from another site, that
 * request may go through the HR import object: fetch the page, touch the site, log in, then poll
 * until the import succeeds. Replies arrive asynchronously in onagentmodellistener and
 * onRCaaaMessageEvent. These write shared fields such as mRencaiItemDetail, rencairesultitem,
 * rencaiinfourl and hasRelationship, then refresh the detail area and the bottom bar. Most screens
 * launched from messageHandle return under the same integer id in onActivityResult, and
 * backWithRencaiItem hands the updated row back to the caller.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMOperationInterface;
import com.jalrador.im.base.IMResumeGroup;
import com.jalrador.im.base.StartResumeGroupListener;
import com.jalrador.im.cache.CacheDataGroupInfo;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.common.model.GeneralModel;
import com.jalrador.job.common.resume.CompanyResumeActivity;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateHRImport;
import com.jalrador.job.engine.RCaaaOperateImportInfo;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaApplicant;
import com.jalrador.job.engine.data.RCaaaApplicantComplain;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaImportResumeStatus;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.engine.data.RCaaaRecruitHistory;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.engine.data.RCaaaThirdpartyResume;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.model.AgentModel.AgentModelEvt_Type;
import com.jalrador.job.findjob.ui.myinfo.SkimResumeFragment;
import com.jalrador.job.recruit.adapter.RencaiOPGridMenuAdapter;
import com.jalrador.job.recruit.data.RencaiOPMenuItemArray;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.model.ApplicantModel;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.recruit.model.SearchRencaiModel;
import com.jalrador.job.recruit.ui.launch.companyAuthenticationActivity;
import com.jalrador.job.recruit.ui.setup.SetupMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one candidate's resume. Own-site resumes (COMPANY_COMPANY_JALRADOR) use a native
 * fragment, and resumes from other sites use a WebView. Actions run as integer command ids through
 * mHandler into messageHandle.
 */
public class ShowRencaiItemDetailActivity extends BaseActivity implements FragmentCallbackHandler , RCaaaMessageListener, StartResumeGroupListener{
	private static String TAG = "ShowRencaiItemDetailActivity";
	
	/**
	 * Holds the own-site detail from APPLICANT_SEARCH_RESUME_UPDATE when param2 is 1. Commands 342
	 * and 360 read its resumeStatus for the IM id and phone number.
	 */
	public RCaaaResumeDetailInfo mRencaiItemDetail;

	/**
	 * Filled from the position detail only when posid is nonzero and that request succeeds.
	 * Command 345 passes it to SelectLeaderListActivity, so it is null there otherwise.
	 */
	private ArrayList<RCaaaCompanyContacts> allcompanyContacts;

	/**
	 * Refreshed through getRecruitHistory after most actions. Its size drives the hiring-process
	 * counter in the title bar, and the whole list is passed to RencaiHiringProcessActivity.
	 */
	public ArrayList<RCaaaRecruitHistory> rencaiHistroylist;
	private RCaaaPositionDetailInfo positionDetail;
	/**
	 * Set only by a successful APPLICANT_SEARCH_THIRDPART_RESUME_UPDATE. Command 365 takes the
	 * phone number from it, and the import poll reads its external rid.
	 */
	private RCaaaThirdpartyResume thirdpartyResume;
	/**
	 * Counts the ticks of the import-success poll. Each restart of the poll resets it to 0 and
	 * replaces the timer.
	 */
	private int timerRepeat;
	private Timer timer;
	/**
	 * URL that command 347 mails. When it is empty, the command only shows
	 * have_not_mnt_resume_info.
	 */
	private String mhtEmailUrl;
	
	/**
	 * The list row this screen was opened for. Its isCollected, isHideWhenSearch, isHired and
	 * isFired flags change as actions succeed, and backWithRencaiItem returns it to the caller.
	 */
	public RencaiResultItem rencairesultitem;
	/**
	 * Every command, including those raised inside messageHandle itself, is queued here. It runs
	 * later on this handler's looper and not inline.
	 */
	public Handler mHandler = new MsgHandler();	
	
	public int rencaiID;
	public int rencaisourcetype;
	public long resumeId;
	public String rencaiinfourl;
	public String rencaiOriginalUrl;
	
	/**
	 * When true, initLayout computes bottombarshowflg as false and hides the action bar.
	 */
	public boolean readonlyflg ;//menu options no need to handle him
	/**
	 * Also picks the last argument of every getPageHtml call: 1 when it is 0, and 0 otherwise.
	 * initOPGridMenu additionally accepts 3 for the talent pool.
	 */
	public int opmenuType;	 //0 : search resultitem; 1 : collect list item ; 2:cadidate lsit item 
	public String rencaiexternalrid;
	/**
	 * Set after a successful suggest (request 341). It moves a collect-list item to the candidate
	 * menu and turns the bottom bar's collect tab into assign.
	 */
	public boolean suggestrencairesultflg;
	/**
	 * Set after a successful hire or fire. It moves a candidate-list item to the talent-pool menu.
	 */
	public boolean hireorfirerencairesultflg;
	/**
	 * While true, command 341 opens the position picker with flags 7, and its result immediately
	 * chains into assign (343) with the chosen position.
	 */
	public boolean searchtosuggestflg;
	/**
	 * A nonzero value makes onCreate load that position's details. The value is also the single
	 * position sent by hire/fire and by assign, and the assign result resets it to 0.
	 */
	public long posid;

	public long rencai_imid;
	public boolean getflg_rencai_imid;	

	/**
	 * onCreate sets it to 1, and a third-party search overwrites it with param2. A value of 0
	 * shows the load and hide buttons in butt_part. A value of 1 with an unfinished import starts
	 * the poll timer.
	 */
	public int hasRelationship;
	/**
	 * Set to 349 after a successful hide-from-search. It travels back to the caller as the
	 * rencaiopcompleteType extra.
	 */
	public int rencaiOPCompleteType;
	/**
	 * Becomes 1 once the manual login screen is opened from the touch-site callback. Request 27
	 * then retries the page fetch instead of reading an account from the result.
	 */
	private int loginFlag = 0;
	/**
	 * Lets a USER_PHOTO_NOT_EXIST result trigger one page download. A second such result in a row
	 * shows the error and re-arms the flag.
	 */
	private boolean isNeedDownload = true;
	/**
	 * Account used for the automatic site login. processAccountInfo chooses it; otherwise it is a
	 * fresh account tagged with the site's company id.
	 */
	private RCaaaThirdpartyAccount currentAccount;
	
	private ApplicantModel mRencaiOpModel;
	private PositionModel positionModel;
	private GeneralModel generalModel;
	/**
	 * Fetched from the session for the resume's source site, both in onCreate and on demand. This
	 * activity registers as its listener and detaches in onDestroy.
	 */
	private RCaaaOperateHRImport operateHRImport;
	/**
	 * Created in onCreate. It saves login info after a site login and answers the import-success
	 * poll.
	 */
	private RCaaaOperateImportInfo operateImportInfo;
	
	/**
	 * The applicant that every request is built from: rid, puid, externalRid, externalUrl and
	 * resourceFlag. It is converted from rencairesultitem, or assembled from the intent ids when
	 * no row was passed.
	 */
	private RCaaaApplicant currresume;
	
	private View rencaidetailall_part;
	private ScrollView rencaiaaadetail_part;	
	private View webview_part;
	private View butt_part;
	private WebView rencaidetail_webview;

	private LinearLayout loadresume_butt;
	private LinearLayout hideresume_butt;
	private ImageView hide_image;
	private TextView hide_text;	
	
	private View  rcaaarencaiaction_tab;
	private LinearLayout collect_butt;
	private ImageView collect_image;
	private TextView collect_text;
	private LinearLayout suggest_butt;
	private ImageView suggest_image;	
	private TextView suggest_text;
	private LinearLayout communicate_butt;
	private LinearLayout more_butt;
	public ImageView option_butt;
	public TextView option_text;
	
	private RCaaaUser userinfo;
	/**
	 * Copied from the user info in onCreate. checkUserPermission treats 1 as verified and 2 as
	 * pending, and any other value as not started.
	 */
	private int companyauthstate= 0;
	private int userauthstate= 0;
	
	/**
	 * Only set for source type 100. The fragment receives its negation as the flag for showing
	 * name and last company.
	 */
	private boolean rencainame_lastecompany_noshowflg=false;
	private boolean rencaiphonenumber_noshowflg=false;
	
	/**
	 * Recorded when the hire/fire request is sent. The later result, which carries no such flag,
	 * uses it to pick the toast pair and to decide between isHired and isFired.
	 */
	private boolean hireflg=false;
	
	/**
	 * The positive button opens SetupMainActivity with flags 8 so the user can bind a mailbox. The
	 * negative button only dismisses the dialog.
	 */
	private DialogInterface.OnClickListener bindmailbox_dialogonclickhandler = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	RCaaaLog.d(TAG, "==onClick==");
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Intent profileintent = new Intent();
					profileintent.setClass(ShowRencaiItemDetailActivity.this, SetupMainActivity.class);
					profileintent.setFlags(8);
					startActivity(profileintent);
				break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
				break;
				default:
				break;
			}
        }
    };	
	    
    private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
        public void onClick(View v) {
        	RCaaaLog.d(TAG, "== backbuttclickhandler==");
        	// Builds a synthetic back key so the title-bar back button follows the same path as
        	// the hardware key. That path returns the row via backWithRencaiItem.
        	KeyEvent keyevent=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        	onKeyDown(KeyEvent.KEYCODE_BACK, keyevent);
        }
    };  

    private OnClickListener optionbuttclickhandler =new View.OnClickListener() {
        public void onClick(View v) {
        	RCaaaLog.d(TAG, "== optionbuttclickhandler==");
        	// option_butt also has this listener attached, but only a click on option_text acts.
        	if (v == option_text) {
        		RCaaaLog.l(TAG, "001002005015");
        		// 366 is a guarded id, so the hiring-process screen opens only for a verified user
        		// in a verified company.
        		if (checkUserPermission(366)) {
					showRencaiHiringProcessActivity();
				}
        	}
        }
    }; 
    
    private OnClickListener buttclickhandler =new View.OnClickListener() {
        public void onClick(View v) {
        	// A value of 0 means no command is posted.
        	int cmdid=0;
        	switch(v.getId()) {
        		case R.id.collect_tab:
        			// Posts 339 (remove) when the row is already collected and 340 (add)
        			// otherwise. A candidate-list screen, where the tab reads "assign", always
        			// posts 343 instead.
        			if (rencairesultitem != null && rencairesultitem.isCollected == 1) {
						cmdid=339;
					} else {
						cmdid=340;
					}
        			// The collect and communicate tabs close the grid menu before they post, so it
        			// never stays open over a new screen.
        			if (opmenuType == 2) {
        				cmdid=343;
        			}
					moreOPmenuEndShow();        			
        		break;
        		case R.id.communicate_tab:
        			cmdid=365;
					moreOPmenuEndShow();        			
        		break;        			
        		// The more tab only toggles the grid menu and posts nothing.
        		case R.id.more_tab:
					showMoreOPMenu();    			
        			return;
        		case R.id.suggest_tab: 
        			// Falls through into default, which only breaks, so 364 is posted like the
        			// other tabs.
        			cmdid=364;
					moreOPmenuEndShow();
        		default:
        		break;
        	}
        	if (cmdid != 0) {
    			Message msg = new Message();
    			msg.what = cmdid;
    			msg.obj = mRencaiItemDetail;
    			postCallbackMessage(msg);        		
        	}
        }
    };
	
	/**
	 * Shared by the ApplicantModel, PositionModel and GeneralModel instances. Each case stops the
	 * waiting dialog and chooses a toast, and may set updatebottombarflg. The tail of the method
	 * then redraws the bottom bar and butt_part.
	 */
	private AgentModel.OnAgentModelListener onagentmodellistener = new AgentModel.OnAgentModelListener() {
        @Override
        public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type, int result, int param2, Object obj) {
        	int toastid=0;
        	int tagcommenttoastid=R.string.rencai_tagcomment_fail;
        	boolean updatebottombarflg=false;
			RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s", type.name(), result, param2, obj);
        	switch(type) {
    			case POSITION_GET_RCA_POSITION_DETAIL:
    				RCaaaUtils.printCurrTime("POSITION_GET_RCA_POSITION_DETAIL");
					stopSearchWaitingDialog();					
					// A success code with a null payload is treated like a failure, so
					// positionDetail and allcompanyContacts keep their old values.
					boolean ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;
					if (!ret || obj == null) {
						break;
					}
					positionDetail = (RCaaaPositionDetailInfo)obj;
					allcompanyContacts =(ArrayList<RCaaaCompanyContacts>) positionDetail.getContacts();
        		break;
        		case APPLICANT_SEARCH_RESUME_UPDATE:
        			RCaaaUtils.printCurrTime("APPLICANT_SEARCH_RESUME_UPDATE start !!!");
        			// The dismissal is delayed 200 ms, so the fragment or WebView set up below is
        			// in place before the progress dialog goes away.
        			mHandler.postDelayed(new Runnable(){
        				public void run() { 
        					RCaaaUtils.printCurrTime("APPLICANT_SEARCH_RESUME_UPDATE stop and stopSearchWaitingDialog!!!");
        					stopSearchWaitingDialog();
        				} 
        			}, 200);
        			
	    			if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	    				// A successful reply with no payload means the resume is gone. The method
	    				// returns at once, skipping the history refresh and the bottom-bar update.
	    				if (obj == null) {
	    					RCaaaUtils.showCommonToast(R.string.resume_is_not_existed, 0, false);
	    					return 0;
	    				}
	    				// param2 tells the payload's type: 1 means an own-site
	    				// RCaaaResumeDetailInfo, and any other value means a String URL for the
	    				// WebView.
	    				if (param2 == 1) {
	    					RCaaaLog.i(TAG, " resume from rencai ");
	    					mRencaiItemDetail = (RCaaaResumeDetailInfo)obj;
	    					if ( mRencaiItemDetail != null &&   mRencaiItemDetail.getResumeStatus()!=null) {
	    						mhtEmailUrl = mRencaiItemDetail.getResumeStatus().getMhtEmailUrl();
	    					}
	    					showRcaaaResumeDetailFragment() ;
		    				updateJalradorDetailShow(true);
		    				updatebottombarflg = true;
	    				} else {	
	    					RCaaaLog.i(TAG, " resume from other website with baseinfourl:" + (String)obj);
	    					rencaiinfourl = (String)obj;
	    					updateOthersSiteDetailWebShow(true);
	    					updateBottomBarShow(true);
	    				}
	    			}
	    			// Runs after success and after failure alike, so the title counter is always
	    			// refreshed, falling back to 0.
	    			mRencaiOpModel.getRecruitHistory(resumeId, true);
        		break;
        		case APPLICANT_SHIELD_30DAY_UPDATE:
        		case APPLICANT_CANCEL_SHIELD_30DAY_UPDATE:
        			stopSearchWaitingDialog();
					ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;
					// The shield and cancel-shield replies share this code and differ only in
					// toasts and in the hidden value (1 or 0).
					if (type==AgentModelEvt_Type.APPLICANT_SHIELD_30DAY_UPDATE) {
						if (ret == false) {
							toastid = R.string.rencaihide_onsearch_fail;
						} else {
							toastid = R.string.rencaihide_onsearch_ok;
							if (rencairesultitem != null) {
								rencairesultitem.isHideWhenSearch = 1;
								// Reports the hide to the caller through backWithRencaiItem's
								// rencaiopcompleteType.
								rencaiOPCompleteType=349;	
								updatebottombarflg = true;
							}
						}
					} else {
						if (ret == false) {
							toastid = R.string.rencaihide_onsearch_cancel_fail;
						} else {
							toastid = R.string.rencaihide_onsearch_cancel_ok;
							if (rencairesultitem != null) {
								rencairesultitem.isHideWhenSearch = 0;
								updatebottombarflg = true;
							}
						}
					}
					RCaaaUtils.showCommonToast(toastid,0, false);
        		break;
        		case APPLICANT_ADD_TO_FAVORITE_LIST_UPDATE:
        		case APPLICANT_DELETE_FROM_FAVORITE_LIST_UPDATE:
        			ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;
        			stopSearchWaitingDialog();
        			if (type==AgentModelEvt_Type.APPLICANT_ADD_TO_FAVORITE_LIST_UPDATE) {
        				if (ret == false) {
        					updatebottombarflg = false;
        					toastid = R.string.rencai_collect_fail;
        					// IMPORT_RESUME_IS_EXIST is counted as collected. The toast says it
        					// was already collected, and the tab flips to "cancel collect".
        					if (RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_IMPORT_RESUME_IS_EXIST.getValue() == result) {
        						toastid = R.string.rencai_resume_has_collected;
        						if (rencairesultitem != null) {
        							rencairesultitem.isCollected = 1;
        						}
        						updatebottombarflg = true;
        					}
        				} else {
        					toastid = R.string.rencai_collect_ok;
        					if (rencairesultitem != null) {
    							rencairesultitem.isCollected = 1;
    							updatebottombarflg = true;
    						}
        				}
        			} else {
        				if (ret == false) {
        					updatebottombarflg = false;
        					toastid = R.string.rencai_collect_cancel_fail;
        				} else {
        					toastid = R.string.rencai_collect_cancel_ok;
        					if (rencairesultitem != null) {
    							rencairesultitem.isCollected = 0;
    							updatebottombarflg = true;
    						}
        				}
        			}
        			RCaaaUtils.showCommonToast(toastid,0, false);	
        			mRencaiOpModel.getRecruitHistory(resumeId, true);
        		break;
        		 
        		case APPLICANT_HIRE_OR_FIRE_CANDIDATE_UPDATE:
        			stopSearchWaitingDialog();
					ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;  
					// hireflg was fixed when the request was sent. For example, hireflg true with
					// a failed result shows rencaihire_fail and leaves isHired unchanged.
					if (hireflg) {
						toastid = R.string.rencaihire_ok;
						if (ret == false) {
							toastid = R.string.rencaihire_fail;
						}
					} else {
						toastid = R.string.rencaifire_ok;
						if (ret == false) {
							toastid = R.string.rencaifire_fail;
						}
					}
					// Setting hireorfirerencairesultflg makes later menus and the bottom bar use
					// the talent-pool layout.
					if (ret != false) {
						hireorfirerencairesultflg = true;
						updatebottombarflg = true;
						if (hireflg) {
							rencairesultitem.isHired = 1;
						} else {
							rencairesultitem.isFired = 1;
						}
					}
        			RCaaaUtils.showCommonToast(toastid,0, false);	
        			mRencaiOpModel.getRecruitHistory(resumeId, true);
        		break;
        		case APPLICANT_ADD_TAG_UPDATE:
        			stopSearchWaitingDialog();
					ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;
					if (ret != false) {
						tagcommenttoastid = R.string.rencai_tagcomment_ok;
					}
	    			RCaaaUtils.showCommonToast(tagcommenttoastid,0, false);
        		break;
	    		case APPLICANT_ADD_COMMENT_UPDATE:
	    			stopSearchWaitingDialog();
					ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;
					if (ret != false) {
						tagcommenttoastid = R.string.rencai_tagcomment_ok;
					}
	    			RCaaaUtils.showCommonToast(tagcommenttoastid,0, false);
        		break;
    			case APPLICANT_COMPLAIN_UPDATE:
	    			stopSearchWaitingDialog();
					ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;
					toastid = R.string.rencai_complain_fail;
					if (ret != false) {
						toastid = R.string.rencai_complain_ok;
					}
	    			RCaaaUtils.showCommonToast(toastid,0, false);
	    		break;
	    		case APPLICANT_SEND_RESUME_TO_MAILBOX_UPDATE:
	    			stopSearchWaitingDialog();
					ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;
					String userEmail;
					String Emailstr;
					if (ret == false) {
						toastid = R.string.rencai_sendtomail_fail;
						RCaaaUtils.showCommonToast(toastid,0, false);	
					} else {
						// The success text gets the user's bound address appended when one is
						// known.
						userEmail = userinfo.getEMail();
						Emailstr = getString(R.string.rencai_sendtomail_ok);
						if (userEmail!=null) {
							Emailstr+=userEmail;
						}
						RCaaaUtils.showCommonToast(Emailstr,0, false);	
					}
					mRencaiOpModel.getRecruitHistory(resumeId, true);
	    		break;

	    		case APPLICANT_GET_RECRUIT_HISTORY_UPDATE:
	    			RCaaaUtils.printCurrTime("APPLICANT_GET_RECRUIT_HISTORY_UPDATE");
    			    stopSearchWaitingDialog();	
    			    ret = (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) ? true : false;
					RCaaaLog.i(TAG, " APPLICANT_GET_RECRUIT_HISTORY_UPDATE return flg:"+ret);
					// The cast happens before ret is checked. A failure or a null list shows a
					// count of 0.
					rencaiHistroylist =  (ArrayList<RCaaaRecruitHistory>)obj;
		    		if (ret && rencaiHistroylist != null) {
		    			updateHiringProcessNumShow(rencaiHistroylist.size());
		    		} else {
		    			updateHiringProcessNumShow(0);
		    		}
	    		break;
	    		case APPLICANT_SEARCH_THIRDPART_RESUME_UPDATE:
    			    RCaaaUtils.printCurrTime("APPLICANT_SEARCH_THIRDPART_RESUME_UPDATE");
    			    stopSearchWaitingDialog();
    			    // On success the third-party ids and flags are copied into currresume and
    			    // rencairesultitem. The row is created when the screen was opened without one,
    			    // and it is written back into the launch intent's extras.
    			    if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	    				if (obj == null) {
	    					break;
	    				}
	    				thirdpartyResume = (RCaaaThirdpartyResume)obj;
	    				rencaiinfourl = thirdpartyResume.getResumeUrl();
	    				resumeId = thirdpartyResume.getResumeId();
    				    currresume.rid = thirdpartyResume.getResumeId(); 
    				    currresume.isCollected = thirdpartyResume.isCollected() ? 1:0;
    				    if (rencairesultitem == null) {
    				    	rencairesultitem = new RencaiResultItem();
    				    }
    				    rencairesultitem.resumeId= thirdpartyResume.getResumeId();
    				    rencairesultitem.isHideWhenSearch=(thirdpartyResume.isShielded()) ? 1:0;
    				    rencairesultitem.mhtEmailUrl = thirdpartyResume.getMhtEmailUrl();
    				    mhtEmailUrl = thirdpartyResume.getMhtEmailUrl();
    				    getIntent().putExtra("rencairesultitem", (Serializable)rencairesultitem);
	    				stopSearchWaitingDialog();
	    				RCaaaLog.i(TAG, " APPLICANT_SEARCH_THIRDPART_RESUME_UPDATE: %s", rencaiinfourl);
	    				// Must be stored before updateOthersSiteDetailWebShow, which reads
	    				// hasRelationship to decide whether to show the load and hide buttons.
	    				hasRelationship = param2;
	    				updateOthersSiteDetailWebShow(true);
	    				if (hasRelationship==1) {
	    					// A related resume whose import hasn't finished starts polling. The
	    					// bottom bar appears once RCAAA_CB_IMPORT_SUCCESS_FLAG reports 1.
	    					if (thirdpartyResume.isSuccess()) {
	    						updateBottomBarShow(true);
	    					} else {
	    						timerRepeat=0; 
	    						if(timer!=null) {
	    							timer.cancel();
	    						}
	    						timer = new Timer();
	    						// Each restart schedules a new wrapper around the one timerTask
	    						// field, because a TimerTask instance can be scheduled only once.
	    						timer.schedule(new TimerTask() { public void run() { timerTask.run(); } }, 0, 1000);//延迟0毫秒后执行，每隔1000毫秒再执行 
	    					}
	    				}
	    				updatebottombarflg = true;
    				} else if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_USER_PHOTO_NOT_EXIST.getValue()){
    					if (isNeedDownload) {
    						isNeedDownload = false;
    						operateHRImport = (RCaaaOperateHRImport) RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
    	    								.getHRImportObject(RCAAA_COMPANY_LIST.valueOf(currresume.resourceFlag));
    	    				if (operateHRImport == null) {
    	    					RCaaaLog.e(TAG, "无法得到operateHRImport");
    	    				}	    					
    	    				operateHRImport.setOnRCaaaMessageListener(ShowRencaiItemDetailActivity.this);	
    	    				if (operateHRImport.isLogin()) {
    	    					operateHRImport.getPageHtml(currresume.externalRid, currresume.externalUrl, false, 
    							 	                        (opmenuType==0) ? 1 : 0);
    	    				} else {
    	    					operateHRImport.init(null);
    	                    	operateHRImport.touchSite(RCAAA_COMPANY_LIST.valueOf(rencaisourcetype).getWebsiteURL());
    	    				}
    					} else {
    						isNeedDownload = true;
    						showErrorToast(null, result);  
    					}
    				} else {
    					showErrorToast(null, result);	
    				}
    			    RCaaaUtils.printCurrTime("APPLICANT_SEARCH_THIRDPART_RESUME_UPDATE done");
				break;		    		
				default:
				break;
    		}
        	// Redraws the bar with the stored visibility. When there is no relationship, it also
        	// syncs the hide button's label and icon: isHideWhenSearch 1 gives
        	// rencainohide_onsearch with rencaihide1, and anything else gives rencaifire with
        	// rencaihide.
        	if (updatebottombarflg){
				updateBottomBarShow(bottombarshowflg);
  				if (loadresume_butt != null && hideresume_butt!= null) {
	  				if (hasRelationship == 0) {
    					toastid=R.string.rencainohide_onsearch;
    					if (rencairesultitem.isHideWhenSearch != 1 ) {
    						toastid=R.string.rencaifire;
    					}
    					hide_text.setText(toastid);
    					int imageresid=R.drawable.rencaihide;
    					if (rencairesultitem.isHideWhenSearch == 1 ) {
    						imageresid=R.drawable.rencaihide1;
    					}  					
    					hide_image.setImageResource(imageresid);
    					butt_part.setVisibility(View.VISIBLE);
	  				} else {
	  					butt_part.setVisibility(View.GONE);
	  				}
  				}
   			
        	}		
        	return 0;
        }
	};
	
	/**
	 * Runs on the Timer's background thread, once a second. Ticks 1 through 20 each request the
	 * import flag, and tick 21 cancels the timer, so the poll lasts about 20 seconds unless a
	 * success reply cancels it first.
	 */
	private TimerTask timerTask = new TimerTask() {  
        public void run() {  
        	timerRepeat++;
            if(timerRepeat > 20){ 
            	timer.cancel(); 
            } else {
            	operateImportInfo.requestGetImportSuccessFlag(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
															  RCAAA_COMPANY_LIST.valueOf(rencaisourcetype)
															  ,thirdpartyResume.getExternalRid());
            } 
        }  
    };

	/**
	 * Set by initLayout from readonlyflg and the source site. updateBottomBarShow overwrites it
	 * with its argument, and the agent-listener tail reuses it.
	 */
	private boolean bottombarshowflg = true;

	/* ------ more operation menu actions ------ */

	private boolean moreopmenushowflg=false;
	
	/**
	 * Points at one of the arrays below; no copy is made. setOPMenuItem edits that shared array in
	 * place, so a swapped 349/354 entry persists across openings.
	 */
	private int[] menuitem_cmdids;
	/**
	 * Search results menu. Its 349 slot is swapped to 354 when the row is already hidden. The
	 * trailing 0 goes to the adapter like any other entry.
	 */
	private int[] search_menuitem_cmdids={343,
									   345,
									   347,	
									   349,
									   351,
									   0
									   };
	private int[] collect_menuitem_cmdids={343,
										   345,
										   347,	
										   353,
										   351,
										   0
										   };
	private int[] rencaipool_menuitem_cmdids={343,
										   345,
										   347,	
										   353,
										   351,
										   0
										   };
	/**
	 * The candidate menu has no assign entry because the collect tab already posts 343. It offers
	 * 363 (move to pool) instead.
	 */
	private int[] candidate_menuitem_cmdids={345,
											   347,	
											   353,
											   363,
											   351,
											   0
											   };
	
	private GridView rencaiop_gridview;
	private RencaiOPGridMenuAdapter adapter;
	private View moreop_listmenu;	
	
	/**
	 * Acts as a toggle. The first call picks the id array for opmenuType, binds a new adapter to
	 * the grid and slides the menu in; the next call closes it.
	 */
	private void showMoreOPMenu() {
    	RCaaaLog.d(TAG,"== showMoreOPMenu==");
		if (!(moreopmenushowflg)) {
			getOPGridMenuAdapterByType(opmenuType);
			
			moreop_listmenu= findViewById(R.id.moreop_listmenu);
			rencaiop_gridview = (GridView) moreop_listmenu.findViewById(R.id.part1_gridview);
			adapter = new RencaiOPGridMenuAdapter(this, menuitem_cmdids);
			rencaiop_gridview.setAdapter(adapter); 
			rencaiop_gridview.setSelector(R.color.listfocusedcolor);
			rencaiop_gridview.setOnItemClickListener(OnOPMenuClick);
			moreOPmenuBeginUpShow();
		} else {
			moreOPmenuEndShow();
		}
	}
	private AdapterView.OnItemClickListener OnOPMenuClick = new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    	RCaaaLog.d(TAG, "== OnOPMenuClick==");
	    	// The tapped item's menu_cmdid becomes the message id. The menu closes right away, and
	    	// the command runs later from the handler queue.
	    	RencaiOPMenuItemArray.RencaiOPMenuItem menuitem =(RencaiOPMenuItemArray.RencaiOPMenuItem) rencaiop_gridview.getItemAtPosition(position);
			Message msg = new Message();
			msg.what = menuitem.menu_cmdid;
			msg.obj = menuitem;
			postCallbackMessage(msg);
			moreOPmenuEndShow();
	    }
	};

	private void moreOPmenuBeginUpShow() {
        RCaaaLog.d(TAG,"moreOPmenuBeginUpShow ");
		// Without the layout views nothing is shown and moreopmenushowflg stays false, so the next
		// toggle tries to open again.
		if (moreop_listmenu == null || rencaidetailall_part == null) return;
		moreopmenushowflg=true;
		rencaidetailall_part.setOnClickListener(OnAllpartClick);
		rencaidetailall_part.setClickable(false);
		
		moreop_listmenu.setVisibility(View.VISIBLE);		
        
		// slide the menu up from below its own height
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0,
        		                                       Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0); 
        // The slide-in takes 150 ms. The translucent mask added afterwards also closes the menu
        // when tapped.
        ta.setDuration(150); 
        moreop_listmenu.startAnimation(ta); 
        
        maskFramelayoutView(true);
	}
	
	private void moreOPmenuEndShow() {
        RCaaaLog.d(TAG,"moreOPmenuEndShow ");
		// Returns early when the menu is not shown, so the many callers can invoke it freely.
		if (moreopmenushowflg== false || moreop_listmenu == null || rencaidetailall_part == null) return;
		moreopmenushowflg=false;
		rencaidetailall_part.setClickable(true);
		rencaidetailall_part.setBackgroundResource(R.color.background_color);
		moreop_listmenu.setVisibility(View.GONE);	
		maskFramelayoutView(false);		
	}

    private View.OnClickListener OnAllpartClick= new View.OnClickListener() {
        public void onClick(View v) {
        	moreOPmenuEndShow();
        }
    };	
	
	/* ------ lifecycle events ------ */    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The intent gives the ids, the source site, readonly, opmenuType and the position. A
		// passed row then takes priority over them.
		RCaaaLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		rencaiID = intent.getIntExtra("STR_USER_ID", 0);
		resumeId=intent.getLongExtra("STR_RESUME_ID", 0);	
		rencaiexternalrid=intent.getStringExtra("STR_RESUME_EXTERNAL_RID");	
		readonlyflg = intent.getBooleanExtra("readonly", false);
		rencaisourcetype = intent.getIntExtra("rencaisourcetype", -1);
		opmenuType=intent.getIntExtra("opmenuType", 0);
		posid = intent.getLongExtra("STR_POSITION_ID", 0);
		rencairesultitem=(RencaiResultItem)intent.getSerializableExtra("rencairesultitem");
		
		mRencaiOpModel= new ApplicantModel();
		mRencaiOpModel.setModelListener(onagentmodellistener);
		
		// A passed row always supplies resumeId. The source type and user id come from the row
		// only when the extras left them at -1 and 0.
		if  (rencairesultitem != null ) {
			resumeId=rencairesultitem.resumeId;
			if (rencaisourcetype == -1) {
				rencaisourcetype = rencairesultitem.resumewebsiteid;
			}
			if (rencaiID == 0) {
				rencaiID = rencairesultitem.rencaiId;
			}
			currresume = SearchRencaiModel.transRCaaaApplicantItem(rencairesultitem);
		} else {
			// Without a row, a known user id with no source type is taken to be an own-site
			// resume. Any other source marks the applicant as external.
			if (rencaisourcetype == -1 && rencaiID != 0) {
				rencaisourcetype = RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue();
			}
			currresume = new RCaaaApplicant();
			currresume.rid = resumeId ;
			currresume.puid = rencaiID;
			currresume.resourceFlag = rencaisourcetype;
			currresume.externalRid = rencaiexternalrid;
			if (rencaisourcetype != RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue()) {
				currresume.externalFlag = 1;
			}
		}
		
		userinfo = RCaaaOperateSession.getInstance(this).getUserInfo() ;
		if (userinfo != null) {
			companyauthstate=userinfo.getCompanyAuthentication();
			userauthstate=userinfo.getCertificationFlag();
			// Only for source 100. Name and last company are hidden when company auth is 0 or 2,
			// or user auth is 2. The phone is hidden unless both are 1. For example, company 1 and
			// user 2 hide both; company 1 and user 1 hide neither.
			if ((companyauthstate == 0 || companyauthstate == 2
				||  userauthstate == 2) && rencaisourcetype == 100) {
				rencainame_lastecompany_noshowflg=true;
			}
			if (!((companyauthstate == 1) && (userauthstate == 1)) 
				&& rencaisourcetype == 100) {
				rencaiphonenumber_noshowflg=true;
			}
		}
		
		
		RCaaaLog.i(TAG, "rencaiID: " + rencaiID + " resumeId:" + resumeId + " posid: " + posid);
		RCaaaLog.i(TAG, "readonlyflg: " + readonlyflg);
		RCaaaLog.i(TAG, "opmenuType: " + opmenuType);
		// These defaults must be reset before a load starts, because the load callbacks overwrite
		// them.
		hasRelationship=1;
		thirdpartyResume= null;
		isNeedDownload = true;

		// The content view must be set before initTitleBar and initLayout look up their views.
		setContentView(R.layout.activity_showrencaiitemdetail);    
		
        initTitleBar();
        initLayout(true);
        currentAccount = null;
		operateImportInfo = new RCaaaOperateImportInfo();
		operateImportInfo.setOnRCaaaMessageListener(this);
        // There are three load paths. A foreign resume without a resume id fetches its page
        // through the HR import object. A foreign resume with an id asks the model for its URL by
        // external rid. An own-site resume asks for its detail by user and resume id.
        if (rencaisourcetype != RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue()) {      	
        	if (resumeId == 0 && currresume!= null) {	        		
				operateHRImport = (RCaaaOperateHRImport) RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getHRImportObject(RCAAA_COMPANY_LIST.valueOf(currresume.resourceFlag));
				if (operateHRImport == null) {
					RCaaaLog.e(TAG, "无法得到operateHRImport");
				}			
				operateHRImport.setOnRCaaaMessageListener(this);
				operateHRImport.getPageHtml(currresume.externalRid, currresume.externalUrl, false, 
						 	                (opmenuType==0) ? 1 : 0);
			} else {
				mRencaiOpModel.getThirdpartyResumeURL(RCAAA_COMPANY_LIST.valueOf(rencaisourcetype), currresume == null? String.valueOf(resumeId):currresume.externalRid);
			}
        } else { 
        	mRencaiOpModel.getResumeDetailInfo(rencaiID, resumeId);
        }
    
		// Position details (and with them allcompanyContacts) load only when a position was
		// passed.
		if (posid != 0) {
			positionModel = new PositionModel();
			positionModel.setModelListener(onagentmodellistener);
			positionModel.getRCAPositionDetail(posid, true); 
		}
		generalModel = new GeneralModel();
		generalModel.setModelListener(onagentmodellistener); 
		RCaaaUtils.printCurrTime("onCreate startSearchWaitingDialog !!!");
		// The first model reply or onPause dismisses this dialog.
		startSearchWaitingDialog("");
	}

	@Override
    protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Shows either the native scroll area or the WebView with its button row, depending on whether
	 * the source is own-site. It also wires the bottom tabs and sets the bar's first visibility.
	 */
	private void initLayout(boolean showdetailflg) {
		FrameLayout mask_framelayout;
		
		rencaidetailall_part = findViewById(R.id.rencaidetailall_part);
		rencaiaaadetail_part = (ScrollView) findViewById(R.id.rencaiaaadetail_part);
		
		
		mask_framelayout = (FrameLayout) findViewById(R.id.mask_framelayout);
		
		webview_part = (LinearLayout) findViewById(R.id.webview_part);
		butt_part = (LinearLayout) findViewById(R.id.butt_part);
		
		rencaidetail_webview = (WebView) findViewById(R.id.rencaidetail_webview);
		butt_part = (LinearLayout) findViewById(R.id.butt_part);
		hideresume_butt = (LinearLayout) findViewById(R.id.hideresume_butt);
		loadresume_butt = (LinearLayout) findViewById(R.id.loadresume_butt);
		hide_image = (ImageView) findViewById(R.id.hide_imageview);
		hide_text = (TextView) findViewById(R.id.hide_text);	
		
		setMaskFramelayout(mask_framelayout);

		if (rencaisourcetype == RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue()) {
			rencaiaaadetail_part.setVisibility(View.VISIBLE);		
			webview_part.setVisibility(View.GONE);
			butt_part.setVisibility(View.GONE);
		} else {
			rencaiaaadetail_part.setVisibility(View.GONE);	
			webview_part.setVisibility(View.VISIBLE);	
			butt_part.setVisibility(View.VISIBLE);	
		   
			// Loads every followed link inside this WebView, and returning true tells the view the
			// load was handled.
			rencaidetail_webview.setWebViewClient(new WebViewClient(){
      		public boolean shouldOverrideUrlLoading(WebView view, String url) {
      				view.loadUrl(url);
      				return true;
      			}
      		 });
		}
		rcaaarencaiaction_tab= findViewById(R.id.rcaaarencaiaction_tab);
		collect_butt = (LinearLayout) findViewById(R.id.collect_tab);
		collect_image = (ImageView) findViewById(R.id.collect_imageview);
		collect_text = (TextView) findViewById(R.id.collect_text);
		collect_butt.setOnClickListener(buttclickhandler);
		// In a candidate list the collect tab becomes an assign tab, which buttclickhandler maps
		// to 343.
		if (opmenuType == 2) {
			collect_butt.setBackgroundResource(R.drawable.tabbuttbg_selector);
			collect_text.setText(R.string.assign);
			collect_image.setImageResource(R.drawable.rencai_assign);
			collect_butt.setClickable(true);
		}
		
		suggest_butt = (LinearLayout) findViewById(R.id.suggest_tab);
		suggest_image = (ImageView) findViewById(R.id.suggest_imageview);
		suggest_text = (TextView) findViewById(R.id.suggest_text);	
		suggest_butt.setOnClickListener(buttclickhandler);
		communicate_butt = (LinearLayout) findViewById(R.id.communicate_tab);
		communicate_butt.setOnClickListener(buttclickhandler);
		more_butt = (LinearLayout) findViewById(R.id.more_tab);
		more_butt.setOnClickListener(buttclickhandler);

		// The ternary binds looser than &&, so the bar is visible only when the screen is editable
		// and the resume is own-site.
		bottombarshowflg = !readonlyflg && (rencaisourcetype == RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue()) ? true:false;
		rcaaarencaiaction_tab.setVisibility(bottombarshowflg ?View.VISIBLE : View.GONE);
	}
	
	@Override
    protected void onRestart() {
		super.onRestart();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}	

    @Override
    protected void onPause() {
    	// Stops the shared progress dialog so it does not stay up over the next screen.
    	stopSearchWaitingDialog();
        super.onPause();
    }	
	
    @Override
    protected void onStop() {
        super.onStop();
    	RCaaaLog.d(TAG, "==onStop==");
    }
    
    @Override
    protected void onDestroy() {
    	// Detaches every listener and stops the poll timer, so late replies and ticks no longer
    	// reach this finished activity.
    	super.onDestroy();
    	RCaaaUtils.stopProgressDialog();
    	if (mRencaiOpModel != null) {
    		mRencaiOpModel.setModelListener(null);
    	}
		if (generalModel != null) {
			generalModel.setModelListener(null);
		}
    	if (positionModel!= null) {
    		positionModel.setModelListener(null);
    	}
    	if (operateHRImport!= null) {
    		operateHRImport.setOnRCaaaMessageListener(null);
    	}	
    	if (timer!= null) {
    		timer.cancel();
    	}
    	RCaaaLog.d(TAG, "==onDestroy==");
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	RCaaaLog.d(TAG, "==onKeyDown==");
		boolean ret = true;

		// Back returns the row as a result. A long-pressed menu key is consumed with true, while a
		// short press falls through to the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
        		backWithRencaiItem();
				break;
			case KeyEvent.KEYCODE_MENU:
				if (keyEvent.isLongPress()) {
				    break;
				}
			default:
				ret = super.onKeyDown(keyCode, keyEvent);
		   	    break;
		}
		return ret;
    }
    
    @Override
    public void onBackPressed() {
    	RCaaaLog.d(TAG, "==onBackPressed==");
        backWithRencaiItem();
    }
	/* End lifecycle events */

	/* Start UI elements and actions */
	public void postCallbackMessage(Message msg){
		// Queues the message instead of handling it inline.
		if (mHandler != null){
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Reuses the launch intent as the result, so the caller gets its own extras back plus the
	 * updated row and completion type.
	 */
	private void backWithRencaiItem() {
		Intent intent = getIntent();
		intent.putExtra("rencairesultitem",rencairesultitem);
		intent.putExtra("rencaiopcompleteType", rencaiOPCompleteType) ;
		setResult(Activity.RESULT_OK, intent);
		ShowRencaiItemDetailActivity.this.finish();
	}

    private void initTitleBar() {
    	RCaaaLog.d(TAG, "==initTitleBar==");
        // Replaces the action bar with a custom view. option_text stays hidden until the first
        // history count arrives.
        ActionBar actionBar = getActionBar();
        Drawable titlebardrawable = getResources().getDrawable(R.color.tab_graybgcolor);
        actionBar.setBackgroundDrawable(titlebardrawable);
        android.app.ActionBar.LayoutParams layout
          = new android.app.ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        		                                   android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
        		                                   Gravity.NO_GRAVITY);
        LayoutInflater  inflator = LayoutInflater.from(this);
        View titlebarview = inflator.inflate(R.layout.titlebar_with_icon, null);
        View backbutt = titlebarview.findViewById(R.id.back_butt);
        backbutt.setOnClickListener(backbuttclickhandler);
        TextView titletext = (TextView) titlebarview.findViewById(R.id.title_text);
        titletext.setText(R.string.rencaiinfo);
        
        option_butt = (ImageView) titlebarview.findViewById(R.id.option_butt);
        option_butt.setOnClickListener(optionbuttclickhandler);
        option_butt.setVisibility(View.GONE);
        option_text = (TextView) titlebarview.findViewById(R.id.option_text);
        option_text.setText(R.string.hiring_process_withnum_zero);
        option_text.setVisibility(View.GONE);
        actionBar.setCustomView(titlebarview, layout);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }
        
    private void startSearchWaitingDialog(String str) {
    	RCaaaLog.d(TAG, "==startSearchWaitingDialog==");
    	// Shows the shared progress dialog from RCaaaUtils, which stopSearchWaitingDialog and
    	// onDestroy close.
    	RCaaaUtils.startProgressDialog(this,0);
    }
    
    private void stopSearchWaitingDialog() {
    	RCaaaLog.d(TAG, "==stopSearchWaitingDialog==");
    	RCaaaUtils.stopProgressDialog();
	}	 
	/* End UI elements and actions*/

	/* Start Activity Callback functions*/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	RCaaaLog.d(TAG, "==onActivityResult==");
    	// Request 27 sets selectflg to 0 on any failure path, which shows NOT_LOGIN and closes the
    	// screen.
    	int selectflg=1;
    	ArrayList selectelist = null;

		// A failed result is only logged here; each case decides what a non-OK result means.
		if (resultCode != Activity.RESULT_OK) {
			RCaaaLog.e(TAG, requestCode + "resultCode fail");			
		}
		switch (requestCode) {
			// After the site login screen: loginFlag 1 retries the page fetch directly. Otherwise
			// the account from the result is applied to the import object.
			case 27: // third-party site login
					if (resultCode == Activity.RESULT_OK) {
						if (loginFlag == 1) {
							operateHRImport.setOnRCaaaMessageListener(ShowRencaiItemDetailActivity.this);	
							operateHRImport.getPageHtml(currresume.externalRid, currresume.externalUrl, false, 
					 	                                (opmenuType==0) ? 1 : 0);
						} else {
							RCaaaThirdpartyAccount tpacount = (RCaaaThirdpartyAccount) data.getSerializableExtra("companyAccount");
							if (tpacount != null) {
								startSearchWaitingDialog("");
								RCaaaUtils.setThirdpartyAccount(operateHRImport, tpacount);	
							} else {
								selectflg=0;
							}
						}
					} else {
						selectflg=0;
					}	
					if (selectflg != 1) {
						showErrorToast(null, RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NOT_LOGIN.getValue());	
						finish();
					}
			break;		
			// Replays command 341 when that was the operation waiting on this result. The curropid
			// check stops a stale id from running.
			case 337:
				if (resultCode == Activity.RESULT_OK && curropid == 341) {
					Message createmsgtomessage = new Message();
					createmsgtomessage.what=341;
					curropid=0;
					messageHandle(createmsgtomessage);
				}
			return;
			// Marks the resume as suggested. In search-to-suggest mode it takes the chosen
			// position and runs assign (343) synchronously.
			case 341:
		    	RCaaaLog.d(TAG, "==onActivityResult==INT_CMD_SUGGESTJOBS");
	        	if(resultCode == Activity.RESULT_OK) {
	        		suggestrencairesultflg = true;
					if (searchtosuggestflg) {
	        			posid = data.getLongExtra("SINGLE_SELECT_ID",0);
						searchtosuggestflg=false;
						Message msg = new Message();
		      			msg.what = 343;
		    			messageHandle(msg);
					}
	        	}
    			mRencaiOpModel.getRecruitHistory(resumeId, true);
			return;
			case 343:
				RCaaaLog.d(TAG, "==onActivityResult==INT_CMD_ASSIGNWORK");
				// The position is cleared so later hire/fire or assign calls do not reuse it.
				posid = 0;
    			mRencaiOpModel.getRecruitHistory(resumeId, true);
    		return;
			case 344:
    			RCaaaLog.d(TAG, "==onActivityResult==INT_CMD_TRANSRENCAI");
    			if (resultCode != Activity.RESULT_CANCELED) {
	    			if (data == null) {
	    				RCaaaLog.d(TAG, "==onActivityResult==INT_CMD_TRANSRENCAI data null");
	    				return;
	    			}
	    			// Sends the row as an IM resume notification to the selected colleagues.
	    			selectelist = (ArrayList) data.getSerializableExtra("SINGLE_SELECT_ID_2");
	    			if (selectelist != null && selectelist.size() > 0 && rencairesultitem != null) {
						IMOperationInterface.getInstance().invokeResumeNotifyMsg(
								rencairesultitem.rencaiName, 
								rencairesultitem,
								IMMsgManager.getInstance().getSenderIMId(),
								selectelist);

	    				RCaaaUtils.showCommonToast(R.string.rencai_transfer_colleague,0, false);
	    			}
	    		    mRencaiOpModel.getRecruitHistory(resumeId, true);
    			}
	    	return;
			case 345:
				RCaaaLog.d(TAG, "==onActivityResult==INT_CMD_TALKWITHPARTER");
	    		if (resultCode == Activity.RESULT_OK) {
					// Creating the group is asynchronous and finishes in implResumeGroup, which
					// closes this progress dialog.
					selectelist = (ArrayList) data.getSerializableExtra("SINGLE_SELECT_ID_2");
					if(selectelist != null && selectelist.size() > 0 && rencairesultitem != null) {
						RCaaaUtils.startProgressDialog(this, R.string.message_create_group);
						IMResumeGroup.getInstance().createResumeGroup(
								rencairesultitem,
								selectelist, this);
					} else {
						RCaaaUtils.showCommonToast(
								R.string.message_miss_member, 0, false);
					}
	    		}
	    	return;
			case 351:
				RCaaaLog.d(TAG, "==onActivityResult==INT_CMD_COMPLAIN");
				if (resultCode != Activity.RESULT_CANCELED) {
	    			int rencaicomplaintype=data.getIntExtra("resumecomplaintype",-1);
	    			String rencaicomplaintext=data.getStringExtra("resumecomplaintext");
	    			// The complaint type is shifted by one before sending, so screen type 0 goes
	    			// out as {1}, and a missing extra (-1) goes out as {0}.
	    			int[] types = {rencaicomplaintype+1};
	    			RCaaaApplicantComplain complain = new RCaaaApplicantComplain(resumeId,types,rencaicomplaintext);
	    			mRencaiOpModel.complain(complain);
	    			startSearchWaitingDialog("");
				}
			return;
			case 352:
    			RCaaaLog.d(TAG, "==onActivityResult==INT_CMD_RENCAITABCOMMENT");
    			if (resultCode == Activity.RESULT_OK) {
    				// The comment and the tag go out as two requests. Each reply shows its own
    				// toast.
    				String comment = data.getStringExtra("resumecomment");
    				mRencaiOpModel.addComment(resumeId, comment);
    				mRencaiOpModel.addTag(resumeId, data.getStringExtra("resumetag"));
    				startSearchWaitingDialog("");
	    		}else {
	    			RCaaaUtils.showCommonToast(R.string.rencai_tagcomment_fail,0, false);
	    		}
	    	return;	
			case 363:
    			RCaaaLog.d(TAG, "==onActivityResult==INT_CMD_COMPLAIN");
				if (resultCode != Activity.RESULT_CANCELED) {
	    			int rencaihiretype=data.getIntExtra("rencaimovetopool_reasontype",-1);
	    			String rencaireasontext=data.getStringExtra("rencaimovetopool_reasontext");
	    			// Reason 1 hires and 0 fires, for the current position and resume. Any other
	    			// reason only toasts its text.
	    			if (rencaihiretype == 0 || rencaihiretype == 1) {
	    				List<Long> postlist = new ArrayList<Long>();
						List<Long> appliedlist = new ArrayList<Long>();
						postlist.add(posid);
						appliedlist.add(currresume.rid);
						hireflg = (rencaihiretype == 1) ? true : false;
						mRencaiOpModel.hireOrFireApplicant(rencaihiretype, postlist, appliedlist);
	    			} else {
	    				RCaaaUtils.showCommonToast("reasontext:"+rencaireasontext,0, false);
	    			}

	    			startSearchWaitingDialog("");
				}
			return;

			// The history is refreshed after returning from the hiring-process screen. It then
			// falls through to super.
			case 366:
				mRencaiOpModel.getRecruitHistory(resumeId, true);
			break;
	    	case 367:
	        	// After company authentication returns OK, the operation that checkUserPermission
	        	// recorded is replayed.
	        	if(resultCode == Activity.RESULT_OK) {
					Message msg = new Message();
					msg.what = curropid;
					curropid = 0;
					messageHandle(msg);
	        	}
	    	return;

			default:  
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    /* End Activity Callback functions*/
	 
	@Override
	protected void messageHandle(Message msg) {
		// Guarded commands that fail checkUserPermission return before super.messageHandle. All
		// other ids, including unknown ones such as 105, reach super.
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:=="  + msg.what);
        switch(msg.what) {
        	case 340:  //收藏
        	case 339: //取消收藏
    			// 340 adds currresume to favorites, and 339 deletes it by resumeId.
    			if (msg.what == 340) {
    				RCaaaLog.d(TAG, "msg INT_CMD_COLLECTRENCAI");
    				RCaaaLog.l(TAG, "001002005001");
    				mRencaiOpModel.addFavoriteResume(currresume);
    			} else {
    				RCaaaLog.d(TAG, "msg INT_CMD_COLLECTRENCAI_CANCEL");
    				RCaaaLog.l(TAG, "001002005002");
    				List<Long> ids = new ArrayList<Long>();
    				ids.add(resumeId);
    				mRencaiOpModel.deleteFavoriteResume(ids);
    			}
				startSearchWaitingDialog("");
        	break;
        	case 341://推荐到职位
        		RCaaaLog.d(TAG, "msg INT_CMD_SUGGESTJOBS");
				if (checkUserPermission(341)) {	
					// Mutates and reuses the launch intent, so its extras, such as
					// rencairesultitem, are passed to the picker too.
					Intent intent=getIntent();
					intent.setClass(this, SearchPositionResultActivity.class);
					intent.setFlags(2);
					intent.putExtra("SINGLE_SELECT_ID", resumeId);
					intent.putExtra("RCAAA_RENCAI_RESUME_OBJ", (Serializable)currresume);
					if (searchtosuggestflg) {
						intent.setFlags(7);
					} else {
						intent.setFlags(2);
					}
					startActivityForResult(intent,341 );
				} else {
					return;
				}
        	break;
        	case 342:
				RCaaaLog.d(TAG, "msg INT_CMD_SENDMSG");
				if (checkUserPermission(342)) {	
					RCaaaLog.l(TAG, "001002005008");
					int senderId = IMMsgManager.getInstance().getSenderIMId();				 
					// The chat partner's IM id comes from the loaded own-site detail.
					int receiverId = mRencaiItemDetail.resumeStatus.imid;
	
					MainApplication.getIMContextMng();
					IMMsgManager.getInstance().setIMChatUserInfo(
							senderId, receiverId);
					Intent intent = new Intent(this, IMMainActivity.class);
					startActivity(intent);
				} else {
					return;
				}
        	break;
        	case 343://指派任务 		
        		RCaaaLog.d(TAG, "msg INT_CMD_ASSIGNWORK");
				if (checkUserPermission(343)) {
					RCaaaLog.l(TAG, "001002005013");
					Intent intent=getIntent();
					intent.setClass(this, SelectTaskTypeActivity.class);
					// Each id is wrapped in a one-element array for SelectTaskTypeActivity. The
					// result returns under request 343.
					intent.putExtra("STR_USER_ID" , new int[] {currresume.puid});
					intent.putExtra("STR_RESUME_ID" , new long[] {currresume.rid});
					intent.putExtra("STR_RESUME_NAME" , new String[] {currresume.name});
					intent.putExtra("STR_RESUME_EXTERNAL_RID" , new String[] {currresume.externalRid});
					intent.putExtra("STR_POSITION_ID", new long[] {posid});
					intent.putExtra("STR_RESUME_RESOURCE_TYPE", currresume.resourceFlag);
					startActivityForResult(intent, 343);
				} else {
					return;
				}
        	break;

        	case 344://转入同事   
				RCaaaLog.d(TAG, "msg INT_CMD_TRANSRENCAI");
				if (checkUserPermission(344)) {	
					Intent intent=getIntent();
					intent.setClass(this, SelectLeaderListActivity.class);
					intent.setFlags(0);
					intent.putExtra("RCAAA_SINGLE_SELECT", 1);
					startActivityForResult(intent,344);
				} else {
					return;
				}
        	break;
        	case 345://协助沟通 
        		RCaaaLog.d(TAG, "msg INT_CMD_TALKWITHPARTER");
				if (checkUserPermission(345)) {
					RCaaaLog.l(TAG, "001002005009");
					Intent intent=getIntent();
					intent.setClass(this, SelectLeaderListActivity.class);
					intent.setFlags(0);
					intent.putExtra("SINGLE_SELECT_ID_2", allcompanyContacts);
					intent.putExtra("RCAAA_SINGLE_SELECT", 1);
					startActivityForResult(intent,345);
				} else {
					return;
				}
        	break;
        	case 347: //发送简历
				RCaaaLog.d(TAG, "msg INT_CMD_SENDRESUMETOMAIL");
				RCaaaLog.l(TAG, "001002005010");
				// Without a bound mailbox the user is offered the setup screen. With one, the MHT
				// URL must be present before the send request goes out.
				if (RCaaaOperateSession.getInstance(this).getUserInfo().isBindEMail()) {
					if (TextUtils.isEmpty(mhtEmailUrl)) {
						RCaaaUtils.showCommonToast(R.string.have_not_mnt_resume_info, 0, false);
					} else {
						mRencaiOpModel.sendResumeToMailbox(mhtEmailUrl);
						startSearchWaitingDialog("");
					}
				} else {
					RCaaaUtils.startConfirmDialogWithTwoButton(
							this,
							0,
							R.string.you_havenot_bind_mailbox,
							R.string.bindinfirst,
							R.string.waitforlater,
							bindmailbox_dialogonclickhandler);
				}
			break;
        	case 349: //从搜索中隐藏 30天
        	case 354: //从搜索中恢复 30天
				RCaaaLog.d(TAG, "msg INT_CMD_RENCAIHIDE_ONSEARCH");
				// 349 shields the resume from search for 30 days and 354 lifts the shield. The
				// reply updates isHideWhenSearch.
				if (msg.what == 349) {
					RCaaaLog.l(TAG, "001002005017");
					mRencaiOpModel.shield30Day(resumeId);
				} else {
					mRencaiOpModel.cancelShield30Day(resumeId);
				}
				startSearchWaitingDialog("");
        	break;
        	case 348:
        	case 350:
				RCaaaLog.d(TAG, "msg INT_CMD_RENCAIHIRE");
				hireflg=false;
				// 350 hires and 348 fires. hireflg is stored before the request so the reply can
				// choose its toast.
				if (msg.what == 350) {
					hireflg=true;
				}
				RCaaaLog.l(TAG, hireflg ? "001002005016":"001002005006");
				List<Long> postlist = new ArrayList<Long>();
				List<Long> appliedlist = new ArrayList<Long>();
				postlist.add(posid);
				appliedlist.add(currresume.rid);
				mRencaiOpModel.hireOrFireApplicant(hireflg ? 1 :0, postlist, appliedlist);
				startSearchWaitingDialog("");
        	break;
        	case 363://淘汰
				RCaaaLog.d(TAG, "msg INT_CMD_RENCAIMOVETOPOOL");
				if (checkUserPermission(363)) {	
					RCaaaLog.l(TAG, "001002005014");
						Intent intent=getIntent();
						intent.setClass(this, RencaiMovetoPoolActivity.class);
						intent.putExtra("resumeId", resumeId) ;
					startActivityForResult(intent,363);
				} else {
					return;
				}
        	break;
        	case 360://拨打电话
				RCaaaLog.d(TAG, "msg INT_CMD_RENCAIDIAL");
				if (checkUserPermission(360)) {
					RCaaaLog.l(TAG, "001002005007");
					Intent phoneintent = new Intent();
					phoneintent.setAction(Intent.ACTION_CALL);
					// With no phone number the dialer opens on an empty tel: URI.
					if (mRencaiItemDetail.resumeStatus.phoneNumber != null)
						phoneintent.setData(Uri.parse("tel:" + mRencaiItemDetail.resumeStatus.phoneNumber));
					else
						phoneintent.setData(Uri.parse("tel:"));
					startActivity(phoneintent);
				} else {
					return;
				}
        	break;
        	case 351://投诉
				RCaaaLog.d(TAG, "msg INT_CMD_COMPLAIN");
				RCaaaLog.l(TAG, "001002005011");
				Intent intent=getIntent();
				intent.setClass(this, RencaiComplainActivity.class);
				intent.putExtra("resumeId", resumeId);
				startActivityForResult(intent, 351);
			break;
			// Both 353 and 352 open the tag and comment screen. Its result always returns under
			// 352.
			case 353:
			case 352://评论打标签
				RCaaaLog.d(TAG, "msg INT_CMD_RENCAITABCOMMENT");
				RCaaaLog.l(TAG, "001002005012");
				Intent tagintent=getIntent();
				tagintent.setClass(this, RencaiTabsCommentActivity.class);
				tagintent.putExtra("resumeId", resumeId);
				startActivityForResult(tagintent, 352);
			break;

			case 364://推荐到
				RCaaaLog.d(TAG, "msg INT_CMD_SUGGESTTO");
				RCaaaLog.l(TAG, "001002005003");
				// A two-item chooser. Position 0 posts 341 (suggest to position) and position 1
				// posts 344 (transfer to colleague), and each of those runs its own permission
				// check.
				RCaaaUtils.startSelectDialog(
						this,
						new String[] {
							getString(R.string.suggesttoposition),
							getString(R.string.suggesttoworkermate),
						},
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {
								switch (position) {
								case 0: //推荐到
									RCaaaLog.l(TAG, "001002005004");
									Message msg = Message.obtain();
									msg.what = 341;
									postCallbackMessage(msg);
									break;
								case 1: //转入同事
									RCaaaLog.l(TAG, "001002005005");
									msg = Message.obtain();
									msg.what = 344;
									postCallbackMessage(msg);
									break;
								default:
									break;
								}
							}
						});
			break;
			case 365: //沟通
				RCaaaLog.d(TAG, "msg INT_CMD_COMMUNICATETO, mRencaiItemDetail %s", mRencaiItemDetail);
				// Calls only the phone number from the third-party resume. Without that resume or
				// number, a toast is shown.
				boolean hasPhoneNumber = thirdpartyResume != null && !TextUtils.isEmpty(thirdpartyResume.getPhoneNumber());
				if (hasPhoneNumber) {
					RCaaaLog.i(TAG, "msg INT_CMD_COMMUNICATETO, phoneNumber %s", thirdpartyResume.getPhoneNumber());
					Intent phoneintent = new Intent();
					phoneintent.setAction(Intent.ACTION_CALL);
					phoneintent.setData(Uri.parse("tel:" + thirdpartyResume.getPhoneNumber()));
					startActivity(phoneintent);
				} else {
					RCaaaUtils.showCommonToast(R.string.phonenum_null, 0, false);
				}
			break;
			default:
			break;
    	}
		super.messageHandle(msg);
	}

	private void showRencaiHiringProcessActivity() {
    	RCaaaLog.d(TAG, "== showRencaiHiringProcessActivity==");
		Intent intent = new Intent(this, RencaiHiringProcessActivity.class);
		intent.putExtra("rencaihistroylist", rencaiHistroylist);
		intent.putExtra("rencairesumeid", resumeId);
		// The result returns under 366, which refreshes the recruit history.
		startActivityForResult(intent, 366);
	}

	private void updateHiringProcessNumShow(int processnum) {
    	RCaaaLog.d(TAG, "== updateHiringProcessNumShow==");
		if (option_text !=null) {
			// Formats the count into the title. For example, 3 history entries fill 3 into
			// hiring_process_withnum_suffix, and the label becomes visible and clickable.
			String hiringprocessnumtitle = String.format(getString(R.string.hiring_process_withnum_suffix),processnum);
			option_text.setText(hiringprocessnumtitle);
			option_text.setVisibility(View.VISIBLE);
			option_text.setOnClickListener(optionbuttclickhandler);
		}
	}

	
	private SkimResumeFragment mJalradorDetailFragment;
	/**
	 * Replaces R.id.content with a new SkimResumeFragment on the back stack.
	 * commitAllowingStateLoss lets the commit proceed even when the reply arrives after the
	 * activity's state was saved.
	 */
	private void showRcaaaResumeDetailFragment() {
		RCaaaLog.d(TAG, "==showRcaaaResumeDetailFragment==");
		mJalradorDetailFragment = new SkimResumeFragment();
		mJalradorDetailFragment.initParam(true, rencaiID, mRencaiItemDetail, !rencainame_lastecompany_noshowflg);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content, mJalradorDetailFragment,"resumefragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
	}
	
	@Override
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int result, int param2, Object obj){
    	switch(type) {
    		case RCAAA_CB_HR_IMPORT_RESUME_DETAIL: 
    			if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					// Keeps the site's original page URL, which the "show error" choice later
					// loads into the WebView.
					rencaiOriginalUrl = (String)obj; 
					RCaaaLog.i(TAG, " resume from other website with baseinfourl: %s", rencaiOriginalUrl);
				} else {
					showErrorToast(type, result);
				}
    		break;
    		case RCAAA_CB_IMPORT_RESUME_DETAIL_INFO: 
    			if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					// Once the import upload succeeds, the URL is requested again, which leads
					// back into APPLICANT_SEARCH_THIRDPART_RESUME_UPDATE.
					mRencaiOpModel.getThirdpartyResumeURL(RCAAA_COMPANY_LIST.valueOf(rencaisourcetype), currresume.externalRid);
    			} else {
    				showErrorToast(type, result);
    			}
    		break;
    		case RCAAA_CB_HR_IMPORT_TOUCH_SITE:
    			if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
    					// Tries to use a stored account for automatic login. The site's option
    					// list can add a company-name requirement, or a verify code, which forces
    					// the manual screen.
    					boolean needLogin = processAccountInfo();
    					if (currentAccount == null) {
							currentAccount = new RCaaaThirdpartyAccount();
							currentAccount.setSrcid(operateHRImport.getCompanyId());
						}
						currentAccount.setIsNeedMemberName(false);
						currentAccount.setIsNeedVerifyCode(false);
						if (null != obj) {
							int[] options = (int[]) obj;
							for (int i = 0; i < options.length; i++) {
								if (options[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME
										.getValue()) {
									currentAccount.setIsNeedMemberName(true);
								} else if (options[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE
										.getValue()) {
									// Saves the verify-code image as verify.png in app-private
									// storage and turns off automatic login.
									Object verifyImage = operateHRImport.getOption(0, null, 0);
									if (null != verifyImage) {
										byte[] image = (byte[]) verifyImage;
										try {
											FileOutputStream fos = RCaaaUtils.RCAAA_CONTEXT
													.openFileOutput("verify.png",
															Context.MODE_PRIVATE);
											fos.write(image);
											fos.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									currentAccount.setIsNeedVerifyCode(true);
									needLogin = false;
								}
							}
						}
	    				// Logs in with the stored account, adding the member name when the site
	    				// needs it. Otherwise it opens CompanyResumeActivity for a manual login,
	    				// with the result returning under 27.
	    				if (needLogin) {
	    					RCaaaLog.i(TAG, "loginSite member %s, name %s, isNeedMemberName %b", currentAccount.getMemberName(), currentAccount.getAccount(), currentAccount.isNeedMemberName());
							if (currentAccount.isNeedMemberName()) {
								operateHRImport
										.setOption(
												RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA
														.getValue(),
												RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME
														.getValue(),
												currentAccount.getMemberName());
							}
							operateHRImport.loginSite(
									currentAccount.getAccount(), currentAccount
											.getPassword(), null);
						} else {
							stopSearchWaitingDialog();
							Intent loginintent = new Intent(this,
									CompanyResumeActivity.class);
	
							loginintent.setFlags(1);
							loginFlag = 1;
							loginintent.putExtra("COMPANY_LOGIN", loginFlag);
							loginintent.putExtra("company",
									rencaisourcetype);
							loginintent.putExtra(
									"companyAccount",
									(Serializable) currentAccount);
							startActivityForResult(loginintent,
									27);
						}
    			} else {
    				showErrorToast(type, result);
    			}
    		break;
    		case RCAAA_CB_HR_IMPORT_LOGIN_SITE:
    			if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					// Stores the login for this user and enterprise, then fetches the resume page.
					operateImportInfo.requestSetLoginInfo(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(),currentAccount);
					operateHRImport.getPageHtml(currresume.externalRid, currresume.externalUrl, false, 
						 	                    (opmenuType==0) ? 1 : 0);
				} else {
					showErrorToast(type, result);
				}
			break;
    		case RCAAA_CB_IMPORT_SUCCESS_FLAG:
    			if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
    				RCaaaImportResumeStatus resumestatus = (RCaaaImportResumeStatus)obj;	  				 
    				if (resumestatus != null) {
    					RCaaaLog.i(TAG, "RCAAA_CB_IMPORT_SUCCESS_FLAG, %d, %s", resumestatus.getSuccessFlag(), resumestatus);
	    				// A success flag of 1 ends polling early and shows the bottom bar.
	    				if (resumestatus.getSuccessFlag() == 1) {
	    					updateBottomBarShow(true);
	    					timer.cancel();
	    				}
    				}
    			}
			break;			
			default:
			break;
    	}
    	return 0;
	}
	
	
	public void downloadResumeWithRelationShip() {	
   		// Asks for confirmation using the resume's source name. Accepting fetches the page with
   		// the download argument true, logging in through touchSite first when needed.
   		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShowRencaiItemDetailActivity.this).setMessage(
   				String.format(getResources().getString(R.string.resume_download_resume_message), currresume.getSourceFlag().toString()));
			alertDialog.setPositiveButton(getResources().getString(R.string.accept1), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						RCaaaLog.i(TAG, "rencaisourcetype %d, currresume %s", rencaisourcetype, currresume);
						if (operateHRImport == null) {
							operateHRImport = (RCaaaOperateHRImport) RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
		    								.getHRImportObject(RCAAA_COMPANY_LIST.valueOf(currresume.resourceFlag));
						}
	    				operateHRImport.setOnRCaaaMessageListener(ShowRencaiItemDetailActivity.this);	
	    				if (operateHRImport.isLogin()) {
	    					operateHRImport.getPageHtml(currresume.externalRid, currresume.externalUrl, true, 
	    							                        (opmenuType==0) ? 1 : 0);
	    				} else {
	    					operateHRImport.init(null);
	                    	operateHRImport.touchSite(RCAAA_COMPANY_LIST.valueOf(currresume.resourceFlag).getWebsiteURL());
	    				}
	    			}
			});
			alertDialog.setNegativeButton(getResources().getString(R.string.myinfo_take_pic_cancel), 
				new DialogInterface.OnClickListener() {
				 	public void onClick(DialogInterface dialog, int which) { }
			}).show();
    	}

	protected void updateJalradorDetailShow(boolean isResume) {
		webview_part.setVisibility(View.GONE);
		rencaiaaadetail_part.setVisibility(View.VISIBLE);
	}
	
	/*********************************另外的网站*********************************/
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void updateOthersSiteDetailWebShow(boolean isResume) {
		String url = null;
		rencaiaaadetail_part.setVisibility(View.GONE);
		if (rencaiinfourl != null && isResume) {
			url = rencaiinfourl;
		}
		if (rencaiOriginalUrl != null && !isResume) {
			url = rencaiOriginalUrl;
		}
		
		if (url==null) {
			webview_part.setVisibility(View.INVISIBLE);
			RCaaaLog.e(TAG,  "rencaiinfo null loadurl fail");
		} else {
			webview_part.setVisibility(View.VISIBLE);
			// Without a relationship, the load button and the hide toggle are shown. The toggle
			// posts 354 when the row is hidden and 349 otherwise.
			if (hasRelationship == 0) {
				loadresume_butt.setVisibility(View.VISIBLE);
				loadresume_butt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						RCaaaLog.d(TAG, "loadresume_butt clicked");
						downloadResumeWithRelationShip();
					}
				});
				
				hideresume_butt.setVisibility(View.VISIBLE);
				int toastid=R.string.rencainohide_onsearch;
				if (rencairesultitem.isHideWhenSearch != 1 ) {
					toastid=R.string.rencaifire;
				}
				hide_text.setText(toastid);
				hideresume_butt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						RCaaaLog.d(TAG, "hideresume_butt clicked");
						if (rencairesultitem != null) {
							int cmdid = (rencairesultitem.isHideWhenSearch == 1) ? 354 : 349;
							Message msg = new Message();
							msg.what = cmdid;
							msg.obj = rencairesultitem;
							postCallbackMessage(msg);        		
						}
					}
				});
			} else {
				loadresume_butt.setVisibility(View.GONE);
			}
			// JavaScript is switched on before loading.
			rencaidetail_webview.getSettings().setJavaScriptEnabled(true);
			rencaidetail_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			// local file paths need the file:// scheme
			if (url.startsWith("/data/")) {
				rencaidetail_webview.loadUrl("file://" + url);
	        } else {
	        	rencaidetail_webview.loadUrl(url);
	        }
		}
	}
	/**
	 * Looks at the first stored account whose source matches the import site. It must have an
	 * account and a password, and 51job also needs a member name. A match becomes currentAccount
	 * and the method returns true; otherwise currentAccount is cleared and it returns false.
	 */
	private boolean processAccountInfo() {
		List<RCaaaThirdpartyAccount> accountinfos = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getThirdparthWebsiteAccount();
		if (accountinfos != null && accountinfos.size() > 0) {
			for (RCaaaThirdpartyAccount accountinfo : accountinfos) {
				RCAAA_COMPANY_LIST companyId = accountinfo.getSourceId();
				if (companyId.getValue() == operateHRImport.getCompanyId()) {
					if (!TextUtils.isEmpty(accountinfo.getAccount()) && !TextUtils.isEmpty(accountinfo.getPassword())) {
						if (operateHRImport
								.getCompanyId() == RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB
								.getValue()) {						
							if (!TextUtils.isEmpty(accountinfo.getMemberName())) {
								currentAccount = accountinfo;
								return true;
							}
						} else {
							currentAccount = accountinfo;
							return true;
						}	
					}
					// only the first account of this site is considered
					break;
				}
			}
		}	
		currentAccount = null;
		return false;
	}
	private void showErrorToast(RCAAA_CB_TYPE type, int result) {
		stopSearchWaitingDialog();
		// An import-detail failure offers two choices. Negative shows the original page by forcing
		// hasRelationship to 1 and loading rencaiOriginalUrl. Positive uploads the resume detail
		// again. All other errors show the shared toast for the result code.
		if (type == RCAAA_CB_TYPE.RCAAA_CB_IMPORT_RESUME_DETAIL_INFO) {
			RCaaaUtils.startConfirmDialogWithTwoButton(this, R.string.company_import_resume, R.string.retry_or_show_error, R.string.retry, R.string.show_error, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RCaaaLog.i(TAG, "which is %d", which);
					if (which == DialogInterface.BUTTON_NEGATIVE) {
						hasRelationship = 1;
						updateOthersSiteDetailWebShow(false);
					} else if (which == DialogInterface.BUTTON_POSITIVE) {
						operateHRImport.requestUploadResumeDetail(currresume.externalRid, RCAAA_COMPANY_LIST.valueOf(rencaisourcetype).getValue(), (opmenuType==0) ? 1 :0, rencaiOriginalUrl);
						startSearchWaitingDialog("");
					}
				}
			});
		} else {
			RCaaaUtils.showCommonToast("", result, true);
		}
	}
	/****************************************************************************/
	
	public void updateBottomBarShow(boolean showflg) {
    	RCaaaLog.d(TAG, "==updateBottomBarShow==showflg:" + showflg);
		// Works out an effective menu type. A collect list after a suggestion acts as 2, and a
		// candidate list after hire or fire acts as 3. Type 2 shows assign and recommend; any
		// other type shows recommend plus collect or cancel-collect, depending on isCollected.
		int showopmenutype = opmenuType;
		bottombarshowflg = showflg;
		if (rcaaarencaiaction_tab != null) {
			rcaaarencaiaction_tab.setVisibility(bottombarshowflg ? View.VISIBLE: View.GONE);
			if (rencairesultitem != null) {
				showopmenutype =  opmenuType;
				if (opmenuType == 1) {
					if (suggestrencairesultflg) {
						showopmenutype = 2;
					}
				} else if (opmenuType == 2) {
					if (hireorfirerencairesultflg) {
						showopmenutype = 3;
					}
				}
				if (showopmenutype == 2) {
					if (collect_butt!=null) {
						collect_butt.setBackgroundResource(R.drawable.tabbuttbg_selector);
						collect_text.setText(R.string.assign);
						collect_image.setImageResource(R.drawable.rencai_assign);
						collect_butt.setClickable(true);
					}
					if (suggest_butt!=null) {
						suggest_butt.setBackgroundResource(R.drawable.tabbuttbg_selector);
						suggest_text.setText(R.string.recommend);
						suggest_image.setImageResource(R.drawable.rencai_suggest);
						suggest_butt.setClickable(true);
					}
				} else {
					if (suggest_butt!=null) {
						suggest_butt.setBackgroundResource(R.drawable.tabbuttbg_selector);
						suggest_text.setText(R.string.recommend);
						suggest_image.setImageResource(R.drawable.rencai_suggest);
						suggest_butt.setClickable(true);
					}
					if (collect_butt!=null) {
						if (rencairesultitem.isCollected == 1) {
							collect_butt.setBackgroundResource(R.drawable.tabbuttdisablebg_selector);
							collect_text.setText(R.string.collect_cancel1);
							collect_image.setImageResource(R.drawable.rencai_cancelcollect);
						} else {
							collect_butt.setBackgroundResource(R.drawable.tabbuttbg_selector);
							collect_text.setText(R.string.collect);
							collect_image.setImageResource(R.drawable.rencai_collect);
						}
					}
				}
			}
		}
	}
	
	private int curropid=0;
	/**
	 * Stores opid in curropid so request 367 can replay it after authentication. The listed ids
	 * need user auth 1 and company auth 1. For example, 347 with user 1 and company 0 opens the
	 * authentication dialog and returns false. Ids not listed always pass.
	 */
	private boolean checkUserPermission(int opid) {
    	RCaaaLog.d(TAG, "==checkUserPermission==opid:" + opid);
    	boolean retflg=false;
		curropid=opid;
		switch(opid) {					
	        case 341:
	        case 342:
            case 343:
			case 344:
			case 345:
			case 347:
			case 360:
			case 363:
			case 366:
				switch(userauthstate) {
					case 1:
						switch (companyauthstate) {
							case 1:
								retflg=true;
							break;
							case 2:
								RCaaaUtils.showCommonToast(R.string.your_company_is_being_verifing_so_fuctions_doesnot_work,0, false);
							break;
							default:
								RCaaaUtils.startConfirmDialogWithTwoButton(this, 0,
									R.string.your_company_not_verified_so_fuctions_doesnot_work, 
									R.string.make_sure_now, R.string.make_for_a_while_later, 
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which)  {
											RCaaaLog.i(TAG, "which is %d",which);
											if (which == DialogInterface.BUTTON_NEGATIVE) {
											} else if (which == DialogInterface.BUTTON_POSITIVE) {
												Intent gointent=new Intent(ShowRencaiItemDetailActivity.this, companyAuthenticationActivity.class);
												startActivityForResult(gointent,367);
											}
										}
									});
							break;
						}
					break;
					case 2:
						RCaaaUtils.showCommonToast(R.string.yourrequest_of_joinning_company_not_verified_so_fuctions_doesnot_work,0, false);
					break;
					default:
						RCaaaUtils.showCommonToast(R.string.your_havenot_join_anycompany_so_fuctions_doesnot_work,0, false);
					break;
				}
			break;
			default:
				retflg=true;
			break;
				
		}
		return retflg;
	}
	
	/**
	 * Replaces only the first matching id in the current array and reports whether one was found.
	 */
	private boolean setOPMenuItem(int srcopid, int dstopid) {
		boolean retflg=false;
		if (menuitem_cmdids != null) {
    		for (int i = 0; i <menuitem_cmdids.length; i++) {
    			if (menuitem_cmdids[i] == srcopid) {
    				menuitem_cmdids[i] = dstopid;
    				retflg=true;
    				break;
    			}
    		}
		}
		return retflg;
	}
	
	/**
	 * Chooses the shared id array for a menu type and returns false for unknown types, leaving
	 * menuitem_cmdids null.
	 */
	private boolean initOPGridMenu(int aopmenuType) {		
		menuitem_cmdids=null;
		boolean retflg = true;
			
		switch (aopmenuType) {
			case 0:
				menuitem_cmdids =search_menuitem_cmdids;	
			break;
			case 1: //collect list
				menuitem_cmdids =collect_menuitem_cmdids;	
				if (suggestrencairesultflg) {
					menuitem_cmdids =candidate_menuitem_cmdids;	
				}
			break;
			case 2: //candidate list
				menuitem_cmdids =candidate_menuitem_cmdids;
				if (hireorfirerencairesultflg) {
					menuitem_cmdids =rencaipool_menuitem_cmdids;
				}
			break;
			case 3: //rencaipool
				menuitem_cmdids =rencaipool_menuitem_cmdids;
			break;
			default:
				retflg=false;
		    break;
		}
		return retflg;
	}
	
	/**
	 * For search results, the hide entry is set to match the row: 349 when it is visible and 354
	 * when it is hidden.
	 */
	private void getOPGridMenuAdapterByType(int showopmenutype) {
		if (initOPGridMenu(showopmenutype) == true) {		
			switch (showopmenutype) {
				case 0:
					if (rencairesultitem.isHideWhenSearch == 0) {
						setOPMenuItem(354,349);
					} else {
						setOPMenuItem(349,354);
					}
				break;
				default:
				break;
			}
			adapter = new RencaiOPGridMenuAdapter(this, menuitem_cmdids);
		}
	}
	
    /**
     * Turns an epoch time in milliseconds into whole elapsed years. It subtracts the time from now
     * and reads the year of that difference minus 1970, so a time about 30 years ago gives "30",
     * or "29" near the boundary.
     */
    @SuppressLint("SimpleDateFormat")
	private String getAgeFormatTime(long currenttime) {
    	Date now = new Date(System.currentTimeMillis() - currenttime);  
    	Calendar calendar = Calendar.getInstance();  
    	calendar.setTime(now);  
    	int year=calendar.get(Calendar.YEAR)-1970;  
    	return String.valueOf(year);
    }	

    
	@Override
	public void implResumeGroup(CacheDataGroupInfo implgroupinfo) {
		RCaaaUtils.stopProgressDialog();
		if (implgroupinfo != null) {
			IMMsgManager.getInstance().setCurGroupInfo(implgroupinfo);
			IMMsgManager.getInstance().setCurGroupId(implgroupinfo.getGroupId());
			IMMsgManager.getInstance().setCurRencaiResume(rencairesultitem);
			IMMsgManager.getInstance().setChatWithResume(0);
			Intent intent = new Intent(this, IMMainActivity.class);
			intent.putExtra("resume_entry", true);
			startActivity(intent);
		} else {
			RCaaaUtils.showCommonToast(R.string.message_create_group_failed,0, true);
		}
	}

	@Override
	public void implGroupResume(ArrayList<Integer> createmsgrencaiids) {
	}

	@Override
	public String implGroupNameByGroupId(int groupId, int groupFlag) {
		return null;
	}

	@SuppressLint("HandlerLeak")
	private class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			messageHandle(msg);
		}	
	}
    
    private FrameLayout mask_framelayout = null;
    private TextView mask_text = null;
    /**
     * Tracks whether the mask is on, so repeated calls neither add the overlay twice nor remove it
     * when it is absent.
     */
    private boolean mMaskflg = false;
    
    protected void setMaskFramelayout(FrameLayout mMaskFramelayout) {
        mask_framelayout = mMaskFramelayout;
    }

    /**
     * Adds or removes one reused translucent TextView over mask_framelayout. Tapping it closes the
     * grid menu and posts 105, which messageHandle passes to super.
     */
    protected void maskFramelayoutView(boolean pMaskflg) {
    	if (mask_framelayout==null || mMaskflg==pMaskflg) return;
        mMaskflg = pMaskflg;
        if (pMaskflg) {
        	if (mask_text == null) {
            	mask_text = new TextView(this);
            	mask_text.setBackgroundResource(R.color.translucent_black);
            	mask_text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        	} 
            mask_text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					moreOPmenuEndShow();
					Message msg = new Message();
					msg.what = 105;
					mHandler.sendMessage(msg);
				}
	        });
            mask_framelayout.addView(mask_text);
        } else {
        	if (mask_text != null) {
        		mask_framelayout.removeView(mask_text);      		
        	}
        }
    }
}
