/*
 * Bridges the Lua side to a speech recognition SDK and to audio playback through a lazily created
 * singleton, whose static methods return "1" or "0" as strings. InitSDK must run before recording,
 * since it builds the recognition client and config that startRecognize, the voice-power switch
 * and the level meter use. While recognizing, the SDK calls onClientStatusChange and onError, and
 * status 11 chunks are appended into mRecordData. At status 4 that buffer is compressed to AMR,
 * Base64-encoded and sent with pushMessage as a Lua return chunk, while other events become Lua
 * tables carrying a type number. Playback runs on new threads: PCM goes to a streaming AudioTrack
 * opened in init, and AMR is written to one temp file and played by a MediaPlayer guarded by this
 * object's lock.
 */
package com.cyvedor.core.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.cyvedor.core.ManagerBase;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NmgAudioRecorder  extends ManagerBase implements VoiceRecognitionClient.VoiceClientStatusChangeListener
{
	/**
	 * Shared instance made on first getInstance and cleared by Clean, so a later call builds a
	 * fresh object that has not been through init or InitSDK.
	 */
	static NmgAudioRecorder s_Instance = null;
	private AudioTrack mAudioTrack = null;
	
	
	/**
	 * PCM chunks from one recognition, concatenated; mRecordLen is kept equal to its length, and
	 * both are reset when a recognition starts.
	 */
	private byte[] mRecordData = null;
	private int mRecordLen = 0;
	/**
	 * Wall-clock milliseconds when recording began, used to report the clip length in seconds.
	 */
	private long mRecordStartTime = 0;
	
	/**
	 * One temp file shared by every AMR clip; each new clip overwrites it.
	 */
	private String mAmrTempPath = null;
	private MediaPlayer mMediaPlayer = null;
	
	public VoiceRecognitionClient mRecognitionClient = null;
	VoiceRecognitionConfig mConfig = null;
	
	public void init(final Cocos2dxActivity context) {
	    super.init(context);
	    
	    // Minimum buffer size for 8000 Hz mono 16-bit output, the same format the track below is
	    // opened with.
	    int bufsize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
	    
		mAudioTrack = new AudioTrack(
		        AudioManager.STREAM_MUSIC, 
		        8000,  
		        AudioFormat.CHANNEL_OUT_MONO, 
		        AudioFormat.ENCODING_PCM_16BIT, 
		        bufsize,
		        AudioTrack.MODE_STREAM);
		// Started at once so that bytes written later in stream mode play without a separate start
		// call.
		mAudioTrack.play();
	}
	
	/**
	 * Releases the track and player and drops the SDK references; because s_Instance is nulled as
	 * well, getInstance afterwards returns a new object.
	 */
	public void Clean()
	{
		if(mAudioTrack != null)
		{
			mAudioTrack.release();
		}
		
		mAudioTrack = null;
		s_Instance = null;
		mRecordData = null;
		mRecognitionClient = null;
		mConfig = null;
		stopPlayAmr();
		
		super.Clean();
	}
	
	public static NmgAudioRecorder getInstance()
	{
		if(s_Instance ==  null)
		{
			s_Instance = new NmgAudioRecorder();
		}
		return s_Instance;
	}
	
	/**
	 * Always returns "1", whatever the setup did; amrCachePath must not be null because InitSDK_
	 * calls endsWith on it.
	 */
	public static String InitSDK(
			final String apiKey,
			final String secretKey,
			final String amrCachePath
		)
	{
	    System.out.println("  =====================123123123====================");
		getInstance().InitSDK_(apiKey, secretKey, amrCachePath);
		System.out.println("  =====================123123123====================");
		return "1";
	}
	
	public void InitSDK_(
			final String apiKey,
			final String secretKey,
			final String amrCachePath
		)
	{
		// Both separators count: "cache/" and "cache" each give "cache/temp_player_voice.amr".
		mAmrTempPath = amrCachePath;
	    if(mAmrTempPath.endsWith("/") || mAmrTempPath.endsWith("\\"))
	    {
		    mAmrTempPath += "temp_player_voice.amr";
		    System.out.println("  =====================1231====================");
	    }
	    else
	    {
			mAmrTempPath +=  "/temp_player_voice.amr";
	    }
	    System.out.println("  =====================1231231====================" + mRecognitionClient);
		// The client and its config are built only while there is no client. The temp path above is still reset on
		// every call.
		if(mRecognitionClient == null)
		{
		    System.out.println("  =====================1====================");
		    System.out.println("  =====================12====================");
		    System.out.println("  =====================123====================");
			// Takes its context from the base class via getContext.
			mRecognitionClient = VoiceRecognitionClient.getInstance(getContext());
			mRecognitionClient.setTokenApis(apiKey, secretKey);
			mConfig = new VoiceRecognitionConfig();
			System.out.println("  =====================12312312====================" + mRecognitionClient);
		    // These settings hold for every recognition; later only the sample rate (startRecord_)
		    // and the voice-power flag (enableGetVoiceVolumn_) are changed.
		    mConfig.setLanguage("cmn-Hans-CN");  
		    System.out.println("  =====================12312====================");
		    mConfig.setmEnableCompress(true);    
		    System.out.println("  =====================123123====================");
		    mConfig.setSpeechMode(0);
			mConfig.setResourceType(0);		
		}
		System.out.println("  =====================123123123====================");
	}
	
	public static String setMessageListener(final int funcId)
	{
		getInstance().setMsgListener(funcId);
		return "1";
	}
	
	public static String startRecognize(final int sampleRateInHz) {
		return getInstance().startRecord_(sampleRateInHz);
	}
	
	/**
	 * Returns "0" until InitSDK has built a client. If the SDK refuses to start, the Lua side gets
	 * type 1, and "1" is still returned here.
	 */
	public  String startRecord_(final int sampleRateInHz) {
		if(mRecognitionClient == null)
		{
			return "0";
		}
		
		// Clears the previous clip so that status 11 chunks accumulate from empty.
		mRecordData = null;
		mRecordLen = 0;
		// Any rate other than 16000 falls back to 8000; for example, 44100 records at 8000.
		if(sampleRateInHz == 16000)
		{
		    mConfig.setSampleRate(16000);    
		}
		else
		{
		    mConfig.setSampleRate(8000);
		}

        int startCode = mRecognitionClient.startVoiceRecognition(this, mConfig);
        if (startCode != 0) {
        	pushMessage("return {type = 1}");
        }
		return "1";
	}
	
	public static String finishVoiceRecognition()
	{
		return getInstance().finishVoiceRecognition_();
	}
	
	/**
	 * speakFinish is skipped when there is no client, and the caller gets "1" either way.
	 */
	public String finishVoiceRecognition_()
	{
		if(mRecognitionClient != null)
		mRecognitionClient.speakFinish();
		return "1";
	}

	public static String stopVoiceRecognition()
	{
		return getInstance().stopVoiceRecognition_();
	}
	
	public String stopVoiceRecognition_()
	{
		if(mRecognitionClient != null)
		mRecognitionClient.stopVoiceRecognition();
		return "1";
	}
	
	public static String enableGetVoiceVolumn(final int isEnable)
	{
		// Only 1 turns voice power on; any other value turns it off.
		return getInstance().enableGetVoiceVolumn_(isEnable == 1);
	}
	
	public String enableGetVoiceVolumn_(boolean isEnable)
	{
		// Before InitSDK there is no config, so this reports "0"; otherwise it changes the config
		// object that startRecord_ hands to the client.
		if(mConfig == null)
		{
			return "0";
		}
		mConfig.enableVoicePower(isEnable);
		return "1";
	}
	
	public static String getCurrentDBLevelMeter()
	{
		return getInstance().getCurrentDBLevelMeter_();
	}
	
	/**
	 * Gives the SDK's level as a decimal string, or null when InitSDK has not run.
	 */
	public String getCurrentDBLevelMeter_()
	{
		return mRecognitionClient != null ?
				String.format("%d", mRecognitionClient.getCurrentDBLevelMeter()):
				null;
	}
	
	public static String playPCM(final String pcmString, final int sampleRateInHz)
	{
		return getInstance().playPCM_(pcmString, sampleRateInHz);
	}
	
	/**
	 * Returns "1" at once; decoding and writing happen on a new thread for each call, so the
	 * caller never waits for playback.
	 */
	public  String playPCM_(final  String pcmString, final int sampleRateInHz) {
		
		new Thread()
		{
			public void run() {
				
			byte[] pcmBytes = null;
			try
			{
				pcmBytes = Base64.decode(pcmString.getBytes("UTF-8"), Base64.DEFAULT);
			}
			catch(Exception e1)
			{
		    	e1.printStackTrace();
			}
			
			try
			{
			    // If decoding failed, pcmBytes is null, so the write throws, the exception is
			    // caught, and nothing plays.
			    if(mAudioTrack != null)
			    mAudioTrack.write(pcmBytes, 0, pcmBytes.length);
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			}
		}.start();
		return "1";
	}
	
	public static String playAmr(final String amrString, final int sampleRateInHz, final float _volume)
	{
		return getInstance().playAmr_(amrString, sampleRateInHz, _volume);
	}
	
	public String playAmr_(final String amrString, final int sampleRateInHz,  final float _volume)
	{
		// Stops the current clip on the caller's thread, so it goes quiet before the new clip is
		// decoded.
		stopPlayAmr();
		new Thread()
		{
			public void run()
			{
				byte[] amrBytes = null;
				try
				{
					amrBytes = Base64.decode(amrString.getBytes("UTF-8"), Base64.DEFAULT);
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}
				
				// One clip at a time: a clip started just before is stopped here, once its
				// thread has set the shared player field and written the shared temp file.
				synchronized (NmgAudioRecorder.this)
				{
					stopPlayAmr();
					try
					{
						// The clip goes to disk because the player below is given a file path as
						// its source.
						FileOutputStream fos = new FileOutputStream(mAmrTempPath);
						try
						{
							fos.write(amrBytes);
							fos.flush();
						}
						finally
						{
							fos.close();
						}
					
						mMediaPlayer = new MediaPlayer();
						// The same volume is applied to the left and right channels.
						mMediaPlayer.setVolume(_volume, _volume);
						// When the clip ends, the player is stopped and released through the same
						// locked method.
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								stopPlayAmr();
							}
						});
					
						mMediaPlayer.setDataSource(mAmrTempPath);
						// prepare blocks this worker thread, not the caller, until the file is
						// ready to play.
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// A player that could not prepare is released, not left in the field.
						if(mMediaPlayer != null)
						{
							mMediaPlayer.release();
							mMediaPlayer = null;
						}
					}
				}
			}
		}.start();
		
		return "1";
	}
	
	/**
	 * Synchronized on this object, the same lock the playback thread holds, so a stop cannot run
	 * while a clip is being set up. If stop or release throws, the field is still cleared, so the
	 * next clip starts with no player.
	 */
	public synchronized void stopPlayAmr()
	{
		try
		{
			if(mMediaPlayer != null)
			{
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
		catch(Exception e)
		{
			mMediaPlayer = null;
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Compares element by element and logs the first differing index; arrays of different lengths
	 * are unequal without a scan, and a null argument throws.
	 */
	public boolean isByteArrayEqual(byte[] arr1, byte[] arr2)
	{
		if(arr1.length == arr2.length)
		{
			for(int i = 0; i < arr2.length; i++)
			{
				if(arr1[i] != arr2[i])
				{
					Log.d("isByteArrayEqual", String.format("not equal at index:%d", i));
					return false;
				}
			}
			Log.d("isByteArrayEqual", "equal!!!!");
			return true;
		}
		else
		{
			Log.d("isByteArrayEqual", "length not equal");
			return false;
		}
	}
	
	@Override
	public void onClientStatusChange(int status, Object obj) {
		// Only some statuses push a message to Lua; the others only log.
		switch (status) {
        case 2:    // 录音开始
            Log.d("NmgAudioRecorder", "录音开始");
            // Start time for the timeSec value sent with the clip at status 4.
            mRecordStartTime = Calendar.getInstance().getTimeInMillis();
            pushMessage("return {type = 2}");
            break;
        case 4:    // 语音终点,压缩录音数据后传回lua
        	Log.d("NmgAudioRecorder", "已经检测到语音终点,等待网络返回");
        	MediaRecorder mediaRecorder = new MediaRecorder();
        	mediaRecorder.setAudioSamplingRate(mConfig.getSampleRate());
        	mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_UPLINK);
        	mediaRecorder.release();

        	byte[] cmpData = null;
        	
        	try
        	{
        		// If no chunk arrived, mRecordData is null and this line throws; the catch leaves
        		// cmpData null and the fallback below also yields null, so only a log line
        		// results.
        		Log.d("NmgAudioRecord", String.format("压缩前数据大小:%d", mRecordData.length));
        		
        		// If the AMR encoder cannot be built, pcm2Amr throws from its read, the catch
        		// keeps cmpData null, and the raw PCM is sent instead.
        		cmpData = Pcm2Amr.pcm2Amr(mRecordData);
        		
        		Log.d("NmgAudioRecord", String.format("压缩数据结果:%d", cmpData.length));
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        	if(cmpData == null)
        	{
        		cmpData = mRecordData; 
        	}

        	
        	// Base64 output never contains "]", so it cannot close the [[ ]] long string. DEFAULT
        	// mode adds line breaks, which long strings allow. With no chunk recorded there is nothing.
        	byte[] data = cmpData != null ? Base64.encode(cmpData, Base64.DEFAULT) : null;
        	
        	if(data != null)
        	{
        		
        		try {
    				String base64Data = new String(data, "UTF-8");
    				
        			// Seconds since status 2 with two decimals, so 3250 ms gives 3.25; Locale.US
        			// keeps a dot as the decimal separator.
        			double time  =  (Calendar.getInstance().getTimeInMillis() - mRecordStartTime)/1000.0;
    				pushMessage(String.format(Locale.US, "return {type = 4, param = {data = [[%s]], timeSec = %.02f}}", base64Data, time));
        		} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        		}
        	}
        	else
        	Log.d("NmgAudioRecorder", "数据为nil!!!");
            break;

        case 5:    // 识别结果
        	Log.d("NmgAudioRecorder", "语音识别完成");
        	// Only the first candidate is sent; an empty or missing list yields type 5.
        	ArrayList<String> resultList = (ArrayList<String>)obj;
        	if(resultList != null && resultList.size() > 0)
        	{
        		pushMessage(String.format("return {type = 6, param = {result = [[%s]]}}", resultList.get(0)));
        	}
        	else
        		pushMessage("return {type = 5}");
        	break;
        case 10:    // 部分结果
        	Log.d("NmgAudioRecorder", "多句模式会有部分结果(一个分句)返回");
            break;
            
        case 61440:    // 用户取消
        	Log.d("NmgAudioRecorder", "通知用户已取消");
        	pushMessage("return {type = 12}");
        	break;
        case 11:    // 音频数据输出
        	Log.d("NmgAudioRecorder", "有音频数据输出");
        	byte[] chunk = (byte[])obj;
        	// Each chunk grows the buffer by copying: 640 bytes held plus a 320-byte chunk give a
        	// new 960-byte array, and mRecordLen becomes 960.
        	int chunkLen = chunk.length;
        	byte[] temp = new byte[mRecordLen + chunkLen];
        	// 合并数据
        	if(mRecordData != null)
        	{
        		for(int i = 0; i < mRecordLen; i++)
        		{
        			temp[i] = mRecordData[i];
        		}
        	}
        	for(int i = 0; i < chunkLen; i++)
        	{
        		temp[mRecordLen + i] = chunk[i];
        	}
        	mRecordData = temp;
        	mRecordLen += chunkLen;
            break;
        }
	}

	@Override
	public void onNetworkStatusChange(int status, Object obj) {
		
	}
	
	@Override
	public void onError(int errorType, int errorCode) {
		 // Both codes are logged in hex.
		 Log.d("NmgAudioRecorder", String.format("onError:%s, %s", Integer.toHexString(errorType),Integer.toHexString(errorCode)));
		 // Error types not listed send nothing to Lua; within the client type, codes not listed
		 // map to type 10, the same type as a server error.
		 switch (errorType) {
         case 262144:    // 网络异常
             Log.d("ERROR_CLIENT", "网络异常");
             pushMessage("return {type = 11}");
             break;
         case 131072:    // 客户端异常
             Log.d("ERROR_CLIENT", "客户端异常");
             switch (errorCode) {
                 case 131074:
                     pushMessage("return {type = 9}");
                     break;
                 case 131075:
                     pushMessage("return {type = 7}");
                     break;
                 case 131078:
                     pushMessage("return {type = 5}");
                     break;
                default:
                	pushMessage("return {type = 10}");
                    break;
             }
             break;
         case 327680:    // 服务器出错
             Log.d("ERROR_CLIENT", "服务器出错");
             pushMessage("return {type = 10}");
             break;
         case 196608:    // 录音设备异常
             Log.d("ERROR_CLIENT", "录音设备异常");
             pushMessage("return {type = 13}");
             break;
         }
	}
}
