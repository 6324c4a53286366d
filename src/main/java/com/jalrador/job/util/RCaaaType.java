/*
 * Collects the constants and int-coded enums the rest of the app shares: storage file and key
 * names, string keys for passing values between screens, request ids and timeouts, and lookup
 * codes for users, tasks, companies, degrees, return codes and commands. Most enums give each
 * constant an int through a private constructor, expose it with getValue(), and map an int back
 * with a static valueOf(int). That lookup scans values() in declaration order and falls back to a
 * fixed default constant when nothing matches. Several enums also render a constant as display
 * text by reading string resources through RCaaaUtils.RCAAA_CONTEXT, so that context must be set
 * before any of those methods runs.
 */
package com.jalrador.job.util;

import android.content.res.Resources;

import com.jalrador.job.R;

/**
 * Every member is static or a nested enum, so callers reach everything through the class name
 * without creating an instance.
 */
public class RCaaaType {
	/**
	 * As a static final boolean initialised with a literal, this is a compile-time constant, so
	 * javac drops any if (isDebug) block from the compiled code while it stays false.
	 */
	public final static boolean 	isDebug = false;
	/**
	 * Name of the storage file; the RCAAA_STORAGE_KEY_* strings that follow are the key names used
	 * for entries in it.
	 */
	public final static String		RCAAA_STORAGE_FILE = "Storage_Profile";
	public final static String		RCAAA_STORAGE_KEY_EMAIL = "Mail";
	public final static String		RCAAA_STORAGE_KEY_PHONE_IS_REGISTERED = "IsRegistered";
	public final static String		RCAAA_STORAGE_KEY_USER_TYPE = "UserType";
	public final static String		RCAAA_STORAGE_KEY_USER_PHONE = "Phone";
	public final static String		RCAAA_STORAGE_KEY_USER_INFO = "UserInfo";
	public final static String		RCAAA_STORAGE_KEY_USER_ID = "UserID";
	public final static String		RCAAA_STORAGE_KEY_USERNAME = "UserName";
	/**
	 * The current and the new verify-code digest are kept under two distinct keys, so writing one
	 * never overwrites the other.
	 */
	public final static String		RCAAA_STORAGE_KEY_MD5_VERIFY_CODE = "VerifyCodeMD5";
	public final static String		RCAAA_STORAGE_KEY_MD5_VERIFY_CODE_NEW = "newVerifyCodeMD5";
	public final static String		RCAAA_STORAGE_KEY_CURRENT_CITY = "CURRENT_CITY";
	/**
	 * A String.format pattern rather than a fixed key: the %d takes an integer id, e.g.
	 * String.format(RCAAA_STORAGE_KEY_USER_PHOTO_UPDATE, 42) gives "user_42_photo_update", so each
	 * user gets a separate entry.
	 */
	public final static String		RCAAA_STORAGE_KEY_USER_PHOTO_UPDATE = "user_%d_photo_update";
	/**
	 * Same pattern as the user-photo key but per company, e.g. formatting with 7 gives
	 * "company_7_logo_update"; passing a String instead of an integer for %d makes String.format
	 * throw IllegalFormatConversionException.
	 */
	public final static String		RCAAA_STORAGE_KEY_COMPANY_LOGO_UPDATE = "company_%d_logo_update";
	public final static String		RCAAA_STORAGE_KEY_COMPANY_CONTACTS = "COMPANY_CONTACTS";
	public final static String		RCAAA_STORAGE_KEY_BIND_PUSH_SERVER = "bind_flag";
	public final static String      RCAAA_STORAGE_KEY_POSITIONS_DRAFT = "PositionsDraft";
	/**
	 * Takes a string argument through %s with no separator, so formatting with "ab" yields
	 * "advert_image_updateab"; callers that need a delimiter must include it in the argument.
	 */
	public final static String      RCAAA_STORAGE_KEY_ADVERTIMAGE_UPDATE = "advert_image_update%s";

	public final static String		RCAAA_STORAGE_KEY_POSITIONAL_RESUME = "PositionalResume";
	public final static String      RCAAA_STORAGE_KEY_IS_LOGOFF ="IS_LOGOFF";

	/**
	 * Maps the user role to the int code 0, 1 or 2; 0 is reserved for the unknown role, so an
	 * unset int field reads as unknown through valueOf.
	 */
	public enum RCAAA_USER_TYPE {
		RCAAA_USER_TYPE_UNKNOWN(0),
		RCAAA_USER_TYPE_PERSONAL(1),
		RCAAA_USER_TYPE_COMPANY(2);
		
		private int value = 0;
		
		private RCAAA_USER_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		/**
		 * Overloads the compiler-generated valueOf(String) with an int lookup: it walks values()
		 * in declaration order and returns the first constant whose getValue() equals the
		 * argument, e.g. valueOf(2) gives RCAAA_USER_TYPE_COMPANY and valueOf(9) falls through to
		 * RCAAA_USER_TYPE_UNKNOWN instead of throwing.
		 */
		public static RCAAA_USER_TYPE valueOf(int value) {
			for (int i=0; i<RCAAA_USER_TYPE.values().length; i++) {
				if (RCAAA_USER_TYPE.values()[i].getValue() == value) {
					return RCAAA_USER_TYPE.values()[i];
				}
			}
			return RCAAA_USER_TYPE_UNKNOWN;
		}
	}

	/**
	 * Each is an autoboxed Integer held in an Object field; equals() against another Integer with
	 * the same number returns true, while equals() against a Long or String with that number does
	 * not.
	 */
	public static final Object      DATE_ID = 1;
	public static final Object      BUSINESS_ID = 2;
    public static final Object      CHIEF_ID = 3;
    public static final Object      COMMENT_ID = 4;

	/**
	 * Task step codes; the unknown entry is declared last with value 0, and since valueOf scans
	 * every constant, its position in the list does not affect lookups.
	 */
	public enum RCAAA_TASK_TYPE {

        //1-发通知面试；2-电话面试；3-谈薪资福利；4-体检；5-入职；6-正式入职
		RCAAA_TASK_NOTIFY_INTERVIEW(1),
		RCAAA_TASK_INTERVIEW(2),
		RCAAA_TASK_SALARY(3),
		RCAAA_TASK_PHYSICAL_EXAMINATION(4),
        RCAAA_TASK_HIRE(5),
        RCAAA_TASK_CHECK_IN(6),
		RCAAA_TASK_SELF_DEFINE(7),
		RCAAA_TASK_UNKNOWN(0);

        private int value = 0;

		private RCAAA_TASK_TYPE(int value) {
			this.value = value;
		}

        public int getValue() {
            return value;
        }

        /**
         * Same linear scan as the other valueOf(int) methods; any int outside 0 to 7 resolves to
         * RCAAA_TASK_UNKNOWN.
         */
        public static RCAAA_TASK_TYPE valueOf(int value) {
            for (int i=0; i<RCAAA_TASK_TYPE.values().length; i++) {
                if (RCAAA_TASK_TYPE.values()[i].getValue() == value) {
                    return RCAAA_TASK_TYPE.values()[i];
                }
            }
            return RCAAA_TASK_UNKNOWN;
        }
        
        // 只有在步骤2时才映射任务类型，其他步骤返回0
        public int getTaskTypeConstants(int currentStep) {
            // Translates this task type into a second set of int codes, but only when currentStep
            // is exactly 2; every other step returns the initial 0. For example
            // RCAAA_TASK_SALARY.getTaskTypeConstants(2) returns 9, while the same call with step 1
            // or 3 returns 0.
            int type = 0;
            if (currentStep == 2) {
                // valueOf(value) resolves back to this same constant because no two task types
                // share a value, so the switch effectively branches on this.
                switch(RCAAA_TASK_TYPE.valueOf(value)){
                    case RCAAA_TASK_NOTIFY_INTERVIEW:
                    case RCAAA_TASK_INTERVIEW:
                        // The two interview-related task types deliberately fall through to one
                        // shared code, so both map to 7.
                        type = 7;
                        break;
                    case RCAAA_TASK_SALARY:
                        type = 9;
                        break;
                    case RCAAA_TASK_PHYSICAL_EXAMINATION:
                        type = 10;
                        break;
                    case RCAAA_TASK_HIRE:
                        type = 11;
                        break;
                    case RCAAA_TASK_CHECK_IN:
                        type = 12;
                        break;
                    case RCAAA_TASK_SELF_DEFINE:
                        type = 6;
                        break;
                    // Reached only by RCAAA_TASK_UNKNOWN, which leaves type at 0 even when the
                    // step is 2.
                    default:
                        break;
                }
            }
            return type;
        }
        
	}

	/**
	 * Recruit-history record kinds numbered 1 to 8, with 0 as the unknown fallback returned by
	 * valueOf for any other int.
	 */
	public enum RCAAA_RECRUIT_HISTORY_TYPE {
		//招聘进度：1-已完成任务；2-进行中；3-HR标记的状态		
		RCAAA_RECRUIT_HISTORY_TASK_COMPLETED(1), RCAAA_RECRUIT_HISTORY_TASK_DOING(2),
		RCAAA_RECRUIT_HISTORY_NOTIFY_RECORD(3),RCAAA_RECRUIT_HISTORY_COMMEND(4),
		RCAAA_RECRUIT_HISTORY_POST_RESUME(5),RCAAA_RECRUIT_HISTORY_RECOMMEND(6),
		RCAAA_RECRUIT_HISTORY_FIRE(7),RCAAA_RECRUIT_HISTORY_HIRE(8),
		RCAAA_RECRUIT_HISTORY_UNKNOWN(0);

		private int value = 0;
		
		private RCAAA_RECRUIT_HISTORY_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		/**
		 * Example: valueOf(8) returns RCAAA_RECRUIT_HISTORY_HIRE, while valueOf(9) or valueOf(-1)
		 * returns RCAAA_RECRUIT_HISTORY_UNKNOWN.
		 */
		public static RCAAA_RECRUIT_HISTORY_TYPE valueOf(int value) {
			for (int i=0; i<RCAAA_RECRUIT_HISTORY_TYPE.values().length; i++) {
				if (RCAAA_RECRUIT_HISTORY_TYPE.values()[i].getValue() == value) {
					return RCAAA_RECRUIT_HISTORY_TYPE.values()[i];
				}
			}
			return RCAAA_RECRUIT_HISTORY_UNKNOWN;
		}
	}
	
	public enum RCAAA_EXTERNAL_SOURCE_TYPE {
		;
	}


	/**
	 * Full time is 0 here, so an int defaulting to 0 reads as full time, not unknown; the unknown
	 * entry uses Integer.MAX_VALUE so that no ordinary small code can collide with it.
	 */
	public enum RCAAA_POSITION_TYPE {
		RCAAA_POSITION_FULL_TIME(0),
		RCAAA_POSITION_PART_TIME(1),
        RCAAA_POSITION_INTERN(2),
		RCAAA_POSITION_UNKNOWN(Integer.MAX_VALUE);
		
		private int value = 0;
		
		private RCAAA_POSITION_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		/**
		 * Any int other than 0, 1 or 2 resolves to RCAAA_POSITION_UNKNOWN.
		 */
		public static RCAAA_POSITION_TYPE valueOf(int value) {
			for (int i=0; i<RCAAA_POSITION_TYPE.values().length; i++) {
				if (RCAAA_POSITION_TYPE.values()[i].getValue() == value) {
					return RCAAA_POSITION_TYPE.values()[i];
				}
			}
			return RCAAA_POSITION_UNKNOWN;
		}
	}
	
	/**
	 * Tag categories 1 to 6 with 0 as the unknown fallback; valueOf maps any other int to
	 * RCAAA_SYSTEM_TAG_UNKNOWN.
	 */
	public enum RCAAA_SYSTEM_TAG_TYPE {
		RCAAA_SYSTEM_TAG_UNKNOWN(0),
		RCAAA_SYSTEM_TAG_POSITION_REQUIRE(1),
		RCAAA_SYSTEM_TAG_WELFARE(2),
		RCAAA_SYSTEM_TAG_COMPANY(3),
		RCAAA_SYSTEM_TAG_SKILL(4),
		RCAAA_SYSTEM_TAG_LANGUAGE(5),
		RCAAA_SYSTEM_TAG_EXPERIENCE(6);
		
		private int value = 0;
		
		private RCAAA_SYSTEM_TAG_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		public static RCAAA_SYSTEM_TAG_TYPE valueOf(int value) {
			for (int i=0; i<RCAAA_SYSTEM_TAG_TYPE.values().length; i++) {
				if (RCAAA_SYSTEM_TAG_TYPE.values()[i].getValue() == value) {
					return RCAAA_SYSTEM_TAG_TYPE.values()[i];
				}
			}
			return RCAAA_SYSTEM_TAG_UNKNOWN;
		}
	}
	
