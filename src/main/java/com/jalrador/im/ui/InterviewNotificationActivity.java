/*
 * Shows an interview notice form in one of two modes, chosen by whether the starting intent
 * carries a "key_value" map. With the map, the four fields are filled from it and locked for
 * reading, and the send and save-as-template rows are hidden. Without it, the form is editable and
 * prefilled from a template cached per enterprise, falling back to default text and, for company
 * users, their own phone number. On send, the address, content and telephone are cached under the
 * same key, and the four texts go to implSendNotifyMessage paired with codes 0–3. The time row
 * uses a date-and-time dialog, and company details can fill an empty address later.
 */
package com.jalrador.im.ui;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.cache.CacheInterviewInfo;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.recruit.ui.tool.widget.DateAndTimeDialog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.Serializable;
import java.util.HashMap;

public class InterviewNotificationActivity extends UINotifyMessageBase implements OnClickListener{

    /**
     * Suffix appended to the enterprise id to form the template cache key. getCacheTemplateData
     * reads with it and onClick writes with it, so both must build the key the same way.
     */
    public static final String NOTIFY_TYPE      	    = "interviewnotify";
    /**
     * Field codes 0–3 pair by position with the widgets in onCreate and with the strings in
     * onClick, so the order of those arrays must match these values.
     */
    public final static short INTERVIEW_NOTIF_CODE     	= 0;   
    public final static short INTERVIEW_TIME_CODE      	= 1;
    public final static short INTERVIEW_ADDR_CODE      	= 2;
    public final static short INTERVIEW_TELEPHONE_CODE  = 3;
    public final static short INTERVIEW_NOTIFY    		= 0; 

    private EditText mInterviewNotifContent, mInterviewAddr, mInterviewTelephone;
    private TextView mInterviewTime;
	private LinearLayout mInterviewTimeLayout, mSaveAsTemplateLayout, mSendLayout;
    
