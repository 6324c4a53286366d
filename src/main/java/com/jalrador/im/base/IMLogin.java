/*
 * Wraps IM login and upgrades of the local database. Login goes through an ImplIMLogin built from
 * the context in either constructor. LoginIM clears pending subscriptions and passes the given
 * name and password on, and isLoginSuccess asks that same ImplIMLogin. The protected update
 * methods change stored tables in place, either adding columns with ALTER TABLE or copying saved
 * logins into a new table, all through the DBBase and DBManager singletons. The credential and
 * server fields are only set here, never read.
 */
package com.jalrador.im.base;

import android.content.Context;
import android.content.IntentFilter;

import com.jalrador.im.msgdata.LoginUserInfo;
import com.jalrador.im.request.ReqSubscribeMng;
import com.jalrador.job.util.RCaaaLog;

import database.DBBase;
import database.DBManager;

import java.util.ArrayList;

/***************************************************
 * 该类的功能：处理IM登录过程
 ***************************************************/

public class IMLogin {

	private static final String				TAG				=	"@@@IMLogin";
	
	private static final int	  			NO_SDCARD	  	=	0;
	private static final int     			BE_KITOUT	   	=	2;
	private static final int				NET_INVALID		= 	0x5A;
	private static final int				NET_PCSTATUS_OFFLINE = 	0x58;
	private static final int				NET_PCSTATUS_ONLINE	 = 	0x59;
	private static final int				SESSION_INVALID	= 	0x57;
	private static final int				NET_CONNECTED	= 	0x5B;
	private static final int				NET_DISCONNECTED = 	0x5C;
	
	private static final int				ADD_FRIEND_MARK		   =	0x5E;
	private static final int				ADD_GROUP_MARK		   	   =	0x5D;
	private static final int				RE_CONNECT_MARK		   =   	0x5F;
	private static final int				LOGINOUT_IM_MARK		= 	0x60;//注销
	private static final int				DELETE_FRIEND_MARK		= 	0x61;
	private static final int				DELETE_GROUP_MARK		=   0x62;
	private static final int				EXIT_IM_MARK			=   0x63;
	private static final int				DELETE_GROUP_BY_ID		=	0x64;
	// IWIND errorcode
	private static final int				IWIND_USER_ERROR		= 	707;	// 用户名或密码错误
	private static final int				IWIND_TIMEOUT_ERROR		= 	500;	// 请求失败，超时
	private static final int				IWIND_BLACK_ERROR		= 	741;	// 用户被限制登录
	private static final int				IWIND_TOO_OLD_ERROR		= 	699;
	
	private Context					mContext				=  null;
	private ImplIMLogin				mImplIMLogin			=  null;

	// mIsLoginIMServer used to record whether IM login SkyAgent server sucess or not
	private boolean					mIsLoginIMServer;
	// mIsLoginJobServer used to record whether Iwind Job server login sucess or not
	private boolean					mIsLoginJobServer;
	/**
	 * These defaults stay until setNamePassword or the three-argument constructor replaces them;
	 * LoginIM uses its own arguments, not these fields.
	 */
	private String mUserName		=  "user@mail.example";			// user name set by App
	private String mUserPassword  	= "LRemupVVmGUYInbdUFyvRA==";			// password set by user
	private String mServerAddr		= "203.0.113.11";
	private int mServerPort			= 443;
	
	/**
	 * Also binds the DBBase singleton to the context, which the three-argument constructor does
	 * not do.
	 */
	public IMLogin(Context context){
		mContext		=	context;
		mImplIMLogin	=	new ImplIMLogin(mContext);
		DBBase.getInstance(mContext);
	}
	
	/**
	 * Both login flags are set to false here; the other constructor leaves them at Java's default,
	 * which is also false.
	 */
	public IMLogin(String username,String password, Context context){
		mIsLoginJobServer = false;
		mIsLoginIMServer = false;
		mUserName 		 = username;
		mUserPassword 	 = password;
		mContext		 =	context;
		mImplIMLogin	 =	new ImplIMLogin(mContext);		
	}
	/**
	 * Only stores the values; nothing in this class connects with them.
	 */
	public void setAddrPort(String serverAddr, int serverPort) {
		mServerAddr = serverAddr;
		mServerPort = serverPort;
	}
	public void setNamePassword(String username,String password) {
		mUserName 		 	= 	username;
		mUserPassword 	 	= 	password;
	}
	
	protected void updateSystemMsgDBStruct() {
		// Each ALTER TABLE runs only if its table exists. SQLite rejects adding a column that is
		// already there, so each upgrade method can succeed only once per table. Because the
		// statements run one at a time with no transaction, a failure part way leaves the earlier
		// columns in place.
		if (DBBase.getInstance().tableIsExist("_systemMessages_v1")) {  
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _systemMessages_v1 add n_company TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _systemMessages_v1 add o_signature TEXT");
		}
	}

