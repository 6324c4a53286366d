/*
 * Gives a one-field text editor whose title, hint, initial text and maximum length come from
 * intent extras. While the user types, a TextWatcher keeps a character-count hint up to date. The
 * action button and the keyboard's Done key return the text with RESULT_OK, or RESULT_CANCELED if
 * it is empty. Back and the title-bar back button return RESULT_CANCELED. Every exit path goes
 * through acceptWordLinesEditResult, which sets the result and finishes.
 */
package com.jalrador.job.findjob.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaLog;

public class WordLinesEditActivity extends BaseActivity {
	private static String TAG ="WordLinesEditActivity";
	private String title;
	private String text;
	private String hint;
	/**
	 * A value of 0 (the default when the extra is missing) means no length filter, and the hint
	 * shows only the current count.
	 */
	private int maxlen;
	
	private EditText edit;
	private TextView wordnummax_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wordlinesedit);

		Intent intent = getIntent();
		title = intent.getStringExtra("wordlineedit_title");
		hint = intent.getStringExtra("wordlineedit_hint");
		text = intent.getStringExtra("wordlineedit_text");
		// The extras must be read before initTitleBar and initLayout, because both use these
		// fields.
		maxlen = intent.getIntExtra("wordlineedit_maxlen", 0);
		
		initTitleBar(); 
		initLayout();
	}
	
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = true;
		
		RCaaaLog.d(TAG,"==onKeyDown==");
		// Back cancels directly and returns true, and a long press on Menu is consumed without
		// action; every other key goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			//  back when inputing ...
			acceptWordLinesEditResult(false);
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
		} else {
			bResult= super.onKeyDown(keyCode, event);
		}
		
		return bResult;
	} 
	
	 /**
	  * Back pressed here also ends up as RESULT_CANCELED, after the superclass's own handling.
	  */
	 @Override
	public void onBackPressed() {
		RCaaaLog.d(TAG,"==onBackPressed==");
		super.onBackPressed();
		
		//  back when inputing ...
		acceptWordLinesEditResult(false);
	}
	 
	//  初始化titlebar
	private void initTitleBar() {
		// Replaces the action bar's contents with a custom view holding a back button, the title
		// (empty if none was passed) and an accept button.
		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				0);
		LayoutInflater inflate = (LayoutInflater)LayoutInflater.from(this);
		View customNav = inflate.inflate(R.layout.titlebar_with_action, null);
		View backview = customNav.findViewById(R.id.back_butt);
		backview.setOnClickListener(backbuttclickhandler);
		
		TextView textview =  (TextView) customNav.findViewById(R.id.title_text);
		if(textview != null) {
			if(title != null) {
				textview.setText(title);
			} else {
				textview.setText("");
			}
		}
		Button butt = (Button) customNav.findViewById(R.id.action_butt);
		butt.setOnClickListener(actionbuttclickhandler);
		
		butt.setText(R.string.accept1);
		butt.setVisibility(View.VISIBLE);
		
		actionbar.setCustomView(customNav, layout);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
	}
	
	/**
	 * The title-bar back button discards the edit in the same way as the Back key.
	 */
	private View.OnClickListener backbuttclickhandler =  new View.OnClickListener() {
		@Override
		public void onClick(View v) { 		
			RCaaaLog.d(TAG,"== backbuttclickhandler==");
			//  back when inputing ...
			acceptWordLinesEditResult(false);
		}
	};
	
	/**
	 * The accept button returns the current text, as the Done key does.
	 */
	private View.OnClickListener actionbuttclickhandler = new View.OnClickListener() {		
		@Override
		public void onClick(View v) { 		
			RCaaaLog.d(TAG,"== actionbuttclickhandler==");
			//  edit return result ...
			acceptWordLinesEditResult(true);
		}
	};
	
	/**
	 * onTextChanged receives the whole current text, so its length is the full count shown in the
	 * hint after each change.
	 */
	private TextWatcher watcher = new TextWatcher() {
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence subSequence, int start,
				int before, int count) {
			temp = subSequence;
			updateHintShow(temp.length(), maxlen);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Only IME_ACTION_DONE is handled here; other actions return false so the system's default
	 * behaviour applies.
	 */
	private TextView.OnEditorActionListener keywordsEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			boolean  bDealEvent = true;
			if (actionId == EditorInfo.IME_ACTION_DONE){
				//  edit return result ...
				acceptWordLinesEditResult(true);
			} else {
				bDealEvent = false;
			}
			return bDealEvent;
		}
	};
	
	/**
	 * Every setup step is skipped when the layout has no word_edit view, so then no count hint is
	 * shown at start.
	 */
	private void initLayout() {
		edit = (EditText) findViewById(R.id.word_edit);
		wordnummax_hint = (TextView) findViewById(R.id.wordnummax_hint);
		
		if (edit != null) { 
			edit.addTextChangedListener(watcher);
			edit.setOnEditorActionListener(keywordsEditorActionListener);
			
			// A positive maxlen installs a LengthFilter that caps the length of what the field
			// holds.
			if ( maxlen > 0) {
				edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxlen) });   //  最大字数限制
			}
			if ( hint != null) {
				edit.setHint(hint);
			}
			// The cursor is placed after the initial text, so typing continues at its end.
			if ( text != null) {
				edit.setText(text);
				edit.setSelection(text.length());
			}
			// The hint is shown right away for the starting text, before any typing.
			if (wordnummax_hint != null) {
				updateHintShow(edit.getText().length(), maxlen);
			}
		}
	}
	
	/***
	 * if accept and the text is not empty, setResult(RESULT_OK, intent) with the text,
	 * else setResult(RESULT_CANCELED, intent); then finishes.
	 * @param accept  true/false , means accept return accept!!!
	 */
	private void acceptWordLinesEditResult(boolean accept) {
		// An empty extra-less intent is still passed with RESULT_CANCELED.
		Intent intent = new Intent();
		
		if(!accept) {
			setResult(RESULT_CANCELED, intent);
		} else {
			String text = "";
			if (edit != null) {
				text = edit.getText().toString();
			}
			
			// Accepting with an empty field counts as cancelling, so a caller never gets RESULT_OK
			// with an empty string.
			if (text.length() > 0 ) {
				intent.putExtra("wordlineedit_text", text);
				setResult(RESULT_OK, intent);
			} else {
				setResult(RESULT_CANCELED, intent);
			}
		}
		
		WordLinesEditActivity.this.finish();	
	}
	
	/**
	 * Formats the count hint; with totlen 140 and 12 characters typed, both numbers fill the
	 * max-length format string, while totlen 0 fills the plain format with only the count.
	 */
	private void updateHintShow(int curlen, int totlen) {
		String wordhintstr ;
		if (totlen > 0) {
			wordhintstr = String.format(getString(R.string.note_word_number_maxlen_suffix), Integer.valueOf(curlen), Integer.valueOf(totlen));
		} else {
			wordhintstr = String.format(getString(R.string.note_word_number_suffix), Integer.valueOf(curlen));
		}
	
		if (wordnummax_hint != null) {
			wordnummax_hint.setText(wordhintstr);
			wordnummax_hint.setVisibility(View.VISIBLE);
		}
	}
}