	TimePickerDialog time;
	/**
	 * Last picked date and time parts, cleared each time the picker is opened.
	 */
	private String mTempDateText, mTempTimeText;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.im_notify_interview);
        setContentView(R.layout.activity_interviewnotification);

        mScrollView = (ScrollView)findViewById(R.id.user_info_id);
        
        mInterviewNotifContent = (EditText) findViewById(R.id.interviewNotifText);
        mInterviewTime = (TextView)findViewById(R.id.interviewtime_content);
        mInterviewTimeLayout = (LinearLayout)findViewById(R.id.interview_layout);
        mInterviewAddr = (EditText)findViewById(R.id.interviewaddrcontent);
        mInterviewTelephone = (EditText)findViewById(R.id.telephonecontent);
        
        mSaveAsTemplateLayout = (LinearLayout)findViewById(R.id.saveastemplate_layout);
        mSendLayout = (LinearLayout)findViewById(R.id.send_layout);
        
        Intent intentFromAdapter = getIntent();
    	// If present, the extra must be a HashMap; any other Serializable type makes the cast
    	// throw ClassCastException.
    	Serializable serial = intentFromAdapter.getSerializableExtra("key_value");
    	HashMap allNotifyMsg = (HashMap) serial;
    	if (allNotifyMsg != null) 
    	{
    		// Parallel arrays: index i of noticeCode names the field shown in index i of
    		// allNoticeWidget.
    		Integer[] noticeCode = { new Integer(INTERVIEW_NOTIF_CODE), 
    								new Integer(INTERVIEW_TIME_CODE), 
    								new Integer(INTERVIEW_ADDR_CODE), 
    								new Integer(INTERVIEW_TELEPHONE_CODE) }; 
    		TextView[] allNoticeWidget = { mInterviewNotifContent, mInterviewTime, mInterviewAddr, mInterviewTelephone }; 
    		
    		setTextEditContent(noticeCode, allNoticeWidget, allNotifyMsg);
    		
    		// In view mode the fields get a white background and are disabled so they read as
    		// plain text; the time row is disabled through its layout.
    		mInterviewNotifContent.setBackgroundColor(Color.WHITE);
    		mInterviewNotifContent.setEnabled(false);
    		mInterviewTime.setBackgroundColor(Color.WHITE);
    		mInterviewTimeLayout.setEnabled(false);
    		mInterviewAddr.setBackgroundColor(Color.WHITE);
    		mInterviewAddr.setEnabled(false);
    		mInterviewTelephone.setBackgroundColor(Color.WHITE);
    		// The telephone field is only made non-focusable, not disabled, so it cannot be edited
    		// but can still receive the click-to-call listener below.
    		mInterviewTelephone.setFocusable(false);
    		
    		// Only personal-type users get tap-to-call on the interviewer's number.
    		if( IMMsgManager.getInstance().getMainUserInfo().getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue() )
            {
            	mInterviewTelephone.setOnClickListener( callPhoneListener );
            }
    		
    		mSaveAsTemplateLayout.setVisibility(View.GONE);
   			mSendLayout.setVisibility(View.GONE);
    	}
    	else 
    	{
            // Edit mode: tapping the time row opens the date-and-time picker.
            mInterviewTimeLayout.setOnClickListener(setDateListener);
            
            RCaaaUser mainUserInfo = IMMsgManager.getInstance().getMainUserInfo();
    		// When there is no main user, getCacheTemplateData is skipped entirely, so neither the
    		// cached template nor the default text and phone are applied.
    		if( mainUserInfo != null )
    		{
    			getCacheTemplateData( mainUserInfo.getEnterpriseId() + NOTIFY_TYPE );
    		}
    	}
        
		mSendNotifButton = (Button)findViewById(R.id.sendnotif);
        mSendNotifButton.setOnClickListener(this);
        
        // Type 8 set here is the same value onClick passes to implSendNotifyMessage; keep the two
        // in step.
        setNotifyType( 8 );	//面试通知
        initSenderRecvId();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onResume() {    	
        super.onResume();
    }

    private void showSoftKeyBoard()
    {
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Builds the time text from the picked epoch value: "yyyy-MM-dd", a space, then " HH:mm", so
     * the result has two spaces before the time, e.g. the date followed by "  09:05".
     */
    private OnClickListener setDateListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mTempDateText = "";
			mTempTimeText = "";
			new DateAndTimeDialog(InterviewNotificationActivity.this, new DateAndTimeDialog.DateTimeOnClickListener() {
				@Override
				public void getTimeNum(long timeNum){
					mTempDateText = RCaaaUtils.getFormatDateString("yyyy-MM-dd", timeNum);
					mTempTimeText = RCaaaUtils.getFormatDateString(" HH:mm", timeNum);

					mInterviewTime.setText( mTempDateText + " " + mTempTimeText );
				}
			}).init();
		}
	};
	
	/**
	 * Reads the number from the clicked view, which must be an EditText, and starts ACTION_CALL
	 * with a tel: URI; ACTION_CALL places the call directly and needs the CALL_PHONE permission,
	 * otherwise startActivity throws SecurityException.
	 */
	private OnClickListener callPhoneListener = new OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
	        String number = ((EditText)v).getText().toString();
	        Intent potentialEntryIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
	        startActivity(potentialEntryIntent);
	    }
	};
	
    /**
     * Loads the cached template for the key, then fills gaps separately: empty or missing content
     * gets a fixed default invitation text, and an empty or missing telephone gets the session
     * user's phone, but only for company-type users. The cached strings must be non-null, because
     * equals is called on them.
     */
    private void getCacheTemplateData( String userInputType )
    {   	
    	CacheInterviewInfo cached = IMDataCache.getInstance().getCacheInterViewData( userInputType );
		if( cached != null )
		{
			mInterviewNotifContent.setText( cached.mInterviewContent );
			mInterviewAddr.setText( cached.mInterviewAddress );
			mInterviewTelephone.setText( cached.mInterviewTelephone );
		}
		
		if( cached == null || cached.mInterviewContent.equals("") )
		{
			mInterviewNotifContent.setText("您好，\n看了您的简历，对您非常满意，想邀请您来我司聊聊，期待我们能在未来有合作的机会！\n盼复，谢谢！");
		}
		
		if( cached == null || cached.mInterviewTelephone.equals("") )
		{
			RCaaaOperateSession session = RCaaaOperateSession.getInstance(InterviewNotificationActivity.this);
			RCaaaUser userInfo = session.getUserInfo();
			if( userInfo != null )
			{
				if(RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue() == userInfo.getUserType() )
				{
					mInterviewTelephone.setText( userInfo.getPhone() );
				}
			}
		}
    }
    
    View.OnClickListener mSaveTemplateListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) {
			RadioButton checkbox = (RadioButton)v;// Get the checkbox. 
			if(checkbox.isChecked()) 
				checkbox.setButtonDrawable(MainApplication.getAppContext().getResources().getDrawable(R.drawable.radio_unchecked));	
			else
				checkbox.setButtonDrawable(MainApplication.getAppContext().getResources().getDrawable(R.drawable.radio_checked));
		}
    };

	/**
	 * Runs once company details are in mCompanyDetail; it only fills the address when the field is
	 * still empty, so a cached or typed address is kept.
	 */
	@Override
	public void notifySubClassTheComopanyInfoIsGotten() {
		if( mInterviewAddr.getText().toString().equals("") )
		{
			mInterviewAddr.setText( mCompanyDetail.getAddress() );
		}
	}

	/**
	 * Collects the four texts in the same order as the codes. The template is cached before
	 * sending, so it is kept even if the send later fails. Without a main user the cache key is
	 * left unset.
	 */
	@Override
	public void onClick(View v)
	{
		String[] allNoticeName = { 	mInterviewNotifContent.getText().toString(), 
				mInterviewTime.getText().toString(),
				mInterviewAddr.getText().toString(), 
				mInterviewTelephone.getText().toString() }; 
		short[] allNoticeType = { INTERVIEW_NOTIF_CODE, 
								INTERVIEW_TIME_CODE, 
								INTERVIEW_ADDR_CODE, 
								INTERVIEW_TELEPHONE_CODE };

		CacheInterviewInfo cached = new CacheInterviewInfo();
		cached.mInterviewAddress = mInterviewAddr.getText().toString();
		cached.mInterviewContent = mInterviewNotifContent.getText().toString();
		cached.mInterviewTelephone = mInterviewTelephone.getText().toString();
		RCaaaUser mainUserInfo = IMMsgManager.getInstance().getMainUserInfo();
		if( mainUserInfo != null )
		{
			cached.setKey( mainUserInfo.getEnterpriseId() + NOTIFY_TYPE );
		}
		IMDataCache.getInstance().cacheDataToPrefs(cached);
		
		implSendNotifyMessage( 8, allNoticeType, allNoticeName );
	}
	
    /**
     * A first back press (repeat count 0) finishes directly and a long-press menu is consumed and
     * ignored; every other key, including repeated back events, goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