	/**
	 * Unlike most enums here, the unknown entry is 100 and 0 means "other", so valueOf(0) returns
	 * RCAAA_COMPANY_TYPE_OTHER, a real choice with its own label, while valueOf(11) returns the
	 * unknown entry.
	 */
	public enum RCAAA_COMPANY_TYPE {
		RCAAA_COMPANY_TYPE_UNKNOWN(100),
		RCAAA_COMPANY_TYPE_OTHER(0),
		RCAAA_COMPANY_TYPE_FOREIGN_WEST(1),
		RCAAA_COMPANY_TYPE_FOREIGN_NOT_WEST(2),
		RCAAA_COMPANY_TYPE_JOINT_VENTURE(3),
		RCAAA_COMPANY_TYPE_STATE_RUN(4),
		RCAAA_COMPANY_TYPE_PRIVATE_COMPANY(5),
		RCAAA_COMPANY_TYPE_LISTED_COMPANY(6),
		RCAAA_COMPANY_TYPE_REPRESENTATIVE_OFFICE(7),
		RCAAA_COMPANY_TYPE_GOVERNMENT(8),
		RCAAA_COMPANY_TYPE_INSTITUTION(9),
		RCAAA_COMPANY_TYPE_NON_PROFIT_ORGANIZATION(10);
		
		private int value = 0;
		
		private RCAAA_COMPANY_TYPE(int value) {			
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static RCAAA_COMPANY_TYPE valueOf(int value) {
			for (int i=0; i<RCAAA_COMPANY_TYPE.values().length; i++) {
				if (RCAAA_COMPANY_TYPE.values()[i].getValue() == value) {
					return RCAAA_COMPANY_TYPE.values()[i];
				}
			}
			return RCAAA_COMPANY_TYPE_UNKNOWN;
		}
		
		/**
		 * Looks up the localized label for this company type from the company_type_N string
		 * resources, where N matches the int value; RCAAA_COMPANY_TYPE_UNKNOWN has no case and so
		 * returns the initial empty string.
		 */
		public String getString() {
			String retString = "";
			// Reads resources through the shared context in RCaaaUtils; if that field has not been
			// set yet, this dereference throws a NullPointerException before any lookup happens.
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();

			switch(valueOf(value)) {		
			case RCAAA_COMPANY_TYPE_OTHER:
				retString = res.getString(R.string.company_type_0);
				break;
				
			case RCAAA_COMPANY_TYPE_FOREIGN_WEST:
				retString = res.getString(R.string.company_type_1);
				break;

			case RCAAA_COMPANY_TYPE_FOREIGN_NOT_WEST:
				retString = res.getString(R.string.company_type_2);
				break;

			case RCAAA_COMPANY_TYPE_JOINT_VENTURE:
				retString = res.getString(R.string.company_type_3);
				break;

			case RCAAA_COMPANY_TYPE_STATE_RUN:
				retString = res.getString(R.string.company_type_4);
				break;

			case RCAAA_COMPANY_TYPE_PRIVATE_COMPANY:
				retString = res.getString(R.string.company_type_5);
				break;

			case RCAAA_COMPANY_TYPE_LISTED_COMPANY:
				retString = res.getString(R.string.company_type_6);
				break;

			case RCAAA_COMPANY_TYPE_REPRESENTATIVE_OFFICE:
				retString = res.getString(R.string.company_type_7);
				break;

			case RCAAA_COMPANY_TYPE_GOVERNMENT:
				retString = res.getString(R.string.company_type_8);
				break;

			case RCAAA_COMPANY_TYPE_INSTITUTION:
				retString = res.getString(R.string.company_type_9);
				break;

			case RCAAA_COMPANY_TYPE_NON_PROFIT_ORGANIZATION:
				retString = res.getString(R.string.company_type_10);
				break;

			default:
				break;
				
			}
			
			return retString;
		}
	}
	
	/**
	 * Third-party login flow options; unlike most enums in this class there is no unknown entry.
	 */
	public enum RCAAA_THIRDPARTY_LOGIN_OPTION {
		RCAAA_THIRDPARTY_LOGIN_OPTION_DIRECT(0),
		RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE(1),
		RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME(2);
		
		private int value = 0;
		
		private RCAAA_THIRDPARTY_LOGIN_OPTION(int value) {			
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static RCAAA_THIRDPARTY_LOGIN_OPTION valueOf(int value) {
			for (int i=0; i<RCAAA_THIRDPARTY_LOGIN_OPTION.values().length; i++) {
				if (RCAAA_THIRDPARTY_LOGIN_OPTION.values()[i].getValue() == value) {
					return RCAAA_THIRDPARTY_LOGIN_OPTION.values()[i];
				}
			}
			// Any unmatched int resolves to the direct option, so an unrecognised code from
			// elsewhere is treated as a plain direct login rather than rejected.
			return RCAAA_THIRDPARTY_LOGIN_OPTION_DIRECT;			
		}
	}

	/**
	 * Int forms of true and false, for fields that carry booleans as 1 and 0.
	 */
	public static final int         RCAAA_THE_TRUE = 1;
	public static final int         RCAAA_THE_FALSE = 0;

	/**
	 * Role names as strings, used alongside the int codes of RCAAA_USER_TYPE.
	 */
	public static final String      PERSONAL = "person";
    public static final String      COMPANY = "company";

	public static final String      COMPANYINFO_FLAG = "companyinfo_flag";
	public static final String      RESUMEFLAG = "resume_flag" ;
	public static final int         STATICRESUME = 0 ;// 系统简历
	public static final int         SERVERRESUME = 1 ;// 个人简历
	public static final String      TYPE = "type";

	/**
	 * Resume section codes; RESUME_INFO and RESUME_WORKEXP_ITEM both hold 1, so an int comparison
	 * cannot tell those two apart.
	 */
	public static final int         RESUME_NULL = 0;
	public static final int         RESUME_INFO = 1;
	public static final int         RESUME_WORKEXP_ITEM = 1;
	public static final int         RESUME_EDUEXP_ITEM = 2;
	
	// 职位排序方式
	public static final int			SORTTYPE_MATCHLEVEL = 1;
	public static final int			SORTTYPE_UPDATETIME = 2;

	/**
	 * Key string "relogin" paired with the application class ids below.
	 */
	public static final String      RCAAA_RELOGIN = "relogin" ;
	/**
	 * Numeric class ids for the auth, session, job-service, log and push channels; callers use
	 * them by name only.
	 */
	public static final int			RCAAA_APP_CLASS_AUTH = 1005;
	public static final int			RCAAA_APP_CLASS_SESSION = 1003;
	public static final int			RCAAA_APP_CLASS_JOB_SERVICE = 1010;
	public static final int			RCAAA_APP_CLASS_LOG = 1020;
	public static final int			RCAAA_APP_CLASS_PUSH = 1050;
	public static final int			RCAAA_SERIALIZE_BODY_SIZE_OFFSET = 2;
	/**
	 * The login timeout is much shorter than the general request timeout (6000 against 180000), so
	 * a stalled login gives up far sooner than other requests.
	 */
	public static final int			RCAAA_REQUEST_TIME_OUT = 180000;
	public static final int			RCAAA_LOGIN_TIME_OUT = 6000;
	/**
	 * Key names for a JSON payload and its appended data and size, kept here so sender and reader
	 * use the same strings.
	 */
	public static final String		RCAAA_JSON_OBJECT_KEY = "jsonObj";
	public static final String      RCAAA_JSON_APPEND_DATA = "appendData";
	public static final String      RCAAA_JSON_APPEND_DATA_SIZE = "appendDataSize";
	
	/**
	 * The photo and logo names begin with a slash so they can be appended directly to a directory
	 * path, while the verify image name has none and needs its own separator.
	 */
	public static final String		RCAAA_COMPANY_LOGO = "/companylogo.jpg";
	public static final String		RCAAA_USER_PHOTO_NAME = "/userPhoto.jpg";
	public static final String		RCAAA_VERIFY_IMAGE = "verify.png";
 	
	public static final String APK_NAME = "JalradorJob.apk";
	public static final String FEEDBACK_SP = "feedbackt_sp";
	public static final String FEEDBACK_CONTENT = "feedback_content";
	/**
	 * Reconnect delay used by name elsewhere; it is an int, so arithmetic with other int delays
	 * cannot overflow before reaching Integer.MAX_VALUE.
	 */
	public static final int AUTO_RECONNECT_INTERVAL = 15000;
	public static final String AUTH_MESSAGE_KEY = "authMessage";
	public static final String LOG_MESSAGE_KEY = "logMessage";
	public static final String EMAIL_BODY = "";
	public static final String EMAIL_SOLVED_NOTE = "为了尽快解决您的问题，我们将收集以下基本信息";
	public static final String EMAIL_SUBJECT = "问题咨询";

	public static final String EMAIL_RECIVER[] = {"support@mail.example"};
	
	/**
	 * Key names for passing a selected tag and its id between screens.
	 */
	public static final String      RCAAA_SELECT_TAG = "select_tag" ;
	public static final String      RCAAA_SELECT_TAGID = "select_tagid" ;
	public static final String      SELECTRESUME = "select_resume";
	/**
	 * SINGLE and RCAAA_SINGLE_SELECT below hold different text, so a value stored under one key
	 * cannot be read back with the other.
	 */
	public static final String      SINGLE = "RCAAA_SINGLE_SELECT_VALUE";
	
	public static final String		USER_ID = "user_id";
	public static final String		RCAAA_LOGIN_PHONENUM = "login_phonenum";
	public static final String		RCAAA_LOGIN_SWITCHUSERTYPE = "loginswitchusertype";

	/**
	 * Key names for user type, search parameters, recent search words and move-to-pool reason data
	 * passed between screens.
	 */
	public static final String		RCAAA_USERTYPE = "personOrRecruit";
	public static final String		RCAAA_PRECISESEARCH_PARAMS = "precisesearchparams";
	public static final String		RCAAA_RECENTLY_SEARCHWORDS_ITEMS = "rencently_precisesearch_items";
	public static final String		RCAAA_SEARCHRESUME_ALLSHOWFLG = "conditon_allshowflg";
	public static final String		RCAAA_RENCAIMOVETOPOOL_REASONTEXT = "rencaimovetopool_reasontext";
	public static final String		RCAAA_RENCAIMOVETOPOOL_REASONTYPE = "rencaimovetopool_reasontype";	
	public static final String		RCAAA_WORK_EXP_PARAMS_OBJECT = "workexp_object";
	public static final String		RCAAA_EDU_EXP_PARAMS_OBJECT = "eduexp_object";
	/**
	 * The key SEARCH_THIRDPARTY_RESUME is paired with the int flag 1 below, so a reader checks for
	 * that exact value.
	 */
	public static final String		SEARCH_THIRDPARTY_RESUME_KEY = "SEARCH_THIRDPARTY_RESUME";
	public static final int			SEARCH_THIRDPARTY_RESUME_FLAG = 1;
	
	/**
	 * Key names for the id and name lists of multi-select pickers and for the id and name of
	 * single-select pickers, including a second id and name pair.
	 */
	public static final String		RCAAA_MULTI_SELECT_ID = "MULTI_SELECT_ID";
	public static final String		RCAAA_MULTI_SELECT_NAME = "MULTI_SELECT_NAME";
	public static final String		RCAAA_SINGLE_SELECT = "RCAAA_SINGLE_SELECT";
	public static final String		RCAAA_SINGLE_SELECT_ID = "SINGLE_SELECT_ID";
	public static final String		RCAAA_SINGLE_SELECT_NAME = "SINGLE_SELECT_NAME";
	public static final String		RCAAA_SINGLE_SELECT_ID_2 = "SINGLE_SELECT_ID_2";
	public static final String		RCAAA_SINGLE_SELECT_NAME_2 = "SINGLE_SELECT_NAME_2";
	/**
	 * Both limits are 3; they sit next to the industry and position-rank entries of
	 * RCAAA_MULTI_SELECT_TYPE.
	 */
	public static final int         POSRANK_COUNT_MAX = 3;
	public static final int         INDUSTRY_COUNT_MAX = 3;
	

	/**
	 * Maps result codes to constants: 20 and 100 are the normal cases, 200 to 410 are errors, and
	 * negative values are app-side errors, so code % range checks are not needed to classify them.
	 */
	public enum RCAAA_RETURN_CODE {
		RCAAA_RETURN_CODE_UNKNOWN(0),
		
		// 应用发送出去的正常消息
		RCAAA_RETURN_CODE_WAITING_RESPONSE(20),
		
		// 应用返回的正常消息
		RCAAA_RETURN_CODE_SUCCESS(100),
		
