/*
 * Lets the user pick one of three position types and returns the choice to the caller. The rows
 * come from a fixed string array whose order matches the constants 0, 1 and 2, so a tapped
 * position is both the returned id and the key for its name. A tap puts SINGLE_SELECT_ID and
 * SINGLE_SELECT_NAME into an OK result and finishes. The back image finishes with an OK result
 * that carries no extras.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaLog;

public class SelectPositionTypeActivity extends BaseActivity{
	private static String TAG = "SelectPositionTypeActivity";
	// 主action bar
	private ActionBar mActionBar;
	// 主容器
	private LinearLayout mainLayout;
	// 主列表
	private ListView mListView;
	// 主列表数据
	private ArrayAdapter<String> mArrayAdapter;
	// 全职类型常量
	private final int POSITION_TYPE_FULL_TIME = 0;
	// 兼职类型常量
	private final int POSITION_TYPE_PART_TIME = 1;
	// 实习类型常量
	private final int POSITION_TYPE_INTERNSHIP = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Views are built here rather than in onCreate, so the bar and list are rebuilt each time
		// the activity starts again, for example when returning from another screen.
		this.init();
	}
	
	// 职位项单击事件
	private AdapterView.OnItemClickListener selectItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String sName = null;
			// Position 0, 1 or 2 selects the matching localized name; any other position leaves
			// the name null while still returning the position.
			switch(position){
			case POSITION_TYPE_FULL_TIME:
				sName = getResources().getString(R.string.full_time);
				break;
			case POSITION_TYPE_PART_TIME:
				sName = getResources().getString(R.string.part_time);
				break;
			case POSITION_TYPE_INTERNSHIP:
				sName = getResources().getString(R.string.internship);
				break;
			default:
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("SINGLE_SELECT_ID", position);
			intent.putExtra("SINGLE_SELECT_NAME", sName);
	        setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	private void init(){
		RCaaaLog.d(TAG, "==init==");
		this.initActionBar();
		this.initControls();
	}
	
	// 初始化页头Action Bar
	@SuppressLint("InflateParams")
	private void initActionBar(){
		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = this.getActionBar();
		mActionBar.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.tab_graybgcolor));
		ActionBar.LayoutParams clp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT,
				0);
		View v = LayoutInflater.from(this).inflate(R.layout.titlebar_with_back, null);
        TextView titleTextView = (TextView)v.findViewById(R.id.title_text);
        titleTextView.setText(
        		this.getResources().getString(R.string.position_type));
		ImageView backbuttImageView = (ImageView)v.findViewById(R.id.back_butt);	// 返回事件
		backbuttImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RCaaaLog.d(TAG, "== backbuttclickhandler==");
				// 关闭当前Activity
		        Intent intent = new Intent();
			    // Returns OK with an empty intent, so a caller cannot tell a back press from a
			    // pick by the result code alone; only a pick carries SINGLE_SELECT_ID.
			    setResult(RESULT_OK, intent);
				finish();
			}
		});	
		mActionBar.setCustomView(v, clp);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}
	// 初始化页面控件
	@SuppressLint("InflateParams")
	private void initControls() {
		RCaaaLog.d(TAG, "==initControls==");
		mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.recruit_view, null);
		mainLayout.setBackgroundColor(getResources().getColor(R.color.gray_background));
		// The list is made in code and appended to the inflated container, which then becomes the
		// whole content view.
		mListView = new ListView(this);
		// Row order here defines the ids returned on a tap: full time 0, part time 1, internship
		// 2.
		mArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1,
				new String[]{
				this.getResources().getString(
						R.string.full_time),
				this.getResources().getString(
						R.string.part_time),
				this.getResources().getString(
						R.string.internship)});
		mListView.setLayoutParams(new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		mListView.setAdapter(mArrayAdapter);
		mListView.setSelector(R.color.listfocusedcolor);
		mListView.setOnItemClickListener(selectItemListener);
		mainLayout.addView(mListView);
		setContentView(mainLayout);
	}
}
