/*
 * Shows a grid of chosen contacts passed in under SINGLE_SELECT_ID_2 and hands the edited list
 * back when the user leaves. loadData turns each contact into a map with its id, a display name
 * and a photo, and this map list feeds LeaderTableAdapter at the same index as its contact.
 * Tapping the item that reads "-" toggles a delete state in which tapping a contact removes it.
 * The item that reads "+" opens SelectLeaderListActivity with the current list and takes the new
 * list back in onActivityResult. Back first leaves delete state, and only a second press returns
 * the list.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.util.RCaaaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectLeaderTableActivity  extends BaseActivity {
	private static String TAG = "SelectLeaderTableActivity";
	private LeaderTableAdapter mTableAdapter;
    private GridView mGridview;
	
	// 负责人列表
	private List<HashMap<String, Object>> mList;
	/* 说明：
	 * 键（图标）- 负责人头像 
	 * 键（文字）- 负责人姓名 
	 * 键（删除）- 删除按钮
	 * */
	private final String STR_HEADER_ADD = "+";
	private final String STR_HEADER_DEL = "-";
	private final String STR_IMAGE_KEY = "image";
	private final String STR_TEXT_KEY = "text";
	// 负责人列表
	private ArrayList<RCaaaCompanyContacts> mContactslist;
	// 主action bar
	private ActionBar mActionBar;
	/**
	 * Read from RCAAA_SINGLE_SELECT with 1 as default; a value of 2 turns on check marks in the
	 * grid, and the value is forwarded to the picker.
	 */
	private int isSingleSelect = 1;// 是否单选
	/**
	 * Holds the incoming intent's flags: 1 titles the screen as seeker and any other value as
	 * leader, and the same flags are set on the picker intent.
	 */
	private int mType = 0;

	// 返回单击事件
	private View.OnClickListener backButtClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			onBackPressed();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	// - 为列表项添加单击事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter's item at this position is matched by its text against the "-" and "+"
			// markers before it is treated as a contact.
			if (mTableAdapter.getItem(position).toString().equals(STR_HEADER_DEL)) {// 点击“-”
				// 反转删除水印状态
				mTableAdapter.setDeleteState(mTableAdapter.getDeleteState() ? false	: true);
				// 显示更新后的列表
				mTableAdapter.notifyDataSetChanged();
			} else if (mTableAdapter.getItem(position).toString().equals(STR_HEADER_ADD)) {// 点击“+”	增加选择人员
				Intent intent = new Intent(SelectLeaderTableActivity.this, SelectLeaderListActivity.class);
				intent.putExtra("RCAAA_SINGLE_SELECT", isSingleSelect);
				//将已选人员传给选择页面人员变为选中状态
				intent.putExtra("SINGLE_SELECT_ID_2", mContactslist);
				intent.setFlags(mType);
				setResult(RESULT_OK, intent);
				// Any returned result is handled by onActivityResult, which does not check this
				// request code.
				startActivityForResult(intent,119);
			} else if (mTableAdapter.getDeleteState()) {// 删除状态下点击	删除选择人员
				// Removal uses the same position in both lists, so each map must sit at the same
				// index as its contact.
				mContactslist.remove(position);
				mList.remove(position);
				// Delete state is switched off once nothing is left to delete.
				if(mList.size()==0){
					mTableAdapter.setDeleteState(false);
				}
				mTableAdapter.notifyDataSetChanged();
			}
		}
	};

	// 初始化
	private	void init(){
		this.loadData();
		this.initActionBar();
		this.initControls();
	}
	// 加载页面数据
	private void loadData(){
		mType = getIntent().getFlags();
		isSingleSelect = getIntent().getIntExtra("RCAAA_SINGLE_SELECT", 1);
		mContactslist = (ArrayList<RCaaaCompanyContacts>) getIntent().getSerializableExtra("SINGLE_SELECT_ID_2");

		mList = new ArrayList<HashMap<String, Object>>();
		// A missing extra leaves the grid empty and the contact list null.
		if(mContactslist!=null){
			if(mContactslist.size()>0){
				for(int i=0;i<mContactslist.size(); i++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", mContactslist.get(i).getUserId());
					// Both a null and an empty name fall back to the no-name text, so every cell
					// has a label.
					if(mContactslist.get(i).getName()==null){
						map.put(STR_TEXT_KEY, getResources().getString(R.string.no_name));
					}else if(mContactslist.get(i).getName().equals("")){
						map.put(STR_TEXT_KEY, getResources().getString(R.string.no_name));
					}else{
						map.put(STR_TEXT_KEY, mContactslist.get(i).getName());
					}
					map.put(STR_IMAGE_KEY, mContactslist.get(i).getPhoto());
					mList.add(map);
				}
			}
		}
	}
	// 初始化页头Action Bar
	@SuppressLint("InflateParams")
	private void initActionBar(){
		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams clp = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT,	0);
		View v = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
        TextView titleTextView = (TextView)v.findViewById(R.id.myinfo_titlebar_title);
        if (mType == 1){
        	titleTextView.setText(this.getResources().getString(R.string.seeker));
        }else{
        	titleTextView.setText(this.getResources().getString(R.string.leader));
        }
       
		ImageView backbuttImageView = (ImageView)v.findViewById(R.id.myinfo_titlebar_back);	
		backbuttImageView.setOnClickListener(this.backButtClickHandler);	
		
		mActionBar.setCustomView(v, clp);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}
	
	// 初始化页面控件
	private void initControls() {
		setContentView(R.layout.activity_select_leader_table);
		mGridview = (GridView)this.findViewById(R.id.gridview);
		mTableAdapter = new LeaderTableAdapter(this, mList);
		if(this.isSingleSelect==2){// 显示勾选标志
			mTableAdapter.setCheck(true);
		}
		mGridview.setAdapter(mTableAdapter);
		mGridview.setSelector(R.color.listfocusedcolor);
		mGridview.setOnItemClickListener(itemClickListener);
	}
    /**
     * The title bar back image also routes here, so both exits first cancel delete state and need
     * a second press to leave.
     */
    @Override
    public void onBackPressed() {
	    // 假如正在编辑状态（列表项加上编辑标志）
	    // 则取消编辑状态
    	if(mTableAdapter.getDeleteState()){
    		// 取消删除水印状态
    		mTableAdapter.setDeleteState(false);
    		// 显示更新后的列表
    		mTableAdapter.notifyDataSetChanged();
    	}else{
	    	// 返回
			Intent intent = new Intent();
	    	intent.putExtra("SINGLE_SELECT_ID_2", mContactslist);
			setResult(RESULT_OK, intent);
	        finish();
    	}
	}
    
 // 显示结果返回
	@Override 
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		// A non-OK result is only logged, and the grid keeps its current list.
		if(resultCode != RESULT_OK){
			RCaaaLog.e(TAG, "resultCode fail");
		}else{
			if(data != null){
				mContactslist = (ArrayList<RCaaaCompanyContacts>) data.getSerializableExtra("SINGLE_SELECT_ID_2");
				//加载页面数据
				mList.clear();
				// A result without a list leaves the grid empty.
				if(mContactslist==null){
					mTableAdapter.notifyDataSetChanged();
					return;
				}
				for(int i=0;i<mContactslist.size(); i++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", mContactslist.get(i).getUserId());
					// Names are stored as returned, without the no-name fallback used in loadData.
					map.put(STR_TEXT_KEY, mContactslist.get(i).getName());
					map.put(STR_IMAGE_KEY, mContactslist.get(i).getPhoto());
					mList.add(map);
				}
			}
			//刷新显示
			mTableAdapter.notifyDataSetChanged();
		}
	}  
}