		// 应用返回的错误消息
		RCAAA_RETURN_CODE_COMMAND_ID_ERROR(200),
		RCAAA_RETURN_CODE_PROCESS_COMMAND_ERROR(201),
		RCAAA_RETURN_CODE_READ_SKY_CLIENT_MESSAGE_ERROR(202),
		RCAAA_RETURN_CODE_WRITE_SKY_CLIENT_MESSAGE_ERROR(203),
		RCAAA_RETURN_CODE_JSON_PARSER_ERROR(220),
		RCAAA_RETURN_CODE_MISSING_USERTYPE_PARAM(221),
		RCAAA_RETURN_CODE_MISSING_USERTYPE_VALUE(222),
		RCAAA_RETURN_CODE_MISSING_CONFIGTYPE_PARAM(223),
		RCAAA_RETURN_CODE_MISSING_CONFIGTYPE_VALUE(224),
		RCAAA_RETURN_CODE_MISSING_OS_PARAM(225),
		RCAAA_RETURN_CODE_MISSING_OS_VALUE(226),
		RCAAA_RETURN_CODE_MISSING_PARAMS_PARAM(239),
		RCAAA_RETURN_CODE_MISSING_PHONE_NUMBER_PARAM(240),
		RCAAA_RETURN_CODE_MISSING_USERID_PARAM(241),
		RCAAA_RETURN_CODE_MISSING_VERIFYCODE_PARAM(242),
		RCAAA_RETURN_CODE_MISSING_VERIFYCODE_MD5_PARAM(243),
		RCAAA_RETURN_CODE_MISSING_NEWPHONE_PARAM(244),
		RCAAA_RETURN_CODE_MISSING_SESSIONID_PARAM(245),
		RCAAA_RETURN_CODE_MISSING_MSGUSERID_PARAM(246),
		RCAAA_RETURN_CODE_MISSING_COMFIRM(247),
		RCAAA_RETURN_CODE_MISSING_EID_PARAM(248),
		RCAAA_RETURN_CODE_MISSING_ENTERPRISENAME_PARAM(249),
		RCAAA_RETURN_CODE_MISSING_UIDS_PARAM(250),
		RCAAA_RETURN_CODE_MISSING_UIDS_PHONENUMBERS_IMUSERIDS(254),
		RCAAA_RETURN_CODE_PHONE_NOT_VERIFY(259),
		RCAAA_RETURN_CODE_PHONE_REGISTERED(260),
		RCAAA_RETURN_CODE_PHONE_NUMBER_ERROR(261),
		RCAAA_RETURN_CODE_VERIFY_CODE_ERROR(262),
		RCAAA_RETURN_CODE_VERIFY_CODE_MD5_ERROR(263),
		RCAAA_RETURN_CODE_MISSING_PHONENUMBER_PARAM(264),
		RCAAA_RETURN_CODE_INVALID_VERIFY_CODE(265),
		RCAAA_RETURN_CODE_USERID_ERROR(266),
		RCAAA_RETURN_CODE_NEWPHONE_OLDPHONE_IS_SAME(267),
		RCAAA_RETURN_CODE_NEWPHONE_IS_EXIST(268),
		RCAAA_RETURN_CODE_CHANGE_PHONE_ERROR(269),
		RCAAA_RETURN_CODE_REGISTER_PHONE_ERROR(270),
		RCAAA_RETURN_CODE_UEERINFO_NOT_EXIST(271),
		RCAAA_RETURN_CODE_UEERID_NOT_EXIST(272),
		RCAAA_RETURN_CODE_IM_ACCOUNT_REGISTER_ERROR(273),
		RCAAA_RETURN_CODE_IM_PASSWORD_SETUP_ERROR(274),
		RCAAA_RETURN_CODE_COMPANY_ID_ERROR(275),
		RCAAA_RETURN_CODE_COMPANY_NAME_ERROR(276),
		RCAAA_RETURN_CODE_COMPANY_NOT_EXIST(277),
		RCAAA_RETURN_CODE_SOME_USERID_ERROR(278),
		RCAAA_RETURN_CODE_QRCODE_NOT_EXIST_OR_EXPIRED(289),
		RCAAA_RETURN_CODE_QRCODE_USER_ID_NOT_EXIST(291),
		RCAAA_RETURN_CODE_QRCODE_USER_NOT_LOGIN(292),
		
		RCAAA_RETURN_CODE_CREATE_SESSION_ERROR(300),
		RCAAA_RETURN_CODE_SESSIONID_NOT_EXIST(301),
		RCAAA_RETURN_CODE_UPDATE_SESSION_ERROR(302),
		RCAAA_RETURN_CODE_SESSION_EJECTED(303),		

		/**
		 * Declared before 400 and 401, yet valueOf matches on the numeric value, not on order, so
		 * the position of this entry has no effect on lookups.
		 */
		RCAAA_RETURN_CODE_USER_PHOTO_NOT_EXIST(402),
		RCAAA_RETURN_CODE_USER_ONLY_REGISTER_ONE_COMPANY(400),
		RCAAA_RETURN_CODE_PERMIT_UNIQUE_USER_QUIT_COMPANY(401),
		RCAAA_RETURN_CODE_USER_NOT_REGISTER(403),
		RCAAA_RETURN_CODE_REQUEST_JSONOBJ_IS_NULL(404),
        RCAAA_RETURN_CODE_IMPORT_RESUME_IS_EXIST(405),
        RCAAA_RETURN_CODE_NO_PERMIT_TO_WRITE(406),
        RCAAA_RETURN_CODE_NOT_ENOUGH_PARAMS(407),
        RCAAA_RETURN_CODE_PARAMS_IS_UNVALID(408),
        RCAAA_RETURN_CODE_NOT_BIND_MAILBOX(409),
		/**
		 * This code has no case in getErrorString, so it renders as an empty string.
		 */
		RCAAA_RETURN_CODE_LACHER_ADVERTIMAGE_NOT_EXIST(410),

		// APP定义的错误码返回
		RCAAA_RETURN_CODE_NETWORK_UNAVAILABLE(-2),
		RCAAA_RETURN_CODE_CONNECT_SERVER_FAILED(-10),
		RCAAA_RETURN_CODE_NO_RESPONSE(-11),
		RCAAA_RETURN_CODE_PARSER_RESPONSEDATA_ERROR(-12),
		RCAAA_RETURN_CODE_INVALID_PARAM(-13),
		RCAAA_RETURN_CODE_NEED_REGISTER(-14),
		RCAAA_RETURN_CODE_PROGRAM_BUSY(-15),
		RCAAA_RETURN_CODE_NOT_LOGIN(-16),
		RCAAA_RETURN_CODE_SESSION_AUTH_ERROR(-17),
		RCAAA_RETURN_CODE_FILE_IO_ERROR(-18),
		RCAAA_RETURN_CODE_TIME_OUT(-19),
        RCAAA_RETURN_CODE_UPLOAD_FILE_NOT_EXIST(-20),
		RCAAA_RETURN_CODE_SEND_MAIL_ERROR(-21),
		
		RCAAA_RETURN_CODE_HR_IMPORT_ERROR(-30),
		RCAAA_RETURN_CODE_COMPANY_IS_EXIST(-31),
		RCAAA_RETURN_CODE_GET_LOCATIONS(-32),
        RCAAA_RETURN_CODE_DEPARTMENT_LIST_IS_NULL(-40),

		/**
		 * Signals no new data; getErrorString deliberately maps it to an empty string rather than
		 * a resource text.
		 */
		RCAAA_RETURN_CODE_DATA_NOT_UPDATE(-50),

		/**
		 * Another block of negative codes from -110 to -131; -111 and -127 to -129 are not
		 * defined, so valueOf returns RCAAA_RETURN_CODE_UNKNOWN for them.
		 */
		RCAAA_RETURN_CODE_FERR_NO_IMPL(-110),
		RCAAA_RETURN_CODE_FERR_LIB_INIT_FAILED(-112),
		RCAAA_RETURN_CODE_FERR_CURL_INIT_FAILED(-113),
		RCAAA_RETURN_CODE_FERR_INVAILD_PARAM(-114),
		RCAAA_RETURN_CODE_FERR_INVAILD_SESSION(-115),
		RCAAA_RETURN_CODE_FERR_LOGIN_FAILED(-116),
		RCAAA_RETURN_CODE_FERR_EXIST_LOGINED(-117),
		RCAAA_RETURN_CODE_FERR_UNKONW_ERROR(-118),
		RCAAA_RETURN_CODE_FERR_CONFIG_INVAILD(-119),
		RCAAA_RETURN_CODE_FERR_CONFIG_OLD_VERSION(-120),
		RCAAA_RETURN_CODE_FERR_INFO_NOT_AVAILBE(-121),
		RCAAA_RETURN_CODE_FERR_NETWORK_DISCONNECT(-122),
		RCAAA_RETURN_CODE_FERR_HTTP_ERROR_302(-123),
		RCAAA_RETURN_CODE_FERR_HTTP_ERROR_404(-124),
		RCAAA_RETURN_CODE_FERR_HTTP_ERROR_500(-125),
		RCAAA_RETURN_CODE_FERR_HTTP_OTHETR_ERROR(-126),
		RCAAA_RETURN_CODE_FERR_OP_TIMEOUT(-130),
		RCAAA_RETURN_CODE_FERR_LOGIN_VERIFYCODE(-131);
	
		private int value = 0;
		
		private RCAAA_RETURN_CODE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		/**
		 * Any code not listed resolves to RCAAA_RETURN_CODE_UNKNOWN, which getErrorString still
		 * renders with its own message, so callers always get some text for unexpected codes
		 * except the cases noted.
		 */
		public static RCAAA_RETURN_CODE valueOf(int value) {
			for (int i=0; i<RCAAA_RETURN_CODE.values().length; i++) {
				if (RCAAA_RETURN_CODE.values()[i].getValue() == value) {
					return RCAAA_RETURN_CODE.values()[i];
				}
			}
			return RCAAA_RETURN_CODE_UNKNOWN;
			
		}
		
