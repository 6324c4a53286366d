/*
 * Lists the cached system push messages addressed to the current user. onCreate reads every object
 * that IMSqliteCacheMng holds under "systemmsg" and keeps those whose recipient id equals
 * SkinHelper.myselfUserId. It then hands the result to UISystemMsgAdapter, so the list is built
 * once per creation. While resumed, the activity registers itself with IMActivityMng as the main
 * activity, and onStop clears that registration.
 */
package com.jalrador.im.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.cache.CacheSqliteObjSysMsg;
import com.jalrador.im.cache.CacheSqliteObject;
import com.jalrador.im.cache.IMSqliteCacheMng;
import com.jalrador.im.msgdata.SysPushIMMsg;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.R;

import java.util.ArrayList;
import java.util.List;

public class UISystemMsgActivity extends TitleBarActivity implements TouchEventListener {
    private ListView mSystemMsgListView;
    private UISystemMsgAdapter mSystemMsgadapter ;
    private List<SysPushIMMsg> mSystemMsgList ;
    
	@Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_systemmsg );
        mSystemMsgListView = (ListView) findViewById(R.id.systemmsg_list);
        setTitleContent("系统消息");
        mSystemMsgList = new ArrayList<SysPushIMMsg>();
		List<CacheSqliteObject> sysmsgList=IMSqliteCacheMng.getInstance().getAllCacheObj("systemmsg", 0);
		if(sysmsgList!=null){
			for (CacheSqliteObject cacheSqliteObject : sysmsgList) {
				// Null entries are skipped, but every other entry is cast to CacheSqliteObjSysMsg,
				// so an entry of another type would throw ClassCastException.
				if(cacheSqliteObject!=null&&SkinHelper.myselfUserId==((CacheSqliteObjSysMsg)cacheSqliteObject).getSysMsg().getRecvId()){
					mSystemMsgList.add(((CacheSqliteObjSysMsg)cacheSqliteObject).getSysMsg());
				}
			}
		}
        mSystemMsgadapter = new UISystemMsgAdapter(this,mSystemMsgList);
        mSystemMsgListView.setAdapter(mSystemMsgadapter);
        mSystemMsgadapter.notifyDataSetChanged();

    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IMActivityMng.getInstance().setMainActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		IMActivityMng.getInstance().setMainActivity(null);
	}

	@Override
	public void touchEvent(View v, MotionEvent event) {
	}
}
