/*
 * One shared recorder object used in a fixed order: initArmAudioEncoder prepares a new file, start
 * begins recording, and stop ends it and returns the path. Any failing step, and stop itself,
 * releases the MediaRecorder, so each new recording needs another init. Only init clears
 * mRecordedPath, so stop keeps returning the last finished file until the next init.
 */
package com.jalrador.im.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

/**
 * 录制AMR语音，录音文件保存在存储卡的 Wind/Voice 目录下
 */
public class AudioEncoder {
	private static AudioEncoder instance;
	private MediaRecorder mMediaRecorder;
	private String mFilePath = "";
	private String mRecordedPath = "";
	private boolean mIsRecording = false;

	public static AudioEncoder getInstance() {
		if (instance == null) {
			instance = new AudioEncoder();
		}
		return instance;
	}

	/**
	 * Prepares a recorder for the microphone writing AMR-NB to a new file. On failure the
	 * recorder is dropped, so start records nothing.
	 */
	public void initArmAudioEncoder() {
		// Releasing first drops any recorder left over from an earlier call before a new one is
		// made.
		release();
		mRecordedPath = "";
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wind/Voice/";
		new File(dir).mkdirs();
		// The current time in milliseconds gives each recording its own name, in the form
		// audio_<millis>.amr.
		mFilePath = dir + "audio_" + System.currentTimeMillis() + ".amr";
		try {
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mFilePath);
			mMediaRecorder.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	public void start() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.start();
				mIsRecording = true;
			} catch (Exception e) {
				e.printStackTrace();
				release();
			}
		}
	}

	/**
	 * Ends the recording and returns the file path, or "" when nothing was recorded. Later calls,
	 * until the next recording is prepared, return the same path.
	 */
	public String stop() {
		if (mMediaRecorder != null && mIsRecording) {
			try {
				// If stop throws, as MediaRecorder does when no valid data was captured, the path
				// stays "" and no file is reported.
				mMediaRecorder.stop();
				mRecordedPath = mFilePath;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		release();
		return mRecordedPath;
	}

	public MediaRecorder getMediaRecorder() {
		// Returns null between recordings, so callers only get a recorder that is running.
		return mIsRecording ? mMediaRecorder : null;
	}

	private void release() {
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		mIsRecording = false;
	}
}
