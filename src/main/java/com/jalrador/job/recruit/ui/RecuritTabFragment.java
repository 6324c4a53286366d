/*
 * Bottom tab bar of the recruit main screen with four tabs: search, recruit, message and setting.
 * A click maps the tab view to a code from 451 to 454 and passes it to setFocusTab. setFocusTab
 * colours the chosen tab's text blue with its highlighted icon, greys the other three, and posts a
 * Message whose what is that code through postCallbackMessage. currTabId remembers the selection,
 * so focusing the same tab again does nothing. The views are looked up in onCreateView, so
 * setFocusTab may only be called after the fragment's view exists.
 */
package com.jalrador.job.recruit.ui;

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

/**
 * Description:
 * 招聘主界面底部功能Tab栏的Fragment。
 */
public class RecuritTabFragment extends BaseFragment {
    private static String TAG = "RecuritTabFragment";

    /**
     * Icon, label and clickable container for each tab, bound in initLayout. All of them are null
     * until onCreateView runs.
     */
    private ImageView icon_search, icon_recruit, icon_setting, icon_message;
    private TextView button_search, button_recruit, button_setting, button_message,
            message_num_text;
    private View tab_search, tab_recruit, tab_setting, tab_message;

    /**
     * Code of the highlighted tab, 451 to 454. It starts at 0, so the first setFocusTab call with
     * any tab code restyles the tabs and posts.
     */
    private int currTabId = 0;

    @Override
    public void onAttach(Activity activity) {
        RCaaaLog.d(TAG, "==onAttach==");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "==onCreate==");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RCaaaLog.d(TAG, "onCreateView");

        // Inflated with the container for layout parameters but not attached, since a fragment's
        // view is returned unattached for the framework to add.
        View curView = inflater.inflate(R.layout.recruitmain_tab, container, false);
        initLayout(curView);

