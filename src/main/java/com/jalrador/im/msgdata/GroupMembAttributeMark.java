/*
 * Int codes for group member attributes such as status, signature, rank, company, department,
 * position, ids, name and phone status. All values are distinct but neither consecutive nor in
 * order, running from 2 up to 51.
 */
package com.jalrador.im.msgdata;

public class GroupMembAttributeMark {
	public static final int USERSTATUS_MARK = 39;
	public static final int SIGNATURE_MARK = 2;
	public static final int USERRANK_MARK = 24;
	public static final int COMPANY_MARK = 14;
	public static final int DEPARTMENT_MARK = 15;
	public static final int POSITION_MARK = 16;
	public static final int IMUSERID_MARK = 34;   // IMusrId
	public static final int IMUSERMAILALIAS_MARK = 35;  // IMuserEmailAlias
	public static final int CRMUSERID_MARK = 37;   // CRMuserId
	public static final int NAME_MARK = 38;
	public static final int USERPHONESTATUS_MARK = 51;
}
