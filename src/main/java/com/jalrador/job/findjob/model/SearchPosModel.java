/*
 * Issues job search, recommendation, attention, ignore and apply requests through an
 * RCaaaOperateJob it owns, and registers itself as that object's listener so that results come
 * back through onRCaaaMessageEvent. Search results are kept as pages of up to 20 items in a
 * two-way linked list, and a section counter tracks where the next page goes. A fresh search
 * resets that counter to 0, and the search callback then rebuilds the list and records the server
 * total. Paging requests are guarded by a lock flag that only the search callback clears. The
 * getters return the data held now; the result of the request they issue arrives later and is
 * forwarded through notifyRefresh.
 */
package com.jalrador.job.findjob.model;

import android.content.Context;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateJob;
import com.jalrador.job.engine.data.RCaaaJobBasicInfo;
import com.jalrador.job.findjob.data.PosResultItem;
import com.jalrador.job.findjob.data.RecommendPosResultItem;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.service.CityDbHelper;
import com.jalrador.job.service.ModelStoreDBHelper;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.Iterator;
import java.util.List;

public class SearchPosModel extends AgentModel implements RCaaaMessageListener {
	private static String TAG = "SearchPosModel";
	public static SearchPosModel gSearchPosModel = null;
	/**
	 * Overwritten with the command of whichever request or getter method ran last.
	 */
	public RCaaaType.RCAAA_COMMAND_ID operateId;
	/**
	 * The sort, order, province and city values are remembered so that the two-argument search
	 * overload and paging requests reuse the last filters.
	 */
	private int mSearchposSortflag = 0;
	
	private int mRecommendposSortflag = 0;
	
	private int mSortOrder = 0;
	private int mProvinceId = 0;
	private int mCityId = 0;
	/**
	 * One page of search results, holding its items, how many of them there are and the section
	 * number the page was stored under.
	 */
	public static class PosResultItemArray {
		public static int ARRAYPAGE_SIZE = 20;
		public int arraypagesize = 0;
		public int arraypageno = 0;
		public PosResultItem[] arraypage;
		PosResultItemArray(PosResultItem[] array, int num, int pageindex) {
			arraypage = array;
			arraypagesize= num;
			arraypageno = pageindex;
		}
		
		private void addTestPageTag() {
			if (arraypage != null) {
				for (int i=0; i< arraypagesize; i++) {
					PosResultItem item = arraypage[i];
					if (item != null) {
						item.mPositionName = String.valueOf(arraypageno) +"-"+String.valueOf(i)+"*" +arraypage[i].mPositionName;
					}
				}
			}
		}
	}
	/**
	 * Stays null until the first search callback, and is replaced whenever a callback arrives
	 * while searchpos_sectionnum is 0.
	 */
	private TwowayLinkedList<PosResultItemArray> searchposResultItemList;
	
	private RecommendPosResultItem[] recommendposResultItemArray;
	
	private int searchpos_sectionsize = PosResultItemArray.ARRAYPAGE_SIZE;
	/**
	 * Index of the next section for forward paging; a fresh search sets it to 0, and the callback
	 * for that search moves it to 1 once a non-empty page is stored.
	 */
	private int searchpos_sectionnum = 0;
	
	private String curr_keywords = "";
	
	private RCaaaOperateJob rcaaaOperateJob;
	/**
	 * The listener is registered before any request can be made, so no callback is missed.
	 */
	public SearchPosModel(Context context) {
		super(context);
		rcaaaOperateJob	= new RCaaaOperateJob(context);
		rcaaaOperateJob.setOnRCaaaMessageListener(this);
		load();
	}
	
	/**
	 * Filters are stored even when loadmore is false, so a later paging or overload call uses
	 * them; only loadmore true sends a request, asking for items 0 to 19.
	 */
	public TwowayLinkedList<PosResultItemArray> getSearchJobResult(String keywords, boolean loadmore, int sort_no, int sort_order, int province, int city) {
		RCaaaLog.d(TAG,"==getSearchJobResult== ");
		RCaaaUtils.printCurrTime("getSearchJobResult start");
		operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_SEARCH;
		mSearchposSortflag = sort_no;
		mSortOrder =sort_order;
		mProvinceId = province;
		mCityId = city;
		if (loadmore) {
			curr_keywords = keywords;
			nexttodir = true;
			// Setting this to 0 makes the next search callback throw away the old page list and
			// start a new one.
			searchpos_sectionnum = 0;		
			requestSearchJob(userid, keywords, 0, searchpos_sectionsize, mSearchposSortflag, mSortOrder, mProvinceId, mCityId);
			RCaaaLog.i(TAG,"==getSearchJobResult== keywords:" + keywords
					+ " SearchposSortflag:" + mSearchposSortflag
					+ " SortOrder:" + mSortOrder
					+ " ProvinceId:" + mProvinceId
					+ " mCityId:" + mCityId
					);
		}

		return searchposResultItemList;
	}
	
