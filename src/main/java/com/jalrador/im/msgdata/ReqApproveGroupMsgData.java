/*
 * Carries a group approval answer as public fields that the caller sets directly. serialize writes
 * them in declaration order, mixing i32 values, one byte and strings encoded by SerializeHelper,
 * so moving a line in serialize changes the wire layout. The string fields start empty, which
 * means serializeString receives a non-null value unless a caller assigns null.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 群组审批消息请求
 *
 */
public class ReqApproveGroupMsgData implements ReqMsgData
{
	public    int    mUserId          	      = 0;
	public    int    mSysMsgId        	      = 0;
	public    byte   mApprove          	      = 0;
	public    int    mSendId           	      = 0;
	public    String mSendMail         	      = "";
	public    String mUserName         	      = "";
	public    String mSendTime         	      = "";
	public    int    mGroupId          	      = 0;
	public    String mGroupName        	      = "";
	public    String mMsgInfo                 = "";
	
	@Override
	public void serialize(PacketStream os)
	{
		try
		{	
			os.writeInt(this.mUserId);
			os.writeInt(this.mSysMsgId);
			os.writeByte(this.mApprove);
			os.writeInt(this.mSendId);
			SerializeHelper.serializeString(this.mSendMail, os);
			SerializeHelper.serializeString(this.mUserName, os);
			SerializeHelper.serializeString(this.mSendTime, os);
			os.writeInt(this.mGroupId);
			SerializeHelper.serializeString(this.mGroupName, os);
			SerializeHelper.serializeString(this.mMsgInfo, os);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
