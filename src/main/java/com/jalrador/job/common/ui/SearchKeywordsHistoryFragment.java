/*
 * Shows the stored keyword history in a list, plus a custom action bar with a keyword box, search,
 * clear and cancel controls. It must be attached to a SearchKeywordsHistoryActivity and reads and
 * writes that activity's public fields. onCreateView wires the list and onActivityCreated builds
 * the bar; the host then calls refreshShow in its onStart to fill the list. Choosing a history
 * item, tapping the search icon, or an IME action or Enter in the box all end in
 * backSearchResultShowActivity. That method records the keyword in the host's set and finishes
 * with RESULT_OK and a "keyword" extra. Cancel finishes with RESULT_CANCELED.
 */
package com.jalrador.job.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

//--------------------------------------------------------------------------------------------------------
public class SearchKeywordsHistoryFragment extends BaseFragment{

	private static String TAG = "SearchKeywordsHistoryFragment";
	//-----------------------------------------------------------------------
	private static SearchKeywordsHistoryFragment gSearchKeywordsHistoryFragment = null;
	/**
	 * Replaced with a new adapter on every updateKeywordsHistoryList call; item clicks read from
	 * it.
	 */
	private ArrayAdapter<String> keywordslistadapter;
	private SearchKeywordsHistoryActivity mBase;
	//--------------------------------------------------------------------
	private ImageView 	search_imageview;
	private ImageView 	clearall_imageview;
	private TextView	cancelshow_text;//キャンセル盒
	private EditText	searchkeywords_edit;//キーワード输入盒edit
	private View		cityselectbutt;//枚向选择butt
	//--------------------------------------------------------------------
	private ListView keywordslist;
	private TextView clearallbutt;
	//--------------------------------------------------------------------
	public static synchronized  SearchKeywordsHistoryFragment newInstance(){
			RCaaaLog.d(TAG, "== SearchKeywordsHistoryFragment newInstance==");
			// Returns the cached instance whenever any instance has already been constructed.
			if(gSearchKeywordsHistoryFragment == null){
					gSearchKeywordsHistoryFragment  = new SearchKeywordsHistoryFragment();	
			}				
			return gSearchKeywordsHistoryFragment;
	}
	
	public SearchKeywordsHistoryFragment() {  // 构造函数
            gSearchKeywordsHistoryFragment = this;
	}
	
	//--------画面初始化--------------------------------------
    public void onAttach(Activity activity) {
    			RCaaaLog.d(TAG, "==onAttach==");
                // Throws ClassCastException if the host is any other activity; every later use of
                // mBase relies on this cast.
                mBase =  (SearchKeywordsHistoryActivity)activity;
                super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    		RCaaaLog.d(TAG, "==onCreate==");
            super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		RCaaaLog.d(TAG, "onCreateView");
			int id = R.layout.searchkeywords_list;
			View view = inflater.inflate(id, container, false);
			initLayout(view);
			return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    		RCaaaLog.d(TAG, "==onActivityCreated==");
	        // The rencai bar is the default; the position-search bar is used only when the
	        // preferences key matches KEYWORDSHISTORY_FOR_SEARCHPOS.
	        int  bar_layout_id=R.layout.searchrencai_bar;
			if((mBase.searchkeywordhistory_prefencekey != null)&&
					(mBase.searchkeywordhistory_prefencekey.equalsIgnoreCase(mBase.KEYWORDSHISTORY_FOR_SEARCHPOS)))
				bar_layout_id = R.layout.searchpos_bar;
	        
      	  	View customactionbar = LayoutInflater.from(mBase).inflate(bar_layout_id,null);
	        // The bar's listeners and text are set before the view is handed to the activity's
	        // action bar.
	        initTitleBarView(customactionbar);
	        mBase.setCustomView(customactionbar);
	        mBase.showCustomTitle(true);
            super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
    		RCaaaLog.d(TAG, "==onPause==");
            super.onPause();
    }

    @Override
    public void onResume() {
    		RCaaaLog.d(TAG, "==onResume==");
            super.onResume();
    }

    @Override
    public void onStop() {
    		RCaaaLog.d(TAG, "==onStop==");
            super.onStop();
    }

    @Override
    public void onStart() {
    		RCaaaLog.d(TAG, "==onStart==");
            super.onStart();
    }

    @Override
    public void onDestroyView() {
    		RCaaaLog.d(TAG, "==onDestroyView==");
            super.onDestroyView();
    }