        return curView;
    }

    /**
     * 初始化各个控件
     */
    private void initLayout(View view) {
        // Each tab's container, label and icon ids must exist in recruitmain_tab; a missing
        // container id makes the setOnClickListener call below fail on a null view.
        RCaaaLog.d(TAG, "==initLayout==");

        tab_search = view.findViewById(R.id.search_tab);
        button_search = (TextView) view.findViewById(R.id.search_tab_text);
        icon_search = (ImageView) view.findViewById(R.id.search_tab_icon);
        // All four containers share one listener, which tells the tabs apart by view id.
        tab_search.setOnClickListener(tabclickhandler);

        tab_recruit = view.findViewById(R.id.recruit_tab);
        button_recruit = (TextView) view.findViewById(R.id.recruit_tab_text);
        icon_recruit = (ImageView) view.findViewById(R.id.recruit_tab_icon);
        tab_recruit.setOnClickListener(tabclickhandler);

        tab_message = view.findViewById(R.id.message_tab);
        button_message = (TextView) view.findViewById(R.id.message_tab_text);
        icon_message = (ImageView) view.findViewById(R.id.message_tab_icon);
        tab_message.setOnClickListener(tabclickhandler);

        tab_setting = view.findViewById(R.id.setting_tab);
        button_setting = (TextView) view.findViewById(R.id.setting_tab_text);
        icon_setting = (ImageView) view.findViewById(R.id.setting_tab_icon);
        tab_setting.setOnClickListener(tabclickhandler);

        // Unlike the tab views, this label gets no listener; it is only handed to RCaaaUtils after
        // lookup.
        message_num_text = (TextView) view.findViewById(R.id.message_num_text);
        RCaaaUtils.setMessageTextView(message_num_text);

    }

    /**
     * 选中某功能Tab
     *
     * @param tabid tab的种类
     */
    public void setFocusTab(int tabid) {
        RCaaaLog.d(TAG, "==setFocusTab== mFocustabtid:");

        // Selecting the current tab again returns without restyling or posting, so a message is
        // posted only when the selection changes.
        if (currTabId != tabid) {
            currTabId = tabid;
            switch (currTabId) {
                // Code 451 shares the default branch, so any code outside 451–454 styles the
                // search tab as selected while currTabId keeps that code. One such code is the 0 a
                // click on an unmatched view yields.
                case 451:
                default:
                    button_search.setTextColor(getResources().getColor(
                            R.color.tab_fontblue));
                    icon_search.setImageDrawable(getResources().getDrawable(
                            R.drawable.search_tab_1));
                    button_recruit.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_recruit.setImageDrawable(getResources().getDrawable(
                            R.drawable.task_tab));
                    button_message.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_message.setImageDrawable(getResources().getDrawable(
                            R.drawable.message_tab));
                    button_setting.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_setting.setImageDrawable(getResources().getDrawable(
                            R.drawable.more_tab));
                    break;
                // For example, 452 highlights the recruit tab. Every branch sets all four tabs, so
                // no earlier highlight is left behind.
                case 452:
                    button_search.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_search.setImageDrawable(getResources().getDrawable(
                            R.drawable.search_tab));
                    button_recruit.setTextColor(getResources().getColor(
                            R.color.tab_fontblue));
                    icon_recruit.setImageDrawable(getResources().getDrawable(
                            R.drawable.task_tab_1));
                    button_message.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_message.setImageDrawable(getResources().getDrawable(
                            R.drawable.message_tab));
                    button_setting.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_setting.setImageDrawable(getResources().getDrawable(
                            R.drawable.more_tab));
                    break;
                case 453:
                    button_search.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_search.setImageDrawable(getResources().getDrawable(
                            R.drawable.search_tab));
                    button_recruit.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_recruit.setImageDrawable(getResources().getDrawable(
                            R.drawable.task_tab));
                    button_message.setTextColor(getResources().getColor(
                            R.color.tab_fontblue));
                    icon_message.setImageDrawable(getResources().getDrawable(
                            R.drawable.message_tab_1));
                    button_setting.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_setting.setImageDrawable(getResources().getDrawable(
                            R.drawable.more_tab));
                    break;
                case 454:
                    button_search.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_search.setImageDrawable(getResources().getDrawable(
                            R.drawable.search_tab));
                    button_recruit.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_recruit.setImageDrawable(getResources().getDrawable(
                            R.drawable.task_tab));
                    button_message.setTextColor(getResources().getColor(
                            R.color.tab_fontgray));
                    icon_message.setImageDrawable(getResources().getDrawable(
                            R.drawable.message_tab));
                    button_setting.setTextColor(getResources().getColor(
                            R.color.tab_fontblue));
                    icon_setting.setImageDrawable(getResources().getDrawable(
                            R.drawable.more_tab_1));
                    break;
            }
            // The message is posted after the views are restyled and carries only the tab code in
            // what, for example 453 for the message tab.
            Message message = new Message();
            message.what = currTabId;
            // postCallbackMessage is not declared in this class and comes from BaseFragment.
            postCallbackMessage(message);
        }
    }

    /**
     * 各个Tab的事件监听
     */
    private View.OnClickListener tabclickhandler = new View.OnClickListener() {
        public void onClick(View v) {
            RCaaaLog.d(TAG, "==tabclickhandler==");
            // Stays 0 if the view id matches no tab.
            int id = 0;
            switch (v.getId()) {
                case R.id.search_tab:
                    // Each click also logs a tab-specific code through RCaaaLog.l before the focus
                    // changes.
                    RCaaaLog.l(TAG, "001002001001");
                    id = 451;
                    break;
                case R.id.recruit_tab:
                    RCaaaLog.l(TAG, "001002001002");
                    id = 452;
                    break;
                case R.id.message_tab:
                    RCaaaLog.l(TAG, "001002001003");
                    id = 453;
                    // Runs before the tab is focused, even when the message tab is already the
                    // selected one.
                    RCaaaUtils.clearMessageCount(false);
                    break;
                case R.id.setting_tab:
                    RCaaaLog.l(TAG, "001002001004");
                    id = 454;
                    break;
            }
            setFocusTab(id);
        }
    };

    /**
     * Returns false, so key events are not consumed here.
     */
    @Override
    protected boolean onKeyEvent(int keycode, KeyEvent event) {
        return false;
    }

    /**
     * Only logs; no view state is refreshed.
     */
    @Override
    public void refreshShow(boolean refreshflg) {
        RCaaaLog.d(TAG, "==refreshShow==");

    }

}