	protected void updateSystemMsgDBSecondStruct() {
		if (DBBase.getInstance().tableIsExist("_systemMessages_v1")) {  
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _systemMessages_v1 add q_targetIMUserID TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _systemMessages_v1 add r_targetUserName TEXT");
		}
	}
	
	protected void updateMsgInfoDBStruct() {
		// The two chat tables are checked separately, so one can be upgraded while the other is
		// absent.
		if (DBBase.getInstance().tableIsExist("_encryptUserChatMessagesII")) { 
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptUserChatMessagesII add h_isSendOk TEXT");
		}		
		if (DBBase.getInstance().tableIsExist("_encryptGroupChatMessagesII")) { 
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptGroupChatMessagesII add h_isSendOk TEXT");
		}
	}

	protected void updateMsgInfoDBSecondStruct() {
		if (DBBase.getInstance().tableIsExist("_encryptUserChatMessagesII")) { 
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptUserChatMessagesII add i_msgVersion TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptUserChatMessagesII add j_msgType TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptUserChatMessagesII add k_msgOtherInfo TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptUserChatMessagesII add l_msgFilePath TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptUserChatMessagesII add m_msgFileTag TEXT");
		}
		
		if (DBBase.getInstance().tableIsExist("_encryptGroupChatMessagesII")) {
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptGroupChatMessagesII add i_msgVersion TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptGroupChatMessagesII add j_msgType TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptGroupChatMessagesII add k_msgOtherInfo TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptGroupChatMessagesII add l_msgFilePath TEXT");
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptGroupChatMessagesII add m_msgFileTag TEXT");
		}
	}
	
	protected void updateMsgInfoDBThirdStruct() {
		if (DBBase.getInstance().tableIsExist("_encryptUserChatMessagesII")) {
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptUserChatMessagesII add n_orignalSenderId TEXT");
		}
		
		if (DBBase.getInstance().tableIsExist("_encryptGroupChatMessagesII")) {
			DBBase.getInstance().getSQLiteDatabase().execSQL("alter table _encryptGroupChatMessagesII add n_orignalSenderId TEXT");
		}
	}
	
	/*************************************************************************
	 *			loginuser(_loginuser)-> newloginuser(_newLoginUserInfo)
	 *		copies user name and password, and sets mIsWindCount
	 *************************************************************************/
	protected void updateDBStruct() {
		// Reads every _loginuser row as LoginUserInfo; a null or empty result means nothing is
		// copied.
		ArrayList<Object> arrayList = DBManager.getInstance().selectAllByTableName("_loginuser", LoginUserInfo.class);
		DBBase.getInstance().getKeyValue("_whetherAutoLogin");
		String	lastLoginUserName		= 	DBBase.getInstance().getKeyValue("_AutoLoginUserName");
		String	autoLoginOption			=	DBBase.getInstance().getKeyValue("autologiniwind");
		//update DB
		if (arrayList != null && arrayList.size()>0) {
			for(Object object:arrayList)
			{
				LoginUserInfo	loginUserInfo	=	new LoginUserInfo();
				loginUserInfo.mUserName		=	((LoginUserInfo)object).mUserName;
				loginUserInfo.mUserPassword = 	((LoginUserInfo)object).mUserPassword;
				// A row is flagged only when its name contains an '@', autologiniwind holds
				// exactly "true" and the name equals _AutoLoginUserName. For example, "a@b" with
				// option "true" and last name "a@b" gives true. The same name with option "false",
				// or "abc" with any option, gives false.
				if (loginUserInfo.mUserName.contains("@") && autoLoginOption != null && autoLoginOption.equals("true") && lastLoginUserName != null && lastLoginUserName.equals(loginUserInfo.mUserName)) {
					loginUserInfo.mIsWindCount	=	true;
				} else {
					loginUserInfo.mIsWindCount	=	false;
				}
				//insert new table
				DBManager.getInstance().updateValue("_newLoginUserInfo", loginUserInfo);
			}
		}
	}

	private void initCheckNet(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.setPriority(1000);
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("android.intent.action.ACTION_SHUTDOWN");
		filter1.setPriority(1000);
	}
	
	public boolean isLoginSuccess() {
		return mImplIMLogin.isLoginSuccess();
	}

	public boolean LoginIM(String userName,String password) {
		RCaaaLog.i(TAG, "LoginIM step1");
		// Pending subscriptions are cleared before every login attempt, and the result is whatever
		// implSyncIMLogin returns.
		ReqSubscribeMng.getInstance().clear();
		return	mImplIMLogin.implSyncIMLogin(userName, password, true);
	}
	
	public void IMLoginOutIm() {
	}

}
