/*
 * Mutable record of the company staff contact for one position, holding the position id, staff
 * user id, staff chat id and name, each with a getter and setter. toString starts with a newline
 * so lists print one contact per line.
 */
package com.jalrador.job.engine.data;

public class RCaaaJobContacts { 

	/** 职位id 
	 */
	private long pid;

	/** 员工id 
	 */
	private int euid;
	
	/** 员工IM id 
	 */
	private int imid;
	
	/** 员工名称
	 */
	private String name;

	
	/** 获取职位id
	 * @return
	 */
	public long getPositionId() {
		return pid;
	}

	/** 获取公司真实用户id
	 * @return
	 */
	public int getCompanyUserId() {
		// Reads euid, the staff member's user id, not the id of whoever views the position.
		return euid;
	}

	/** 获取公司真实IM用户id
	 * @return
	 */
	public int getIMId() {
		return imid;
	}

	/** 获取公司员工名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	
	public void setPositionId(long pid) {
		this.pid = pid;
	}

	public void setCompanyUserId(int euid) {
		this.euid = euid;
	}

	public void setIMId(int imid){
		this.imid = imid;
	}

	public void setName(String name){
		this.name = name;
	}
	
	@Override
	public String toString() {
		return "\nRCaaaJobContacts [pid=" + pid + ", euid=" + euid + ", imid="
				+ imid + ", name=" + name + "]";
	}
	
}
