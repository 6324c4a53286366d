/*
 * Drives the recruitment engine and its UI models by hand from a grid of buttons, so that each
 * server request can be fired on its own and its reply watched in the log. onCreate builds the
 * engine operation objects and models and attaches one of three listeners to each: the session
 * listener, the engine message listener or the model listener. Each button opens a dialog, and
 * picking an item sends a request. Replies come back through the listeners, which save results in
 * fields such as jobList, taskDetail, positionDetail and openedPositionList. Later dialog items
 * read those fields, so a fetch item must run and get a reply before the items that act on its
 * result.
 */
package com.jalrador.job;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrador.im.base.IMSystemMessageMng;
import com.jalrador.job.common.activity.MultiSelectActivity;
import com.jalrador.job.common.activity.SelectTagActivity;
import com.jalrador.job.common.activity.SingleSelectActivity;
import com.jalrador.job.common.model.GeneralModel;
import com.jalrador.job.common.resume.CompanyResumeActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateHRImport;
import com.jalrador.job.engine.RCaaaOperateJob;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.RCaaaOperateSearchResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaApplicant;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.engine.data.RCaaaFriendsStatus;
import com.jalrador.job.engine.data.RCaaaInviteUser;
import com.jalrador.job.engine.data.RCaaaJobBasicInfo;
import com.jalrador.job.engine.data.RCaaaJobContacts;
import com.jalrador.job.engine.data.RCaaaPositionBasicInfo;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.engine.data.RCaaaSearchResumeDetailRequirement;
import com.jalrador.job.engine.data.RCaaaTag;
import com.jalrador.job.engine.data.RCaaaTask;
import com.jalrador.job.engine.data.RCaaaTaskAssign;
import com.jalrador.job.engine.data.RCaaaTaskComplete;
import com.jalrador.job.engine.data.RCaaaTaskDetailInfo;
import com.jalrador.job.engine.data.RCaaaThirdpartyDepartment;
import com.jalrador.job.engine.processor.RCaaaVerificationCodeResponse;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.model.ResumeModel;
import com.jalrador.job.findjob.ui.ViewLocBmapOverlayActivity;
import com.jalrador.job.recruit.model.ApplicantModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.recruit.model.TaskModel;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_FR_OPTION;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RCAAA_SYSTEM_TAG_TYPE;
import com.jalrador.job.util.RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that handles every button click itself through View.OnClickListener; the selection
 * screens it starts report back through onActivityResult, keyed by request code 1, 2, 3 or 27.
 */
@SuppressLint("DefaultLocale")
public class testServerActivity1 extends Activity implements View.OnClickListener{

	/**
	 * Log tag passed to every RCaaaLog call in this activity.
	 */
	private final static String TAG = "@@@testServerActivity";
	/**
	 * Set only by the RCAAA_CB_JOB_SEARCH callback. The button4 items that find contacts and save
	 * or read IM contacts all use element 0, so a job search must succeed before them.
	 */
	private List<RCaaaJobBasicInfo> jobList;
	/**
	 * Index shared by several dialogs: the login dialog uses it to pick Phone[], and the Done
	 * buttons of the button13 to button17 dialogs switch on it. onClick sets it to 1 on every
	 * click, and some branches reset it to 0 or -1 before building their dialog.
	 */
	private int selectUserItem = 0;
	/**
	 * User type code chosen by the login dialog's buttons; testSkyClient and the session listener
	 * turn it back into an RCAAA_USER_TYPE with valueOf.
	 */
	private int userType;
	/**
	 * Code input field of the dialog built by showVerifyCode; its positive button reads it, so it
	 * is assigned before builder.show().
	 */
	private EditText text;
	/**
	 * Passed as the page-size argument of every searchApplicant call in the button15 dialog.
	 */
	private int rows = 10; // 候选人筛选列表，每页条数
	private RCaaaOperateResume resume;
	private RCaaaOperateSearchResume searchResume;
	private RCaaaOperateUserInfo operateUserInfo;
	private RCaaaOperateConfig operateConfig;
	/**
	 * Job operation object; its replies come through messageListener and fill jobList and
	 * positionContacts.
	 */
	private RCaaaOperateJob job;
	/**
	 * Set only by the RESUME_GET_DETAIL_INFO_UPDATE model event, and read by the third item of the
	 * button3 dialog to give the user id and resume id.
	 */
	private RCaaaResumeDetailInfo resumeDetailInfo;
	private TaskModel taskModel;
	private CompanyModel company;
	private RCaaaCompanyDetail companyDetail;
	private ApplicantModel applicant;
	private PositionModel positionModel;
	private List<RCaaaApplicant> candidateList;	// 模拟多选的求职者列表
	/**
	 * Re-read from positionModel whenever POSITION_GET_OPENED_POSITION_LIST succeeds. Items 2 to 8
	 * of the position-management dialog pick from it.
	 */
	private List<RCaaaPositionBasicInfo> openedPositionList;
	/**
	 * Re-read from positionModel on POSITION_GET_CLOSED_POSITION_LIST. Items 9 and 10 of the
	 * position-management dialog focus or unfocus its first entry.
	 */
	private List<RCaaaPositionBasicInfo> closedPositionList;
	private List<RCaaaTask> taskList; // 任务列表
	/**
	 * Created anew each time a site is chosen in the button13 dialog, which first releases any
	 * earlier instance with unInit; onDestroy releases the last one. It stays null until then, and
	 * the import callbacks and dialogs that use it assume it is set.
	 */
	private RCaaaOperateHRImport hr_import;
	private ResumeModel resumeModel;
	/**
	 * Last RCA position detail received; the publish and edit items change this same object in
	 * place before sending it.
	 */
	private RCaaaPositionDetailInfo positionDetail;
	private RCaaaThirdpartyDepartment[] departmentList;
	/**
	 * Filled by TASK_GET_DETAIL_INFO_UPDATE; the complete, transfer and comment task items only
	 * run when it is non-null.
	 */
	private RCaaaTaskDetailInfo taskDetail;
	private GeneralModel generalModel;
	/**
	 * Draft store: each successful RCA position-detail reply appends to it, item 13 saves it
	 * through positionModel, and item 14 replaces it with the model's list.
	 */
	private List<RCaaaPositionDetailInfo> draftList;
	/**
	 * Set by the RCAAA_CB_COMPANY_GET_POSITION_CONTACTS reply. The save-IM-contacts item turns
	 * each entry into an RCaaaJobContacts record.
	 */
	private List<RCaaaCompanyContacts> positionContacts;
	
