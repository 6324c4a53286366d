/*
 * Lets the user sign in to one of three external job sites and import their resumes from it. When
 * the activity is created, the "type" argument picks the site, sets the header and input hints,
 * and starts a background thread that contacts the site through the fetch-resume engine and checks
 * whether login needs a verification image. The confirm button starts a second thread that logs in
 * and fetches the resume list. Both threads post their result codes to EventHandler, which shows
 * or hides the verify-code view, hands the list to the host activity's callback, or shows an error
 * and contacts the site again. The threads and the handler share items, sourceId, isNeedVerifyCode
 * and fatchResume.
 */
package com.jalrador.job.findjob.ui.myinfo;

import static com.jalrador.job.util.RCaaaUtils.RCAAA_CONTEXT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.RCaaaOperateFetchResume;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaResumeItem;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.MYINFO_IMPORT_RESUME;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_FR_OPTION;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint "UseValueOf" is suppressed for the new Integer(10) built in touchSite.
 */
@SuppressLint("UseValueOf")
public class ImportResumeByWebFragment extends Fragment {

	
	/** 试图界面传递参数标签 */
	public static final String KEY_IMPORT_RESUME_SOURCE="ImportResumeByWeb";

	
	private static final String TAG ="@@@ImportResumeByWebFragment";
	
	private TextView mMainTextView;
	private EventHandler	handler;		
	/** ImportResumeByWeb 单例 */
	private static ImportResumeByWebFragment mImportResumeByWeb = null;
	/**
	 * Replaced and filled by getResumeList on a worker thread, then passed to the host's
	 * callFragment when the handler gets the success message.
	 */
	private List<RCaaaResumeItem> items;
	/**
	 * Site chosen in updateImportSource; null when the "type" argument matches none of the three
	 * cases, and then no site contact is started.
	 */
	private RCAAA_COMPANY_LIST sourceId;
	private onResumeSelectListener myCallback;
	
	private EditText    passId;//网站用户名和邮箱
	private EditText    password;//网站密码
	
	/** 请示在线简历来源*/
	private RCaaaOperateFetchResume fatchResume;
	private RCaaaOperateResume operateResume;
	private RCaaaOperateSession session;
	
	private Button sureBt;
	
	private ProgressDialog dialog;
	
	private RelativeLayout verifyCodeView;
	private EditText verifyCodeText;
	private ImageView verifyCodeImage;
	/**
	 * True once a verify-code image was saved to verify.png; getResumeList reads it to decide
	 * whether to send the typed code, and it is reset before each site contact and in
	 * onCreateView.
	 */
	private boolean isNeedVerifyCode;
	
    /**
     * 在线导入简历界面初始化
     */
	public synchronized static ImportResumeByWebFragment newInstance() {
		 RCaaaLog.d(TAG, "== ImportResumeByWeb newInstance==");
		 if (mImportResumeByWeb == null) {
			 mImportResumeByWeb = new ImportResumeByWebFragment();
		 }
		 return mImportResumeByWeb;
	 }

     /**
      * The hosting activity must implement this; onAttach casts to it. selectWeb receives the
      * site's value and callFragment the fetched list, in that order.
      */
     public interface onResumeSelectListener {
    	 void selectWeb(int value);
    	 void callFragment(List<RCaaaResumeItem> ListString);
     }
    
