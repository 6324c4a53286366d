/*
 * Shows a bottom popup that lists phone numbers as buttons above a cancel button. Only the Context
 * constructor inflates the layout and sets up the cancel button; setList then adds one button per
 * string, and showPhoneView wraps the inflated view in a full-screen PopupWindow. Touching the
 * translucent area or cancel closes the window. Releasing any other button opens the dialer with
 * that button's label as the number. The first list button starts with its backgrounds hidden, and
 * they come back on when another list button is pressed.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalravo.util.GlobalStaticData;
import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

import java.util.List;

public class UIPhoneCallView extends LinearLayout implements View.OnTouchListener,TouchEventListener {
	public static final String PHONE_TAG="PHONE_TAG";
	private LinearLayout contentMainView;
	private RelativeLayout contentView;
	private RelativeLayout alpheView;
	private Context context;
	private View view;
	/**
	 * Four fifths of the screen width; for a 1000px screen that is 800px.
	 */
	private int buttonWidth=GlobalStaticData.screenWidth*4/5;
	private int buttonHeight=StringHelper.dipToPx(52);
	private PopupWindow window;
	private final int marginTop=6;
	private final String phoneCallStr="取消";
	private UIButton cancelButton;
	private UIButton firstButton;

	public UIPhoneCallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public UIPhoneCallView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	private void init(){
		view=((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phonecallview, this);
		alpheView=((RelativeLayout)view.findViewById(R.id.alphaView));
		alpheView.setOnTouchListener(this);
		contentView=(RelativeLayout)view.findViewById(R.id.contentView);
		contentMainView=(LinearLayout)findViewById(R.id.contentMainView);
		cancelButton=(UIButton)findViewById(R.id.cancelButton);
		cancelButton.setImageModel(new UIImageProperty(R.drawable.button_cancel,R.drawable.button_cancel_focus,buttonWidth, buttonHeight));
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(GlobalStaticData.screenWidth*4/5,StringHelper.dipToPx(52));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancelButton.setLayoutParams(lp);
        cancelButton.setTextModel(new UITextProperty("取消"));
        cancelButton.setTouchListener(this);
	}

	/**
	 * Call only once after construction, since each call adds buttons to the same container. The
	 * left margin centres a button: for screen width 1000 and button width 800 it is 100px. The
	 * first button gets a top margin of 18, the others 6.
	 */
	public void setList(List<String> list){
		LinearLayout.LayoutParams lp;
		UIButton button;
		for(int i=0;i<list.size();i++){
			button=new UIButton(context);
			button.setTextModel(new UITextProperty(list.get(i),Color.BLACK,Color.WHITE,16,Gravity.CENTER_HORIZONTAL));
			button.setImageModel(new UIImageProperty(R.drawable.button_call,R.drawable.button_call_focus,buttonWidth, buttonHeight));
			button.setTouchListener(this);

			lp=new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			lp.setMargins((GlobalStaticData.screenWidth-buttonWidth)/2, i==0?18:marginTop, 
					GlobalStaticData.screenWidth-buttonWidth	, marginTop);
			contentMainView.addView(button,lp);
			// The first button is not tagged, so pressing it does not trigger the background
			// restore in touchEvent.
			if(i==0){
				button.setImageBg(false);
				button.setTextBg(false);
				firstButton=button;
			}else{
	            button.setTag(PHONE_TAG);
			}
		}
		// One entry gives 70dp of height; more entries give 66dp each, for example 3 entries give
		// 198dp.
		if(list.size()==1){
			contentView.getLayoutParams().height=list.size()*StringHelper.dipToPx(70);;
		}else{
			contentView.getLayoutParams().height=list.size()*StringHelper.dipToPx(66);;
		}
	}
	/**
	 * Must run before any touch handler, because they dismiss through window. The popup is
	 * focusable and fills the screen; a non-null background lets it react to outside touches and
	 * the back key.
	 */
	public void showPhoneView(View parent){
		window=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(android.R.style.Animation_InputMethod);
		window.update();
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(v==alpheView){
				window.dismiss();
			}
		}
		// Always consumes the touch, so taps on the popup do not reach views underneath it.
		return true;
	}

	@Override
	public void touchEvent(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// Pressing any tagged button restores the first button's image and text backgrounds.
			if(v.getTag()!=null&&v.getTag().toString().equals(PHONE_TAG)){
				firstButton.setImageBg(true);
				firstButton.setTextBg(true);
			}
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			 if(cancelButton==v){
				window.dismiss();
			}else{
				if(v instanceof UIButton){
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call; the button label is used as the number exactly as shown.
					Intent intent=new Intent(Intent.ACTION_DIAL, 
							Uri.parse("tel:"+((UIButton)v).getTextModel().mLabel));
					context.startActivity(intent);
				}
			}
		}
	}
}
