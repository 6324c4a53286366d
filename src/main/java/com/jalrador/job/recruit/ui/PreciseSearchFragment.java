/*
 * Displays and edits a resume search condition that lives on the host activity. When the view is
 * created, each condition field is written into a row of an inflated scroll layout. Tapping a row
 * starts a picker activity, and its result is written back to the shared condition and to that
 * row's text. The update helpers bind the row's listener only when called with initview true;
 * otherwise they just refresh text. onAttach must run before onCreateView, because init reads
 * mBase.mCondition and mBase.searchcondition_allshowflg. The sex checkboxes behave as a single
 * choice, and the work-years field is re-parsed on every edit.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.activity.MultiSelectActivity;
import com.jalrador.job.common.activity.SingleSelectActivity;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.common.ui.ZoneSelectActivity;
import com.jalrador.job.recruit.data.RencaiPreciseSearchCondition;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class PreciseSearchFragment extends BaseFragment {
    private static String TAG = "PreciseSearchFragment";

    /**
     * Host activity, cast in onAttach. It owns mCondition and searchcondition_allshowflg, which
     * every update helper and result handler reads or writes, so the fragment holds no condition
     * state of its own.
     */
    private PreciseSearchActivity mBase;


    /*
     * UI options
     */
    private ScrollView  precisesearchlayout;
    /**
     * Holds the work region, industry, position rank and website rows. It is found lazily by init
     * or refreshShow and hidden with GONE whenever the host's show flag is false.
     */
    private View baseconditon_part; // 基本条件带有可是或者不可是的选择

    /**
     * Each *_butt view is looked up once, when its update helper is called with initview true, and
     * gets buttclickhandler. The matching *_text view is looked up again on every update.
     */
    private View workregion_butt;
    private TextView workregion_text;

    private View industry_butt;
    private TextView industry_text;

    private View postionranks_butt;
    private TextView postionranks_text;

    private View searchwebsite_butt;
    private TextView searchwebsite_text;

    //学历要求
    private View lowestdegree_butt;
    private TextView lowestdegree_text;

    /**
     * These three boxes are kept mutually exclusive by onRadioSexClick, and getSexState reads them
     * back into the condition's integer sex value.
     */
    private CheckBox sexnodefine_checkBox;
    private CheckBox sexman_checkBox;
    private CheckBox sexwoman_checkBox;

    /**
     * Its text is parsed into the condition's lowest_workyears string by the watcher field on each
     * change.
     */
    private EditText lowestworkyears_edit;

    //地址要求
    private View addr_butt;
    private TextView addr_text;

    //简历更新时间
    private View resumeupdatetime_butt;
    private TextView resumeupdatetime_text;

    //求职状态
    private View findjobstate_butt;
    private TextView findjobstate_text;

    public PreciseSearchFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        RCaaaLog.d(TAG, "==onAttach==");
        // Throws ClassCastException if the host is not a PreciseSearchActivity. This must be set
        // before onCreateView, which passes mBase.mCondition to init.
        mBase = (PreciseSearchActivity)activity;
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

    @Override
    public void onResume(){
        RCaaaLog.d(TAG, "onResume");
        super.onResume();
    }

    /*
    * Refresh show
    *
    * */
    @Override
    public void refreshShow(boolean forceRefresh){
        // When the host has no condition, nothing is refreshed and the rows keep whatever they
        // last showed.
        if (mBase.mCondition != null) {
            if(baseconditon_part == null ){
                baseconditon_part = precisesearchlayout.findViewById(R.id.baseconditon_part);
            }
            baseconditon_part.setVisibility(mBase.searchcondition_allshowflg == true?View.VISIBLE:View.GONE);
            // When the flag is false, the four hidden rows are not refreshed and keep their
            // earlier text until the flag turns true and refreshShow runs again.
            if ( mBase.searchcondition_allshowflg == true ) {
                updateWorkRegionText(mBase.mCondition.workregionprovincestr, mBase.mCondition.workregioncitystr, true);
                updateIndustryText( mBase.mCondition.industrystrs, true);
                updatePosRankText(mBase.mCondition.postionrankstrs, true);
                // The website label is rebuilt from the stored id through the enum's toString, not
                // from rencaiwebsitestr, so a stale stored string cannot reach the screen.
                updateSearchWebSiteText(RCaaaType.RCAAA_COMPANY_LIST.valueOf(mBase.mCondition.rencaiwebsiteid).toString(), true);
            }
            // The remaining rows are always visible, so they refresh regardless of the flag;
            // initview true also rebinds their listeners.
            updateSexStateCheckbox(mBase.mCondition.sexrequirement, true);
            updateLowestDegreeText(RCaaaType.DEGREE_TYPE.valueOf(mBase.mCondition.lowestdegreeid).toString(), true);
            updateLowestWorkYearsEdit(mBase.mCondition.lowest_workyears, true);
            updateAddrText(mBase.mCondition.addrprovincestr, mBase.mCondition.addrcitystr, true);
            updateResumeupdateTimeText( RCaaaType.RESUMEUPDATIME_TYPE.valueOf(mBase.mCondition.resumeupdatetime).toString(), true);
            updateFindjobStateText(RCaaaType.FINDJOBSTATE_TYPE.valueOf(mBase.mCondition.findjobstate).toString(), true);
        }
    }

    @Override
    public void onPause(){
        RCaaaLog.d(TAG, "onPause");
        super.onPause();
    }


    @Override
    public void onStop(){
        RCaaaLog.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onStart(){
        RCaaaLog.d(TAG, "onStart");
        super.onStart();
    }


    @Override
    public void onDestroyView(){
        RCaaaLog.d(TAG, "==onDestroyView==");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        RCaaaLog.d(TAG, "==onDestroy==");
        super.onDestroy();
    }

    public boolean onKeyReturnBack(){
        RCaaaLog.d(TAG, "==onKeyReturnBack==");
        // Always reports false, so this fragment never claims the back key.
        return false;
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "onCreateView");
        // attachToRoot is false because the framework attaches the returned view itself. The
        // layout's root must be a ScrollView or this cast fails.
        precisesearchlayout = (ScrollView)inflater.inflate(R.layout.fragment_searchrencai_conditiontable, container, false);
        // init runs after precisesearchlayout is assigned, because every helper it calls looks
        // views up inside that layout.
        init(mBase.mCondition);
       return precisesearchlayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        RCaaaLog.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        RCaaaLog.d(TAG, "==onActivityResult==");
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other result, such as a cancelled picker, is only logged
        // and leaves the condition untouched.
        if(resultCode != -1) {
            RCaaaLog.e(TAG, "resultCode fail");
        } else {
            // Each case number is the request code passed to startActivityForResult in
            // buttclickhandler, and the log tags mirror the click branches. Codes with no case
            // fall to default and change nothing.
            switch(requestCode) {
                case 381:
                    RCaaaLog.i(TAG, ">>INT_CMD_BYWORKREGION");
                    if (resultCode == -1) {
                        // The zone picker returns the city under the plain keys and the province
                        // under the _2 keys. Missing ids default to 0.
                        mBase.mCondition.workregioncitystr = data.getStringExtra("SINGLE_SELECT_NAME") ;
                        mBase.mCondition.workregionprovincestr = data.getStringExtra("SINGLE_SELECT_NAME_2") ;
                        mBase.mCondition.workregioncityid = data.getIntExtra("SINGLE_SELECT_ID" , 0);
                        mBase.mCondition.workregionprovinceid = data.getIntExtra("SINGLE_SELECT_ID_2", 0);
                        RCaaaLog.i(TAG, "city is %s, province is %s, cityId is %d, provinceId is %d", mBase.mCondition.workregioncitystr, mBase.mCondition.workregionprovincestr,
                                mBase.mCondition.workregioncityid, mBase.mCondition.workregionprovinceid);
                        // initview false refreshes only the text, since the row's click listener
                        // was already bound during init.
                        updateWorkRegionText(mBase.mCondition.workregionprovincestr,mBase.mCondition.workregioncitystr,false);
                    }
                    break;
                case 374:
                    RCaaaLog.i(TAG, ">>INT_CMD_BYINDUSTRY");
                    // The returned arrays replace the previous selection as a whole. If an extra
                    // is absent the field becomes null, and updateIndustryText then shows the
                    // nodefine string.
                    int[] industryids = data.getIntArrayExtra("MULTI_SELECT_ID") ;
                    String[] industrystrs = data.getStringArrayExtra("MULTI_SELECT_NAME") ;
                    mBase.mCondition.industryids = industryids;
                    mBase.mCondition.industrystrs = industrystrs;
                    updateIndustryText(industrystrs,false);
                    break;
                case 375:
                    RCaaaLog.i(TAG, ">>INT_CMD_BYPOSTIONRANKS");
                    int[] postionranks = data.getIntArrayExtra("MULTI_SELECT_ID") ;
                    String[] postionrankstrs = data.getStringArrayExtra("MULTI_SELECT_NAME") ;
                    mBase.mCondition.postionranks = postionranks;
                    mBase.mCondition.postionrankstrs = postionrankstrs;
                    updatePosRankText(postionrankstrs,false);
                    break;
                case 373:
                    RCaaaLog.i(TAG, ">>INT_CMD_BYLOWESTEDUCATION");
                    // A missing id extra becomes 0, which is stored as the degree id alongside the
                    // returned name.
                    int lowestdegreeid = data.getIntExtra("SINGLE_SELECT_ID" , 0);
                    String lowestdegreestr = data.getStringExtra("SINGLE_SELECT_NAME") ;
                    mBase.mCondition.lowestdegreeid = lowestdegreeid;
                    mBase.mCondition.lowestdegreestr = lowestdegreestr;
                    updateLowestDegreeText(lowestdegreestr,false);
                    break;
                case 371:
                    RCaaaLog.i(TAG, ">>INT_CMD_BYRENCAIWEBSITE");
                    int rencaiwebsiteid = data.getIntExtra("SINGLE_SELECT_ID" , 0);
                    // The returned id goes through the enum, and both the stored id and label come
                    // from that enum value, so they always agree with each other.
                    RCaaaType.RCAAA_COMPANY_LIST state = RCaaaType.RCAAA_COMPANY_LIST.valueOf(rencaiwebsiteid);
                    mBase.mCondition.rencaiwebsiteid = state.getValue();
                    mBase.mCondition.rencaiwebsitestr = state.toString();
                    updateSearchWebSiteText(state.toString(),false);
                    break;
                case 377:
                    RCaaaLog.i(TAG, ">>INT_CMD_BYADDRREQUIREMENT");
                    if (resultCode == -1) {
                        // Same key layout as the work region result: city under the plain keys,
                        // province under the _2 keys.
                        mBase.mCondition.addrcitystr = data.getStringExtra("SINGLE_SELECT_NAME") ;
                        mBase.mCondition.addrprovincestr = data.getStringExtra("SINGLE_SELECT_NAME_2") ;
                        mBase.mCondition.addrcityid = data.getIntExtra("SINGLE_SELECT_ID" , 0);
                        mBase.mCondition.addrprovinceid = data.getIntExtra("SINGLE_SELECT_ID_2", 0);
                        RCaaaLog.i(TAG, "city is %s, province is %s, cityId is %d, provinceId is %d", mBase.mCondition.addrcitystr, mBase.mCondition.addrprovincestr,
                                mBase.mCondition.addrcityid, mBase.mCondition.addrprovinceid);
                        updateAddrText(mBase.mCondition.addrprovincestr,mBase.mCondition.addrcitystr,false);
                    }
                    break;
                case 378:
                    RCaaaLog.i(TAG, ">>INT_CMD_BYRESUMEUPDATETIME");
                    int resumeupdateId = data.getIntExtra("SINGLE_SELECT_ID" , 0);
                    String resumeupdateStr = data.getStringExtra("SINGLE_SELECT_NAME") ;
                    // Only the id is kept on the condition. The returned name is just displayed,
                    // and refreshShow later rebuilds this label from the id through the enum.
                    mBase.mCondition.resumeupdatetime = resumeupdateId;
                    updateResumeupdateTimeText(resumeupdateStr,false);
                    break;
                case 379:
                    RCaaaLog.i(TAG, ">>INT_CMD_BYFINDJOBSTATE");
                    int jobstateId = data.getIntExtra("SINGLE_SELECT_ID" , 0);
                    // Like the resume update time, only the id is stored, and the label is shown
                    // as returned.
                    mBase.mCondition.findjobstate = jobstateId;
                    String jobstateStr = data.getStringExtra("SINGLE_SELECT_NAME") ;
                    updateFindjobStateText(jobstateStr,false);
                    break;
                default:
                    break;
            }
        }
    }

    /*
    *
    * control function
    *
    * */

    private void init(RencaiPreciseSearchCondition Condition){
        // extract control
        if(baseconditon_part == null ){
            // Looked up only once, so later calls reuse the cached view.
            baseconditon_part = precisesearchlayout.findViewById(R.id.baseconditon_part);
        }
        baseconditon_part.setVisibility(mBase.searchcondition_allshowflg == true?View.VISIBLE:View.GONE);
        // With a null condition no update helper runs, so no row gets its click or check listener
        // and the screen stays inert until refreshShow fills it.
        if (Condition != null) {

            // Unlike refreshShow, these four rows are filled and bound even when the base part is
            // hidden, so their listeners exist once the flag turns true.
            updateWorkRegionText(Condition.workregionprovincestr, Condition.workregioncitystr, true);
            updateIndustryText(Condition.industrystrs, true);
            updatePosRankText(Condition.postionrankstrs, true);
            updateSearchWebSiteText(RCaaaType.RCAAA_COMPANY_LIST.valueOf(Condition.rencaiwebsiteid).toString(), true);
            updateSexStateCheckbox(Condition.sexrequirement, true);
            updateLowestDegreeText(RCaaaType.DEGREE_TYPE.valueOf(Condition.lowestdegreeid).toString(), true);
            updateLowestWorkYearsEdit(Condition.lowest_workyears, true);
            updateAddrText(Condition.addrprovincestr, Condition.addrcitystr, true);
            updateResumeupdateTimeText( RCaaaType.RESUMEUPDATIME_TYPE.valueOf(Condition.resumeupdatetime).toString(), true);
            updateFindjobStateText(RCaaaType.FINDJOBSTATE_TYPE.valueOf(Condition.findjobstate).toString(), true);
        }

    }

    /**
     * A single listener serves every row and tells rows apart by comparing the clicked view with
     * the cached fields. Each branch preloads the current selection into the intent so the picker
     * opens on it, and the request code tells onActivityResult which condition field to update.
     */
    private View.OnClickListener buttclickhandler = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            RCaaaLog.d(TAG, "== backbuttclickhandler==");
            if(view == workregion_butt ) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYWORKREGION");
                Intent intent = new Intent(mBase, ZoneSelectActivity.class);
                intent.putExtra("SINGLE_SELECT_ID",mBase.mCondition.workregionprovinceid);
                intent.putExtra("SINGLE_SELECT_NAME",mBase.mCondition.workregionprovincestr);
                intent.putExtra("SINGLE_SELECT_ID_2",mBase.mCondition.workregioncityid);
                intent.putExtra("SINGLE_SELECT_NAME_2",mBase.mCondition.workregioncitystr);
                startActivityForResult(intent, 381);
            } else if(view == industry_butt){
                RCaaaLog.i(TAG, ">>INT_CMD_BYINDUSTRY");
                Intent intent = new Intent(mBase, MultiSelectActivity.class);
                // The list kind travels as the intent's flags value, which setFlags overwrites as
                // a whole. MultiSelectActivity reads it to decide which list to offer.
                intent.setFlags(RCaaaType.RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_INDUSTRY.getValue());
                intent.putExtra("MULTI_SELECT_ID",mBase.mCondition.industryids);
                intent.putExtra("MULTI_SELECT_NAME",mBase.mCondition.industrystrs);
                startActivityForResult(intent, 374);
            } else if(view == postionranks_butt){
                RCaaaLog.i(TAG, ">>INT_CMD_BYPOSTIONRANKS");
                Intent intent = new Intent(mBase, MultiSelectActivity.class);
                intent.setFlags(RCaaaType.RCAAA_MULTI_SELECT_TYPE.RCAAA_MULTI_SELECT_POSRANK.getValue());
                // 设置信息
                intent.putExtra("MULTI_SELECT_ID",mBase.mCondition.postionranks);
                intent.putExtra("MULTI_SELECT_NAME",mBase.mCondition.postionrankstrs);

                startActivityForResult(intent, 375);
            } else if(view == searchwebsite_butt){
                RCaaaLog.i(TAG, ">>INT_CMD_BYRENCAIWEBSITE");
                Intent intent = new Intent(mBase, SingleSelectActivity.class);
                intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_SEARCHWEBSITE.getValue());
                // Only the current id is sent, so the picker must resolve its own label for the
                // website.
                intent.putExtra("SINGLE_SELECT_ID",mBase.mCondition.rencaiwebsiteid);
                startActivityForResult(intent, 371);
            } else if(view == lowestdegree_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYLOWESTEDUCATION");
                Intent intent = new Intent(mBase, SingleSelectActivity.class);
                intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_DEGREE.getValue());
                intent.putExtra("SINGLE_SELECT_ID",mBase.mCondition.lowestdegreeid);
                intent.putExtra("SINGLE_SELECT_NAME",mBase.mCondition.lowestdegreestr);
                startActivityForResult(intent, 373);

            }else if(view == lowestworkyears_edit) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYLOWESTWORKYEAR");
                // 最低工作年限
                // 需要输入整数
                Intent intent = new Intent(mBase, SingleSelectActivity.class);
                intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE.getValue());
                startActivityForResult(intent, 382);
            }else if(view == addr_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYADDRREQUIREMENT");
                // Both the ids and the names for the address are preloaded, so the zone picker can
                // show the current choice.
                Intent intent = new Intent(mBase, ZoneSelectActivity.class);
                intent.putExtra("SINGLE_SELECT_ID",mBase.mCondition.addrcityid);
                intent.putExtra("SINGLE_SELECT_NAME",mBase.mCondition.addrcitystr);
                intent.putExtra("SINGLE_SELECT_ID_2",mBase.mCondition.addrprovinceid);
                intent.putExtra("SINGLE_SELECT_NAME_2",mBase.mCondition.addrprovincestr);
                startActivityForResult(intent, 377);

            } else if(view == resumeupdatetime_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYRESUMEUPDATETIME");
                Intent intent = new Intent(mBase, SingleSelectActivity.class);
                intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_RESUMEUPDATETIME.getValue());
                // As with the website, only the id is preloaded for the resume update time.
                intent.putExtra("SINGLE_SELECT_ID", mBase.mCondition.resumeupdatetime);
                startActivityForResult(intent, 378);
            } else if(view == findjobstate_butt) {
                RCaaaLog.i(TAG, ">>INT_CMD_BYFINDJOBSTATE");
                Intent intent = new Intent(mBase, SingleSelectActivity.class);
                intent.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_FINDJOBSTATE.getValue());
                intent.putExtra("SINGLE_SELECT_ID",mBase.mCondition.findjobstate );
                startActivityForResult(intent, 379);
            }
        }
    };

    /*
   * 性别单选
   *
   * */
    private CompoundButton.OnCheckedChangeListener onRadioSexClick = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton button, boolean flag){
            // Checking one box clears the other two. Each cleared box re-enters this listener with
            // flag false, but setChecked fires only on a real change. Example: with the undefined
            // box checked, checking the man box clears the undefined box, whose re-entry sees man
            // still checked and does nothing.
            if ( flag == true) {
                if(button == sexnodefine_checkBox){
                    sexman_checkBox.setChecked(false);
                    sexwoman_checkBox.setChecked(false);
                }else if(button == sexman_checkBox){
                    sexnodefine_checkBox.setChecked(false);
                    sexwoman_checkBox.setChecked(false);
                }else if(button == sexwoman_checkBox){
                    sexman_checkBox.setChecked(false);
                    sexnodefine_checkBox.setChecked(false);
                }
            } else {
                // Unchecking the last checked box re-checks the undefined box. That call re-enters
                // with flag true, which clears the others, so one box stays checked and the
                // undefined box cannot be cleared on its own.
                if(( sexman_checkBox.isChecked() == false ) && (sexwoman_checkBox.isChecked() == false )){
                    sexnodefine_checkBox.setChecked(true);
                }
            }
            // Runs on every change, including re-entrant calls and those triggered by
            // updateSexStateCheckbox, so the condition's sex value follows the boxes.
            if ( mBase.mCondition != null ) {
                mBase.mCondition.sexrequirement = getSexState();
            }
        }
    };

    private void updateWorkRegionText(String prostr,String citystr, boolean initview){
        // update workregion button and text
        if (initview == true) {
            if (workregion_butt == null) {
                workregion_butt = precisesearchlayout.findViewById(R.id.workregion_butt);
            }
            if(workregion_butt != null) {
                workregion_butt.setOnClickListener(buttclickhandler);
            }
        }
        workregion_text = (TextView) precisesearchlayout.findViewById(R.id.workregion_text);
        if(workregion_text != null) {
            // Text is shown only when a province exists, and a null city becomes empty. For
            // example, province "A" with city null shows "A " followed by nothing.
            if( prostr != null) {
                String wokingregion = ((prostr == null )?"":prostr)
                        + " " +((citystr == null )?"":citystr);
                workregion_text.setText(wokingregion);
            } else {
                // Without a province the row shows the nodefine string resource, even if a city is
                // set.
                workregion_text.setText(R.string.nodefine);
            }
        }
    }

    private void updateIndustryText(String[] industrystrs,boolean initview){
        // update industry
        if (initview == true) {
            if (industry_butt == null) {
                industry_butt = precisesearchlayout.findViewById(R.id.industry_butt);
            }
            if(industry_butt != null) {
                industry_butt.setOnClickListener(buttclickhandler);
            }
        }
        String industrystr = null;
        if((industrystrs != null ) && (industrystrs.length > 0 )) {
            // An empty or null array leaves industrystr null so that the nodefine string is shown.
            // Otherwise names are joined with the R.string.comma separator.
            industrystr = RCaaaUtils.joinStrArray( industrystrs,getString(R.string.comma));
        }
        industry_text = (TextView) precisesearchlayout.findViewById(R.id.industry_text);
        if(industry_text != null) {
            // 根据是否能够显示设置字体
            if (industrystr != null) {
                industry_text.setText(industrystr);
            } else {
                industry_text.setText(R.string.nodefine);
            }
            // Posted to the view's queue so that it runs after layout, when getWidth returns the
            // measured width instead of 0.
            industry_text.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       float orignalFontsize = getResources().getDimensionPixelSize(R.dimen.posfont_largesize);
                                       int gravity =  Gravity.CENTER_VERTICAL
                                               | Gravity.RIGHT;
                                       if( industry_text != null) {
                                           // Rough fit test: large font pixel size times character
                                           // count against the view width. Example: width 300px
                                           // and size 40px give 400 > 300 for 10 characters, so
                                           // the middle size and left gravity are used; 6
                                           // characters give 240, so the text stays large and
                                           // right-aligned.
                                           if (industry_text.getWidth() < (orignalFontsize * industry_text.length())) {
                                               orignalFontsize = getResources().getDimensionPixelSize(R.dimen.posfont_middlesize);
                                               gravity =  Gravity.CENTER_VERTICAL | Gravity.LEFT;
                                           }
                                           industry_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, orignalFontsize);
                                           industry_text.setGravity(gravity);
                                       }
                                   }
                               }
            );
        }

    }

    /**
     * Works like updateIndustryText, including the deferred font-size fit test, but for position
     * rank names.
     */
    private void updatePosRankText(String[] postionrankstrs,boolean initview){
        // update position rank
        if (initview == true) {
            if (postionranks_butt == null) {
                postionranks_butt = precisesearchlayout.findViewById(R.id.postionrank_butt);
            }
            if(postionranks_butt != null) {
                postionranks_butt.setOnClickListener(buttclickhandler);
            }
        }
        String postionrankstr = null;
        if((postionrankstrs != null ) && (postionrankstrs.length > 0 )) {
            postionrankstr = RCaaaUtils.joinStrArray( postionrankstrs,getString(R.string.comma));
        }
        postionranks_text = (TextView) precisesearchlayout.findViewById(R.id.postionrank_text);
        if(postionranks_text != null) {
            // 根据是否能够显示设置字体
            if (postionrankstr != null) {
                postionranks_text.setText(postionrankstr);
            } else {
                postionranks_text.setText(R.string.nodefine);
            }
            postionranks_text.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          float orignalFontsize = getResources().getDimensionPixelSize(R.dimen.posfont_largesize);
                                          int gravity =  Gravity.CENTER_VERTICAL
                                                  | Gravity.RIGHT;
                                          if( postionranks_text != null) {
                                              if (postionranks_text.getWidth() < (orignalFontsize * postionranks_text.length())) {
                                                  orignalFontsize = getResources().getDimensionPixelSize(R.dimen.posfont_middlesize);
                                                  gravity =  Gravity.CENTER_VERTICAL | Gravity.LEFT;
                                              }
                                              postionranks_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, orignalFontsize);
                                              postionranks_text.setGravity(gravity);
                                          }
                                      }
                                  }
            );
        }
    }

    private void updateSearchWebSiteText(String searchwebsitestr,boolean initview){
        if (initview == true) {
            if (searchwebsite_butt == null) {
                searchwebsite_butt = precisesearchlayout.findViewById(R.id.searchwebsite_butt);
            }
            if(searchwebsite_butt != null) {
                searchwebsite_butt.setOnClickListener(buttclickhandler);
            }
        }
        searchwebsite_text = (TextView) precisesearchlayout.findViewById(R.id.searchwebsite_text);
        // A null label leaves the previous text in place instead of clearing it.
        if(searchwebsite_text != null && searchwebsitestr != null) {
            searchwebsite_text.setText(searchwebsitestr);
        }
    }

    /**
     * With initview false the cached checkbox fields are used, so this relies on an earlier call
     * with initview true. Listeners are attached before the setChecked calls below, so those calls
     * also fire onRadioSexClick and write the value back to the condition.
     */
    private void updateSexStateCheckbox(int sex,boolean initview){
        if (initview == true) {
            // extract control
            sexnodefine_checkBox = (CheckBox) precisesearchlayout.findViewById(R.id.nodefine_checkbox);
            if(sexnodefine_checkBox != null) {
                sexnodefine_checkBox.setOnCheckedChangeListener (onRadioSexClick);
            }
            sexman_checkBox = (CheckBox) precisesearchlayout.findViewById(R.id.radioman_checkbox);
            if(sexman_checkBox != null) {
                sexman_checkBox.setOnCheckedChangeListener (onRadioSexClick);
            }
            sexwoman_checkBox = (CheckBox) precisesearchlayout.findViewById(R.id.radiowoman_checkbox);
            if(sexwoman_checkBox != null) {
                sexwoman_checkBox.setOnCheckedChangeListener (onRadioSexClick);
            }
        }
        // The stored integer is mapped through the enum, and each case sets all three boxes
        // explicitly so the single-choice state holds regardless of what was checked before.
        RCaaaType.SEXSTATE_TYPE sexstate = RCaaaType.SEXSTATE_TYPE.valueOf(sex);
        switch(sexstate){
            case SEXSTATE_NODEFINE:
                sexnodefine_checkBox.setChecked(true);
                sexman_checkBox.setChecked(false);
                sexwoman_checkBox.setChecked(false);
                break;
            case SEXSTATE_MAN:
                sexnodefine_checkBox.setChecked(false);
                sexman_checkBox.setChecked(true);
                sexwoman_checkBox.setChecked(false);
                break;
            case SEXSTATE_WOMAN:
                sexnodefine_checkBox.setChecked(false);
                sexman_checkBox.setChecked(false);
                sexwoman_checkBox.setChecked(true);
                break;
            default:
                break;
        }

    }

    /**
     * Falls back to the undefined value if the boxes were never looked up. The man box is checked
     * first, so it wins if both were somehow checked.
     */
    private int getSexState(){
        RCaaaType.SEXSTATE_TYPE sexstate = RCaaaType.SEXSTATE_TYPE.SEXSTATE_NODEFINE;
        if((sexman_checkBox == null) || (sexwoman_checkBox == null )){
            return sexstate.getValue();
        }else if (sexman_checkBox.isChecked() == true) {
            sexstate = RCaaaType.SEXSTATE_TYPE.SEXSTATE_MAN;
        }else if (sexwoman_checkBox.isChecked() == true) {
            sexstate = RCaaaType.SEXSTATE_TYPE.SEXSTATE_WOMAN;
        }
        return sexstate.getValue();

    }

    private void updateLowestDegreeText(String lowestdegreestr,boolean initview){
        if (initview == true) {
            if (lowestdegree_butt == null) {
                lowestdegree_butt = precisesearchlayout.findViewById(R.id.lowesteducation_butt);
            }
            if(lowestdegree_butt != null) {
                lowestdegree_butt.setOnClickListener(buttclickhandler);
            }
        }
        lowestdegree_text = (TextView) precisesearchlayout.findViewById(R.id.lowesteducation_text);
        if (lowestdegree_text != null && lowestdegreestr != null) {
            lowestdegree_text.setText(lowestdegreestr);
        }
    }

    private void updateLowestWorkYearsEdit(String lowestworkyearsstr,boolean initview){
        // Looked up again on every call, so the field always points at the view in the current
        // layout.
        lowestworkyears_edit = (EditText) precisesearchlayout.findViewById(R.id.lowestworkyears_edit);
        if (lowestworkyears_edit != null) {
            lowestworkyears_edit.setText(lowestworkyearsstr);
            // The watcher is attached after setText, so filling the field here does not itself
            // trigger a parse.
            lowestworkyears_edit.addTextChangedListener(watcher);
        }

    }

    private TextWatcher watcher = new TextWatcher(){
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after){
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count){
            // Every keystroke re-parses the whole field, so the condition always holds the
            // normalized current value or an empty string.
            mBase.mCondition.lowest_workyears = CheckLowestWorkYearsEdit(false);
        }
    };

    private String CheckLowestWorkYearsEdit(boolean readView){
        int lowestworkyears = 0;
        // The method reads the view again rather than trusting its argument.
        lowestworkyears_edit = (EditText) precisesearchlayout.findViewById(R.id.lowestworkyears_edit);
        if(lowestworkyears_edit != null) {
            try {
                String textValue = lowestworkyears_edit.getText().toString();
                // Examples: "5" gives "5", "05" gives "5", while "", "abc" or " 5" throw
                // NumberFormatException and give "".
                lowestworkyears = Integer.parseInt(textValue);
                return String.valueOf(lowestworkyears);
            } catch (NumberFormatException ee) {
                ee.printStackTrace();
                return "";
            } catch (Exception e) {
                // Any other failure is printed and falls through to the final empty-string return.
                e.printStackTrace();
            }
        }
        return "";
    }

    private void updateAddrText(String prostr,String citystr,boolean initview){
        if (initview == true) {
            if (addr_butt == null) {
                addr_butt = precisesearchlayout.findViewById(R.id.addrrequirement_butt);
            }
            if(addr_butt != null) {
                addr_butt.setOnClickListener(buttclickhandler);
            }
        }
        addr_text = (TextView) precisesearchlayout.findViewById(R.id.addrrequirement_text);
        // The city comes first here, the reverse of the work region row. A null city clears the
        // text even if a province is set. Example: city "X", province "Y" shows "X Y".
        if (addr_text != null && citystr != null) {
            String address;
            if( prostr != null) {
                address = new StringBuilder(citystr).append(" ")
                        .append(prostr).toString();
            } else {
                address = new StringBuilder(citystr).toString();
            }
            addr_text.setText(address);
        } else {
            addr_text.setText( null );
        }
    }

    private void updateResumeupdateTimeText(String updatestr,boolean initview){
        if (initview == true) {
            if (resumeupdatetime_butt == null) {
                resumeupdatetime_butt = precisesearchlayout.findViewById(R.id.resumeupdatetime_butt);
            }
            if(resumeupdatetime_butt != null) {
                resumeupdatetime_butt.setOnClickListener(buttclickhandler);
            }
        }
        resumeupdatetime_text = (TextView) precisesearchlayout.findViewById(R.id.resumeupdatetime_text);
        if(resumeupdatetime_text != null) {
            // A null label is passed straight to setText, which shows empty text, unlike the
            // website and degree rows, which skip null.
            resumeupdatetime_text.setText(updatestr);
        }
    }

    private void updateFindjobStateText(String jobstatestr,boolean initview){
        if (initview == true) {
            if (findjobstate_butt == null) {
                findjobstate_butt = precisesearchlayout.findViewById(R.id.findjobstate_butt);
            }
            if(findjobstate_butt != null) {
                findjobstate_butt.setOnClickListener(buttclickhandler);
            }
        }
        findjobstate_text = (TextView) precisesearchlayout.findViewById(R.id.findjobstate_text);
        if(findjobstate_text != null) {
            // Same handling as the resume update time row: the label is set as given, so null
            // shows empty text.
            findjobstate_text.setText(jobstatestr);
        }
    }
}