     /**
      * Binds the handler to the constructing thread's Looper if it has one, else to the main
      * Looper; all result messages from the worker threads are handled on that thread, which is
      * where the views are touched.
      */
     public ImportResumeByWebFragment() {
	    	Looper looper;
			if ((looper = Looper.myLooper()) != null) {
				handler = new EventHandler(looper);
			} else if ((looper = Looper.getMainLooper()) != null) {
				handler = new EventHandler(looper);
			} else {
				handler = null;
			}
	 }
  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RCaaaLog.i(TAG, "onActivityCreated");
		Bundle args = getArguments();
		// Requires arguments carrying an int "type"; getArguments returns null when none were set,
		// and args.getInt would then throw.
		MYINFO_IMPORT_RESUME mImportResumeCode = MYINFO_IMPORT_RESUME.valueOf(args.getInt("type"));
		// onActivityCreated runs after onCreateView, so the views updateImportSource uses are
		// already bound.
		updateImportSource(mImportResumeCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RCaaaLog.i(TAG, "onActivityResult");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement onResumeSelectListener.
		myCallback = (onResumeSelectListener) activity;
		RCaaaLog.i(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (operateResume == null) {
			operateResume = new RCaaaOperateResume(getActivity());
		}
		if (session == null) {
			session = RCaaaOperateSession.getInstance(getActivity());
		}
		RCaaaLog.i(TAG, "onCreate");
	}

	@Override
	public void onStart() {
		super.onStart();
		RCaaaLog.i(TAG, "onStart");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState) {
		RCaaaLog.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.view_import_resume_web, container,false);
		mMainTextView = (TextView) view.findViewById(R.id.text_import_resume_web);
		passId = (EditText) view.findViewById(R.id.editText_id);
		password = (EditText) view.findViewById(R.id.editText_psssword);
		sureBt = (Button) view.findViewById(R.id.sure_bt);
		sureBt.setOnClickListener(sureListener);
		
		verifyCodeView = (RelativeLayout) view.findViewById(R.id.layout_identifycode);
		verifyCodeText = (EditText) view.findViewById(R.id.identifycode_text);
		verifyCodeImage = (ImageView) view.findViewById(R.id.identifycode_iamge);
		
		// Each new view starts with empty fields and no pending verify code, so nothing typed into
		// an earlier view carries over.
		passId.setText("");
		password.setText("");
		verifyCodeText.setText("");
		isNeedVerifyCode = false;
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (ImportResumeByWebFragment.class) {
			// Clears the shared reference only while it still points to this fragment, so a newer
			// instance handed out by newInstance is kept.
			if (mImportResumeByWeb == this) {
				mImportResumeByWeb = null;
			}
		}
		RCaaaLog.i(TAG, "onDestroy");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RCaaaLog.i(TAG, "onDestroyView");
	}
	
