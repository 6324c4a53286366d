package com.jalrador.im.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMUIResourceMng;
import com.jalrador.im.base.IMUserPotraitMng;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.msgdata.GroupChatRecord;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.SingleChatRecord;
import com.jalrador.im.msgdata.SysChatRecord;
import com.jalrador.im.util.StringHelper;
import com.jalrador.im.util.UserInfoRefreshListener;
import com.jalrador.im.util.UserPotraitRefreshListener;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.common.adapter.SlideScrollListBaseAdapter;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConversationAdapter extends SlideScrollListBaseAdapter implements UserPotraitRefreshListener, UserInfoRefreshListener {
    private static final String TAG = "@@@ConversationAdapter";
    // adapt 提供Data 和 view 之间的桥梁
    public ArrayList<Object> mItems;
    
	private boolean mIsOnlyRead = false;

	private FragmentCallbackHandler mCallbackhandler;
	private Context mContext;
    private final String SYSTEM_MSG = "系统消息";
    public static final int defaultheight = 100;
    public static final int defaultwidth =100;
    private int defaultWidth = 100;
    private int defaultHeight = 100;

    private Bitmap mSysIMPushIcon = null;
	private HashMap<Integer,Bitmap> mUserPotraitCache = null;
	private HashMap<Integer,RCaaaIMUser> mUserInfoCache = null;

    public ConversationAdapter(Context context, ListView listView, ArrayList<Object> argItems, FragmentCallbackHandler argCallHandler) {
        super((Activity)context,listView );
        mCallbackhandler = argCallHandler;
        mItems = argItems;
        mContext = context;

        // 加载系统消息小图标
        if ( mSysIMPushIcon == null ) {
            mSysIMPushIcon = StringHelper.readBitmap(mContext, R.drawable.rencai_logo);
            mSysIMPushIcon = RCaaaUtils.getRoundBitmap(mSysIMPushIcon);
        }

        // 头像管理
		mUserPotraitCache = new HashMap<Integer,Bitmap>();
		mUserInfoCache = new HashMap<Integer,RCaaaIMUser>();

    }
    
    public void addMsgInfoItem(Object imMsg) {
    	if ( mItems == null )
    		mItems = new ArrayList<Object>();
    	mItems.add(imMsg);
    }
    public void setIMMsgInfoList(ArrayList<Object> list) {
    	mItems = list;
    }

    @Override
    public int getCount() 
    { 
    	return mItems!=null?mItems.size():0;
	}
    
    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	private class OnItemChildClickListener implements View.OnClickListener {
		private int currposid, childitemid;

		public OnItemChildClickListener(int posid, int childid) {
			currposid = posid;
			childitemid = childid;
		}
		
		@Override
		public void onClick(View arg0) {
        	Message msg = new Message();
        	msg.what = 325;
        	if(childitemid==CLICK_INDEX_DEL)
        	{
	        	// 删除会话消息
	        	msg.what = 338;
	            msg.arg1 = currposid;
	            if ( mCallbackhandler != null )
					mCallbackhandler.postCallbackMessage(msg);         		
        	}
		}
    }

    private int mSelectIndex;
    public void setSelectIndex(int index) {
    	mSelectIndex  = index;
    }
    
    public void setReadWriteProperty(boolean readonly) {
    	mIsOnlyRead = isreadonly = readonly;
    }
    
    static class ViewHolder extends SlideListViewHolderBase{
    	public ConversationView conversationView;
        TextView buttdelete;
    }
    private static final int CLICK_INDEX_DEL = 1;
    private boolean setGroupBitmap(GroupChatRecord chat, ViewHolder holder) {
    	int i;
    	boolean IsFullBitmap = true;
    	if(chat.mMemberId == null || chat.mMemberId.length == 0) {
    		chat.mMemberId = IMMsgManager.getInstance().getGroupMemberId(chat.mGroupId);

    		if (chat.mMemberId == null) {
    			return !IsFullBitmap;
    		}
    	}

        List<Integer> intList = new ArrayList<>();
        intList.add(chat.mLoginId);
        for( i = 0; i<chat.mMemberId.length; i++) {
            if (chat.mLoginId != chat.mMemberId[i]) {
                intList.add(chat.mMemberId[i]);
            }
        }
    	
    	Bitmap bitmap[] = new Bitmap[intList.size()];
    	for( i = 0; i < intList.size(); i++) {
    		bitmap[i] = IMMsgManager.getInstance().getPhotoByIMid(intList.get(i));
    	}
    	holder.conversationView.setBitmap(bitmap);
    	return IsFullBitmap;
    }
    
    private String assembleUserInfo(int userid) {
		String username = null;
        RCaaaCompanyContacts user = IMMsgManager.getInstance().getUserInfo(userid);
        if ( user != null ) {
            if (user.getName() != null)
                username = user.getName();
		} else {
			RCaaaIMUser imUser = getUserInfo(userid);
			if (imUser != null && imUser.getName() != null)
				username = imUser.getName();
		}
		
		return username;
    }
    
    private String assembleUserTitle(int userid) {
		String title = null;
        RCaaaCompanyContacts user = IMMsgManager.getInstance().getUserInfo(userid);
        if ( user != null ) {
            if (user.getName() != null && user.getTitleName() != null) {
                title = " ("+user.getTitleName()+")";
            }
		} else {
			RCaaaIMUser imUser = getUserInfo(userid);
			if (imUser != null && imUser.getName() != null && imUser.getTitleName() != null)
				title = " ("+imUser.getTitleName()+")";
		}
		
		return title;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.conversationview_listitem, parent, false);
			ConversationView con = (ConversationView)convertView.findViewById(R.id.main_part);
			con.setList(mItems);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StringHelper.dipToPx(60.0F));
			con.setLayoutParams(p);
			con.setBackgroundResource(R.drawable.contact_item_selector);
			holder.conversationView = con;
			holder.buttdelete = (TextView) convertView.findViewById(R.id.delete_butt);
			
            holder.all_hsview = (HorizontalScrollView) convertView.findViewById(R.id.all_hsview);
            holder.butt_part = convertView.findViewById(R.id.butt_part);
            holder.main_part = convertView.findViewById(R.id.main_part);
            convertView.setTag(holder);
            
            linkSlideTouchListener(convertView);
            
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.all_hsview.scrollTo(0, 0);
		holder.posid = position;
		holder.buttdelete.setOnClickListener(new OnItemChildClickListener(position, CLICK_INDEX_DEL));
		holder.buttdelete.setVisibility(View.VISIBLE);
		Object msgInfo = mItems.get(position);
		holder.conversationView.setTitleName(null);
		if (msgInfo instanceof SingleChatRecord) {
			SingleChatRecord imMsgInfo = (SingleChatRecord)msgInfo;
			String name = assembleUserInfo(imMsgInfo.mDialogId);
			String title = assembleUserTitle(imMsgInfo.mDialogId);
			if(name==null)
				name = "[临时聊天]";
			// 获取用户图像
			Bitmap b = getUserPotrait(imMsgInfo.mDialogId);
			if ( b == null ) {
				IMUIResourceMng imuiResourceMng = MainApplication.getIMContextMng().getUIResourceMng();
				b = RCaaaUtils.getRoundBitmap(imuiResourceMng.USER_DEFAULT_BMP);
			}

			String dateStr = imMsgInfo.mLastDate;
			String content = imMsgInfo.mLastChatMsg;

			holder.conversationView.setDialogName(name);
			holder.conversationView.setTitleName(title);
			
			if(content== null || content.equals("")) {
				holder.conversationView.setLastChatContent("");
			}else {
				holder.conversationView.setLastChatContent(content.replace("\n","").replace("\r",""));
			}
			holder.conversationView.setLastChatDate(StringHelper.formatMessageDate(dateStr));
			holder.conversationView.setMsgType(0);
			int unreadCnt = IMDataCache.getInstance().getUnreadMsgCount(imMsgInfo.mLoginId, imMsgInfo.mDialogId, 0);
			holder.conversationView.setUnreadChatMsg(unreadCnt+"");
			holder.conversationView.setBitmap(b);
		} else if (msgInfo instanceof GroupChatRecord) {
			GroupChatRecord imMsgInfo = (GroupChatRecord)msgInfo;
			holder.conversationView.setMsgType(1);

	    	if(!setGroupBitmap(imMsgInfo, holder)) {
	        	Bitmap bitmap[] = new Bitmap[4];
	        	for(int i=0; i<4; i++ ) {
	        		if ( i== 0 ) { // 群编号
	        			bitmap[i] = IMMsgManager.getInstance().getPhotoByIMid(imMsgInfo.mGroupId);
	        		} else { // 默认图像取自群编号为0的记录
	        			bitmap[i] = IMMsgManager.getInstance().getPhotoByIMid(0);
	        		}
	        	}
				holder.conversationView.setBitmap(bitmap);
	    	}
			String dateStr = imMsgInfo.mLastDate;
			String content = imMsgInfo.mLastMsg;

			String name = IMMsgManager.getInstance().getGroupName(imMsgInfo.mGroupId);
			holder.conversationView.setDialogName(name);
			if( content==null || content.equals("")) {
				holder.conversationView.setLastChatContent("");
			} else {
				holder.conversationView.setLastChatContent(content.replace("\n","").replace("\r",""));
			}
			holder.conversationView.setLastChatDate(StringHelper.formatMessageDate(dateStr));
			int unreadCnt = IMDataCache.getInstance().getUnreadMsgCount(imMsgInfo.mLoginId, imMsgInfo.mGroupId, 1);
			holder.conversationView.setUnreadChatMsg(unreadCnt+"");
		} else if (msgInfo instanceof SysChatRecord){
			SysChatRecord imMsgInfo = (SysChatRecord)msgInfo;
			String dateStr = imMsgInfo.mLastDate;
			String content = imMsgInfo.mLastMsg;

			String name = SYSTEM_MSG;
			holder.conversationView.setDialogName(name);
			if(content== null || content.equals("")) {
				holder.conversationView.setLastChatContent("");
			} else {
				holder.conversationView.setLastChatContent(content.replace("\n","").replace("\r",""));
			}
			holder.conversationView.setLastChatDate(StringHelper.formatMessageDate(dateStr));
			holder.conversationView.setMsgType(0);
			holder.conversationView.setBitmap(mSysIMPushIcon);
			int unreadCnt = IMDataCache.getInstance().getUnreadMsgCount(imMsgInfo.mDialogId, imMsgInfo.mLoginId, 2);
			holder.conversationView.setUnreadChatMsg(unreadCnt+"");
		}
		
		convertView.setTag(holder);
		return convertView;
	}

	private RCaaaIMUser getUserInfo(int userid) {
		RCaaaIMUser user = null;
		if ( mUserInfoCache.containsKey(userid) ) { // 直接从缓存中获取
			user = mUserInfoCache.get(userid);
		} else {
			user = IMUserPotraitMng.getInstance().getUserInfo(userid,this);
		}
		return user;
	}

	// 获取用户图像
	private Bitmap getUserPotrait(int userid) {
		Bitmap b = null;
		if ( (b = IMMsgManager.getInstance().getUserPhoto(userid)) != null) {
			// 已缓存
		} else if (  ((b = mUserPotraitCache.get(userid)) == null) ) { // 直接从用户缓存中获取
			b = IMUserPotraitMng.getInstance().getUserPotrait(userid, defaultWidth, defaultHeight, this);
			if ( b != null )
				mUserPotraitCache.put(userid,b);
			else
				b = null;
		}
		return b;
	}

	private void getMemberInfoByUserId(GroupInfoData groupInfo) {
		IMUserPotraitMng.getInstance().getUserInfo(groupInfo.getMemberIdList(),mUserInfoCache,this);
	}


	@Override
	public void refreshUserSetInfo(int[] userIdSet, List<RCaaaIMUser> list) {
	}

	@Override
	public void refreshUserInfo(int userid, RCaaaIMUser user ) {
		// 缓存用户头像
		if ( !mUserInfoCache.containsKey(userid) ) {
			mUserInfoCache.put(userid,user);
			Bitmap b = IMUserPotraitMng.getInstance().getUserPotrait(user.getUserId(),100,100,this);
			if ( b!= null )
				mUserPotraitCache.put(user.getUserId(),b);
		} else {
			Bitmap b = IMUserPotraitMng.getInstance().getUserPotrait(user.getUserId(),100,100,this);
			if (b != null)
				mUserPotraitCache.put(user.getUserId(), b);
		}

		notifyDataSetChanged();
	}

	@Override
	public void refreshUserPotrait(int userid, Bitmap b) {
		if(mUserPotraitCache != null) {
			mUserPotraitCache.put(userid,b);
			notifyDataSetChanged();
		}
	}

	/**
	 * 转换图片成灰色
	 * @param bmpOriginal 传入的图片
	 * @return 返回转换好的图片
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal)
	{
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();
		Bitmap bmpGrayscale = Bitmap.createBitmap(width,height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}
}
