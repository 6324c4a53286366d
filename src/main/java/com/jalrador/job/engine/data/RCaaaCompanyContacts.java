/*
 * Serializable contact person of a company: user id, name, role type, admin flag, mail status, IM
 * id, phone and title. clone copies all nine instance fields into a new object. getPhoto reads the
 * user's photo from disk by uid and rounds it, or falls back to a bundled image.
 */
package com.jalrador.job.engine.data;

import android.graphics.drawable.Drawable;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 公司企业联系人模型类
 *
 */

public class RCaaaCompanyContacts implements Serializable {

	private static final long serialVersionUID = -5577582526485554132L;

	private int uid;
	private String name;
	private int positionRoleType;
	private int adminFlag;
	private int status;// 用户的推荐邮件的情况的标记，是否可发送推荐邮件:1-可以、0-不可以、2-已发送推荐邮件但还未绑定
	private int imid;
	/**
	 * Has a getter but no setter; clone carries it over to the copy.
	 */
	private long photoUpdateTime;
	private String phoneNumber;
	private String titleName;

    /**
     * 复制当前联系人的全部字段
     * @return    返回值为 RCaaaCompanyContacts
     */
    @Override
    public RCaaaCompanyContacts clone()
    {
        // Builds the copy with the no-arg constructor instead of super.clone(), field by field.
        // Because the Strings are immutable, the copy does not share changeable state with the
        // original. Any field added later must also be copied here, or the copy keeps that field's
        // default.
        RCaaaCompanyContacts obj = new RCaaaCompanyContacts();

        obj.uid = this.uid;
        obj.name = this.name;
        obj.positionRoleType = this.positionRoleType;
        obj.adminFlag = this.adminFlag;
        obj.status = this.status;
        obj.imid = this.imid;
        obj.photoUpdateTime = this.photoUpdateTime;
        obj.phoneNumber = this.phoneNumber;
        obj.titleName = this.titleName;

        return obj;
    }

	/**
	 * Only some fields have setters; adminFlag, photoUpdateTime and titleName can only be read.
	 */
	public void setUserId(int uid) {
		this.uid = uid;
	}

	public int getUserId() {
		return uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getPositionRoleType() {
		return positionRoleType;
	}

	public int getAdminFlag() {
		return adminFlag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPositionRoleType(int positionRoleType) {
		this.positionRoleType = positionRoleType;
	}

	public int getIMId() {
		return imid;
	}

	public void setIMId(int imid) {
		this.imid = imid;
	}

	public long getPhotoUpdateTime() {
		return photoUpdateTime;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
     * getPhoto
     * @return    返回值为 Drawable
     */
	public Drawable getPhoto() {
        Drawable  drawable;

        // The photo path depends only on uid, so changing uid with setUserId changes which file is
        // loaded. The fallback needs RCaaaUtils.RCAAA_CONTEXT to be set already.
        if (new File(RCaaaUtils.getUserPhotoPath(uid)).exists()) {
            drawable = Drawable.createFromPath(RCaaaUtils.getUserPhotoPath(uid));
            drawable = RCaaaUtils.getRoundDrawable(drawable);
        }
        else
        {
            drawable = RCaaaUtils.RCAAA_CONTEXT.getResources().getDrawable(R.drawable.my_photo);
        }
        return drawable;
    }

	public String getTitleName() {
		return titleName;
	}

	@Override
	public String toString() {
		return "\nRCaaaCompanyContacts [uid=" + uid + ", name=" + name
				+ ", positionRoleType=" + positionRoleType + ", adminFlag="
				+ adminFlag + ", status=" + status + ", imid=" + imid
				+ ", photoUpdateTime=" + photoUpdateTime + ", phoneNumber="
				+ phoneNumber + ", titleName=" + titleName + "]";
	}
}