	// 模拟登陆用户名
	private final static String []Phone = {"13800000001","13800000002","13800000003","13800000004","13800000005","13800000006","13800000007","13800000008"};
	/**
	 * Display labels for the login dialog, one per Phone entry and in the same order.
	 */
	private final static String []PhoneUser = {"13800000001 id:2157", "13800000002 id:2158", "13800000003", "13800000004", "13800000005 id:31", "13800000006 id:51", "13800000007 id:61", "13800000008 id:71" };	
	/**
	 * Shared engine callback attached to resume, searchResume, job, operateUserInfo, operateConfig
	 * and every hr_import. It handles a few reply types and logs every call at the end, except the
	 * verify-code path, which returns early.
	 */
	private RCaaaMessageListener messageListener = new RCaaaMessageListener() {
	    
	    @SuppressWarnings("unchecked")
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int return_code, int ErrorCode, Object object) {
	        switch (type) {
			case RCAAA_CB_RESUME_DOWNLOAD_RESUME: 
			{
				if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					String strContent;
	
					strContent = (String)object;
					
					// A downloaded resume arrives as a String and is sent straight back for import
					// under the current session user's id, with type argument 1.
					resume.requestResumeImport(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 1, strContent);
				}
			}
			break;
		    case RCAAA_CB_HR_IMPORT_TOUCH_SITE:
		    {
		        if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
		            // The success payload is an int array of login options the site asks for. Each
		            // is checked in order: a company-name option stores extra login data and the
		            // loop goes on, while a verify-code option shows the code dialog and returns.
		            if (object!= null) {
		                byte[] verifycode;
		                int[] options =(int[])object;
		                
		                for(int i = 0; i < options.length; i++)
		                {
		                	if(options[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue())
		                	{
		                		hr_import.setOption(RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(), options[i], "samplecorp");
		                	}
		                	else if (options[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue())
		                	{
						        // Option 0 returns the verify-code image bytes. A null result
						        // skips the dialog, yet the method still returns 0 below, so no
						        // login starts on this touch.
						        verifycode = (byte[]) hr_import.getOption(0, null, 0);
						        if (verifycode != null) {
						        	try {
						        		// Stores the image in the app's private files as
						        		// verify.png. A write failure is only printed, and
						        		// decoding and the dialog still go ahead.
						        		FileOutputStream fos = testServerActivity1.this.openFileOutput("verify.png", Context.MODE_PRIVATE);
										fos.write(verifycode);
										fos.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
						        	
						        	Bitmap bd=BitmapFactory.decodeByteArray(verifycode, 0, verifycode.length);
						        	BitmapDrawable bitmapDrawable=new BitmapDrawable(RCaaaUtils.RCAAA_CONTEXT.getResources(),bd);
						        	showVerifyCode(bitmapDrawable);
						        }
		                		
		                		// Returning here skips the automatic loginSite calls below; the
		                		// login then starts from the verify-code dialog's positive button,
		                		// which carries the typed code.
		                		return 0;
		                	}
		                }
		            }
		            // Without a verify-code option, logs straight in with the account that matches
		            // the site id hr_import reports; an id matching none of the three sites does
		            // nothing.
		            if (hr_import.getCompanyId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue()) {
		                hr_import.loginSite("hr-demo", "<PASSWORD_51JOB>", null);
		            }
		            else if (hr_import.getCompanyId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_ZHILIAN.getValue()) {
				   		hr_import.loginSite("HR-demo", "<PASSWORD_ZHILIAN>", null);
		            }
		            else if (hr_import.getCompanyId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_LIEPIN.getValue()) {
				   		hr_import.loginSite("demo", "<PASSWORD_LIEPIN>", null);
		            }
		        }
		    }
		    break;
		    case RCAAA_CB_HR_IMPORT_LOGIN_SITE:
		    {
		    	if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
		    	{
			        // ErrorCode 1 on a successful login means a department must be picked first:
			        // option 1 returns the department array and selectDepartment asks the user,
			        // and its click handler calls getPublishPosition. Any other code fetches the
			        // published positions right away.
			        if (ErrorCode == 1)
			        {
			            RCaaaThirdpartyDepartment[] otherOption;
			            
			            otherOption = (RCaaaThirdpartyDepartment[]) hr_import.getOption(1, null, 0);
			            selectDepartment(otherOption);
			            
			        } else
			        {
			        	hr_import.getPublishPosition();
			        }
		    	}
		    }
		    break;
		    case RCAAA_CB_IMPORT_FOUCS_POSITION_LIST:
		    {
		    	if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
		    	{
		    		// Once the focused positions are imported, asks the server for the position
		    		// list of the current user's enterprise; the reply is handled in the next
		    		// case.
		    		hr_import.requestGetPositionListFromRCA(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		    	}
		    }
		    break;
		    case RCAAA_CB_IMPORT_GET_POSITION_LIST_FROM_RCA:
		    {
	    		int i;
	    		
	            List<RCaaaPositionBasicInfo> positionList;
	    		List<String> positionSite = null;
				List<String> companySite = null;
				List<String> positionDescription = null;
				
		    	if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
		    	{
		            // Keeps only positions whose source id equals the current site's id. For
		            // example, with 5 positions of which 2 came from this site, positionSite holds
		            // those 2 external ids and positionDescription holds 2 nulls.
		            positionList = (List<RCaaaPositionBasicInfo>) object;
		            positionSite = new ArrayList<String>();
		            positionDescription = new ArrayList<String>();
		            
		            for(i=0;i<positionList.size();i++)
		            {
		            	RCaaaLog.i(TAG, "positionList.get(i).getSourceId().getValue() %d, hr_import.getCompanyId is %d", 
		            			positionList.get(i).getSourceId().getValue(), hr_import.getCompanyId());
		            	
		            	if (positionList.get(i).getSourceId().getValue() == hr_import.getCompanyId())
		            	{
		            		positionSite.add(positionList.get(i).getExternalPid());
		            		// One null per kept id keeps positionDescription the same length as
		            		// positionSite; companySite is passed as null.
		            		positionDescription.add(null);
		            	}
		            }
		            
		            RCaaaLog.i(TAG, "IMPORT_GET_POSITION_LIST_FROM_RCA, count is %d", positionSite.size());
		            
		            hr_import.getPositionDescPage(positionSite, companySite, positionDescription);
		    	}
		    }
		    break;
		    case RCAAA_CB_HR_IMPORT_RESUME_LIST_LAST_MOMTH:
		    {
		    	if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
		    	{
		    		
		    	}
		    }
		    break;
		    case RCAAA_CB_USER_E_SET_NAME:
		    {
		    	if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
		    	{
		    		resume.requestGetPersonInfo(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		    	}
		    }
		    break;
		    case RCAAA_CB_JOB_SEARCH :
			{
		    	if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
		    		// Saved for the button4 dialog, which always uses element 0; a failed search
		    		// leaves the earlier list in place.
		    		jobList = (List<RCaaaJobBasicInfo>) object;
		    	}
			}
			break;
		    case RCAAA_CB_COMPANY_GET_POSITION_CONTACTS:
		    {
		    	if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
		    		positionContacts = (List<RCaaaCompanyContacts>) object;
		    	}
		    }
		    break;
	    default:
	        break;
	    }
	    
	    // Logs every callback except the early verify-code return, including types the switch does
	    // not handle.
	    RCaaaLog.i(TAG, "onRCaaaMessageEvent, RCAAA_CB_TYPE is %s, param1 is %d, param2 is %d.", type.name(), return_code, ErrorCode);
	    return 0;
	}
	};

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
	
	
    /**
     * Session listener added in onCreate and removed in onDestroy. It turns a verification-code
     * reply into a login, which makes the login a two-step chain started by testSkyClient().
     */
    private RCaaaMessageListener listener = new RCaaaMessageListener()
    {
        @Override
        public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int return_code, int param2, Object object)
        {
            RCAAA_RETURN_CODE.valueOf(return_code).getErrorString();
            RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d", type.name(), return_code);
            // Accepts both plain success and phone-already-registered, so a number that is already
            // registered still goes on to log in with the returned code.
            if ((type == RCAAA_CB_TYPE.RCAAA_CB_REQUEST_VERIFY_CODE) && ((return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())||(return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_PHONE_REGISTERED.getValue())))
            {
                RCaaaVerificationCodeResponse response = (RCaaaVerificationCodeResponse) object;
                // Reads selectUserItem and userType as they are when the reply arrives; a click in
                // between changes which phone number logs in.
                RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).requestLoginWithRegister(Phone[selectUserItem], response.getVerifyCode(), RCaaaType.RCAAA_USER_TYPE.valueOf(userType));
            }
            return 0;
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_server);
		
		button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(this);
		
		button2 = (Button)findViewById(R.id.button2);
		button2.setOnClickListener(this);
		button2.setText("设置用户信息");

		button3 = (Button)findViewById(R.id.button3);
		button3.setOnClickListener(this);
		button3.setText("查看编辑简历");
		
		button4 = (Button)findViewById(R.id.button4);
		button4.setOnClickListener(this);
		button4.setText("求职者查找申请职位");
		
		button5 = (Button)findViewById(R.id.button5);
		button5.setOnClickListener(this);
		button5.setText("通用功能测试");

		button6 = (Button)findViewById(R.id.button6);
		button6.setOnClickListener(this);
		button6.setText("选择行业/职能/搜索标签");

		button7 = (Button)findViewById(R.id.button7);
		button7.setOnClickListener(this);

		button11 = (Button)findViewById(R.id.button11);
		button11.setOnClickListener(this);
		
		button12 = (Button)findViewById(R.id.button12);
		button12.setOnClickListener(this);
		
		button13 = (Button)findViewById(R.id.button13);
		button13.setOnClickListener(this);
		
		button14 = (Button)findViewById(R.id.button14);
		button14.setOnClickListener(this);
		
		button15 = (Button)findViewById(R.id.button15);
		button15.setOnClickListener(this);
		button15.setText("简历操作");
		
		button16 = (Button)findViewById(R.id.button16);
		button16.setOnClickListener(this);
		button16.setText("人才搜索");
		
		button17 = (Button)findViewById(R.id.button17);
		button17.setOnClickListener(this);
		button17.setText("职位管理");
		
		button18 = (Button)findViewById(R.id.button18);
		button18.setOnClickListener(this);
		button18.setText("地图功能");
		
		button19 = (Button)findViewById(R.id.button19);
		button19.setOnClickListener(this);
		button19.setText("IM功能");
		button20 = (Button)findViewById(R.id.button20);
		button20.setOnClickListener(this);
		button20.setText("test sysmessage");
		button21 = (Button)findViewById(R.id.button21);
		button21.setOnClickListener(this);
		button22 = (Button)findViewById(R.id.button22);
		button22.setOnClickListener(this);
		button23 = (Button)findViewById(R.id.button23);
		button23.setOnClickListener(this);
		button24 = (Button)findViewById(R.id.button24);
		button24.setOnClickListener(this);
		
		// Adds the session listener to the shared session object; onDestroy must remove it again
		// with the same reference.
		RCaaaOperateSession.getInstance(this).addRCaaaSessionListener(listener);
		resume = new RCaaaOperateResume(this);
		resume.setOnRCaaaMessageListener(messageListener);
		
		company = new CompanyModel(this);
		company.setModelListener(agentModelListener);
		
		applicant = new ApplicantModel();
		applicant.setModelListener(agentModelListener);
		
		resumeModel = new ResumeModel(getApplicationContext());
		resumeModel.setModelListener(agentModelListener);
		
		searchResume = new RCaaaOperateSearchResume(this);
		searchResume.setOnRCaaaMessageListener(messageListener);
		
		positionModel = new PositionModel();
		positionModel.setModelListener(agentModelListener);
		
		taskModel = new TaskModel();
		taskModel.setModelListener(agentModelListener);

		job = new RCaaaOperateJob(this);
		job.setOnRCaaaMessageListener(messageListener);
		
		// Starts empty so the position-detail handler can append to it before any draft is loaded.
		draftList = new ArrayList<RCaaaPositionDetailInfo>();
		
		generalModel = new GeneralModel();
		generalModel.setModelListener(agentModelListener);
		
		// Built on the global RCAAA_CONTEXT rather than this activity, unlike resume, searchResume
		// and job.
		operateUserInfo = new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT);
		operateUserInfo.setOnRCaaaMessageListener(messageListener);
		
		operateConfig = new RCaaaOperateConfig(RCaaaUtils.RCAAA_CONTEXT);
		operateConfig.setOnRCaaaMessageListener(messageListener);
	}
	
	@Override
	protected void onDestroy() {
		RCaaaLog.i(TAG, "onDestroy");
		super.onDestroy();
		
		if(this.hr_import != null){
			this.hr_import.unInit();
		}
		
		//解注册
		RCaaaOperateSession.getInstance(this).removeRCaaaSessionListener(listener);		
	}
	
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button11;
	private Button button12;
	private Button button13;
	private Button button14;
	private Button button15;
	private Button button16;
	private Button button17;
	private Button button18;
	private Button button19;
	private Button button20;
	private Button button21;
	private Button button22;
	private Button button23;
	private Button button24;

	@Override
	public void onClick(View source) {
		// Reset on every click, so the login dialog opens with entry 1 checked unless the user
		// picks another.
		selectUserItem = 1;
		if(source == button1){
			
			// Tapping an entry only records its index. Personal and company logins first request a
			// verification code for Phone[selectUserItem]. The neutral button sets the company
			// type and calls the overload that asks the session to log in without a code.
			new AlertDialog.Builder(this).setTitle("选择用户登陆").setSingleChoiceItems(PhoneUser, selectUserItem, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item)
				{
					selectUserItem = item;
				}
			}).setPositiveButton("个人版注册登陆", new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					userType = RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue();
					
					testServerActivity1.this.testSkyClient();
				}
			}).setNegativeButton("企业版注册登陆", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					userType = RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue();
					testSkyClient();
				}
			}).setNeutralButton("改用户类型登陆", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					userType =  RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue();
					
					testSkyClient(true);
				}
			}).show();
		}else if(source == button2){
			new AlertDialog.Builder(this).setTitle("设置用户信息,").setSingleChoiceItems(new String[] {
					"设置企业用户姓名等",
					"更改密码",
					"获得被邀请信息, 加入公司用" },
					-1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Each item sends one request for the current session user and
							// dismisses the dialog; replies arrive through messageListener.
							switch (which) {
							case 0:
								operateUserInfo.requestSetEnterpriseUserName(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), "刘备", 1, "汉室宗亲", null);
								break;
							case 1:
								operateUserInfo.requestChangePassword(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), "112233");
								break;
							case 2:
								operateUserInfo.requestGetInviteList(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
								break;
						default:
								break;
							}
							dialog.dismiss();
						}
					}).show();			
		}else if(source == button3){
			new AlertDialog.Builder(this).setTitle("查看编辑简历,").setSingleChoiceItems(new String[] {
					"查看简历",
					"编辑简历",
					"企业端查看人才简历" },
					-1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 fetches the resume with true and drops the return value. Item
							// 1 uses the object returned by getDetailInfo(false), edits it in
							// place and saves it with setDetailInfo; a null result skips the edit.
							switch (which) {
							case 0:
								resumeModel.getDetailInfo(true);
								break;
							case 1:
								// This local shadows the resumeDetailInfo field, which is why item
								// 2 reads the field through testServerActivity1.this.
								RCaaaResumeDetailInfo resumeDetailInfo = resumeModel.getDetailInfo(false);
								if(resumeDetailInfo != null) {
									resumeDetailInfo.getPersonInfo().setAddress("云南省昆明市");
									resumeDetailInfo.getPersonInfo().setName("张飞");
									resumeDetailInfo.getEducations().add(new RCaaaResumeEducationExperience("北京大学", "机械制造", 5));
									resumeDetailInfo.getExpectionWork().setCityId(45);
									resumeDetailInfo.getWorks().add(new RCaaaResumeWorkExperience("华为技术", "市场部专员", 18347763663l, 19488388345l, "市场管理开发, 开拓"));
									
									List<RCaaaTag> allTags = new ArrayList<RCaaaTag>();
									allTags.add(new RCaaaTag(914, "房地产策划师", 4));
									allTags.add(new RCaaaTag(920, "房地产金融", 4));
									allTags.add(new RCaaaTag(0, "自定义标签1", 1));
									allTags.add(new RCaaaTag(0, "自定义标签2金融", 1));
									
									resumeDetailInfo.setTags(allTags);
									resumeModel.setDetailInfo(resumeDetailInfo);
								}
								break;
							case 2:
								// Needs a resume received through RESUME_GET_DETAIL_INFO_UPDATE;
								// otherwise the item does nothing.
								if (testServerActivity1.this.resumeDetailInfo != null)
								{
									applicant.getResumeDetailInfo(testServerActivity1.this.resumeDetailInfo.getPersonInfo().getUserId(), testServerActivity1.this.resumeDetailInfo.getPersonInfo().getResumeId());
								}
								break;
							case 3:
								job.requestGetIMConstacts(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), jobList.get(0).getPositionId());
							default:
								break;
							}
							dialog.dismiss();
						}
					}).show();
			
		}else if(source == button4){
			new AlertDialog.Builder(this).setTitle("求职者查找申请职位,").setSingleChoiceItems(new String[] {
					"查找职位",
					"查找职位企业联系人",
					"保存IM联系人记录",
					"得到IM联系人记录" },
					-1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Items depend on earlier replies: 0 fills jobList, 1 needs jobList
							// and fills positionContacts, 2 needs positionContacts, and 3 reads IM
							// contacts for the first job.
							switch (which) {
							case 0:
								job.requestSearchJob(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
										"j",
										0,
										100,
										0,
										0,
										0,
										0);
								break;
							case 1:
								if ((jobList != null) && (jobList.size()>0))
								{
									job.requestGetPositionConstacts(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 
										jobList.get(0).getPositionId(), jobList.get(0).getCompanyId());
								}
								break;
							case 2:
								if ((positionContacts != null) && (positionContacts.size()>0))
								{
									for (int i=0; i<positionContacts.size(); i++)
									{
										// One contacts record per company contact, each tied to
										// the first searched job's position id and saved by its
										// own request.
										RCaaaJobContacts contacts = new RCaaaJobContacts();
										contacts.setCompanyUserId(positionContacts.get(i).getUserId());
										contacts.setIMId(positionContacts.get(i).getIMId());
										contacts.setName(positionContacts.get(i).getName());
										contacts.setPositionId(jobList.get(0).getPositionId());
										job.requestSetIMConstacts(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), contacts);
									}
								}
								break;
							case 3:
								if ((jobList != null) && (jobList.size()>0))
								{
									job.requestGetIMConstacts(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), jobList.get(0).getPositionId());
								}
								break;
						default:
								break;
							}
							dialog.dismiss();
						}
					}).show();
		}else if(source == button5){
			new AlertDialog.Builder(this).setTitle("通用功能测试,").setSingleChoiceItems(new String[] {
					"根据用户名获得用户IMID",
					"根据Phone获得用户IMID", 
					"记录log",
					"根据IM得到头像",
					"跳转到企业端首页",
					},
					-1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// Sends the same six ids twice, once with mode argument 2 and once
								// with 1, so two replies come back.
								generalModel.getIMIds(new int[]{101,102,103,104,105,106}, 2);
								generalModel.getIMIds(new int[]{101,102,103,104,105,106}, 1);
								break;
							case 1:
								generalModel.getIMIdsByPhone(new String[]{"13800000011", "13800000012", "13800000013", "13800000014","13800000015", "13800000016"}, 2);
								generalModel.getIMIdsByPhone(new String[]{"13800000011", "13800000012", "13800000013", "13800000014","13800000015", "13800000016"}, 1);
								break;
							case 2:
								// Builds a two-entry JSON array of log records, an error entry of
								// type 4 then a success entry of type 3, each stamped with the
								// current time in milliseconds. A JSONException only prints, and
								// the object still goes into the array.
								JSONObject errorJson = new JSONObject();
								try {
									errorJson.put("processName",0);
									errorJson.put("info","error code");
									errorJson.put("type", 4);
									errorJson.put("time",System.currentTimeMillis());
								} catch (JSONException e) {
									e.printStackTrace();
								} 
								JSONObject successJson = new JSONObject();
								try {
									successJson.put("processName",0);
									successJson.put("info","success");
									successJson.put("type", 3);
									successJson.put("time",System.currentTimeMillis());
								} catch (JSONException e) {
									e.printStackTrace();
								} 
								JSONArray array = new JSONArray();
								array.put(errorJson);
								array.put(successJson);
								
								operateConfig.requestSetLogInfo(0, array.toString());
								break;
							case 3:
								operateConfig.requestPhotoByIMId(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 10131647, 100, 100);
								break;
							case 4:
								Intent intent = new Intent(testServerActivity1.this,ResumeMainActivity.class);
								startActivity(intent);
								
								break;
							default:
								break;
							}
							dialog.dismiss();
						}
					}).show();		
		}else if(source == button6){
			new AlertDialog.Builder(this).setTitle("选择行业, 职位类型, 各种标签,").setSingleChoiceItems(new String[] {
					"选择行业",
					"选择职位类型",
					"选择标签 职位要求",
					"选择标签 福利",
					"选择标签 公司",
					"选择标签 技能",
					"选择标签 语言",
					"选择标签 经验"},
					-1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent;
							// Items 0 and 1 open the multi-select screen with request code 1. The
							// others open the tag screen with the tag type as intent flags and
							// request code 2. Both come back through the multi-select branch of
							// onActivityResult.
							switch (which) {
							case 0:
								multi_select_page(1);
								break;
							case 1:
								multi_select_page(2);
								break;
							case 2:
								intent = new Intent(testServerActivity1.this,SelectTagActivity.class);
								intent.setFlags(RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_POSITION_REQUIRE.getValue());	
								startActivityForResult(intent, 2);								
								break;
							case 3:
								intent = new Intent(testServerActivity1.this,SelectTagActivity.class);
								intent.setFlags(RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_WELFARE.getValue());
								// The welfare tag screen gets TAG_MAX_COUNT 5 and the skill screen
								// 15; the other tag types pass no limit.
								intent.putExtra("TAG_MAX_COUNT", 5);
								startActivityForResult(intent, 2);								
								break;
							case 4:
								intent = new Intent(testServerActivity1.this,SelectTagActivity.class);
								intent.setFlags(RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_COMPANY.getValue());
								startActivityForResult(intent, 2);								
								break;
							case 5:
								intent = new Intent(testServerActivity1.this,SelectTagActivity.class);
								intent.setFlags(RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue());
								intent.putExtra("TAG_MAX_COUNT", 15);
								startActivityForResult(intent, 2);								
								break;
							case 6:
								intent = new Intent(testServerActivity1.this,SelectTagActivity.class);
								intent.setFlags(RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_LANGUAGE.getValue());
								startActivityForResult(intent, 2);								
								break;
							case 7:
								intent = new Intent(testServerActivity1.this,SelectTagActivity.class);
								intent.setFlags(RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_EXPERIENCE.getValue());
								startActivityForResult(intent, 2);								
								break;
						default:
								break;
							}
							dialog.dismiss();
						}
					}).show();			
		}else if(source == button7){
			new AlertDialog.Builder(this).setTitle("企业端 任务管理,").setSingleChoiceItems(new String[] {
					"显示用户相关任务",
					"分配任务",
					"查看任务详细",
					"完成任务",
					"移交任务",
					"评论任务",
					"任务分布统计",
					"查看任务分布统计明细",},
					-1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 fills taskList, item 2 turns its first task into taskDetail,
							// and items 3 to 5 act on taskDetail, so they only work after 0 and 2
							// have been answered.
							switch (which) {
							case 0:
								// 显示用户相关的所有任务
								taskModel.getTasks(0, 0, 0, 2, System.currentTimeMillis(), 0, 1000, true);
								break;
							case 1:
								// 分配任务
								RCaaaTaskAssign assign = new RCaaaTaskAssign();
								assign.setAssigner(1446);
								assign.setCompleteType(1);
								assign.setManagers(new int[]{2157, 2158});
								assign.setResumeIds(new long[]{192821, 1029982});
								assign.setPositionIds(new long[]{192221, 1029112});
								assign.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_INTERVIEW);
								// The product 3600 * 1000 * 24 * 7 = 604,800,000 ms, one week,
								// still fits in an int (limit 2,147,483,647), so adding it to the
								// long current time sets the deadline one week ahead.
								assign.setTaskEndTime(System.currentTimeMillis() + 3600 * 1000 * 24 * 7);
								assign.setTaskRemark("快去面试");
								taskModel.assignTask(assign);
								break;
							case 2:
								if (taskList != null && taskList.size()>0){
									// 查看第一个任务详细
									taskModel.getTaskDetailInfo(taskList.get(0).getTaskId(), true);
								}
								break;
							case 3:
								// 完成第一个任务
								if (taskDetail != null) {
									// Copies the task, result-task and resume ids and the complete
									// type from the fetched detail, so the completion refers to
									// the same task the server returned.
									RCaaaTaskComplete complete = new RCaaaTaskComplete();
									complete.setTaskId(taskDetail.getTaskId());
									complete.setRemark("很好");
									complete.setResultTaskId(taskDetail.getResultTaskId());
									complete.setCompleteType(taskDetail.getCompleteType());
									complete.setResumeId(taskDetail.getResumeId());
									complete.setResultType(2);
									
									taskModel.completeTask(complete);
								}
								break;
							case 4:
								if (taskDetail != null) {
									// Hands the fetched task to user 2158, identified by both its
									// result-task id and its task id.
									taskModel.transferTask(taskDetail.getResultTaskId(), taskDetail.getTaskId(), 2158);
								}
								break;
							case 5:
								if (taskDetail != null) {
									taskModel.addComment(taskDetail.getTaskId(), "我要加评论");
								}
								break;
							case 6:
								taskModel.getTaskStatistics(1, true);
								break;
							case 7:
								taskModel.getTaskStatisticsDetailInfo(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_INTERVIEW, 0, 1000);
								break;
						    default:
							    break;
							}
							dialog.dismiss();
						}
					}).show();						
		}
		else if(source == button11){
			// Opens the skill tag picker directly with request code 2 and no selection limit.
			Intent intent = new Intent(this,SelectTagActivity.class);
			intent.setFlags(RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue());
			startActivityForResult(intent, 2);					
		}else if(source == button12){
			new AlertDialog.Builder(this).setTitle("单选,选择地区, 学历等").setSingleChoiceItems(new String[] {
					"选择地区",
					"选择省份",
					"选择学历",
					"第三方网站",
					"简历更新时间",
					"工作类型",
					"公司性质",
					},
					-1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent;
							// Each item opens SingleSelectActivity with a different select type as
							// flags and request code 3; the result is shown as a toast by
							// onActivityResult.
							switch (which) {
							case 0:
								intent = new Intent(testServerActivity1.this, SingleSelectActivity.class);
								intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE_CITY.getValue());
								startActivityForResult(intent, 3);
								break;
							case 1:
								intent = new Intent(testServerActivity1.this, SingleSelectActivity.class);
								intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE.getValue());
								startActivityForResult(intent, 3);
								break;
							case 2:
								intent = new Intent(testServerActivity1.this, SingleSelectActivity.class);
								intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_DEGREE.getValue());
								startActivityForResult(intent, 3);
								break;
							case 3:
								intent = new Intent(testServerActivity1.this, SingleSelectActivity.class);
								intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_SEARCHWEBSITE.getValue());
								startActivityForResult(intent, 3);
								break;
							case 4:
								intent = new Intent(testServerActivity1.this, SingleSelectActivity.class);
								intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_RESUMEUPDATETIME.getValue());
								startActivityForResult(intent, 3);
								break;
							case 5:
								intent = new Intent(testServerActivity1.this, SingleSelectActivity.class);
								intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_FINDJOBSTATE.getValue());
								startActivityForResult(intent, 3);
								break;
							case 6:
								intent = new Intent(testServerActivity1.this, SingleSelectActivity.class);
								intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_COMPANY_TYPE.getValue());
								startActivityForResult(intent, 3);
								break;
						    default:
							    break;
							}
							dialog.dismiss();
						}
					}).show();						
		}
		else if (source == button13) {
		    // Set to -1 so no site starts checked; pressing Done without a pick falls to default
		    // and does nothing.
		    selectUserItem = -1;
		    new AlertDialog.Builder(this).setTitle("企业端导入简历和职位").setSingleChoiceItems(new String[] {
		        "51job","智联招聘","猎聘网", "得到认证的公司名称" },
		        selectUserItem, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                selectUserItem = which;
		            }
		        }).setPositiveButton("Done", new AlertDialog.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                // The first three items each drop any previous importer with unInit, build
		                // and init a new one, attach messageListener and touch their site. The
		                // touch reply starts the chain TOUCH_SITE, LOGIN_SITE, position import.
		                switch (selectUserItem) {
		                case 0:
		                    if(testServerActivity1.this.hr_import != null){
		                        testServerActivity1.this.hr_import.unInit();
		                        testServerActivity1.this.hr_import = null;
		                    }
		                    testServerActivity1.this.hr_import = new RCaaaOperateHRImport();
		                    testServerActivity1.this.hr_import.init(null);
		                    testServerActivity1.this.hr_import.setOnRCaaaMessageListener(testServerActivity1.this.messageListener);
		                    testServerActivity1.this.hr_import.touchSite("http://www.51job.com");
		                    break;
		                case 1:
		                    if(testServerActivity1.this.hr_import != null){
		                        testServerActivity1.this.hr_import.unInit();
		                        testServerActivity1.this.hr_import = null;
		                    }
		                    testServerActivity1.this.hr_import = new RCaaaOperateHRImport();
		                    testServerActivity1.this.hr_import.init(null);
		                    testServerActivity1.this.hr_import.setOnRCaaaMessageListener(testServerActivity1.this.messageListener);
		                    testServerActivity1.this.hr_import.touchSite("http://www.zhaopin.com");
		                    break;
		                case 2:
		                    if(testServerActivity1.this.hr_import != null){
		                        testServerActivity1.this.hr_import.unInit();
		                        testServerActivity1.this.hr_import = null;
		                    }
		                    testServerActivity1.this.hr_import = new RCaaaOperateHRImport();
		                    testServerActivity1.this.hr_import.init(null);
		                    testServerActivity1.this.hr_import.setOnRCaaaMessageListener(testServerActivity1.this.messageListener);
		                    testServerActivity1.this.hr_import.touchSite("http://www.liepin.com");
		                    break;
				        case 3:
				        	// The fourth item opens the company-name screen with request code 27;
				        	// onActivityResult logs the COMPANY_NAME_VALUE list it returns.
				        	Intent intent = new Intent(testServerActivity1.this, CompanyResumeActivity.class);
				        	intent.putExtra("COMPANY_LOGIN", 1);
				        	intent.putExtra("COMPANY_NAME_ID", 1);
				        	startActivityForResult(intent,27);
				        	break;
		                default:
		                    break;
		                }
		            }
		        }).show();
		} else if (source == button14) {
		        selectUserItem = 1;
		        new AlertDialog.Builder(this).setTitle("企业端 公司登记操作")
		                .setSingleChoiceItems(new String[] {
		                        "添加新公司","查找公司",
		                        "加入公司", "退出公司", "管理员审核用户","管理员删除用户",
		                        "得到公司用户列表","获取企业详细信息","设置企业详细信息",
		                        "通过手机通讯录邀请同事","获取企业用户通讯录及其邀请加入公司状态","根据位置获取其附近已经认证的企业列表",
		                        "接收邀请加入公司"
		        }, selectUserItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectUserItem = which;
                            }
                        }).setPositiveButton("Done", new AlertDialog.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                // Runs the item last tapped; selectUserItem starts at 1, so Done without a
		                // tap runs item 1, the company search.
		                switch (selectUserItem) {
		                case 0:
		                    company.registerCompany("上海奇艺科技有限公司");
		                    break;
		                case 1:
		                    company.searchCompany("奇", true);
		                    break;
		                case 2:
		                        company.joinCompany(111180);
		                    break;
		                case 3:
		                    company.quitCompany();
		                    break;
		                case 4:
		                    List<Integer> users = new ArrayList<Integer>();
		                    users.add(2157);
		                    users.add(2158);
		                    company.auditUsers(users);
		                    break;
		                case 5:
		                    List<Integer> users2 = new ArrayList<Integer>();
		                    users2.add(401015);
		                    company.deleteUsers(users2);
		                    break;
		                case 6:
		                    company.getUserList(0, 0, true);
		                    break;
		                case 7:
		                    company.getDetailInfo(true);
		                    break;
		                case 8:
		                    // Needs the detail saved by COMPANY_GET_DETAIL_INFO_UPDATE, requested
		                    // by item 7; the fields are changed on that object and sent back
		                    // whole.
		                    if (companyDetail != null) {
		                        companyDetail.setAddress("上海市浦东新区浦东大道");
		                        companyDetail.setCompanyType(RCaaaType.RCAAA_COMPANY_TYPE.RCAAA_COMPANY_TYPE_INSTITUTION);
		                        companyDetail.setHistory("50");
		                        companyDetail.setMainProduct("CAD软件");
		                        company.setDetailInfo(companyDetail);
		                    }
		                    break;
		                case 9:
		                    company.inviteByPhone("13800000021");
		                    company.inviteByPhone("13800000022");
		                    break;
		                case 10:
		                    company.getFriendCompanyByPhoneInfo();
		                    break;
		                case 11:
		                    // Searches for certified companies near the current location; 1000 is
		                    // the only argument passed.
		                    company.searchCompanyByLocations(1000);
		                    break;
		                case 12:
		                    company.acceptInviteJoinCompany("13800000023", 6234253, 1);
		                    break;
		                default:
		                    break;
		                }
		            }
		        }).show();
		}else if(source == button15){
			selectUserItem = 0;
			new AlertDialog.Builder(this).setTitle("企业端 简历操作").setSingleChoiceItems(new String[] {
				"搜索求职者 简历收藏查询",
				"搜索求职者 简历候选查询",
				"搜索求职者 历史人才库查询",
				"搜索求职者  在上述3项中联合查询",
				"搜索得到求职者列表 下一页",
				"添加收藏简历",
				"取消收藏简历",
				"添加候选简历",
				"批量录用",
				" 批量淘汰求职者",
				"录用人员统计按时间",
				"人才招聘历史",
				"简历人才汇总信息",
				"人才招聘历史数量"
			}, selectUserItem, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                selectUserItem = which;
                            }
                        }).setPositiveButton("Done", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Items 0 to 3 start a search in scopes 1 to 4 with page size rows; item 4
					// asks for the following page of the last search.
					switch (selectUserItem) {
					case 0:
						//简历收藏
						applicant.searchApplicant(1, "", 0, 0, 0, 0, 0, rows, true);
						break;
					case 1:
						//简历候选
						applicant.searchApplicant(2, "" , 0, 0, 0, 0, 0, rows, true);
						break;
					case 2:
						//历史人才库查询
						applicant.searchApplicant(3, "" , 0, 0, 0, 0, 0, rows, true);
						break;
					case 3:
						applicant.searchApplicant(4, "", 0, 0, 0, 0, 0, rows, true);
						break;
					case 4:
						applicant.searchApplicantNext(true);
						break;
					case 5:
						// 添加简历收藏
						applicant.addFavoriteResume(new RCaaaApplicant(122069, 0, 2206));
						break;	
					case 6:
						// 取消简历收藏列表
						List<Long> favResumeIds = new ArrayList<Long>();
						favResumeIds.add(49501l);
						favResumeIds.add(122069l);
						applicant.deleteFavoriteResume(favResumeIds);
						break;
					case 7:
						// 添加简历候选
						applicant.recommendToPosition(59105, new RCaaaApplicant(49501, 0, 2));
					case 8:
						// 模拟求职者列表
						candidateList = new ArrayList<RCaaaApplicant>();
						// 添加简历候选
						candidateList.add(new RCaaaApplicant(122069, 59105, 2206));
						candidateList.add(new RCaaaApplicant(49501, 59105, 2));
						break;
						
					case 9:
						// 模拟求职者列表
						candidateList = new ArrayList<RCaaaApplicant>();
						// 批量淘汰求职者，注意 模拟数据
						candidateList.add(new RCaaaApplicant(122079, 59114, 2208));
						break;
					case 10:
						// GregorianCalendar months count from zero, so 00 is the first month. The
						// range runs from that start to now.
						Calendar calendar1 = new GregorianCalendar(2014, 00, 01);
						applicant.getHireStatistics(calendar1.getTimeInMillis(), System.currentTimeMillis(), true);
						break;
					case 11:
						applicant.getRecruitHistory(49501, true);
						break;
					case 12:
						applicant.getApplicantStatistics(true);
						break;
					case 13:
						applicant.getRecruitHistoryCount(200303, 6);
						break;
						default:
							break;
					}
				}
			}).show();
		}else if(source == button16){	
			selectUserItem = 0;
			new AlertDialog.Builder(this).setTitle("企业端 人才搜索").setSingleChoiceItems(new String[] {
					"搜索简历",
					"搜索第三方网站简历",
					"取得职位 人才啊",
					"取得职位 51job",
					"取得职位 智联",
					"取得职位 猎聘",
			}, selectUserItem, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectUserItem = which;
				}
			}).setPositiveButton("Done", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Items 0 and 1 send the same resume key search, with keyword "c", diploma id
					// 8 and a window of 0 and 50. Item 2 asks which positions are linked to one
					// resume id. Later items have no case.
					switch (selectUserItem) {
					case 0:
						//搜索简历
						RCaaaSearchResumeDetailRequirement resumeReq = new RCaaaSearchResumeDetailRequirement();
						resumeReq.setDiplomaId(8);
						
						searchResume.requestSearchResumeByKey(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), "c", 0, 50, 1, 1, resumeReq);
						break;
					case 1:
						RCaaaSearchResumeDetailRequirement resumeReq1 = new RCaaaSearchResumeDetailRequirement();
						resumeReq1.setDiplomaId(8);
						
						searchResume.requestSearchResumeByKey(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), "c", 0, 50, 1, 1, resumeReq1);
						break;
					case 2:
						searchResume.requestGetMyPositionListByResumeId(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 2264809);				
						break;
					default:
						break;
					}
				}
			}).show();
		}
		else if(source == button17){
			selectUserItem = 0;
			new AlertDialog.Builder(this).setTitle("企业端 职位管理")
                .setSingleChoiceItems(new String[] {
					"发布中职位搜索",
					"已关闭职位搜索",
					"RCA职位详细",
					"第三方职位详细",
					"发布职位",
					"编辑职位详细",
					"刷新RCA职位",
					"关闭RCA职位", 
					"移交管理员",
					"关注职位",
					"取消关注职位",
					"重新发布已关闭职位",
					"外部职位转RCA",
					"保存草稿",
					"取出草稿"
	            }, selectUserItem, new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				selectUserItem = which;
        			}
    		}).setPositiveButton("Done", new AlertDialog.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				// Items read the lists cached by the model listener: 2 and 3 pick the first
    				// opened position from our own source or from another source, 4 and 5 change
    				// positionDetail, 6 to 8 act on the first opened position, and 9 and 10 on the
    				// first closed one.
    				switch (selectUserItem) {
    					case 0:
        					// 搜索发布中的职位
    						positionModel.searchOpenedPosition("", 0, 0, 0);
    						// 刷新发布中的职位
    						positionModel.getOpenedPosition(true);
    						break;
    					case 1:
    						// 搜索已关闭的职位
                            positionModel.searchClosedPosition("");
    						// 刷新已关闭的职位
                            positionModel.getClosedPosition(true);
    						break;
    					case 2:
    						if (openedPositionList != null) {
        						for (RCaaaPositionBasicInfo data : openedPositionList) {
        							// Takes the first opened position whose source is
        							// COMPANY_COMPANY_JALRADOR; the break ends the loop after that
        							// one request.
        							if (data.getSourceId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR) {
            							// 获取人才啊职位详细
        								positionModel.getRCAPositionDetail(data.getPositionid(), true);
        								break;
        							} 	
        						}
        					}
    						break;
    					case 3:
    						if(openedPositionList != null){
    							for(RCaaaPositionBasicInfo data : openedPositionList){
        							 // Takes the first opened position from any other source and
        							 // passes its source id along with its id.
        							 if(data.getSourceId() != RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR){
        								// 获取第三方职位详细
            		   					positionModel.getThirdpartyPositionDetail(data.getSourceId(), data.getPositionid(), true);
            		   					break;
             						 }			
        						}    							
    						}							
							break;
    					case 4:
    						// 发布第一个职位
    						if (positionDetail != null) {
    							positionDetail.setCityId(34);
    							positionDetail.setPositionName("Android/iOS 开发经理");
    							positionDetail.setPositionDescription("负责移动项目的开发");
    							positionModel.publishPosition(positionDetail);
    						}
    						break;
    					case 5:
    						// 编辑第一个职位
    						if (positionDetail != null) {
    							positionDetail.setCityId(23);
    							positionDetail.setPositionName("机械制造和工艺");
    							positionDetail.setPositionDescription("负责汽车发动机罩盖的设计和制造");
                                positionModel.editPosition(positionDetail);
    						}
    						break;
    					case 6:
    						// 刷新第一个RCA职位
    						if (openedPositionList != null && openedPositionList.size()>0) {
    							positionModel.refreshRCAPosition(openedPositionList.get(0).getPositionid());
    						}
    						break;
    					case 7:
    						// 关闭第一个RCA职位
    						if (openedPositionList != null && openedPositionList.size()>0) {
    							positionModel.closeRCAPosition(openedPositionList.get(0).getPositionid());
    						}
    						break;
    					case 8:
    						// 移交管理员
    						if (openedPositionList != null && openedPositionList.size()>0) {
    							positionModel.transferManagement(openedPositionList.get(0).getPositionid(), 2157);
    						}
    						break;
    					case 9:
    						// 关注第一个已关闭的职位
    						if (closedPositionList != null && closedPositionList.size()>0) {
    							positionModel.focusPosition(closedPositionList.get(0).getSourceId(), closedPositionList.get(0).getPositionid());
    						}
    						break;
    					case 10:
    						// 取消关注第一个已关闭的职位
    						if (closedPositionList != null && closedPositionList.size()>0) {
    							positionModel.cancelFocusPosition(closedPositionList.get(0).getSourceId(), closedPositionList.get(0).getPositionid());
    						}
    						break;
    					case 13:
    						// Saves every RCA detail collected so far. The list can hold the same
    						// position more than once, because each detail fetch appends again.
    						positionModel.saveDraftPositionList(draftList);
    						break;
    					case 14:
    						// Replaces the list with the model's; later detail fetches append to
    						// the returned list.
    						draftList = positionModel.getDraftPositionList();
    						break;
    					default:
    						break;
    				}
    			}
    		}).show();                        
		}
		else if (source == button21) {
		    new AlertDialog.Builder(this).setTitle("设置是否发送短信认证码").setSingleChoiceItems(new String[] {
		        "发送短信认证码","不发送短信认证码" }, -1
		        , new DialogInterface.OnClickListener(){
		            @Override
		            public void onClick(DialogInterface dialog, int position)
		            {
		                // Sets the shared session flag that decides whether a text verification
		                // code is sent; the choice is applied when tapped and the dialog closes.
		                switch (position) {
		                    case 0:
		                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIsSendVerifyCode(true);
		                    break;
		                    case 1:
		                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIsSendVerifyCode(false);
		                    break;
		                    default:
		                    break;
		                }
		                dialog.dismiss();
		                return;
		            }
		        }).show();
		}
		else if (source == button22) {
		    new AlertDialog.Builder(this).setTitle("设置连接到的服务器").setSingleChoiceItems(new String[] {
		        "内网服务器","电信服务器","测试服务器" }, -1
		        , new DialogInterface.OnClickListener(){
		            @Override
		            public void onClick(DialogInterface dialog, int position)
		            {
		                switch (position) {
		                    case 0:
		                        // Each choice closes the current session before setting the new
		                        // address and port 8443; the next login then connects to the
		                        // chosen server.
		                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).sessionClose();
		                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIPAddress("10.101.1.146", 8443);
		                    break;
		                    case 1:
		                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).sessionClose();
		                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIPAddress("203.0.113.10", 8443);
		                    break;
		                    case 2:
		                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).sessionClose();
		                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIPAddress("203.0.113.20", 8443);
		                    break;
		                    default:
		                    break;
		                }
		                dialog.dismiss();
		                return;
		            }
		        }).show();
		}
		else if (source == button18) {
            new AlertDialog.Builder(this).setTitle("地图功能").setSingleChoiceItems(new String[] {"地图功能" }, -1
                    , new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									// Opens the map screen for one company, passing its name, city
									// and street address as extras.
									Intent intent = new Intent(RCaaaUtils.RCAAA_CONTEXT, ViewLocBmapOverlayActivity.class);
									intent.putExtra("companyname", "邮政总局");
									intent.putExtra("companycity", "上海市");
									intent.putExtra("companyaddr", "上海市四川北路2200号");
									testServerActivity1.this.startActivity(intent);
									break;
								default:
									break;
							}
							dialog.dismiss();
						}
                    }).show();
        }
		else if (source == button19) {
			new AlertDialog.Builder(this).setTitle("IM功能").setSingleChoiceItems(new String[] {
				"用手机号邀请同事",
				"通过IMid得到用户信息",
			}, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// Invites a colleague by phone number, using the session user's id,
						// enterprise id, enterprise name and user name.
						operateConfig.requestInviteColleague(
							RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
							RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(),
							RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseName(),
							RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserName(),
							"13800000024");
						break;
					case 1:
						// Asks for user information behind three IM ids in one request.
						operateConfig.requestUserInfoByIMIds(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), new int[] {10130165, 10130023, 10129267});
						break;
					default:
						break;
					}
					dialog.dismiss();
				}
			}).show();
		} 
		else if (source == button20) {
			new AlertDialog.Builder(this).setTitle("test system message").setSingleChoiceItems(new String[] {
				"apply entry",
				"invite join company",
				"task overdue",
				"assign task",
				"assign multiple task",
				"kick company",
				"position overdue",
				"check resume",
			}, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only item 1 has a case; every tap closes the dialog.
					switch (which) {
					case 1:
						IMSystemMessageMng sysMsgMng = new IMSystemMessageMng();
						break;
					default:
						break;
					}
					dialog.dismiss();
				}
			}).show();
		}
		else if (source == button23) {
			// Opens the crash log viewer; button24 below opens the system log viewer the same way.
			Intent crashLogIntent = new Intent(this, GotoCrashLogInfoActivity.class);
			startActivity(crashLogIntent);
		}
		else if (source == button24) {
			Intent systemLogIntent = new Intent(this, GotoSystemLogInfoActivity.class);
			startActivity(systemLogIntent);
		}
	}
	
	// type 1: industry, type 2: position type
	private void multi_select_page(int type){
		// The type goes into the intent flags. Type 1 allows one choice; type 2 passes two
		// preselected ids with names. Any other type is sent with no extras. The result uses
		// request code 1.
		Intent intent = new Intent(this,MultiSelectActivity.class);
		if (type == 1){
			intent.setFlags(type);
			intent.putExtra("TAG_MAX_COUNT", 1);
		}else if (type == 2){
			intent.setFlags(type);
			// The id and name arrays are parallel: id 270 goes with the first name and 292 with
			// the second.
			int tags[] = {270,292};
			String name[] = {"职位职业1","职位职业2"};
			intent.putExtra("MULTI_SELECT_ID",tags);
			intent.putExtra("MULTI_SELECT_NAME",name);
		}
		startActivityForResult(intent, 1);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RCaaaLog.i(TAG, "onActivityResult,  requestCode %d, resultCode %d", requestCode, resultCode);
        if (requestCode == 3) {
            if (data!=null) {
                // A missing extra gives -1. A second id of -1 means only one level was picked, so
                // the shorter text is used; a province and city pick shows both pairs.
                int selectId = data.getIntExtra("SINGLE_SELECT_ID", -1);
                final String selectName = data.getStringExtra("SINGLE_SELECT_NAME");
                int selectId2 = data.getIntExtra("SINGLE_SELECT_ID_2", -1);
                final String selectName2 = data.getStringExtra("SINGLE_SELECT_NAME_2");

                String showText = null;
                if (selectId2 == -1) {
                    showText = String.format("single-select id is %d, name is %s", selectId, selectName, selectId2, selectName2);
                } else {
                    showText = String.format("single-select id is %d, name is %s,\nsecond id is %d, name is %s", selectId, selectName, selectId2, selectName2);
                }
                RCaaaUtils.showCommonToast(showText, Toast.LENGTH_SHORT, false);
                RCaaaLog.i(TAG, showText);
            }
        } else if (requestCode == 27) {
                if (data!=null) {
                    ArrayList list = (ArrayList)data.getSerializableExtra("COMPANY_NAME_VALUE");
                    RCaaaLog.i(TAG, "%s",list);
                }
        } else {
            if (data!=null) {
                int[] selectId = data.getIntArrayExtra("MULTI_SELECT_ID");
                String[] selectName = data.getStringArrayExtra("MULTI_SELECT_NAME");
                
                // Logs each picked id with the name at the same index, so selectName must be at
                // least as long as selectId.
                if ((selectId != null) && (selectName != null)) {
                    for (int i = 0; i < selectId.length; i++) {
                        RCaaaLog.i(TAG, "multi-select id is %d, name is %s", selectId[i], selectName[i]);
                    }
                }
            }
        }
    }

	/**
	 * Shows the site's verify-code image in a dialog. Confirming stores the typed code as login
	 * extra data and runs loginSite again, whose reply returns to RCAAA_CB_HR_IMPORT_LOGIN_SITE.
	 * Cancel ends the attempt.
	 */
	private void showVerifyCode(Drawable drawable){
		View view = getLayoutInflater().inflate(R.layout.test_dialog_view, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请输入认证码").setIcon(android.R.drawable.ic_dialog_info).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String verifycode  = text.getText().toString();
						
                        RCaaaLog.i(TAG, "Verifycode is %s", verifycode);
						hr_import.setOption(RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(), RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue(), verifycode);
						hr_import.loginSite("HR-demo", "<PASSWORD_ZHILIAN>", null);
					}
				}).setNegativeButton("取消", null);
		ImageView imageview = (ImageView)view.findViewById(R.id.test_dialog_view_image);
		imageview.setImageDrawable(drawable);
		// text is assigned before show(), so the positive button reads this dialog's field and not
		// an earlier one.
		text = (EditText)view.findViewById(R.id.test_dialog_view_code);
		builder.show();
	}
	
	private void selectDepartment(RCaaaThirdpartyDepartment[] indepartmentList){
		// A null array shows nothing, and the import stops at this step.
		if(indepartmentList != null){
			// Kept in a field because the click handler indexes it by the tapped position after
			// this method returns.
			this.departmentList = indepartmentList;
			String[] departItems = new String[indepartmentList.length];
			
			for(int i = 0; i < indepartmentList.length; i++)
				departItems[i] = indepartmentList[i].getDepartmentName();
			
			new AlertDialog.Builder(this).setTitle("选择部门").setIcon(
					android.R.drawable.ic_dialog_info).setSingleChoiceItems(
							departItems,
							-1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int position) {
                                    // Stores the chosen department's code as the department-id
                                    // option, then fetches the published positions, just as a
                                    // login without a department step does.
                                    RCaaaLog.i(TAG, "Position is %d, %s, %s. %s.", position, departmentList[position].getDepartmentName(), departmentList[position].getDepartmentCode(), departmentList[position].getDepartmentType());
									hr_import.setOption(RCAAA_FR_OPTION.RCAAA_FR_OPTION_DEPARTID.getValue(), 0, departmentList[position].getDepartmentCode());
									hr_import.getPublishPosition();
									dialog.dismiss();
								}
							}).show();
		}
	}
	
	/* The login's name was cellPhone's number.
	 */
	@SuppressWarnings("deprecation")
	private void testSkyClient() {
		// First step of login: requests a code for the chosen number and user type. The session
		// listener completes the login when the reply arrives.
		RCaaaOperateSession.getInstance(this).requestVerificationCode(Phone[selectUserItem], RCAAA_USER_TYPE.valueOf(userType));
	}
	
	private void testSkyClient(boolean flag){
		// The flag is not used. This asks the session to log in directly with true, with no
		// verification code step.
		RCaaaOperateSession.getInstance(this).requestLogin(true);
	}
	
	/**
	 * Listener shared by company, applicant, resumeModel, positionModel, taskModel and
	 * generalModel. On success it saves results in fields that later dialog items read; every
	 * event is logged first.
	 */
	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() 
	{
		@SuppressWarnings("unchecked")
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type,
				int return_code, int param2, Object object)
		{

            RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s", type.name(), return_code, param2, object);
			switch (type)
			{
					case COMPANY_GET_INVITE_STATUS:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
							RCaaaFriendsStatus friendStatus = (RCaaaFriendsStatus)object;
						}
					}
					break;
					case COMPANY_INVITE_BY_PHONE:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
							RCaaaInviteUser inviteUser = (RCaaaInviteUser)object;
						}
					}
					break;
					case COMPANY_GET_DETAIL_INFO_UPDATE:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
							companyDetail = (RCaaaCompanyDetail)object;
						}
					}
					break;
					case COMPANY_SEARCH_BY_LOCATIONS:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
							List locationsCompanyList = (List)object;
						}
					}
					break;
					case RESUME_GET_DETAIL_INFO_UPDATE:
					{
						if(return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
							resumeDetailInfo = (RCaaaResumeDetailInfo)object;
					}
					break;
					case TASK_GET_DETAIL_INFO_UPDATE:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
							taskDetail = (RCaaaTaskDetailInfo)object;
						}
					}
					break;
					case TASK_GET_TASKS_UPDATE:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
							taskList = (List<RCaaaTask>)object;
						}
					}
					break;
					case POSITION_GET_RCA_POSITION_DETAIL:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
							// Each successful detail reply replaces positionDetail and also
							// appends it to draftList.
							positionDetail = (RCaaaPositionDetailInfo)object;
							draftList.add(positionDetail);
						}
					}
					break;
					case POSITION_GET_CLOSED_POSITION_LIST:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
							// Ignores object and reads the list again from the model with false;
							// the opened-list case below does the same.
							closedPositionList = positionModel.getClosedPosition(false);
						}
					}
					break;
					case POSITION_GET_OPENED_POSITION_LIST:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
							openedPositionList = positionModel.getOpenedPosition(false);
						}
					}
					break;
					case APPLICANT_GET_APPLICANT_LIST_UPDATE:
					{
						if (return_code == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
						{
						}
					}
						break;
					default:
					break;
			}
			
			return 0;
		}
	};	

}