    @Override
    public void onDestroy() {
    		RCaaaLog.d(TAG, "==onDestroy==");
            super.onDestroy();
    }
	
    
  	private void initTitleBarView(View baserview) {
  	  	RCaaaLog.d(TAG, "==initTitleBar==");
		clearall_imageview = (ImageView)baserview.findViewById(R.id.clearall_imageview);
		clearall_imageview.setOnClickListener(clearalliconclickhandler);
	    searchkeywords_edit = (EditText)baserview.findViewById(R.id.keyword_edit);
	    // Prefills the box with the host's keywords before the watcher is added, so this setText
	    // does not run the watcher.
	    searchkeywords_edit.setText(mBase.mSearchKeyWords);
	    searchkeywords_edit.setOnEditorActionListener(keywordsEditorActionListener);
	    searchkeywords_edit.addTextChangedListener(watcher);
	    
	    //Search Key输入盒显示提示&徴聘/枚向选择butt
	    boolean selectposkeyword = false;
	    if((mBase.searchkeywordhistory_prefencekey != null)&&
	    		(mBase.searchkeywordhistory_prefencekey.equalsIgnoreCase(mBase.KEYWORDSHISTORY_FOR_SEARCHPOS)))
	    	selectposkeyword = true;
	    	
	    // Position search shows a search action and other histories a done action;
	    // keywordsEditorActionListener accepts both.
	    int imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED;
	    if(selectposkeyword == true){//枚向
	    		imeOptions =EditorInfo.IME_ACTION_SEARCH;
	    }else{//徴聘
	    		imeOptions = EditorInfo.IME_ACTION_DONE;//画面中心动作
	    }
	    searchkeywords_edit.setImeOptions(imeOptions);//画面中心动作表示
	    if((mBase.searchkeywordhistory_searchhint != null) &&
	    		(mBase.searchkeywordhistory_searchhint.length()>0))//表示内容
	    	searchkeywords_edit.setHint(mBase.searchkeywordhistory_searchhint);

	    //没有枚向选择butt
	    if(selectposkeyword == true){
	    	// Only the position-search layout is looked up for this button, which it then hides;
	    	// other layouts are left as inflated.
	    	cityselectbutt = baserview.findViewById(R.id.cityselect_butt);
 	    	cityselectbutt.setVisibility(View.GONE);
	    }
	    
		search_imageview = (ImageView)baserview.findViewById(R.id.search_imageview);
		search_imageview.setOnClickListener(searchiconclickhandler);

 	    cancelshow_text = (TextView)baserview.findViewById(R.id.cancelshow_text);
 	    cancelshow_text.setOnClickListener(cancelbuttclickhandler);
 	    cancelshow_text.setVisibility(View.VISIBLE);
   }
	
	private void initLayout(View baserview) {
	  	RCaaaLog.d(TAG, "==initLayout==");
		keywordslist = (ListView)baserview.findViewById(R.id.searchkeywords_list);
		clearallbutt = (TextView)baserview.findViewById(R.id.clsallhistory_butt);
		// Wired here, but the list has no adapter, and so no rows, until refreshShow runs.
		keywordslist.setOnItemClickListener(OnKeywordsListMenuClick);
		keywordslist.setSelector(R.color.listfocusedcolor);
		clearallbutt.setOnClickListener(clearallbuttclickhandler);
	}

    //-------------------------------------------------------------------------------------------------

	//キー监听处理
	@Override
   	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");

		boolean flg = false;
		switch(keyCode){
			 case KeyEvent.KEYCODE_ENTER: {
				 if(true == onKeyEnter()) {
                   flg = true;
				 }
			 }
		}
		    	    	
