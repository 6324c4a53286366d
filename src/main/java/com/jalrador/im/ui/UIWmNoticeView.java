/*
 * Draws a count badge on top of a TextView: an optional background at the right edge, vertically
 * centred, then the text centred inside it. Type 0 uses a 26dp bitmap, and any other type uses a
 * nine-patch. setType must run before the first draw with the background shown, because both
 * images stay null until then.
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
import com.jalrador.job.R;

public class UIWmNoticeView extends TextView {

	private final Paint paint = new Paint();
	private Bitmap BG_NOTICE = null;
	private final String zero = "0";
	private boolean isShowBG = true;
	private int type = 0;
	/**
	 * Badge width in pixels, used for text centring. It stays 36 unless a type-0 setType replaces
	 * it with the bitmap width.
	 */
	private int iconW = 36;
	private int color = Color.BLACK;
	
	/**
	 * Static, so it is shared by every instance: a non-zero setType on any view replaces the
	 * nine-patch for all of them.
	 */
	private static NinePatchDrawable childBG = null;
	
	public UIWmNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}
	
	public void setColor(int color){
		this.color = color;
	}

	public void setType(int type){
		this.type = type;
		if(type == 0){
			this.BG_NOTICE = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.bg_message, StringHelper.dipToPx(26), StringHelper.dipToPx(26));
			this.iconW = BG_NOTICE.getWidth();
		}else{
			childBG = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.recent_newmessage);
		}
	}

	public void setShowBG(boolean isShow) {
		isShowBG = isShow;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// For type 0, a text of exactly "0" hides the view completely. Other types still draw the
		// "0", right-aligned and without a background.
		if (type == 0 && zero.equals(this.getText().toString())) {
			return;
		}
		
		paint.setTextSize(this.getTextSize());
		paint.setColor(color);
		if (isShowBG && !zero.equals(this.getText().toString())) {
			if(type == 0){
				canvas.drawBitmap(
						BG_NOTICE,
						this.getWidth() - BG_NOTICE.getWidth(),
						(this.getHeight() - BG_NOTICE.getHeight()) / 2, null);
			}else{
				// Square of side iconW, flush with the right edge and centred vertically.
				childBG.setBounds(new Rect(this.getWidth() - iconW, (this.getHeight() - iconW) / 2, this.getWidth(), (this.getHeight() - iconW) / 2 + iconW));
				childBG.draw(canvas);
			}
		}

		// shrink the text slightly when it does not fit inside the badge
		int w = (int) paint.measureText(this.getText().toString());
		// Shrinks only once, by 3 px, and only when a background is shown. The width is measured
		// again so the centring below uses the smaller text.
		if (w > iconW - 4) {
			if (isShowBG) {
				paint.setTextSize(this.getTextSize() - 3);
				w = (int) paint.measureText(this.getText().toString());
			}
		}

		// Baseline at the vertical centre of a text-size-tall box plus 0.9 of the size. Height 40,
		// size 20 gives 10 + 18 = 28.
		float y = (this.getHeight() - paint.getTextSize()) / 2
				+ paint.getTextSize() * 9 / 10;
		// Centres the text in the badge. With width 100, iconW 36 and w 10, x = 100 - 10 - 13 =
		// 77, so the text spans 77–87 inside the 64–100 badge. Non-zero types drop 1 px lower.
		canvas.drawText(
				this.getText().toString(),
				isShowBG && !zero.equals(this.getText().toString()) ? this
						.getWidth() - w - (iconW - w) / 2 : this.getWidth() - w, type == 0 ? y : y+1,
				paint);
	}
}
