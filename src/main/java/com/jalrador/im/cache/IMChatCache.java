/*
 * Stores and reads a local cache of one-to-one and group chat messages in SQLite tables, keeping
 * each message body encrypted at rest. Writes go through saveChat, saveChatList and updateChat:
 * each one validates a message, stamps its parsed send time, encrypts a copy and hands it to
 * DBManager. Reads query DBBase by login id plus target or group id and pass every row through
 * dencryption, dropping rows that fail. chatType 1 selects the user tables and any other value
 * selects the group tables. Most methods hold the shared chatNoteLocker monitor, so cache access
 * from different threads runs one call at a time; deleteAllChatHistory and
 * deleteBeforeDateChatList do not take it.
 */
package com.jalrador.im.cache;

import com.jalravo.util.Threading;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.SkinHelper;

import database.DBBase;
import database.DBManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class IMChatCache
{
	/**
	 * Column names used to build the WHERE terms; every query filters on the login column plus
	 * either the target column (user chats) or the group column (group chats).
	 */
	private static String indexLoginId = "a_loginImId";
	private static String indexTargetId = "b_targetImId";
	private static String indexGroupId = "f_groupId";
	/**
	 * Five minutes in milliseconds: 1000 × 60 × 5 = 300000.
	 */
	public static final long SAVE_LOCAL_TIME = 1000 * 60 * 5;
	/**
	 * Used only as the monitor for the synchronized blocks below; because Java monitors are
	 * reentrant, a locked method can call another locked method here, as clearChatMsg does with
	 * getAllChatMsg.
	 */
	private static Threading chatNoteLocker = new Threading();
	/**
	 * Serves both as the row-count threshold checked in insertValues and as the page size of the
	 * two-argument getLatestChatMsg.
	 */
	public static final int historySize = 20;
	/**
	 * Scratch lists that insertValues clears and refills on each call; several methods declare
	 * local lists with the same name, which shadow these static ones.
	 */
	private static List<String> columnNames = null;
	private static List<Object> columnValues = null;
	
	public IMChatCache()
	{
	}
	
	/**
	 * Returns -1 when the message is rejected or encryption yields null; otherwise it returns
	 * whatever insertValues reports for the encrypted copy.
	 */
	public static int saveChat(ChatMsgData chatNote, 
			int chatType, SimpleDateFormat simpleDataFormat)
	{
		int tempindex = -1;
		synchronized (chatNoteLocker) 
		{
			if (chatNote != null) 
			{
				// A group message sent by "ME" may arrive without a target, so "-1" is filled in
				// to let it pass the non-null check below and to give encryption a target id to
				// work with.
				if (chatNote.getTargetId() == null && chatType == 2 &&
						chatNote.getSendOrRecv().equals("ME"))
					chatNote.setTargetId("-1");
				if (chatNote.getLoginId() != 0 &&
						chatNote.getTargetId() != null &&
						chatNote.getSendOrRecv() != null &&
						chatNote.getChatTime() != null)
				{
					ChatMsgData chatNote11 = null;
					// The fallback formatter reads times as 8 digits, a space, then 6 digits,
					// interpreted in GMT+8; a caller-supplied formatter is used as is.
					if (simpleDataFormat == null)
					{
						simpleDataFormat = new SimpleDateFormat(
								"yyyyMMdd HHmmss");
						simpleDataFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
					}
					try
					{
						chatNote.setMsgDate(simpleDataFormat.
								parse(chatNote.getChatTime()).getTime());
					} catch (ParseException e1)
					{
						// A time that fails to parse leaves msgDate unchanged, and the message is
						// still saved.
						e1.printStackTrace();
					}
					// encryption overwrites the message text on the object it receives, so it runs
					// on the clone and the caller's chatNote keeps its plain text.
					chatNote11 = chatNote.clone();
					chatNote11 = encryption(chatNote11);
					if (chatNote11 != null)
					{
						if (chatType == 1)
							tempindex = insertValues(
									chatType, "_encryptUserChatMessagesII", chatNote11);
						else
							tempindex = insertValues(chatType, 
									"_encryptGroupChatMessagesII", chatNote11);
					}
				}
			}
		}
		return tempindex;
	}
	
	/**
	 * Applies the same validation and clone-then-encrypt steps as saveChat, but it does not
	 * re-parse msgDate; which row gets updated is decided by DBManager.updateValues.
	 */
	public static void updateChat(ChatMsgData chatNote, int chatType)
	{
		synchronized (chatNoteLocker) 
		{
			if (chatNote != null) 
			{
				if (chatNote.getLoginId() != 0 &&
						chatNote.getTargetId() != null &&
						chatNote.getSendOrRecv() != null &&
						chatNote.getChatTime() != null)
				{
					ChatMsgData chatNote11;
					chatNote11 = chatNote.clone();
					chatNote11 = encryption(chatNote11);
					if (chatType == 1)
						DBManager.getInstance().updateValues(
								"_encryptUserChatMessagesII", chatNote11);
					else
						DBManager.getInstance().updateValues(
								"_encryptGroupChatMessagesII", chatNote11);
				}
			}
		}
	}
	
	
	/**
	 * 删除所有与目标用户ID之间的聊天记录（包括历史记录表）
	 * @param targetId 目标用户ID
	 * @return dataSize 表示删除的条数
	 */
	public static int deleteAllChatHistory(String targetId, int chatType)
	{
		// Builds "a_loginImId = ? and b_targetImId = ?" (or f_groupId for groups) and binds the
		// logged-in user from SkinHelper.myselfUserId together with targetId.
		List<String> columns = new ArrayList<String>();
		List<Object> cValues = new ArrayList<Object>();
		columns.add(indexLoginId);
		String encryptTblName = "";
		String historyTblName = "";
		if (chatType == 1)
		{
			columns.add(indexTargetId);
			encryptTblName = "_encryptUserChatMessagesII";
			historyTblName = "_historyUserChatMessagesI";
		} else
		{
			columns.add(indexGroupId);
			encryptTblName = "_encryptGroupChatMessagesII";
			historyTblName = "_historyGroupChatMessagesI";
		}
		cValues.add(SkinHelper.myselfUserId + "");
		cValues.add(targetId);
		
		int size = columns.size();
		int tempI = 0;
		String[] tempValue = new String[size];
		String sql = "";
		for (tempI = 0; tempI < size; tempI++)
		{
			tempValue[tempI] = "" + cValues.get(tempI);
			if (tempI == 0)
				sql += columns.get(tempI) + " = ?";
			else
				sql += " and " + columns.get(tempI) + " = ?";
		}
		// Stays -1 when neither delete runs; when both tables exist, the result is the sum of the
		// rows removed from the encrypted table and from the history table.
		int num = -1;
		if (DBBase.getInstance().getSQLiteDatabase() != null)
		{
			if (encryptTblName != null && encryptTblName != "")
			{
				// A closed database is reopened before the table-existence check and the delete.
				if (!DBBase.getInstance().getSQLiteDatabase().isOpen())
					DBBase.getInstance().openDatabase();
				if (DBBase.getInstance().tableIsExist(encryptTblName))
					num = (DBBase.getInstance().getSQLiteDatabase()).
						delete(encryptTblName, sql, tempValue);
			}
		}
		if (DBBase.getInstance().getSQLiteDatabase() != null)
		{
			if (historyTblName != null && historyTblName != "")
			{
				if (!DBBase.getInstance().getSQLiteDatabase().isOpen())
					DBBase.getInstance().openDatabase();
				if (DBBase.getInstance().tableIsExist(historyTblName))
					num += (DBBase.getInstance().getSQLiteDatabase()).
						delete(historyTblName, sql, tempValue);
			}
		}
		return num;
	}
	
	/**
	 * 删除指定日期及之前与目标用户ID之间的聊天记录
	 * @param dates 日期（毫秒）
	 * @param targetId 目标用户ID
	 * @return dataSize 表示删除的条数
	 */
	public static int deleteBeforeDateChatList(long dates, String targetId, int chatType)
	{
		List<String> columns = new ArrayList<String>();
		List<Object> cValues = new ArrayList<Object>();
		columns.add(indexLoginId);
		String tblName = "";
		if (chatType == 1)
		{
			columns.add(indexTargetId);
			tblName = "_encryptUserChatMessagesII";
		} else
		{
			columns.add(indexGroupId);
			tblName = "_encryptGroupChatMessagesII";
		}
		// The date column must come last, because deleteByDate turns only the final column into a
		// range test.
		columns.add("p_msgDate");
		cValues.add(SkinHelper.myselfUserId + "");
		cValues.add(targetId);
		cValues.add(dates);
		return deleteByDate(ChatMsgData.class, tblName, columns, cValues, 0);
	}
	
	/**
	 * 最后一列为日期列：type 为 0 时删除该日期及之前的记录，否则删除该日期及之后的记录
	 */
	private static int deleteByDate(Class<ChatMsgData> clazz, String tblName, 
			List<String> columnNames, List<Object> values, int type)
	{
		// The bind array has one extra slot because the date column is bound twice. Example:
		// columns [a_loginImId, b_targetImId, p_msgDate] with type 0 give "a_loginImId = ? and
		// b_targetImId = ? and (p_msgDate < ? or p_msgDate = ? )" and four string arguments, the
		// last two both being the date, so with a date of 1000 the rows at 1000 or earlier are
		// deleted.
		int size = columnNames.size();
		int tempI = 0;
		String[] tempValue = new String[size + 1];
		String sql = "";
		int num = -1;
		for (tempI = 0; tempI < columnNames.size(); tempI++)
		{
			tempValue[tempI] = "" + values.get(tempI);
			if (tempI == 0)
				sql += columnNames.get(tempI) + " = ?";
			else
			{
				// Only reached for tempI of 1 or more, so the range test needs at least one
				// equality column in front of the date column; tempValue[tempI] was already set
				// above, and here the same value fills the following slot.
				if (tempI == size - 1)
				{
					if (type != 0)
					{
						tempValue[tempI+ 1] = "" + values.get(tempI);
						sql += " and (" + columnNames.get(tempI) + " > ?";
						sql += " or " + columnNames.get(tempI) + " = ? )";
					} else
					{
						tempValue[tempI+ 1] = "" + values.get(tempI);
						sql += " and (" + columnNames.get(tempI) + " < ?";
						sql += " or " + columnNames.get(tempI) + " = ? )";
					}
				}else
					sql += " and " + columnNames.get(tempI) + " = ?";
			}
		}
		// Returns -1 when the database handle is null or the table does not exist; otherwise it
		// returns the row count from SQLiteDatabase.delete.
		if (DBBase.getInstance().getSQLiteDatabase() != null)
		{
			if (tblName != null && tblName != "")
			{
				if (!DBBase.getInstance().getSQLiteDatabase().isOpen())
					DBBase.getInstance().openDatabase();
				if (DBBase.getInstance().tableIsExist(tblName))
					num = (DBBase.getInstance().getSQLiteDatabase()).
						delete(tblName, sql, tempValue);
			}
		}
		return num;
	}
	
	/**
	 * Called only from saveChat, inside chatNoteLocker, which keeps the shared static scratch
	 * lists from being used by two threads at once.
	 */
	private static int insertValues(int chatType, String tableName, ChatMsgData myChatNote11)
	{
		int nums = 0;
		// The threshold compares the whole table's row count with historySize (20), not the count
		// for one conversation.
		if (DBBase.getInstance().getTableCount(tableName) < historySize)
		{
			nums = DBManager.getInstance().insertValues(tableName, myChatNote11);
		}
		else
		{
			// Both branches end in the same DBManager insert, so the row is inserted whatever the
			// count; this branch also leaves the scratch lists holding the conversation's login id
			// and target or group id.
			if (columnNames == null)
				columnNames = new ArrayList<String>();
			else
				columnNames.clear();
			if (columnValues == null)
				columnValues = new ArrayList<Object>();
			else
				columnValues.clear();
			if (chatType == 1)
			{
				columnNames.add(indexLoginId);
				columnNames.add(indexTargetId);
				columnValues.add(myChatNote11.getLoginId());
				columnValues.add(myChatNote11.getTargetId());
			} else
			{
				columnNames.add(indexLoginId);
				columnNames.add(indexGroupId);
				columnValues.add(myChatNote11.getLoginId());
				columnValues.add(myChatNote11.getGroupId());
			}
			nums = DBManager.getInstance().insertValues(tableName, myChatNote11);
		}
		return nums;
	}
	
	/**
	 * Works in two steps: one encrypt call turns targetId and chatTime into an intermediate
	 * string, and that string is then passed as the first argument when the message text is
	 * encrypted. The note is changed in place and returned. It returns null when targetId or
	 * chatTime is missing or when any exception is thrown, and returns the note unchanged when the
	 * message is null.
	 */
	public static ChatMsgData encryption(ChatMsgData chatNote)
	{
		ChatMsgData tempNote = null;
		try
		{
			if (chatNote != null)
			{
				if (chatNote.getTargetId() != null && 
						chatNote.getChatTime() != null)
				{
					tempNote = chatNote;
					String myPass = DESManager.getInstance().encrypt(
							chatNote.getTargetId(), chatNote.getChatTime());
					if (chatNote.getChatMessage() != null)
					{
						myPass = DESManager.getInstance().encrypt(
								myPass, chatNote.getChatMessage());
						tempNote.setChatMessage(myPass);
					} 
				}
			}
			
		} catch (Exception e)
		{
			tempNote = null;
			e.printStackTrace();
		}
		return tempNote;
	}
	
	/**
	 * Mirrors encryption: it rebuilds the same intermediate string with encrypt from the stored
	 * targetId and chatTime, then decrypts the message with it. Because only chatMessage is
	 * replaced on save, those two fields stay readable in the row. On any exception it returns
	 * null, and callers drop that row.
	 */
	public static ChatMsgData dencryption(ChatMsgData chatNote)
	{
		ChatMsgData tempNote = null;
		try
		{
			if (chatNote != null)
			{
				if (chatNote.getTargetId() != null && 
						chatNote.getChatTime() != null)
				{
					tempNote = chatNote;
					String myPass = DESManager.getInstance().encrypt(
							chatNote.getTargetId(), chatNote.getChatTime());
					if (chatNote.getChatMessage() != null)
					{
						myPass = DESManager.getInstance().decrypt(
								myPass, chatNote.getChatMessage());
						tempNote.setChatMessage(myPass);
					} 
				}
			}
			
		} catch (Exception e)
		{
			tempNote = null;
			e.printStackTrace();
		}
		
		return tempNote;
	}
	
	public static void saveChatList(List<ChatMsgData> listChatNote, 
			int chatType, SimpleDateFormat simpleDataFormat)
	{
		synchronized (chatNoteLocker) 
		{
			if (listChatNote != null && listChatNote.size() > 0) 
			{
				// Lists of more than 10 messages are wrapped in one DBBase transaction; begin and
				// end use the same size test, so they always pair up.
				if (listChatNote.size() > 10)
					DBBase.getInstance().beginTransaction();
				ChatMsgData chatNote11;
				// This fallback formatter has no time zone set, so it uses the JVM default, while
				// saveChat's fallback uses GMT+8.
				if (simpleDataFormat == null)
					simpleDataFormat = new SimpleDateFormat(
							"yyyyMMdd HHmmss");
				for (ChatMsgData chatNote : listChatNote)
				{
					// Unlike saveChat, this also skips messages whose text is null, and it does
					// not fill in a "-1" target for group messages.
					if (chatNote.getLoginId() != 0 &&
							chatNote.getTargetId() != null &&
							chatNote.getSendOrRecv() != null &&
							chatNote.getChatMessage() != null &&
							chatNote.getChatTime() != null)
					{
						try
						{
							chatNote.setMsgDate(simpleDataFormat.
									parse(chatNote.getChatTime()).getTime());
						} catch (ParseException e1)
						{
							e1.printStackTrace();
						}
						// Encrypts a new ChatMsgData built from the list element, so the caller's
						// list keeps plain text. Inserts here bypass insertValues and its
						// historySize check.
						chatNote11 = encryption(new ChatMsgData(chatNote));
						if (chatType == 1)
							DBManager.getInstance().insertValues(
									"_encryptUserChatMessagesII", chatNote11);
						else
							DBManager.getInstance().insertValues(
									"_encryptGroupChatMessagesII", chatNote11);
					}
				}
				if (listChatNote.size() > 10)
					DBBase.getInstance().endTransaction();
			}
		}
	}
	
	
	/**
	 * 根据消息包中的targetImId清空与这个targetImId之间的聊天记录
	 * @param targetImId 目标用户ImID
	 * @param loginImId 本地登入者ImID
	 * @param chatType 聊天类型
	 * @return 是否执行了清空
	 */
	public static boolean clearChatMsg(int loginImId, String targetImId, int chatType)
	{
		boolean isClear = false;
		synchronized (chatNoteLocker) 
		{
			// Returns false without touching anything for a zero login id or a null or empty
			// target. Otherwise it returns true even when no rows exist.
			if (loginImId != 0 && targetImId != null && !targetImId.equals(""))
			{
				List<ChatMsgData> realChatNote = null;
				ChatMsgData tempChatNote;
				// Loads and decrypts the rows first, because the file paths of their attachments
				// are needed before the rows are deleted.
				realChatNote = getAllChatMsg(loginImId, targetImId, chatType);
				if (realChatNote != null)
				{
					for (int i = 0; i < realChatNote.size(); ++i)
					{
						tempChatNote = realChatNote.get(i);
						// 图片消息：删除小图和大图
						if (tempChatNote.getMsgType().equals("1"))
						{
							// For type "1", the file at msgFilePath is deleted together with the
							// file at the same path with "small" replaced by "big".
							File shotFile = new File(tempChatNote.getMsgFilePath());
							if (shotFile.exists())
								shotFile.delete();
							File hugeFile = new File(tempChatNote.
									getMsgFilePath().replace("small", "big"));
							if (hugeFile.exists())
								hugeFile.delete();
						}
						else if (tempChatNote.getMsgType().equals("9"))
						{
							File shotFile = new File(tempChatNote.getMsgFilePath());
							if (shotFile.exists())
								shotFile.delete();
						}
						else if (tempChatNote.getMsgType().equals("10"))
						{
							// For type "10", sendOrRecv is split on '|' and acts only when there
							// are exactly four fields and the first is "2". For example,
							// "2|x|y|/p/f" deletes the file "/p/f".
							if (tempChatNote.getSendOrRecv().split(
									"[|]").length > 0 && tempChatNote.getSendOrRecv().split(
											"[|]")[0].equals("2") && 
											tempChatNote.getSendOrRecv().split(
													"[|]").length == 4)
							{
								File hugeFile = new File(tempChatNote.getSendOrRecv().split(
										"[|]")[3]);
								if (hugeFile.exists())
									hugeFile.delete();
							}
						}
					}
				}
				// Only rows in the encrypted table are removed; the history table is left
				// untouched here, unlike in deleteAllChatHistory.
				if (chatType == 1)
					DBBase.getInstance().deleteValue("_encryptUserChatMessagesII", 
							new String[] { indexLoginId, indexTargetId }, 
							new Object[] { loginImId + "", targetImId });
				else
					DBBase.getInstance().deleteValue("_encryptGroupChatMessagesII", 
							new String[] { indexLoginId, indexGroupId }, 
							new Object[] { loginImId + "", targetImId });
				isClear = true;
			}
		}
		return isClear;
	}
	
	/**
	 * 清空本地登入者的全部聊天记录（time 参数未使用）
	 * @param loginImId 本地登入者ImID
	 * @param chatType 聊天类型
	 * @return 是否执行了清空
	 */
	public static boolean clearChatMsgByDate(int loginImId, int chatType, long time)
	{
		boolean isClear = false;
		synchronized (chatNoteLocker) 
		{
			// Every conversation of this login is cleared, across all targets or groups of the
			// chosen chat type.
			if (loginImId != 0 )
			{
				List<String> columnNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				List<ChatMsgData> realChatNote = null;
				columnNames.add(indexLoginId);
				String tblName = "";
				if (chatType == 1)
					tblName = "_encryptUserChatMessagesII";
				else
					tblName = "_encryptGroupChatMessagesII";
				values.add(loginImId + "");
				ArrayList<Object> tempRealNote = DBBase.getInstance().selectAllByTerms(
						tblName, ChatMsgData.class, columnNames, values);
				ChatMsgData chatNote;
				List<ChatMsgData> chatNoteList = new ArrayList<ChatMsgData>();
				if (tempRealNote != null && tempRealNote.size() > 0)
				{
					for (int i = 0; i < tempRealNote.size(); ++i)
					{
						chatNote = (ChatMsgData) tempRealNote.get(i);
						chatNote = dencryption(chatNote);
						if (chatNote != null)
							chatNoteList.add(chatNote);
					}
					// If rows exist but none of them decrypts, the method returns true at once,
					// skipping both the file cleanup and the row delete.
					if (chatNoteList.size() == 0)
						return true;
				}
				if (chatNoteList != null && chatNoteList.size() > 0)
					realChatNote = chatNoteList;
				ChatMsgData tempChatNote;
				if (realChatNote != null)
				{
					for (int i = 0; i < realChatNote.size(); ++i)
					{
						tempChatNote = realChatNote.get(i);
						// 图片消息：删除小图和大图
						if (tempChatNote.getMsgType().equals("1"))
						{
							File shotFile = new File(tempChatNote.getMsgFilePath());
							if (shotFile.exists())
								shotFile.delete();
							File hugeFile = new File(tempChatNote.
									getMsgFilePath().replace("small", "big"));
							if (hugeFile.exists())
								hugeFile.delete();
						}
						else if (tempChatNote.getMsgType().equals("9"))
						{
							File shotFile = new File(tempChatNote.getMsgFilePath());
							if (shotFile.exists())
								shotFile.delete();
						}
						else if (tempChatNote.getMsgType().equals("10"))
						{
							if (tempChatNote.getSendOrRecv().split(
									"[|]").length > 0 && tempChatNote.getSendOrRecv().split(
											"[|]")[0].equals("2") && 
											tempChatNote.getSendOrRecv().split(
													"[|]").length == 4)
							{
								File hugeFile = new File(tempChatNote.getSendOrRecv().split(
										"[|]")[3]);
								if (hugeFile.exists())
									hugeFile.delete();
							}
						}
					}
				}
				// When no rows were found, this delete still runs and the method still returns
				// true.
				if (chatType == 1)
					DBBase.getInstance().deleteValue("_encryptUserChatMessagesII", 
							new String[] { indexLoginId }, 
							new Object[] { loginImId + "" });
				else
					DBBase.getInstance().deleteValue("_encryptGroupChatMessagesII", 
							new String[] { indexLoginId }, 
							new Object[] { loginImId + "" });
				isClear = true;
			}
		}
		return isClear;
	}
	
	/**
	 * 为每个用户填入与其之间的最后一条聊天记录
	 * @param userList 用户列表
	 * @return 传入的用户列表
	 */
	public static HashMap<Integer, UserInfoData> getLastChatMsg(HashMap<Integer, UserInfoData> userList)
	{
		// Updates the UserInfoData objects inside the map in place and returns the same map
		// instance; users with no stored message keep their previous lastMsg values.
		synchronized (chatNoteLocker) 
		{
			if (userList != null)
			{
				List<String> columnNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				columnNames.add(indexLoginId);
				columnNames.add(indexTargetId);
				ChatMsgData realChatNote;
				UserInfoData data = null;
				for (Map.Entry<Integer, UserInfoData> entry : userList.entrySet())
				{
					data = entry.getValue();
					// The terms list is reused for each user, so it is cleared before binding that
					// user's login id and user id as strings.
					values.clear();
					values.add(data.getLoginId() + "");
					values.add(data.getUserId() + "");
					// Asks for a page of 1 row at offset 0; the row that comes back depends on how
					// selectAllByTermAndPage orders its results.
					ArrayList<Object> tempRealNote = DBBase.getInstance().selectAllByTermAndPage(
							"_encryptUserChatMessagesII", ChatMsgData.class, columnNames, values, 1, 0);
					if (tempRealNote != null && tempRealNote.size() > 0)
					{
						realChatNote = dencryption((ChatMsgData) tempRealNote.get(0));
					} else
						realChatNote = null;
					if (realChatNote != null)
					{
						data.setLastMsg(realChatNote.getChatMessage());
						data.setLastMsgDate(realChatNote.getChatTime());
					}
				}
			}
		}
		return userList;
	}
	
	/**
	 * 更新界面最新的20条聊天记录
	 * @param loginImId 本地登入者ImID
	 * @param targetImId 目标用户ImID
	 * @param chatType 聊天类型
	 * @return
	 */
	public static List<ChatMsgData> getLatestChatMsg(int loginImId, String targetImId, int chatType)
	{
		// Returns null for invalid arguments or when no rows match. Rows that fail decryption are
		// dropped, so up to historySize (20) messages come back.
		synchronized (chatNoteLocker) 
		{
			ArrayList<ChatMsgData> chatMsgList = null;
			if (loginImId != 0 && targetImId != null && !targetImId.equals(""))
			{
				List<String> columnNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String tblName = "";
				columnNames.add(indexLoginId);
				if (chatType == 1)
				{
					columnNames.add(indexTargetId);
					tblName = "_encryptUserChatMessagesII";
				} else
				{
					columnNames.add(indexGroupId);
					tblName = "_encryptGroupChatMessagesII";
				}
				values.add(loginImId + "");
				values.add(targetImId);
				ArrayList<Object> tempRealNote = DBBase.getInstance().selectAllByTermAndPage(
						tblName, ChatMsgData.class, columnNames, values, historySize, 0);
				ChatMsgData tempChatNote;
				if (tempRealNote != null && tempRealNote.size() > 0)
				{
					chatMsgList = new ArrayList<ChatMsgData>();
					for (int i = 0; i < tempRealNote.size(); ++i)
					{
						tempChatNote = dencryption((ChatMsgData) tempRealNote.get(i));
						if (tempChatNote != null)
							chatMsgList.add(tempChatNote);
					}
				} else
					chatMsgList = null;
			}
			return chatMsgList;
		}
	}
	
	/**
	 * 更新界面最新的size条聊天记录
	 * @param loginImId 本地登入者ImID
	 * @param targetImId 目标用户ImID
	 * @param chatType 聊天类型
	 * @param size 条数
	 * @return
	 */
	public static List<ChatMsgData> getLatestChatMsg(int loginImId, String targetImId, 
			int chatType, int size)
	{
		// Same as the two-argument version, but the page size is given by the caller instead of
		// historySize.
		synchronized (chatNoteLocker) 
		{
			ArrayList<ChatMsgData> chatMsgList = null;
			if (loginImId != 0 && targetImId != null && !targetImId.equals(""))
			{
				List<String> columnNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String tblName = "";
				columnNames.add(indexLoginId);
				if (chatType == 1)
				{
					columnNames.add(indexTargetId);
					tblName = "_encryptUserChatMessagesII";
				} else
				{
					columnNames.add(indexGroupId);
					tblName = "_encryptGroupChatMessagesII";
				}
				values.add(loginImId + "");
				values.add(targetImId);
				ArrayList<Object> tempRealNote = DBBase.getInstance().selectAllByTermAndPage(
						tblName, ChatMsgData.class, columnNames, values, size, 0);
				ChatMsgData tempChatNote;
				if (tempRealNote != null && tempRealNote.size() > 0)
				{
					chatMsgList = new ArrayList<ChatMsgData>();
					for (int i = 0; i < tempRealNote.size(); ++i)
					{
						tempChatNote = dencryption((ChatMsgData) tempRealNote.get(i));
						if (tempChatNote != null)
							chatMsgList.add(tempChatNote);
					}
				} else
					chatMsgList = null;
			}
			return chatMsgList;
		}
	}
	
	/**
	 * 按页加载聊天记录
	 * @param loginImId 本地登入者ImID
	 * @param targetImId 目标用户ImID
	 * @param beginIndex 从当前位置开始加载
	 * @param pageEateNum 每页条数
	 * @param chatType 聊天类型
	 * @return
	 */
	public static List<ChatMsgData> getChatMsgByPage(int loginImId, String targetImId,
			int beginIndex, int pageEateNum, int chatType)
	{
		// pageEateNum and beginIndex go in the same argument positions as historySize and 0 in
		// getLatestChatMsg, so they act as page size and starting offset.
		synchronized (chatNoteLocker) 
		{
			if (loginImId != 0 && targetImId != null && !targetImId.equals(""))
			{
				List<String> columnNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String tblName = "";
				columnNames.add(indexLoginId);
				if (chatType == 1)
				{
					columnNames.add(indexTargetId);
					tblName = "_encryptUserChatMessagesII";
				} else
				{
					columnNames.add(indexGroupId);
					tblName = "_encryptGroupChatMessagesII";
				}
				values.add(loginImId + "");
				values.add(targetImId);
				ArrayList<Object> tempRealNote = DBBase.getInstance().selectAllByTermAndPage(
						tblName, ChatMsgData.class, columnNames, 
						values, pageEateNum, beginIndex);
				List<ChatMsgData> chatListData = null;
				ChatMsgData tempChatNote;
				if (tempRealNote != null && tempRealNote.size() > 0)
				{
					chatListData = new ArrayList<ChatMsgData>();
					for (int i = 0; i < tempRealNote.size(); ++i)
					{
						tempChatNote = dencryption((ChatMsgData) tempRealNote.get(i));
						if (tempChatNote != null)
							chatListData.add(tempChatNote);
					}
				} else
					chatListData = null;
				return chatListData;
			} else
				return null;
		}
	}
	
	/**
	 * 在最近60条记录中，从 lastRowId 所在行开始取最多 pageEateNum 条；
	 * direction 为 0 时正序查找，否则倒序查找；hasLastRowId 表示结果是否包含 lastRowId 本身
	 */
	public static List<ChatMsgData> getChatMsgByPageAndLastId(int loginImId, String targetImId,
			int lastRowId, int pageEateNum, int direction, int chatType, boolean hasLastRowId)
	{
		// Scans only the first 60 rows of the conversation; if lastRowId is not among them, the
		// result is null. Rows are decrypted only after the match, and count also includes rows
		// whose decryption fails.
		synchronized (chatNoteLocker) 
		{
			if (loginImId != 0 && targetImId != null && !targetImId.equals(""))
			{
				List<String> columnNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String tblName = "";
				columnNames.add(indexLoginId);
				if (chatType == 1)
				{
					columnNames.add(indexTargetId);
					tblName = "_encryptUserChatMessagesII";
				} else
				{
					columnNames.add(indexGroupId);
					tblName = "_encryptGroupChatMessagesII";
				}
				values.add(loginImId + "");
				values.add(targetImId);
				ArrayList<Object> tempRealNote = DBBase.getInstance().selectAllByTermAndPage(
						tblName, ChatMsgData.class, columnNames, 
						values, 60, 0);
				List<ChatMsgData> chatListData = null;
				ChatMsgData tempChatNote;
				int count = 0;
				if (tempRealNote != null && tempRealNote.size() > 0)
				{
					if (direction == 0)
					{
						for (int i = 0; i < tempRealNote.size(); ++i)
						{
							tempChatNote = (ChatMsgData) tempRealNote.get(i);
							// Collection starts at the row whose key id is lastRowId. Forward
							// example: key ids [5,6,7,8,9] with lastRowId 6 and a page of 2 give
							// [7,8] when hasLastRowId is false and [6,7] when it is true.
							if (tempChatNote.getKeyId() == lastRowId)
							{
								chatListData = new ArrayList<ChatMsgData>();
								if (!hasLastRowId)
									continue;
							}
							if (chatListData != null)
							{
								count++;
								tempChatNote = dencryption(tempChatNote);
								if (tempChatNote != null)
									chatListData.add(tempChatNote);
								// count is incremented before this test, so a pageEateNum of 0 or
								// less never stops the loop and every remaining row is taken.
								if (count == pageEateNum)
									break;
							}
						}
					} else
					{
						// Reverse scan from the last row: with key ids [5,6,7,8,9], lastRowId 8, a
						// page of 2 and hasLastRowId false, the result is [7,6].
						for (int i = tempRealNote.size() - 1; i > -1; --i)
						{
							tempChatNote = (ChatMsgData) tempRealNote.get(i);
							if (tempChatNote.getKeyId() == lastRowId)
							{
								chatListData = new ArrayList<ChatMsgData>();
								if (!hasLastRowId)
									continue;
							}
							if (chatListData != null)
							{
								count++;
								tempChatNote = dencryption(tempChatNote);
								if (tempChatNote != null)
									chatListData.add(tempChatNote);
								if (count == pageEateNum)
									break;
							}
						}
					}
				} else
					chatListData = null;
				return chatListData;
			} else
				return null;
		}
	}
	
	/**
	 * Returns every decrypted row of one conversation, with no paging; clearChatMsg relies on this
	 * to find attachment files before deleting.
	 */
	public static List<ChatMsgData> getAllChatMsg(int loginImId, 
			String targetImId, int chatType)
	{
		synchronized (chatNoteLocker) 
		{
			ArrayList<ChatMsgData> chatMsgList = null;
			if (loginImId != 0 && targetImId != null && !targetImId.equals(""))
			{
				List<String> columnNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String tblName = "";
				columnNames.add(indexLoginId);
				if (chatType == 1)
				{
					columnNames.add(indexTargetId);
					tblName = "_encryptUserChatMessagesII";
				} else
				{
					columnNames.add(indexGroupId);
					tblName = "_encryptGroupChatMessagesII";
				}
				values.add(loginImId + "");
				values.add(targetImId);
				ArrayList<Object> tempRealNote = DBBase.getInstance().selectAllByTerms(
						tblName, ChatMsgData.class, columnNames, values);
				ChatMsgData tempChatNote;
				if (tempRealNote != null && tempRealNote.size() > 0)
				{
					chatMsgList = new ArrayList<ChatMsgData>();
					for (int i = 0; i < tempRealNote.size(); ++i)
					{
						tempChatNote = dencryption((ChatMsgData) tempRealNote.get(i));
						if (tempChatNote != null)
							chatMsgList.add(tempChatNote);
					}
				} else
					chatMsgList = null;
			}
			return chatMsgList;
		}
	}
	
	/**
	 * Returns 0 for invalid arguments without querying; otherwise it returns DBBase's count for
	 * the login and target or group terms.
	 */
	public static int getAllChatMsgSize(int loginImId, String targetImId, int chatType)
	{
		synchronized (chatNoteLocker) 
		{
			if (loginImId != 0 && targetImId != null && !targetImId.equals(""))
			{
				List<String> columnNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String tblName = "";
				columnNames.add(indexLoginId);
				if (chatType == 1)
				{
					columnNames.add(indexTargetId);
					tblName = "_encryptUserChatMessagesII";
				} else
				{
					columnNames.add(indexGroupId);
					tblName = "_encryptGroupChatMessagesII";
				}
				values.add(loginImId + "");
				values.add(targetImId);
				return DBBase.getInstance().selectSizeByTermAndPage(
						tblName, ChatMsgData.class, 
						columnNames, values);
			} else
				return 0;
		}
	}
	
	/**
	 * Same two-step decryption as dencryption, applied to history rows; it returns null when
	 * targetId or chatTime is missing or on any exception.
	 */
	private static HistoryChatMsgData dencryptionHistory(HistoryChatMsgData myChatNote)
	{
		HistoryChatMsgData chatNote11 = null;
		try
		{
			if (myChatNote != null && myChatNote.getTargetId() != null && 
					myChatNote.getChatTime() != null)
			{
				chatNote11 = myChatNote;
				String myPass = DESManager.getInstance().encrypt(
							myChatNote.getTargetId(), myChatNote.getChatTime());
				if (myChatNote.getChatMessage() != null)
				{
					myPass = DESManager.getInstance().decrypt(
							myPass, myChatNote.getChatMessage());
					chatNote11.setChatMessage(myPass);
				} 
			} else
			{
				chatNote11 = null;
			}
			
		} catch (Exception e)
		{
			chatNote11 = null;
			e.printStackTrace();
		}
		return chatNote11;
	}
	
	/**
	 * Calls the four whole-table loaders in turn and discards their lists. Each loader takes
	 * chatNoteLocker on its own, so the four reads are not one atomic snapshot.
	 */
	public static void exportAllChatMsg()
	{
		getAllChatMsg();
		getAllHistoryMsg();
		getAllGroupChatMsg();
		getAllGroupHistoryMsg();
	}
	
	/**
	 * Reads the whole group table without filtering by login id; it returns null when the table is
	 * empty and skips rows that fail decryption.
	 */
	public static List<ChatMsgData> getAllGroupChatMsg()
	{
		synchronized (chatNoteLocker) 
		{
			ArrayList<ChatMsgData> chatMsgList;
			ArrayList<Object> tempRealNote = DBBase.getInstance().selectAll(
					"_encryptGroupChatMessagesII", ChatMsgData.class);
			ChatMsgData myChatNote;
			if (tempRealNote != null && tempRealNote.size() > 0)
			{
				chatMsgList = new ArrayList<ChatMsgData>();
				for (int i = 0; i < tempRealNote.size(); ++i)
				{
					myChatNote = dencryption((ChatMsgData) tempRealNote.get(i));
					if (myChatNote != null)
						chatMsgList.add(myChatNote);
				}
			} else
				chatMsgList = null;
			return chatMsgList;
		}
	}
	
	/**
	 * Reads the whole group history table and decrypts it through dencryptionHistory, dropping
	 * rows that return null.
	 */
	public static List<HistoryChatMsgData> getAllGroupHistoryMsg()
	{
		synchronized (chatNoteLocker) 
		{
			ArrayList<HistoryChatMsgData> chatMsgList;
			ArrayList<Object> tempRealNote = DBBase.getInstance().selectAll(
					"_historyGroupChatMessagesI", HistoryChatMsgData.class);
			HistoryChatMsgData myChatNote;
			if (tempRealNote != null && tempRealNote.size() > 0)
			{
				chatMsgList = new ArrayList<HistoryChatMsgData>();
				for (int i = 0; i < tempRealNote.size(); ++i)
				{
					myChatNote = dencryptionHistory((HistoryChatMsgData) tempRealNote.get(i));
					if (myChatNote != null)
						chatMsgList.add(myChatNote);
				}
			} else
				chatMsgList = null;
			return chatMsgList;
		}
	}
	
	/**
	 * Reads every user-chat row for all logins and targets; it returns null when the table is
	 * empty.
	 */
	public static List<ChatMsgData> getAllChatMsg()
	{
		synchronized (chatNoteLocker) 
		{
			ArrayList<ChatMsgData> chatMsgList;
			ArrayList<Object> tempRealNote = DBBase.getInstance().selectAll(
					"_encryptUserChatMessagesII", ChatMsgData.class);
			ChatMsgData myChatNote;
			if (tempRealNote != null && tempRealNote.size() > 0)
			{
				chatMsgList = new ArrayList<ChatMsgData>();
				for (int i = 0; i < tempRealNote.size(); ++i)
				{
					myChatNote = dencryption((ChatMsgData) tempRealNote.get(i));
					if (myChatNote != null)
						chatMsgList.add(myChatNote);
				}
			} else
				chatMsgList = null;
			return chatMsgList;
		}
	}
	
	/**
	 * Reads the whole user history table and decrypts each row with dencryptionHistory; this
	 * history table is written to only by deletes in the code shown here.
	 */
	public static List<HistoryChatMsgData> getAllHistoryMsg()
	{
		synchronized (chatNoteLocker) 
		{
			ArrayList<HistoryChatMsgData> chatMsgList;
			ArrayList<Object> tempRealNote = DBBase.getInstance().selectAll(
					"_historyUserChatMessagesI", HistoryChatMsgData.class);
			HistoryChatMsgData myChatNote;
			if (tempRealNote != null && tempRealNote.size() > 0)
			{
				chatMsgList = new ArrayList<HistoryChatMsgData>();
				for (int i = 0; i < tempRealNote.size(); ++i)
				{
					myChatNote = dencryptionHistory((HistoryChatMsgData) tempRealNote.get(i));
					if (myChatNote != null)
						chatMsgList.add(myChatNote);
				}
			} else
				chatMsgList = null;
			return chatMsgList;
		}
	}
}