        	  return flg;
	}
	//---------------------------------------------------------------
	private boolean onKeyEnter() {
		RCaaaLog.d(TAG, "==onKeyEnter==");
		return onKeywordEditorSearchCmd();
	}
	
	private TextView.OnEditorActionListener keywordsEditorActionListener =new TextView.OnEditorActionListener(){
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			//枚向は　EditorInfo.IME_ACTION_SEARCH(3);徴聘=EditorInfo.IME_ACTION_DONE;
			boolean result =false;
			// All seven listed action ids start the search, including UNSPECIFIED and NONE; any
			// other id returns false and is left to the default handling.
			if( (actionId == EditorInfo.IME_ACTION_SEARCH)||
					(actionId == EditorInfo.IME_ACTION_SEND)||
				(actionId == EditorInfo.IME_ACTION_DONE)||
				(actionId == EditorInfo.IME_ACTION_GO)||
				(actionId == EditorInfo.IME_ACTION_NEXT)||
				(actionId == EditorInfo.IME_ACTION_UNSPECIFIED)||
				(actionId == EditorInfo.IME_ACTION_NONE)){
				RCaaaLog.i(TAG, "onEditorAction actionId:"+actionId);
				result = onKeywordEditorSearchCmd();
			}
			return result;
		}
	};

	private TextWatcher watcher = new TextWatcher()
	{
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) //值改变时触发
		{
			// The clear icon shows while the box has text and is hidden once it is empty.
			temp = s;
			if(temp.length() > 0 && clearall_imageview != null){
				clearall_imageview.setVisibility(View.VISIBLE);
		   }else{
					clearall_imageview.setVisibility(View.GONE);
		   }
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		@Override
		public void afterTextChanged(Editable s)
		{                         
		}
	};
	
	//------------------------------------------------------------------
	//Search icon onclick
	private View.OnClickListener searchiconclickhandler = new View.OnClickListener() {
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== searchiconclickhandler==");
			onKeywordEditorSearchCmd();
		}
	};
	
	private View.OnClickListener clearalliconclickhandler = new View.OnClickListener(){
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== searchiconclickhandler==");
			//清空输入框
			if (null != searchkeywords_edit) {
				// Empties only the box; the watcher then hides the clear icon.
				searchkeywords_edit.setText("");
			}
		}
	};	

	//画面キャンセル盒click动作Handler
	private View.OnClickListener cancelbuttclickhandler = new View.OnClickListener() {
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== cancelbuttclickhandler==");
			// Finishes without recording anything in the history set.
			mBase.setResult(Activity.RESULT_CANCELED,null);
			mBase.finish();
		}
	};

	//-------------------------------------------------------------------------------------------------
	private AdapterView.OnItemClickListener OnKeywordsListMenuClick = new AdapterView.OnItemClickListener() {
	public void onItemClick(
			AdapterView<?> feedbackview, View fromview, int position,
			long id) {
		//点击の时，先获得点击具体哪个item里面的东西，
		String keyword = (String)keywordslistadapter.getItem(position);
		if(keyword != null)
			backSearchResultShowActivity(keyword);
		}
	};
	
	//「クリア」选项click动作Handler
	private View.OnClickListener clearallbuttclickhandler = new View.OnClickListener() {
		public void onClick(View v) {
			// The log call runs only for position-search history; the clearing below runs for
			// every history.
			if((mBase.searchkeywordhistory_prefencekey != null)&&
					(mBase.searchkeywordhistory_prefencekey.equalsIgnoreCase(mBase.KEYWORDSHISTORY_FOR_SEARCHPOS)))
				RCaaaLog.l(TAG, "001001003007");
 	    	// Both the shown array and the host's set are emptied, so the list empties now and the
 	    	// empty set is saved at onStop.
 	    	mBase.searchkeywordsList = new String[0];
 	    	mBase.clearKeywordsList();
			updateKeywordsHistoryList();
		}
	};
	//-------------------------------------------------------------------------------------------------
	private void updateKeywordsHistoryList() {
		// If the host's array is still null, the list keeps whatever adapter it had.
		if(mBase.searchkeywordsList != null) {
			RCaaaLog.d(TAG, "== showKeywordsHistoryList==searchkeywordsList "+ mBase.searchkeywordsList);
			keywordslistadapter = new ArrayAdapter<String>(mBase, R.layout.listitem_singlecheck,R.id.textview,mBase.searchkeywordsList);
			keywordslist.setAdapter(keywordslistadapter);
			// The clear button is hidden when there is nothing to clear.
			if(keywordslistadapter.getCount() == 0) {
				clearallbutt.setVisibility(View.GONE);
			} else {
				clearallbutt.setVisibility(View.VISIBLE);
			}
		}
	}
	//-------------------------------------------------------------------------------------------------
	public void backSearchResultShowActivity(String fullkeyword){
		RCaaaLog.d(TAG, "==backSearchResultShowActivity=keyword="+ fullkeyword);

	 	// Adds the keyword to the host's set before finishing, so the host's onStop saves it.
	 	mBase.addToKeywordsList(fullkeyword);
        Intent intent = new Intent();
        intent.putExtra("keyword", fullkeyword);
        mBase.setResult(Activity.RESULT_OK,intent);
		mBase.finish(); 
	}
	
	public boolean onKeyReturnBack(){
		RCaaaLog.d(TAG, "==onKeyReturnBack==");
		return false;
	}
	
	
	public void refreshShow(boolean isNeedGetServerData){
			RCaaaLog.d(TAG, "==refreshShow==");
		 	// The flag is ignored; this only rebuilds the list from the host's array.
		 	updateKeywordsHistoryList();
	}
	
	private boolean onKeywordEditorSearchCmd() {
		RCaaaLog.d(TAG, "==onKeywordEditorSearchCmd==");
		String keyword = searchkeywords_edit.getText().toString();
		// The typed text is lowercased with RCaaaUtils.toLowerCase and always returned, even when
		// empty. An empty string does enter the set, but getLastestKeywords skips it on the next
		// load.
		backSearchResultShowActivity(RCaaaUtils.toLowerCase(keyword));
		// Always true, so the Enter key and editor action callers report the event handled.
		return true;
	}
	//-------------------------------------------------------------------------------------------------
  }
