/*
 * Activity that receives WeChat SDK callbacks. It shows an empty, untitled layout, creates and
 * registers an IWXAPI, and hands the launching intent to it with itself as the event handler.
 * Requests are read as show-message requests whose extInfo holds comma-separated values that
 * decide what the launcher opens. Responses only close the activity.
 */
package com.jalrador.job.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.jalrador.job.LauncherActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI mApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    LinearLayout layout = new LinearLayout(this);
	    layout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
	    layout.setBackgroundDrawable(null);
	    this.setContentView(layout);
	    // 通过WXAPIFactory工厂，获取IWXAPI的实例
		mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mApi.registerApp("YOUR_WECHAT_APP_ID");
	    // handleIntent passes the intent's contents back into onReq or onResp.
	    mApi.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // setIntent comes first so that getIntent below returns the new intent rather than the one
	    // that first launched the activity.
	    setIntent(intent);
	    if(null == mApi) {
	    	// 通过WXAPIFactory工厂，获取IWXAPI的实例
			mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			mApi.registerApp("YOUR_WECHAT_APP_ID");
	    }
	    mApi.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
		// Every request is treated as ShowMessageFromWX.Req; the cast throws ClassCastException
		// for any other request type.
		goToShowMsg((ShowMessageFromWX.Req)baseReq);
	}
	
	/**
 	* 通过微信客户端请求显示app信息
 	*/
	private void goToShowMsg(ShowMessageFromWX.Req baseReq) {
		WXAppExtendObject obj = (WXAppExtendObject)baseReq.message.mediaObject;
		// 获取链接； 并自动跳转
		if(null != obj && null != obj.extInfo){
			// 此处合法性判定后----拉起app ，并指定到具体拉起页
			String[] strParam = obj.extInfo.split(",");
			// For example, extInfo "a,12,34" splits into three parts: part 0 is ignored, 12
			// becomes company and 34 becomes SHARE_POSITION. Non-numeric parts make Long.parseLong
			// throw NumberFormatException, and fewer than three parts start nothing.
			if(null != strParam && strParam.length >= 3) {
	    		Intent intent = new Intent(this,LauncherActivity.class);
	        	intent.putExtra("company",Long.parseLong(strParam[1]));
	        	intent.putExtra("SHARE_POSITION",Long.parseLong(strParam[2]));
	        	startActivity(intent);
			}				
		}
		// The activity closes whether or not the launcher was started.
		finish();
	}


	@Override
	public void onResp(BaseResp resp) {
		WXEntryActivity.this.finish();
	}

}
