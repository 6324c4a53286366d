/*
 * Base for fragments that report to their host through a FragmentCallbackHandler and can dim their
 * content with a translucent overlay. Subclasses implement refreshShow and onKeyEvent and register
 * a container with setMaskFramelayout. maskFramelayoutView then adds or removes the overlay, and a
 * tap on the overlay posts a message with what 105. The lifecycle overrides only call super.
 */
package com.jalrador.job.common.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.FragmentCallbackHandler;

public abstract class BaseFragment extends Fragment {
	protected FragmentCallbackHandler mFragmentCallbackHandler;
	private FrameLayout mask_framelayout;
	private TextView mask_text;
	/**
	 * True while the overlay is in the container; it stops the same view from being added twice,
	 * which addView rejects once the view has a parent.
	 */
	private boolean mMaskflg = false;
	
	/**
	 *displays fragment information 
	 *
	 */
	public abstract void refreshShow(boolean canChang);
	/*
	 *Keyboard callback 
	 */
	protected abstract boolean onKeyEvent(int keyCode, KeyEvent event);
	

	public void setCallbackHandler(
			FragmentCallbackHandler fragmentCallbackHandler) {
		mFragmentCallbackHandler = fragmentCallbackHandler;
	}

	/**
	 * Messages are dropped silently until setCallbackHandler has been called.
	 */
	public void postCallbackMessage(Message msg) {
		if (mFragmentCallbackHandler != null) {
			// messages to show fragment
			mFragmentCallbackHandler.postCallbackMessage(msg);
		}
	}
	
	protected void setMaskFramelayout( FrameLayout framelayout ){
		mask_framelayout =  framelayout ;
	}
	
	//  置灰界面
	protected void maskFramelayoutView( boolean flg ){
		Activity mainactivity = getActivity();

		if( mainactivity != null && mask_framelayout != null &&
			mMaskflg != flg ) {
			mMaskflg = flg ;
			if( flg == true ){
				if( mask_text == null ){
					mask_text = new TextView( mainactivity );
					mask_text.setBackgroundResource( R.color.translucent_black);
					ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(
					      ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					mask_text.setLayoutParams( lay );
					// The click listener makes the overlay clickable, so taps are caught by it
					// instead of reaching the views beneath.
					mask_text.setOnClickListener( new TextView.OnClickListener(){
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = 105 ;
							postCallbackMessage( msg );
						}
					});
				}
				mask_framelayout.addView( mask_text);
					
			} else if( mask_text != null ) {
				mask_framelayout.removeView( mask_text );
			}
			
		}
	}
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
}
