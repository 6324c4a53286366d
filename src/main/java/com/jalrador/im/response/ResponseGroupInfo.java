/*
 * Parses a reply describing several groups into an array of GroupInfoData, each with its own list
 * of GroupMemberData. After the 16-byte prefix and the code and message, on code 0 it reads a room
 * count. Each room carries a group id, a block of id/value properties, and a member count followed
 * by members, each with an id, a class byte and its own property block. getGroupExtendInformations
 * reads one property block, and deserializeBody maps the known ids onto fields and drops the rest.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.GroupMemberData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 获取多个群的信息返回
 *
 */
public class ResponseGroupInfo extends SkyMessage {


    private short mRetCode;
    private String mRetMsg;

    /**
     * Stays null when the code is nonzero or the room count is zero or negative.
     */
    private GroupInfoData[] mGroupInfoList = null;

    /**
     * Receives this object once per successful parse with code 0; a second deserializeBody call on
     * the same instance adds it again.
     */
    private ArrayList<ResponseGroupInfo> mResult = new ArrayList<ResponseGroupInfo>();

    public GroupInfoData[] getGroupInfoList() {
        return mGroupInfoList;
    }

    /**
     * One wire property: an int id paired with a value that always arrives as text, whatever the
     * type of the target field.
     */
    public class ExtendInformation{
        public int  propId;
        public String propValue;
    }

    /**
     * Reads size entries back to back, each an int id, a short length and that many bytes of
     * value. size sets the array length, so it must not be negative; both callers pass only
     * positive counts.
     */
    private ExtendInformation[] getGroupExtendInformations(PacketStream readStream, short size) throws IOException, PacketStreamException {
        ExtendInformation[] ret = new ExtendInformation[size];
        for(int i=0;i<ret.length; i++) {
            ExtendInformation item = new ExtendInformation();
            item.propId = readStream.readInt();
            item.propValue = readStream.readString(readStream.readShort());
            ret[i] = item;
        }
        return ret;
    }


