/*
 * Holds one entry of a hiring-progress comment list. The item type decides how mYearorDateStr,
 * mCommentMain and mSubscribe are read, as the field comments below describe. The four-argument
 * constructor sets only the type and those three strings; every other field keeps its default.
 */
package com.jalrador.job.recruit.data;

import android.graphics.drawable.Drawable;

/**
 * 	招聘进展评论信息
 */
public class HireProcessCommentItem {
	/**
	 * This is the default type, so it is the value of mItemType when the no-argument constructor
	 * is used.
	 */
	public static final int ITME_TYPE_CURRENT_YEAR_AND_EMPTY = 0;

	/**
	 * 有年份和评论两个属性, 中间是一条横杠
	 */
	public static final int ITME_TYPE_YEAR_COMMENT = 1;
	/**
	 * 有显示日期(今天,昨天,7月22日), 和单独评论信息
	 */
	public static final int ITME_TYPE_DATE_AND_SINGLE_COMMENT = 2;

	/**
	 * Neither constructor sets this, nor mTitle or mBackground; they are public and assigned
	 * directly.
	 */
	public int mId;
	public int mItemType = ITME_TYPE_CURRENT_YEAR_AND_EMPTY;

	public String mTitle;
	public Drawable mBackground;
	//当mItemType = ITME_TYPE_CURRENT_YEAR_AND_EMPTY时, mYearorDateStr是年份, mCommentMain和mSubscribe是评论
	//当mItemType = ITME_TYPE_YEAR_COMMENT 时, mYearorDateStr是年份, mCommentMain和mSubscribe是评论
	//当mItemType = ITME_TYPE_DATE_AND_SINGLE_COMMENT 时, mYearorDateStr是显示日期, mCommentMain是评论信息, mSubscribe是空值
	public String mYearorDateStr;
	public String mCommentMain;
	public String mSubscribe;

	public HireProcessCommentItem() {
	}

	public HireProcessCommentItem(int itemType, String timestr, String commentmain, String subscribe) {
		mItemType = itemType;
		mYearorDateStr = timestr;
		mCommentMain = commentmain;
		mSubscribe = subscribe;
	}
}
