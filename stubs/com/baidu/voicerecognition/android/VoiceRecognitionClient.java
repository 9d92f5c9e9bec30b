/*
 * Stand-in for the Baidu voice recognition client (com.baidu.voicerecognition.android). Recognition is
 * a server's work and is not rebuilt: this records from Android's AudioRecord and reports what a
 * client reports, with an empty result list, as nothing here recognises speech.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * startVoiceRecognition records at the config's rate on its own thread: status 2 at the start, each
 * chunk read as status 11 (a byte[]). speakFinish stops and reports 4, then 5 with the result list;
 * stopVoiceRecognition stops and reports 61440. Statuses reach the listener on the main thread.
 */
public class VoiceRecognitionClient {
	public interface VoiceClientStatusChangeListener {
		void onClientStatusChange(int status, Object obj);

		void onNetworkStatusChange(int status, Object obj);

		void onError(int errorType, int errorCode);
	}

	private static VoiceRecognitionClient sInstance = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private VoiceClientStatusChangeListener mListener;
	private Thread mRecordThread;
	private volatile boolean mRecording = false;
	private volatile byte[] mLastChunk = null;
	private String mApiKey, mSecretKey;

	public static VoiceRecognitionClient getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new VoiceRecognitionClient();
		}
		return sInstance;
	}

	public void setTokenApis(String apiKey, String secretKey) {
		mApiKey = apiKey;
		mSecretKey = secretKey;
	}

	/** @return 0 when recording started */
	public int startVoiceRecognition(VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config) {
		if (mRecording) {
			return 1;
		}
		final int rate = config.getSampleRate();
		final int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			return 2;
		}
		mListener = listener;
		mLastChunk = null;
		mRecording = true;
		mRecordThread = new Thread() {
			public void run() {
				record.startRecording();
				report(2, null);
				byte[] buf = new byte[size];
				long start = System.nanoTime();
				long total = 0;
				try {
					while (mRecording) {
						int len = record.read(buf, 0, buf.length);
						if (len < 0) {
							mHandler.post(new Runnable() {
								public void run() {
									mListener.onError(196608, 196609);
								}
							});
							break;
						}
						if (len > 0) {
							mLastChunk = Arrays.copyOf(buf, len);
							report(11, mLastChunk);
						}
						// A device's read blocks until the audio is there: keep to the rate.
						total += len;
						long wait = (start + total * 500000000L / rate - System.nanoTime()) / 1000000L;
						if (wait > 0) {
							Thread.sleep(wait);
						}
					}
				} catch (InterruptedException e) {
					// stopped
				}
				record.stop();
				record.release();
			}
		};
		mRecordThread.start();
		return 0;
	}

	public void speakFinish() {
		if (stopRecording()) {
			report(4, null);
			report(5, new ArrayList<String>());
		}
	}

	public void stopVoiceRecognition() {
		if (stopRecording()) {
			report(61440, null);
		}
	}

	/** Level of the last chunk in dB (0 before any). */
	public int getCurrentDBLevelMeter() {
		byte[] chunk = mLastChunk;
		if (chunk == null || chunk.length < 2) {
			return 0;
		}
		double sum = 0;
		for (int i = 0; i + 1 < chunk.length; i += 2) {
			int sample = (short) ((chunk[i] & 0xff) | (chunk[i + 1] << 8));
			sum += (double) sample * sample;
		}
		double rms = Math.sqrt(sum / (chunk.length / 2));
		return rms < 1 ? 0 : (int) Math.round(20 * Math.log10(rms));
	}

	private boolean stopRecording() {
		if (!mRecording) {
			return false;
		}
		mRecording = false;
		mRecordThread.interrupt();
		try {
			mRecordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	private void report(final int status, final Object obj) {
		final VoiceClientStatusChangeListener listener = mListener;
		mHandler.post(new Runnable() {
			public void run() {
				listener.onClientStatusChange(status, obj);
			}
		});
	}
}
