/*
 * A PopupWindow subclass whose constructors all make the window close on outside touches by
 * setting it outside-touchable and giving it an empty BitmapDrawable background. When shown with
 * showAtLocation, it also closes on a back key press received by the parent view.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

public class UIPopupWindow extends PopupWindow implements DisposeListener {

	public UIPopupWindow() {
		super();
		init();
	}

	public UIPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public UIPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UIPopupWindow(Context context) {
		super(context);
		init();
	}

	public UIPopupWindow(int width, int height) {
		super(width, height);
		init();
	}

	public UIPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
		init();
	}

	public UIPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
		init();
	}

	public UIPopupWindow(View contentView) {
		super(contentView);
		init();
	}

	/**
	 * Called from every constructor; update applies the new settings to the window.
	 */
	private void init() {
		 this.setOutsideTouchable( true );
		 this.setBackgroundDrawable( new BitmapDrawable() );
		 this.update();
	}
	
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Replaces any key listener already on the parent. It returns false, so the key event
		// still reaches other handlers.
		parent.setOnKeyListener( new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					if(keyCode == KeyEvent.KEYCODE_BACK){
						dismiss();
					}
				}
				return false;
			}
		});
		super.showAtLocation(parent, gravity, x, y);
	}
	@Override
	public void dispose() {
		
	}
}
