/*
 * Hosts the Cocos2d-x game activity and connects it to an account and payment SDK and to Lua
 * scripts. Lifecycle callbacks are forwarded to the Sdk singleton and to ActivityBridge. Along the
 * way they keep the window in immersive fullscreen and run a timer that dims the screen after a
 * period of inactivity. Static entry points reach the running activity through the static instance
 * field and post to the main thread where UI work is needed, for login, exit, role reporting and
 * payment. SDK results arrive at the notifiers registered in initQkNotifiers, which format them as
 * Lua source text carrying a numeric type. pushQuick then delivers that text on the GL thread to
 * the Lua function whose id startListenQuick stored.
 */
package com.cyvedor.xiyou;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.ttlajhuawei.Payment;
import com.ttlajhuawei.Platform;
import com.ttlajhuawei.Sdk;
import com.ttlajhuawei.User;
import com.ttlajhuawei.entity.GameRoleInfo;
import com.ttlajhuawei.entity.OrderInfo;
import com.ttlajhuawei.entity.UserInfo;
import com.ttlajhuawei.notifier.ExitNotifier;
import com.ttlajhuawei.notifier.InitNotifier;
import com.ttlajhuawei.notifier.LoginNotifier;
import com.ttlajhuawei.notifier.LogoutNotifier;
import com.ttlajhuawei.notifier.PayNotifier;
import com.ttlajhuawei.notifier.SwitchAccountNotifier;
import com.cyvedor.core.ActivityBridge;

import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The static entry points below dereference instance, so they need onCreate to have assigned it
 * first; before that they throw NullPointerException.
 */
public class Xiyou extends Cocos2dxActivity
{
	/**
	 * Runs once when the class is loaded, so the native game library is in place before any
	 * activity code runs; if the library is missing, an UnsatisfiedLinkError is thrown and the
	 * class cannot load.
	 */
	static
	{
		System.loadLibrary("game");
	}

	public static Xiyou instance;

	/**
	 * Posted on handler with delayTime. When it fires it lowers the window brightness to
	 * darkenLight, and curLight then equals darkenLight, which is how dispatchTouchEvent
	 * recognises the dimmed state.
	 */
	private Runnable sleepWindowTask = new Runnable() {
		public void run() {
			setLight(Xiyou.this, darkenLight);    //屏幕变暗
		}
	};
	private float curLight;     //当前设置屏幕亮度
	private float maxLight;     //最大屏亮度
	private Handler handler;
	/**
	 * 1000 ms × 60 × 16 = 960,000 ms, i.e. 16 minutes without a restart of the timer before
	 * sleepWindowTask dims the screen.
	 */
	private long delayTime = 1000 * 60 * 16;
	/**
	 * dispatchTouchEvent compares this by exact float equality with curLight, which works because
	 * setLight stores this same field value into curLight.
	 */
	private float darkenLight = 0.02f;
	/**
	 * Static switch for the dimming timer, shared by the static setOnFreeScreenDarken and the
	 * instance timer methods; while false, startSleepTask and stopSleepTask do nothing.
	 */
	private static boolean isOpen = true;

	/**
	 * Set by onResume and cleared by onStop, so appBecomeActive and appBecomeBackgroud are each
	 * reported once per transition even though onResume runs many times.
	 */
	public static boolean isActive = false;
	/**
	 * Filled from the SDK user info on login success and on account switch; logout does not clear
	 * these three fields.
	 */
	public String Quickuid;
	public String Quickusername;
	public String Quicktoken;

	/**
	 * Id of the Lua function that receives SDK results; -1 means none has been registered yet.
	 * pushQuick delivers only when the id is greater than zero.
	 */
	public static int mQuickFuncId = -1;
	public int Backnum = 0;

	/**
	 * Lua text of the last successful login or account switch. It is kept so a listener that
	 * registers after login can still receive it through GetQuickParameter or QuickParameter;
	 * logout and exit set it back to null.
	 */
	public String QuickUse = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

