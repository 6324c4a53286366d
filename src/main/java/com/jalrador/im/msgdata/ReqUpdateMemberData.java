/*
 * Describes a group membership change (a group id, the ids to add and the ids to remove) and
 * writes these to a PacketStream in that order.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

public class ReqUpdateMemberData implements ReqMsgData {

	/**
	 * These fields are public and can be assigned directly. Null arrays are passed to
	 * SerializeHelper as they are.
	 */
	public int mGroupId;
	public int[] mAddMembers;
	public int[] mRemoveMembers;
	
	public ReqUpdateMemberData() {
		mGroupId = -1;
		mAddMembers = null;
		mRemoveMembers = null;
	}
	
	public ReqUpdateMemberData(int groupId, int[] addMembers, int[] removeMembers) {
		this.mGroupId = groupId;
		this.mAddMembers = addMembers;
		this.mRemoveMembers = removeMembers;
	}
	
	/**
	 * The group id is written as a plain int, and each id array is written through
	 * SerializeHelper. Exceptions are printed and not rethrown.
	 */
	@Override
	public void serialize(PacketStream ps) {
		try {
			ps.writeInt(mGroupId);
			SerializeHelper.serializeIntBuffer(mAddMembers, ps);
			SerializeHelper.serializeIntBuffer(mRemoveMembers, ps);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
