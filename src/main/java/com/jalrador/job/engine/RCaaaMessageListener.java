/*
 * Defines the callback through which results of RCaaa commands are handed to a listener, together
 * with the enum that names every kind of result. Each RCAAA_CB_TYPE constant carries a fixed int
 * code, and the codes are grouped in numeric ranges by area: authentication, personal settings,
 * system lookups, job seeking, resume, company, import, HR tools, tasks, search, positions,
 * job-hopping alerts, logging and HR site import. Two static lookups produce a constant of this
 * enum. One starts from a raw int code and scans the constants; the other starts from an
 * RCaaaType.RCAAA_COMMAND_ID and goes through an explicit switch. Both fall back to
 * RCAAA_CB_UNKNOWN when nothing matches, so neither ever returns null for a non-null input.
 */
package com.jalrador.job.engine;

import com.jalrador.job.util.RCaaaType;

/**
 * Single-method listener, so an implementation can be written as a lambda; everything it learns
 * about a finished command arrives through the four arguments of the one method.
 */
public interface RCaaaMessageListener {
    /**
     * eType is one of the RCAAA_CB_TYPE constants below, llCmdId and nReturnCode arrive as plain
     * ints, and pValue is typed only as Object, so each implementation must decide per eType what
     * type to cast it to. This interface does not define the meaning of the returned int.
     */
    int onRCaaaMessageEvent(RCAAA_CB_TYPE eType, int llCmdId, int nReturnCode, Object pValue);

    /**
     * The int in parentheses, not ordinal(), is the identity that getValue exposes and
     * valueOf(int) matches on. Constants are declared grouped by area rather than in numeric
     * order, and all codes are currently distinct; they must stay distinct, because valueOf(int)
     * returns the first constant in declaration order whose code matches and any later duplicate
     * would become unreachable by code.
     */
    enum RCAAA_CB_TYPE {
        /**
         * Code 0 doubles as the fallback for both lookups, so a result of RCAAA_CB_UNKNOWN cannot
         * tell a real code 0 apart from an unmatched code or an unlisted command.
         */
        RCAAA_CB_UNKNOWN(0),

        // 认证相关的事件
        RCAAA_CB_REQUEST_VERIFY_CODE(1),
        RCAAA_CB_REGISTER_PHONE(2),
        RCAAA_CB_USER_LOGIN(3),
        RCAAA_CB_SESSION(4),
        RCAAA_CB_BIND_EMAIL(5),
        RCAAA_CB_CHANGE_PHONE(6),
        RCAAA_CB_SEND_FEEDBACK(7),
        RCAAA_CB_GET_USER_PHOTO(8),
        RCAAA_CB_SEND_USER_PHOTO(9),
        RCAAA_CB_USER_SET_BLACKLIST(10),
        RCAAA_CB_USER_GET_BLACKLIST(11),
        RCAAA_CB_GET_FEEDBACK(12),
        RCAAA_CB_LAUCHER_GET_ADVERT_IMAGE(13),

        // 个人操作相关的事件
        RCAAA_CB_USER_GET_MESSAGE_VOICE_VIBRATION(110),
        RCAAA_CB_USER_SET_MESSAGE_VOICE_VIBRATION(111),
        RCAAA_CB_USER_SET_NAME(112),
        RCAAA_CB_USER_E_SET_NAME(113),
        RCAAA_CB_USER_CANCEL_BIND_EMAIL(114),
        RCAAA_CB_USER_SET_PUSH_MESSAGE_ID(115),
        /**
         * Filed here at 116 although the plain SESSION kind is 4; no case in the command switch
         * returns it.
         */
        RCAAA_CB_SESSION_UPDATE(116),
        RCAAA_CB_USER_GET_COMPANY_BY_PHONE_INFO(117),
        /**
         * The command switch returns this kind for RCAAA_COMMAND_AUTH_CHANGE_PASSWORD, so the
         * command and its callback carry different prefixes.
         */
        RCAAA_CB_USER_CHANGE_PASSWORD(118),
        RCAAA_CB_USER_GET_INVITED_INFO_BY_PHONE(119), //根据用户手机获取邀请码的公司备注信息,当用户未注册不同公司时

        // 系统相关的事件       从 120 开始编号
        RCAAA_CB_SYSTEM_GET_INDUSTRY_TYPE(120),
        RCAAA_CB_SYSTEM_GET_INDUSTRY_INFO_BY_TYPE(121),
        RCAAA_CB_SYSTEM_GET_INDUSTRY_INFO_BY_ID(122),
        RCAAA_CB_SYSTEM_GET_ALL_INDUSTRY(123),
        RCAAA_CB_SYSTEM_GET_JOB_CATEGORY(130),
        RCAAA_CB_SYSTEM_GET_JOB_CATEGORY_BY_ID(131),


        RCAAA_CB_SYSTEM_GET_SYS_TAGS(140),
        RCAAA_CB_SYSTEM_GET_SELF_TAGS(141),


        RCAAA_CB_SYSTEM_GET_IMID(142),//得到当前用户的IMID
        RCAAA_CB_SYSTEM_GET_IMID_BY_PHONE(143),//根据手机号码获取IMID
        /**
         * The command switch reaches this kind from RCAAA_COMMAND_AUTH_SEND_QR_CODE, not from a
         * SYSTEM-prefixed command.
         */
        RCAAA_CB_SYSTEM_SEND_QR_CODE(144),//为扫描二维码登陆准备数据，使用SESSION生成相关二维码
        RCAAA_CB_SYSTEM_GET_USERID_BY_IMID(145),
        RCAAA_CB_SYSTEM_INVITE_COLLEAGUE(146),
        RCAAA_CB_SYSTEM_GET_APP_INFO(147),

        /**
         * IM group kinds 148 to 152 are each returned by the SYSTEM command with the same suffix.
         */
        RCAAA_CB_SYSTEM_SET_IM_GROUP_INFO(148),
        RCAAA_CB_SYSTEM_GET_IM_GROUP_INFO(149),
        RCAAA_CB_SYSTEM_GET_IM_GROUP_INFO_BY_RESUME_ID(150),
        RCAAA_CB_SYSTEM_GET_RESIME_ID_BY_IM_GROUP(151),
        RCAAA_CB_SYSTEM_GET_PHOTO_BY_IM_ID(152),
        /**
         * No case in the command switch returns 153, so only valueOf(int) can yield this kind.
         */
        RCAAA_CB_SYSTEM_SET_APP_STATE(153),

