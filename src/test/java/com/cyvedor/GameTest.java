/*
 * Base for the Robolectric tests. It launches the Xiyou activity through its full lifecycle and
 * idles the main looper so that posted work reaches the recorded Lua calls. Before each test it
 * wipes the static state of the SDK singletons and of Xiyou so that nothing leaks between tests.
 * Helpers set the process's foreground state and turn System.exit into a return value.
 */
package com.cyvedor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.cyvedor.xiyou.Xiyou;
import com.ttlajhuawei.Payment;
import com.ttlajhuawei.Sdk;
import com.ttlajhuawei.User;
import com.u8.sdk.platform.U8Platform;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts Xiyou as Android does and plays the Lua scripts' part; resets what outlives one test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * The bridge records into this static list for every test; entries read as "listenerId:
	 * script" or "release listenerId".
	 */
	protected static final List<String> lua = Cocos2dxLuaJavaBridge.CALLS;
	protected ActivityController<Xiyou> game;

	@Before
	public void resetOutside() {
		// Singletons outlive a test, so accounts, paid flags and the quick listener id are reset
		// here rather than in each test.
		lua.clear();
		Sdk.getInstance().calls.clear();
		User.getInstance().account = null;
		Payment.getInstance().setPaid(false);
		U8Platform.getInstance().account = null;
		U8Platform.getInstance().setPaid(false);
		Xiyou.mQuickFuncId = -1;
		Xiyou.isActive = false;
	}

	@After
	public void destroyGame() {
		// Tests that already destroyed the activity must not destroy it a second time.
		if (game != null && !game.get().isDestroyed()) {
			game.destroy();
		}
	}

	protected Xiyou startGame(boolean granted) {
		if (granted) {
			// Without these two permissions the game asks for them and holds back SDK init, as
			// XiyouTest checks.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		game = Robolectric.buildActivity(Xiyou.class).setup();
		// Work that the activity posts during setup runs only once the paused main looper is
		// idled.
		idle();
		return game.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	protected static void assertLua(String call) {
		assertTrue(lua + " lacks " + call, lua.contains(call));
	}

	/** The app's process is in front (true) or in the background (false). */
	protected static void inFront(boolean front) {
		// The app counts as in front when its process reports foreground importance; making the
		// single running process cached makes the same check answer background.
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = app.getPackageName();
		info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	/** Runs action with System.exit caught; true when it asked to exit with status 0. */
	protected static boolean exits(Runnable action) {
		// checkPermission is left empty so that installing the manager blocks nothing else the
		// test does; only exit is intercepted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			// A SecurityException thrown for any other reason, or an exit with a non-zero status,
			// gives false.
			return "exit 0".equals(e.getMessage());
		} finally {
			// Removing the manager in finally stops a failing action from leaving exits blocked
			// for later tests.
			System.setSecurityManager(null);
		}
	}
}
