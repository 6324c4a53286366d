/*
 * Builds parameter maps for resume commands (person and basic info, system and custom tags, work
 * and education experience, expected job, file upload, interview records, hidden user info, detail
 * info, completion percentage) and passes each to RCaaaMessageUtil.requestMessage along with one
 * shared delegate. Each request method returns the code from that call at once. The reply arrives
 * later through the delegate, which hands it with the EventHandler to RCaaaMessageUtil. The
 * EventHandler runs on the looper captured at construction and turns each Message into a listener
 * callback, so the listener should be set before replies come back or they are discarded.
 */
package com.jalrador.job.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaHideUserInfo;
import com.jalrador.job.engine.data.RCaaaInterviewHistory;
import com.jalrador.job.engine.data.RCaaaResumeBasicInfo;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.engine.data.RCaaaResumeExpectJob;
import com.jalrador.job.engine.data.RCaaaResumeTag;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaOperateResume {
	private static final String TAG = "@@@RCaaaOperateResume";

	/**
	 * Bound to the constructing thread's looper, or to the main looper when that thread has none;
	 * it stays null only if neither looper is available.
	 */
	private EventHandler handler;
	private Context context;
	/**
	 * Receives every reply and error as a callback; while it is null, handleMessage drops incoming
	 * messages.
	 */
	private RCaaaMessageListener messageListener;

	public RCaaaOperateResume(Context context) {
		// Looper.myLooper returns null on a plain worker thread, so the fallback to the main
		// looper keeps callbacks deliverable. On a thread with its own looper, such as the UI
		// thread, replies come back on that same thread.
		Looper myLooper = Looper.myLooper();
		if (myLooper != null) {
			this.handler = new EventHandler(this, myLooper);
		} else {
			myLooper = Looper.getMainLooper();
			if (myLooper != null) {
				this.handler = new EventHandler(this, myLooper);
			} else {
				this.handler = null;
			}
		}
		this.context = context;
		this.messageListener = null;
	}

	/**
	 * Shared by every request in this class. It is initialized before the constructor body runs,
	 * but it reads the handler field only when a callback fires, so it sees the handler the
	 * constructor assigned.
	 */
	private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx() {

		@Override
		public void onSkyMessageReceive(SkyMessage paramSkyMessage) {
			RCaaaMessageUtil.receiveMessage(paramSkyMessage, handler);
		}

		@Override
		public void onSkyError(int paramInt1, int paramInt2) {
			// Errors take the same route through the handler as replies, so the listener gets both
			// on the looper thread.
			RCaaaMessageUtil.skyError(handler, paramInt1, paramInt2);
		}
	};

	private class EventHandler extends Handler {
		private RCaaaOperateResume resumeObj;

		/**
		 * Constructor
		 * 
		 * @param handler
		 * @param looper
		 */
		public EventHandler(RCaaaOperateResume handler, Looper looper) {
			super(looper);
			this.resumeObj = handler;
		}

		@Override
		public void handleMessage(Message message) {
			// The message's what selects the callback type through RCAAA_CB_TYPE.valueOf, and
			// arg1, arg2 and obj pass through unchanged.
			if (messageListener != null)
				messageListener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(message.what), message.arg1,
						message.arg2, message.obj);
		}
	}

	/**
	 * RCaaa Set Message Listener
	 * 
	 * @param listener
	 */
	public void setOnRCaaaMessageListener(RCaaaMessageListener listener) {
		// A new listener takes effect for the next message the handler processes; passing null
		// silences callbacks.
		this.messageListener = listener;
	}

	/**
	 * 获取自己相关信息
	 * @param uid
	 * 
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetPersonInfo(int uid) {
		// Every request map in this class carries the user id under "uid" except
		// requestAddInterviewHistory, which uses "euid"; primitive arguments go in as boxed
		// objects.
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_PERSON_INFO, paramMap,
				skyMessageDelegate);
	}

	/**
	 * 获取简历基本信息
	 * 
	 * @param uid
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetResumeBasicInfo(int uid) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_BASIC_INFO, paramMap,
				skyMessageDelegate);
	}

	/**
	 * 编辑简历基本信息
	 * 
	 * @param resumeBasicInfo
	 *            The basic resume
	 * @return
	 */
	public RCAAA_RETURN_CODE requestSetResumeBasicInfo(RCaaaResumeBasicInfo resumeBasicInfo) {
		
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// The user id comes from the info object itself, so resumeBasicInfo must be non-null or
		// this line throws NullPointerException; the whole object is then sent under "jsonObj".
		paramMap.put("uid", resumeBasicInfo.getUserId());
		paramMap.put("jsonObj", resumeBasicInfo);
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_EDIT_BASIC_INFO, paramMap,
				skyMessageDelegate);
	}

	/**
	 * 获取简历系统标签
	 * 
	 * @param uid
	 * @param resumeId
	 * @param tagType
	 *            标签类型：0-一般标签、1-点评标签、2-关注点标签
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetResumeSysTags(int uid, long resumeId, int tagType) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("rid", resumeId);
		paramMap.put("tagType", tagType);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_SYS_TAGS, paramMap,
				skyMessageDelegate);
	}

	/**
	 * 添加简历系统标签
	 * 
	 * @param uid
	 * @param resId
	 * @param tagType
	 *            标签类型：0-一般标签、1-点评标签、2-关注点标签
	 * @return
	 */
	public RCAAA_RETURN_CODE requestAddResumeSysTag(int uid, long resId, int tagType) {
		
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// Builds the tag with a leading 0L, an empty name and a final value of 1, in the slots
		// where requestAddResumeSelfTag passes 0L, tagName and tagFlag.
		paramMap.put("jsonObj", new RCaaaResumeTag(0L, resId, tagType, "", 1));
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_ADD_SYS_TAG,
				paramMap, skyMessageDelegate);
	}

	/**
	 * 删除简历系统标签
	 * 
	 * @param uid
	 * @param id:
	 *            标签ID
	 * @return
	 */
	public RCAAA_RETURN_CODE requestDeleteResumeSysTag(int uid, int id) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// Delete requests identify the tag only by its id; no resume id is sent.
		paramMap.put("id", id);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_DELETE_SYS_TAG, paramMap,
				skyMessageDelegate);
	}

	/**
	 * 获取简历自定义标签
	 * 
	 * @param uid
	 * @param rid
	 * @param tagType
	 *            标签类型：0-一般标签、1-点评标签、2-关注点标签
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetResumeSelfTags(int uid, long rid, int tagType) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("rid", rid);
		paramMap.put("tagType", tagType);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_SELF_TAGS, paramMap,
				skyMessageDelegate);
	}

	/**
	 * 添加简历自定义标签
	 * 
	 * @param uid
	 * @param rid
	 * @param tagType
	 *            标签类型：0-一般标签、1-点评标签、2-关注点标签
	 * @param tagName
	 *            标签名称
	 * @param tagFlag
	 *            是否为负面标签，0-普通标签、1-负面标签
	 * @return
	 */
	public RCAAA_RETURN_CODE requestAddResumeSelfTag(int uid, long rid, int tagType, String tagName, int tagFlag) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// The lookup methods send "rid" as a flat key, but the add methods wrap the resume id
		// inside the tag object under "jsonObj".
		paramMap.put("jsonObj", new RCaaaResumeTag(0L, rid, tagType, tagName, tagFlag));
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_ADD_SELF_TAG,
				paramMap, skyMessageDelegate);
	}

	/**
	 * 删除简历自定义标签
	 * 
	 * @param uid
	 * @param id
	 *            标签ID
	 * @return
	 */
	public RCAAA_RETURN_CODE requestDeleteResumeSelfTag(int uid, int id) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("id", id);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_DELETE_SELF_TAG, paramMap,
				skyMessageDelegate);
	}

	/**
	 * 查询工作经历
	 * 
	 * @param uid
	 * @param id
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetWorkExperience(int uid, long id) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// Work, education and expected-job lookups and deletes all send a flat "id" key next to
		// "uid".
		paramMap.put("id", id);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_WORK_EXPERIENCE,
				paramMap, skyMessageDelegate);
	}

	/**
	 * 添加工作经历
	 * 
	 * @param uid
	 * @param rCaaaResumeWorkExperience
	 * @return
	 */
	public RCAAA_RETURN_CODE requestAddWorkExperience(int uid, RCaaaResumeWorkExperience rCaaaResumeWorkExperience) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("jsonObj", rCaaaResumeWorkExperience);
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_ADD_WORK_EXPERIENCE,
				paramMap, skyMessageDelegate);
	}

	/**
	 * 删除工作经历
	 * 
	 * @param uid
	 * @param id
	 * @return
	 */
	public RCAAA_RETURN_CODE requestDeleteWorkExperience(int uid, long id) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("id", id);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_DELETE_WORK_EXPERIENCE,
				paramMap, skyMessageDelegate);
	}

	/**
	 * 查询教育经历
	 * 
	 * @param uid
	 * @param id
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetEducationExperience(int uid, long id) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("id", id);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_EDUCATION_EXPERIENCE,
				paramMap, skyMessageDelegate);
	}

	/**
	 * 添加教育经历
	 * 
	 * @param uid
	 * @param res
	 * @return
	 */
	public RCAAA_RETURN_CODE requestAddEducationExperience(int uid, RCaaaResumeEducationExperience res) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("jsonObj", res);
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_ADD_EDUCATION_EXPERIENCE,
				paramMap, skyMessageDelegate);
	}

	/**
	 * 删除教育经历
	 * 
	 * @param uid
	 * @param id
	 * @return
	 */
	public RCAAA_RETURN_CODE requestDeleteEducationExperience(int uid, long id) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("id", id);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_DELETE_EDUCATION_EXPERIENCE,
				paramMap, skyMessageDelegate);
	}
	
	/**
	 * 获取求职信息
	 * 
	 * @param uid
	 * @param id
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetExpectJobInfo(int uid, long id) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("id", id);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_EXPECT_JOB,
				paramMap, skyMessageDelegate);
	}
	
	/**
	 * 修改求职信息
	 * 
	 * @param uid
	 * @param expectJob
	 * @return
	 */
	public RCAAA_RETURN_CODE requestSetExpectInfo(int uid, RCaaaResumeExpectJob expectJob) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		paramMap.put("jsonObj", expectJob);

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_SET_EXPECT_JOB,
				paramMap, skyMessageDelegate);
	}

	/**
	 * 简历上传
	 * 
	 * @param uid
	 * @param srcId
	 * @param filePath
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public RCAAA_RETURN_CODE requestResumeImport(int uid, int srcId, String filePath) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// Because uid and srcid are put first, they are sent even when the file is empty or
		// reading fails.
		paramMap.put("srcid", srcId);
		try {
			FileInputStream fin = new FileInputStream(filePath);
			// The buffer is sized from available(), which this code takes as the file length.
			int length = fin.available();
			// An empty file is logged and closed, and the request still goes out with no
			// "appendData" or "appendDataSize" keys.
			if(length == 0) {
				RCaaaLog.e(TAG, "upload file is empty.");
				fin.close();
			} else {
				byte[] buffer = new byte[length];
				fin.read(buffer, 0, length);
				fin.close();
				
				// These bytes are decoded with the platform default charset only so that
				// RCaaaUtils.getCharset can inspect the text; the payload itself is built from the
				// raw buffer.
				String content = new String(buffer);
				String encoding = RCaaaUtils.getCharset(content);
				
				// non-UTF content is re-encoded as UTF-8 before upload
				if(encoding != null && !encoding.toLowerCase().contains("utf")) {
					// For example, if getCharset reports GBK, the buffer is decoded as GBK and
					// re-encoded as UTF-8, so appendDataSize is the UTF-8 byte count, not the file
					// size. A report of "UTF-8" lowercases to a name containing "utf" and takes
					// the else branch.
					content = new String(buffer, encoding);
					byte[] b = content.getBytes("UTF-8");
					paramMap.put("appendData", b);
					paramMap.put("appendDataSize", b.length);
				}else {
					// A null charset also lands here, sending the file bytes as read.
					paramMap.put("appendData", buffer);
					paramMap.put("appendDataSize", buffer.length);	
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing file or an unsupported charset name, is printed and
			// swallowed. The request below is still sent, without append keys, because those are
			// put only after decoding succeeds.
			e.printStackTrace();
			
		}

		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_UPLOAD, paramMap,
				skyMessageDelegate);
	}
	
	
	/**
	 * 添加面试记录
	 * 
	 * @param	enterpriseUserId	企业用户id
	 * @param	positionId			职位ID
	 * @param	interviewStatus		面试状态
	 * @param	interviewTime		面试时间
	 * @param	resumeId			简历id
	 * @return	RC_CODE
	 */
	public RCAAA_RETURN_CODE requestAddInterviewHistory(int enterpriseUserId, long positionId, int interviewStatus, long interviewTime, long resumeId){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("euid", enterpriseUserId);
		// The enterprise user id is sent at top level, while the position, status, time and resume
		// id travel together in the history object.
		paramMap.put("jsonObj", new RCaaaInterviewHistory(positionId, interviewStatus, interviewTime, resumeId));
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_SET_INTERVIEW_RECORD, paramMap,
				skyMessageDelegate);
	}
	
	/**
	 * 获取面试记录
	 * 
	 * @param	userId		用户id
	 * @param	positionId	职位ID
	 */
	public RCAAA_RETURN_CODE requestGetInterviewHistory(int userId, long positionId){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", userId);
		// The position id goes under "pid", a key no other method here uses.
		paramMap.put("pid", positionId);
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_INTERVIEW_RECORD, paramMap,
				skyMessageDelegate);
	}
	
	/**
	 * 设置用户信息是隐藏
	 * 
	 * @param	uid			用户id
	 * @param	resumeId	简历ID
	 * @param	hideType	隐藏类型
	 * @param 	status		隐藏状态
	 * @param	hideFlag
	 */
	public RCAAA_RETURN_CODE requestSetHideUserInfo(int uid, long resumeId, int hideType, int status, int hideFlag){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// The uid is sent twice: as the top-level "uid" and inside the hide object next to the
		// resume id.
		paramMap.put("jsonObj", new RCaaaHideUserInfo(resumeId, uid, hideType, status, hideFlag));
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_SET_HIDE_USERINFO, paramMap, skyMessageDelegate);
	}
	
	/**
	 * 获取用户信息是否隐藏
	 * 
	 * @param	uid		用户id
	 * 
	 */
	public RCAAA_RETURN_CODE requestGetHideUserInfo(int uid){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_HIDE_USERINFO, paramMap, skyMessageDelegate);
	}
	
	
	/**
	 * 获取简历分布详情
	 * @param uid
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetDetailInfo(int uid){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_DETAIL_INFO, paramMap, skyMessageDelegate);
	}
	
	/**
	 * 设置简历分布详情
	 * @param uid
	 * @param rCaaaResumeDetailInfo
	 * @return
	 */
	public RCAAA_RETURN_CODE requestSetDetailInfo(int uid, RCaaaResumeDetailInfo rCaaaResumeDetailInfo){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// Follows the same shape as the other setters: "uid" plus the whole data object under
		// "jsonObj".
		paramMap.put("jsonObj", rCaaaResumeDetailInfo);
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_EDIT_DETAIL_INFO, paramMap, skyMessageDelegate);
	}
	
	public RCAAA_RETURN_CODE requestGetResumeCompletionPercentage(int uid, long rid) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// Here the resume id is wrapped in a bare JSONObject as {"rid": rid}, rather than sent as
		// a flat key or inside a data class.
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("rid", rid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		paramMap.put("jsonObj", jsonObj);
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_COMPLETION_PERCENTAGE, paramMap, skyMessageDelegate);
	}
}
