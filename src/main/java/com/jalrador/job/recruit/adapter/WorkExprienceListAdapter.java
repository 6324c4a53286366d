/*
 * Lists a resume's work experiences, one row per RCaaaResumeWorkExperience. Each row shows the
 * company, the position, the date range with its formatted duration, and a work description that
 * can be expanded or collapsed. The expanded state lives in the experience object's arrow flag,
 * not in the view, so getView restores the icon and the detail visibility whenever a row is
 * recycled. Tapping the expand icon runs OnItemChildClickListener, which flips that flag, updates
 * the row's views at once, and has the owning ListView select the row.
 */
package com.jalrador.job.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.List;

/**
 * 工作经历浏览
 */
public class WorkExprienceListAdapter extends BaseAdapter {
    private static String TAG = "WorkExprienceListAdapter";
    private final Context mContext;
    /**
     * This is the ListView this adapter fills; the click listener uses it to select and redraw the
     * toggled row.
     */
    private ListView mListView;
    /**
     * May be null, in which case getCount reports zero. Its elements are changed in place when a
     * row is toggled.
     */
    private List<RCaaaResumeWorkExperience> workexpriencelist;

    public WorkExprienceListAdapter(Context context, ListView listView, List<RCaaaResumeWorkExperience> list) {
        mContext = context;
        mListView = listView;
        workexpriencelist = list;
    }

    @Override
    public int getCount() {
        return (workexpriencelist == null) ? 0 : workexpriencelist.size();
    }

    @Override
    public Object getItem(int position) {
        RCaaaLog.d(TAG, "==getItem==position:" + position);

        // Position must lie in 0..getCount()-1; List.get throws IndexOutOfBoundsException outside
        // that range.
        return (workexpriencelist.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     创建View并加载数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RCaaaLog.d(TAG, "==getView==position:" + position);
        final RCaaaResumeWorkExperience menuitem = (RCaaaResumeWorkExperience) getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.searchrencai_workexprience_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.workexpriencesubitem_list = convertView.findViewById(R.id.workexpriencesubitem_list);
            viewHolder.expand_icon = (ImageView) convertView.findViewById(R.id.expand_icon);
            viewHolder.companyname_text = (TextView) convertView.findViewById(R.id.companyname_text);
            viewHolder.posrank_text = (TextView) convertView.findViewById(R.id.posrank_text);
            viewHolder.workyears_text = (TextView) convertView.findViewById(R.id.workyears_text);
            viewHolder.subitem_time = (TextView) convertView.findViewById(R.id.subitem_time);
            viewHolder.subitem_text = (TextView) convertView.findViewById(R.id.subitem_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on every call because the row view may be recycled from
        // another position. Binding the current position and view here keeps a tap tied to the
        // item now shown.
        viewHolder.expand_icon.setOnClickListener(new OnItemChildClickListener(position, convertView));
        viewHolder.companyname_text.setText(menuitem.getMyCompany());
        viewHolder.posrank_text.setText(menuitem.getMyPosition());
        long begintime = menuitem.getWorkBeginDate();
        long endtime = menuitem.getWorkEndDate();
        // A zero date counts as unset and is replaced with the current time, so a job with no end
        // date runs up to now. Example: begin one year ago and end 0 give a period of about one
        // year. Begin 0 makes begin equal to now, so the period is positive only if the end date
        // lies in the future.
        if (begintime ==0) begintime = System.currentTimeMillis();
        if (endtime ==0) endtime = System.currentTimeMillis();
        long workyearsperiod = endtime - begintime;
        // Only a positive period shows a duration in parentheses. Zero or negative periods set
        // empty text, which also clears text left over from a recycled row.
        if (workyearsperiod > 0) {
            viewHolder.workyears_text.setText("(" + RCaaaUtils.getDurationFormatTime(mContext, (endtime - begintime)) + ")");
        } else {
            viewHolder.workyears_text.setText("");
        }
        // Uses the substituted times, so an unset date is shown as the current time.
        viewHolder.subitem_time.setText(RCaaaUtils.getFormatTime(mContext, begintime)+" - "+RCaaaUtils.getFormatTime(mContext, endtime));
        viewHolder.subitem_text.setText(menuitem.getMyWork());

        // The flag drives both the icon (up when expanded, down when collapsed) and the detail
        // visibility, so a recycled row shows its own item's state.
        int resIconId= (menuitem.isArrowshowallflg())?R.drawable.up:R.drawable.downarrow;
        viewHolder.expand_icon.setImageResource(resIconId);
        if (menuitem.isArrowshowallflg()) {
            viewHolder.workexpriencesubitem_list.setVisibility(View.VISIBLE);
        } else {
            viewHolder.workexpriencesubitem_list.setVisibility(View.GONE);
        }
        return convertView;

    }

    static class ViewHolder {
        View workexpriencesubitem_list;
        ImageView expand_icon;
        TextView companyname_text;
        TextView posrank_text;
        TextView workyears_text;
        TextView subitem_time;
        TextView subitem_text;
    }

    /**
     * Tap handler for a row's expand icon. It is bound to the position and the row root view that
     * were current when getView ran.
     */
    private class OnItemChildClickListener implements View.OnClickListener {
        private View allpart;
        private int currposid;

        /**
         * The view's tag must hold the ViewHolder that getView set, because onClick reads it back
         * to reach the detail view.
         */
        public OnItemChildClickListener(int posindex, View view) {
            currposid = posindex;
            allpart = view;
        }

        /**
         * 每个item子控件点击处理
         */
        @Override
        public void onClick(View view) {
            if (allpart != null) {
                WorkExprienceListAdapter.ViewHolder viewHolder = (WorkExprienceListAdapter.ViewHolder) allpart.getTag();
                RCaaaResumeWorkExperience rencaiItem = (RCaaaResumeWorkExperience) getItem(currposid);
                if ((rencaiItem!=null) && (viewHolder!=null)) {
                    // The model flag is flipped first, so the next getView for this position
                    // redraws the same state. Only the detail visibility changes here; the arrow
                    // icon is set from this flag when getView next binds the row.
                    rencaiItem.setArrowshowallflg(!rencaiItem.isArrowshowallflg());
                    if (rencaiItem.isArrowshowallflg()) {
                        viewHolder.workexpriencesubitem_list.setVisibility(View.VISIBLE);
                        viewHolder.workexpriencesubitem_list.invalidate();
                    } else {
                        viewHolder.workexpriencesubitem_list.setVisibility(View.GONE);
                    }
                    // Selecting the toggled position scrolls the list so that row stays in view
                    // after its height changes.
                    mListView.setSelection(currposid);
                    mListView.invalidate();
                }
            }
        }
    }
}
