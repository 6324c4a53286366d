/*
 * Builds a header strip and a paging body from the slide_tabview layout and wires each as the
 * other's SlidePositionListener. A header tap scrolls the body, and body scrolling moves the
 * header's indicator. The remaining methods forward to one of the two views.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrador.job.R;

public class UISlideTabView extends LinearLayout {
	private UISlideHeaderView mHeaderView;
	private UISlideBodyView mBodyView;
	
	public UISlideTabView(Context context) {
		super(context);
		init();
	}
	
	public UISlideTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from( getContext() ).inflate( R.layout.slide_tabview, this );
		mHeaderView = (UISlideHeaderView)findViewById( R.id.headerview );
		mBodyView = (UISlideBodyView)findViewById( R.id.bodyview );
		mBodyView.setSlidePositionListener( mHeaderView );
		mHeaderView.setSlidePositionListener( mBodyView );
	}
	
	public void addBodyView(View v) {
		// Each added view becomes one page; the header maps offsets by its title count, so pages
		// and titles line up only when the counts are equal.
		mBodyView.addView(v);
	}

	public void setTopText(String[] strs ){
		mHeaderView.setTopText(strs);
	}
	
	public void setUnReadCount(int slideTabIndex,int count) {
		mHeaderView.setUnReadCount(slideTabIndex, count);
	}
}
