/*
 * Builds the resume search screen: a keyword box, a search button, rows that open pickers for work
 * region, industry, position rank, resume website and extra precise filters, and a list of recent
 * searches. Every choice is written into the host SearchResumeActivity's mCondition. The click
 * handlers send that condition to picker activities, and onActivityResult copies their answers
 * back, each pair matched by a numeric request code. Starting a search opens
 * ShowRencaiListActivity with the condition and pushes a serialized copy to the front of an
 * in-memory history list. That list is read from five saved slots when the view is created and
 * written back to them in onStop.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.activity.MultiSelectActivity;
import com.jalrador.job.common.activity.SingleSelectActivity;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.common.ui.SearchKeywordsHistoryActivity;
import com.jalrador.job.common.ui.ZoneSelectActivity;
import com.jalrador.job.recruit.adapter.RecentlySearchwordsItemAdapter;
import com.jalrador.job.recruit.data.RencaiPreciseSearchCondition;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索简历页面
 */
public class SearchResumeFragment extends BaseFragment {

    private static String TAG = "SearchResumeFragment";
    /**
     * Host activity, set in onAttach. Its mCondition is the single search condition that every
     * row, picker result and the search button read and write.
     */
    private SearchResumeActivity mBase;

    private ScrollView searchresumelayout;

    private Button searchbutt;

    private EditText searchkeywords_edit;
    private ImageView search_imageview;// 搜索小图标
    private ImageView clearall_imageview;// 删除小图标
    private String mSearchKeyWords;// 初始搜索关键词

    /**
     * Recent searches, newest first. The list is created lazily by addRecentlySearchwordsItem and
     * is not capped in memory, but storeRecentlySearchwordsItems saves only the first five. Its
     * indexes match the rows of rencently_precisesearch_list, because the adapter strings are
     * built from it in the same order.
     */
    private List<RencaiPreciseSearchCondition> rencently_precisesearch_items;
    private ListView rencently_precisesearch_list;

    /**
     * Each filter row pairs a clickable view with a text view. The clickable view gets
     * buttclickhandler only when its update method runs with initflg true. The text view is looked
     * up again on every update and shows the current choice.
     */
    private View workregion_butt;
    private TextView workregion_text;

    private View industry_butt;
    private TextView industry_text;

    private View postionranks_butt;
    private TextView postionranks_text;

    private View searchwebsite_butt;
    private TextView searchwebsite_text;

    private View userdefined_precisesearch_butt;
    private TextView userdefined_precisesearch_text;

    /**
     * One listener serves all five filter rows, telling them apart by view identity. Each branch
     * starts an activity for a result under its own request code, and onActivityResult has a case
     * for each code.
     */
    private View.OnClickListener buttclickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.d(TAG, "== backbuttclickhandler==");
            if (v == workregion_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYWORKREGION");
                Intent intent = new Intent(mBase, ZoneSelectActivity.class);

                // The picker's selection mode is carried as the intent's flags value, taken from
                // the select-type enum, rather than as an extra.
                intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE_CITY.getValue());

                // The current province and city ids and names go along with the request. The
                // answer returns under request code 381 and is read back in onActivityResult.
                intent.putExtra("SINGLE_SELECT_ID", mBase.mCondition.workregionprovinceid);
                intent.putExtra("SINGLE_SELECT_NAME", mBase.mCondition.workregionprovincestr);
                intent.putExtra("SINGLE_SELECT_ID_2", mBase.mCondition.workregioncityid);
                intent.putExtra("SINGLE_SELECT_NAME_2", mBase.mCondition.workregioncitystr);

