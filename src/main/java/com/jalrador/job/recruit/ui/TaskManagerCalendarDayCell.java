/*
 * Draws one day cell of a month calendar grid and turns touches and key presses on it into click
 * callbacks. setData stores the date and flags, then onDraw paints the background, the selection
 * border, the 今天 label, a reminder bitmap and the day number. All of these use one shared Paint,
 * and each drawing step resets the settings it needs. Touch handling flips a pressed flag that
 * onDraw reads through IsViewFocused, so each DOWN, UP or CANCEL calls invalidate to repaint.
 * Listeners set through setItemClick and setTouchEvent1 receive the click and every motion event
 * passed to onTouchEvent.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;

import com.jalrador.job.R;

import java.util.Calendar;
import java.util.TimeZone;

public class TaskManagerCalendarDayCell extends View
{
	// calendar date view
	private int			FONT_SIZE_NUM = 38;		// 数字字体大小	
	/**
	 * Both font sizes start as pixel values for a 720-pixel-wide screen and are rescaled once in
	 * the constructor.
	 */
	private int			FONT_SIZE_TODAY = 24;	// 今天 字体大小
	private final int   COLOR_FONT_TODAY = Color.rgb(60, 60, 60);	
	private final int   COLOR_FONT_NUM = Color.rgb(60, 60, 60);
	private final int   COLOR_DAY_BG_PRESSED = Color.rgb(249, 142, 130); 		// 按下颜色
	private final int   COLOR_DAY_BG = Color.rgb(255, 255, 255);							// 默认背景颜色
	private final int   COLOR_DAY_HASRECORD_BG= Color.rgb(242, 252, 247);			// 有提醒  背景颜色	
	private Activity	mActivity;   
	private OnItemClick	itemClick = null;
	private OnTouchEvent1 touchEvent = null;
	private Paint		pt = new Paint();
	/**
	 * Reminder icon, decoded on first use by CreateReminder and kept for later draws.
	 */
	private Bitmap		bitmap;
	private RectF		rect = new RectF();
	private String      sDate = "";
	/**
	 * Stays -1 until setData assigns a cell id.
	 */
	private int			mId = -1;   
	private int         iDateYear = 0;
	/**
	 * Holds Calendar's zero-based month, since getDate passes it straight to Calendar.MONTH and
	 * setData compares it with iCurrentMonth.
	 */
	private int         iDateMonth = 0;
	private int         iDateDay = 0;
	private boolean		bSelected = false;
	public  boolean		hasRecord = false; 
	private boolean		bIsActiveMonth  = false; 
	private boolean     bToday = false;
	/**
	 * True between a touch DOWN and its UP or CANCEL; it is drawn the same way as focus.
	 */
	private boolean		bTouchedDown = false;
	public 	int			ANIM_ALPHA_DURATION = 100;

	public TaskManagerCalendarDayCell(Context context,int width, int height) 
	{
		super(context);
		// The context must be an Activity or the cast throws, and the constructor needs its window
		// manager for the screen width.
		mActivity = (Activity)context;
		setFocusable(true);
		super.setLayoutParams(new AbsListView.LayoutParams(width, height));
		// font sizes are scaled relative to a 720px wide screen
		float screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		// On a 1080-pixel-wide screen the factor is 1.5, so 38 becomes 57 and 24 becomes 36; the
		// int cast drops any fraction.
		FONT_SIZE_NUM =  (int)(FONT_SIZE_NUM * (screenWidth / 720.0f));
		FONT_SIZE_TODAY =  (int)(FONT_SIZE_TODAY * (screenWidth / 720.0f));
	}
	
	public Calendar getDate()
	{
		// Builds the stored date in GMT+8; clear() zeroes the time fields, so the result is
		// midnight plus one second.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		calendar.clear();
		calendar.set(Calendar.YEAR,iDateYear);
		calendar.set(Calendar.MONTH,iDateMonth);
		calendar.set(Calendar.DATE,iDateDay);
		calendar.set(Calendar.SECOND,1);
		return calendar;
	}
	
    public void setData(int cellId,int year,int month,int date,Boolean isToday,Boolean isSlect,int iCurrentMonth,boolean dayhas) 
    {
    	this.mId = cellId;
    	iDateYear = year;
    	iDateMonth = month;
    	iDateDay = date;
        sDate = Integer.toString(iDateDay);
        // Only the month is compared, so a cell is drawn grey whenever its month differs from
        // iCurrentMonth.
        bIsActiveMonth = ((iDateMonth	== iCurrentMonth));
        bToday = isToday;
        hasRecord = dayhas;
    }
    
    @Override protected void onDraw(Canvas canvas)
    {    	
    	super.onDraw(canvas);
    	rect.set(0, 0, getWidth(), getHeight());
    	// Shrinks the drawing area by one pixel on every side, leaving a gap between neighbouring
    	// cells.
    	rect.inset(1, 1);
		// The background goes first so the day number is painted over it.
		drawDayView(canvas,IsViewFocused());
		drawDayNumber(canvas);
    }
    
    public boolean IsViewFocused()
    {
        // A cell counts as highlighted while it has focus or while a finger is still down on it.
        return isFocused() || bTouchedDown;
    }  

    // 画背景,是否按下
    private void drawDayView(Canvas canvas, boolean isFocused)
	{
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(COLOR_DAY_BG);
		if(hasRecord)
		{
			pt.setColor(COLOR_DAY_HASRECORD_BG);
		}
		canvas.drawRect(rect, pt);		
		// Three nested one-pixel outlines, each inset one pixel further, form a three-pixel
		// border; the style returns to FILL for the text drawn afterwards.
		if (bSelected || isFocused)
	    {
			pt.setStyle(Paint.Style.STROKE);
			pt.setColor(COLOR_DAY_BG_PRESSED);
			canvas.drawRect(rect, pt);
			canvas.drawRect(rect.left + 1, rect.top + 1, rect.right - 1,rect.bottom - 1, pt);
			canvas.drawRect(rect.left + 2, rect.top + 2, rect.right - 2,rect.bottom - 2, pt);
			pt.setStyle(Paint.Style.FILL);
	    }	
		if(bToday)
		{
			pt.setColor(COLOR_FONT_TODAY);
			pt.setTextSize(FONT_SIZE_TODAY);
			// The baseline sits 3 pixels plus the font's bottom extent above the lower edge, which
			// keeps descenders inside the cell.
			canvas.drawText("今天", 3, getHeight() - pt.getFontMetrics().bottom - 3, pt);			
		}
		if(hasRecord)
		{
			CreateReminder(canvas);
		}
	}
    
    public void drawDayNumber(Canvas canvas)    
    {
    		// pt is shared with drawDayView, which may have left a smaller text size or another
    		// colour, so every text setting is reset before the number is drawn.
    		pt.setTypeface(null);  
    		pt.setAntiAlias(true);  
    		pt.setShader(null);	
    		pt.setTextSize(FONT_SIZE_NUM);
    		pt.setColor(COLOR_FONT_NUM);
    		pt.setUnderlineText(false); 
    		if (!bIsActiveMonth){
    			pt.setColor(Color.LTGRAY);
    			}
			// The baseline is 10 pixels plus the text height below the top, raised by the bottom
			// metric, so the glyphs start roughly 10 pixels below the top edge.
			int yPos = (int)((10+getTextHeight()) - pt.getFontMetrics().bottom);
			canvas.drawText(sDate, 10, yPos, pt);
			pt.setUnderlineText(false); 
    }
    
    private int getTextHeight()
    {
    	return (int)(-pt.ascent() + pt.descent());
    }
    
    public static int getColorBkg(boolean bSelected, boolean bFocus)
    {
    	// Only bFocus decides the colour: gray when true, black otherwise.
    	if (bFocus)
    		return Color.GRAY;    		
    	else    		
    		return Color.BLACK;
    }
    
    @Override  public void setSelected(boolean selected)  
    { 
    	// Repaints only when the value actually changes.
    	if (bSelected != selected)
    	{
    		bSelected = selected; 
    		invalidate();
    	}
    }  
    public boolean getSelected()  {  return bSelected;  }
    
    public interface OnItemClick
	{
		public void OnClick(TaskManagerCalendarDayCell view);
	}
	
	public interface OnTouchEvent1
	{
		public void OnTouchEvent2(MotionEvent event);
	}
    
	public void setItemClick(OnItemClick iclick)
	{
		itemClick = iclick;
	}
	
	public void setTouchEvent1(OnTouchEvent1 event)
	{
		touchEvent = event;
	}

	public void doItemClick()
	{
		if(itemClick != null)
		{
			itemClick.OnClick(this);
		}
	}
	
	public void doTouchEvent(MotionEvent event)
	{
		if(touchEvent != null)
		{
			touchEvent.OnTouchEvent2(event);
		}
	}
	
	@Override  public boolean onTouchEvent(MotionEvent event)
	{
		boolean consumed = false;
		// Returning true for DOWN makes the framework send the rest of the gesture here, so UP and
		// CANCEL arrive; MOVE is not consumed but still reaches the touch listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			bTouchedDown = true;
			invalidate();
			startAlphaAnimIn(this);
			consumed = true;
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			bTouchedDown = false;
			invalidate();
			consumed = true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			bTouchedDown = false;
			invalidate();
			consumed = true;
			// The click fires only on UP, after the pressed flag is cleared; CANCEL clears the
			// flag without clicking.
			doItemClick();
		}
		// Every action, consumed or not, is forwarded to the touch listener.
		doTouchEvent(event);
		return consumed;
	}  
	
	@Override  public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = super.onKeyDown(keyCode, event);
		// D-pad centre and Enter act as a click; the framework's own result is still returned.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
		{	
			doItemClick();
		}
		return result;		
	}
	
    public void startAlphaAnimIn(View v) 
    {
		// Fades the cell from half to full opacity over ANIM_ALPHA_DURATION milliseconds, 100 by
		// default.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(ANIM_ALPHA_DURATION);
		alphaAnimation.startNow();
		v.startAnimation(alphaAnimation);
	}  
	
	public void CreateReminder(Canvas canvas)
	{
		if(bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_manager_calendar_tip);
		}
		// Places the icon 7 pixels in from the right and bottom edges of the view.
		canvas.drawBitmap(bitmap, getWidth()-bitmap.getWidth()-7, getHeight()-bitmap.getHeight()-7, pt);
	}
	
	public void CreateReminder2(Canvas canvas,int fillColor)
	{		
		pt.setStyle(Paint.Style.FILL_AND_STROKE);
		pt.setColor(fillColor);
		
		Path mypath = new Path();
		// Fills a right triangle in the top-right corner with legs a quarter of the cell width;
		// for a 100-pixel-wide rect the legs are 25 pixels.
		mypath.moveTo(rect.right - rect.width()/4.0f, rect.top);
		mypath.lineTo(rect.right, rect.top);
		mypath.lineTo(rect.right, rect.top + rect.width()/4.0f);
		mypath.lineTo(rect.right - rect.width()/4.0f, rect.top);
		mypath.close();
		canvas.drawPath(mypath, pt);
	}
	
	public int getCellId()
	{
		return mId;
	}
	
	public boolean isbToday()
	{
		return bToday;
	}
	
	
}
