/*
 * List adapter that shows company contacts as swipeable rows, each with a name, a photo and a
 * delete button. The caller supplies the contact list at construction or through setContactList,
 * which also redraws the list. getCount and getItem treat a null list as empty. getView builds or
 * reuses a ContactViewHolder, closes any open swipe and binds a click listener that posts a delete
 * message carrying the row position to the FragmentCallbackHandler. Portraits requested from
 * IMUserPotraitMng arrive later through refreshUserPotrait, which stores them in this adapter's
 * cache keyed by user id and redraws the list.
 */
package com.jalrador.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.im.base.IMUserPotraitMng;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.UserPotraitRefreshListener;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.common.adapter.SlideScrollListBaseAdapter;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaUser;

import java.util.ArrayList;
import java.util.HashMap;

public class UIContactAdapter extends SlideScrollListBaseAdapter implements UserPotraitRefreshListener {
	
    /**
     * Adds the avatar, name and delete-button views to the base holder, which already holds the
     * horizontal scroll container, its two parts and the row position used for sliding.
     */
    static class ContactViewHolder extends SlideScrollListBaseAdapter.SlideListViewHolderBase {
        public ImageView userImage;
        public TextView userName;
        TextView buttdelete;
    }

    private ArrayList<RCaaaCompanyContacts> mContactList;
    /**
     * Portraits keyed by user id. refreshUserPotrait fills it and getUserPotrait reads it first.
     * Both constructors create it, so it is non-null after construction.
     */
    private HashMap<Integer,Bitmap> mUserPotraitCache;
    private Drawable mDefaultDrawable = null;
    private RCaaaUser mCurUser;
    private Context 		mContext;
    /**
     * Values compared with RCaaaCompanyContacts.getStatus(). Only FELLOW_CHECKED rows get a name
     * and photo in getView, and isCheckFellow looks for FELLOW_CHECKING.
     */
    public final static int  FELLOW_CHECKED = 1;
    public final static int  FELLOW_CHECKING = 2;
    private int mSelectIndex;
    private View mHeaderView;
    private FragmentCallbackHandler mCallbackhandler;
    private TextView mAddFellowView;
    private static final int CLICK_INDEX_DEL = 1;
    /**
     * Width and height, in pixels as passed, requested for every portrait fetched through
     * IMUserPotraitMng.
     */
    public static final int defaultWidth = 100;
    public static final int defaultHeight = 100;
    /**
     * Leaves mContactList null until setContactList is called, so getCount reports 0 until then.
     * The context is cast to Activity for the base class, so any other Context type throws
     * ClassCastException here.
     */
    public UIContactAdapter(Context context,ListView list,RCaaaUser user, FragmentCallbackHandler handler) {
    	super((Activity)context,list); 
    	mCallbackhandler = handler;
    	mUserPotraitCache = new HashMap<Integer,Bitmap>();
    	mCurUser = user;
    	mContext = context;
    	isreadonly = true;
		// Wraps the shared default user bitmap once. getView uses it for FELLOW_CHECKED contacts
		// whose getPhoto() returns null.
		Resources mRes = MainApplication.getAppContext().getResources();
		Bitmap defaultPhotoBitmap = MainApplication.getIMContextMng().getUIResourceMng().USER_DEFAULT_BMP;
		mDefaultDrawable = new BitmapDrawable(mRes,defaultPhotoBitmap);
    }    

    /**
     * Same setup as the other constructor, but it keeps the given list by reference, so later
     * changes to that list show after the next notifyDataSetChanged.
     */
    public UIContactAdapter(Context context,ListView list,ArrayList<RCaaaCompanyContacts> contactlist,RCaaaUser user, FragmentCallbackHandler handler) {
    	super((Activity)context,list); 
    	mCallbackhandler = handler;
    	mContactList = contactlist;
    	mContext = context;
    	mUserPotraitCache = new HashMap<Integer,Bitmap>();
    	mCurUser = user;
    	isreadonly = true;
		Resources mRes = MainApplication.getAppContext().getResources();
		Bitmap defaultPhotoBitmap = MainApplication.getIMContextMng().getUIResourceMng().USER_DEFAULT_BMP;
		mDefaultDrawable = new BitmapDrawable(mRes,defaultPhotoBitmap);
    }
    
    void setReadWriteProperty(boolean isreadwrite) {
    	isreadonly = isreadwrite;
    }
    
    public void setRCaaaUser(RCaaaUser user) {
    	this.mCurUser = user;
    }
    
    public void setContactList(ArrayList<RCaaaCompanyContacts> contactlist) {
    	mContactList = contactlist;
    	notifyDataSetChanged();
    }
    
    /**
     * Resolves a portrait for either a UserInfoData or an RCaaaCompanyContacts. It tries the local
     * cache first, then the portrait manager. Any other type, or null, yields null.
     */
    private Bitmap getUserPotrait(Object obj) {
    	if(obj != null) {
    		if(obj instanceof UserInfoData) {
    			// getIMUserId() is a string here and is parsed as an int, so a non-numeric id
    			// throws NumberFormatException.
    			Bitmap bitmap = mUserPotraitCache.get(Integer.parseInt(((UserInfoData)obj).getIMUserId()));
    			if(bitmap != null) return bitmap;
    			// On a cache miss, this adapter is passed as the listener, so a portrait that
    			// arrives later comes back through refreshUserPotrait. Whatever the manager
    			// returns now is handed back without being cached here.
    			return IMUserPotraitMng.getInstance().getUserPotrait(Integer.parseInt(((UserInfoData)obj).getIMUserId()),defaultWidth,defaultHeight,this);
    		} else if(obj instanceof RCaaaCompanyContacts){
    			Bitmap bitmap = mUserPotraitCache.get(((RCaaaCompanyContacts)obj).getUserId());
	        	if(bitmap == null) {
	        		bitmap = IMUserPotraitMng.getInstance().getUserPotrait(((RCaaaCompanyContacts)obj).getUserId(),defaultWidth,defaultHeight,this);
	        	}
				return bitmap;
    		}
    	}
    	return null;
    }