	/**
	 * Same as the six-argument version, but with the stored sort and region filters.
	 */
	public TwowayLinkedList<PosResultItemArray> getSearchJobResult(String keywords, boolean loadmore) {
		RCaaaLog.d(TAG,"==getSearchJobResult== ");
		RCaaaUtils.printCurrTime("getSearchJobResult start");
		operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_SEARCH;
		if (loadmore) {
			nexttodir = true;
			curr_keywords = keywords;
			searchpos_sectionnum = 0;		
			requestSearchJob(userid, keywords, 0, searchpos_sectionsize, mSearchposSortflag, mSortOrder, mProvinceId, mCityId);
			RCaaaLog.i(TAG,"==getSearchJobResult== keywords:" + keywords
					+ " SearchposSortflag:" + mSearchposSortflag
					+ " SortOrder:" + mSortOrder
					+ " ProvinceId:" + mProvinceId
					+ " mCityId:" + mCityId
					);
		}

		return searchposResultItemList;
	}
	
	private boolean loadmore_lockflg = false;
	// true: next page is appended at the end, false: previous page is inserted at the head
	private boolean nexttodir = true;
	/**
	 * Returns true only when a page request was sent and a response is awaited. Example with
	 * 20-item sections after one page: searchpos_sectionnum is 1, so forward gives start_pos 1*20
	 * = 20 and backward gives (1-1)*20 = 0. Because start_pos must be above 0, the first page is
	 * never requested here, and nothing is sent when isLoadMore is false.
	 */
	public boolean getSearchJobResultNext(boolean isLoadMore, boolean nextdir) {
		RCaaaLog.d(TAG,"==getSearchJobResultNext== ");
		boolean okflg = false;
		if (loadmore_lockflg) {
			RCaaaLog.i(TAG,"==getSearchJobResultNext busy now == ");
		} else if (isLoadComplete()) {
			RCaaaLog.i(TAG,"==getSearchJobResultNext LoadJobComplete now == ");
		} else {
			int start_pos = 0;
			// The direction is stored before the request so the callback knows whether to append
			// or prepend the page.
			nexttodir = nextdir;
			if (nexttodir) {
				start_pos = searchpos_sectionnum*searchpos_sectionsize;
			} else {
				start_pos = (searchpos_sectionnum-1)*searchpos_sectionsize;
			}
			if (isLoadMore && start_pos > 0) {
				RCaaaType.RCAAA_RETURN_CODE ret = requestSearchJob(userid, curr_keywords, start_pos, searchpos_sectionsize, mSearchposSortflag, mSortOrder, mProvinceId, mCityId);
				// The lock is set only when a response is awaited, and it is cleared only when a search
				// callback arrives.
				if (ret == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE) {
					loadmore_lockflg = true;
					okflg = true;
				}
			}
		}
		return okflg;
	}
	
	/**
	 * Sends a request only when isLoadMore is true; the returned array is whatever the last
	 * recommendation callback produced, null before the first one.
	 */
	public RecommendPosResultItem[] getRecommendJobResult(boolean isLoadMore, int sort_no) {
		RCaaaLog.d(TAG,"==getRecommendJobResult== ");
		operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_RECOMMEND;
		mRecommendposSortflag = sort_no;
		if (isLoadMore) {
			requestRecommendJob(userid, mRecommendposSortflag);
		}
		return recommendposResultItemArray;
	}
	
	public RecommendPosResultItem[] getRecommendJobResult(boolean isLoadMore) {
		RCaaaLog.d(TAG,"==getRecommendJobResult== ");
		operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_RECOMMEND;
		if (isLoadMore) {
			requestRecommendJob(userid, mRecommendposSortflag);
		}
		return recommendposResultItemArray;
	}
	
	/**
	 * With autoreq false only operateId changes; the result comes back as a
	 * RECOMMENDPOS_ADDATTENTION notification.
	 */
	public void requestAddAttention(RCaaaJobBasicInfo jobBasicInfo, boolean autoreq) {
		operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_ADD_ATTENTION;
		if (autoreq) {
			rcaaaOperateJob.requestAddAttention(userid, jobBasicInfo);
		}
	}
	
	public void requestIgnoreJob(RCaaaJobBasicInfo jobBasicInfo, boolean autoreq) {
		operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_IGNORE_JOB;
		if (autoreq) {
			rcaaaOperateJob.requestIgnoreJob(userid, jobBasicInfo);
		}
	}
	
