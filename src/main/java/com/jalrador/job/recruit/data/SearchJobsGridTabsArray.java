/*
 * Holds job entries (id, name, work and skill descriptions) plus a size kept apart from the array;
 * items, being inner, need an enclosing instance.
 */
package com.jalrador.job.recruit.data;

public class SearchJobsGridTabsArray {
	public int size;
	public SearchJobsGridTabsItem[] griditems;
	public class SearchJobsGridTabsItem
	{
		public int    jobsId;
		public String jobsname;
		public String workdesc;
		public String skilldesc;
		public SearchJobsGridTabsItem(int jobsid,String jobsname,String workdesc,String skilldesc)
		{
			this.jobsId = jobsid;
			this.jobsname = jobsname;
			this.workdesc = workdesc;
			this.skilldesc = skilldesc;
		}
		
	}

}
