/*
 * Lets the user replace their phone number. Typing a number and tapping the code button validates
 * it, requests a verification code and starts a 60-second countdown on that button. A Timer thread
 * posts ticks to a Handler that updates the button. Confirming sends the number and code on a
 * background thread behind a progress dialog. A session listener, added in onCreate and removed in
 * onDestroy, fills in the returned code, reports errors, and on a successful change tells the host
 * through OnChangeToAccount.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.processor.RCaaaVerificationCodeResponse;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class AddPhoneFragment extends Fragment {
	private final static  String TAG="@@AddPhoneFragment";
	/**
	 * Called from startAccountFragment after a successful change without a null check, so
	 * SetOnChangeToAccount must be called before the change can succeed.
	 */
	private OnChangeToAccount mycallback;
	private RCaaaOperateSession session;
	private Button getMD,sureButton;
	private EditText myChangePhone,MD;
	private ProgressDialog progressDialog;
	/**
	 * Seconds left in the countdown; reset to 60 by startCount and decremented on the Timer thread
	 * before each tick is posted.
	 */
	private int count=60;
	private Timer timer;
	private TimerTask timerTask;
	
	
	public interface OnChangeToAccount{
		void StartChange();
	}
	
	public void SetOnChangeToAccount(OnChangeToAccount mycallback){
		this.mycallback = mycallback;
	}
	
	 @Override
     public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);
    } 
	
	 @Override
    public void onAttach(Activity activity) 
    {
    	super.onAttach(activity);
    } 
	 
	 @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// The listener added here is removed only in onDestroy, so callbacks keep arriving while
    	// the view is destroyed and recreated.
    	if(session == null){
    		session = RCaaaOperateSession.getInstance(this.getActivity());
    	}
    	session.addRCaaaSessionListener(listener);
    } 
	 
	 @Override
     public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	 {
		View viewxml= inflater.inflate(R.layout.view_myinfo_change_phone,container, false);		
		initView(viewxml);
		return viewxml;
	 }	
      
	 
	//Fragment被销毁时调用
	 @Override
	    public void onDestroy() 
	    {
	    	super.onDestroy();
	    	session.removeRCaaaSessionListener(listener);
	    }
	 //Fragment的View被销毁时调用
	    @Override
	    public void onDestroyView() 
	    {
	    	super.onDestroyView();
	    	// Stops further ticks, and clearing the handler drops ticks already queued, so no
	    	// message touches buttons whose view is gone.
	    	if(timer != null){
	    		timer.cancel();
	    	}
	    	handler.removeCallbacksAndMessages(null);
	    }
	    
	  @Override
      public void onDetach()
      {
      	super.onDetach();
      }
	  
	  @Override
      public void onPause() 
      {
      	super.onPause();
      } 
	  
	  @Override
      public void onResume() 
      {
      	super.onResume();
      } 
	  
	  @Override
      public void onStart() 
      {
      	super.onStart();
      }
	  
	  @Override
      public void onStop() 
      {
      	super.onStop();
      } 
	  
	 
	private TextWatcher watcherListener = new TextWatcher(){
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Any edit to the number re-enables the code button and stops a running countdown, so
			// a code can be requested for the new number at once.
			reflashButton();
		}	
	};
	
	 private void initView(View view){
	    	//通过FindviewById()方法实例化布局文件的每一个控件
	    	myChangePhone=(EditText)view.findViewById(R.id.mychange_phone);
	    	
	    	MD=(EditText)view.findViewById(R.id.MD);
	    	getMD = (Button)view.findViewById(R.id.get_MD);
	    	sureButton=(Button)view.findViewById(R.id.view_myinfo_change_phone_changebt);
	    	sureButton.setOnClickListener(sureListener);
	    	getMD.setOnClickListener(getMDlistener);
	    	myChangePhone.addTextChangedListener(watcherListener);
	    	myChangePhone.setFocusable(true);
	    	myChangePhone.setFocusableInTouchMode(true);
	    	myChangePhone.requestFocus();	   
	    	// Focus is requested first so the forced keyboard opens on the phone field.
	    	RCaaaUtils.showInputForce(myChangePhone);
	 }
	 
  	  private RCaaaMessageListener listener = new RCaaaMessageListener() {
			 
		 @Override
		 public int onRCaaaMessageEvent(RCAAA_CB_TYPE rcaaa_cb_type, int returnCode, int extra, Object data) {
			RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d", rcaaa_cb_type.name(), returnCode);    
			if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){ 
				 switch(rcaaa_cb_type){
				 case RCAAA_CB_REQUEST_VERIFY_CODE:
				 {
					 RCaaaVerificationCodeResponse rcaaa_verificationCodeResponse = (RCaaaVerificationCodeResponse) data;
					 // If the server returns the code in its response, the code field is filled
					 // automatically; otherwise the user types it.
					 if (null != rcaaa_verificationCodeResponse.getVerifyCode()) { 
						 MD.setText(rcaaa_verificationCodeResponse.getVerifyCode());
					 }					 
				 }
				 break;
				 case RCAAA_CB_CHANGE_PHONE:
				 { 
					// Dismisses the dialog opened in changePhoneTime before handing control back
					// to the host.
					progressDialog.dismiss();
					RCaaaUtils.showCommonToast(R.string.change_phone_num_success,Toast.LENGTH_SHORT, false);
					startAccountFragment();
				}
				break;
				default:
				 {
					 if (progressDialog != null) {
						 progressDialog.dismiss();
					 }
				 }
				 break;
				 }	 
			}
			else {     	
				// Any failing callback closes a pending dialog and shows the message mapped from
				// the return code.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(returnCode),Toast.LENGTH_SHORT, false);			
			}
			
			return 0;
		}	   
			 
	 };
	   
	   private View.OnClickListener sureListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001001005048");			
			// Stops the countdown before the change request is sent.
			reflashButton();
			changePhoneTime();			
		}
	};
	
	private View.OnClickListener getMDlistener = new View.OnClickListener(){  

		@Override
		public void onClick(View v) {	
			String phoneNum = myChangePhone.getText().toString();  
	        // An empty entry and a badly formed number only show a toast; the countdown and the
	        // request start only for a number that passes isPhoneNum.
	        if (phoneNum.equalsIgnoreCase("")) { 
		    	RCaaaUtils.showCommonToast(R.string.phonenum_null_pls_complete,Toast.LENGTH_SHORT, false);	    	
		    	
			}else if(!isPhoneNum(phoneNum)){
				RCaaaUtils.showCommonToast(R.string.input_right_phonenum_style,Toast.LENGTH_SHORT, false);				
			}else{
				RCaaaLog.l(TAG, "001001005047");
				startCount();
				changePhone();				
			}
		} 		
	};	
	
	/**
	 * Always re-enables the button and restores its drawable.
	 */
	public void reflashButton(){
			getMD.setClickable(true);
	    	getMD.setBackgroundResource(R.drawable.getverifycode_butt_selector);
	        // The timer and task are cancelled, and the text changed, only when a countdown has
	        // run.
	        if(timer != null && timerTask != null){
	        	timer.cancel();
	        	timerTask.cancel();
	        	getMD.setText(R.string.request_again);
	        }		    		    	
	    }
	   
	    /* 需要一个handler对象来接收这段之后发过来的消息 */
	    private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Positive ticks show the remaining seconds and grey out the button; the tick carrying
			// 0 restores it through reflashButton.
			if (msg.what > 0){
				getMD.setText(msg.what + "");
				getMD.setClickable(false);
				getMD.setBackgroundColor(getResources().getColor(R.color.hide_text));
			}else{
				reflashButton();
			}
		};
	   };
	     
	    private void startCount(){
	    	count = 60;
	        timer = new Timer();
	        timerTask = new TimerTask() {
	                  @Override
	                  public void run(){	        	  
	                     Message msg = new Message();
	                     // Post-decrement sends the current value, so ticks carry 60, 59, …, 1 and
	                     // then 0.
	                     msg.what = count --;
	                     handler.sendMessage(msg);
	                  }
	         };
	         // The first tick runs immediately and then one runs every 1000 ms, so the 0 tick
	         // arrives about 60 seconds later and re-enables the button.
	         timer.schedule(timerTask, 0, 1000);
	    }
	private void changePhone(){
	    session.requestVerificationCode(myChangePhone.getText().toString(),RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL);
	}
	
	private boolean isPhoneNum(String phoneNum){
		// Accepts an optional leading 0, then "1", one character from the bracket class, one digit
		// and eight more digits; "13812345678" passes with 11 digits, while "12345678901" fails
		// because its second character is 2.
		String ch = "^0?1[3|4|5|8][0-9]\\d{8}$";  
        return Pattern.compile(ch).matcher(phoneNum).matches();
	}	
	
	private void changePhoneTime(){
		progressDialog = ProgressDialog.show(getActivity(), null, "正在更换手机号码，请稍候...", false,true);
		// The change request runs off the main thread; its outcome comes back through the session
		// listener, not from this thread.
		new Thread(){
			public void run(){
				RCaaaLog.i(TAG, "new verify code entered.");
				session.requestChangePhone(myChangePhone.getText().toString(), MD.getEditableText().toString());
			}
		}.start();
	}
	
	private void startAccountFragment(){	
		// The host is notified before the keyboard is hidden.
		mycallback.StartChange();
		RCaaaUtils.hideInput(getActivity());
	}
	
}
