/*
 * Parcelable result row for a published job, holding its name, publisher, remaining days,
 * candidate count and id in private fields behind getters and setters. writeToParcel writes the
 * five values in a fixed order, and CREATOR reads them back in that same order to rebuild the item
 * through the constructor. This lets an Intent or Bundle carry the item between components.
 */
package com.jalrador.job.recruit.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布的职位查询结果项目
 */
public class PublishedJobsResultItem implements Parcelable {
	private String jobsName;
	private String jobsPublisher;
	private int jobsRemaindays;
	private int jobsCandidatenum;
	private int jobsId;

	public PublishedJobsResultItem(String jobsName, String jobsPublisher, int jobsRemaindays, int jobsCandidatenum, int jobsId) {
		this.jobsName = jobsName;
		this.jobsPublisher = jobsPublisher;
		this.jobsRemaindays = jobsRemaindays;
		this.jobsCandidatenum = jobsCandidatenum;
		this.jobsId = jobsId;
	}

	public String getJobsName() {
		return jobsName;
	}

	public void setJobsName(String jobsName) {
		this.jobsName = jobsName;
	}

	public String getJobsPublisher() {
		return jobsPublisher;
	}

	public void setJobsPublisher(String jobsPublisher) {
		this.jobsPublisher = jobsPublisher;
	}

	public int getJobsRemaindays() {
		return jobsRemaindays;
	}

	public void setJobsRemaindays(int jobsRemaindays) {
		this.jobsRemaindays = jobsRemaindays;
	}

	public int getJobsCandidatenum() {
		return jobsCandidatenum;
	}

	public void setJobsCandidatenum(int jobsCandidatenum) {
		this.jobsCandidatenum = jobsCandidatenum;
	}

	public int getJobsId() {
		return jobsId;
	}

	public void setJobsId(int jobsId) {
		this.jobsId = jobsId;
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// This order must match createFromParcel exactly: two strings, then three ints. Changing
		// the order or adding a field on one side only would misread every value after it.
		parcel.writeString(jobsName);
		parcel.writeString(jobsPublisher);
		parcel.writeInt(jobsRemaindays);
		parcel.writeInt(jobsCandidatenum);
		parcel.writeInt(jobsId);
	}

	public static final Creator<PublishedJobsResultItem> CREATOR = new Creator<PublishedJobsResultItem>() {
		public PublishedJobsResultItem createFromParcel(Parcel parcel) {
			PublishedJobsResultItem obj = null;
			String jobsName = parcel.readString();
			String jobsPublisher = parcel.readString();
			int jobsRemaindays = parcel.readInt();
			int jobsCandidatenum = parcel.readInt();
			int jobsId = parcel.readInt();
			obj = new PublishedJobsResultItem(jobsName, jobsPublisher, jobsRemaindays, jobsCandidatenum, jobsId);
			return obj;
		}

		// Gives the Parcelable framework a typed array of the requested size when it unparcels
		// arrays of this type.
		public PublishedJobsResultItem[] newArray(int size) {
			return new PublishedJobsResultItem[size];
		}
	};
}
