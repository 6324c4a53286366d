/*
 * Resolves a user's avatar bitmap for the IM screens. It looks first in the local "userphoto"
 * table, keyed by the user id column, and otherwise asks the server through the delegate passed to
 * the constructor. Each server request records its serial number against the user id, and the user
 * id against the portrait number current when it was asked. When OnSkyCallback later gets the
 * reply, it uses these maps to find the user, stores the returned bytes with that portrait number,
 * and hands the decoded bitmap to the listener set by the latest call. Methods that start a
 * request return null at once, so that result arrives only through the listener.
 */
package com.jalrador.im.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.msgdata.UserPhotoInfo;
import com.jalrador.im.response.ResponseUserPhoto;
import com.jalrador.im.ui.IMUserPhotoListener;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.MainApplication;

import database.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReqUserPhoto implements ISkyDataListener {
    /**
     * Maps a request serial number, as a decimal string, to the user id it was sent for;
     * OnSkyCallback reads the entry and then removes it.
     */
    private Map<String, String> mResultUserId = new HashMap<String, String>();
    /**
     * Maps a user id string to the portrait number sent with its request, which becomes the photo
     * number stored with the downloaded bytes.
     */
    private Map<String, String> mPhotoUserId = new HashMap<String, String>();
    /**
     * Only one listener is held: every call that takes a listener replaces it, so a reply goes to
     * whichever listener was set last.
     */
    private IMUserPhotoListener mListener;
    private static String defaultPhotoName = "default_user";
    private static String imUserIdName = "mUserId";
    /**
     * Holds the serial of the most recent request only; the maps above track all outstanding ones.
     */
    private int mSerialNumber;

    /**
     * Shared by all instances and filled lazily the first time the default drawable is needed.
     */
    private static Bitmap defaultBitmap = null;
    private ReqUserOperation mDeleagete = null;

    public ReqUserPhoto(ReqUserOperation delegate){
        mDeleagete = delegate;
    }

    /**
     * With no portrait number, the cached default drawable is returned and nothing is sent.
     * Otherwise a stored photo is decoded and returned. If the row is missing or has no bytes, a
     * request is sent and null is returned, and the bitmap arrives later through the listener.
     */
    public synchronized Bitmap getImUserPhoto(int userId, String potraitNumber, Context context) {
        ArrayList<Object> infoResult;

        if(potraitNumber == null || potraitNumber.equals("")){
            // The drawable is looked up by name in the skin package; if decoding yields null, the
            // cache stays empty, null is returned and the lookup is retried on the next call.
            if(defaultBitmap == null){
                int id = context.getResources().getIdentifier(defaultPhotoName, "drawable", SkinHelper.packetName);
                Bitmap ab = BitmapFactory.decodeResource(context.getResources(), id);
                if (ab != null) {
                    defaultBitmap = ab;
                }
            }
            return defaultBitmap;
        }
        else{
            infoResult = DBManager.getInstance().selectAllByTerm("userphoto", UserPhotoInfo.class, imUserIdName, "" + userId);
            if (infoResult != null && infoResult.size() > 0) {
                UserPhotoInfo info = (UserPhotoInfo) infoResult.get(0);

                if(info.getUserPhoto() == null){
                    // The caller info is a fixed label; the delegate returns the serial number
                    // that the reply will carry.
                    mSerialNumber = mDeleagete.reqGetUserPhoto(userId, new RFCCallerInfo("\ufffd\u00fb\ufffd\u0377\ufffd\ufffd"), ReqUserPhoto.this);
                    mResultUserId.put("" + mSerialNumber, "" + userId);
                    mPhotoUserId.put("" + userId, potraitNumber);
                }
                else{
                    Bitmap bitMap = BitmapFactory.decodeByteArray(info.getUserPhoto(), 0, info.getUserPhoto().length);
                    return bitMap;
                }

            } else {/*返回为空*/
                mSerialNumber = mDeleagete.reqGetUserPhoto(userId, new RFCCallerInfo("\ufffd\u00fb\ufffd\u0377\ufffd\ufffd"), ReqUserPhoto.this);
                mResultUserId.put("" + mSerialNumber, "" + userId);
                mPhotoUserId.put("" + userId, potraitNumber);
            }
        }
        return null;
    }

    /**
     * A null listener returns null with no lookup and no request; otherwise the listener is stored
     * before delegating, so a later server reply reaches it.
     */
    public synchronized Bitmap getImUserPhoto(int userId, String potraitNumber, Context context, IMUserPhotoListener listener) {
        if (listener == null)
            return null;

        mListener = listener;
        return getImUserPhoto(userId, potraitNumber, context);
    }

    /**
     * Works like the portrait-number overload but skips the default-image check; requests record
     * an empty portrait number, so a photo downloaded this way is stored with an empty photo
     * number.
     */
    public synchronized Bitmap getImUserPhoto(int userId, Context context, IMUserPhotoListener listener) {
        if (listener == null)
            return null;

        mListener = listener;
        ArrayList<Object> infoResult;

        infoResult = DBManager.getInstance().selectAllByTerm("userphoto", UserPhotoInfo.class, imUserIdName, "" + userId);
        if (infoResult != null && infoResult.size() > 0) {
            UserPhotoInfo info = (UserPhotoInfo) infoResult.get(0);

            if(info.getUserPhoto() == null){
                mSerialNumber = mDeleagete.reqGetUserPhoto(userId, new RFCCallerInfo("\ufffd\u00fb\ufffd\u0377\ufffd\ufffd"), ReqUserPhoto.this);
                mResultUserId.put("" + mSerialNumber, "" + userId);
                mPhotoUserId.put("" + userId, "");
            }
            else{
                Bitmap bitMap = BitmapFactory.decodeByteArray(info.getUserPhoto(), 0, info.getUserPhoto().length);
                return bitMap;
            }

        } else {/*返回为空*/
            mSerialNumber = mDeleagete.reqGetUserPhoto(userId, new RFCCallerInfo("\ufffd\u00fb\ufffd\u0377\ufffd\ufffd"), ReqUserPhoto.this);
            mResultUserId.put("" + mSerialNumber, "" + userId);
            mPhotoUserId.put("" + userId, "");
        }

        return null;
    }
    /**
     * Always asks the server, ignores any stored photo and records an empty portrait number.
     */
    public void getImUserPhoto(int userId, IMUserPhotoListener listener) {
        if (listener == null)
            return;

        mListener = listener;
        mSerialNumber = mDeleagete.reqGetUserPhoto(userId, new RFCCallerInfo("\ufffd\u00fb\ufffd\u0377\ufffd\ufffd"), ReqUserPhoto.this);
        mResultUserId.put("" + mSerialNumber, "" + userId);
        mPhotoUserId.put("" + userId, "");
    }

    /**
     * Delivers every result through the listener and never returns one. The default drawable is
     * sent at once when the user has no portrait data. A stored photo is sent at once when it
     * exists and its photo number equals the user's current portrait data. Otherwise the photo
     * comes in a later server reply.
     */
    public synchronized void getImUserPhoto(UserInfoData userInfoData, Context context, IMUserPhotoListener listener) {
        if (listener == null)
            return;
        mListener = listener;

        if(userInfoData.getPotraitData() == null || userInfoData.getPotraitData().equals("")){
            // Unlike the first overload, this decodes the default drawable on every call instead
            // of using the static cache.
            int id = context.getResources().getIdentifier(defaultPhotoName, "drawable", SkinHelper.packetName);
            Bitmap ab = BitmapFactory.decodeResource(context.getResources(), id);
            mListener.onReceiveUserPhoto(userInfoData.getUserId(), ab);
            return;
        }
        else{
            ArrayList<Object> infoResult;
            infoResult = DBManager.getInstance().selectAllByTerm("userphoto", UserPhotoInfo.class, imUserIdName, "" + userInfoData.getUserId());
            if (infoResult != null && infoResult.size() > 0) {
                UserPhotoInfo info = (UserPhotoInfo) infoResult.get(0);

                // A changed portrait number counts as stale: a row stored with photo number "5"
                // while the user now reports "6" leads to a fresh request rather than the stored
                // bytes.
                if(info.getUserPhoto() == null || !info.getPhotoNumber().equals(userInfoData.getPotraitData())){
                    mSerialNumber = mDeleagete.reqGetUserPhoto(userInfoData.getUserId(), new RFCCallerInfo("\ufffd\u00fb\ufffd\u0377\ufffd\ufffd"), ReqUserPhoto.this);
                    mResultUserId.put("" + mSerialNumber, "" + userInfoData.getUserId());
                    mPhotoUserId.put("" + userInfoData.getUserId(), userInfoData.getPotraitData().toString());
                }
                else{
                    Bitmap bitMap = BitmapFactory.decodeByteArray(info.getUserPhoto(), 0, info.getUserPhoto().length);
                    mListener.onReceiveUserPhoto(userInfoData.getUserId(), bitMap);
                }

            } else {/*返回为空*/
                mSerialNumber = mDeleagete.reqGetUserPhoto(userInfoData.getUserId(), new RFCCallerInfo("\ufffd\u00fb\ufffd\u0377\ufffd\ufffd"), ReqUserPhoto.this);
                mResultUserId.put("" + mSerialNumber, "" + userInfoData.getUserId());
                mPhotoUserId.put("" + userInfoData.getUserId(), userInfoData.getPotraitData().toString());
            }
        }
    }

    /**
     * Reads only the table, never the server, and falls back to the application's default user
     * icon when there is no row or no stored bytes.
     */
    public synchronized Bitmap getImUserPhotoFromLocal(int userId) {
        Bitmap bitMap = null;

        ArrayList<Object> resultInfo = null;

        resultInfo = DBManager.getInstance().selectAllByTerm("userphoto", UserPhotoInfo.class,  imUserIdName, "" + userId);
        if (resultInfo != null && resultInfo.size() > 0) {
            UserPhotoInfo info = (UserPhotoInfo) resultInfo.get(0);
            if (info.getUserPhoto() != null) {
                bitMap = BitmapFactory.decodeByteArray(info.getUserPhoto(), 0, info.getUserPhoto().length);
            }
        }
        if ( bitMap == null) {
            bitMap = MainApplication.getIMContextMng().getUIResourceMng().getUserDefaultIcon();
        }
        return bitMap;
    }

    /**
     * Performs the same table lookup as getImUserPhotoFromLocal but has no fallback, so it returns
     * null when there is no row or no stored bytes.
     */
    public synchronized Bitmap getUserPhotoFromLocal(int userId) {
        Bitmap bitMap = null;

        ArrayList<Object> resultInfo = null;

        resultInfo = DBManager.getInstance().selectAllByTerm("userphoto", UserPhotoInfo.class,  imUserIdName, "" + userId);
        if (resultInfo != null && resultInfo.size() > 0) {
            UserPhotoInfo info = (UserPhotoInfo) resultInfo.get(0);
            if (info.getUserPhoto() != null) {
                bitMap = BitmapFactory.decodeByteArray(info.getUserPhoto(), 0, info.getUserPhoto().length);
            }
        }
        return bitMap;
    }

    /**
     * Handles a reply to reqGetUserPhoto and matches it to the user through its serial number;
     * only the first data item is read, as a ResponseUserPhoto.
     */
    @Override
    public void OnSkyCallback(SkyCallbackData callbackData) {
        int userId;
        String tmpUserId;

        if(callbackData.getData() != null && callbackData.getData().size() > 0) {
            tmpUserId = mResultUserId.get("" + callbackData.getSerialNumber());
            userId = Integer.parseInt(tmpUserId);
            ResponseUserPhoto data = (ResponseUserPhoto) callbackData.getData().get(0);
            // Return code 0 with bytes: the photo is saved with the portrait number recorded at
            // request time, so later calls can compare against it, then decoded and passed on.
            if(data.getReturnCode() == 0 && data.getHeaderPtrait() != null ) {
                UserPhotoInfo userPhotoInfo = new UserPhotoInfo(userId, data.getHeaderPtrait(), mPhotoUserId.get("" + userId));
                DBManager.getInstance().updateValue("userphoto", userPhotoInfo);

                Bitmap bitMap = BitmapFactory.decodeByteArray(userPhotoInfo.getUserPhoto(), 0, userPhotoInfo.getUserPhoto().length);

                if (mListener != null)
                    mListener.onReceiveUserPhoto(userId, bitMap);
            }
            // Return code 0 with no bytes sends the default drawable, loaded through the
            // application context because no context is held here; any other return code delivers
            // nothing.
            if(data.getReturnCode() == 0 && data.getHeaderPtrait() == null){
                if (mListener != null){
                    int id = MainApplication.getAppContext().getResources().getIdentifier(defaultPhotoName, "drawable", SkinHelper.packetName);
                    mListener.onReceiveUserPhoto(userId, BitmapFactory.decodeResource(MainApplication.getAppContext().getResources(), id));
                }
            }
        }
        // The serial entry is removed even when the reply carries no data, so each serial is
        // looked up by at most one reply.
        mResultUserId.remove("" + callbackData.getSerialNumber());
    }

}
