/*
 * Lays out and paints one chat-message row on a Canvas, and turns taps on it into actions. setText
 * runs computerWordsLayout, which wraps the text into mChatMsgContent and embeds marker characters
 * for links (©…™), phone numbers (□…■), emoticons (§n§) and a ®-delimited group header. onDraw
 * sends type 5 to drawSystemMessage and everything else through drawChatContentV1. That method
 * draws the date strip, the avatar, and a left (gravity 1) or right (gravity 0) bubble holding
 * text or, via drawOtherFile, a picture, voice or notification. Drawing stores the bubble in
 * rectPoint and the time-badge anchors, which drawTime and onTouch read back later, so the order
 * of the draw steps matters.
 */
package com.jalrador.im.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.util.Base64;
import com.jalrador.im.base.DownloadInfoListener;
import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMUserPotraitMng;
import com.jalrador.im.cache.ImageCache;
import com.jalrador.im.fileserver.FileTransport;
import com.jalrador.im.fileserver.IFileTransListener;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.util.AssembleNotificationData;
import com.jalrador.im.util.AudioPlayer;
import com.jalrador.im.util.DrawObjectHelper;
import com.jalrador.im.util.FaceStringHelper;
import com.jalrador.im.util.IMConstant;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.im.util.StringHelper;
import com.jalrador.im.util.SystemServiceHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.findjob.ui.ShowPositemDetailActivity;
import com.jalrador.job.recruit.ui.ShowRencaiItemDetailActivity;
import com.jalrador.job.recruit.ui.setup.SetupMainActivity;
import com.jalrador.job.util.RCaaaUtils;

import database.DBBase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天View
 */
public class UIChatTextView extends UICYTextView implements View.OnTouchListener,DisposeListener, ISkyDataListener,MediaPlayer.OnCompletionListener,IMUserPhotoListener {

	/**
	 * 录音消息标识.
	 */
	public static final int MSGTYPE_VOICE = 1;
	/**
	 * 图片消息标识
	 */
	public static final int MSGTYPE_PICTURE = 0;// 图片消息标识
	/**
	 * 面试邀请标识
	 */
	public final static int MSGTYPE_INTERVIEW = 2;
	/**
	 * 体检通知标识
	 */
	public final static int MSGTYPE_HEALTHCARE = 3;
	/**
	 * 公司介绍标识
	 */
	public final static int MSGTYPE_COMPANYINFO = 4;
	/**
	 * 人才链接通知
	 */
	public static final int MSGTYPE_RESUME = 5;
	/**
	 * 职位介绍通知.
	 */
	public static final int MSGTYPE_POSITION = 6;
	/**
	 * 入职通知标识
	 */
	public static final int MSGTYPE_ENTRY = 7;
	/** 未知类型. **/
	public static final int MSGTYPE_NOTHING = -1;

	public static final char changeLineTag = '\n';

	public static Bitmap CHECK_NEW;

	/*边距*/
	private final int marginWidth = StringHelper.dipToPx(10);
	/*间隔*/
	private final int intervalMarginWidth = StringHelper.dipToPx(6);
	/*消息样式显示位置*/
	public int	gravity = 0;
	/**
	 * The drawing code compares gravity with the literals 0 and 1 rather than these constants. 0
	 * puts the bubble and avatar on the right and uses the current user's own photo; 1 puts them
	 * on the left and uses the target's photo.
	 */
	private final int 	RIGHT_GRAVITY = 0;
	private final int 	LEFT_GRAVITY = 1;
	/**
	 * Width of the text area used to size single-line bubbles. computerWordsLayout sets it from
	 * the last laid-out line and clamps it between 60 px and a screen-based maximum; drawSoundFile
	 * overwrites it with its own voice-bubble width.
	 */
	public int mChatContentWidth;

	/**
	 * Message model drawn by this view. onDraw and most helpers dereference it without a null
	 * check, so setChatMsgContent must be called before the first draw.
	 */
	private HistoryChatMsgData	mChatContentItem;
	private HistoryChatMsgData 	mPreChatContentItem;
	private UIChatMsgAdapter mChatViewAdapter;
	/**
	 * Progress overlay helper for outgoing pictures. It is created in drawImageFile while the send
	 * status is in progress, and dropped once status "1" has shown its final frame.
	 */
	private DrawObjectHelper mDrawObjHelper;
	/**
	 * Ellipsis text; in single-line mode its measured width plus 8 px is subtracted from the wrap
	 * width.
	 */
	private final String tag_e = "...";
	private final int gary_color = 0xff959595;
	
	/**
	 * When true, layout keeps at most two lines, reserves room for the ellipsis, and skips link
	 * and phone-number marking.
	 */
	public boolean singLine = false;

	public boolean mIsGroupChat;
	/**
	 * Optional time-line text. When non-null it adds 2 × marginWidth to the bubble interval, moves
	 * text down in getStartCoordY, and makes onTouch enlarge the avatar tap area.
	 */
	public String timeLine;
	private Paint mTimePaint = new Paint();
	private Paint companypaint;

	/** 聊天消息时间显示标志：0，不显示时间；1，显示时间.**/
	private int mIsShowTime;
	/**
	 * Distance from a line's top to its baseline. It is computed once on the first draw as 90% of
	 * the text size (45 px text gives 40) and then reused.
	 */
	private int mTextOffSet = 0;
	/**聊天时间提示框颜色**/
	private final int signColor = 0xffc0beb8;

	/**
	 * Smaller grey paint for the group header, configured in computerWordsLayout at 3 sp below the
	 * main text size.
	 */
	private Paint groupPaint = null;

	/**
	 * Bubble bounds from the most recent draw, replaced by the background-rect, image and voice
	 * methods. onTouch, the send-status icons and link hit testing all read it. Before the first
	 * draw it is an empty rect, which contains no point.
	 */
	private Rect rectPoint = new Rect();

	/**背景框左边图片**/
	final int marginBGL = StringHelper.getCurrentWidth(20);
	/**背景框右边图片**/
	final int marginBGR = StringHelper.getCurrentWidth(12);
	/**背景框下边图片**/
	final int marginBGB = StringHelper.getCurrentWidth(10);
	/**背景框上边图片**/
	final int marginBGT = StringHelper.getCurrentWidth(2);
	/**图片对象左边图片**/
	final int marginLPhotoL = StringHelper.dipToPx(17);
	/**图片对象右边图片**/
	final int marginLPhotoR = StringHelper.dipToPx(10);
	/**图片对象下边图片**/
	final int marginPhotoB = StringHelper.dipToPx(11);
	/**图片对象上边图片**/
	final int marginPhotoT = StringHelper.dipToPx(10);
	
	/**图片对象左边图片**/
	final int marginRPhotoL = StringHelper.dipToPx(10);
	/**图片对象右边图片**/
	final int marginRPhotoR = StringHelper.dipToPx(16);
	
	/**图标偏移**/
	final int arrowOffset = StringHelper.getCurrentWidth(8);
	/**
	 * Lazily created placeholder, shown when a failed outgoing picture's file cannot be loaded.
	 */
	private BitmapDrawable noImageIcon = null;

	private boolean isOpenPopUp = false;

	/**用于记录上一次显示时间及行数**/
	private TimeLineCoord mLeftTimeCoord = new TimeLineCoord();
	/**
	 * Time-badge anchor for sent (gravity 0) messages; mLeftTimeCoord serves received ones. Both
	 * are written while the bubble rectangle is computed, and read by drawTime later in the same
	 * draw pass.
	 */
	private TimeLineCoord mRightTimeCoord = new TimeLineCoord();
	
	/*发送失败，标识*/
	private static Bitmap SEND_FAILED = null;

	/*正在发送，标识*/
	private static Bitmap SENDDING = null;
	/**
	 * The local 50 dp avatar size feeds CHAT_ICON_RIGHT and the SYSTEM wrap width in getViewWidth;
	 * the avatar bitmaps themselves are drawn with the UIChatTextViewConstant sizes.
	 */
	private final int CHAT_ICON_WIDTH = StringHelper.dipToPx(50);
	private final int CHAT_ICON_HEIGHT = StringHelper.dipToPx(50);
	private final int CHAT_ICON_LEFT = intervalMarginWidth;
	/**
	 * getWidth() is still 0 while fields are initialised, so this is recomputed from the real
	 * width at the start of setChatBkBitmap, getChatContentBkRect and drawChatContentV1.
	 */
	private  int CHAT_ICON_RIGHT = getWidth() - CHAT_ICON_WIDTH - intervalMarginWidth;
	/**
	 * Inset from either view edge to the bubble: the avatar width plus its outer and inner
	 * margins. Received bubbles start at this x; sent bubbles end at getWidth() minus it.
	 */
	private final int CHATCONTENT_LEFT = UIChatTextViewConstant.CHAT_ICON_WIDTH + UIChatTextViewConstant.CHAT_ICON_OUTTERMARGIN + UIChatTextViewConstant.CHAT_ICON_INNERMARGIN;
	
	private final int INTERVAL_SELFCHAT = StringHelper.dipToPx(4);
	private final int INTERVAL_OTHERSELFCHAT = StringHelper.dipToPx(8);

	private final int OTHERNAME_HEIGHT = StringHelper.dipToPx(12);
	/**
	 * Recomputed on every draw in drawChatContentV1.
	 */
	private int OTHER_FIRST_CHATHEIGHT = getLineHeight() + OTHERNAME_HEIGHT;
	private final int CONTENT_EDGE_INTERVAL = StringHelper.dipToPx(2);
	private final int TOP_MARGIN = StringHelper.dipToPx(10);
	private final int TOP_MSG_BKBMP_MARGIN = intervalMarginWidth;
	private final int BOTTOM_MSG_BKBMP_MARGIN = intervalMarginWidth;

	private final int CONTENT_PADDING = 30;

	/**
	 * drawSingleChatMsg draws this instead of the message text for type "40", and INPUTTINGMSG for
	 * type "41".
	 */
	private final String READEDMSG = "已阅读";
	private final String INPUTTINGMSG = "正在输入消息";
	
	/**
	 * Own avatar, cached after the first successful lookup in obtainChatIcon so later draws of
	 * sent rows skip the user-info query.
	 */
	private Bitmap mRightGravityIcon = null;
	
	/**
	 * True between a © and a ™ marker while drawLinkString walks a line, so that a ■ inside a link
	 * does not reset the colour to black.
	 */
	private boolean startLink = false;
	/**
	 * Last y passed to drawGroupName. isIntRect uses it to place the first link row when a group
	 * message also shows a time line.
	 */
	private int contentStartY = 0;

	/*时间提示栏高度*/
	final int timeH = StringHelper.dipToPx(6);

	/**
	 * Horizontal advance of each emoticon, used both when wrapping lines and when drawing. The
	 * first constructor sets it to the line height on screens with density 3 or more.
	 */
	private int iconW=  StringHelper.dipToPx(30);

	/**
	 * Runs 300 ms after drawImageFile shows the finishing progress frame of an upload. It clears
	 * showProgress and redraws, so the next draw takes the closeProgress branch and discards the
	 * helper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDrawObjHelper != null) {
				mDrawObjHelper.showProgress = false;
			}
			invalidate();
		};
	};

	private String SHRAE_NEWS = "新闻分享";

	private String CHECK_NEWS = "查看原文";

	private static final String SHRAE_FRIEDN = "好友分享";

	private static final int YELLOW_COLOR = 0xffed6c00;

	private final int lineColor = 0xffdddddd;

	private String linkUrl;
	private String phoneNumber;

	/**
	 * Avatar tap area for received messages, rebuilt on every ACTION_DOWN: a 42 dp square at the
	 * top-left, made 24 dp taller when a time line is shown.
	 */
	private Rect iconRect = new Rect();
	/**
	 * Decodes notification payloads into key/value maps for the detail screens that onTouch opens.
	 */
	private AssembleNotificationData mAssembleNotify;

	/**
	 * Constructor for rows created in code. It registers the view as its own touch listener,
	 * prepares the group paint and the notification decoder, and loads the shared status bitmaps.
	 */
	public UIChatTextView(Context context) {
		super(context);
		initImage();
		mIsChat = true;
		// The status bitmaps are static, so only the first instance that finds them null reads the
		// resources; every later row reuses the same bitmaps.
		if (SEND_FAILED == null) {
			SEND_FAILED = StringHelper.readBitmap(context, R.drawable.send_failed);
		}
		if (SENDDING == null) {
			Bitmap progress = StringHelper.readBitmap(context, R.drawable.progress1);
			// 正在发送图标缩小一半
			Matrix matrix = new Matrix();
			// Scales the progress frame to half size in both directions; a 60×60 resource becomes
			// a 30×30 sending icon.
			matrix.postScale(0.5f, 0.5f);
			SENDDING = Bitmap.createBitmap(progress, 0, 0, progress.getWidth(), progress.getHeight(), matrix, true);
		}
		setOnTouchListener(this);
		groupPaint = new Paint();
		// On density 3 and above, an emoticon advances by one line height (23 dp) instead of the
		// default 30 dp.
		if (UIScreenInfo.getDensity() >= 3) {
			iconW = getLineHeight();
		}
		mAssembleNotify = new AssembleNotificationData();
	}

	/**
	 * Inflation constructor. It sets the same chat flag, touch listener, group paint and decoder,
	 * but leaves the static status bitmaps and iconW as they are.
	 */
	public UIChatTextView(Context context, AttributeSet set) {
		super(context, set);
		mIsChat = true;
		setOnTouchListener(this);
		groupPaint = new Paint();
		mAssembleNotify = new AssembleNotificationData();
	}

	/**
	 * Normal messages need the adapter: drawChatContentV1 reads and writes its previous-message
	 * slot without a null check. The adapter also supplies avatars and the show-time flag.
	 */
	public void attachUIChatAdapter(UIChatMsgAdapter chatAdapter) {
		mChatViewAdapter = chatAdapter;
	}

	private void initImage() {
	}

	public void drawSystemMsg() {

	}

	private Bitmap myselfIcon;
	private Bitmap mReceiverIcon;

	/**
	 * 初始化头像
	 * 
	 * @param myBmp
	 */
	public void setIcon(Bitmap myBmp) {
		if (myselfIcon == null) {
		}
		if (mReceiverIcon == null) {
			mReceiverIcon = myselfIcon;
		}
	}

	private DownloadInfoListener downloadInfo;

