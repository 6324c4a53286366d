/*
 * Lists partner entries with a round avatar, a name and rank text. Each avatar is loaded from a
 * local photo path or, failing that, requested through RCaaaOperateUserInfo and applied when its
 * callback arrives. The adapter registers itself as the listener of a lazily created
 * RCaaaOperateUserInfo. itemImageViews links each pending user id to the ImageView waiting for it.
 * Each photo ImageView is tagged with its user id, so a reply for a view that has since been
 * rebound to another user is not shown.
 */
package com.jalrador.job.findjob.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.findjob.data.SelectPartItems;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

public class SelectParterListAdapter extends BaseAdapter implements RCaaaMessageListener {
    private final Context mContext;
    private List<SelectPartItems> mResultList;
	private RCaaaOperateUserInfo mOperateUserInfo = null;
	/**
	 * Pending photo requests keyed by user id; it is created on the first download, and each entry
	 * is removed when its reply arrives.
	 */
	private Map<Integer, ImageView> itemImageViews = null;
    private int mSelectedPosition = 0;
	private static String TAG="SelectParterListAdapter";
	
	public  SelectParterListAdapter(Context context, List<SelectPartItems> partItemsList) {
		super();
		mContext = context;
		mResultList  = partItemsList;
	}
	
	@Override 
	public int getCount() { 
		return (mResultList == null) ? 0 : mResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mResultList == null) ? null : mResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (mResultList == null) ? 0 : position;
	}
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        RCaaaLog.d(TAG, "==getView==");
	
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_parter_item, parent, false);
            holder = new ViewHolder();
            holder.photo_icon = (ImageView) convertView.findViewById(R.id.photo_icon);
            holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
            holder.posrank_text      = (TextView) convertView.findViewById(R.id.posrank_text);
            convertView.setTag(holder);
        }
        SelectPartItems partitem = (SelectPartItems)getItem(position);
        if ( holder.photo_icon != null ) {
            // The placeholder is set first, so a recycled row never keeps the previous user's
            // photo while the new one loads.
            holder.photo_icon.setImageResource(R.drawable.my_photo);
            // The tag is the current owner of this view; the callback compares it with the reply's
            // user id.
            holder.photo_icon.setTag(Integer.valueOf(partitem.mUserid));
            String photoName = RCaaaUtils.getUserPhotoPath(partitem.mUserid);
            boolean bGetIcon = false;
            if ( photoName != null ) {
                // createFromPath returns null when the file cannot be decoded, and in that case
                // bGetIcon stays false and a download is started.
                Drawable oldIcon = Drawable.createFromPath(photoName);
                Drawable photodrawable = null;
                if ( oldIcon != null ) {
                    photodrawable = RCaaaUtils.getRoundDrawable(oldIcon);
                }
                if ( photodrawable != null ) {
                    bGetIcon = true;
                    holder.photo_icon.setImageDrawable(photodrawable);
                }
            }
            if (bGetIcon == false) {
                downloadRencaiPhoto(partitem.mUserid, holder.photo_icon);
            }
        }
        if (holder.name_text != null && partitem.mNamestr != null) {
            holder.name_text.setText( partitem.mNamestr);
        }
        if (holder.posrank_text != null && partitem.mPosrankstr != null) {
            holder.posrank_text.setText(partitem.mPosrankstr);
        }
		return convertView;
	}
	// 下载头像
	private void downloadRencaiPhoto(int userid,  ImageView imageview){
		// The user-info object is created on first use, and the adapter becomes its message
		// listener so photo replies come back to onRCaaaMessageEvent.
		if ( mOperateUserInfo == null ) {
			mOperateUserInfo = new RCaaaOperateUserInfo(mContext);
			mOperateUserInfo.setOnRCaaaMessageListener(this);
		}
		if ( itemImageViews == null ) {
			itemImageViews = new HashMap<Integer, ImageView>();
		}
		// Only one request per user id is outstanding; while it is pending, the ImageView
		// registered first is the one the reply goes to.
		if ( itemImageViews.get(userid) == null ) {
			mOperateUserInfo.requestGetPhoto(userid, 0L, 200, 200);
			itemImageViews.put(userid, imageview);
		}
	}
	
	@Override
	public int  onRCaaaMessageEvent(RCAAA_CB_TYPE msgtype, int msgret, int param2, Object obj) {
		RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s", msgtype.name(), msgret, param2, obj);
		switch(msgtype) {
		case RCAAA_CB_GET_USER_PHOTO:
			Integer id = (Integer)param2;
			ImageView imageview = itemImageViews.get(id);
			// The entry is removed so a later bind for the same user can start a new request.
			itemImageViews.remove(id);
			// The photo is read back from the same local path that getView checks.
			String photoname = RCaaaUtils.getUserPhotoPath(param2);
			if (photoname != null) {
				Drawable useIcon =  Drawable.createFromPath(photoname);
				Drawable photodrawable = RCaaaUtils.getRoundDrawable(useIcon);
				// The ImageView passed at request time is set only while it is still bound to
				// this user id.
				if ( imageview != null && photodrawable != null && id.equals(imageview.getTag())) {
					imageview.setImageDrawable(photodrawable);	
				}
			}
			break;
		default:
			break;
		}
		
		return 0;
	}
	
	static class ViewHolder  {
		ImageView photo_icon;
        TextView name_text;
        TextView posrank_text;
    } 

}