        // 找工作相关的事件     从 200 开始编号
        RCAAA_CB_JOB_SEARCH(200),
        RCAAA_CB_JOB_RECOMMEND(201),
        RCAAA_CB_JOB_DESCRIPTION(202),
        RCAAA_CB_JOB_ADD_ATTENTION(203),
        RCAAA_CB_JOB_IGNORE_JOB(204),
        RCAAA_CB_JOB_GET_APPLY_ATTEND_LIST(205),
        RCAAA_CB_JOB_SHARING_HTML_LINK(206),
        RCAAA_CB_JOB_APPLY(207),
        RCAAA_CB_JOB_SET_POSITION_COMPLAIN(208),
        RCAAA_CB_JOB_GET_POSITION_COMPLAIN(209),
        RCAAA_CB_JOB_SET_IM_CONTACTS(210),
        RCAAA_CB_JOB_GET_IM_CONTACTS(211),



        //resume相关类型     从300开始编号
        RCAAA_CB_RESUME_GET_PERSON_INFO(300),
        RCAAA_CB_RESUME_GET_BASIC_INFO(301),
        RCAAA_CB_RESUME_EDIT_BASIC_INFO(302),

        /**
         * Work and education experience each get a get, add and delete kind, 306 to 308 and 309 to
         * 311, and all six are returned by same-suffix RESUME commands.
         */
        RCAAA_CB_RESUME_GET_WORK_EXPERIENCE(306),
        RCAAA_CB_RESUME_ADD_WORK_EXPERIENCE(307),
        RCAAA_CB_RESUME_DELETE_WORK_EXPERIENCE(308),

        RCAAA_CB_RESUME_GET_EDUCATION_EXPERIENCE(309),
        RCAAA_CB_RESUME_ADD_EDUCATION_EXPERIENCE(310),
        RCAAA_CB_RESUME_DELETE_EDUCATION_EXPERIENCE(311),

        RCAAA_CB_RESUME_GET_EXPECT_JOB(312),
        RCAAA_CB_RESUME_SET_EXPECT_JOB(313),

        RCAAA_CB_RESUME_UPLOAD(314),

        /**
         * Certificate, training and project experience kinds, 315 to 323, have no case in the
         * command switch.
         */
        RCAAA_CB_RESUME_SET_CERTIFICATE(315),
        RCAAA_CB_RESUME_GET_CERTIFICATE(316),
        RCAAA_CB_RESUME_DELETE_CERTIFICATE(317),

        RCAAA_CB_RESUME_SET_TRAINING_EXPERIENCE(318),
        RCAAA_CB_RESUME_GET_TRAINING_EXPERIENCE(319),
        RCAAA_CB_RESUME_DELETE_TRAINING_EXPERIENCE(320),

        RCAAA_CB_RESUME_SET_PROJECT_EXPERIENCE(321),
        RCAAA_CB_RESUME_GET_PROJECT_EXPERIENCE(322),
        RCAAA_CB_RESUME_DELETE_PROJECT_EXPERIENCE(323),

        /**
         * Tag kinds 324 to 329 cover get, add and delete for both system and self tags; all six
         * are reachable from RESUME commands of the same suffix.
         */
        RCAAA_CB_RESUME_GET_SYS_TAGS(324),
        RCAAA_CB_RESUME_GET_SELF_TAGS(325),
        RCAAA_CB_RESUME_ADD_SELF_TAG(326),
        RCAAA_CB_RESUME_DELETE_SELF_TAG(327),
        RCAAA_CB_RESUME_ADD_SYS_TAG(328),
        RCAAA_CB_RESUME_DELETE_SYS_TAG(329),


        RCAAA_CB_RESUME_GET_DETAIL_INFO(330),
        RCAAA_CB_RESUME_EDIT_DETAIL_INFO(331),

        RCAAA_CB_RESUME_SET_INTERVIEW_RECORD(334),
        RCAAA_CB_RESUME_GET_INTERVIEW_RECORD(335),

        RCAAA_CB_RESUME_SET_HIDE_USERINFO(336),
        RCAAA_CB_RESUME_GET_HIDE_USERINFO(337),

        RCAAA_CB_RESUME_GET_COMPLETION_PERCENTAGE(338),//得到简历完整的percentage

        /**
         * DOWNLOAD_RESUME and GET_RESUME_LIST come only through valueOf(int); no command case
         * returns them.
         */
        RCAAA_CB_RESUME_DOWNLOAD_RESUME(340),
        RCAAA_CB_RESUME_GET_RESUME_LIST(341),

        RCAAA_CB_RESUME_E_GET_URL(342),

        //双向向我提交简历的命令 601命令都属于在公司的角色命相关的命令
        RCAAA_CB_COMPANY_CREATE_ADD(601),
        RCAAA_CB_COMPANY_SEARCH(602),

        RCAAA_CB_COMPANY_QUIT(606),    // 用户退出企业
        RCAAA_CB_COMPANY_AUDIT_USER(607), //审核用户加入公司请求
        RCAAA_CB_COMPANY_DELETE_USER(608), //公司资源管理员删除员工

        RCAAA_CB_COMPANY_GET_USER_LIST(623),
        RCAAA_CB_COMPANY_SET_ADMIN(624),
        RCAAA_CB_COMPANY_GET_DETAIL_INFO(625),
        RCAAA_CB_COMPANY_SET_DETAIL_INFO(626),
        RCAAA_CB_COMPANY_GET_POSITION_CONTACTS(627),

        /**
         * Numerically these follow the job-hopping codes 720 to 726 even though they are declared
         * earlier; because lookup compares codes, declaration position has no effect on which
         * constant valueOf(int) returns.
         */
        RCAAA_CB_COMPANY_SET_BUSINESS_LICENSE(728),    //增加企业营业执照
        RCAAA_CB_COMPANY_SET_CERTIFICATION(729),    //增加企业认证信息，包括法人，法人手机等
        RCAAA_CB_COMPANY_REJECT_USER_JOIN(730),    //拒绝员工加入申请
        RCAAA_CB_COMPANY_INVITE_BY_PHONE(731),    //按手机号邀请员工，被邀请人手机收到通知
        RCAAA_CB_COMPANY_GET_INVITE_STATUS(732),   //得到邀请信息的状态
        RCAAA_CB_COMPANY_SEARCH_BY_NEAR_LOCATIONS(733), // 查找附近的公司
        RCAAA_CB_COMPANY_AGREE_INVITE_TO_JOIN(734), //同意加入公司邀请

