/*
 * Builds one tag view per string and arranges the tags left to right in rows, starting a new row
 * when the next tag would pass the available width. Each rebuild inflates either a plain or a
 * deletable item layout and styles it with one of six background and text color pairs chosen by
 * position. It also stores the position as the view's content description. A shared click listener
 * reads that description back to report item clicks, and a delete icon posts a message carrying
 * the position to the fragment callback handler. onMeasure places the children and sizes the
 * height, and onLayout repeats the placement when the bounds change.
 */
package com.jalrador.job.recruit.ui.tool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.FragmentCallbackHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WrapGridView extends LinearLayout {
    private final static String TAG = "WrapGridView";
    private static final int VIEW_MARGIN = 10;
    private Context mContext;
    private boolean delflg=false;
    private List<String> mData;
    /**
     * An item equal to this text gets the sixth color pair and shows no delete icon.
     */
    private static final String ADDFLAG="   + 添加   ";
    private List<View> mViewList;
    private FragmentCallbackHandler callbackhandler;

    public boolean isDefaultColorIsGray() {
        return isDefaultColorIsGray;
    }

    /**
     * The flag is read only while views are built, so changing it after construction takes effect
     * on the next setTabsArray call.
     */
    public void setDefaultColorIsGray(boolean defaultColorIsGray) {
        isDefaultColorIsGray = defaultColorIsGray;
    }

    private boolean isDefaultColorIsGray=false;
    /**
     * These three labels get the sixth color pair when isDefaultColorIsGray is set.
     */
    private static final String STR_AGE_NODEFINE_FLAG = "年龄不限";
    private static final String STR_EDUCATIONAL_BACKGROUND_NODEFINE_FLAG = "学历不限";

    private static final String STR_WORKING_YEARS_NODEFINE_FLAG = "工作年限不限";

    public interface OnItemClickListener {

        /**
         * @param parent parent
         * @param v      item点击的View
         * @param pos    item的下标
         * @param id     item的id
         */
        void onItemClick(View parent, View v, int pos, long id);
    }

    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    /**
     * Captures the index when the view is built. A click sends a message with what set to 338 and
     * arg1 set to that index, and does nothing without a callback handler.
     */
    private class OnItemChildDelClickListener implements OnClickListener {
        private int  currposid;
        public OnItemChildDelClickListener(int posid){
            currposid=posid;
        }
        @Override
        public void onClick(View v) {
            if(callbackhandler!=null) {
                Message msg = new Message();
                msg.what = 338;
                msg.arg1=currposid;
                if (callbackhandler != null) {
                    callbackhandler.postCallbackMessage(msg);
                }
            }
        }
    }
    /**
     * WrapGridView构造函数
     *
     * @param context 上下文
     * @param tabs    item显示文本数组
     */
    public WrapGridView(Context context, FragmentCallbackHandler cbhandler,final List<String> tabs,OnItemClickListener onItemClickListener) {
        super(context);
        // All constructors go through init; this one and the array form without the flag build
        // tags with no delete icons.
        init(context,cbhandler,tabs,false,onItemClickListener);
    }
    public WrapGridView(Context context,  FragmentCallbackHandler cbhandler,final List<String> tabs,boolean delflg,OnItemClickListener onItemClickListener) {
        super(context);
        init(context,cbhandler,tabs,delflg,onItemClickListener);
    }

    public WrapGridView(Context context, FragmentCallbackHandler cbhandler, String[] tabs,OnItemClickListener onItemClickListener) {
        super(context);

        // A null array becomes null here, and init then puts an empty list in its place.
        init(context,cbhandler,tabs != null ? Arrays.asList(tabs) : null,false,onItemClickListener);
    }
    public WrapGridView(Context context,  FragmentCallbackHandler cbhandler, String[] tabs,boolean delflg,OnItemClickListener onItemClickListener) {
        super(context);
        init(context,cbhandler,tabs != null ? Arrays.asList(tabs) : null,delflg,onItemClickListener);
    }
    /**
     * Replaces the data list and rebuilds every child view at once; passing null leaves mData
     * null, so no views are built.
     */
    public void setTabsArray(final List<String> tabs) {
        mData = tabs;
        notifyDataSetChanged();
    }

    public void setTabsArray(String[] tabs) {
        mData = tabs != null ? Arrays.asList(tabs) : null;
        notifyDataSetChanged();
    }

    private void init(Context context,FragmentCallbackHandler cbhandler, final List<String> tabs,boolean delflg,OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mData = tabs;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        this.delflg=delflg;
        this.callbackhandler=cbhandler;
        mOnItemClickListener=onItemClickListener;
        // One listener is shared by all items. It recovers the position from the content
        // description set in notifyDataSetChanged and falls back to 0 if that text cannot be
        // parsed.
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = 0;
                    try {
                        position = Integer.parseInt(v.getContentDescription().toString());
                    } catch (Exception e) {
                        // ignore
                    }
                    mOnItemClickListener.onItemClick(WrapGridView.this, v, position, v.getId());
                }
            }
        };
        // Builds the child views at once, so the tags exist as soon as the view is constructed.
        notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int row_count = 0;

        // Only the size part of the width spec is used, as the row width limit.
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sum_width = 0;
        int row_height = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // A spec of 0 means UNSPECIFIED, so each child reports its natural size whatever the
            // parent width.
            view.measure(0, 0);

            int view_width = view.getMeasuredWidth();
            int view_height = view.getMeasuredHeight();

            if (i == 0) {
                sum_width = sum_width + view_width;
            } else {
                sum_width = sum_width + VIEW_MARGIN + view_width;
            }
            // Rows are stacked with a margin above each one: with item height 40 and margin 10,
            // row 0 spans 10 to 50 and row 1 spans 60 to 100. Each item's own height is used, so
            // the spacing is even only when the items share a height.
            row_height = row_count * (view_height + VIEW_MARGIN) + VIEW_MARGIN + view_height;
            // If adding this item passes the width, it starts the next row at x 0. With width 300
            // and item widths 120, 120, 120, the third sum is 380, which exceeds 300, so the third
            // item moves to row 1 and ends at 120.
            if (sum_width > screenWidth) {
                sum_width = view_width;
                row_count++;
                row_height = row_count * (view_height + VIEW_MARGIN) + VIEW_MARGIN + view_height;
            }
            // Children are positioned here during measurement as well, so they have bounds even
            // when onLayout skips placement.
            view.layout(sum_width - view_width, (row_height - view_height), sum_width, row_height);
        }
        // Two pixels of slack are added below the last row; with no children the height is 2.
        row_height = row_height+2;
        setMeasuredDimension(widthMeasureSpec, row_height);
    }

    @Override
    protected void onLayout(boolean changed, int i, int i2, int r, int b) {

        int childCount = getChildCount();
        // Here the width comes from the layout bounds instead of the measure spec, with the same
        // placement rules as onMeasure.
        int screenWidth = r - i;
        int row_count = 0;
        int sum_width = 0;

        // When the bounds are unchanged, children keep the positions set in onMeasure.
        if (changed) {
            int row_hight = 0;
            for (int j = 0; j < childCount; j++) {
                View view = getChildAt(j);
                view.measure(0, 0);
                int child_width = view.getMeasuredWidth();
                int child_hight = view.getMeasuredHeight();
                if (j == 0) {
                    sum_width = sum_width + child_width;
                } else {
                    sum_width = sum_width + VIEW_MARGIN + child_width;
                }
                row_hight = row_count * (child_hight + VIEW_MARGIN) + VIEW_MARGIN + child_hight;
                if (sum_width > screenWidth) {
                    sum_width = 0 + child_width;
                    row_count++;
                    row_hight = row_count * (child_hight + VIEW_MARGIN) + VIEW_MARGIN + child_hight;
                }
                view.layout(sum_width - child_width, (row_hight - child_hight), sum_width, row_hight);
            }
        }
    }
    private int getColorIntByPosition(int pos){
        int[] colorid=new int[]{R.color.tabs_color0,R.color.tabs_color1,R.color.tabs_color2,R.color.tabs_color3,R.color.tabs_color4,R.color.tabs_color5};
        // Positions wrap around six entries, so position 7 gets the second color; the entry at 5
        // is also reused for the special items.
        return colorid[pos%(colorid.length)];
    }
    private int getShapeDrawableId(int pos){
        int[] dwid=new int[]{R.drawable.tag_bg0,R.drawable.tag_bg1,R.drawable.tag_bg2,R.drawable.tag_bg3,R.drawable.tag_bg4,R.drawable.tag_bg5};
        return dwid[pos%(dwid.length)];
    }
    /**
     * Returns null when the position is at or past the end.
     */
    public String getItem(int position) {
        return mData != null && position < mData.size() ? mData.get(position) : null;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    private void notifyDataSetChanged() {
        // The first call only creates the list. Later calls remove all existing children before
        // rebuilding, so views are never reused.
        if (mViewList == null) {
            mViewList = new ArrayList<>();
        } else {
            mViewList.clear();
            removeAllViews();
        }

        if (mData != null) {
            for (int index = 0; index < mData.size(); index++) {
                View view=null;
                ImageView imgdel=null;
                if (this.delflg) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.tabsgrid_fordel_item, null, true);
                    imgdel=(ImageView)view.findViewById(R.id.del_icon);
                    // Add entries, meaning a bare plus or ADDFLAG compared ignoring case, show no
                    // delete icon.
                    if(mData.get(index).equalsIgnoreCase("+")||mData.get(index).equalsIgnoreCase(ADDFLAG)){
                        imgdel.setVisibility(View.GONE);
                    }
                }
                else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.tabsgrid_item, null, true);
                }
                if(view!=null) {
                    TextView tv = (TextView) view.findViewById(R.id.name_text);
                    View bglayout = view.findViewById(R.id.item_tabsgrid);
                    tv.setText(mData.get(index));
                    tv.setPadding(10, 0, 0, 0);
                    // The positional style is applied first, and the special labels below
                    // overwrite it with the sixth pair.
                    bglayout.setBackgroundResource(getShapeDrawableId(index));
                    tv.setTextColor(mContext.getResources().getColor(getColorIntByPosition(index)));
                    if (mData.get(index) != null) {
                        if (mData.get(index).equals(ADDFLAG)) {
                            bglayout.setBackgroundResource(getShapeDrawableId(5));
                            tv.setTextColor(mContext.getResources().getColor(getColorIntByPosition(5)));
                        }
                        // The three no-limit labels take the sixth style only when the gray
                        // default flag is set.
                        if(isDefaultColorIsGray){
                            if (mData.get(index).equals(STR_AGE_NODEFINE_FLAG)|| mData.get(index).equals(STR_EDUCATIONAL_BACKGROUND_NODEFINE_FLAG)|| mData.get(index).equals(STR_WORKING_YEARS_NODEFINE_FLAG)) {
                                bglayout.setBackgroundResource(getShapeDrawableId(5));
                                tv.setTextColor(mContext.getResources().getColor(getColorIntByPosition(5)));
                            }
                        }
                    }
                    tv.setText(mData.get(index));
                    // A bare plus item's icon gets no listener; every other item's icon posts its
                    // own index.
                    if(imgdel!=null&&!mData.get(index).equalsIgnoreCase("+")){
                        imgdel.setOnClickListener(new OnItemChildDelClickListener(index));
                    }
                    if (mOnClickListener != null) {
                        view.setOnClickListener(mOnClickListener);
                    }
                    // The shared click listener reads this index text back.
                    view.setContentDescription("" + index);
                    mViewList.add(view);
                    // Adding at the index keeps the child order equal to the data order, and the
                    // row placement follows that order.
                    addView(view, index);
                }
            }
        }
    }

}
