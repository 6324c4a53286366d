/*
 * Process-wide holder for IM screen state: the main activity, a stack of secondary activities, the
 * contact and conversation list views, and the new-message alert. UI code attaches views here and
 * later asks for refreshes, which are skipped while a view is not attached.
 * playBeepSoundAndVibrate first prepares the beep player through initBeepSound. It then plays the
 * sound and vibrates unless the ringer mode or the user's message settings turn either off.
 */
package com.jalrador.im.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jalrador.im.ui.UIContactListView;
import com.jalrador.im.ui.UIConversationListView;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUserConfig;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.io.IOException;
import java.util.Stack;

public class IMActivityMng
{
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static IMActivityMng instance = null;

    private MediaPlayer  mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Volume applied to both channels of the beep player, as a fraction of the stream volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;


    // 主Activity
    private Activity mCurMainActivity;
    // IMView对象
    private UIContactListView       mContactListView;
    private UIConversationListView  mConversationListView;

    // 二级Activity堆
    private Stack  mActivitySet;

    public static IMActivityMng getInstance()
    {
        if (null == instance)
        {
            instance = new IMActivityMng();
        }
        return instance;
    }
    /**
     * 1.保存，获取一级（主）Activity信息
     * @return
     */
    public Activity getMainActivity()
    {
        return mCurMainActivity;
    }
    public void setMainActivity(Activity activity)
    {
        mCurMainActivity = activity;
    }

    /***
     * 2.保存、获取 二级Activity信息
     */
    public void pushActivityToStack(Activity activity)
    {
        if (null == mActivitySet)
        {
            // The stack is created lazily on the first push, so pop and peek return null until
            // then.
            mActivitySet = new Stack();
        }
        mActivitySet.push(activity);
    }
    public Object popActivityFromStack()
    {
        Object actvity = null;
        if (null != mActivitySet)
        {
            // java.util.Stack throws EmptyStackException when popping or peeking an empty stack,
            // so each pop or peek must follow a push that has not yet been popped.
            actvity = mActivitySet.pop();
        }
        return actvity;
    }
    /**
     * 取得顶层的Activiy
     */
    public Object peekActivityFromStack()
    {
        Object actvity = null;
        if (null != mActivitySet)
        {
            actvity = mActivitySet.peek();
        }
        return actvity;
    }

    /**
     * 3. 保存、获取UI数据显示类的信息
     */
    public void attachContactListView(UIContactListView   listView)
    {
        mContactListView = listView;
    }
    public void attachConversationListView(UIConversationListView  listView)
    {
        mConversationListView = listView;
    }
    public UIContactListView  getContactListView()
    {
        return mContactListView;
    }
    public UIConversationListView  getConversationListView()
    {
        return mConversationListView;
    }

    /**
     * 4. 界面反复更新
     */
    public void refreshContactListView(Object arg)
    {
        // The argument is not used; only the attached contact list is redrawn.
        if (null != mContactListView)
        {
            mContactListView.refreshList();
        }
    }
    public void refreshConversationListView()
    {
        if (null != mConversationListView)
        {
            mConversationListView.refreshList();
        }
    }
    public void refreshConversationListView(Object arg)
    {
        if (null != mConversationListView)
        {
            mConversationListView.refreshList();
        }
    }
    public void refreshIMViewControl(Object arg)
    {
        refreshContactListView(arg);
        refreshConversationListView();
    }
    public void initBeepSound(Activity mcontext) {
                // Sound is allowed only in normal ringer mode, and silent or vibrate mode turns it
                // off. Vibration stays enabled either way.
                playBeep = true;
                AudioManager audioService = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
                if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
                        playBeep = false;
                vibrate = true;
                // set up the MediaPlayer
                if (playBeep && mediaPlayer == null) {
                        // The player is built once and reused, so later calls skip this block
                        // while it exists. Hardware volume keys are routed to the music stream
                        // that the beep uses.
                        mcontext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        Context ctx = MainApplication.getAppContext();
                        AssetFileDescriptor file = ctx.getResources().openRawResourceFd(
                                R.raw.cc);
                        try {
                                mediaPlayer.setDataSource(file.getFileDescriptor(),
                                                file.getStartOffset(), file.getLength());
                                file.close();
                                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                                mediaPlayer.prepare();
                        } catch (IOException e) {
                                // Dropping the player when loading or preparing fails lets the
                                // next call try again.
                                mediaPlayer = null;
                        }
                }
        }
    public void playBeepSoundAndVibrate(Activity mcontext) {
                initBeepSound(mcontext);
                RCaaaUserConfig config = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getMessageConfig();
                RCaaaLog.i("IMActivityMng","getMessageConfig %s",config);
                
                boolean playsound = true;
                // A message flag of 1 mutes both alerts, while the voice and vibration flags each
                // mute only their own. For example, message 0, voice 1 and vibration 0 give a 200
                // ms vibration and no beep. A null config allows both.
                if (config != null && (config.getMessageFlag() == 1 || config.getVoiceFlag() == 1)){
                    playsound = false;
                }
                boolean playvibrate = true;
                if (config != null && (config.getMessageFlag() == 1 || config.getVibrationFlag() == 1)){
                    playvibrate = false;
                }

                if(playsound)
                {
                    // The beep needs both a normal ringer mode and a successfully prepared player.
                    if (playBeep && mediaPlayer != null ) {
                            mediaPlayer.start();
                    }
                }
                if (vibrate&&playvibrate ) {
                        Vibrator vibrator = (Vibrator) mcontext
                                        .getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(VIBRATE_DURATION);
                }
        }
}