        /**
         * Import kinds 610 to 622 sit numerically between the first two company runs, and 629
         * stands apart from them.
         */
        RCAAA_CB_IMPORT_GET_STATUS(610),
        RCAAA_CB_IMPORT_GET_ACCOUNT(611),
        RCAAA_CB_IMPORT_SET_ACCOUNT(612),
        RCAAA_CB_IMPORT_GET_HISTORY_STATUS(613),
        RCAAA_CB_IMPORT_RESUME_LIST_LAST_MOMTH(614),
        RCAAA_CB_IMPORT_RESUME_LIST_OF_FOUCS_POSITION(615),
        RCAAA_CB_IMPORT_FOUCS_POSITION_LIST(616),
        RCAAA_CB_IMPORT_RESUME_DETAIL_INFO(617),
        RCAAA_CB_IMPORT_POSITION_DETAIL_INFO(618),
        RCAAA_CB_IMPORT_GET_POSITION_LIST_FROM_RCA(619),
        RCAAA_CB_IMPORT_POSITION_AND_RESUME_LIST(620),
        RCAAA_CB_IMPORT_SUCCESS_FLAG(621),
        /**
         * No case in the command switch returns 622, so this kind comes only from valueOf(int).
         */
        RCAAA_CB_IMPORT_POSITION_ID_LIST(622),
        RCAAA_CB_IMPORT_SET_SEARCH_RESUME_LIST(629),

        //HumanTool列表
        RCAAA_CB_HUMAN_SHIELD_30DAY(630),
        RCAAA_CB_HUMAN_CANCEL_SHIELD_30DAY(631),
        RCAAA_CB_HUMAN_ADD_TAG(632),
        RCAAA_CB_HUMAN_ADD_COMMENT(633),
        RCAAA_CB_HUMAN_COMPLAIN(634),
        RCAAA_CB_HUMAN_SEND_RESUME_MAILBOX(635),
        RCAAA_CB_HUMAN_GET_APPLICANT_LIST(636),
        RCAAA_CB_HUMAN_ADD_TO_FAVORITE_LIST(637),
        RCAAA_CB_HUMAN_DELETE_FROM_FAVORITE_LIST(638),
        RCAAA_CB_HUMAN_ADD_TO_CANDIDATE_LIST(639),
        RCAAA_CB_HUMAN_HIRE_OR_FIRE_CANDIDATE(640),
        RCAAA_CB_HUMAN_HIRE_STATISTICS(641),
        RCAAA_CB_HUMAN_GET_RECRUIT_HISTORY(642),
        RCAAA_CB_HUMAN_APPLICANT_STATISTICS(643),
        RCAAA_CB_HUMAN_RESUME_DETAIL(644),
        RCAAA_CB_HUMAN_GET_THIRDPARTY_RESUME_URL(645),
        RCAAA_CB_HUMAN_GET_RECRUIT_HISTORY_COUNT(646),
        RCAAA_CB_HUMAN_GET_RESUME_STATUS(647),

        //Task列表
        RCAAA_CB_TASK_GET_TASKS(660),
        RCAAA_CB_TASK_ASSIGN(661),
        RCAAA_CB_TASK_GET_DETAIL_INFO(662),
        RCAAA_CB_TASK_COMPLETE(663),
        RCAAA_CB_TASK_TRANSFER(664),
        RCAAA_CB_TASK_ADD_COMMENT(665),
        RCAAA_CB_TASK_STATISTICS(666),
        RCAAA_CB_TASK_STATISTICS_DETAIL(667),
        RCAAA_CB_TASK_CANCEL(668),

        //SearchTool列表
        RCAAA_CB_SEARCH_RESUME_BY_KEY(680),
        RCAAA_CB_SEARCH_RESUME_BY_POSITION(681),
        RCAAA_CB_SEARCH_RESUME_BY_DETAIL_REQUIREMENT(682),
        RCAAA_CB_SEARCH_RESUME_MY_POSITION_LIST(683),
        RCAAA_CB_SEARCH_RESUME_BY_THIRDPARTY_WEBSITE(684),

        //Position列表
        RCAAA_CB_POSITION_GET_OPENED_POSITION_LIST(700),
        RCAAA_CB_POSITION_GET_CLOSED_POSITION_LIST(701),
        RCAAA_CB_POSITION_SEARCH_CLOSED_POSITION_LIST(702),
        RCAAA_CB_POSITION_GET_RCA_POSITION_DETAIL(703),
        RCAAA_CB_POSITION_GET_THIRDPARTY_DETAIL(704),
        RCAAA_CB_POSITION_PUBLISH(705),
        RCAAA_CB_POSITION_EDIT(706),
        RCAAA_CB_POSITION_REFRESH_RCA(707),
        RCAAA_CB_POSITION_REFRESH_ALL(708),
        RCAAA_CB_POSITION_CLOSE_RCA(709),
        RCAAA_CB_POSITION_REFRESH_THIRDPARTY(710),
        RCAAA_CB_POSITION_REOPEN(711),
        RCAAA_CB_POSITION_TRANSFER_MANAGEMENT(712),
        RCAAA_CB_POSITION_ADD_FOCUS(713),
        RCAAA_CB_POSITION_CANCEL_FOCUS(714),
        RCAAA_CB_POSITION_SEARCH_OPENED_POSITION_LIST(715),
        /**
         * Separate from RCAAA_CB_POSITION_GETEXTERNAL_UPDATE_POSITION_LIST at 726, whose name
         * differs only by an underscore; the command switch returns the 726 constant, so this 716
         * one can come only from valueOf(int).
         */
        RCAAA_CB_POSITION_GETEXTERNALUPDATE_POSITION_LIST(716),

