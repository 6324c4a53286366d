/*
 * Serializable record of one chat message. It holds the login id, target id, a send/receive marker
 * string, content, time strings, group id, message type, file path and tag, original sender, a
 * long date, a message tag and a serial number. Constructors fill different subsets on top of the
 * no-arg defaults. A copy comes from the copy constructors, which keep t_msgTag, or from clone and
 * clone2, which drop it. judgeMsgType turns the text type code into a small int.
 */
package com.jalrador.im.msgdata;

import java.io.Serializable;

public class ChatMsgData implements  Serializable{

	protected int a_id;
	protected int a_loginImId;
	protected String b_targetImId;
	protected String c_other;
	protected String d_chatMessage;
	protected String e_chatTime;
	protected int f_groupId = 0;
	protected String g_targetName;
	protected String h_isSendOk;
	protected String i_msgVersion = "";
	/**
	 * The message type is numeric text, "0" by default. judgeMsgType maps "1", "9", "3" and "0" to
	 * 0 through 3.
	 */
	protected String j_msgType = "0";
	protected String k_msgOtherInfo = "";
	protected String l_msgFilePath = "";
	protected String m_msgFileTag = "";
	/**
	 * The no-arg constructor sets this to -1, while the other int fields start at 0.
	 */
	protected int  n_orignalSenderId;
	protected long p_msgDate;
	protected String t_msgTag;
	protected int v_serizeNumber;
	
	/**
	 * Every String field starts as the empty string, so getters return non-null values unless a
	 * setter or constructor later stores null.
	 */
	public ChatMsgData() {
		a_id = 0;
		a_loginImId = 0;
		b_targetImId = "";
		c_other = "";
		d_chatMessage = "";
		e_chatTime = "";
		f_groupId = 0;
		g_targetName = "";
		h_isSendOk = "";
		i_msgVersion = "";
		j_msgType = "0";
		k_msgOtherInfo = "";
		l_msgFilePath ="";
		m_msgFileTag = "" ;
		n_orignalSenderId = -1 ;
		p_msgDate = 0 ;
		t_msgTag = "";
		v_serizeNumber = 0;
	}
	
/**
 * Copies all eighteen fields, including t_msgTag, which clone and clone2 leave out. The Strings
 * are shared, which is harmless because String is immutable.
 */
public ChatMsgData(ChatMsgData chatMsgData ) {
		
		a_id = chatMsgData.a_id;
		a_loginImId = chatMsgData.a_loginImId;
		b_targetImId = chatMsgData.b_targetImId;
		c_other = chatMsgData.c_other;
		d_chatMessage = chatMsgData.d_chatMessage;
		e_chatTime = chatMsgData.e_chatTime;
		f_groupId = chatMsgData.f_groupId;
		g_targetName = chatMsgData.g_targetName;
		h_isSendOk = chatMsgData.h_isSendOk;
		i_msgVersion = chatMsgData.i_msgVersion;
		j_msgType = chatMsgData.j_msgType;
		k_msgOtherInfo = chatMsgData.k_msgOtherInfo;
		l_msgFilePath =chatMsgData.l_msgFilePath;
		m_msgFileTag = chatMsgData.m_msgFileTag;
		n_orignalSenderId = chatMsgData.n_orignalSenderId;
		p_msgDate = chatMsgData.p_msgDate;
		t_msgTag = chatMsgData.t_msgTag;
		v_serizeNumber = chatMsgData.v_serizeNumber;
	}
/**
 * Copies every field, t_msgTag included, by name from a HistoryChatMsgData. Because all fields are
 * assigned, the defaults set by this() are fully overwritten.
 */
public ChatMsgData(HistoryChatMsgData chatMsgData){
	this();
	a_id = chatMsgData.a_id;
	a_loginImId = chatMsgData.a_loginImId;
	b_targetImId = chatMsgData.b_targetImId;
	c_other = chatMsgData.c_other;
	d_chatMessage = chatMsgData.d_chatMessage;
	e_chatTime = chatMsgData.e_chatTime;
	f_groupId = chatMsgData.f_groupId;
	g_targetName = chatMsgData.g_targetName;
	h_isSendOk = chatMsgData.h_isSendOk;
	i_msgVersion = chatMsgData.i_msgVersion;
	j_msgType = chatMsgData.j_msgType;
	k_msgOtherInfo = chatMsgData.k_msgOtherInfo;
	l_msgFilePath =chatMsgData.l_msgFilePath;
	m_msgFileTag = chatMsgData.m_msgFileTag;
	n_orignalSenderId = chatMsgData.n_orignalSenderId;
	p_msgDate = chatMsgData.p_msgDate;
	t_msgTag = chatMsgData.t_msgTag;
	v_serizeNumber = chatMsgData.v_serizeNumber;
}
	/**
	 * Fields not passed keep the no-arg defaults, for example type "0", group 0 and original
	 * sender -1.
	 */
	public ChatMsgData( int mrloginIMId,String b_targetId ,String c_other_sendOrRecv,String d_content, String e_chatTime) {
		this() ;
		a_loginImId = mrloginIMId;
		b_targetImId = b_targetId ;
		c_other = c_other_sendOrRecv ;				
		d_chatMessage = d_content;
		this.e_chatTime = e_chatTime ;
	}

