/*
 * Holds the full detail of one job posting for display: position, pay bounds, age and experience
 * limits, diploma, location, requirement text, company profile and icon, interview records, and
 * the user's attention and apply flags. The long constructor fills most fields, while the two
 * short ones set only names, pay bounds and address, plus the id in the second. Company id, sex,
 * experience range text and complaint text are set by no constructor and stay 0 or null until
 * their setters run. Name, company name and pay bounds have no setters.
 */
package com.jalrador.job.findjob.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

public class PositionItemDetail {
	/**
	 * Age and experience pass max before min (agemax, agemin, exp_max, exp_min), while pay passes
	 * low before high; swapping them inverts the range without any error. Company id is not among
	 * the arguments.
	 */
	public PositionItemDetail (long positionid,String posname,int ranklow, int rankhigh, String posintrod, 
			int agemax, int agemin, int exp_max, int exp_min, int diploma, String provname, String cityname, 
			String compaddr, String posreq, Bitmap comicon, String comname, int comrank, String comintro, 
			String comindustry, int com_num, String com_wel, String comtags, List<String> recordlist, 
			boolean isattention, boolean isapplyjob, int postype, int comverifyflg) {
		mPositionId = positionid;
		mPositionName =  posname;
		mRanklow = ranklow;
		mRankhigh = rankhigh;
		mPositionIntroduction = posintrod;
		mAgeMax = agemax;
		mAgeMin = agemin;
		mWorkExperienceMax	= exp_max;
		mWorkExperienceMin = exp_min;
		mDiploma = diploma;
		mCompanyAddrProvinceName = provname;
		mCompanyAddrCityName = cityname;
		mCompanyAddr = compaddr;
		mPositionRequirementList = posreq;
		mCompanyIcon = comicon;
		mCompanyName = comname;
		mCompanyRank = comrank;
		mCompanyIntroduction = comintro;
		mCompanyIndustry = comindustry;
		mCompanyPopulation = com_num;
		mCompanyWelfareList = com_wel;
		mCompanyTagsList = comtags;
		mInterRecordList = recordlist;
		setIsattention(isattention);
		setIsapplyjob(isapplyjob);
		setPositionType(postype);
		setCompanyVerifyFlg(comverifyflg);
	}
	/**
	 * Leaves mPositionId at 0, so any lookup by id needs setPositionId first.
	 */
	public PositionItemDetail(String posname, int ranklow, int rankhigh, String comname, String addr) {
		mPositionName = posname;
		mRankhigh = rankhigh;
		mRanklow = ranklow;
		mCompanyName = comname;
		mCompanyAddr = addr;
	}
	public PositionItemDetail(String posname, int ranklow, int rankhigh, String comname, String addr, long posid) {
			mPositionName = posname;
			mRankhigh = rankhigh;
			mRanklow = ranklow;
			mCompanyName = comname;
			mCompanyAddr = addr;
			mPositionId = posid;
		}
	public long getPositionId() {
		return mPositionId;
	}
	public void setPositionId(long positionid) {
		mPositionId =positionid;
	}
	
	public String getPosName() {
		return mPositionName;
	}
	public String getCompanyName() {
		return mCompanyName;
	}
	public String getPositionIntroduction() {
		return mPositionIntroduction;
	}
	public void setPositionIntroduction(String posintr) {
		mPositionIntroduction = posintr;
	}
	public String getCompanyAddrCityName() {
		return mCompanyAddrCityName;
	}
	public void setCompanyAddrCityName(String addrcity) {
		mCompanyAddrCityName = addrcity;
	}
	public String getCompanyAddrProvinceName() {
		return mCompanyAddrProvinceName;
	}
	public void setCompanyAddrProvinceName(String addrprov) {
		mCompanyAddrProvinceName = addrprov;
	}
	public String getCompanyAddr() {
		return mCompanyAddr;
	}
	public void setCompanyAddr(String addr) {
		mCompanyAddr = addr;
	}
	public int getCompanyRank() {
		return mCompanyRank;
	}
	public void setCompanyRank(int comprank) {
		mCompanyRank= comprank;
	}
	public String getCompanyIntroduction() {
		return mCompanyIntroduction;
	}
	public void setCompanyIntroduction(String intr) {
		mCompanyIntroduction = intr;
	}
	public String getCompanyIndustry() {
		return mCompanyIndustry;
	}
	
	public void setCompanyIndustry(String comind) {
		mCompanyIndustry = comind;
	}
	
