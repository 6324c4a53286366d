/*
 * Join-group reply with no body beyond the shared code and message; its deserialize accepts
 * whatever follows.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;

/**
 * 用户请求加入群的返回
 *
 */
public class ResponseJoinGroup extends Response {
    public ResponseJoinGroup(int code, String msg){
        super(code,msg);
    }
    @Override
    public boolean deserialize(PacketStream readStream) {
        return true;
    }
}