	/**
	 * Receives the start, percent, end and error callbacks from downLoadAudio. It may stay null,
	 * in which case downloads run without reporting.
	 */
	public void setDownloadInfo(DownloadInfoListener downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	/**
	 * 设置时间轴
	 */
	public void setTimeLine(String time) {
		// Configures the paint for the time pill and time line (white, marginWidth text size); a
		// null time turns both off.
		mTimePaint.setAntiAlias(true);
		mTimePaint.setTextSize(marginWidth);
		mTimePaint.setColor(Color.WHITE);
		this.timeLine = time;
	}

	/**
	 * Number of wrapped lines produced by the last layout, or 0 if the list has not been created.
	 */
	public int getChatMsgLineNumber() {
		return (mChatMsgContent != null ? mChatMsgContent.size() : 0);
	}

	/**
	 * For a type "10" notification row, call this before setText, because computerWordsLayout
	 * reads the attachment to replace the displayed text. For every row, call it before the first
	 * draw.
	 */
	public void setChatMsgContent(HistoryChatMsgData chatContentItem) {
		mChatContentItem = chatContentItem;
	}

	public HistoryChatMsgData getChatMsgContent() {
		return mChatContentItem;
	}
	public void setChatMsgGravity(int grivate) {
		this.gravity = grivate;
	}
	public void setIsNeedShowTime(int isShowTime) {
		mIsShowTime = isShowTime;
	}


	private void drawSystemMessage(Canvas canvas) {
		// Centres the lines vertically using the 10 dp system line height. For example, a 100 px
		// row with two 30 px lines gives mTop = (100 - 60) / 2 = 20.
		mTop = (getSelfHeight() - mChatMsgContent.size() * getSysLineHeight()) / 2;
		Rect rect = null;
		// One-line and multi-line system messages use the same bubble, spanning between the two
		// avatar columns; only the multi-line case also sets the right time anchor.
		if (mChatMsgContent.size() == 1) {
			rect = new Rect(UIChatTextViewConstant.CHAT_ICON_WIDTH, getSelfTop(), getWidth() - UIChatTextViewConstant.CHAT_ICON_WIDTH , getSelfBottom());
		} else if (mChatMsgContent.size() > 1) {
			rect = new Rect(UIChatTextViewConstant.CHAT_ICON_WIDTH, getSelfTop(), getWidth() -  UIChatTextViewConstant.CHAT_ICON_WIDTH , getSelfBottom());
			mRightTimeCoord.coordX = CHATCONTENT_LEFT - UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING;
			mRightTimeCoord.coordY = getSelfTop() + (getSelfHeight() - mTop) / 2;
		}
		MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON.setBounds(rect);
		MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON.draw(canvas);
		// A single line is centred by drawSingleSysMsg. Several lines reuse the chat multi-line
		// drawer, which places them by gravity and getStartCoordY.
		if (mChatMsgContent.size() == 1) {
			drawSingleSysMsg(canvas, mChatMsgContent.get(0), getSelfTop() + mTop);
		} else if (mChatMsgContent.size() > 1) {
			drawMultipleChatMsg(canvas);
		}
	}

	private void drawSingleSysMsg(Canvas canvas, String text, int y) {
		// Centres the line horizontally between the avatar columns. With a 1080 px screen, 150 px
		// columns and 300 px of text, x = 150 + (1080 - 300 - 300) / 2 = 390.
		int x = UIChatTextViewConstant.CHAT_ICON_WIDTH +
				(UIScreenInfo.getScreenWidth()	- 2 * UIChatTextViewConstant.CHAT_ICON_WIDTH - mChatContentWidth) / 2;
		// Text with emoticon codes goes through getEmoticons, which adds mTextOffSet so that y is
		// treated as the line top. Plain text uses y directly as the baseline.
		if (text.indexOf('§') >= 0) {
			getEmoticons(text, canvas, x, y);
		} else {
			drawLinkString(text, canvas, x, y);
		}
	}
	private void drawMultipleSysMsg(Canvas canvas) {
		int x = UIChatTextViewConstant.CHAT_ICON_WIDTH;
		int y = getStartCoordY();
		for (int i = 0; i < mChatMsgContent.size(); i++) {
			String msgContent = mChatMsgContent.get(i);
			if (i == 0) {
				drawLinkString(msgContent, canvas, x, mTextOffSet + y + UIChatTextViewConstant.CHAT_BKICON_TOPPADDING);
			} else {
				drawLinkString(msgContent, canvas, x, mTextOffSet + y + UIChatTextViewConstant.CHATVIEW_LINE_INTERVAL);
			}
			y += getLineHeight();
		}
	}
	protected Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * 绘制通知消息.
	 * @param canvas Canvas.
	 * @return true:已绘制完成消息内容，否则，未绘制消息内容.
	 */
	private boolean drawNoticeMsg(Canvas canvas) {
		// Group system notices are drawn as a centred pill by drawNotice instead of a bubble. The
		// true result tells drawChatContentV1 to skip the avatar, bubble and time.
		boolean drawed = false;
		if (mChatContentItem != null && mChatContentItem.getSendOrRecv() != null) {

			// isGroup is set only when the laid-out text began with ®. A SYSTEM message without
			// that header falls through to the normal bubble path.
			if (mChatContentItem.getSendOrRecv().equals("SYSTEM") && isGroup) {
				drawNotice(canvas, 0, 0);
				drawed = true;
			}
		}
		return drawed;
	}

	/**
	 * Pressed state. It is set when ACTION_DOWN lands inside rectPoint, cleared on ACTION_UP or
	 * ACTION_CANCEL, and selects the *_FOCUS background drawables.
	 */
	private boolean mIconFoucus = false;
	/**
	 * 返回聊天消息view的可用宽度.
	 * @return 宽度
	 */
	private int getViewWidth() {
		// Wrap width for text: the screen width minus an avatar column on each side, minus the
		// bubble's left and right padding.
		int width = UIScreenInfo.getScreenWidth() - (UIChatTextViewConstant.CHAT_ICON_WIDTH + UIChatTextViewConstant.CHAT_ICON_INNERMARGIN + UIChatTextViewConstant.CHAT_ICON_OUTTERMARGIN) * 2 - UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING - UIChatTextViewConstant.CHAT_BKICON_RIGHTPADDING;
		if (mChatContentItem != null && mChatContentItem.getSendOrRecv() != null) {
			// SYSTEM messages wrap to the screen width minus four local avatar widths; with a 150
			// px avatar that is 1080 - 600 = 480 px.
			if (mChatContentItem.getSendOrRecv().equals("SYSTEM")) {
				width = UIScreenInfo.getScreenWidth() - CHAT_ICON_WIDTH * 4;
			}
		}
		return width;
	}
	
	/**
	 * 返回聊天头像起始Y坐标.
	 * @return y坐标
	 */
	private int calcChatIconStartY(boolean newUser, Rect rect) {
		int y = 0;
		if (mChatMsgContent.size() != 0) {
			if (newUser  && gravity == 1) {
				y = OTHERNAME_HEIGHT + getLineHeight() * mChatMsgContent.size() - CHAT_ICON_HEIGHT;
			} else {
				if (mChatMsgContent.size() == 1) {
					y = rect.height() - CHAT_ICON_HEIGHT;
				} else if (mChatMsgContent.size() > 1) {
					y = getLineHeight() * mChatMsgContent.size();
				}
			}
		}
		return y;
	}
	/**
	 * 返回消息提示条高度
	 * @return 消息item高度.
	 */
	private int getSelfHeight() {
		// Height of the bubble area: the view height, minus the strip below the last sent message
		// of a run, minus the date strip above the first message of a day. Before layout,
		// getHeight() is 0 and so is the result.
		int selfH = 0;
		if (getHeight() != 0) {
			selfH = getHeight();
			// Only sent messages (gravity 0) flagged as last reserve the bottom strip, where
			// drawRightChatMsg prints the sent label.
			if (gravity == 0 && mChatContentItem.getLastMsgFlag() == 1) {
				selfH = selfH - UIChatMsgAdapter.UNDER_SELF_HEIGHT;
			}
			if (mChatContentItem.getFirstInOneDayFlag() == 1) {
				selfH = selfH - UIChatMsgAdapter.UPON_DATE_SELF_HEIGHT;
			}
		}
		return selfH;
	}

	/**
	 * 返回消息提示bottom.
	 * @return bottom.
	 */
	private int getSelfBottom() {
		// Bottom of the bubble area in view coordinates: the self height plus the date strip when
		// present. The strip below last sent messages is not included.
		int selfBottom = 0;
		if (getHeight() != 0) {
			selfBottom += getSelfHeight();
			if (mChatContentItem.getFirstInOneDayFlag() == 1) {
				selfBottom += UIChatMsgAdapter.UPON_DATE_SELF_HEIGHT;
			}
		}
		return selfBottom;
	}


	/**
	 * 返回消息提示top.
	 * @return top.
	 */
	private int getSelfTop() {
		// All drawing is shifted down by this value, so the separator from drawDateSeparator keeps
		// the top UPON_DATE_SELF_HEIGHT pixels to itself.
		int selfTop = 0;
		if (getHeight() != 0) {
			if (mChatContentItem.getFirstInOneDayFlag() == 1) {
				selfTop += UIChatMsgAdapter.UPON_DATE_SELF_HEIGHT;
			}
		}
		return selfTop;
	}
	/**
	 * 返回消息绘制起始坐标.
	 * @return int
	 */
	private int getStartCoordY() {
		// Also writes mTop. The result starts as the centring offset (0 if the lines do not fit)
		// and becomes one line height for more than two lines. Whenever timeLine is set, the last
		// assignment replaces both with TOP_MARGIN × 4 + mTop.
		mTop = (getSelfHeight() - mChatMsgContent.size() * getLineHeight()) / 2;
		int y = 0;
		if (mTop >= 0) {
			y = mTop;
		}
		if (mChatMsgContent.size() > 2) {
			y = getLineHeight();
		}
		if (timeLine != null) {
			y += TOP_MARGIN * 2;
		}
		if (timeLine != null) {
			y = TOP_MARGIN * 4 + mTop;
		}
		return y;
	}

	/**
	 * 计算时间坐标位置.
	 */
	private void calcTimeCoord(Rect rectBK, int imageHeight) {
		// Places the time badge for picture bubbles. Received badges go 10 dp right of the bubble;
		// sent ones go at the view width minus the bubble width minus CHATCONTENT_LEFT. Vertically
		// the badge centres on the self height minus the second argument, which drawOtherFile
		// passes as the interval.
		if (rectBK != null) {
			if (gravity == 1) {
				mLeftTimeCoord.coordX = rectBK.right + StringHelper.dipToPx(10);
				mLeftTimeCoord.coordY = getSelfTop() + (getSelfHeight() - imageHeight) / 2;
			} else if (gravity == 0) {
				mRightTimeCoord.coordX = getWidth() - (rectBK.right - rectBK.left) - CHATCONTENT_LEFT;
				mRightTimeCoord.coordY = getSelfTop() + (getSelfHeight() - imageHeight) / 2;
			}
		}
	}

	/**
	 * 绘制通知聊天内容背景.
	 * @param canvas Canvas对象
	 * @param interval 间隔
	 * @return rect
	 */
	private Rect getNotifyBkRect(Canvas canvas, int interval) {
		// Notification bubbles have a fixed NOTIFY_BKICON_WIDTH and are inset by interval at top
		// and bottom. The drawable is chosen from four per side by focus and last-of-run flag.
		// Gravity values other than 0 or 1 return null.
		Rect rect = null;
		if (gravity == 1) {
			rect = new Rect(CHATCONTENT_LEFT, getSelfTop() + interval, CHATCONTENT_LEFT + UIChatTextViewConstant.NOTIFY_BKICON_WIDTH, getSelfTop() + getSelfHeight() - interval);
			// 获取邀请内容背景
			if (mIconFoucus) {
				// 如果是最后一条，绘制最后一条背景
				if (mChatContentItem.getLastMsgFlag() == 1) {
					MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_NOTIFY_ICON_LAST_FOCUS.setBounds(rect);
					MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_NOTIFY_ICON_LAST_FOCUS.draw(canvas);
				} else {
					MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_NOTIFY_ICON_FOCUS.setBounds(rect);
					MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_NOTIFY_ICON_FOCUS.draw(canvas);
				}
			} else {
				// 如果是最后一条，绘制最后一条背景
				if (mChatContentItem.getLastMsgFlag() == 1) {
					MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_NOTIFY_ICON_LAST.setBounds(rect);
					MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_NOTIFY_ICON_LAST.draw(canvas);
				} else {
					MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_NOTIFY_ICON.setBounds(rect);
					MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_NOTIFY_ICON.draw(canvas);
				}
			}
			// The received time badge sits one padding to the right of the notification bubble.
			mLeftTimeCoord.coordX = CHATCONTENT_LEFT + UIChatTextViewConstant.NOTIFY_BKICON_WIDTH + UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING;
			mLeftTimeCoord.coordY = getSelfTop() + (getSelfHeight() - interval) / 2;
			rectPoint = rect;
		} else if (gravity == 0) {
			rect = new Rect(getWidth() - CHATCONTENT_LEFT - UIChatTextViewConstant.NOTIFY_BKICON_WIDTH, getSelfTop() + interval, getWidth() - CHATCONTENT_LEFT, getSelfTop() + getSelfHeight() - interval);
			// 获取邀请内容背景
			if (mIconFoucus) {
				// 如果是最后一条，绘制最后一条背景
				if (mChatContentItem.getLastMsgFlag() == 1) {
					MainApplication.getIMContextMng().getUIResourceMng().SEND_NOTIFY_ICON_LAST_FOCUS.setBounds(rect);
					MainApplication.getIMContextMng().getUIResourceMng().SEND_NOTIFY_ICON_LAST_FOCUS.draw(canvas);
				} else {
					MainApplication.getIMContextMng().getUIResourceMng().SEND_NOTIFY_ICON_FOCUS.setBounds(rect);
					MainApplication.getIMContextMng().getUIResourceMng().SEND_NOTIFY_ICON_FOCUS.draw(canvas);
				}
			} else {
				// 如果是最后一条，绘制最后一条背景
				if (mChatContentItem.getLastMsgFlag() == 1) {
					MainApplication.getIMContextMng().getUIResourceMng().SEND_NOTIFY_ICON_LAST.setBounds(rect);
					MainApplication.getIMContextMng().getUIResourceMng().SEND_NOTIFY_ICON_LAST.draw(canvas);
				} else {
					MainApplication.getIMContextMng().getUIResourceMng().SEND_NOTIFY_ICON.setBounds(rect);
					MainApplication.getIMContextMng().getUIResourceMng().SEND_NOTIFY_ICON.draw(canvas);
				}
			}
			// The sent time badge is anchored at the bubble's left edge; drawTime later subtracts
			// the badge width.
			mRightTimeCoord.coordX = getWidth() - CHATCONTENT_LEFT - UIChatTextViewConstant.NOTIFY_BKICON_WIDTH;
			mRightTimeCoord.coordY = getSelfTop() + (getSelfHeight() - interval) / 2;
			rectPoint = rect;
		}
		return rect;
	}

	private void setChatBkBitmap(Canvas canvas, Rect rect){
		// Draws the bubble background chosen by side, pressed state and last-of-run flag. The
		// one-line and multi-line branches pick the same drawables, and nothing is drawn when the
		// content list is empty.
		CHAT_ICON_RIGHT = getWidth() - CHAT_ICON_WIDTH - intervalMarginWidth;
		if (mChatMsgContent.size() == 1) {
			if (gravity == 1) {
				if (mIconFoucus) {
					// 如果是最后一条，绘制最后一条背景
					if (mChatContentItem.getLastMsgFlag() == 1) {
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_LAST_FOCUS.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_LAST_FOCUS.draw(canvas);
					} else {
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_FOCUS.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_FOCUS.draw(canvas);
					}
				} else {
					// 如果是最后一条，绘制最后一条背景
					if (mChatContentItem.getLastMsgFlag() == 1) {
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_LAST.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_LAST.draw(canvas);
					} else {
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON.draw(canvas);
					}
				} 
			} else if (gravity == 0) {
				if (mIconFoucus) {
					// 如果是最后一条，绘制最后一条背景
					if (mChatContentItem.getLastMsgFlag() == 1) {
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_LAST_FOCUS.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_LAST_FOCUS.draw(canvas);
					} else {
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_FOCUS.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_FOCUS.draw(canvas);
					}
				} else {
					// 如果是最后一条，绘制最后一条背景
					if (mChatContentItem.getLastMsgFlag() == 1) {
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_LAST.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_LAST.draw(canvas);
					} else {
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON.draw(canvas);
					}
				}
			}
		} else if (mChatMsgContent.size() > 1) {
			if (gravity == 1) {
				if (mIconFoucus) {
					// 如果是最后一条，绘制最后一条背景
					if (mChatContentItem.getLastMsgFlag() == 1) {
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_LAST_FOCUS.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_LAST_FOCUS.draw(canvas);
					} else {
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_FOCUS.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_FOCUS.draw(canvas);
					}
				} else {
					// 如果是最后一条，绘制最后一条背景
					if (mChatContentItem.getLastMsgFlag() == 1) {
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_LAST.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_LAST.draw(canvas);
					} else {
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON.draw(canvas);
					}
				}
			} else if (gravity == 0) {
				if (mIconFoucus) {
					// 如果是最后一条，绘制最后一条背景
					if (mChatContentItem.getLastMsgFlag() == 1) {
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_LAST_FOCUS.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_LAST_FOCUS.draw(canvas);
					} else {
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_FOCUS.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_FOCUS.draw(canvas);
					}
				} else {
					// 如果是最后一条，绘制最后一条背景
					if (mChatContentItem.getLastMsgFlag() == 1) {
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_LAST.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_LAST.draw(canvas);
					} else {
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON.setBounds(rect);
						MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON.draw(canvas);
					}
				}
			}
		}
	}

	/**
	 * 获取聊天内容背景.
	 * @param interval 间隔
	 * @return rect.
	 */
	private Rect getChatContentBkRect(int interval) {

		// Computes and records the text bubble. One line is sized to mChatContentWidth plus both
		// paddings; more lines span the full width between the two CHATCONTENT_LEFT insets.
		// Returns null for an empty list or an unknown gravity.
		CHAT_ICON_RIGHT = getWidth() - CHAT_ICON_WIDTH - intervalMarginWidth;
		Rect rect = null;
		if (mChatMsgContent.size() == 1) {
			if (gravity == 1) {
				rect = new Rect(CHATCONTENT_LEFT, 
						getSelfTop() + interval, CHATCONTENT_LEFT + mChatContentWidth  + UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING + UIChatTextViewConstant.CHAT_BKICON_RIGHTPADDING,
						getSelfTop() + getSelfHeight() - interval);
				mLeftTimeCoord.coordX = CHATCONTENT_LEFT + mChatContentWidth  + UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING + UIChatTextViewConstant.CHAT_BKICON_RIGHTPADDING;
				mLeftTimeCoord.coordY = getSelfTop() + (getSelfHeight() - interval) / 2;
				rectPoint = rect;
			} else if (gravity == 0) {
				// Sent single-line example: width 1080, inset 180, text 200 and paddings 30 + 30
				// give left = 1080 - 200 - 180 - 60 = 640 and right = 900.
				rect = new Rect(getWidth() - mChatContentWidth - CHATCONTENT_LEFT  - UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING - UIChatTextViewConstant.CHAT_BKICON_RIGHTPADDING , getSelfTop() + interval, getWidth() - CHATCONTENT_LEFT,
						getSelfTop() + getSelfHeight() - interval);
				mRightTimeCoord.coordX = getWidth() - mChatContentWidth - CHATCONTENT_LEFT - UIChatTextViewConstant.CHAT_BKICON_RIGHTPADDING - UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING;
				mRightTimeCoord.coordY = getSelfTop() + (getSelfHeight() - interval) / 2;
				rectPoint = rect;
			}
		} else if (mChatMsgContent.size() > 1) {
			if (gravity == 1) {
				rect = new Rect(CHATCONTENT_LEFT, getSelfTop() + interval, getWidth() - CHATCONTENT_LEFT, getSelfTop() + getSelfHeight() - interval);
				// Multi-line received bubbles end at the right inset, so the time badge starts
				// there, and drawTime hides it if it would run off the view.
				mLeftTimeCoord.coordX = getWidth() - CHATCONTENT_LEFT;
				mLeftTimeCoord.coordY = getSelfTop() + (getSelfHeight() - interval) / 2;
				rectPoint = rect;
			} else if (gravity == 0) {
				rect = new Rect(CHATCONTENT_LEFT, getSelfTop() + interval, getWidth() - CHATCONTENT_LEFT, getSelfTop() + getSelfHeight() - interval);
				// Multi-line sent bubbles start at the left inset and the anchor is one padding
				// further left. drawTime subtracts the badge width from it and hides the badge
				// whenever the result goes negative.
				mRightTimeCoord.coordX = CHATCONTENT_LEFT - UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING;
				mRightTimeCoord.coordY = getSelfTop() + (getSelfHeight() - interval) / 2;
				rectPoint = rect;
			}
		}
		return rect;
	}

	/**
	 * 绘制时间提示条内容
	 */
	private void drawTimeContent(Canvas canvas) {
		// Draws the time line as a centred pill: its width is the text width plus 30 px (15 px
		// each side), and its height is 1.5 × marginWidth starting timeH from the top. The
		// baseline centres the text, treating 90% of its size as ascent.
		if (timeLine != null) {
			float a = mTimePaint.measureText(timeLine) + 30;
			mTimePaint.setColor(signColor);
			mTimePaint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF((getWidth() - a) / 2, timeH, ((getWidth() - a) / 2) + a , timeH + marginWidth * 3 / 2), StringHelper.dipToPx(8), StringHelper.dipToPx(8), mTimePaint);
			mTimePaint.setColor(Color.WHITE);
			canvas.drawText(timeLine, ((getWidth() - a) / 2) + 15, timeH + (marginWidth * 3 / 2 - mTimePaint.getTextSize())/2 + mTimePaint.getTextSize()*9/10, mTimePaint);
		}
	}


