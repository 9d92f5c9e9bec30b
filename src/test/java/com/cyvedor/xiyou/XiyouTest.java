/*
 * Runs the Xiyou activity end to end against platform SDK objects that record their calls as
 * strings. Covered here are the splash hand-off, window setup, permission gating of SDK init,
 * lifecycle forwarding and manager cleanup, and foreground tracking. Also covered are the idle
 * screen dimmer, the exit dialogs, and the login, logout, role and pay flows pushed to the Lua
 * listener set by startListenQuick.
 */
package com.cyvedor.xiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cyvedor.GameTest;
import com.cyvedor.channel.MaowanInter;
import com.cyvedor.core.SYNative;
import com.cyvedor.core.voice.NmgAudioRecorder;
import com.cyvedor.test.GameApplication;
import com.cyvedor.test.SplashActivity;
import com.ttlajhuawei.Payment;
import com.ttlajhuawei.Platform;
import com.ttlajhuawei.Sdk;
import com.ttlajhuawei.User;
import com.ttlajhuawei.entity.GameRoleInfo;
import com.ttlajhuawei.entity.OrderInfo;
import com.ttlajhuawei.entity.UserInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class XiyouTest extends GameTest {
	/**
	 * The immersive flags the activity applies; comparing through this mask ignores any other
	 * visibility bits.
	 */
	private static final int FULL = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	/**
	 * GameTest clears this list before each test, so it holds only this test's SDK calls, in
	 * order.
	 */
	private final List<String> sdk = Sdk.getInstance().calls;

	@Test
	public void splashHandsOffToXiyou() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash waits on the main looper, and a second of idle time is enough for it to start
		// Xiyou and finish.
		idle(Duration.ofSeconds(1));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Xiyou.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		// Starting Xiyou from the splash's own intent must set the static instance to that
		// activity.
		game = Robolectric.buildActivity(Xiyou.class, next).setup();
		assertSame(game.get(), Xiyou.instance);
	}

	@Test
	public void createSetsUpWindowManagersAndSdk() {
		Xiyou xiyou = startGame(true);
		WindowManager.LayoutParams attributes = xiyou.getWindow().getAttributes();
		assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Short-edges mode lets the window extend into display cutouts.
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
		assertEquals(FULL, xiyou.getWindow().getDecorView().getSystemUiVisibility() & FULL);
		assertSame(xiyou, SYNative.getInstance().getContext());
		assertSame(xiyou, NmgAudioRecorder.getInstance().getContext());
		assertSame(xiyou, MaowanInter.getInstance().getContext());
		assertSame(xiyou, Quick.getInstance().getContext());
		// With permissions already granted, SDK init runs inside onCreate, between the SDK's
		// onCreate and onStart.
		assertEquals(Arrays.asList("onCreate", "init YOUR_PRODUCT_CODE", "onStart", "onResume"), sdk);
	}

	@Test
	public void missingPermissionIsRequestedAndItsResultDecidesInit() {
		Xiyou xiyou = startGame(false);
		ShadowActivity.PermissionsRequest request = shadowOf(xiyou).getLastRequestedPermission();
		// Request code 1 is what onRequestPermissionsResult is called with below.
		assertEquals(1, request.requestCode);
		assertFalse(sdk.contains("init YOUR_PRODUCT_CODE"));
		int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
		// A single denial is enough for init to be skipped and the activity to finish.
		xiyou.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {denied, granted});
		assertFalse(sdk.contains("init YOUR_PRODUCT_CODE"));
		assertTrue("denied: the game exits", xiyou.isFinishing());
		// Only when every permission is granted does the SDK get initialized.
		xiyou.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {granted, granted});
		assertTrue(sdk.contains("init YOUR_PRODUCT_CODE"));
	}

	@Test
	public void lifecycleReachesSdkAndDestroyCleansManagers() {
		Xiyou xiyou = startGame(true);
		sdk.clear();
		// Each lifecycle step is forwarded to the SDK in the order it happens, with onRestart
		// before onStart.
		game.pause().stop().restart().resume();
		xiyou.onNewIntent(new Intent());
		xiyou.onActivityResult(5, 0, null);
		game.destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
				"onActivityResult 5", "onDestroy"), sdk);
		// Destroy runs the managers' cleanup, which drops their activity reference.
		assertNull(SYNative.getInstance().getContext());
		assertNull(Quick.getInstance().getContext());
	}

	@Test
	public void foregroundAndBackgroundAreReported() {
		startGame(true);
		assertTrue(Xiyou.isActive);
		game.pause().stop();
		// While the process reports foreground importance, stopping leaves isActive true; it turns
		// false only when the process is cached.
		assertTrue("still in front", Xiyou.isActive);
		inFront(false);
		game.restart().resume().pause().stop();
		assertFalse(Xiyou.isActive);
		inFront(true);
		game.restart().resume();
		assertTrue(Xiyou.isActive);
	}

	@Test
	public void immersiveModeIsReappliedFromLua() {
		Xiyou xiyou = startGame(true);
		xiyou.getWindow().getDecorView().setSystemUiVisibility(0);
		// Lua can reapply the flags after something clears them; the change is posted, so it shows
		// only after idling.
		assertEquals("1", Xiyou.sethideSystemUI());
		idle();
		assertEquals(FULL, xiyou.getWindow().getDecorView().getSystemUiVisibility() & FULL);
	}

	@Test
	public void screenDimsAfterSixteenIdleMinutes() {
		Xiyou xiyou = startGame(true);
		float normal = xiyou.getWindow().getAttributes().screenBrightness;
		// Fifteen minutes without a touch leave the brightness alone, and the sixteenth minute
		// drops it to 0.02.
		idle(Duration.ofMinutes(15));
		assertEquals(normal, xiyou.getWindow().getAttributes().screenBrightness, 0);
		idle(Duration.ofMinutes(1));
		assertEquals(0.02f, xiyou.getWindow().getAttributes().screenBrightness, 0);
		// A touch restores the brightness and starts the count again.
		xiyou.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(normal, xiyou.getWindow().getAttributes().screenBrightness, 0);
		// 0 switches the dimmer off, so even 20 idle minutes change nothing; 1 switches it back
		// on.
		Xiyou.setOnFreeScreenDarken(0);
		idle(Duration.ofMinutes(20));
		assertEquals(normal, xiyou.getWindow().getAttributes().screenBrightness, 0);
		Xiyou.setOnFreeScreenDarken(1);
		game.pause();
		idle(Duration.ofMinutes(20));
		// While paused the count doesn't run, and after resume a full 16 minutes are needed again.
		assertEquals("pause stops the timer", normal, xiyou.getWindow().getAttributes().screenBrightness, 0);
		game.resume();
		idle(Duration.ofMinutes(16));
		assertEquals(0.02f, xiyou.getWindow().getAttributes().screenBrightness, 0);
	}

	@Test
	public void backKeyConfirmsThenExitsThroughSdk() {
		Xiyou xiyou = startGame(true);
		Xiyou.startListenQuick(7);
		// onKeyDown answers false for back yet still shows the confirmation dialog.
		assertFalse(xiyou.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("少侠,你确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
		// The negative button closes without exiting. The positive button exits with status 0, and
		// the exit is also pushed as type 62 to listener 7.
		assertFalse(exits(() -> click(dialog, DialogInterface.BUTTON_NEGATIVE)));
		assertTrue(exits(() -> click(dialog, DialogInterface.BUTTON_POSITIVE)));
		idle();
		assertLua("7: return {type = 62 }");
	}

	@Test
	public void luaStartExitShowsTheGamesDialog() {
		startGame(true);
		// StartExit answers "1" at once and shows the dialog through the main looper.
		assertEquals("1", Xiyou.StartExit());
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		assertTrue(exits(() -> click(dialog, DialogInterface.BUTTON_POSITIVE)));
		// Confirming also goes through the SDK's exit call.
		assertTrue(sdk.contains("exit"));
	}


	@Test
	public void loginPushesAndCachesTheAccount() {
		startGame(true);
		User.getInstance().account = new UserInfo("u1", "Tang'Seng", "tk");
		Xiyou.loginQuick();
		idle();
		// Without a listener the login result isn't pushed, but its payload is kept.
		assertTrue("no listener, nothing pushed", lua.isEmpty());
		Xiyou.startListenQuick(3);
		String payload = "return {type = 1 ,param = {UID='u1' , UserName='Tang\\'Seng', Token='tk'} }";
		// Each call pushes the kept payload again to the listener set afterwards; the apostrophe
		// in the name is escaped for the Lua string.
		Xiyou.GetQuickParameter();
		Xiyou.QuickParameter();
		idle();
		assertEquals(Arrays.asList("3: " + payload, "3: " + payload), lua);
	}

	@Test
	public void loginFailureCancelAndExitFailureArePushed() {
		startGame(true);
		Xiyou.startListenQuick(3);
		Xiyou.loginQuick();
		idle();
		Platform.getInstance().loginNotifier.onCancel();
		Platform.getInstance().exitNotifier.onFailed("cancelled", "");
		idle();
		// A login with no account pushes 2, a cancelled login pushes 4 and a failed exit pushes
		// 61.
		assertEquals(Arrays.asList("3: return {type = 2 }", "3: return {type = 4 }", "3: return {type = 61 }"), lua);
	}

	@Test
	public void sdkLogoutAndSwitchReachLua() {
		Xiyou xiyou = startGame(true);
		Xiyou.startListenQuick(3);
		User.getInstance().account = new UserInfo("u1", "a", "t");
		Xiyou.loginQuick();
		idle();
		lua.clear();
		Platform.getInstance().logoutNotifier.onSuccess();
		idle();
		// SDK logout pushes 52, clears QuickUse and opens login again, which succeeds at once
		// because the account is still set.
		assertEquals("3: return {type = 52 }", lua.get(0));
		assertTrue("login opens again", lua.get(1).startsWith("3: return {type = 1 "));
		assertNull(xiyou.QuickUse);
		Platform.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "b", "t2"));
		idle();
		String payload = "return {type = 51 ,param = {UID='u2' , UserName='b', Token='t2'} }";
		// A switch pushes 51 with the new account and keeps that payload as QuickUse.
		assertEquals(payload, xiyou.QuickUse);
		assertLua("3: " + payload);
	}

	@Test
	public void enterGameHandsRoleToSdk() {
		startGame(true);
		// The balance is the fifth argument and the server name the eighth; the seventh, "1",
		// marks the role as new.
		Xiyou.StartEnterGame("r1", "name", "12", "s9", "300", "1600000000", "1", "server", "party", "v2");
		GameRoleInfo role = User.getInstance().roleInfo;
		assertEquals(Arrays.asList("r1", "name", "12", "s9", "server", "300", "1600000000", "party", "v2"), Arrays.asList(
				role.gameRoleID, role.gameRoleName, role.gameUserLevel, role.serverID, role.serverName,
				role.gameBalance, role.roleCreateTime, role.partyName, role.vipLevel));
		assertTrue(User.getInstance().roleIsNew);
		// EnterGame puts the server name before the flag, and a flag of "0" marks an existing
		// role.
		Xiyou.EnterGame("r1", "name", "13", "s9", "300", "1600000000", "server", "0", "party", "v2");
		assertFalse(User.getInstance().roleIsNew);
		assertEquals("13", User.getInstance().roleInfo.gameUserLevel);
		User.getInstance().roleInfo = null;
		try {
			// The flag is parsed as an integer, so "new" throws before any role info is set.
			Xiyou.EnterGame("r1", "name", "13", "s9", "300", "1600000000", "server", "new", "party", "v2");
			fail();
		} catch (NumberFormatException expected) {
			assertNull(User.getInstance().roleInfo);
		}
	}

	@Test
	public void payHandsOrderToSdkAndResultReachesLua() {
		startGame(true);
		Xiyou.startListenQuick(3);
		Xiyou.startPay("r1", "10", "name", "60", "v1", "6", "s1", "server", "cb1", "d1", "500", "gems", "60 gems", "x", "2", "1600000000", "party");
		OrderInfo order = Payment.getInstance().orderInfo;
		// cpOrderID comes from the ninth argument and count from the fifteenth, "2"; amount is the
		// parsed price "6".
		assertEquals(Arrays.asList("cb1", "gems", "60 gems", "d1", "x"), Arrays.asList(order.cpOrderID, order.goodsName, order.goodsDesc, order.goodsID, order.extrasParams));
		assertEquals(2, order.count);
		assertEquals(6, order.amount, 0);
		assertEquals("500", Payment.getInstance().roleInfo.gameBalance);
		idle();
		// Payment fails until setPaid(true), and the failure is pushed as type 32.
		assertEquals(Arrays.asList("3: return {type = 32 }"), lua);
		Payment.getInstance().setPaid(true);
		Xiyou.startPay("r1", "10", "name", "60", "v1", "6", "s1", "server", "cb2", "d1", "500", "gems", "60 gems", "x", "1", "1600000000", "party");
		idle();
		// A successful payment is pushed as type 31, with a param naming the order cb2 and its
		// extras x.
		assertLua("3: return {type = 31 ,param = {UID='sdk-cb2' , UserName='cb2', Token='x'} }");
	}
}
