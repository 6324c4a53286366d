/*
 * Lets a sender compose an entry notification, or shows a received one read-only. onCreate picks
 * the mode from the "key_value" intent extra. With the extra, the six fields are filled from that
 * map and locked, and the template and send rows are hidden. Without it, the fields are prefilled
 * from a per-enterprise cached template plus defaults, and the time row opens a date-and-time
 * picker. Pressing the send button saves the current fields as the template, then passes parallel
 * arrays of field codes and texts to implSendNotifyMessage with notify type 10.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.cache.CacheEntryInfo;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.recruit.ui.tool.widget.DateAndTimeDialog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.HashMap;

public class EntryNotificationActivity extends UINotifyMessageBase implements OnClickListener {
	/**
	 * Field codes sent with each text; the order 0 to 5 is the same in onCreate's id array and
	 * onClick's codes array, so each code lines up with its view by position.
	 */
	public static final short ENTRY_NOTIF_CODE = 0;
	public static final short ENTRY_TIME_CODE = 1;
	public static final short ENTRY_ADDR_CODE = 2;
	public static final short ENTRY_NEEDFILE_CODE = 3;
	public static final short ENTRY_CONTACTER_CODE = 4;
	public static final short ENTRY_TELEPHONE_CODE = 5;

	public static final String NOTIFY_TYPE = "entrynotify";
	private EditText mEntryNotifContent;
	private TextView mEntryTime;
	private LinearLayout mEntryTimeLayout;
	private EditText mEntryAddr;
	private EditText mEntryNeedFile;
	private EditText mEntryContacter;
	private EditText mEntryTelephone;
	private LinearLayout mSaveAsTemplateLayout;
	private LinearLayout mSendLayout;

	/**
	 * Date and time parts of the picked moment, reset on each picker open and written together
	 * into mEntryTime.
	 */
	private String mTempDateText;
	private String mTempTimeText;
	TimePickerDialog time;


	/**
	 * 设置时间监听事件
	 */
	private OnClickListener setDateListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tap clears the held parts first, so the fields hold nothing from an earlier
			// pick until the callback fires again.
			mTempDateText = "";
			mTempTimeText = "";
			DateAndTimeDialog dialog = new DateAndTimeDialog(EntryNotificationActivity.this, new DateAndTimeDialog.DateTimeOnClickListener(){
				@Override
				public void getTimeNum(long timeMillis) {
					mTempDateText = RCaaaUtils.getFormatDateString("yyyy-MM-dd", timeMillis);
					// The time pattern starts with a space and another space is added when
					// joining, so the shown text has two spaces between date and time.
					mTempTimeText = RCaaaUtils.getFormatDateString(" HH:mm", timeMillis);
					mEntryTime.setText(mTempDateText + " " + mTempTimeText);
				}
			});
			// The dialog is built first and then init() is called; the callback above receives the
			// chosen time in milliseconds.
			dialog.init();
		}

	};

	/**
	 * 点击电话号码打电话
	 */
	private OnClickListener callPhoneListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dials the number currently in the clicked field; the cast holds because this
			// listener is attached only to mEntryTelephone.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((EditText)v).getText().toString()));
			startActivity(intent);
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(R.string.im_notify_entry);

		setContentView(R.layout.activity_entrynotification);
		mScrollView = (ScrollView)findViewById(R.id.entry_info_id);
		mEntryNotifContent = (EditText)findViewById(R.id.entryNotifText);
		
		mEntryTime = (TextView)findViewById(R.id.entrytimetext);
		mEntryTimeLayout = (LinearLayout)findViewById(R.id.entertime_layout);
		mEntryAddr = (EditText)findViewById(R.id.entryaddrcontent);
		mEntryNeedFile = (EditText)findViewById(R.id.needfilecontent);
		mEntryContacter = (EditText)findViewById(R.id.contactercontent);
		mEntryTelephone = (EditText)findViewById(R.id.telephonecontent);

		mSaveAsTemplateLayout = (LinearLayout)findViewById(R.id.saveastemplate_layout);
		mSendLayout = (LinearLayout)findViewById(R.id.send_layout);

		// The map's presence decides the mode: a received notification arrives with its field
		// values, while composing starts with none.
		HashMap entryInfoDictionary = (HashMap)getIntent().getSerializableExtra("key_value");
		if (null != entryInfoDictionary) {
			// Codes and views are given in the same order, index 0 to 5, as the codes array in
			// onClick.
			Integer [] texts_id = {new Integer(ENTRY_NOTIF_CODE),
					new Integer(ENTRY_TIME_CODE),
					new Integer(ENTRY_ADDR_CODE),
					new Integer(ENTRY_NEEDFILE_CODE),
					new Integer(ENTRY_CONTACTER_CODE),
					new Integer(ENTRY_TELEPHONE_CODE)};
			TextView [] editTexts = {mEntryNotifContent,
					mEntryTime,
					mEntryAddr,
					mEntryNeedFile,
					mEntryContacter,
					mEntryTelephone};

			setTextEditContent(texts_id, editTexts, entryInfoDictionary);
			// Read-only mode: each field gets a white background and is disabled, and the time row
			// is disabled and never gets setDateListener in this branch.
			mEntryNotifContent.setBackgroundColor(Color.WHITE);
			mEntryNotifContent.setEnabled(false);
			mEntryTime.setBackgroundColor(Color.WHITE);
			mEntryTimeLayout.setEnabled(false);
			mEntryAddr.setBackgroundColor(Color.WHITE);
			mEntryAddr.setEnabled(false);
			mEntryNeedFile.setBackgroundColor(Color.WHITE);
			mEntryNeedFile.setEnabled(false);
			mEntryContacter.setBackgroundColor(Color.WHITE);
			mEntryContacter.setEnabled(false);
			mEntryTelephone.setBackgroundColor(Color.WHITE);
			// The phone field is made non-focusable instead of disabled, so it can still take the
			// click that callPhoneListener handles; that listener is added only for a personal
			// user.
			mEntryTelephone.setFocusable(false);
			RCaaaUser mainUser = IMMsgManager.getInstance().getMainUserInfo();
			if (null != mainUser && RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue() == mainUser.getUserType())
				mEntryTelephone.setOnClickListener(callPhoneListener);

			// Both the template and send rows are hidden, leaving nothing to save or send from
			// this view.
			mSaveAsTemplateLayout.setVisibility(View.GONE);
			mSendLayout.setVisibility(View.GONE);
		} else {
			mEntryTimeLayout.setOnClickListener(setDateListener);
			RCaaaUser rCaaaUser = IMMsgManager.getInstance().getMainUserInfo();
			if (null != rCaaaUser) {
				// The template key is the enterprise id with NOTIFY_TYPE appended, the same key
				// onClick saves under; with no main user, neither the template nor the defaults
				// are applied and the fields stay empty.
				getCacheTemplateData(rCaaaUser.getEnterpriseId() + NOTIFY_TYPE);
			}
		}
		
		mSendNotifButton = (Button)findViewById(R.id.sendentrynotif);
		mSendNotifButton.setOnClickListener(this);

		// The value 10 matches the type passed to implSendNotifyMessage in onClick.
		setNotifyType(10);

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

	private void showSoftKeyBoard(){
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Send handler: the contents and codes arrays are parallel, so index i of one belongs with
	 * index i of the other.
	 */
	@Override
	public void onClick(View arg0) {
		String [] contents = {mEntryNotifContent.getText().toString(),
				mEntryTime.getText().toString(),
				mEntryAddr.getText().toString(),
				mEntryNeedFile.getText().toString(), 
				mEntryContacter.getText().toString(), 
				mEntryTelephone.getText().toString()};
		short [] codes = {ENTRY_NOTIF_CODE, 
				ENTRY_TIME_CODE,
				ENTRY_ADDR_CODE,
				ENTRY_NEEDFILE_CODE, 
				ENTRY_CONTACTER_CODE, 
				ENTRY_TELEPHONE_CODE};
		
		// The template stores five fields but not the time, and getCacheTemplateData never sets
		// mEntryTime, so a reloaded template always leaves the time for a new pick.
		CacheEntryInfo entryInfo = new CacheEntryInfo();
		entryInfo.mEntryContent = mEntryNotifContent.getText().toString();
		entryInfo.mEntryAttachment = mEntryNeedFile.getText().toString();
		entryInfo.mEntryAddress = mEntryAddr.getText().toString();
		entryInfo.mEntryTelephone = mEntryTelephone.getText().toString();
		entryInfo.mEntryContacter = mEntryContacter.getText().toString();

		RCaaaUser rCaaaUser = IMMsgManager.getInstance().getMainUserInfo();
		// Without a main user the key is never set, yet the entry is still passed to
		// cacheDataToPrefs.
		if (null != rCaaaUser) {
			String key = rCaaaUser.getEnterpriseId() + NOTIFY_TYPE;
			entryInfo.setKey(key);
		}
		// Caching runs before sending, so the template is already updated whatever the send then
		// does.
		IMDataCache.getInstance().cacheDataToPrefs(entryInfo);
		implSendNotifyMessage(10, codes, contents);
	}

	/**
	 * Fills the fields from the cached template, then applies defaults field by field: a missing
	 * template or an empty stored value gets the default.
	 */
	private void getCacheTemplateData(String key) {
		CacheEntryInfo cacheEntryInfo = IMDataCache.getInstance().getCacheEntryData(key);
		if (cacheEntryInfo != null) {
			mEntryNotifContent.setText(cacheEntryInfo.mEntryContent);
			mEntryAddr.setText(cacheEntryInfo.mEntryAddress);
			mEntryNeedFile.setText(cacheEntryInfo.mEntryAttachment);
			mEntryContacter.setText(cacheEntryInfo.mEntryContacter);
			mEntryTelephone.setText(cacheEntryInfo.mEntryTelephone);
		}
		if (cacheEntryInfo == null || cacheEntryInfo.mEntryContent.equals("")) {
			// Built-in default body text, used when no stored content exists.
			mEntryNotifContent.setText("\u60a8\u597d\uff0c\n\u57fa\u4e8e\u60a8\u5353\u8d8a\u7684\u9762\u8bd5\u8868\u73b0\u548c\u7efc\u5408\u7d20\u8d28\uff0c\u6211\u4eec\u5f88\u9ad8\u5174\u5730\u901a\u77e5\u60a8\u88ab\u8058\u7528\u4e3a\u6211\u53f8\u5458\u5de5\u3002\n\u8bf7\u60a8\u4e8e\u6307\u5b9a\u65f6\u95f4\u524d\u6765\u6211\u53f8\u529e\u7406\u5165\u804c\u624b\u7eed\u3002\n\u8c22\u8c22\uff01");
		}
		if (cacheEntryInfo == null || cacheEntryInfo.mEntryContacter.equals("")) {
			// Contact and phone defaults come from the session user, and only when that user is a
			// company account; otherwise the fields keep what the template gave, possibly empty.
			RCaaaUser mainUserInfo = RCaaaOperateSession.getInstance(this).getUserInfo();
			if (null != mainUserInfo
					&& RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue() == mainUserInfo.getUserType()) {
				mEntryContacter.setText(mainUserInfo.getNickName());
			}
		}
		if (cacheEntryInfo == null || cacheEntryInfo.mEntryTelephone.equals("")) {
			RCaaaUser mainUserInfo = RCaaaOperateSession.getInstance(this).getUserInfo();
			if (null != mainUserInfo
					&& RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue() == mainUserInfo.getUserType()) {
				mEntryTelephone.setText(mainUserInfo.getPhone());
			}
		}
	}

	@Override
	public void notifySubClassTheComopanyInfoIsGotten() {
		// Fills the address from mCompanyDetail only if the field is still empty, so a cached,
		// received or typed address is kept.
		if (mEntryAddr.getText().toString().equals("")) {
			mEntryAddr.setText(mCompanyDetail.getAddress());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		// A first back press finishes the activity and a long menu press is consumed, both
		// returning true; any other key goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
			// 长按菜单键时直接消费该事件
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
