/*
 * Extends the company model with industries, region ids and names, creator, main product,
 * authentication, a listed flag and the admin contacts, and adds setters for many of the base
 * fields. A public static field holds a shared instance that getInstance creates on first use.
 * deepClone copies the whole object graph through Java serialization.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 企业详细信息实体类
 * 
 */

public class RCaaaCompanyDetail extends RCaaaCompany {

	private static final long serialVersionUID = -6426112691073446953L;

	/**
	 * The ids and the names of industries have separate setters, and nothing here keeps the two
	 * lists the same length.
	 */
	protected ArrayList<Integer> industryIds; // 行业编号，可多个

	protected int provinceId;
	protected int cityId;

	protected String province;
	protected String city;

	protected int creatorId;
	protected String mainProduct;
	protected int authentication;
	/**
	 * This field is package-private, unlike its protected neighbours, but it is still serialized
	 * and copied by deepClone.
	 */
	int listedCompanyFlag;
	protected ArrayList<String> industrys; // 行业名字

	/**
	 * The contacts are Serializable, so deepClone copies the admin list and every contact in it.
	 */
	protected ArrayList<RCaaaCompanyContacts> admins;

	/**
	 * Static, so deepClone never serializes or copies it; and because it is public, any code can
	 * replace or clear it.
	 */
	public static RCaaaCompanyDetail companyDetail = null;

	public RCaaaCompanyDetail() {

	}

	/**
	 * The first call creates an empty instance; later calls return the same object, or whatever
	 * was last assigned to companyDetail. Setting the field to null makes the next call create a
	 * fresh empty instance.
	 */
	public static RCaaaCompanyDetail getInstance() {
		if (companyDetail == null) {
			companyDetail = new RCaaaCompanyDetail();
		}
		return companyDetail;
	}

	public ArrayList<Integer> getIndustryId() {
		return industryIds;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public ArrayList<String> getIndustry() {
		return industrys;
	}
	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public int getCreatorId() {
		return creatorId;
	}

	/**
	 * Returns the same inherited creator field as the base class getter does.
	 */
	@Override
	public String getCreator() {
		return creator;
	}

	public ArrayList<RCaaaCompanyContacts> getAdmins() {
		return admins;
	}

	public String getMainProduct() {
		return mainProduct;
	}

	public int getAuthentication() {
		return authentication;
	}

	public void setIndustryId(ArrayList<Integer> industryIds) {    this.industryIds = industryIds;     }

	public void setIndustry(ArrayList<String> industrys) {
		this.industrys = industrys;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setAdmins(ArrayList<RCaaaCompanyContacts> admins) {
		this.admins = admins;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStaff(String enterpriseStaff) {
		this.enterpriseStaff = enterpriseStaff;
	}

	public void setIntroduction(String enterpriseIntroduction) {
		this.enterpriseIntroduction = enterpriseIntroduction;
	}

	public void setTag(String enterpriseTag) {
		this.enterpriseTag = enterpriseTag;
	}

	public void setHistory(String enterpriseHistory) {
		this.enterpriseHistory = enterpriseHistory;
	}

	/**
	 * Stores only the enum's numeric value, which getType later maps back through valueOf. Passing
	 * null throws NullPointerException.
	 */
	public void setCompanyType(RCaaaType.RCAAA_COMPANY_TYPE type) {
		this.enterpriseTypeId = type.getValue();
	}

	public void setTopEnterprise_Flag(int topEnterprise_Flag) {
		this.topEnterprise_Flag = topEnterprise_Flag;
	}

	public void setMainProduct(String mainProduct) {
		this.mainProduct = mainProduct;
	}

	public int getListedCompanyFlag() {
		return listedCompanyFlag;
	}

	public void setListedCompanyFlag(int listedCompanyFlag) {
		this.listedCompanyFlag = listedCompanyFlag;
	}

	@Override
	public String toString() {
		return "RCaaaCompanyDetail [industryIds=" + industryIds
				+ ", provinceId=" + provinceId + ", cityId=" + cityId
				+ ", province=" + province + ", city=" + city
				+ ", creatorId="
				+ creatorId + ", mainProduct=" + mainProduct
				+ ", authentication=" + authentication + ", listedCompanyFlag="
				+ listedCompanyFlag + ", admins=" + admins + ", eid=" + eid
				+ ", enterpriseName=" + enterpriseName + ", address="
				+ address + ", enterpriseStaff=" + enterpriseStaff
				+ ", enterpriseIntroduction=" + enterpriseIntroduction
				+ ", enterpriseTag=" + enterpriseTag + ", enterpriseHistory="
				+ enterpriseHistory + ", enterpriseTypeId=" + enterpriseTypeId
				+ ", enterpriseType=" + enterpriseType + ", topEnterprise_Flag="
				+ topEnterprise_Flag + ", creator=" + creator + "]";
	}


	/**
	 * Writes this object to an in-memory byte array and reads it back, so every reachable field
	 * gets its own new copy, lists and admin contacts included. Every object reachable from it
	 * must be Serializable, otherwise writeObject throws NotSerializableException. The result is
	 * an Object and must be cast by the caller.
	 */
	public Object deepClone() throws Exception {

			/* 写入字节流 */
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Serializing includes the inherited RCaaaCompany fields, because that class is
		// Serializable too.
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(this);

		/* 分配内存，写入原始对象，生成新对象 */
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		ObjectInputStream ois = new ObjectInputStream(bis);

		/* 返回生成的新对象 */
		return ois.readObject();
	}
}