    /**
     * 服务器响应的字节流--反序列化
     */
    @Override
    public boolean deserializeBody(byte[] buff, int pos, int length) {
        int headLength = 16;
        PacketStream readStream = new PacketStream(buff, pos + headLength, length - headLength, false);
        try {
            mRetCode = readStream.readShort();
            mRetMsg = readStream.readString(readStream.readShort());
            if (mRetCode == 0) {
                short roomNum = readStream.readShort();
                // A count of zero or less skips the group loop entirely and leaves mGroupInfoList
                // null, while the method still returns true.
                if(roomNum > 0) {
                    mGroupInfoList = new GroupInfoData[roomNum];
                    for(int i=0; i<roomNum; i++) {
                        GroupInfoData item = new GroupInfoData();
                        item.c_groupId = readStream.readInt();
                        // Example: a propSize of 2 followed by (1,"42") and (8,"Team") sets the
                        // creator to 42 and the group name to Team.
                        short propSize = readStream.readShort();
                        if(propSize > 0) {
                            ExtendInformation[] extendInformation = getGroupExtendInformations(readStream, propSize);
                            for(int j=0; j<extendInformation.length; j++) {
                                ExtendInformation tmpInfo = extendInformation[j];
                                switch(tmpInfo.propId) {
                                    case 1:// 创建者ID
                                        // Numeric properties are parsed from their text. A value
                                        // such as "abc" throws NumberFormatException, which the
                                        // general handler catches, so the whole reply fails with
                                        // false.
                                        item.a_CreateUser = Integer.parseInt(tmpInfo.propValue);
                                        break;
                                    case 2:// 创建时间
                                        item.b_CreateTime = tmpInfo.propValue;
                                        break;
                                    case 8:// 群名称
                                        item.d_groupName = tmpInfo.propValue;
                                        break;
                                    case 3://群类别
                                        item.e_grouptype = Byte.parseByte(tmpInfo.propValue);
                                        break;
                                    case 4://群简介
                                        item.f_groupDescription = tmpInfo.propValue;
                                        break;
                                    case 5://群头像
                                        // The value is parsed at the field's own short width, so
                                        // "300" is accepted.
                                        item.g_headPotraitId = Short.parseShort(tmpInfo.propValue);
                                        break;
                                    case 6://群公告。
                                        item.h_groupBulletin = tmpInfo.propValue;
                                        break;
                                    case 7://群状态标记
                                        item.i_GroupStatus = Byte.parseByte(tmpInfo.propValue);
                                        break;
                                    // Ids without a case are already fully read, so skipping them
                                    // keeps the stream position correct.
                                    default:break;
                                }
                            }
                        }

                        // The member count comes directly after the group's property block, so
                        // that block must be fully read first.
                        short userNum = readStream.readShort();
                        if(userNum > 0) {
                            // The member array is assigned only when userNum is positive;
                            // otherwise n_groupMembers keeps whatever GroupInfoData gives it
                            // initially.
                            GroupMemberData[] groupMemberList = new GroupMemberData[userNum];
                            for(int k=0; k<userNum; k++){
                                GroupMemberData groupMember = new GroupMemberData();
                                // The id read here is overwritten if the member's property block
                                // later contains id 34.
                                groupMember.aa_aImUserId = readStream.readInt();
                                groupMember.bu_memberClass = readStream.readByte();
                                short groupPropSize = readStream.readShort();
                                if(groupPropSize > 0) {
                                    ExtendInformation[] extendInformation = getGroupExtendInformations(readStream, groupPropSize);
                                    for(int l=0; l<extendInformation.length; l++) {
                                        ExtendInformation tmpInfo = extendInformation[l];
                                        switch(tmpInfo.propId) {
                                            case 2: //用户签名,
                                                groupMember.ab_signature = tmpInfo.propValue;
                                                break;
                                            case 14: //所在公司,
                                                groupMember.an_company = tmpInfo.propValue;
                                                break;
                                            case 15: //所在部门,
                                                groupMember.ao_department = tmpInfo.propValue;
                                                break;
                                            case 16: //职位信息,
                                                groupMember.ap_position = tmpInfo.propValue;
                                                break;
                                            case 24: //用户等级
                                                // Byte.parseByte accepts only -128 to 127, so a
                                                // value such as "200" makes the whole reply fail.
                                                groupMember.ax_userRank = Byte.parseByte(tmpInfo.propValue);
                                                break;
                                            case 34: //用户ID,
                                                groupMember.aa_aImUserId = Integer.parseInt(tmpInfo.propValue);
                                                break;
                                            case 35://用户别名,
                                                groupMember.bi_iMUserMailAlias = tmpInfo.propValue;
                                                break;
                                            case 37://CRM用户ID,
                                                groupMember.bk_cRMUserId = tmpInfo.propValue;
                                                break;
                                            case 38: //用户名,
                                                groupMember.bl_name = tmpInfo.propValue;
                                                break;
                                            case 39://用户状态,
                                                groupMember.bm_userStatus = Byte.parseByte(tmpInfo.propValue);
                                                break;
                                            case 51://在线状态
                                                groupMember.ca_imUserPhoneStatus = Byte.parseByte(tmpInfo.propValue);
                                                break;
                                            default:break;
                                        }
                                    }
                                }
                                groupMemberList[k] = groupMember;
                            }
                            item.n_groupMembers = groupMemberList;
                        }
                        mGroupInfoList[i] = item;
                    }
                }
                // Reached only on code 0; a nonzero code returns true with an empty result list.
                mResult.add(this);
            }
            return true;
        } catch(IOException e) {
            e.printStackTrace();
        } catch (PacketStreamException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The list is raw-typed; its elements are ResponseGroupInfo instances, added only by this
     * object's own parse.
     */
    public ArrayList getResult() {
        return mResult;
    }
}
