/*
 * Gives incoming-message alerts by vibration, a bundled sound or both, and stays quiet during
 * phone calls. getInstece returns one shared instance, and isPhoneInUse registers TeleListener
 * once so that phoneStatus stays current. openRingOrShak checks phoneStatus before each alert.
 * isShaking and isRing block repeated alerts until InvokeSendMsg receives "shak_cancel" or
 * "ring_cancel", and getNotifyValue decides from stored settings whether a message type should
 * alert at all.
 */
package com.jalrador.im.util;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.jalrador.im.base.InvokeSendMsgListener;
import com.jalrador.job.R;

import database.DBBase;

import java.io.IOException;

public class ShakeRingUtil implements InvokeSendMsgListener{

    private Context context;
    // type=0表示震动铃声一块打开
    // type=1表示单独使用震动
    // type=2表示单独使用铃声
    private int type = -1;
    private final int vibratorTime = 1000;
    private Vibrator vibrator;
    private MyThread myThread;
    private boolean isShaking = false;
    private boolean isRing = false;
    private TeleListener teleListener;
    /**
     * Mirrors the last call state from TeleListener; it stays 0, the idle state, until
     * isPhoneInUse registers the listener, so alerts are allowed before that.
     */
    private int phoneStatus = 0;

    public ShakeRingUtil(Context context, int type) {

        this.context = context;
        this.type = type;
    }

    public void openRingOrShak(int type,Service service) {

        // The type argument chooses the alert, not the type field set at construction; while a
        // call is ringing or active, nothing happens.
        if (this.phoneStatus != TelephonyManager.CALL_STATE_IDLE) {
            return;
        }

        switch (type) {
            case 0:
                openShak(vibratorTime,service);
                openSetRing();
                break;
            case 1:
                openShak(vibratorTime,service);
                break;
            case 2:
                openSetRing();
                break;

            default:
                break;
        }

    }

    private void openShak(int vibratorTime, Service service) {

        // Once the flag is set, later calls skip vibration until "shak_cancel" clears it.
        if (isShaking == false) {
            isShaking = true;
            vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);

            // Waits 100 ms, vibrates 400 ms, waits 100 ms and vibrates 400 ms; repeat index -1
            // plays the pattern once.
            long[] patter = {100,400,100,400};
            vibrator.vibrate(patter, -1);
        }
    }

    private void openRing(int vibratorTime, Service service) {
        if (isRing == false) {
            isRing = true;
            myThread = new MyThread(context);
            myThread.start();
        }

    }

    public void isPhoneInUse(Context context) {

        // Registers only on the first call; an exception after the listener object exists is
        // swallowed and leaves teleListener set, so registration is not retried.
        if (teleListener == null) {
            try {
                teleListener = new TeleListener();
                TelephonyManager tel = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                tel.listen(teleListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {

            }
        }

    }

    private void openSetRing() {// ringerMode是STREAM_RING的音量值，streamVolume是STREAM_MUSIC的音量值
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getStreamVolume(AudioManager.STREAM_RING);// 得到音量值
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Sound plays only if both the ring and the music volumes are above zero; a silent ring
        // volume suppresses it even when the music volume is up.
        if(ringerMode==0){
            streamVolume=0;
        }
        if (streamVolume == 0) {
            return;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.cc);
        // Each call creates its own player, which is released when playback ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    class MyThread extends Thread {
        MediaPlayer mMediaPlayer = new MediaPlayer();
        Context mContext;

        public MyThread(Context context) {
            mContext = context;
        }

        public void run() {
            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            try {
                mMediaPlayer.setDataSource(mContext, alarmSound);
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(context.AUDIO_SERVICE);
                // Uses the alarm stream unless the alarm volume is 0, in which case it falls back
                // to the notification stream.
                mMediaPlayer
                        .setAudioStreamType(audioManager
                                .getStreamVolume(AudioManager.STREAM_ALARM) == 0 ? AudioManager.STREAM_NOTIFICATION
                                : AudioManager.STREAM_ALARM);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 开始播放音频
            mMediaPlayer.start();
        }

        private void StopAlarmRing() {

            mMediaPlayer.stop();

        }

    }

    @Override
    public void InvokeSendMsg(int msg) {

        if (instece != null) {
        }
    }

    @Override
    public void InvokeSendMsg(Object msg) {

        // The match ignores case; "ring_cancel" only clears the flag and stops no player.
        if (msg.toString().equalsIgnoreCase("shak_cancel")) {
            if (vibrator != null) {
                vibrator.cancel();
            }
            isShaking = false;
        } else if (msg.toString().equalsIgnoreCase("ring_cancel")) {

            isRing = false;
        }

    }

    class TeleListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 无任何动作
                    phoneStatus = 0;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 接电话
                    phoneStatus = 2;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 电话进来
                    phoneStatus = 1;
                    break;
            }
        }
    }

    private static ShakeRingUtil instece;

    public static ShakeRingUtil getInstece(Context context, int type,
                                           Service service) {
        // Later calls keep the same object but replace context and type, so flags and the listener
        // carry over across callers.
        if (instece == null) {
            instece = new ShakeRingUtil(context, type);
        } else {
            instece.context = context;
            instece.type = type;
        }

        return instece;
    }

    @Override
    public void InvokeSubcribeMsg(Object message) {

    }

    public static boolean getNotifyValue(int messageType) {
        boolean bNotify = true;
        // Type 1 reads the vibrate and sound keys, type 2 reads the group keys, and any other type
        // returns false.
        if (messageType == 1) {
            bNotify = false;
            String strVibrate = DBBase.getInstance().getKeyValue("vibrate");
            // A setting counts as on when it is missing (null) or "1", and the result is true if
            // either setting is on; vibrate "0" with sound missing gives true, while both "0"
            // gives false.
            if ((null != strVibrate) && (!strVibrate.equals("1"))) {
            } else {
                bNotify = true;
            }

            String strSound = DBBase.getInstance().getKeyValue("sound");
            if ((null != strSound) && (!strSound.equals("1"))) {
            } else {
                bNotify = true;
            }
        } else if (messageType == 2) {
            // 群组消息，按用户的群组震动/声音设置提示
            String strGroupVibrate = DBBase.getInstance().getKeyValue("groupVibrate");
            bNotify = false;
            if ((null != strGroupVibrate) && (!strGroupVibrate.equals("1")) ) {
            } else {
                bNotify = true;
            }

            String strGroupSound = DBBase.getInstance().getKeyValue("groupSound");
            if ((null != strGroupSound) && (!strGroupSound.equals("1"))) {
            } else {
                bNotify = true;
            }
        } else {
            bNotify = false;
        }

        return bNotify;
    }
}