	/**
	 * The argument msgTag is stored in l_msgFilePath and md5Tag in m_msgFileTag, so t_msgTag stays
	 * empty.
	 */
	public ChatMsgData( int mrloginIMId,String b_targetId ,String c_other_sendOrRecv,String d_content, String e_chatTime, 
					    String msgType,String otherInformation,String msgTag,String md5Tag) {
		this() ;
		a_loginImId = mrloginIMId;
		b_targetImId = b_targetId;
		c_other = c_other_sendOrRecv ;
		d_chatMessage = d_content;
		this.e_chatTime = e_chatTime ;
		j_msgType = msgType ;
		k_msgOtherInfo = otherInformation ;
		l_msgFilePath = msgTag ;
		m_msgFileTag = md5Tag ;
		
	}
	
	public ChatMsgData(int mrloginIMId,String b_targetId , String c_other_sendOrRecv,String d_content,String e_chatTime,
			        int groupId,String targetName) {
		this() ;
		a_loginImId = mrloginIMId;
		b_targetImId = b_targetId;
		c_other = c_other_sendOrRecv ;
		d_chatMessage = d_content ;		
		this.e_chatTime = e_chatTime ;		
		f_groupId = groupId;
		g_targetName = targetName;
	}

	
	/**
	 * Target id and content stay empty here, so isValidMsg returns false until setChatMessage
	 * supplies text.
	 */
	public ChatMsgData(int mrloginIMId,int groupId , String c_other_sendOrRecv,String e_chatTime,String msgType ,int sendId,long msgDate) {
		this() ;
		a_loginImId = mrloginIMId;
		f_groupId = groupId;
		c_other = c_other_sendOrRecv ;
		j_msgType = msgType ;
		this.e_chatTime = e_chatTime ;		
		n_orignalSenderId = sendId ;
		p_msgDate = msgDate ;
	}
		/*
	 * defined the function used to get keyId 
	 */
	public int getKeyId() {
		return a_id ;
	}
	/*
	 * defined the function used to set keyId 
	 */
	public void setKeyId(int keyId) {
		a_id = keyId ;
	}
	
	/**
	 * the function is define of used to setOriginal sender id
	 */
	public void setOriginalSendId ( int imId ) {
		n_orignalSenderId = imId ;
	}
	/**
	 * the function is define of used to get  original sender id
	 */
	public int getOriginalSendId( ) {
		return n_orignalSenderId ;
	}
	
	/**
	 * the function is define of used to set IMID
	 */
	public void setLoginId ( int imId ) {
		a_loginImId = imId ;
	}
	
	/**
	 * the function is define of used to setSendOK
	 */
	public void setSendOK ( String send ) {
		h_isSendOk = send ;
	}
	
	/**
	 * 
	 * 判断发送/接收标记是否与给定值相同
	 * @param str 要比较的标记
	 * @return true相同,false不同
	 */
	
