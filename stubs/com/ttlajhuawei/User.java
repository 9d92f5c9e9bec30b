/*
 * Stand-in for the Quick SDK (com.ttlajhuawei), a sign-in and billing service that is not rebuilt here.
 */
package com.ttlajhuawei;

import android.app.Activity;

import com.ttlajhuawei.entity.GameRoleInfo;
import com.ttlajhuawei.entity.UserInfo;

/**
 * login answers with the account that a run or a test set (the user's part), and fails when none
 * was set. setGameRoleInfo keeps the last role handed in.
 */
public class User {
	private static final User INSTANCE = new User();
	public UserInfo account;
	public GameRoleInfo roleInfo;
	public boolean roleIsNew;

	public static User getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity) {
		System.out.println("[QuickSDK] login");
		if (account == null) {
			Platform.getInstance().loginNotifier.onFailed("no account", "");
		} else {
			Platform.getInstance().loginNotifier.onSuccess(account);
		}
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		roleInfo = info;
		roleIsNew = isCreate;
	}
}