    /**
     * 更新用户头像
     * */
    @Override
    public void refreshUserPotrait(int potrail_id,Bitmap bitmap) {
		// Stores the portrait under its id, overwriting any earlier entry, then redraws so visible
		// rows can pick it up.
		if(mUserPotraitCache != null) {
			mUserPotraitCache.put(potrail_id, bitmap);
			notifyDataSetChanged();
		}
    }

    @Override
	public int getCount() {
    	return   (mContactList != null) ? mContactList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// With a list present, an out-of-range position throws IndexOutOfBoundsException rather
		// than returning null.
		return (mContactList != null) ? mContactList.get(position):null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
    
	public void setSelectIndex(int selectindex) {
		mSelectIndex = selectindex;
	}

	/**
	 * Returns true only when the session user exists, is an admin, and at least one contact has
	 * FELLOW_CHECKING status. The scan stops at the first match.
	 */
	private boolean isCheckFellow() {
		boolean ret = false;
		RCaaaUser user = RCaaaOperateSession.getInstance(mContext).getUserInfo();
		if(user != null && user.isAdmin() && mContactList != null) {
			for(int i = 0;i < mContactList.size();i++) {
				if(mContactList.get(i) instanceof RCaaaCompanyContacts) {
					if(((RCaaaCompanyContacts)mContactList.get(i)).getStatus() == FELLOW_CHECKING) {
						return true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Bounds are checked before access, so for example -1 or size() gives false instead of
	 * throwing.
	 */
	public boolean isCheckedFellow(int selectid) {
		return (mContactList != null && selectid >=0 && selectid <mContactList.size() && mContactList.get(selectid) 
				instanceof RCaaaCompanyContacts && ((RCaaaCompanyContacts)mContactList.get(selectid)).getStatus() == FELLOW_CHECKED) ;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The header view is inflated once, on the first getView call, and kept along with its
    	// add-fellow label. It is not returned from this method.
    	if(mHeaderView == null) {
    		mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.contact_listview_header, null);
    		mAddFellowView = (TextView)mHeaderView.findViewById(R.id.addfellow);
    	}
    	View view = convertView;
    	ContactViewHolder holder = null;
    	// A fresh row gets its holder and its slide touch listener once. A recycled row keeps both
    	// through its tag.
    	if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_totalitem,null);
            holder = new ContactViewHolder();
            holder.userImage = (ImageView) view.findViewById(R.id.contact_icon);
            holder.userName = (TextView) view.findViewById(R.id.contact_name);
            holder.buttdelete = (TextView)view.findViewById(R.id.delete_butt);
            holder.all_hsview = (HorizontalScrollView)view.findViewById(R.id.all_hsview);
            holder.butt_part = (View)view.findViewById(R.id.butt_part);
            holder.main_part = (View)view.findViewById(R.id.main_part);
            view.setTag(holder);
            linkSlideTouchListener(view); 
        } else {
            holder = (ContactViewHolder) view.getTag();
        }
    	// Scrolls a recycled row back to its origin, so a row that was swiped open to reveal
    	// delete shows closed at its new position.
    	holder.all_hsview.scrollTo(0, 0);
    	holder.posid = position;
        // A new listener is bound on every call because a recycled button would otherwise still
        // report the position it was first bound to.
        holder.buttdelete.setOnClickListener(new OnItemChildClickListener(position,CLICK_INDEX_DEL));
        holder.buttdelete.setVisibility(View.VISIBLE);
    	if(mContactList.get(position) instanceof RCaaaCompanyContacts) {
		    RCaaaCompanyContacts info = (RCaaaCompanyContacts)mContactList.get(position);
		    // Name and photo are shown only for contacts in FELLOW_CHECKED state; other rows are cleared.
		    if(info.getStatus() == FELLOW_CHECKED) {
	            holder.userName.setText(info.getName());
	            Drawable drawable = info.getPhoto();
	            if(drawable == null) {
	            	drawable = mDefaultDrawable;
	            }
	            holder.userImage.setBackground(drawable);
		    } else {
		    	// Both views are cleared explicitly so a recycled row does not keep the name or
		    	// photo of the contact it showed before.
		    	holder.userName.setText("");
		    	holder.userImage.setBackground(null);
		    }
		}
        return view;
	}
    
	/**
	 * Click handler for a row's child view. It carries the row position and which child was
	 * pressed.
	 */
	private class OnItemChildClickListener implements  android.view.View.OnClickListener 
	{
		private int currposid;
		private int childitemid;
		public OnItemChildClickListener(int posid,int itemid)
		{
			currposid = posid;
			childitemid = itemid;
		}
		@Override
		public void onClick(View view) {
		    // The message starts with what = 325, but only the delete child sends anything: what
		    // becomes 338 and arg1 holds the row position. Any other child id posts nothing.
		    Message msg=new Message();
		    msg.what = 325;
		    if(childitemid == CLICK_INDEX_DEL) {
		    	msg.what = 338;
		    	msg.arg1 = currposid;
				if (mCallbackhandler != null)
				{
						mCallbackhandler.postCallbackMessage(msg);
				}
		    }
		}
	}
}
