/*
 * Serves one conversation's chat history page by page, drawing on the local chat table, a local
 * history table and server requests. A caller hands a request and a listener to imGetHistoryMsg,
 * which resets shared state under both locks and starts a pool task. That task reads the tables,
 * checks that sequence ids run on without gaps, and then either answers the listener or sends a
 * server request and records its serial. OnSkyCallback and OnSkyError act only on the reply
 * carrying that serial: they merge the rows into the cache, store them and answer. All of this
 * runs through one instance: its cache lists, current target, chat type, table name and the
 * column/value lists that every query builder refills, with database work serialised on
 * chatNoteLocker. History rows keep their text encrypted and carry onlyId = day start + sequence
 * id; a row with onlyId 0 and msgDate 0 marks the end of the history.
 */
package com.jalrador.im.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListenerEx;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.thread.ThreadPool;
import com.jalravo.util.Threading;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.base.HistoryMsgCallbackListener;
import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMMsgSendRecvMng;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.GroupSendMsgData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.HistoryMsgData;
import com.jalrador.im.msgdata.ReqHistoryMsgData;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.util.RCaaaLog;

import database.DBAssist;
import database.DBBase;
import database.DBManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class IMHistoryChatCache implements ISkyDataListenerEx{
	public final static String TAG = "@@@IMHistoryChatCache";
	/**
	 * Least number of rows the first, unbounded load must gather from the two local tables before
	 * it answers without asking the server.
	 */
	public final static int INIT_LOCAL_MIN = 18;
	public final static int REFRESH_LASTET = -1;
	public final static int QUERYPARAM_UP = 0; // 查询指定时间之前聊天记录的参数
	public final static int QUERYPARAM_DOWN = 1; // 查询指定时间之后聊天记录的参数
	public final static int SHOW_TOAST_TIMEOUT = 0;
	public final static int SHOW_TOAST_NETOFF = 1;
	
	// 查询条件数据库字段
	private static String indexLoginId = "a_loginImId";
	/**
	 * Single chats filter rows on this column and group chats on f_groupId; every query builder
	 * picks one of the two from mChatType.
	 */
	private static String indexTargetId = "b_targetImId";
	private static String indexGroupId = "f_groupId";
	/**
	 * Holds the full timestamp in milliseconds, parsed from the chat time with the "yyyyMMdd
	 * HHmmss" format in GMT+8.
	 */
	private static String indexMsgDate = "p_msgDate"; // 时间排序时带时分秒的
	private final static String INDEX_ONLY_ID = "q_onlyID"; // 包含时间和sequenceID的唯一标识
	/**
	 * Chat time kept as the plain "yyyyMMdd HHmmss" string in the local chat tables; duplicate
	 * checks match on it exactly.
	 */
	private final static String E_CHAT_TIME = "e_chatTime";
	/** 用于历史数据存取的同步锁 **/
	private static Threading chatNoteLocker = new Threading();
	/**
	 * Created lazily and then shared by every parse in this instance; both formats use GMT+8.
	 */
	private SimpleDateFormat sdf;
	private SimpleDateFormat sdfDay;
	/**
	 * The request being served; set afresh by each imGetHistoryMsg call and read by the reply
	 * handlers and by insertLastModel.
	 */
	private  ReqHistoryMsgData mReqHistoryData;
	/**
	 * Created on first use by getInstance and never replaced, so all callers share the cache,
	 * listener and query state below.
	 */
	private static IMHistoryChatCache _instance; // 唯一实例
	/**
	 * Target user id for single chats or group id for group chats; always held as a string so it
	 * can be bound straight into queries.
	 */
	private String mTargetImId;
	private int mChatType; // 1表示单聊 2 表示群聊
	/**
	 * Receives every answer through callOnDataListGetBack; a new request replaces it, so a slower
	 * earlier caller gets no reply.
	 */
	private HistoryMsgCallbackListener mListener;
	/**
	 * QUERYPARAM_UP or QUERYPARAM_DOWN. The first load may force it to 1 before asking the server,
	 * which later makes saveAndReturnData delete older local chat rows.
	 */
	private int mQueryParam;
	private long mStartTime;
	/**
	 * Overwritten by several query builders, so the mTableName-based selects read whichever table
	 * was set last.
	 */
	private String mTableName;
	/**
	 * Serial number of the outstanding server request; -1 after reset. Replies whose serial
	 * differs are ignored.
	 */
	private int mSerizeNumber = -1;
	/**
	 * Entries in display order, index 0 the earliest; index 0 is where the end-of-history marker
	 * is looked for.
	 */
	private List<HistoryChatMsgData> mCacheHistoryDataSet = null; // 去重的
	// 保存刷新下来的历史消息，因为出现getImHistoryMsg发起的查询和刷新发起的消息查询并发的情况
	private List<HistoryChatMsgData> mCacheHistorySwapDataSet = null; 

	/**
	 * Takes the previous request's entries when a new request starts.
	 */
	private List<HistoryChatMsgData> mCacheHistoryRepeatDataSet = null; // 待去重的
	/**
	 * Scratch lists shared by every query builder: each clears and refills both, so a builder's
	 * query has to run before another builder is called.
	 */
	private List<String> columnNames = null;
	private List<Object> columnValues = null;
	/**
	 * Sequence id of the last row checked for continuity, or -1 before the first; the scans read
	 * it and then update it.
	 */
	private int mLastSequenceID = -1;
	/**
	 * Day start in milliseconds of that same row, from getChatDay; rows on different days are
	 * treated as a break.
	 */
	private long mLastChatDay = -1; // 聊天记录最后一天

	/**
	 * Key id of the oldest local chat row read by the last local load.
	 */
	private int mLastDataID = -1; // 刷新下一条数据的起始ID
	private int mNextDataID = -1; // 查询本地数据起始ID
	
	/**
	 * True from the moment a server request is sent until a negative serial shows it failed;
	 * public so callers can tell a network-sourced answer.
	 */
	public boolean fromNet;
	
	/**
	 * Lazily creates the shared instance on first use; every later call returns the same object.
	 */
	public static IMHistoryChatCache getInstance() {
		if (_instance == null) {
			_instance = new IMHistoryChatCache();
		}
		
		return _instance;
	}
	
	/**
	 * Derives a key by encrypting the chat time under the target id, then encrypts the message
	 * under that key. The object passed in is changed in place and returned. Returns null when the
	 * target id or chat time is missing or when encryption throws, so callers must check the
	 * result.
	 */
	private HistoryChatMsgData encryption(HistoryChatMsgData data){
		try {
			if(data == null || data.getTargetId() == null || data.getChatTime() == null){
				return null;
			}
			
			String key = DESManager.getInstance().encrypt(data.getTargetId(), data.getChatTime());
			if(data.getChatMessage() != null){
				data.setChatMessage(DESManager.getInstance().encrypt(key, data.getChatMessage()));
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		
		return data;
	}
	
	/**
	 * Mirrors encryption: it builds the same key from the target id and chat time, so it only
	 * recovers text whose target id and chat time have stayed unchanged since it was stored. The
	 * message is rewritten in place, and null comes back on missing fields or failure.
	 */
	private HistoryChatMsgData dencryption(HistoryChatMsgData data){
		try {
			if(data == null || data.getTargetId() == null || data.getChatTime() == null){
				return null;
			}
			
			String key = DESManager.getInstance().encrypt(data.getTargetId(), data.getChatTime());
			if(data.getChatMessage() != null){
				data.setChatMessage(DESManager.getInstance().decrypt(key, data.getChatMessage()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		
		return data;
	}
	
	/**
	 * 分两种情况
	 * 1. 当req的开始时间、结束时间都为空且sequenceId为-1时，先从本地数据库获取数据，获取后处理：
	 *    1.1 本地聊天数据足够请求条数时直接返回。
	 *    1.2 否则补充历史消息表中的数据，不连续时从服务器获取；连续且不少于 INIT_LOCAL_MIN 条时返回，
	 *        第一条为结束标记时返回，否则从服务器获取剩余的数据。
	 * 2. 否则向下查询时直接从服务器获取；向上查询时先从本地聊天数据获取，没有数据时再从历史消息表
	 *    或服务器获取
	 */
	public void imGetHistoryMsg(ReqHistoryMsgData req,
			HistoryMsgCallbackListener listener) {
		// A request with no listener does nothing, because every path ends in a listener callback.
		if (listener == null)
			return;
		
		// A worker task or the server's reply may still be using this state: both locks are taken, in
		// the workers' order, and a reply to the request this one replaces is dropped.
		synchronized (chatNoteLocker) {
		// Each request gets a fresh conversation context: table, target, cache, start time and
		// query direction are replaced, and the serial is reset so any reply still pending is
		// ignored.
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			fromNet = false;
			mListener = listener;
			mReqHistoryData = req;
		
			// Request type 1 means a single chat; any other value goes to the group tables.
			if (mReqHistoryData.getRequestType() == 1) { // 单聊
				mChatType = 1;
				mTableName = "_historyUserChatMessagesI";
			} else { // 群聊
				mChatType = 2;
				mTableName = "_historyGroupChatMessagesI";
			}
		
			mTargetImId = "" + req.getTargetId();
		
			// The first call just creates the cache; later calls move the previous page into the
			// repeat list and then empty the cache for this request.
			if (mCacheHistoryDataSet == null) {
				mCacheHistoryDataSet = new ArrayList<HistoryChatMsgData>();
			} else {
				if (mCacheHistoryRepeatDataSet == null) {
					mCacheHistoryRepeatDataSet = new ArrayList<HistoryChatMsgData>();
				} else {
					mCacheHistoryRepeatDataSet.clear();
				}
			
				mCacheHistoryRepeatDataSet.addAll(mCacheHistoryDataSet);
				mCacheHistoryDataSet.clear();
			}
			// Dropping the swap list means an error from an earlier request can no longer restore
			// its local rows into this one.
			if (mCacheHistorySwapDataSet != null) {
				mCacheHistorySwapDataSet.clear();
				mCacheHistorySwapDataSet = null;
			}
			mStartTime = System.currentTimeMillis();
			mQueryParam = req.getQueryParam(); // 0 是向上走， 1 是向下走
			mSerizeNumber = -1;
		}
		}
		// 分两种情况
		if ((req.getBeginTime() == null || req.getBeginTime().equals(""))
				&& (req.getEndTime() == null || req.getEndTime().equals(""))
				&& req.getSequenceId() == -1) {
			// Initial load with no anchor: local chat rows first, then the history table, and the
			// server only if those run short or have gaps.
			RCaaaLog.i(TAG, "imGetHistoryMsg, no limit time");
			Runnable r = new Runnable() {
				public void run() {
					synchronized (chatNoteLocker) {
						// Resetting these makes the continuity check start fresh from the rows
						// this load reads.
						mLastSequenceID = -1;
						mLastChatDay = -1;
						// 先从本地数据库获取相应的用户的消息记录
						try {
							getChatMsgDataList(mReqHistoryData.getUserId(),
									mTargetImId);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (mCacheHistoryDataSet.size() >= mReqHistoryData
								.getRequestCount()) { // 不用再向服务器请求了，本地存储的数据足够讲本次的查询返回了
							// Result code 3 tells the listener the local chat table alone filled
							// the request.
							callOnDataListGetBack(mCacheHistoryDataSet, 3);
						} else {
							// 先获取本地存储的数据
							List<HistoryChatMsgData> localHistoryChatList = new ArrayList<HistoryChatMsgData>();
							// The local rows are put aside so the history-table read can fill the
							// cache by itself and be checked for gaps on its own.
							localHistoryChatList.addAll(mCacheHistoryDataSet);
							mCacheHistoryDataSet.clear();
							// Only the shortfall is read; with requestCount 20 and 8 local rows,
							// 12 history rows are asked for.
							getHistoryChatMsgDataList(mTargetImId, mReqHistoryData.getRequestCount() - localHistoryChatList.size());
							if (!checkSequenceIDContinuous(mCacheHistoryDataSet)) {
								// 不连续之后，就全部用服务器的数据，要下次查询使用
								mCacheHistoryDataSet.clear();
								// If the server call fails, OnSkyError puts these local rows back
								// into the cache; a successful reply throws them away.
								mCacheHistorySwapDataSet = new ArrayList<HistoryChatMsgData>();
								mCacheHistorySwapDataSet.addAll(localHistoryChatList);
								mQueryParam = 1; // 最后的参数是1
								getImChatFromServer(req, IMHistoryChatCache.this);
								RCaaaLog.i(TAG, String.format("getImChatFromServer no Continuous"));
							} else { // 获取的本地历史数据和本地存储的是连续的
								// History rows come first and local rows after them, keeping the
								// earliest entry at index 0.
								mCacheHistoryDataSet.addAll(localHistoryChatList);
								if (mCacheHistoryDataSet.size() >= INIT_LOCAL_MIN) {
									// 获取的本地存储数据足够本次显示使用
									callOnDataListGetBack(mCacheHistoryDataSet,
											1);
									RCaaaLog.i(TAG, String.format("callOnDataListGetBack step1"));
								} else {
									/*
									 * 获取的本地存储的历史消息不足以显示，需要向服务器获取，获取的时间段
									 * 从(beginTime - (mCacheHistoryDataSet.get(0).time||0)
									 */
									if (mCacheHistoryDataSet.size() > 0	&& (mCacheHistoryDataSet.get(0)) != null && 
											mCacheHistoryDataSet.get(0).getOnlyId() == 0 
											&& mCacheHistoryDataSet.get(0).getMsgDate() == 0){
										// The earliest entry is the end marker, so the server
										// holds nothing older and the short result is final.
										callOnDataListGetBack(mCacheHistoryDataSet,
												1);
										RCaaaLog.i(TAG, String.format("callOnDataListGetBack step2"));
									} else {
										// The server is asked for rows before the earliest cached
										// message, and only for as many as are still missing: with
										// requestCount 20 and 7 cached rows, reqCount becomes 13.
										if (mCacheHistoryDataSet.size() > 0	&& (mCacheHistoryDataSet.get(0)) != null) {
											req.setBeginTime(mCacheHistoryDataSet
													.get(0).getChatTime());
										}
										int min = req.getRequestCount() - mCacheHistoryDataSet.size();
										req.setReqCount((short)min);
										getImChatFromServer(req, IMHistoryChatCache.this);
										RCaaaLog.i(TAG, String.format("getImChatFromServer no limit"));
									}
								}
							}
						}
					}
				}
			};
			ThreadPool.instance().start(r);
		} else {
			RCaaaLog.i(TAG, "imGetHistoryMsg, limited time");
			// Anchored request: the begin time gives both a full timestamp and its day start, and
			// the day start plus the sequence id gives the onlyId to compare against.
			Date dateTime = null;
			try {
				dateTime = getSdf().parse(req.getBeginTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// selectDate matches the msgDate of stored rows, while onlyID matches q_onlyID; with
			// sequenceId 42 the anchor is dayStart + 42.
			final long selectDate = dateTime.getTime();
			try {
				dateTime = getSdfDay().parse(req.getBeginTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			final long msgDate = dateTime.getTime();
			final long onlyID = msgDate + req.getSequenceId();
			Runnable r = new Runnable() {
				public void run() {
					synchronized (chatNoteLocker) {
						// Newer rows are always fetched from the server; the request's own
						// direction is set to UP, while mQueryParam stays DOWN for the reply
						// handling.
						if (mQueryParam == QUERYPARAM_DOWN) 
						{
							mReqHistoryData.setQueryParam((byte) QUERYPARAM_UP);
							getImChatFromServer(mReqHistoryData,
									IMHistoryChatCache.this);
							return;
						} else if (mQueryParam == QUERYPARAM_UP){
							// Reads up to getQueryCount local chat rows at or before the anchor
							// time, newest first, and adds them to the cache oldest first after
							// decrypting.
							ArrayList<Object> localChatMsgDataList = getLocalMsgByCompareMsgDate(
									selectDate, mQueryParam, mReqHistoryData.getQueryCount());
							if (localChatMsgDataList != null && localChatMsgDataList.size() > 0) {
								for(int i=localChatMsgDataList.size() - 1; i >= 0; i--){
									ChatMsgData localChatMsgData = (ChatMsgData) localChatMsgDataList.get(i);
									try {
										HistoryChatMsgData tempHis = transform(localChatMsgData);
										tempHis = dencryption(tempHis);
										if(tempHis != null){
											mCacheHistoryDataSet.add(tempHis);
										}
									} catch (ParseException e1) {
										e1.printStackTrace();
									}
								}
								
								// The last row of the descending list is the oldest one read.
								mLastDataID = ((ChatMsgData) localChatMsgDataList.get(localChatMsgDataList.size()-1)).getKeyId();
							}
						}
						
						// Any local chat rows found answer the request at once with code 0.
						if (mCacheHistoryDataSet != null && mCacheHistoryDataSet.size() > 0) {
							callOnDataListGetBack(mCacheHistoryDataSet, 0);
						} else {
							// 第一步，从服务器将数据全部获取
							if (mLastSequenceID < 0) {
								// No continuity state is known yet, so there is nothing to compare
								// local history against and the server is asked directly.
								getImChatFromServer(mReqHistoryData, IMHistoryChatCache.this);
							} else {
								// Reads history rows whose onlyId is strictly below or above the
								// anchor, nearest first.
								ArrayList<Object> result = getMsgByCompareMsgDate(onlyID, mQueryParam, mReqHistoryData.getRequestCount());
								if (result != null && result.size() > 0) {
									for (int i = 0; i < result.size(); i++) {
										HistoryChatMsgData hisData = (HistoryChatMsgData) result.get(i);
										if (mLastSequenceID == -1) {
											mLastSequenceID = hisData.getSequenceId();
											mLastChatDay = getChatDay(hisData.getChatTime());
										} else {
											// A gap of more than one in sequence id, or a change
											// of day, discards the whole local result so that the
											// server fills the page; a previous id of 0 lets any
											// row follow.
											if (mLastSequenceID != 0 && (Math.abs(mLastSequenceID
													- hisData.getSequenceId()) > 1
													|| mLastChatDay != getChatDay(hisData.getChatTime()))) { // 存在不连续，则直接返回
												result.clear();
												result = null;
												break;
											} else {
												mLastSequenceID = hisData.getSequenceId();
												mLastChatDay = getChatDay(hisData.getChatTime());
											}
										}
									}
								}
								if (result != null && result.size() > 0) {
									for(int i= result.size() - 1; i >= 0; i--){
										HistoryChatMsgData hisData = (HistoryChatMsgData) result.get(i);
										// For an unanchored sequence, rows whose text and time
										// already appear in the local chat table are dropped. The
										// comparison uses a decrypted clone because the stored row
										// is still encrypted.
										if (mReqHistoryData.getSequenceId() == -1) {
											HistoryChatMsgData replace = dencryption(hisData.clone() );
											if (checkLocalChat(replace)) {
												result.remove(i);
											}
										}
									}
								}
								// At most requestCount rows are taken, walked from the farthest to
								// the nearest so that the cache ends up in time order.
								int resultSize = 0;
								if(result != null && result.size() > 0){
									resultSize = result.size();
									if(resultSize > mReqHistoryData.getRequestCount()){
										resultSize = mReqHistoryData.getRequestCount();
									}
									
									for(int i=0; i<resultSize; i++){
										HistoryChatMsgData hisData = (HistoryChatMsgData) result.get(resultSize - i - 1);
										// Rows at exactly the anchor timestamp count only if their
										// sequence id lies strictly on the query's side of the
										// anchor. Example for UP with anchor id 10: ids 9 and
										// below are kept, 10 and above are skipped.
										if (hisData.getMsgDate() == selectDate && !((mQueryParam == QUERYPARAM_UP? 
												hisData.getSequenceId() < mReqHistoryData.getSequenceId(): 
													hisData.getSequenceId() > mReqHistoryData.getSequenceId()))) // QUERYPARAM_UP 要求sequeceID 都要小, QUERYPARAM_DOWN 要求sequeceID 都要大
										{
											continue;
										}
										
										HistoryChatMsgData tempHis = dencryption(hisData);
										mCacheHistoryDataSet.add(tempHis);
									}
									// If every row was filtered out, the server is asked instead
									// of returning an empty page.
									if (mCacheHistoryDataSet.size() == 0) {
										getImChatFromServer(mReqHistoryData, IMHistoryChatCache.this);
									} else {
										callOnDataListGetBack(mCacheHistoryDataSet, 1);
									}
								} else { // 非连续
									getImChatFromServer(mReqHistoryData, IMHistoryChatCache.this);
								}
							}
						}
					}	
				}
			};
			ThreadPool.instance().start(r);
		}
	}
	

	/**
	 * 获取用户与对方的聊天记录中最新一条聊天内容
	 * @param targetImId
	 * @param chatType
	 * @return HistoryChatMsgData
	 */
	public HistoryChatMsgData getLatestHisChatMsg(String targetImId, int chatType) {
		// Sets mTargetImId and mChatType, so it changes the context that an in-flight request is
		// using.
		HistoryChatMsgData hisData = null;
		mTargetImId = targetImId;
		mChatType = chatType;
		Date dateTime = null;
		// Only the leading yyyyMMdd part of this string counts, because it is parsed with the day
		// format.
		String dateStr = TimeHelper.getInstance().getDate()+ " "
				+ TimeHelper.getInstance().getTime(); //获取当前时间
		try {
			dateTime = getSdfDay().parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long msgDate = dateTime.getTime();
		// Adding 0xFFFFFF (16,777,215) to today's start puts every row of today with a smaller
		// sequence id below the bound; UP with limit 1 returns the single newest stored row.
		ArrayList<Object> hisDataList = getMsgByCompareMsgDate(msgDate + 0xFFFFFF, 
				 QUERYPARAM_UP, 1);
		if (hisDataList != null && hisDataList.size() > 0) {
			HistoryChatMsgData decodeData = (HistoryChatMsgData) hisDataList.get(0);
			decodeData = dencryption(decodeData);
			// The end marker is not reported as the latest message, so the result stays null when
			// only the marker exists.
			if(! (decodeData != null && decodeData.getOnlyId() == 0 
					&& decodeData.getMsgDate() == 0)){
				hisData = decodeData;
			}
		}
		return hisData;
	}
	/**
	 * 获取用户与对方的聊天记录中最老的一条聊天信息
	 * @param targetImId
	 * @param chatType
	 * @return HistoryChatMsgData
	 */
	public HistoryChatMsgData getOldestHisChatMsg(String targetImId, int chatType) {
		// Changes the shared target and chat type just as getLatestHisChatMsg does.
		HistoryChatMsgData hisData = null;
		mTargetImId = targetImId;
		mChatType = chatType;
		Date dateTime = null;
		try {
			// In GMT+8 this parses to -28,800,000 ms, so the strict "greater than" search also
			// returns the end marker, whose onlyId is 0.
			dateTime = getSdfDay().parse("19700101 000000");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long msgDate = dateTime.getTime();
		ArrayList<Object> hisDataList = getMsgByCompareMsgDate(msgDate + 0, 
				QUERYPARAM_DOWN, 1);
		if (hisDataList != null && hisDataList.size() > 0) {
			HistoryChatMsgData decodeData = (HistoryChatMsgData) hisDataList.get(0);
			decodeData = dencryption(decodeData);
			hisData = decodeData; //带0的
		}
		
		return hisData;
	}
	
	private ArrayList<Object> getLocalMsgByCompareMsgDate(long msgDate, int queryParam, int queryCount){
		// Looks in the encrypted local chat tables using p_msgDate, with "at or before" for UP and
		// "at or after" for DOWN; mTableName is switched to that table as a side effect.
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
		} else {
			columnNames.clear();
		}
		if (columnValues == null) {
			columnValues = new ArrayList<Object>();
		} else {
			columnValues.clear();
		}
		columnNames.add(indexLoginId);
		if (mChatType == 1) {
			columnNames.add(indexTargetId);
			mTableName = "_encryptUserChatMessagesII";
		} else {
			columnNames.add(indexGroupId);
			mTableName = "_encryptGroupChatMessagesII";
		}
		columnNames.add(indexMsgDate);
		// With no request yet, the user id comes from SkinHelper.myselfUserId.
		if(mReqHistoryData == null){
			columnValues.add("" + SkinHelper.myselfUserId);
		} else {
			columnValues.add("" + mReqHistoryData.getUserId());
		}
		columnValues.add(mTargetImId);
		columnValues.add(msgDate);
		// Passing isChat true makes the final comparison include equality, and passing ChatMsgData
		// orders the rows by p_msgDate and _id, newest first.
		return selectAllDateBeforeOrLater(ChatMsgData.class, queryParam, columnNames, columnValues, queryCount, true);
	}
	
	/**
	 * Looks in the history tables using q_onlyID with a strict comparison, so the anchor row
	 * itself is never returned; also switches mTableName to that table.
	 */
	private ArrayList<Object> getMsgByCompareMsgDate(long selectDate, int queryParam, int requestCount) {
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
		} else {
			columnNames.clear();
		}
		if (columnValues == null) {
			columnValues = new ArrayList<Object>();
		} else {
			columnValues.clear();
		}

		columnNames.add(indexLoginId);
		if (mChatType == 1) {
			columnNames.add(indexTargetId);
			mTableName = "_historyUserChatMessagesI";
		} else {
			columnNames.add(indexGroupId);
			mTableName = "_historyGroupChatMessagesI";
		}
		
		columnNames.add(INDEX_ONLY_ID);
		
		if(mReqHistoryData == null){
			columnValues.add("" + SkinHelper.myselfUserId);
		} else {
			columnValues.add("" + mReqHistoryData.getUserId());
		}
		columnValues.add(mTargetImId);
		columnValues.add(selectDate);
		// The row limit is requestCount and the offset is always 0, so each call reads only the
		// rows closest to the anchor.
		return selectAllDateBeforeOrLater(HistoryChatMsgData.class, queryParam, columnNames, columnValues, requestCount, false);
	}

	/**
	 * 获取指定时间点的聊天内容
	 * @param msgTime
	 * @return HistoryChatMsgDataList
	 */
	private ArrayList<HistoryChatMsgData> getTheDateChatList(long msgTime) {

		// Matches history rows whose full timestamp equals msgTime exactly; the query reads from
		// mTableName as last set. Rows that fail to decrypt are dropped, and null is returned when
		// nothing matches.
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
		} else {
			columnNames.clear();
		}
		columnNames.add(indexLoginId);
		if (columnValues == null) {
			columnValues = new ArrayList<Object>();
		} else {
			columnValues.clear();
		}

		if (mChatType == 1) {
			columnNames.add(indexTargetId);
		} else {
			columnNames.add(indexGroupId);
		}
		columnNames.add(indexMsgDate);

		if(mReqHistoryData == null){
			columnValues.add("" + SkinHelper.myselfUserId);
		} else {
			columnValues.add("" + mReqHistoryData.getUserId());
		}
		columnValues.add(mTargetImId);
		columnValues.add(msgTime);
		ArrayList<HistoryChatMsgData> tempHistoryDataSet = null;
		ArrayList<Object> hisDataList = selectAllByDate(HistoryChatMsgData.class, columnNames,
				columnValues);
		if (hisDataList != null && hisDataList.size() > 0) {
			tempHistoryDataSet = new ArrayList<HistoryChatMsgData>();
			for(int i=0; i<hisDataList.size(); i++){
				HistoryChatMsgData hisData = (HistoryChatMsgData) hisDataList.get(i);
				hisData = dencryption(hisData);
				if(hisData != null){
					tempHistoryDataSet.add(hisData);
				}
			}
		}
		
		return tempHistoryDataSet;
	}

	/**
	 * 获取本地聊天表中指定时间的聊天内容
	 * @param startTime
	 * @return ChatMsgDataList
	 */
	private ArrayList<ChatMsgData> getSameDateChatList(String startTime) {
		// Always reads the encrypted local chat table for this chat type, whatever mTableName
		// holds, and matches the chat time string exactly.
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
		} else {
			columnNames.clear();
		}
		if (columnValues == null) {
			columnValues = new ArrayList<Object>();
		} else {
			columnValues.clear();
		}
		String tableName = null;
		columnNames.add(indexLoginId);
		if (mChatType == 1) {
			columnNames.add(indexTargetId);
			tableName = "_encryptUserChatMessagesII";
		} else {
			columnNames.add(indexGroupId);
			tableName = "_encryptGroupChatMessagesII";
		}
		columnNames.add(E_CHAT_TIME);
		
		if(mReqHistoryData == null){
			columnValues.add("" + SkinHelper.myselfUserId);
		} else {
			columnValues.add("" + mReqHistoryData.getUserId());
		}
		columnValues.add(mTargetImId);
		columnValues.add(startTime);
		ArrayList<ChatMsgData> tempHistoryDataSet = null;
		ArrayList<Object> hisDataList = selectAllByDate(tableName, ChatMsgData.class, columnNames,
				columnValues);
		if (hisDataList != null && hisDataList.size() > 0) {  // 找到相同的消息不再出现数据库的选择消息
			tempHistoryDataSet = new ArrayList<ChatMsgData>();
			for(int i=0; i<hisDataList.size(); i++){
				ChatMsgData hisData = (ChatMsgData) hisDataList.get(i);
				// Decryption here goes through IMChatCache, not this class's own methods.
				hisData = IMChatCache.dencryption(hisData);
				if(hisData != null){
					tempHistoryDataSet.add(hisData);
				}
			}
		}
		
		return tempHistoryDataSet;
	}
	
	/***
	 * @param clazz
	 * @param queryParam 
	 * @param columnNames
	 * @param columnValues
	 * @param queryCount 
	 * @param isChat 
	 * @return
	 */
	private ArrayList<Object> selectAllDateBeforeOrLater(Class<?> clazz, int queryParam, List<String> columnNames,
			List<Object> columnValues, int queryCount, boolean isChat) {
		// The first column is matched with "=", and so are the middle columns; only the last one
		// gets the directional comparison. With the three columns the callers pass, the clause
		// reads "a = ? and b = ? and (c < ? or c = ?)".
		int i = 0, size = columnNames.size();
		int offset = 0;
		ArrayList<Object> values = null;

		// Returns null when there is no database or table name, and an empty list when the table
		// does not exist.
		if ((DBBase.getInstance().getSQLiteDatabase() == null)
				|| (mTableName == null || mTableName == "")) {
			return values;
		}

		// A database that has been closed is reopened here before the table check.
		if (!DBBase.getInstance().getSQLiteDatabase().isOpen()) {
			DBBase.getInstance().openDatabase();
		}
		values = new ArrayList<Object>();

		// 判断当表名不存在时返回null
		if (DBBase.getInstance().tableIsExist(mTableName)) {
			Cursor cursor = null;
			String selectContition = "";
			// 条件值通过参数绑定传入
			List<String> selectionArgs = new ArrayList<String>();
			for (i = 0; i < size; i++) {
				if (i == 0) {
					selectContition += columnNames.get(i) + " = ?";
					selectionArgs.add(String.valueOf(columnValues.get(i)));
				} else if (i == size - 1) { // 时间相等，这里也有问题啊，同一个时间会有多条消息，
					//如果前面已经走过一个小于等于的方式之后，后面使用hisDateTime将失去一条记录
					if (isChat) {
						if (queryParam == QUERYPARAM_UP) { // QUERYPARAM_UP
							// 是向上走
							selectContition += " and (" + columnNames.get(i)
									+ " < ? ";
							selectContition += " or " + columnNames.get(i)
									+ " = ?) ";
						} else {// QUERYPARAM_DOWN
							// 是向下走
							selectContition += " and (" + columnNames.get(i)
									+ " > ?";
							selectContition += " or " + columnNames.get(i)
									+ " = ?)";
						}
						// The value is bound twice because the inclusive test is written as two
						// comparisons.
						selectionArgs.add(String.valueOf(columnValues.get(i)));
						selectionArgs.add(String.valueOf(columnValues.get(i)));
					} else {
						if (queryParam == QUERYPARAM_UP) { // QUERYPARAM_UP
							// 是向上走
							selectContition += " and "
									+ columnNames.get(i)
									+ " < ? ";
						} else {// QUERYPARAM_DOWN
							// 是向下走
							selectContition += " and "
									+ columnNames.get(i)
									+ " > ? ";
						}
						selectionArgs.add(String.valueOf(columnValues.get(i)));
					}
				} else {
					selectContition += " and " + columnNames.get(i) + " = ?";
					selectionArgs.add(String.valueOf(columnValues.get(i)));
				}
			}
			// Every value is bound as a string built with String.valueOf, numeric ones included.
			String[] args = selectionArgs.toArray(new String[0]);
			
			// Chat rows come newest first by time and row id; history rows come ordered by onlyId,
			// descending for UP and ascending for DOWN, so the nearest row is first either way.
			if(clazz == ChatMsgData.class){ // 根据自增的id逆序排列
				cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + mTableName + " WHERE " 
											+ selectContition + " order by p_msgDate desc, _id"
											+ " desc limit " + queryCount + " offset " + offset, args);
			}else if(queryParam == QUERYPARAM_UP) { // QUERYPARAM_UP 是向上走
				cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + mTableName + " WHERE " 
						+ selectContition + " order by "+ INDEX_ONLY_ID+ " desc limit " + queryCount + " offset " + offset, args);
				
			} else { // QUERYPARAM_DOWN 向下走
				cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + mTableName + " WHERE " 
						+ selectContition + " order by " + INDEX_ONLY_ID + " asc limit " + queryCount + " offset " + offset, args);
			}
			
			try {
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// Each row is read into an attribute array and then turned into an
						// instance of clazz.
						Object object = (Object) DBBase.getInstance().getValuesByCursor(cursor, clazz);
						object = DBAssist.setAttriValue((Object[]) object, clazz);
						values.add(object);
						i++;
					}

					cursor.close();
				}

			} catch (SQLiteException e) {
				// If the database throws while reading, the cursor is closed and the rows read so
				// far are returned.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return values;
	}
	/**
	 * 获取本地最新的聊天内容，添加到mCacheHistoryDataSet并按时间排序
	 * @param userId
	 * @param targetImId
	 */
	private void getChatMsgDataList(int userId, String targetImId) throws ParseException {
		// Adds the newest local chat rows, up to requestCount, to the cache, then sorts the whole
		// cache by chat time.
		List<ChatMsgData> localChatMsgDataList = IMChatCache.getLatestChatMsg(userId, 
				"" + targetImId, mChatType, mReqHistoryData.getRequestCount());
		if (localChatMsgDataList != null && localChatMsgDataList.size() > 0) {
			// The last element of the returned list is recorded as the starting point for the next
			// local read.
			mLastDataID = localChatMsgDataList.get(localChatMsgDataList.size()-1).getKeyId();
			for (int i = localChatMsgDataList.size() -1; i >= 0; i--) {
				ChatMsgData localChatMsgData = localChatMsgDataList.get(i);
				HistoryChatMsgData tempHis = transform(localChatMsgData);
				if (tempHis != null) {
					mCacheHistoryDataSet.add(tempHis);
				}
			}	
		}
		
		// "yyyyMMdd HHmmss" strings sort lexicographically in the same order as the times they
		// hold, so a plain string comparison gives ascending time order.
		Collections.sort(mCacheHistoryDataSet, new Comparator<Object>(){
			@Override
			public int compare(Object obj1, Object obj2) {
				HistoryChatMsgData data1 = (HistoryChatMsgData) obj1;
				HistoryChatMsgData data2 = (HistoryChatMsgData) obj2;
				// Null entries and null times are compared as this fixed string, which keeps the
				// comparator from throwing.
				String stamp1 = "20550306 155704";
				String stamp2 = "20550306 155704";
				if(data1 != null){
					if(data1.getChatTime() != null){
						stamp1 = data1.getChatTime();
					}
				}
				
				if(data2 != null){
					if(data2.getChatTime() != null){
						stamp2 = data2.getChatTime();
					}
				}
				return stamp1.compareTo(stamp2); 
			}
		});
	}
	
	/**
	 * 从历史消息表获取聊天内容，添加到mCacheHistoryDataSet
	 * @param targetImId
	 * @param requestCount
	 */
	private void getHistoryChatMsgDataList(String targetImId,  int requestCount) {
		// Reads up to requestCount history rows below the bound built from today's start, decrypts
		// them and appends them to the cache oldest first.
		Date dateTime = null;
		String dateStr = TimeHelper.getInstance().getDate()+ " "
				+ TimeHelper.getInstance().getTime(); //获取当前时间
		try {
			dateTime = getSdfDay().parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		long selectDate = dateTime.getTime();
		// The same 0xFFFFFF offset as getLatestHisChatMsg, so today's stored rows fall inside the
		// range.
		ArrayList<Object> result = getMsgByCompareMsgDate( selectDate + 0xFFFFFF, 
				mQueryParam, requestCount);
		if (result != null && result.size() > 0) {
			HistoryChatMsgData hisData;
			for (int i = result.size() -1; i >= 0; i--) {
				hisData = (HistoryChatMsgData) result.get(i);
				hisData = dencryption(hisData);
				if(hisData != null){
					// An unanchored request skips rows already in the local chat table; an
					// anchored one keeps only sequence ids above the request's.
					if (mReqHistoryData.getSequenceId() == -1) {
						if (!checkLocalChat(hisData)) {
							mCacheHistoryDataSet.add(hisData);
						}
					} else if (hisData.getSequenceId() > mReqHistoryData.getSequenceId() ) {
						mCacheHistoryDataSet.add(hisData);
					}
				}
			}

		}
	}

	/*
	 * 用于获取本地数据后，获取更多历史数据后的补缺
	 */
	private HistoryChatMsgData transform(ChatMsgData chatData) throws ParseException {
		// Wraps a local chat row as a history row and returns null for null input.
		HistoryChatMsgData tempHis = null;
		if (chatData != null) {
			tempHis = new HistoryChatMsgData(chatData);
		}
		
		return tempHis;
	}
	
	/**
	 * 
	 * @param tableName
	 * @param clazz
	 * @param columnNames
	 * @param columnValues
	 * @param pageSize 每页的条数
	 * @param curPage  本次查询的当前页数
	 * @return
	 */
	private ArrayList<Object> selectAllOrderByTime(String tableName, Class<?> clazz, List<String> columnNames,
			List<Object> columnValues, int pageSize, int curPage) {
		// Paged read ordered by p_msgDate, newest first: LIMIT curPage*pageSize, pageSize, so page
		// 2 with 20 rows reads from row 40. Rows that map to null are skipped.
		int i = 0, size = columnNames.size();
		ArrayList<Object> values = null;

		if ((DBBase.getInstance().getSQLiteDatabase() == null)
				|| (tableName == null || tableName == "")) {
			return values;
		}

		if (!DBBase.getInstance().getSQLiteDatabase().isOpen()) {
			DBBase.getInstance().openDatabase();
		}
		values = new ArrayList<Object>();

		// 判断当表名不存在时返回null
		if (DBBase.getInstance().tableIsExist(tableName)) {
			Cursor cursor = null;
			String selectContition = "";
			// 条件值通过参数绑定传入
			List<String> selectionArgs = new ArrayList<String>();
			for (i = 0; i < size; i++) {
				if (i == 0) {
					selectContition += columnNames.get(i) + " = ?";
				} else {
					selectContition += " and " + columnNames.get(i) + " = ?";
				}
				selectionArgs.add(String.valueOf(columnValues.get(i)));
			}

			cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE "
					+ selectContition + " order by p_msgDate DESC LIMIT " + curPage * pageSize + "," + pageSize,
					selectionArgs.toArray(new String[0]));
			try {
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Object object = (Object) DBBase.getInstance().getValuesByCursor(cursor, clazz);
						object = DBAssist.setAttriValue((Object[]) object, clazz);
						
						if(object != null){
							values.add(object);
						}
						i++;
					}
					cursor.close();
				}

			} catch (SQLiteException e) {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return values;
	}
	
	/***
	 * 从数据库中检索对应的多条数据，这里是总量，未设置最大的数量
	 * @param clazz
	 * @param columnNames
	 * @param columnValues
	 * @return 
	 */
	private ArrayList<Object> selectAllByDate(Class<?> clazz, List<String> columnNames,
			List<Object> columnValues) {
		// Equality-only select on mTableName, with no ordering and no limit.
		int i = 0, size = columnNames.size();
		ArrayList<Object> values = null;

		if ((DBBase.getInstance().getSQLiteDatabase() == null)
				|| (mTableName == null || mTableName == "")) {
			return values;
		}

		if (!DBBase.getInstance().getSQLiteDatabase().isOpen()) {
			DBBase.getInstance().openDatabase();
		}
		values = new ArrayList<Object>();

		// 判断当表名不存在时返回null
		if (DBBase.getInstance().tableIsExist(mTableName)) {
			Cursor cursor = null;
			String selectContition = "";
			// 条件值通过参数绑定传入
			List<String> selectionArgs = new ArrayList<String>();
			for (i = 0; i < size; i++) {
				if (i == 0) {
					selectContition += columnNames.get(i) + " = ?";
				} else {
					selectContition += " and " + columnNames.get(i) + " = ?";
				}
				selectionArgs.add(String.valueOf(columnValues.get(i)));
			}
			
			cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + mTableName + " WHERE " 
					+ selectContition , selectionArgs.toArray(new String[0]));

			try {
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Object object = (Object) DBBase.getInstance().getValuesByCursor(cursor, clazz);
						object = DBAssist.setAttriValue((Object[]) object, clazz);
						values.add(object);
						i++;
					}
					
					cursor.close();
				}
			} catch (SQLiteException e) {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return values;
	}
	
	/**
	 * The same equality-only select, but on an explicit table, so it does not depend on
	 * mTableName.
	 */
	private ArrayList<Object> selectAllByDate(String tableName, Class<?> clazz, List<String> columnNames,
			List<Object> columnValues) {
		int i = 0, size = columnNames.size();
		ArrayList<Object> values = null;

		if ((DBBase.getInstance().getSQLiteDatabase() == null)
				|| (tableName == null || tableName == "")) {
			return values;
		}

		if (!DBBase.getInstance().getSQLiteDatabase().isOpen()) {
			DBBase.getInstance().openDatabase();
		}
		values = new ArrayList<Object>();

		// 判断当表名不存在时返回null
		if (DBBase.getInstance().tableIsExist(tableName)) {
			Cursor cursor = null;
			String selectContition = "";
			// 条件值通过参数绑定传入
			List<String> selectionArgs = new ArrayList<String>();
			for (i = 0; i < size; i++) {
				if (i == 0) {
					selectContition += columnNames.get(i) + " = ?";
				} else {
					selectContition += " and " + columnNames.get(i) + " = ?";
				}
				selectionArgs.add(String.valueOf(columnValues.get(i)));
			}
			
			cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE " 
					+ selectContition , selectionArgs.toArray(new String[0]));

			try {
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Object object = (Object) DBBase.getInstance().getValuesByCursor(cursor, clazz);
						object = DBAssist.setAttriValue((Object[]) object, clazz);
						values.add(object);
						i++;
					}
					
					cursor.close();
				}
			} catch (SQLiteException e) {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return values;
	}

	/**
	 * Writes rows in the background, under the history lock, into the history table for the chat
	 * type. Any existing row with the same login, target or group, and onlyId is deleted first, so
	 * each onlyId ends up with one row.
	 */
	private void saveHistoryChatList(final List<HistoryChatMsgData> historyDataList, final int type) {
		if (historyDataList != null && historyDataList.size() > 0) {
			Runnable r = new Runnable() {
	            public void run() {
	                synchronized(IMHistoryChatCache.chatNoteLocker){
	                	try{
		                	for(HistoryChatMsgData chatData: historyDataList){
		                		// Rows missing login id, target, direction, text or time are
		                		// skipped.
		                		if(chatData.getLoginId() == 0 || chatData.getTargetId() == null 
		                				|| chatData.getSendOrRecv() == null || chatData.getChatMessage() == null 
		                	           || chatData.getChatTime() == null){
		                			continue;
		                		}
		                		
		                		// The object in the list is encrypted in place, so other holders
		                		// of it see encrypted text from this point on.
		                		chatData = IMHistoryChatCache.this.encryption(chatData);
		                		String tableName = null;
		    					if (type == 1) {
		    						tableName = "_historyUserChatMessagesI";
		    					} else {
		    						tableName = "_historyGroupChatMessagesI";
		    					}
		    					
		    					// The refilled shared column lists are what selectAllByTerms reads
		    					// on the next line.
		    					buildSelectColumn(type, chatData);
		    					ArrayList<Object> resultList = DBBase.getInstance().selectAllByTerms(tableName, HistoryChatMsgData.class, IMHistoryChatCache.this.columnNames, 
		    						IMHistoryChatCache.this.columnValues);
		    					if(resultList != null && resultList.size() > 0){
		    						for(Object deleteData: resultList){
		    							DBBase.getInstance().deleteValue(tableName, "_id", ((HistoryChatMsgData) deleteData).getKeyId());
		    						}
		    					}
		                		
		                		DBManager.getInstance().insertValues(tableName, chatData);
		                	}
	                	}catch(Exception e){
	                		e.printStackTrace();
	                	}
	                }
	            }
	        };
	        
	        ThreadPool.instance().start(r);
	        
		}
	}
	
	/**
	 *  根据时间和发送者来判断本地是否有对应历史记录
	 * @param historyData
	 * @return 
	 */
	private boolean checkLocalChat(HistoryMsgData historyData) {
		// A local chat row counts as the same message when both its time string and its text equal
		// the server message's send time and its text from getChatMessage.
		if (historyData == null) {
			return false;
		}
		List<ChatMsgData> tempHisList = getSameDateChatList(historyData.getSendTime());

		if (tempHisList != null) {
			String message = getChatMessage(historyData);
			for (ChatMsgData hisData : tempHisList) {
				if (hisData.getChatTime().equals(historyData.getSendTime())
						&& hisData.getChatMessage().equals(message)) {// 存在相同的消息，不添加到存储设备，也不添加到显示UI中去
					return true;
				}
			}
		}
		return false;
	}
	/**
	 *  根据时间和发送者来判断历史记录，判断本地消息表和历史消息表的消息部分
	 * @param historyData
	 * @return 
	 */
	private boolean checkLocalChat(HistoryChatMsgData historyData) {
		// Matches on chat time and the already decrypted text of a history row.
		if (historyData == null) {
			return false;
		}
		List<ChatMsgData> tempHisList = getSameDateChatList(historyData.getChatTime());

		if (tempHisList != null) {
			for (ChatMsgData hisData : tempHisList) {
				if (hisData.getChatTime().equals(historyData.getChatTime())
						&& hisData.getChatMessage().equals(historyData.getChatMessage())) {// 存在相同的消息，不添加到存储设备，也不添加到显示UI中去
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Key for the upsert in saveHistoryChatList: login id, target id for type 1 or group id
	 * otherwise, and onlyId.
	 */
	private void buildSelectColumn(int type, HistoryChatMsgData chatData){
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
		} else {
			columnNames.clear();
		}
		columnNames.add(indexLoginId);
		if(type == 1){
			columnNames.add(indexTargetId);
		} else {
			columnNames.add(indexGroupId);
		}
		columnNames.add(INDEX_ONLY_ID);
		if (columnValues == null) {
			columnValues = new ArrayList<Object>();
		} else {
			columnValues.clear();
		}
		columnValues.add(chatData.getLoginId());
		if(type == 1){
			columnValues.add(chatData.getTargetId());
		} else {
			columnValues.add(chatData.getGroupId());
		}
		columnValues.add(chatData.getOnlyId());
	}
	
	// 获取服务器返回的历史消息要保存的时候的参数
	// insert 为 true 时添加到mCacheHistoryDataSet中
	private boolean initUpdateData(HistoryMsgData historyData, List<HistoryChatMsgData> saveHistoryList, boolean insert){
		// Always returns true after a successful build, and false if either time parse fails; in
		// that case the row is added to neither the cache nor the save list.
		boolean ret = true;
		HistoryChatMsgData hisData = new HistoryChatMsgData();
		hisData.setLoginId(mReqHistoryData.getUserId());
		String message = "";
		if (mChatType == 1) {
			hisData.setTargetId(mTargetImId);
		} else {
			// In a group chat the target field holds the sender, and the group id comes from the
			// receiver id.
			hisData.setTargetId("" + historyData.getSendId());
			hisData.setGroupId(historyData.getRecvId());	
		}
		// A message is marked as the user's own when the sender is the user or is found by
		// SkinHelper's anonymous-user lookup.
		if (historyData.getSendId() == mReqHistoryData.getUserId() || SkinHelper.getAnonyUserInfoById(historyData.getSendId()) != null) {
			hisData.setSendOrRecv("ME");
		} else {
			hisData.setSendOrRecv("YOU");
		}

		if(historyData.getMessageBody() != null && historyData.getMessageBody().getChatData() != null){
			if(historyData.getMessageBody().getChatData().getChatMsg() != null){
				hisData.setChatMessage(historyData.getMessageBody().getChatData().getChatMsg());
			}
		}
		if(historyData.getMessageBody() != null){
			hisData.setVersion(historyData.getMessageBody().getVersion());
		}
		hisData.setChatTime(historyData.getSendTime());
		hisData.setMsgTag(historyData.getMsgTag());
		
		// 附加信息
		String msgType = "0";
		String attachMsg = "";
		String PathMsg = "";
		String FileMsg = "";
		int originalSendId = 0;
		// getFileMessageInfo returns an array that is read by position: 0 type, 1 attachment, 2
		// file path, 3 file tag, 4 message text, 5 original sender id as text. Group messages are
		// first copied into a GroupSendMsgData.
		if(historyData.getMessageBody() != null){
			Object [] error = null;
			if (mChatType == 1) {
				error = IMMsgSendRecvMng.getInstance().getFileMessageInfo(historyData);
			} else {
				GroupSendMsgData sendMsg = new GroupSendMsgData();
				sendMsg.setGroupId(historyData.getRecvId());
				sendMsg.setSenderName("");
				sendMsg.setSendId(historyData.getSendId());
				sendMsg.setSendTime(historyData.getSendTime());
				sendMsg.setMessageBody(historyData.getMessageBody());
				sendMsg.setMsgTag(historyData.getMsgTag());
				sendMsg.setAck(historyData.getAck());
				sendMsg.setSplitChar(historyData.getSplitChar());
				error = IMMsgSendRecvMng.getInstance().getFileMessageInfo(sendMsg);
			}
			msgType = error[0].toString();
			attachMsg = error[1].toString();
			PathMsg =error[2].toString();
			FileMsg = error[3].toString();
			message = error[4].toString();
			originalSendId = Integer.parseInt(error[5].toString());
		}
		
		// The stored text is the value at index 4, or empty when the message has no body.
		hisData.setChatMessage(message);
		hisData.setMsgType(msgType);
		hisData.setAttachMsg(attachMsg);
		hisData.setMsgFilePath(PathMsg);
		hisData.setMsgFileTag(FileMsg);
		hisData.setSequenceId(historyData.getSequenceId());
		hisData.setOriginalSendId(originalSendId);
		Date date;
		try {
			date = getSdf().parse(hisData.getChatTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// msgDate holds the full timestamp, while onlyId adds the sequence id to the day start:
		// sequence 7 gives dayStart + 7.
		hisData.setMsgDate(date.getTime());
		try {
			date = getSdfDay().parse(hisData.getChatTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		
		hisData.setOnlyId(date.getTime() + hisData.getSequenceId());
		// The same object goes into both the cache and the save list, so later changes to it show
		// in both.
		if(insert){
			mCacheHistoryDataSet.add(hisData);
			RCaaaLog.i(TAG, "initUpdateData %s %s", hisData.getChatTime(), hisData.getChatMessage());
		}
		if(saveHistoryList != null){
			saveHistoryList.add(hisData);
		}
		return ret;
 	}
	
	/**
	 * Gives the text at index 4 of getFileMessageInfo, as initUpdateData stores it, or empty when
	 * there is no body.
	 */
	private String getChatMessage(HistoryMsgData historyData){
		String message = "";
		if(historyData.getMessageBody() != null){
			Object [] error = null;
			if (mChatType == 1) {
				error = IMMsgSendRecvMng.getInstance().getFileMessageInfo(historyData);
			} else {
				GroupSendMsgData sendMsg = new GroupSendMsgData();
				sendMsg.setGroupId(historyData.getRecvId());
				sendMsg.setSenderName("");
				sendMsg.setSendId(historyData.getSendId());
				sendMsg.setSendTime(historyData.getSendTime());
				sendMsg.setMessageBody(historyData.getMessageBody());
				sendMsg.setMsgTag(historyData.getMsgTag());
				sendMsg.setAck(historyData.getAck());
				sendMsg.setSplitChar(historyData.getSplitChar());
				error = IMMsgSendRecvMng.getInstance().getFileMessageInfo(sendMsg);
			}
			
			message = error[4].toString();
		}
		
		return message;
	}
	

	/*
	 * 按照逆序处理，服务器返回的一系列的数据
	 */
	private void saveAndReturnData(ArrayList<HistoryMsgData> historyDataList) {
		// A null or empty reply answers with the cache as it stands.
		if (historyDataList != null) {
			if(historyDataList.size() > 0){
				HistoryMsgData historyData;
				// The rows held before the reply are kept aside so they can go after the server
				// rows, which are earlier.
				List<HistoryChatMsgData> updateHistoryList = new ArrayList<HistoryChatMsgData>();
				updateHistoryList.addAll(mCacheHistoryDataSet);
				RCaaaLog.i(TAG, "saveAndReturnData first mCacheHistoryDataSet size %d", mCacheHistoryDataSet.size());
				mCacheHistoryDataSet.clear();
				
				List<HistoryChatMsgData> saveHistoryList = new ArrayList<HistoryChatMsgData>();
				if(mQueryParam == QUERYPARAM_UP && mReqHistoryData.getSequenceId() != -1 &&
						mReqHistoryData.getSequenceId() == -1){
				}
				// Server rows are handled in reverse of the server's order, and each is added to
				// both the cache and the save list.
				for(int i=historyDataList.size() -1; i>=0; i--){
					historyData = historyDataList.get(i);
					initUpdateData(historyData, saveHistoryList, true);
				}
				
				// 更新的清理，主要是处理如果第一条是sequenceID = 0 的
				if(historyDataList.size() == mReqHistoryData.getRequestCount()){
					// A full page is trimmed of leading entries with sequence id 0 before it is
					// shown.
					if(mCacheHistoryDataSet != null && mCacheHistoryDataSet.size() > 0){
						while(true){
							if(mCacheHistoryDataSet.size() <= 0){
								break;
							}
							if(mCacheHistoryDataSet.get(0).getSequenceId() == 0){
								mCacheHistoryDataSet.remove(0);
								RCaaaLog.i(TAG, "remove 0");
							} else {
								break;
							}
						}
					}
				}
				
				// Server rows come first and the earlier cache after them, so index 0 is the
				// earliest entry and becomes the new continuity reference.
				mCacheHistoryDataSet.addAll(updateHistoryList);
				if (mCacheHistoryDataSet != null && mCacheHistoryDataSet.size() > 0) { // 更新最大、最早
					HistoryChatMsgData hisData = mCacheHistoryDataSet.get(0);
					mLastSequenceID = hisData.getSequenceId();
					mLastChatDay = getChatDay(hisData.getChatTime());
				}
				// The listener gets clones before the save task starts, because that task encrypts
				// these same objects in place.
				callOnDataListGetBack(mCacheHistoryDataSet,0);
				
				// Only when mQueryParam is not UP are local chat rows deleted by date, with the
				// time of the last saved row as the bound.
				if(mQueryParam != QUERYPARAM_UP && saveHistoryList != null && saveHistoryList.size() > 0){ // 当前往下加载历史消息的时候才这样处理
					HistoryChatMsgData deletehis = saveHistoryList.get(saveHistoryList.size()-1);
					if(mChatType == 1){
						deleteLocalChatAndAddHistory(deletehis.getMsgDate(), deletehis.getTargetId(), mChatType);
					} else {
						deleteLocalChatAndAddHistory(deletehis.getMsgDate(), "" + deletehis.getGroupId(), mChatType);
					}
				}
				
				// A short page means the server has no more, so the end marker is written; a full
				// page drops its leading sequence-0 rows, as the cache did.
				if(historyDataList.size() < mReqHistoryData.getRequestCount() && saveHistoryList != null && saveHistoryList.size() > 0){
					insertLastModel();
				} else if(historyDataList.size() == mReqHistoryData.getRequestCount() 
						&& saveHistoryList != null && saveHistoryList.size() > 0){
					while(true){
						if(saveHistoryList.size() <= 0){
							break;
						}
						if(saveHistoryList.get(0).getSequenceId() == 0){
							saveHistoryList.remove(0);
						} else {
							break;
						}
					}
				}
				
				saveHistoryChatList(saveHistoryList, mChatType);
			}else {
				callOnDataListGetBack(mCacheHistoryDataSet,0);
			}
		} else {
			callOnDataListGetBack(mCacheHistoryDataSet,0);
		}
	}
	
	/**
	 * Runs the local chat delete in the background under the history lock, so it is ordered
	 * against the history saves.
	 */
	private void deleteLocalChatAndAddHistory(final long msgDate, final String targetImId, final int chatType){
		Runnable r = new Runnable(){
            public void run(){
                synchronized(IMHistoryChatCache.chatNoteLocker){
                	IMChatCache.deleteBeforeDateChatList(msgDate, targetImId, chatType);
                }
            }
        };
        
        ThreadPool.instance().start(r);
	}

	/**
	 * 针对比较数据的情况，这里只考虑时间去比较
	 * @param historyData
	 * @return true 表示得到存在反馈数据， 否则不存在
	 */
	private boolean checkHistory(HistoryMsgData historyData) {
		// A message counts as already stored only if it was sent exactly at the request's begin
		// time and a history row at that timestamp has the same text.
		if (!(historyData.getSendTime()).equals(mReqHistoryData.getBeginTime())) {
			return false;
		} else {
			Object[] error = IMMsgSendRecvMng.getInstance().getFileMessageInfo(historyData);
			String message = error[4].toString();
			// 此处mReqHistoryData.getBeginTime()格式 "yyyyMMdd HHmmss"
			Date dateTime = null;
			try {
				dateTime = getSdf().parse(mReqHistoryData.getBeginTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long selectDate = dateTime.getTime();
			List<HistoryChatMsgData> hisChatList = getTheDateChatList(selectDate);
			if (hisChatList != null) {
				for (HistoryChatMsgData hisData : hisChatList) {
					if (hisData.getChatMessage().equals(message)) {// 存在相同的消息，不添加到存储设备，也不添加到显示UI中去
						return true;
					}
				}
			}
			return false;
		}		
	}

	/**
	 * Saves server rows that checkHistory does not find already stored, without touching the cache
	 * or calling the listener.
	 */
	private ISkyDataListenerEx mISkyDataListener = new ISkyDataListenerEx() {
		public void OnSkyCallback(SkyCallbackData dataParam) {
			if(dataParam.getData() != null && dataParam.getData().size() >0){
				ArrayList<HistoryMsgData> historyDataList = dataParam.getData();
				HistoryMsgData historyData;
				List<HistoryChatMsgData> saveHistoryList = new ArrayList<HistoryChatMsgData>();
				// 先检测是否已经存在为防止数据先到来
				for(int i=historyDataList.size() -1; i>=0; i--){
					historyData = historyDataList.get(i);
					if (!checkHistory(historyData)) {
						initUpdateData(historyData, saveHistoryList, false);
					}
				}
				saveHistoryChatList(saveHistoryList, mChatType);
			}
		}
		
		// Errors are ignored by this listener.
		public void OnSkyError(int errorResult, int serialNumberParam) {
		}
	};
	
	@Override
	public void OnSkyCallback(SkyCallbackData arg0){	
		// Acts only on the reply to the request now outstanding; replies to replaced requests are
		// ignored.
		if (mSerizeNumber == arg0.getSerialNumber()) {
			// Once a reply has arrived, the local rows held for the error case are no longer
			// needed.
			if(mCacheHistorySwapDataSet != null){
				mCacheHistorySwapDataSet.clear();
				mCacheHistorySwapDataSet = null;
			}
			if (arg0.getData() == null || arg0.getData().size() <= 0) {
				// An empty reply means nothing older exists, so the end marker is written and the
				// cache returned as it is.
				insertLastModel();
				callOnDataListGetBack(mCacheHistoryDataSet,0); // 数据本地还有必要的情况下始终会返回消息的
			} else {
				saveAndReturnData(arg0.getData());
			}	
		}
	} 
	
	private void insertLastModel(){
		List<HistoryChatMsgData> saveHistoryList = new ArrayList<HistoryChatMsgData>();
		// Builds the end-of-history row that the other methods test for: onlyId 0 and msgDate 0, a
		// fixed time string and marker text.
		HistoryChatMsgData hisData = new HistoryChatMsgData();
		hisData.setLoginId(mReqHistoryData.getUserId());
		if (mChatType == 1) {
			hisData.setTargetId(mTargetImId);
		} else {
			// For a group chat the target is empty and the group id comes from the request, which
			// still passes the save filter, since it only rejects a null target.
			hisData.setTargetId("");
			hisData.setGroupId(mReqHistoryData.getTargetId());	
		}
		hisData.setSendOrRecv("ME");
		hisData.setChatMessage("最后一条无效数据");
		hisData.setChatTime("19700000 000000");
		hisData.setMsgDate(0);
		hisData.setOnlyId(0);
		saveHistoryList.add(hisData);
		saveHistoryChatList(saveHistoryList, mChatType);
	}

	@Override
	public void OnSkyError(int errorResult, int serialNumberParam) {
		// On failure for the current request, the local rows held in the swap list are put back so
		// that the listener still gets what was found locally.
		if (mSerizeNumber == serialNumberParam) {
			if(mCacheHistorySwapDataSet != null){
				mCacheHistoryDataSet.addAll(mCacheHistorySwapDataSet);
				mCacheHistorySwapDataSet.clear();
				mCacheHistorySwapDataSet = null;
			}
			callOnDataListGetBack(mCacheHistoryDataSet, 0);
		}
	}
	
	/*
	 *  检测当前获取的数据是否连续，
	 *  当连续返回true 不连续返回false
	 */
	private boolean checkSequenceIDContinuous(List<HistoryChatMsgData> hisList) {
		// Walks from the last entry to the first and returns false at the first step of more than
		// one in sequence id, unless either side is 0. Example: ids [5, 6, 8] check 8 first, then
		// 6, where the gap of 2 returns false. The check starts from the mLastSequenceID already
		// held, and leaves that value updated.
		if (hisList != null && hisList.size() > 0) {
			HistoryChatMsgData hisData;
			for(int i=hisList.size()-1; i >= 0; i--){
				hisData = hisList.get(i);
				if (hisData != null) {
					if (mLastSequenceID == -1) {
						mLastSequenceID = hisData.getSequenceId();
						mLastChatDay = getChatDay(hisData.getChatTime());
					} else if (Math.abs(mLastSequenceID	- hisData.getSequenceId()) > 1 && mLastSequenceID != 0
							&& hisData.getSequenceId() != 0 ) {
						return false;
					}else {
						mLastSequenceID = hisData.getSequenceId();
						mLastChatDay = getChatDay(hisData.getChatTime());
					}
				}	
			}
		}
		return true;
	}
	
	private void callOnDataListGetBack(List<HistoryChatMsgData> chatDataSet, int result){
		// Without a listener, or when the main activity is missing or is not an IMMainActivity,
		// nothing is delivered.
		if(mListener == null || IMActivityMng.getInstance().getMainActivity() == null || 
				!(IMActivityMng.getInstance().getMainActivity() instanceof IMMainActivity)){
			return;
		}
		HistoryChatMsgData hisData;
		List<HistoryChatMsgData> tempList = null;
		if(chatDataSet != null && chatDataSet.size() > 0){
			hisData = chatDataSet.get(0);
			// Only a marker at index 0 is removed, and it is removed from the list passed in, not
			// from a copy.
			if(hisData.getOnlyId() == 0 && hisData.getMsgDate() == 0){
				chatDataSet.remove(0);
			}
			// The listener gets clones, so later in-place changes to cached rows do not reach it;
			// an empty set is delivered as null.
			tempList = new ArrayList<HistoryChatMsgData>();
			for(int i=0; i<chatDataSet.size(); i++){
				hisData = chatDataSet.get(i);
				tempList.add(hisData.clone());
			}
		}
		// The request's sequence id goes back with the rows so the listener can match them to its
		// request.
		mListener.OnDataListGetBack(tempList, mReqHistoryData.getSequenceId());
	}
	
	private int getImChatFromServer(ReqHistoryMsgData req, ISkyDataListenerEx dataListener) {		
		// Kept under the agent's lock, which the reply waits for, so that the reply finds it.
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// The reply is always sent to this instance, whatever dataListener was passed.
			mSerizeNumber = IMRequestManager.getInstance().reqGetHistoryMsg(req,
					new RFCCallerInfo("\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc"), this);
		}
		fromNet = true;
		// A negative serial means the request was not sent, so the cache goes back at once with
		// code 1.
		if (mSerizeNumber < 0) {
			fromNet = false;
			callOnDataListGetBack(mCacheHistoryDataSet, 1);
		}
		
		return mSerizeNumber;
	}
	
	/**
	 * Counts rows in mTableName whose full timestamp equals msgDate for the current login and
	 * target.
	 */
	private int getTheDateChatListSize(long msgDate){
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
		} else {
			columnNames.clear();
		}
		if (columnValues == null) {
			columnValues = new ArrayList<Object>();
		} else {
			columnValues.clear();
		}
		
		columnNames.add(indexLoginId);
		
		if (mChatType == 1) {
			columnNames.add(indexTargetId);
		} else {
			columnNames.add(indexGroupId);
		}
		
		columnNames.add(indexMsgDate);
		
		columnValues.add("" + mReqHistoryData.getUserId());
		columnValues.add(mTargetImId);
		columnValues.add(msgDate);
		
		return DBBase.getInstance().selectSizeByTermAndPage(mTableName, HistoryChatMsgData.class, columnNames,
				columnValues);
	}

	private List<HistoryChatMsgData> getLatestHistoryChatMsg(int loginId,String targetImId, int chatType,int pageSize) {
		// Returns null for a zero login id or an empty target.
		if (loginId == 0 || targetImId == null || targetImId.equals("")) {
			return null;
		}
		List<HistoryChatMsgData> tempHistoryDataSet = null;
		
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
		} else {
			columnNames.clear();
		}
		if (columnValues == null) {
			columnValues = new ArrayList<Object>();
		} else {
			columnValues.clear();
		}
		columnNames.add(indexLoginId);
		if (chatType == 1) {
			columnNames.add(indexTargetId);
		} else {
			columnNames.add(indexGroupId);
		}
		columnValues.add("" + loginId);
		columnValues.add(targetImId);
		// Reads the newest pageSize rows from mTableName, then reverses and decrypts them, so the
		// result runs oldest first.
		ArrayList<Object> hisDataList = selectAllOrderByTime(mTableName, HistoryChatMsgData.class, columnNames,
				columnValues, pageSize, 0);
		
		if (hisDataList != null && hisDataList.size() > 0) {
			tempHistoryDataSet = new ArrayList<HistoryChatMsgData>();
			for(int i = hisDataList.size() -1; i >= 0; i--){
				HistoryChatMsgData deCodeData = (HistoryChatMsgData) hisDataList.get(i);
				deCodeData = dencryption(deCodeData);
				if(deCodeData != null){
					tempHistoryDataSet.add(deCodeData);
				}
			}
		}
		
		return tempHistoryDataSet;
	}
	
	/**
	 * Inserts one row in the background without removing duplicates by onlyId, which
	 * saveHistoryChatList does; rows without a time, direction or target are ignored.
	 */
	private void saveHistoryChat(final HistoryChatMsgData chatData, final int type) {
		if (chatData != null && chatData.getLoginId() != 0 
				&& chatData.getTargetId() != null && chatData.getSendOrRecv() != null
        		&&  chatData.getChatTime() != null) {
			Runnable r = new Runnable() {
	            public void run() {
	                synchronized(IMHistoryChatCache.chatNoteLocker){
	                	if(type == 1){
                			DBManager.getInstance().insertValues("_historyUserChatMessagesI", encryption(chatData));
                		} else {
                			DBManager.getInstance().insertValues("_historyGroupChatMessagesI", encryption(chatData));
                		}
	                }
	            }
	        };
	        ThreadPool.instance().start(r);
		}
	}
	
	private ChatMsgData saveLocalChatMsgData(HistoryChatMsgData tempHis, ChatMsgData chatMsgData) throws ParseException{
		// Writes the history row into the local chat table when there is no existing chat row, or
		// when the existing one is older, or when both share a time and the text is not already
		// there. Returns whichever chat row is now current, or null for null input.
		if(tempHis == null){
			chatMsgData = null;
		} else {
			if(chatMsgData == null){
				chatMsgData = new ChatMsgData(tempHis);
				IMChatCache.saveChat(chatMsgData, mChatType, getSdf());
			} else {
				Date tempDate;
				tempDate = getSdf().parse(tempHis.getChatTime());
				Date chatDate = getSdf().parse(chatMsgData.getChatTime());
				if(chatDate.before(tempDate) || (chatDate.compareTo(tempDate) == 0 && 
						(!checkLocalChat(tempHis) )) )
				{
					chatMsgData = new ChatMsgData(tempHis);
					IMChatCache.saveChat(chatMsgData, mChatType, getSdf());
				}
			}
		}
		
		return  chatMsgData;
	}
	
	
	private boolean checkLocalChat(HistoryMsgData historyData, List<ChatMsgData> tempHisList) {
		// Same match as checkLocalChat, but against a list the caller has already loaded instead
		// of a table query.
		if(tempHisList != null && tempHisList.size() > 0 ){
			for(ChatMsgData hisData: tempHisList){
				if(hisData.getChatTime().equals(historyData.getSendTime()) && 
						hisData.getChatMessage().equals(IMMsgSendRecvMng.getInstance().getFileMessageInfo(historyData)[4].toString()))
				{
					return true;
				} 
			}
		}
		return false;
	}
	
	@SuppressWarnings("unused")
	private boolean getChatFromLocal(){
		// Only for a request that is not UP: reads local chat rows at or after the begin time and
		// appends them oldest first.
		Date selectDate = null;
		if(mQueryParam != QUERYPARAM_UP){
			try {
				selectDate = getSdf().parse(mReqHistoryData.getBeginTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			ArrayList<Object> result = getLocalMsgByCompareMsgDate(selectDate.getTime(), 
					mQueryParam, mReqHistoryData.getRequestCount());
			
			if(result != null && result.size() > 0){
				for(int i= result.size() -1; i >= 0; i--){
					ChatMsgData chatData = (ChatMsgData) result.get(i);
					HistoryChatMsgData tempHis = null;
					try {
						tempHis = transform(chatData);
						tempHis = dencryption(tempHis);
					} catch (ParseException e) {
						e.printStackTrace();
					} 
					if(tempHis != null){
						mCacheHistoryDataSet.add(tempHis);
					}
				}
				// Index 0 of the descending result is the newest row read.
				mNextDataID = ((ChatMsgData) result.get(0)).getKeyId();
			}

			// True whenever the cache is non-empty, including entries that were already there
			// before this call.
			if(mCacheHistoryDataSet != null && mCacheHistoryDataSet.size() > 0){
				return true;
			}
		}

		return false;
	}

	/**
	 * Gives the day start in milliseconds in GMT+8, or -1 when parsing fails; two times on the
	 * same day give equal values, which is how the continuity checks spot a change of day.
	 */
	private long getChatDay(String historyTime){
		long ret = -1;
		Date dateTime = null;
		try {
			dateTime = getSdfDay().parse(historyTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return ret;
		}
		
		if(dateTime == null){
			return ret;
		}
		ret = dateTime.getTime();
		return ret;
	}
	
	private SimpleDateFormat getSdfDay() {
		if (sdfDay == null) {
			// The day format parses only the leading "yyyyMMdd" of a full chat time, which is why
			// full time strings can be passed here.
			sdfDay = new SimpleDateFormat("yyyyMMdd");
			sdfDay.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		}
		return sdfDay;
	}
	
	/**
	 * Matches the "yyyyMMdd HHmmss" chat time strings stored and sent with the messages.
	 */
	private SimpleDateFormat getSdf() {
		if (sdf == null) {
			sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		}
		return sdf;
	}
}
