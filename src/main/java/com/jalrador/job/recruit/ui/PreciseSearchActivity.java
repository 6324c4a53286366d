/*
 * Screen where the user edits a detailed talent-search condition held in mCondition, which arrives
 * as the "precisesearchparams" intent extra and is shown through PreciseSearchFragment. onCreate
 * reads the extras first, because the title bar's action label depends on the flag they carry,
 * then wires the fragment. The action button either launches ShowRencaiListActivity with the
 * condition or, when the all-show flag is false, replaces mCondition with a copy that keeps only
 * the broad fields and asks the fragment to redraw. Both the back key and the title-bar back
 * button return the current condition to the caller with RESULT_OK under the same extra key.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.recruit.data.RencaiPreciseSearchCondition;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

/**
 * Description: 搜索人才的详细条件设置界面
 */
public class PreciseSearchActivity extends BaseActivity implements FragmentCallbackHandler {
    private static String TAG = "PreciseSearchActivity";

    /**
     * Current condition; clearSubConditon replaces it with a new object, so anything holding the
     * previous object keeps the old values.
     */
    public RencaiPreciseSearchCondition mCondition;

    /**
     * Chooses the title-bar action. True shows the accept label and starts a search; false shows
     * the clear-all label and resets sub-conditions. It defaults to true when the extra is absent.
     */
    public boolean searchcondition_allshowflg = true;
    private PreciseSearchFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recruit_precisesearch);
        // Must run before initTitleBar, which picks the action label from the flag set here.
        initData();
        initTitleBar();
        initLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initLayout() {
        // Found by id after setContentView, so the activity layout must declare this fragment. The
        // callback handler is set before the first refreshShow.
        mFragment = (PreciseSearchFragment) this.getFragmentManager().findFragmentById(
                R.id.precisesearchfragment);
        mFragment.setCallbackHandler(this);
        mFragment.refreshShow(true);
    }

    @Override
    protected void onRestart() {
        RCaaaLog.d(TAG, "== onRestart==");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        RCaaaLog.d(TAG, "== onResume==");
        super.onResume();
    }

    @Override
    protected void onPause() {
        RCaaaLog.d(TAG, "== onPause==");
        super.onPause();
    }

    @Override
    protected void onStop() {
        RCaaaLog.d(TAG, "== onStop==");
        super.onStop();
    }


    /**
     * Intercepts the back key to deliver the condition instead of running the default back
     * handling. A long press of the menu key is consumed without reaching the superclass, and all
     * other keys are passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RCaaaLog.d(TAG, "==onKeyDown== keyCode:" + keyCode);
        boolean ret = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                // The caller receives the condition under the same key that initData reads it
                // from.
                intent.putExtra("precisesearchparams", mCondition);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case KeyEvent.KEYCODE_MENU:
                if (!event.isLongPress()) {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Only logs and defers to the default; the back key itself is handled in onKeyDown.
     */
    @Override
    public void onBackPressed() {
        RCaaaLog.d(TAG, "==onBackPressed==");
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        RCaaaLog.d(TAG, "==onActivityResult==");
        super.onActivityResult(requestcode, resultcode, data);
    }

    private void initData() {
        RCaaaLog.d(TAG, "== initData==");
        Intent intent = getIntent();
        // The extra key must match the sender's key exactly as spelled here, or the default true
        // is used.
        searchcondition_allshowflg = intent.getBooleanExtra("conditon_allshowflg", true);
        mCondition = (RencaiPreciseSearchCondition) intent.getSerializableExtra("precisesearchparams");
        // A missing extra yields a new condition whose sex requirement is set to the not-defined
        // value.
        if (mCondition == null) {
            mCondition = new RencaiPreciseSearchCondition();
            if (mCondition != null)
                mCondition.sexrequirement = RCaaaType.SEXSTATE_TYPE.SEXSTATE_NODEFINE.getValue();
        }
    }

    /**
     * Target of the callback handler given to the fragment in initLayout; no message code leads to
     * any action here.
     */
    @Override
    public void postCallbackMessage(Message msg) {
        int message = msg.what;
    }

    /**
     * 返回BUTTON的处理。
     */
    private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.d(TAG, "== backbuttclickhandler==");
            // Builds a back key-down event and routes it through onKeyDown, so the title-bar
            // button returns the condition exactly as the hardware back key does.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
        }
    };
    /**
     * Action button的处理。
     */
    private View.OnClickListener actionbuttclickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.d(TAG, "== actionbuttclickhandler==");
            // The same flag picked the button's label in initTitleBar, so the label and the action
            // stay matched.
            if (searchcondition_allshowflg) {
                startSearchResumeResultListShow(mCondition);
            } else {
                clearSubConditon();
            }
        }
    };

    /**
     * 清除子条件的处理。
     */
    private void clearSubConditon() {
        RCaaaLog.d(TAG, "== clearSubConditon==");
        if (mCondition != null) {
            // The fresh condition keeps the work region, industry, position rank and website
            // choices. It resets the sex requirement to not defined and blanks the home address
            // fields. Every other field keeps the value a new RencaiPreciseSearchCondition starts
            // with.
            RencaiPreciseSearchCondition condition = new RencaiPreciseSearchCondition();
            condition.workregionprovinceid = mCondition.workregionprovinceid;
            condition.workregionprovincestr = mCondition.workregionprovincestr;
            condition.workregioncityid = mCondition.workregioncityid;
            condition.workregioncitystr = mCondition.workregioncitystr;
            condition.industryids = mCondition.industryids;
            condition.industrystrs = mCondition.industrystrs;
            condition.postionranks = mCondition.postionranks;
            condition.postionrankstrs = mCondition.postionrankstrs;
            condition.rencaiwebsiteid = mCondition.rencaiwebsiteid;
            condition.rencaiwebsitestr = mCondition.rencaiwebsitestr;
            condition.sexrequirement = RCaaaType.SEXSTATE_TYPE.SEXSTATE_NODEFINE
                    .getValue();
            condition.addrcitystr = null;
            condition.addrprovincestr = null;
            condition.addrcityid = 0;
            condition.addrprovinceid = 0;
            // The object is replaced rather than edited, so the fragment is refreshed afterwards
            // to show the reset values. This relies on mFragment, which initLayout sets during
            // onCreate.
            mCondition = condition;
            mFragment.refreshShow(true);
        }
    }

    private void initTitleBar() {
        RCaaaLog.d(TAG, "== initTitleBar==");
        // 设置ACTION BAR
        final ActionBar actionBar = getActionBar();
        // A colour resource is loaded as a drawable for the bar background.
        actionBar.setBackgroundDrawable(getResources().getDrawable(
                R.color.tab_graybgcolor));
        // Both dimensions are MATCH_PARENT, so the custom view fills the whole action bar.
        android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
                android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.view.Gravity.NO_GRAVITY);

        View view = LayoutInflater.from(this).inflate(R.layout.titlebar_with_action,
                null);
        View titlebar_back = view.findViewById(R.id.back_butt);
        titlebar_back.setOnClickListener(backbuttclickhandler);

        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(R.string.searchresume_condition);

        Button titlebar_action = (Button) view.findViewById(R.id.action_butt);
        int textid = searchcondition_allshowflg ? R.string.accept1 : R.string.clearall;
        titlebar_action.setText(textid);
        titlebar_action.setOnClickListener(actionbuttclickhandler);
        titlebar_action.setVisibility(View.VISIBLE);

        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        // The home icon and the default title are hidden so only the custom title bar shows.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * 开始搜索人才
     */
    private void startSearchResumeResultListShow(RencaiPreciseSearchCondition condition) {
        RCaaaLog.d(TAG, "== startSearchResumeResultListShow==");
        // The result list opens on top of this screen and this activity is not finished, so going
        // back returns here with the condition intact.
        Intent intent = new Intent(this, ShowRencaiListActivity.class);
        // The keyword comes from the parameter while the condition extra comes from the field; the
        // only caller passes mCondition, so both come from the same object.
        intent.putExtra("keyword", condition.mutikeywords);
        intent.putExtra("precisesearchparams", mCondition);
        this.startActivity(intent);

    }

}