	private void drawSingleChatMsg(Canvas canvas, String text, int y) {
		String str;
		// Message types "40" and "41" show fixed status text instead of their own content.
		if (mChatContentItem.getMsgType().equals("40")) {
			text = READEDMSG;
		}else if (mChatContentItem.getMsgType().equals("41")) {
			text = INPUTTINGMSG;
		}
		// In a group chat the single line is the header, so only the group name is drawn, without
		// its ® markers.
		if (mIsGroupChat) {
			drawGroupName(canvas, text.replaceAll(String.valueOf('®'), ""), CHATCONTENT_LEFT, y, UIScreenInfo.getScreenWidth() - marginWidth * 8 - marginBGL - marginBGR - arrowOffset);
		} else {
			str = text;
			int x = 0;
			if (gravity == 1) {
				x = CHATCONTENT_LEFT + UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING;
			} else if (gravity == 0) {
				x = getWidth() - mChatContentWidth - CHATCONTENT_LEFT - UIChatTextViewConstant.CHAT_BKICON_RIGHTPADDING;
			}
			// The first message of a received run gets the sender's name above the text, looked up
			// by the target id and then by the original sender id. The text is then pushed down by
			// half the name strip.
			if (gravity == 1 && mChatContentItem.getFirstMsgFlag() == 1) {
				String name = "";
				// A non-numeric target id or a failed lookup leaves the name empty instead of
				// aborting the draw.
				try {
					int iMId = Integer.parseInt(mChatContentItem.getTargetId());
					RCaaaCompanyContacts companyContacts = IMMsgManager.getInstance().getCompanyContactsByIMid(iMId);
					if (companyContacts != null) {
						name = companyContacts.getName();
					} else {
						companyContacts = IMMsgManager.getInstance().getCompanyContactsByIMid(mChatContentItem.getOriginalSendId());
						if (companyContacts != null) {
							name = companyContacts.getName();
						}
					}
				} catch (Exception e) {
				}
				// Saves and restores the paint colour so the blue name does not tint the message
				// text drawn next.
				int color = mPaint.getColor();
				mPaint.setColor(0xff5498e1);
				drawLinkString(name, canvas, x, y - UIChatMsgAdapter.UPON_NAME_SELF_HEIGHT/2 + StringHelper.dipToPx(18));
				mPaint.setColor(color);
				y += UIChatMsgAdapter.UPON_NAME_SELF_HEIGHT/2;
			}
			// Emoticon lines start 6 dp below y, because getEmoticons adds mTextOffSet; plain
			// lines put their baseline 18 dp below y.
			if (str.indexOf('§') >= 0) {
				getEmoticons(str, canvas, x, StringHelper.dipToPx(6) + y);
			} else {
				drawLinkString(str, canvas, x, StringHelper.dipToPx(18) + y);
			}
		}
	}
	/**
	 * 绘制通知类消息.
	 * @param canvas 画布
	 * @param text 通知文本内容
	 * @param bitmap bitmap
	 */
	private void drawNotifyChatMsg(Canvas canvas, String text, Bitmap bitmap) {
		// Computes spacing from mPreChatContentItem, draws the fixed-width notification
		// background, then centres the grey label and the icon inside it. The rect is used without
		// a null check; its only callers run it for gravity 0 or 1.
		int interval = UIChatTextViewConstant.calcChatViewInterval(mPreChatContentItem, mChatContentItem);
		Rect rect = getNotifyBkRect(canvas, interval);
		mPaint.setColor(Color.GRAY);
		float width = mPaint.measureText(text);
		int imgWidth = rect.right - rect.left;
		// Centres the label: with a 400 px bubble starting at 100 and a 120 px label, textX = 200
		// - 60 + 100 = 240. It is then nudged 5 dp left for sent bubbles and right for received
		// ones.
		int textX = imgWidth / 2 - (int)width / 2 + rect.left;
		if (gravity == 0) {
			canvas.drawText(text, textX - StringHelper.dipToPx(5), getSelfTop() + UIChatTextViewConstant.NOTIFY_TEXT_TOP + interval, mPaint);
		} else {
			canvas.drawText(text, textX + StringHelper.dipToPx(5), getSelfTop() + UIChatTextViewConstant.NOTIFY_TEXT_TOP + interval, mPaint);
		}
		// The icon is centred horizontally in the bubble and placed NOTIFY_IMAGE_TOP + 5 dp below
		// the interval.
		int x = imgWidth / 2 - bitmap.getWidth() / 2;
		int y = UIChatTextViewConstant.NOTIFY_IMAGE_TOP + StringHelper.dipToPx(5);
		canvas.drawBitmap(bitmap, x + rect.left, interval + getSelfTop() + y, null);
	}

	private void drawMultipleChatMsg(Canvas canvas) {
		// Both sides start text at the same x: the avatar column and its margins plus the bubble's
		// left padding.
		int x = 0;
		if (gravity == 0) {
			x = UIChatTextViewConstant.CHAT_ICON_WIDTH + UIChatTextViewConstant.CHAT_ICON_INNERMARGIN + UIChatTextViewConstant.CHAT_ICON_OUTTERMARGIN + UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING;
		} else if (gravity == 1) {
			x = UIChatTextViewConstant.CHAT_ICON_WIDTH + UIChatTextViewConstant.CHAT_ICON_INNERMARGIN + UIChatTextViewConstant.CHAT_ICON_OUTTERMARGIN + UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING;
		}
		int y = getStartCoordY();
		// As in drawSingleChatMsg, the first message of a received run draws the sender name and
		// moves the text down by half the name strip; here only the target-id lookup is tried.
		if (gravity == 1 && mChatContentItem.getFirstMsgFlag() == 1) {
			String name = "";
			try {
				int iMId = Integer.parseInt(mChatContentItem.getTargetId());
				RCaaaCompanyContacts companyContacts = IMMsgManager.getInstance().getCompanyContactsByIMid(iMId);
				if (companyContacts != null) {
					name = companyContacts.getName();
				}
			} catch (Exception e) {
			}
			int color = mPaint.getColor();
			mPaint.setColor(0xff5498e1);
			drawLinkString(name, canvas, x, y - UIChatMsgAdapter.UPON_NAME_SELF_HEIGHT/2 + StringHelper.dipToPx(18));
			mPaint.setColor(color);
			y = UIChatMsgAdapter.UPON_NAME_SELF_HEIGHT/2 + y;
		}
		for (int i = 0; i < mChatMsgContent.size(); i++) {
			String msgContent = mChatMsgContent.get(i);
			// Position of the first emoticon delimiter; it decides both how the line is drawn and
			// how far y advances.
			int index = msgContent.indexOf('§');
			// 如果群组聊天消息的第一行是标识
			if (i == 0 && mIsGroupChat) {
				drawGroupName(canvas, msgContent.replaceAll(String.valueOf('®'), ""), CHATCONTENT_LEFT, y, UIScreenInfo.getScreenWidth() - marginWidth * 8 - marginBGL - marginBGR - arrowOffset);
				y += getLineHeight();
			} else {
				if (index >= 0) {
					getEmoticons(msgContent, canvas, StringHelper.dipToPx(5) + x, y);
				} else {
					// Plain lines get MULTIPLE_LINE_INTERVAL added to the baseline; the first line
					// also gets the bubble's top padding plus 8 dp.
					drawLinkString(msgContent, canvas, x, (i == 0 ? UIChatTextViewConstant.CHAT_BKICON_TOPPADDING + y + StringHelper.dipToPx(8) : y) + UIChatTextViewConstant.MULTIPLE_LINE_INTERVAL);
				}
				// Advances y by one line height. The first plain line also adds its extra top
				// padding, so later lines keep the same spacing below it.
				if (index < 0) {
					if (i == 0) {
						y += getLineHeight() + UIChatTextViewConstant.CHAT_BKICON_TOPPADDING  + StringHelper.dipToPx(8);
					} else {
						y += getLineHeight();
					}
				} else {
					y += getLineHeight();
				}
			}
		}
	}
	/**
	 * 绘制右边区域
	 * @param canvas
	 */
	private void drawRightChatMsg(Canvas canvas, Bitmap bitmap, int interval) {
		// Draws a sent message. Typed messages (picture, voice, notification) go through
		// drawOtherFile; plain text goes through the bubble, text and time helpers. The send
		// status is then shown next to rectPoint.
		if (gravity == 0) {
			// drawChatIcon still runs for typed messages, to draw the avatar and set the time
			// anchor; drawOtherFile then draws the actual content and replaces rectPoint.
			if (checkDrawType() != MSGTYPE_NOTHING) {
				// 获取聊天内容背景
				drawChatIcon(canvas, bitmap, interval);
				// 获取消息图标
				drawOtherFile(canvas, getWidth() - mChatContentWidth - CHAT_ICON_WIDTH - intervalMarginWidth * 2, interval, timeLine);
				// 绘制时间
				drawTime(canvas);
			} else  {
				int y = getStartCoordY();
				Rect rect = drawChatIcon(canvas, bitmap, interval);
				// Null means there is no bubble to draw, so nothing else is drawn for this row.
				if (rect == null) {
					return;
				}
				setChatBkBitmap(canvas, rect);
				if (mChatMsgContent.size() == 1) {
					drawSingleChatMsg(canvas, mChatMsgContent.get(0), y);
				} else if (mChatMsgContent.size() > 1) {
					drawMultipleChatMsg(canvas);
				}
				drawTime(canvas);
				drawTimeContent(canvas);
			}
			// Status "-1" shows the failure icon and "0" the sending icon, both 25 dp left of the
			// bubble and centred on it vertically. drawTime shifts the time badge by the same 25
			// dp.
			if (mChatContentItem.getMsgSendOK() != null && mChatContentItem.getMsgSendOK().equals("-1")) {
				canvas.drawBitmap(SEND_FAILED, rectPoint.left - StringHelper.dipToPx(25), (rectPoint.top + rectPoint.bottom) / 2 - SEND_FAILED.getHeight() / 2, null);
			} else if (mChatContentItem.getMsgSendOK() != null && mChatContentItem.getMsgSendOK().equals("0")) {
				canvas.drawBitmap(SENDDING, rectPoint.left - StringHelper.dipToPx(25), (rectPoint.top + rectPoint.bottom) / 2 - SENDDING.getHeight() / 2, null);
			} else {
				// Otherwise, the last sent message of a run gets a grey sent label right-aligned
				// under the bubble, 10 dp below the self height, in the strip that getSelfHeight
				// reserves.
				if (gravity == 0 && mChatContentItem.getLastMsgFlag() == 1) {
					mTimePaint.setStyle(Paint.Style.FILL);
					mTimePaint.setColor(0xffcccccc);
					mTimePaint.setTextSize(marginWidth);
					float width = mTimePaint.measureText("已发送");
					canvas.drawText("已发送", getWidth() - CHATCONTENT_LEFT - width , getSelfTop() + getSelfHeight() + StringHelper.dipToPx(10), mTimePaint);
				}
			}
		} 
	}
	/**
	 * 绘制聊天内容背景
	 * @param canvas
	 * @param bitmap
	 * @param interval
	 * @return
	 */
	private Rect drawChatIcon(Canvas canvas, Bitmap bitmap, int interval) {
		// Computes the bubble via getChatContentBkRect, widens it for a received sender name, and
		// draws the avatar only beside the last message of a run, 4 dp above the bottom of the
		// bubble area. Drawing the bubble itself is left to setChatBkBitmap.
		Rect rect = null;
		if (gravity == 1) {
			rect = getChatContentBkRect(interval);
			if (rect == null) {
				return null;
			}
			if (gravity == 1 && mChatContentItem.getFirstMsgFlag() == 1) {
				String name = "";
				try {
					int iMId = Integer.parseInt(mChatContentItem.getTargetId());
					RCaaaCompanyContacts companyContacts = IMMsgManager.getInstance().getCompanyContactsByIMid(iMId);
					if (companyContacts != null) {
						name = companyContacts.getName();
					}
				} catch (Exception e) {
				}
				// Grows the bubble by the overflow when the name plus paddings is wider. A 300 px
				// name with 60 px of padding in a 250 px bubble adds 110 px to the right edge and
				// to the time anchor.
				int width = (int)mPaint.measureText(name) + UIChatTextViewConstant.CHAT_BKICON_LEFTPADDING + UIChatTextViewConstant.CHAT_BKICON_RIGHTPADDING - rect.width();
				if (width > 0) {
					rect.right += width;
					mLeftTimeCoord.coordX += width;
				}
			}
			if (mChatContentItem.getLastMsgFlag() == 1) {
				// 头像往上移动4dp
				int x = UIChatTextViewConstant.CHAT_ICON_OUTTERMARGIN;
				// The avatar y is relative to getSelfTop(), which is added when the destination
				// rect is built.
				int y = getSelfHeight() - UIChatTextViewConstant.CHAT_ICON_HEIGHT - StringHelper.dipToPx(4);

				canvas.drawBitmap(bitmap, null, new Rect(x, getSelfTop() + y, x + UIChatTextViewConstant.CHAT_ICON_WIDTH, y + getSelfTop() + UIChatTextViewConstant.CHAT_ICON_HEIGHT), null);
			}
		} else if (gravity == 0) {
			rect = getChatContentBkRect(interval);
			if (rect == null) {
				return null;
			}
			if (mChatContentItem.getLastMsgFlag() == 1) {
				int x = getWidth() - UIChatTextViewConstant.CHAT_ICON_WIDTH - UIChatTextViewConstant.CHAT_ICON_OUTTERMARGIN;
				int y = getSelfHeight() - UIChatTextViewConstant.CHAT_ICON_HEIGHT;
				// 头像往上移动4dp
				canvas.drawBitmap(bitmap, null, new Rect(x, getSelfTop() + y - StringHelper.dipToPx(4), x + UIChatTextViewConstant.CHAT_ICON_WIDTH, y + getSelfTop() + UIChatTextViewConstant.CHAT_ICON_HEIGHT - StringHelper.dipToPx(4)), null);
			}
		}
		return rect;
	}


