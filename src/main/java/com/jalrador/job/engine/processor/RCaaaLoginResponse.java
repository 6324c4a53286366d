/*
 * Parses the login reply body: a short length, then a JSON string with status, errCode and, on
 * success, a results object. From results it takes the session ID, server time, import and push
 * modes, and user info with the IM account and password. It also takes a list of server nodes and
 * an optional list of IM file server nodes, all of which the getters then expose. deserializeBody
 * has to run first; until it succeeds the getters return null or zero.
 */
package com.jalrador.job.engine.processor;

import android.content.Context;

import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.data.RCaaaServerNode;
import com.jalrador.job.engine.impl.RCaaaServerNodeImpl;
import com.jalrador.job.engine.impl.RCaaaUserImpl;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RCaaaLoginResponse extends SkyMessage {
	private static final String TAG = "@@@RCaaaLoginResponse";
	
	private int status;
	private int errCode;
	private String sessionId;
	private long serverTime;
	private long lastAccessTime;
	private int resumeImportMode;
	private int pushMessageMode;
	private RCaaaUserImpl userInfo;
	private Context context;
	
	private ArrayList<RCaaaServerNode> serverNodes;
	private ArrayList<RCaaaServerNode> imFileServerNodes;

	public RCaaaLoginResponse(Context _context) {
		context = _context;
	}

	@Override
	public boolean deserializeBody(byte[] buf, int offset, int length) {
		boolean succeed = true;
		PacketStream mis = new PacketStream(buf, offset, length, false);
		try {
			// The short is the string length, so the JSON text is read in one piece of exactly
			// that size.
			short size = mis.readShort();
			String jsonString = mis.readString(size);

			RCaaaLog.i(TAG,"RCaaaLoginResponse return, size is %d",jsonString.length());
			
			JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
			status = json.getInt("status");
			errCode = json.getInt("errCode");

			// When errCode is not the success value, only status and errCode are set and the other
			// getters stay null or zero.
			if (errCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS //
					.getValue()) {

				JSONObject results = json.getJSONObject("results");
				// Re-parsing the text of results yields an equivalent JSONObject; the same round
				// trip is used for userInfo and for each node.
				JSONObject resultsJson = (JSONObject) new JSONTokener(
						results.toString()).nextValue();
				resumeImportMode = resultsJson.getInt("resumeImportMode");
				pushMessageMode = resultsJson.getInt("pushMessageMode");
				sessionId = resultsJson.getString("sessionID");
				serverTime = resultsJson.getLong("serverTime");

				JSONObject userInfoJson = resultsJson.getJSONObject("userInfo");
				// getJSONArray throws if serverNodes is missing, which ends the parse with false,
				// whereas imFileServers below is optional.
				JSONArray serverNodesJson = resultsJson.getJSONArray("serverNodes");
				JSONArray imFileServerNodesJson = null;
				// When imFileServers is absent, imFileServerNodes ends up null rather than an
				// empty list.
				if(resultsJson.has("imFileServers")){
					imFileServerNodesJson = resultsJson.getJSONArray("imFileServers");
				}

				JSONObject userInfoRet = (JSONObject) new JSONTokener(
						userInfoJson.toString()).nextValue();

				// The IM account and password come from results, not from the userInfo object.
				userInfo = new RCaaaUserImpl(userInfoRet.getInt("userID"), //
						userInfoRet.getInt("userType"), //
						userInfoRet.getInt("pDomainId"), //
						userInfoRet.getInt("eDomainId"), //
						userInfoRet.getString("userName"), //
						userInfoRet.getString("userPhone"), //
						resultsJson.getString("IMUserAccount"), //
						resultsJson.getString("IMPassword") //
						);

				if(serverNodesJson == null){
					serverNodes = null;
				}
				else{
					serverNodes = new ArrayList<RCaaaServerNode>();
					// Each entry needs host, port and name; a missing one throws and the whole
					// parse fails.
					for( int i = 0; i < serverNodesJson.length(); i++){
						JSONObject serverNodeTmp = serverNodesJson.getJSONObject(i);
						JSONObject serverNodeJson = (JSONObject) new JSONTokener(
								serverNodeTmp.toString()).nextValue();
						RCaaaServerNodeImpl serverNode = new RCaaaServerNodeImpl(
								serverNodeJson.getString("host"), 
								serverNodeJson.getInt("port"),
								serverNodeJson.getString("name"));
						serverNodes.add(serverNode);
						
						RCaaaLog.i(TAG, "servernode %s, %d, %s", serverNode.getHost(), serverNode.getPort(), serverNode.getName());
					}
				}

				if(imFileServerNodesJson == null){
					imFileServerNodes = null;
				}
				else{
					imFileServerNodes = new ArrayList<RCaaaServerNode>();
					for( int i = 0; i < imFileServerNodesJson.length(); i++){
						JSONObject serverNodeTmp = imFileServerNodesJson.getJSONObject(i);
						JSONObject serverNodeJson = (JSONObject) new JSONTokener(
								serverNodeTmp.toString()).nextValue();
						RCaaaServerNodeImpl serverNode = new RCaaaServerNodeImpl(
								serverNodeJson.getString("host"), 
								serverNodeJson.getInt("port"),
								serverNodeJson.getString("name"));
						imFileServerNodes.add(serverNode);
						
						RCaaaLog.i(TAG, "imFileServerNodes %s, %d, %s", serverNode.getHost(), serverNode.getPort(), serverNode.getName());
					}
				}
				
				RCaaaLog.i(TAG, "return %d, %d,  %d, %d, %s, %s," +
						"time is %d,  %d, %d",
						userInfo.getUserId(),
						userInfo.getUserType(),
						userInfo.getPDomainId(),
						userInfo.getEDomainId(),
						userInfo.getUserName(),
						userInfo.getPhone(),
						serverTime,
						status,
						errCode
						);
			}
			
		} catch (JSONException e) {
			// Any failure makes deserializeBody return false; fields set before the failure keep
			// their values, so a partly filled response can remain.
			e.printStackTrace();
			succeed = false;
		} catch (Exception e) {
			e.printStackTrace();
			succeed = false;
		} finally {
			// Closed in finally so the stream is released on success and failure alike.
			mis.close();
		}

		return succeed;
	}

	public String getSessionId() {
		return sessionId;
	}

	public long getServerTime() {
		return serverTime;
	}
	
	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public RCaaaUserImpl getUserInfo() {
		return userInfo;
	}

	public ArrayList<RCaaaServerNode> getServerNodes(){
		return serverNodes;
	}
	
	public ArrayList<RCaaaServerNode> getIMFileServerNodes(){
		return imFileServerNodes;
	}
	
	public int getResumeImportMode(){
		return resumeImportMode;
	}
	
	public int getPushMessageMode(){
		return pushMessageMode;
	}
	
	public RCaaaType.RCAAA_RETURN_CODE getReturnCode(){
		// Maps the raw errCode to the enum through RCaaaType's valueOf.
		return RCaaaType.RCAAA_RETURN_CODE.valueOf(errCode);
	}
}
