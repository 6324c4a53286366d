/*
 * Chat message extended with history paging data: a sequence id, a long unique id, and three 0/1
 * flags marking the first record, the last record, and the first message shown for its day. An
 * instance starts either empty or copied from a ChatMsgData, and clone builds a separate object
 * field by field.
 */
package com.jalrador.im.msgdata;

public class HistoryChatMsgData  extends ChatMsgData {
    /**
     * The field initializers give the same values that both constructors set again, so a new
     * instance starts with sequence -1, unique id 0 and all flags 0.
     */
    public int	o_sequenceID = -1;		// 历史记录
    public long q_onlyID;
    /**
     * In a returned batch of three records, the first has s_isFristMsg 1 and r_isLastMsg 0, the
     * last has the reverse, and the middle one has 0 for both.
     */
    public int   r_isLastMsg = 0;		// 是本次返回的历史记录的最后一条，1：是，0：不是
    public int   s_isFristMsg = 0;		// 是本次返回的历史记录的第一条，1：是，0：不是
    public int	u_isFirstInOneDay = 0;	// 该条消息 是否为显示 当天时间 的第一条消息
    
    public HistoryChatMsgData() {
    	super();
    	o_sequenceID = -1;		// 历史记录
    	q_onlyID = 0;
        r_isLastMsg = 0;		// 是本次返回的历史记录的最后一条
        s_isFristMsg = 0;		// 是本次返回的历史记录的第一条
        u_isFirstInOneDay = 0;	// 该条消息 是否为显示 当天时间 的第一条消息
    }

    /**
     * Copies the chat fields through the parent copy constructor, then resets the history fields.
     * None of them carry over, even when chatMsg is itself a HistoryChatMsgData.
     */
    public HistoryChatMsgData(ChatMsgData chatMsg) {
    	super(chatMsg);
    	o_sequenceID = -1;		// 历史记录
    	q_onlyID = 0;
        r_isLastMsg = 0;		// 是本次返回的历史记录的最后一条，1：是，0：不是
        s_isFristMsg = 0;		// 是本次返回的历史记录的第一条，1：是，0：不是
        u_isFirstInOneDay = 0;	// 该条消息 是否为显示 当天时间 的第一条消息
    }

    @Override
    public HistoryChatMsgData clone() {
    	HistoryChatMsgData historyChatMsg = new HistoryChatMsgData();
    	historyChatMsg.a_id = this.a_id;
    	historyChatMsg.a_loginImId = this.a_loginImId;
    	historyChatMsg.b_targetImId = this.b_targetImId;
    	historyChatMsg.c_other = this.c_other;
    	historyChatMsg.d_chatMessage = this.d_chatMessage;
    	historyChatMsg.e_chatTime = this.e_chatTime;
    	historyChatMsg.f_groupId = this.f_groupId;
    	historyChatMsg.g_targetName = this.g_targetName;
    	historyChatMsg.h_isSendOk = this.h_isSendOk;
    	historyChatMsg.i_msgVersion = this.i_msgVersion;
    	historyChatMsg.j_msgType = this.j_msgType;
    	historyChatMsg.k_msgOtherInfo = this.k_msgOtherInfo;
    	historyChatMsg.l_msgFilePath = this.l_msgFilePath;
    	historyChatMsg.m_msgFileTag = this.m_msgFileTag;
    	historyChatMsg.n_orignalSenderId = this.n_orignalSenderId;
    	historyChatMsg.p_msgDate = this.p_msgDate;
    	historyChatMsg.v_serizeNumber = this.v_serizeNumber;
    	
    	historyChatMsg.o_sequenceID = this.o_sequenceID;
    	historyChatMsg.q_onlyID = this.q_onlyID;
        historyChatMsg.r_isLastMsg = this.r_isLastMsg;
        historyChatMsg.s_isFristMsg = this.s_isFristMsg;
        historyChatMsg.t_msgTag = this.t_msgTag;
        historyChatMsg.u_isFirstInOneDay = this.u_isFirstInOneDay;    	
    	
    	return historyChatMsg;
    }

    public long getOnlyId() { 
    	return q_onlyID;
    }
    
    public int getSequenceId() { 
    	return o_sequenceID;
    }
    public void setOnlyId( long onlyID ) { 
    	q_onlyID=onlyID;
    }
    
    public void setSequenceId( int sequenceID ) { 
    	o_sequenceID=sequenceID;
    }
    public void setLastMsgFlag(int lastMsgFlag) {
    	this.r_isLastMsg = lastMsgFlag;
    }
    public int getLastMsgFlag() {
    	return r_isLastMsg;
    }
    
    public void setFirstMsgFlag(int firstMsgFlag) {
    	this.s_isFristMsg = firstMsgFlag;
    }
    public int getFirstMsgFlag() {
    	return s_isFristMsg;
    }
    
    public void setFirstInOneDayFlag(int flag) {
    	this.u_isFirstInOneDay = flag;
    }
    public int getFirstInOneDayFlag() {
    	return u_isFirstInOneDay;
    }
}
