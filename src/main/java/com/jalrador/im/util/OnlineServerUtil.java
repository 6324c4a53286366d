/*
 * Holds fixed codes for the online service account and two ID checks, one for a single reserved ID
 * and one for a fixed ID range. getDefaultMessage picks its text by whether the mutable
 * majiaUserId still equals NONE.
 */
package com.jalrador.im.util;

public class OnlineServerUtil {
	public static final int NONE    				= -1 ;
	public static final int LOCAL_ONLINE_ACCOUNT	= -10000001;
	public static final int STATUS_BIND     		= 1;
	public static final int STATUS_UNBIND   		= 2;
	public static final short RETURN_SUCCESS        = 0;
	public static final short RETURN_OUTOFTIME      = 1;

	public static final String NAME 			    = "";	
	public static final String NOTICE_MESSAGE		= "";	
	public static final String CONTINUE_MESSAGE		= "";
	public static final String STOP_MESSAGE 		= "";	
	public static final String DEFAULT_MESSAGE		= "";
	public static int majiaUserId 					= -1;

	public static boolean isOnlineServiceMaJia(int bt_userId) {
		// The range is 90000001 to 90001000 inclusive, which is 1000 IDs: 90000000 gives false and
		// 90001000 gives true.
		return (bt_userId > 90000000 && bt_userId <= 90001000); 	
	}

	public static boolean isOnlineService(int bt_userId) {
		return bt_userId == LOCAL_ONLINE_ACCOUNT;
	}

	public static void openOnlineCustomerService(Object obj){}

	public static String getDefaultMessage(){
		return majiaUserId == NONE 
				? ""
				: DEFAULT_MESSAGE;
	}

}
