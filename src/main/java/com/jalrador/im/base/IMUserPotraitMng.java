/*
 * Keeps in-memory caches of user portraits, IM user info and company contacts, plus a map of
 * portrait records mirrored to the SQLite "potraitcache" store, and fills them through
 * asynchronous requests. Getters return whatever is cached right now and, on a miss, send a
 * request. The answer arrives in mPotraitListener or mUserInfoListener, which store it, merge it
 * into mUserIMPotraitCache, persist it and then call the refresh listener saved by the latest
 * getter. Lookups by IM id need the main user's id, which comes from IMMsgManager at construction
 * or later from RCaaaListener. getAllCachePotraitFromDB seeds the persisted records so that later
 * merges find existing entries instead of creating new rows.
 */
package com.jalrador.im.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrador.im.cache.CacheSqliteObjPortrait;
import com.jalrador.im.cache.CacheSqliteObject;
import com.jalrador.im.cache.IMSqliteCacheMng;
import com.jalrador.im.msgdata.CacheUserPotrait;
import com.jalrador.im.util.UserInfoRefreshListener;
import com.jalrador.im.util.UserPotraitRefreshListener;
import com.jalrador.job.MainApplication;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMUserPotraitMng {
	/**
	 * Created lazily by getInstance on its first call and shared afterwards.
	 */
	private static IMUserPotraitMng instance = null;
	
	public static IMUserPotraitMng getInstance(){
		if(instance == null){
			instance = new IMUserPotraitMng();
		}
		return instance;
	}
	
	private RCaaaOperateUserInfo mUserInfoHandler;
	/**
	 * Rounded portrait bitmaps keyed by IM id, filled only by addImageToCache.
	 */
	private HashMap<Integer, Bitmap> mUserPotraitCache;
	/**
	 * Users keyed by IM id, filled from the results of id lookups.
	 */
	private HashMap<Integer, RCaaaIMUser> mUserInfoCache;
	private UserPotraitRefreshListener mUserPotraitRefresh;
	private UserInfoRefreshListener mUserInfoRefresh;
	private RCaaaUser mMainUserInfoCache;
	private RCaaaOperateConfig mUserOperateCfg;	
	/**
	 * Portrait records keyed by IM id, mirrored to the SQLite "potraitcache" store.
	 */
	private HashMap<Integer, CacheUserPotrait> mUserIMPotraitCache;
	/**
	 * Index by IM id over the contacts kept in mCompanyContactCache.
	 */
	private HashMap<Integer, RCaaaCompanyContacts> mCompanyContactMapCache;
	private ArrayList<RCaaaCompanyContacts> mCompanyContactCache;
	
	
	
	/**
	 * The listener fields are initialized before this body runs, so both handlers receive non-null
	 * listeners. mMainUserInfoCache may start null if the main user is not yet known, and lookups
	 * then fall back to obtainMainUserInfo.
	 */
	public IMUserPotraitMng(){
		mUserInfoHandler = new RCaaaOperateUserInfo(MainApplication.getAppContext());
		mUserInfoHandler.setOnRCaaaMessageListener(mPotraitListener);
		mUserPotraitCache = new HashMap<Integer, Bitmap>();
		mUserInfoCache = new HashMap<Integer, RCaaaIMUser>();
		mUserOperateCfg = new RCaaaOperateConfig(MainApplication.getAppContext());
		mUserOperateCfg.setOnRCaaaMessageListener(mUserInfoListener);
		mUserIMPotraitCache = new HashMap<Integer, CacheUserPotrait>();
		mMainUserInfoCache = IMMsgManager.getInstance().getMainUserInfo();
		mCompanyContactMapCache = new HashMap<Integer, RCaaaCompanyContacts>();
		mCompanyContactCache = new ArrayList<RCaaaCompanyContacts>();
	}
	
	/**
	 * The list is rebuilt from clones of the non-null input entries, but the map is never cleared.
	 * Contacts from earlier calls stay reachable by IM id, and a repeated IM id keeps the last
	 * entry put. A null or empty input just empties the list.
	 */
	public void setCompanyContacter(ArrayList<RCaaaCompanyContacts> inContacterCache){
		if(mCompanyContactCache != null){
			mCompanyContactCache.clear();
		}else{
			mCompanyContactCache = new ArrayList<RCaaaCompanyContacts>();
		}
		if(inContacterCache != null && inContacterCache.size() > 0){
			for(int i = 0; i < inContacterCache.size(); i++){
				RCaaaCompanyContacts dbObject = inContacterCache.get(i);
				if(dbObject != null){
					mCompanyContactCache.add(dbObject.clone());
				}
			}
		}
		
		if(mCompanyContactCache != null){
			for(int i = 0; i < mCompanyContactCache.size(); i++){
				RCaaaCompanyContacts dbObject = mCompanyContactCache.get(i);
				if(dbObject != null){
					mCompanyContactMapCache.put(dbObject.getIMId(),dbObject);
				}
			}
		}
	}
	
	/**
	 * Returns null when the IM id was never registered through setCompanyContacter.
	 */
	public RCaaaCompanyContacts getCompanyContact(int companyIMId){
		RCaaaCompanyContacts outObject = null;
		if(mCompanyContactMapCache != null){
			outObject = mCompanyContactMapCache.get(companyIMId);
		}
		return outObject;
	}
	
	//缓存用户头像
	public void obtainUserPotrait(int imUserId,int hashCode,int imageSize){
		// Only starts the download; the file is picked up when RCAAA_CB_GET_USER_PHOTO arrives in
		// mPotraitListener.
		mUserInfoHandler.requestGetPhoto(imUserId, 0L, hashCode, imageSize);
	}
	
	//通过imid 获取用户头像
	public Bitmap getUserPotrait(int imUserId,int hashCode,int imageSize,UserPotraitRefreshListener refresh){
		Bitmap outBitmap = null;
		// Replaces any earlier listener, so only the most recent caller is told when a portrait
		// arrives.
		this.mUserPotraitRefresh = refresh;
		// A miss returns null at once; the rounded bitmap is delivered later through
		// refreshUserPotrait.
		outBitmap = mUserPotraitCache.get(imUserId);	
		if(outBitmap == null){
			obtainUserPotrait(imUserId,hashCode,imageSize);
		}
		return outBitmap;
	}
	
	/**
	 * Cached users are copied into inoutUserInfo right away, and each miss sends its own one-id
	 * request. For example, ids {3, 5} with only 3 cached put 3 and request {5}. Without a main
	 * user, a miss instead asks the session for the main user, and the missing ids are not
	 * requested in this pass.
	 */
	public void getUserInfo(int [] imUserId,HashMap<Integer,RCaaaIMUser> inoutUserInfo,UserInfoRefreshListener refresh){
		this.mUserInfoRefresh = refresh;
		for(int i = 0; i < imUserId.length; i++){
			RCaaaIMUser outObject = mUserInfoCache.get(imUserId[i]);
			if(null != outObject){
				inoutUserInfo.put(imUserId[i], outObject);
			}else{
				if(mMainUserInfoCache != null){
					this.obtainUserInfoByIMId(mMainUserInfoCache.getUserId(), new int[]{imUserId[i]});
				}else{
					this.obtainMainUserInfo();
				}
			}
		}
		
	}
	public void getAllCachePotraitFromDB(){
		// Every row is cast to CacheSqliteObjPortrait, so the "potraitcache" store must hold only
		// portrait objects.
		List<CacheSqliteObject> dbCache = IMSqliteCacheMng.getInstance().getAllCacheObj("potraitcache", 1);
		
		if(null != dbCache&& dbCache.size() >0){
			for(CacheSqliteObject entry : dbCache){
				if(entry != null){
					CacheSqliteObjPortrait dbObject = (CacheSqliteObjPortrait)entry;
					CacheUserPotrait userPotrait = dbObject.getCacheUserPotrait();
					mUserIMPotraitCache.put(userPotrait.getIMId(),userPotrait);
				}
			}
		}
		
	}
	
	//通过imid获取用户基本信息
	public RCaaaIMUser getUserInfo(int imUserId,UserInfoRefreshListener refresh){
		this.mUserInfoRefresh = refresh;
		// A miss returns null; the user arrives later through refreshUserInfo once the id request
		// is answered.
		RCaaaIMUser outObject = mUserInfoCache.get(imUserId);
		
		if(null == outObject){
			if(mMainUserInfoCache != null){
				this.obtainUserInfoByIMId(mMainUserInfoCache.getUserId(), new int[]{imUserId});
			}else{
				this.obtainMainUserInfo();
			}
			outObject = null;
		}
		return outObject;
	}
	
	/**
	 * Needs the main user's id as its first argument; results come back as
	 * RCAAA_CB_SYSTEM_GET_USERID_BY_IMID in mUserInfoListener.
	 */
	private void obtainUserInfoByIMId(int userId,int[] imUserId){
		if(mUserOperateCfg != null){
			mUserOperateCfg.requestUserInfoByIMIds(userId, imUserId);
		}
	}
	
	
	// 获取主用户信息，调用 getUserInfo接口触发；
 	public void obtainMainUserInfo(){		 
		// The listener is registered before the request so that the RCAAA_CB_COMPANY_AUDIT_USER
		// reply reaches RCaaaListener.
		RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).addRCaaaSessionListener(RCaaaListener);
		RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo();
	 }
	 
	
	RCaaaMessageListener RCaaaListener = new RCaaaMessageListener() {

		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE enummsgtype,int ans,int requstseq,Object arg) {
			switch(enummsgtype){
				case RCAAA_CB_COMPANY_AUDIT_USER:
				{
					// Only a successful reply replaces the main user; a failure leaves the
					// previous value in place.
					if(ans == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
						mMainUserInfoCache = (RCaaaUser)arg;
					}
					break;
				}
				default:break;			
			}
			return 0;
		}		
	};
	
	private void addUserInfoTodbCache(RCaaaIMUser onUser){
		// For an existing record, the name and user id are filled in only while the stored name is
		// null or empty, so a name already stored is kept.
		if(mUserIMPotraitCache.containsKey(onUser.getIMId())){
			if(mUserIMPotraitCache.get(onUser.getIMId()).getUserName() == null || mUserIMPotraitCache.get(onUser.getIMId()).getUserName().length() == 0){
				mUserIMPotraitCache.get(onUser.getIMId()).setUserName(onUser.getName());
				mUserIMPotraitCache.get(onUser.getIMId()).setUserId(onUser.getUserId());
			}
		}else if(mUserInfoCache != null && mUserInfoCache.containsKey(onUser.getUserId())){
			RCaaaIMUser dbObject =  (RCaaaIMUser) mUserInfoCache.get(onUser.getUserId());
			if(dbObject != null){
				CacheUserPotrait userPotrait = new CacheUserPotrait(onUser.getIMId(),onUser.getIMId(), onUser.getName(), null);
				mUserIMPotraitCache.put(onUser.getIMId(), userPotrait);
				
				CacheSqliteObjPortrait userPotraitCacheObject = new CacheSqliteObjPortrait(userPotrait);
				IMSqliteCacheMng.getInstance().createCacheDataObject("potraitcache", userPotraitCacheObject.serialize(), 1);
			}
		}
	}
	
	private void addImageTodbCache(int imid,Bitmap objPortrait){
		if(mUserIMPotraitCache.containsKey(imid)){ //如果已经包含了imid，则说明用户名已经写入了，则更新 userpotrait字段。
			// An existing record keeps any portrait it already has, and this update changes memory
			// only without writing a row.
			if(mUserIMPotraitCache.get(imid).getUserPotrait() == null){
				mUserIMPotraitCache.get(imid).setUserPotrait(objPortrait);
			}
		}else if(mUserInfoCache != null){ //这里只有当获取userinfo时将用户名信息保存到缓存，同时向数据库缓存存储一次
			if(mUserInfoCache.containsKey(imid)){
				 RCaaaIMUser objUserInfo = mUserInfoCache.get(imid);
				 if(objUserInfo != null){
					 CacheUserPotrait userPotrait = new CacheUserPotrait(objUserInfo.getUserId(), objUserInfo.getIMId(), objUserInfo.getName(), objPortrait);
					 mUserIMPotraitCache.put(objUserInfo.getIMId(), userPotrait);
					 
					 CacheSqliteObjPortrait userPotraitCacheObject = new CacheSqliteObjPortrait(userPotrait);
					 IMSqliteCacheMng.getInstance().createCacheDataObject("potraitcache", userPotraitCacheObject.serialize(), 1);
				 }
			}else{ //否则， 说明名称缓存里没有这个数据
				 // With no known user info, the record gets user id 0 and an empty name, which
				 // addUserInfoTodbCache fills in when that user's info arrives.
				 CacheUserPotrait userPotrait = new CacheUserPotrait(0, imid, "", objPortrait);
				 mUserIMPotraitCache.put(imid, userPotrait);
				 
				 CacheSqliteObjPortrait userPotraitCacheObject = new CacheSqliteObjPortrait(userPotrait);
				 IMSqliteCacheMng.getInstance().createCacheDataObject("potraitcache", userPotraitCacheObject.serialize(), 1);
			}
		}
	}
	
	//imid 获取对话框头像；
	private RCaaaMessageListener mPotraitListener = new RCaaaMessageListener() {
		
		/**
		 * 对于头像处理，是直接指定保存路径；使用imid作为文件名称，通过 RCaaaUtils.getUserPhotoPath(imid) 接口
		 */
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE enummsgtype, int code,
				int imid, Object data) {
			
			switch(enummsgtype){			
				case RCAAA_CB_GET_USER_PHOTO:
				{	
					// The code argument is not checked; whether a usable file exists is decided in
					// addImageToCache.
					addImageToCache(imid);				
					break;
				}
				
				default:break;
			}
			return 0;
		}
	};
	
	private RCaaaMessageListener mUserInfoListener = new RCaaaMessageListener() {
		
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE enummsgtype, int ans,
				int requstseq, Object arg) {
			// Stays -1 unless the lookup succeeded, so a failure returns -1 and a success returns
			// 0.
			int temp = -1;
			switch(enummsgtype){
				case RCAAA_CB_SYSTEM_GET_USERID_BY_IMID:
				{
					
					List<RCaaaIMUser> outObjects;
					if(ans == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
						temp = 0;
						outObjects =  (List<RCaaaIMUser>) arg;
						if(outObjects != null && outObjects.size() > 0){
							for(int i = 0; i < outObjects.size();i++){
								// Cached before addUserInfoTodbCache runs, because that method
								// reads mUserInfoCache.
								mUserInfoCache.put(outObjects.get(i).getIMId(), outObjects.get(i));
								addUserInfoTodbCache(outObjects.get(i));
							}
							if(mUserInfoRefresh != null){
								// A single user goes to refreshUserInfo. Several go to
								// refreshUserSetInfo with a parallel IM id array; for example,
								// users with IM ids 7, 9 and 12 give {7, 9, 12}.
								if(outObjects.size() == 1){
									mUserInfoRefresh.refreshUserInfo(outObjects.get(0).getIMId(), outObjects.get(0));
								}else{
									int [] imUserId = new int[outObjects.size()];
									for(int i = 0; i < outObjects.size(); i++){
										if(outObjects.get(i) != null)
											imUserId[i] = outObjects.get(i).getIMId();
									}
									mUserInfoRefresh.refreshUserSetInfo(imUserId, outObjects);
								}
							}
						}
					}
					break;
				}
				default:break;
			}
			return temp;
		}
	};
	
	private void addImageToCache(int imid){ 
		Bitmap userPotrait, roundBitmap;
		String photopath = RCaaaUtils.getUserPhotoPath(imid);
		if(photopath != null){
			// If the file is missing or cannot be decoded, decodeFile returns null and nothing is
			// cached or reported.
			userPotrait = BitmapFactory.decodeFile(photopath);
			if(null != userPotrait){
				roundBitmap = RCaaaUtils.getRoundBitmap(userPotrait); 
				// The rounded copy, not the decoded original, is what gets cached, persisted and
				// sent to the listener.
				mUserPotraitCache.put(imid, roundBitmap);	
				addImageTodbCache(imid, roundBitmap);
				if(mUserPotraitRefresh != null)
					mUserPotraitRefresh.refreshUserPotrait(imid,roundBitmap);
			}			
		}
	}
}
