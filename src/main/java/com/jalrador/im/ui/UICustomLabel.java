/*
 * A custom View that wraps a text string into lines and draws only the lines that are currently
 * visible. setText and setTextSize call computerWordsLayout, which breaks the text into strList
 * and sets the layout height to fit the lines. draw works out the scroll offset, either from an
 * attached ScrollView or from the canvas clip, and uses it to pick the first visible line. A line
 * that is not the end of a paragraph and is near full width is split into Latin runs and other
 * runs, and the other characters are spread evenly over the width that the Latin runs leave free.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.jalrador.im.util.StringHelper;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;

public class UICustomLabel extends View implements DisposeListener {
	public UICustomLabel(Context context) {
		super(context);
	}

	public UICustomLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A value of -1 means no line limit, and computerWordsLayout checks for that value.
		maxlines = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", -1);
		// These margins and the top padding are added to the height that setText and setTextSize
		// give the layout.
		marginTop = StringHelper.stringToPX(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_marginTop"));
		marginBottom = StringHelper.stringToPX(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_marginBottom"));
		panddingTop = StringHelper.stringToPX(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingTop"));
		textSize = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textSize", StringHelper.spTopx(16.0f));
		textColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textColor", 0xffffffff);
		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// onSizeChanged replaces this value with the real width; if it is not positive,
		// computerWordsLayout wraps to the screen width minus 20dip.
		width = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_width", ViewGroup.LayoutParams.WRAP_CONTENT);
		height = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_height", ViewGroup.LayoutParams.WRAP_CONTENT);
		UISkinUtil.setTextColor(context, attrs, this);
	}

	/**
	 * This constructor reads no attributes, so maxlines, the margins and the text keep their field
	 * defaults.
	 */
	public UICustomLabel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		UISkinUtil.setTextColor(context, attrs, this);
	}

	

	@Override
	public void dispose() {
	}
	/**
	 * A color from a skin font found under this name wins over the color passed in.
	 */
	public void setTextColor(String name, int textColor) {
		UIFontInfo fontInfo = UISkinUtil.getFont(name);
		if(fontInfo != null) {
			setTextColor(fontInfo.mTextColor);
		} else {
			setTextColor(textColor);
		}
	}
	/**
	 * Returns the live list, not a copy, so the next layout changes what the caller holds.
	 */
	public List<String> getMessageList() {
		return strList;
	}

	long computeTime;
	/**
	 * A value of -1 tells the next draw to measure this label's offset inside the scroll content;
	 * 0 means no offset.
	 */
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
		if(this.scrollView == null) {
			mBaseTop = 0;
		} else {
			mBaseTop = -1;
		}
	}
	/**
	 * Only the width is recorded; text is rewrapped to it only when setText or setTextSize next
	 * runs computerWordsLayout.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
	}

	@Override
	public void draw(Canvas canvas) {
		if(strList == null){
			return;
		}
		m_top = 0;
		int startTop = m_top < 0 ? 0 : m_top;
		// The first baseline sits one line height below the top.
		int curDrawTop = startTop + getLineHeight();
		int scrollY = 0;
		if(scrollView != null) {
			if(mBaseTop < 0) {
				Rect srect = new Rect();
				Rect rect = new Rect();
				scrollView.getGlobalVisibleRect(srect);
				this.getGlobalVisibleRect(rect);
				scrollY = scrollView.getScrollY();
				// This is the label's top within the scroll content; with the scroll view at
				// screen y 100, the label at 340 and scrollY 0, the offset is 240.
				mBaseTop = scrollY - srect.top + rect.top;
			}
			scrollY = scrollView.getScrollY();
			// How far the content has scrolled past the label's top; it is clamped to 0 while the
			// label's top is still in view.
			scrollY -= mBaseTop;
			if(scrollY < 0) {
				scrollY = 0;
			}
		} else {
			// Without a scroll view, the clip top is used as the scroll offset, but only when the
			// clip starts at x 0.
			if(canvas.getClipBounds().left == 0) {
				scrollY = canvas.getClipBounds().top;
			}
		}
		if(scrollY >= 0) {
			// With line height 24, curDrawTop 24 and scrollY 240: (240-24)/24-1 = 8, one line
			// earlier than needed so a partly visible line is still drawn.
			firstIndex = (scrollY - curDrawTop)/getLineHeight() - 1;
			if(firstIndex < 0) {
				firstIndex = 0;
			}
		}
		if(totalSize == -1) {
			// Computed on the first draw and again after a text size change: lines fitting the
			// screen below the status bar, plus one.
			totalSize = (UIScreenInfo.getScreenHeight() - UIScreenInfo.getStatusBarHeight()) / getLineHeight() + 1;
		}
		// Baseline of the first line drawn, counted from the top of the whole text.
		int drawTop = curDrawTop + firstIndex * getLineHeight();
		int iSize = strList.size();
		float startLeft = getScrollX();
		
		for(int i = firstIndex; i < firstIndex + totalSize; i++) {
			if(i < iSize) {
				if((i >= firstIndex) && (i <= firstIndex + totalSize)){
					float drawLeft = getScrollX();
					String curString = strList.get(i).trim();
					// The last line, a line followed by an empty line or a newline, and any line
					// narrower than width minus 100 px are drawn as they are; other lines are
					// spread to the full width.
					if(i == iSize - 1 || (i < iSize - 1 && (strList.get(i + 1).equals("") || strList.get(i+1).charAt(0) == '\n')) || mPaint.measureText(curString) < width - 100) {
						curString = curString.replace("\u984e\ufffd", "  ");
						// The integer term lowers the baseline: with textSize 48 and line height
						// 72, (72-48)/2*2 = 24, and an odd gap such as 25 also gives 24.
						canvas.drawText(curString, drawLeft, drawTop - (getLineHeight() - getTextSize())/2 * 2, mPaint);
					} else {
						List<Object> stringlist = getStringList(curString, mPaint);
						// getStringList has just filled lineEnglishLenth and chineseCount; for
						// example a width of 600, Latin runs measuring 200 and 20 other characters
						// give 20 px per character.
						float charwidth = (width - lineEnglishLenth)/chineseCount;
						if(stringlist.size() == 1) {
							Object linestring = stringlist.get(0);
							if(linestring instanceof EnglishStringModel){
								// A line that is one Latin run is drawn from the untrimmed list
								// entry.
								canvas.drawText(strList.get(i), drawLeft, drawTop - (getLineHeight() - getTextSize())/2 * 2, mPaint);
							} else if(linestring instanceof ChineseStringModel) {
								String chineseString = ((ChineseStringModel)linestring).chStringBuffer.toString();
								for(int j = 0; j < chineseString.length(); j++) {
									canvas.drawText(String.valueOf(chineseString.charAt(j)), drawLeft, drawTop - (getLineHeight() - getTextSize())/2 * 2, mPaint);
									drawLeft += charwidth;
								}
							}
						} else {
							for(Object linestring:stringlist) {
								if(linestring instanceof EnglishStringModel) {
									String englishString = ((EnglishStringModel)linestring).enStringBuffer.toString();
									canvas.drawText(englishString, drawLeft, drawTop - (getLineHeight() - getTextSize())/2 * 2, mPaint);
									// Latin runs move forward by their measured width, not by
									// charwidth.
									drawLeft += mPaint.measureText(englishString);
								} else if(linestring instanceof ChineseStringModel) {
									String chineseString = ((ChineseStringModel)linestring).chStringBuffer.toString().trim();
									for(int j = 0; j < chineseString.length(); j++) {
										canvas.drawText(String.valueOf(chineseString.charAt(j)), drawLeft, drawTop - (getLineHeight() - getTextSize())/2 * 2, mPaint);
										drawLeft += charwidth;
									}
								}
							}
						}
					}
					drawTop += getLineHeight();
				}
			}
		}
		// The listener fires at the end of each draw while isDraw is false.
		if(textDrawComplete != null && !isDraw) {
			textDrawComplete.onComplete();
		}
	}
	/**
	 * Splits a line into alternating runs: "ab中文c" gives [ab][中文][c], chineseCount 2, and
	 * lineEnglishLenth equal to the widths of "ab" and "c" added together. It resets and fills
	 * these fields, which draw reads right after the call.
	 */
	private List<Object> getStringList(String curString, Paint paint) {
		List<Object> listString = new ArrayList<Object>();
		EnglishStringModel englishStringModel = null;
		ChineseStringModel chineseStringModel = null;
		englishCount = 0;
		chineseCount = 0;
		lineEnglishLenth = 0;
		for(int j = 0; j < curString.length(); j++) {
			char c = curString.charAt(j);

			// A space counts as Latin, so spaces join Latin runs and their width is measured.
			if(strIsEnglish(c) || isNumeric(c) || isEnglishPunctuate(c)) {
				if(chineseStringModel != null) {
					chineseStringModel.chCount = chineseStringModel.chStringBuffer.length();
					chineseCount += chineseStringModel.chCount;
					listString.add(chineseStringModel);
					chineseStringModel = null;
				}
				if(englishStringModel == null) {
					englishStringModel = new EnglishStringModel();
				}
				englishStringModel.enStringBuffer.append(c);
			} else {
				if(englishStringModel != null) {
					englishStringModel.enCount = englishStringModel.enStringBuffer.length();
					englishCount += englishStringModel.enCount;
					lineEnglishLenth += paint.measureText(englishStringModel.enStringBuffer.toString());
					listString.add(englishStringModel);
					englishStringModel = null;
				}
				if(chineseStringModel == null) {
					chineseStringModel = new ChineseStringModel();
				}
				chineseStringModel.chStringBuffer.append(c);
			}
		}
		// At most one run is still open here, and it is closed and counted.
		if(englishStringModel != null) {
			englishStringModel.enCount = englishStringModel.enStringBuffer.length();
			englishCount += englishStringModel.enCount;
			lineEnglishLenth += paint.measureText(englishStringModel.enStringBuffer.toString());
			listString.add(englishStringModel);
		}
		if(chineseStringModel != null) {
			chineseStringModel.chCount = chineseStringModel.chStringBuffer.length();
			chineseCount += chineseStringModel.chCount;
			listString.add(chineseStringModel);
		}
		return listString;
	}
	/**
	 * Resetting totalSize to -1 makes the next draw count again how many lines fit.
	 * getLayoutParams must already return params, or the height update fails.
	 */
	public void setTextSize(int sp) {
		textSize = StringHelper.spTopx(sp);
		mPaint.setTextSize(textSize);
		totalSize = -1;
		if(text != null) {
			isNeedRecomputer = true;
			computerWordsLayout();
			getLayoutParams().height = lines * getLineHeight() + marginBottom + marginTop + panddingTop;
			requestLayout();
		}
	}
	public int getTextSize() {
		return textSize;
	}
	public int getLineHeight() {
		// Line height is 1.5 times the paint size: 32 px gives 48.
		return (int)(mPaint.getTextSize() * 3 / 2);
	}
	public void setText(String text) {
		if(scrollView == null) {
			mBaseTop = 0;
		} else {
			mBaseTop = -1;
		}
		// A null or unchanged text skips rewrapping, but the scroll reset below still runs.
		if(text != null && !text.equals(this.text)) {
			isNeedRecomputer = true;
			this.text = text;
			computerWordsLayout();
			getLayoutParams().height = lines * getLineHeight() + marginBottom + marginTop + panddingTop;
			requestLayout();
		}
		if(scrollView != null) {
			// The scroll view returns to the top after every call.
			scrollView.scrollTo(0, 0);
		}
	}
	public String getText() {
		return text;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		mPaint.setColor(textColor);
	}
	protected boolean strIsPunctuation(char strText) {
		return strText == '2' || strText == '(' || strText == '3' || strText == ')'
			|| strText == '2' || strText == '[' || strText == '2' || strText == ']'
			|| strText == '3' || strText == '?' || strText == '3' || strText == '!'
			|| strText == '3' || strText == ',' || strText == '3' || strText == ';';
	}
	protected boolean strIsEnglish(char str){
		// Only the ASCII letters A–Z and a–z count.
		if(str >= 65 && str <= 90 || str >=97 && str <= 122){
			return true;
		}
		return false;
	}
	private boolean isNumeric(char c) {
		// Only the ASCII digits 0–9 count.
		if(c >= 48 && c <= 57) {
			return true;
		} else {
			return false;
		}
	}
	private boolean isEnglishPunctuate(char c) {
		if(c == '2' || c == '2' || c == ',' || c == '.'  || c == '?' || c == '!'
			|| c == '@' || c == '#' || c == '$' || c == '%' || c == '^' || c == '&' || c == '*'
			|| c == '(' || c == ')' || c == '-' || c == '\\' || c == '[' || c == ']' || c == '{' || c == '}'
			|| c == '\'' || c == '\"' || c == ':' || c == ';' || c == '<' || c == '>' || c == '/'
			|| c == ' ') {
			return true;
		} else {
			return false;
		}
	}
	// 计算折行
	protected void computerWordsLayout(){
		// Greedy wrapping, one character at a time: widths are added up and a line ends at a
		// newline, on overflow, or before a character that would carry a following punctuation
		// mark past the edge.
		computeTime = System.currentTimeMillis();
		int iWidth = width > 0 ? width : UIScreenInfo.getScreenWidth() - StringHelper.dipToPx(20.0f);
		if(isNeedRecomputer){
			strList.clear();
			strText = getText().toString();
			mPaint.setColor(textColor);
			mPaint.setTextSize(getTextSize());
			if(strText == null){
				return;
			}
			
			lines = 0;
			int iStart = 0;
			int iLen = strText.length();
			float textWidth = 0.0f;
			for(int i = 0; i < iLen; i++){
				// When maxlines is 2, a third line is dropped as soon as it appears and wrapping
				// stops.
				if(maxlines != -1 && strList.size() > maxlines) {
					strList.remove(strList.size() - 1);
					break;
				}
				char ch = strText.charAt(i);
				String text = String.valueOf(ch);
				float wordsWidth = mPaint.measureText(text);
				// The newline itself is left out, so two newlines in a row give an empty entry.
				if (ch == '\n') {
					lines++;
					String curLineText = strText.substring(iStart, i);
					strList.add(curLineText);
					iStart = i + 1;
					textWidth = 0;
				} else {
					if(strIsPunctuation(ch)) {
						// 标点符合不用折行
					}
					else if(i < iLen - 1) {
						// For example, with iWidth 300, textWidth 280, this character 15 wide and
						// the next one 10 wide, 305 > 300, so the break moves before this
						// character and the punctuation mark stays with it.
						if(strIsPunctuation(strText.charAt(i + 1))) {
							float nextWordsWidth = mPaint.measureText(String.valueOf(strText.charAt(i + 1)));
							if(textWidth + wordsWidth + nextWordsWidth > iWidth && i > iStart)
							{
								lines++;
								String curLineText = strText.substring(iStart, i);
								strList.add(curLineText);
								iStart = i;
								textWidth = 0;
							}
						}
					}
					textWidth += wordsWidth;
					// A character wider than the whole line stays on its own line.
					if (textWidth > iWidth && i > iStart) {
						lines++;
						String curLineText = strText.substring(iStart, i);
						strList.add(curLineText);
						iStart = i;
						textWidth = 0;
						// Stepping back makes the overflowing character the first one measured on
						// the new line.
						i--;
					} else if(i == strText.length() - 1) {
						lines++;
						String curLineText = strText.substring(iStart, strText.length());
						strList.add(curLineText);
					}
				}
			}
			
		}
		// Drops an extra line left when the loop ended on the last character instead of breaking.
		if(maxlines != -1 && strList.size() > maxlines) {
			strList.remove(strList.size() - 1);
		}
		int lineHeight = getLineHeight();
		m_top = (getHeight() - strList.size() * lineHeight) / 2;
		// Uses the line count from the wrapping loop, taken before trimming to maxlines.
		m_iTextHeight = lineHeight * lines;
		isNeedRecomputer = false;
		// After trimming, lines matches strList, and setText and setTextSize multiply it by the
		// line height to set the layout height.
		lines = strList.size();
	}
	
	protected boolean strIsChinese(char str){
		UnicodeBlock unicodeBlock = UnicodeBlock.of(str);
		if(unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
			|| unicodeBlock == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
			|| unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
			|| unicodeBlock == UnicodeBlock.GENERAL_PUNCTUATION
			|| unicodeBlock == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
			|| unicodeBlock == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
			return true;
		}
		return false;
	}
	/**
	 * One paint holds the color and size for both measuring and drawing, so the wrapping uses the
	 * current text size.
	 */
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int width;
	private int height;
	private float LineSpace = 0;
	protected List<String> strList = new ArrayList<String>(2);
	protected String strText;
	public int maxlines = -1;
	protected int m_top = 0;
	protected boolean isNeedRecomputer = false;
	public int lines = 0;
	protected final int marginLeft = StringHelper.dipToPx(18.0f);
	public int marginTop = 0;
	private int marginBottom = 0;
	private int textColor = 0xffffffff;
	private int textSize = StringHelper.spTopx(16.0f);
	private String text;
	private ScrollView scrollView;
	private int mBaseTop = 0;
	int firstIndex = 0;
	/**
	 * The number of lines draw renders per pass; -1 means it is counted again.
	 */
	int totalSize = -1;
	private int englishCount = 0;
	/**
	 * Scratch values filled by getStringList for the line draw is handling.
	 */
	private float lineEnglishLenth = 0;
	private int chineseCount = 0;
	public int panddingTop;
	public int chatWidth;
	public int m_iTextHeight;
	private boolean isDraw;

	private TextDrawComplete textDrawComplete;
	public void setTextDrawCompletedListener(TextDrawComplete textDrawComplete) {
		this.textDrawComplete = textDrawComplete;
	}
	public interface TextDrawComplete {
		public void onComplete();
	}
}
