/*
 * Lets a sender compose a health-care notification, or shows a received one read-only, in the same
 * two modes as the entry notice but with four fields. With a "key_value" map in the intent, the
 * fields are filled from it and disabled, and the template and send rows are hidden. Without it,
 * the fields are prefilled from a per-enterprise cached template and defaults. The send button
 * caches all four fields as the new template, then calls implSendNotifyMessage with notify type 9
 * and parallel code and text arrays.
 */
package com.jalrador.im.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.cache.CacheHealthCareInfo;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaUser;

import java.util.HashMap;

public class HealthNotificationActivity extends UINotifyMessageBase implements View.OnClickListener{

	public static final String NOTIFY_TYPE = "healthnotify";

	/**
	 * Field codes 0 to 3, listed in the same order in onCreate's id array and onClick's codes
	 * array, so each code lines up with its view.
	 */
	public static final short HEALTH_NOTIF_CODE = 0;
	public static final short HEALTH_UNIT_CODE = 1;
	public static final short HEALTH_ADDR_CODE = 2;
	public static final short HEALTH_TELEPHONE_CODE = 3;

	private EditText mHealthNotifContent;
	private EditText mHealthUnit;
	private EditText mHealthAddr;
	private EditText mHealthTelephone;
	private LinearLayout mSaveAsTemplateLayout;
	private LinearLayout mSendLayout;

	private View.OnClickListener mSendButtonListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(R.string.im_notify_healthcare);

		setContentView(R.layout.activity_healthnotification);
		mScrollView = (ScrollView)findViewById(R.id.user_info_id);
		mHealthNotifContent = (EditText)findViewById(R.id.healthNotifText);

		mHealthUnit = (EditText)findViewById(R.id.healthunit_content);
		mHealthAddr = (EditText)findViewById(R.id.healthAddrContent);
		mHealthTelephone = (EditText)findViewById(R.id.telephonecontent);
		mSaveAsTemplateLayout = (LinearLayout)findViewById(R.id.saveastemplate_layout);
		mSendLayout = (LinearLayout)findViewById(R.id.send_layout);

		HashMap healthInfoDictionary = (HashMap)getIntent().getSerializableExtra("key_value");
		if (null != healthInfoDictionary) {
			// Ids and views are given index for index to setTextEditContent.
			Integer [] healthIds = {new Integer(HEALTH_NOTIF_CODE),
					new Integer(HEALTH_UNIT_CODE),
					new Integer(HEALTH_ADDR_CODE),
					new Integer(HEALTH_TELEPHONE_CODE)};
			EditText [] editTexts = {mHealthNotifContent,
					mHealthUnit,
					mHealthAddr,
					mHealthTelephone};

			setTextEditContent(healthIds, editTexts, healthInfoDictionary);

			// Unlike the entry notice, the phone field is fully disabled here and has no call
			// handler.
			mHealthNotifContent.setBackgroundColor(Color.WHITE);
			mHealthNotifContent.setEnabled(false);
			mHealthUnit.setBackgroundColor(Color.WHITE);
			mHealthUnit.setEnabled(false);
			mHealthAddr.setBackgroundColor(Color.WHITE);
			mHealthAddr.setEnabled(false);
			mHealthTelephone.setBackgroundColor(Color.WHITE);
			mHealthTelephone.setEnabled(false);

			// Hiding both rows leaves nothing to save or send from a received notice.
			mSaveAsTemplateLayout.setVisibility(View.GONE);
			mSendLayout.setVisibility(View.GONE);
		} else {
			RCaaaUser rCaaaUser = IMMsgManager.getInstance().getMainUserInfo();
			if (null != rCaaaUser) {
				// The key is the enterprise id plus NOTIFY_TYPE, matching what onClick saves
				// under; with no main user, neither the template nor the defaults are loaded.
				getCacheTemplateData(rCaaaUser.getEnterpriseId() + NOTIFY_TYPE);
			}
		}

		mSendNotifButton = (Button)findViewById(R.id.sendhealthnotif);
		mSendNotifButton.setOnClickListener(this);

		// 9 matches the type passed to implSendNotifyMessage in onClick.
		setNotifyType(9);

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
	 * notifyInfos and codes are parallel, so index i of each belongs together.
	 */
	@Override
	public void onClick(View v) {
		String [] notifyInfos = {mHealthNotifContent.getText().toString(), 
				mHealthUnit.getText().toString(),
				mHealthAddr.getText().toString(), 
				mHealthTelephone.getText().toString()};
		
		short [] codes = {HEALTH_NOTIF_CODE, HEALTH_UNIT_CODE, HEALTH_ADDR_CODE, HEALTH_TELEPHONE_CODE};
		// All four fields are cached, so reopening the composer restores what was in the fields at
		// the last send press.
		CacheHealthCareInfo cacheHealthCareInfo = new CacheHealthCareInfo();
		cacheHealthCareInfo.mHealthCareContent = mHealthNotifContent.getText().toString();
		cacheHealthCareInfo.mHealthCareSpace = mHealthUnit.getText().toString();
		cacheHealthCareInfo.mHealthCareAddress = mHealthAddr.getText().toString();
		cacheHealthCareInfo.mHealthCareTelephone = mHealthTelephone.getText().toString();

		RCaaaUser rCaaaUser = IMMsgManager.getInstance().getMainUserInfo();
		if (null != rCaaaUser) {
			String key = rCaaaUser.getEnterpriseId() + NOTIFY_TYPE;
			cacheHealthCareInfo.setKey(key);
		}
		// Caching happens before sending, so the template is saved whatever the send then does.
		IMDataCache.getInstance().cacheDataToPrefs(cacheHealthCareInfo);
		implSendNotifyMessage(9, codes, notifyInfos);
	}

	/**
	 * Loads the cached template, then puts built-in defaults into the content and unit when the
	 * template is missing or that field is empty; address and phone get no default.
	 */
	private void getCacheTemplateData(String key) {
		CacheHealthCareInfo cacheHealthCareInfo = IMDataCache.getInstance().getCacheHealthCareData(key);
		if (cacheHealthCareInfo != null) {
			mHealthNotifContent.setText(cacheHealthCareInfo.mHealthCareContent);
			mHealthUnit.setText(cacheHealthCareInfo.mHealthCareSpace);
			mHealthAddr.setText(cacheHealthCareInfo.mHealthCareAddress);
			mHealthTelephone.setText(cacheHealthCareInfo.mHealthCareTelephone);
		}
		if (cacheHealthCareInfo == null || cacheHealthCareInfo.mHealthCareContent.equals("")) {
			mHealthNotifContent.setText("\u60a8\u597d\uff0c\n\u8bf7\u60a8\u8fd1\u65e5\u524d\u5f80\u76f8\u5173\u4f53\u68c0\u5355\u4f4d\u5b8c\u6210\u5165\u804c\u4f53\u68c0\u3002\u8c22\u8c22\uff01");
		}
		if (cacheHealthCareInfo == null || cacheHealthCareInfo.mHealthCareSpace.equals("")) {
			// Default unit text, used when none is stored.
			mHealthUnit.setText("\u4e0d\u9650");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		// A first back press finishes the activity and a long menu press is consumed, both
		// returning true; other keys go to the superclass.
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
