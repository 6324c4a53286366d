/*
 * Converts the cache's friend-group, chat-group, user and dialog lists to and from byte arrays
 * built with PacketStream, so they can be stored and read back. Each list is written as a short
 * count followed by fixed-order records. Each unSerialize method must read fields in exactly the
 * order its serialize method wrote them. Strings are read back as a short length and then that
 * many bytes, which is the form writeString has to produce. Failures are printed and swallowed,
 * and the readers then return whatever they had built so far.
 */
package com.jalrador.im.cache;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.ChildInfoData;
import com.jalrador.im.msgdata.FriendData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.UserInfoData;

import java.io.IOException;
import java.util.ArrayList;

/***
 * 数据库缓存
 *
 */
public class DBSerialize {

    //==========================================
    // 序列化好友信息列表
    //==========================================
	public static byte[] serializeFriendList(FriendData[] list){
		if(list == null) return null;
		PacketStream buffer = null;
		try {
			buffer = new PacketStream();

			// 好友信息长度
			short count = 0;
			// Only non-null entries are counted because the loop below skips nulls; counting
			// list.length would make the reader expect records that were never written. Counts and
			// lengths are written as shorts, so each list holds at most 32767 entries.
			for(FriendData item : list){
				if(item != null) count++;
			}
			buffer.writeShort(count);

			for(FriendData item : list){
				if(item != null){
					// 好友分组ID
					buffer.writeInt(item.getGroupId());
					// 分组名字
					buffer.writeString(item.getGroupName());

					// 好友ID列表长度
					if(item.getFriendIdList() != null){
						buffer.writeShort((short)item.getFriendIdList().length);
						// 好友信息
						for(int idx : item.getFriendIdList()){
							buffer.writeInt(idx);
						}
					}
					else {
						// A null ID list is written as length 0, so it reads back as an empty
						// array rather than null.
						buffer.writeShort((short)0);
					}
				}
			}
			return buffer.getByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 写入失败时返回null
		return null;
	}

	/**
	 * Reads the layout written by serializeFriendList. With a count of 2 it builds two FriendData
	 * objects, each from an int group ID, a length-prefixed name, a short n and n ints. On a read
	 * error the array is returned with the unfilled slots left null.
	 */
	public static FriendData[] unSerializeFriendList(byte[] data){
		if(data == null) return null;
		PacketStream buffer = new PacketStream(data, 0, data.length, false);
		FriendData result[] = null;
		try {
			int size = buffer.readShort();
			result = new FriendData[size];
			// The loop is bounded by result.length rather than size because size is reused below
			// for each group's friend count.
			for(int i = 0; i < result.length; i++){
				result[i] = new FriendData();
				// 分组ID
				result[i].setGroupId(buffer.readInt());
				// 分组名字
				result[i].setGroupName(buffer.readString(buffer.readShort()));
				// 好友列表
				size = buffer.readShort();
				int[] friendIdList = new int[size];
				for(int j = 0; j < size; j++){
					friendIdList[j] = buffer.readInt();
				}
				result[i].setFriendIdList(friendIdList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    //==========================================
    // 序列化群组信息列表
    //==========================================
	public static byte[] serializeGroupInfo(GroupInfoData[] list){
		if(list == null) return null;
		PacketStream buffer = null;
		try {
			buffer = new PacketStream();

			// 列表长度
			buffer.writeShort((short)list.length);
			// 群组信息
			for(int i = 0; i < list.length; i++){
				// Unlike the friend list, null elements are not skipped, so every element must be
				// non-null for the count of list.length to match the records written.
				GroupInfoData store = list[i];

				// 群组ID
				buffer.writeInt(store.getGroupId());
				// 群组名字
				buffer.writeString(store.getGroupName());
				// 群组头像ID
				buffer.writeShort(store.getHeadPotraitId());

				// 群简介
				buffer.writeString(store.getBulletin());

				// 成员列表长度
				if(store.getMemberIdList() != null){
					// 群成员ID列表
					buffer.writeShort((short)store.getMemberIdList().length);
					for(int j = 0; j < store.getMemberIdList().length; j++){
						buffer.writeInt(store.getMemberIdList()[j]);
					}
				}
				else {
					buffer.writeShort((short)0);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.getByte();
	}

	/**
	 * Reads records in serializeGroupInfo's order: int ID, name, short portrait ID, bulletin, then
	 * a short member count and that many ints.
	 */
	public static GroupInfoData[] unSerializeGroupInfo(byte[] data){
		if(data == null) return null;
		PacketStream buffer = new PacketStream(data, 0, data.length, false);
		GroupInfoData[] list = null;
		try {
			// 群组ID列表长度
			int listLen = buffer.readShort();
			list = new GroupInfoData[listLen];
			// Looping on list.length keeps the outer bound fixed while listLen is reused for each
			// group's member count.
			for(int i = 0; i < list.length; i++){
				list[i] = new GroupInfoData();
				// 群组ID
				list[i].setGroupId(buffer.readInt());
				// 群组名字
				list[i].setGroupName(buffer.readString(buffer.readShort()));
				// 头像图标ID
				list[i].setHeadPotraitId(buffer.readShort());

				// 群简介
                list[i].setGroupBulletin(buffer.readString(buffer.readShort()));

				// 群组成员列表
				listLen = buffer.readShort();
				int[] memberList = new int[listLen];
				for(int j = 0; j < memberList.length; j++){
					memberList[j] = buffer.readInt();
				}
				list[i].setMemberIdList(memberList);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

    //==========================================
    // 序列化用户信息列表
    //==========================================
	public static byte[] serializeUserInfo(UserInfoData[] list){
		if(list == null) return null;
		PacketStream buffer = null;
		try {
			buffer = new PacketStream();

			// 列表长度
			buffer.writeShort((short)list.length);
			// 用户信息
			for(int i = 0; i < list.length; i++){
				// Each user record is an int ID, a signature string, a short portrait ID and a
				// name string, and unSerializeUserInfo reads them back in this order.
				UserInfoData store = list[i];

				// 用户ID
				buffer.writeInt(store.getUserId());
				// 签名信息
				buffer.writeString(store.getSignature());
				// 头像
				buffer.writeShort(store.getPotraitId());
				// 名字
				buffer.writeString(store.getName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.getByte();
	}

	public static UserInfoData[] unSerializeUserInfo(byte[] data){
		if(data == null) return null;
		PacketStream buffer = new PacketStream(data, 0, data.length, false);
		UserInfoData[] result = null;
		try {
			int size = buffer.readShort();
			result = new UserInfoData[size];
			for(int i = 0; i < result.length; i++){
				result[i] = new UserInfoData();
				// 用户ID
				result[i].setUserId(buffer.readInt());
				// 签名信息
				result[i].setSignature(buffer.readString(buffer.readShort()));
				// 头像ID
				result[i].setPotraitId(buffer.readShort());
				// 名字
				result[i].setName(buffer.readString(buffer.readShort()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    //==========================================
    // 序列化会话信息列表
    //==========================================
	public static byte[] serializeDialogInfo(ArrayList<ChildInfoData> list){
		if(list == null) return null;
		PacketStream buffer = null;
		try {
			buffer = new PacketStream();

			// 列表长度
			buffer.writeShort((short)list.size());
			// 会话信息
			for(ChildInfoData dialog : list){
				// Each dialog writes its own fields into the shared buffer, so the record layout
				// is set by ChildInfoData.serialize and must match its deserialize.
				dialog.serialize(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.getByte();
	}

	public static ArrayList<ChildInfoData> unSerializeDialogInfo(byte[] data){
		ArrayList<ChildInfoData> result = new ArrayList<ChildInfoData>();
		// Unlike the other readers, null input gives an empty list rather than null, and a read
		// error returns the dialogs read so far.
		if(data == null) return result;

		PacketStream buffer = new PacketStream(data, 0, data.length, false);
		try {
			int size = buffer.readShort();
			for(int i = 0; i < size; i++){
				ChildInfoData dialog = new ChildInfoData();
				dialog.deserialize(buffer);
				// 加入会话列表
				result.add(dialog);
			}
		} catch (PacketStreamException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
