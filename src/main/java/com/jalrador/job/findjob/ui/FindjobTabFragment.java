/*
 * Drives a four-tab bottom bar (search, position, message, my-info). onCreateView inflates the
 * layout, and initLayout binds each tab's container, label and icon and sends every tab click to
 * one shared listener. That listener turns the clicked view id into a numeric focus id and passes
 * it to setFocusTab. setFocusTab keeps the last id in currTabId, repaints all four labels and
 * icons so one is blue and three are gray, and posts a Message whose what is that id through the
 * base class. The new-message badge view is handed to RCaaaUtils when the layout is built.
 */
package com.jalrador.job.findjob.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class FindjobTabFragment extends BaseFragment{
private static String TAG="FindjobTabFragment";
	
	private View tab_search;
	private TextView button_search;
	private ImageView icon_search;
	
	private View tab_position;
	private TextView button_position;
	private ImageView icon_position;
	
	private View tab_message;
	private TextView button_message;
	private ImageView icon_message;

	private View tab_myinfo;
	private TextView button_myinfo;
	private ImageView icon_myinfo;
	/**
	 * Badge for the new-message count. initLayout hands it to RCaaaUtils.setMessageTextView, and
	 * this class never writes to it itself.
	 */
	private TextView  message_num_text;	
	
	/**
	 * Maps each tab container id to a focus id: search 451, position 455, message 453, my-info
	 * 456. Any other id leaves mFocusID at 0, which setFocusTab ignores while currTabId is still
	 * 0.
	 */
	private View.OnClickListener tabclickhandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int mFocusID = 0;
            RCaaaLog.d(TAG, "==tabclickhandler==");
    		switch (v.getId()) {
    			case R.id.search_tab:
    	            // Each case logs its own fixed event code through RCaaaLog.l before it picks
    	            // an id.
    	            RCaaaLog.l(TAG, "001001001001");  
                    // No case in setFocusTab is 451, so the search tab is painted by the default
                    // branch there.
                    mFocusID = 451;
    				break;
    			case R.id.position_tab:
    	            RCaaaLog.l(TAG, "001001001003");  
                    mFocusID = 455;
                    break;
    			case R.id.message_tab:
    	            RCaaaLog.l(TAG, "001001001002");  
                    mFocusID = 453;
                    // 清除新消息数
    				RCaaaUtils.clearMessageCount(true);
    				break;
    			case R.id.myinfo_tab:
    	            RCaaaLog.l(TAG, "001001001004");  
                    mFocusID = 456;
    				break;
    		}
			setFocusTab(mFocusID);	    		
		}
	};
	
    public void onAttach(Activity activity) {
	    RCaaaLog.d(TAG, "==onAttach==");
    	super.onAttach(activity);
    }

	public void onCreate(Bundle savedInstanceState) {
	    RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    RCaaaLog.d(TAG, "onCreateView");
		
		// attachToRoot is false because the fragment container attaches the returned view itself.
		View view = inflater.inflate(R.layout.findjobmain_tab,container, false);
		// This must run before any setFocusTab call, because setFocusTab dereferences the label
		// and icon fields assigned here.
		initLayout(view);
		return view;
	}	
    /**
     * The last focus id applied by setFocusTab. It starts at 0, so a first call with 0 returns at
     * once and the tabs keep the look the layout XML gives them.
     */
    private int currTabId = 0;
    private void initLayout(View view) {
	    RCaaaLog.d(TAG, "==initLayout==");
		tab_search=(View) view.findViewById(R.id.search_tab);
		button_search=(TextView)view.findViewById(R.id.search_tab_text);
		icon_search = (ImageView) view.findViewById(R.id.search_tab_icon);		
		tab_search.setOnClickListener(tabclickhandler);
	
		tab_position=(View) view.findViewById(R.id.position_tab);
		button_position=(TextView)view.findViewById(R.id.position_tab_text);
		icon_position=(ImageView)view.findViewById(R.id.position_tab_icon);
		tab_position.setOnClickListener(tabclickhandler);
		
		tab_message=(View) view.findViewById(R.id.message_tab);
		button_message=(TextView)view.findViewById(R.id.message_tab_text);
		icon_message=(ImageView)view.findViewById(R.id.message_tab_icon);
		tab_message.setOnClickListener(tabclickhandler);
		
		tab_myinfo=(View) view.findViewById(R.id.myinfo_tab);
		button_myinfo=(TextView)view.findViewById(R.id.myinfo_tab_text);
		icon_myinfo=(ImageView)view.findViewById(R.id.myinfo_tab_icon);
		tab_myinfo.setOnClickListener(tabclickhandler);
		
        // 消息个数
        message_num_text =  (TextView) view.findViewById(R.id.message_num_text);
        RCaaaUtils.setMessageTextView(message_num_text);
	}
	
	
	/**
	 * Repaints the bar for a focus id and notifies the host. If the id equals currTabId, it
	 * returns without repainting or posting, so a repeat click on the selected tab sends nothing.
	 * Ids 453, 455 and 456 highlight message, position and my-info; every other id, including
	 * search's 451, falls to default and highlights search. For example, clicking position twice
	 * stores 455, paints position blue and posts what=455, and then the second call returns
	 * immediately.
	 */
	public void setFocusTab(int mFocustabtid){
		
        RCaaaLog.d(TAG, "==setFocusTab== mFocustabtid:");	    		
		
		if(currTabId==mFocustabtid){
			return;
		}
		// The id is stored before the repaint, so the duplicate check at the top sees it on the
		// next call.
		currTabId = mFocustabtid;		

    	switch (mFocustabtid){
    			case 453:
    				button_search.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_search.setImageDrawable(getResources().getDrawable(R.drawable.search_tab));
                    button_position.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_position.setImageDrawable(getResources().getDrawable(R.drawable.request_tab));
    				button_message.setTextColor(getResources().getColor(R.color.tab_fontblue));
    				icon_message.setImageDrawable(getResources().getDrawable(R.drawable.message_tab_1));
    				button_myinfo.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_myinfo.setImageDrawable(getResources().getDrawable(R.drawable.myinfo_tab));					
    				break;
    			case 455:
    				button_search.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_search.setImageDrawable(getResources().getDrawable(R.drawable.search_tab));
    				button_position.setTextColor(getResources().getColor(R.color.tab_fontblue));
                    icon_position.setImageDrawable(getResources().getDrawable(R.drawable.request_tab_1));
    				button_message.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_message.setImageDrawable(getResources().getDrawable(R.drawable.message_tab));
    				button_myinfo.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_myinfo.setImageDrawable(getResources().getDrawable(R.drawable.myinfo_tab));
    				break;    			
    			case 456:
    				button_search.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_search.setImageDrawable(getResources().getDrawable(R.drawable.search_tab));
                    button_position.setTextColor(getResources().getColor(R.color.tab_fontgray));
                    icon_position.setImageDrawable(getResources().getDrawable(R.drawable.request_tab));
    				button_message.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_message.setImageDrawable(getResources().getDrawable(R.drawable.message_tab));
    				button_myinfo.setTextColor(getResources().getColor(R.color.tab_fontblue));
    				icon_myinfo.setImageDrawable(getResources().getDrawable(R.drawable.myinfo_tab_1));
    				break;
    			default:
    				button_search.setTextColor(getResources().getColor(R.color.tab_fontblue));
    				icon_search.setImageDrawable(getResources().getDrawable(R.drawable.search_tab_1));
    				button_position.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_position.setImageDrawable(getResources().getDrawable(R.drawable.request_tab));
    				button_message.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_message.setImageDrawable(getResources().getDrawable(R.drawable.message_tab));
    				button_myinfo.setTextColor(getResources().getColor(R.color.tab_fontgray));
    				icon_myinfo.setImageDrawable(getResources().getDrawable(R.drawable.myinfo_tab));
    				break;
   			}
    		// This is posted for every id that passes the duplicate check. what carries the raw
    		// id, not the branch it landed in, so 451 and any unknown id both arrive as
    		// themselves.
    		Message msg = new Message();
        	msg.what = mFocustabtid;
        	postCallbackMessage(msg);
	}
    @Override
    public void refreshShow(boolean isRefresh) {
        RCaaaLog.d(TAG, "==refreshShow==");
    }
    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    
}