	   /**
     * 侦听用户点击 确定按钮
     */
    private OnClickListener sureListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// isnull returns true only when both fields are filled; otherwise it has already shown
			// a site-specific toast and the click does nothing more.
			if(isnull()){
				// Cancelable progress dialog; the handler dismisses it when the next message
				// arrives.
				dialog = ProgressDialog.show(getActivity(), null
						,getResources().getString(R.string.resume_downloading), false, true);
				// Liepin has no case here, so nothing is logged for it.
				switch (sourceId) {
				case COMPANY_COMPANY_51JOB:
					RCaaaLog.l(TAG, "001001005018");
					break;
 
				case COMPANY_COMPANY_ZHILIAN:
					RCaaaLog.l(TAG, "001001005020");
					break;
				}
				
				 new Thread(){
					 public void run() {
						// verifyCode stays null; getResumeList reads the typed code from
						// verifyCodeText itself.
						String[] verifyCode=null;
						
						int m_reValue=getResumeList(passId.getText().toString(),password.getText().toString(),verifyCode);
						int what = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_GET_HTML_PAGE.getValue();
						// arg1 carries either the success value or a nonzero engine code passed
						// through unchanged.
						Message msg = Message.obtain(handler, what,m_reValue, 0, null);
						handler.sendMessage(msg);
					}
				 }.start();   
			} 
		}
	};
	
	private class EventHandler extends Handler {
		public EventHandler(Looper looper) {
	        super(looper);
	 	}
		public void handleMessage(Message msg) {
			// Every incoming message dismisses the dialog, including a touch-site result.
			if((dialog!=null)&&dialog.isShowing()){
				dialog.dismiss();
			}
	        switch (RCAAA_CB_TYPE.valueOf(msg.what)) { 
		    case RCAAA_CB_HR_IMPORT_TOUCH_SITE:
			    if(msg.arg1==RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
				    // arg2 is 1 when touchSite saved a verify-code image to app-private
				    // verify.png; the view is then shown with the decoded image, otherwise hidden.
				    if(msg.arg2==1){
					    verifyCodeView.setVisibility(View.VISIBLE);
					    Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(RCAAA_CONTEXT.openFileInput("verify.png"));
							verifyCodeImage.setImageBitmap(bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
				    }else{
					    verifyCodeView.setVisibility(View.GONE);
				    }
			    }else{
			    	RCaaaLog.e(TAG, "RCAAA_CB_HR_IMPORT_TOUCH_SITE"+", %s", RCAAA_RETURN_CODE.valueOf(msg.arg1).getErrorString());
			    }
				break;
	        case RCAAA_CB_HR_IMPORT_GET_HTML_PAGE:
	        	if(msg.arg1==RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
	        		

	        		// The host learns which site was used before it receives the list from the
	        		// latest getResumeList.
	        		myCallback.selectWeb(sourceId.getValue());
	        		myCallback.callFragment(items);

	        	}else if (msg.arg1==RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_FERR_LOGIN_VERIFYCODE.getValue()) {
	        		// On a verify-code login failure, a fresh image is requested, written over
	        		// verify.png, flagged, and shown, so the next confirm sends the typed code
	        		// with the login.
	        		byte[] verifyCodeImg = (byte[] )fatchResume.getOption(0, null, 0);
	        		if (verifyCodeImg != null && verifyCodeImg.length > 0) {
	 					FileOutputStream fos;
	 					try {
	 						fos = RCAAA_CONTEXT.openFileOutput("verify.png", Context.MODE_PRIVATE);
	 						fos.write(verifyCodeImg);
	 						fos.close();
	 						isNeedVerifyCode = true;
	 								
	 						verifyCodeView.setVisibility(View.VISIBLE);
	 						Bitmap bitmap;
	 						try {
	 							bitmap = BitmapFactory.decodeStream(RCAAA_CONTEXT.openFileInput("verify.png"));
	 							verifyCodeImage.setImageBitmap(bitmap);
	 						} catch (Exception e) {
	 						}
	 								
	 						RCaaaLog.i(TAG,  "RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE step2");
	 					} catch (Exception e) {
	 						e.printStackTrace();
	 					}

	 					// The toast appears whenever the image bytes were non-empty, even if
	 					// writing or decoding them failed.
	 					RCaaaUtils.showCommonToast(R.string.fillin_verification_code, Toast.LENGTH_SHORT, true);
	 			}
	        	}else{
	        		if(msg.arg1==RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_FERR_LOGIN_FAILED.getValue()){
	        			// A plain login failure gets a per-site message; other sources, and every
	        			// other code, pass the raw code to the toast helper.
	        			switch (sourceId) {
						case COMPANY_COMPANY_51JOB:
							RCaaaUtils.showCommonToast(R.string.import_resume_login_error_51job, Toast.LENGTH_SHORT, true);
							break;
						case COMPANY_COMPANY_ZHILIAN:
							RCaaaUtils.showCommonToast(R.string.import_resume_login_error_ZhiLian, Toast.LENGTH_SHORT, true);
							break;
						case COMPANY_COMPANY_LIEPIN:
							RCaaaUtils.showCommonToast(R.string.import_resume_login_error_LiePin, Toast.LENGTH_SHORT, true);
							break;
						default:
							RCaaaUtils.showCommonToast("",msg.arg1, true);
							break;
						}
					}else{
			           	RCaaaUtils.showCommonToast("",msg.arg1, true);
					}
	        		 // After any failure other than a verify-code one, the site is contacted again
	        		 // on a new thread, resetting isNeedVerifyCode and producing a fresh
	        		 // TOUCH_SITE message that shows or hides the verify-code view.
	        		 new Thread(){
						 public void run() {
							isNeedVerifyCode=false;	
							int resultCode=touchSite(sourceId.getWebsiteURL());
							int code = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_TOUCH_SITE.getValue();
							Message msg1 = Message.obtain(handler,code,resultCode,isNeedVerifyCode?1:0,null);
							handler.sendMessage(msg1);
						}
					 }.start();   
	        	}
		    break;
		    default:
	            break;
	        }
	  	}
	}
	
    /**
     * Returns true only when both the account and the password text are non-empty.
     */
    private boolean isnull(){
    	String IdString = passId.getText().toString();
		String PasswordString = password.getText().toString();
    	if (IdString.isEmpty()||PasswordString.isEmpty()) {
			switch (sourceId) {
			case COMPANY_COMPANY_51JOB:
				RCaaaUtils.showCommonToast(R.string.import_resume_account_is_empty, Toast.LENGTH_SHORT,false);
				break;
			case COMPANY_COMPANY_ZHILIAN:
				RCaaaUtils.showCommonToast(R.string.import_resume_account, Toast.LENGTH_SHORT,false);
				break;
			case COMPANY_COMPANY_LIEPIN:
				RCaaaUtils.showCommonToast(R.string.import_resume_email, Toast.LENGTH_SHORT,false);
				break;
			}
			return  false ;
		}else {
			return  true ;
		}
    }

	private void updateImportSource(MYINFO_IMPORT_RESUME mImportResumeCode) {
		if (mMainTextView != null) {
			// Sets the site's icon above the header text, its title, the hints for the two fields
			// and sourceId; the Liepin case asks for email-style credentials.
			switch (mImportResumeCode) {
			case MYINFO_IMPORT_RESUME_51JOB:
				Drawable job51 = getActivity().getResources().getDrawable(R.drawable.job51_big);
				// 这一步必须要做,否则不会显示.
				mMainTextView.setCompoundDrawablesWithIntrinsicBounds(null, job51, null, null);
				mMainTextView.setText(R.string.myinfo_resume_import_website_51job);
				passId.setHint(R.string.my_load_namey);
				password.setHint(R.string.my_password);
				sourceId=RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB;
				break;
			case MYINFO_IMPORT_RESUME_ZHAOPIN:
				Drawable zhilian = getResources().getDrawable(R.drawable.zhilian_big);
				mMainTextView.setCompoundDrawablesWithIntrinsicBounds(null, zhilian, null, null);
				mMainTextView.setText(R.string.myinfo_resume_import_website_zhaopin);
				passId.setHint(R.string.my_load_name);
				password.setHint(R.string.my_password);
				sourceId=RCAAA_COMPANY_LIST.COMPANY_COMPANY_ZHILIAN;
				break;
			case MYINFO_IMPORT_RESUME_LIEPIN:
				Drawable liepin = getResources().getDrawable(R.drawable.liepin_big);
				mMainTextView.setCompoundDrawablesWithIntrinsicBounds(null, liepin, null, null);
				mMainTextView.setText(R.string.myinfo_resume_import_website_liepin);
				passId.setHint(R.string.my_load_email_name);
				password.setHint(R.string.my_load_email_password);
				sourceId=RCAAA_COMPANY_LIST.COMPANY_COMPANY_LIEPIN;	
				break;
			default:
				sourceId=null;
				break;
			}
			
			// A site contact starts only for a recognised site; its result arrives at the handler
			// as a TOUCH_SITE message.
			if(sourceId!=null){
			    new Thread(){
					 public void run() {
						 isNeedVerifyCode=false;
						 int resultCode=touchSite(sourceId.getWebsiteURL());
						 int code = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_TOUCH_SITE.getValue();
						 Message msg = Message.obtain(handler,code,resultCode,isNeedVerifyCode?1:0,null);
						 handler.sendMessage(msg);
					}
				 }.start();   
			}
		}
	}
	
	/**
	 * Runs init, touchSite and checkSite in turn, stopping at the first nonzero code and returning
	 * it unchanged. When all succeed it scans the filled options for the verify-code option; at
	 * the first match it fetches the image bytes and saves them, and sets isNeedVerifyCode only if
	 * the write succeeded. Example: touchSite returns 0 and checkSite returns 0, so the result
	 * becomes the SUCCESS value whether or not an image was found.
	 */
	private int touchSite(String site){
		int resultCode;
		int[] loginOption = new int[10];
		// Passed to checkSite together with the ten-slot array; the count matches the array
		// length.
		Integer LoginOptionCount = new Integer(10);

		fatchResume = RCaaaOperateFetchResume.getInstance();
		// init(null) runs before every site contact; getResumeList itself calls no init.
		fatchResume.init(null);
		resultCode = fatchResume.touchSite(site);
		
		if(resultCode==0){		
			resultCode = fatchResume.checkSite(loginOption, LoginOptionCount);
			if(resultCode==0){	
				for (int i = 0; i < loginOption.length; i++) {				
					if (loginOption[i] == RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue()) {
						RCaaaLog.i(TAG, "RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE step1");
						
		 				byte[] verifyCodeImg = (byte[] )fatchResume.getOption(0, null, 0);
		 				if (verifyCodeImg != null && verifyCodeImg.length > 0) {
		 					FileOutputStream fos;
		 					try {
		 						fos = RCAAA_CONTEXT.openFileOutput("verify.png", Context.MODE_PRIVATE);
		 						fos.write(verifyCodeImg);
		 						fos.close();
		 						isNeedVerifyCode = true;	
		 						
		 						RCaaaLog.i(TAG,  "RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE step2");
		 					} catch (Exception e) {
		 						e.printStackTrace();
		 					}
		 				}
						// Stops at the first match, so at most one image is fetched per contact.
						break;
					}
				}
				if(resultCode==0){
					resultCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue();
				}
			}
		}
		return resultCode;
	}
	
	
	/**
	 * Logs in with the given credentials and, on a zero code, fetches the resume list into items.
	 * A zero code from the fetch becomes the SUCCESS value; any nonzero code from login or fetch
	 * is returned unchanged for the handler to report.
	 */
	public int getResumeList(String userName,String password, String[] verifyCode){
		int resultCode = 0;
		fatchResume = RCaaaOperateFetchResume.getInstance();
		if(isNeedVerifyCode){
			// Sends the typed code as extra login data only when the last site contact or failed
			// login saved an image.
			fatchResume.setOption(RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(), RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue(), verifyCodeText.getText().toString());
		}
		
		resultCode = fatchResume.loginSite(userName, password, null);
		if(resultCode==0){			
			// A new list on every call, so a retry never adds to results from an earlier attempt.
			items = new ArrayList<RCaaaResumeItem>();
	
			resultCode = fatchResume.getResumeList(this.items);
			
			if(resultCode==0){			
				if (resultCode == 0) {
					resultCode =RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue();
				}
			}
		}
		

		return resultCode;
	}
}