		/**
		 * Builds the user-facing message for this code by mapping each constant to a return_code_N
		 * string resource, where N is the numeric value, e.g. RCAAA_RETURN_CODE_PHONE_REGISTERED
		 * (260) reads return_code_260.
		 */
		public String getErrorString() {
			String retString = "";
			// Needs RCaaaUtils.RCAAA_CONTEXT to be set; otherwise this line throws before any
			// string is chosen.
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();
			
			switch(valueOf(value)) {
				case RCAAA_RETURN_CODE_UNKNOWN:
					retString = res.getString(R.string.return_code_0);
					break;
					
				case RCAAA_RETURN_CODE_WAITING_RESPONSE:
					retString = res.getString(R.string.return_code_20);
					break;
					
				case RCAAA_RETURN_CODE_SUCCESS:
					retString = res.getString(R.string.return_code_100);
					break;
					
				case RCAAA_RETURN_CODE_COMMAND_ID_ERROR:
					retString = res.getString(R.string.return_code_200);
					break;
				case RCAAA_RETURN_CODE_PROCESS_COMMAND_ERROR:
					retString = res.getString(R.string.return_code_201);
					break;
				case RCAAA_RETURN_CODE_READ_SKY_CLIENT_MESSAGE_ERROR:
					retString = res.getString(R.string.return_code_202);
					break;
				case RCAAA_RETURN_CODE_WRITE_SKY_CLIENT_MESSAGE_ERROR:
					retString = res.getString(R.string.return_code_203);
					break;
				case RCAAA_RETURN_CODE_JSON_PARSER_ERROR:
					retString = res.getString(R.string.return_code_220);
					break;
				case RCAAA_RETURN_CODE_MISSING_USERTYPE_PARAM:
					retString = res.getString(R.string.return_code_221);
					break;
				case RCAAA_RETURN_CODE_MISSING_USERTYPE_VALUE:
					retString = res.getString(R.string.return_code_222);
					break;
				case RCAAA_RETURN_CODE_MISSING_CONFIGTYPE_PARAM:
					retString = res.getString(R.string.return_code_223);
					break;
				case RCAAA_RETURN_CODE_MISSING_CONFIGTYPE_VALUE:
					retString = res.getString(R.string.return_code_224);
					break;
				case RCAAA_RETURN_CODE_MISSING_OS_PARAM:
					retString = res.getString(R.string.return_code_225);
					break;
				case RCAAA_RETURN_CODE_MISSING_OS_VALUE:
					retString = res.getString(R.string.return_code_226);
					break;
				case RCAAA_RETURN_CODE_MISSING_PARAMS_PARAM:
					retString = res.getString(R.string.return_code_239);
					break;
				case RCAAA_RETURN_CODE_MISSING_PHONE_NUMBER_PARAM:
					retString = res.getString(R.string.return_code_240);
					break;
				case RCAAA_RETURN_CODE_MISSING_USERID_PARAM:
					retString = res.getString(R.string.return_code_241);
					break;
				case RCAAA_RETURN_CODE_MISSING_VERIFYCODE_PARAM:
					retString = res.getString(R.string.return_code_242);
					break;
				case RCAAA_RETURN_CODE_MISSING_VERIFYCODE_MD5_PARAM:
					retString = res.getString(R.string.return_code_243);
					break;
				case RCAAA_RETURN_CODE_MISSING_NEWPHONE_PARAM:
					retString = res.getString(R.string.return_code_244);
					break;
				case RCAAA_RETURN_CODE_MISSING_SESSIONID_PARAM:
					retString = res.getString(R.string.return_code_245);
					break;
				case RCAAA_RETURN_CODE_MISSING_MSGUSERID_PARAM:
					retString = res.getString(R.string.return_code_246);
					break;
				case RCAAA_RETURN_CODE_MISSING_COMFIRM:
					retString = res.getString(R.string.return_code_247);
					break;    
				case RCAAA_RETURN_CODE_MISSING_EID_PARAM:
					retString = res.getString(R.string.return_code_248);
					break; 
				case RCAAA_RETURN_CODE_MISSING_ENTERPRISENAME_PARAM:
					retString = res.getString(R.string.return_code_249);
					break; 
				case RCAAA_RETURN_CODE_MISSING_UIDS_PARAM:
					retString = res.getString(R.string.return_code_250);
					break; 
				case RCAAA_RETURN_CODE_MISSING_UIDS_PHONENUMBERS_IMUSERIDS:
					retString = res.getString(R.string.return_code_254);
					break;
				case RCAAA_RETURN_CODE_PHONE_NOT_VERIFY:
					retString = res.getString(R.string.return_code_259);
					break;
				case RCAAA_RETURN_CODE_PHONE_REGISTERED:
					retString = res.getString(R.string.return_code_260);
					break;
				case RCAAA_RETURN_CODE_PHONE_NUMBER_ERROR:
					retString = res.getString(R.string.return_code_261);
					break;
				case RCAAA_RETURN_CODE_VERIFY_CODE_ERROR:
					retString = res.getString(R.string.return_code_262);
					break;					
				case RCAAA_RETURN_CODE_VERIFY_CODE_MD5_ERROR:
					retString = res.getString(R.string.return_code_263);
					break;
				case RCAAA_RETURN_CODE_MISSING_PHONENUMBER_PARAM:
					retString = res.getString(R.string.return_code_264);
					break;										
				case RCAAA_RETURN_CODE_INVALID_VERIFY_CODE:
					retString = res.getString(R.string.return_code_265);
					break;	
				case RCAAA_RETURN_CODE_USERID_ERROR:
					retString = res.getString(R.string.return_code_266);
					break;
				case RCAAA_RETURN_CODE_NEWPHONE_OLDPHONE_IS_SAME:
					retString = res.getString(R.string.return_code_267);
					break;
				case RCAAA_RETURN_CODE_NEWPHONE_IS_EXIST:
					retString = res.getString(R.string.return_code_268);
					break;
				case RCAAA_RETURN_CODE_CHANGE_PHONE_ERROR:
					retString = res.getString(R.string.return_code_269);
					break;
				case RCAAA_RETURN_CODE_REGISTER_PHONE_ERROR:
					retString = res.getString(R.string.return_code_270);
					break;
				case RCAAA_RETURN_CODE_UEERINFO_NOT_EXIST:
					retString = res.getString(R.string.return_code_271);
					break;
				case RCAAA_RETURN_CODE_UEERID_NOT_EXIST:
					retString = res.getString(R.string.return_code_272);
					break;
				case RCAAA_RETURN_CODE_IM_ACCOUNT_REGISTER_ERROR:
					retString = res.getString(R.string.return_code_273);
					break;
				case RCAAA_RETURN_CODE_IM_PASSWORD_SETUP_ERROR:
					retString = res.getString(R.string.return_code_274);
					break;
				case RCAAA_RETURN_CODE_COMPANY_ID_ERROR:
					retString = res.getString(R.string.return_code_275);
					break;
				case RCAAA_RETURN_CODE_COMPANY_NAME_ERROR:
					retString = res.getString(R.string.return_code_276);
					break;
				case RCAAA_RETURN_CODE_COMPANY_NOT_EXIST:
					retString = res.getString(R.string.return_code_277);
					break;
				case RCAAA_RETURN_CODE_SOME_USERID_ERROR:
					retString = res.getString(R.string.return_code_278);
					break;
				case RCAAA_RETURN_CODE_QRCODE_NOT_EXIST_OR_EXPIRED:
					retString = res.getString(R.string.return_code_289);
					break;
				case RCAAA_RETURN_CODE_QRCODE_USER_ID_NOT_EXIST:
					retString = res.getString(R.string.return_code_291);
					break;
				case RCAAA_RETURN_CODE_QRCODE_USER_NOT_LOGIN:
					retString = res.getString(R.string.return_code_292);
					break;					
				case RCAAA_RETURN_CODE_CREATE_SESSION_ERROR:
					retString = res.getString(R.string.return_code_300);
					break;										
				case RCAAA_RETURN_CODE_SESSIONID_NOT_EXIST:
					retString = res.getString(R.string.return_code_301);
					break;
				case RCAAA_RETURN_CODE_UPDATE_SESSION_ERROR:
					retString = res.getString(R.string.return_code_302);
					break;	
				case RCAAA_RETURN_CODE_SESSION_EJECTED:
					retString = res.getString(R.string.return_code_303);
					break;						
				case RCAAA_RETURN_CODE_USER_PHOTO_NOT_EXIST:
					retString = res.getString(R.string.return_code_402);
					break;										
				case RCAAA_RETURN_CODE_USER_ONLY_REGISTER_ONE_COMPANY:
					retString = res.getString(R.string.return_code_400);
					break;
				case RCAAA_RETURN_CODE_PERMIT_UNIQUE_USER_QUIT_COMPANY:
					retString = res.getString(R.string.return_code_401);
					break;
				case RCAAA_RETURN_CODE_USER_NOT_REGISTER:
					retString = res.getString(R.string.return_code_403);
					break;
				case RCAAA_RETURN_CODE_REQUEST_JSONOBJ_IS_NULL:
					retString = res.getString(R.string.return_code_404);
					break;
                case RCAAA_RETURN_CODE_IMPORT_RESUME_IS_EXIST:
                    retString = res.getString(R.string.return_code_405);
                    break;
                case RCAAA_RETURN_CODE_NO_PERMIT_TO_WRITE:
                    retString = res.getString(R.string.return_code_406);
                    break;
                case RCAAA_RETURN_CODE_NOT_ENOUGH_PARAMS:
                    retString = res.getString(R.string.return_code_407);
                    break;
                case RCAAA_RETURN_CODE_PARAMS_IS_UNVALID:
                    retString = res.getString(R.string.return_code_408);
                    break;
                case RCAAA_RETURN_CODE_NOT_BIND_MAILBOX:
                    retString = res.getString(R.string.return_code_409);
                    break;
				case RCAAA_RETURN_CODE_NETWORK_UNAVAILABLE:
					// Negative codes use resource names with a minus_ prefix because a hyphen is
					// not valid in an Android resource name, e.g. -2 reads return_code_minus_2.
					retString = res.getString(R.string.return_code_minus_2);
					break;

				case RCAAA_RETURN_CODE_CONNECT_SERVER_FAILED:
					retString = res.getString(R.string.return_code_minus_10);
					break;
				case RCAAA_RETURN_CODE_NO_RESPONSE:
					retString = res.getString(R.string.return_code_minus_11);
					break;
				case RCAAA_RETURN_CODE_PARSER_RESPONSEDATA_ERROR:
					retString = res.getString(R.string.return_code_minus_12);
					break;
				case RCAAA_RETURN_CODE_INVALID_PARAM:
					retString = res.getString(R.string.return_code_minus_13);
					break;
				case RCAAA_RETURN_CODE_NEED_REGISTER:
					retString = res.getString(R.string.return_code_minus_14);
					break;
				case RCAAA_RETURN_CODE_PROGRAM_BUSY:
					retString = res.getString(R.string.return_code_minus_15);
					break;					
				case RCAAA_RETURN_CODE_NOT_LOGIN:
					retString = res.getString(R.string.return_code_minus_16);
					break;				
				case RCAAA_RETURN_CODE_SESSION_AUTH_ERROR:
					retString = res.getString(R.string.return_code_minus_17);
					break;
				case RCAAA_RETURN_CODE_FILE_IO_ERROR:
					retString = res.getString(R.string.return_code_minus_18);
					break;
				case RCAAA_RETURN_CODE_TIME_OUT:
					retString = res.getString(R.string.return_code_minus_19);
					break;
                case RCAAA_RETURN_CODE_UPLOAD_FILE_NOT_EXIST:
                    retString = res.getString(R.string.return_code_minus_20);
                    break;
                case RCAAA_RETURN_CODE_SEND_MAIL_ERROR:
                    retString = res.getString(R.string.return_code_minus_21);
                    break;
				case RCAAA_RETURN_CODE_HR_IMPORT_ERROR:
					retString = res.getString(R.string.return_code_minus_30);
					break;
				case RCAAA_RETURN_CODE_COMPANY_IS_EXIST:
					retString = res.getString(R.string.return_code_minus_31);
					break;
				case RCAAA_RETURN_CODE_GET_LOCATIONS:
					retString = res.getString(R.string.return_code_minus_32);
					break;
                case RCAAA_RETURN_CODE_DEPARTMENT_LIST_IS_NULL:
                    retString = res.getString(R.string.return_code_minus_40);
                    break;
				case RCAAA_RETURN_CODE_DATA_NOT_UPDATE:
					// An explicit empty string, so callers can test isEmpty() to skip showing a
					// message for this code.
					retString = "";
					break;
				case RCAAA_RETURN_CODE_FERR_NO_IMPL:
					retString = res.getString(R.string.return_code_minus_110);
					break;
				case RCAAA_RETURN_CODE_FERR_LIB_INIT_FAILED:
					retString = res.getString(R.string.return_code_minus_112);
					break;		
				case RCAAA_RETURN_CODE_FERR_CURL_INIT_FAILED:
					retString = res.getString(R.string.return_code_minus_113);
					break;	
				case RCAAA_RETURN_CODE_FERR_INVAILD_PARAM:
					retString = res.getString(R.string.return_code_minus_114);
					break;
				case RCAAA_RETURN_CODE_FERR_INVAILD_SESSION:
					retString = res.getString(R.string.return_code_minus_115);
					break;
				case RCAAA_RETURN_CODE_FERR_LOGIN_FAILED:
					retString = res.getString(R.string.return_code_minus_116);
					break;
				case RCAAA_RETURN_CODE_FERR_EXIST_LOGINED:
					retString = res.getString(R.string.return_code_minus_117);
					break;
				case RCAAA_RETURN_CODE_FERR_UNKONW_ERROR:
					retString = res.getString(R.string.return_code_minus_118);
					break;
				case RCAAA_RETURN_CODE_FERR_CONFIG_INVAILD:
					retString = res.getString(R.string.return_code_minus_119);
					break;
				case RCAAA_RETURN_CODE_FERR_CONFIG_OLD_VERSION:
					retString = res.getString(R.string.return_code_minus_120);
					break;
				case RCAAA_RETURN_CODE_FERR_INFO_NOT_AVAILBE:
					retString = res.getString(R.string.return_code_minus_121);
					break;	
				case RCAAA_RETURN_CODE_FERR_NETWORK_DISCONNECT:
					retString = res.getString(R.string.return_code_minus_122);
					break;	
				case RCAAA_RETURN_CODE_FERR_HTTP_ERROR_302:
					retString = res.getString(R.string.return_code_minus_123);
					break;
				case RCAAA_RETURN_CODE_FERR_HTTP_ERROR_404:
					retString = res.getString(R.string.return_code_minus_124);
					break;
				case RCAAA_RETURN_CODE_FERR_HTTP_ERROR_500:
					retString = res.getString(R.string.return_code_minus_125);
					break;
				case RCAAA_RETURN_CODE_FERR_HTTP_OTHETR_ERROR:
					retString = res.getString(R.string.return_code_minus_126);
					break;
				case RCAAA_RETURN_CODE_FERR_OP_TIMEOUT:
					retString = res.getString(R.string.return_code_minus_130);
					break;
				case RCAAA_RETURN_CODE_FERR_LOGIN_VERIFYCODE:
					retString = res.getString(R.string.return_code_minus_131);
					break;					
				// Catches constants with no case of their own, such as 410, leaving the empty
				// string.
				default:
					break;
			}
			return retString;
		}
	}
	
	/**
	 * Maps each request or push type to the int command id exchanged with the server; names are
	 * grouped by area, and the ids are used exactly as listed.
	 */
	public enum RCAAA_COMMAND_ID {
		/**
		 * 0 is the unknown id and the fallback for valueOf, so an unrecognised command from the
		 * server resolves here instead of throwing.
		 */
		RCAAA_COMMAND_UNKNOWN(0),
		
		RCAAA_COMMAND_AUTH_GET_VERIFICATION_CODE(1053819482),
		RCAAA_COMMAND_AUTH_USER_REGISTER(1053819483),
		RCAAA_COMMAND_AUTH_USER_LOGIN(1053819484),
		RCAAA_COMMAND_AUTH_CHANGE_PHONE_NUMBER(1053819881),
		RCAAA_COMMAND_AUTH_GET_GET_CONFIG_INFO(1053819882),
		RCAAA_COMMAND_AUTH_SET_PUSH_MESSAGE_ID(1053819884),
		RCAAA_COMMAND_AUTH_SEND_QR_CODE(1053819913),	
		RCAAA_COMMAND_AUTH_CHANGE_PASSWORD(1053819880),

		
		RCAAA_COMMAND_SESSION_CREATE(1051721928),
		RCAAA_COMMAND_SESSION_GET_INFO(1051721929),
		RCAAA_COMMAND_SESSION_UPDATE(1051721930),
		RCAAA_COMMAND_SESSION_QUIT(1051721931),
		RCAAA_COMMAND_SESSION_SET_APP_STATE(1051721932),
		
		RCAAA_COMMAND_SYSTEM_GET_ALL_INDUSTRY(1059066763),
		RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_TYPE(1059066764),
		RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_INFO_BY_TYPE(1059066790),
		RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_INFO_BY_ID(1059066791),		
		RCAAA_COMMAND_SYSTEM_GET_JOB_CATEGORY(1059066792),
		RCAAA_COMMAND_SYSTEM_GET_JOB_CATEGORY_BY_ID(1059066793),
		
