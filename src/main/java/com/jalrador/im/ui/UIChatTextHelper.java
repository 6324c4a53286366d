/*
 * Draws parts of chat rows onto a Canvas: a group-name label cut to a maximum width, a centred
 * rounded time pill, and image-message bubbles whose width comes from the loaded image's aspect
 * ratio. One shared instance from getChatTools carries mWidth, mHeight and mLineHeight, which the
 * image layout reads. Callers set mHeight before drawing, since it is the bubble's bottom edge and
 * the basis of the image height. cWidth and mRectPoint are overwritten on each layout call.
 * drawImageFile picks a nine-patch through getImageBkBitmap, sizes and draws the bubble and
 * picture, then may draw the group name through drawGroupName and drawTextForWidth.
 */
package com.jalrador.im.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.view.View;

import com.jalrador.im.cache.ImageCache;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;

import java.util.List;

public class UIChatTextHelper
{
	private final static String ChatMessageAdapter = null;

	/**
	 * A left-side message whose first line starts with this character, and whose trimmed first
	 * line ends with it, has that line treated as a group name; drawImageFile strips the character
	 * before drawing it.
	 */
	public static final char GROUP_SIGN  = '®';
	private static UIChatTextHelper mChatTextHelper = null;
	/**
	 * Used to right-align sent bubbles.
	 */
	public int mWidth = 0;
	/**
	 * Bottom edge of the image bubble; image height is derived from it.
	 */
	public int mHeight = 0;
	/**
	 * Added to the content top when a group-name line precedes an image.
	 */
	public int mLineHeight = 0;
	/**
	 * Bubble width, kept between calls; drawImageFile reuses the previous value when the message
	 * type is not "1".
	 */
	private int cWidth = 0;
	/**
	 * Compared with chatTo: LEFT_GRAVITY selects the RECEIVE_* backgrounds and RIGHT_GRAVITY the
	 * SEND_* ones.
	 */
	private final int RIGHT_GRAVITY = 0;
	private final int LEFT_GRAVITY = 1;
	/**
	 * Creates the instance on first use and returns the same one afterwards, so every caller
	 * shares the layout fields below.
	 */
	public static UIChatTextHelper getChatTools()
	{
		if (mChatTextHelper == null)
		{
			mChatTextHelper = new UIChatTextHelper();
		}
		return mChatTextHelper;
	}
	
	/**
	 * Indents the name 3dp from beginOff and passes endOff through as the baseline reference; a
	 * null name draws nothing.
	 */
	public void drawGroupName(Canvas canvas, String gName, int beginOff, int endOff, int maxLength, Paint paint)
	{
        if (gName != null)
        {
    		drawTextForWidth(canvas, gName, beginOff + StringHelper.dipToPx(3), endOff, maxLength, paint);
        }		
	}	

	/**
	 * If the whole string fits in maxLength it is drawn in one call. Otherwise characters are
	 * drawn one by one, and drawing stops at the first character whose running width reaches
	 * maxLength, with no ellipsis. For example, with maxLength 100 and characters 30px wide, the
	 * sums are 30, 60 and 90, so three are drawn and the fourth (120) stops the loop. The baseline
	 * sits 4dp above line.
	 */
	private synchronized void drawTextForWidth(Canvas canvas, String str, int beginPos, int line, int maxLength, Paint paint)
	{
		int tmpWidth = maxLength;
		int textSum = 0;
		String newdata = null;
		if (str != null)
		{
			newdata = str.replaceAll("/n", "");
			if (paint.measureText(newdata) > tmpWidth)
			{
				for (int i = 0; i < newdata.length(); i++)
				{	
					char c = newdata.charAt(i);				
					// The compound assignment truncates each float width to int as it is added.
					textSum += paint.measureText("" + c);
					if (textSum < tmpWidth)
					{	
						canvas.drawText("" + c, beginPos, line - StringHelper.dipToPx(4), paint);
						beginPos += paint.measureText("" + c);
					}
					else
					{
						break;
					}
				}
			}
			else
			{
				newdata = newdata.replace(" \n" , "");
				canvas.drawText(newdata, beginPos, line - StringHelper.dipToPx(4), paint);
			}
		}			
	}
	
	private final int timeH = StringHelper.dipToPx(6);
	/**
	 * 10dp; used as the time text size and as the horizontal unit for bubble offsets (6×, 8× and
	 * 9×).
	 */
	private final int marginWidth = StringHelper.dipToPx(10);
	
