/*
 * Holds the result of checking how a company's phone-number users are registered. One list holds
 * colleagues, each with user, company, certification and IM details. The other holds phone numbers
 * paired with an invite value. Both lists and all entries can only be read, and toString prints
 * the lists with each entry's own toString.
 */
package com.jalrador.job.engine.data;

import java.util.List;

/**
 * 该类用来判断该公司手机号用户的注册情况
 *
 */
public class RCaaaFriendsStatus {
	
	/**
	 * Nothing in the class assigns either list, so the getters can return null.
	 */
	private List<Colleague> colleagues;
	
	private List<Invited> inviteds;

	public List<Colleague> getColleagues() {
		return colleagues;
	}

	public List<Invited> getInviteds() {
		return inviteds;
	}

	/**
	 * Inner, not static, class: every Colleague keeps a hidden reference to an enclosing
	 * RCaaaFriendsStatus and can only be created through one.
	 */
	public class Colleague {
		private int uid;
		private long eid;
		private String phoneNumber;
		private int certificationFlag;
		private int imid;
		private String enterpriseName;
		private String address;
		
		public int getUserId() {
			return uid;
		}
		
		public long getCompanyId() {
			return eid;
		}
		
		public String getPhoneNumber() {
			return phoneNumber;
		}
		
		public int getCertificationFlag() {
			return certificationFlag;
		}
		
		public int getIMId() {
			return imid;
		}

		public String getCompanyName() {
			return enterpriseName;
		}

		public String getAddress() {
			return address;
		}
		
		@Override
		public String toString() {
			// The leading line break prints each colleague on its own line when the list is
			// printed.
			return "\nColleague [uid=" + uid + ", eid=" + eid
					+ ", phoneNumber=" + phoneNumber + ", certificationFlag="
					+ certificationFlag + ", imid=" + imid + ", enterpriseName="
					+ enterpriseName + ", address=" + address + "]";
		}
	}

	/**
	 * Also an inner class that needs an enclosing instance; getInvited returns the raw int,
	 * without turning it into a boolean.
	 */
	public class Invited {
		private String phoneNumber;
		private int invited;
		
		public String getPhoneNumber() {
			return phoneNumber;
		}

		public int getInvited() {
			return invited;
		}
		
		@Override
		public String toString() {
			return "Invited [phoneNumber=" + phoneNumber + ", invited="
					+ invited + "]";
		}
	}

	@Override
	public String toString() {
		return "RCaaaFriendsStatus [colleagues="
				+ colleagues + ", inviteds=" + inviteds + "]";
	}
	
}
