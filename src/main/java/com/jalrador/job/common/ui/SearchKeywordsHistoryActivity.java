/*
 * Hosts the keyword-history screen and keeps its history set in SharedPreferences. The preferences
 * file name, the search hint and an initial keyword string come from intent extras, and the
 * embedded SearchKeywordsHistoryFragment reads them through public fields. On each start it loads
 * the stored set, turns it into searchkeywordsList, and then asks the fragment to redraw. The
 * fragment adds and clears entries through addToKeywordsList and clearKeywordsList, and on each
 * stop the whole in-memory set is written back. Back and cancel finish with RESULT_CANCELED.
 */
package com.jalrador.job.common.ui;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

//--------------------------------------------------------------------------------------------------------
public class SearchKeywordsHistoryActivity extends BaseActivity{
	private static String TAG = "SearchKeywordsHistoryActivity";
	/**
	 * The fragment compares this, ignoring case, with the preferences key extra to pick the
	 * position-search bar layout and IME action.
	 */
	public static final String KEYWORDSHISTORY_FOR_SEARCHPOS = "keywordshistory_for_searchpos";
	public static final String KEYWORDSHISTORY_FOR_SEARCHRESUME="keywordshistory_for_searchresume";
	public static final String KEYWORDSHISTORY_FOR_SEARCHRECURITPOS_PUBLISHING="keywordshistory_for_searchrecuritpos_publishing";
	/**
	 * Upper bound on how many entries getLastestKeywords returns.
	 */
	public static final int SEARCHKEYWORDS_ITEMMAX = 100;
	//--------------------------------------------------------------------
	public  String mSearchKeyWords;		//来自上一页面的输入搜索呼叫キーワード
    /**
     * An array snapshot built in loadSearchKeyWords. Keywords added later reach only the set, not
     * this array, until the next load.
     */
    public  String[] searchkeywordsList;
    /**
     * A LinkedHashSet drops duplicates, so re-adding a keyword already present leaves a single
     * entry. The field is replaced wholesale in loadSearchKeyWords.
     */
    private Set<String> mKeywordsLogSet = new LinkedHashSet<String>();//已使用关键词的记录
   	public String searchkeywordhistory_searchhint;					//Search Key输入盒显示提示
   	/**
   	 * Used as the SharedPreferences file name in both load and store, so each value of this extra
   	 * keeps a separate history.
   	 */
   	public String searchkeywordhistory_prefencekey;					//キャッシュ用SharedPreferences名

	//--------------------------------------------------------------------
	private ActionBar actionBar;
	//--------------------------------------------------------------------
	@Override
    protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		
		searchkeywordhistory_searchhint = getIntent().getStringExtra("searchkeywordhistory_searchhint");
		searchkeywordhistory_prefencekey = getIntent().getStringExtra("searchkeywordhistory_prefencekey");
		mSearchKeyWords = getIntent().getStringExtra("mutikeywords");
		
