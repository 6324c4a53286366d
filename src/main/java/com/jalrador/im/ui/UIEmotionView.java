/*
 * Builds an emoticon picker: pages of emoticon icons in a paged UIScrollLayout with a
 * UIScrollRoundPoint page indicator below, plus an alternate panel of action buttons whose layout
 * depends on the signed-in user's type. The view starts out showing the icon pages, and
 * setEmoticon swaps between those and the action panel. Touches on icons go to the child listener
 * given in setTouchListener, while touches on action buttons arrive at touchEvent and reach the
 * OnTouchListener only on finger up.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;
import java.util.List;

public class UIEmotionView extends LinearLayout implements
        TouchEventListener, DisposeListener {

    /**
     * One UIIconView per page, kept so setTouchListener can hand the child listener to every page.
     */
    private ArrayList<UIIconView> mIconViewList;
    private Button mCrazyButton;
    private UIScrollLayout mScrollLayout;
    private UIScrollRoundPoint mScrollRoundPoint;
    public LinearLayout mSendImageView;
    private LinearLayout imcharLayout;
    private LayoutParams mLayoutParam;
    /**
     * Side length in pixels of one icon cell, computed in initPage; the icon area is mRows cells
     * tall.
     */
    public int mViewWidth;
    int mIconHeight = 48;
    private final int mRows = 4;
    private int mPageSize;

    public UIEmotionView(Context context) {
        super(context);
        init(context);
    }

    public UIEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private OnTouchListener mListener;
    private TouchEventListener mChildListener;
    /**
     * Passed to the indicator with the highlighted color first, then the normal color.
     */
    private final int roundColor = 0xffc8d2da, roundColorHL = 0xff5a6572;

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        mScrollLayout = new UIScrollLayout(context);
        mScrollRoundPoint = new UIScrollRoundPoint(context);
        imcharLayout = new LinearLayout(context);

        // Must run before the layout params below, because it computes mViewWidth, which sizes the
        // icon area.
        initPage();

        // Example: with mViewWidth 144 the icon area is 144 * 4 = 576 pixels high.
        mLayoutParam = new LayoutParams(
                LayoutParams.FILL_PARENT, mViewWidth * mRows);
        this.addView(mScrollLayout, mLayoutParam);

        mLayoutParam = new LayoutParams(
                LayoutParams.FILL_PARENT,
                StringHelper.dipToPx(14));
        this.addView(mScrollRoundPoint, mLayoutParam);

        mScrollRoundPoint.setLayout(mScrollLayout,
                StringHelper.dipToPx(14));
        mScrollRoundPoint.setRoundColor(roundColorHL, roundColor);

    }

    private void initPage() {
        int emotionBmpNums = MainApplication.getIMContextMng()
                .getUIResourceMng().getEmotionBmpNums();

        // Either early return also skips initExpandButton, leaving mSendImageView null and
        // mViewWidth 0.
        if (emotionBmpNums < 0)
            return;

        List<Bitmap> iconBitmap = MainApplication.getIMContextMng()
                .getUIResourceMng().getEmotionBitmap();
        if (iconBitmap.isEmpty())
            return;
        mIconHeight = StringHelper.getCurrentWidth(48);

        // Icons per row is the screen width divided by a cell of 1.4 times the icon size. Example:
        // width 720 and icon 96 give 96*7/5 = 134, so 720/134 = 5 per row, and mViewWidth becomes
        // 720/5 = 144.
        int resWidth = UIScreenInfo.getScreenWidth()
                / (mIconHeight * 7 / 5);

        mViewWidth = UIScreenInfo.getScreenWidth() / resWidth;
        // 图标面板页数
        int pageNums = 0;
        // With 5 per row a page holds 4*5 = 20 slots; 45 emoticons give 45/20 = 2, plus 1, so 3
        // pages.
        if ((emotionBmpNums / (mRows * resWidth)) != 0)
            pageNums = (emotionBmpNums / (mRows * resWidth)) + 1;
        else
            pageNums = emotionBmpNums / (mRows * resWidth);

        if (mIconViewList == null) {
            mIconViewList = new ArrayList<UIIconView>(pageNums);
        }
        // 生成每页中图标
        for (int i = 0; i < pageNums; i++) {
            UIIconView iconScrollView = new UIIconView(getContext());

            // With 20 slots per page, pages start at 0, 19 and 38 and end at 19, 38 and 57 before
            // the last end is replaced.
            int startIndex = 0, endIndex = 0;
            // 从第二页开始，除当前页外，前边所有页装载图标数
            // 第一页开始索引为0
            if (i == 0)
                startIndex = 0;
            else
                startIndex = mRows * resWidth * i - i;

            // 该页结束索引
            endIndex = startIndex + mRows * resWidth - 1;
            // 修正起始位置
            if (i == 0)
                startIndex = 0;
            // 修正末端位置
            if (i == (pageNums - 1)) {
                // The last page ends at the list size instead, so it takes every icon past the
                // computed ranges.
                endIndex = iconBitmap.size();
            }

            // mViewWidth is passed as both cell width and height, making the cells square.
            iconScrollView.setStartEndIndex(iconBitmap, startIndex, endIndex,
                    resWidth, mViewWidth, mViewWidth);
            mIconViewList.add(iconScrollView);
            mScrollLayout.addView(iconScrollView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        }

        initExpandButton();
    }

    /**
     * Returns -1 when no user is signed in, which matches neither branch in initExpandButton.
     */
    private int getUserType() {
        RCaaaUser user = RCaaaOperateSession.getInstance(
                MainApplication.getAppContext()).getUserInfo();
        if (user != null)
            return user.getUserType();
        else
            return -1;
    }

    /**
     * Personal users get the single menu and company users the full menu; any other type returns
     * -1, and then nothing is inflated.
     */
    private int getLayoutResoureId() {
        RCaaaUser user = RCaaaOperateSession.getInstance(
                MainApplication.getAppContext()).getUserInfo();
        int resoureId = -1;
        if (user != null) {
            if (RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue() == user
                    .getUserType()) {
                resoureId = R.layout.expand_singlemenu;
            } else if (RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY
                    .getValue() == user.getUserType()) {
                resoureId = R.layout.expand_menu;
            }
        }
        return resoureId;
    }

    private void initExpandButton() {
        mSendImageView = new LinearLayout(getContext());
        // The height adds the 14dp indicator to the icon area, so the panel fills the same space
        // as the pages it replaces.
        mLayoutParam = new LayoutParams(
                LayoutParams.FILL_PARENT, mViewWidth * mRows
                        + StringHelper.dipToPx(14));
        mSendImageView.setOrientation(LinearLayout.VERTICAL);
        mSendImageView.setLayoutParams(mLayoutParam);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (getLayoutResoureId() != -1) {
            inflater.inflate(getLayoutResoureId(), mSendImageView);
        }

        // Each button found in the inflated menu gets this view as its touch listener; these ids
        // must exist in that user type's layout, or findViewById returns null.
        if (getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY
                .getValue()) {
            UIButton mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.interviewButton);
            mUIButton.setTouchListener(this);
            mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.health_notification);
            mUIButton.setTouchListener(this);
            mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.entryButton);
            mUIButton.setTouchListener(this);
            mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.companyButton);
            mUIButton.setTouchListener(this);
            mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.positionButton);
            mUIButton.setTouchListener(this);
            mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.salaryButton);
            mUIButton.setTouchListener(this);
            mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.salaryButton);
            mUIButton.setTouchListener(this);

            mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.salaryButton);
            mUIButton.setTouchListener(this);
        } else if (getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL
                .getValue()) {
            UIButton mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.imagesButton);
            mUIButton.setTouchListener(this);
            mUIButton = (UIButton) mSendImageView
                    .findViewById(R.id.photoButton);
            mUIButton.setTouchListener(this);
        }
    }

    /**
     * Relies on mIconViewList, which initPage creates only once pages are built; the child
     * listener is forwarded to each page.
     */
    public void setTouchListener(OnTouchListener listener,
            TouchEventListener mCustomChildListener) {
        mListener = listener;
        mChildListener = mCustomChildListener;

        for (UIIconView iconScrollView : mIconViewList) {
            iconScrollView.setTouchListener(mCustomChildListener);
        }
    }

    /**
     * Only ACTION_UP reaches the listener, and its return value is ignored.
     */
    @Override
    public void touchEvent(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mListener != null) {
                mListener.onTouch(view, event);
            }
        }
    }

    /**
     * Removing all views also drops any button added by addMyCrazyButton; the icon views keep the
     * layout params they received in init, so re-adding them without params keeps their sizes.
     */
    public void setEmoticon(boolean bool) {
        removeAllViews();
        if (bool == false) {
            addView(mScrollLayout);
            addView(mScrollRoundPoint);
        } else {
            addView(mSendImageView);
        }
    }

    /**
     * Appends the given view at the bottom with a height of 50dp.
     */
    public void addMyCrazyButton(boolean flag, View button) {
        mLayoutParam = new LayoutParams(
                LayoutParams.FILL_PARENT,
                StringHelper.dipToPx(50));
        this.addView(button, mLayoutParam);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void dispose() {
    }
}
