/*
 * Keeps a schedule of local notifications and shows each one when it falls due, as long as the app
 * is not in the foreground. Every start, bind or sticky restart goes through pushDataFlush, which
 * builds the list from the intent's extras or reloads it from a JSON file, writes it back and
 * restarts the polling thread. TaskThread shares mLocalPushDatas with the service: about once a
 * second it fires due entries, moves repeating ones forward or removes one-shot ones, and rewrites
 * the file. On destroy the service sends a broadcast, and its own receiver turns that into a new
 * start intent rebuilt from the file, not from the broadcast's extras.
 */
package com.cyvedor.core;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.cyvedor.xy.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocalPushService extends Service {

	/**
	 * The current schedule. pushDataFlush replaces it as a whole, while TaskThread changes it in
	 * place by moving push times and removing fired one-shot entries.
	 */
	private ArrayList<LocalPushData> mLocalPushDatas = new ArrayList<LocalPushData>();
	/**
	 * The single polling thread; startPushThread stops the previous one before replacing it.
	 */
	private TaskThread mPushThread = null;
	/**
	 * Last intent given to pushDataFlush. It is null after a sticky restart, so onDestroy then
	 * only sends the broadcast.
	 */
	private Intent mSaveIntent = null;
	private boolean mIsRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("PushService", "LocalPushService onBind");

		// Returning null gives binding clients no interface, but the bind intent still refreshes
		// the schedule.
		pushDataFlush(intent);
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("PushService", "LocalPushService onCreate");


		//增加重启服务退出广播， 实现动态注册广播接受器
		IntentFilter filter = new IntentFilter();
		filter.addAction("Nomoga_Xiyou_RestartService");
		// The receiver is an inner class, so it reads the file through this service instance.
		registerReceiver(new ServiceDestoryBroadCastReceiver(), filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("PushService", "LocalPushService onStart");
		pushDataFlush(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("PushService", "LocalPushService onStartCommand");
		// Under START_STICKY a restart after the process is killed passes a null intent, which
		// makes pushDataFlush reload from the file.
		pushDataFlush(intent);

		/* 如果Service在onStart()方法返回之后被系统kill掉的话，这个方法能让系统马上创建它并还原到开始状态，即各常量的初始值，而不是被kill掉之前的值*/
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restarts the service with the last intent passed to pushDataFlush. After a sticky restart
		// that intent is null, which startService refuses; the broadcast below restarts it from the file.
		if (mSaveIntent != null)
			startService(mSaveIntent);
		Log.i("PushService", "push_service destroy");
		//销毁的时候在发送一个广播，以唤醒Service  添加交互，使死掉的Service重启
		sendRestartBC();
	}


	/**
	 * 发送服务重启广播，需要与onCreate中注册的Action一样
	 */
	public void sendRestartBC()
	{
		//发送自定义广播
		Intent intent = new Intent();
		intent.setAction("Nomoga_Xiyou_RestartService");
		int size = mLocalPushDatas.size();
		// The extras use the layout pushDataFlush reads: "size", then "data0" to "dataN-1". For
		// two entries that is size=2, data0, data1.
		intent.putExtra("size",size);
		for (int i=0; i < mLocalPushDatas.size(); i++)
		{
			intent.putExtra(String.format("data%d", i),mLocalPushDatas.get(i));
		}
		sendBroadcast(intent);
	}


	/**
	 * 数组flush，用新的推送列表替换原数组；intent为NULL时从文件读取
	 *
	 * @param intent  新的推送列表或NULL
	 */
	public void pushDataFlush(Intent intent){
		// Stored before the null check, so a file-based reload clears the intent onDestroy would
		// reuse.
		mSaveIntent = intent;
		if (intent != null) {
			// The intent's list replaces the old one entirely; a missing or zero "size" empties
			// the schedule.
			mLocalPushDatas = new ArrayList<LocalPushData>();

			int size	  = intent.getIntExtra("size",0);
			Log.i(" size ===> "  ,String.format("size:%d",size));
			for (int i = 0; i < size; ++i) {
				LocalPushData data = intent.getParcelableExtra(String.format("data%d",i));
				Log.i(" pushDataFlush  data =  " ,String.valueOf(data));
				if (data != null ) {
					//如果时间已经过期且不循环，就将不再添加
					boolean isAdd  = true;
					double curTime = System.currentTimeMillis() / 1000.0;
					// For an entry already due, a daily (1) or weekly (2) repeat moves forward by
					// whole periods past now, and any other type is dropped. Example, daily: time
					// 1000 with now 91000 gives 87400, still not later than now, then 173800.
					if ( data.mPushTime <= curTime ){
						//根据循环间隔，取得下次的合适时间
						if (data.mRepeatType == 1 ) {
							data.mPushTime = getCycleTime(data.mPushTime, 24*60*60, curTime);
						}else if (data.mRepeatType == 2 ){
							data.mPushTime = getCycleTime(data.mPushTime, 7*24*60*60, curTime);
						}else{
							isAdd = false;
						}
					}
					if (isAdd) {
						mLocalPushDatas.add(data);
					}
				}
			}
			// Written even when empty, so the file always matches the list built from the intent.
			storeList(mLocalPushDatas);
		} else {
			ArrayList<LocalPushData> localList = readLocalList();
			// A missing, unreadable or empty file keeps the current list instead of clearing it.
			if (localList != null && localList.size() > 0) {
				mLocalPushDatas = localList;
			}
		}

		//启动定时线程
		startPushThread();

	}

	/**
	 * 存储SAVEList到文件
	 *
	 * @param saveList 要存储的推送列表
	 *
	 */
	public void storeList(ArrayList<LocalPushData> saveList) {
		if (saveList == null) {
			return;
		}
		try {
			String baseDir = getSDCardPath();
			String writefilePath =  "";
			// Adds a separator only when the base path lacks one, so "/a" and "/a/" both give
			// "/a/xiyoupmsg.dat".
			if ( !baseDir.endsWith("/") && !baseDir.endsWith("\\")){
				writefilePath = baseDir + "/xiyoupmsg.dat";
			}else{
				writefilePath = baseDir + "xiyoupmsg.dat";
			}
			File writeFile = new File(writefilePath);
			if( !writeFile.getParentFile().exists()){
				writeFile.getParentFile().mkdirs();
			}
			if ( !writeFile.exists()){
				writeFile.createNewFile();
			}
			JSONArray  jarr = new JSONArray();
			for (int i = 0; i < saveList.size(); ++i) {
				JSONObject jobj = new JSONObject();
				// putOpt skips null values, so an entry with a null name or message is saved
				// without that key. readLocalList's getString then throws, and the whole file
				// reads as null.
				jobj.putOpt("mNameString",saveList.get(i).mNameString);
				jobj.putOpt("mMsgString",saveList.get(i).mMsgString);
				jobj.putOpt("mPushTime",saveList.get(i).mPushTime);
				jobj.putOpt("mRepeatType",saveList.get(i).mRepeatType);
				jarr.put(jobj);
			}

			String writestr = jarr.toString();
			if (writestr != null ) {
				// A new FileOutputStream truncates the file, so each save replaces the previous
				// list completely.
				FileOutputStream fileOutputStream = new FileOutputStream(writeFile.getAbsolutePath());
				try {
					fileOutputStream.write(writestr.getBytes());
					fileOutputStream.flush();
				} finally {
					fileOutputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 从文件读取SAVEList
	 *
	 * @return 读取到的推送列表，文件不存在或出错时为null
	 */
	public ArrayList<LocalPushData> readLocalList() {
		ArrayList<LocalPushData> savedArrayList = null;
		try {
			String baseDir = getSDCardPath();
			String readfilePath = "";
			if ( !baseDir.endsWith("/") && !baseDir.endsWith("\\")){
				readfilePath = baseDir + "/xiyoupmsg.dat";
			}else{
				readfilePath = baseDir + "xiyoupmsg.dat";
			}
			File readFile = new File(readfilePath);
			// If the file is missing, the parent folders are created and null is returned.
			if (readFile.getParentFile().exists() && readFile.exists() ){
				FileInputStream fin = new FileInputStream(readFile.toString());
				InputStreamReader ipsr = new InputStreamReader(fin);
				BufferedReader br = new BufferedReader(ipsr);
				char buf[] = new char[1024];
				StringBuilder sb = new StringBuilder();
				try {
					while (true) {
						// Reads chunks of up to 1024 characters until read returns no more data.
						int  counter = ipsr.read(buf);
						if ( counter > 0 ){
							sb.append(buf, 0, counter);
							continue;
						}
						break;
					}
				} finally {
					br.close();
					ipsr.close();
					fin.close();
				}
				String jsonStr = sb.toString();
				// Bad JSON or a missing key in any entry throws; the catch below then discards the
				// whole list.
				JSONArray jarr = new JSONArray(jsonStr);
				savedArrayList = new ArrayList<LocalPushData>();
				for (int i = 0; i < jarr.length(); ++i) {
					JSONObject jobj = jarr.getJSONObject(i);
					if (jobj != null) {
						String name = jobj.getString("mNameString");
						String msg = jobj.getString("mMsgString");
						double pushTime = jobj.getDouble("mPushTime");
						int repeatType = jobj.getInt("mRepeatType");
						if (name != null && msg != null){
							// The constructor takes name, msg, repeatType, pushTime, which is not
							// the order of the JSON keys.
							LocalPushData pd = new LocalPushData(name, msg, repeatType, pushTime);
							savedArrayList.add(pd);
						}
					}
				}
			}else{
				readFile.getParentFile().mkdirs();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			savedArrayList = null;
		}
		return savedArrayList;
	}

	/**
	 * 按周期递增起始时间，直到超过limitTime
	 *
	 * @param stableTime 起始时间（秒）
	 * @param period 周期（秒），不大于0时直接返回起始时间
	 * @param limitTime 下限时间（秒）
	 * @return 大于limitTime的下次时间
	 */
	public double getCycleTime(double stableTime, double  period , double limitTime ){
		if (period <= 0 ){
			return stableTime;
		}
		double sTime = stableTime;
		// The result is always strictly later than limitTime, so a time equal to the limit also
		// moves. Example: start 100, period 50, limit 200 gives 150, 200, then 250.
		while ( sTime <= limitTime  ){
			sTime = sTime + period;
		}
		return sTime;
	}




	/**
	 * 启动推送线程
	 */
	public void startPushThread() {

		// The old thread is woken from its sleep, so it ends before another pass over the list.
		if( mPushThread != null) {
			// The flag stops the loop at its next check, and the interrupt makes the sleep throw
			// so run breaks out at once.
			mIsRunning = false;
			mPushThread.setRunningState(false);
			mPushThread.interrupt();
			// The current list is saved before the new thread starts, but an empty list is not
			// written.
			if (mLocalPushDatas != null && mLocalPushDatas.size() > 0 ) {
				storeList(mLocalPushDatas);
			}
		}

		mIsRunning = true;
		// A Thread can be started only once, so each restart creates a new one.
		mPushThread = new TaskThread();
		mPushThread.start();
	}



	/**
	 * 创建通知
	 */
	public void createLocalNotification(String notificationMsg, String notificationName) {
		Context context = getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

		Notification notification = new Notification();

		Resources res = getResources();
		// The drawable "icon" is looked up by name at run time; without it no icon is set on the
		// notification.
		int iconID = res.getIdentifier("icon", "drawable", getPackageName());
		if (iconID > 0) {
			notification.icon = iconID;
		} else {
			Log.i("com.nomoga.xiyou", "\u7035\u3088\u6ae3\u941d\u6da2\u5e52\u928a\u254b\u62f7\u6d63\u70d8\u7571\u95ba\u51ad\u6cdb\u951f\u82a5\u7471\u7ef1\u6fcb\u5e4d\u9359\u30e7\u745d\u95b8\u6393\u6f98\u5a34\u6a40\u5f3d\u9365\ue046\u30ab\u6fe0\u044d\u62f7");
		}

		String activityName = "com.nomoga.xiyou.Xiyou";
		// A string resource call_back_activity, if present, overrides the default activity class
		// opened on tap.
		int callActivityID = res.getIdentifier("call_back_activity", "string", getPackageName());
		if (callActivityID > 0) {
			activityName = res.getString(callActivityID);
		} else {
			Log.i("com.nomoga.xiyou", "\u95b9\u975b\u5f5e\u7ed7\u5910\u5d1a\u93b5\ue1bc\u4eef\u95b8\u6220\u7caf\u752f\u5f52\u67c5\u6d63\u544a\u7988\u95ba\u5d85\u6d24\u5a32\u682b\u62eb\u9350\ue045\u7571activity\u95b8\u6c2c\u79f6\u88a8 \u95bf\u6d98\u77c1\u9855\ue104\u5d37\u923a\u75f6ring \u9420\u0443\u5aed\u7ee8\ue1bd\u7a09\u9853\u3220\u5e33\u7f02\u51bf\u62f7 call_back_activity ");
		}

		notification.tickerText = notificationMsg;
		notification.when = System.currentTimeMillis();
		notification.defaults |= Notification.DEFAULT_SOUND;

		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), activityName);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		String appName = context.getResources().getText(R.string.app_name).toString();
		notification.setLatestEventInfo(context, appName, notificationMsg, pendingIntent);
		// Assigning replaces any flags set earlier; FLAG_AUTO_CANCEL dismisses the notification
		// when it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// A fixed id of 0 means each new notification replaces the one before, so only the latest
		// due message stays visible.
		notificationManager.notify(0, notification);
	}


	/**
	 * 判断app是否在前台状态
	 * @return app进程在前台时为true
	 */
	public boolean isAppOnForeground() {

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		// Counts only a process whose name equals the package name exactly and whose importance is
		// IMPORTANCE_FOREGROUND.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

    /*
     * 获取外部存储的绝对路径
     */
	public static String getSDCardPath() {
		// The file goes to external storage when it is mounted and otherwise to the Cocos2dx
		// activity's files directory, so a change in mount state switches which file is read.
		boolean exist = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		if (exist) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
		}
	}



	/**
	 * 推送线程
	 *
	 */
	class TaskThread extends Thread {

		/**
		 * volatile, so a flag cleared from the service thread is seen by this loop.
		 */
		private volatile boolean isrunning = false;

		public TaskThread(){
			isrunning = true;
		}

		public void setRunningState(boolean running) {
			this.isrunning = running;
		}

		@Deprecated
		public void destroy() {
			super.destroy();
		}

		@Override
		public void run() {
			super.run();
			while (isrunning) {

				try {
					Thread.sleep(1 * 1000);
					// A null list waits another 10 seconds before scanning.
					if(		mLocalPushDatas == null ){
						Thread.sleep(10 * 1000);
						continue;
					}
					double curTime = System.currentTimeMillis() / 1000.0;
					// delIdx counts entries removed during this pass, and idx subtracts it from i.
					int delIdx	   = 0;
					for (int i = 0; i < mLocalPushDatas.size(); i++) {
						int idx = i - delIdx;
						LocalPushData data = mLocalPushDatas.get(idx);
						if ( data != null &&  data.mPushTime <= curTime ){
							// While the app is in the foreground, due entries are still moved
							// forward or removed, so those messages are used up without being
							// shown.
							if (!isAppOnForeground()) {
								createLocalNotification(data.mMsgString, data.mNameString);
							}
							//根据循环间隔，取得下次的合适时间
							if (data.mRepeatType == 1 ) {
								// Jumps past the current time, as pushDataFlush does, so entries
								// reloaded days late notify once, not once a second.
								data.mPushTime = getCycleTime(data.mPushTime, 24*60*60, curTime);
							}else if (data.mRepeatType == 2 ){
								data.mPushTime = getCycleTime(data.mPushTime, 7*24*60*60, curTime);
							}else{
								// A one-shot entry is removed once it has fired.
								mLocalPushDatas.remove(idx);
								delIdx = delIdx + 1;
							}
							//有变化，保存一次
							storeList(mLocalPushDatas);

						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt from startPushThread ends this thread.
					break;
				}
			}
		}


		@Override
		public synchronized void start() {
			super.start();
		}
	}



	public class ServiceDestoryBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Android ======>> onReceive ",intent.getAction());
			if (intent.getAction().equals("Nomoga_Xiyou_RestartService")) {
				Intent nIntent = new Intent();
				ArrayList<LocalPushData> localList = readLocalList();
				// If the file is missing or empty, the start intent has no extras, so
				// pushDataFlush empties the schedule and writes an empty list.
				if (localList != null && localList.size() > 0) {
					int size = localList.size();
					nIntent.putExtra("size",size);
					for (int i = 0; i < localList.size(); ++i) {
						nIntent.putExtra(String.format("data%d",i),localList.get(i));
					}
				}
				nIntent.setClass(context, LocalPushService.class);
				context.startService(nIntent);
			}
		}
	}

}
