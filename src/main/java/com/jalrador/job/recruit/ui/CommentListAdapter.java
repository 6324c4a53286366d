/*
 * Adapter that shows a list of comment entries, where every row comes from one shared layout and
 * its views are shown or hidden by the entry's mItemType. getView reuses rows through a holder
 * kept in the row's tag, then picks an init method by type: a year header, the user's own input
 * row, a date row that shows either an input box or existing text, or a full comment with name,
 * date and message. Input rows send the typed text to the FragmentCallbackHandler as a Message
 * with what 150. Tapping existing text on a date row posts what 148 with the row position. The
 * EditText of the last bound type-1 row goes into a static field, so it can be read through the
 * static getters without holding the adapter.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CommentListAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<DeploymentTasksActivity.CommentSandwich> mList;
	/**
	 * Static, so every instance of this adapter shares it. It points at the EditText of whichever
	 * type-1 row was bound last and stays null until one is bound.
	 */
	private static EditText mMyComment;
	/**
	 * Byte budget passed to RCaaaUtils.getSubStringByBytesLength when a type-3 row shows existing
	 * text, so long messages are shortened in the list.
	 */
	private static final int ADDMESSAGE_MAXLENGTH = 30;
	/**
	 * Only set by the three-argument constructor. With the two-argument one, the null checks skip
	 * every post of 150 or 148.
	 */
	private FragmentCallbackHandler mHandler;
	private View.OnClickListener editOnClickListener;
	/**
	 * The listener is only read while a type-1 row is being bound, so it must be set before those
	 * rows bind to reach them.
	 */
	public void setEditClickListener(View.OnClickListener listener) {
		editOnClickListener = listener;
	}
	
	public CommentListAdapter(Activity context, ArrayList<DeploymentTasksActivity.CommentSandwich> list) {
		mContext = context;
		mList = list;
	}
	
	public CommentListAdapter(Activity context, ArrayList<DeploymentTasksActivity.CommentSandwich> list, FragmentCallbackHandler handler) {
		mContext = context;
		mList = list;
		mHandler = handler;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty list instead of an exception.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up once in holderInit. A recycled row
		// gets that holder back from its tag. Rows of every type share the layout and are recycled
		// across types, so the init methods reset the visibility of the views they use.
		CommentListViewHolder holder = null;
		if (convertView == null) {
			holder = new CommentListViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.recruit_task_comment_list_item, null);
			holderInit(holder, convertView);
		} else {
			holder = (CommentListViewHolder) convertView.getTag();
		}
		// Types: 0 is the year header, 1 is the user's input row, 3 is the date row with input or
		// text, and 4 is a full comment. Any unmatched type, such as 2, also gets a full comment
		// through otherCommentInit. That differs from type 4 only in not clearing the message-area
		// click listener.
		if(mList.get(position).mItemType == 0){
			itemYearInit(holder, mList.get(position));
		}else if(mList.get(position).mItemType == 1){
			itemMyCommentInit(holder,mList.get(position));
		}else if(mList.get(position).mItemType == 3){
			itemDateAndSingleCommentInit(holder, mList.get(position),position);
		}else if(mList.get(position).mItemType == 4){
			itemTouxiangAndSingleCommentInit(holder, mList.get(position));
		}else if(mList.get(position).mItemType == 5){
			itemDateAndMultioleCommentsInit(holder, mList.get(position));
		}else{
			otherCommentInit(holder, mList.get(position));
		}
		return convertView;
	}
	
	/**
	 * Returns the current text of the last bound type-1 input, or null if no type-1 row has been
	 * bound since the class loaded.
	 */
	public static String getMyCommentInfo(){
		return mMyComment == null ? null : mMyComment.getText().toString();
	}
	
	/**
	 * Both arms of the ternary return the field, so this returns null exactly when no type-1 row
	 * has been bound.
	 */
	public static EditText getMyCommentEditText(){
		return mMyComment == null ? null : mMyComment;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false here and from isEnabled keeps the list from treating rows as clickable
		// or selectable. Interaction goes only through the listeners set on views inside each row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@SuppressLint("InflateParams")
	private void holderInit(CommentListViewHolder holder, View view) {
		// Runs once per inflated row. The holder is stored as the row's tag, and getView reads it
		// back from there when the row is recycled.
		holder.mBackground = (ImageView) view.findViewById(R.id.comment_touxiang_background);
		holder.mYearBackground = (TextView) view.findViewById(R.id.comment_year_background);
		holder.mName = (TextView) view.findViewById(R.id.task_comment_messagedetail_person_text0);
		holder.mDate = (TextView) view.findViewById(R.id.task_comment_messagedetail_time_text0);
		holder.mMessageInfo = (TextView) view.findViewById(R.id.task_comment_messagedetail_text0);
		holder.mAddMessage = (EditText) view.findViewById(R.id.task_comment_messagedetail_edit_text0);
		holder.mMessageLayout = (LinearLayout) view.findViewById(R.id.messagedetail_layout);
		holder.mHighBluePoint = view.findViewById(R.id.high_blue_point);
		holder.mLowBluePoint = view.findViewById(R.id.low_blue_point);
		view.setTag(holder);
	}
	
	/**
	 * Only the year label and the lower dot are visible. The label shows the current calendar year
	 * in GMT+8 at the moment of binding, and the entry passed in is not read.
	 */
	private void itemYearInit(CommentListViewHolder holder,DeploymentTasksActivity.CommentSandwich sandwich){
		holder.mBackground.setVisibility(View.GONE);
		holder.mYearBackground.setVisibility(View.VISIBLE);
		holder.mName.setVisibility(View.GONE);
		holder.mDate.setVisibility(View.GONE);
		holder.mMessageLayout.setVisibility(View.GONE);
		holder.mMessageInfo.setVisibility(View.GONE);
		holder.mAddMessage.setVisibility(View.GONE);
		holder.mHighBluePoint.setVisibility(View.GONE);
		holder.mLowBluePoint.setVisibility(View.VISIBLE);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year = calendar.get(Calendar.YEAR);
		holder.mYearBackground.setText(year + "");
	}
	
	/**
	 * Binds the row where the user types their own comment: avatar, message area and input box are
	 * visible, while name, date and message text are hidden.
	 */
	private void itemMyCommentInit(CommentListViewHolder holder,DeploymentTasksActivity.CommentSandwich sandwich){
		holder.mBackground.setVisibility(View.VISIBLE);
		holder.mYearBackground.setVisibility(View.GONE);
		holder.mName.setVisibility(View.GONE);
		holder.mDate.setVisibility(View.GONE);
		holder.mMessageLayout.setVisibility(View.VISIBLE);
		holder.mMessageInfo.setVisibility(View.GONE);
		holder.mAddMessage.setVisibility(View.VISIBLE);
		holder.mHighBluePoint.setVisibility(View.VISIBLE);
		holder.mLowBluePoint.setVisibility(View.GONE);
		// Clears any tap handler a recycled type-3 row left on the message area, so tapping here
		// cannot post 148.
		holder.mMessageLayout.setOnClickListener(null);
		holder.mBackground.setBackgroundDrawable(sandwich.mBackground);
		holder.mName.setText(sandwich.mName);
		holder.mDate.setText(sandwich.mDate);
		// Publishes this row's EditText to the static field. A later bind of another type-1 row
		// replaces it.
		mMyComment = holder.mAddMessage;
		if(editOnClickListener != null){
			mMyComment.setOnClickListener(editOnClickListener);
		}
		// A tap forces the soft keyboard open first and then forwards the click to
		// editOnClickListener. The outside listener therefore runs after the input is shown.
		holder.mAddMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    RCaaaUtils.showInputForce((EditText) v);
			    if(editOnClickListener != null){
			    	editOnClickListener.onClick(v);
			    }
			}
		});
		
		// Acts on Enter key-down: hides the keyboard and posts what 150 with the current text. It
		// returns true only for that event, so other keys and Enter key-up keep their default
		// handling.
		holder.mAddMessage.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean returnValue = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if(event.getAction()==KeyEvent.ACTION_DOWN){
						if(v != null){
							RCaaaUtils.hideInputForce((EditText)v);
							Message msg = new Message();
							msg.what = 150;
							msg.obj = ((EditText) v).getText().toString();
							if(mHandler != null){
								mHandler.postCallbackMessage(msg);
							}
						}
						returnValue = true;
					}
				}
				return returnValue;
			}
		});
	}
	
	/**
	 * Full comment row: avatar, name, date and message text are shown and the input is hidden. The
	 * message is shown whole, not cut to ADDMESSAGE_MAXLENGTH.
	 */
	private void otherCommentInit(CommentListViewHolder holder,DeploymentTasksActivity.CommentSandwich sandwich){
		holder.mBackground.setVisibility(View.VISIBLE);
		holder.mYearBackground.setVisibility(View.GONE);
		holder.mName.setVisibility(View.VISIBLE);
		holder.mDate.setVisibility(View.VISIBLE);
		holder.mMessageLayout.setVisibility(View.VISIBLE);
		holder.mMessageInfo.setVisibility(View.VISIBLE);
		holder.mAddMessage.setVisibility(View.GONE);
		holder.mHighBluePoint.setVisibility(View.VISIBLE);
		holder.mLowBluePoint.setVisibility(View.GONE);
		holder.mMessageInfo.setText(sandwich.mMessageInfo);
		holder.mBackground.setBackgroundDrawable(sandwich.mBackground);
		holder.mName.setText(sandwich.mName);
		holder.mDate.setText(sandwich.mDate);
	}
	
	/**
	 * Gives the same visible result as otherCommentInit, but first drops any click listener on the
	 * message area, so a tap handler from a recycled type-3 row does not carry over.
	 */
	private void itemTouxiangAndSingleCommentInit(CommentListViewHolder holder, DeploymentTasksActivity.CommentSandwich sandwich){
		holder.mMessageLayout.setOnClickListener(null);
		holder.mBackground.setVisibility(View.VISIBLE);
		holder.mYearBackground.setVisibility(View.GONE);
		holder.mName.setVisibility(View.VISIBLE);
		holder.mDate.setVisibility(View.VISIBLE);
		holder.mMessageLayout.setVisibility(View.VISIBLE);
		holder.mMessageInfo.setVisibility(View.VISIBLE);
		holder.mAddMessage.setVisibility(View.GONE);
		holder.mHighBluePoint.setVisibility(View.VISIBLE);
		holder.mLowBluePoint.setVisibility(View.GONE);
		holder.mMessageInfo.setText(sandwich.mMessageInfo);
		holder.mBackground.setBackgroundDrawable(sandwich.mBackground);
		holder.mName.setText(sandwich.mName);
		holder.mDate.setText(sandwich.mDate);
	}
	
	/**
	 * Date row: the year label shows the entry's own mYear rather than the current year. The
	 * message area shows either an input box or the existing text, depending on mMessageInfo and
	 * position.
	 */
	private void itemDateAndSingleCommentInit(CommentListViewHolder holder, DeploymentTasksActivity.CommentSandwich sandwich,int position){
		holder.mBackground.setVisibility(View.GONE);
		holder.mYearBackground.setVisibility(View.VISIBLE);
		holder.mName.setVisibility(View.VISIBLE);
		holder.mDate.setVisibility(View.VISIBLE);
		holder.mMessageLayout.setVisibility(View.VISIBLE);
		holder.mHighBluePoint.setVisibility(View.GONE);
		holder.mLowBluePoint.setVisibility(View.VISIBLE);
		holder.mYearBackground.setText(sandwich.mYear);
		// The input appears when mMessageInfo is null, or when it is empty and the row is at
		// position 0. For example, "" at position 0 gives the input box, while "" at position 2
		// takes the else branch and shows an empty message that still posts 148 when tapped.
		if ((sandwich.mMessageInfo == null) || ((sandwich.mMessageInfo.length() == 0) && (position == 0))) {
			holder.mMessageInfo.setVisibility(View.GONE);
			holder.mAddMessage.setVisibility(View.VISIBLE);

			// 将条目数据设置为mAddMessage的tag
			holder.mAddMessage.setTag(sandwich);
			// Sets the keyboard action to Done so the editor-action listener below receives
			// IME_ACTION_DONE.
			holder.mAddMessage.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// 初始化监听器
			holder.mMessageLayout.setOnClickListener(null);

			// On the keyboard's Done action, hides the keyboard, posts what 150 with the typed
			// text, and consumes the action.
			holder.mAddMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean returnValue = false;
					if (actionId == EditorInfo.IME_ACTION_DONE && v != null) {
						EditText et = (EditText) v;
						String strMessageInfo = et.getText().toString();
						RCaaaUtils.hideInputForce(et);

						if (strMessageInfo != null) {
							// 保存
							Message msg = new Message();
							msg.what = 150;
							msg.obj = strMessageInfo;
							if (mHandler != null) {
								mHandler.postCallbackMessage(msg);
							}
						}
						returnValue = true;
					}
					return returnValue;
				}
			});
			// Handles a hardware Enter the same way, but reacts on key-up, whereas type-1 rows
			// react on key-down. Only Enter key-up is consumed.
			holder.mAddMessage.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP && v != null) {
						EditText et = (EditText) v;
						String strMessageInfo = et.getText().toString();
						RCaaaUtils.hideInputForce(et);

						if (strMessageInfo != null) {

							// 保存
							Message msg = new Message();
							msg.what = 150;
							msg.obj = strMessageInfo;
							if (mHandler != null) {
								mHandler.postCallbackMessage(msg);
							}
						}
						return true;
					} else {
						return false;
					}
				}
			});
		} else {
			holder.mMessageInfo.setVisibility(View.VISIBLE);
			holder.mAddMessage.setVisibility(View.GONE);
			// Existing text is cut to ADDMESSAGE_MAXLENGTH bytes by RCaaaUtils before display.
			holder.mMessageInfo.setText(RCaaaUtils.getSubStringByBytesLength(sandwich.mMessageInfo, ADDMESSAGE_MAXLENGTH));
			holder.mMessageLayout.setTag(position); // 记录当前的位置
			// A tap posts what 148 with the Integer position stored in the tag just above, so the
			// handler can find the entry in the list.
			holder.mMessageLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v != null) {
						Message msg = new Message();
						msg.what = 148;
						msg.obj = v.getTag();
						if (mHandler != null) {
							mHandler.postCallbackMessage(msg);
						}
					}
				}
			});
		}
		// Set on both branches. In this row type the avatar is hidden, so only name and date are
		// visible.
		holder.mBackground.setBackgroundDrawable(sandwich.mBackground);
		holder.mName.setText(sandwich.mName);
		holder.mDate.setText(sandwich.mDate);
	}
	
	private void itemDateAndMultioleCommentsInit(CommentListViewHolder holder, DeploymentTasksActivity.CommentSandwich sandwich){

	}
	
	/**
	 * One holder per inflated row, kept in the row's tag. Its fields cover every row type because
	 * all types share the one layout.
	 */
	class CommentListViewHolder{
		ImageView mBackground;
		TextView mYearBackground;
		TextView mName;
		TextView mDate;
		TextView mMessageInfo;
		EditText mAddMessage;
		LinearLayout mMessageLayout;
		View mHighBluePoint;
		View mLowBluePoint;
	}

}
