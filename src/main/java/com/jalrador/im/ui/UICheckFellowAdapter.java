/*
 * Adapter that draws each RCaaaCompanyContacts entry as a row with a photo or default avatar, a
 * name and a status control. A PASS_CHECK row shows a static label; an UNPASS_CHECK row shows a
 * button tagged with the user id. Clicks on the button pass that Integer tag to the
 * OnAddUserButtonListener. The list given to setCheckFellowList is kept by reference, so the
 * caller must call notifyDataSetChanged after changing it. A user-id-keyed portrait cache is
 * filled by refreshUserPotrait and read by getUserPotrait, and updateAddFellowState marks a single
 * user as PASS_CHECK locally.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.im.base.IMUserPotraitMng;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.UserPotraitRefreshListener;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;

import java.util.ArrayList;
import java.util.HashMap;

public class UICheckFellowAdapter extends BaseAdapter implements View.OnClickListener, UserPotraitRefreshListener {
    public final static String CHECKING = "+添加";
    public final static String CHECKED = "已添加";
    /**
     * A String tag, so onClick skips it; only UNPASS_CHECK rows carry an Integer id.
     */
    public final static String CHECKED_TAG = "PASS_CHECKED";
    public final static String CHECKING_TAG = "UNCHECKED";
    /**
     * Status codes compared with getStatus(); only these two values configure the label and the
     * button in getView.
     */
    public final static int PASS_CHECK = 1;
    public final static int UNPASS_CHECK = 2;
    private ArrayList<RCaaaCompanyContacts> mFellowList;
    private HashMap<Integer, Object> mFellowMap;
    private String selectFriendIds = "";
    private int defaultWidth = 100;
    private int defaultHeight = 100;
    private Drawable mDefaultDrawable;
    /**
     * Last id passed to updateAddFellowState.
     */
    private int mUpdateUserId;

    private View.OnTouchListener photoTouchListener;

    public interface OnAddUserButtonListener {
        void onAddButtonClick(Object data);
    }
    /**
     * Bitmaps keyed by user id, filled by refreshUserPotrait and checked first by getUserPotrait.
     */
    private HashMap<Integer, Bitmap> mUserPotraitCache;
    private Context mContext;
    private OnAddUserButtonListener mListener;

    public UICheckFellowAdapter(Context context) {
        super();
        mContext = context;
        // 基础数据初始化
        mUserPotraitCache = new HashMap<Integer, Bitmap>();
        // The default bitmap is wrapped once and the same drawable is shared by every row that has
        // no photo.
        Bitmap defaultBitmp = MainApplication.getIMContextMng().getUIResourceMng().USER_DEFAULT_BMP;
        Resources res = MainApplication.getAppContext().getResources();
        mDefaultDrawable = (Drawable) new BitmapDrawable(res, defaultBitmp);
    }

    /**
     * Same setup as the one-argument constructor, but it starts with the given list instead of
     * null.
     */
    public UICheckFellowAdapter(Context context, ArrayList<RCaaaCompanyContacts> fellowInfoList) {
        super();
        mContext = context;
        mFellowList = fellowInfoList;
        mUserPotraitCache = new HashMap<Integer, Bitmap>();
        Bitmap defaultBitmp = MainApplication.getIMContextMng().getUIResourceMng().USER_DEFAULT_BMP;
        Resources res = MainApplication.getAppContext().getResources();
        mDefaultDrawable = (Drawable) new BitmapDrawable(res, defaultBitmp);
    }

    public void setAddUserButtonListener(OnAddUserButtonListener listener) {
        mListener = listener;
    }

    public void setPhotoTouchListener(View.OnTouchListener listener) {
        photoTouchListener = listener;
    }

    public void setSelectFriendIds(String selectStr) {
        selectFriendIds = selectStr;
    }
    /**
     * 更新数据
     * @param fellowInfoList
     */
    public void setCheckFellowList(ArrayList<RCaaaCompanyContacts> fellowInfoList) {
        // Keeps the caller's reference without copying and does not notify; the caller redraws.
        mFellowList = fellowInfoList;
    }

    @Override
    public int getCount() {
        int count = 0;

        if (mFellowList != null) {
            count = mFellowList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every position; the activity reads entries from its own list
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Sets PASS_CHECK on the first entry with a matching id and stops there. It redraws even when
     * no entry matches. The instanceof test also skips null entries.
     */
    public void updateAddFellowState(int userId) {
        mUpdateUserId = userId;
        if (mFellowList != null) {
            for (int i = 0; i < mFellowList.size(); i++) {
                if (mFellowList.get(i) != null && mFellowList.get(i) instanceof RCaaaCompanyContacts) {
                    RCaaaCompanyContacts userInfo = mFellowList.get(i);
                    if (userInfo.getUserId() == userId) {
                        userInfo.setStatus(PASS_CHECK);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取用户头像
     */
    private Bitmap getUserPotrait(Object infoObj) {
        if (infoObj != null) {
            Bitmap res = null;
            if (infoObj instanceof UserInfoData) {
                res = mUserPotraitCache.get(Integer.parseInt(((UserInfoData)infoObj).getIMUserId()));
                if (res == null) {
                    res = IMUserPotraitMng.getInstance().getUserPotrait(Integer.parseInt(((UserInfoData)infoObj).getIMUserId()), defaultWidth, defaultHeight, this);
                    return res;
                } else {
                    return res;
                }
            } else if(infoObj instanceof RCaaaCompanyContacts) {
                res = mUserPotraitCache.get(((RCaaaCompanyContacts) infoObj).getUserId());
                if (res == null) {
                    res = IMUserPotraitMng.getInstance().getUserPotrait(((RCaaaCompanyContacts) infoObj).getUserId(), defaultWidth, defaultHeight, this);
                }
                return res;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resView = null;
        SearchViewHolder viewHolder;
        // A new row is inflated and its button listener attached only once. A recycled row gets
        // its holder back from the view tag and is then overwritten below.
        if (convertView == null) {
            viewHolder = new SearchViewHolder();
            resView = LayoutInflater.from(mContext).inflate(R.layout.checkfellow_listitem, null);
            viewHolder.fellowIcon = (ImageView) resView.findViewById(R.id.fellowicon);
            viewHolder.fellowName = (TextView) resView.findViewById(R.id.fellow_name);
            viewHolder.addFellow = (TextView) resView.findViewById(R.id.addfellow);
            viewHolder.addFellowButt = (Button) resView.findViewById(R.id.addfellowbutt);
            viewHolder.addFellowButt.setOnClickListener(this);
            resView.setTag(viewHolder);

        } else {
        	resView = convertView;
            viewHolder = (SearchViewHolder) convertView.getTag();
        }
        // getView is only called for positions below getCount, which is 0 when mFellowList is
        // null, so the list is non-null here.
        if (mFellowList.get(position) instanceof RCaaaCompanyContacts) {
            RCaaaCompanyContacts userInfoData = mFellowList.get(position);
            if (userInfoData != null) {
                // A null photo falls back to mDefaultDrawable.
                Drawable userDrawabel = userInfoData.getPhoto();
                if (userDrawabel == null) {
                    userDrawabel = mDefaultDrawable;
                }
                viewHolder.fellowIcon.setBackground(userDrawabel);
                viewHolder.fellowName.setText(userInfoData.getName());
                if (userInfoData.getStatus() == PASS_CHECK) {
                    viewHolder.addFellow.setTag(CHECKED_TAG);
                    viewHolder.addFellow.setTextColor(mContext.getResources().getColor(R.color.white));
                    viewHolder.addFellow.setText(CHECKED);
                    viewHolder.addFellow.setVisibility(View.VISIBLE);
                    viewHolder.addFellowButt.setVisibility(View.GONE);
                } else if (userInfoData.getStatus() == UNPASS_CHECK) {
                    // The label is hidden on pending rows. The click id that matters is the one on
                    // addFellowButt below.
                    viewHolder.addFellow.setTag(userInfoData.getUserId());
                    viewHolder.addFellow.setTextColor(mContext.getResources().getColor(R.color.text_bule));
                    viewHolder.addFellow.setText(CHECKING);
                    viewHolder.addFellow.setVisibility(View.GONE);
                    viewHolder.addFellowButt.setText(CHECKING);
                    viewHolder.addFellowButt.setTag(userInfoData.getUserId());
                    viewHolder.addFellowButt.setVisibility(View.VISIBLE);
                }
            }
        }

        return resView;
    }

    public static class SearchViewHolder {
        public ImageView fellowIcon;
        public TextView fellowName;
        public TextView fellowCompany;
        public TextView addFellow;
        public Button addFellowButt;
    }

    @Override
    public void onClick(View view) {
        // Only Integer tags, which are the user ids on pending rows' buttons, are forwarded. With
        // no listener set, clicks are ignored.
        Object userInfoObj = view.getTag();
        if (mListener != null && userInfoObj != null && userInfoObj instanceof Integer) {
            mListener.onAddButtonClick(view.getTag());
        }
    }

    @Override
    public void refreshUserPotrait(int userId, Bitmap userPotrait) {
        if (mUserPotraitCache != null) {
            mUserPotraitCache.put(userId, userPotrait);
            notifyDataSetChanged();
        }
    }
}
