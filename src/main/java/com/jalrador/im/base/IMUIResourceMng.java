/*
 * Keeps the images the chat UI draws with: presence icons, nine-patch bubble backgrounds for sent
 * and received text, notice and image messages, notification and default avatars, timeline
 * markers, and a list of emoticon bitmaps. Bubble backgrounds come in normal, pressed and
 * last-in-group variants. The init methods resolve resource ids through the application context
 * from MainApplication and write the results into public static fields, which callers then read
 * directly. Each such field stays null until the method that fills it has run. The emoticon list
 * is held per instance and loaded on first use, and body width and height are stored for callers
 * that need the layout size.
 */
package com.jalrador.im.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.jalrador.im.util.StringHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMUIResourceMng {

    /*
     * 在线状态图片
     */
    public static Bitmap STATUS_ONLINE = null;
    /**
     * Set by initOnlineBitmap together with STATUS_ONLINE; all five stay null until that call.
     */
    public static Bitmap STATUS_BUSY = null;
    public static Bitmap STATUS_AWAY = null;
    public static Bitmap STATUS_NOWAY = null;
    public static Bitmap STATUS_HIDDEN = null;
    /**
     * Upper bound of the emoticon scan: LoadEmotionBitmap tries the names face_0 through face_78.
     */
    private static final int ICONNUMBER = 79;
    /**
     * Filled by initOnlineBKBitmap, where STATUS_OFFLINE_B and STATUS_OFFLINE_S are both read from
     * the same offlineB id.
     */
    public static Bitmap STATUS_HIDDEN_B = null;
    public static Bitmap STATUS_ONLINE_B = null;
    public static Bitmap STATUS_OFFLINE_B = null;
    public static Bitmap STATUS_OFFLINE_S = null;

    /*
     * 消息气泡图片资源 一般消息和最后一条消息
     */
    public static NinePatchDrawable SEND_ICON = null;
    /**
     * The plain and focus bubbles are written both by initSendMsgBitmap and by initMsgBitmap, so
     * whichever of the two runs last decides what is shown.
     */
    public static NinePatchDrawable SEND_ICON_FOCUS = null;
    public static NinePatchDrawable RECEIVE_ICON = null;
    public static NinePatchDrawable RECEIVE_ICON_FOCUS = null;
    public static NinePatchDrawable SEND_ICON_LAST = null;
    public static NinePatchDrawable RECEIVE_ICON_LAST = null;
    public static NinePatchDrawable SEND_ICON_LAST_FOCUS = null;
    public static NinePatchDrawable RECEIVE_ICON_LAST_FOCUS = null;
    /*
     * 提醒类消息图片资源 一般消息和最后一条消息
     */
    public static NinePatchDrawable SEND_NOTIFY_ICON = null;
    /**
     * The notice bubbles are set only by initMsgBitmap.
     */
    public static NinePatchDrawable SEND_NOTIFY_ICON_FOCUS = null;
    public static NinePatchDrawable SEND_NOTIFY_ICON_LAST = null;
    public static NinePatchDrawable SEND_NOTIFY_ICON_LAST_FOCUS = null;

    public static NinePatchDrawable RECEIVE_NOTIFY_ICON = null;
    public static Drawable RECEIVE_NOTIFY_ICON_LAST = null;
    public static NinePatchDrawable RECEIVE_NOTIFY_ICON_FOCUS = null;
    public static NinePatchDrawable RECEIVE_NOTIFY_ICON_LAST_FOCUS = null;

    /*
     * 发送图片消息图片资源
     */
    public static NinePatchDrawable SEND_IMAGE_BG = null;
    public static NinePatchDrawable SEND_IMAGE_BG_LAST = null;
    public static NinePatchDrawable SEND_IMAGE_BG_FOCUS = null;
    public static NinePatchDrawable SEND_IMAGE_BG_FOCUS_LAST = null;
    /*
     * 接收图片消息图片资源
     */
    public static NinePatchDrawable RECEIVE_IMAGE_BG = null;
    public static NinePatchDrawable RECEIVE_IMAGE_BG_FOCUS = null;
    public static NinePatchDrawable RECEIVE_IMAGE_BG_LAST = null;
    public static NinePatchDrawable RECEIVE_IMAGE_BG_FOCUS_LAST = null;
    /*
     * 默认用户头像
     */
    public static Bitmap DEFAULT_USER_BMP = null;
    /*
     * 客户端的通知头像
     */
    public static Bitmap ENTRY_NOTIF = null;
    /**
     * These notification bitmaps are loaded in initMsgBitmap and stay null before it runs.
     */
    public static Bitmap INTERVIEW_NOTIF = null;
    public static Bitmap HEALTH_NOTIF = null;
    public static Bitmap WINXIN_INVITE = null;
    public static Bitmap POSITION_NOTIF = null;
    public static Bitmap COMPANY_NOTIF = null;
    public static Bitmap CONTACTER_ICON = null;

    // 自己默认ICON
    public static Bitmap USER_DEFAULT_BMP = null;
    /**
     * Normal and pressed timeline bitmaps, also filled by initMsgBitmap.
     */
    public static Bitmap CHAT_TIMELINE = null;
    public static Bitmap CHAT_TIMELINE_PRESSED = null;



    private Resources mResource = null;
    /**
     * Stored as passed to setUserPhoto; the class keeps that same map reference and never fills it
     * itself.
     */
    private Map<Integer, Bitmap> mUserPhoto = null;

    /**
     * Null until the first LoadEmotionBitmap call; after that it is never null again, though it
     * may be empty.
     */
    private List<Bitmap> mEemotionList = null;
    private int mSendIconResId;
    private int mSendIconFocusResId;
    private int mRecvIconResId;
    private int mRecvIconFocusResId;
    // 用户自定义气泡设置
    private int mSendFriendBKResId;
    private int mRecvFriendBKResId;
    private int mSendImagBKResId;
    private int mSendImageBKFoucusResId;
    private int mRecvImageBKResId;
    private int mRecvImageFocusBKResId;

    /**
     * Shared instance, created on first use by getInstance.
     */
    public static IMUIResourceMng mUIResMngInstance = null;
    /**
     * Layout size kept by the setters; both read 0 until set.
     */
    private int mBodyHeight = 0;
    private int mBodyWidth = 0;

    public Map<Integer, Bitmap> getUserPhoto() {
        return mUserPhoto;
    }

    public void setUserPhoto(Map<Integer, Bitmap> userPhoto) {
        this.mUserPhoto = userPhoto;
    }

    private void initResource() {
        mResource = MainApplication
                .getAppContext().getResources();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public IMUIResourceMng getInstance() {
        if (null == mUIResMngInstance) {
            mUIResMngInstance = new IMUIResourceMng();
        }
        return mUIResMngInstance;
    }

    /**
     * Decodes each given drawable id with StringHelper.readBitmap into the matching STATUS_ field;
     * the unaway id goes to STATUS_NOWAY.
     */
    public void initOnlineBitmap(int online, int busy, int away, int unaway,
                                 int hidden) {
        STATUS_ONLINE = StringHelper.readBitmap(MainApplication
                .getAppContext(), online);
        STATUS_BUSY = StringHelper.readBitmap(MainApplication
                .getAppContext(), busy);
        STATUS_AWAY = StringHelper.readBitmap(MainApplication
                .getAppContext(), away);
        STATUS_NOWAY = StringHelper.readBitmap(MainApplication
                .getAppContext(), unaway);
        STATUS_HIDDEN = StringHelper.readBitmap(MainApplication
                .getAppContext(), hidden);

    }

    /**
     * Decodes the three given ids into the larger presence fields; offlineB is read twice, once
     * for each offline field.
     */
    public void initOnlineBKBitmap(int hiddenB, int onlineB, int offlineB) {
        STATUS_HIDDEN_B = StringHelper.readBitmap(MainApplication
                .getAppContext(), hiddenB);
        STATUS_ONLINE_B = StringHelper
                .readBitmap(MainApplication.getAppContext(), onlineB);
        STATUS_OFFLINE_B = StringHelper.readBitmap(MainApplication
                .getAppContext(), offlineB);
        STATUS_OFFLINE_S = StringHelper.readBitmap(MainApplication
                .getAppContext(), offlineB);
    }

    /**
     * Replaces only the four plain and focus bubbles with caller-chosen ids, leaving the
     * last-in-group variants as they are. Each id must resolve to a nine-patch, or the cast throws
     * ClassCastException. Calling initMsgBitmap or initBitmapResource afterwards puts back the
     * default balloon_r and balloon_l images.
     */
    public void initSendMsgBitmap(int IconResId, int iconResIdFocus,
                                  int receiveResId, int receiveResIdFocus) {
        SEND_ICON = (NinePatchDrawable) MainApplication
                .getAppContext().getResources().getDrawable(IconResId);
        SEND_ICON_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources().getDrawable(iconResIdFocus);

        RECEIVE_ICON = (NinePatchDrawable) MainApplication
                .getAppContext().getResources().getDrawable(receiveResId);
        RECEIVE_ICON_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(receiveResIdFocus);

    }

    /**
     * Loads every default bubble, notice, image and avatar picture in one pass. Nothing is checked
     * first, so a second call decodes everything again and replaces the fields. Each drawable cast
     * requires a nine-patch resource.
     */
    public void initMsgBitmap() {
        SEND_ICON = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.balloon_r);
        SEND_ICON_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.balloon_r_pressed);
        SEND_ICON_LAST = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.balloon_r_last);
        SEND_ICON_LAST_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.balloon_r_lastpressed);

        RECEIVE_ICON = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.balloon_l);
        RECEIVE_ICON_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.balloon_l_pressed);
        RECEIVE_ICON_LAST = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.balloon_l_last);
        RECEIVE_ICON_LAST_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.balloon_l_lastpressed);

        SEND_NOTIFY_ICON = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.notify_r);
        SEND_NOTIFY_ICON_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.notify_r_pressed);
        RECEIVE_NOTIFY_ICON = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.notify_l);
        RECEIVE_NOTIFY_ICON_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.notify_l_pressed);

        SEND_NOTIFY_ICON_LAST = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.notify_r_last);
        SEND_NOTIFY_ICON_LAST_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.notify_r_lastpressed);
        RECEIVE_NOTIFY_ICON_LAST = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.notify_l_last);
        RECEIVE_NOTIFY_ICON_LAST_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.notify_l_lastpressed);

        // 初始化用户默认图片
        DEFAULT_USER_BMP = StringHelper
                .readBitmap(
                        MainApplication.getAppContext(),
                        R.drawable.my_photo);

        // 初始化系统通知图片ICon
        ENTRY_NOTIF = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.entrynotify);
        HEALTH_NOTIF = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.healthnotify);
        INTERVIEW_NOTIF = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.interviewnotify);
        CONTACTER_ICON = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.contact_icon);

        WINXIN_INVITE = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.winxin_invite);
        // USER_DEFAULT_BMP is read from the same my_photo resource as DEFAULT_USER_BMP, in a
        // second readBitmap call.
        USER_DEFAULT_BMP = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.my_photo);
        POSITION_NOTIF = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.positioninfo_icon);
        COMPANY_NOTIF = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.companyinfo_icon);

        CHAT_TIMELINE = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.timeline);
        CHAT_TIMELINE_PRESSED = StringHelper.readBitmap(MainApplication.getAppContext(), R.drawable.timeline_pressed);

        // The image-message backgrounds follow the same naming: r for sent, l for received, each
        // with pressed and last variants.
        SEND_IMAGE_BG = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.image_r);
        SEND_IMAGE_BG_LAST = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.image_r_last);
        SEND_IMAGE_BG_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.image_r_pressed);
        SEND_IMAGE_BG_FOCUS_LAST = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.image_r_lastpressed);

        RECEIVE_IMAGE_BG = (NinePatchDrawable) MainApplication
                .getAppContext().getResources().getDrawable(R.drawable.image_l);
        RECEIVE_IMAGE_BG_LAST = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.image_l_last);
        RECEIVE_IMAGE_BG_FOCUS = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.image_l_pressed);
        RECEIVE_IMAGE_BG_FOCUS_LAST = (NinePatchDrawable) MainApplication
                .getAppContext().getResources()
                .getDrawable(R.drawable.image_l_lastpressed);
    }

    /**
     * Runs the emoticon load and then the default bubble load. Because initMsgBitmap always
     * overwrites SEND_ICON, RECEIVE_ICON and their focus forms, initSendMsgBitmap must be called
     * after this, not before, for custom bubbles to stay.
     */
    public void initBitmapResource() {
        LoadEmotionBitmap();
        initMsgBitmap();
    }

    /**
     * 获得默认用户ICON
     */
    public Bitmap getUserDefaultIcon() {
        // Null until initMsgBitmap or initBitmapResource has run.
        return DEFAULT_USER_BMP;
    }

    public void setBodyWidth(int width) {
        mBodyWidth = width;
    }

    public void setBodyHeight(int height) {
        mBodyHeight = height;
    }

    public int getBodyWidth() {
        return mBodyWidth;
    }

    public int getBodyHeight() {
        return mBodyHeight;
    }

    /**
     * Loads the emoticons on the first call, then returns the live list itself, so changes a
     * caller makes to it are seen by later calls.
     */
    public List<Bitmap> getEmotionBitmap() {
        if (null == mEemotionList) {
            LoadEmotionBitmap();
        }
        return mEemotionList;
    }

    /**
     * Count of emoticons actually found, which is below 79 when some face_ names do not exist and
     * 0 if none do.
     */
    public int getEmotionBmpNums() {
        if (null == mEemotionList) {
            LoadEmotionBitmap();
        }
        return mEemotionList.size();
    }

    // 加载表情图片 face_0 ~ face_78，已加载则直接返回
    public boolean LoadEmotionBitmap() {
        // Returns true at once when the list already has entries, without rescanning; an existing
        // but empty list is scanned again.
        boolean ret = true;
        int iRid, i;
        if (null == mEemotionList) {
            mEemotionList = new ArrayList<Bitmap>();
        } else {
            if (mEemotionList.size() > 0) {
                return ret;
            }
        }

        try {
            Context ctx = MainApplication.getAppContext();
            String mPackageName = ctx.getPackageName();
            Resources res = ctx.getResources();
            for (i = 0; i < ICONNUMBER; i++) {
                // Resolves face_i by name at run time. getIdentifier gives 0 when no such drawable
                // exists, and that name is skipped, so list positions shift: if face_5 is missing,
                // face_6 ends up at index 5.
                iRid = res.getIdentifier("face_" + i, "drawable", mPackageName);
                if (0 == iRid) {
                    continue;
                }
                // Each face is read at 23 dip converted to pixels for both width and height.
                mEemotionList.add(StringHelper.readBitmap(ctx, iRid, StringHelper.dipToPx(23.0F), StringHelper.dipToPx(23.0F)));
            }

        } catch (Exception e) {
            // After an exception the bitmaps added so far stay in the list, so the next call sees
            // a non-empty list and returns true without retrying the rest.
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }
}
