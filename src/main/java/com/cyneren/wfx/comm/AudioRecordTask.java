/*
 * Records microphone audio into an app-private file on a background thread and reports the outcome
 * to a Handler. Recording runs until another thread calls stopRecording, which clears the volatile
 * isRecording flag that doInBackground spins on. The recorder is then stopped and released, and
 * onPostExecute sends message 1000 with the File, or 1001 with a failure text if any step threw.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvador.comm.FileUtils2;
import com.jalvador.comm.Logger;

import java.io.File;

public class AudioRecordTask extends
		AsyncTask<Object, Void, File> {
	private final String TAG = getClass().getName();

	/* 音频源(从哪里录音) */
	protected static final int MODE = MediaRecorder.AudioSource.MIC;

	/* 音频输出格式 */
	protected static final int SAMPLE_RATE = 16000;
	protected static final int NUM_CHANNELS = 1; // 录音通道
	public static final int BITRATE = 16;

	/**
	 * Volatile so the write from stopRecording on another thread is seen by the busy-wait loop; it
	 * starts as true in the constructor.
	 */
	private volatile boolean isRecording;
	private Context mContext;
	private Handler mHandler;

	public AudioRecordTask(Context context, Handler handler) {
		this.mContext = context;;
		this.mHandler = handler;
		isRecording = true;
	}
	
	@Override
	protected File doInBackground(Object... params) {
		String filePath = (String) params[0];
		// The name in params[0] becomes getFilesDir()/name.mp3, e.g. "a1" gives <filesDir>/a1.mp3;
		// the data itself is written in AMR-NB format.
		filePath = mContext.getFilesDir() + "/" + filePath + ".mp3";
		MediaRecorder mediaRecorder = null;
		try {
			mediaRecorder = new MediaRecorder();
			// 设置音频录入源
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置录制的音频输出格式和编码格式
			mediaRecorder.setOutputFormat( MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// 设置输出路径
			mediaRecorder.setOutputFile(filePath);

			mediaRecorder.prepare();
			// 开始录音
			mediaRecorder.start();

			// 等待 stopRecording() 结束录音
			while (isRecording) {
			}

			// Stop, reset and release free the recorder; clearing the reference keeps the catch
			// block from releasing it again.
			mediaRecorder.stop();
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;

			File file = FileUtils2.getFileByPath(filePath);

			String msg = file.length() + "文件长度";
			Logger.error(TAG, msg);
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Releases only if the recorder was created; returning null makes onPostExecute send
			// the failure message.
			if (mediaRecorder != null) {
				mediaRecorder.release();
			}
			return null;
		}
	}
	
	public boolean isRecording() {
		return isRecording;
	}
	
	@Override
	protected void onPostExecute(File result) {
		super.onPostExecute(result);
		Message msg;
		// Code 1001 carries the failure text, 1000 carries the recorded File.
		if (result == null) {
			msg = mHandler.obtainMessage(1001, "失败");
		}else {
			msg = mHandler.obtainMessage(1000, result);
		}
		mHandler.sendMessage(msg);
	}
	
	public void stopRecording() {
		this.isRecording = false;
	}

}
