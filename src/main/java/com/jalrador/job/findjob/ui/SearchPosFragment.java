/*
 * Drives the job-search screen hosted by FindjobMainActivity. The body holds a
 * recommended-positions list and a create-resume prompt, and a custom title bar holds a city
 * picker, a keyword field and a search icon. onStart (when visible) and onHiddenChanged (when
 * shown) call initParams and then initShow, which use the user's resume id to pick the visible
 * body part and to bind the host's recommended list. City choice, keywords and list data live in
 * fields of the host activity, and the city is saved to and reloaded from a private
 * SharedPreferences file. onAttach must run first, because every path dereferences the host it
 * stores.
 */
package com.jalrador.job.findjob.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.common.ui.SearchKeywordsHistoryActivity;
import com.jalrador.job.common.ui.ZoneSelectActivity;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.findjob.adapter.RecommendListAdapter;
import com.jalrador.job.findjob.data.PosResultItem;
import com.jalrador.job.findjob.ui.myinfo.MyInfoDetailActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class SearchPosFragment extends BaseFragment {
	private static String TAG = "SearchPosFragment";
    public  SearchPosFragment(){
    }
	
    /**
     * Host activity cast in onAttach. It holds the shared city fields, keywords, cached lists and
     * the handler that receives this fragment's messages.
     */
    private FindjobMainActivity mBase;
    
    private View recommendposlist_part;
	private ListView recommendpos_list;
	private RecommendListAdapter recommendPosListAdapter;
	private View createresume_part;
	private Button createresume_butt;
	private ImageView clearall_imageview;
    private ImageView search_imageview;
    private EditText searchkeywords_edit;
	
	private TextView defaultcity_text;
	private View cityselectbutt;
	
	/**
	 * Recomputed from the user's resume id in initParams. hasRecommendPosList always equals
	 * hasResume there.
	 */
	private boolean hasResume = false;
	private boolean hasRecommendPosList = false;
	/**
	 * True only between onResume and onPause, and it gates updateShow.
	 */
	private boolean isActive = false;
	
	public void onAttach(Activity activity) {
		RCaaaLog.d(TAG,"==onAttach==");
		// Throws ClassCastException if the fragment is attached to any other activity type.
		mBase = (FindjobMainActivity) activity;
		
		super.onAttach(activity);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG,"==onCreate==");
		
		super.onCreate(savedInstanceState);
		// Runs after onAttach, so mBase is already set. The returned user info is not kept here.
		RCaaaOperateSession.getInstance(mBase).getUserInfo();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		RCaaaLog.d(TAG,"onCreateView");
		RCaaaUtils.printCurrTime("onCreateView");
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View mContent = inflater.inflate(R.layout.fragment_searchpos, container,false);
		initLayout(mContent);
		
		return mContent;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		RCaaaLog.d(TAG,"==onActivityCreated==");
		  
		 // The bar is inflated without a parent because the host installs it through
		 // setCustomView.
		 LayoutInflater mInflaterbar = LayoutInflater.from(mBase);
		 View langview_bar = mInflaterbar.inflate(R.layout.searchpos_bar, null);
	     
	     initTitleBarView(langview_bar); 
	     
	     mBase.setCustomView(langview_bar);// 设置自定义的标题栏
	     mBase.showCustomTitle(true);
	        
		super.onActivityCreated(savedInstanceState);
		RCaaaUtils.printCurrTime("onActivityCreated");
	}
	
	public void onHiddenChanged(boolean hidden){
		RCaaaLog.d(TAG,"==onActivityCreated== hidden %b, isVisible %b.", hidden, isVisible());
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes shown again, it reloads state, rebinds the body and
		// rebuilds the title bar with the same steps as onActivityCreated.
		if(!hidden && this.isVisible()){
			initParams();
			initShow();
			LayoutInflater mInflaterbar = LayoutInflater.from(mBase);
			 View langview_bar = mInflaterbar.inflate(R.layout.searchpos_bar, null);
		     
		     initTitleBarView(langview_bar); 
		     
		     mBase.setCustomView(langview_bar);// 设置自定义的标题栏
		     mBase.showCustomTitle(true);
		}
	}

	public void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
	    // Cleared so that updateShow does not rebind the list while the fragment is paused.
	    isActive = false;	    
	    super.onPause();
	}
	
	public void onResume() {
		RCaaaLog.d(TAG,"==onResume==");
	    
		super.onResume();
		isActive = true;
	}
	
	public void onStop() {
		RCaaaLog.d(TAG,"==onStop==");	
		super.onStop();
	}

	public void onStart() {
		RCaaaLog.d(TAG,"==onStart== isVisible %b", isVisible());
		super.onStart();
		// A fragment that starts hidden skips the refresh here and gets it later from
		// onHiddenChanged.
		if(isVisible()){
			refreshShow(true);
		}
	}
	
	public void onDestroyView() {
		RCaaaLog.d(TAG,"==onDestroyView==");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		RCaaaLog.d(TAG,"==onDestroy==");
		
		super.onDestroy();
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request 386 comes from gotoSearchPosHistory. The returned "keyword" extra is stored on
		// the host and then used to open the result list.
		if(requestCode==386 && resultCode==Activity.RESULT_OK){
			mBase.mSearchKeyWords = data.getStringExtra("keyword");
			mBase.startResultListShowActivity(mBase.mSearchKeyWords);
		}
		// Request 110 comes from the city picker. Missing ids default to 0, which
		// updateCitySelectResultShow treats as "no city chosen".
		if(requestCode == 110 && resultCode==Activity.RESULT_OK){
			mBase.mResultcity = data.getStringExtra("SINGLE_SELECT_NAME");
			mBase.mResultprovince = data.getStringExtra("SINGLE_SELECT_NAME_2");
			mBase.mResultcityid = data.getIntExtra("SINGLE_SELECT_ID", 0);
			mBase.mResultprovinceid = data.getIntExtra("SINGLE_SELECT_ID_2", 0);
			RCaaaLog.i(TAG, "city is %s, province is %s, cityId is %d, provinceId is %d",
					mBase.mResultcity, mBase.mResultprovince, mBase.mResultcityid, mBase.mResultprovinceid);
			// Passing true applies the picker result and persists it.
			updateCitySelectResultShow(true);
		}
	}
	
	private void initTitleBarView(View langview_bar) {
		RCaaaLog.d(TAG, "==initTitleBar==");
		// The stored city must load before updateCitySelectResultShow(false), because that path
		// reads mResultcityall.
		loadSearchKeyWords();
		defaultcity_text = (TextView)langview_bar.findViewById(R.id.defaultcity_text);
		updateCitySelectResultShow(false);
		
        cityselectbutt = langview_bar.findViewById(R.id.cityselect_butt);
        cityselectbutt.setOnClickListener(cityselectclickhandler);
        clearall_imageview = (ImageView) langview_bar.findViewById(R.id.clearall_imageview);
        clearall_imageview.setOnClickListener(clearalliconclickhandler);
        searchkeywords_edit = (EditText) langview_bar.findViewById(R.id.keyword_edit);
        searchkeywords_edit.setOnEditorActionListener(keywordsEditorActionListener);
        searchkeywords_edit.addTextChangedListener(watcher);
        
        // Making the field non-focusable means a tap reaches searchkeywordsedit_click, which opens
        // the history screen instead of typing in place.
        searchkeywords_edit.setFocusable(false);  
        searchkeywords_edit.setFocusableInTouchMode(false);  
        searchkeywords_edit.setOnClickListener(searchkeywordsedit_click); 
        
        search_imageview = (ImageView) langview_bar.findViewById(R.id.search_imageview);
        search_imageview.setOnClickListener(searchiconclickhandler);       
	}
	
	/**
	 * Binds the body views once per view creation. initParams later toggles the visibility of the
	 * two parts.
	 */
	private void initLayout(View v) {
		RCaaaLog.d(TAG,"==initLayout==");
		recommendposlist_part= v.findViewById(R.id.recommendposlist_part);
        recommendpos_list = (ListView)v.findViewById(R.id.recommendpos_list);
        //Add listener
        recommendpos_list.setOnItemClickListener(onRecommendposlistClick);
        createresume_part = v.findViewById(R.id.createresume_part);
        createresume_butt = (Button)v.findViewById(R.id.createresume_butt);
        
        createresume_butt.setOnClickListener(onCreateResumeClick);
	}
	/**
	 * Sets hasResume only when the resume id is above 0. For example, id 0 hides the list part and
	 * shows the create-resume part, while id 7 does the reverse.
	 */
	private void initParams() {
		RCaaaLog.d(TAG,"== initParams==");
		loadSearchKeyWords();
		hasResume = RCaaaOperateSession.getInstance(mBase).getUserInfo().getResumeId() > 0;
		hasRecommendPosList = hasResume;
		
		// The recommended list is fetched only while the host's copy is null, so later refreshes
		// reuse the cached list.
		if(hasRecommendPosList && mBase.mSearchPosModel != null && mBase.recommendPosList == null)
			mBase.recommendPosList = mBase.mSearchPosModel.getRecommendJobResult(true);
		
		recommendposlist_part.setVisibility((hasRecommendPosList)?View.VISIBLE:View.GONE);
		createresume_part.setVisibility((!hasResume)?View.VISIBLE:View.GONE);
		
		// The applied-jobs list is likewise fetched once and cached on the host.
		if(mBase.mPosMngModel != null && mBase.positionMngList == null)
			mBase.positionMngList = mBase.mPosMngModel.getApplyJobResult(true);
	}
	
	private void initShow(){
		RCaaaLog.d(TAG,"== initShow==");
		if(hasRecommendPosList){
			// The adapter is built once with the list reference current at that moment.
			// updateRecommendPosList is the path that builds a fresh one.
			if(recommendPosListAdapter == null){
				recommendPosListAdapter = new RecommendListAdapter(mBase, recommendpos_list, mBase.recommendPosList);
			}
			recommendpos_list.setAdapter(recommendPosListAdapter);
		
			if(recommendPosListAdapter.getCount() == 0){
				RCaaaLog.i(TAG, "== recommendPosListAdapter.getCount() == 0 ==");
			}
		}
	}
	/**
	 * Rebinds only while resumed. Calls made while paused are dropped rather than queued.
	 */
	public void updateShow() {
		RCaaaLog.d(TAG, "== updateSearchPosListShow ==");
		if(isActive)
			initShow();
	}
	
	public void updateRecommendPosList() {
		RCaaaLog.d(TAG, "== updateRecommendPosList ==");
		// Always replaces the adapter so it wraps the host's current list. The updateShow call
		// then rebinds this same adapter, since it is no longer null.
		recommendPosListAdapter = new RecommendListAdapter(mBase, recommendpos_list, mBase.recommendPosList);
		recommendpos_list.setAdapter(recommendPosListAdapter);
		
		recommendpos_list.setBackgroundResource(R.color.background_color);
		recommendpos_list.setFooterDividersEnabled(true);
		recommendpos_list.setDividerHeight(1);
		
		updateShow();
	}
	
	public void updateCitySelectResultShow(boolean hasresult) {
		RCaaaLog.d(TAG, "== updateCitySelectResultShow ==");
		String showstr = "";
		
		// A picked result with an empty city name or city id 0 counts as a province-level choice.
		// If the province name is also empty, both ids reset to 0 and the province becomes a fixed
		// default string.
		if(hasresult){
			if(mBase.mResultcity == null || mBase.mResultcity.length() == 0 || mBase.mResultcityid == 0){
				mBase.mResultcityall = mBase.mResultprovince;
				if(mBase.mResultcityall == null || mBase.mResultcityall.length() == 0){
					mBase.mResultcityid = 0;
					mBase.mResultprovinceid = 0;
					mBase.mResultprovince = "\u5168\u56fd";
				}
				mBase.mResultcityall = mBase.mResultprovince;//用mResultprovince
				showstr = mBase.mResultprovince;
			}else{
				// Stored as "province city" and shown as just the city. For example, province "P",
				// city "C" and id 5 give mResultcityall "P C" and display "C".
				mBase.mResultcityall = mBase.mResultprovince + " " + mBase.mResultcity;
				showstr = mBase.mResultcity;
			}
		}else{
			// stored value is "province city"; show only the part after the space
			showstr = mBase.mResultcityall;
			int namestart = -1;
			if(showstr != null && (namestart=showstr.indexOf(" ")) > -1 ){
				showstr = showstr.substring(namestart+1);
			}
		}
		
		// Fallback for nothing to show: province id 2, city id 0 and a fixed name. It is persisted
		// only when hasresult is true.
		if(showstr == null || showstr.length() == 0){
			mBase.mResultprovinceid = 2;
			mBase.mResultcityid = 0;
			showstr = "\u4e0a\u6d77";
			mBase.mResultprovince = showstr;
			mBase.mResultcityall = showstr;
		}
		defaultcity_text.setText(showstr);
		
		// The load path only displays, so only a fresh picker result is written back.
		if(hasresult)
			storeCityShowString();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		RCaaaLog.d(TAG, "== onCreateOptionsMenu==");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		RCaaaLog.d(TAG, "== onOptionsItemSelected==");
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	private View.OnClickListener cityselectclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== cityselectclickhandler==");
			RCaaaLog.l(TAG, "001001003001");
	        Intent intent = new Intent(mBase, ZoneSelectActivity.class);
	        // Uses request code 110, which onActivityResult matches to read the picked zone.
	        SearchPosFragment.this.startActivityForResult(intent, 110);
		}
    };
    
	private View.OnClickListener searchiconclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== searchiconclickhandler==");
			RCaaaLog.l(TAG, "001001003002");
			gotoSearchPosHistory();
		}
    };
    
	private View.OnClickListener clearalliconclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 RCaaaLog.d(TAG, "== searchiconclickhandler==");
			 if(searchkeywords_edit != null){
				 // Setting empty text fires the watcher, which hides this clear icon.
				 searchkeywords_edit.setText("");
			 }
		}
    };
    
    private OnItemClickListener onRecommendposlistClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			RCaaaLog.d(TAG, "== onRecommendposlistClick==");
			// The item is taken from the ListView by position. It is posted to the host handler as
			// message 220 with the item as obj.
			PosResultItem posResultItem = (PosResultItem)recommendpos_list.getItemAtPosition(position);
			Message msg = new Message();
			msg.what = 220;
			msg.obj = posResultItem;
			((FindjobMainActivity)mBase).mHandler.sendMessage(msg);
		}
	};

	private View.OnClickListener onCreateResumeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== onCreateResumeClick==");
			RCaaaLog.l(TAG, "001001003003");
			// Set before launching the info screen. The next initParams recomputes it from user
			// info anyway.
			hasResume = true;
			Intent intent = new Intent(mBase, MyInfoDetailActivity.class);
			intent.setFlags(1);
			startActivity(intent);
		}
	};

    private TextView.OnEditorActionListener keywordsEditorActionListener = 
    								new TextView.OnEditorActionListener() {
    	@Override
    	public boolean onEditorAction(TextView tv, int actionId, KeyEvent ke) {
    		// Only the IME search action is handled. Returning false for the others leaves them to
    		// default handling.
    		if(actionId == EditorInfo.IME_ACTION_SEARCH){
    			return onKeywordEditorSearchCmd();
    		}
    		return false;
    	}
    };
    private TextWatcher watcher = new TextWatcher() {   
                @Override   
                public void onTextChanged(CharSequence s, int start, int before, int count) {   
                	// The clear icon is visible exactly while the field holds at least one
                	// character.
                	temp = s;
                	if(temp.length() > 0){
                		clearall_imageview.setVisibility(View.VISIBLE);
                	}else{
                		clearall_imageview.setVisibility(View.GONE);
                	}
                }  
                @Override   
                public void beforeTextChanged(CharSequence s, int start, int count,   
                        int after) {
                }   
                @Override   
                public void afterTextChanged(Editable s) { 
                }   
                private CharSequence temp;
    };
	private void gotoSearchPosHistory(){
		Intent intent = new Intent(mBase, SearchKeywordsHistoryActivity.class);
        // The history screen gets the preference key of its keyword store and the current field
        // text. Its choice comes back under request 386.
        intent.putExtra("searchkeywordhistory_prefencekey", "keywordshistory_for_searchpos");
        intent.putExtra("mutikeywords", searchkeywords_edit.getText().toString());
        startActivityForResult(intent, 386);
	}
	/**
	 * Always opens the history screen and reports the key as consumed.
	 */
	private boolean onKeyEnter(){
		RCaaaLog.d(TAG, "==onKeyEnter==");
		boolean hadprocess = false;
		gotoSearchPosHistory();
		hadprocess = true;
		return hadprocess;
	}
    private boolean onKeywordEditorSearchCmd(){
    	RCaaaLog.d(TAG, "==onKeywordEditorSearchCmd==");
    	boolean hadprocess = false;
		String keywordSearch = searchkeywords_edit.getText().toString();
		// Non-empty text is posted to the host handler as message 330 with a copy of the string,
		// and the method returns true. Empty text shows a toast and returns false.
		if(keywordSearch!=null && keywordSearch.length()>0){
			Message msg = new Message();
			msg.what = 330;
			msg.obj = new String(keywordSearch);
			((FindjobMainActivity)mBase).mHandler.sendMessage(msg);
			hadprocess = true;
		}else{
			RCaaaUtils.showCommonToast(R.string.input_null_pls_again, Toast.LENGTH_SHORT, false);
		}
    	return hadprocess;
    }
	
	private OnClickListener searchkeywordsedit_click = new OnClickListener(){ 
    	@Override
		public void onClick(View v) { 
    		gotoSearchPosHistory();
    	}
	};
	
	/**
	 * Writes the ids and the combined display string into the same file and keys that
	 * loadSearchKeyWords reads. commit writes synchronously.
	 */
	private void storeCityShowString() {
		RCaaaLog.d(TAG, "==storeCityShowString==");
		SharedPreferences preferences = mBase.getSharedPreferences(
				"cityallpreferencekey", Context.MODE_PRIVATE);
		//保存值
		preferences.edit().clear();		
		Editor editor = preferences.edit();
		editor.putInt("cityid", mBase.mResultcityid).putInt("provinceid", mBase.mResultprovinceid);
		editor.putString("resultcityshow", mBase.mResultcityall);
		editor.commit();		
	}
	/**
	 * Reads the saved city selection, not keywords. Defaults of 0 and "" make
	 * updateCitySelectResultShow(false) fall back to the fixed city.
	 */
	private void loadSearchKeyWords() {
		RCaaaLog.d(TAG, "==loadSearchKeyWords==");
		SharedPreferences preferences = mBase.getSharedPreferences(
				"cityallpreferencekey", Context.MODE_PRIVATE);
		
		mBase.mResultcityid = preferences.getInt("cityid", 0);
		mBase.mResultprovinceid = preferences.getInt("provinceid", 0);
		mBase.mResultcityall = preferences.getString("resultcityshow", "");
	}
	
	/**
	 * Always returns false, so this fragment never consumes the back key.
	 */
	public boolean onKeyReturnBack(){
		RCaaaLog.d(TAG, "==onKeyReturnBack==");
		
		boolean hadprocess = false;
		
		return hadprocess;
	}
	/**
	 * With bUpdate false nothing happens. With true it runs the same initParams then initShow
	 * sequence as the lifecycle paths.
	 */
	public void refreshShow(boolean bUpdate) {
		RCaaaLog.d(TAG, "==refreshShow==");
		if(bUpdate){
			initParams();
			initShow();
		}
	}
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");
		// Enter opens the keyword history and consumes the event. Every other key returns false.
		if(keyCode ==  KeyEvent.KEYCODE_ENTER){
			return onKeyEnter();
		}
		return false;	
	}
}
