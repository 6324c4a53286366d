/*
 * Draws a user avatar clipped to a rounded rectangle together with a status indicator, in one of
 * two layouts chosen by isIconSelf. In self mode, draw puts the avatar at a small left inset with
 * a status bitmap and label to its right, and the touch listener installed by setIconSelf sets
 * focusStatus to shade either the avatar or the status area while pressed. Otherwise the avatar is
 * stretched over the whole view, turned gray for status 5 and above, and given a corner badge for
 * status 1 to 4. Static helpers build rounded, grayscale or badged copies of bitmaps for use
 * elsewhere.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.jalrador.im.util.StringHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;

/**
 * 用户头像自定义组件， 显示 boarder 标准成圆角矩形
 * 
 */
public class UIUserIconView extends View implements OnTouchListener {

	/**
	 * These shared bitmaps are loaded once when the class initialises, through
	 * MainApplication.getAppContext(), so that context must already exist before the class is
	 * first used.
	 */
	public static Bitmap STATUS_ONLINE = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.status_online);
	public static Bitmap STATUS_BUSY = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.status_busy);
	public static Bitmap STATUS_AWAY = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.status_leave);
	public static Bitmap STATUS_NOWAY = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.status_off);
	private static Bitmap STATUS_HIDDEN = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.status_invisible);
	private static Bitmap STATUS_HIDDEN_B = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.hiding);
	private static Bitmap STATUS_ONLINE_B = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.online);
	private static Bitmap STATUS_OFFLINE_B = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.offline_s);
	private static Bitmap STATUS_OFFLINE_S = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.offline_s);
	/**
	 * Scaled to a 20 dip square and drawn at the top-left corner whenever hasRemoveFlag is set.
	 */
	private static Bitmap DELETE = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.predelete, StringHelper.dipToPx(20),
			StringHelper.dipToPx(20));
	/**
	 * Corner radius shared by the clip path, the border stroke and the focus overlay, so all three
	 * line up.
	 */
	private final int roundW = StringHelper.dipToPx(4);
	private final int grayColor = 0xbb4b4c4e;
	final Paint paint = new Paint();
	final Paint bitmapPaint = new Paint();
	private boolean isIconSelf = false;
	/**
	 * Compared against 1 to 4 for corner badges and against 5 to pick between the normal and
	 * grayed rendering.
	 */
	private byte status;
	/**
	 * 头像高度
	 */
	public int iconUserH = -1;
	/**
	 * Set on the first draw and used as the diameter of the pressed-state circle drawn over the
	 * status area.
	 */
	private int statusH = -1;
	/**
	 * Side length of the square corner badge in the non-self layout, computed lazily on the first
	 * draw that takes that branch.
	 */
	private int statusSH = -1;
	private final int left = StringHelper.pxToDip(6);

	private final int FOCUS_COLOR = 0x33000000;
	private boolean hasRemoveFlag = false;
	public boolean isNeedDrawBoarder = true;
	public boolean isNeedRoundRect = true;
	private Bitmap icon;
	final int textH = StringHelper.spTopx(14);
	final int w = 4;
	/**
	 * Holds the status that setOffline replaced, so restoreStatus can put it back.
	 */
	private byte oldStatus;
	/**
	 * 无 1 ,被选中拖动 2, 删除
	 */
	private int focusStatus = 0;
	/**
	 * Set when a finger moves outside the view, so the following ACTION_UP takes no action.
	 */
	private boolean iscancel;
	public static final String ONLINE_LABEL = "\ufffd\ufffd\ufffd\ufffd";
	public static final String HIDEEN_LABEL = "\ufffd\ufffd\ufffd\ufffd";
	public static final String OFFLINE_LABEL = "\ufffd\ufffd\ufffd\ufffd";
	private static Bitmap defaultIcon;

	public UIUserIconView(Context paramContext) {
		super(paramContext);
		// A new instance always has a null icon here, so every view starts with the shared
		// default; together with setIcon this keeps icon non-null for draw.
		if (icon == null)
			icon = getDefaultIcon();
	}

	public UIUserIconView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		if (icon == null)
			icon = getDefaultIcon();
	}

	/**
	 * Rebuilds the shared 40sp default bitmap if it was never loaded or has since been recycled.
	 */
	public static Bitmap getDefaultIcon() {
		if (defaultIcon == null || defaultIcon.isRecycled())
			defaultIcon = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.my_photo, StringHelper.spTopx(40),
					StringHelper.spTopx(40));
		return defaultIcon;
	}

	/**
	 * Registers the view as its own touch listener, so touch feedback only works after this has
	 * been called.
	 */
	public void setIconSelf(boolean ison) {
		this.isIconSelf = ison;
		this.setOnTouchListener(this);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Does not invalidate, so the caller must trigger a redraw for the new status to show.
	 */
	public void setStatus(byte status) {
		this.status = status;
	}
	
	public void setOffline(){
		// Saving only when status is not already 5 keeps a second call from overwriting the saved
		// value with 5.
		if(status!=5){
			oldStatus = status;
		}
		status = 5;
		postInvalidate();
	}
	
	public void restoreStatus(){
		// A saved 5 is mapped to 1. For example, status 2, then setOffline (status 5, saved 2),
		// then restoreStatus brings back 2.
		status = oldStatus == 5?(byte) 1:oldStatus;
		postInvalidate();
	}

	/**
	 * 设置用户头像, 如果为空, 设为默认头像
	 */
	public void setIcon(Bitmap icon) {
		if (this.icon != null) {
			this.icon = null;
		}
		this.icon = icon;
		// A null argument falls back to the shared default, so the result is never null.
		if (this.icon == null) {
			this.icon = getDefaultIcon();
		}
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// The avatar size is fixed on the first draw at 70% of the height (a 100 px tall view
		// gives 70) and is not recomputed if the view is later resized.
		if (iconUserH == -1) {
			this.iconUserH = this.getHeight() * 7 / 10;
			statusH = StringHelper.getCurrentWidth(36);
		}
		if (isIconSelf) {
			paint.setAntiAlias(true); // 设置画笔的锯齿效果
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textH);
			paint.setColor(Color.WHITE);
			if(focusStatus==2){
				paint.setColor(Color.GRAY);
			}
			// Below 5 shows the first label, exactly 5 the offline bitmap, and anything above 5
			// the hidden bitmap. Every branch centres vertically using the STATUS_ONLINE_B height.
			if (status < 5) {
				canvas.drawBitmap(STATUS_ONLINE_B, iconUserH + left * 2, (this.getHeight() - STATUS_ONLINE_B.getHeight()) / 2, null);
				canvas.drawText(ONLINE_LABEL, STATUS_ONLINE_B.getWidth() + left * 2 + iconUserH + 5, (this.getHeight() - textH) / 2
						+ textH - StringHelper.spTopx(2), paint);
			} else if (status == 5) {
				canvas.drawBitmap(STATUS_OFFLINE_B, iconUserH + left * 2, (this.getHeight() - STATUS_ONLINE_B.getHeight()) / 2, null);
				canvas.drawText(OFFLINE_LABEL, STATUS_ONLINE_B.getWidth() + left * 2 + iconUserH + 5, (this.getHeight() - textH) / 2
						+ textH - StringHelper.spTopx(2), paint);

			} else {
				canvas.drawBitmap(STATUS_HIDDEN_B, iconUserH + left * 2, (this.getHeight() - STATUS_ONLINE_B.getHeight()) / 2, null);
				canvas.drawText(HIDEEN_LABEL, STATUS_ONLINE_B.getWidth() + left * 2 + iconUserH + 5, (this.getHeight() - textH) / 2 + textH
						- StringHelper.spTopx(2), paint);
			}
			// A press outside the avatar darkens a circle over the status bitmap area.
			if(focusStatus==2){
				paint.setColor(FOCUS_COLOR);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(iconUserH + left * 2+ (statusH/2), (this.getHeight() - statusH) / 2 + (statusH/2), statusH/2, paint);
			}
			// The transparent draw has no visible effect. The path matters because clipPath then
			// limits all later drawing, including the border, the focus overlay and the DELETE
			// bitmap, to the rounded avatar rectangle.
			Path path = new Path();
			paint.setColor(Color.TRANSPARENT);
			path.addRoundRect(new RectF(left, (this.getHeight() - iconUserH) / 2, (left + iconUserH), (this.getHeight() - iconUserH) / 2
					+ iconUserH), roundW, roundW, Path.Direction.CCW);
			canvas.drawPath(path, paint);
			// If clipping throws, drawing continues without a clip, leaving the avatar with square
			// corners.
			try {
				canvas.clipPath(path);
		
			} catch (Exception e) {
			}
			// The whole source bitmap is scaled into the square avatar box whatever its aspect
			// ratio.
			canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(left, (this.getHeight() - iconUserH) / 2,
					(left + iconUserH), (this.getHeight() - iconUserH) / 2 + iconUserH), null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.DKGRAY);
			canvas.drawRoundRect(new RectF(left, (this.getHeight() - iconUserH) / 2, (left + iconUserH), (this.getHeight() - iconUserH) / 2
					+ iconUserH), roundW, roundW, paint);
			// A press on the avatar itself lays a translucent dark rounded rectangle over it.
			if (focusStatus == 1) {
				paint.setColor(FOCUS_COLOR);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(new RectF(left, (this.getHeight() - iconUserH) / 2, (left + iconUserH), (this.getHeight() - iconUserH) / 2
						+ iconUserH), roundW, roundW, paint);
			}
		} else {
			if (statusSH == -1) {
				statusSH = StringHelper.getCurrentWidth(24);
			}
			if (isNeedDrawBoarder) {
				Path path = new Path();
				path.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), roundW, roundW, Path.Direction.CCW);
				paint.setColor(Color.TRANSPARENT);
				paint.setAntiAlias(true); // 设置画笔的锯齿效果
				canvas.drawPath(path, paint);
				// Clips to the full view bounds with rounded corners, so the corner badge and
				// DELETE are clipped too.
				canvas.clipPath(path);
				// A status of 5 or more allocates a new grayscale copy on every draw.
				canvas.drawBitmap(status < 5 ? icon : toGrayscale(icon), new Rect(0, 0, icon.getWidth(),
						icon.getHeight()), new Rect(0, 0, this.getWidth(), this.getHeight()), null);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(2);
			} else {
				canvas.drawBitmap(status < 5 ? icon : toGrayscale(icon), new Rect(0, 0, icon.getWidth(),
						icon.getHeight()), new Rect(0, 0, this.getWidth(), this.getHeight()), null);
			}

			// Only statuses 1 to 4 get a badge in the bottom-right corner; any other value draws
			// none.
			if (status == 1) {
				canvas.drawBitmap(STATUS_ONLINE, new Rect(0, 0, STATUS_ONLINE.getWidth(), STATUS_ONLINE.getHeight()), new Rect(getWidth()
						- statusSH, getHeight() - statusSH, getWidth(), getHeight()), null);

			} else if (status == 2) {
				canvas.drawBitmap(STATUS_BUSY, new Rect(0, 0, STATUS_BUSY.getWidth(), STATUS_BUSY.getHeight()), new Rect(getWidth() - statusSH,
						getHeight() - statusSH, getWidth(), getHeight()), null);

			} else if (status == 3) {
				canvas.drawBitmap(STATUS_NOWAY, new Rect(0, 0, STATUS_NOWAY.getWidth(), STATUS_NOWAY.getHeight()), new Rect(getWidth()
						- statusSH, getHeight() - statusSH, getWidth(), getHeight()), null);

			} else if (status == 4) {
				canvas.drawBitmap(STATUS_AWAY, new Rect(0, 0, STATUS_AWAY.getWidth(), STATUS_AWAY.getHeight()), new Rect(getWidth() - statusSH,
						getHeight() - statusSH, getWidth(), getHeight()), null);
			}
		}

		if (hasRemoveFlag)
			canvas.drawBitmap(DELETE, 0, 0, paint);
	}

	/**
	 * 改变 bitmap 颜色为 灰色 (离线时使用)
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		// Uses a zero-saturation ColorMatrix, which reduces each pixel to its luminance. The
		// RGB_565 output has no alpha channel, so transparent areas of the source become opaque.
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0); // ==0是黑白
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

	/**
	 * 生成圆角 bitmap, 失败时返回 null
	 */
	public static Bitmap getRoundBitMap(Bitmap bitmap) {
		// Fills an opaque rounded rectangle first, then draws the bitmap with SRC_IN so only the
		// pixels inside that shape remain. A null input or any exception yields null.
		Bitmap output = null;
		if (bitmap != null)
			try {
				final Paint paint = new Paint();
				output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(output);
				final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF rectF = new RectF(rect);
				paint.setAntiAlias(true);
				canvas.drawRoundRect(rectF, StringHelper.dipToPx(4), StringHelper.dipToPx(4), paint); // 绘制圆角矩形
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, null, rect, paint);
			} catch (Exception e) {
				output = null;
			}
		return output;
	}

	/**
	 * 添加 状态图标
	 */
	public static Bitmap getRoundStatusBitMap(Bitmap bitmap, String status) {
		Bitmap output = null;
		if (bitmap != null) {
			try {
				final Paint paint = new Paint();
				output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(output);
				final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF rectF = new RectF(rect);
				paint.setAntiAlias(true);
				canvas.drawRoundRect(rectF, StringHelper.dipToPx(4), StringHelper.dipToPx(4), paint); // 绘制圆角矩形
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, null, rect, paint);
				// A null status throws inside the try and yields null. The badge is drawn unscaled
				// with its bottom-right corner at the bitmap's bottom-right corner.
				if (status.equals(UIUserIconView.ONLINE_LABEL)) {
					canvas.drawBitmap(STATUS_ONLINE, bitmap.getWidth() - STATUS_ONLINE.getWidth(),
							bitmap.getHeight() - STATUS_ONLINE.getHeight(), null);
				} else if (status.equals(UIUserIconView.HIDEEN_LABEL)) {
					canvas.drawBitmap(STATUS_HIDDEN, bitmap.getWidth() - STATUS_HIDDEN.getWidth(), bitmap.getHeight()
							- STATUS_HIDDEN.getHeight(), null);
				} else if (status.equals(UIUserIconView.OFFLINE_LABEL)) {
					canvas.drawBitmap(STATUS_OFFLINE_S, bitmap.getWidth() - STATUS_OFFLINE_S.getWidth(), bitmap.getHeight()
							- STATUS_OFFLINE_S.getHeight(), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				output = null;
			}
		}
		return output;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A disabled view still returns true, so touches are consumed but ignored.
		if (isEnabled()) {
			int action = event.getAction();
			int x = (int) event.getX();
			if (action == MotionEvent.ACTION_DOWN) {
				iscancel = false;
				// Only the x coordinate decides the zone: between left and left + iconUserH is the
				// avatar (1), anything else is the status area (2).
				if (x > left && x < left + iconUserH) {
					focusStatus = 1;
				} else {
					focusStatus = 2;
				}
				postInvalidate();
			} else if (action == MotionEvent.ACTION_UP) {
				if (!iscancel)
					if(isIconSelf){
						// A completed tap on the avatar disables the view, so later touches do
						// nothing until something re-enables it.
						if(focusStatus==1){
							setEnabled(false);
						}
					}
				focusStatus = 0;
				postInvalidate();
			} else if(action == MotionEvent.ACTION_MOVE){
				// Leaving the view bounds clears the highlight at once and marks the gesture as
				// cancelled.
				if(event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()){
					focusStatus = 0;
					postInvalidate();
					iscancel = true;
				}
			}
		}
		return true;
	}

	/**
	 * Does not invalidate; the flag shows on the next redraw.
	 */
	public void addRemoveFlag(boolean hasFlag) {
		this.hasRemoveFlag = hasFlag;
	}
}
