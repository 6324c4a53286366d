/*
 * Hosts the fragment where a tag and a comment are entered for one resume, identified by the int
 * extra "resumeId" (0 when absent). onCreate only inflates the layout. onStart builds the custom
 * title bar, binds the fragment declared in that layout and creates a fresh ApplicantModel that
 * reports to this activity. onStop detaches and drops the model, so the model exists only between
 * onStart and onStop. onBackPressed passes the public tag and comment fields to the model through
 * addComment and addTag before the normal back handling, and the listener and callback interfaces
 * are implemented with empty bodies.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.ApplicantModel;
import com.jalrador.job.util.RCaaaLog;

public class RencaiTabsCommentActivity extends BaseActivity implements FragmentCallbackHandler,RCaaaMessageListener,AgentModel.OnAgentModelListener {
    private static String     TAG = "RencaiTabsCommentActivity";
    private RencaiTabsCommentFragment mFragment =null;

	public String tag;
	public String comment;
    private int resumeId;

    /**
     * Created anew on every onStart and set to null on every onStop, so it is null while the
     * activity is stopped.
     */
    private ApplicantModel mRencaiOpModel =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rencaitabcomment);
    }
    @Override
    protected void onStart() {
        super.onStart();
        initTitleBar();
        initLayout();
        mRencaiOpModel = new ApplicantModel();
        mRencaiOpModel.setModelListener(this);
        Intent intent = getIntent();
        // A missing extra gives 0, which is the resume id later passed to addComment and addTag.
        resumeId = intent.getIntExtra("resumeId", 0);
    }
    private void initLayout() {
        // The fragment comes from the layout set in onCreate, so this lookup relies on onCreate
        // having run first; if the id is not found, the next line throws on null.
        mFragment =(RencaiTabsCommentFragment)getFragmentManager().findFragmentById(R.id.rencaitabscommentfragment);
        mFragment.setCallbackHandler(this);
    }

    @Override
    public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type evtType, int resultCode, int errorCode, Object user) {
        return 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(mRencaiOpModel != null)
        {
            mRencaiOpModel.setModelListener(null);
            mRencaiOpModel = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true so that BACK and a long MENU press report the key as consumed; every other
        // key takes the superclass result.
        boolean isHandled = true;

        RCaaaLog.d(TAG, "==onKeyDown==");
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes directly without calling super, so this path does not pass through
                // onBackPressed.
                this.finish();
                break;
            case KeyEvent.KEYCODE_MENU:
                // a long press on the menu key is swallowed
                if(!event.isLongPress()) {
                    isHandled = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandled;
    }
    @Override
    public void onBackPressed() {
        RCaaaLog.d(TAG, "==onBackPressed==");
		// Both calls send whatever the public tag and comment fields hold at this moment, together
		// with the resumeId read in onStart.
		mRencaiOpModel.addComment(resumeId, comment);
		mRencaiOpModel.addTag(resumeId, tag);
        super.onBackPressed();
    }

    private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.d(TAG, "== backbuttclickhandler==");
            KeyEvent localevent = null;
            // A synthetic BACK key-down is fed to onKeyDown so the title-bar back button acts like
            // the hardware BACK key and finishes the activity.
            localevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            onKeyDown(KeyEvent.KEYCODE_BACK, localevent);
        }
    };
    private void initTitleBar() {
        ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);

        LayoutInflater inflater = LayoutInflater.from(this);
        View mTitleView = inflater.inflate(R.layout.titlebar_with_icon, null);
        mTitleView.findViewById(R.id.back_butt).setOnClickListener(backbuttclickhandler);
        TextView title = (TextView)mTitleView.findViewById(R.id.title_text);
        title.setText(R.string.rencaitabcomment);
        // The inflated title view fills the whole bar and takes the place of the home icon and
        // title, which the next lines hide; it is built again on every onStart.
        bar.setCustomView(mTitleView , lp);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void postCallbackMessage(Message arg0) {
    }

    @Override
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE cb_type, int resultCode,
            int errorCode, Object data) {
        return 0;
    }

}
