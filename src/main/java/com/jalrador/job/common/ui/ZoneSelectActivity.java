/*
 * Presents the zone selection screen from activity_zoneselect and replaces the action bar with a
 * custom title bar that carries a back button and the zone selection title. Both the back button
 * and a first back key press end the activity with RESULT_CANCELED, so a caller started for a
 * result sees cancellation on those paths. The current city, the focused province and city, the
 * hot city names, and the province and city arrays are kept as public fields, with Shanghai as the
 * default current city.
 */
package com.jalrador.job.common.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.findjob.data.ProvinceItem;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class ZoneSelectActivity extends BaseActivity {
    private static String TAG = "ZoneSelectActivity";
    private ActionBar actionBar;
    public View back_butt;
    public TextView title;

    public String mCurrcity = "上海";    // 当前城市
    public ProvinceItem mFocusProvinceItem;  // 当前省份
    public ProvinceItem mFocusCityItem;      // 当前市辖/区
    /**
     * Fixed list of twenty hot city names.
     */
    public String[] mHotcityArray = { "北京","上海","广州","深圳","天津","成都","杭州",
    		"武汉","大连","长春","南京","济南","青岛","苏州","沈阳","西安","郑州","长沙","重庆","哈尔滨"};
    public ProvinceItem[] mProvinceItemArray; // 省份数组
    public ProvinceItem[] mCityArray;    // 城市数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoneselect);
        // The title bar is set up after setContentView, once the window and its action bar are in
        // place.
        initTitleBar();
        RCaaaUtils.printCurrTime(TAG+" onCreate ");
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
		RCaaaUtils.printCurrTime(TAG+" onStop ");
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        RCaaaLog.d(TAG,"==onKeyDown==");
        // Only the first press is handled here; repeats from a held key fall to the else branch
        // and reach super, while returning true marks this press as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_CANCELED, null); // 取消操作，设置cancel标志
            finish();
            RCaaaUtils.printCurrTime(TAG+" finish cancel"); 
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
        	;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    @Override
    public void onBackPressed() {
        RCaaaLog.d(TAG, "==onBackPressed==");
        super.onBackPressed();
    }
    /**
     * Applies the same gray background and display flags as initTitleBar but with a
     * caller-supplied view, so a caller can swap the whole title bar.
     */
    public void setCustomView(View view) {
    	actionBar = getActionBar();
    	actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
    	ActionBar.LayoutParams params = new ActionBar.LayoutParams(
    			LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
    	actionBar.setCustomView(view,params);
    	actionBar.setDisplayShowCustomEnabled(true);
    	actionBar.setDisplayShowHomeEnabled(false);
    	actionBar.setDisplayShowTitleEnabled(false);
    }
    public void showCustomTitle(boolean flag) { // show actionBarLayout
        RCaaaLog.d(TAG,"==showCustomTitle==");
    	actionBar = getActionBar();
    	if (flag == true) {actionBar.show();}
    	else {actionBar.hide();}
    }
    private void initTitleBar() {
        RCaaaLog.d(TAG,"==initTitleBar==");
    	actionBar = getActionBar();
    	actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
    	ActionBar.LayoutParams params = new ActionBar.LayoutParams(
    			LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
    	LayoutInflater inflater = LayoutInflater.from(this);
    	// Inflated without a parent; the MATCH_PARENT params passed to setCustomView size it to
    	// fill the action bar.
    	View customView = inflater.inflate(R.layout.titlebar_with_back, null);
    	back_butt = customView.findViewById(R.id.back_butt);
    	// backbuttclickhandler is set by a field initializer, so it is already assigned when
    	// onCreate reaches this line.
    	back_butt.setOnClickListener(backbuttclickhandler);
    	title = (TextView) customView.findViewById(R.id.title_text);
        title.setText(R.string.zoneselect);
    	actionBar.setCustomView(customView, params);
    	actionBar.setDisplayShowCustomEnabled(true);
    	actionBar.setDisplayShowHomeEnabled(false);
    	actionBar.setDisplayShowTitleEnabled(false);
	}
    /**
     * Follows the same path as the back key in onKeyDown: set a cancel result, then finish.
     */
    private View.OnClickListener backbuttclickhandler = new View.OnClickListener()  {
        public void onClick(View v) {
            RCaaaLog.d(TAG, "== backbuttclickhandler==");
            setResult(RESULT_CANCELED, null); // 用户结束交互，设置cancel标志
            finish();
            RCaaaUtils.printCurrTime(TAG+" finish ok "); 
        }
    };
}