	public void requestApplyResume(long resumeId, RCaaaJobBasicInfo jobbasicinfo, boolean autoreq) {
		operateId = RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_APPLY;
		if (autoreq) {
			rcaaaOperateJob.requestApplyResume(userid, resumeId, jobbasicinfo);
		}
	}
	
	/**
	 * True only when the server total is positive and at least that many items are held, so a
	 * total of 0 never counts as complete.
	 */
	public boolean isLoadComplete() {
		boolean flg = false;
		if (searchposResultItemList != null) {
			if(searchposResultItemList.totalfromserver <= getResultCount()
					&& searchposResultItemList.totalfromserver > 0) {
				flg = true;
			}
		}
		
		RCaaaLog.d(TAG,"==isSearchJobResultLoadComplete== flg " + flg);
		return flg;
	}
	
	/**
	 * Counts every page as full except the last. Example: 3 pages, the last holding 7 items, gives
	 * 3*20 = 60, minus (20-7) = 47.
	 */
	public int getResultCount() {
		RCaaaLog.d(TAG,"==getSearchJobResultCount== ");
		int count = 0;
		if (searchposResultItemList != null && searchposResultItemList.size() != 0) {
			int loop_size = searchposResultItemList.size();
			count = loop_size * PosResultItemArray.ARRAYPAGE_SIZE;
			TwowayLinkedList.PageNode node = searchposResultItemList.getNodeByIndex(searchposResultItemList.size()-1);
			if (node != null) {
				PosResultItemArray item = (PosResultItemArray)node.getValue();
				count -= PosResultItemArray.ARRAYPAGE_SIZE-item.arraypagesize;
			}
			RCaaaLog.d(TAG,"==getSearchJobResultCount==count:" + count);
		}
		return count;
	}

	@Override
	public void store() {
	}

	@Override
	public void load() {
	}
	
	private RCaaaType.RCAAA_RETURN_CODE requestSearchJob(int userid, String keywords, int from, int count, int sort_no, int sort_order, int province, int city) {
		RCaaaLog.d(TAG,"==requestSearchJob== ");
		return rcaaaOperateJob.requestSearchJob(userid, keywords, from, count, sort_no, sort_order, province, city);
	}
	
	private RCaaaType.RCAAA_RETURN_CODE requestRecommendJob(int userid, int sort_no) {
		RCaaaLog.d(TAG,"==requestRecommendJob== ");
		// Recommendations are always requested as the first 100 entries.
		return rcaaaOperateJob.requestRecommendJob(userid, 0, 100, sort_no);
	}
	
