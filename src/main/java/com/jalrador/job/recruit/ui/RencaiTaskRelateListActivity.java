/*
 * A task-related list screen built on RencaiListBaseActivity with the TASKRELATE data source.
 * onCreate reads the task name and task type from the launching intent and sets the title before
 * the base class's onCreate runs. The other overrides only log and defer to the base class.
 */
package com.jalrador.job.recruit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

public class RencaiTaskRelateListActivity extends RencaiListBaseActivity {
    private static String TAG = "RencaiTaskRelateListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These calls come before super.onCreate so that the data source, task fields and title
        // are already set when the base class's onCreate runs.
        setRencaiDataSoure(RCaaaType.RencaiDataSource.TASKRELATE,0,0, null);
        Intent intentfromobj = getIntent();
        tasktypename = intentfromobj.getStringExtra("STR_TASK_NAME");
        // A missing extra gives task type 0 and a null task name.
        tasktypeid = intentfromobj.getIntExtra("STR_TASK_TYPE", 0);
        setTitleName(tasktypename,"");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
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
    }

    @Override
    protected void messageHandle(Message msg) {
        RCaaaLog.d(TAG, "==messageHandle  msgid:==" + msg.what);
        // The switch has only a default branch, so every message goes on to the base class's
        // handler.
        switch(msg.what) {
            default:
                break;
        }
        super.messageHandle(msg);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RCaaaLog.d(TAG, "==onKeyDown==");
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        RCaaaLog.d(TAG, "==onBackPressed==");

        super.onBackPressed();
    }



}
