/*
 * Asks the user for a display name and submits it through RCaaaOperateUserInfo, using the user id
 * from the RCaaaOperateSession singleton. The submit runs asynchronously. Its result comes back
 * through messageListener, which opens FindjobMainActivity on success or shows the returned error
 * as a toast. The same screen can dial the number shown in its call-us text. Back shows a confirm
 * dialog that exits the whole process rather than just closing this activity.
 */
package com.jalrador.job;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SetNameActivity extends BaseActivity {
	private static String TAG = "====SetNameActivity====";
	private EditText setMyname;
	private TextView setName;	
	
	private Button sureName;
	private TextView textCall;

	private ActionBar actionbar;
	private ImageView actionbarBack;
	private RCaaaOperateUserInfo userInfo;
	private RCaaaOperateSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_set_name);
		initView();
	}

	private void initView() {
		actionbar = getActionBar();
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        View customView = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
        actionbar.setCustomView(customView, params);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayUseLogoEnabled(false);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
		
        // The callback listener must be registered before any name request is sent. onDestroy
        // clears it again.
        if(userInfo==null)
            userInfo = new RCaaaOperateUserInfo(SetNameActivity.this);
        if(session==null)
            session = RCaaaOperateSession.getInstance(SetNameActivity.this);
        userInfo.setOnRCaaaMessageListener(messageListener);
        
        actionbarBack = (ImageView)findViewById(R.id.myinfo_titlebar_back);
		// INVISIBLE rather than GONE keeps the back icon's space in the custom title bar, so the
		// title does not shift.
		actionbarBack.setVisibility(View.INVISIBLE);
		
		setName = (TextView)findViewById(R.id.myinfo_titlebar_title);
		setName.setText(R.string.set_user_name);
		
		setMyname = (EditText) this.findViewById(R.id.edit_myname);
		// The three views are given ids 0, 1 and 2 so the shared click listener can switch on
		// them. After this, findViewById with their layout ids no longer finds them.
		setMyname.setId(0);
		requestInput();
		
		sureName = (Button) findViewById(R.id.sure_forname);
		sureName.setId(1);
		
		textCall = (TextView) findViewById(R.id.call_us);
		textCall.setId(2);
		
		sureName.setOnClickListener(setListener);
		textCall.setOnClickListener(setListener);
	}
	
/**
 * Takes focus at once, but opens the soft keyboard only after 200 ms on a Timer thread. That gives
 * the window time to attach the field before showSoftInput is called.
 */
private void requestInput(){
		setMyname.setFocusable(true);
		setMyname.setFocusableInTouchMode(true);
		setMyname.requestFocus();
        /*
         * 显示输入框
         */
        new Timer().schedule(new TimerTask() {
            public void run() { 
                InputMethodManager inputManager = (InputMethodManager) setMyname.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE); 
                inputManager.showSoftInput(setMyname, 0);      
            } 
     
        }, 200);
	}
	private OnClickListener setListener = new OnClickListener(){
		@Override
		public void onClick(View view) {
			// Only ids 1 (confirm button) and 2 (call text) act. The edit text, id 0, falls
			// through.
			switch (view.getId()){
			case 1:
				saveUsername();
				break;
			case 2:
				makePhoneCall();
				break;
			}
		}	
	};
	
	
	private void startFindjobMain( ){
		RCaaaLog.d(TAG, "==startFindrencaiMain==");
		Intent IntentFindjobMain = new Intent(
				SetNameActivity.this, FindjobMainActivity.class);
		startActivity(IntentFindjobMain);
	}
	/**
	 * The number dialed is whatever text the call-us view shows. ACTION_CALL places the call
	 * directly instead of opening the dialer.
	 */
	private void makePhoneCall(){
		String mobile = textCall.getText().toString();
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mobile));
        startActivity(intent);
	}
	
	
	/**
	 * These lifecycle overrides only delegate to the superclass; onDestroy also unregisters the
	 * message listener.
	 */
	@Override
    protected void onStart() {
        super.onStart();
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
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(userInfo!=null)
            userInfo.setOnRCaaaMessageListener(null);
    }
	private RCaaaMessageListener messageListener = new RCaaaMessageListener(){

        @Override
        public int onRCaaaMessageEvent(RCAAA_CB_TYPE cb_type, int Param1, int Param2, Object Param3) {
            switch (cb_type){
                case RCAAA_CB_USER_SET_NAME:
                    if(Param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
                    	// On success the cached user info is refreshed before moving on, and this
                    	// screen finishes so Back from the main screen does not return to it.
                    	userInfo.requestRefreshUserInfo();
                    	RCaaaLog.i(TAG, "===========上传姓名成功，传递内容：  %s  ", setMyname.getText().toString());
                    	startFindjobMain();
        				finish();
                    }else{
                        RCaaaLog.i(TAG, "===========上传姓名失败================");
                        // Param1 is mapped back to a return-code enum to get its error text for
                        // the toast.
                        RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(Param1).getErrorString(),0,false);
                    }
                    break;
                default:
                    break;
            }
            RCaaaLog.i(TAG, "onRCaaaMessageEvent, RCAAA_CB_TYPE is %s, param1 is %d, param2 is %d.",
                    cb_type.name(),Param1,Param2);
            return 0;
        }
    };


    /**
     * Returns true only when the field was empty and nothing was sent. Otherwise it returns false
     * right after queuing the async set-name request, whose outcome arrives in messageListener.
     */
    private boolean saveUsername(  ){
    	boolean   result = false;
    	String enterame = setMyname.getText().toString();
    	if (enterame == null || enterame.isEmpty()) {
			RCaaaUtils.showCommonToast(R.string.please_input_your_name, 0, false);
			result = true;
		} else {
			userInfo.requestSetUserName(session.getUserInfo().getUserId(),
					enterame);
			RCaaaLog.l(TAG, "001001002003");
		}
    	return result;
    }
	
    private android.content.DialogInterface.OnClickListener dialogListener = new android.content.DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface alertdialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    alertdialog.dismiss();
                    // Confirming ends the whole process, not just this activity.
                    System.exit(0);
                    break;
                }
                case DialogInterface.BUTTON_NEGATIVE: {
                    alertdialog.dismiss();
                    break;
                }
                default:
                    break;
            }        
        }
    };
	
	@Override
	public void onBackPressed() {
        RCaaaUtils.startConfirmDialogWithTwoButton(
        		SetNameActivity.this, 
        		0,// 无图渲染
                R.string.isexit_application, 
                0, 0, dialogListener);
    }

}
