/*
 * Wraps an Android Dialog shown over the last screen in the app's activity list, in one of two
 * forms: the default layout with left and right buttons, or any other layout id, which is read as
 * a one-button layout. A click goes from mButtonListener to mClickListener, and only the positive
 * choice reaches the UIButtonClickListener, with the stored tag. Set the listener, tag and texts,
 * then call implDialog to show the dialog.
 */
package com.jalrador.im.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrador.im.ui.UIButtonClickListener;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;

import java.util.List;

public class UICustomDiaglog {
	/**
	 * Two-button layout; any other id given to the constructor must hold the one-button view ids.
	 */
	public final static  int DEFAULT_RESOURCE_ID = R.layout.dialog_custom;
	private Dialog mDialog;
	private Button mLeftButton;
	private Button mMiddleButton;
	private Button mRightButton;
	private TextView mContent;
	private UIButtonClickListener mlistener;
	private Object mTag;
	
	private int mResourceId;
	public UICustomDiaglog(){
		init(DEFAULT_RESOURCE_ID);
	}
	
	public UICustomDiaglog( int resourceId ){
		init(resourceId);
	}
	
	public void setButtonListener( UIButtonClickListener listener){
		mlistener = listener;
	}
	
	public void setButtonTag( Object tag){
		mTag = tag;
	}
	
	private void init( int id){
		// A negative id, or no screen to show on, leaves mDialog and every view null, so implDialog
		// and the text setters silently do nothing. A dialog needs a screen's window.
		List<Activity> screens = MainApplication.getApp().activityList;
		if( id<0 || screens == null || screens.isEmpty() ){
			return;
		}
		mResourceId = id;
		// The newest screen is the owner: with three screens, index 2.
		mDialog = new Dialog(screens.get(screens.size() - 1),R.style.MyDialogCustom);
		mDialog.setContentView(id);
		// The chosen layout must contain these views, because the listeners are attached without
		// null checks.
		if( id != DEFAULT_RESOURCE_ID){
			// 单个button的dialog
			mContent = (TextView)mDialog.findViewById(R.id.dialog_onebutton_custom_content);
			mMiddleButton = (Button)mDialog.findViewById(R.id.dialog_onebutton_custom_sureid);
			mMiddleButton.setOnClickListener(mButtonListener);
		}else{
			mContent = (TextView)mDialog.findViewById(R.id.dialog_custom_content);
			mLeftButton = (Button)mDialog.findViewById(R.id.dialog_custom_sureid);
			mRightButton = (Button)mDialog.findViewById(R.id.dialog_custom_dismissid);
			mLeftButton.setOnClickListener(mButtonListener);
			mRightButton.setOnClickListener(mButtonListener);
		}
	}
	
	public void setLeftButtonTitle( String title ){
		if( mLeftButton != null ){
			mLeftButton.setText(title);
		}
	}
	
	public void setRightButtonTitle(String title ){
		if( mRightButton != null ){
			mRightButton.setText(title);
		}
	}
	
	/**
	 * The dialog must be a built default-layout dialog, since mLeftButton is used without a null
	 * check.
	 */
	public void setLeftButtonTag( int tag ){
		mLeftButton.setTag(tag);
	}
	
	public void setRightButtonTag( int tag ){
		mRightButton.setTag(tag);
	}
	
	public void setTextContent( String content ){
		if( mContent != null ){
			mContent.setText(content);
		}
	}
	
	/**
	 * implement dialog
	 */
	public void implDialog(){
		if( mDialog != null ){
			mDialog.show();
		}
	}
	
	
	/**
	 * The buttons reach mClickListener: the right one (the callers' "handle now") and the single
	 * one as positive, the left one ("later") as negative.
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// In a one-button dialog mLeftButton is null, so the middle button is never equal to
			// it and counts as positive.
			mClickListener.onClick(mDialog, v == mLeftButton ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
		}
	};

	private DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With no listener set, neither branch runs, so a click leaves the dialog open.
			if( mlistener != null ){
				if( which == DialogInterface.BUTTON_POSITIVE ){
					// The listener gets the tag from setButtonTag, which is null if that was never
					// called, and which = BUTTON_POSITIVE (-1).
					mlistener.onButtonClick(mTag, which);
					dialog.dismiss();
				}else{
					// cancel触发
					dialog.dismiss();
				}
			}
		}
	};
	
	

}