	/**
	 * 绘制日期分隔线
	 */
	private void drawDateSeparator(Canvas canvas) {
		// For the first message of a day, draws the date centred in a rounded grey pill inside the
		// top UPON_DATE_SELF_HEIGHT strip. The pill is 20 dp wider than the text on each side; the
		// text uses the chat text size and the default locale.
		if (mChatContentItem.getFirstInOneDayFlag() == 1) {
			// getMsgDate is treated as epoch milliseconds by Date.
			Date date = new Date(mChatContentItem.getMsgDate());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
			String dateInfo = sdf.format(date);
			mTimePaint.setTextSize(mPaint.getTextSize());
			float a = mTimePaint.measureText(dateInfo);
			mTimePaint.setColor(0xffcccccc);
			mTimePaint.setStyle(Paint.Style.FILL);
			int left = (int) ((getWidth() - a) / 2);
			int right = getWidth() - left;
			canvas.drawRoundRect(new RectF(left - StringHelper.dipToPx(20), StringHelper.dipToPx(10), right + StringHelper.dipToPx(20) , UIChatMsgAdapter.UPON_DATE_SELF_HEIGHT - StringHelper.dipToPx(5)), StringHelper.dipToPx(14), StringHelper.dipToPx(14), mTimePaint);
			mTimePaint.setColor(Color.WHITE);
			canvas.drawText(dateInfo, left, StringHelper.dipToPx(30), mTimePaint);
		}
	}

	/**
	 * 绘制左边区域
	 * @param canvas
	 */
	private void drawLeftChatMsg(Canvas canvas, Bitmap bitmap, int interval) {
		// Mirror of drawRightChatMsg for received messages. Nothing is drawn unless gravity is 1,
		// and no send-status icon is shown.
		if (gravity == 1) {
			if (checkDrawType() != MSGTYPE_NOTHING) {
				// 获取聊天内容背景
				drawChatIcon(canvas, bitmap, interval);
				// 获取消息图标
				drawOtherFile(canvas, CHATCONTENT_LEFT, interval, timeLine);
				// 绘制时间
				drawTime(canvas);
			} else {
				Rect rect = drawChatIcon(canvas, bitmap, interval);
				if (rect == null) {
					return;
				}
				setChatBkBitmap(canvas, rect);
				int y = getStartCoordY();
				if (mChatMsgContent.size() == 1) {
					drawSingleChatMsg(canvas, mChatMsgContent.get(0), y);
				} else if (mChatMsgContent.size() > 1) {
					drawMultipleChatMsg(canvas);
				}
				drawTime(canvas);
				drawTimeContent(canvas);
			}
		}
	}

	private Bitmap getChatIcon() {

		if (mReceiverIcon == null) {
			mReceiverIcon = MainApplication.getIMContextMng().getUIResourceMng().getUserDefaultIcon();
			mReceiverIcon = RCaaaUtils.getRoundBitmap(mReceiverIcon);
		}
		return mReceiverIcon;
	}

	private int calcChatViewInterval() {
		int interval = 0;
		if (mPreChatContentItem != null) {
			// 如果是同一ID发送的消息
			if (mPreChatContentItem.getLoginId() == mChatContentItem.getLoginId()) {
				interval = UIChatTextViewConstant.CHATVIEW_SELF_INTERVAL;
			} else if (mPreChatContentItem.getLoginId() != mChatContentItem.getLoginId()) {
				// 上一条是自己发的消息，这一条是别人发的消息
				if (mPreChatContentItem.getLoginId() == SkinHelper.myselfUserId) {
					interval = UIChatTextViewConstant.CHATVIEW_SELFOTHERLAST_INTERVAL;
				} else {
					interval = UIChatTextViewConstant.CHATVIEW_SELFOTHTER_INTERVAL;
				}
			} else {
				interval = UIChatTextViewConstant.CHATVIEW_SELFFIRST_INTERVAL;
			}
		} else {
			interval = UIChatTextViewConstant.CHATVIEW_SELFFIRST_INTERVAL;
		}
		return interval;
	}

	private Bitmap obtainChatIcon() {
		// Returns the avatar for this row. Sent rows use the cached or freshly read own photo.
		// Received rows use the contact photo, then the adapter's bitmap, then a rounded default
		// icon. Returns null when none applies.
		int sendUserId = 0;
		//自己发送的消息取用户信息.
		if (gravity == 0) {
			sendUserId = mChatContentItem.getLoginId();
			if (mRightGravityIcon != null) {
				return mRightGravityIcon;
			} else {
				//显示自己的图片信息.
				if (IMMsgManager.getInstance().getMainUserInfo() != null) {
					Drawable photo = IMMsgManager.getInstance().getMainUserInfo().getPhoto();
					if (photo != null) {
						mRightGravityIcon = ((BitmapDrawable)photo).getBitmap();
						return mRightGravityIcon;
					}
				}
			}
		} else  if (gravity == 1) {
			// Received rows need a numeric target id; Integer.parseInt throws otherwise.
			sendUserId = Integer.parseInt(mChatContentItem.getTargetId());
			//取对方头像，先从IMUserPotraitMng中获取.
			RCaaaCompanyContacts contact = IMUserPotraitMng.getInstance().getCompanyContact(sendUserId);
			if (contact != null) {
				Bitmap  userIcon = ((BitmapDrawable) contact.getPhoto()).getBitmap();
				return userIcon;
			} else if (mChatViewAdapter != null){
				Bitmap  userIcon =  mChatViewAdapter.getBitmapByIMId(sendUserId);
				if (userIcon == null) {
					userIcon = MainApplication.getIMContextMng().getUIResourceMng().getUserDefaultIcon();
					if (userIcon != null) {
						userIcon = RCaaaUtils.getRoundBitmap(userIcon);
						return userIcon;
					}
				}
				return userIcon;
			}
		}
		return null;
	}

	private void drawChatContentV1(Canvas canvas) {
		// Nothing is drawn without a message or without laid-out lines.
		if (mChatContentItem == null || mChatMsgContent.isEmpty() ||( mChatMsgContent.isEmpty() && mChatContentItem.getMsgType() != null && !mChatContentItem.getMsgType().equals("1") && !mChatContentItem.getMsgType().equals("9") && !mChatContentItem.getMsgType().equals("10")) ) {
			return;
		}
		
		// Publishes the current size and line height to the shared UIChatTextHelper tools, which
		// drawGroupName and drawTimeLine delegate to.
		UIChatTextHelper.getChatTools().mWidth = getWidth();
		UIChatTextHelper.getChatTools().mHeight = getSelfHeight();
		UIChatTextHelper.getChatTools().mLineHeight = getLineHeight();
		CHAT_ICON_RIGHT = getWidth() - CHAT_ICON_WIDTH - intervalMarginWidth;

		OTHER_FIRST_CHATHEIGHT = getLineHeight() + OTHERNAME_HEIGHT;
		// Only the first draw computes the offset; a later text-size change keeps the old value.
		mTextOffSet = mTextOffSet == 0 ? (int) (getTextSize()*9/10) : mTextOffSet;
		//绘制通知消息.
		if (!drawNoticeMsg(canvas)) {
			mReceiverIcon = obtainChatIcon();
			mTop = (getSelfHeight() - mChatMsgContent.size() * getLineHeight()) / 2;
			int interval = 0;
			// A time line adds 2 × marginWidth of top spacing, e.g. 60 px when marginWidth is 30.
			if (timeLine != null) {
				interval += marginWidth * 2;
			}
			// The spacing depends on the message the adapter drew just before this one, which the
			// last line of this block stores for the next row.
			HistoryChatMsgData mPreChatContentItem = mChatViewAdapter.getPreChatMsgData();
			interval += UIChatTextViewConstant.calcChatViewInterval(mPreChatContentItem, mChatContentItem);
			drawDateSeparator(canvas);
			// Both side helpers are called; each returns at once unless gravity matches its side.
			drawLeftChatMsg(canvas, mReceiverIcon, interval);
			drawRightChatMsg(canvas, mReceiverIcon, interval);
			mChatViewAdapter.setPreChatMsgData(mChatContentItem);
		}
	}

	private void drawTime(Canvas canvas) {
		// Draws the time badge at the anchor recorded earlier in this pass, only when there is no
		// adapter or the adapter asks for interval times. x = -1 marks a badge that would not fit,
		// and it is skipped.
		String time = null;
		int x = 0;
		int y = 0;
		if (mChatViewAdapter == null || mChatViewAdapter.getShowIntervalTime()) {
			if (mChatContentItem != null) {
				time = getChatMsgTime(mChatContentItem.getChatTime());
			}
			mTimePaint.setTextSize(marginWidth);
			// The pill is the text width plus 8 dp, and the text starts 4 dp inside it.
			float timeWidth = mTimePaint.measureText(time) + StringHelper.dipToPx(4);
			float width = timeWidth + StringHelper.dipToPx(4);

			if (gravity == 1) {
				// Received: the anchor is kept if the badge still ends 10 dp inside the view; the
				// badge is hidden when it would end less than 4 dp from the edge.
				if (mLeftTimeCoord.coordX + (int)width + StringHelper.dipToPx(10) < getWidth()) {
					x = mLeftTimeCoord.coordX;
				} else if (mLeftTimeCoord.coordX + (int)width + StringHelper.dipToPx(4) >= getWidth()) {
					x = -1;
				}
				y = mLeftTimeCoord.coordY;
			} else if (gravity == 0) {
				// Sent: the badge ends at the anchor, and moves a further 25 dp left when a
				// failure or sending icon occupies that space.
				x = mRightTimeCoord.coordX - (int)width; 
				//这边需要加上是否发送成功判断, 如果发送失败或者正在发送
				if (mChatContentItem.getMsgSendOK() != null && mChatContentItem.getMsgSendOK().equals("-1")) {
					x -= StringHelper.dipToPx(25);
				} else if (mChatContentItem.getMsgSendOK() != null && mChatContentItem.getMsgSendOK().equals("0")) {
					x -= StringHelper.dipToPx(25);
				}

				if (x < 0) { 
					x = -1;
				}
				y = mRightTimeCoord.coordY;
			} 
			if (time != null && x != -1) {
				mTimePaint.setColor(signColor);
				mTimePaint.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(new RectF(x, y, width + x, y + marginWidth * 3 / 2), StringHelper.dipToPx(8), StringHelper.dipToPx(8), mTimePaint);
				mTimePaint.setColor(Color.GRAY);
				mTimePaint.setTextSize(marginWidth);
				canvas.drawText(time, x + StringHelper.dipToPx(4), y + StringHelper.dipToPx(4), mTimePaint);
			}
		}
	}

	private String getChatMsgTime(String time) {
		String chatTime = null;
		chatTime = StringHelper.formatMessageDate(time);
		return chatTime;
	}
	/**
	 * Message type 5 is drawn as a system message; any other type, including null or empty, uses
	 * the chat drawer. A non-empty type must be numeric, because it is parsed with
	 * Integer.parseInt.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mChatContentItem.getMsgType() != null && !mChatContentItem.getMsgType().equals("") && Integer.parseInt(mChatContentItem.getMsgType()) == 5) {
			drawSystemMessage(canvas);
		} else {
			drawChatContentV1(canvas);
		}
	}


	/**
	 * 画公司信息
	 * @param canvas Canvas
	 * @param groupName String
	 * @param startX int
	 * @param startY int
	 * @param maxWidth int
	 */
	private void drawGroupName(Canvas canvas, String groupName, int startX, int startY, int maxWidth) {
		// Remembers the header's y for link hit testing, then draws the name with the shared
		// helper and the group paint.
		contentStartY = startY;
		UIChatTextHelper.getChatTools().drawGroupName(canvas, groupName, startX, startY, maxWidth, groupPaint);
	}