        //跳槽通知接口相关
        RCAAA_CB_JOBHOPPING_ALARM_INFO(720),
        RCAAA_CB_JOBHOPPING_ALARM_SETTING_SET(721),
        RCAAA_CB_JOBHOPPING_ALARM_SETTING_QUERY(722),
        RCAAA_CB_JOBHOPPING_REPORTCOUNT_QUERY(723),
        RCAAA_CB_JOBHOPPING_INFORMATION_QUERY(724),
        RCAAA_CB_POSITION_GETEXTERNAL_UPDATE_POSITION_LIST(726),

        //log
        RCAAA_CB_LOG(801),

        //Import列表
        RCAAA_CB_HR_IMPORT_TOUCH_SITE(2000),
        RCAAA_CB_HR_IMPORT_GET_HTML_PAGE(2001),
        RCAAA_CB_HR_IMPORT_LOGIN_SITE(2003),
        RCAAA_CB_HR_IMPORT_FOCUS_POSITION(2004),
        /**
         * Shares its name tail with the 614 import kind but is a distinct constant at 2005;
         * valueOf(int) tells the two apart by code alone.
         */
        RCAAA_CB_HR_IMPORT_RESUME_LIST_LAST_MOMTH(2005),
        RCAAA_CB_HR_IMPORT_DOWNLOAD_PROCESS(2008),
        RCAAA_CB_HR_IMPORT_POSITION_DESCRIPTION(2009),
        RCAAA_CB_HR_IMPORT_RESUME_LIST_OF_POSITION(2010),
        RCAAA_CB_HR_IMPORT_SELECTED_POSITION(2011),
        RCAAA_CB_HR_IMPORT_RESUME_DETAIL(2012),
        RCAAA_CB_HR_IMPORT_COMPANY_NAME_LIST(2013),
        RCAAA_CB_HR_IMPORT_REFRESH_POSITION_LIST(2014),
        /**
         * Sentinel at Integer.MAX_VALUE, above every other code. valueOf(Integer.MAX_VALUE)
         * returns it, no other int does, and the command switch never returns it.
         */
        RCAAA_CB_MAX(Integer.MAX_VALUE);


        /**
         * Assigned once by the constructor; this is the number getValue returns and valueOf(int)
         * compares, independent of the constant's position in the list.
         */
        private int value;

        /**
         * Enum constructors are implicitly private, so the constants declared above are the only
         * instances that can exist.
         */
        private RCAAA_CB_TYPE(int value) {
            this.value = value;
        }

        /**
         * Returns the code from the constant's declaration, for example 201 for
         * RCAAA_CB_JOB_RECOMMEND or 0 for RCAAA_CB_UNKNOWN.
         */
        public int getValue() {
            return value;
        }

        /**
         * Overloads the compiler-generated valueOf(String), so passing an int picks this lookup by
         * code. It walks the constants in declaration order and returns the first whose code
         * equals value: valueOf(631) stops at RCAAA_CB_HUMAN_CANCEL_SHIELD_30DAY, while
         * valueOf(603) matches nothing and falls through to RCAAA_CB_UNKNOWN. A lookup costs one
         * pass over at most all the constants.
         */
        public static RCAAA_CB_TYPE valueOf(int value) {
            for (int i = 0; i < RCAAA_CB_TYPE.values().length; i++) {
                // Compares codes, not ordinals, so the constant at index 1
                // (RCAAA_CB_REQUEST_VERIFY_CODE) is found by 1 but RCAAA_CB_JOB_SEARCH is found
                // only by 200.
                if (RCAAA_CB_TYPE.values()[i].getValue() == value) {
                    return RCAAA_CB_TYPE.values()[i];
                }
            }
            // Reached for any code no constant carries, such as 125, 2002 or a negative number;
            // the method never returns null.
            return RCAAA_CB_UNKNOWN;
        }