                startActivityForResult(intent, 381);

            } else if (v == industry_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYINDUSTRY");
                // Industry (374), position rank (375) and website (371) follow the same pattern.
                // Each sends the current ids and names and expects the same extra keys back in the
                // result.
                Intent intent = new Intent(mBase, MultiSelectActivity.class);

                intent.setFlags(RCaaaType.RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY.getValue());
                intent.putExtra("MULTI_SELECT_ID", mBase.mCondition.industryids);
                intent.putExtra("MULTI_SELECT_NAME", mBase.mCondition.industrystrs);

                startActivityForResult(intent, 374);

            } else if (v == postionranks_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYPOSTIONRANKS");
                Intent intent = new Intent(mBase, MultiSelectActivity.class);

                intent.setFlags(RCaaaType.RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK.getValue());
                intent.putExtra("MULTI_SELECT_ID", mBase.mCondition.postionranks);
                intent.putExtra("MULTI_SELECT_NAME", mBase.mCondition.postionrankstrs);

                startActivityForResult(intent, 375);

            } else if (v == searchwebsite_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYRENCAIWEBSITE");
                Intent intent = new Intent(mBase, SingleSelectActivity.class);

                intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_SEARCHWEBSITE.getValue());
                intent.putExtra("SINGLE_SELECT_ID", mBase.mCondition.rencaiwebsiteid);
                intent.putExtra("SINGLE_SELECT_NAME", mBase.mCondition.rencaiwebsitestr);

                startActivityForResult(intent, 371);

            } else if (v == userdefined_precisesearch_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYPRECISEMORE");
                Intent intent = new Intent(mBase, PreciseSearchActivity.class);
                // The whole condition travels as a Serializable extra under precisesearchparams.
                // The page also receives false for conditon_allshowflg.
                intent.putExtra("conditon_allshowflg", false);
                intent.putExtra("precisesearchparams", mBase.mCondition);

                // The precise page opens only once isConditionModified finds at least one field
                // changed from its default. An untouched condition shows the
                // pls_enter_searchconditon toast instead.
                if (isConditionModified(mBase.mCondition)) {

                    startActivityForResult(intent, 384);

                } else {
                    // 弹出提示
                    RCaaaUtils.showCommonToast(R.string.pls_enter_searchconditon, Toast.LENGTH_SHORT, false);
                }
            }
        }
    };

    /**
     * Tapping the keyword box, tapping the search icon and pressing the IME search key all lead to
     * startSearchResumeKeywordsHistoryShow. Keywords are therefore picked on the history page and
     * return through request 387.
     */
    private View.OnClickListener searchkeywordsedit_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startSearchResumeKeywordsHistoryShow();
        }
    };

    private TextView.OnEditorActionListener keywordsEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the search action. Any other IME action returns false and
            // gets the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearchResumeKeywordsHistoryShow();
                return true;
            }
            return false;
        }
    };

    // 编辑框内容监听
    private TextWatcher watcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon while the box holds any text and hides it when the box is
            // empty. Programmatic setText calls, such as the one in the 387 result case, trigger
            // this as well.
            temp = s;
            if (temp.length() > 0) {
                clearall_imageview.setVisibility(View.VISIBLE);
            } else {
                clearall_imageview.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener searchiconclickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.d(TAG, "== searchiconclickhandler==");

            startSearchResumeKeywordsHistoryShow();
        }
    };

    private View.OnClickListener clearalliconclickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.d(TAG, "== searchiconclickhandler==");
            // The keyword box is bound only in initSearchBarView, hence the null check.
            if (null != searchkeywords_edit) {
                // Setting empty text fires the watcher above, which hides the clear icon again.
                searchkeywords_edit.setText("");
            }
        }
    };

    private View.OnClickListener searchbuttclickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.d(TAG, "== searchbuttclickhandler==");
            RCaaaLog.l(TAG, "001002003006");
            // Copies the box text into the condition and opens the result list; see
            // onKeywordEditorSearchCmd.
            onKeywordEditorSearchCmd();
        }
    };

    @Override
    public void onAttach(android.app.Activity activity) {
        RCaaaLog.d(TAG, "==onAttach==");
        // The cast runs before super. A host of any other type throws ClassCastException here, and
        // every later method relies on mBase being set.
        mBase = (SearchResumeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "==onCreate==");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "==onActivityCreated==");
        super.onActivityCreated(savedInstanceState);
    }

    // 显示View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "onCreateView");
        // The inflated ScrollView is kept because every findViewById in this class searches from
        // it.
        searchresumelayout = (ScrollView) inflater.inflate(R.layout.fragment_searchresume, container, false);

        // Posted, so visibility and scroll position are applied once the view has been attached
        // and laid out, not during inflation.
        searchresumelayout.post(new Runnable() {
            @Override
            public void run() {
                searchresumelayout.setVisibility(View.VISIBLE);
                searchresumelayout.scrollTo(0, 0);
            }
        });

        // Only a host with no condition yet gets a fresh one. init, which also binds the keyword
        // box and the search button, runs only on this path.
        if (null == mBase.mCondition) {
            mBase.mCondition = new RencaiPreciseSearchCondition();
            init(mBase.mCondition);
        }

        // Loads the saved history into the list field and fills the recent-search list view.
        initRecentlySearchwordsList();
        return searchresumelayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        RCaaaLog.d(TAG, "onResume");
        // The form is scrolled back to the top each time the fragment resumes.
        super.onResume();
        // 滚动回顶部
        searchresumelayout.scrollTo(0, 0);
    }

    @Override
    public void onPause() {
        RCaaaLog.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        RCaaaLog.d(TAG, "onStop");
        super.onStop();

        // Runs each time the fragment stops, including when a picker or the result page covers the
        // host, so the saved history follows the in-memory list.
        storeRecentlySearchwordsItems();
    }

    @Override
    public void onStart() {
        RCaaaLog.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        RCaaaLog.d(TAG, "==onDestroyView==");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        RCaaaLog.d(TAG, "==onDestroy==");
        super.onDestroy();
    }

    @Override
    public void refreshShow(boolean bindView) {

        // Re-renders every row from mBase.mCondition with initflg true, which also re-binds the
        // row listeners. Then it rebuilds the history list view.
        if (null != mBase.mCondition) {
            updateWorkRegionText(mBase.mCondition.workregionprovincestr, mBase.mCondition.workregioncitystr, true);
            updateIndustryText(mBase.mCondition.industrystrs, true);
            updatePosRankText(mBase.mCondition.postionrankstrs, true);
            // The website row shows the enum's text for the stored id, not the rencaiwebsitestr
            // name.
            updateSearchWebSiteText(RCaaaType.RCAAA_COMPANY_LIST.valueOf(mBase.mCondition.rencaiwebsiteid).toString(), true);

            String userdefinedPreciseSearchStr = getPreciseConditonStr(mBase.mCondition);

            // getPreciseConditonStr returns null for a null condition and "" when no precise
            // filter is set. Both cases show the nodefine text.
            if (null == userdefinedPreciseSearchStr || 0 == userdefinedPreciseSearchStr.length()) {
                userdefinedPreciseSearchStr = getString(R.string.nodefine);
            }

            updateUserdefinedPreciseSearchText(userdefinedPreciseSearchStr, true);

        }

        updateRecentlySearchwordsListShow();
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // No key event is consumed by this fragment.
        return false;
    }

    public boolean onKeyReturnBack() {
        RCaaaLog.d(TAG, "==onKeyReturnBack==");
        return false;
    }

    // Activity Result 回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code matches one startActivityForResult call in this class: 381 region, 374
        // industry, 375 position rank, 371 website, 384 precise page, 385 search results and 387
        // keyword history.
        RCaaaLog.d(TAG, "==onActivityResult==");

        super.onActivityResult(requestCode, resultCode, data);
        // 搜索结果页返回时不论结果码都继续处理
        if (resultCode != Activity.RESULT_OK && requestCode != 385) {
            RCaaaLog.e(TAG, "resultCode fail");
            return;
        }

        switch (requestCode) {
            case 381:

                RCaaaLog.i(TAG, ">>INT_CMD_BYWORKREGION");
                if (resultCode == Activity.RESULT_OK) {
                    // The result's unsuffixed keys are stored as city and the _2 keys as province.
                    mBase.mCondition.workregioncitystr = data.getStringExtra("SINGLE_SELECT_NAME");
                    mBase.mCondition.workregionprovincestr = data.getStringExtra("SINGLE_SELECT_NAME_2");
                    // A missing id reads as 0, which isConditionModified treats as an unset
                    // region.
                    mBase.mCondition.workregioncityid = data.getIntExtra("SINGLE_SELECT_ID", 0);
                    mBase.mCondition.workregionprovinceid = data.getIntExtra("SINGLE_SELECT_ID_2", 0);
                    RCaaaLog.i(TAG, "city is %s, province is %s, cityId is %d, provinceId is %d",
                            mBase.mCondition.workregioncitystr, mBase.mCondition.workregionprovincestr, mBase.mCondition.workregioncityid,
                            mBase.mCondition.workregionprovinceid);

                    // initflg false changes only the text; the row listener bound earlier stays.
                    updateWorkRegionText(mBase.mCondition.workregionprovincestr, mBase.mCondition.workregioncitystr, false);
                }

                break;
            case 374: {
                RCaaaLog.i(TAG, ">>INT_CMD_BYINDUSTRY");
                int[] inputids = data.getIntArrayExtra("MULTI_SELECT_ID");
                String[] inputstrs = data.getStringArrayExtra("MULTI_SELECT_NAME");

                // The returned arrays replace the old ones outright. A null array makes the row
                // show nodefine and is treated as unset by isConditionModified.
                mBase.mCondition.industryids = inputids;
                mBase.mCondition.industrystrs = inputstrs;
                updateIndustryText(inputstrs, false);
            }

            break;
            case 375: {
                RCaaaLog.i(TAG, ">>INT_CMD_BYPOSTIONRANK");
                int[] inputids = data.getIntArrayExtra("MULTI_SELECT_ID");
                String[] inputstrs = data.getStringArrayExtra("MULTI_SELECT_NAME");

                mBase.mCondition.postionranks = inputids;
                mBase.mCondition.postionrankstrs = inputstrs;
                updatePosRankText(inputstrs, false);
            }
            break;
            case 371: {
                RCaaaLog.i(TAG, ">>INT_CMD_BYRENCAIWEBSITE");
                int inputid = data.getIntExtra("SINGLE_SELECT_ID", 0);
                String inputstr = data.getStringExtra("SINGLE_SELECT_NAME");
                // The label shown is the enum's text for the returned id, while inputstr is stored
                // only in the condition.
                RCaaaType.RCAAA_COMPANY_LIST type = RCaaaType.RCAAA_COMPANY_LIST.valueOf(inputid);
                mBase.mCondition.rencaiwebsiteid = inputid;
                mBase.mCondition.rencaiwebsitestr = inputstr;
                updateSearchWebSiteText(type.toString(), false);
            }
            break;
            case 384: {
                RCaaaLog.i(TAG, ">>INT_CMD_BYPRECISEMORE");
                if (Activity.RESULT_OK == resultCode) {
                    // The precise page returns a whole condition. It is handed to the host
                    // activity, which owns mCondition.
                    RencaiPreciseSearchCondition preciseCondition = (RencaiPreciseSearchCondition) data.getSerializableExtra("precisesearchparams");
                    String userdefinedPreciseSearchStr = getPreciseConditonStr(preciseCondition);

                    if (null == userdefinedPreciseSearchStr || 0 == userdefinedPreciseSearchStr.length()) {
                        userdefinedPreciseSearchStr = getString(R.string.nodefine);
                    }

                    mBase.updatePreciseSearchCondition(preciseCondition);
                }
            }
            break;
            case 385: {
                RCaaaLog.i(TAG, ">>INT_CMD_STARTSEARCH");
                if (Activity.RESULT_OK == resultCode) {
                    // Only a non-null data intent is handled here, and its condition is passed to
                    // the host in the same way as for 384.
                    if (data != null) {
                        RencaiPreciseSearchCondition preciseCondition = (RencaiPreciseSearchCondition) data.getSerializableExtra("precisesearchparams");
                        String userdefinedPreciseSearchStr = getPreciseConditonStr(preciseCondition);

                        if (null == userdefinedPreciseSearchStr || 0 == userdefinedPreciseSearchStr.length()) {
                            userdefinedPreciseSearchStr = getString(R.string.nodefine);
                        }
                        mBase.updatePreciseSearchCondition(preciseCondition);
                    }
                }
            }
            break;
            case 387: {
                // 搜索关键词历史页返回
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        // The chosen keyword fills the box, which fires the watcher, and becomes
                        // the condition's mutikeywords.
                        String mutikeywordsstr = data.getStringExtra("keyword");
                        searchkeywords_edit.setText(mutikeywordsstr);
                        mBase.mCondition.mutikeywords = mutikeywordsstr;
                    }
                } else {
                    RCaaaLog.i(TAG, "INT_CMD_BYSEARCHRESUMEHISTORY return result_canceled");
                }
                break;
            }
            default:
                break;
        }
    }

    private void init(RencaiPreciseSearchCondition preciseParams) {

        // A null condition leaves the views unbound, because the binding below is skipped.
        if (null == preciseParams) {
            return;
        }

        // The defaults are a fixed website enum entry and the no-preference sex value.
        // isConditionModified compares sexrequirement against that same value.
        preciseParams.rencaiwebsiteid = RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue();
        preciseParams.sexrequirement = RCaaaType.SEXSTATE_TYPE.SEXSTATE_NODEFINE.getValue();

        // The keyword box and search button are bound only here, before the rows are filled.
        initSearchBarView();
        initSearchButt();

        // initflg true binds each row's click listener as well as setting its text.
        updateWorkRegionText(preciseParams.workregionprovincestr, preciseParams.workregioncitystr, true);
        updateIndustryText(preciseParams.industrystrs, true);
        updatePosRankText(preciseParams.postionrankstrs, true);
        updateSearchWebSiteText(RCaaaType.RCAAA_COMPANY_LIST.valueOf(preciseParams.rencaiwebsiteid).toString(), true);

        String precisefeatureconditionstr = getPreciseConditonStr(preciseParams);

        if (null == precisefeatureconditionstr || 0 == precisefeatureconditionstr.length()) {
            precisefeatureconditionstr = getString(R.string.nodefine);
        }
        updateUserdefinedPreciseSearchText(precisefeatureconditionstr, true);

    }

    private boolean isConditionModified(RencaiPreciseSearchCondition precise) {
        // Returns true as soon as one field differs from its unset value: a non-null mutikeywords,
        // industryids or postionrankstrs, a non-zero id or code, or a sex value other than
        // no-preference. A null condition returns false.
        boolean modifyflg = false;
        if (null == precise) {
        } else if (null != precise.mutikeywords) {
            modifyflg = true;
        } else if (precise.sexrequirement != RCaaaType.SEXSTATE_TYPE.SEXSTATE_NODEFINE.getValue()) {
            modifyflg = true;
        } else if (precise.workregionprovinceid != 0 || precise.workregioncityid != 0) {
            modifyflg = true;
        } else if (null != precise.industryids) {
            modifyflg = true;
        } else if (null != precise.postionrankstrs) {
            modifyflg = true;
        } else if (RCaaaType.SEXSTATE_TYPE.SEXSTATE_NODEFINE.getValue() != precise.sexrequirement) {
            modifyflg = true;
        } else if (0 != precise.lowestdegreeid) {
            modifyflg = true;
        } else if (0 != precise.addrcityid) {
            modifyflg = true;
        } else if (0 != precise.addrprovinceid) {
            modifyflg = true;
        } else if (0 != precise.resumeupdatetime) {
            modifyflg = true;
        } else if (0 != precise.findjobstate) {
            modifyflg = true;
        }
        return modifyflg;
    }

    /**
     * 初始化时显示最近搜索的数据记录
     */
    private void initRecentlySearchwordsList() {
        // Loading must come first, so the list view is built from the restored items.
        loadRecentlySearchwordsItems();
        updateRecentlySearchwordsListShow();
    }

    /**
     * 缓存最近的5次搜索条件记录
     */
    private void storeRecentlySearchwordsItems() {
        RCaaaLog.d(TAG, "==storeRecentlySearchwordsItems==");
        // With no list yet there is nothing to save, and slots written earlier are left as they
        // are.
        if (null == rencently_precisesearch_items) {
            return;
        }
        try {
            // Index 0, the newest item, goes to slot 5 and index 4 to slot 1.
            // loadRecentlySearchwordsItems reads slots 1 to 5 and puts each at the front, so slot
            // 5 ends at index 0 again. With items A,B,C saved as slots 5,4,3, loading gives C,
            // then B,C, then A,B,C.
            RCaaaUtils.saveObject(mBase, "rencently_precisesearch_items", "lastestkeyworditem5", rencently_precisesearch_items.get(0));
            RCaaaLog.i(TAG, "==storeSearchKeyWords==lastestkeyworditem1:");
            RCaaaUtils.saveObject(mBase, "rencently_precisesearch_items", "lastestkeyworditem4", rencently_precisesearch_items.get(1));
            RCaaaLog.i(TAG, "==storeSearchKeyWords==lastestkeyworditem2:");
            RCaaaUtils.saveObject(mBase, "rencently_precisesearch_items", "lastestkeyworditem3", rencently_precisesearch_items.get(2));
            RCaaaLog.i(TAG, "==storeSearchKeyWords==lastestkeyworditem3:");
            RCaaaUtils.saveObject(mBase, "rencently_precisesearch_items", "lastestkeyworditem2", rencently_precisesearch_items.get(3));
            RCaaaLog.i(TAG, "==storeSearchKeyWords==lastestkeyworditem4:");
            // With fewer than five items, get throws at the first missing index and the empty
            // catch ends the saving there. Later slots are not written in that call.
            RCaaaUtils.saveObject(mBase, "rencently_precisesearch_items", "lastestkeyworditem1", rencently_precisesearch_items.get(4));
            RCaaaLog.i(TAG, "==storeSearchKeyWords==lastestkeyworditem5:");
        } catch (Exception e) {

        }
    }

    /*
     * 添加历史搜索记录，keyword不能重复
     */
    private void addRecentlySearchwordsItem(RencaiPreciseSearchCondition inputItem) {
        // The list is created before the null check, so it exists even when the input is null.
        if (null == rencently_precisesearch_items) {
            rencently_precisesearch_items = new ArrayList<RencaiPreciseSearchCondition>();
        }
        if (inputItem == null) {
            return;
        }
        // The full condition text is the identity used to spot duplicates.
        String newIntem = getAllConditonStr(inputItem);

        try {
            // Iterator.remove drops matches while walking the list. The new item is added in
            // finally, so it still reaches the front if building a string throws.
            Iterator<RencaiPreciseSearchCondition> it = rencently_precisesearch_items.iterator();
            while (it.hasNext()) {
                RencaiPreciseSearchCondition temp = it.next();
                String tempstr = getAllConditonStr(temp);
                // Matching ignores case, so two conditions whose texts differ only in letter case
                // count as one entry, and the older one is removed.
                if (tempstr.equalsIgnoreCase(newIntem)) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 新记录放在最前面
            rencently_precisesearch_items.add(0, inputItem);
        }
    }

    /**
     * 从缓存中读取历史搜索keyword 项
     */
    private void loadRecentlySearchwordsItems() {
        try {
            // Slots are read from 1 to 5 and each is pushed to the front, so slot 5 ends up first.
            // A slot that reads back null is skipped. A wrong stored type throws
            // ClassCastException, which abandons the remaining slots.
            RencaiPreciseSearchCondition item1 = (RencaiPreciseSearchCondition) RCaaaUtils.readObject(mBase,
                    "rencently_precisesearch_items", "lastestkeyworditem1");
            if (null != item1) {
                addRecentlySearchwordsItem(item1);
                RCaaaLog.i(TAG, "==loadRecentlySearchwordsItems==lastestkeyworditem1:" + item1.mutikeywords);
            }
            RencaiPreciseSearchCondition item2 = (RencaiPreciseSearchCondition) RCaaaUtils.readObject(mBase,
                    "rencently_precisesearch_items", "lastestkeyworditem2");
            if (null != item2) {
                addRecentlySearchwordsItem(item2);
                RCaaaLog.i(TAG, "==loadRecentlySearchwordsItems==lastestkeyworditem2:" + item2.mutikeywords);
            }
            RencaiPreciseSearchCondition item3 = (RencaiPreciseSearchCondition) RCaaaUtils.readObject(mBase,
                    "rencently_precisesearch_items", "lastestkeyworditem3");
            if (null != item3) {
                addRecentlySearchwordsItem(item3);
                RCaaaLog.i(TAG, "==loadRecentlySearchwordsItems==lastestkeyworditem3:" + item3.mutikeywords);
            }
            RencaiPreciseSearchCondition item4 = (RencaiPreciseSearchCondition) RCaaaUtils.readObject(mBase,
                    "rencently_precisesearch_items", "lastestkeyworditem4");
            if (null != item4) {
                addRecentlySearchwordsItem(item4);
                RCaaaLog.i(TAG, "==loadRecentlySearchwordsItems==lastestkeyworditem4:" + item4.mutikeywords);
            }
            RencaiPreciseSearchCondition item5 = (RencaiPreciseSearchCondition) RCaaaUtils.readObject(mBase,
                    "rencently_precisesearch_items", "lastestkeyworditem5");
            if (null != item5) {
                addRecentlySearchwordsItem(item5);
                RCaaaLog.i(TAG, "==loadRecentlySearchwordsItems==lastestkeyworditem5:" + item5.mutikeywords);
            }
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    private void updateRecentlySearchwordsListShow() {

        // The list view is looked up once and then reused.
        if (null == rencently_precisesearch_list) {
            rencently_precisesearch_list = (ListView) searchresumelayout.findViewById(R.id.rencently_precisesearch_list);
        }

        if (null != rencently_precisesearch_items) {
            // A new adapter is built on every call from one display string per condition. A null
            // history list leaves the view unchanged.
            RecentlySearchwordsItemAdapter mAdapter = new RecentlySearchwordsItemAdapter(mBase,
                    getRecentlySearchwordsList(rencently_precisesearch_items));
            rencently_precisesearch_list.setAdapter(mAdapter);
            rencently_precisesearch_list.setSelector(R.color.listfocusedcolor);

            rencently_precisesearch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (null != rencently_precisesearch_items) {
                        // The clicked row's position indexes the history list directly. The search
                        // is started with that stored condition, which also moves its copy to the
                        // front.
                        RencaiPreciseSearchCondition precisesearchcondition = rencently_precisesearch_items.get(position);
                        startSearchResumeResultListShow(precisesearchcondition);
                    }
                }
            });
        }
    }

    /**
     * 获得带条件的需搜索关键词列表
     */
    private List<String> getRecentlySearchwordsList(List<RencaiPreciseSearchCondition> rencently_precisesearch_items) {
        // Returns null for a null list; otherwise it returns one getAllConditonStr string per
        // item, in the same order.
        List<String> searchWordsList = null;
        if (null == rencently_precisesearch_items) {
            searchWordsList = null;
        } else {
            searchWordsList = new ArrayList<String>();
            for (RencaiPreciseSearchCondition precisesearch : rencently_precisesearch_items) {
                String allcondtionstr = getAllConditonStr(precisesearch);
                searchWordsList.add(allcondtionstr);
            }
        }
        return searchWordsList;
    }

    private void initSearchBarView() {
        RCaaaLog.d(TAG, "==initSearchBarView==");

        // The box starts with mSearchKeyWords and gets the editor-action, text-change and click
        // listeners. The two icons get their own click handlers.
        searchkeywords_edit = (EditText) searchresumelayout.findViewById(R.id.keyword_edit);
        searchkeywords_edit.setText(mSearchKeyWords);
        searchkeywords_edit.setOnEditorActionListener(keywordsEditorActionListener);
        searchkeywords_edit.addTextChangedListener(watcher);
        searchkeywords_edit.setOnClickListener(searchkeywordsedit_click);

        search_imageview = (ImageView) searchresumelayout.findViewById(R.id.search_imageview);
        search_imageview.setOnClickListener(searchiconclickhandler);

        clearall_imageview = (ImageView) searchresumelayout.findViewById(R.id.clearall_imageview);
        clearall_imageview.setOnClickListener(clearalliconclickhandler);

    }

    private void initSearchButt() {
        searchbutt = (Button) searchresumelayout.findViewById(R.id.search_butt);
        searchbutt.setOnClickListener(searchbuttclickhandler);
    }

    /**
     * 点击搜索按钮
     */
    private boolean onKeywordEditorSearchCmd() {
        RCaaaLog.d(TAG, "==onKeywordEditorSearchCmd==");

        // The box text, even when empty, becomes the condition's keywords before the search
        // starts.
        String key_word = searchkeywords_edit.getText().toString();
        mBase.mCondition.mutikeywords = key_word;
        startSearchResumeResultListShow(mBase.mCondition);
        return true;
    }

    private void startSearchResumeKeywordsHistoryShow() {
        RCaaaLog.d(TAG, "== startSearchResumeKeywordsHistoryShow==");
        Intent intent = new Intent(mBase, SearchKeywordsHistoryActivity.class);

        // The preference key names the history store for this screen. The current keywords go
        // along, and the chosen one comes back under 387.
        intent.putExtra("searchkeywordhistory_prefencekey", "keywordshistory_for_searchresume");
        intent.putExtra("mutikeywords", mBase.mCondition.mutikeywords);
        startActivityForResult(intent, 387);
    }

    private void startSearchResumeResultListShow(RencaiPreciseSearchCondition searchParams) {
        RCaaaLog.d(TAG, "== startSearchResumeResultListShow==");
        Intent intent = new Intent(mBase, ShowRencaiListActivity.class);
        // The keyword travels both as its own extra and inside the condition.
        intent.putExtra("keyword", searchParams.mutikeywords);
        intent.putExtra("precisesearchparams", searchParams);
        startActivityForResult(intent, 385);

        // A copy is stored, so later edits to mBase.mCondition do not change this history entry.
        addRecentlySearchwordsItem(copyCondition(searchParams));// 添加搜索记录
    }

    private RencaiPreciseSearchCondition copyCondition(RencaiPreciseSearchCondition src) {
        // Copies by writing the condition to a byte array with Java serialization and reading it
        // back, which gives a separate object graph.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(src);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (RencaiPreciseSearchCondition) ois.readObject();
        } catch (Exception e) {
            // If serialization fails, the original reference is returned, so that history entry
            // shares state with the caller's object.
            return src;
        }
    }

    private void updateWorkRegionText(String worklocationprovincestr, String worklocationcitystr, boolean initflg) {
        // With initflg true, the row's view is found once and given buttclickhandler; with false,
        // only the text changes.
        if (initflg) {
            if (null == workregion_butt) {
                workregion_butt = (View) searchresumelayout.findViewById(R.id.workregion_butt);
            }
            if (null != workregion_butt) {
                workregion_butt.setOnClickListener(buttclickhandler);
            }
        }

        workregion_text = (TextView) searchresumelayout.findViewById(R.id.workregion_text);

        if (null != workregion_text) {
            // A null province leaves the text unchanged. A city, when present, follows the
            // province after a space.
            if (null != worklocationprovincestr) {
                if (null == worklocationcitystr) {
                    workregion_text.setText(worklocationprovincestr);
                } else {
                    workregion_text.setText(worklocationprovincestr + " " + worklocationcitystr);
                }
            }
        }
    }

    private void updateIndustryText(String[] industrystrs, boolean initflg) {
        if (initflg) {
            if (null == industry_butt) {
                industry_butt = (View) searchresumelayout.findViewById(R.id.industry_butt);
            }
            if (null != industry_butt) {
                industry_butt.setOnClickListener(buttclickhandler);
            }
        }

        String industrystrs_merge = null;
        // Choices are joined with the comma string resource; a null or empty array leaves the
        // merged text null.
        if (null != industrystrs && industrystrs.length > 0) {
            industrystrs_merge = RCaaaUtils.joinStrArray(industrystrs, getString(R.string.comma));
        } else {
            industrystrs_merge = null;
        }

        industry_text = (TextView) searchresumelayout.findViewById(R.id.industry_text);

        if (null != industry_text) {
            if (null == industrystrs_merge) {
                industry_text.setText(R.string.nodefine);
            } else {
                industry_text.setText(industrystrs_merge);
            }

            /** 动态改变两端对齐 */
            industry_text.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the view has its measured width. The rule compares that width with
                    // the character count times the large font size in pixels. For example, 300 px
                    // wide with 10 characters at 36 px gives 360 > 300, so the middle size and
                    // left alignment are used; otherwise it uses the large size and right
                    // alignment.
                    int textBigFontSize = (int) (getResources().getDimensionPixelSize(R.dimen.posfont_largesize));
                    int gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    if (null != industry_text) {
                        if (industry_text.getWidth() < industry_text.length() * textBigFontSize) {
                            // 太长,缩小,左对齐
                            textBigFontSize = (int) (getResources().getDimensionPixelSize(R.dimen.posfont_middlesize));
                            gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        }
                        industry_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textBigFontSize);
                        industry_text.setGravity(gravity);
                    }
                }
            });

        }
    }

    private void updatePosRankText(String[] posrankstrs, boolean initflg) {
        if (initflg) {
            if (null == postionranks_butt) {
                postionranks_butt = (View) searchresumelayout.findViewById(R.id.postionrank_butt);
            }
            if (null != postionranks_butt) {
                postionranks_butt.setOnClickListener(buttclickhandler);
            }
        }

        String posrankstrs_merge = null;
        if (null != posrankstrs && posrankstrs.length > 0) {
            posrankstrs_merge = RCaaaUtils.joinStrArray(posrankstrs, getString(R.string.comma));
        } else {
            posrankstrs_merge = null;
        }

        postionranks_text = (TextView) searchresumelayout.findViewById(R.id.postionrank_text);

        if (null != postionranks_text) {
            if (null == posrankstrs_merge) {
                postionranks_text.setText(R.string.nodefine);
            } else {
                postionranks_text.setText(posrankstrs_merge);
            }

            /** 动态改变两端对齐 */
            postionranks_text.post(new Runnable() {
                @Override
                public void run() {
                    // Same fitting rule as the industry row: if the width is below the character
                    // count times the large size, switch to the middle size and left alignment.
                    int textBigFontSize = (int) (getResources().getDimensionPixelSize(R.dimen.posfont_largesize));
                    int gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    if (null != postionranks_text) {
                        if (postionranks_text.getWidth() < postionranks_text.length() * textBigFontSize) {
                            // 太长,缩小,左对齐
                            textBigFontSize = (int) (getResources().getDimensionPixelSize(R.dimen.posfont_middlesize));
                            gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        }
                        postionranks_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textBigFontSize);
                        postionranks_text.setGravity(gravity);
                    }
                }
            });
        }
    }

    private void updateSearchWebSiteText(String site_name, boolean initflg) {
        if (initflg) {
            if (null == searchwebsite_butt) {
                searchwebsite_butt = (View) searchresumelayout.findViewById(R.id.searchwebsite_butt);
            }
            if (null != searchwebsite_butt) {
                searchwebsite_butt.setOnClickListener(buttclickhandler);
            }
        }
        searchwebsite_text = (TextView) searchresumelayout.findViewById(R.id.searchwebsite_text);

        // A null site name leaves the current text unchanged.
        if (null != searchwebsite_text && null != site_name) {
            searchwebsite_text.setText(site_name);
        }
    }

    private void updateUserdefinedPreciseSearchText(final String precisefeatureconditionstr, boolean initflg) {
        if (initflg) {
            if (null == userdefined_precisesearch_butt) {
                userdefined_precisesearch_butt = (View) searchresumelayout.findViewById(R.id.userdefined_precisesearch_butt);
            }
            if (null != userdefined_precisesearch_butt) {
                userdefined_precisesearch_butt.setOnClickListener(buttclickhandler);
            }
        }

        userdefined_precisesearch_text = (TextView) searchresumelayout.findViewById(R.id.userdefined_precisesearch_text);

        // A null string leaves the current text unchanged.
        if (null != userdefined_precisesearch_text && null != precisefeatureconditionstr) {
            userdefined_precisesearch_text.setText(precisefeatureconditionstr);
        }

        userdefined_precisesearch_text.post(new Runnable() {
            @Override
            public void run() {
                // Same fitting rule as the other rows, applied after layout to the precise-filter
                // summary.
                int textBigFontSize = (int) (getResources().getDimensionPixelSize(R.dimen.posfont_largesize));
                int gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                if (null != userdefined_precisesearch_text) {
                    if (userdefined_precisesearch_text.getWidth() < userdefined_precisesearch_text.length() * textBigFontSize) {
                        // 太长,缩小,左对齐
                        textBigFontSize = (int) (getResources().getDimensionPixelSize(R.dimen.posfont_middlesize));
                        gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    }
                    userdefined_precisesearch_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textBigFontSize);
                    userdefined_precisesearch_text.setGravity(gravity);
                }
            }
        });

    }

    public String getPreciseConditonStr(RencaiPreciseSearchCondition searchParams) {
        /** 拼接精确搜索条件的显示文字 **/
        String preciseConditionStr = null;
        // Returns null for a null condition and "" when no precise filter is set; callers treat
        // both as nodefine.
        if (null == searchParams) {
            return preciseConditionStr;
        } else {
            StringBuffer sb = new StringBuffer();
            // Sex, degree, resume update time and job-search state each go through their enum. A
            // value equal to its NODEFINE entry is left out.
            RCaaaType.SEXSTATE_TYPE sextype = RCaaaType.SEXSTATE_TYPE.valueOf(searchParams.sexrequirement);
            if (sextype != RCaaaType.SEXSTATE_TYPE.SEXSTATE_NODEFINE) {
                sb.append(sextype.toString());
                sb.append(getString(R.string.comma));
            }

            RCaaaType.DEGREE_TYPE degreeType = RCaaaType.DEGREE_TYPE.valueOf(searchParams.lowestdegreeid);
            if (degreeType != RCaaaType.DEGREE_TYPE.DEGREE_NODEFINE) {
                sb.append(degreeType.toString());
                sb.append(getString(R.string.comma));
            }

            // Work years are appended with the year string resource.
            if (null != searchParams.lowest_workyears) {
                sb.append(searchParams.lowest_workyears + mBase.getString(R.string.year));
                sb.append(getString(R.string.comma));
            }

            // City follows province with no separator between them, and a city is shown only when
            // a province is set.
            if (null != searchParams.addrprovincestr) {
                sb.append(searchParams.addrprovincestr);
                if (null != searchParams.addrcitystr) {
                    sb.append(searchParams.addrcitystr);
                }
                sb.append(getString(R.string.comma));
            }

            RCaaaType.RESUMEUPDATIME_TYPE resumeupdatetimetype = RCaaaType.RESUMEUPDATIME_TYPE.valueOf(searchParams.resumeupdatetime);
            if (resumeupdatetimetype != RCaaaType.RESUMEUPDATIME_TYPE.RESUMEUPDATIME_NODEFINE) {
                sb.append(resumeupdatetimetype.toString());
                sb.append(getString(R.string.comma));
            }

            RCaaaType.FINDJOBSTATE_TYPE findjobstatetype = RCaaaType.FINDJOBSTATE_TYPE.valueOf(searchParams.findjobstate);
            if (findjobstatetype != RCaaaType.FINDJOBSTATE_TYPE.FINDJOBSTATE_NODEFINE) {
                sb.append(findjobstatetype.toString());
                sb.append(getString(R.string.comma));
            }
            // 去掉末尾的分隔符
            if (sb.length() > 0) {
                // Each part ends with the separator, so the last character is cut off. With a
                // one-character comma, "A,B," becomes "A,B".
                preciseConditionStr = sb.substring(0, sb.length() - 1);
            } else {
                preciseConditionStr = "";
            }
        }
        return preciseConditionStr;
    }

    public String getAllConditonStr(RencaiPreciseSearchCondition searchParams) {
        /** 拼接全部搜索条件的显示文字 **/
        StringBuffer sb = new StringBuffer();
        // The order is keywords, region, industries, position ranks, website, then precise
        // filters. Keywords appear only when non-empty. This text is both the history row label
        // and the duplicate key.
        if (null != searchParams.mutikeywords && searchParams.mutikeywords.length() > 0) {
            sb.append(searchParams.mutikeywords);
            sb.append(getString(R.string.comma));
        }

        if (null != searchParams.workregionprovincestr) {
            sb.append(searchParams.workregionprovincestr);
            if (null != searchParams.workregioncitystr) {
                sb.append(searchParams.workregioncitystr);
            }
            sb.append(getString(R.string.comma));
        }

        // A null result from joinStrArray leaves the industry part out; position ranks are handled
        // the same way below.
        String industrystr = RCaaaUtils.joinStrArray(searchParams.industrystrs, getString(R.string.comma));
        if (null != industrystr) {
            sb.append(industrystr);
            sb.append(getString(R.string.comma));
        }

        String workpostionstr = RCaaaUtils.joinStrArray(searchParams.postionrankstrs, getString(R.string.comma));
        if (null != workpostionstr) {
            sb.append(workpostionstr);
            sb.append(getString(R.string.comma));
        }
        // The website is always appended, resolved from its id through the enum.
        RCaaaType.RCAAA_COMPANY_LIST websitetype = RCaaaType.RCAAA_COMPANY_LIST.valueOf(searchParams.rencaiwebsiteid);
        sb.append(websitetype.toString());
        sb.append(getString(R.string.comma));

        // searchParams is not null here, so getPreciseConditonStr returns a string, possibly "",
        // and length() is safe.
        String preciseConditionStr = getPreciseConditonStr(searchParams);
        if (preciseConditionStr.length() > 0) {
            sb.append(preciseConditionStr);
            sb.append(getString(R.string.comma));
        }
        // The trailing separator is removed in the same way as in getPreciseConditonStr.
        if (sb.length() > 0) {
            preciseConditionStr = sb.substring(0, sb.length() - 1);
        } else {
            preciseConditionStr = "";
        }
        return preciseConditionStr;
    }
}
