/*
 * Draws a right-aligned notice count, optionally on a background bubble, with the text centred
 * inside that bubble. Callers set the two resource ids first, then call setType, which loads the
 * bubble image for the chosen type using those ids. Type 0 uses a bitmap scaled to 26dp and hides
 * itself completely when the text is "0"; other types use a nine-patch stretched to iconW. onDraw
 * paints the background and then the text itself, using the TextView's text and size but its own
 * paint and colour.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrador.im.util.StringHelper;
import com.jalrador.job.MainApplication;

public class UINoticeView extends TextView {
	
	private final Paint paint=new Paint();
	// Bubble背景 用于最近联系人消息图标
	private static NinePatchDrawable childBG=null;
	// Bubble背景 用于好友聊天消息图标
	private Bitmap BG_NOTICE=null;
	
	private boolean isShowBG=true;
	private int mBkMsgResId;
	private int mRecentMsgResId;

	//type 0--好友  1--最近联系人
	private int type=0;
	/**
	 * Width of the bubble; only type 0 updates it from the bitmap, so other types keep the 36px
	 * default.
	 */
	private int iconW=36;
	private final String zero="0";
	private int color=Color.BLACK;
	

	public void setColor(int color){
		this.color=color;
	}
	public void setBkResId(int bkResId){
		mBkMsgResId = bkResId;
	}	
	public void setRecentMsgResId(int MsgResId){
		mRecentMsgResId = MsgResId;
	}	
	/**
	 * Reads mBkMsgResId or mRecentMsgResId, so the matching setter must run first.
	 */
	public void setType(int type){
		this.type=type;
		if(type==0){
			BG_NOTICE=StringHelper.readBitmap(MainApplication.getAppContext(), mBkMsgResId, StringHelper.dipToPx(26),StringHelper.dipToPx(26));
			iconW = BG_NOTICE.getWidth();
		}else{
			childBG=(NinePatchDrawable) this.getContext().getResources().getDrawable(mRecentMsgResId);
		}
	}
	public void setShowBG(boolean isShowBG){
		this.isShowBG=isShowBG;
	}
	
	public UINoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}	
	@Override
	protected void onDraw(Canvas canvas) {
		// Type 0 with a count of "0" draws nothing at all, not even the text.
		if(type==0&&zero.equals(this.getText().toString())){
			
		}else{
			paint.setTextSize(getTextSize());
			paint.setColor(color);

			if(isShowBG&&!zero.equals(this.getText().toString())){
				if(type==0){
					canvas.drawBitmap(BG_NOTICE,
							getWidth()-BG_NOTICE.getWidth(),
							(getHeight()-BG_NOTICE.getHeight())/2, null);
					
				}else{
					// Square of side iconW at the right edge, centred vertically: for height 40
					// and iconW 36 it spans y 2 to 38.
					childBG.setBounds(new Rect(getWidth()-iconW,(getHeight()-iconW)/2,getWidth(),(getHeight()-iconW)/2+iconW));
					childBG.draw(canvas);
				}
				
				
			}
			int w = (int) paint.measureText(this.getText().toString());
			// Text wider than the bubble minus 4px is redrawn 3px smaller, once, and then measured
			// again.
			if(w>iconW-4&&isShowBG){
				paint.setTextSize(getTextSize()-3);
				w = (int) paint.measureText(this.getText().toString());
			}
			// Baseline that centres the text vertically: for height 40 and text size 20 it gives
			// (40-20)/2 + 18 = 28.
			float h = (getHeight() - paint.getTextSize()) / 2 + paint.getTextSize() * 9 / 10;
			float x=0F;
			if(isShowBG&&!zero.equals(this.getText().toString())){
				// Centres the text inside the bubble at the right edge: width 100, iconW 36 and
				// text width 10 give x = 100-10-13 = 77.
				x=getWidth() - w-(iconW - w) / 2;
			}else{
				x=getWidth() - w;
			}
			if(type!=0)h+=1;

			canvas.drawText(this.getText().toString(),x ,h, paint);
		}
	}
}
