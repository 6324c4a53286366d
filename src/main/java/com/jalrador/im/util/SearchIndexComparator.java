/*
 * Sorts search results by how early the search key appears in their text fields, so items that
 * match near the start come first. compare calls getKeyMinIndex for each object and subtracts the
 * two positions. getKeyMinIndex checks different fields depending on the object's type and keeps
 * the smallest match position. The public keyString must be set before sorting, and matching is
 * case-sensitive.
 */
package com.jalrador.im.util;

import com.jalrador.im.msgdata.CompanyFellowChat;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.UserInfoData;

import java.util.Comparator;

public class SearchIndexComparator implements Comparator<Object>{
    public String keyString ;
    /**
     * Hold the two positions from the most recent compare call and are overwritten on every call.
     */
    private int firstIndex = Integer.MAX_VALUE;
    private int secondIndex = Integer.MAX_VALUE;
    @Override
    public int compare(Object o1, Object o2){
        firstIndex = getKeyMinIndex(o1);
        secondIndex = getKeyMinIndex(o2);
        // Both positions lie between 0 and 100, so the subtraction cannot overflow, and an earlier
        // match gives a negative result and sorts first.
        return firstIndex - secondIndex;
    }

    public int getKeyMinIndex(Object o1){
        // 100 is the no-match value, so items without any match sort after all matches. A match
        // found at position 100 or later is ignored and leaves 100.
        int firstIndex = 100;
        if (o1 instanceof UserInfoData){
            UserInfoData user = (UserInfoData)o1 ;
            // 1 名字
            if (user.bl_name != null){
                // Example with keyString "li": a name "xiaoli" gives 4, and a pinyin "xl" gives -1
                // and is skipped, so the result stays 4.
                int tempIndex = user.bl_name.indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < firstIndex){
                    firstIndex = tempIndex ;
                }
            }
            // 2 拼音索引
            if (user.by_firstPinYinOfName != null){
                int tempIndex = user.by_firstPinYinOfName.indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < firstIndex){
                    firstIndex = tempIndex ;
                }
            }
            // 3 邮箱前缀
            if (user.bi_iMUserMailAlias != null){
                int tempIndex = user.bi_iMUserMailAlias.indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < firstIndex){
                    firstIndex = tempIndex ;
                }
            }
            // 4 公司
            if (user.an_company != null){
                int tempIndex = user.an_company.indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < firstIndex){
                    firstIndex = tempIndex ;
                }
            }

        }
        // 按group处理
        else if (o1 instanceof GroupInfoData){
            GroupInfoData group = (GroupInfoData)o1 ;
            // 1 组名
            if (group.d_groupName != null){
                // Comparing with 100 here is the same as comparing with firstIndex, which is still
                // 100 at this point.
                int tempIndex = group.d_groupName.indexOf(keyString);
                if (tempIndex >= 0 && tempIndex < 100){
                    firstIndex = tempIndex ;
                }
            }
            // 2 拼音
            if (group.q_firstPinYinOfGroupName != null){
                int tempIndex = group.q_firstPinYinOfGroupName.indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < firstIndex){
                    firstIndex = tempIndex ;
                }
            }
            // 3 ID
            if (group.c_groupId != 0){
                // A group ID of 0 is skipped, and other IDs are searched as decimal text, e.g. ID
                // 12345 with key "34" gives 2.
                int tempIndex = ("" + group.c_groupId).indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < firstIndex){
                    firstIndex = tempIndex ;
                }
            }
        }
        else if (o1 instanceof ContactUserInfo){
            ContactUserInfo contact = (ContactUserInfo)o1 ;
            // 名字
            if (contact.userName != null){
                int tempIndex = contact.userName.indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < 100){
                    firstIndex = tempIndex ;
                }
            }
            // 拼音
            if (contact.firstPinyin != null){
                int tempIndex = contact.firstPinyin.indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < firstIndex){
                    firstIndex = tempIndex ;
                }
            }
        }
        else if (o1 instanceof CompanyFellowChat){
            CompanyFellowChat chat = (CompanyFellowChat)o1 ;
            // 名字
            if (chat.getName() != null){
                int tempIndex = chat.getName().indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < 100){
                    firstIndex = tempIndex ;
                }
            }
            // 拼音
            if (chat.getNamePinyin() != null){
                int tempIndex = chat.getNamePinyin().indexOf(keyString);
                if (tempIndex >= 0 &&  tempIndex < firstIndex){
                    firstIndex = tempIndex ;
                }
            }
        }
        // Other types, and null, fall through every branch and return 100.
        return firstIndex;
    }
}
