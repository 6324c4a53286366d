/*
 * Callback pair that reports either a list of history chat entries with a sequence number, or a
 * type and error code.
 */
package com.jalrador.im.base;

import com.jalrador.im.msgdata.HistoryChatMsgData;

import java.util.List;

public interface HistoryMsgCallbackListener
{
    public void OnDataListGetBack(List<HistoryChatMsgData> dataList, int newMsgSeq);
    public void OnDataGetError(int type, int ErrCode);
}