	public boolean isNeedSendMsg(String str)
	{
		// Uses String.equals on c_other, so a null argument returns false, while a null c_other
		// throws NullPointerException.
		return c_other.equals(str);
		
	}
	
	/**
	 * the function is define of used to getMsgFileTag
	 */
	public String getMsgFileTag ( ) {
		return m_msgFileTag  ;
	}
	/**
	 * the function is define of used to judge type
	 */
	public int judgeMsgType ( ) {
		
		// For example, "9" returns 1 and "2" returns -1. Matching is exact, so " 1" also gives -1,
		// and a null type throws NullPointerException.
		if (j_msgType.equals("1"))
		  {
		  return 0;
		  }
		  
		  else if (j_msgType.equals("9") )
		   {
		   return 1;
		   }
	
		    else if (j_msgType.equals("3"))
			{
		    	return 2;	
			}	
				  else if (j_msgType.equals("0"))
				  {
				   return 3;
				  }
		  else{
				  return -1;
			  }
	}
	
	/**
	 * the function is define of used to get login IMId
	 */
	public int getLoginId  ()
	{
		return a_loginImId ;
	}
	public int getGroupId() {
		return f_groupId ;
	}
	public String getMsgType() {
		return j_msgType ;
	}
	/**
	 * get chat the targetUserId defined of the function 
	 */
	public String getTargetId(){
		return b_targetImId ;
	}
	/**
	 * get chat message Time  function is define
	 */
	public String getChatTime ( ) {
		return e_chatTime ;
	}
	/**
	 * get chat targetName function is define
	 */
	public String getTargetName ( ) {
		return g_targetName ;
	}
	/**
	 * get self send or Receive data  function is define
	 */
	public String getSendOrRecv ( ) {
		return c_other ;
	}
	
	
	/**
	 * get message content and validity define
	 */
	public boolean isValidMsg ( ) {
		boolean isValid = false ;
		// The text is trimmed before the length check, so a message of only spaces counts as
		// invalid. Null is also invalid.
		if ( ( d_chatMessage != null ) && (d_chatMessage.trim().length()>0) ) {
			isValid = true ;
		}
		return isValid ;
	}
	
	
	
	/**
	 * chatMsgDataHead setLoginIMId,used set logined IM's ID
	 */
	public void setLoginIMId( int IMId ) {
		// Writes the same field as setLoginId; the two are interchangeable.
		a_loginImId = IMId ;
	}
	/**
	 *chatMsgDataHead setChatTime,set chat time
	 */
	public void setChatTime(String chatTime) {
		e_chatTime = chatTime ;
	}
	/**
	 *chatMsgDataHead setMsgType,set message type
	 */
	public void setMsgType(String msgType) {
		j_msgType = msgType ;
	}
	/**
	 *chatMsgDataHead setTargetUserId,user set target chat message
	 */
	public void setTargetId(String targetId) {
		b_targetImId = targetId ;
	}
	/**
	 *chatMsgDataHead setTargetName,user set target name
	 */
	public void setTargetName(String targetName) {
		g_targetName = targetName ;
	}
	/**
	 *chatMsgDataHead setChatMessage,set chat message
	 */
	public void setChatMessage(String chatMsg) {
		d_chatMessage = chatMsg;
	}
	public void setMsgFilePath( String msgTag ) {
		l_msgFilePath = msgTag ;
	}
	
	public void setMsgFileTag( String msgTag ) {
		m_msgFileTag = msgTag ;
	}

	/**
	 * get chat message function is define
	 */
	public String getChatMessage() {
		return d_chatMessage ;
	}
	
	
	/**
	 *chatMsgDataHead set self send or Receive
	 */
	public void setSendOrRecv(String sendOrRecv) {
		c_other = sendOrRecv ;
	}
	/**
	 * set group id
	 */
	public void setGroupId(int groupId) {
		f_groupId = groupId ;
	}
	
	/**
	 * This long date is kept apart from the string e_chatTime, and neither setter updates the
	 * other.
	 */
	public void setMsgDate (long msgDate) {
		p_msgDate = msgDate ;
	}
	
