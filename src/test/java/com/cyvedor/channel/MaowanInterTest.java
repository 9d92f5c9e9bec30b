/*
 * Checks the MaowanInter channel bridge against the platform SDK object. Calls from Lua must reach
 * the SDK with their string arguments parsed. SDK callbacks must be pushed to Lua listener 6 as
 * type-coded scripts. Each test starts the game, registers listener 6 and runs InitSDK first.
 */
package com.cyvedor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvedor.GameTest;
import com.cyvedor.xiyou.Xiyou;
import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MaowanInterTest extends GameTest {
	/**
	 * The SDK object exposes its listener, the account it returns, the last role data, the last
	 * pay parameters and whether payment succeeds.
	 */
	private final U8Platform u8 = U8Platform.getInstance();

	private void initSdk() {
		startGame(true);
		MaowanInter.setMessageListener(6);
		MaowanInter.InitSDK("");
		idle();
	}

	@Test
	public void initResultReachesLua() {
		initSdk();
		// A successful init is pushed as type 0; the failed init below becomes type -1.
		assertLua("6: return {type = 0}");
		lua.clear();
		u8.listener.onInitResult(2, "failed");
		idle();
		assertEquals(Arrays.asList("6: return {type = -1}"), lua);
	}

	@Test
	public void loginPushesTheUserAndKeepsItsAuthInfo() {
		initSdk();
		lua.clear();
		MaowanInter.Login();
		idle();
		// The SDK has no account yet, so Login pushes type 10 and nothing else.
		assertEquals(Arrays.asList("6: return {type = 10 }"), lua);
		u8.account = new UToken(42, "Sun'Wukong", "sig");
		MaowanInter.Login();
		idle();
		// The apostrophe in the user name is escaped with a backslash for the Lua string, and
		// logintime is a run of digits that changes on every run, hence the regex.
		assertTrue(lua.get(1), lua.get(1).matches("6: return \\{type = 1 ,param = \\{user='Sun\\\\'Wukong' , userid='42', sign='sig', logintime='\\d+'\\} \\}"));
		// The auth info, unlike the pushed message, keeps the name unescaped.
		assertEquals(" return {token = 'sig' , userType = 1 , userName = 'Sun'Wukong'  }", MaowanInter.getAuthInfo());
	}

	@Test
	public void logoutAndSwitchReachLua() {
		initSdk();
		lua.clear();
		// Logout answers "1" at once and pushes type 52; an account switch from the SDK pushes 51.
		assertEquals("1", MaowanInter.Logout());
		u8.listener.onSwitchAccount(new UToken(7, "b", "t"));
		idle();
		assertEquals(Arrays.asList("6: return {type = 52 }", "6: return {type = 51 }"), lua);
	}

	@Test
	public void roleDataOfEachTypeReachesSdk() {
		initSdk();
		MaowanInter.setGameServer("r1", "name", "5", "3", "100", "1600000000", "S3");
		UserExtraData data = u8.extraData;
		// The same seven strings feed every call. Numbers are parsed, so "100" becomes moneyNum
		// 100 and "3" becomes serverID 3, while the role level and names stay strings.
		assertEquals(Arrays.asList(1, 100, 3), Arrays.asList(data.dataType, data.moneyNum, data.serverID));
		assertEquals(Arrays.asList("r1", "name", "5", "S3"), Arrays.asList(data.roleID, data.roleName, data.roleLevel, data.serverName));
		assertEquals(1600000000L, data.roleCreateTime);
		MaowanInter.createRole("r1", "name", "5", "3", "100", "1600000000", "S3");
		// Each call differs only in the data type it sends: 1 server, 2 create, 3 enter, 4 level
		// up, 5 exit.
		assertEquals(2, u8.extraData.dataType);
		MaowanInter.enterGame("r1", "name", "5", "3", "100", "1600000000", "S3");
		assertEquals(3, u8.extraData.dataType);
		MaowanInter.RoleLevelUp("r1", "name", "6", "3", "100", "1600000000", "S3");
		assertEquals(4, u8.extraData.dataType);
		MaowanInter.exitGame("r1", "name", "6", "3", "100", "1600000000", "S3");
		assertEquals(5, u8.extraData.dataType);
	}

	@Test
	public void payHandsParamsToSdkAndResultReachesLua() {
		initSdk();
		lua.clear();
		MaowanInter.startPay("r1", "12", "60", "v1", "6", "S3", "gems", "60 gems", "x");
		PayParams params = u8.payParams;
		// "12" goes to roleLevel, "60" to coinNum and "6" to price, and buyNum is fixed at 1.
		assertEquals(Arrays.asList(6, 60, 12, 1), Arrays.asList(params.price, params.coinNum, params.roleLevel, params.buyNum));
		assertEquals(Arrays.asList("gems", "60 gems", "r1", "S3", "x"), Arrays.asList(params.productName, params.productDesc, params.roleId, params.serverId, params.extension));
		u8.setPaid(true);
		MaowanInter.startPay("r1", "12", "60", "v1", "6", "S3", "gems", "60 gems", "x");
		u8.listener.onPayResult(33, "");
		u8.listener.onPayResult(34, "");
		idle();
		// The unpaid first attempt gives 32 and the paid one gives 31; the later SDK codes 33 and
		// 34 are both reported as 32.
		assertEquals(Arrays.asList("6: return {type = 32 }", "6: return {type = 31 }", "6: return {type = 32 }", "6: return {type = 32 }"), lua);
	}

	@Test
	public void exitDialogExitsOnlyThroughItsExitButton() {
		initSdk();
		Xiyou xiyou = game.get();
		MaowanInter.requestExitGame();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		// Only the neutral button exits with status 0 and finishes the activity; the positive
		// button leaves the game running.
		assertFalse(exits(() -> click(dialog, DialogInterface.BUTTON_POSITIVE)));
		assertFalse(xiyou.isFinishing());
		assertTrue(exits(() -> click(dialog, DialogInterface.BUTTON_NEUTRAL)));
		assertTrue(xiyou.isFinishing());
	}
}