		RCAAA_COMMAND_SYSTEM_GET_SYS_TAGS(1059066770),
		RCAAA_COMMAND_SYSTEM_GET_SELF_TAGS(1059066774),		
		RCAAA_COMMAND_SYSTEM_GET_IMID(1059066765),
		RCAAA_COMMAND_SYSTEM_GET_IMID_BY_PHONE(1059066766),
		RCAAA_COMMAND_SYSTEM_GET_USERID_BY_IMID(1059066762),
		RCAAA_COMMAND_JOBHOPPING_ALARM_INFO(1059066820),
		RCAAA_COMMAND_JOBHOPPING_ALARM_SETTING_SET(1059066821),
		RCAAA_COMMAND_JOBHOPPING_ALARM_SETTING_QUERY(1059066822),
		RCAAA_COMMAND_JOBHOPPING_REPORT_QUERY(1059066823),
		RCAAA_COMMAND_JOBHOPPING_REPORTCOUNT_QUERY(1059066824),
		RCAAA_COMMAND_LAUCHER_GET_ADVERT_IMAGE(1059062380),
		RCAAA_COMMAND_SYSTEM_INVITE_COLLEAGUE(1059067818),
		RCAAA_COMMAND_SYSTEM_GET_APP_INFO(1059067260),
		RCAAA_COMMAND_SYSTEM_SET_IM_GROUP_INFO(1059067361),
		RCAAA_COMMAND_SYSTEM_GET_IM_GROUP_INFO(1059067362),
		RCAAA_COMMAND_SYSTEM_GET_IM_GROUP_INFO_BY_RESUME_ID(1059067364),
		RCAAA_COMMAND_SYSTEM_GET_RESIME_ID_BY_IM_GROUP(1059067365),
		RCAAA_COMMAND_SYSTEM_GET_PHOTO_BY_IM_ID(1059066871),
		
		RCAAA_COMMAND_USER_BIND_EMAIL(1059066861),
		RCAAA_COMMAND_USER_GET_FEEDBACK(1059066865),
		RCAAA_COMMAND_USER_SET_FEEDBACK(1059066866),
		RCAAA_COMMAND_USER_GET_PHOTO(1059066867),		
		RCAAA_COMMAND_USER_SET_PHOTO(1059066868),
		RCAAA_COMMAND_USER_SET_BLACKLIST(1059067130),
		RCAAA_COMMAND_USER_GET_BLACKLIST(1059067131),
		RCAAA_COMMAND_USER_GET_MESSAGE_VOICE_VIBRATION(1059066767),
		RCAAA_COMMAND_USER_SET_MESSAGE_VOICE_VIBRATION(1059066768),
		RCAAA_COMMAND_USER_SET_NAME(1059067093),
		RCAAA_COMMAND_USER_CANCEL_BIND_EMAIL(1059066862),
		RCAAA_COMMAND_USER_GET_COMPANY_BY_PHONE_INFO(1059067881),
		RCAAA_COMMAND_USER_GET_INVITED_INFO_BY_PHONE(1059067882),
		
		RCAAA_COMMAND_USER_E_SET_NAME(1059067140),
		
		RCAAA_COMMAND_JOB_SEARCH(1059066961),
		RCAAA_COMMAND_JOB_RECOMMEND(1059066962),
		RCAAA_COMMAND_JOB_DESCRIPTION(1059066963),
		RCAAA_COMMAND_JOB_ADD_ATTENTION(1059066964),
		RCAAA_COMMAND_JOB_IGNORE_JOB(1059066965),
		RCAAA_COMMAND_JOB_GET_APPLY_ATTEND_LIST(1059066968),
		RCAAA_COMMAND_JOB_SHARING_HTML_LINK(1059066969),
		RCAAA_COMMAND_JOB_APPLY(1059066970),
		RCAAA_COMMAND_JOB_SET_POSITION_COMPLAIN(1059067136),
		RCAAA_COMMAND_JOB_GET_POSITION_COMPLAIN(1059067137),
		RCAAA_COMMAND_JOB_SET_IM_CONTACTS(1059066973),
		RCAAA_COMMAND_JOB_GET_IM_CONTACTS(1059066974),
		
		RCAAA_COMMAND_RESUME_GET_PERSON_INFO(1059067061),
		RCAAA_COMMAND_RESUME_GET_BASIC_INFO(1059067063),
		RCAAA_COMMAND_RESUME_EDIT_BASIC_INFO(1059067064),
		RCAAA_COMMAND_RESUME_GET_WORK_EXPERIENCE(1059067067),
		RCAAA_COMMAND_RESUME_ADD_WORK_EXPERIENCE(1059067068),
		RCAAA_COMMAND_RESUME_DELETE_WORK_EXPERIENCE(1059067074),
		RCAAA_COMMAND_RESUME_GET_EDUCATION_EXPERIENCE(1059067069),
		RCAAA_COMMAND_RESUME_ADD_EDUCATION_EXPERIENCE(1059067070),
		RCAAA_COMMAND_RESUME_DELETE_EDUCATION_EXPERIENCE(1059067073),
		RCAAA_COMMAND_RESUME_GET_EXPECT_JOB(1059067071),
		RCAAA_COMMAND_RESUME_SET_EXPECT_JOB(1059067072),
		RCAAA_COMMAND_RESUME_UPLOAD(1059067076),
		RCAAA_COMMAND_RESUME_GET_SYS_TAGS(1059066775),
		RCAAA_COMMAND_RESUME_GET_SELF_TAGS(1059066776),		
		RCAAA_COMMAND_RESUME_ADD_SELF_TAG(1059066777),		
		RCAAA_COMMAND_RESUME_DELETE_SELF_TAG(1059066778),
		RCAAA_COMMAND_RESUME_ADD_SYS_TAG(1059066779),		
		RCAAA_COMMAND_RESUME_DELETE_SYS_TAG(1059066780),
		RCAAA_COMMAND_RESUME_GET_DETAIL_INFO(1059067077),
		RCAAA_COMMAND_RESUME_EDIT_DETAIL_INFO(1059067078),
		RCAAA_COMMAND_RESUME_E_GET_URL(1059067065),
		RCAAA_COMMAND_RESUME_SET_INTERVIEW_RECORD(1059067138),
		RCAAA_COMMAND_RESUME_GET_INTERVIEW_RECORD(1059067139),
		RCAAA_COMMAND_RESUME_SET_HIDE_USERINFO(1059067134),
		RCAAA_COMMAND_RESUME_GET_HIDE_USERINFO(1059067135),
		RCAAA_COMMAND_RESUME_GET_COMPLETION_PERCENTAGE(1059067080),
		
		RCAAA_COMMAND_PASH_E_APPLY_JOIN_COMPANY(1101011801),
		RCAAA_COMMAND_PASH_E_INVITE_JOIN_COMPANY(1101011802),
		RCAAA_COMMAND_PASH_E_TASK_EXPIRE_ALERT(1101010201),
		RCAAA_COMMAND_PASH_E_SINGLE_TASK_ALERT(1101011804),
		RCAAA_COMMAND_PASH_E_MULTIPLE_TASKS_ALERT(1101011805),
		RCAAA_COMMAND_PASH_E_QUIT_COMPANY_ALERT(1101011806),
		RCAAA_COMMAND_PASH_E_LONG_TIME_NOTLOGIN_ALERT(1101010202),
		RCAAA_COMMAND_PASH_E_POSITION_EXPIRE_ALERT(1101010203),
		RCAAA_COMMAND_PASH_E_IMPORT_EXTERNAL_POSITION_ALERT(1101012000),
		RCAAA_COMMAND_PASH_E_COMPANY_AUTHENTICATION_RESULT(1101011812),
		RCAAA_COMMAND_PASH_E_JOIN_COMPANY_RESULT(1101011813),
		//个人端推送消息
		RCAAA_COMMAND_PASH_P_RECOMMEND_JOB(1101011851),
		RCAAA_COMMAND_PASH_P_INVITE_INTERVIEW(1101011852),
		RCAAA_COMMAND_PASH_P_HEALTH_TEST(1101011853),
		RCAAA_COMMAND_PASH_P_GET_OFFER(1101011854),
		RCAAA_COMMAND_PASH_P_INTERVIEW_ALERT(1101011855),
		RCAAA_COMMAND_PASH_P_INTERVIEW_TOMORROW_ALERT(1101011856),
		RCAAA_COMMAND_PASH_P_INTERVIEW_TWO_DAY_ALERT(1101011857),
		RCAAA_COMMAND_PASH_P_INTERVIEW_THIRD_DAY_ALERT(1101011858),
		RCAAA_COMMAND_PASH_P_ELIMINATION_ALERT(1101011859),
		RCAAA_COMMAND_PASH_P_RESUME_BROWSER_ALERT(1101010207),
		RCAAA_COMMAND_PASH_P_IM_ALERT(1101014499),

		RCAAA_COMMAND_COMPANY_CREATE_ADD(1059067761),
		RCAAA_COMMAND_COMPANY_SEARCH(1059067762),		
		RCAAA_COMMAND_COMPANY_QUIT(1059067766),
		RCAAA_COMMAND_COMPANY_AUDIT_USER(1059067767),
		RCAAA_COMMAND_COMPANY_DELETE_USER(1059067765),
		RCAAA_COMMAND_COMPANY_GET_USER_LIST(1059067783),
		RCAAA_COMMAND_COMPANY_SET_ADMIN(1059067784),
		RCAAA_COMMAND_COMPANY_GET_DETAIL_INFO(1059067785),
		RCAAA_COMMAND_COMPANY_SET_DETAIL_INFO(1059067786),
		RCAAA_COMMAND_COMPANY_GET_POSITION_CONTACTS(1059067763),
		RCAAA_COMMAND_COMPANY_SET_BUSINESS_LICENSE(1059066869),
		RCAAA_COMMAND_COMPANY_SET_CERTIFICATION(1059067872),
		RCAAA_COMMAND_COMPANY_REJECT_USER_JOIN(1059067880),
		RCAAA_COMMAND_COMPANY_INVITE_BY_PHONE(1059067760),
		RCAAA_COMMAND_COMPANY_GET_INVITE_STATUS(1059067884),
		RCAAA_COMMAND_COMPANY_SEARCH_BY_NEAR_LOCATIONS(1059067885),
		RCAAA_COMMAND_COMPANY_AGREE_INVITE_TO_JOIN(1059067883),

		RCAAA_COMMAND_IMPORT_GET_STATUS(1059067800),
		RCAAA_COMMAND_IMPORT_GET_ACCOUNT(1059067801),
		RCAAA_COMMAND_IMPORT_SET_ACCOUNT(1059067802),
		RCAAA_COMMAND_IMPORT_GET_HISTORY_STATUS(1059067803),
		RCAAA_COMMAND_IMPORT_RESUME_LIST_LAST_MOMTH(1059067804),
		RCAAA_COMMAND_IMPORT_RESUME_LIST_OF_FOUCS_POSITION(1059067805),
		RCAAA_COMMAND_IMPORT_FOUCS_POSITION_LIST(1059067806),
		RCAAA_COMMAND_IMPORT_RESUME_DETAIL_INFO(1059067807),
		RCAAA_COMMAND_IMPORT_POSITION_DETAIL_INFO(1059067808),
		RCAAA_COMMAND_IMPORT_GET_POSITION_LIST_FROM_RCA(1059067809),
        RCAAA_COMMAND_IMPORT_POSITION_AND_RESUME_LIST(1059067816),
        RCAAA_COMMAND_IMPORT_SUCCESS_FLAG(1059067858),
        RCAAA_COMMAND_IMPORT_POSITION_ID_LIST(1059067859),
		RCAAA_COMMAND_IMPORT_SET_SEARCH_RESUME_LIST(1059067839),

		RCAAA_COMMAND_HUMAN_SHIELD_30DAY(1059067810),
		RCAAA_COMMAND_HUMAN_CANCEL_SHIELD_30DAY(1059067811),
		RCAAA_COMMAND_HUMAN_ADD_TAG(1059067812),
		RCAAA_COMMAND_HUMAN_ADD_COMMENT(1059067813),
		RCAAA_COMMAND_HUMAN_COMPLAIN(1059067814),
		RCAAA_COMMAND_HUMAN_SEND_RESUME_MAILBOX(1059067815),		
		RCAAA_COMMAND_HUMAN_GET_APPLICANT_LIST(1059067843),
		RCAAA_COMMAND_HUMAN_ADD_TO_FAVORITE_LIST(1059067845),
		RCAAA_COMMAND_HUMAN_DELETE_FROM_FAVORITE_LIST(1059067840),
		RCAAA_COMMAND_HUMAN_ADD_TO_CANDIDATE_LIST(1059067844),
		RCAAA_COMMAND_HUMAN_HIRE_OR_FIRE_CANDIDATE(1059067846),
		RCAAA_COMMAND_HUMAN_HIRE_STATISTICS(1059067842),
		RCAAA_COMMAND_HUMAN_GET_RECRUIT_HISTORY(1059067841),
		RCAAA_COMMAND_HUMAN_APPLICANT_STATISTICS(1059067847),
		RCAAA_COMMAND_HUMAN_RESUME_DETAIL(1059067848),
		RCAAA_COMMAND_HUMAN_GET_THIRDPARTY_RESUME_URL(1059067852),
        RCAAA_COMMAND_HUMAN_GET_RECRUIT_HISTORY_COUNT(1059067857),
		RCAAA_COMMAND_HUMAN_GET_RESUME_STATUS(1059067853),

