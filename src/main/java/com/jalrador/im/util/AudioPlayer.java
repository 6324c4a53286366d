/*
 * Plays one local audio file at a time through a single shared instance, and while that instance
 * exists a proximity-sensor listener switches output between earpiece and speaker. Callers set the
 * path, then call start(); each start builds and prepares a fresh MediaPlayer and releases any
 * earlier one. When playback ends, onCompletion calls stop(), which releases the player,
 * unregisters the sensor listener and clears the shared instance, then passes the event on to the
 * caller's listener. Because the instance is cleared, the next getAmrAudioPlayerInstance() builds
 * a new object and registers the listener again.
 */
package com.jalrador.im.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jalrador.im.ui.UIChatTextView;
import com.jalrador.job.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "AmrAudioPlayer";

    private String auidoFilePath;
    private MediaPlayer audioPlayer;
    private MediaPlayer.OnCompletionListener completionListener;
    private static AudioPlayer playerInstance = null;
    /**
     * Readings below this value count as near; it stays 1 when the device reports no proximity
     * sensor.
     */
    private float maximumRange = 1;
    private SensorManager sensorManager;
    private SensorEventListener sensorListener;

    private AudioPlayer() {
        // The sensor listener is registered as soon as an instance exists, before any file is
        // played.
        sensorChanged();
    }

    private void sensorChanged() {
        // 为了息屏操作，这边把范围设置成屏幕最大范围值
        final AudioManager audioManager = (AudioManager) MainApplication.getAppContext().getSystemService(android.content.Context.AUDIO_SERVICE);
        SensorManager mSensorManager = (SensorManager) MainApplication.getAppContext().getSystemService(android.content.Context.SENSOR_SERVICE);
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            maximumRange = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY).getMaximumRange();
        }
        SensorEventListener senSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float[] its = event.values;
                if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                    try {
                        // For example, with a maximum range of 5, a reading of 0 switches to call
                        // mode with the speaker off, while a reading of 5 is not below the limit
                        // and turns the speaker back on.
                        if (its[0] < maximumRange) {// 贴近手机
                            // Audio routing changes only while UIChatTextView.isPlaySound is set;
                            // other readings leave the audio mode as it is.
                            if (UIChatTextView.isPlaySound) {
                                audioManager.setMode(AudioManager.MODE_IN_CALL);
                                audioManager.setSpeakerphoneOn(false);
                            }

                        } else {// 远离手机
                            if (UIChatTextView.isPlaySound) {
                                audioManager.setMode(AudioManager.MODE_NORMAL);
                                audioManager.setSpeakerphoneOn(true);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        mSensorManager.registerListener(senSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_UI);
        // Kept so that releaseAudioPlayer can unregister exactly this listener.
        sensorManager = mSensorManager;
        sensorListener = senSensorEventListener;
    }

    public static AudioPlayer getAmrAudioPlayerInstance() {
        if (playerInstance == null) {
            synchronized (AudioPlayer.class) {
                // Runs on the first call, and again after releaseAudioPlayer has cleared the
                // field.
                if (playerInstance == null) {
                    playerInstance = new AudioPlayer();
                }
            }
        }
        return playerInstance;
    }

    public void setAudioFilePath(String auidoFilePath) {
        this.auidoFilePath = auidoFilePath;
    }

    /**
     * Any failure while opening or preparing the file is printed and swallowed, so the caller gets
     * no error back.
     */
    public void start() {
        try {
            startPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    public void stop() {
        releaseAudioPlayer();
    }

    private void releaseAudioPlayer() {
        // Clearing the shared instance first means later callers get a new object even if
        // releasing the player below throws.
        playerInstance = null;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (audioPlayer != null) {
            try {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                audioPlayer.release();
                audioPlayer = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns quietly when createAudioFile gives null. The current player is paused and released
     * before the field is replaced.
     */
    private void startPlayer() throws Exception {
        File audioFile = createAudioFile();
        if (audioFile != null) {
            this.pause();
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;
            }
            // If preparation fails, createAudioPlayer releases its own player and throws, leaving
            // this field null; start() then prints the exception.
            audioPlayer = createAudioPlayer(audioFile);
            audioPlayer.start();
        }
    }

    private File createAudioFile() throws Exception {
        File audioFile = null;
        // Returns null, so that playback is skipped, whenever SystemServiceHelper.sdCardExist
        // returns false; the path itself is not checked here.
        if (SystemServiceHelper.sdCardExist(false, "")) {
            audioFile = new File(auidoFilePath);
        }
        return audioFile;
    }

    private MediaPlayer createAudioPlayer(File audioFile) throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(this);
        FileInputStream audioFileStream = null;
        // Set only after prepare succeeds, so the finally block releases the player on any earlier
        // exception but keeps a prepared one; the stream is closed in both cases.
        boolean prepared = false;
        try {
            audioFileStream = new FileInputStream(audioFile);
            player.reset();
            player.setDataSource(audioFileStream.getFD());
            player.prepare();
            prepared = true;
        } finally {
            if (!prepared) {
                player.release();
            }
            if (audioFileStream != null) {
                audioFileStream.close();
            }
        }
        return player;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // stop() runs first, so mp has already been released when the caller's listener receives
        // it.
        this.stop();
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }
}
