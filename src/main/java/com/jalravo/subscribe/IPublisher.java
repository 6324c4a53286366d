/*
 * Declares the read side of a published packet: setPublishInfo takes the received stream, and the
 * getters return indicator ids and their string values by position.
 */
package com.jalravo.subscribe;

import com.jalravo.message.PacketStream;

import java.util.Vector;

public interface IPublisher
{
	int getCount();				//返回发布数的指示器的个数
    short getIndicatorId(int index);			//获取回调推送数据包中index位置的指示器ID
    Vector getIndicatorValueList(int index);	// 获取指示器ID的index位置的指示器value值List
    String getIndicatorValue(int indexIndicator, int indexValue);	// 获取指定指示器ID的index位置的指示器value值
    void setPublishInfo(PacketStream receiveStream);		//将收到的信息交由IPublisher解释接口。
}