        RCAAA_COMMAND_TASK_GET_TASKS(1059067860),
        RCAAA_COMMAND_TASK_GET_DETAIL_INFO(1059067862),
        RCAAA_COMMAND_TASK_COMPLETE(1059067863),
        RCAAA_COMMAND_TASK_TRANSFER(1059067864),
        RCAAA_COMMAND_TASK_STATISTICS(1059067865),
        RCAAA_COMMAND_TASK_STATISTICS_DETAIL(1059067866),
        RCAAA_COMMAND_TASK_ASSIGN(1059067867),
        RCAAA_COMMAND_TASK_ADD_COMMENT(1059067868),
        RCAAA_COMMAND_TASK_CANCEL(1059067869),

		RCAAA_COMMAND_SEARCH_RESUME_BY_KEY(1059067831),
        RCAAA_COMMAND_SEARCH_RESUME_BY_POSITION(1059067832),
        RCAAA_COMMAND_SEARCH_RESUME_BY_DETAIL_REQUIREMENT(1059067833),
        RCAAA_COMMAND_SEARCH_RESUME_MY_POSITION_LIST(1059067834),		
		
		RCAAA_COMMAND_POSITION_GET_OPENED_POSITION_LIST(1059067770),
		RCAAA_COMMAND_POSITION_GET_CLOSED_POSITION_LIST(1059067771),
		RCAAA_COMMAND_POSITION_SEARCH_CLOSED_POSITION_LIST(1059067772),
		RCAAA_COMMAND_POSITION_GET_RCA_POSITION_DETAIL(1059067773),
		RCAAA_COMMAND_POSITION_GET_THIRDPARTY_DETAIL(1059067774),
		RCAAA_COMMAND_POSITION_PUBLISH(1059067775),
		RCAAA_COMMAND_POSITION_EDIT(1059067776),
		RCAAA_COMMAND_POSITION_REFRESH_RCA(1059067777),
		RCAAA_COMMAND_POSITION_REFRESH_ALL(1059067778),
		RCAAA_COMMAND_POSITION_CLOSE_RCA(1059067779),
		RCAAA_COMMAND_POSITION_REFRESH_THIRDPARTY(1059067780),
		RCAAA_COMMAND_POSITION_REOPEN(1059067781),
		RCAAA_COMMAND_POSITION_TRANSFER_MANAGEMENT(1059067782),
		RCAAA_COMMAND_POSITION_ADD_FOCUS(1059067787),
		RCAAA_COMMAND_POSITION_CANCEL_FOCUS(1059067788),
		RCAAA_COMMAND_POSITION_SEARCH_OPENED_POSITION_LIST(1059067789),
        RCAAA_COMMAND_POSITION_GETEXTERNAL_UPDATE_POSITION_LIST(1059067798),
		RCAAA_COMMAND_LOG(1069549522),
		/**
		 * Integer.MAX_VALUE marks the end of the range and cannot collide with any listed id.
		 */
		RCAAA_COMMAND_MAX(Integer.MAX_VALUE);
		
		
	
		private int value = 0;
		
		private RCAAA_COMMAND_ID(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		/**
		 * Scans all command constants in declaration order on every call, so lookup cost grows
		 * with the size of the list; any id not present returns RCAAA_COMMAND_UNKNOWN.
		 */
		public static RCAAA_COMMAND_ID valueOf(int value) {
			for (int i=0; i<RCAAA_COMMAND_ID.values().length; i++) {
				if (RCAAA_COMMAND_ID.values()[i].getValue() == value) {
					return RCAAA_COMMAND_ID.values()[i];
				}
			}
			return RCAAA_COMMAND_UNKNOWN;
		}
	}

	/**
	 * Codes for adding or editing work and education entries, 0 to 3, with 1000 as the fallback
	 * for any other int.
	 */
	public enum RCAAA_WORK_SCHOOL_EXP_TYPE {
		RCAAA_WORK_SCHOOL_EXP_ADDWORK(0),
		RCAAA_WORK_SCHOOL_EXP_EDITWORK(1),
		RCAAA_WORK_SCHOOL_EXP_ADDEDU(2),
		RCAAA_WORK_SCHOOL_EXP_EDITEDU(3),
		RCAAA_WORK_SCHOOL_EXP_UNKOWN(1000);

		private int value = 0;

		private RCAAA_WORK_SCHOOL_EXP_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static RCAAA_WORK_SCHOOL_EXP_TYPE valueOf(int value) {
			for (int i=0; i<RCAAA_WORK_SCHOOL_EXP_TYPE.values().length; i++) {
				if (RCAAA_WORK_SCHOOL_EXP_TYPE.values()[i].getValue() == value) {
					return RCAAA_WORK_SCHOOL_EXP_TYPE.values()[i];
				}
			}
			return RCAAA_WORK_SCHOOL_EXP_UNKOWN;
		}
	}
	
	/**
	 * Option codes 0 to 6 with Integer.MAX_VALUE as the unknown fallback, so 0 maps to a real
	 * option and not to unknown.
	 */
	public enum RCAAA_FR_OPTION {
		RCAAA_FR_OPTION_PROGRESSFUNCTION(0),
		RCAAA_FR_OPTION_GETPAGEFUNCTION(1),
		RCAAA_FR_OPTION_PERFORMTIMEOUT(2),
		RCAAA_FR_OPTION_DEBUG(3),
		RCAAA_FR_OPTION_GETRESUMEFUNCTION(4),
		RCAAA_FR_OPTION_LOGIN_EXTRDATA(5),
		RCAAA_FR_OPTION_DEPARTID(6),
		RCAAA_FR_OPTION_UNKNOWN(Integer.MAX_VALUE);
		
		private int value = 0;
		
		private RCAAA_FR_OPTION(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		public static RCAAA_FR_OPTION valueOf(int value) {
			for (int i=0; i<RCAAA_FR_OPTION.values().length; i++) {
				if (RCAAA_FR_OPTION.values()[i].getValue() == value) {
					return RCAAA_FR_OPTION.values()[i];
				}
			}
			return RCAAA_FR_OPTION_UNKNOWN;
		}
	}

	// 结构体缓存CheckAuth
	public static final String RCAAA_BUNDLE_KEY_CHECK_AUTH = "AUTH_STATIC";
	/**
	 * Holds the same text as the bundle key above it would need to match exactly on the reading
	 * side; keys must be read back with these same constants.
	 */
	public static final String RCAAA_BUNDLE_KEY_CHANGE_USER_TYPE = "CHANGE_USER_TYPE";

	// 结构体缓存BACK_OPTION
	public static final String RCAAA_BUNDLE_KEY_BACK_OPTION = "BACK_OPTION";

	public static final String RCAAA_BUNDLE_KEY_COMPANY = "company";
	public static final String RCAAA_BUNDLE_KEY_COMPANY_ACCOUNT = "companyAccount";
	public static final String RCAAA_BUNDLE_KEY_COMPANY_LOGIN = "COMPANY_LOGIN";
	public static final String RCAAA_BUNDLE_KEY_COMPANY_NAME_ID = "COMPANY_NAME_ID";
	public static final String RCAAA_BUNDLE_KEY_COMPANY_NAME_VALUE = "COMPANY_NAME_VALUE";
	/**
	 * Has the same text "CURRENT_CITY" as RCAAA_STORAGE_KEY_CURRENT_CITY, so either constant
	 * addresses the same key.
	 */
	public static final String RCAAA_BUNDLE_KEY_CURRENT_CITY = "CURRENT_CITY";
	public static final String RCAAA_BUNDLE_KEY_DEPARTMENT_LIST = "DEPARTMENT_LIST";
	public static final String RCAAA_BUNDLE_KEY_POSITION_ROUTE = "POSITION_ROUTE";
	public static final String RCAAA_BUNDLE_KEY_REFRESH_ALL_POSITION = "REFRESH_ALL_POSITION";
	public static final String RCAAA_BUNDLE_KEY_RESUME_MAIN_ACTIVITY = "RESUME_MAIN_ACTIVITY";
	public static final String RCAAA_BUNDLE_KEY_RETURN_TO_MAIN = "RETURN_TO_MAIN";
	public static final String RCAAA_BUNDLE_KEY_ROUTE_LINE = "ROUTE_LINE";
	public static final String RCAAA_BUNDLE_KEY_ROUTE_TYPE = "ROUTE_TYPE";
	public static final String RCAAA_BUNDLE_KEY_SHARE_POSITION = "SHARE_POSITION";


	
/*************************************Search***************************************/
	public static final int TAGTYPE_CALLBACK = 0;
	/**
	 * Two int codes, 0 and 1, that select how a tag result is delivered.
	 */
	public static final int TAGTYPE_SELECTLISTENER = 1;
	
	/**
	 * Carries no numeric value; only the constant itself, or its ordinal(), distinguishes the
	 * three options, so reordering would change any stored ordinal.
	 */
	public enum RCAAA_SELECT_POSITION_TYPE {
		FULL_TIME,
		PART_TIME,
		INTERNSHIP
	}
	
	/**
	 * Selection modes 0 to 2; valueOf maps any other int to NORMAL, so an unrecognised mode
	 * silently behaves as normal.
	 */
	public enum SelectMode {
		NORMAL(0),
		SINGLE_MODE(1),
		MULTI_MODE(2);
		
		private int value = 0;
		
		private SelectMode(int value) {			
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static SelectMode valueOf(int value) {
			for (int i=0; i<SelectMode.values().length; i++) {
				if (SelectMode.values()[i].getValue() == value) {
					return SelectMode.values()[i];
				}
			}
			return NORMAL;
		}

	}
	
	/**
	 * Values are sparse (0, 1, 3, 5, 6, 10, 11, 12, 15), so valueOf(2) or valueOf(4) returns
	 * RCAAA_SINGLE_SELECT_UNKNOWN rather than a neighbouring entry.
	 */
	public enum RCAAA_SINGLE_SELECT_TYPE {
		RCAAA_SINGLE_SELECT_BIRTH(0),
		RCAAA_SINGLE_SELECT_PROVINCE(1),
		RCAAA_SINGLE_SELECT_CITYBYPROVINCE(3),
		RCAAA_SINGLE_SELECT_PROVINCE_CITY(5),
		RCAAA_SINGLE_SELECT_DEGREE(6),
		RCAAA_SINGLE_SELECT_SEARCHWEBSITE(10),
		RCAAA_SINGLE_SELECT_RESUMEUPDATETIME(11),
		RCAAA_SINGLE_SELECT_FINDJOBSTATE(12),
		RCAAA_SINGLE_SELECT_COMPANY_TYPE(15),
		RCAAA_SINGLE_SELECT_UNKNOWN(1000);
		
		private int value = 0;
		
		private RCAAA_SINGLE_SELECT_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		/**
		 * Example: valueOf(15) returns RCAAA_SINGLE_SELECT_COMPANY_TYPE; valueOf(14) returns the
		 * unknown entry with value 1000.
		 */
		public static RCAAA_SINGLE_SELECT_TYPE valueOf(int value) {
			for (int i=0; i<RCAAA_SINGLE_SELECT_TYPE.values().length; i++) {
				if (RCAAA_SINGLE_SELECT_TYPE.values()[i].getValue() == value) {
					return RCAAA_SINGLE_SELECT_TYPE.values()[i];
				}
			}
			return RCAAA_SINGLE_SELECT_UNKNOWN;
			
		}
		
	}
	
	/**
	 * Only two real selections, 1 and 2; 0 and every other int resolve to
	 * RCAAA_MULTI_SELECT_UNKNOWN.
	 */
	public enum RCAAA_MULTI_SELECT_TYPE {
		RCAAA_MULTI_SELECT_INDUSTRY(1),RCAAA_MULTI_SELECT_POSRANK(2),
		RCAAA_MULTI_SELECT_UNKNOWN(1000);
		
		private int value = 0;
		
		private RCAAA_MULTI_SELECT_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		public static RCAAA_MULTI_SELECT_TYPE valueOf(int value) {
			for (int i=0; i<RCAAA_MULTI_SELECT_TYPE.values().length; i++) {
				if (RCAAA_MULTI_SELECT_TYPE.values()[i].getValue() == value) {
					return RCAAA_MULTI_SELECT_TYPE.values()[i];
				}
			}
			return RCAAA_MULTI_SELECT_UNKNOWN;
			
		}
	}