        setContentView(R.layout.activity_searchkeywordshistory);
    }
	
	@Override		
	protected void onStart() {
			super.onStart();
			// Must run before refreshShow, because the fragment builds its list from the
			// searchkeywordsList set here.
			loadSearchKeyWords();
		 	// The fragment comes from the layout, so activity_searchkeywordshistory must declare
		 	// it under this id.
		 	mFragment =(SearchKeywordsHistoryFragment)getFragmentManager().findFragmentById(R.id.searchkeywordshistoryfragment);
		 	mFragment.refreshShow(true);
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
	        RCaaaUtils.hideInput(this);
	}
	
	@Override
    protected void onStop() {
            super.onStop();
            // The set is persisted here, so keywords added just before finish() are saved when the
            // activity stops.
            storeSearchKeyWords();
	}
	//--------------------------------------------------------------------
	//キー处理keycode==4/82
	public boolean onKeyDown(int keyCode, KeyEvent event){
			boolean result = true;
			RCaaaLog.d(TAG, "==onKeyDown==");
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				 	setResult(RESULT_CANCELED,null);
					finish();
			}else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
			} else {
					result = super.onKeyDown(keyCode, event);
			}
			return result;
	}

	@Override
	public void onBackPressed(){
	 	 RCaaaLog.d(TAG, "==onBackPressed==");
	 	 super.onBackPressed();
	 }
	//--------------------------------------------------------------------
	public void setCustomView(View customview){
		    actionBar = getActionBar();
		    actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
			// Fills the whole bar, and home and title are hidden, so only the custom view shows.
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams( ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, 0);
		    actionBar.setCustomView(customview,lp);
		    actionBar.setDisplayShowCustomEnabled(true);
		    actionBar.setDisplayShowHomeEnabled(false);
		    actionBar.setDisplayShowTitleEnabled(false);
	}

	public void showCustomTitle(boolean b){
			RCaaaLog.d(TAG, "==showCustomTitle==");
			actionBar = getActionBar();
			if(b)
				actionBar.show();
			else
				actionBar.hide();
	}
	//--------------------------------------------------------------------
	private SearchKeywordsHistoryFragment mFragment = null;

	//搜索キー保存:使用者使用过的搜索キーワード
	public void addToKeywordsList(String keyword){
			RCaaaLog.d(TAG, "==addToKeywordsList==");
			// A keyword already in the set is ignored, keeping a single entry.
			mKeywordsLogSet.add(keyword);
	}
	//搜索キー全部清除：onStop保存的记录也一起清空
	public void clearKeywordsList(){
			RCaaaLog.d(TAG, "==clearKeywordsList==");
			mKeywordsLogSet.clear();
	}
	//-----------------------------------------------------------------------

	private String[] getLastestKeywords(Set<String> set, int count) {
		RCaaaLog.d(TAG, "==getLastestKeywords==");
		StringBuffer sb = new StringBuffer();
		String[] result = null;

		if (null != set && 0 != set.size()) {
			if (count > set.size()) {
				count = set.size();
			}
			try {
				Set<String> searchkeywordSet  = set;
				Iterator<String> iterator = searchkeywordSet.iterator();
				int i = 0;
				while (i < count) {
					String lastest = iterator.next();
					RCaaaLog.i(TAG, "item"+i+" "+lastest);
					if (lastest != null && lastest.length() > 0) {
						sb.append(lastest);
						sb.append(",");
					}
					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String fullString = sb.toString();
			try {
				// With the default limit, split drops trailing empty strings, so the final comma
				// adds no empty entry.
				result = fullString.split(",");//sbに、,が入っているわけ！
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (PatternSyntaxException e) {
				e.printStackTrace();
			}
			// 空字符串时返回空数组
			if (result == null || (result.length == 1 && (result[0] == null || result[0].length() == 0))) {
				result = new String[0];
			}
		} else {
			result = new String[0];
		}
	    return result;
	}
	
	private void storeSearchKeyWords() {
			RCaaaLog.d(TAG, "==storeSearchKeyWords==");
	        // save keywords search log to sharedPreference
	        SharedPreferences prefs = getSharedPreferences(searchkeywordhistory_prefencekey, MODE_PRIVATE);
			prefs.edit().clear();
	        // commit writes synchronously, so the set is on disk before onStop returns.
	        prefs.edit().putStringSet("lasestsearchkeywords", mKeywordsLogSet).commit();
	}
	
	
	private void loadSearchKeyWords() {
		 RCaaaLog.d(TAG, "==loadSearchKeyWords==");
	        SharedPreferences prefs = getSharedPreferences(searchkeywordhistory_prefencekey, MODE_PRIVATE);
	        // A null default marks that no history has been saved under this file yet.
	        mKeywordsLogSet = prefs.getStringSet("lasestsearchkeywords", null);
	      
	        if (mKeywordsLogSet == null) {
	                mKeywordsLogSet = new LinkedHashSet<String>();	
	                mKeywordsLogSet.clear();
	        } else {
	                // work on a copy: the set returned by SharedPreferences must not be modified
	                mKeywordsLogSet = new LinkedHashSet<String>(mKeywordsLogSet);
	        }
	        // Rebuilds the array the fragment shows, capped at SEARCHKEYWORDS_ITEMMAX entries.
	        searchkeywordsList= getLastestKeywords(mKeywordsLogSet,SearchKeywordsHistoryActivity.SEARCHKEYWORDS_ITEMMAX);
	}
	//--------------------------------------------------------------------

 }
