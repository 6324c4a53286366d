/*
 * LinearLayout that declares itself a listener for expandable-list child and group clicks, list
 * scrolling, touches, clicks, long clicks, item long clicks and data callbacks. Every handler is
 * empty or returns false, so each event is left unconsumed for the default handling.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.SkyCallbackData;
import com.jalrador.im.base.TouchEventListener;

/***
 * 总体listview的封装。
 *
 */
public class UIContactMsgListView extends LinearLayout implements ExpandableListView.OnChildClickListener,ISkyDataListener,AbsListView.OnScrollListener,View.OnTouchListener,TouchEventListener,View.OnLongClickListener,View.OnClickListener,AdapterView.OnItemLongClickListener,ExpandableListView.OnGroupClickListener {
    
    /**
     * Takes only a context. No attribute-set constructor exists, so the view can be created from
     * code but not inflated from XML.
     */
    public UIContactMsgListView(Context context){
        super(context);
    }
    
    /************************************************其他必须实现的接口方法**************************************************************************/
    // 子item点击事件
    @Override
    public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2,
            int arg3, long arg4) {
        // Returning false reports the child click as not handled.
        return false;
    }
   
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
	public void touchEvent(View view, MotionEvent event) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets the expandable list carry out its default expand or collapse of the
		// group.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so a normal click can still follow.
		return false;
	}

    @Override
    public void OnSkyCallback(SkyCallbackData callbackData) {
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}
}
