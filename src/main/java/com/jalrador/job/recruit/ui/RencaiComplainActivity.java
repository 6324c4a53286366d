/*
 * Lets the user pick one complaint reason from a list loaded from R.array.complain, with a
 * free-text field for index 4, and returns the choice to the caller. The accept button checks the
 * choice and finishes with RESULT_OK, putting resumecomplaintype and resumecomplaintext in the
 * result intent. Back presses open a yes/no dialog instead: yes runs the same check, and no
 * finishes with RESULT_CANCELED. selresult, set by list clicks, drives the check, the text field's
 * visibility and the check marks the adapter draws.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class RencaiComplainActivity extends BaseActivity implements FragmentCallbackHandler{
	private static String TAG = RencaiComplainActivity.class.getSimpleName();
	public String complainText = "";
	private EditText complain_edit;
	private ArrayAdapter<String> complain_arrayadapter;
	private ListView complain_list;
	private String[] complain_strs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// The layout must be set before initLayout, because its findViewById calls look up views
		// in this layout.
		setContentView(R.layout.activity_rencaicomplain);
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
		RCaaaLog.d(TAG, "==onKeyDown==");

		boolean result = true;

		// Back is consumed (result stays true) and opens the confirm dialog instead of closing. A
		// long-press menu key is also consumed with no action; any other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			acceptRecaiComplain(false); // back事件触发
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if(event.isLongPress()){ //中断处理
				
			}else result = super.onKeyDown(keyCode, event);
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}
	@Override
	public void onBackPressed() {
		RCaaaLog.d(TAG, "==onBackPressed==");
		super.onBackPressed();
		acceptRecaiComplain(false); // back事件触发
	}
	private void initLayout(){
		initComplainEdit();
		initComplainSingleList();
	}
	@Override
	public void postCallbackMessage(Message msg) {
		switch (msg.what) {

		}

	}
	/**
	 * Builds a synthetic back key-down event and calls onKeyDown directly, so the title back
	 * button takes the same confirm path as the hardware back key.
	 */
	private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
		// 该方式是直接在java代码中进行事件的关联
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK);
			RencaiComplainActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, keyevent);
		}
	};
	/**
	 * Replaces the action bar content with a custom view that has a back button, the complaint
	 * title and an accept button, and turns off the default home icon and title.
	 */
	private void initTitleBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.color.tab_graybgcolor));

		ActionBar.LayoutParams layoutparams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, 0);

		View customnav = LayoutInflater.from(this).inflate(
				R.layout.titlebar_with_action, null);
		View backbutt = customnav.findViewById(R.id.back_butt);
		backbutt.setOnClickListener(backbuttclickhandler);
		TextView textview = (TextView) customnav.findViewById(R.id.title_text);
		textview.setText(R.string.rencaicomplain);
		Button buttview = (Button) customnav.findViewById(R.id.action_butt);
		buttview.setOnClickListener(actionbuttclickhandler);
		buttview.setText(R.string.accept1);
		buttview.setVisibility(View.VISIBLE);

		actionBar.setCustomView(customnav, layoutparams);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
	}
	private View.OnClickListener actionbuttclickhandler = new View.OnClickListener() {
		// 该方式是直接在java代码中进行事件的关联
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== actionbuttclickhandler==");
			acceptRecaiComplain(true);
		}
	};
	    private DialogInterface.OnClickListener dialogonclickhandler = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			RCaaaLog.d(TAG, "==onClick==");

			switch (which) {
			// Yes runs the checked accept. If the check fails, a toast is shown, the dialog is
			// dismissed and the activity stays open.
			case DialogInterface.BUTTON_POSITIVE: 
				acceptRecaiComplain(true);
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_NEGATIVE: 
				dialog.dismiss();
				// No closes the screen with a cancelled result and no data.
				RencaiComplainActivity.this.setResult(Activity.RESULT_CANCELED, null);
				RencaiComplainActivity.this.finish();
				break;
			}
		}
	};
    /**
     * -1 means no reason chosen yet; otherwise it is the clicked row's index in complain_strs.
     */
    private int selresult = -1;
	/**
	 * With flg true it checks and returns the result; with flg false it only asks for
	 * confirmation. Example: selresult 2 finishes RESULT_OK with type 2 and the field text, which
	 * may be empty. selresult 4 with an empty field only shows a toast.
	 */
	private void acceptRecaiComplain(boolean flg) {
		Intent intent = new Intent();
		if(flg){
			if(selresult == -1) RCaaaUtils.showCommonToast(R.string.rencai_complain_pls_select, 0, false);
			else {
				String text =  getComplainEditText();
				// Only the fifth reason, index 4, requires text; the field is visible just for
				// that row.
				if(selresult == 4 && (text == null || text.length() == 0)){
					RCaaaUtils.showCommonToast(R.string.rencai_complain_others_null, 0, false);
				}else{
					intent.putExtra("resumecomplaintype", selresult);
					intent.putExtra("resumecomplaintext", text);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}else {
			RCaaaUtils.startConfirmDialogWithTwoButton(this, 0, R.string.is_to_submit_complain, R.string.yes, R.string.no, dialogonclickhandler);
		}
	}
	private AdapterView.OnItemClickListener ComplainListViewBaseListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// Stores the position and shows the text field only for index 4, hiding the keyboard
			// for any other row. notifyDataSetChanged then redraws every row so the check mark
			// moves.
			selresult = index;
			if(selresult == 4 ) complain_edit.setVisibility(View.VISIBLE);
			else{
				complain_edit.setVisibility(View.GONE);
				RCaaaUtils.hideInput(RencaiComplainActivity.this);
			}
			complain_arrayadapter.notifyDataSetChanged();
		}
	};

	private String getComplainEditText() {
		// Gives an empty string when the field is not bound, so callers never get null from here.
		return (complain_edit != null)?complain_edit.getText().toString():"";
	}
	private void initComplainEdit() {
		complain_edit = (EditText) findViewById(R.id.complain_edit);
		// Starts hidden; a click on row 4 shows it.
		complain_edit.setVisibility(View.GONE);
		
		complain_list = (ListView) findViewById(R.id.complain_list);
	}
	/**
	 * @description 单选时初始化数据
	 * */
	private void initComplainSingleList() {
		// The array's order sets the index values returned as resumecomplaintype, including the
		// special index 4.
		complain_strs = getResources().getStringArray(R.array.complain); 
		complain_arrayadapter = new ComplainArrayAdapter(this,
				R.layout.listitem_singlecheck, R.id.textview,
				complain_strs);
		complain_list.setAdapter(complain_arrayadapter);
		complain_list.setSelector(R.color.listfocusedcolor);
		complain_list.setOnItemClickListener(ComplainListViewBaseListener);
	}
	
	private class ComplainArrayAdapter extends ArrayAdapter<String> {
		public ComplainArrayAdapter(Context context, int resource,
				int textviewResourceId, String[] objects) {
			super(context, resource, textviewResourceId, objects);
		}

		/**
		 * Reuses the row that super builds, then shows the checked image only on the selected row
		 * and hides it on all others. This keeps recycled rows from carrying an old mark.
		 */
		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			View row = super.getView(position, convertView, parent);
			if (row != null) {
				ImageView checkview = (ImageView) row
						.findViewById(R.id.checkview);
				if (checkview != null && selresult == position) {
					checkview.setVisibility(View.VISIBLE);
					checkview.setImageResource(R.drawable.box_yes_check);
				} else {
					checkview.setVisibility(View.GONE);
					checkview.setImageResource(R.drawable.box_no_check);
				}
			}
			return row;
		}
	}
}
