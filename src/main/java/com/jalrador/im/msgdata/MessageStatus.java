package com.jalrador.im.msgdata;

/**
 * Read state of a message. None means no state has been set.
 */
public enum MessageStatus {
	None,		// 未设置状态
	UnRead,   	// 消息发送|接收，但未阅读
	HasRead		// 消息被阅读
}
