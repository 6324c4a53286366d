/*
 * Screen offering two ways to invite a colleague. One row shares an invitation link with the app
 * logo, a title and a description naming the session user and enterprise, through
 * RCaaaUtils.shareURLToWeixin. The other row opens UIAddressBook. Each row logs a fixed event code
 * with RCaaaLog.l and then finishes this screen, so leaving either flow does not return here.
 */
package com.jalrador.im.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class UIActivityAddFellow extends TitleBarActivity{

	private static String TAG = "UIActivityAddFellow";
	
    private LinearLayout mWinxinAddButton;
    private LinearLayout mTelephoneAddButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent("添加同事");
        setContentView(R.layout.activity_addfellow);
    	mWinxinAddButton = (LinearLayout)findViewById(R.id.add_winxin);
    	mWinxinAddButton.setOnClickListener(winxinAddClickListener);
    	
    	mTelephoneAddButton = (LinearLayout)findViewById(R.id.add_telephone);
    	mTelephoneAddButton.setOnClickListener(telephoneAddClickListener);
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
 
	private OnClickListener winxinAddClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The logo bitmap is decoded on each click. The description fills the resource format
			// with the user name and then the enterprise name, which requires a non-null session
			// user.
			Bitmap bm = BitmapFactory.decodeResource(UIActivityAddFellow.this.getResources(), R.drawable.rencai_logo);
			String title = getResources().getString(R.string.jalrador_invite);
			String description = String.format(UIActivityAddFellow.this.getResources().getString(R.string.invite_you_to_participate_in_the_recruitment), 
					RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserName(), 
					RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseName());
			RCaaaUtils.shareURLToWeixin(UIActivityAddFellow.this, "http://www.invite.example/app2web/invite.jsp", title, description, bm, false);
			
			RCaaaLog.l(TAG, "001002009004");
			UIActivityAddFellow.this.finish();
		}
	};
	
	private OnClickListener telephoneAddClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001002009005");
			// The address book is started before finish, so it takes this screen's place in the
			// back stack.
			Intent intent = new Intent(UIActivityAddFellow.this,UIAddressBook.class);
			startActivity(intent);
			UIActivityAddFellow.this.finish();
			RCaaaLog.i(TAG, "finish();");
		}
	};
	
    /**
     * A first back press finishes directly and a long-press menu is swallowed; other keys go to
     * the superclass.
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
