/*
 * Replaces the action bar with a custom view holding a back button and a title, built by
 * initTitleBar during onCreate. Subclasses change the text with setTitleContent and show or hide
 * the button with setButtonVisible; both do nothing before the view exists. The back button routes
 * a back key-down through this activity's onKeyDown, so subclass overrides run, then calls
 * finishOnlyMe.
 */
package com.jalrador.im.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaLog;

public class TitleBarActivity extends BaseActivity
{
    private TextView mTitle;
    private View     mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initTitleBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
 
    public void setButtonVisible(boolean bVisible)
    {
        if(mBackButton!= null)
        {
            if(bVisible)
            {
                mBackButton.setVisibility(View.VISIBLE);
            }
            else
            {
                mBackButton.setVisibility(View.GONE);
            }
        }
    }

    protected void initTitleBar()
    {
        // Requires a theme with an action bar; getActionBar returns null otherwise, and the next
        // call would throw NullPointerException.
        final ActionBar actionbar = getActionBar();
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        ActionBar.LayoutParams layoutparams;
        
        layoutparams = new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 21);
        
        View viewTitleBar = LayoutInflater.from(this).inflate(R.layout.titlebar_with_back, null);
        mBackButton = viewTitleBar.findViewById(R.id.back_butt);
        
        mBackButton.setOnClickListener(backButtonClickListener);
        mTitle = (TextView)viewTitleBar.findViewById(R.id.title_text);
        // A fixed default title is shown until setTitleContent replaces it.
        mTitle.setText("消息");
        
        // The custom view is shown, and the logo, home and built-in title are turned off so only
        // the custom view appears.
        actionbar.setCustomView(viewTitleBar, layoutparams);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayUseLogoEnabled(false);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
    }
    public void setTitleContent(String content)
    {
        if(mTitle != null)
        {
            mTitle.setText(content);
        }
    }
    /**
     * Dispatches a synthetic back key-down to this activity's own onKeyDown before finishOnlyMe,
     * so back handling in a subclass override runs first.
     */
    private OnClickListener backButtonClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
        	RCaaaLog.i("TitleBarActivity", "onkeyback");
           KeyEvent  keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_BACK);
            TitleBarActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK,
                    keyEventDown);
            finishOnlyMe();
        }
    };

}
