/*
 * Holds the result of an authentication as public fields, with nested records for account manager,
 * upgrade, activation, server node, product and partner details. The constructor allocates every
 * list and all three single nested records, so none of those fields starts out null. The nested
 * classes are non-static inner classes, so an instance can only be made through an enclosing
 * AuthenticatData. getServerNode, getProductInfo and getParterInfo each return a fresh, empty one
 * for the caller to fill and add to the matching list.
 */
package com.jalravo.message;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatData {

	public int UserID;
	public String UserName;
	public String loginName;
	public String UserPass;
	public String UserEmail;
	public String UserPhone;
	public int AccountID;
	public int AccountStatus;
	public String CompanyName;
	public int RemainDays;
	public String DiskID;
	public String sessionId;
	public int BindingType;
	public String date;
	public String time;
	public byte IsExperience;
	public List<String> productRights;
	public String otherInfo;
	
	/**
	 * The nested records are created here, before their field declarations further down, which
	 * Java allows because field order does not matter for assignment in a constructor.
	 */
	public AuthenticatData(){
		ServerNodes = new ArrayList<AuthServerNodeInfo>();
		Products = new ArrayList<AuthProductInfo>();
		Partners = new ArrayList<AuthPartnerInfo>();
		productRights = new ArrayList<String>();
		AMInfo = new AuthAMInfo();
		UpgradeInfo = new AuthUpgradeInfo();
		ActivationInfo = new AuthActivationInfo();
	}
	
	public class AuthAMInfo{
		public String AMID;
		public String Name;
		public String Email;
		public String Phone;
		public String Mobile;
	}
	
	public class AuthUpgradeInfo{
		public boolean IsForceUpgrade;
		public boolean IsLocalUpgrade;
		public String  LocalUpgradeServerName;
		public String RemoteUpgradeServerName;
	}
	
	public class AuthActivationInfo{
		public boolean IsNeedActivation;
		public int ActivationRemainDays;
		public int ActivationMode;
	}
	
	public AuthAMInfo AMInfo;
	public AuthUpgradeInfo UpgradeInfo;
	public AuthActivationInfo ActivationInfo;
	
	public List<AuthServerNodeInfo> ServerNodes;
	public List<AuthProductInfo> Products;
	public List<AuthPartnerInfo> Partners;
	
	public class AuthServerNodeInfo{
		public String ServerName;
		public String Address;
		public int Port;
	}

	public AuthServerNodeInfo getServerNode(){
		return new AuthServerNodeInfo();
	}
	
	public class AuthProductInfo{
		public int ProductID;
		public String ProductNameCN;
		public String ProductNameEN;
		public int BeginDate;
		public int EndDate;
	}

	public AuthProductInfo getProductInfo(){
		return new AuthProductInfo();
	}
	
	public class AuthPartnerInfo{
		public String Name;
		public String AuthData;
	}
	
	public AuthPartnerInfo getParterInfo(){
		return new AuthPartnerInfo();
	}
}
