/*
 * Base screen for composing a notification: it loads company detail through a CompanyModel and
 * gives subclasses helpers for the title bar, form filling and scrolling. The constructor reads
 * the detail at once via getDetailInfo(true) and registers itself as listener. A later successful
 * COMPANY_GET_DETAIL_INFO_UPDATE callback replaces mCompanyDetail and calls the empty hook that
 * subclasses override. Touching a registered edit field schedules a scroll that brings the send
 * button into view.
 */
package com.jalrador.im.ui;

import android.app.ActionBar;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.util.RCaaaType;

import java.util.HashMap;

public class UINotifyMessageBase extends NotifyMessageBase implements AgentModel.OnAgentModelListener {

	private View mBackButton;
	private TextView mTitle;
	protected CompanyModel mCompanyModel; 
	protected RCaaaCompanyDetail mCompanyDetail;
	protected ScrollView mScrollView;
	protected Button mSendNotifButton;
	
	public UINotifyMessageBase() {
		mCompanyModel = new CompanyModel(this);
		getCompanyDetailInfo();
	}

	/**
	 * 获取公司信息
	 */
	private void getCompanyDetailInfo(){
		if (mCompanyModel != null){
			// The returned detail may be replaced later by onAgentModelRefresh, so subclasses
			// should read mCompanyDetail again in the hook rather than cache it here.
			mCompanyDetail=mCompanyModel.getDetailInfo(true);  
			mCompanyModel.setModelListener(this);
		}
	}
	
	public void notifySubClassTheComopanyInfoIsGotten(){
		
	}
	/**
	 * Pairs targetIds[i] with tvArr[i], so both arrays must have the same length or nothing is
	 * set; a missing or empty map entry leaves that view untouched, and only the first string of
	 * each entry is shown.
	 */
	protected void setTextEditContent(Integer[] targetIds,TextView[] tvArr,HashMap<Integer,String[]> infoMap){
		if (targetIds!=null&&tvArr!=null&&targetIds.length==tvArr.length&&infoMap!=null){
			for(int i=0;i<targetIds.length;i++){
				String[] temp=infoMap.get(targetIds[i]);
				if (temp!=null&&temp.length>0){
					tvArr[i].setText(temp[0]);
				}
			}
		}
	}
	
	protected void addEditFoucusListener(EditText[] editTextList){
		for (EditText et : editTextList){
			et.setOnTouchListener(mFocusListener);
		}
	}
	
	protected void initTitleBar(int titleR) {

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		android.app.ActionBar.LayoutParams lay = new android.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT
				| Gravity.CENTER_VERTICAL);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.titlebar_with_back, null);
		mBackButton=v.findViewById(R.id.back_butt);
		mBackButton.setOnClickListener(backButtonClickListener);
		mTitle=(TextView) v.findViewById(R.id.title_text);
		mTitle.setText(titleR);
		actionBar.setCustomView(v, lay);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
	}
	
	private View.OnClickListener backButtonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Builds a fresh down event whose repeat count is 0, so onKeyDown takes the finish()
			// branch exactly as a hardware back press would.
			KeyEvent event=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}};
	protected View.OnTouchListener mFocusListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			srollViewTop();
			// Returning false leaves the touch unconsumed, so the edit text still takes focus and
			// places its cursor.
			return false;
		}
	};
	private void srollViewTop(){
		new Handler().postDelayed(new Runnable(){
			public void run(){
				if (mSendNotifButton != null && mScrollView != null){
					// scrollBy is relative, so the view moves down by the button's bottom offset;
					// a value of 0 means the button has not been laid out, and no scroll happens.
					int height = mSendNotifButton.getBottom();
					if (height > 0)
						mScrollView.scrollBy(0, height);
				}
			}
		}, 200);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
	        finish();
	        return true;
	    } else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed(){ 
		super.onBackPressed();
	}

	@Override
	public int onAgentModelRefresh(
			com.jalrador.job.findjob.model.AgentModel.AgentModelEvt_Type event,
			int stateCode, int type, Object msgData) {
		if (event==com.jalrador.job.findjob.model.AgentModel.AgentModelEvt_Type.COMPANY_GET_DETAIL_INFO_UPDATE){
			if (stateCode==RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
				mCompanyDetail= (RCaaaCompanyDetail) msgData;
				notifySubClassTheComopanyInfoIsGotten();
			}
		}
		// The result is 0 for every event, whether or not it was handled.
		return 0;
	}

}