		System.out.println("=====Xiyou===onCreate====```````````````````````````````````````===");
		// super.onCreate runs first so the window set up by Cocos2dxActivity exists before the
		// notch, fullscreen and keep-screen-on settings are applied to it.
		super.onCreate(savedInstanceState);
		//=====带有刘海屏的设备屏幕适配=========
		NotchScreenManager.getInstance().setDisplayInNotch(this);
		//====全屏====
		this.hideSystemUI();
		// Stops the system from turning the screen off while this window is visible, which leaves
		// inactivity handling to the dimming timer alone.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ActivityBridge.getInstance().init(this);
		Sdk.getInstance().onCreate(this);
		// Must run before onResume, because startSleepTask uses the handler created here and
		// restores the maxLight value read here.
		initData();
        instance = this;

		NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
			@Override
			public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
				Log.i("TAG", "Is this screen notch? "  + notchScreenInfo.hasNotch);
				if (notchScreenInfo.hasNotch) {
					for (Rect rect : notchScreenInfo.notchRects) {
						Log.i("TAG", "notch screen Rect =  " +  rect.toShortString());
					}
				}
			}
		});

		//动态申请权限逻辑
		String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		try{
			// Initialisation happens now only if both permissions are already granted. Otherwise
			// they are requested with request code 1, and initialisation moves to
			// onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
				System.out.println("==[QUICK]======有check权限,执行初始化=======");
				// Notifiers are registered before Sdk init, so the init result and later login,
				// pay and exit events already have listeners when the SDK reports them.
				initQkNotifiers();
				Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
			} else{
				System.out.println("=[QUICK]====没有check权限,申请权限 权限数组=======");
				ActivityCompat.requestPermissions(
						this, permissions, 1);
				System.out.println("===[QUICK]=====申请权限 权限数组=======");
			}
		} catch (Exception e) {
			// An exception from the checks also falls back to requesting the permissions, so
			// initialisation still ends up in onRequestPermissionsResult.
			System.out.println("==[QUICK]======异常 继续申请=======");
			ActivityCompat.requestPermissions(
					this, permissions, 1);

		}
	}

	//动态申请权限 回调结果判断
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		System.out.println("==[QUICK]======申请成功=======requestCode = "+requestCode);
		System.out.println("==[QUICK]======申请成功=======grantResults.length = "+grantResults.length);
		// Only grantResults[0], the phone-state result, decides the outcome. The storage result
		// and requestCode are not checked. On denial the SDK is never initialised and the game ends.
		if (grantResults != null && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			System.out.println("==[QUICK]======申请成功=======");
			initQkNotifiers();
			Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		}else{
			System.out.println("==[QUICK]======申请失败 退出游戏=======");
			finish();
		}
	}

    /**
     * Opens the SDK login screen; the outcome comes back through the LoginNotifier set in
     * initQkNotifiers, not as a return value.
     */
    public void onLogin(){
		System.out.println("``[QUICK]``````quick LOGIN`1111`");
    	User.getInstance().login(this);
    }

    /**
     * Can be called from a thread other than the UI thread. View flags must be changed on the main
     * thread, so the work is posted to the main looper and "1" is returned before it runs.
     */
    public static String sethideSystemUI() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				System.out.println("  hideSystemUI");
				instance.hideSystemUI();
			}
		});
		return "1";
	}

    public  void hideSystemUI() {
		// If the FULLSCREEN bit is already set, the flags are left alone; otherwise the full
		// immersive-sticky set is applied. This keeps the frequent calls from touch, resume, pause
		// and SDK callbacks from rewriting the flags each time.
		if ((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN){ //已处于全屏模式
			System.out.println("getSystemUiVisibility 11111");
		}
		else
		{
			System.out.println("getSystemUiVisibility  00000");
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
		}

	}

    public void onLowMemory() {
		System.out.println("========onLowMemory1=======");
		super.onLowMemory();
		ActivityBridge.getInstance().onLowMemory();
		System.out.println("========onLowMemory2=======");
	}

	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		ActivityBridge.getInstance().onTrimMemory(level);
		System.out.println("========onTrimMemory=======");
	}

    /**
     * The SDK and ActivityBridge are released before super.onDestroy tears down the Cocos2d-x
     * activity.
     */
    protected void onDestroy() {
		System.out.println("========onDestroy1=======");
        Sdk.getInstance().onDestroy(this);
		ActivityBridge.getInstance().Clean();
		super.onDestroy();
		System.out.println("========onDestroy2=======");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("========onActivityResult1=======");
		super.onActivityResult(requestCode, resultCode, data);
		ActivityBridge.getInstance().onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    protected void onStart() {
		System.out.println("========onStart1=======");
    	// Sdk hooks run before super on the way up (onStart, onRestart, onResume) and after super
    	// on the way down (onStop, onPause).
    	Sdk.getInstance().onStart(this);
    	super.onStart();
		System.out.println("========onStart2=======");
    }

    protected void onRestart() {
		System.out.println("========onRestart1=======");
        Sdk.getInstance().onRestart(this);
    	super.onRestart();
		System.out.println("========onRestart2=======");
    }

    protected void onResume() {
		System.out.println("========onResume1=======");
		hideSystemUI();
    	Sdk.getInstance().onResume(this);
    	super.onResume();
		System.out.println("========onResume2=======");
		// Each return to the front restores full brightness and restarts the 16-minute countdown.
		startSleepTask();

		if (isActive == false) {
			ActivityBridge.getInstance().appBecomeActive();
			System.out.println("进入前台isActive=="+isActive);
			isActive = true;
		}
	}

	protected void onNewIntent(Intent intent) {
		System.out.println("========onNewIntent1=======");
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
		System.out.println("========onNewIntent2=======");
	}

    protected void onStop() {
		System.out.println("========onStop1=======");
		super.onStop();
        Sdk.getInstance().onStop(this);
		System.out.println("========onStop2=======");

		// onStop also runs when this activity is merely covered. The process check separates that
		// case from the whole app leaving the front, and only the latter reports
		// appBecomeBackgroud.
		if (isAppOnForeground()) {
		}else{
			ActivityBridge.getInstance().appBecomeBackgroud();
			isActive = false;
			System.out.println("推到后台isActive=="+isActive);
		}

    }

    protected void onPause() {
		System.out.println("========onPause1=======");
		super.onPause();
		hideSystemUI();
    	Sdk.getInstance().onPause(this);
		System.out.println("========onPause2=======");
		// Cancels any pending dim so nothing fires while the activity is not in front; brightness
		// is left as it is until onResume restores it.
		stopSleepTask();
    }

	public boolean isAppOnForeground() {
		System.out.println("========isAppOnForeground1=======");
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		System.out.println("========isAppOnForeground2=======");
		// A null process list counts as not in the foreground.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public void onSoftKeyBoardChange(int softKeybardHeight) {
		System.out.println("========onP=======" + softKeybardHeight);
	}

	//=====================安全退出============================
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Shared by both exit dialogs. The positive button hands the exit to the SDK, whose
			// ExitNotifier ends the process; any other button only dismisses the dialog.
			switch(which){
				case AlertDialog.BUTTON_POSITIVE:
					Sdk.getInstance().exit(Xiyou.this);
					break;
				default:
					break;
			}
			//其他啥事也不做
		}
	};

	// ******************* 自动回收屏幕
	private void initData() {
		// A main-looper handler, so sleepWindowTask always runs on the UI thread, where window
		// attributes may be changed.
		handler = new Handler(Looper.getMainLooper());
		// Read once. If no brightness override was set earlier, this is BRIGHTNESS_OVERRIDE_NONE
		// (-1), so restoring it hands brightness back to the system setting.
		maxLight = getLightness(this);
	}

	void setLight(Activity context, float light){
		// curLight is updated even when the window already has this brightness, so it always
		// reflects the last requested level; the window is rewritten only when the value differs.
		curLight = light;
		WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
		if(curLight != layoutParams.screenBrightness) {
			layoutParams.screenBrightness = light;
			context.getWindow().setAttributes(layoutParams);
		}
	}

	float getLightness(Activity context){
		return context.getWindow().getAttributes().screenBrightness;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		System.out.println("========dispatchTouchEvent1=======");
		hideSystemUI();
		// Only a touch while dimmed restarts the timer. Touches at normal brightness do not push
		// it back, so dimming comes 16 minutes after the last resume or wake-up touch.
		if (curLight == darkenLight){
			startSleepTask();
		}
		return super.dispatchTouchEvent(ev);
	}

	void startSleepTask(){
		System.out.println("开启休眠任务=="+isOpen);
		if (isOpen) {
			setLight(this,maxLight);
			// Removing before posting keeps at most one pending dim; without it, each resume or
			// wake-up would queue another copy.
			this.handler.removeCallbacks(sleepWindowTask);
			this.handler.postDelayed(sleepWindowTask, delayTime);
		}
		System.out.println("开启休眠任务==  调用结束");
	}

	void stopSleepTask(){
		if (isOpen) {
			this.handler.removeCallbacks(sleepWindowTask);
		}
	}

	/**
	 * Only darken == 1 enables dimming; any other value disables it. For example, if enabled and
	 * called with 0, the pending dim is cancelled and isOpen becomes false. If disabled and called
	 * with 1, isOpen becomes true and startSleepTask restores brightness and starts the timer. A
	 * call that does not change the state only rewrites isOpen.
	 */
	public static String setOnFreeScreenDarken(final int darken) {
		System.out.println("=============setOnFreeScreenDarken=============>" + darken);

		boolean open = darken == 1;

		if (isOpen) {
			if (!open) {
				instance.stopSleepTask();
			}
			isOpen = open;
		}else{
			isOpen = open;
			if (isOpen)
			{
				instance.startSleepTask();
			}
		}

		return "1";
	}

	//==============================游戏内退出按钮====================================
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("=============onKeyDown       xiyou.java=============>");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("=============onKeyDown     keyCode == KeyEvent.KEYCODE_BACK   xiyou.java=============>");
			{
				// Pressing back never closes the game directly; it only shows this confirmation
				// dialog.
				AlertDialog exitDialog=new AlertDialog.Builder(this).create();
				//设置对话框标题
				exitDialog.setTitle("西游传奇");
				//设置对话框消息
				exitDialog.setMessage("少侠,你确定要退出游戏吗?");
				//添加按钮
				exitDialog.setButton("确定", listener);
				// setButton fills the positive slot and setButton2 the negative one, so the same
				// listener tells them apart by the which argument.
				exitDialog.setButton2("取消", listener);
				exitDialog.show();
			}
		}
		return false;
	}

	public static String StartExit() {
		System.out.println("````````quick Exit```");
		instance.onExit();
		return "1";
	}


	public void onExit() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				System.out.println(" [QUICK] quick login");
				// When the SDK says it shows its own exit dialog, the exit is handed straight to
				// it. Otherwise this activity asks first, and only the positive button reaches Sdk
				// exit. Either way the result arrives at the ExitNotifier.
				if(Platform.getInstance().isShowExitDialog()) {
					System.out.println("isShowExitDialog==true");
					Sdk.getInstance().exit(Xiyou.this);
				} else {
					System.out.println("isShowExitDialog==false");
					new AlertDialog.Builder(Xiyou.this)
							.setTitle("退出")
							.setMessage("是否退出游戏?")
							.setPositiveButton("确定", listener)
							.setNegativeButton("取消", null).show();
				}
			}
		});
	}

	public static String startListenQuick(final int funcId) {
		// A later call replaces the earlier id; only one Lua listener is kept.
		mQuickFuncId = funcId;
		System.out.println("=========lua funcid Success======"+funcId);
		return "1";
	}


	public void pushQuick(final String strResult) {
		if (mQuickFuncId > 0) {
			// The call is queued with runOnGLThread because Cocos2d-x Lua functions run on the GL
			// thread, while callers here are on the main thread or in SDK callbacks.
			Xiyou.this.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					System.out.println("pushQuick -->");
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mQuickFuncId, strResult);
				}
			});
		} else {
			System.out.println("****** lua funcid = nil********");
		}
	}

	/**
	 * Escapes text for use inside the single-quoted Lua strings built in initQkNotifiers.
	 * Backslash and both quote types get a backslash prefix. Control characters and DEL become
	 * three-digit decimal escapes, so a'b followed by a newline becomes a\'b\010. A null value
	 * becomes the text "null" through String.valueOf.
	 */
	private static String escapeLua(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == 0x7f) {
				sb.append(String.format("\\%03d", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String GetQuickParameter() {
		System.out.println("  lua  -->>   java   ");
		// Unlike QuickParameter, this does not check QuickUse, so before any login it passes null
		// to pushQuick.
		if (mQuickFuncId != -1) {
			instance.pushQuick(instance.QuickUse);
			System.out.println("````lua funcid != nil```````");
		} else {
			System.out.println("``````lua funcid = nil```````````");
		}
		System.out.println(" java  -->>  lua  1 ");
		return "1";
	}


	public static String StartEnterGame (final String roleid, final String rolename, final String rolelevel,
										 final String serverid, final String money, final String createRoletime, final String isNewrole,
										 final String serverName, final String bpName, final String viplv) {
    	System.out.println("* quick StartEnterGame *");
		// The caller's order (isNewrole, serverName) is swapped here to match EnterGame's
		// parameter order (serverName, isNewrole).
		Xiyou.EnterGame(roleid, rolename, rolelevel, serverid, money, createRoletime, serverName, isNewrole, bpName, viplv);
		return "1";
	}

	public static String EnterGame (final String roleid, final String rolename, final String rolelevel, final String serverid,
									final String money, final String createRoletime, final String serverName, final String isNewrole,
									final String bpName, final String viplv) {
    	System.out.println("**quick StartEnterGame  ");
    	instance.setUserInfo(roleid, rolename, rolelevel, serverid, money, createRoletime, serverName, isNewrole, bpName, viplv);

    	return "1";
	}


    public void setUserInfo(String roleid, String rolename, String rolelevel, String serverid,
							String money, String createRoletime, String serverName, String isNew,
							String bpName, String viplv) {
        // Only logs which thread is calling; the role info is built and sent on whichever thread
        // this runs on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            System.out.println("Looper.myLooper() == Looper.getMainLooper()");
        } else {
            System.out.println("Looper.myLooper() != Looper.getMainLooper()");
        }

		GameRoleInfo gameRoleInfo = new GameRoleInfo();

		//角色ID
		gameRoleInfo.setGameRoleID(roleid);
		//角色名称
		gameRoleInfo.setGameRoleName(rolename);
		//角色等级
		gameRoleInfo.setGameUserLevel(rolelevel);
		//服务器ID
		gameRoleInfo.setServerID(serverid);
		//服务器名称
		gameRoleInfo.setServerName(serverName);
		//VIP等级
		gameRoleInfo.setVipLevel(viplv);
		//角色余额
		gameRoleInfo.setGameBalance(money);
		//游戏等级
		gameRoleInfo.setGameUserLevel(rolelevel);
		//帮派名称
		gameRoleInfo.setPartyName(bpName);
		//角色创建时间
		gameRoleInfo.setRoleCreateTime(createRoletime);

		// isNew "1" reports a newly created role; any other number, e.g. "0", reports entering the
		// game or a level-up. Non-numeric text throws NumberFormatException before anything is
		// sent to the SDK.
		if (Integer.parseInt(isNew) == 1) // 1为新创建角色，其他为已有角色
		{
			// 角色创建调用此方法 true
			User.getInstance().setGameRoleInfo(this, gameRoleInfo, true);
		} else {
			// 角色等级提升以及游戏进入调用此方法 false
			User.getInstance().setGameRoleInfo(this, gameRoleInfo, false);
		}

        System.out.println(" [QUICK] quick setUserInfo  " + Integer.parseInt(isNew));
    }
	//=================支付======================================

	public static String startPay(final String roleId, final String rolelv, final String rolename,
								  final String gold, final String vip, final String money,
								  final String serverid, final String servername, final String cbid, final String dataid,
								  final String hadgold, final String productname, final String productdesc, final String attach,
								  final String defaultCount, final String createRoletime, final String bpName) {
		System.out.println("`[QUICK]```````quick 支付````222``````````==="+rolename + roleId + gold + rolelv + money + serverid + servername + productname + productdesc + attach);
		// Arguments are reordered to pay's signature: money becomes the order amount, hadgold the
		// role balance, cbid the game order id, productname the goods name and productdesc its
		// description.
		instance.pay(roleId, rolelv, vip, hadgold, serverid, servername, rolename, productdesc, productname, money, cbid, gold, dataid, defaultCount, createRoletime, attach, bpName);
		System.out.println("```[QUICK]`````quick 支付``````````````===");
		return "1";
	}


	public String pay(String roleId, String rolelv, String vip, String hadGold, String serverId,
					  String serverName, String roleName, String payDataDes, String payDataName,
					  String amount, String cbid, String gold, String dataId, String defaultCount,
					  String createRoletime, String attach, String bpName) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			System.out.println("Looper.myLooper() == Looper.getMainLooper()");
		} else {
			System.out.println("Looper.myLooper() != Looper.getMainLooper()");
		}

		//首先设置用户信息
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		//角色ID
		gameRoleInfo.setGameRoleID(roleId);
		//游戏等级
		gameRoleInfo.setGameUserLevel(rolelv);
		//会员等级
		gameRoleInfo.setVipLevel(vip);
		//角色余额
		gameRoleInfo.setGameBalance(hadGold);
		//服务器ID
		gameRoleInfo.setServerID(serverId);
		//服务器名称
		gameRoleInfo.setServerName(serverName);
		//角色名称
		gameRoleInfo.setGameRoleName(roleName);
		//帮派名称
		gameRoleInfo.setPartyName(bpName);
		//角色创建时间
		gameRoleInfo.setRoleCreateTime(createRoletime);

		//订单信息
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(cbid); //设置游戏的自定义订单号
		orderInfo.setGoodsName(payDataName);//设置商品名称
		// Both count and amount must be integer text, or NumberFormatException is thrown before
		// the SDK is called; e.g. defaultCount "1" and amount "600" give count 1 with amount and
		// price both 600.
		orderInfo.setCount(Integer.parseInt(defaultCount)); //设置商品购买数量
		orderInfo.setAmount(Integer.parseInt(amount)); //设置总金额
		orderInfo.setGoodsID(dataId);//设置商品ID
		orderInfo.setExtrasParams(attach); //设置额外参数

		orderInfo.setGoodsDesc(payDataDes);
		orderInfo.setPrice(Integer.parseInt(amount));

		// The payment result arrives later through the PayNotifier; the "1" returned below only
		// means the request was handed over.
		Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
		System.out.println(" [QUICK] quick pay RoleID "+gameRoleInfo.getGameRoleID()+"  RoleName " + gameRoleInfo.getGameRoleName());
		return "1";
	}


	public static String QuickParameter() {
		// Resends the cached login text only when there is one and a listener id has been set.
		if (instance.QuickUse != null && mQuickFuncId != -1) {
            System.out.println("````java -> lua``");
			instance.pushQuick(instance.QuickUse);
		} else {
			System.out.println("``````lua funcid null```````````````");
		}
		return "1";
	}


	public static String loginQuick() {
		// Login opens SDK UI, so it is posted to the main looper and "1" is returned before the
		// login starts.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				System.out.println(" [QUICK] quick login");
				instance.onLogin();
			}
		});
		return "1";
	}


	public void initQkNotifiers() {
		// Each notifier sends Lua text with a type code: 1 login success, 2 login failure, 4 login
		// cancel, 51 account switch, 52 logout, 31 pay success, 32 pay failure, 62 exit success,
		// 61 exit failure. Pay cancel and switch-account cancel send nothing.
		Platform.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				System.out.println(" [QUICK] *quick InitNotifier Success*");
				// 初始化成功操作
			}

			@Override
			public void onFailed(String message, String trace) {
				// 初始化失败操作
				System.out.println( "[QUICK] *quick onFailed*" );
			}
		}).setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					System.out.println( "[QUICK] *quick login Success*" );

					//登录成功后设置参数用这三个
					Quickuid = userInfo.getUID();
					Quickusername = userInfo.getUserName();
					Quicktoken = userInfo.getToken();

					// For UID 42, user "ab" and token "t", this yields return {type = 1 ,param =
					// {UID='42' , UserName='ab', Token='t'} }.
					String str = String.format("return {type = 1 ,param = {UID='%s' , UserName='%s', Token='%s'} }", escapeLua(userInfo.getUID()), escapeLua(userInfo.getUserName()), escapeLua(userInfo.getToken()));
					QuickUse = str;
					System.out.println(" [QUICK] UID = " + userInfo.getUID() + " , UserName = " + userInfo.getUserName());
					hideSystemUI();
					if (mQuickFuncId != -1) {
						instance.pushQuick(QuickUse);
						System.out.println("``````发送回调参数``````登录`````````");
					} else {
						System.out.println("`lua funcid = nil`");
					}
				}
			}

			@Override
			public void onCancel() {
				// 取消登录
				System.out.println( "[QUICK]*quick Cancel login*" );
				String str = String.format("return {type = 4 }");

				if (mQuickFuncId != -1) {
					instance.pushQuick(str);
					System.out.println("ExitNotifier Failed");
				} else {
					System.out.println("funcid==null");
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				// 登录失败操作
				System.out.println( "[QUICK]*quick login Failed*"  );
				String str = String.format("return {type = 2 }");

				if (mQuickFuncId != -1) {
					instance.pushQuick(str);
					System.out.println("ExitNotifier Failed");
				} else {
					System.out.println("funcid==null");
				}
			}

		}).setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				System.out.println( "[QUICK]*quick Logout Success*" );
				// The logout message is sent first, then login opens again at once, and QuickUse
				// is cleared so QuickParameter has no earlier user to resend.
				String str = String.format("return {type = 52 }");
				instance.pushQuick(str);
				instance.onLogin();
				hideSystemUI();
				QuickUse = null;
				//用户注销后的回调通知
			}

			@Override
			public void onFailed(String message, String trace) {
				System.out.println( "[QUICK]*quick Logout Failed*"  );
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					System.out.println( "[QUICK]*quick SwitchAccountNotifier Success*" );
					// 切换新用户操作：获取新用户userInfo
					Quickuid = userInfo.getUID();
					Quickusername = userInfo.getUserName();
					Quicktoken = userInfo.getToken();
					String str = String.format("return {type = 51 ,param = {UID='%s' , UserName='%s', Token='%s'} }", escapeLua(userInfo.getUID()), escapeLua(userInfo.getUserName()), escapeLua(userInfo.getToken()));
					QuickUse = str;
					hideSystemUI();
					if (mQuickFuncId != -1) {
						instance.pushQuick(QuickUse);
						System.out.println("``````quick login Success`````");
					} else {
						System.out.println("``````回调参数id为null```````````````");
					}
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				System.out.println( "[QUICK]*quick SwitchAccountNotifier onFailed*" );
			}

			@Override
			public void onCancel() {

			}
		}).setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				System.out.println( "[QUICK] quick  PayNotifier onSuccess sdkOrderID:" + sdkOrderID + "cpOrderID:" + cpOrderID + "extrasParams" + extrasParams );
				//参数为： sdk订单号，商cp自定义订单号，额外自定义参数
				String str = String.format("return {type = 31 ,param = {UID='%s' , UserName='%s', Token='%s'} }", escapeLua(sdkOrderID), escapeLua(cpOrderID), escapeLua(extrasParams));

				hideSystemUI();
				if (mQuickFuncId != -1) {
					instance.pushQuick(str);
					System.out.println("``````quick setPay Success`````");
				} else {
					System.out.println("``````funcid==null``````");
				}
			}

			@Override
			public void onCancel(String cpOrderID) {
				System.out.println( "[QUICK]quick  PayNotifier onCancel  cpOrderID```" + cpOrderID );
				//参数为： 商cp自定义订单号
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				String str = String.format("return {type = 32 }");
				System.out.println("[QUICK]quick  PayNotifier onFailed cpOrderID:" + cpOrderID + "message:" + message + "trace" + trace);
				// Sent without the -1 check; pushQuick's own greater-than-zero check still drops
				// it when no listener is registered.
				instance.pushQuick(str);
				// 参数为： 商cp自定义订单号//错误信息//错误堆栈
			}
		}).setExitNotifier(new ExitNotifier() {

			@Override
			public void onSuccess() {
				System.out.println( "[QUICK]quick  ExitNotifier onSuccess " );

				String str = String.format("return {type = 62 }");

				if (mQuickFuncId != -1) {
					instance.pushQuick(str);
					System.out.println("ExitNotifier onSuccess");
				} else {
					System.out.println("funcid==null");
				}

				QuickUse = null;
				// The process ends right after the type-62 text is queued with runOnGLThread.
				System.exit(0);
			}

			@Override
			public void onFailed(String message, String trace) {
				System.out.println( "[QUICK]quick  ExitNotifier Failed " );
				String str = String.format("return {type = 61 }");
				// The exit was not completed, so the game keeps running; fullscreen is reapplied
				// and Lua receives type 61.
				hideSystemUI();
				if (mQuickFuncId != -1) {
					instance.pushQuick(str);
					System.out.println("ExitNotifier Failed");
				} else {
					System.out.println("funcid==null");
				}
				hideSystemUI();
			}

		});
	}


}