	//绘制系统通知
	private void drawNotice(Canvas canvas, float x, float y) {
		int timeHeight = timeH;
		// With a time line, the pill starts below it, 3 × marginWidth further down.
		if (timeLine != null) {
			drawTimeLine(canvas, timeLine);
			timeHeight += 3 * marginWidth;
		}
		mTimePaint.setTextSize(marginWidth + 2);
		float a = mTimePaint.measureText(mChatMsgContent.get(1)) + 30;
		mTimePaint.setColor(signColor);
		mTimePaint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF((getWidth() - a) / 2, timeHeight, ((getWidth() - a) / 2) + a , (timeHeight + (mChatMsgContent.size() - 1) * 2 * marginWidth)), StringHelper.dipToPx(8), StringHelper.dipToPx(8), mTimePaint);
		mTimePaint.setColor(Color.WHITE);
		int textY = (int) mTimePaint.getTextSize() + timeHeight + StringHelper.dipToPx(3);
		try {
			for (int i = 1; i < mChatMsgContent.size(); i++) {
				canvas.drawText(mChatMsgContent.get(i), ((getWidth() - a) / 2) + 15, textY, mTimePaint);
				textY += getLineHeight() - StringHelper.dipToPx(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 画连接字符串
	 * @param src char
	 * @param canvas Canvas
	 * @param x int
	 * @param y int
	 */
	private void drawLinkString(String src, Canvas canvas, float x, float y) {
		// Walks the string one character at a time, with y shifted by getSelfTop(). Marker
		// characters only change the paint colour, §n§ sequences draw emoticon bitmap n, and every
		// other character is drawn and advanced by its measured width. The paint colour left at
		// the end carries over to the next call.
		float newY = y + getSelfTop();
		float newX = x;
		String faceIndex = null;
		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);
			// Link and phone start markers turn the text blue only when layout actually marked a
			// link or a phone number; ™ ends a link and turns the text black.
			if (ch == '©' && isLink) {
				mPaint.setColor(Color.BLUE);
				startLink = true;
			} else if (ch == '□' && isPhoneNumber) {
				mPaint.setColor(Color.BLUE);
			} else if (ch == '™') {
				mPaint.setColor(Color.BLACK);
				startLink = false;
			} else if (ch == '■') {
				if (!startLink) {
					mPaint.setColor(Color.BLACK);
				}
			} else if (ch == '§') {
				// The first § opens an emoticon code and collects digits without drawing them; the
				// closing § draws the bitmap if the number is below the emoticon count. For
				// "ab§12§c": a and b are drawn, 12 is collected, emoticon 12 is drawn if more than
				// 12 exist, x advances by iconW, then c is drawn.
				if (faceIndex == null) {
					faceIndex = "";
				} else {
					int index = -1;
					try {
						index = Integer.parseInt(faceIndex);
					} catch (NumberFormatException e) {
					}
					if (index >= 0 && index < MainApplication.getIMContextMng().getUIResourceMng().getEmotionBmpNums()) {
						// The bitmap top is placed relative to the line top (baseline minus
						// mTextOffSet), moved 2 px down and half a margin up.
						int offset = (int) newY - mTextOffSet;
						try {
							Bitmap bm = MainApplication.getIMContextMng().getUIResourceMng().getEmotionBitmap().get(index);
							if (UIScreenInfo.getDensity() >= 3) {
								canvas.drawBitmap(bm, ((int) newX + 2), offset + 2 - marginWidth / 2, null);
							} else {
								canvas.drawBitmap(bm, ((int) newX + 2), offset + 2 - marginWidth / 2, null);
							}
						} catch (Exception e) {
						}
					}
					// The advance happens even when the code is out of range or cannot be parsed,
					// so a bad code still leaves an emoticon-sized gap.
					newX += iconW;
					faceIndex = null;
				}
			} else {
				if (faceIndex == null) {
					canvas.drawText(String.valueOf(ch), newX, newY, mPaint);
				}
				if (faceIndex != null) {
					faceIndex += ch;
				} else {
					float width = mPaint.measureText(String.valueOf(ch));
					// 绘制显示内容.
					newX += width;
				}
			}
		}
	}

	/**
	 * 获取显示行高
	 * @return 返回行高
	 */
	public int getLineHeight() {
		// Line height is a fixed 23 dp regardless of text size; all vertical layout and link hit
		// testing use it.
		return StringHelper.dipToPx(23);
	}

	/**
	 * Line height used only to centre system messages.
	 */
	private int getSysLineHeight() {
		return StringHelper.dipToPx(10);
	}
	/**
	 * 获取表情包
	 * @param text String,用于查找表情包的key值
	 * @param canvas Canvas
	 * @param x int: 绘制起始X坐标
	 * @param y int: 绘制起始Y坐标
	 */
	private void getEmoticons(String text, Canvas canvas, float x, float y) {
		// Adds mTextOffSet so callers can pass the line top instead of the baseline.
		drawLinkString(text, canvas, x, mTextOffSet + y);
	}

	private void drawNotifyMsg(Canvas canvas, int x, int y) {
		String s = new String(Base64.decode((mChatContentItem.getAttachMsg().split("[|]")[0])));
		// 入职通知
		if (s.equals("entrynotify")) {
			drawNotifyMsg(canvas, x, y, ENTRY_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().ENTRY_NOTIF);
		} else if (s.equals("healthnotify")) {
			drawNotifyMsg(canvas, x, y, HEALTH_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().HEALTH_NOTIF);
		} else if (s.equals("interviewnotify")) {
			drawNotifyMsg(canvas, x, y, INTERVIEW_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().INTERVIEW_NOTIF);
		}
	}

	/**
	 * 检测消息类型.
	 *
	 * @return 返回消息消息类型
	 */
	private int checkDrawType() {
		// Classifies the message for the draw path: "1" is a picture, "9" is voice, and "10" is a
		// notification whose attachment starts with a number from 8 to 13 followed by
		// IMConstant.spliteChar. Anything else, including type 10 with another prefix, is
		// MSGTYPE_NOTHING and is drawn as text.
		if (mChatContentItem.getMsgType() != null ) {
			//图片类型
			if (mChatContentItem.getMsgType().equals("1")) {
				return MSGTYPE_PICTURE;
			//音频类型
			} else if (mChatContentItem.getMsgType().equals("9")) {
				return MSGTYPE_VOICE;
				//通知类型
			} else if (mChatContentItem.getMsgType().equals("10") && mChatContentItem.getSendOrRecv() != null) {
				// 面试类型
				if (mChatContentItem.getAttachMsg().startsWith("8" + IMConstant.spliteChar)) {
					return MSGTYPE_INTERVIEW;
				} else if (mChatContentItem.getAttachMsg().startsWith("9" + IMConstant.spliteChar)) {
					return MSGTYPE_HEALTHCARE;
				} else if (mChatContentItem.getAttachMsg().startsWith("10" + IMConstant.spliteChar)) {
					return MSGTYPE_ENTRY;
				} else if (mChatContentItem.getAttachMsg().startsWith("11" + IMConstant.spliteChar)) {
					return MSGTYPE_RESUME;
				} else if (mChatContentItem.getAttachMsg().startsWith("12" + IMConstant.spliteChar)) {
					return MSGTYPE_POSITION;
				} else if (mChatContentItem.getAttachMsg().startsWith("13" + IMConstant.spliteChar)) {
					return MSGTYPE_COMPANYINFO;
				} 
			}
		} 
		return MSGTYPE_NOTHING;
	}
	/**
	 * Labels drawn on notification bubbles; the resume, position and company variants reuse the
	 * interview, health and entry icons in drawOtherFile.
	 */
	public static final String ENTRY_NOTIF = "入职通知";
	public static final String RESUME_NOTIF = "人才链接";
	public static final String HEALTH_NOTIF = "体检通知";
	public static final String INTERVIEW_NOTIF = "面试邀请";
	public static final String POSITION_NOTIF = "职位介绍";
	public static final String COMPANY_NOTIF = "公司介绍";
	public static final String JOB_DETAIL = "工作介绍";

	/**
	 * 绘制图片、语音或通知消息
	 * @param canvas Canvas
	 * @param x int
	 * @param y int
	 * @param timeS String
	 * @return 是否已绘制
	 */
	private boolean drawOtherFile(Canvas canvas, int x, int y, String timeS) {
		// Draws a typed message and returns true for the picture, voice and notification types.
		// Pictures also move the time anchor to the picture bubble; voice receives the interval as
		// its y.
		boolean drawed = false;
		if (mChatContentItem.getMsgType() != null && mChatContentItem.getMsgType().equals("1")) {
			drawImageFile(canvas, timeS);
			calcTimeCoord(rectPoint, y);
			drawed = true;
		} else if (mChatContentItem.getMsgType() != null && mChatContentItem.getMsgType().equals("9")) {
			// 发送或接收的音频消息
			drawSoundFile(canvas, x, y, timeS);
			drawed = true;
		} else if (mChatContentItem.getMsgType() != null && mChatContentItem.getMsgType().equals("10") && mChatContentItem.getSendOrRecv() != null) {
			if (mChatContentItem.getAttachMsg().startsWith("8" + IMConstant.spliteChar)) {
				drawNotifyChatMsg(canvas, INTERVIEW_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().INTERVIEW_NOTIF);
 			} else if (mChatContentItem.getAttachMsg().startsWith("9" + IMConstant.spliteChar)) {
 				drawNotifyChatMsg(canvas, HEALTH_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().HEALTH_NOTIF);
			} else if (mChatContentItem.getAttachMsg().startsWith("10" + IMConstant.spliteChar)) {
				drawNotifyChatMsg(canvas, ENTRY_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().ENTRY_NOTIF);
			} else if (mChatContentItem.getAttachMsg().startsWith("11" + IMConstant.spliteChar)) {
				drawNotifyChatMsg(canvas, RESUME_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().INTERVIEW_NOTIF);
			} else if (mChatContentItem.getAttachMsg().startsWith("12" + IMConstant.spliteChar)) {
				drawNotifyChatMsg(canvas, POSITION_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().HEALTH_NOTIF);
			} else if (mChatContentItem.getAttachMsg().startsWith("13" + IMConstant.spliteChar)) {
				drawNotifyChatMsg(canvas, COMPANY_NOTIF, MainApplication.getIMContextMng().getIMUIrResourceMng().ENTRY_NOTIF);
			} 
			drawed = true;
		}
		return drawed;
	}

	private void drawNotifyMsg(Canvas canvas, int x, int y, String text, Bitmap bitmap) {
	}

	/**
	 * Delegates to the shared helper with mTimePaint, which setTimeLine configured.
	 */
	private void drawTimeLine(Canvas canvas, String time) {
		UIChatTextHelper.getChatTools().drawTimeLine(canvas, time, getWidth(), mTimePaint);
	}


	private void drawImageFile(Canvas canvas, String timeS) {
		// Any exception while drawing the picture is swallowed, and rectPoint keeps its previous
		// value.
		try {
			rectPoint = drawImageFile(canvas, timeS, SEND_FAILED, mTextOffSet);
		} catch (Exception e) {
		}
		// Status "1" shows one last progress frame and schedules the handler, which clears
		// showProgress 300 ms later; the next draw closes the overlay and drops the helper.
		if (mChatContentItem.getMsgSendOK() != null && mChatContentItem.getMsgSendOK().equals("1")) {
			if (mDrawObjHelper != null && mDrawObjHelper.showProgress) {
				mDrawObjHelper.drawProgress(canvas, rectPoint, "1");
				handler.sendMessageDelayed(handler.obtainMessage(), 300);
			} else if (mDrawObjHelper != null) {
				mDrawObjHelper.closeProgress(canvas);
				mDrawObjHelper = null;
			}
		} else if (mChatContentItem.getMsgSendOK() != null && !mChatContentItem.getMsgSendOK().equals("-1") && mChatContentItem.getMsgSendOK().trim().length() > 0){
			if (mDrawObjHelper == null) {
				mDrawObjHelper = new DrawObjectHelper();
			}
			mDrawObjHelper.drawProgress(canvas, rectPoint, mChatContentItem.getMsgSendOK());
		}
	}

	/**
	 * Speaker frames for received voice bubbles, shared by all rows and loaded on first use in
	 * drawSoundFile.
	 */
	private static Bitmap leftVoice;
	private static Bitmap leftVoice_1;
	private static Bitmap leftVoice_2;
	private static Bitmap leftVoice_3;

	/**
	 * Speaker frames for sent voice bubbles, loaded together with the received set.
	 */
	private static Bitmap rightVoice;
	private static Bitmap rightVoice_1;
	private static Bitmap rightVoice_2;
	private static Bitmap rightVoice_3;

	/**
	 * 绘制语音消息.
	 * @param canvas
	 * @param x
	 * @param y
	 */
	private void drawSoundFile(Canvas canvas, int x, int y, String timeS) {
		// The first received frame doubles as the load marker for all eight bitmaps, so both sets
		// are read together once, while leftVoice is still null.
		if (leftVoice == null) {
			leftVoice = StringHelper.readBitmap(getContext(), R.drawable.chatfrom_voice_playing); 
			leftVoice_1 = StringHelper.readBitmap(getContext(), R.drawable.chatfrom_voice_playing_f1); 
			leftVoice_2 = StringHelper.readBitmap(getContext(), R.drawable.chatfrom_voice_playing_f2); 
			leftVoice_3 = StringHelper.readBitmap(getContext(), R.drawable.chatfrom_voice_playing_f3);
			
			rightVoice = StringHelper.readBitmap(getContext(), R.drawable.voice_playing); 
			rightVoice_1 = StringHelper.readBitmap(getContext(), R.drawable.voice_playing_f1); 
			rightVoice_2 = StringHelper.readBitmap(getContext(), R.drawable.voice_playing_f2); 
			rightVoice_3 = StringHelper.readBitmap(getContext(), R.drawable.voice_playing_f3);
		}
		// Duration label in seconds, taken from the attachment; it defaults to 10 when the
		// attachment is not a number and is capped at 60.
		int sound = 10;
		try {
			sound = Integer.parseInt(mChatContentItem.getAttachMsg());
			if (sound > 60) {
				sound = 60;
			}
		} catch (Exception e) {
		}
		// The voice bubble width does not depend on the duration: 4 × marginWidth + 100, kept
		// between 8 × marginWidth and the view width minus 9 × marginWidth. With marginWidth 30
		// and width 1080, 220 is raised to 240.
		mChatContentWidth = marginWidth * 4 + 100;
		if (mChatContentWidth > getWidth() - marginWidth * 9) {
			mChatContentWidth = getWidth() -  marginWidth * 9;
		} else if (mChatContentWidth < marginWidth * 8) {
			mChatContentWidth = marginWidth * 8;
		}
		
		if (gravity == 1) {
			// Group voice messages widen the bubble to fit the header name plus the bubble
			// margins, up to the same maximum used for text.
			if (isGroup) {
				String groupName = mChatMsgContent.get(0);
				groupName = groupName.replaceAll(String.valueOf('®'), "");
				int right = UIScreenInfo.getScreenWidth() - marginWidth * 8 - marginBGL - marginBGR -arrowOffset;
				int maxLength = right;
				int length = (int) groupPaint.measureText(groupName) + marginBGL + marginBGR;
				if (length > maxLength ) {
					mChatContentWidth = maxLength;
				} else if (length > mChatContentWidth) {
					mChatContentWidth = length;
				}
			} 
			if (mIconFoucus) {
				// Received voice bubble: it starts 6 × marginWidth from the left and runs from y
				// to the bottom of the bubble area. The focused and normal states differ only in
				// the drawable.
				rectPoint = new Rect(marginWidth * 6, getSelfTop() + y, marginWidth * 6 + mChatContentWidth, getSelfTop() + getSelfHeight());
				MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_FOCUS.setBounds(rectPoint);
				MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON_FOCUS.draw(canvas);
			} else {
				rectPoint = new Rect(marginWidth * 6, getSelfTop() + y, marginWidth * 6 + mChatContentWidth, getSelfTop() + getSelfHeight());
				MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON.setBounds(rectPoint);
				MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_ICON.draw(canvas);
			}
			if (isGroup) {
				int right = UIScreenInfo.getScreenWidth() - marginWidth * 8 - marginBGL - marginBGR -arrowOffset;
				drawGroupName(canvas, mChatMsgContent.get(0).replaceAll(String.valueOf('®'), ""), marginWidth * 6 + marginBGL, (int)groupPaint.getTextSize() + y + marginWidth, right);
				y = y + getLineHeight() + StringHelper.dipToPx(8);
			}
			// 绘制小喇叭
			int top = rectPoint.bottom - StringHelper.dipToPx(6) - leftVoice.getHeight() - marginBGB;
			if (isGroup) {
				top = (rectPoint.bottom - y) / 2 + y - leftVoice.getHeight() / 2 - marginBGB + StringHelper.dipToPx(2);
			}
			// animationIndex 0 to 2 selects a playing frame; any other value, such as the idle -1,
			// shows the still icon.
			if (animationIndex == 0) {
				canvas.drawBitmap(leftVoice_1, marginWidth * 8, top, null);
			} else if (animationIndex == 1) {
				canvas.drawBitmap(leftVoice_2, marginWidth * 8, top, null);
			} else if (animationIndex == 2) {
				canvas.drawBitmap(leftVoice_3, marginWidth * 8, top, null);
			} else {
				canvas.drawBitmap(leftVoice, marginWidth * 8, top, null);
			}
			mPaint.setColor(Color.BLACK);
			canvas.drawText( sound + "''", (marginWidth * 9 + leftVoice.getWidth()), getSelfTop() + y + (rectPoint.bottom - (getSelfTop() + y)) / 2 + mPaint.getTextSize() / 2, mPaint);
		} else {
			// Sent voice bubble height is max(72 px, 4 × marginWidth), e.g. 120 px when
			// marginWidth is 30.
			int min = 72;
			int normal = marginWidth * 4;
			if (normal > min) {
				min = normal;
			}
			mRightTimeCoord.coordX = getWidth() - mChatContentWidth - marginWidth * 6;
			if (mIconFoucus) {
				rectPoint = new Rect(getWidth() - mChatContentWidth - marginWidth * 6, getSelfTop() + y, getWidth() - marginWidth * 6, min + getSelfTop() + y);
				MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_FOCUS.setBounds(rectPoint);
				MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON_FOCUS.draw(canvas);
			} else {
				rectPoint = new Rect(getWidth() - mChatContentWidth - marginWidth * 6, getSelfTop() + y, getWidth() - marginWidth * 6, min + getSelfTop() + y );
				MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON.setBounds(rectPoint);
				MainApplication.getIMContextMng().getUIResourceMng().SEND_ICON.draw(canvas);
			}
			// 绘制小喇叭
			int top = rectPoint.top + (rectPoint.height() + marginBGT - marginBGB) / 2 - leftVoice.getHeight() / 2;
			if (animationIndex == 0) {
				canvas.drawBitmap(rightVoice_1, getWidth() - leftVoice.getWidth() - marginWidth * 8, top, null);
			} else if (animationIndex == 1) {
				canvas.drawBitmap(rightVoice_2, getWidth() - leftVoice.getWidth() - marginWidth * 8, top, null);
			} else if (animationIndex == 2) {
				canvas.drawBitmap(rightVoice_3, getWidth() - leftVoice.getWidth() - marginWidth * 8, top, null);
			} else {
				canvas.drawBitmap(rightVoice, getWidth() - leftVoice.getWidth() - marginWidth * 8, top, null);
			}
			mPaint.setColor(Color.BLACK);
			// The duration is right-aligned just left of the speaker.
			canvas.drawText(sound + "''", getWidth() - leftVoice.getWidth() - marginWidth * 9 - mPaint.measureText(sound + ""), top  + leftVoice.getHeight() / 2 + mPaint.getTextSize() / 2, mPaint);
		}
	}

	/**
	 * 分享朋友.
	 * @param canvas
	 * @param x
	 * @param y
	 */
	private void drawShareFriend(Canvas canvas, int x, int y) {
	}

	/**
	 * Stores a fetched avatar in the shared photo map by user id, then schedules a redraw with
	 * postInvalidate, which may be called from a non-UI thread.
	 */
	@Override
	public void onReceiveUserPhoto(int userId, Bitmap bitmap) {
		MainApplication.getIMContextMng().getUIResourceMng().getUserPhoto().put(userId, bitmap);
		postInvalidate();
	}

	private NinePatchDrawable getImageBkBitmap(HistoryChatMsgData chatMsgDataModel, int gravity, boolean bFocus) {
		// Picks the picture frame by side, last-of-run flag (0 or 1) and pressed state; any other
		// flag or gravity yields null.
		if (gravity == 1) {
			//来自他人信息
			if (chatMsgDataModel.getLastMsgFlag() == 0) {
				if (bFocus) {
					return MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_IMAGE_BG_FOCUS;
				} else {
					return MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_IMAGE_BG;
				}
			} else if (chatMsgDataModel.getLastMsgFlag() == 1) {
				if (bFocus) {
					return MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_IMAGE_BG_FOCUS_LAST;
				} else {
					return MainApplication.getIMContextMng().getUIResourceMng().RECEIVE_IMAGE_BG_LAST;
				}
			}
		} else if (gravity == 0) {
			if (chatMsgDataModel.getLastMsgFlag() == 0) {
				if (bFocus) {
					return MainApplication.getIMContextMng().getUIResourceMng().SEND_IMAGE_BG_FOCUS;
				} else {
					return MainApplication.getIMContextMng().getUIResourceMng().SEND_IMAGE_BG;
				}
			} else if (chatMsgDataModel.getLastMsgFlag() == 1) {
				if (bFocus) {
					return  MainApplication.getIMContextMng().getUIResourceMng().SEND_IMAGE_BG_FOCUS_LAST;
				} else {
					return MainApplication.getIMContextMng().getUIResourceMng().SEND_IMAGE_BG_LAST;
				}
			}
		}
		return null;
	}
	/**
	 * 绘制图片信息
	 * @param canvas
	 * @param time
	 */
	public Rect drawImageFile(Canvas canvas, String time, Bitmap bitmap, int textOffSet) {
		//image消息.
		int imgHeight = 0, imgWidth = 86;
		// Loads the local picture at up to screen-width size, fits it into the bubble height,
		// draws it with the nine-patch frame on top, and returns the bubble rect. A picture fills
		// at most twice its bitmap height: with a 480 px bubble, 63 px of margins and a 150 px
		// bitmap, the 417 px image area is cut to 300, and the 117 px difference is added to
		// interval, moving the bubble down.
		int interval = UIChatTextViewConstant.calcChatViewInterval(mPreChatContentItem, mChatContentItem);
		BitmapDrawable cacheDrawable = null;
		if (mChatContentItem.getMsgType().equals("1")) {
			// 绘制图片
			if (mChatContentItem.getMsgFilePath() != null) {
				cacheDrawable = (BitmapDrawable) ImageCache.getInstance().loadSynImage(ImageCache.getInstance().getNewID(), Uri.parse("file://" + mChatContentItem.getMsgFilePath()), UIScreenInfo.getScreenWidth(), UIScreenInfo.getScreenWidth());
			}
			// A failed send whose file no longer loads shows the placeholder, so the bubble still
			// has content.
			if (cacheDrawable == null) {
				if (mChatContentItem.getMsgSendOK() != null && mChatContentItem.getMsgSendOK().equals("-1")) {
					if (noImageIcon == null) {
						Bitmap map = BitmapFactory.decodeResource(MainApplication.getAppContext().getResources(), R.drawable.sdcard_not_exist);
						noImageIcon = new BitmapDrawable(map);
					}
					cacheDrawable = noImageIcon;
				}
			}
			imgHeight = getSelfHeight() - interval;
			int imagehh = imgHeight - marginPhotoT - marginPhotoB;
			if (imagehh > cacheDrawable.getBitmap().getHeight() * 2) {
				int margin = imagehh - cacheDrawable.getBitmap().getHeight() * 2;
				imagehh -= margin;
				interval += margin;
				imgHeight -= margin;
			} else if (imagehh > cacheDrawable.getBitmap().getHeight()) {
				int margin =  imagehh - cacheDrawable.getBitmap().getHeight();
				imagehh -= margin;
				interval += margin;
				imgHeight -= margin;
			}

			// The width follows the scaled aspect ratio plus the side's frame margins: a 200×150
			// bitmap at 300 px height becomes 400 px plus margins. The result is at least 86 and
			// at most the screen width minus both insets.
			int tempw = (int)((double) cacheDrawable.getBitmap().getWidth() * imagehh / cacheDrawable.getBitmap().getHeight());
			if (gravity == 1) {
				tempw += marginLPhotoL + marginLPhotoR;
			} else  {
				tempw += marginRPhotoL + marginRPhotoR;
			}
			if (tempw >= imgWidth) {
				imgWidth = tempw;
				if (imgWidth > UIScreenInfo.getScreenWidth() - CHATCONTENT_LEFT * 2) {
					imgWidth =  UIScreenInfo.getScreenWidth() - CHATCONTENT_LEFT * 2;
				}
			}
		} else {
			imgHeight = 0;
			imgWidth = 0;
		}

		//计算圆角矩形图片消息背景,
		NinePatchDrawable npd = getImageBkBitmap(mChatContentItem, gravity, mIconFoucus);
		Rect rect = null;
		if (gravity == 1) {
			// Received pictures sit at the left inset and sent ones end at the right inset; the
			// photo is inset by the side's frame margins.
			rect = new Rect(CHATCONTENT_LEFT, getSelfTop() + interval, imgWidth + CHATCONTENT_LEFT, getSelfTop() + interval + imgHeight);
			if (cacheDrawable != null) {
				cacheDrawable.setBounds(new Rect(rect.left + marginLPhotoL, rect.top + marginPhotoT, rect.right - marginLPhotoR, rect.bottom - marginPhotoB));
				cacheDrawable.draw(canvas);
			}
			npd.setBounds(rect);
			npd.draw(canvas);
		} else {
			int right = getWidth();
			rect = new Rect(right - imgWidth - CHATCONTENT_LEFT, getSelfTop() + interval, right - CHATCONTENT_LEFT, getSelfTop() + interval + imgHeight);
			npd.setBounds(rect);
			if (cacheDrawable != null) {
				cacheDrawable.setBounds(new Rect(rect.left + marginRPhotoL, rect.top + marginPhotoT, rect.right - marginRPhotoR, rect.bottom - marginPhotoB));
				cacheDrawable.draw(canvas);
			}
			npd.draw(canvas);
		}

		return rect;
	}


	/**
	 * Every non-null text marks the layout stale and, for chat views, re-wraps it at once, so the
	 * line list matches the new text before the next draw.
	 */
	@Override
	public void setText(CharSequence src, TextView.BufferType type) {
		super.setText(src,type);
		if (src != null) {
			mIsRecomputer = true;
			if (mIsChat) {
				computerWordsLayout();
			}
		}
	}

	private boolean isLink = false;
	private boolean isPhoneNumber = false;
	private boolean isGroup = false;

	/**
	 * 计算布局
	 */
	@Override
	protected void computerWordsLayout() {
		// Wraps the text into mChatMsgContent and sets the link, phone, group and width state the
		// drawers use. When needComputer is set, this call only clears the flag and keeps the
		// previous layout.
		isLink = false;
		isGroup = false;
		if (needComputer) {
			needComputer = false;
		} else {
			mIsGroupChat = false;
			// 计算最大行宽
			int width2 = getViewWidth();
			// 如果是要重新对文本进行排列.
			if (mIsRecomputer) {
				// Sent text has emoticon names replaced with codes by FaceStringHelper and any
				// §-1§ code removed; received text only has tabs expanded to four spaces.
				mChatMsgContent.clear();
				String tempString;
				if (gravity == 0) {
					mChatText = FaceStringHelper.getInstance().replaceEmoticonMyStr(getText().toString().trim());
					mChatText = mChatText.replace("§-1§", "");
				} else {
					mChatText = getText().toString().replace("\t", "    ");
				}
				StringBuilder sb = new StringBuilder();
				// 文字的宽度
				float bodyStrWidth = 0.0f;// 标识一行需要的长度
				mPaint = getPaint();
				mPaint.setColor(0xff000000);
				mPaint.setTextSize(getTextSize());
				groupPaint.setTextSize(getTextSize() - StringHelper.spTopx(3));
				groupPaint.setColor(0xff444444);
				groupPaint.setAntiAlias(true);
				mPaint.setAntiAlias(true);
				// 单行模式最多显示两行，并预留省略号的宽度
				if (singLine) {
					mMaxChatLine = 2;
					width2 = mChatWidth - (int) mPaint.measureText(tag_e) - 8;
				}
				
				
				// An empty text is laid out as a single space, so the row still gets one line.
				if(mChatText == null){
					return;
				}else if(mChatText.length() == 0){
					mChatText = " ";
				}
				if(mChatText.startsWith("®")){
					isGroup = true;
				}
				t = System.currentTimeMillis();
				// Cheap substring checks gate the regexes. With an @ present, only the anchored
				// email pattern is tried, so the whole text must be one address to be marked.
				if (mChatText.toLowerCase().indexOf("http://") >= 0 || mChatText.toLowerCase().indexOf("https://") >= 0 || mChatText.toLowerCase().indexOf("ftp://") >= 0 || mChatText.toLowerCase().indexOf(".com") >= 0 || mChatText.toLowerCase().indexOf(".cn") >= 0 || mChatText.toLowerCase().indexOf("www") >= 0 || mChatText.toLowerCase().indexOf("@") >= 0 || mChatText.toLowerCase().indexOf(".net") >= 0) {
					if (!singLine) {
						if (mChatText.toLowerCase().indexOf("@") >= 0) {
							Pattern pattern  = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");  
							Matcher matcher = pattern.matcher(mChatText);
						    while (matcher.find()) {
						    	isLink = true;
						    	// Each match is wrapped as ©match™; String.replace affects every
						    	// occurrence of the matched text.
						    	mChatText = mChatText.replace(matcher.group(), "©" + matcher.group() + "™");
						    }
						} else {
							final String  pattern = "(http:\\/\\/|ftp:\\/\\/|https:\\/\\/|)[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?"; 
						    Matcher matcher = Pattern.compile(pattern,Pattern.CASE_INSENSITIVE).matcher(mChatText);
						    while (matcher.find()) {
						    	isLink = true;
						    	mChatText = mChatText.replace(matcher.group(), "©" + matcher.group() + "™");
						    }
						}
					}
				}

				// A phone number here is 3–4 digits, an optional hyphen and at least eight more
				// digits. Matches starting with 123 are left unmarked; the rest are wrapped as
				// □number■.
				Pattern pattern  = Pattern.compile("(\\d{3,4})-?\\d{7}\\d+", Pattern.CASE_INSENSITIVE);  
				Matcher matcher = pattern.matcher(mChatText);
			    if (!singLine) {
				    while (matcher.find()) {
				    	try {
				    		String pn = matcher.group();
				    		if (!pn.startsWith("123")) {
				    			mChatText = mChatText.replace(pn, "□" + pn + "■");
				    			isPhoneNumber = true;
				    		}
				    	} catch (Exception e) {
							e.printStackTrace();
						}
				    }
			    }
				// A leading ® header is split off as its own first line, ending two characters
				// after the next ®. This happens only when at least one character remains after
				// that header; otherwise the remaining text is cleared.
				if (mChatText != null && mChatText.length() > 0 && mChatText.charAt(0) == '®') {
					int index = mChatText.indexOf(String.valueOf('®'), 1);
					if (index + 2 < mChatText.length() - 1) {
						mChatMsgContent.add(mChatText.substring(0, index + 3));
						mChatText = mChatText.substring(index + 3, mChatText.length());
					} else {
						mChatText = "";
					}
				}
				// 扩展类型消息
				if (mChatContentItem != null && mChatContentItem.getMsgType() != null && mChatContentItem.getMsgType().equals("10") && mChatContentItem.getAttachMsg() != null) {
					if (mChatContentItem.getAttachMsg().startsWith("1" + IMConstant.spliteChar)) {
						mChatText = new String(Base64.decode(mChatContentItem.getAttachMsg().split("[|]")[2]));
						width2 = UIScreenInfo.getScreenWidth() - marginWidth * 11 - marginBGL - marginBGR - 18;
					} else if (mChatContentItem.getAttachMsg().startsWith("3" + IMConstant.spliteChar)) {
						mChatText = new String(Base64.decode(mChatContentItem.getAttachMsg().split("[|]")[3]));
						width2 = UIScreenInfo.getScreenWidth() - marginWidth * 11 - marginBGL - marginBGR - 18;
					} else if (mChatContentItem.getAttachMsg().startsWith("4" + IMConstant.spliteChar)) {
						mChatText = new String(Base64.decode((mChatContentItem.getAttachMsg().split("[|]")[2])));
						width2 = UIScreenInfo.getScreenWidth() - marginWidth * 11 - marginBGL - marginBGR - 18;
					} else if (mChatContentItem.getAttachMsg().startsWith("7" + IMConstant.spliteChar)) {
						mChatText = new String(Base64.decode((mChatContentItem.getAttachMsg().split("[|]")[2])));
						width2 = UIScreenInfo.getScreenWidth() - marginWidth * 11 - marginBGL - marginBGR - 18;
					} else {// 其他通知
						width2 = (UIScreenInfo.getScreenWidth() - marginWidth * 11 - marginBGL - marginBGR);
					}
				}
				int length = mChatText.length();
				// Main wrap loop: each character either extends the current line in sb or flushes
				// it to mChatMsgContent; bodyStrWidth tracks the pixel width of sb.
				for (int i = 0; i < length; i++) {
					// 如果行数大于最大行数，不考虑后面的文字
					if (mMaxChatLine != -1 && mChatMsgContent.size() > mMaxChatLine) {
						mChatMsgContent.remove(mChatMsgContent.size() - 1);
						break;
					}
					// 1,获取一个文字
					char str = mChatText.charAt(i);
					// 标记字符只加入内容，不占宽度
					if (str == '□') {
						sb.append('□');
						if (i == mChatText.length() - 1) {
							mChatMsgContent.add(sb.toString());
						}
						continue;
					} else if (str == '■') {
						sb.append('■');
						if (i == mChatText.length() - 1) {
							mChatMsgContent.add(sb.toString());
						}
						continue;
					} else if (str == '©') {
						sb.append('©');
						if (i == mChatText.length() - 1) {
							mChatMsgContent.add(sb.toString());
						}
						continue;
					} else if (str == '™') {
						sb.append('™');
						if (i == mChatText.length() - 1) {
							mChatMsgContent.add(sb.toString());
						}
						continue;
					} else if ((str == '§')) {
						// A §n§ or §nn§ code is placed as one iconW-wide unit; a code that does
						// not fit flushes the line and is retried on the next one.
						int[] a = getFaceIndex(mChatText, i, str);
						if (a != null && a[0] > i) {
							int end = a[0];
							float f = iconW;
							if(f + bodyStrWidth > width2) { // 放不下一个表情
								mChatMsgContent.add(sb.toString());
								sb.delete(0, sb.length());
								bodyStrWidth = 0;
								// Stepping i back makes the loop see the same § again after the
								// flush.
								i -= 1;
								if (i == length - 1) {
									break;
								}
							} else if (end == (mChatText.length() - 1)) {
								tempString = "§" + a[1] + "§";
								sb.append(tempString);
								bodyStrWidth += f;
								mChatMsgContent.add(sb.toString());
								break;
							}	else {
								tempString = "§" + a[1] + "§";
								sb.append(tempString);
								bodyStrWidth += f;
								i = end;
							}
							continue;
						}
					}
					// 2,将文字添加到内容容器中，超出宽度时换行
					tempString = String.valueOf(str);
					float tempLength = mPaint.measureText(tempString);
					// 如果遇到'\n',则需要当前行对其文本进行换行
					if (str == '\n') {
						mChatMsgContent.add(sb.toString());
						sb.delete(0, sb.length());
						if (i != length - 1) {
							bodyStrWidth = 0;
						}
					} else if (!strIsPunctuation(str) && i < length - 1 && strIsPunctuation(mChatText.charAt(i + 1))) {
						if (bodyStrWidth + tempLength + mPaint.measureText(String.valueOf(mChatText.charAt(i + 1))) > width2) {
							mChatMsgContent.add(sb.substring(0, sb.length()));
							sb.delete(0, sb.length());
							sb.append(str);
							bodyStrWidth = tempLength;
						} else {
							sb.append(str);
							bodyStrWidth += tempLength;
						}
					}else {
						// 4,记录文字显示宽度
						bodyStrWidth += tempLength;
						// 5,判断是否大于区域宽度,
						if (bodyStrWidth > width2) {
							// 5，1 如果大于，则把当前字符链表内容设置给mChatMsgContent
							mChatMsgContent.add(sb.substring(0, sb.length()));
							sb.delete(0, sb.length());
							// 5，2 重新设置文字链表
							if (-1 == i) {
								sb.append('©');
							} else if (-1 == i) {
								sb.append('™');
							} else if (-1 == i) {
								sb.append('□');
							} else if (-1 == i) {
								sb.append('■');
							}
							// The overflowing character starts the new line, and its width becomes
							// the new bodyStrWidth.
							sb.append(str);
							// 5，3，特殊情况，如果当前字符是最后一个字符，则再次将内容添加到mChatMsgContent中
							if (i == mChatText.length() - 1) {
								mChatMsgContent.add(sb.substring(0, sb.length()));
								break;
							}
							bodyStrWidth = tempLength;
						} else {
							if (-1 == i) {
								sb.append('©');
							} else if (-1 == i) {
								sb.append('™');
							} else if (-1 == i) {
								sb.append('□');
							}
							if (-1 == i) {
								sb.append(str);
								sb.append('■');
							} else {
								sb.append(str);
							}
							// 如果是最后一个字符
							if (i == mChatText.length() - 1) {
								mChatMsgContent.add(sb.toString());
							}
						}
					}
				}
				// The recorded width is that of the last line built, capped at width2. Multi-line
				// bubbles take the full width anyway, so this mainly sizes single-line bubbles.
				mChatContentWidth = (int) bodyStrWidth;
				// 记录显示区域
				if (bodyStrWidth > width2) {
					mChatContentWidth = width2;
				}
			}
			// Applies the line limit again in case the final flush pushed the list past it.
			if (mMaxChatLine != -1 && mChatMsgContent.size() > mMaxChatLine) {
				mChatMsgContent.remove(mChatMsgContent.size() - 1);
			}
	
			// Caches the centring offset and the total text height for the current view height.
			mTop = (getSelfHeight() - mChatMsgContent.size() * getLineHeight()) / 2;
			mTextHeight = getLineHeight() * mChatMsgContent.size();
			mIsRecomputer = false;
			// Exactly two lines with a complete ®…® first line form a group message: the width
			// grows to fit the header and mIsGroupChat is set for the drawers.
			if (mChatMsgContent.size() == 2 && mChatMsgContent.get(0).charAt(0) == '®' && mChatMsgContent.get(0).trim().charAt(mChatMsgContent.get(0).trim().length() - 1) == '®') {
				int width = (int) groupPaint.measureText(mChatMsgContent.get(0).replaceAll(String.valueOf('®'), ""));
				if (mChatContentWidth < width) {
					mChatContentWidth = width;
				}
				mIsGroupChat = true;
			} else if (mChatMsgContent.size() > 2 && mChatMsgContent.get(0).startsWith(String.valueOf('®')) && mChatMsgContent.get(1).trim().endsWith(String.valueOf('®'))) {
				mChatMsgContent.set(0, mChatMsgContent.get(0) + mChatMsgContent.get(1));
				mChatMsgContent.remove(1);
			}
		// Final clamp: at most the screen width minus eight margins, the bubble margins and the
		// arrow offset, plus 4 px; at least 60 px.
		if (mChatContentWidth > UIScreenInfo.getScreenWidth() - marginWidth * 8 - marginBGL - marginBGR - arrowOffset + 4) {
			mChatContentWidth = UIScreenInfo.getScreenWidth() - marginWidth * 8 - marginBGL - marginBGR - arrowOffset + 4;
		}
		if (mChatContentWidth < 60) {
			mChatContentWidth = 60;
		}
		
		}

	}
	public boolean isValidEmail(String str) {
		// True only when the whole string matches the same email pattern the layout uses for
		// marking.
		Pattern pattern  = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");  
	    Matcher matcher = pattern.matcher(str);
	    return matcher.matches();
	}
	public void dispose() {
		
	}

	/**
	 * Result buffer reused by every getFaceIndex call; callers must read it before the next call.
	 */
	private int[] tempArray = new int[2];

	private int[] getFaceIndex(String mChatText2, int i, char str) {
		// Returns {end index, code} for §n§ and §nn§ sequences; for "x§7§" at i = 1 the result is
		// {3, 7}. If neither shape matches, or indexing or parsing fails, end stays i and the code
		// keeps its previous value, so callers trust it only when end > i.
		tempArray[0] = i;
		if (str == '§') {
			try {
				if (mChatText2.charAt(i + 2) == '§') {
					tempArray[0] = i + 2;
					tempArray[1] = Integer.parseInt(mChatText2.charAt(i + 1) + "");
				} else if (mChatText2.charAt(i + 3) == '§') {
					tempArray[0] = i + 3;
					tempArray[1] = Integer.parseInt(String.valueOf(mChatText2.charAt(i + 1)) + String.valueOf(mChatText2.charAt(i + 2)));
				}
				return tempArray;
			} catch (Exception e) {
				tempArray[0] = i;
				return tempArray;
			}
		} 
		return tempArray;
	}
	/**
	 * Notified when a tap lands outside the bubble of a message that did not fail to send, after
	 * the adapter is told to show interval times.
	 */
	private TimerListener mTimerListener;
	public void setTimerLitener(TimerListener timerListener) {
		mTimerListener = timerListener;
	}
	long t;
	long itemT = 0;
	/**
	 * When true, the next computerWordsLayout call is skipped and the flag is cleared.
	 */
	public boolean needComputer = false;
	private boolean mLongPressCancel;
	private boolean iconSelect;
	/**
	 * Voice animation frame: -1 when idle, cycling 0 to 2 while playing; read by drawSoundFile.
	 */
	private int animationIndex = -1;
	/**
	 * Handles every event itself and always returns true. ACTION_DOWN sets up the avatar area and
	 * presses the bubble. ACTION_UP inside rectPoint acts on the message type; outside it, a
	 * resend is offered for failed messages or the timer listener fires. ACTION_CANCEL only clears
	 * the pressed state.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			isOpenPopUp = false;
			if (gravity == 1) {
				iconRect.left = 0;
				iconRect.top = 0;
				iconRect.right = StringHelper.dipToPx(42);
				iconRect.bottom = StringHelper.dipToPx(42);
				if (timeLine != null) {
					iconRect.bottom = StringHelper.dipToPx(42 + 24);
				}
				iconSelect = false;
			} else  {
				// Sent rows collapse the avatar tap area to an empty rect, so it never matches.
				iconRect.right = 0;
				iconRect.bottom = 0;
			}
			// Pressing the bubble highlights it immediately; a press on the received avatar area
			// is only recorded in iconSelect.
			if (rectPoint.contains((int)ev.getX(), (int)ev.getY())) {
				mIconFoucus = true;
				postInvalidate();
			} else if (iconRect.contains((int)ev.getX(), (int)ev.getY())) {
				iconSelect = true;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (!isOpenPopUp) {
				if (rectPoint.contains((int) ev.getX(), (int) ev.getY())) {
						if (mChatContentItem != null) {
							// 如果是语音消息
							if (mChatContentItem.getMsgType().equals("9")) {
								// Voice, guarded by SystemServiceHelper.sdCardExist. A tap while a
								// voice is playing stops it; otherwise an existing file is played
								// and a missing one is downloaded.
								if (SystemServiceHelper.sdCardExist(true, "存储卡已拔出，语音功能暂不可用!")) {
									// isPlaySound is static, so this tap stops playback started
									// from any row, not only this one.
									if (isPlaySound) {
										AudioPlayer.getAmrAudioPlayerInstance().stop();
										isPlaySound = false;
										animationIndex = -1;
										playIndex = -1;
									} else if (mChatContentItem.getMsgFilePath() != null && !mChatContentItem.getMsgFilePath().equals("")) {
										// 检测该文件是否已经下载，如果不存在则开启下载
										File file = new File(mChatContentItem.getMsgFilePath());
										if (!file.exists()) {
											if (mChatContentItem.getMsgFileTag() != null && !mChatContentItem.getMsgFileTag().equals("")) {
												if (SystemServiceHelper.hasEnoughSpace(100, true, "存储卡空间不足，该功能暂不可用!")) {
													// Direction argument: YOU means the target sent the
													// file to the current user (0); ME means the current
													// user sent it (1).
													if (mChatContentItem.getSendOrRecv().equals("YOU")) {
														downLoadAudio(mChatContentItem.getMsgFileTag(), Integer.parseInt(mChatContentItem.getTargetId()), mChatContentItem.getMsgFilePath(), 0);
													} else if (mChatContentItem.getSendOrRecv().equals("ME")) {
														downLoadAudio(mChatContentItem.getMsgFileTag(), Integer.parseInt(mChatContentItem.getTargetId()), mChatContentItem.getMsgFilePath(), 1);
													}
												}
											}
										} else {
											playAudio();
										}
									} else {
										if (mChatContentItem.getMsgFileTag() != null && !mChatContentItem.getMsgFileTag().equals("")) {
											//进行下载文件.
											if (SystemServiceHelper.hasEnoughSpace(100, true, "存储卡空间不足，该功能暂不可用!")) {
												// Without a stored path, the file is downloaded to
												// audio_<tag>.amr in a Voice folder under external
												// storage, created if missing; playback waits for a
												// later tap.
												String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wind/Voice/";
												File file = new File(path);
												if (!file.exists()) {
													file.mkdirs();
												}
												String filePath = path + "audio_" + mChatContentItem.getMsgFileTag() + ".amr";
												if (mChatContentItem.getSendOrRecv().equals("YOU")) {
													downLoadAudio(mChatContentItem.getMsgFileTag(), Integer.parseInt(mChatContentItem.getTargetId()), filePath, 0);
												} else if (mChatContentItem.getSendOrRecv().equals("ME")) {
													downLoadAudio(mChatContentItem.getMsgFileTag(), Integer.parseInt(mChatContentItem.getTargetId()), filePath, 1);
												}
											}
										}
									}
								}
							} else if (mChatContentItem.getMsgType().equals("1")) {
								if (SystemServiceHelper.sdCardExist(true, "存储卡已拔出，图片功能暂不可用!")) {
									File file = new File(mChatContentItem.getMsgFilePath());
									// Decodes the whole file only to check it is a readable image
									// before opening the preview, then recycles the bitmap.
									Bitmap bitmap = BitmapFactory.decodeFile(mChatContentItem.getMsgFilePath());
									if (file.exists() && bitmap != null) {
										Intent it = new Intent(getContext(), UIPreViewActivity.class);
										it.putExtra("chatMsgDataModel", mChatContentItem);
										getContext().startActivity(it);
										bitmap.recycle();
									}
								}
							} else if (mChatContentItem.getMsgType().equals("10")) {
								// Notifications carry a Base64 payload in field 1 of the |-split
								// attachment. implDeassemble turns it into an integer-keyed map,
								// which is passed to the matching detail screen or read for ids.
								if (mChatContentItem.getAttachMsg().startsWith("8" + IMConstant.spliteChar)) {// 面试邀请
									if (mAssembleNotify != null) {
										byte[] notifyData = Base64.decode(mChatContentItem.getAttachMsg().split("[|]")[1]);
										HashMap<Integer, String[]> map = mAssembleNotify.implDeassemble(notifyData);
										Intent intent1 = new Intent(getContext(), InterviewNotificationActivity.class);
										intent1.putExtra("key_value", map);
										getContext().startActivity(intent1);
									}
								} else if (mChatContentItem.getAttachMsg().startsWith("9" + IMConstant.spliteChar)) { // 体检通知
									byte[] notifyData = Base64.decode(mChatContentItem.getAttachMsg().split("[|]")[1]);
									HashMap<Integer, String[]> map = mAssembleNotify.implDeassemble(notifyData);
									Intent intent1 = new Intent(getContext(), HealthNotificationActivity.class);
									intent1.putExtra("key_value", map);
									getContext().startActivity(intent1);
								} else if (mChatContentItem.getAttachMsg().startsWith("10" + IMConstant.spliteChar)) {// 入职通知
									byte[] notifyData = Base64.decode(mChatContentItem.getAttachMsg().split("[|]")[1]);
									HashMap<Integer, String[]> map = mAssembleNotify.implDeassemble(notifyData);
									Intent intent1 = new Intent(getContext(), EntryNotificationActivity.class);
									intent1.putExtra("key_value", map);
									getContext().startActivity(intent1);
								} else if (mChatContentItem.getAttachMsg().startsWith("11" + IMConstant.spliteChar)) {// 人才链接
									if (mAssembleNotify != null) {
										byte[] notifyData = Base64.decode(mChatContentItem.getAttachMsg().split("[|]")[1]);
										HashMap<Integer, String[]> map = mAssembleNotify.implDeassemble(notifyData);
										if (map != null && map.size() > 0) {
											// Talent link: key 1 holds the resume id and key 3 the
											// user id; the first value of each must be present.
											String[] resumeId = map.get(new Integer(1));
											String[] userId = map.get(new Integer(3));
											if (resumeId != null && userId != null) {
												if (resumeId[0] != null && userId[0] != null) {
													Intent intent1 = new Intent(getContext(), ShowRencaiItemDetailActivity.class);
													intent1.putExtra("readonly", true);
													long longResumeId = Integer.parseInt(resumeId[0]);
													intent1.putExtra("STR_USER_ID", Integer.parseInt(userId[0]));
													intent1.putExtra("STR_RESUME_ID", longResumeId);
													getContext().startActivity(intent1);
												}
											}
										}
									}
								} else if (mChatContentItem.getAttachMsg().startsWith("12" + IMConstant.spliteChar)) { // 职位介绍通知
									byte[] notifyData = Base64.decode(mChatContentItem.getAttachMsg().split("[|]")[1]);
									HashMap<Integer, String[]> map = mAssembleNotify.implDeassemble(notifyData);
									if (map != null && map.size() > 0) {
										// Position: key 1 holds the job id and key 0 the company
										// id, both parsed as long.
										String[] jobId = map.get(new Integer(1));
										String[] companyId = map.get(new Integer(0));
										if (jobId != null && companyId != null) {
											if (jobId[0] != null && companyId[0] != null) {
												Intent intent7 = new Intent(getContext(), ShowPositemDetailActivity.class);
												intent7.putExtra("company", Long.parseLong(companyId[0]));
												intent7.putExtra("SHARE_POSITION", Long.parseLong(jobId[0]));
												getContext().startActivity(intent7);
											}
										}
									}
								} else if (mChatContentItem.getAttachMsg().startsWith("13" + IMConstant.spliteChar)) { //公司介绍通知
									byte[] notifyData = Base64.decode(mChatContentItem.getAttachMsg().split("[|]")[1]);
									HashMap<Integer, String[]> map = mAssembleNotify.implDeassemble(notifyData);
									if (map != null && map.size() > 0) {
										// Company introduction: key 0 holds the company id and key
										// 1 the user id, both parsed as int.
										String[] companyId = map.get(new Integer(0));
										String[] userId = map.get(new Integer(1));
										if (companyId != null && userId != null) {
											if (companyId[0] != null && userId[0] != null) {
												Intent intent8 = new Intent(getContext(), SetupMainActivity.class);
												intent8.putExtra("company_id", Integer.parseInt(companyId[0]));
												intent8.putExtra("user_id", Integer.parseInt(userId[0]));
												intent8.setFlags(7);
												getContext().startActivity(intent8);
											}
										}
									} 
								} 
							} else if (isPhoneNumber || isLink) {
								try {
									if (isLink) {
										String link = getLinkStringBy((int)ev.getX(), (int)ev.getY() , 2);
										if (link != null) {
											if (link.toLowerCase().startsWith("http") || link.toLowerCase().startsWith("ftp") || link.toLowerCase().startsWith("www.")) {
												
												if (link.toLowerCase().startsWith("www.")) {
													link = "http://" + link;
												}
												getContext().startActivity(new Intent(Intent.ACTION_VIEW ,Uri.parse(link)));
												mLongPressCancel = true;
												mIconFoucus = false;
												postInvalidate();
												return true;
											} else if (link.toLowerCase().indexOf("@") >= 0) {
												Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);
												 it.putExtra(Intent.EXTRA_EMAIL, new String[] { link });
												 it.putExtra(Intent.EXTRA_CC, "");
												 it.putExtra(Intent.EXTRA_BCC, "");
												 it.setType("message/rfc822");
												 getContext().startActivity(Intent.createChooser(it, "请选择邮件分享新闻"));
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} 
					} else if (mChatContentItem.getMsgSendOK() != null && mChatContentItem.getMsgSendOK().equals("-1")) {
						//文件发送错误的情况下，再次发送.

						if (IMActivityMng.getInstance().getMainActivity() != null 
								&& IMActivityMng.getInstance().getMainActivity() instanceof IMMainActivity) {
									// A tap outside the bubble of a failed message asks whether to
									// resend, using the main activity as the dialog context; the
									// resend runs only if the session is still logged in.
									new AlertDialog.Builder(IMActivityMng.getInstance().getMainActivity()).setTitle("系统提示").setMessage("是否重发？")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											
											if (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).isLogin()) {
												((IMMainActivity)IMActivityMng.getInstance().getMainActivity()).implResendMsg(mChatContentItem, mChatContentItem.o_sequenceID);
											} else {
												RCaaaUtils.showCommonToast("重发失败", 0, false);
											}
										}
			
									}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
			
										public void onClick(DialogInterface dialog, int which) {
										}
			
									}).show();
								}
					} else if (mTimerListener != null) {
						mChatViewAdapter.setShowIntervalTime(true);
						mTimerListener.onTimerResponse();
					}
				// Every ACTION_UP handled here clears the pressed state and the avatar selection,
				// and redraws.
				mIconFoucus = false;
				postInvalidate();
				iconSelect = false;
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			mIconFoucus = false;
			postInvalidate();
		}
		return true;
	}

	/**
	 * 通过触碰点定位所触碰的链接.
	 * @param x x坐标
	 * @param y y坐标
	 * @param type 号码或者邮箱/网站.
	 * @return 明文码或者链接
	 */
	private String getLinkStringBy(int x, int y, int type) {
		// Finds the link text under the touch. It copies the lines without the group header, scans
		// for start and end markers of the requested type, and asks isIntRect whether the point
		// lies in that span. Returns the text between the markers, or null.
		Point start = new Point();
		Point end = new Point();
		List<String> tempList = new ArrayList<String>();
		tempList.addAll(mChatMsgContent);
		StringBuilder sb = new StringBuilder();
		if (tempList.get(0).startsWith(String.valueOf('®'))) {
			tempList.remove(0);
		}
		
		if (type > 0) {
		for (int i = 0; i < tempList.size(); i ++) {
			// A start marker left at the end of a line is moved to the start of the next line, and
			// the line's last two characters are dropped.
			if (tempList.get(i).charAt(tempList.get(i).length() - 1) == '□' && i < tempList.size() - 1) {
				tempList.set(i, tempList.get(i).substring(0, tempList.get(i).length() - 2));
				tempList.set(i + 1, '□' + tempList.get(i + 1));
			} else if (tempList.get(i).charAt(tempList.get(i).length() - 1) == '©' && i < tempList.size() - 1) {
				tempList.set(i, tempList.get(i).substring(0, tempList.get(i).length() - 2));
				tempList.set(i + 1, '©' + tempList.get(i + 1));
			} 
			
			for (int j = 0; j < tempList.get(i).length(); j ++) {
				char t = tempList.get(i).charAt(j);
				if (t == '□' && type == 1) {
					start.x = i;
					start.y = j;
					// A start marker restarts the buffer. The buffer is not cleared at line ends,
					// so a link wrapped over several lines is returned whole.
					sb.delete(0, sb.length());
					continue;
				} else if (t == '©' && type == 2) {
					start.x = i;
					start.y = j;
					sb.delete(0, sb.length());
					continue;
				} else if (t == '■' && type == 1) {
					end.x = i;
					end.y = j;
					String text = isIntRect(start, end, x, y, tempList);
					if (text != null) {
						// Only phone markers are stripped here; a link's ™ is never in the buffer,
						// because the return happens before the end marker is appended.
						return sb.toString().replace("□", "").replace("■", "");
					}
				} else if (t == '™' && type == 2) {
					end.x = i;
					end.y = j;
					String text = isIntRect(start, end, x, y, tempList);
					if (text != null) {
						return sb.toString().replace("□", "").replace("■", "");
					}
				}
				sb.append(t);
			}
		}
		}
		return null;
	}
	/**
	 * 判断是否在链接区域，如果跨行的话起始区域需要拉伸
	 * @param start
	 * @param end
	 * @param x
	 * @param y
	 * @param tempList
	 * @return
	 */
	private String isIntRect(Point start, Point end, int x, int y, List<String> tempList) {
		// Tests the touch against the link span as one, two or three rectangles in bubble
		// coordinates; returns an empty string on a hit and null otherwise. x is made relative to
		// the bubble's left edge, and the first row's top depends on the group and time-line
		// state.
		int fx = x - rectPoint.left;
		int top = 0;
		if (isGroup && gravity == 1) {
			top = mTextOffSet + getLineHeight();
		} else {
			top =  rectPoint.top + mTextOffSet / 2;
		}
		if (timeLine != null && isGroup && gravity == 1) {
			top = contentStartY + (getLineHeight() - (int)mPaint.getTextSize()) / 2;
		}
		Rect rect = new Rect();

		Rect rect22 = new Rect();
		Rect rect23 = new Rect();
		
		// Same-line span: from the text width before the start marker (plus the left bubble
		// margin) to 8 px beyond the span's width, one line high.
		if (Math.abs(start.x - end.x) == 0) {
			String start_s = tempList.get(start.x);

			rect.left = (int) mPaint.measureText(start_s.substring(0, start.y)) + (int) mPaint.measureText(start_s.substring(start.x, end.x));

			rect.left += marginBGL;
			rect.right = rect.left + 8 + (int) mPaint.measureText(tempList.get(start.x).substring(start.y, end.y));

			rect.top = top + start.x * getLineHeight(); 
			rect.bottom = rect.top + getLineHeight();

			if (rect.contains(fx, y)) {
				return "";
			}
		} else if (Math.abs(start.x - end.x) == 1) {
			String start_s = tempList.get(start.x);
			rect.left = (int) mPaint.measureText(start_s.substring(0, start.y));
			rect.right = rectPoint.right + marginBGL;
			rect.top = top + start.x * getLineHeight();
			rect.bottom = rect.top + getLineHeight();
			if (rect.contains(fx, y)) {
				return "";
			}
			
			rect22.left = 0;
			rect22.top = top + end.x * getLineHeight();
			rect22.right = marginBGL + (int) mPaint.measureText(tempList.get(end.x).substring(0, end.y));
			rect22.bottom = rect22.top + getLineHeight();
			if (rect22.contains(fx, y)) {
				return "";
			}
		} else {
			String start_s = tempList.get(start.x);
			rect.left = (int) mPaint.measureText(start_s.substring(0, start.y));
			rect.right = rectPoint.right + marginBGL;
			rect.top = top + start.x * getLineHeight();
			rect.bottom = rect.top + getLineHeight();
			if (rect.contains(fx, y)) {
				return "";
			}
			
			rect22.left = 0;
			rect22.top = rect.bottom;
			rect22.right = rectPoint.right;
			rect22.bottom = rect22.top + (end.x - start.x - 1) * getLineHeight();
			if (rect22.contains(fx, y)) {
				return "";
			}
			
			rect23.left = 0;
			rect23.top = rect22.bottom;
			rect23.right = marginBGL + (int) mPaint.measureText(tempList.get(end.x).substring(0, end.y));
			rect23.bottom = (end.x) * getLineHeight() + getLineHeight();
			if (rect23.contains(fx, y)) {
				return "";
			}
		}
		return null;
	}




	/**
	 * 获取指定内容所在的位置.
	 * @param src
	 * @return
	 */
	private int[] getIndexByWord(String src) {
		int index[] = null;
		if (src.indexOf(9633) >= 0) {
			String[] str = src.split(String.valueOf('□'));
			if (str != null) {
				index = new int[str.length - 1];
				if (src.endsWith(String.valueOf('□'))) {
					index = new int[str.length];
				}
				int j = 0;
				for (int i = 0; i < src.length(); i ++) {
					if (src.charAt(i) == '□') {
						index[j] = i;
						j ++;
					}
				}
			}
		}
		return index;
	}


	/**
	 * Requests the voice file from the file server, mapping the direction flag to sender and
	 * receiver ids: 0 makes the target the sender and the current user the receiver, 1 the
	 * reverse.
	 */
	private void downLoadAudio(String tag, int targetId, String targetPath, int sendOrRecv) {
		int sendId = 0, recvId = 0;
		if (sendOrRecv == 0) {
			sendId = targetId;
			recvId = SkinHelper.myselfUserId;
		} else {
			sendId = SkinHelper.myselfUserId;
			recvId = targetId;
		}
		FileTransport.requestDownLoadFile(tag, sendId, recvId, targetPath, new IFileTransListener() {
			@Override
			public void onStart(int idRequest, String path, String filePath) {
				if (downloadInfo != null) {
					downloadInfo.downloadStart();
				} 
			}

			@Override
			public void onPrograss(int percent, String path, String filePath) {
				if (downloadInfo != null) {
					downloadInfo.downloadPercent(percent);
				} 
			}

			@Override
			public void onEnd(String path, String idServer) {
				if (downloadInfo != null) {
					downloadInfo.downloadEnd();
				} 
				// On success, passes the server id and the local path to DBBase.updateValue for
				// the personal table (groupId 0) or the group table.
				String table = null;
				if (mChatContentItem.getGroupId() == 0) { //个人聊天
					table = "_encryptUserChatMessagesII";
				} else {
					table = "_encryptGroupChatMessagesII";
				}
				DBBase.getInstance().updateValue(table, "m_msgFileTag", idServer, "l_msgFilePath", path);
			}

			@Override
			public void onError(int idReason, String name, String path, String errStr) {
				// A failed download deletes any partial file before reporting the error.
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				if (downloadInfo != null) {
					downloadInfo.downloadError();
				} 
			}
		});
	}
	/**
	 * Index of the row whose speaker animation should run. It is shared across rows, so starting
	 * another playback or finishing one ends the previous animation thread.
	 */
	private static int playIndex = -1;

	private void playAudio() {
		// Plays the stored file through the shared AudioPlayer with this view as completion
		// listener. A thread then advances animationIndex every 460 ms (0, 1, 2, 0, …) and redraws
		// until playIndex no longer equals this row's index.
		animationIndex = index;
		AudioPlayer amrAudioPlayerInstance = AudioPlayer.getAmrAudioPlayerInstance();
		amrAudioPlayerInstance.setCompletionListener(this);
		amrAudioPlayerInstance.setAudioFilePath(mChatContentItem.getMsgFilePath());
		amrAudioPlayerInstance.start();
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		am.setMode(AudioManager.MODE_NORMAL);
		isPlaySound = true;
		//开启小喇叭动画
		playIndex = index;
		new Thread() {
			public void run() {
				while (playIndex == index) {
					try {
						Thread.sleep(460);
						animationIndex ++;
						if (animationIndex >= 3) {
							animationIndex = 0;
						}
						postInvalidate();
					} catch (Exception e) {
					}
				}
				// When the loop ends, the view returns to the still speaker and clears the global
				// playing flag.
				animationIndex = -1;
				isPlaySound = false;
				postInvalidate();
			}
		}.start();
	}
	/** 播放音频的index标志.**/
	public int index;
	/**
	 * True while any voice plays; static, so shared by every row.
	 */
	public static boolean isPlaySound = false;
	/**
	 * Ending playback only changes playIndex; the animation thread notices on its next tick and
	 * resets the frame and isPlaySound.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playIndex = -1;
	}
	/**
	 * Mutable anchor for the time badge, written by the bubble methods and read by drawTime.
	 */
	public class TimeLineCoord {
		public int coordX = 0;
		public int coordY = 0;
		public TimeLineCoord() {
		}
		public TimeLineCoord(int x, int y) {
			this.coordX = x;
			this.coordY = y;
		}
	}

	@Override
	public void OnSkyCallback(SkyCallbackData callbackData) {
		
	}
}