	/**
	 * A null or empty list gives an empty array. If building an item throws, the stack trace is
	 * printed and the array as built so far is returned.
	 */
	private PosResultItem[] transSearchPosResultItemList(List<RCaaaJobBasicInfo> listSearchJob) {
		PosResultItem[] positemdata = null; 
		try {
			if (listSearchJob != null && !listSearchJob.isEmpty()) {
				positemdata = new PosResultItem[listSearchJob.size()];
				int i = 0;
				for (RCaaaJobBasicInfo jobBasicInfo : listSearchJob) {
					String positionName = jobBasicInfo.getPositionName();
					String companyName = jobBasicInfo.getCompanyName();
					// The province name is looked up in the city database from the job's region
					// id.
					String provideName = CityDbHelper.getProvinceStrByID(mContext,  jobBasicInfo.getProvinceRegionId());
					// Attention and applied flags are passed as 1 or 0 here, unlike the
					// recommendation items, which take booleans.
					PosResultItem resultitem = new PosResultItem(positionName,
							jobBasicInfo.getSalaryRangeMin(),
							jobBasicInfo.getSalaryRangeMax(),
							companyName,
							provideName,
							jobBasicInfo.getCompanyId(),
							jobBasicInfo.getPositionId(),
							jobBasicInfo.isAttention()?1:0,
							jobBasicInfo.isApplyJob()?1:0
							);
					positemdata[i++] = resultitem;
				}
			} else {
				positemdata = new PosResultItem[0];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return positemdata;
	}

	private RecommendPosResultItem[] transRecommendPosResultItemArray(List<RCaaaJobBasicInfo> listSearchJob) {
		RecommendPosResultItem[] positemdata = null;  
		try {
			if (listSearchJob != null && !listSearchJob.isEmpty()) {
				positemdata = new RecommendPosResultItem[listSearchJob.size()];
				int i = 0;
				for (RCaaaJobBasicInfo jobBasicInfo : listSearchJob) {
					String positionName = jobBasicInfo.getPositionName();
					String companyName = jobBasicInfo.getCompanyName();
					String provideName = CityDbHelper.getProvinceStrByID(mContext, jobBasicInfo.getProvinceRegionId());
					// The eighth constructor argument is passed as null for every recommendation
					// item.
					RecommendPosResultItem item = new RecommendPosResultItem(positionName,
							jobBasicInfo.getSalaryRangeMin(),
							jobBasicInfo.getSalaryRangeMax(),
							companyName,
							provideName,
							jobBasicInfo.getCompanyId(),
							jobBasicInfo.getPositionId(),
							null,
							jobBasicInfo.isAttention(),
							jobBasicInfo.isApplyJob()
							);
					positemdata[i++] = item;
				}
			} else {
				RCaaaLog.i(TAG,"==transRecommendPosResultItemArray== listlen == 0");
				positemdata = new RecommendPosResultItem[0];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return positemdata;
	}

	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE eventType, int errorCode,
			int totalcount, Object resulltlist) {
		switch (eventType) {
		case RCAAA_CB_JOB_SEARCH: {
			RCaaaLog.d(TAG,"==onRCaaaMessageEvent== RCAAA_CB_JOB_SEARCH: resultlist totalcount >>" + totalcount);
			PosResultItem[] positemdata = transSearchPosResultItemList((List<RCaaaJobBasicInfo>)resulltlist);
			RCaaaUtils.printCurrTime("transSearchPosResultItemList end");
			// The lock is cleared on every search callback, even one whose data could not be
			// converted, so paging can be retried.
			if (loadmore_lockflg) loadmore_lockflg = false;
			if (positemdata != null) {
				boolean addflg = true;
				// A null list or a section counter of 0 (a fresh search) starts a new list and
				// records the server's total for isLoadComplete.
				if(searchposResultItemList == null || searchpos_sectionnum == 0) {
					searchposResultItemList = new TwowayLinkedList<PosResultItemArray>();
					searchposResultItemList.totalfromserver = totalcount;
				}
				// An empty page is not stored, but the update is still sent below.
				if (positemdata.length > 0) {
					if (nexttodir) {
						// Post-increment: the page is stored under the current section number,
						// then the counter moves on, so the first page of a new search becomes
						// section 0 and the counter becomes 1.
						addflg = searchposResultItemList.addToEnd(new PosResultItemArray(positemdata, positemdata.length, searchpos_sectionnum), searchpos_sectionnum++);
					} else {
						// Post-decrement: the page is tagged with the current section number, then
						// the counter is lowered for the next backward load.
						addflg = searchposResultItemList.addFromHead(new PosResultItemArray(positemdata, positemdata.length, searchpos_sectionnum), searchpos_sectionnum--);
					}
					if (addflg == false) {
						RCaaaLog.e(TAG,"searchposResultItemList add result failed: " + addflg);
					}
				} else {
					RCaaaLog.i(TAG,"RCAAA_CB_JOB_SEARCH searchposResultItemList length = 0");
				}
			} else {
				RCaaaLog.i(TAG,"RCAAA_CB_JOB_SEARCH return fail null");
			}
			// Sent for every search callback, including failed or empty ones, carrying only the
			// newly received page.
			notifyRefresh(AgentModelEvt_Type.SEARCHPOS_UPDATE, errorCode, totalcount, positemdata);
		} break;
		case RCAAA_CB_JOB_RECOMMEND: {
			RCaaaLog.d(TAG,"==onRCaaaMessageEvent== RCAAA_CB_JOB_RECOMMEND");
			recommendposResultItemArray = transRecommendPosResultItemArray((List<RCaaaJobBasicInfo>)resulltlist);
			// The stored recommendation data in the model store is cleared each time a new
			// recommendation result arrives.
			getModelStoreDBHelper().cleanModelStore(ModelStoreDBHelper.ModelStore_Type.RECOMMEND_POS_BYRESUME);
			notifyRefresh(AgentModelEvt_Type.RECOMMENDPOS_UPDATE, errorCode, totalcount, recommendposResultItemArray);
		} break;
		case RCAAA_CB_JOB_ADD_ATTENTION: {
        	notifyRefresh(AgentModelEvt_Type.RECOMMENDPOS_ADDATTENTION, errorCode, 0, null);
        } break;
		case RCAAA_CB_JOB_IGNORE_JOB: {
        	notifyRefresh(AgentModelEvt_Type.RECOMMENDPOS_IGNORE, errorCode, 0, null);
		} break;
		case RCAAA_CB_JOB_APPLY: {
        	notifyRefresh(AgentModelEvt_Type.RECOMMENDPOS_APPLY, errorCode, 0, null);
		} break;
		default:
			break;
		}
		
		// Returns 0 for every event type.
		return 0;
	}
	

}
