/*
 * Adapter that fills rows of recruit_hireprocess_list_item from HireProcessCommentItem entries,
 * reusing rows through a tag-stored holder. Types 1 and 2 both go to itemDateAndSingleCommentInit,
 * which branches on the type itself: type 1 shows the date label without the comment part, and
 * type 2 also shows title, subscribe text and a comment area. The comment area shows either the
 * existing comment, which posts what 148 with the row position when tapped, or an input whose Done
 * or Enter posts what 150 with the typed text to the FragmentCallbackHandler.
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
import com.jalrador.job.recruit.data.HireProcessCommentItem;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;

public class CommentListAdapter1 extends BaseAdapter {
	private Activity mContext;
	private ArrayList<HireProcessCommentItem> mList;
	private static EditText mMyComment;
	/**
	 * Byte limit used by RCaaaUtils.getSubStringByBytesLength to shorten the main comment text.
	 */
	private static final int ADDTAG_MAXLENGTH = 30;
	/**
	 * Only set by the three-argument constructor. Without it, every post of 148 or 150 is skipped
	 * by the null checks.
	 */
	private FragmentCallbackHandler mHandler;
	
	public CommentListAdapter1(Activity context, ArrayList<HireProcessCommentItem> list) {
		mContext = context;
		mList = list;
	}
	
	public CommentListAdapter1(Activity context, ArrayList<HireProcessCommentItem> list, FragmentCallbackHandler handler) {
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListViewHolder holder = null;
		// A new row is inflated and bound once in holderInit. A recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			holder = new CommentListViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.recruit_hireprocess_list_item, null);
			holderInit(holder, convertView);
		} else {
			holder = (CommentListViewHolder) convertView.getTag();
		}
		// Types 1 and 2 call the same method, which tells them apart by mItemType. For any other
		// type the row is returned without binding.
		if(mList.get(position).mItemType == 2){
			itemDateAndSingleCommentInit(holder, mList.get(position),position);
		}else if(mList.get(position).mItemType == 1){
			itemDateAndSingleCommentInit(holder, mList.get(position),position);
		}
		return convertView;
	}
	
	public static String getMyCommentInfo(){
		return mMyComment == null ? null : mMyComment.getText().toString();
	}
	
	public static EditText getMyCommentEditText(){
		return mMyComment == null ? null : mMyComment;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false here and from isEnabled keeps list-level clicks off. Taps are handled
		// only by the listeners set on views inside the row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@SuppressLint("InflateParams")
	private void holderInit(CommentListViewHolder holder, View view) {
		holder.mYearorDateShow = (TextView) view.findViewById(R.id.comment_yearordate_text);
		holder.mTitle = (TextView) view.findViewById(R.id.hireprocess_comment_title);
		holder.mSubscribe = (TextView) view.findViewById(R.id.hireprocess_comment_subscribe);
		holder.mCommentTextMain = (TextView) view.findViewById(R.id.mCommentTextMain);
		holder.mAddTag = (EditText) view.findViewById(R.id.clickaddtag_edit);
		holder.mCommentTextLines = (LinearLayout) view.findViewById(R.id.hireprocess_comment_textlines);
		holder.mCommentPart = (LinearLayout) view.findViewById(R.id.recruit_hireprocess_comment_part);
		holder.mHighBluePoint = view.findViewById(R.id.high_blue_point);
		holder.mLowBluePoint = view.findViewById(R.id.low_blue_point);
		view.setTag(holder);
	}
	
	/**
	 * Sets the date label, both dots and the text-lines visibility for both types, then decides
	 * the date background and comment area by mItemType.
	 */
	private void itemDateAndSingleCommentInit(CommentListViewHolder holder, HireProcessCommentItem sandwich,int position){
		holder.mYearorDateShow.setVisibility(View.VISIBLE);
		holder.mTitle.setVisibility(View.VISIBLE);
		holder.mSubscribe.setVisibility(View.VISIBLE);
		holder.mCommentTextLines.setVisibility(View.VISIBLE);
		holder.mHighBluePoint.setVisibility(View.GONE);
		holder.mLowBluePoint.setVisibility(View.VISIBLE);
		holder.mYearorDateShow.setText(sandwich.mYearorDateStr);
		// For type 1, title and subscribe are made visible here, but their text is only set on the
		// type-2 path.
		if(sandwich.mItemType == 1){//日期和一级评论
			holder.mYearorDateShow.setBackgroundResource(R.drawable.task_manager_process_date_background0);
			holder.mCommentPart.setVisibility(View.GONE);//日期和一级评论
		}else{//全部动态
			// Every type other than 1 gets the second date background and the visible comment
			// part.
			holder.mYearorDateShow.setBackgroundResource(R.drawable.task_manager_process_date_background2);
			holder.mCommentPart.setVisibility(View.VISIBLE);//comment部分
			// The existing comment is shown when mCommentMain is non-null and is either non-empty
			// or not at position 0. So the input appears for null at any position, or for "" at
			// position 0; "" at position 3 shows an empty text line that still posts 148 when
			// tapped.
			if ((sandwich.mCommentMain != null) && ((sandwich.mCommentMain.length() != 0) || (position != 0))) {
				holder.mAddTag.setVisibility(View.GONE);
				holder.mCommentTextMain.setVisibility(View.VISIBLE);
				// The comment is cut to ADDTAG_MAXLENGTH bytes before display.
				holder.mCommentTextMain.setText(RCaaaUtils.getSubStringByBytesLength(sandwich.mCommentMain, ADDTAG_MAXLENGTH));
				holder.mCommentTextLines.setVisibility(View.VISIBLE);
				holder.mCommentTextLines.setTag(position); // 记录当前的位置
				// A tap posts what 148 with the Integer position from the tag set just above.
				holder.mCommentTextLines.setOnClickListener(new View.OnClickListener() {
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
				
			} else {
				holder.mAddTag.setVisibility(View.VISIBLE); //Add是前端输入
				holder.mCommentTextMain.setVisibility(View.GONE);

				// 将条目数据设置为mAddTag的tag
				holder.mAddTag.setTag(sandwich);
				holder.mAddTag.setImeOptions(EditorInfo.IME_ACTION_DONE);
				// 初始化监听器
				holder.mCommentTextLines.setVisibility(View.GONE);
				holder.mCommentTextLines.setOnClickListener(null);

				// On the keyboard's Done action, hides the keyboard, posts what 150 with the typed
				// text, and consumes the action.
				holder.mAddTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean returnValue = false;
						if (actionId == EditorInfo.IME_ACTION_DONE && v != null) {
							EditText et = (EditText) v;
							String strHireProcessInfo = et.getText().toString();
							RCaaaUtils.hideInputForce(et);

							if (strHireProcessInfo != null) {

								// 保存
								Message msg = new Message();
								msg.what = 150;
								msg.obj = strHireProcessInfo;
								if (mHandler != null) {
									mHandler.postCallbackMessage(msg);
								}
							}
							returnValue = true;
						}
						return returnValue;
					}
				});
				
				// A hardware Enter key-up does the same. Only that event is consumed, and every
				// other key returns false.
				holder.mAddTag.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP && v != null) {
							EditText et = (EditText) v;
							String strdetailInfo = et.getText().toString();
							RCaaaUtils.hideInputForce(et);

							if (strdetailInfo != null) {

								// 保存
								Message msg = new Message();
								msg.what = 150;
								msg.obj = strdetailInfo;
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
			}
			//初始化title和subscribe
			holder.mTitle.setText(sandwich.mTitle == null ? "" : sandwich.mTitle);
			holder.mSubscribe.setText(sandwich.mSubscribe);
		}
	}
	
	/**
	 * One holder per inflated row, kept in the row's tag.
	 */
	class CommentListViewHolder{
		ImageView mBackground;
		TextView mYearorDateShow;
		TextView mTitle;
		TextView mSubscribe;
		TextView mCommentTextMain;
		EditText mAddTag;
		LinearLayout mCommentTextLines;
		LinearLayout mCommentPart;
		View mHighBluePoint;
		View mLowBluePoint;
	}
}
