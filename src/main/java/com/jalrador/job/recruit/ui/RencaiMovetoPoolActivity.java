/*
 * Lets the user give the reason for moving a candidate to the pool, either by checking one of two
 * rows or by typing free text, and returns it to the calling screen. hiredfiredflg holds the
 * choice: 0 for the fired row, 1 for the hired row, and -1 for free text, which is also its
 * starting value. The title's action button calls acceptRecaiComplain(true), which finishes with
 * RESULT_OK and either an int extra rencaimovetopool_reasontype or a string extra
 * rencaimovetopool_reasontext. The back paths call it with false, which finishes with
 * RESULT_CANCELED.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class RencaiMovetoPoolActivity extends BaseActivity {

    private static String   TAG = "RencaiMovetoPoolActivity";
	private View				fired_view;
	private View				hired_view;
	private EditText			otherreason_edit;
	
    private ImageView			hired_image, fired_image;
    private TextView			fired_text, hired_text;

	//点击了标题相关按钮
	private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View V) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			// A back key-down event is built and passed to onKeyDown, so the title button and the
			// hardware key cancel the same way.
			KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, ke) ;
		}
	};

	//点击了雇用还是解雇
	private int	 hiredfiredflg = -1;
	private View.OnClickListener hirefiredviewbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View V) {
			RCaaaLog.d(TAG, "== hirefiredviewbuttclickhandler ==");
			// Checking one row unchecks the other, clears the text and hides the keyboard, so only
			// one kind of reason is held at a time.
			if (V.getId() == R.id.fired_view){
				hiredfiredflg = 0;
            	hired_image.setImageResource(R.drawable.box_no_check);
            	fired_image.setImageResource(R.drawable.box_yes_check);
                otherreason_edit.setText("");
                RCaaaUtils.hideInputForce(otherreason_edit);
			}else if (V.getId() == R.id.hired_view){
				hiredfiredflg = 1;
				hired_image.setImageResource(R.drawable.box_yes_check);
				fired_image.setImageResource(R.drawable.box_no_check);
                otherreason_edit.setText("");
                RCaaaUtils.hideInputForce(otherreason_edit);
			}else if (V.getId() == R.id.otherreason_edit){
				// Tapping the text field clears both checks and forces the keyboard open, which
				// switches back to the free-text reason.
				hiredfiredflg = -1;
            	hired_image.setImageResource(R.drawable.box_no_check);
            	fired_image.setImageResource(R.drawable.box_no_check);
                RCaaaUtils.showInputForce(otherreason_edit);
			}
		}
	};

	//点击了接受
	private View.OnClickListener actionbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View V) {
			RCaaaLog.d(TAG, "== actionbuttclickhandler==");
			acceptRecaiComplain(true);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rencaimovetopool);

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
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean ret = true;
		RCaaaLog.d(TAG, "==onKeyDown==");
		// Back cancels through acceptRecaiComplain; a long press of Menu is consumed and ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			acceptRecaiComplain(false);
		} else if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress())) {
			
		} else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onBackPressed (){
		RCaaaLog.d(TAG, "==onBackPressed==");
		super.onBackPressed();
		acceptRecaiComplain(false);
	}

	/************************************************
	 * Internal interface
	 ************************************************/
	private void initTitleBar() {
		// 获得 ActionBar
		ActionBar actionbar = getActionBar();

		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.color.tab_graybgcolor));

		ActionBar.LayoutParams layoutparams = new ActionBar.LayoutParams(
				-1, -1, 0);
		LayoutInflater infla = LayoutInflater.from(this);
		View headlayout = infla.inflate(
				com.jalrador.job.R.layout.titlebar_with_action, null); // 不能加这个参数,
		// 否则是父窗口宽高而不是自己定义的，
		// currentview
		View backbutt = headlayout.findViewById(R.id.back_butt);
		backbutt.setOnClickListener(backbuttclickhandler);
		TextView t = (TextView) headlayout.findViewById(R.id.title_text);
		t.setText(com.jalrador.job.R.string.rencaimovetopool);
		
		Button actionbutt = (Button) headlayout.findViewById(R.id.action_butt);
		actionbutt.setOnClickListener(actionbuttclickhandler);
		actionbutt.setText(R.string.accept1);
		actionbutt.setVisibility(View.VISIBLE);
		
		actionbar.setCustomView(headlayout, layoutparams);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
	}

	private void initLayout(){
		fired_view = findViewById(R.id.fired_view);
		hired_view = findViewById(R.id.hired_view);
		otherreason_edit = (EditText)findViewById(R.id.otherreason_edit);
		
		if (fired_view != null){
			fired_view.setOnClickListener(hirefiredviewbuttclickhandler);
	        // Both rows reuse the ids textview and checkview, so their children are looked up
	        // inside each row view rather than in the whole activity.
	        fired_text = (TextView)fired_view.findViewById(R.id.textview);
	        fired_text.setText(R.string.rencaifired);
	        fired_image = (ImageView)fired_view.findViewById(R.id.checkview);
	        fired_image.setImageResource(R.drawable.box_no_check);
	        fired_image.setVisibility(View.VISIBLE);
		}
		if (hired_view != null){
			hired_view.setOnClickListener(hirefiredviewbuttclickhandler);
	        hired_text = (TextView)hired_view.findViewById(R.id.textview);
	        hired_text.setText(R.string.rencaihired);
	        hired_image = (ImageView)hired_view.findViewById(R.id.checkview);
	        hired_image.setImageResource(R.drawable.box_no_check);
	        hired_image.setVisibility(View.VISIBLE);
		}
		
		if (otherreason_edit != null){
			otherreason_edit.setOnClickListener(hirefiredviewbuttclickhandler);
		}
	}
	
	private void acceptRecaiComplain(boolean acceptflg) {
        Intent data = new Intent();
        if (acceptflg){
        	// In the free-text case, empty text shows a toast and returns without finishing, so
        	// the screen stays open. isEmpty checks only length, so a single space passes.
        	if (hiredfiredflg == -1){
        		//用户输入了自定义原因，检查是否输入必要信息
        		String typetext = otherreason_edit.getText().toString() ;
                if (typetext.isEmpty()){
                	RCaaaUtils.showCommonToast(R.string.rencai_other_reason_pls_complete, 0, false);
                	return;
                }
                //用户输入的原因放回页面
                data.putExtra("rencaimovetopool_reasontext", typetext);            		
        	}else{
        		//用户选择了HIRE或者FIRE
                data.putExtra("rencaimovetopool_reasontype", hiredfiredflg);            		
        	}
            setResult(RESULT_OK, data); //设置返回值
		}else{
			// A cancel still passes the empty intent, with neither reason extra set.
			setResult(RESULT_CANCELED, data); //设置返回值
		}
		finish();
	}
}
