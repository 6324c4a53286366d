/*
 * Footer view for PullLoadListView, inflated from pullrefresh_listview_footer with a progress bar
 * and a text line. setState maps the state constants to what is shown: hidden; text alone for the
 * prompt, result or completion message; or progress with loading text. A non-empty param overrides
 * the default text only in the text-alone states, and the loading state always uses its own
 * string.
 */
package com.jalrador.job.findjob.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

public class PullLoadListViewFooter extends LinearLayout {
	private static final String  TAG = "PullLoadListViewFooter";
	
	/**
	 * Any value setState does not match, such as STATE_NULL, leaves both children hidden and the
	 * footer's visibility unchanged.
	 */
	public final static int STATE_NULL = -1;
	public final static int STATE_NORMALHIDE= 0;
	public final static int STATE_NORMAL = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_RESULT = 3;
	public final static int STATE_lOADCOMPLETE = 4;
	 
	private View mProgressBar;
	private TextView mTextView;
	private View mFooterView;
	
	public PullLoadListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public PullLoadListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		
        // Inflated with no parent and then added, so its layout params are set here to fill the
        // width.
        mFooterView = LayoutInflater.from(context).inflate(
                R.layout.pullrefresh_listview_footer, null);
		if(mFooterView != null){
			addView(mFooterView);
			mFooterView.setLayoutParams(new LayoutParams(
			        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	        mProgressBar = mFooterView.findViewById(R.id.listview_footer_progressbar);
	        mTextView = (TextView) mFooterView.findViewById(R.id.listview_footer_textview);
		}
	}
	
	public void setState(int state, String param) {
		
		RCaaaLog.d(TAG, "== setState ==");

		// Both children are hidden first, so each state turns on only what it needs.
		mProgressBar.setVisibility(View.GONE);
		mTextView.setVisibility(View.GONE);
		switch(state){
			case STATE_NORMALHIDE:
				RCaaaLog.d(TAG, "== setState STATE_NORMALHIDE=="); 
				hideFooter();
				break;
				
			case STATE_RESULT:
			case STATE_lOADCOMPLETE:
			case STATE_NORMAL:			
				RCaaaLog.d(TAG, "== setState STATE_NORMAL=RESULT=");  
				mTextView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				// A null or empty param falls back to the state's default string.
				if(param != null && "".equals(param) == false){
					mTextView.setText(param);
				}else {
					if(state == STATE_NORMAL)
						mTextView.setText(R.string.listview_footer_normal);
					else if(state == STATE_RESULT)
						mTextView.setText(R.string.listview_footer_result);
					else
						mTextView.setText(R.string.listview_footer_loadcomplete);
                }
				showFooter();
				break;
				
			case STATE_LOADING:
				RCaaaLog.d(TAG, "== setState STATE_LOADING==");  
				mTextView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setText(R.string.listview_loading);

				showFooter();
				break;
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored; the cast relies on initView having placed the inflated
		// view in this LinearLayout.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)mFooterView.getLayoutParams();
		lp.bottomMargin = height;
		mFooterView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)mFooterView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	private void hideFooter(){
		// Only the inflated child is hidden; this LinearLayout keeps its own visibility.
		mFooterView.setVisibility(View.GONE);
		invalidate(); 
	}

	private void showFooter(){
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.invalidate();
	}
	public TextView getTextView() {
		return mTextView;
	}
	public void setTextView(TextView mTextView) {
		this.mTextView = mTextView;
	}
	
}
