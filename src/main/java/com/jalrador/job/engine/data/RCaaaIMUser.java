/*
 * Carries one chat user's profile, such as ids, names, sex, photo update time, company and job
 * title. It is Serializable, and only the user id and chat id have setters. The other fields keep
 * Java defaults (0 or null) unless something outside this class fills them.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;

public class RCaaaIMUser  implements Serializable {

	/**
	 * Fixed stream version id; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -1221682038972465941L;

	private int uid;
	
	private int imid;
	
	private String nickname;
	
	private String name;
	
	private int sex;
	
	private long photoUpdateTime;
	
	private String enterpriseName;
	
	private long eid;
	
	private String titleName;
	
	public RCaaaIMUser() {
		
	}

	/** 用户 id 
	 * @return 
	 */
	public int getUserId() {
		return uid;
	}

	/** 用户聊天id 
	 * @return 
	 */
	public int getIMId() {
		return imid;
	}

	/** 聊天昵称  
	 * @return
	 */
	public String getNickname() {
		return nickname;
	}

	/** 用户真名
	 * @return
	 */
	public String getName() {
		return name;
	}

	/** 性别
	 * @return
	 */
	public int getSex() {
		return sex;
	}
	
	/** 用户头像更新时间 
	 * @return
	 */
	public long getPhotoUpdateTime() {
		return photoUpdateTime;
	}

	/** 公司名称
	 * @return
	 */
	public String getCompanyName() {
		return enterpriseName;
	}

	/** 公司id
	 * @return
	 */
	public long getCompanyId() {
		return eid;
	}

	/** 职务 
	 * @return
	 */
	public String getTitleName() {
		return titleName;
	}

	
	@Override
	public String toString() {
		// Starts with a newline so a printed list of users shows each one on its own line.
		return "\nRCaaaIMUser [uid=" + uid + ", imid=" + imid + ", nickname="
				+ nickname + ", name=" + name + ", sex=" + sex
				+ ", photoUpdateTime=" + photoUpdateTime
				+ ", enterpriseName=" + enterpriseName + ", eid=" + eid
				+ ", titleName=" + titleName + "]";
	}

	/**
	 * Overwrites the chat id in place, so getIMId and toString show the new value at once.
	 */
	public void setIMId(int imId) {
		imid = imId;		
	}

	public void setUserId(int userId) {
		uid = userId;		
	}
}
