/*
 * Drives phone-number login for one role: the caller passes "personOrRecruit", and the value
 * "recruit" selects company login while any other value selects personal login. The user enters a
 * number and asks for a code, which starts a 60-second countdown on the button and registers an
 * SMS receiver; the session's verify-code reply can also fill the code in. A background Timer only
 * posts messages, and LoginMsgHandler changes the button on the handler's thread, with the flag
 * mGetverifycodeTimerOn deciding whether pending ticks still count. The login button saves the
 * number, shows a progress dialog and sends the login request. onRCaaaMessageEvent then either
 * routes to the recruit screen, the name screen or the job screen and finishes, or reports the
 * failure.
 */
package com.jalrador.job;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.processor.RCaaaVerificationCodeResponse;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.recruit.ui.setup.FloatLongTimeTextView;
import com.jalrador.job.recruit.ui.setup.SetupMainActivity;
import com.jalrador.job.service.VerifyCodeSMSReceiver;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as a session listener in onCreate and removes itself on login success or in
 * onDestroy, so callbacks arrive only while the screen is alive.
 */
public class LoginVerifyActivity extends BaseActivity implements RCaaaMessageListener {
	private static String TAG="@@@LoginVerifyActivity";
	private LinearLayout hotline_part;
	private EditText phonenum_edit, verifycode_edit;
	private Button getverfiycodebutt, loginbutt;
	private TextView statementLink;
	private View back_butt, clearphonenum_imageview, clearverifycode_imageview;
	private FloatLongTimeTextView title;
	private RadioGroup radioServerGroup;
	private RadioButton radioIntranet, radioExtranet, radioTest;
	private LinearLayout verify_part;
	private CheckBox verify_checkbox;
	/**
	 * Countdown state: the Timer is replaced on every countdown start and set to null whenever it
	 * is cancelled; the flag gates queued ticks, so clearing it makes any 142 messages already
	 * sent do nothing.
	 */
	private Timer mGetverifycodeTimer;
	private boolean mGetverifycodeTimerOn;
	private RCaaaOperateSession rcaaaOperateSession;
	private RCaaaOperateUserInfo userInfo;
	private Handler mLoginHandler=new LoginMsgHandler();
	/**
	 * Seconds left on the countdown; backOption is read from the launching intent with 0 as the
	 * default.
	 */
	private int mRemainsecclk=0, backOption;
	private String personOrRecruit;
	/**
	 * mRegisterFlg records whether the SMS receiver is registered, so unregistering twice is
	 * skipped; mLoginIngState is true from sending a login request until a reply, a back press or
	 * a failure clears it.
	 */
	private boolean mRegisterFlg=false, mLoginIngState=false;
	private VerifyCodeSMSReceiver verifycodeSmsReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
		this.setBackType(1);
		this.setTagStr(TAG);
		Intent intent=getIntent();
		// Without the "personOrRecruit" extra nothing is inflated and no session or view exists,
		// so every later method that touches views or the session relies on this extra being
		// present.
		backOption=intent.getIntExtra("BACK_OPTION", 0);
		personOrRecruit=intent.getStringExtra("personOrRecruit");
		if (personOrRecruit!=null) {
			this.setContentView(R.layout.activity_loginverify);
			// Both guards keep one session listener and one user-info object even if this path
			// were run again on the same instance.
			if (rcaaaOperateSession==null) {
				rcaaaOperateSession=RCaaaOperateSession.getInstance(this);
				rcaaaOperateSession.addRCaaaSessionListener(this);
			}
			if (userInfo==null) {
				userInfo=new RCaaaOperateUserInfo(this);
			}
			this.initTitleBar();
			this.initLayout();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	protected void onStart() {
		RCaaaLog.d(TAG, "==onStart==");		
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		RCaaaLog.d(TAG, "==onDestroy==");
		// Stops the countdown and drops the SMS receiver before the listener is removed; the null
		// check covers launches that had no "personOrRecruit" extra.
		this.exitloginverify();
		if (rcaaaOperateSession!=null) {
			rcaaaOperateSession.removeRCaaaSessionListener(this);
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		super.onPause();
	}
	@Override
	protected void onRestart() {
		RCaaaLog.d(TAG, "==onRestart==");		
		super.onRestart();
	}	
	@Override
	protected void onResume() {
		RCaaaLog.d(TAG, "==onResume==");
		super.onResume();
	}
	@Override
	protected void onStop() {
		RCaaaLog.d(TAG, "==onStop==");		
		super.onStop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");
		// Only the first down event of a back press counts, so a held key does not stop the login
		// repeatedly; the event then still goes to the base class.
		if (keyCode==KeyEvent.KEYCODE_BACK 
				&&event.getRepeatCount()==0) {
			stopLoginInProcess();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Fills the code field and drops the SMS receiver once a code is known; a null code changes
	 * nothing and keeps the receiver listening.
	 */
	public void autoSetVerifyCodeBySmsReceiver(String verifycode) {
		RCaaaLog.d(TAG, "==autoSetVerifyCodeBySmsReceiver==");
		if (verifycode!=null) {
			if (verifycode_edit!=null) {
				verifycode_edit.setText(verifycode);
			}
			unregisterVerifyCodeSmsReceiver();
		}
	}
	
	private View.OnClickListener backbuttclickhandler=new View.OnClickListener() {   
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			// The on-screen back arrow builds a synthetic back key-down with repeat count 0, so it
			// takes the same path as the hardware back key.
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, event);
		}
	};
	/**
	 * Clears the countdown flag before posting 141, so the stop message only cancels the Timer and
	 * does not bring the button back as a "verify again" button.
	 */
	private void exitloginverify() {
		// 结束登录过程
		RCaaaLog.d(TAG, "==exitloginverify==");
		mGetverifycodeTimerOn=false;
		stopGetverifycodeTimer();
		unregisterVerifyCodeSmsReceiver();
	}
	@SuppressLint("HandlerLeak")
	private class LoginMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        		case 140: // start the verify code countdown
        			mRemainsecclk=60;
        			mGetverifycodeTimerOn=true;
        			// The task only posts 142 while the flag is set, so a cancelled countdown
        			// leaves no further visible ticks.
        			TimerTask taskMe=new TimerTask() {
        				public void run() {
    						if (mGetverifycodeTimerOn==true) {
    							mLoginHandler.sendEmptyMessage(142);
    						}
        				}
        			};
        			mGetverifycodeTimer=new Timer();
        			if (mGetverifycodeTimer!=null) {
   	                	getVerifycodeTimerclkShow(mRemainsecclk);
        				// The label shows 60 first, and the task runs at once and then every 1000
        				// ms: the first tick makes it 59 at once, and the 60th tick, about 59 s
        				// later, reaches 0 and stops.
        				mGetverifycodeTimer.schedule(taskMe, 0, 1000);
        			}
        			break;
        		case 142: // one second of the countdown passed
        			if (mGetverifycodeTimerOn==true) {
        				mRemainsecclk--;
		                getVerifycodeTimerclkShow(mRemainsecclk);
		                if (mRemainsecclk==0) {
		                	// The flag stays true at zero so that the 141 message below sees a
		                	// running countdown and turns the button into the clickable "verify
		                	// again" state.
		                	mGetverifycodeTimerOn=true;
	        				stopGetverifycodeTimer();
		                }
        			}
        			break;
        		case 141: // stop the countdown
        			// The Timer is cancelled inside the handler, so a stop always takes effect in
        			// message order after any ticks queued before it.
        			if (mGetverifycodeTimer!=null) {
        				mGetverifycodeTimer.cancel();
        				mGetverifycodeTimer=null;
        			}
        			// The button comes back only when the countdown was running; both
        			// exitloginverify and resetVerifyButton clear the flag first and so skip this
        			// step.
        			if (mGetverifycodeTimerOn==true) {
		        		if (getverfiycodebutt!=null) {
		                	getverfiycodebutt.setBackgroundResource(R.drawable.getverifycode_butt_selector);
		                	getverfiycodebutt.setVisibility(View.VISIBLE);
		                    getverfiycodebutt.setText(getResources().getString(R.string.verifyagain));
		                    getverfiycodebutt.setClickable(true);
		                 }
        			}
        			mGetverifycodeTimerOn=false;
	                break;
	        	default:
	        		break;
        	}
        }
	}
	@Override
	public int  onRCaaaMessageEvent(RCAAA_CB_TYPE cbType, int result, int extra, Object data) {
		// Any login reply ends the progress dialog first, whether it succeeds or fails.
		if (cbType == RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN) {
			stopLoginInProcess();
			if (result==RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				// Stops listening before moving on, so later session callbacks no longer reach
				// this screen while it finishes.
				rcaaaOperateSession.removeRCaaaSessionListener(this);
				if (personOrRecruit!=null) {
					if (personOrRecruit.equals("recruit")) {
						// 招聘者登录成功
						RCaaaLog.d(TAG, "==recruit logined, will startRecruit==");						
						this.exitloginverify();
						RCaaaUtils.startRecruit(this);
					} else {
						// logined 然后检查是否具有username
	        			if (! checkUsernameIsExisted()) {
							RCaaaLog.d(TAG, "==showSoftKeyBoard==");
							this.exitloginverify();
							this.setYourName();
	        			} else {
							RCaaaLog.d(TAG, "==findjob logined, will startFindjobMain==");							
							this.exitloginverify();
        					this.startFindjobMain();
	        			}
					}
				}
				// Every successful login closes this screen, whichever screen was started before
				// it.
				finish();
				
			} else {
				RCaaaUtils.showCommonToast(R.string.logined_in_fail_hint, Toast.LENGTH_SHORT, false);
			}
		} else if (cbType == RCAAA_CB_TYPE.RCAAA_CB_REQUEST_VERIFY_CODE) {
			// A number that is already registered counts as success here too, and the reply data
			// is then taken to be an RCaaaVerificationCodeResponse whose code is written into the
			// field.
			if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() ||
					result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_PHONE_REGISTERED.getValue())
				{
					// fill in the verification code returned by the server
					RCaaaVerificationCodeResponse response = (RCaaaVerificationCodeResponse) data;
					this.autoSetVerifyCodeBySmsReceiver(response.getVerifyCode());
				} else {
					// On failure the button is shown again with its first label, the countdown and
					// code field are cleared, and the result code is passed to the toast helper
					// with an empty message.
					this.resetVerifyButton(false);
					RCaaaUtils.showCommonToast("", result, false);
				}
				
		}
		else {
			// Any other callback type counts as a failed login, but only while a login request is
			// pending, so unrelated events during idle time are ignored.
			if (mLoginIngState) {
				stopLoginInProcess();
				RCaaaUtils.showCommonToast(R.string.logined_in_fail_pls_input_right_verifycode, Toast.LENGTH_SHORT, false);
			}
		}
		return 0;			
	}
	
	// sms for verify code
    private void registerVerifyCodeSmsReceiver() {
    	RCaaaLog.d(TAG, "==registerVerifyCodeSmsReceiver==");
    	IntentFilter filter=null;
    	verifycodeSmsReceiver=new VerifyCodeSMSReceiver();
    	filter=new IntentFilter();
    	filter.addAction("android.provider.Telephony.SMS_RECEIVED");
    	// Priority 1000 places this receiver early in the ordered SMS_RECEIVED broadcast, ahead of
    	// receivers with a lower priority.
    	filter.setPriority(1000);
    	this.registerReceiver(verifycodeSmsReceiver, filter);
    	mRegisterFlg=true;
    }
    private void unregisterVerifyCodeSmsReceiver() {
    	RCaaaLog.d(TAG, "==unregisterVerifyCodeSmsReceiver==");
    	
    	// The flag avoids unregistering twice; IllegalArgumentException, which the platform throws
    	// for a receiver that is not registered, is caught and logged.
    	try {
    		if (mRegisterFlg==true) {
    			this.unregisterReceiver(verifycodeSmsReceiver);
    			mRegisterFlg=false;
    		}
    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    	}
    }
	private TextWatcher phonenum_editwatcher=new TextWatcher () {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Despite its name, "enabled" is true only when the field is empty and is passed as
			// the hide flag: empty text hides the code button and the clear icon, and any text
			// shows both.
			boolean enabled=true;
			// Editing the number cancels a pending code request: the receiver is dropped and the
			// Timer cancelled, and resetVerifyButton clears the flag so queued ticks stop.
			unregisterVerifyCodeSmsReceiver();
			if (mGetverifycodeTimer!=null) {
				mGetverifycodeTimer.cancel();
				mGetverifycodeTimer=null;
			}
			if (s!=null&&s.length()>0) {
				enabled=false;
			}
			if (getverfiycodebutt!=null) {
				resetVerifyButton(enabled);
			}
			if (enabled==false) {
				clearphonenum_imageview.setVisibility(View.VISIBLE);
			} else {
				clearphonenum_imageview.setVisibility(View.GONE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Returns the code button to its first "get code" state, cancels the Timer and empties the
	 * code field; hide=true makes it INVISIBLE, which keeps its layout space, rather than GONE.
	 */
	private void resetVerifyButton(boolean hide) {
		if (mGetverifycodeTimer!=null) {
			mGetverifycodeTimer.cancel();
			mGetverifycodeTimer=null;
		}
		if (getverfiycodebutt!=null) {
			getverfiycodebutt.setBackgroundResource(R.drawable.getverifycode_butt_selector);
			getverfiycodebutt.setText(getResources().getString(R.string.getverfiycode));
			getverfiycodebutt.setClickable(true);
			getverfiycodebutt.setVisibility(hide?View.INVISIBLE:View.VISIBLE);
		}
		if (verifycode_edit!=null) {
			verifycode_edit.setText("");
		}
		mGetverifycodeTimerOn=false;
	}
	/**
	 * Only switches the clear icon for the code field: shown while the field has text, gone when
	 * it is empty.
	 */
	private TextWatcher verifycode_editwatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s!=null&&s.length()>0) {
				clearverifycode_imageview.setVisibility(View.VISIBLE);
			} else {
				clearverifycode_imageview.setVisibility(View.GONE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * The button is made unclickable here, before message 140 is handled, so a second tap cannot
	 * start a second countdown.
	 */
	private void startGetverifycodeTimer() {
		RCaaaLog.d(TAG, "==startGetverifycodeTimer==");
		getverfiycodebutt.setClickable(false);
		mLoginHandler.sendEmptyMessage(140);
	}
	private void stopGetverifycodeTimer() {
		RCaaaLog.d(TAG, "==stopGetverifycodeTimer==");
		mLoginHandler.sendEmptyMessage(141);
	}
	/**
	 * Builds the label from the number and the "second" string, so 42 shows as "42" followed by
	 * that string, and keeps the button unclickable on each tick.
	 */
	private void getVerifycodeTimerclkShow(int seconds) {
		String secondsStr=String.valueOf(seconds)+getResources().getString(R.string.second);
		if (getverfiycodebutt!=null) {
			getverfiycodebutt.setClickable(false);
	        getverfiycodebutt.setText(secondsStr);
	     }
	}
	
	/**
	 * Only exists once onCreate has seen "personOrRecruit", so the unguarded equals call further
	 * down cannot meet a null.
	 */
	final private View.OnClickListener ongetverifycodebuttclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (personOrRecruit!=null) {
				if (personOrRecruit.equals("recruit")) {
					// 招聘者//获取验证码
					RCaaaLog.l(TAG, "001002002001");
				} else {
					// 求职者//获取验证码
					RCaaaLog.l(TAG, "001001002001");
				}
			}
			if (phonenum_edit!=null) {
				String phonenum=phonenum_edit.getText().toString();
				// An empty number and a number the utility rejects each get their own toast, and
				// nothing is sent.
				if (phonenum.length()==0) {
					RCaaaUtils.showCommonToast(R.string.phonenum_null_pls_complete, Toast.LENGTH_SHORT,  false);
				} else if (!RCaaaUtils.isPhoneNum(phonenum)) {
					RCaaaUtils.showCommonToast(R.string.phonenum_invalid_pls_complete, Toast.LENGTH_SHORT,  false);
				} else {
					// The order matters: the old code is cleared, the countdown starts, the
					// receiver listens, and only then is the request sent, so a fast SMS or reply
					// is not missed.
					getverfiycodebutt.setBackgroundResource(R.drawable.verifycode_butt_selector);
		            verifycode_edit.setText("");
		            startGetverifycodeTimer();
		            getVerifycodeTimerclkShow(60);
		            registerVerifyCodeSmsReceiver();    
		            if (personOrRecruit.equals("recruit")) {
		                rcaaaOperateSession.requestVerificationCode(phonenum_edit.getText().toString(), RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
		            }else {
			            //send verification code to server.
		            	rcaaaOperateSession.requestVerificationCode(phonenum_edit.getText().toString(), RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL);
		            }
				}
			}
		}
	};
	/**
	 * Starts a direct call to the hotline number from resources with ACTION_CALL, which needs the
	 * call-phone permission to be granted.
	 */
	final private View.OnClickListener  hotlineclickhandler=new View.OnClickListener() {   
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== hotlineclickhandler==");
			String hotlineNumber =  getResources().getString(R.string.hotline_number);
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			phoneIntent.setData(Uri.parse("tel:"+hotlineNumber));
			startActivity(phoneIntent);
		}
	};
	/**
	 * Replaces the action bar title with a custom view that holds a back arrow and a title, placed
	 * on the right and centred vertically; the default title, logo and home icon are turned off.
	 */
	private void initTitleBar() {
		RCaaaLog.d(TAG, "==initTitleBar==");
		ActionBar actionBar=this.getActionBar();
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		LayoutInflater inflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customNav = inflater.inflate(R.layout.titlebar_with_back, null);
		back_butt =(View)customNav.findViewById(R.id.back_butt);
		back_butt.setOnClickListener(backbuttclickhandler);
		title=(FloatLongTimeTextView)customNav.findViewById(R.id.title_text);
		title.setLongTime(4000);
		// setLongTime(4000) is set on the title before this long-click listener is attached.
		title.setOnLongClickListener(titleLongListener);
		title.setText(R.string.app_name);
		actionBar.setCustomView(customNav, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
	}
	/**
	 * Opens testServerActivity1 for a result; onActivityResult only passes the result on, and
	 * returning false leaves the long-press not consumed.
	 */
	final private View.OnLongClickListener titleLongListener=new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Intent selecttestserverIntent=new Intent();
			selecttestserverIntent.setClass(LoginVerifyActivity.this, testServerActivity1.class);
			LoginVerifyActivity.this.startActivityForResult(selecttestserverIntent, 0);
			return false;
		}
	};
	private void initLayout() {
		RCaaaLog.d(TAG, "==initLayout==");
		// The clear icons are looked up before the watcher is attached, because restoring a saved
		// number below fires the watcher, which uses the icon at once.
		clearphonenum_imageview=(View)this.findViewById(R.id.clearphonenum_imageview);
		clearverifycode_imageview=(View)this.findViewById(R.id.clearverifycode_imageview);
		phonenum_edit=(EditText)this.findViewById(R.id.phonenum_edit);
		phonenum_edit.addTextChangedListener(phonenum_editwatcher);
		phonenum_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//enter inputable state
				phonenum_edit.setFocusable(true);
				phonenum_edit.setInputType(InputType.TYPE_CLASS_PHONE);
				phonenum_edit.setFocusableInTouchMode(true);
			}
		});
		SharedPreferences sPref = this.getSharedPreferences("login_phonenum", Context.MODE_PRIVATE);
		// The restored number fires the phone watcher while getverfiycodebutt is still null, so
		// the watcher only sets the clear icon; the button's visibility is set further down
		// instead.
		try {
			String phonenum = sPref.getString("login_phonenum", null);
			if (phonenum!=null) {
				phonenum_edit.setText(phonenum);
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		verifycode_edit=(EditText)this.findViewById(R.id.verifycode_edit);
		// The code field masks its input like a password, with a text keyboard.
		verifycode_edit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		verifycode_edit.addTextChangedListener(verifycode_editwatcher);
		clearphonenum_imageview.setOnClickListener(new View.OnClickListener() {   
			@Override public void onClick(View v) { 
				phonenum_edit.setText(null);
				// Clearing the number also hides the code button and resets any countdown.
				resetVerifyButton(true);
			}
		});
		clearverifycode_imageview.setOnClickListener(new View.OnClickListener() {   
			@Override public void onClick(View v) {
				verifycode_edit.setText(null);
			}
		});
		hotline_part=(LinearLayout)this.findViewById(R.id.hotline_part);
		hotline_part.setOnClickListener(hotlineclickhandler);
		statementLink = (TextView)this.findViewById(R.id.statement_link);
		verify_part = (LinearLayout)this.findViewById(R.id.select_verify_part);
		verify_checkbox = (CheckBox)this.findViewById(R.id.select_verify_checkbox);
		radioIntranet = (RadioButton)this.findViewById(R.id.select_server_intranet);
		radioTest = (RadioButton)this.findViewById(R.id.select_server_extranet_test);
		radioExtranet = (RadioButton)this.findViewById(R.id.select_server_extranet);
		radioServerGroup = (RadioGroup)this.findViewById(R.id.select_server);
		// Pre-selects the radio button whose address the current session address contains; if none
		// matches, no button is checked.
		if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getIPAddress().contains("10.101.1.146")){  
			radioServerGroup.check(radioIntranet.getId());
		}else if (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getIPAddress().contains("203.0.113.10")) {
			radioServerGroup.check(radioTest.getId());
		}else if (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getIPAddress().contains("203.0.113.20") ||
				RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getIPAddress().contains("www.jobservice.example")){  
			radioServerGroup.check(radioExtranet.getId());
		}
		// Choosing a server rewrites the session address and port 8443 at once, then logs and
		// toasts the new address.
		radioServerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == radioIntranet.getId())  
	            {  
	                RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIPAddress("10.101.1.146", 8443 );//设置测试服务器的ip  
	            }else if(checkedId == radioTest.getId()) {  
	            	RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIPAddress("203.0.113.10",  8443 );//外网测试服务器的地址
	            }else if(checkedId == radioExtranet.getId()) {  
	            	RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIPAddress("203.0.113.20",  8443 );//设置真实服务器的ip   
	            } 
	            RCaaaLog.i(TAG, "Current ip is %s", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getIPAddress());
	            RCaaaUtils.showCommonToast("当前的服务器是:"+RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getIPAddress(),  Toast.LENGTH_SHORT,  false);  
			}
		});
		statementLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Link to SetupMainActivity
				Intent intent = new Intent(LoginVerifyActivity.this, SetupMainActivity.class);
				intent.setFlags(0xf);
				startActivity(intent);
			}
		});   
		loginbutt=(Button)this.findViewById(R.id.login_butt);
		if (personOrRecruit.equals("recruit")) {
			loginbutt.setText(R.string.start_recruit);
		}
		loginbutt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (personOrRecruit!=null) {
					if (personOrRecruit.equals("recruit")) {
						// 招聘者//登录
						RCaaaLog.l(TAG, "001002002002");
					} else {
						// 求职者//登录
						RCaaaLog.l(TAG, "001001002002");
					}
				}
				// Stops any countdown before checking input, so the code button comes back as
				// "verify again" even when the input turns out invalid.
				stopGetverifycodeTimer();
				if (phonenum_edit!=null) {
					String phonenum=phonenum_edit.getText().toString();
					if (phonenum.length()==0) {
						RCaaaUtils.showCommonToast(R.string.phonenum_null_pls_complete, Toast.LENGTH_SHORT, false);
					} else if (RCaaaUtils.isPhoneNum(phonenum)==false){
						RCaaaUtils.showCommonToast(R.string.phonenum_invalid_pls_complete, Toast.LENGTH_SHORT, false);
					}else if (verifycode_edit!=null) {
						String verifycode=verifycode_edit.getText().toString();
						if (verifycode.length()==0) {
							RCaaaUtils.showCommonToast(R.string.pwd_null_pls_complete,Toast.LENGTH_SHORT,  false);
						} else {
							startLoginInProcess();
						}
					} else {
						RCaaaUtils.showCommonToast(R.string.pwd_null_pls_complete,Toast.LENGTH_SHORT,  false);
					}
				}
			}
		});
		String phonenum=phonenum_edit.getText().toString();
		boolean focus=phonenum.length()>0?true:false;
		getverfiycodebutt=(Button)this.findViewById(R.id.verify_butt);
		getverfiycodebutt.setOnClickListener(ongetverifycodebuttclick);
		// Set here because the watcher could not reach the button while the saved number was
		// restored: the button is visible only when a number is present, and a present number also
		// gets the phone keyboard.
		getverfiycodebutt.setVisibility(phonenum_edit.getText().toString().length()>0?View.VISIBLE:View.INVISIBLE);
		if (focus==true) {
			phonenum_edit.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		
		
		// In the official version the checkbox is hidden and codes are always sent; otherwise the
		// checkbox's current state is pushed to the session at once and again on every change.
		if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).isOfficialVersion()){
			verify_part.setVisibility(View.GONE);
			RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIsSendVerifyCode(true);
		} else {
			verify_part.setVisibility(View.VISIBLE);
			verify_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIsSendVerifyCode(isChecked);
				}
			});
			RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIsSendVerifyCode(verify_checkbox.isChecked());
		}
	}
	
	/**
	 * Saves the number before the request so the next launch pre-fills it; commit writes
	 * synchronously, and a ClassCastException is caught and logged.
	 */
	private void startLoginInProcess() {
		RCaaaLog.d(TAG, "==startLoginInProcess==");
		RCaaaUtils.startProgressDialog(this, 0);
		//perform login process
		String phonenum=phonenum_edit.getText().toString();
		SharedPreferences sPref = getSharedPreferences("login_phonenum", Context.MODE_PRIVATE);   
		try {
			sPref.edit().putString("login_phonenum", phonenum).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		if (personOrRecruit.equals("recruit")) {
			rcaaaOperateSession.requestLoginWithRegister(phonenum, verifycode_edit.getText().toString(), RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
		} else {
			rcaaaOperateSession.requestLoginWithRegister(phonenum, verifycode_edit.getText().toString(), RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL);
		}
		// Set after the request is sent; a reply that arrives before this line would find the flag
		// still false in the catch-all branch.
		mLoginIngState=true;
	}
	/**
	 * Clears the pending flag and closes the progress dialog; used by the back key and by every
	 * login reply.
	 */
	private void stopLoginInProcess() {
		RCaaaLog.d(TAG, "==stopLoginInProcess==");
		mLoginIngState=false;
		RCaaaUtils.stopProgressDialog();
	}

	/**
	 * Reads the user the session now holds; only a non-null, non-empty user name counts as
	 * existing.
	 */
	private boolean checkUsernameIsExisted(){
		com.jalrador.job.engine.data.RCaaaUser userInfo = rcaaaOperateSession.getUserInfo();
		String userName = userInfo.getUserName();
		if(userName == null || userName.isEmpty()){
			return false;
		}
		return true;
	}
	/**
	 * Both start methods launch the next screen without extra data; the caller finishes this
	 * activity right after.
	 */
	private void startFindjobMain(){ 
		RCaaaLog.d(TAG, "==startFindrencaiMain==");
		Intent intent = new Intent(this, FindjobMainActivity.class);
		startActivity(intent);
	}
	private void setYourName(){
		RCaaaLog.d(TAG, "==setYourName==");
		Intent intent = new Intent(this, SetNameActivity.class);
		startActivity(intent);
	}

}