	private final int signColor = 0xffc0beb8 ;
	/**
	 * Sets textPaint to 10dp, the sign colour and then white, so the caller's paint is left
	 * changed. The pill is the text width plus 30px, centred in maxLength, and 1.5× marginWidth
	 * tall, starting timeH from the top. The text starts 15px inside the pill. Its baseline is the
	 * centred text box top plus 0.9× the text size. Example: maxLength 720 and text 90px wide give
	 * a pill from 300 to 420, with text at 315.
	 */
	public void drawTimeLine(Canvas canvas, String str1, int maxLength, Paint textPaint) 
	{
		if(str1 != null)
		{
			textPaint.setTextSize(marginWidth);
			float textWidth = textPaint.measureText(str1) + 30;
			textPaint.setColor(signColor);
			textPaint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF((maxLength - textWidth)/2, timeH,
					(maxLength - textWidth)/2 + textWidth, timeH + marginWidth * 3 / 2),
					StringHelper.dipToPx(8), StringHelper.dipToPx(8), textPaint);
			textPaint.setColor(Color.WHITE);
			canvas.drawText(str1, (maxLength - textWidth )/ 2 + 15 , 
					timeH + (marginWidth * 3 / 2 - textPaint.getTextSize())/2 + textPaint.getTextSize() * 9 / 10, textPaint);
		}	
	}

	/**
	 * Result of getDrawImageInfo: the picture, the bubble width and the image height.
	 */
	public class DrawImageInfo
	{
		public BitmapDrawable image;
		public int width;
		public int height;
		public DrawImageInfo()
		{
			image = null;
			width = 0;
			height = 0;
		}
		public DrawImageInfo(BitmapDrawable image, int width, int height)
		{
			this.image = image;
			this.width = width;
			this.height = height;
		}
	}
	/**
	 * Inner padding of image bubbles (left, right, bottom, top), scaled by getCurrentWidth;
	 * arrowOffset further narrows the text-width cap.
	 */
	private final int marginBGL = StringHelper.getCurrentWidth(20);
	private final int marginBGR = StringHelper.getCurrentWidth(12);
	private final int marginBGB = StringHelper.getCurrentWidth(10);
	private final int marginBGT = StringHelper.getCurrentWidth(2);
	private final int arrowOffset = StringHelper.getCurrentWidth(8);
	
	/**
	 * Decoded once on the first failed send with no picture, then reused.
	 */
	private BitmapDrawable noImageIcon = null;
	private Paint companypaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint namepaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String SHRAE_FRIEDN = "好友分享";
	private final int lineColor = 0xffdddddd;
	private final int YELLOW_COLOR = 0xffed6c00;
	private final int NOTIFY_BKBITMAP_WDITH = 174;
	private final int NOTIFY_BKBITMAP_HEIGHT = 174;
	private final int CHAT_PORTRAIT_WIDTH = 82;
	private final int CHAT_PORTRAIT_HEIGHT = 82;
	private final int CHAT_PORTRAIT_MARGIN_EDDGE = 14;
	private final int CHAT_PORTRAIT_MARGIN_CONTENT = 10;
	private final float NOTIFY_TEXT_WIDTH = namepaint.measureText("公司介绍");
	private final int TEXT_MARGIN_TOP = 34;
	private final int NOTIFY_ICON_WIDTH = 54;
	private final int NOTIFY_ICON_HEIGHT = 54;
	private final int NOTIFY_ICON_BOTTOMMARGIN = 30;
	private Paint newsText = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Sizes an image bubble without drawing. Height is mHeight minus w and the vertical padding.
	 * Width follows the bitmap's aspect ratio plus the horizontal padding, is widened to fit
	 * setStr up to a cap, then clamped between 86 and screen width minus 9 marginWidth. Example:
	 * mHeight 300, w 20 and padding 10+2 give height 268. A 400×200 bitmap then gives 536 plus
	 * horizontal padding. For other message types, offLength and the previous cWidth come back
	 * unchanged with a null image.
	 */
	private DrawImageInfo getDrawImageInfo(HistoryChatMsgData data, String setStr, int offLength, int startPos, int w, Paint paint)
	{
		BitmapDrawable image = null;
		if (data.getMsgType().equals("1"))
		{
			if (data.getMsgFilePath() != null)
			{
				image = (BitmapDrawable)ImageCache.getInstance().loadSynImage(ImageCache.getInstance().getNewID(),
						Uri.parse("file://" + data.getMsgFilePath()), UIScreenInfo.getScreenWidth(), UIScreenInfo.getScreenWidth());
			}
			// A failed send ("-1") with no loadable file shows the placeholder icon instead.
			if ((image == null)&&(data.getMsgSendOK() != null)&&(data.getMsgSendOK().equals("-1")))
			{
				if (noImageIcon == null)
				{
					noImageIcon = new BitmapDrawable(BitmapFactory.decodeResource(MainApplication.getAppContext().getResources(), R.drawable.sdcard_not_exist));
				}
				image = noImageIcon;
			}
			offLength = mHeight - w - marginBGB -  marginBGT;
			cWidth = (image.getBitmap().getWidth())*offLength /(image.getBitmap().getHeight());
			cWidth = cWidth + marginBGL + marginBGR;
			if (setStr != null)  
			{			
				int textWidth = (int)paint.measureText(setStr) + marginBGL + marginBGR;
				if (textWidth > (UIScreenInfo.getScreenWidth() - marginWidth*8 - marginBGL - marginBGR - arrowOffset))
				{
					textWidth = UIScreenInfo.getScreenWidth() - marginWidth*8 - marginBGL - marginBGR - arrowOffset;
				}
				if (textWidth > cWidth)
				{
					cWidth = textWidth;
				}
			}
			// The lower bound 86 is raw pixels, not scaled.
			if (cWidth < 86)
			{
				cWidth = 86;
			}
			else if (cWidth > UIScreenInfo.getScreenWidth() - marginWidth * 9)
			{
				cWidth = UIScreenInfo.getScreenWidth() - marginWidth * 9;
			}
		}

		return new DrawImageInfo(image, cWidth, offLength);
	}
	
	/**
	 * Picks one of eight nine-patches by side, by lastMsgFlag 0 or 1, and by first, which chooses
	 * the *_FOCUS variants; any other flag or side value yields null.
	 */
	private NinePatchDrawable getImageBkBitmap(HistoryChatMsgData data, int chatTo, boolean first)
	{
		NinePatchDrawable tmpNinePatch = null ;			
	    if (chatTo == LEFT_GRAVITY)
	    {
		    if (data.getLastMsgFlag() == 0)
		    {
		    	if (first)
		    	{
		    		tmpNinePatch = MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_IMAGE_BG_FOCUS;
		    	}
		    	else
		    	{
		    		tmpNinePatch = MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_IMAGE_BG;
		    	}
		    }
		    else if (data.getLastMsgFlag() == 1)
		    {
		    	if (first)
		    	{
		    		tmpNinePatch = MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_IMAGE_BG_FOCUS_LAST;
		    	}
		    	else
		    	{
		    		tmpNinePatch = MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_IMAGE_BG_LAST;
		    	}
		    }
	    }
		else if (chatTo == RIGHT_GRAVITY)
		{
		    if (data.getLastMsgFlag() == 0)
		    {
		    	if (first)
		    	{
		    		tmpNinePatch = MainApplication.getIMContextMng().getUIResourceMng().SEND_IMAGE_BG_FOCUS;
		    	}
		    	else
		    	{
		    		tmpNinePatch = MainApplication.getIMContextMng().getUIResourceMng().SEND_IMAGE_BG;
		    	}
		    }
		    else if (data.getLastMsgFlag() == 1)
		    {
		    	if (first)
		    	{
		    		tmpNinePatch = MainApplication.getIMContextMng().getUIResourceMng().SEND_IMAGE_BG_FOCUS_LAST;		
		    	}
		    	else
		    	{
		    		tmpNinePatch = MainApplication.getIMContextMng().getUIResourceMng().SEND_IMAGE_BG_LAST;	
		    	}
		    }			
		}	
	    return tmpNinePatch;
	}
	
	/**
	 * Bounds of the last drawn bubble, returned to the caller.
	 */
	private Rect mRectPoint;
	/**
	 * bubbleTop keeps the incoming offset as the left bubble's top. offLength moves down to the
	 * content top: by one line plus marginWidth when a group-name line is present, otherwise by
	 * 5px. The bubble always extends down to mHeight.
	 */
	public Rect drawImageFile(Canvas canvas, int startPos, int offLength, String setStr, int chatTo, List<String> lines, HistoryChatMsgData data,
			Paint paint, boolean first, View view, Bitmap image, int offset)
	{
		NinePatchDrawable tmpNinePatch =  null;
		int imageWidth = 0;
		int bubbleTop = offLength;
		String str = null;
		BitmapDrawable iconImage = null;
		int imageHeightTemp = 0;
		// Reads lines.get(0).charAt(0), so lines must hold a non-empty first line.
		if (( chatTo == LEFT_GRAVITY ) && ( lines.get(0).charAt(0) == GROUP_SIGN)
				&& (lines.get(0).trim().charAt(lines.get(0).trim().length()-1) == GROUP_SIGN))
		{
			str  = lines.get(0).replaceAll(String.valueOf(GROUP_SIGN) , "");
			offLength = offLength + mLineHeight + marginWidth;
		}
		else
		{
			offLength = offLength + 5;
		}   
		if (data.getMsgType().equals("1"))
		{
			if (data.getMsgFilePath() != null)
			{
				iconImage = (BitmapDrawable)ImageCache.getInstance().loadSynImage(ImageCache.getInstance().getNewID(),
						Uri.parse("file://" + data.getMsgFilePath()), UIScreenInfo.getScreenWidth(), UIScreenInfo.getScreenWidth());
			}
			if ((iconImage == null)&&(data.getMsgSendOK() != null)&&(data.getMsgSendOK().equals("-1")))
			{
				if (noImageIcon == null)
				{
					noImageIcon = new BitmapDrawable(BitmapFactory.decodeResource(MainApplication.getAppContext().getResources(), R.drawable.sdcard_not_exist));
				}
				iconImage = noImageIcon;
			}
			// The image fills the space from the content top to mHeight minus padding, and its
			// width keeps the bitmap's ratio; a missing image gives width 0.
			imageHeightTemp = mHeight - offLength - marginBGB -  marginBGT;
			//图片绘制尺寸
			imageWidth = (iconImage == null) ? 0 : (iconImage.getBitmap().getWidth())*imageHeightTemp /(iconImage.getBitmap().getHeight());
			cWidth = marginBGL + imageWidth + marginBGR;
			if (str != null)  
			{			
				int textWidth = (int)paint.measureText(str) + marginBGL + marginBGR;
				if (textWidth > (UIScreenInfo.getScreenWidth() - marginWidth*8 - marginBGL - marginBGR - arrowOffset))
				{
					textWidth = UIScreenInfo.getScreenWidth() - marginWidth*8 - marginBGL - marginBGR - arrowOffset;
				}
				if (textWidth > cWidth)
				{
					cWidth = textWidth;
				}
			}
			if (cWidth < 86)
			{
				cWidth = 86;
			}
			else if (cWidth > UIScreenInfo.getScreenWidth() - marginWidth * 9)
			{
				cWidth = UIScreenInfo.getScreenWidth() - marginWidth * 9;
			}
		}
		int contentWidth = cWidth - marginBGL - marginBGR;
		if (setStr != null)
		{
			int textMargin = marginWidth * 2;
		}
	
		tmpNinePatch = getImageBkBitmap(data, chatTo, first);
		// Left bubbles start 6 marginWidth from the left edge at bubbleTop. Right bubbles end 6
		// marginWidth from mWidth and start at the content top.
		if (chatTo == LEFT_GRAVITY)
		{
			mRectPoint = new Rect(marginWidth * 6, bubbleTop, marginWidth * 6 + cWidth, mHeight);
			tmpNinePatch.setBounds(mRectPoint);
			tmpNinePatch.draw(canvas);
			if (iconImage != null)
            {
				// Image height is recomputed from the bubble rectangle, with the bottom padding
				// taken twice.
				int imageHeightTemp1 = mRectPoint.bottom - marginBGB - offLength - marginBGB;
				int imageWidthTemp1 = (iconImage.getBitmap().getWidth())*imageHeightTemp1 /(iconImage.getBitmap().getHeight());
                if (cWidth > imageWidth)
                {
                    // Half the spare content width insets each side. For example, cWidth 200,
                    // padding 32 and imageWidth 120 give 24 on each side; a negative result is
                    // raised to 0.
                    int tmpWidth = (cWidth - marginBGL - marginBGR - imageWidth) / 2;
                    if (tmpWidth<0)
                    {
                        tmpWidth = 0;
                    }
                    iconImage.setBounds(mRectPoint.left + marginBGL + tmpWidth,
                    								offLength + marginBGT,
                    								mRectPoint.right - marginBGR - tmpWidth,
                    								offLength  + marginBGT + imageHeightTemp1);
                    iconImage.draw(canvas);
                }
                else
                {
                    // The image fills the full content width.
                    iconImage.setBounds(mRectPoint.left + marginBGL + 0,
                    								offLength  + marginBGT,
	                								mRectPoint.right - marginBGR -0,
	                								offLength  + marginBGT + imageHeightTemp1);
                    iconImage.draw(canvas);
                }
            }
			if (str != null)
			{
				// The name baseline is bubbleTop + offset + marginWidth, and the width is capped
				// like the text-width limit above.
				drawGroupName(canvas, lines.get(0).replaceAll(String.valueOf(GROUP_SIGN) ,""), marginWidth*6 + marginBGL, 
						bubbleTop + offset + marginWidth, UIScreenInfo.getScreenWidth() - marginWidth*8 - marginBGL - marginBGR - arrowOffset, paint);
			}
		}
		else
		{
			// Both branches draw the picture at fixed pixel insets (4, 18, 18, 8) first, then the
			// nine-patch over it.
			if (first)
			{
				mRectPoint = new Rect(mWidth - cWidth -  marginWidth*6, offLength,
				         mWidth - marginWidth  * 6 , mHeight);
				tmpNinePatch.setBounds(mRectPoint);
				if (iconImage != null)
				{
					iconImage.setBounds(mRectPoint.left + marginBGR + 4, offLength  + marginBGT + 18,
														 mRectPoint.right - marginBGL -18,  offLength  + marginBGT + imageHeightTemp - 8);
					iconImage.draw(canvas);
				}
				tmpNinePatch.draw(canvas);
			}
			else
			{
				mRectPoint = new Rect(mWidth - cWidth -  marginWidth * 6, offLength,
				        mWidth - marginWidth  * 6, mHeight);
				tmpNinePatch.setBounds(mRectPoint);
	            if (iconImage != null)
	            {
					iconImage.setBounds(mRectPoint.left + marginBGR + 4, offLength + marginBGT + 18,
														 mRectPoint.right - marginBGL  - 18,offLength  + marginBGT + imageHeightTemp - 8);
					iconImage.draw(canvas);
	            }
	            tmpNinePatch.draw(canvas);
			}
		}
		// For a failed send, the caller's bitmap is drawn 50px left of the bubble and 5px below
		// its top, so image must be non-null in that case.
		if ((data.getMsgSendOK() != null)&&(data.getMsgSendOK().equals("-1")))
    	{
    		canvas.drawBitmap(image, mRectPoint.left - 50, mRectPoint.top +5, null);
    	}
		return mRectPoint;
	}
	
	public Rect drawNotifyMessage( 
			Canvas canvas, int offLength, int startPosX, String setStr, Bitmap image, 
			int cWidth, int btWidth, int backHeight, int offsetHeight, int lineOffset, Paint paint)
	{
	 
		return null;
	}
	
	public Rect drawNotifyInfo( Canvas canvas, int offLength, int startPosX, String setStr, Bitmap image, 
						int cWidth, int btWidth, int backHeight,
						int offsetHeight, int lineOffset, Paint paint, Paint namepaint)
	{
	return null;
	}
	
	public Rect drawShareFriend(Canvas canvas,int offLength,int startPos,ChatMsgData data,int cWidth ,int bkDrawableWidth, 
			UIChatTextView textView,boolean isFirst,final List<String> lines,final int offsetHeight, final int startPosX, final int lineOffset, Paint mBmpPaint, Paint paint	)
	{
		return null;
	}
	
	public Rect drawShareNews(Canvas canvas,final int offLength,final int startPos,final int cWidth ,final boolean isSelf, final List<String> lines, final int offsetHeight, 
	final int startPosX, final int lineOffset, final int offsetWidth,Bitmap newsicon,String tagName,String setTitle, Paint mBmpPaint)
	{
	 	return null;
	}
	
	public Rect drawShare3C(Canvas canvas,final int offLength,final int startPos,final int cWidth ,final boolean isSelf,
			 final int offsetHeight, final int startPosX, final int lineOffset, final int offsetWidth,Bitmap disImage,byte[] text, Paint paint)
	{
		return null;
	}

}
