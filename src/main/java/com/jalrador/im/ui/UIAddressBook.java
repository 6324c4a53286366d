/*
 * Shows the phone's contacts as a pinyin-sorted list with a letter index bar, and switches to a
 * filtered result list while search text is present. onCreate loads the contacts into the static
 * contactUserInfoList, builds the sorted list and letter positions, and then asks CompanyModel for
 * each number's status. When the status answer arrives, the listener marks each contact's
 * invitedStatus, rebuilds the sorted list and fills the phone-keyed map that search reads. Until
 * that answer arrives, mContactUserMap is null and every search returns an empty list.
 */
package com.jalrador.im.ui;

import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.util.AddressBookUtil;
import com.jalrador.im.util.ContactUserInfo;
import com.jalrador.im.util.PinyinComparator;
import com.jalrador.im.util.PinyinUtil;
import com.jalrador.im.util.SearchIndexComparator;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaFriendsStatus;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** 
 * 手机通讯录列表
 */
public class UIAddressBook extends TitleBarActivity implements UISearchEditText.OnSearchEditListener,
		TouchEventListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener {
	private PinyinComparator pinyinComparator;// 字母排序比较器类的实例

	private UILetterSearchBar letterSearchBar;
	/**
	 * Given to the word sort adapter when it is first built; the letter bar is switched to
	 * contactAlphaIndexer by initContactList.
	 */
	private HashMap<String, Integer> alphaIndexer;	//字母索引(全局)
	
	private ListView wordSortListView;
	private UIContactWordSortAdapter wordSortAdapter;// 字母检索 adapter
	private UISelectedFriendListAdapter selectedFriendAdapter;// 已选 adapter
	private UISearchMultiFriendAdapter searchFriendAdapter;// 搜索 adapter
	private UISearchEditText searchEditView;
	
	private ListView searchResultListView;
	private ArrayList<Object> searchResult;
	/**
	 * Insertion-ordered, and shared by reference with wordSortAdapter in setAdapter, so selections
	 * stay across list rebuilds.
	 */
	private Map<String, Object> selectedMap;

	// 手机通讯录查询字段
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };
	// 搜索结果排序比较器
	private SearchIndexComparator mSearchIndexCmp = new SearchIndexComparator();
	// 联系人映射
	private HashMap<String, ContactUserInfo> mContactUserMap;
	
	/**
	 * Static so getContactUserInfoByMobile can search it without an instance; getContactFriend
	 * replaces it each time it runs.
	 */
	public static ArrayList<Object> contactUserInfoList;	//通讯录列表
	/**
	 * Maps an index letter to the first position of that letter in contactUserList; keys are added
	 * only when absent and the map is never cleared here, so a rebuild keeps positions recorded
	 * earlier.
	 */
	private HashMap<String, Integer> contactAlphaIndexer;	//通讯录字母索引
	private ArrayList<Object> contactUserList;
	
	private CompanyModel company;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleContent("手机通讯录");
		setContentView(R.layout.activity_address_book);
		// Panning instead of resizing keeps the list and letter bar laid out as they are when the
		// keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		alphaIndexer = new HashMap<String, Integer>();
		contactAlphaIndexer = new HashMap<String, Integer>();
		pinyinComparator = new PinyinComparator();
		// 初始化已选列表
		selectedMap = new LinkedHashMap<String, Object>();

		// 搜索条目列表初始化
		searchResultListView = (ListView) findViewById(R.id.search_result_data);
		searchResultListView.setSelector(R.color.listfocusedcolor);
		searchResultListView.setOnItemClickListener(this);
		searchResult = new ArrayList<Object>();//从搜索结果里选择好友
		searchFriendAdapter = new UISearchMultiFriendAdapter(
				getApplicationContext(), searchResult);
		searchResultListView.setAdapter(searchFriendAdapter);

		letterSearchBar = (UILetterSearchBar) findViewById(R.id.letterView);
		letterSearchBar.init(this);
		// This first indexer is replaced by contactAlphaIndexer in initContactList, a few lines
		// later.
		letterSearchBar.setAlphaIndexer(alphaIndexer);

		searchEditView = (UISearchEditText) findViewById(R.id.search_friend_edit);

		searchEditView.addSearchEditListener(this);
		searchEditView.setHint("搜索");

		wordSortListView = (ListView) findViewById(R.id.wordSortListView);
		// Contacts must be loaded before initContactList, because initPinyinList reads the static
		// list.
		getContactFriend();//获取通讯录好友
		initContactList();

		company = new CompanyModel(MainApplication.getAppContext());    
		company.setModelListener(agentModelListener);
		// The answer comes back through agentModelListener, which rebuilds the list with invite
		// statuses.
		company.getFriendCompanyByPhoneInfo();
	}
	
	/**
	 * 获取手机通讯录数据
	 */
	public void getContactFriend(){
		contactUserInfoList = AddressBookUtil.getContactFriend();	//获取手机通讯录数据
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	/**
	 * 触摸时调用
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	// 搜索点击
	@Override
	public void onSearchBtnClick(View v, String keyString) {
	}

	/*
	 * 初始化数据
	 */
	private void initContactList() {
		letterSearchBar.setAlphaIndexer(contactAlphaIndexer);
		wordSortListView.setVisibility(View.VISIBLE);
		searchResultListView.setVisibility(View.GONE);
		
		// initPinyinList(0) always sets the adapter itself; if the contacts could not be read,
		// contactUserList stays null and the pinyin pass is tried a second time, otherwise the
		// same sorted list is bound again.
		initPinyinList(0);
		if(contactUserList==null){
			initPinyinList(0);
		}else{
			setAdapter(contactUserList);
		}
	}

	// 监听选择事件
	@Override
	public void touchEvent(View v, MotionEvent event) {
		// A touch on the letter bar rebuilds the sorted list and hides the search results.
		initContactList();
	}
	
	/*
	 * 对通讯录按拼音排序并建立字母索引
	 */
	private void initPinyinList(int type) {		
		//对通讯录进行排序
		if(type==0){
			// Only type 0 is handled; any other type leaves the list untouched.
			ArrayList<Object> contentInfoArray = contactUserInfoList;
			if(contentInfoArray == null){
				setAdapter(contactUserList);
				return;
			}
			
			for (int i = 0; i < contentInfoArray.size(); i++) {
				ContactUserInfo userInfo = (ContactUserInfo) contentInfoArray.get(i);
				// Pinyin is computed once and cached on the contact, so later rebuilds reuse it.
				if (userInfo.pinyinName == null || userInfo.pinyinName.equals("")) {
					userInfo.pinyinName = PinyinUtil.getPinYin(userInfo.userName, false);
				}
				if (userInfo.firstPinyin == null || userInfo.firstPinyin.equals("")) {
					userInfo.firstPinyin = PinyinUtil.getPinYin(userInfo.userName, true);
				}
			}

			// Contacts whose pinyin is empty go first, in their original order, and are not
			// sorted.
			ArrayList<Object> blankList = new ArrayList<Object>();	//空白列表				
			ArrayList<Object> tempList = new ArrayList<Object>();
			for (int i = 0; i < contentInfoArray.size(); i++) {
				ContactUserInfo infoBean = (ContactUserInfo) contentInfoArray.get(i);
				if(infoBean.pinyinName==null || infoBean.pinyinName.equals("")){
					blankList.add(infoBean);
				}else{
					tempList.add(infoBean);
				}
			}
			
			Collections.sort(tempList, pinyinComparator);
			contactUserList = new ArrayList<Object>();
			contactUserList.addAll(blankList);
			contactUserList.addAll(tempList);
			
			// 记录每个首字母第一次出现的位置
			for(int i=0;i<contactUserList.size();i++){
				String value = "";
				if(contactUserList.get(i) instanceof ContactUserInfo){
					ContactUserInfo resumeInfo = (ContactUserInfo)contactUserList.get(i);
					value = getAlpha(resumeInfo.firstPinyin);
				}
				
				if(!contactAlphaIndexer.containsKey(value)){
					contactAlphaIndexer.put(value, i);
				}
			}
			
			letterSearchBar.setAlphaIndexer(contactAlphaIndexer);
			setAdapter(contactUserList);
		}
	}
	
	/**
	 * 基础adapter
	 * @param list
	 */
	private void setAdapter(ArrayList<Object> list) {
		// The adapter is built once; later calls only swap its data list and rebind it to the list
		// view.
		if (wordSortAdapter == null) {
			wordSortAdapter = new UIContactWordSortAdapter(list, alphaIndexer);
		}

		wordSortAdapter.selectedMap = selectedMap;
		wordSortAdapter.setAdapter(selectedFriendAdapter);
		wordSortAdapter.setSearchFriendAdapter(searchFriendAdapter);
		wordSortAdapter.setDataList(list);
		letterSearchBar.setListView(wordSortListView);
		wordSortListView.setAdapter(wordSortAdapter);
	}
	
	// 获取首字母索引, 非字母时返回 "#"
	private String getAlpha(String str) { //键盘字母索引的内容
		String sortStr;
		if (str == null) {
			sortStr = "#";
		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			// Only the first character of the trimmed string counts: " zhang" gives "Z", "3abc"
			// gives "#".
			String name = str.trim().substring(0, 1);
			char[] chars = name.toCharArray();
			char asi = chars[0];
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(asi + "").matches()) {
				sortStr = asi + "";
				sortStr = sortStr.toUpperCase();
			} else {
				sortStr = "#";
			}
		}
		return sortStr;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
	}
	
	/**
	 * 设置全局联系人映射
	 */
	private void initContactUserInfo(){
		// The map is rebuilt from scratch from the current static list on every call.
		if (mContactUserMap == null) {
			mContactUserMap = new HashMap<String, ContactUserInfo>();
		} else {
			mContactUserMap.clear();
		}

		if (contactUserInfoList != null) {
			int contactUserSize = contactUserInfoList.size();
			ContactUserInfo info;
			for (int i = 0; i < contactUserSize; i++) {
				info = (ContactUserInfo) contactUserInfoList.get(i);
				if (info != null)
					mContactUserMap.put(info.userPhone, info);
			}
		}
	}
	
	private ArrayList<Object> getSearchResult(String keyWorld) {
		if (searchResult == null) {
			searchResult = new ArrayList<Object>();
		} else {
			searchResult.clear();
		}

		String kw = null;
		// An empty keyword returns the cleared list with no matches.
		if (keyWorld == null || keyWorld.equals("")) {
			return searchResult;
		} else {
			// Only the keyword is lowercased; firstPinyin and userName are searched as stored,
			// with a case-sensitive contains.
			kw = keyWorld.toLowerCase();
		}

		if (mContactUserMap == null) {
			return searchResult;
		}

		// HashMap iteration order is arbitrary, so the matches are sorted afterwards.
		for (Map.Entry<String, ContactUserInfo> entry : mContactUserMap.entrySet()) {
			ContactUserInfo value = entry.getValue();
			if ((value.firstPinyin != null && value.firstPinyin
					.contains(kw))
					|| (value.userName != null && value.userName
							.contains(kw))) {
				searchResult.add(value);
			}
		}

		// The comparator reads the keyword during sorting, so it must be set before the sort.
		mSearchIndexCmp.keyString = kw;
		Collections.sort(searchResult, mSearchIndexCmp);
		return searchResult;
	}

	@Override
	public void onSearchTextChanged(CharSequence s, int start, int before,
			int count) {

		// Clearing the text drops the result list and shows the letter-sorted list again;
		// getSearchResult creates a new list on the next search.
		if (s == null || s.length() <= 0) {
			searchResult = null;
			wordSortListView.setVisibility(View.VISIBLE);
			searchResultListView.setVisibility(View.GONE);
			return;
		}
		searchResult = getSearchResult(s.toString());
		wordSortListView.setVisibility(View.GONE);
		searchResultListView.setVisibility(View.VISIBLE);
		// setDataList is needed because searchResult may be a new list object after being set to
		// null.
		searchFriendAdapter.setDataList(searchResult);
		searchFriendAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据手机号从通讯录列表中获取完整信息
	 */
	public static ContactUserInfo getContactUserInfoByMobile(String mobile){
		// Linear scan that returns the first contact whose phone equals mobile, or null if there
		// is none.
		if(contactUserInfoList!=null){
			for(int i=0;i<contactUserInfoList.size();i++){
				ContactUserInfo resumeInfo = (ContactUserInfo) contactUserInfoList.get(i);
				if(resumeInfo.userPhone.equals(mobile)){
					return resumeInfo;
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {
		
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type agentModelEvtType, int errCode,int data,	Object object) {
		    switch (agentModelEvtType) {
		        // Only the invite-status event is handled; any other event returns 0 with no
		        // change.
		        case COMPANY_GET_INVITE_STATUS: {
			        if(errCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
			            final RCaaaFriendsStatus friendsStatus = (RCaaaFriendsStatus) object;
			            // Each contact is reset to 0, then the first colleague entry with the same
			            // phone and flag 1 or 2 sets that flag; matches with other flags keep the
			            // search going.
			            for(int index = 0; index < contactUserInfoList.size(); index++){
			                Object friend = contactUserInfoList.get(index);
			                if (friend instanceof ContactUserInfo) {
			                    final ContactUserInfo friendInfo = (ContactUserInfo) friend;
			                    // 去掉好友原有的code
			                    friendInfo.invitedStatus = 0;
			        	        List<RCaaaFriendsStatus.Colleague> colleagueItems = friendsStatus.getColleagues();
			        	        for(int colleagueIndex = 0; colleagueIndex < colleagueItems.size(); colleagueIndex++){
			        	            final RCaaaFriendsStatus.Colleague item = colleagueItems.get(colleagueIndex);
			        	            if(item.getPhoneNumber().equals(friendInfo.userPhone)){
			        	                if(item.getCertificationFlag() == 1){
			        	                    friendInfo.invitedStatus = 1;
			        	                    break;
			        	                }else if(item.getCertificationFlag() == 2){
                                            friendInfo.invitedStatus = 2;
                                            break;
                        	            }
			        	            }
			        	        }
			        	        // The invited list is only checked when no colleague match set a
			        	        // status. A phone number invited with getInvited() == 1 becomes
			        	        // status 4, the adapters' "invited".
			        	        if(friendInfo.invitedStatus == 0){
				        	        List<RCaaaFriendsStatus.Invited> invitedItems = friendsStatus.getInviteds();
				        	        for(int invitedIndex = 0; invitedIndex < invitedItems.size(); invitedIndex++){
				        	            final RCaaaFriendsStatus.Invited item = invitedItems.get(invitedIndex);
				        	            if(item.getPhoneNumber().equals(friendInfo.userPhone) && item.getInvited() == 1){
				        	                friendInfo.invitedStatus = 4;
				        	                break;
				        	            }
				        	        }
			        	        }
				            }
			            }
		                // contactUserList now points at the static list, but initContactList
		                // re-sorts it into a new list, so the updated statuses appear;
		                // initContactUserInfo fills the map that search needs.
		                contactUserList = contactUserInfoList;
		                initContactList();
		                initContactUserInfo();
		            }
		        }
		    }
			// The listener returns 0 for every event.
			return 0;
		}
	};
	
}
