/*
 * Inflates a sheet of three buttons (cancel, take photo, select photo) and shows it in a
 * full-screen popup at the bottom of a given view's window. Button touches arrive through
 * touchEvent. A press highlights a tagged button. A release on cancel dismisses the popup; a
 * release on take or select tags the view "2" or "1", hands it to the caller's listener and then
 * dismisses. A release on the surrounding area also closes the popup. showPhoneView must run
 * before any touch, because window is assigned only there.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.job.R;

/**
 *
 * 本类主要用于设置用户头像
 *
 */
public class UISetUserIconView extends LinearLayout implements TouchEventListener,View.OnTouchListener{
	public static final String  PHONE_TAG                   ="PHONE_TAG";

	/**
	 * These are the text models given to the cancel, select and take buttons in init.
	 */
	private  final String phoneCallCancel                   ="\u0221\ufffd\ufffd";
	private  final String phoneCallSelect                   ="\u0461\ufffd\ud987\udfb5\ufffd\u037c\u01ac";
	private  final String phoneCallTake                     ="\ufffd\ufffd\ufffd\ufffd";

	//android上下文
	private Context context;
	private UIPopupWindow window;
	private View view;

	private   RelativeLayout outView;

	private UIButton firstButton;
	private UIButton cancelButton;//取消

	private UIButton takePhotoButton;//拍照
	private UIButton selectPhotoButton;//选择照片
	private View.OnTouchListener onTouchListener;
	/**
	 * This constructor does not call init, so view and the buttons stay null on instances created
	 * this way.
	 */
	public UISetUserIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public UISetUserIconView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	private void init(){

		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this as the root, so the sheet's views become children of this layout and
		// the findViewById calls below find them.
		view = inflater.inflate(R.layout.setusericonview, this);

		outView=(RelativeLayout)findViewById(R.id.setusericonview_outView);
		outView.setOnTouchListener(this);

		cancelButton=(UIButton)findViewById(R.id.setusericonview_cancelButton);
		cancelButton.setImageModel(new UIImageProperty(R.drawable.button_cancel, R.drawable.button_cancel_focus));
		cancelButton.setTextModel(new UITextProperty(phoneCallCancel));
		cancelButton.setTouchListener(this);

		selectPhotoButton=(UIButton)findViewById(R.id.setusericonview_selectPhotoButton);
		selectPhotoButton.setImageModel(new UIImageProperty(R.drawable.button_cancel, R.drawable.button_cancel_focus));
		selectPhotoButton.setTextModel(new UITextProperty(phoneCallSelect));
		selectPhotoButton.setTouchListener(this);

		takePhotoButton=(UIButton)findViewById(R.id.setusericonview_takePhotoButton);
		takePhotoButton.setImageModel(new UIImageProperty(R.drawable.button_cancel, R.drawable.button_cancel_focus));
		takePhotoButton.setTextModel(new UITextProperty(phoneCallTake));
		takePhotoButton.setTouchListener(this);
	}
	/**
	 * 以给定view所在窗口为父，在底部弹出全屏窗口
	 */
	public void showPhoneView(View view){

		// Each call builds a new popup and overwrites window, so later dismiss calls close only
		// the latest one.
		window = new UIPopupWindow(this.view, -1, -1,
				true);
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the background; a release there closes the popup.
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(v==outView){
				window.dismiss();
			}
		}
		return true;
	}

	public void setTouchListener(View.OnTouchListener listener){
		this.onTouchListener = listener;
	}
	@Override
	public void touchEvent(View v, MotionEvent event) {
		// A press highlights only views that already carry a tag; untagged views are left
		// unchanged.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(v.getTag()==null){
			}else{
				firstButton=(UIButton)v;
				firstButton.setImageBg(true);
				firstButton.setTextBg(true);

			}
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			if(cancelButton==v){//取消当前窗口
				window.dismiss();
			}else{
				// Without a caller listener, a release on take or select does nothing and the
				// popup stays open. The tag is written just before the callback, so the listener
				// can tell the choice by v.getTag().
				if(onTouchListener!=null){
					if(takePhotoButton==v){
						v.setTag("2");//传回拍照标记
					}else if(selectPhotoButton==v){
						v.setTag("1");//传回选择类型
					}
					onTouchListener.onTouch(v, event);
					window.dismiss();
				}
			}
		}
	}
}
