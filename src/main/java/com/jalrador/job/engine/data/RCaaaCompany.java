/*
 * Base company model, Serializable and extended by the detail class, which is why the fields are
 * protected. Most getters return fields as they are, with two exceptions. getType maps the numeric
 * type id through the company-type enum. getLogo loads a logo file from disk by company id and
 * rounds it, or falls back to a bundled image.
 */
package com.jalrador.job.engine.data;

import android.graphics.drawable.Drawable;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 公司信息模型类
 *
 */

public class RCaaaCompany implements Serializable {

	/**
	 * Changing this id breaks deserialization of instances written with the old one; subclasses
	 * have their own id.
	 */
	private static final long serialVersionUID = 1159486084316918821L;

	protected long eid = 0;// 公司id
	protected String enterpriseName = null;// 公司名字

	protected String address = null;// 地址

	protected String enterpriseStaff = null;// 规模，人数

	protected String enterpriseIntroduction = null;// 公司介绍

	protected String enterpriseTag = null;// 公司标签

	protected String enterpriseHistory = null;// 公司发展历程

	/**
	 * When no type has been set, getType passes this default of 100 to the enum lookup.
	 */
	protected int enterpriseTypeId = 100;// 公司性质类型

	/**
	 * No getter reads this text; only toString prints it, while getType derives the type from
	 * enterpriseTypeId.
	 */
	protected String enterpriseType; // 公司性质：外商独资高新技术合资创业公司。。。

	protected int topEnterprise_Flag = 0;// 公司是否进驻企业

	protected String creator;// 创建者
	
	protected int registerUserNum;//企业注册用户数
	protected String nearDistances;//周边其他单位距离列表

	public long getCompanyId() {
		return eid;
	}

	public String getName() {
		return enterpriseName;
	}

	public String getIntroduction() {
		return enterpriseIntroduction;
	}

	public String getTag() {
		return enterpriseTag;
	}

	public String getAddress() {
		return address;
	}

	public String getStaff() {
		return enterpriseStaff;
	}

	public String getHistory() {
		return enterpriseHistory;
	}

	/**
	 * The result depends entirely on the enum's own valueOf(int) lookup for the stored id.
	 */
	public RCaaaType.RCAAA_COMPANY_TYPE getType() {
		return RCaaaType.RCAAA_COMPANY_TYPE.valueOf(enterpriseTypeId);
	}

	public int getTopEnterprise_Flag() {
		return topEnterprise_Flag;
	}

	public String getCreator() {
		return creator;
	}

	/**
	 * The logo path is built from eid, so with the default eid of 0 the path for id 0 is checked.
	 */
	public Drawable getLogo() {
		Drawable drawable;

		// The file is looked up again by the same path after the existence check. The fallback
		// branch reads resources through the static RCAAA_CONTEXT, which must already be set when
		// this runs.
		if(new File(RCaaaUtils.getCompanyLogoPath(eid)).exists()) {
			drawable = Drawable.createFromPath(RCaaaUtils.getCompanyLogoPath(eid));
			drawable = RCaaaUtils.getRoundDrawable(drawable);

		} else {
			drawable = RCaaaUtils.RCAAA_CONTEXT.getResources().getDrawable(R.drawable.com_logo2);
		}
		return drawable;
	}

	public int getRegisterUserNum() {
		return registerUserNum;
	}

	public String getNearDistances() {
		return nearDistances;
	}

	@Override
	public String toString() {
		return "\nRCaaaCompany [eid=" + eid + ", enterpriseName="
				+ enterpriseName + ", address=" + address
				+ ", enterpriseStaff=" + enterpriseStaff
				+ ", enterpriseIntroduction=" + enterpriseIntroduction
				+ ", enterpriseTag=" + enterpriseTag + ", enterpriseHistory="
				+ enterpriseHistory + ", enterpriseTypeId=" + enterpriseTypeId
				+ ", enterpriseType=" + enterpriseType + ", topEnterprise_Flag="
				+ topEnterprise_Flag + ", creator=" + creator + ", registerUserNum="
				+ registerUserNum + ", nearDistances=" + nearDistances + "]";
	}
}
