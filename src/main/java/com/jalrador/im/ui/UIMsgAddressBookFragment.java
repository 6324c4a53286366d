/*
 * Fragment with two tabs: a conversation list and the company's contact list. Its views are built
 * once in onCreateView, with the activity stored by onAttach as the context, so onAttach must run
 * first. Each time the fragment starts or is shown again while visible, contacts are copied from
 * the session and passed through filterAdmin, and the filtered list goes to UIContactAdapter.
 * Deleting a colleague goes through CompanyModel.deleteUsers. Its result reaches
 * agentModelListener, which fetches the user list again, stores it in the session and runs the
 * same filter. Text typed in the search box switches the word-sort list for a list of matching
 * chat records.
 */
package com.jalrador.im.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.msgdata.CompanyFellowChat;
import com.jalrador.im.util.ContactUserInfo;
import com.jalrador.im.util.PinyinComparator;
import com.jalrador.im.util.PinyinUtil;
import com.jalrador.im.util.SearchIndexComparator;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIMsgAddressBookFragment extends Fragment implements UISearchEditText.OnSearchEditListener, TouchEventListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, FragmentCallbackHandler,
        AdapterView.OnItemLongClickListener {
    private static String TAG = "UIMsgAddressBookFragment";
    private Activity mBase;
    private UIScrollTabViewExt mScrollTabView;

    private UISearchEditText mSearchEditView;

    private ListView mChatInfoListView;
    private UIConversationListView mConversationView;

    private ListView mCompanyFellowListView;

    private RelativeLayout mCompanyFellowLayout;
    private TextView mCompanyName;
    private ImageView mAddFellow;

    private RelativeLayout mContactAddLayout;
    private ImageView mContactAddIcon;
    private TextView mContactAddText;
    private View mContactDivider;


    private RelativeLayout mainLayout;
    /**
     * Contacts from UIAddressBook.contactUserInfoList, with entries that have no pinyin name first
     * and the rest in pinyin order; it stays null until initPinyinList finds source data, and
     * later page switches reuse it.
     */
    private ArrayList<Object> contactUserList;
    private PinyinComparator pinyinComparator;

    private ListView mWordSortListView;

    private HashMap<String, Integer> alphaIndexer;
    /**
     * Maps an upper-case initial, or "#", to the position in contactUserList of the first contact
     * with that initial; the letter search bar uses it to jump the word-sort list.
     */
    private HashMap<String, Integer> contactAlphaIndexer;
    private UILetterSearchBar mLetterSearchBar;

    /**
     * A LinkedHashMap keeps selections in insertion order; setAdapter hands this same instance to
     * the word-sort adapter, so both see the same selections.
     */
    private Map<String, Object> selectedMap;
    private ListView searchResultListView;
    private UISearchMultiFriendAdapter searchFriendAdapter;
    private UISelectedFriendListAdapter selectedFriendAdapter;
    private UIContactWordSortAdapter mWordSortAdapter;

    private UIContactAdapter mContactAdapter;
    private ConversationAdapter mChatMsgAdapter;

    private ArrayList<Object> mSearchResult;
    private HashMap<Integer, CompanyFellowChat> mChatMsgRecordMap;
    private CompanyModel mCompanyInterface;


    /**
     * The fragment's own copy of the session contacts after filterAdmin; list rows, click
     * positions and posted delete messages all index into it, so its order must match the contact
     * adapter.
     */
    private ArrayList<RCaaaCompanyContacts> mCompanyUserSet;
    /**
     * Refilled by each filterAdmin run with every non-null contact except the current user,
     * whatever its status, in reverse list order.
     */
    private ArrayList<RCaaaCompanyContacts> mCompanyUserUnCheckSet;
    private RCaaaUser mRCaaaUser;

    private SearchIndexComparator mSearchIndexCmp = new SearchIndexComparator();

    /**
     * Opens the add-colleague screen; it is attached to the add button in onCreateView.
     */
    private View.OnClickListener addFellowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.l(TAG, "001002009003");
            Intent intent = new Intent(mBase, UIActivityAddFellow.class);
            startActivity(intent);
        }

    };

    /**
     * Opens the screen for checking new colleagues; it is attached to the row that
     * initCompanyContacter shows only to admins.
     */
    private View.OnClickListener checkFellowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.l(TAG, "001002009001");
            Intent intent = new Intent(mBase, UICheckEntryFellowActivity.class);
            startActivity(intent);
        }

    };

    @Override
    public void onAttach(Activity activity) {
        // Every later inflate, dialog and intent uses mBase as its context, so it must be set
        // before onCreateView runs.
        mBase = activity;
        super.onAttach(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = (RelativeLayout) LayoutInflater.from(mBase).inflate(R.layout.activity_msg_address_book, null);

        mScrollTabView = (UIScrollTabViewExt) mainLayout.findViewById(R.id.scrolltabview);
        // Tab index 0 is the message tab and index 1 the contacts tab; TransPageState,
        // onItemClick, onItemLongClick and postCallbackMessage all branch on these two indexes.
        Vector<String> vec = new Vector<String>();
        vec.add("消息");
        vec.add("通讯录");
        mScrollTabView.addItem(vec);
        mScrollTabView.setTouchListener(this);
        mScrollTabView.setIndex(0);

        mRCaaaUser = RCaaaOperateSession.getInstance(mBase).getUserInfo();

        mSearchEditView = (UISearchEditText) mainLayout.findViewById(R.id.search_friend_edit);
        mSearchEditView.addSearchEditListener(this);
        mSearchEditView.setHint("搜索");

        mCompanyFellowLayout = (RelativeLayout) (mainLayout.findViewById(R.id.address_header));
        mChatInfoListView = (ListView) mainLayout.findViewById(R.id.chat_msg_record);
        mCompanyName = (TextView) mainLayout.findViewById(R.id.company_name);
        mAddFellow = (ImageView) mainLayout.findViewById(R.id.add_fellow);
        mAddFellow.setOnClickListener(addFellowListener);

        // Pans the window rather than resizing it when the soft keyboard opens for the search box.
        mBase.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        alphaIndexer = new HashMap<String, Integer>();
        contactAlphaIndexer = new HashMap<String, Integer>();
        pinyinComparator = new PinyinComparator();
        selectedMap = new LinkedHashMap<String, Object>();

        searchResultListView = (ListView) mainLayout.findViewById(R.id.search_result_data);
        searchResultListView.setSelector(R.color.listfocusedcolor);
        searchResultListView.setOnItemClickListener(this);
        searchResultListView.setOnItemLongClickListener(this);
        mSearchResult = new ArrayList<Object>();

        searchFriendAdapter = new UISearchMultiFriendAdapter(mBase.getApplicationContext(), mSearchResult);
        searchResultListView.setAdapter(searchFriendAdapter);

        mLetterSearchBar = (UILetterSearchBar) mainLayout.findViewById(R.id.letterView);
        mLetterSearchBar.init(mainLayout);
        mLetterSearchBar.setAlphaIndexer(alphaIndexer);
        mWordSortListView = (ListView) mainLayout.findViewById(R.id.wordSortListView);

        // The adapter gets no data here; the UIConversationListView built in initConversationView
        // drives the conversation list.
        mChatMsgAdapter = new ConversationAdapter(mBase, mChatInfoListView, null, this);

        mCompanyFellowListView = (ListView) mainLayout.findViewById(R.id.fellow_list);
        mCompanyFellowListView.setSelector(R.color.listfocusedcolor);
        mCompanyFellowListView.setOnItemClickListener(this);
        mCompanyFellowListView.setOnItemLongClickListener(this);
        mContactAdapter = new UIContactAdapter(mBase, mCompanyFellowListView, mRCaaaUser, this);
        mCompanyFellowListView.setAdapter(mContactAdapter);

        mCompanyInterface = new CompanyModel(mBase);
        mCompanyInterface.setModelListener(agentModelListener);

        initConversationView(mChatInfoListView);

        // Runs only after the letter bar, search box and all list views have been looked up,
        // because page 0 hides or fills each of them.
        TransPageState(mScrollTabView.getSelectedIndex());

        mCompanyUserUnCheckSet = new ArrayList<RCaaaCompanyContacts>();
        mContactAddLayout = (RelativeLayout) mainLayout.findViewById(R.id.contact_add_layout);
        mContactAddIcon = (ImageView) mainLayout.findViewById(R.id.contact_add_icon);
        mContactAddText = (TextView) mainLayout.findViewById(R.id.contact_add_name);
        mContactDivider = (View) mainLayout.findViewById(R.id.contact_addicon_divider);
        mContactAddLayout.setOnClickListener(checkFellowListener);

        // Admins get both adapters set to false through setReadWriteProperty.
        RCaaaUser mainUser = IMMsgManager.getInstance().getMainUserInfo();
        if ((mainUser != null) && mainUser.isAdmin()) {
            if (mContactAdapter != null) {
                mContactAdapter.setReadWriteProperty(false);
            }

            if (mChatMsgAdapter != null) {
                mChatMsgAdapter.setReadWriteProperty(false);
            }
        }

        return mainLayout;
    }

    /**
     * Reloads the contact page from the session and refreshes the header and conversation list; it
     * needs the views and mConversationView that onCreateView creates.
     */
    private void initCompanyContacter() {

        obtainCompanyContact();
        // Filtering must come after the copy so that the current user and non-status-1 entries are
        // removed from this fragment's list only.
        filterAdmin(mCompanyUserSet);
        if (mCompanyUserSet != null) {
            mContactAdapter.setContactList(mCompanyUserSet);
        }
        mContactAdapter.notifyDataSetChanged();

        updateCompanyName();

        RCaaaUser mainUser = IMMsgManager.getInstance().getMainUserInfo();
        if ((mainUser != null) && mainUser.isAdmin()) {
            // Only admins see the new-colleague row and its divider, with the icon drawn as a
            // round bitmap; both are hidden for everyone else.
            mContactAddLayout.setVisibility(View.VISIBLE);
            mContactAddText.setText("新的同事");
            mContactAddText.setTextColor(getResources().getColor(R.color.text_bule));
            mContactAddIcon.setImageBitmap(RCaaaUtils.getRoundBitmap(BitmapFactory.decodeResource(MainApplication.getAppContext()
                    .getResources(), R.drawable.checkfellow)));
            mContactDivider.setVisibility(View.VISIBLE);
        } else {
            mContactAddLayout.setVisibility(View.GONE);
            mContactDivider.setVisibility(View.GONE);
        }

        // Registers the hosting activity with IMActivityMng each time the contact page is rebuilt.
        IMActivityMng.getInstance().setMainActivity(getActivity());
        mConversationView.refreshList();
    }

    @Override
    public void onStart() {
        RCaaaLog.d(TAG, "==onStart==");

        super.onStart();
        // The reload only happens when the fragment is visible; a fragment that starts hidden
        // waits for onHiddenChanged.
        if (isVisible()) {
            initCompanyContacter();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        RCaaaLog.i(TAG, "onHiddenChanged hidden %b, isVisible %b", hidden, isVisible());
        // Reloads contacts when the fragment is shown again; hiding it triggers nothing.
        if (!hidden && isVisible()) {
            initCompanyContacter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds mCompanyUserSet as a new or cleared list holding clones of each non-null session
     * contact. The list object belongs to this fragment, so filterAdmin's removals leave the
     * session's list intact.
     */
    private void obtainCompanyContact() {
        if (mCompanyUserSet == null) {
            mCompanyUserSet = new ArrayList<RCaaaCompanyContacts>();
        }
        mCompanyUserSet.clear();
        ArrayList<RCaaaCompanyContacts> destSet = (ArrayList<RCaaaCompanyContacts>) RCaaaOperateSession.getInstance(getActivity())
                .getCompanyContacts();

        if (destSet != null) {
            int size = destSet.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    RCaaaCompanyContacts info = destSet.get(i);
                    if (info != null) {
                        mCompanyUserSet.add(info.clone());
                    }
                }
            }
        }
    }

    /**
     * When there is no main user, the company name label keeps its previous text.
     */
    private void updateCompanyName() {
        RCaaaUser user = IMMsgManager.getInstance().getMainUserInfo();

        if (user != null) {
            mCompanyName.setText(user.getEnterpriseName());
        }
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Builds the conversation list view once and registers it with IMActivityMng; later calls keep
     * the first instance.
     */
    private void initConversationView(ListView listView) {
        if (mConversationView == null) {
            mConversationView = new UIConversationListView(mBase, listView, this);
            IMActivityMng.getInstance().attachConversationListView(mConversationView);
        }
    }

    private void addTestUserInfo(int contact_size) {
        for (int i = 0; i < contact_size; i++) {
            RCaaaCompanyContacts info = new RCaaaCompanyContacts();
            info.setName("hello" + i);
            info.setIMId(1000303030);
            mCompanyUserSet.add(info);
        }
    }

    /**
     * Starts an asynchronous user-list fetch; the result arrives in agentModelListener as
     * COMPANY_GET_USER_LIST_UPDATE.
     */
    private void getCompanyUserInfo(int startPosition, int offset, boolean asc) {
        mCompanyInterface.getUserList(startPosition, offset, asc);
    }

    /**
     * Returns the session user only if that user is an admin, and null otherwise, including when
     * there is no session user.
     */
    private RCaaaUser isCompanyUserAdmin() {
        RCaaaUser sessionUser = RCaaaOperateSession.getInstance(mBase).getUserInfo();
        if (sessionUser != null) {
            if (!sessionUser.isAdmin()) {
                sessionUser = null;
            }
        }

        return sessionUser;
    }

    /**
     * For an admin, inserts a blank contact with status 1 at index 0, which shifts every later
     * position by one.
     */
    private void reConstructCompanyUserSet() {
        if ((mCompanyUserSet != null) && (isCompanyUserAdmin() != null)) {
            RCaaaCompanyContacts info = new RCaaaCompanyContacts();
            info.setStatus(1);
            mCompanyUserSet.add(0, info);
        }
    }

    /**
     * Walks backwards so a removal never shifts an entry not yet visited. Each non-null entry is
     * dropped if it is the current user. Otherwise it is recorded in mCompanyUserUnCheckSet and
     * dropped unless its status is 1. Null entries stay in place. Example: [A(status 1), Me,
     * B(status 2)] becomes [A], and the uncheck set becomes [B, A].
     */
    private void filterAdmin(ArrayList<RCaaaCompanyContacts> contacts) {
        if (mCompanyUserUnCheckSet != null) {
            mCompanyUserUnCheckSet.clear();
        }

        if (contacts != null) {
            for (int i = contacts.size() - 1; i >= 0; i--) {
                RCaaaCompanyContacts info = contacts.get(i);
                if (info != null) {
                    if ((IMMsgManager.getInstance().getMainUserInfo() != null)
                            && (info.getUserId() == IMMsgManager.getInstance().getMainUserInfo().getUserId())) {
                        contacts.remove(i);
                    } else {
                        mCompanyUserUnCheckSet.add(info);
                        if (info.getStatus() != 1) {
                            contacts.remove(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onSearchBtnClick(View v, String SearchKey) {
    }

    /**
     * Index 0 shows only the conversation list and makes sure the word-sort adapter has contact
     * data. Any other index first checks certification: a main user whose flag is not 1 gets a
     * one-button dialog and the visible views stay as they were.
     */
    private void TransPageState(int index) {
        if (index == 0) {
            mLetterSearchBar.setAlphaIndexer(contactAlphaIndexer);
            mSearchEditView.setVisibility(View.GONE);
            mLetterSearchBar.setVisibility(View.GONE);
            mWordSortListView.setVisibility(View.GONE);
            mCompanyFellowListView.setVisibility(View.GONE);
            searchResultListView.setVisibility(View.GONE);

            mCompanyFellowLayout.setVisibility(View.GONE);
            mAddFellow.setVisibility(View.GONE);
            mCompanyName.setVisibility(View.GONE);
            mChatInfoListView.setVisibility(View.VISIBLE);

            if (contactUserList == null) {
                initPinyinList(0);
            } else {
                setAdapter(contactUserList);
            }
            RCaaaLog.l(TAG, "001002007001");
        } else {
            RCaaaUser mainUser = IMMsgManager.getInstance().getMainUserInfo();
            if ((mainUser != null) && (mainUser.getCertificationFlag() != 1)) {
                RCaaaUtils.startConfirmDialogWithOneButton(mBase, 0, R.string.certification_confirm, 0, null);
            } else {
                // The contact page shows the fellow list with the company header and add button,
                // and hides the search box, letter bar and word-sort list.
                searchResultListView.setVisibility(View.GONE);
                mChatInfoListView.setVisibility(View.GONE);
                mSearchEditView.setVisibility(View.GONE);

                mWordSortListView.setVisibility(View.GONE);
                mLetterSearchBar.setVisibility(View.GONE);
                mCompanyFellowListView.setVisibility(View.VISIBLE);

                mCompanyFellowLayout.setVisibility(View.VISIBLE);
                mCompanyName.setVisibility(View.VISIBLE);
                mAddFellow.setVisibility(View.VISIBLE);
                RCaaaLog.l(TAG, "001002007002");
            }
        }
    }

    /**
     * Shows the letter bar and word-sort list, hides search results, and rebuilds the pinyin list.
     */
    private void initContactList() {

        mLetterSearchBar.setAlphaIndexer(contactAlphaIndexer);
        mLetterSearchBar.setVisibility(View.VISIBLE);
        mWordSortListView.setVisibility(View.VISIBLE);
        searchResultListView.setVisibility(View.GONE);

        initPinyinList(0);
        if (contactUserList == null) {
            initPinyinList(0);
        } else {
            setAdapter(contactUserList);
        }
    }

    private void refreshFellowList() {
        if (mChatMsgAdapter != null) {
            mChatMsgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void touchEvent(View view, MotionEvent event) {
        // A tab change reports the newly selected index, which is fed straight into
        // TransPageState.
        if (view instanceof UIScrollTabViewExt) {
            TransPageState(((UIScrollTabViewExt) view).getSelectedIndex());
        } else if (view == mAddFellow) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化拼音列表
     *
     * @return void
     */
    private void initPinyinList(int type) {
        // Only type 0 is handled, and other values do nothing. With no source list, setAdapter
        // receives the current contactUserList, which may still be null. Otherwise it fills any
        // missing full or initial pinyin from userName, then puts entries that still have no
        // pinyin name ahead of the sorted rest.
        if (type == 0) {
            ArrayList<Object> contactUserInfo = UIAddressBook.contactUserInfoList;
            if (contactUserInfo == null) {
                setAdapter(contactUserList);
            } else {
                for (int i = 0; i < contactUserInfo.size(); i++) {
                    ContactUserInfo user = (ContactUserInfo) contactUserInfo.get(i);
                    // These fields are written back onto the shared ContactUserInfo objects, so
                    // later calls find them filled and skip the conversion.
                    if ((user.pinyinName == null) || (user.pinyinName.equals(""))) {
                        user.pinyinName = PinyinUtil.getPinYin(user.userName, false);
                    }
                    if ((user.firstPinyin == null) || (user.firstPinyin.equals(""))) {
                        user.firstPinyin = PinyinUtil.getPinYin(user.userName, true);
                    }

                }
                ArrayList<Object> number = new ArrayList<Object>();
                ArrayList<Object> other = new ArrayList<Object>();
                for (int i = 0; i < contactUserInfo.size(); i++) {
                    ContactUserInfo user = (ContactUserInfo) contactUserInfo.get(i);
                    // Names that yield no pinyin, such as those PinyinUtil cannot convert, go in
                    // the unsorted front group in source order.
                    if ((user.pinyinName == null) || user.pinyinName.equals("")) {
                        number.add(user);
                    } else {
                        other.add(user);
                    }
                }
                Collections.sort(other, pinyinComparator);

                contactUserList = new ArrayList<Object>();

                contactUserList.addAll(number);
                contactUserList.addAll(other);

                // 建立首字母索引
                for (int i = 0; i < contactUserList.size(); i++) {
                    // A contact with no letter initial gets "#" from getAlpha, so all such
                    // contacts share one index key.
                    String alpha = "";
                    if (contactUserList.get(i) instanceof ContactUserInfo) {
                        alpha = getAlpha(((ContactUserInfo) contactUserList.get(i)).firstPinyin);
                    }

                    // Only the first position seen for each letter is recorded, which is where the
                    // letter bar jumps. Example: if contacts 3 and 4 both start with B, "B" maps
                    // to 3.
                    if (!contactAlphaIndexer.containsKey(alpha)) {
                        contactAlphaIndexer.put(alpha, i);
                    }

                }

                mLetterSearchBar.setAlphaIndexer(contactAlphaIndexer);

                setAdapter(contactUserList);
            }
        }
    }

    /**
     * 为listView设置适配器
     *
     * @param dataList
     * @return void
     */
    private void setAdapter(ArrayList<Object> dataList) {
        // The adapter is created only once, bound to alphaIndexer. Later calls swap in the data
        // list and re-wire the shared selection map, the two other adapters and the letter bar's
        // list view.
        if (mWordSortAdapter == null) {
            mWordSortAdapter = new UIContactWordSortAdapter(dataList, alphaIndexer);
        }
        mWordSortAdapter.selectedMap = selectedMap;
        mWordSortAdapter.setAdapter(selectedFriendAdapter);
        mWordSortAdapter.setSearchFriendAdapter(searchFriendAdapter);
        mWordSortAdapter.setDataList(dataList);
        mLetterSearchBar.setListView(mWordSortListView);
        mWordSortListView.setAdapter(mWordSortAdapter);
    }

    /**
     * 同事列表中没有状态为2的成员时返回true
     *
     * @return boolean
     */
    public boolean isPassCheck() {
        // Any contact with status 2 in mCompanyUserSet makes this return false. A null or empty
        // set, or one with no status-2 entry, returns true.
        boolean passCheck = false;
        if ((mCompanyUserSet != null) && (mCompanyUserSet.size() > 0)) {
            int size = mCompanyUserSet.size();
            for (int i = 0; i < size; i++) {
                int status = mCompanyUserSet.get(i).getStatus();
                if (status == 2) {
                    return passCheck;
                }
            }
        }

        passCheck = true;

        return passCheck;
    }

    /**
     * Takes the first character after trimming and upper-cases it if it is an ASCII letter. Null,
     * blank and any other character give "#". Examples: " zhang" gives "Z", "3abc" gives "#".
     */
    private String getAlpha(String str) {
        String temp;
        if (str == null) {
            temp = "#";
        } else if (str.trim().length() == 0) {
            temp = "#";
        } else {
            // The regex checks that single character against A–Z and a–z only, so letters outside
            // ASCII also give "#".
            char the1 = str.trim().substring(0, 1).charAt(0);
            String regexStr = "^[A-Za-z]+$";
            Pattern pattern = Pattern.compile(regexStr);
            Matcher m = pattern.matcher("" + the1);
            if (m.matches()) {
                temp = ("" + the1).toUpperCase();
            } else {
                temp = "#";
            }
        }

        return temp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on the message tab do nothing here.
        if (mScrollTabView.getSelectedIndex() == 0) {

        } else if (mScrollTabView.getSelectedIndex() == 1) {
            if ((mRCaaaUser != null) && mRCaaaUser.isAdmin()) {
                if (mCompanyUserSet != null) {
                    // Position maps directly into mCompanyUserSet because the contact adapter was
                    // given this same list. For an admin or a non-admin alike, the chat is opened
                    // between the sender's IM id and the contact's IM id.
                    RCaaaCompanyContacts contactUserInfo = mCompanyUserSet.get(position);
                    if (contactUserInfo != null) {
                        int myIMId = IMMsgManager.getInstance().getSenderIMId();
                        IMMsgManager.getInstance().setIMChatUserInfo(myIMId, contactUserInfo.getIMId());
                        // The chat is flagged with setChatWithResume(1) before IMMainActivity is
                        // started, so the flag is set when that activity starts.
                        IMMsgManager.getInstance().setChatWithResume(1);
                        Intent intent = new Intent(mBase, IMMainActivity.class);
                        startActivity(intent);
                    }
                }
            } else if ((mRCaaaUser != null) && (!mRCaaaUser.isAdmin()) && (mCompanyUserSet != null)) {
                RCaaaCompanyContacts contactUserInfo = mCompanyUserSet.get(position);
                if (contactUserInfo != null) {
                    int myIMId = IMMsgManager.getInstance().getSenderIMId();
                    IMMsgManager.getInstance().setIMChatUserInfo(myIMId, contactUserInfo.getIMId());
                    IMMsgManager.getInstance().setChatWithResume(1);
                    Intent intent = new Intent(mBase, IMMainActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Set by a long-press on the contact tab and read when the delete confirmation is accepted; a
     * later long-press replaces it.
     */
    private RCaaaCompanyContacts userContactstoDel;
    /**
     * The positive button sends the remembered contact's user id to deleteUsers and closes the
     * dialog, and the negative button only closes it. The outcome arrives later as
     * COMPANY_DELETE_USERS_UPDATE.
     */
    private DialogInterface.OnClickListener dialogonclickhandler = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            RCaaaLog.d(TAG, "==onClick==");
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    List<Integer> userids = new ArrayList<Integer>();
                    userids.add(userContactstoDel.getUserId());
                    mCompanyInterface.deleteUsers(userids);

                    dialog.dismiss();
                    RCaaaLog.l(TAG, "001002009002");
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    break;
            }

        }

    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false on the message tab leaves the long-press unhandled. Returning true on
        // the contact tab consumes it, so no item click follows.
        if (mScrollTabView.getSelectedIndex() == 0) {
            return false;
        } else if (mScrollTabView.getSelectedIndex() == 1) {
            if ((mRCaaaUser != null) && (mRCaaaUser.isAdmin())) {
                if (mCompanyUserSet != null) {
                    // The target is stored in a field because the delete happens two dialogs
                    // later, in dialogonclickhandler.
                    userContactstoDel = mCompanyUserSet.get(position);
                    if (userContactstoDel != null) {
                        String[] str = {getString(R.string.delete)};

                        // A one-entry menu, and choosing entry 0 ("delete") opens a yes/no
                        // confirmation wired to dialogonclickhandler.
                        RCaaaUtils.startSelectDialog(mBase, str, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                                switch (paramInt) {
                                    case 0:
                                        RCaaaUtils.startConfirmDialogWithTwoButton(mBase, 0, R.string.is_to_del_contact, R.string.yes,
                                                R.string.no, dialogonclickhandler);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
                    }
                }
                return true;
            } else if ((mRCaaaUser != null) && (!mRCaaaUser.isAdmin())) {
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Reuses and clears mSearchResult, or creates it if a cleared search set it to null. An empty
     * key or a null record map gives an empty list. Each record whose pinyin or name contains the
     * lower-cased key is kept, and the matches are sorted by SearchIndexComparator.
     */
    private ArrayList<Object> getSearchResult(String val) {
        if (mSearchResult == null) {
            mSearchResult = new ArrayList<Object>();
        } else {
            mSearchResult.clear();
        }

        if ((val == null) || val.equals("")) {
            return mSearchResult;
        }

        String srchKey = val.toLowerCase();
        if (mChatMsgRecordMap == null) {
            return mSearchResult;
        }

        Iterator<Entry<Integer, CompanyFellowChat>> ir = mChatMsgRecordMap.entrySet().iterator();
        while (ir.hasNext()) {
            Entry<Integer, CompanyFellowChat> item = ir.next();
            CompanyFellowChat valueItem = item.getValue();
            if (((valueItem.getNamePinyin() != null) && valueItem.getNamePinyin().contains(srchKey))
                    || ((valueItem.getName() != null) && valueItem.getName().contains(srchKey))) {
                mSearchResult.add(valueItem);
            }
        }

        // The comparator reads keyString while sorting, so the key must be set before
        // Collections.sort.
        mSearchIndexCmp.keyString = srchKey;
        Collections.sort(mSearchResult, mSearchIndexCmp);

        return mSearchResult;
    }

    /**
     * Handles the model's asynchronous results and always returns 0. A successful delete
     * re-fetches the whole user list and shows a success toast, and a failed one shows a failure
     * toast.
     */
    private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {
        @Override
        public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type evt, int errId, int objId, Object obj) {
            switch (evt) {
                case COMPANY_DELETE_USERS_UPDATE:
                    if (errId == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        getCompanyUserInfo(0, 0, true);
                        RCaaaUtils.showCommonToast(RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.delete_company_user)
                                + RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.success), Toast.LENGTH_SHORT, true);

                    } else {
                        RCaaaUtils.showCommonToast(RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.delete_company_user)
                                + RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.failure), Toast.LENGTH_SHORT, true);
                    }
                    break;
                case COMPANY_GET_USER_LIST_UPDATE:
                    if (errId == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        // Stores the fetched list in the session first, because
                        // obtainCompanyContact reads from the session, then reruns the same copy,
                        // filter and adapter steps as initCompanyContacter.
                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setCompanyContacts((List<RCaaaCompanyContacts>) obj);
                        obtainCompanyContact();
                        filterAdmin(mCompanyUserSet);
                        if (mCompanyUserSet != null) {
                            mContactAdapter.setContactList(mCompanyUserSet);
                        }
                        mContactAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            return 0;
        }
    };

    @Override
    public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text swaps the word-sort list for the filtered chat records.
        if ((s != null) && (s.length() > 0)) {
            mSearchResult = getSearchResult(s.toString());
            mWordSortListView.setVisibility(View.GONE);
            searchResultListView.setVisibility(View.VISIBLE);
            searchFriendAdapter.setDataList(mSearchResult);
            searchFriendAdapter.notifyDataSetChanged();
        } else {
            // Clearing the text drops the result list and brings back the letter bar and word-sort
            // list.
            mSearchResult = null;
            mLetterSearchBar.setVisibility(View.VISIBLE);
            mWordSortListView.setVisibility(View.VISIBLE);

            searchResultListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void postCallbackMessage(Message msg) {
        // Only messages with what equal to 338 are handled; on both tabs arg1 is a row position
        // and is bounds-checked before use.
        if (msg.what == 338) {
            if (mScrollTabView.getSelectedIndex() == 0) {
                ArrayList<Object> chatMsgList = UpdateMessageRecordMng.getInstance().getLastMsgRecordList();
                if ((chatMsgList != null) && (chatMsgList.size() > 0)) {
                    if ((msg.arg1 >= 0) && (msg.arg1 < chatMsgList.size())) {
                        Object delChatMsgInfo = chatMsgList.get(msg.arg1);
                        if (delChatMsgInfo != null) {
                            // The cached data for the record is deleted before the record is
                            // removed from the list, and the conversation view is refreshed
                            // afterwards.
                            IMDataCache.getInstance().deleteDataCache(delChatMsgInfo);
                            chatMsgList.remove(msg.arg1);
                            RCaaaLog.i(TAG, "chatMsgList remove %d", msg.arg1);
                        }

                        if (mConversationView != null) {
                            mConversationView.refreshList();
                        }
                    }
                }
            } else if (mScrollTabView.getSelectedIndex() == 1) {
                // On the contact tab, the user at that position is deleted through the model, and
                // the list refreshes when agentModelListener gets the result.
                if ((msg.arg1 >= 0) && (msg.arg1 < mCompanyUserSet.size())) {
                    int userId = mCompanyUserSet.get(msg.arg1).getUserId();
                    if (mCompanyInterface != null) {
                        ArrayList<Integer> userList = new ArrayList<Integer>();
                        userList.add(userId);
                        mCompanyInterface.deleteUsers(userList);
                    }
                }
            }
        }
    }

}
