/*
 * Anonymous-chat reply whose deserialize reads nothing past the shared code and message, so
 * Response.deserializeBody reports false for it.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;

/**
 * 匿名聊天返回
 *
 */
public class ResponseAnonyousChat extends Response {
    public ResponseAnonyousChat(){

    }
    public ResponseAnonyousChat(int code, String msg) {
        super(code, msg);
    }

    @Override
    public boolean deserialize(PacketStream readStream) {


        return false;

    }
}
