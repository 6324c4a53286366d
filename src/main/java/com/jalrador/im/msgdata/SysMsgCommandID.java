package com.jalrador.im.msgdata;

/**
 * 消息的命令ID封装类
 */
public class SysMsgCommandID {
	// 任务进度
    public static final int COMMAND_TASK_SCHEDULE = 5401;

    // 职位过期
    public static final int COMMAND_POSITION_OVERDUE = 5403;

    // 简历验证
    public static final int COMMAND_RESUME_CHECK = 5407;

    // 申请加入公司
    public static final int COMMAND_APPLY_JOINCOMPANY                  = 7001;
    // 邀请加入公司
    public static final int COMMAND_INVITE_JOIN_COMPANY                = 7002;
    // 指派任务
    public static final int COMMAND_ASSIGN_TASK                = 7004;
    // 多人指派任务
    public static final int COMMAND_ASSIGN_MULTASK                = 7005;
    // 踢出公司
    public static final int COMMAND_KICK_COMPANY                = 7006;
    /**
     * The ids here are sparse: 5401, 5403, 5407; 7001-7006; 7012-7013; 7051-7059. A new id must
     * not reuse any value already listed.
     */
    public static final int COMMAND_ASSIGN_COMPANY                = 7012;
    //加入公司成功
    public static final int COMMAND_JOINCOMPANY_SUCCESS         = 7013;
    // 推荐职位(召聘)
    public static final int COMMAND_RECOMMAND_POS = 7051;
    // 面试邀请(召聘)
    public static final int COMMAND_INVITE_INTERVIEW = 7052;
    // 体检通知(召聘)
    public static final int COMMAND_INFORM_HEALTH = 7053;
    // 入职通知(召聘)
    public static final int COMMAND_INFORM_ENTRY = 7054;
    // 面试时间通知(召聘)
    public static final int COMMAND_INTERVIEW_TIME = 7055;
    // 面试准备通知(召聘)
    public static final int COMMAND_INTERVIEW_READY = 7056;
    // 面试准备通知(召聘)扩展
    public static final int COMMAND_INTERVIEW_READYEXT = 7057;
    // 面试时间通知(召聘)扩展
    public static final int COMMAND_INTERVIEW_TIMEEXT = 7058;
    // 为该候选人打call(召聘扩展)
    public static final int COMMAND_COMPANY_COURAGE = 7059;
    
    
}