        //根据命令字返回响应的返回类型
        public static RCAAA_CB_TYPE valueOf(RCaaaType.RCAAA_COMMAND_ID command) {
            switch (command) {
                // Each case returns at once, so there is no fall-through, and reordering the cases
                // changes nothing.
                case RCAAA_COMMAND_LOG:
                    return RCAAA_CB_LOG;
                case RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_TYPE:
                    return RCAAA_CB_SYSTEM_GET_INDUSTRY_TYPE;
                case RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_INFO_BY_TYPE:
                    return RCAAA_CB_SYSTEM_GET_INDUSTRY_INFO_BY_TYPE;
                case RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_INFO_BY_ID:
                    return RCAAA_CB_SYSTEM_GET_INDUSTRY_INFO_BY_ID;
                case RCAAA_COMMAND_SYSTEM_GET_ALL_INDUSTRY:
                    return RCAAA_CB_SYSTEM_GET_ALL_INDUSTRY;
                case RCAAA_COMMAND_SYSTEM_GET_JOB_CATEGORY:
                    return RCAAA_CB_SYSTEM_GET_JOB_CATEGORY;
                case RCAAA_COMMAND_SYSTEM_GET_JOB_CATEGORY_BY_ID:
                    return RCAAA_CB_SYSTEM_GET_JOB_CATEGORY_BY_ID;
                case RCAAA_COMMAND_USER_GET_MESSAGE_VOICE_VIBRATION:
                    return RCAAA_CB_USER_GET_MESSAGE_VOICE_VIBRATION;
                case RCAAA_COMMAND_USER_SET_MESSAGE_VOICE_VIBRATION:
                    return RCAAA_CB_USER_SET_MESSAGE_VOICE_VIBRATION;
                case RCAAA_COMMAND_USER_GET_COMPANY_BY_PHONE_INFO:
                    return RCAAA_CB_USER_GET_COMPANY_BY_PHONE_INFO;

                case RCAAA_COMMAND_SYSTEM_GET_SYS_TAGS:
                    return RCAAA_CB_SYSTEM_GET_SYS_TAGS;
                case RCAAA_COMMAND_SYSTEM_GET_SELF_TAGS:
                    return RCAAA_CB_SYSTEM_GET_SELF_TAGS;

                case RCAAA_COMMAND_SYSTEM_GET_IMID:
                    return RCAAA_CB_SYSTEM_GET_IMID;
                case RCAAA_COMMAND_SYSTEM_GET_IMID_BY_PHONE:
                    return RCAAA_CB_SYSTEM_GET_IMID_BY_PHONE;
                case RCAAA_COMMAND_SYSTEM_GET_USERID_BY_IMID:
                    return RCAAA_CB_SYSTEM_GET_USERID_BY_IMID;
                case RCAAA_COMMAND_SYSTEM_INVITE_COLLEAGUE:
                    return RCAAA_CB_SYSTEM_INVITE_COLLEAGUE;
                case RCAAA_COMMAND_SYSTEM_GET_APP_INFO:
                    return RCAAA_CB_SYSTEM_GET_APP_INFO;

                case RCAAA_COMMAND_SYSTEM_SET_IM_GROUP_INFO:
                    return RCAAA_CB_SYSTEM_SET_IM_GROUP_INFO;
                case RCAAA_COMMAND_SYSTEM_GET_IM_GROUP_INFO:
                    return RCAAA_CB_SYSTEM_GET_IM_GROUP_INFO;
                case RCAAA_COMMAND_SYSTEM_GET_IM_GROUP_INFO_BY_RESUME_ID:
                    return RCAAA_CB_SYSTEM_GET_IM_GROUP_INFO_BY_RESUME_ID;
                case RCAAA_COMMAND_SYSTEM_GET_RESIME_ID_BY_IM_GROUP:
                    return RCAAA_CB_SYSTEM_GET_RESIME_ID_BY_IM_GROUP;
                case RCAAA_COMMAND_SYSTEM_GET_PHOTO_BY_IM_ID:
                    return RCAAA_CB_SYSTEM_GET_PHOTO_BY_IM_ID;

                // AUTH_SEND_QR_CODE yields the SYSTEM-prefixed QR kind (144) and
                // AUTH_CHANGE_PASSWORD the USER-prefixed password kind (118).
                case RCAAA_COMMAND_AUTH_SEND_QR_CODE:
                    return RCAAA_CB_SYSTEM_SEND_QR_CODE;
                case RCAAA_COMMAND_AUTH_CHANGE_PASSWORD:
                    return RCAAA_CB_USER_CHANGE_PASSWORD;
                case RCAAA_COMMAND_USER_BIND_EMAIL:
                    return RCAAA_CB_BIND_EMAIL;
                // SET_FEEDBACK maps to SEND_FEEDBACK (7) and, further down, SET_PHOTO to
                // SEND_USER_PHOTO (9); the verbs differ between command and callback names.
                case RCAAA_COMMAND_USER_SET_FEEDBACK:
                    return RCAAA_CB_SEND_FEEDBACK;
                case RCAAA_COMMAND_USER_GET_FEEDBACK:
                    return RCAAA_CB_GET_FEEDBACK;
                case RCAAA_COMMAND_LAUCHER_GET_ADVERT_IMAGE:
                    return RCAAA_CB_LAUCHER_GET_ADVERT_IMAGE;
                case RCAAA_COMMAND_USER_GET_PHOTO:
                    return RCAAA_CB_GET_USER_PHOTO;
                case RCAAA_COMMAND_USER_SET_PHOTO:
                    return RCAAA_CB_SEND_USER_PHOTO;
                case RCAAA_COMMAND_USER_SET_NAME:
                    return RCAAA_CB_USER_SET_NAME;

                // An AUTH command whose callback is filed with the personal-settings kinds at 115.
                case RCAAA_COMMAND_AUTH_SET_PUSH_MESSAGE_ID:
                    return RCAAA_CB_USER_SET_PUSH_MESSAGE_ID;

                case RCAAA_COMMAND_USER_GET_INVITED_INFO_BY_PHONE:
                    return RCAAA_CB_USER_GET_INVITED_INFO_BY_PHONE;

                case RCAAA_COMMAND_JOB_SEARCH:
                    return RCAAA_CB_JOB_SEARCH;
                case RCAAA_COMMAND_JOB_RECOMMEND:
                    return RCAAA_CB_JOB_RECOMMEND;
                case RCAAA_COMMAND_JOB_DESCRIPTION:
                    return RCAAA_CB_JOB_DESCRIPTION;
                case RCAAA_COMMAND_JOB_ADD_ATTENTION:
                    return RCAAA_CB_JOB_ADD_ATTENTION;
                case RCAAA_COMMAND_JOB_IGNORE_JOB:
                    return RCAAA_CB_JOB_IGNORE_JOB;
                case RCAAA_COMMAND_JOB_GET_APPLY_ATTEND_LIST:
                    return RCAAA_CB_JOB_GET_APPLY_ATTEND_LIST;
                case RCAAA_COMMAND_JOB_SHARING_HTML_LINK:
                    return RCAAA_CB_JOB_SHARING_HTML_LINK;
                case RCAAA_COMMAND_JOB_APPLY:
                    return RCAAA_CB_JOB_APPLY;

                case RCAAA_COMMAND_JOB_SET_IM_CONTACTS:
                    return RCAAA_CB_JOB_SET_IM_CONTACTS;
                case RCAAA_COMMAND_JOB_GET_IM_CONTACTS:
                    return RCAAA_CB_JOB_GET_IM_CONTACTS;

                case RCAAA_COMMAND_RESUME_GET_PERSON_INFO:
                    return RCAAA_CB_RESUME_GET_PERSON_INFO;
                case RCAAA_COMMAND_RESUME_GET_BASIC_INFO:
                    return RCAAA_CB_RESUME_GET_BASIC_INFO;
                case RCAAA_COMMAND_RESUME_EDIT_BASIC_INFO:
                    return RCAAA_CB_RESUME_EDIT_BASIC_INFO;

                case RCAAA_COMMAND_RESUME_GET_WORK_EXPERIENCE:
                    return RCAAA_CB_RESUME_GET_WORK_EXPERIENCE;
                case RCAAA_COMMAND_RESUME_ADD_WORK_EXPERIENCE:
                    return RCAAA_CB_RESUME_ADD_WORK_EXPERIENCE;
                case RCAAA_COMMAND_RESUME_DELETE_WORK_EXPERIENCE:
                    return RCAAA_CB_RESUME_DELETE_WORK_EXPERIENCE;

                case RCAAA_COMMAND_RESUME_GET_EDUCATION_EXPERIENCE:
                    return RCAAA_CB_RESUME_GET_EDUCATION_EXPERIENCE;
                case RCAAA_COMMAND_RESUME_ADD_EDUCATION_EXPERIENCE:
                    return RCAAA_CB_RESUME_ADD_EDUCATION_EXPERIENCE;
                case RCAAA_COMMAND_RESUME_DELETE_EDUCATION_EXPERIENCE:
                    return RCAAA_CB_RESUME_DELETE_EDUCATION_EXPERIENCE;

                case RCAAA_COMMAND_RESUME_GET_EXPECT_JOB:
                    return RCAAA_CB_RESUME_GET_EXPECT_JOB;
                case RCAAA_COMMAND_RESUME_SET_EXPECT_JOB:
                    return RCAAA_CB_RESUME_SET_EXPECT_JOB;

                case RCAAA_COMMAND_RESUME_UPLOAD:
                    return RCAAA_CB_RESUME_UPLOAD;
                case RCAAA_COMMAND_RESUME_GET_SYS_TAGS:
                    return RCAAA_CB_RESUME_GET_SYS_TAGS;
                case RCAAA_COMMAND_RESUME_GET_SELF_TAGS:
                    return RCAAA_CB_RESUME_GET_SELF_TAGS;
                case RCAAA_COMMAND_RESUME_ADD_SELF_TAG:
                    return RCAAA_CB_RESUME_ADD_SELF_TAG;
                case RCAAA_COMMAND_RESUME_DELETE_SELF_TAG:
                    return RCAAA_CB_RESUME_DELETE_SELF_TAG;
                case RCAAA_COMMAND_RESUME_ADD_SYS_TAG:
                    return RCAAA_CB_RESUME_ADD_SYS_TAG;
                case RCAAA_COMMAND_RESUME_DELETE_SYS_TAG:
                    return RCAAA_CB_RESUME_DELETE_SYS_TAG;

                case RCAAA_COMMAND_RESUME_GET_DETAIL_INFO:
                    return RCAAA_CB_RESUME_GET_DETAIL_INFO;
                case RCAAA_COMMAND_RESUME_EDIT_DETAIL_INFO:
                    return RCAAA_CB_RESUME_EDIT_DETAIL_INFO;


                // Blacklist commands are USER-prefixed and return the authentication-range kinds
                // 10 and 11.
                case RCAAA_COMMAND_USER_SET_BLACKLIST:
                    return RCAAA_CB_USER_SET_BLACKLIST;
                case RCAAA_COMMAND_USER_GET_BLACKLIST:
                    return RCAAA_CB_USER_GET_BLACKLIST;

                //获取处理电子简历的URL地址
                case RCAAA_COMMAND_RESUME_E_GET_URL:
                    return RCAAA_CB_RESUME_E_GET_URL;
                // Complaint commands keep the JOB prefix and return 208 and 209.
                case RCAAA_COMMAND_JOB_SET_POSITION_COMPLAIN:
                    return RCAAA_CB_JOB_SET_POSITION_COMPLAIN;
                case RCAAA_COMMAND_JOB_GET_POSITION_COMPLAIN:
                    return RCAAA_CB_JOB_GET_POSITION_COMPLAIN;

                case RCAAA_COMMAND_RESUME_SET_INTERVIEW_RECORD:
                    return RCAAA_CB_RESUME_SET_INTERVIEW_RECORD;
                case RCAAA_COMMAND_RESUME_GET_INTERVIEW_RECORD:
                    return RCAAA_CB_RESUME_GET_INTERVIEW_RECORD;

                case RCAAA_COMMAND_RESUME_SET_HIDE_USERINFO:
                    return RCAAA_CB_RESUME_SET_HIDE_USERINFO;
                case RCAAA_COMMAND_RESUME_GET_HIDE_USERINFO:
                    return RCAAA_CB_RESUME_GET_HIDE_USERINFO;

                case RCAAA_COMMAND_RESUME_GET_COMPLETION_PERCENTAGE:
                    return RCAAA_CB_RESUME_GET_COMPLETION_PERCENTAGE;

                case RCAAA_COMMAND_USER_E_SET_NAME:
                    return RCAAA_CB_USER_E_SET_NAME;
                case RCAAA_COMMAND_USER_CANCEL_BIND_EMAIL:
                    return RCAAA_CB_USER_CANCEL_BIND_EMAIL;

                //双向接口

                case RCAAA_COMMAND_COMPANY_CREATE_ADD:
                    return RCAAA_CB_COMPANY_CREATE_ADD;
                case RCAAA_COMMAND_COMPANY_SEARCH:
                    return RCAAA_CB_COMPANY_SEARCH;

                case RCAAA_COMMAND_COMPANY_QUIT:
                    return RCAAA_CB_COMPANY_QUIT;
                case RCAAA_COMMAND_COMPANY_AUDIT_USER:
                    return RCAAA_CB_COMPANY_AUDIT_USER;
                case RCAAA_COMMAND_COMPANY_DELETE_USER:
                    return RCAAA_CB_COMPANY_DELETE_USER;

                case RCAAA_COMMAND_COMPANY_GET_USER_LIST:
                    return RCAAA_CB_COMPANY_GET_USER_LIST;
                case RCAAA_COMMAND_COMPANY_SET_ADMIN:
                    return RCAAA_CB_COMPANY_SET_ADMIN;
                case RCAAA_COMMAND_COMPANY_GET_DETAIL_INFO:
                    return RCAAA_CB_COMPANY_GET_DETAIL_INFO;
                case RCAAA_COMMAND_COMPANY_SET_DETAIL_INFO:
                    return RCAAA_CB_COMPANY_SET_DETAIL_INFO;
                case RCAAA_COMMAND_COMPANY_GET_POSITION_CONTACTS:
                    return RCAAA_CB_COMPANY_GET_POSITION_CONTACTS;
                case RCAAA_COMMAND_COMPANY_SET_BUSINESS_LICENSE:
                    return RCAAA_CB_COMPANY_SET_BUSINESS_LICENSE;
                case RCAAA_COMMAND_COMPANY_SET_CERTIFICATION:
                    return RCAAA_CB_COMPANY_SET_CERTIFICATION;
                case RCAAA_COMMAND_COMPANY_REJECT_USER_JOIN:
                    return RCAAA_CB_COMPANY_REJECT_USER_JOIN;
                case RCAAA_COMMAND_COMPANY_INVITE_BY_PHONE:
                    return RCAAA_CB_COMPANY_INVITE_BY_PHONE;

                case RCAAA_COMMAND_COMPANY_GET_INVITE_STATUS:
                    return RCAAA_CB_COMPANY_GET_INVITE_STATUS;

                case RCAAA_COMMAND_COMPANY_SEARCH_BY_NEAR_LOCATIONS:
                    return RCAAA_CB_COMPANY_SEARCH_BY_NEAR_LOCATIONS;

                case RCAAA_COMMAND_COMPANY_AGREE_INVITE_TO_JOIN:
                    return RCAAA_CB_COMPANY_AGREE_INVITE_TO_JOIN;

                // Import cases run from 610 through 621 and then jump to 629; 622 has no case.
                case RCAAA_COMMAND_IMPORT_GET_STATUS:
                    return RCAAA_CB_IMPORT_GET_STATUS;
                case RCAAA_COMMAND_IMPORT_GET_ACCOUNT:
                    return RCAAA_CB_IMPORT_GET_ACCOUNT;
                case RCAAA_COMMAND_IMPORT_SET_ACCOUNT:
                    return RCAAA_CB_IMPORT_SET_ACCOUNT;
                case RCAAA_COMMAND_IMPORT_GET_HISTORY_STATUS:
                    return RCAAA_CB_IMPORT_GET_HISTORY_STATUS;
                case RCAAA_COMMAND_IMPORT_RESUME_LIST_LAST_MOMTH:
                    return RCAAA_CB_IMPORT_RESUME_LIST_LAST_MOMTH;
                case RCAAA_COMMAND_IMPORT_RESUME_LIST_OF_FOUCS_POSITION:
                    return RCAAA_CB_IMPORT_RESUME_LIST_OF_FOUCS_POSITION;
                case RCAAA_COMMAND_IMPORT_FOUCS_POSITION_LIST:
                    return RCAAA_CB_IMPORT_FOUCS_POSITION_LIST;
                case RCAAA_COMMAND_IMPORT_RESUME_DETAIL_INFO:
                    return RCAAA_CB_IMPORT_RESUME_DETAIL_INFO;
                case RCAAA_COMMAND_IMPORT_POSITION_DETAIL_INFO:
                    return RCAAA_CB_IMPORT_POSITION_DETAIL_INFO;
                case RCAAA_COMMAND_IMPORT_GET_POSITION_LIST_FROM_RCA:
                    return RCAAA_CB_IMPORT_GET_POSITION_LIST_FROM_RCA;
                case RCAAA_COMMAND_IMPORT_POSITION_AND_RESUME_LIST:
                    return RCAAA_CB_IMPORT_POSITION_AND_RESUME_LIST;
                case RCAAA_COMMAND_IMPORT_SUCCESS_FLAG:
                    return RCAAA_CB_IMPORT_SUCCESS_FLAG;
                case RCAAA_COMMAND_IMPORT_SET_SEARCH_RESUME_LIST:
                    return RCAAA_CB_IMPORT_SET_SEARCH_RESUME_LIST;

                //HumanTool
                case RCAAA_COMMAND_HUMAN_SHIELD_30DAY:
                    return RCAAA_CB_HUMAN_SHIELD_30DAY;
                case RCAAA_COMMAND_HUMAN_CANCEL_SHIELD_30DAY:
                    return RCAAA_CB_HUMAN_CANCEL_SHIELD_30DAY;
                case RCAAA_COMMAND_HUMAN_ADD_TAG:
                    return RCAAA_CB_HUMAN_ADD_TAG;
                case RCAAA_COMMAND_HUMAN_ADD_COMMENT:
                    return RCAAA_CB_HUMAN_ADD_COMMENT;
                case RCAAA_COMMAND_HUMAN_COMPLAIN:
                    return RCAAA_CB_HUMAN_COMPLAIN;
                case RCAAA_COMMAND_HUMAN_SEND_RESUME_MAILBOX:
                    return RCAAA_CB_HUMAN_SEND_RESUME_MAILBOX;
                case RCAAA_COMMAND_HUMAN_GET_APPLICANT_LIST:
                    return RCAAA_CB_HUMAN_GET_APPLICANT_LIST;
                case RCAAA_COMMAND_HUMAN_ADD_TO_FAVORITE_LIST:
                    return RCAAA_CB_HUMAN_ADD_TO_FAVORITE_LIST;
                case RCAAA_COMMAND_HUMAN_DELETE_FROM_FAVORITE_LIST:
                    return RCAAA_CB_HUMAN_DELETE_FROM_FAVORITE_LIST;
                case RCAAA_COMMAND_HUMAN_ADD_TO_CANDIDATE_LIST:
                    return RCAAA_CB_HUMAN_ADD_TO_CANDIDATE_LIST;
                case RCAAA_COMMAND_HUMAN_HIRE_OR_FIRE_CANDIDATE:
                    return RCAAA_CB_HUMAN_HIRE_OR_FIRE_CANDIDATE;
                case RCAAA_COMMAND_HUMAN_HIRE_STATISTICS:
                    return RCAAA_CB_HUMAN_HIRE_STATISTICS;
                case RCAAA_COMMAND_HUMAN_GET_RECRUIT_HISTORY:
                    return RCAAA_CB_HUMAN_GET_RECRUIT_HISTORY;
                case RCAAA_COMMAND_HUMAN_APPLICANT_STATISTICS:
                    return RCAAA_CB_HUMAN_APPLICANT_STATISTICS;
                case RCAAA_COMMAND_HUMAN_RESUME_DETAIL:
                    return RCAAA_CB_HUMAN_RESUME_DETAIL;
                case RCAAA_COMMAND_HUMAN_GET_THIRDPARTY_RESUME_URL:
                    return RCAAA_CB_HUMAN_GET_THIRDPARTY_RESUME_URL;
                case RCAAA_COMMAND_HUMAN_GET_RECRUIT_HISTORY_COUNT:
                    return RCAAA_CB_HUMAN_GET_RECRUIT_HISTORY_COUNT;
                case RCAAA_COMMAND_HUMAN_GET_RESUME_STATUS:
                    return RCAAA_CB_HUMAN_GET_RESUME_STATUS;

                //Task
                case RCAAA_COMMAND_TASK_GET_TASKS:
                    return RCAAA_CB_TASK_GET_TASKS;
                case RCAAA_COMMAND_TASK_ASSIGN:
                    return RCAAA_CB_TASK_ASSIGN;
                case RCAAA_COMMAND_TASK_GET_DETAIL_INFO:
                    return RCAAA_CB_TASK_GET_DETAIL_INFO;
                case RCAAA_COMMAND_TASK_COMPLETE:
                    return RCAAA_CB_TASK_COMPLETE;
                case RCAAA_COMMAND_TASK_TRANSFER:
                    return RCAAA_CB_TASK_TRANSFER;
                case RCAAA_COMMAND_TASK_ADD_COMMENT:
                    return RCAAA_CB_TASK_ADD_COMMENT;
                case RCAAA_COMMAND_TASK_STATISTICS:
                    return RCAAA_CB_TASK_STATISTICS;
                case RCAAA_COMMAND_TASK_STATISTICS_DETAIL:
                    return RCAAA_CB_TASK_STATISTICS_DETAIL;
                case RCAAA_COMMAND_TASK_CANCEL:
                    return RCAAA_CB_TASK_CANCEL;

                //SearchTool
                case RCAAA_COMMAND_SEARCH_RESUME_BY_KEY:
                    return RCAAA_CB_SEARCH_RESUME_BY_KEY;
                case RCAAA_COMMAND_SEARCH_RESUME_BY_POSITION:
                    return RCAAA_CB_SEARCH_RESUME_BY_POSITION;
                case RCAAA_COMMAND_SEARCH_RESUME_BY_DETAIL_REQUIREMENT:
                    return RCAAA_CB_SEARCH_RESUME_BY_DETAIL_REQUIREMENT;
                case RCAAA_COMMAND_SEARCH_RESUME_MY_POSITION_LIST:
                    return RCAAA_CB_SEARCH_RESUME_MY_POSITION_LIST;

                //Position
                case RCAAA_COMMAND_POSITION_GET_OPENED_POSITION_LIST:
                    return RCAAA_CB_POSITION_GET_OPENED_POSITION_LIST;
                case RCAAA_COMMAND_POSITION_GET_CLOSED_POSITION_LIST:
                    return RCAAA_CB_POSITION_GET_CLOSED_POSITION_LIST;
                case RCAAA_COMMAND_POSITION_SEARCH_CLOSED_POSITION_LIST:
                    return RCAAA_CB_POSITION_SEARCH_CLOSED_POSITION_LIST;
                case RCAAA_COMMAND_POSITION_GET_RCA_POSITION_DETAIL:
                    return RCAAA_CB_POSITION_GET_RCA_POSITION_DETAIL;
                case RCAAA_COMMAND_POSITION_GET_THIRDPARTY_DETAIL:
                    return RCAAA_CB_POSITION_GET_THIRDPARTY_DETAIL;
                case RCAAA_COMMAND_POSITION_PUBLISH:
                    return RCAAA_CB_POSITION_PUBLISH;
                case RCAAA_COMMAND_POSITION_EDIT:
                    return RCAAA_CB_POSITION_EDIT;
                case RCAAA_COMMAND_POSITION_REFRESH_RCA:
                    return RCAAA_CB_POSITION_REFRESH_RCA;
                case RCAAA_COMMAND_POSITION_REFRESH_ALL:
                    return RCAAA_CB_POSITION_REFRESH_ALL;
                case RCAAA_COMMAND_POSITION_CLOSE_RCA:
                    return RCAAA_CB_POSITION_CLOSE_RCA;
                case RCAAA_COMMAND_POSITION_REFRESH_THIRDPARTY:
                    return RCAAA_CB_POSITION_REFRESH_THIRDPARTY;
                case RCAAA_COMMAND_POSITION_REOPEN:
                    return RCAAA_CB_POSITION_REOPEN;
                case RCAAA_COMMAND_POSITION_TRANSFER_MANAGEMENT:
                    return RCAAA_CB_POSITION_TRANSFER_MANAGEMENT;
                case RCAAA_COMMAND_POSITION_ADD_FOCUS:
                    return RCAAA_CB_POSITION_ADD_FOCUS;
                case RCAAA_COMMAND_POSITION_CANCEL_FOCUS:
                    return RCAAA_CB_POSITION_CANCEL_FOCUS;
                case RCAAA_COMMAND_POSITION_SEARCH_OPENED_POSITION_LIST:
                    return RCAAA_CB_POSITION_SEARCH_OPENED_POSITION_LIST;

                //跳槽通知接口相关
                case RCAAA_COMMAND_JOBHOPPING_ALARM_INFO:
                    return RCAAA_CB_JOBHOPPING_ALARM_INFO;
                case RCAAA_COMMAND_JOBHOPPING_ALARM_SETTING_SET:
                    return RCAAA_CB_JOBHOPPING_ALARM_SETTING_SET;
                case RCAAA_COMMAND_JOBHOPPING_ALARM_SETTING_QUERY:
                    return RCAAA_CB_JOBHOPPING_ALARM_SETTING_QUERY;
                // The report command returns INFORMATION_QUERY (724); no callback constant carries
                // REPORT_QUERY in its name, while REPORTCOUNT_QUERY keeps its own name at 723.
                case RCAAA_COMMAND_JOBHOPPING_REPORT_QUERY:
                    return RCAAA_CB_JOBHOPPING_INFORMATION_QUERY;
                case RCAAA_COMMAND_JOBHOPPING_REPORTCOUNT_QUERY:
                    return RCAAA_CB_JOBHOPPING_REPORTCOUNT_QUERY;
                // Returns the 726 constant, not the similarly named
                // RCAAA_CB_POSITION_GETEXTERNALUPDATE_POSITION_LIST at 716.
                case RCAAA_COMMAND_POSITION_GETEXTERNAL_UPDATE_POSITION_LIST:
                    return RCAAA_CB_POSITION_GETEXTERNAL_UPDATE_POSITION_LIST;


                // Any command without a case gets RCAAA_CB_UNKNOWN rather than an exception, so
                // kinds that no case returns, such as login, session or the 2000-range imports,
                // cannot come from this overload.
                default:
                    return RCAAA_CB_UNKNOWN;
            }
        }


    }
}
