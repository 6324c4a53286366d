/*
 * Adapter that feeds a chat list, one row per message, and draws each row as a UIChatTextView. New
 * messages go in through addChatMsgItem, which sets first, last and first-of-day flags against the
 * message before them. getView later reads those flags, with isNeedShowTime and
 * calcChatViewHeight, to size the row and choose its time display. Sender portraits are found by
 * mapping an IM id to a user id. The mapping lives in mUserInfoCache and is filled asynchronously
 * by onRCaaaMessageEvent; each fill rebinds the rows. Two handlers post refreshes, and showTimer
 * also switches the interval-time flag on and off.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalravo.util.TimeCalculate;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMUserPotraitMng;
import com.jalrador.im.msgdata.ExtendMsgData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.util.HistChatMsgFlag;
import com.jalrador.im.util.IMConstant;
import com.jalrador.im.util.StringHelper;
import com.jalrador.im.util.UserPotraitRefreshListener;
import com.jalrador.job.MainApplication;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class UIChatMsgAdapter extends BaseAdapter implements UserPotraitRefreshListener, RCaaaMessageListener, TimerListener {
	/**
	 * Row height used for single-line text, type "9" and single-line "40"/"41" rows.
	 */
	private final int mRowHeight = StringHelper.dipToPx(48);
	private List<HistoryChatMsgData> mChatMsgList;
	public List<HistChatMsgFlag> mChatMsgListFlag;
	/**
	 * Fallback icon set by setUserPotrait when the sender's user id is not yet known.
	 */
	private Bitmap mTalkUserIcon;
	/**
	 * Limit compared against the gap between the last six digits of two chat times, each read as
	 * one integer.
	 */
	private final static int mShowTime = 3600;
	private int mFirstShowPos = -1;
	private boolean mIsGroupChat = false;
	private Context mContext;
	/**
	 * Message before the row most recently rendered by getView, or whatever setPreChatMsgData
	 * stored last.
	 */
	private HistoryChatMsgData mPreviousChatData;
	private UIScreenInfo mUIScreen;
	private ExtendMsgData mExtendMsgData; 
	
	public static final int UNDER_SELF_HEIGHT = StringHelper.dipToPx(20);
	public static final int UPON_NAME_SELF_HEIGHT = StringHelper.dipToPx(22);
	public static final int UPON_DATE_SELF_HEIGHT = StringHelper.dipToPx(45);
	public static final String GROUP_CHAT_NAME = " \n";
    private final int MAX_SIZE = 100;
    /**
     * Portraits keyed by user id, filled by getUserPotrait and refreshUserPotrait.
     */
    private HashMap<Integer,Bitmap> mUserPotraitCache;
    /**
     * User info keyed by IM id, filled only by onRCaaaMessageEvent; a miss in getUserId or
     * getUserName sends a request.
     */
    private HashMap<Integer,RCaaaIMUser> mUserInfoCache;
    private final int mWidth = StringHelper.dipToPx(10);
    /**
     * Keyed and valued by the login id of each added message.
     */
    private HashMap<Integer,Integer> mUserIMIdCache;

    /** 聊天框中文本字体大小**/
    public static final int CHAT_TEXTSIZE = 16;
    public static final int MAXCHAT_LINES = 999;
    
    public static final int ISFIRST_CHAT_MSG = 1;
    public static final int NOFIRST_CHAT_MSG = 0;    
    public static final int ISLAST_CHAT_MSG = 1;
    public static final int NOLAST_CHAT_MSG = 0; 

	/**
	 * Static and overwritten by the constructor, so a size shrunk for one adapter stays in effect
	 * for every later adapter.
	 */
	public static int COMMON_HEIGHT = (int) (155);
	public static int COMMON_WIDTH = (int) (320);
	public static int USERNAMEHEIGHT = StringHelper.dipToPx(16);
	
	private RCaaaOperateConfig mOperateCfgHanler;
	private int mMainUserId;
	/**
	 * Posts notifyDataSetChanged through the looper of the thread that built the adapter, so
	 * callers on other threads can trigger a refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};
	/**
	 * True while rows should show the interval time; showTimer sets and clears it.
	 */
	private boolean mShowIntervalTime;
	
	public UIChatMsgAdapter(Context context){
		mContext = context;
		// Limits bubble width to the screen width minus 90dp; with the static fields this clamp
		// only ever shrinks the value.
		if(COMMON_WIDTH > UIScreenInfo.getScreenWidth() - StringHelper.dipToPx(90)){
			COMMON_WIDTH = UIScreenInfo.getScreenWidth() - StringHelper.dipToPx(90);
			COMMON_HEIGHT = COMMON_HEIGHT/320 * COMMON_WIDTH;
		}
		mChatMsgList = new ArrayList<HistoryChatMsgData>();
		mChatMsgListFlag = new ArrayList<HistChatMsgFlag>();
		mUserPotraitCache=new HashMap<Integer,Bitmap>();
		mUserInfoCache=new HashMap<Integer,RCaaaIMUser>();
		mOperateCfgHanler=new RCaaaOperateConfig(MainApplication.getAppContext());
		// The adapter receives the replies to requestUserInfoByIMIds here, through
		// onRCaaaMessageEvent.
		mOperateCfgHanler.setOnRCaaaMessageListener(this);
		mUserIMIdCache=new HashMap<Integer,Integer>();
		RCaaaUser user = IMMsgManager.getInstance().getMainUserInfo();
		if(user != null){
			// Stays 0 when there is no main user; this id goes with every user-info request.
			mMainUserId = user.getUserId();
		}
		mShowIntervalTime=false;
	}
	
	 private final int lineHeight=StringHelper.dipToPx(30);
	public void setUserIcon(Bitmap bitmap) {
		mTalkUserIcon = bitmap;
		// A null icon posts no refresh.
		if (bitmap != null) {
			handler.sendMessage(handler.obtainMessage());
		}
	}

	public Bitmap getBitmapByIMId(int sImId) {
		// On a cache miss this returns -1 and sends a user-info request, so the result is null
		// until onRCaaaMessageEvent fills the cache and the rows rebind.
		int userId = getUserId(mMainUserId, sImId);
		Bitmap bmp = null;
		if (userId != -1 &&
				mUserPotraitCache.containsKey(userId)) {
			bmp = mUserPotraitCache.get(userId);
		} else {
			userId = getUserId(mMainUserId, sImId);
			// Reached when the portrait is not cached or the user id is unknown; getUserPotrait
			// may load the portrait and cache it.
			if (userId != -1) {
				bmp = getUserPotrait(userId);
			}
		}
		return bmp;
	}
	public void setIsGroup(){
		mIsGroupChat = true;
	}

	public boolean getShowIntervalTime(){
		return mShowIntervalTime;
	}

	public void setShowIntervalTime(boolean bl){
		// Posts message 2, which sets mShowIntervalTime true and refreshes; message 1 from
		// onTimerResponse clears it again.
		Message msg=showTimer.obtainMessage();
		msg.what=2;
		showTimer.sendMessage(msg);
		
	}
	
	final Handler showTimer=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				mShowIntervalTime=false;
				notifyDataSetChanged();
			}
			if(msg.what==2){
				mShowIntervalTime=true;
				notifyDataSetChanged();
			}
		}
	};
	@Override
	public int getCount() {

		return mChatMsgList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return mChatMsgList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// Uses the position as the id, so ids are not stable when items are inserted or removed.
		return arg0;
	}

	
	public void addChatMsgItem(HistoryChatMsgData item) {
		// markChatMsgItem reads the last element, so it must run after the add; the list holds
		// what createMsgModel returns, not the caller's object.
		mChatMsgList.add(createMsgModel(item));
		markChatMsgItem();
		if (!mUserIMIdCache.containsKey(item.getLoginId())) {
			mUserIMIdCache.put(item.getLoginId(), item.getLoginId());
		}
	}
	
	/** 
     *  @Description: Sets the first/last msg flags and the first-in-one-day flag of the newest msg,
     *  compared with the msg before it.
     */ 
	private void markChatMsgItem() {
		// Only the newest message and the one before it are changed. A message in position 0 gets
		// its first-message flag from checkFirstHistoryMsg instead.
		int count = mChatMsgList.size();
		
		// check pre and next message
		if(mChatMsgList!=null && count>0){			
			HistoryChatMsgData h = mChatMsgList.get(count-1);
			if(h != null){				
				h.setLastMsgFlag(ISLAST_CHAT_MSG);				
				if(count!=1){
					// get previous msg
					HistoryChatMsgData hPre = mChatMsgList.get(count - 2);					
					if (hPre != null) {
						// first msg flag
						if (hPre.getSendOrRecv().equals(h.getSendOrRecv())) {
							// For received messages ("YOU") a change of original sender also
							// starts a new block, so the next message shows the sender's name.
							if (h.getSendOrRecv().equalsIgnoreCase("YOU")) {
								// check is from the same user
								if (hPre.getOriginalSendId() == h.getOriginalSendId()) {
									// from the same user
									hPre.setLastMsgFlag(NOLAST_CHAT_MSG);
								} else {
									hPre.setLastMsgFlag(ISLAST_CHAT_MSG);
									h.setFirstMsgFlag(ISFIRST_CHAT_MSG);
								}
							} else {
								// flag is send or receive
								hPre.setLastMsgFlag(NOLAST_CHAT_MSG);
							}
						} else {
							// changed between send and receive
							hPre.setLastMsgFlag(ISLAST_CHAT_MSG);
							h.setFirstMsgFlag(ISFIRST_CHAT_MSG);
						}
						// check first msg in one day
						if (hPre.getChatTime().substring(0, 8).equals(h.getChatTime().substring(0, 8))) {
							h.setFirstInOneDayFlag(NOFIRST_CHAT_MSG);
						} else {
							h.setFirstInOneDayFlag(ISFIRST_CHAT_MSG);
						}

					} else {
						// hPre == null
						h.setFirstMsgFlag(ISFIRST_CHAT_MSG);
					}
				}else{
					//if there is only one message, it is the first msg in one day
					h.setFirstInOneDayFlag(ISFIRST_CHAT_MSG);
				}
			}
		}
	}
	
	public void resetSendFlagforList(String filepath, boolean sendUnsuccess) {
		// Both paths swap "big" for "small" before comparing, so a message stored under either
		// variant of the file path matches. Only the first match from the top is updated. A null
		// filepath throws here.
		String smallFilePath = filepath.replace("big", "small");
		for (int i = 0; i < mChatMsgList.size(); i++) {
			HistoryChatMsgData hdata = mChatMsgList.get(i);
			if (hdata != null) {
				String filep = null;
				if (hdata.getMsgFilePath() != null) {
					filep = hdata.getMsgFilePath().replace("big", "small");
				}
				if (filep != null) {
					if (filep.equals(smallFilePath)) {
						if (sendUnsuccess) {
							// sendOK becomes "-1" when sending failed and "1" when it succeeded.
							hdata.setSendOK("-1");
						} else {
							hdata.setSendOK("1");
						}
						handler.sendMessage(handler.obtainMessage());
						break;
					}
				}
			}
		}
	}

	public void resetSendFlagforList(int  serizeNumber, boolean sendUnsuccess) {
			// Searches from the newest message backwards, so the most recent message with this
			// serial number is the one updated.
			for (int i = mChatMsgList.size() - 1; i >= 0; i--) {
				HistoryChatMsgData hdata = mChatMsgList.get(i);
				if (hdata != null) {
					if (hdata.getSerizeNumber() == serizeNumber) {
						if (sendUnsuccess) {
							hdata.setSendOK("-1");
						} else {
							hdata.setSendOK("1");
						}
						RCaaaLog.i("UIChatMsgAdapter","resetSendFlagforList serizeNumber %d, msg %s, sendOk %b",serizeNumber,hdata.getChatMessage(),sendUnsuccess);
						handler.sendMessage(handler.obtainMessage());
						break;
					}
				}
			}

	}
	
	public HistoryChatMsgData createMsgModel(HistoryChatMsgData oldHistoryChatMsgData){
		// Every added message passes through here, so later flag changes act on the returned
		// object.
		return oldHistoryChatMsgData.clone();
	}
	/**
	 * @Title: setPreChatMsgData
	 * @Description: Set mPreviousChatData.
	*/
	public void setPreChatMsgData(HistoryChatMsgData historyChatMsg){
		this.mPreviousChatData = historyChatMsg;
	}
	
	/**
	 * @Title: getPreChatMsgData
	 * @Description: Get mPreviousChatData.
	 */
	public HistoryChatMsgData getPreChatMsgData(){
		return this.mPreviousChatData;
	}
	
	public void removeAllItem() {
		// Replaces the list instead of clearing it, so a list taken earlier from getMessageList
		// keeps the old items; no refresh is posted here.
		mChatMsgList = new ArrayList<HistoryChatMsgData>();
	}
	
	public List<HistoryChatMsgData> getMessageList() {
		// Returns the live list; changes made through it skip markChatMsgItem.
		return mChatMsgList;
	}
	
	private int calcChatViewInterval(int position){
		// The first row has no message before it, so it gets the fixed self interval.
		if(position<= 0)
			return UIChatTextViewConstant.CHATVIEW_SELF_INTERVAL;
		
		if(mChatMsgList == null)
			return UIChatTextViewConstant.CHATVIEW_SELF_INTERVAL;
		
		HistoryChatMsgData preItem = mChatMsgList.get(position-1);
		HistoryChatMsgData curItem = mChatMsgList.get(position);
		
		// The gap between two neighbouring messages is decided by UIChatTextViewConstant from both
		// of them.
		return UIChatTextViewConstant.calcChatViewInterval(preItem,curItem);
	}
	/**
	* @Title: calcChatViewHeight
	* @Description: Calculate the height of one chat message, principle 
	*			philosophy is : interval + show content height.
	* @param hd The message data object.
	* @param chatTextView Show view
	* @param idx Position of the message in the list
	* @return the height
	*/
	private int calcChatViewHeight(HistoryChatMsgData hd,UIChatTextView chatTextView, int idx){
		int height = 0;
		if(hd == null || chatTextView == null) return height; 
		String chatMsgFlag = hd.getMsgType();
		String chatAttMsg = hd.getAttachMsg();
		if(chatMsgFlag == null) return height;
		// my send flag is 0 ,not from me is 1
		int srFlag = hd.getSendOrRecv().equals("ME")?0:1;
		
		// Text-like rows: types "0" and "4", and system messages in group chat. Height is line
		// count times line height plus spacing; e.g. 3 lines give 3*(CHATVIEW_LINE_INTERVAL+line
		// height) + interval + top and bottom padding.
		if(chatMsgFlag.equals("0") || chatMsgFlag.equals("4") ||(mIsGroupChat && hd.getSendOrRecv().equals("SYSTEM"))){
			
			
			if(chatTextView.getChatMsgLineNumber() == 1){
				if(srFlag == 1 && hd.getFirstMsgFlag() == 1){
					height += mRowHeight + calcChatViewInterval(idx);
				}else {
					height += mRowHeight + calcChatViewInterval(idx);
				}
			}else if(chatTextView.getChatMsgLineNumber() > 1){
				if(srFlag == 1 && hd.getFirstMsgFlag() == 1){
					// The first received message of a block also reserves USERNAMEHEIGHT for the
					// sender's name.
					height +=  USERNAMEHEIGHT + (UIChatTextViewConstant.CHATVIEW_LINE_INTERVAL+
							chatTextView.getLineHeight()) * chatTextView.getChatMsgLineNumber() + calcChatViewInterval(idx) + UIChatTextViewConstant.CHAT_BKICON_TOPPADDING
							+ UIChatTextViewConstant.CHAT_BKICON_BOTTOMPADDING;
				}else {
					height += (UIChatTextViewConstant.CHATVIEW_LINE_INTERVAL+chatTextView.getLineHeight()) *
							chatTextView.getChatMsgLineNumber() + calcChatViewInterval(idx) +
							UIChatTextViewConstant.CHAT_BKICON_TOPPADDING+ UIChatTextViewConstant.CHAT_BKICON_BOTTOMPADDING;
				}
			}
		} 
		else if (chatMsgFlag.equals("1")) {
			height += getCommonHeight(mIsGroupChat) + calcChatViewInterval(idx);

		}
		else if(chatMsgFlag.equals("9")){
			height += mRowHeight + calcChatViewInterval(idx);
		} 
		
		else if (chatMsgFlag.equals("10")) {
			// Only attachments whose text starts with 8 to 13 followed by IMConstant.spliteChar
			// get a height; other type "10" rows stay at 0. A null attach message throws here.
			if (chatAttMsg.startsWith("8"
					+ IMConstant.spliteChar)
					|| chatAttMsg
							.startsWith("9"
									+ IMConstant.spliteChar)
					|| chatAttMsg
							.startsWith("10"
									+ IMConstant.spliteChar)
					|| chatAttMsg
							.startsWith("11"
									+ IMConstant.spliteChar)
					|| chatAttMsg
							.startsWith("12"
									+ IMConstant.spliteChar)
					|| chatAttMsg
							.startsWith("13"
									+ IMConstant.spliteChar)) {
				
				height += getCommonHeight(mIsGroupChat) + calcChatViewInterval(idx);

			}
		}
		else if(chatMsgFlag.equals("40") || chatMsgFlag.equals("41")){
			if(chatTextView.getChatMsgLineNumber() == 1){
				// Types "40" and "41" are sized like text rows plus CHATMSG_STATE_CERTAIN for the
				// state line.
				height += mRowHeight + calcChatViewInterval(idx) + UIChatTextViewConstant.CHATMSG_STATE_CERTAIN;
			}else if(chatTextView.getChatMsgLineNumber() > 1){
				height += (chatTextView.getLineHeight()+UIChatTextViewConstant.CHATVIEW_LINE_INTERVAL) * chatTextView.getChatMsgLineNumber() + calcChatViewInterval(idx)
						+ UIChatTextViewConstant.CHAT_BKICON_TOPPADDING + UIChatTextViewConstant.CHAT_BKICON_BOTTOMPADDING
						+ UIChatTextViewConstant.CHATMSG_STATE_CERTAIN;
			}
		}
		// Unknown types, and text with a line count below 1, return 0.
		return height;
	}
	
	/**
	* @Title: setUserPotrait
	* @Description: Set user potrait.
	*/
	private void setUserPotrait(int senderId, UIChatTextView uiChatTextView){
		Bitmap bmp = null;
		int userId = -1;
		userId = getUserId(mMainUserId, senderId);
		if(userId != -1 && mUserPotraitCache.containsKey(userId)){
			bmp = mUserPotraitCache.get(userId);
			uiChatTextView.setIcon(bmp);
		}else{
			// Reached when the portrait is not cached or the user id is unknown.
			userId = getUserId(mMainUserId, senderId);
			if(userId != -1){
				bmp = getUserPotrait(userId);

				if(bmp != null){
					uiChatTextView.setIcon(bmp);
				}else{
					// A null icon is still set so a recycled row does not keep the previous
					// sender's portrait.
					uiChatTextView.setIcon(bmp);
				}
			}else{
				// The user id is not known yet; the reply to the request will rebind the rows.
				uiChatTextView.setIcon(mTalkUserIcon);
			}
		}
	}

	/**
	 * Check the first history message. If the first message in the list is older than
	 * the last one, mark the (first msg flag) of the first message to 1.
	 */
	private void checkFirstHistoryMsg() {

		if (mChatMsgList != null && mChatMsgList.size() > 0) {
			HistoryChatMsgData hfirst = mChatMsgList.get(0);
			HistoryChatMsgData hlast = mChatMsgList.get(mChatMsgList.size() - 1);
			if (hfirst != null && hlast != null) {
				// A single-message list has nothing to compare with.
				if (hfirst == hlast) {
					return;
				}

				// Marks the top message as the first of a block when it is older than the newest;
				// getView runs this on every bind.
				if (hfirst.getMsgDate() < hlast.getMsgDate()) {
					hfirst.setFirstMsgFlag(ISFIRST_CHAT_MSG);
				}
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// A new view is made only when the list has none to recycle; the holder points at that
			// view itself.
			convertView = new UIChatTextView(mContext);
			((UIChatTextView)convertView).attachUIChatAdapter(this);
			((UIChatTextView)convertView).setIsChat(true);
			((UIChatTextView)convertView).setMaxChatLine(MAXCHAT_LINES);
			((UIChatTextView)convertView).setTextSize(CHAT_TEXTSIZE);
			((UIChatTextView)convertView).setIcon(null);
			convertView.setTag(holder);
			holder.message = (UIChatTextView)convertView;
		} else {
          	 holder = (ViewHolder) convertView.getTag();
		}
		
		checkFirstHistoryMsg();
		StringHelper.dipToPx(80);
		holder.message.index = position;
		HistoryChatMsgData item = mChatMsgList.get(position);
		// Stores the row position on the message object each time it is bound.
		item.o_sequenceID = position;
		if(holder.message != null){
			holder.message.setChatMsgContent(item);
			holder.message.setChatMsgGravity(item.getSendOrRecv().equals("ME")?0:1);
			if (mIsGroupChat && item.getSendOrRecv().equals("ME")==false) {
				try {
					item.getChatMessage().substring(item.getChatMessage().indexOf("\u00ae \n")+3, item.getChatMessage().length());
			    	holder.message.setText(item.getChatMessage());
				} catch (Exception e) {
					// ignore malformed group message
				}
			} else {
            	holder.message.setText(item.getChatMessage());
			}
			
			//Mark if we need to show time.
			int isNeedShowTime = isNeedShowTime(position);
			// 0 shows nothing, 1 shows the time, 2 shows date and time.
			holder.message.setIsNeedShowTime(isNeedShowTime);
			String chatMsgFlag = item.getMsgType();
			item.getAttachMsg();
			if(chatMsgFlag == null) return convertView;

			int chatViewHeight = calcChatViewHeight(item,holder.message, position);
			
			// extra height below my last msg, or above the first msg of another sender for the name
			if (item.getLastMsgFlag() == ISLAST_CHAT_MSG && item.getSendOrRecv().equals("ME")) {
				chatViewHeight = chatViewHeight + UNDER_SELF_HEIGHT;
			} else if (item.getFirstMsgFlag() == ISFIRST_CHAT_MSG 
					&& (!item.getSendOrRecv().equals("ME")) 
					&& (item.getMsgType().equals("0") || item.getMsgType().equals("4"))) {
				chatViewHeight = chatViewHeight + UPON_NAME_SELF_HEIGHT;
			}
			if (item.getFirstInOneDayFlag() == ISFIRST_CHAT_MSG) {
				chatViewHeight = chatViewHeight + UPON_DATE_SELF_HEIGHT;
			}
			
			holder.message.setHeight(chatViewHeight);
			// The view reports back through onTimerResponse, which starts the delay that clears
			// the interval-time flag.
			holder.message.setTimerLitener(this);
		}

		
		holder.itemIndex = position;
		if (position > 0 && position < mChatMsgList.size()) {
			// Rendering order therefore decides this field, so it depends on how the list was
			// scrolled.
			mPreviousChatData = mChatMsgList.get(position-1);			
		}
		return convertView;
	}
		
	
	private int getSoundHeight() {
		
		int height = 0;
		// Returns mWidth*4 unless that is below 80; e.g. an mWidth of 15 gives 60, so 80 is
		// returned.
		if(mWidth*4 >= 80){
			height = mWidth*4;
		}else{
			height = 80;
		}
		return height;
	}
	
	private int  getCommonHeight(boolean isGroup){
	
		int height = 0;
		if (isGroup) {

			// Group rows reserve five lines plus 20dp; other rows use the notify background height
			// plus 40dp.
			height = lineHeight * 5 + StringHelper.dipToPx(20);
		} else {
			height = UIChatTextViewConstant.NOTIFY_BKICON_HEIGHT
					+ StringHelper.dipToPx(20) * 2;

		}

		// Never below 82 px.
		return height >= 82 ? height : 82;
	}
	public static boolean isNumeric(String str){
		   Pattern pattern = Pattern.compile("[0-9]*");
		   // True when every character is a digit 0-9; e.g. "123" is true and "12a" is false. A
		   // null str throws.
		   return pattern.matcher(str).matches();    
	}
	
	private String minitesFormat(String min, int n) {
		return StringHelper.formatMessageDate(min);
	}
	
	public void setFirstShowPosition(int num) {
		mFirstShowPos = num;
	}
	
	/**
	 * 
	* @Title: isNeedShowTime
	* @Description: Function use to judge if need to show time, the rule is
	* 				1. The first message always displays time and date
	* 				2. A message of today displays the time if the previous message is not of today,
	* 				   or the time interval to it is over mShowTime
	* 				3. A message of another day displays time and date if the time interval to the
	* 				   previous message is over mShowTime
	* @return
	* 1 : Need to display the time
	* 2 : Need to display time and date both 
	* 0: Don't need to display anything
	 */
	private int isNeedShowTime(int curPosition){
		String curChatTime;
		String curMsgDate;
		String preChatTime;
		
		// Position 0 always gets date and time; a negative position gets 0.
		if(curPosition > 0){
			// process current chat msg time
			 curChatTime = mChatMsgList.get(curPosition).getChatTime();	
			 // get date part
			 curMsgDate = curChatTime.substring(0, 8);
		
			 String strLastTimeAllway = TimeCalculate.getInstance().getCurrentDateTimeNoFormat();
			 
			 // if today's msg, display time unless exceed default minutes
			 if ( curMsgDate.equals(strLastTimeAllway.substring(0, 8))) {
				preChatTime = mChatMsgList.get(curPosition - 1).getChatTime();
				if(preChatTime.substring(0,8).equals(strLastTimeAllway.substring(0, 8))){
					// Worked example: trailing digits 143000 and 140000 differ by 3000, which is
					// not over 3600, so 0; 150100 and 140000 differ by 10100, so 1.
					int timediff = Integer.parseInt(curChatTime.substring(curChatTime.length()-6,  curChatTime.length()))
							- Integer.parseInt(preChatTime.substring(preChatTime.length()-6,  preChatTime.length()));
				
					if (Math.abs(timediff) > mShowTime) {
						return 1;
					} else {
						return 0;
					}
				} else 
					return 1;
			}else{
				preChatTime = mChatMsgList.get(curPosition - 1).getChatTime();
				if(!curMsgDate.equals(mChatMsgList.get(curPosition).getChatTime().substring(0,8))){
					return 2;
				}else{
					// Same gap test as for today's messages, but a gap over mShowTime returns 2,
					// so the date is shown too.
					int timediff = Integer.parseInt(curChatTime.substring(curChatTime.length()-6,  curChatTime.length()))
							- Integer.parseInt(preChatTime.substring(preChatTime.length()-6,  preChatTime.length()));
					if (Math.abs(timediff) > mShowTime) {
						return 2;
					} else {
						return 0;
					}
					
					
				}
				
			}
		} else if (curPosition == 0) {
			return 2;
		}
				
		return 0;
	}
	private Bitmap getUserPotrait(int userId) {
		Bitmap bitmap = null;
		if (mUserPotraitCache.containsKey(userId)) {
			bitmap = mUserPotraitCache.get(userId);
		} else {
			// Asks for a 100x100 portrait and passes this adapter as the refresh listener; a null
			// result is not cached, so the next call asks again.
			bitmap = IMUserPotraitMng.getInstance().getUserPotrait(userId,
					100, 100, this);
			if (bitmap != null) {
				mUserPotraitCache.put(userId, bitmap);
			}
		}
		return bitmap;
	}
	
	private String getUserName(int MainUserId, int sImId){
		String userName=null;
		// Keyed by IM id. Every miss sends a new request, so several binds before the reply
		// arrives send several requests.
		if (mUserInfoCache.containsKey(sImId)) {
			userName=mUserInfoCache.get(sImId).getName();
		} else {
			if (mOperateCfgHanler != null) {
				int[] usersIM = { sImId };
				mOperateCfgHanler.requestUserInfoByIMIds(MainUserId, usersIM);
			}
		}
		return userName;
	}
	private int getUserId(int MainUserId, int sImId) {
		// -1 means the IM id is not in mUserInfoCache yet; callers treat it as unknown and the
		// request below fills the cache later.
		int userId = -1;
		if (mUserInfoCache.containsKey(sImId)) {
			userId = mUserInfoCache.get(sImId).getUserId();
		} else {
			if (mOperateCfgHanler != null) {
				int[] usersIM = { sImId };
				mOperateCfgHanler.requestUserInfoByIMIds(MainUserId, usersIM);
			}
		}
		return userId;
	}

	@Override
	public void refreshUserPotrait(int userId, Bitmap bitmap) {
		if(mUserPotraitCache!=null){
			// Overwrites any older portrait for this user id and rebinds every row.
			mUserPotraitCache.put(userId, bitmap);
			notifyDataSetChanged();
		}
	}

	
	/**
	 * Cached in each row view's tag so a recycled view skips setup; itemIndex is the position it
	 * was last bound to.
	 */
	public static class ViewHolder{
		public UIChatTextView message;
		public int itemIndex;
		
	}

	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int returnCode,
			int userName, Object data) {
		int result = -1;
		// Only successful replies to IM-id lookups are handled; these return 0 and every other
		// event returns -1.
		if (type == RCAAA_CB_TYPE.RCAAA_CB_SYSTEM_GET_USERID_BY_IMID) {
			if (returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS
					.getValue()) {
				result = 0;
				List<RCaaaIMUser> userInfo = (List<RCaaaIMUser>) data;
				if (null != userInfo && userInfo.size() > 0) {
					for (int i = 0; i < userInfo.size(); i++) {
						RCaaaIMUser tmp = userInfo.get(i);
						// Each user is stored under its IM id, and a later entry with the same IM
						// id replaces the earlier one; the refresh then lets getUserId find the
						// ids.
						mUserInfoCache.put(tmp.getIMId(), userInfo.get(i));
					}
					notifyDataSetChanged();
				}
			}
		}
		return result;
	}

	@Override
	public void onTimerResponse() {
		Message msg=showTimer.obtainMessage();
		msg.what=1;
		// Each call queues its own message 1, which clears mShowIntervalTime 3000 ms later.
		showTimer.sendMessageDelayed(msg, 3000);
	}



	
}