	/**
	 * Key names for a tag type and its maximum count passed to a tag screen.
	 */
	public final static String RCAAA_TAG_TYPE = "TAG_TYPE";
	public final static String RCAAA_TAG_MAX_COUNT = "TAG_MAX_COUNT";


/*************************************Attent***************************************/
    public final static String RCAAA_RESUMETAG = "resumetag";
    /**
     * Key names for a resume tag and resume id passed between screens.
     */
    public final static String RCAAA_RESUMEID = "resumeId";


/*************************************EntRecruit***************************************/	
	public final static String RCAAA_POSID = "positionid";
	/**
	 * Key names for position id and name, a resume object, and resume comment and complaint
	 * fields.
	 */
	public final static String RCAAA_POSNAME = "positionname";
	public final static String RCAAA_RENCAI_RESUME_OBJ = "RCAAA_RENCAI_RESUME_OBJ";
	public final static String RCAAA_RESUMECOMMENT = "resumecomment";
	public final static String RCAAA_RESUMECOMPLAINTYPE = "resumecomplaintype";
	public final static String RCAAA_RESUMECOMPLAINTEXT = "resumecomplaintext";
	
	
	/**
	 * Source codes 0 to 8; it offers only getValue(), with no int-to-constant lookup in this
	 * class, so the mapping goes one way.
	 */
	public enum RencaiDataSource {
		NORMAL(0),
		COLLECTED(1),
		IMPORTED(2),
		HIRED(3),
		COMPANYPOOL(4),
		CANDIDATE(5),
		TOINTERVIEW(6),
		TASKRELATE(7),
		POSTED(8);
		
		private int value = 0;
		
		private RencaiDataSource(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}			
	}	
	
	/**
	 * Degree levels ordered from 0 to 10; the numeric order follows the level order, so comparing
	 * getValue() results compares degrees.
	 */
	public enum DEGREE_TYPE {
		DEGREE_NODEFINE(0),
		DEGREE_OTHER(1),        //其他
		DEGREE_JUNIOR(2),       //初中	
		DEGREE_SENIOR(3),       //高中
		DEGREE_ZHONGJI(4),      //中技
		DEGREE_ZHONGJUAN(5 ),   //中专
		DEGREE_COLLEGE(6),      //大专
		DEGREE_BACHELOR(7),     //本科
		DEGREE_MASTER(8),       //硕士
		DEGREE_DOCTOR(9 ),      //博士
		DEGREE_DOCTORAL(10 );   //博士后
		
		private int value = 0;
		
		private DEGREE_TYPE(int value) {			
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static DEGREE_TYPE valueOf(int value) {
			for (int i=0; i<DEGREE_TYPE.values().length; i++) {
				if (DEGREE_TYPE.values()[i].getValue() == value) {
					return DEGREE_TYPE.values()[i];
				}
			}
			return DEGREE_NODEFINE;
		}

		/**
		 * Classifies free text by substring tests in a fixed order and returns the first hit; null
		 * returns DEGREE_NODEFINE. The postdoctoral word contains the doctorate word, so it is
		 * tested first, otherwise every postdoctoral text would become DEGREE_DOCTOR. A text
		 * holding both a master's and a doctorate word returns DEGREE_MASTER because that test
		 * comes earlier.
		 */
		public static DEGREE_TYPE fromString(String string) {
			if (string == null)
				return DEGREE_NODEFINE;
			else if (string.contains("初中"))
					return DEGREE_JUNIOR;
			else if (string.contains("高中"))
					return DEGREE_SENIOR;
			else if (string.contains("中技"))
					return DEGREE_ZHONGJI;
			else if (string.contains("中专"))
					return DEGREE_ZHONGJUAN;
			else if (string.contains("大专"))
					return DEGREE_COLLEGE;
			else if (string.contains("本科") ||
					string.contains("大学") ||
					string.contains("学士"))
					return DEGREE_BACHELOR;
			else if (string.contains("硕士"))
					return DEGREE_MASTER;
			else if (string.contains("博士后"))
					return DEGREE_DOCTORAL;
			else if (string.contains("博士"))
					return DEGREE_DOCTOR;
			else
				return DEGREE_NODEFINE;
		}
		
		/**
		 * Overrides Enum.toString, so string concatenation and logging show the localized label
		 * instead of the constant name; use name() for the identifier. DEGREE_OTHER and
		 * DEGREE_NODEFINE share the same nodefine label.
		 */
		@Override
		public String toString() {
			String retString = "";
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();
			
			switch(valueOf(value)){
				case DEGREE_NODEFINE:
					retString = res.getString(R.string.nodefine);
					break;
				case DEGREE_JUNIOR:
					retString = res.getString(R.string.degree_junior);
					break;
				case DEGREE_SENIOR:
					retString = res.getString(R.string.degree_senior);
					break;
				case DEGREE_ZHONGJI:
					retString = res.getString(R.string.degree_zhongji);
					break;
				case DEGREE_ZHONGJUAN:
					retString = res.getString(R.string.degree_zhongjuan);
					break;
				case DEGREE_COLLEGE:
					retString = res.getString(R.string.degree_college);
					break;
				case DEGREE_BACHELOR:
					retString = res.getString(R.string.degree_bachelor);
					break;
				case DEGREE_MASTER:
					retString = res.getString(R.string.degree_master);
					break;
				case DEGREE_DOCTOR:
					retString = res.getString(R.string.degree_doctor);
					break;
				case DEGREE_DOCTORAL:
					retString = res.getString(R.string.degree_doctoral);
					break;
				case DEGREE_OTHER:
					retString = res.getString(R.string.nodefine);
					break;
				default:
					break;
			}
			return retString;
		}
	}

	/**
	 * The fallback is RESUMEUPDATIME_NODEFINE with value 4, while 0 means the last two months, so
	 * an int field left at 0 reads as a real time range.
	 */
	public enum RESUMEUPDATIME_TYPE {
		RESUMEUPDATIME_IN_TWOMONTHS(0),   //最近两个月内
		RESUMEUPDATIME_IN_ONEWEEK(1),     //最近一周内
		RESUMEUPDATIME_IN_TWOWEEKS(2),      //最近两周内
		RESUMEUPDATIME_IN_ONEMONTH(3),         //最近一个月内
		RESUMEUPDATIME_NODEFINE(4),
		RESUMEUPDATIME_IN_HALFYEAR(5);
		
		private int value = 0;
		
		private RESUMEUPDATIME_TYPE(int value) {			
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static RESUMEUPDATIME_TYPE valueOf(int value) {
			for (int i=0; i<RESUMEUPDATIME_TYPE.values().length; i++) {
				if (RESUMEUPDATIME_TYPE.values()[i].getValue() == value) {
					return RESUMEUPDATIME_TYPE.values()[i];
				}
			}
			return RESUMEUPDATIME_NODEFINE;
		}
		
		/**
		 * Renders the localized time-range text; NODEFINE uses the shared nodefine string, and
		 * each other entry has its own resource.
		 */
		@Override
		public String toString() {
			String retString = "";
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();
			
			switch(valueOf(value)){
				case RESUMEUPDATIME_NODEFINE:
					retString = res.getString(R.string.nodefine);
					break;
				case RESUMEUPDATIME_IN_ONEWEEK:
					retString = res.getString(R.string.in_oneweek);
					break;
				case RESUMEUPDATIME_IN_TWOWEEKS:
					retString = res.getString(R.string.in_twoweeks);
					break;
				case RESUMEUPDATIME_IN_ONEMONTH:
					retString = res.getString(R.string.in_onemonth);
					break;
				case RESUMEUPDATIME_IN_TWOMONTHS:
					retString = res.getString(R.string.in_twomonths);
					break;
				case RESUMEUPDATIME_IN_HALFYEAR:
					retString = res.getString(R.string.in_halfyear);
					break;
				default:
					break;
			}
			return retString;
		}
	}	
	
	/**
	 * States 1 to 3 with 0 as the unset value and valueOf fallback.
	 */
	public enum FINDJOBSTATE_TYPE {
		FINDJOBSTATE_NODEFINE(0),
		FINDJOBSTATE_NOTWORKING_AND_FINDJOB(1),//目前暂无工作，正在找工作
		FINDJOBSTATE_WROKING_AND_SEEKCHANCE(2),//目前已有工作，在寻找机会跳槽
		FINDJOBSTATE_NOT_FINDJOB(3);        //目前已有工作，未在找工作
		
		private int value = 0;
		
		private FINDJOBSTATE_TYPE(int value) {			
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static FINDJOBSTATE_TYPE valueOf(int value) {
			for (int i=0; i<FINDJOBSTATE_TYPE.values().length; i++) {
				if (FINDJOBSTATE_TYPE.values()[i].getValue() == value) {
					return FINDJOBSTATE_TYPE.values()[i];
				}
			}
			return FINDJOBSTATE_NODEFINE;
		}
		
		/**
		 * Localized label per job-seeking state; 0 and unmatched ints show the nodefine text.
		 */
		@Override
		public String toString() {
			String retString = "";
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();

			switch(valueOf(value)){
				case FINDJOBSTATE_NODEFINE:
					retString = res.getString(R.string.nodefine);
					break;
				case FINDJOBSTATE_NOTWORKING_AND_FINDJOB:
					retString = res.getString(R.string.not_working_and_findjob);
					break;
				case FINDJOBSTATE_WROKING_AND_SEEKCHANCE:
					retString = res.getString(R.string.working_and_seekchance);
					break;
				case FINDJOBSTATE_NOT_FINDJOB:
					retString = res.getString(R.string.not_findjob);
					break;
				default:
					break;
			}
			return retString;
		}
	}

	/**
	 * Male is 0 and female 1, with 2 as the unset value; valueOf(5) returns SEXSTATE_NODEFINE and
	 * toString then shows the nodefine text.
	 */
	public enum SEXSTATE_TYPE {
		SEXSTATE_NODEFINE(2),
		SEXSTATE_MAN(0),
		SEXSTATE_WOMAN(1);
		
		private int value = 0;
		
		private SEXSTATE_TYPE(int value) {			
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static SEXSTATE_TYPE valueOf(int value) {
			for (int i=0; i<SEXSTATE_TYPE.values().length; i++) {
				if (SEXSTATE_TYPE.values()[i].getValue() == value) {
					return SEXSTATE_TYPE.values()[i];
				}
			}
			return SEXSTATE_NODEFINE;
		}
		
		@Override
		public String toString() {
			String retString = "";
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();
			
			switch(valueOf(value)){
				case SEXSTATE_NODEFINE:
					retString = res.getString(R.string.nodefine);
					break;
				case SEXSTATE_MAN:
					retString = res.getString(R.string.text_radio_man);
					break;
				case SEXSTATE_WOMAN:
					retString = res.getString(R.string.text_radio_woman);
					break;
				default:
					break;
			}
			return retString;
		}
	}
	
	/**
	 * Equals the number of COM_ITEM_STYPE entries after COM_ITEM_UNKOWN, whose values run from 1
	 * to 7.
	 */
	public  static final int        COMPANY_ITEM_NUM = 7;

	/**
	 * Job types 0 to 2 with no unknown entry; valueOf maps any other int to FULLTIME_JOB.
	 */
	public enum RCAAA_JOBTYPE{
		FULLTIME_JOB(0),
		PARTTIME_JOB(1),
		INTERNSHIP(2);

		private int value = 0;

		private RCAAA_JOBTYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static RCAAA_JOBTYPE valueOf(int value) {
			for (int i=0; i<RCAAA_JOBTYPE.values().length; i++) {
				if (RCAAA_JOBTYPE.values()[i].getValue() == value) {
					return RCAAA_JOBTYPE.values()[i];
				}
			}
			return FULLTIME_JOB;
		}

		/**
		 * Localized label for the job type; the default branch also yields the full-time text,
		 * matching valueOf's fallback.
		 */
		@Override
		public String toString() {
			String retString = "";
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();

			switch(valueOf(value)){
				case FULLTIME_JOB:
					retString = res.getString(R.string.full_time);
					break;
				case PARTTIME_JOB:
					retString = res.getString(R.string.part_time);
					break;
				case INTERNSHIP:
					retString = res.getString(R.string.internship);
					break;
				default:
					retString = res.getString(R.string.full_time);
					break;
			}

			return retString;
		}
	}


	/**
	 * Name of the storage file for launch-screen advert image descriptions, kept apart from
	 * RCAAA_STORAGE_FILE.
	 */
	public final static String RCAAA_LAUCHER_ADVERTIMAGE_DESCFILE =  "advertimage_desc_profile";
	/**
	 * Format pattern for a numbered image path, e.g.
	 * String.format(RCAAA_LAUCHER_ADVERT_IMAGE_NAME, 3) gives "/laucheradvertimage3.jpg"; the
	 * leading slash lets it be appended to a directory path.
	 */
	public final static String RCAAA_LAUCHER_ADVERT_IMAGE_NAME = "/laucheradvertimage%d.jpg";

 	
	/**
	 * Literal text meaning "unknown", held as a constant rather than a resource, so it is not
	 * localized.
	 */
	public final static String TAG_UNKOWN= "未知";

	/**
	 * Complaint categories 0 to 3; valueOf maps any other int to COMPLAIN_SEX, the first category.
	 */
	public enum RCAAA_COMPLAIN_LIST{
		COMPLAIN_SEX(0),
		COMPLAIN_MONEY(1),
		COMPLAIN_ADVERTISE(2),
		COMPLAIN_PLLITICS(3);

		private int value = 0;

