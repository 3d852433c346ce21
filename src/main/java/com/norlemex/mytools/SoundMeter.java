package com.norlemex.mytools;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records a voice message from the microphone as AMR into the app's storage directory and reports
 * the loudness while it records.
 */
public class SoundMeter {

	/**
	 * getMaxAmplitude (0 to 32767) divided by this gives about 0 to 12.
	 */
	private static final double AMPLITUDE_SCALE = 2700.0;

	private MediaRecorder mRecorder;

	/**
	 * Starts recording into the file name inside IOUtils.getSaveObjectPath(context).
	 */
	public void start(Context context, String name) {
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(IOUtils.getSaveObjectPath(context) + "/" + name);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			mRecorder.release();
			mRecorder = null;
			throw new IllegalStateException("Recorder could not be prepared", e);
		}
	}

	/**
	 * Ends the recording and closes the file. Does nothing when none runs.
	 */
	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stop right after start, with no sound taken yet, fails; the file is then unusable
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * The loudest level since the last call, from 0 (silence, or not recording) to about 12.
	 */
	public double getAmplitude() {
		if (mRecorder != null) {
			return mRecorder.getMaxAmplitude() / AMPLITUDE_SCALE;
		}
		return 0;
	}
}
