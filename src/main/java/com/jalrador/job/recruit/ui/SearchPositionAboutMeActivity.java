/*
 * Shows a search screen where the user toggles three check rows and types into a line edit, then
 * opens SearchPositionResultActivity with those choices. onCreate sets the layout before init,
 * which runs loadData, then builds a custom action bar with a back arrow and a done button, then
 * binds the rows. Row clicks flip slots of a shared three-slot boolean array and redraw the
 * matching icon. The done listener reads that array and the typed text at the moment of the click.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.findjob.ui.LineEditText;
import com.jalrador.job.util.RCaaaLog;

public class SearchPositionAboutMeActivity extends BaseActivity {
	private static String TAG = "SearchPositionAboutMeActivity";
	private ActionBar mActionBar ;
	private TextView mDoneButton ;
	private ImageView mItem0Icon ;
	private ImageView mItem1Icon ;
	private ImageView mItem2Icon ;
	private LineEditText search_position_item3_edit_text ;
	/**
	 * Slots 0 to 2 match item rows 0 to 2 and all start false, so every row is unchecked until its
	 * first tap; the array is sent under "MULTI_SELECT_ID" exactly as toggled.
	 */
	private boolean[] mItemsIsSelected = new boolean[3] ;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        RCaaaLog.d(TAG,"==onCreate==") ;
    	super.onCreate(savedInstanceState) ;
        // The layout must be set before init, because initControls looks up its row and icon views
        // in this content view.
        setContentView(R.layout.search_position_about_me);
        init() ;
    }
	private void init() {
		loadData() ;
		initActionBar() ;
		initControls() ;
	}
	private void loadData() {
		RCaaaLog.d(TAG,"==loadData==") ;
	}
	
	@SuppressLint("InflateParams")
	private void initActionBar() {
		RCaaaLog.d(TAG,"==initActionBar==") ;

		mActionBar = getActionBar() ;
		mActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.tab_graybgcolor)) ;
		
		// MATCH_PARENT in both directions lets the inflated title bar fill the whole action bar;
		// home and title display are switched off below so only this view is shown.
		ActionBar.LayoutParams  lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,Gravity.NO_GRAVITY);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.titlebar_myinfo, null);
		TextView titlebar_title = (TextView)v.findViewById(R.id.myinfo_titlebar_title) ;
		// The title is the two string resources joined with no separator between them.
		titlebar_title.setText(this.getResources().getString(R.string.search) + this.getResources().getString(R.string.position)) ;
		ImageView titlebar_leftbutt = (ImageView)v.findViewById(R.id.myinfo_titlebar_back) ;
		titlebar_leftbutt.setOnClickListener(backButtClickHandler) ;
				
		// The action button is made visible here and labelled with R.string.login, but its click
		// opens the result screen through doneButtonListener.
		mDoneButton = (Button) v.findViewById(R.id.myinfo_titlebar_action) ;
		mDoneButton.setVisibility(View.VISIBLE) ;
		mDoneButton.setText(R.string.login) ;
		mDoneButton.setOnClickListener(doneButtonListener) ;
				
		mActionBar.setCustomView(v, lp);  
		// setCustomView only attaches the view; the custom view is displayed only once this flag
		// is enabled.
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}
	private void initControls() {
		RCaaaLog.d(TAG,"==initControls==") ;

		((LinearLayout)this.findViewById(R.id.search_position_item0_layout0)).setOnClickListener(itemsButtonListener) ;
		((LinearLayout)this.findViewById(R.id.search_position_item1_layout0)).setOnClickListener(itemsButtonListener) ;
		((LinearLayout)this.findViewById(R.id.search_position_item2_layout0)).setOnClickListener(itemsButtonListener) ;
		mItem0Icon = (ImageView)this.findViewById(R.id.search_position_item0_icon0) ;
		mItem1Icon = (ImageView)this.findViewById(R.id.search_position_item1_icon0) ;
		mItem2Icon = (ImageView)this.findViewById(R.id.search_position_item2_icon0) ;
		
		search_position_item3_edit_text = (LineEditText)this.findViewById(R.id.search_position_item3_edit_text0) ;

	}
    
	// ========= Listener ========//
	private OnClickListener backButtClickHandler = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG,"== backbuttclickhandler==") ;
			// Goes through the overridden onBackPressed, which just finishes this activity.
			onBackPressed() ;
		}
	};
	private OnClickListener doneButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG,"==doneButtonListener onClick==") ;
			Intent intent = new Intent(SearchPositionAboutMeActivity.this,SearchPositionResultActivity.class) ;
			intent.setFlags(5) ;
			intent.putExtra("MULTI_SELECT_ID", mItemsIsSelected) ;
			// The text is read at click time, so an untouched field sends an empty string under
			// "SINGLE_SELECT_NAME".
			intent.putExtra("SINGLE_SELECT_NAME", search_position_item3_edit_text.getText().toString()) ;
			startActivity(intent);
		}
	};
	
	private OnClickListener itemsButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG,"==itemButtonListener onClick==") ;
			switch(v.getId()) {
			case R.id.search_position_item0_layout0 : {
				// Each tap inverts the slot, e.g. false becomes true and box_yes_check is drawn; a
				// second tap restores false and box_no_check, so the icon always mirrors the
				// array.
				mItemsIsSelected[0] =  mItemsIsSelected[0] ? false : true ;
				mItem0Icon.setBackgroundResource(mItemsIsSelected[0]?R.drawable.box_yes_check:R.drawable.box_no_check) ;
				break ;
			}
			case R.id.search_position_item1_layout0 : {
				mItemsIsSelected[1] =  mItemsIsSelected[1] ? false : true ;
				mItem1Icon.setBackgroundResource(mItemsIsSelected[1]?R.drawable.box_yes_check:R.drawable.box_no_check) ;
				break ;
			}
			case R.id.search_position_item2_layout0 : {
				mItemsIsSelected[2] =  mItemsIsSelected[2] ? false : true ;
				mItem2Icon.setBackgroundResource(mItemsIsSelected[2]?R.drawable.box_yes_check:R.drawable.box_no_check) ;
				break ;
			}
			}
		}
	};
	@Override
	public void onBackPressed() {
		finish();
	}
}