		private RCAAA_COMPLAIN_LIST(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static RCAAA_COMPLAIN_LIST valueOf(int value) {
			for (int i=0; i<RCAAA_COMPLAIN_LIST.values().length; i++) {
				if (RCAAA_COMPLAIN_LIST.values()[i].getValue() == value) {
					return RCAAA_COMPLAIN_LIST.values()[i];
				}
			}
			return COMPLAIN_SEX;
		}
		/**
		 * Localized complaint label; since valueOf never yields anything outside the four listed
		 * entries, each constant maps to its own resource.
		 */
		@Override
		public String toString() {
			String retString = "";
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();

			switch(valueOf(value)){

				case COMPLAIN_SEX:
					retString = res.getString(R.string.complain_sex);
					break;
				case COMPLAIN_MONEY:
					retString = res.getString(R.string.complain_money);
					break;
				case COMPLAIN_ADVERTISE:
					retString = res.getString(R.string.complain_advertise);
					break;
				case COMPLAIN_PLLITICS:
					retString = res.getString(R.string.complain_politics);
					break;
				default:
					retString = res.getString(R.string.complain_others);
					break;
			}

			return retString;
		}
	}

	/**
	 * Job-site sources 0 to 3 plus this app's own source at 100; valueOf maps any other int,
	 * including 4 to 99, to the first entry.
	 */
	public enum RCAAA_COMPANY_LIST{
		COMPANY_COMPANY_51JOB(0),
		COMPANY_COMPANY_ZHILIAN(1),
		COMPANY_COMPANY_LIEPIN(2),
		COMPANY_COMPANY_CHINAHR(3),
		COMPANY_COMPANY_JALRADOR(100);

		private int value = 0;

		private RCAAA_COMPANY_LIST(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static RCAAA_COMPANY_LIST valueOf(int value) {
			for (int i=0; i<RCAAA_COMPANY_LIST.values().length; i++) {
				if (RCAAA_COMPANY_LIST.values()[i].getValue() == value) {
					return RCAAA_COMPANY_LIST.values()[i];
				}
			}
			return COMPANY_COMPANY_51JOB;
		}

		/**
		 * Localized site name for each source; every constant, including the entry at 100, has its
		 * own resource string.
		 */
		@Override
		public String toString() {
			String retString = "";
			Resources res = RCaaaUtils.RCAAA_CONTEXT.getResources();

			switch(valueOf(value)){

				case COMPANY_COMPANY_51JOB :
					retString = res.getString(R.string.job51_1);
					break;
				case COMPANY_COMPANY_ZHILIAN :
					retString = res.getString(R.string.zhilian1);
					break;
				case COMPANY_COMPANY_LIEPIN :
					retString = res.getString(R.string.liepin1);
					break;
				case COMPANY_COMPANY_JALRADOR :
					retString = res.getString(R.string.jalrador);
					break;
				case COMPANY_COMPANY_CHINAHR :
					retString = res.getString(R.string.chinahr);
					break;
				default:
					break;
			}

			return retString;
		}

		/**
		 * COMPANY_COMPANY_JALRADOR has no case here and returns an empty string.
		 */
		public String getWebsiteURL(){
			// Returns one of the site address constants declared after this enum; a nested enum
			// may read the outer class's static finals regardless of their position in the file.
			String retString = "";

			switch(valueOf(value)){

				case COMPANY_COMPANY_51JOB :
					retString = RCAAA_51_WEB;
					break;
				case COMPANY_COMPANY_ZHILIAN :
					retString = RCAAA_ZHAOPIN_WEB;
					break;
				case COMPANY_COMPANY_LIEPIN :
					retString = RCAAA_LIEPIN_WEB;
					break;
				case COMPANY_COMPANY_CHINAHR :
					retString = RCAAA_CHINAHR_WEB;
					break;
				default:
					break;
			}

			return retString;
		}
	}
	
	public static final String RCAAA_51_WEB 	= "http://www.51job.com";
	public static final String RCAAA_ZHAOPIN_WEB 	= "http://www.zhaopin.com";
	public static final String RCAAA_LIEPIN_WEB 	= "http://www.liepin.com";
	public static final String RCAAA_CHINAHR_WEB 	= "http://www.chinahr.com";
	
	public static final String COMPANY_ID = "company_id";

	/**
	 * Screen modes for company resume handling; these carry no int value, so only the constant
	 * itself or its ordinal identifies them.
	 */
	public enum COMPANY_RESUME_TYPE {
		COMPANY_RESUME_UNKOWN,
		COMPANY_RESUME_SELECT,
		COMPANY_RESUME_LAUNCH,
		COMPANY_RESUME_GETRESUME_DETAIL,
		COMPANY_RESUME_GETRESUME_DETAIL_ZHAOPIN;

	}

	public enum COMINFO_REGIST_TYPE{
		COMINFO_REGIST_NAME,
		COMINFO_REGIST_WORK
	}
	/**
	 * Company detail item codes 1 to 7 with 0 as unknown; valueOf maps any other int to
	 * COM_ITEM_UNKOWN.
	 */
	public enum COM_ITEM_STYPE {
		COM_ITEM_UNKOWN(0),
		COM_ITEM_PEOPLENUM(1),      //公司规模
		COM_ITEM_COMHISTORY(2),     //公司成立时间
		COM_ITEM_COMPOSITION(3),    //公司构成
		COM_ITEM_PROPERTY(4),       //公司性质
		COM_ITEM_ISONMARKET(5),     //是否上市
		COM_ITEM_ISTOP500(6),       //是否世界500强
		COM_ITEM_MAINPRODUCT(7);    //公司主营业务

		private int value = 0;

		private COM_ITEM_STYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static COM_ITEM_STYPE valueOf(int value) {
			for (int i=0; i<COM_ITEM_STYPE.values().length; i++) {
				if (COM_ITEM_STYPE.values()[i].getValue() == value) {
					return COM_ITEM_STYPE.values()[i];
				}
			}
			return COM_ITEM_UNKOWN;
		}
	}
	/**
	 * Settings menu entries identified only by constant, in menu order, with an unknown entry
	 * last.
	 */
	public enum COMINFO_SETUP_TYPE{
		COMINFO_SETUP_MESSAGE_SET,  //消息通知
		COMINFO_SETUP_NEWBATE_CHECK, //版本更新检查
		COMINFO_SETUP_DELETE_HISTORY,//清除所有搜索记录
		COMINFO_SETUP_FEEDBACK,      //意见反馈
		COMINFO_SETUP_CONTACTSUS,    //联系我们
		COMINFO_SETUP_ABOUTUS,       //关于我们
		COMINFO_SETUP_UNKONW
		
	}
	public enum MYCOM_INFO_STYLE {
		MYCON_INFO_UNKOWN,
		MYCOM_INFO_SAVE,
		MYCOM_INFO_SAVEANDBACK
	}
	/**
	 * Account detail rows identified only by constant; there is no int mapping, so the declaration
	 * order is the only ordering.
	 */
	public enum MYINFO_ACCOUNT_TYPE{
		MYINFO_ACCOUNT_IMAGE,
		MYINFO_ACCOUNT_NAME,
		MYINFO_ACCOUNT_SEX,
		MYINFO_ACCOUNT_CELLPHONE,
		MYINFO_ACCOUNT_EMAIL,
		MYINFO_ACCOUNT_REGISTERCOM,
		MYINFO_ACCOUNT_CALLNAME,
		MYINFO_ACCOUNT_PASSWORD,
        MYINFO_ACCOUNT_WORKSTYLE

    }

	/**
	 * Fragment identifiers for the profile and company screens, kept as plain constants; switches
	 * on them compare constant identity.
	 */
	public enum MYINFO_FRAGMENT_TYPE{
		MYINFO_FRAGMENT_UNKNOWN,
		MYINFO_FRAGMENT_CREATE_RESUME,
		MYINFO_FRAGMENT_IMPROT_RESUME_WEB,
		MYINFO_FRAGMENT_SKIM_RESUME,
		MYINFO_FRAGMENT_BIND_EMAIL_BINDED_CONDITION,
		MYINFO_FRAGMENT_BIND_EMAIL_UNBIND_CONDITION,
		MYINDO_FRAGMENT_BIND_EMAIL_CHANGE,
		MYINFO_FRAGMENT_RESUME_PREVIEW,
		MYINFO_FRAGMENT_RESUME_EDIT_WORK,
		MYINFO_FRAGMENT_RESUME_EDIT_EDUCATION,
		NTUBFI_FRAGMENT_RESUME_EDUCATION_SELECT,
		MYINFO_FRAGMENT_RESUME_EXPERIENCE,
		MYINFO_FRAGMENT_RESUME_TRADE,
		MYINFO_FRAGMENT_RESUME_PROFESSION,
		MYINFO_FRAGMENT_RESUME_SELECT,
		MYINFO_FRAGMENT_MESSAGE,
		MYINFO_FRAGMENT_NOTIFY_MESSAGE,
		MYINFO_FRAGMENT_BLACKLIST,
		MYINFO_FRAGMENT_ACCOUNT,
		MYINFO_FRAGMENT_BIND_PHONE,
		MYINFO_FRAGMENT_CHANGE_PHONE,
		MYINFO_FRAGMENT_FEEDBACK,
		MYINFO_FRAGMENT_PICDIALOG,
		COMPANY_FRAGMENT_INFO_EDIT,
		COMPANY_FRAGMENT_INFO_SKIM,
		MYINFO_FRAGMENT_SUPPORT,
		MYINFO_FRAGMENT_DONOTHING,
		COM_FRAGMENT_SETUP_INFO,
		COM_FRAGMENT_SETUP_JALRADOR,
		COM_FRAGMENT_SETUP_INFO_FRAGMENT,
        MYINFO_FRAGMENT_SENDEMAIL_TOUS,
		MYINFO_FRAGMENT_ABOUTUS,
		MYINFO_FRAGMENT_SERVICELIST,
		MYINFO_FRAGMENT_SETTING_DELETE,
		MYINFO_FRAGMENT_RESUME_SKIM_INWEB,
		MYINFO_FRAGMENT_CONTACTCUSTOM
	}
	/**
	 * Photo-source actions 0 to 5; an unmatched int resolves to MYINFO_TAKEPHOTO_CANCEL rather
	 * than the unknown entry, so an unexpected code behaves as a cancel.
	 */
	public enum MYINFO_TAKEPHOTO_TYPE{
		MYINFO_TAKEPHOTO_UNKNOWN(0),
		MYINFO_TAKEPHOTO_TAKE(1),
		MYINFO_TAKEPHOTO_GET(2),
		MYINFO_GETPIC_CAVAS(3),
		MYINFO_TAKEPIC_CAVAS(4),
		MYINFO_TAKEPHOTO_CANCEL(5);

		private int value = 0;

		private MYINFO_TAKEPHOTO_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static MYINFO_TAKEPHOTO_TYPE valueOf(int value) {
			for (int i=0; i<MYINFO_TAKEPHOTO_TYPE.values().length; i++) {
				if (MYINFO_TAKEPHOTO_TYPE.values()[i].getValue() == value) {
					return MYINFO_TAKEPHOTO_TYPE.values()[i];
				}
			}
			return MYINFO_TAKEPHOTO_CANCEL;
		}
    }
	/**
	 * Import sources with sparse values (0, 1, 2, 3, 32, 48, 53); valueOf(4) or valueOf(40)
	 * returns MYINFO_IMPORT_RESUME_UNKNOWN.
	 */
	public enum MYINFO_IMPORT_RESUME{
		MYINFO_IMPORT_RESUME_UNKNOWN(0),
		MYINFO_IMPORT_RESUME_51JOB(1),
		MYINFO_IMPORT_RESUME_ZHAOPIN(2),
		MYINFO_IMPORT_RESUME_LIEPIN(3),
		MYINFO_IMPORT_RESUME_FROM_MAIL(32),
		MYINFO_IMPORT_RESUME_MANUALLY(48),
        MYINFO_IMPORT_RESUME_BUTTON(53);

		private int value = 0;

		private MYINFO_IMPORT_RESUME(int value) {
			this.value = value;
		}


		public int getValue() {
			return value;
		}
		public static MYINFO_IMPORT_RESUME valueOf(int value) {
			for (int i=0; i<MYINFO_IMPORT_RESUME.values().length; i++) {
				if (MYINFO_IMPORT_RESUME.values()[i].getValue() == value) {
					return MYINFO_IMPORT_RESUME.values()[i];
				}
			}
			return MYINFO_IMPORT_RESUME_UNKNOWN;
		}
	}
	/**
	 * Two modes for the work editor, edit or add, identified only by constant.
	 */
	public enum  MYINFO_DIETWORK_TYPE{
		MYINFO_EDITWORK_EDIT,
		MYINFO_EDITWORK_ADD
	}
	/**
	 * Salary screen stages 1 to 3 with 0 as the unknown value and the fallback for every other
	 * int.
	 */
	public enum SALARY_TYPE{
		SALARY_TYPE_UNKOWN(0),
		SALARY_TYPE_MAIN(1),
		SALARY_TYPE_INFORMATION(2),
		SALARY_TYPE_RESULT(3);

		private int value = 0;
		private SALARY_TYPE(int value){
			this.value = value;
		}
		public int getValue() {
			return value;
		}
		public static SALARY_TYPE valueOf(int value){
			for(int i = 0;i<SALARY_TYPE.values().length;i++){
				if(SALARY_TYPE.values()[i].getValue() == value){
					return SALARY_TYPE.values()[i];
				}
			}
			return SALARY_TYPE_UNKOWN;
		}
	}
}