	public long getMsgDate () {
		return p_msgDate ;
	}
	/**
	 * Returns the same field as getMsgType.
	 */
	public String msgType ( ) {
		return j_msgType ;
	}
	
	public String getMsgSendOK() {
		return h_isSendOk ;
	}
	/**
	 * 获取消息版本号
	 * @return msgVersion
	 */
	public String getVersion()
	{
		return i_msgVersion ;
	}

	/**
	 * 设置消息版本号
	 * @param msgVersion void return
	 */
	public void setVersion(String msgVersion) {
		i_msgVersion = msgVersion ;
	}
	/**
	 * clone of the function (t_msgTag is not copied)
	 */
	@Override
	public ChatMsgData clone () {
		
		// This does not call super.clone, so the class needs no Cloneable. The copy starts from
		// the no-arg constructor, so its t_msgTag is the empty string, not the source's tag.
		ChatMsgData chatMsgData = new ChatMsgData ()  ;
		
		chatMsgData.a_id = a_id;
		chatMsgData.a_loginImId = a_loginImId;
		chatMsgData.b_targetImId = b_targetImId;
		chatMsgData.c_other = c_other;
		chatMsgData.d_chatMessage = d_chatMessage;
		chatMsgData.e_chatTime = e_chatTime;
		chatMsgData.f_groupId = f_groupId;
		chatMsgData.g_targetName = g_targetName;
		chatMsgData.h_isSendOk = h_isSendOk;
		chatMsgData.i_msgVersion = i_msgVersion;
		chatMsgData.j_msgType = j_msgType;
		chatMsgData.k_msgOtherInfo = k_msgOtherInfo;
		chatMsgData.l_msgFilePath =l_msgFilePath;
		chatMsgData.m_msgFileTag = m_msgFileTag;
		chatMsgData.n_orignalSenderId = n_orignalSenderId;
		chatMsgData.p_msgDate = p_msgDate;
		chatMsgData.v_serizeNumber = v_serizeNumber;
		 
		return chatMsgData ;	
	}
	
	
	/**
	 * clone2(); 复制数据（不含 t_msgTag）
	 * @return
	 */
	public ChatMsgData clone2(){
		// Gives the same result as clone: every field is copied except t_msgTag, which stays
		// empty.
		ChatMsgData chatMsgData = new ChatMsgData();
		
		chatMsgData.a_id = a_id;
		chatMsgData.a_loginImId = a_loginImId;
		chatMsgData.b_targetImId = b_targetImId;
		chatMsgData.c_other = c_other;
		chatMsgData.d_chatMessage = d_chatMessage;
		chatMsgData.e_chatTime = e_chatTime;
		chatMsgData.f_groupId = f_groupId;
		chatMsgData.g_targetName = g_targetName;
		chatMsgData.h_isSendOk = h_isSendOk;
		chatMsgData.i_msgVersion = i_msgVersion;
		chatMsgData.j_msgType = j_msgType;
		chatMsgData.k_msgOtherInfo = k_msgOtherInfo;
		chatMsgData.l_msgFilePath =l_msgFilePath;
		chatMsgData.m_msgFileTag = m_msgFileTag;
		chatMsgData.n_orignalSenderId = n_orignalSenderId;
		chatMsgData.p_msgDate = p_msgDate;
		chatMsgData.v_serizeNumber = v_serizeNumber;
		
		return chatMsgData;
	}
	
	public String getAttachMsg(){
		// The nine-argument constructor fills this same field from its otherInformation parameter.
		return k_msgOtherInfo;
	}
	
	public void setAttachMsg(String attachMsg){
		k_msgOtherInfo = attachMsg;
	}
	
	public String getMsgFilePath(){
		return l_msgFilePath;
	}
	
	public void setMsgTag(String msgTag){
		// This is the only setter for t_msgTag; setMsgFilePath and setMsgFileTag write other
		// fields even though their parameter is also named msgTag.
		t_msgTag = msgTag;
	}
	
	public String getMsgTag(){
		return t_msgTag;
	}
	
	public int getSerizeNumber(){
		return v_serizeNumber;
	}
	
	public void setSerizeNumber(int serizeNumber){
		v_serizeNumber = serizeNumber;
	}
}
