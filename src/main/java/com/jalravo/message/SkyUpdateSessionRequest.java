/*
 * Sends a session update as a JSON string. getBodySize builds the JSON from the session id, agent
 * IP and user type and keeps it in json, and serializeBody writes that stored object.
 * SkyMessage.serialize calls getBodySize first, which is the order this class needs.
 */
package com.jalravo.message;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SkyUpdateSessionRequest extends SkyMessage {
    private String mSessionId = "";
    private String mAgentIp = "";
    private int mUserType = 0;
    private JSONObject json = null;

    public SkyUpdateSessionRequest() {
        super();
    }

    public SkyUpdateSessionRequest(String sessionId, String agentIp,
                                   int userType) {
        super();
        this.mSessionId = sessionId;
        this.mAgentIp = agentIp;
        this.mUserType = userType;
    }

    public void doMakeRequest() {
        super.doMakeRequest();

        int commandId = 1051721930;
        // The command id is a fixed value and is not built from an application class.
        setCommand(commandId);
    }

    @Override
    public Message clone() {
        SkyUpdateSessionRequest reqMsg = new SkyUpdateSessionRequest(
                mSessionId, mAgentIp, mUserType);
        super.clone(reqMsg);
        return reqMsg;
    }

    public void setSessionId(String sessionid) {
        this.mSessionId = sessionid;
    }

    public void setAgentIp(String IP) {
        this.mAgentIp = IP;
    }

    public void setUserType(int nUserType) {
        this.mUserType = nUserType;
    }

    // json 由 getBodySize 生成
    @Override
    public boolean serializeBody(byte[] pBuffer, int nOffset, int maxSize) {
        PacketStream stream = new PacketStream(pBuffer, nOffset, maxSize, true);
        try {
            // json is null until getBodySize has run.
            stream.writeString(json.toString());
            stream.writeFinish();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            stream.close();
        }
        return true;
    }

    @Override
    public int getBodySize() {
        int nSize = 2;

        json = new JSONObject();
        try {
            json.put("os", 1);
            json.put("userType", mUserType);
            JSONObject jparams = new JSONObject();
            jparams.put("sessionID", mSessionId);
            jparams.put("IP", mAgentIp);
            json.put("params", jparams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The size is 2 plus the length of the JSON text; an 80-character string gives 82.
        nSize += json.toString().length();
        return nSize;
    }
}
