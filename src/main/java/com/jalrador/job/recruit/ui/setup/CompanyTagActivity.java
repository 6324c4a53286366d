/*
 * Shows a single-choice list of company attributes (head count, ownership type, company age,
 * market listing, top-500 status) and hands the picked entry back to the caller as the activity
 * result. onCreate sets the layout, then builds a custom action bar with a back button and a
 * title. initView reads the item kind from the launching intent's flags. initList chooses the
 * title and the matching string array, and setDataList wraps each string in a map for a
 * SimpleAdapter. Tapping a row returns the text and its index and closes the screen.
 */
package com.jalrador.job.recruit.ui.setup;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyTagActivity extends BaseActivity {
	private ActionBar mActionBar;
	private ImageView mBackButton;
	private TextView  mTitle;
	
	/**
	 * Holds the item kind as the int value of a RCaaaType.COM_ITEM_STYPE constant; initList turns
	 * it back into the enum with valueOf.
	 */
	private int currentStyle; // 当前显示状态
	
	private ListView listView;
	private SimpleAdapter simpleAdapter;
	/**
	 * Map key shared by getData and the adapter's "from" array; the two must match or rows bind no
	 * text.
	 */
	private final String CONTENT = "content";
	/**
	 * Set by initList to one of the fixed arrays below; it stays null for kinds without a list,
	 * which setDataList checks.
	 */
	private String[] contentString = null;
	
	/**
	 * Actionbar 创建view
	 */
	@SuppressLint("InflateParams")
	private void initActionBar() {
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		// Inflated with a null parent, so the root's own layout params are dropped; the params
		// built above decide size and vertical centering instead.
		View convertView = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		mActionBar.setCustomView(convertView, params);
		
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		
		// These lookups go through the activity window, so they only find the title bar views
		// after setCustomView has attached them.
		mBackButton = (ImageView)findViewById(R.id.myinfo_titlebar_back);		
		mTitle = (TextView)findViewById(R.id.myinfo_titlebar_title);
		
 		mBackButton.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish ();
			}
		});

	}	
	/**
	 * 初始化显示
	 */
	private void initView() {
		currentStyle = RCaaaType.COM_ITEM_STYPE.COM_ITEM_UNKOWN.getValue();
		// The caller encodes the item kind in the intent flags, and this value replaces the
		// default set just above.
		currentStyle = getIntent ().getFlags ();
		listView = (ListView)findViewById (R.id.list_select_company_tagid) ;
		
		// initList must run first because it fills contentString, which setDataList tests.
		initList ();
		setDataList ();
	}
	private final String[] companyPeople = {"50人以下","50~100人","150~500人","500~1000人","5000人以上"};
	private final String[] companyProperty = {"外资(欧美)","外资(非欧美)","合资","国企","民营公司",
												"国内上市公司","外企代表处","政府机关","事业单位","非营利机构","其他性质"}; 
	private final String[] companyHistory  = {"1年内","1~2年","2~5年","5~10年","10~20年","20年以上"};
	private final String[] isOnMarkedt = {"是","否"};
	private final String[] isTop500 = {"是","否"};
	private void initList() {
		// Example: flags equal to COM_ITEM_ISTOP500's value give the istop500 title and the
		// two-entry yes/no array.
		switch (RCaaaType.COM_ITEM_STYPE.valueOf (currentStyle)) {
		case COM_ITEM_ISONMARKET: 
			mTitle.setText (R.string.ismarket);
			contentString = isOnMarkedt; 
			
			break;
		case COM_ITEM_ISTOP500:
			mTitle.setText (R.string.istop500);
			contentString = isTop500; 
			break;
		case COM_ITEM_COMHISTORY:
			mTitle.setText (R.string.company_history);
			contentString = companyHistory;
			break;
		case COM_ITEM_PEOPLENUM:
			mTitle.setText (R.string.number_large);
			contentString = companyPeople;
			break;
		case COM_ITEM_PROPERTY:
			mTitle.setText (R.string.company_style);
			contentString = companyProperty;
			break;
		// For the industry and main product kinds only the title is set; contentString stays null,
		// so no adapter is attached.
		case COM_ITEM_COMPOSITION:
			mTitle.setText (R.string.company_industry);
			startIndusty ();
			break;
		case COM_ITEM_MAINPRODUCT:	
			mTitle.setText (R.string.mainproduct);
			startMainProduct ();
			break;
		// Unknown kinds leave both the title and the list untouched.
		default:
			break;
		}
	}
	/**
	 * 设置列表显示
	 */
	private void setDataList() {
		if (contentString != null) {
			simpleAdapter = new SimpleAdapter(this, getData (), R.layout.list_select_withgo,
					new String[] { CONTENT }, 
					new int[] { R.id.list_select_withgo_id});
			listView.setAdapter(simpleAdapter);
			listView.setOnItemClickListener(listListener);
		}
	}
	/**
	 * 设置内容
	 * @return
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// One single-entry map per string, kept in array order so a list position equals an index
		// into contentString.
		for (int i = 0; i < contentString.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(CONTENT, contentString[i]);
			list.add(map);
		}
		return list;
	}
	/**
	 * 添加监听事件
	 */
	
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			setIntentData (position);
		}
	};
	/**
	 * Because getData kept the order, the position indexes contentString directly; tapping the
	 * third row of the history list returns "2~5年" with select_tagid 2. The result code -1 equals
	 * Activity.RESULT_OK.
	 */
	private void setIntentData (int postion)  {
		Intent intent = new Intent();
		intent.putExtra("select_tag", contentString[postion]);
		intent.putExtra("select_tagid", postion);
		setResult(-1, intent);				
		finish();
	}
	/**
	 * 开启行业列表界面
	 */
	  private void startIndusty() {
		
	  }
	  /**
	   * 开启企业产品列表界面{COM_ITEM_STYPE.COM_ITEM_MAINPRODUCT}
	   */
	  private void startMainProduct() {
		
	  }
	
	/**
	 * The lifecycle overrides below only call through to the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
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
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_select);
		
		initActionBar();
		
		initView ();
	}
	

}
