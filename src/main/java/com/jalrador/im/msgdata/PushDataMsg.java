/*
 * Mutable holder for one pushed news item: type, news id, title, time, snap, source type, site
 * name, wind code, bulltin id and object id. Only title, time, news id and type can be read back;
 * the other fields can only be written through their setters. Defaults are -1 for numbers and
 * empty strings for text.
 */
package com.jalrador.im.msgdata;

public class PushDataMsg {
	/*
	 * Type, Bulltin, mNewsId, Title, Time, Snap, SourceType, WindCode;
	 */
	private int mType = -1;
	private String mNewsId = "";
	private String mTitle = "";
	private String mTime = "";
	private String mSnap = "";
	private int mSourceType = -1;
	private String mSiteName = "";	
	private String mWindCode = "";
	private String mBulltinId = "";
	private String mObjectId = "";

	public PushDataMsg() {
		mBulltinId = "";
		mObjectId = "";
	}

	public void setTime(String dateTime) {
		mTime = dateTime;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTime() {
		return mTime;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getNewsId() {
		return mNewsId;
	}

	public int getType() {
		return mType;
	}

	public void setSiteName(String siteName) {
		mSiteName = siteName;
	}

	public void setBulltinId(String bulltinId) {
		mBulltinId = bulltinId;
	}

	public void setSourceType(int sourceType) {
		mSourceType = sourceType;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setNewsId(String newsId) {
		mNewsId = newsId;
	}

	public void setSnap(String snap) {
		mSnap = snap;
	}

	public void setWindCode(String windCode) {
		mWindCode = windCode;
	}

	public void setObjectId(String id) {
		mObjectId = id;
	}
}