	public int getCompanyPopulation() {
		return mCompanyPopulation;
	}
	public void setCompanyPopulation(int populate) {
		mCompanyPopulation = populate;
	}
	public String getCompanyWelfareList() {
		return mCompanyWelfareList;
	}
	public void setCompanyWelfareList(String welstr) {
		mCompanyWelfareList = welstr;
	}
	public String getCompanyTagsList() {
		return mCompanyTagsList;
	}
	public void setCompanyTagsList(String tagstr) {
		mCompanyTagsList = tagstr;
	}
	/**
	 * Requirements, welfare and tags are each held as one string, not a list.
	 */
	public String getPositionRequirementList() {
		return mPositionRequirementList;
	}
	public void setPositionRequirementList(String posrequ) {
		mPositionRequirementList = posrequ;
	}
	/**
	 * Returns what the constructor or setCompanyIcon stored, which may be null.
	 */
	public Bitmap getCompanyIconBitmap() {
		return mCompanyIcon;
	}
	/**
	 * Decodes the bytes into a Bitmap at set time. A null array throws NullPointerException at
	 * compicon.length, and bytes BitmapFactory cannot decode leave the icon null.
	 */
	public void setCompanyIcon(byte[] compicon) {
		mCompanyIcon = BitmapFactory.decodeByteArray(compicon, 0, compicon.length);
	}
	/**
	 * Only the reference is stored, so later changes the caller makes to the list show here too.
	 */
	public List<String> getInterRecordList() {
		return mInterRecordList;
	}
	public void setInterRecordList(List<String> recordlst) {
		mInterRecordList = recordlst;
	}
	public boolean getIsattention() {
		return mIsattention;
	}
	public void setIsattention(boolean isattention) {
		mIsattention = isattention;
	}
	public boolean getIsapplyjob() {
		return mIsapplyjob;
	}
	public void setIsapplyjob(boolean isapplyjob) {
		mIsapplyjob = isapplyjob;
	}
	public String getPositionComplainText() {
		return mPositionComplainText;
	}
	public void setPositionComplainText(String text) {
		mPositionComplainText = text;
	}
	/**
	 * No constructor fills this; it stays 0 until setCompanyId runs.
	 */
	public long getCompanyId() {
		return mCompanyId;
	}
	public void setCompanyId(long companyId) {
		mCompanyId = companyId;
	}
	public String getSex() {
		return mSex;
	}
	public void setSex(String sex) {
		mSex = sex;
	}
	public int getDiploma() {
		return mDiploma;
	}
	public void setDiploma(int diploma) {
		mDiploma = diploma;
	}
	/**
	 * A text form of the experience requirement, separate from the int min and max; setting one
	 * does not update the others.
	 */
	public String getWorkExperienceRange() {
		return mWorkExperienceRange;
	}
	public void setWorkExperienceRange(String workExperienceRange) {
		mWorkExperienceRange = workExperienceRange;
	}
	public int getPositionType() {
		return mPositionType;
	}
	public void setPositionType(int positionType) {
		mPositionType = positionType;
	}
	public int getCompanyVerifyFlg() {
		return mCompanyVerifyFlg;
	}
	public void setCompanyVerifyFlg(int companyVerifyFlg) {
		mCompanyVerifyFlg = companyVerifyFlg;
	}
	
	public int getRanklow() {
		return mRanklow;
	}
	public int getRankhigh() {
		return mRankhigh;
	}
	/**
	 * Max and min are stored independently; nothing here checks that min is at most max.
	 */
	public int getWorkExperienceMax() {
		return mWorkExperienceMax;
	}
	public void setWorkExperienceMax(int workExperienceMax) {
		mWorkExperienceMax = workExperienceMax;
	}
	public int getWorkExperienceMin() {
		return mWorkExperienceMin;
	}
	public void setWorkExperienceMin(int workExperienceMin) {
		mWorkExperienceMin = workExperienceMin;
	}
	public int getAgeMax() {
		return mAgeMax;
	}
	public void setAgeMax(int ageMax) {
		mAgeMax = ageMax;
	}
	public int getAgeMin() {
		return mAgeMin;
	}
	public void setAgeMin(int ageMin) {
		mAgeMin = ageMin;
	}
	private long mPositionId;
	private String mPositionName;
	private int mRanklow;
	private int mRankhigh;
	private String mPositionIntroduction;
	private int mAgeMax;
	private int mAgeMin;
	private int mWorkExperienceMax;
	private int mWorkExperienceMin;
	private int mDiploma;
	private String mCompanyAddrProvinceName;
	private String mCompanyAddrCityName;
	private String mCompanyAddr;
	private String mPositionRequirementList;
	/**
	 * Keeps the decoded pixels in memory for as long as this object is held.
	 */
	private Bitmap mCompanyIcon;
	private String mCompanyName;
	private int mCompanyRank;
	private String mCompanyIntroduction;
	private String mCompanyIndustry;
	private int mCompanyPopulation;
	private String mCompanyWelfareList;
	private String mCompanyTagsList;
	private List<String> mInterRecordList;
	private boolean mIsattention;
	private boolean mIsapplyjob;
	private int mPositionType;
	private String mPositionComplainText;
	private long mCompanyId;
	private int mCompanyVerifyFlg;
	private String mSex;
	private String mWorkExperienceRange;

}
