/*
 * Menu screen whose job-seeking and recruiting buttons both lead to startLoginVerifyUI with a
 * recruit flag, plus an image that opens a test screen. startLoginVerifyUI opens the intro pager
 * when the stored animation state says so, otherwise the login screen tagged "person" or
 * "recruit". The job-seeking button is made invisible on creation, although its click handler is
 * still set. Unlike the launcher, this screen does not finish, so Back returns to it.
 */
package com.jalrador.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class MainMenuActivity extends BaseActivity
{
	final private static String TAG = "@@@MainMenuActivity";
	private Button    mFindJobButt;
	private Button    mFindRencaiButt;
	// 界面元素引用

	private ImageView	test;//测试用图标
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		RCaaaLog.d(TAG,"==onCreate==");
		super.onCreate(savedInstanceState);
		
		setBackType(1);
		setTagStr(TAG );
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainmenu);
		
		mFindJobButt 	= (Button) this.findViewById(R.id.findjob_butt);
		mFindJobButt.setText(R.string.i_wantto_findjob);
        if( mFindJobButt !=null) {
            mFindJobButt.setVisibility(View.INVISIBLE);
        }
		mFindRencaiButt 	= (Button) this.findViewById(R.id.findrencai_butt);
		mFindRencaiButt.setText(R.string.i_wantto_findrencai);
		
		test=(ImageView)findViewById(R.id.imageView1);
		test.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startTest();
				
			}
		});
		
		
		
		
		mFindJobButt.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				startLoginVerifyUI(false);
				
			}
		});
		
		mFindRencaiButt.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				startLoginVerifyUI(true);
				
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results from started screens are only logged.
		RCaaaLog.d(TAG,"==onActivityResult==requestCode\ufffd\ufffd" + requestCode);
	}
	// 启动登陆验证界面
		private void startLoginVerifyUI(boolean recruitFlag)
		{
			RCaaaLog.d(TAG, "==startLoginVerifyUI==");
			Intent intent = new Intent(MainMenuActivity.this, LoginVerifyActivity.class);
			// This intent is used only in the non-animation branch, so BACK_OPTION reaches the
			// login screen only there.
			intent.putExtra("BACK_OPTION", 1);
			// 显示页面动态效果
			if (RCaaaUtils.getAppAnimationState(MainMenuActivity.this, !recruitFlag))
			{
				Intent intent2 = new Intent(MainMenuActivity.this, OpenningViewPagerActivity.class);
				int i_version = recruitFlag ? 1 : 0;
				intent2.putExtra("animation_type", i_version);
				startActivity(intent2);
			}
			else
			{
				if (!recruitFlag)
				{
					intent.putExtra("personOrRecruit", "person");
				}
				else
				{
					intent.putExtra("personOrRecruit", "recruit");
				}
				startActivity(intent);
			}
		}
		
		//启动测试界面
		private void startTest()
		{
			// Opened by tapping the image set up in onCreate.
			Intent intent = new Intent(MainMenuActivity.this,testServerActivity1.class );
			startActivity(intent);
			
		}


		

	
	
}
