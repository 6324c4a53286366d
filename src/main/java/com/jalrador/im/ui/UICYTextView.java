/*
 * Draws text itself instead of through TextView layout: computerWordsLayout breaks the text into
 * lines stored in mChatMsgContent, and onDraw paints those lines one by one. setText, setTextSize
 * and setTheTextColor set mIsRecomputer. Outside chat mode the next onDraw rebuilds the lines; in
 * chat mode setText rebuilds them at once, using mChatWidth as the wrap width. onDraw also skips
 * lines above the canvas clip and caps the number drawn per pass at about a screenful.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.jalrador.im.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class UICYTextView extends UITextView {
	/**
	 *  绘制文本过程画笔，在画在现时重用此画笔
	 */
	protected Paint mPaint=null;
	public interface TextDrawComplete{
		public void onComplete();
	}
	/**
	 * 缓存重绘的文本的显示行数据
	 */
	protected List<String> mChatMsgContent = new ArrayList<String>(2);;
	/**
	 * Offset that vertically centers the lines: a 100 px view with 2 lines of 30 px gives 20. It
	 * is negative when the lines overflow, and onDraw then treats it as 0.
	 */
	protected int mTop = 0;
	/** 用于判断文本显示区是否需要重新计算  TRUE 则重新计算显示行数*/
	protected boolean mIsRecomputer;
	/** 最大显示行数，-1表示不限制*/
	protected int mMaxChatLine;
	/** 对象文本数据对应的实际显示行数
	 * */
	protected int mChatMsgLineNumber = 0;
	/**
	 * Text of the last rebuild; setText skips the rebuild when the new text equals it.
	 */
	protected String mChatText;
	protected boolean mIsChat = false;
	/**
	 * X position of lines in chat mode, 18 dip.
	 */
	protected final int marginLeft = StringHelper.dipToPx(18);
	protected int marginTop = 0;
	protected int marginBottom = 0;
	protected int mChatWidth,mTextHeight;
	/**
	 * When false, drawing always starts from the first line instead of the first visible one.
	 */
	public boolean isNeedCache = true;
	/**
	 * First line drawn in the current pass; totalSize is the most lines drawn per pass and is
	 * computed once, on the first draw.
	 */
	int firstIndex = 0;
	int totalSize = -1;
	protected int panddingTop;
	private boolean isDraw;
	public UICYTextView(Context context) {
		super(context);
	}
	public UICYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// maxLines defaults to -1, meaning no limit.
		mMaxChatLine = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "maxLines", -1);
		marginTop =  StringHelper.stringToPX(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_marginTop"));
		marginBottom =  StringHelper.stringToPX(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_marginBottom"));
		panddingTop=StringHelper.stringToPX(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingTop"));;
	}
	public List<String> getMessageList(){
		return mChatMsgContent;
	}
	public void setMaxChatLine(int maxLine){
		mMaxChatLine = maxLine;
	}
	public void setIsChat(boolean isChat){
		mIsChat = isChat;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	private TextDrawComplete textDrawComplete;
	@Override
	protected void onDraw(Canvas canvas) {
		// Chat mode or an up-to-date layout only re-centers; otherwise the lines are rebuilt
		// before drawing.
		if (mIsChat || !mIsRecomputer){
			mTop =  (getHeight() - mChatMsgContent.size() * getLineHeight()) / 2;
		}else{
			if(canvas.getClipBounds().left!=0){
				canvas.getClipBounds().top=0;
			}
			computerWordsLayout();
		}
		
		mPaint = getPaint();
		mPaint.setColor(getCurrentTextColor());
		mPaint.setTextSize(getTextSize());
		// Baseline of the first line. With more than two lines outside chat mode, or with TOP
		// vertical gravity (masked with 0x70, the vertical gravity bits), drawing starts at the
		// top instead of centering.
		int y = (mTop < 0 ? 0 : mTop) + getLineHeight();
		if(mChatMsgLineNumber > 2 && !mIsChat){
			y = getLineHeight();
		}
		if((getGravity() & 0x70) == Gravity.TOP){
			y = getLineHeight();
		}
		//优化显示内容
		int nDrawTop = 0;
		firstIndex = 0;
		if(canvas.getClipBounds().left == 0){
			nDrawTop = canvas.getClipBounds().top;
		}
		if(nDrawTop > 0){
			if(isNeedCache){
				firstIndex = (nDrawTop - y)/getLineHeight()-1;
				if(firstIndex < 0) firstIndex = 0;
			}else{
				firstIndex = 0;
			}
		}
		if(totalSize == -1)
			totalSize = (UIScreenInfo.getScreenHeight()-UIScreenInfo.getStatusBarHeight())/getLineHeight()+1;
		y = y + firstIndex * getLineHeight();
		int size = mChatMsgContent.size();
		for(int i=firstIndex;i<firstIndex+totalSize&&i<size;++i){
			if(i< firstIndex || i> firstIndex+totalSize){
				y+=getLineHeight();
				continue;
			}
			// The baseline is lifted by the gap between line height and text size: with line
			// height 40 and size 32, the text sits 8 px above y.
			canvas.drawText(mChatMsgContent.get(i), mIsChat ? getScrollX() + marginLeft : getScrollX() +getPaddingLeft(), y - (getLineHeight()-getTextSize())/2*2, mPaint);
			y += getLineHeight();
		}
		// Notified after every draw while isDraw stays false.
		if(textDrawComplete!=null&&!isDraw){
			textDrawComplete.onComplete();
		}
	}
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		mIsRecomputer = true;
	}
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		// Text equal to the last laid-out text keeps the cached lines.
		if(mChatText== null || !mChatText.equals(getText().toString())){
			mIsRecomputer = true;
			if(mIsChat){
				computerWordsLayout();
			}
		}
	}
	
	/**
	 * 判断一个字符是否是标点符号
	 */
	protected boolean strIsPunctuation(char strVal){
		return (strVal =='3'||strVal =='('||strVal =='3'||strVal ==')'||strVal =='3'||strVal =='['||strVal =='3'||strVal ==']'||strVal =='3'
				||strVal =='?'||strVal =='3'||strVal =='!'||strVal =='3'||strVal ==','||strVal =='3'||strVal =='3'||strVal =='3'
				||strVal ==';');
	}
	
	/**
	 * 调整分行数据
	 */
	protected void computerWordsLayout(){
		getWidth();
		int nDefChatWidth = 0;
		// Wrap width: the view's inner width, or mChatWidth in chat mode.
		if(!mIsChat){
			nDefChatWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		}
		else{
			nDefChatWidth=mChatWidth;
		}
			
		// Without a pending rebuild, only the line limit, centering and counts are refreshed.
		if(mIsRecomputer){
			char strVal;
			mChatMsgContent.clear();
			mChatText = getText().toString();
			if(mChatText == null){
				return;
			}
			mPaint = getPaint();
			mPaint.setColor(getCurrentTextColor());
			mPaint.setTextSize(getTextSize());
			mChatMsgLineNumber = 0;
			int preIndex = 0;
			int textLength = mChatText.length();	// 文本数据长度
			float width = 0;						// 当前行的长度
			int index;
			for(index = 0; index < textLength; index++){
				// 当行数超出设定行数时直接跳出循环
				if(mMaxChatLine != -1){
					if(mChatMsgContent.size() > mMaxChatLine){
						mChatMsgContent.remove(mChatMsgContent.size()-1);
						break;
					}
				}
				strVal = mChatText.charAt(index);		// 获取当前字符
				String curStr = String.valueOf(strVal);	// 得到当前字符对应的字符串
				float chWidth = mPaint.measureText(curStr);
				// 如果当前字符是"\n"，则需要分行
				if(strVal == '\n'){
					mChatMsgContent.add(mChatText.substring(preIndex, index));
					preIndex = index+1;
					width = 0;
					continue;
				}
				// 当前字符不是标点符号 && 当前字符不是最后一个字符 && 下一个字符是标点符号 && 当前长度加下一个字符长度已经超过上限时，需要分行
				if(!strIsPunctuation(strVal) && index < textLength - 1 
						&& strIsPunctuation(mChatText.charAt(index+1))
						&& width + chWidth + mPaint.measureText(String.valueOf(mChatText.charAt(index+1))) > nDefChatWidth  ){
					mChatMsgContent.add(mChatText.substring(preIndex, index));
					preIndex = index;
					width = 0;
				}
				// 按当前字符作为统计长度终点计算文本长度
				width += chWidth;
				// 如果当前长度已经大于可绘制区域，当前字符放到下一行重新计算
				if( width > nDefChatWidth && index > preIndex){
					mChatMsgContent.add(mChatText.substring(preIndex, index));
					width = 0;
					preIndex = index--;
				}
				else if(index == mChatText.length()-1){
					mChatMsgLineNumber++;
					mChatMsgContent.add(mChatText.substring(preIndex, mChatText.length()));
				}
			}
		}
		// 如果用户设置了显示行数，则只取到显示行数的数据
		while(mMaxChatLine != -1 && mChatMsgContent.size() > mMaxChatLine){
			mChatMsgContent.remove(mChatMsgContent.size()-1);
		}
		mTop =  (getHeight() - mChatMsgContent.size() * getLineHeight()) / 2;
		mTextHeight= mChatMsgLineNumber * getLineHeight();
		mIsRecomputer = false;
		// The line count ends up equal to the number of stored lines.
		mChatMsgLineNumber = mChatMsgContent.size();
	}

	/**
	 * 判断一个字符是否是英文。
	 */
	protected boolean strIsEnglish(char strVal){
		// ASCII letters A to Z and a to z.
		return (strVal >= 65 && strVal <=90) || (strVal >= 97 && strVal <= 122);
	}
	/**
	 * 判断一个字符是否是汉字或中文标点。
	 */
	protected boolean strIsChinese(char strVal){
		// Classification is by Unicode block, so any character in these blocks counts, including
		// general punctuation.
		Character.UnicodeBlock sc = Character.UnicodeBlock.of(strVal);
		return (sc == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || 
				sc == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || 
				sc == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A||
				sc == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
				sc == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
				sc == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
	}
	public void setTheTextColor(int color){
		super.setTextColor( color );
		// Marks the lines for a rebuild on the next draw outside chat mode.
		mIsRecomputer=true;
	}
	public void setTextDrawCompletedListener(TextDrawComplete listener){
		textDrawComplete=listener;
	}
	/**
	 * Sets mChatMsgContent to null, which onDraw and computerWordsLayout dereference, so this must
	 * follow the last draw.
	 */
	public void dispose(){
		if(mChatMsgContent != null)
			mChatMsgContent.clear();
		mChatMsgContent = null;
		textDrawComplete = null;
		mPaint = null;
		mChatText = null;
	}
}
